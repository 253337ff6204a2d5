package hec.io;

public class HecAsciiSerializer
{
	public HecAsciiSerializer(java.io.BufferedWriter a0)
	{
	}
	public HecAsciiSerializer()
	{
	}
	public void serializeObject(hec.model.AbstractSimulation a0)
	{
	}
	public void serializeObject(hec.model.SimulationRun a0)
	{
	}
	public void serializeObject(java.util.Vector a0)
	{
	}
}
