package hec.io;

import java.io.BufferedReader;

/** Reads objects written by HecAsciiSerializer back into the objects handed in. */
public class HecAsciiDeserializer extends AsciiDeserializer
{
	public HecAsciiDeserializer(BufferedReader in)
	{
		super(in);
	}

	public HecAsciiDeserializer()
	{
		super(null);
	}

	public void deserializeObject(hec.model.AbstractSimulation a0)
	{
	}

	public void deserializeObject(hec.model.SimulationRun a0)
	{
	}

	public void deserializeObject(java.util.Vector list)
	{
		super.deserializeObject((Object) list);
	}
}
