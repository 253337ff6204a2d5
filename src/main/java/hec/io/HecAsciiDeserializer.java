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
}
