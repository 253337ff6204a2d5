package hec.io;

public class HecAsciiDeserializer
{
	public HecAsciiDeserializer(java.io.BufferedReader a0)
	{
	}
	public HecAsciiDeserializer()
	{
	}
	public void deserializeObject(hec.model.AbstractSimulation a0)
	{
	}
	public void deserializeObject(hec.model.SimulationRun a0)
	{
	}
	public void deserializeObject(java.util.Vector a0)
	{
	}
}
