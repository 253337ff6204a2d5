// Stand-in for the outside utility library's tokenizer (rma.util.rmaTokenizer): splits text at its delimiters, as java.util.StringTokenizer does.
package rma.util;

import java.util.StringTokenizer;

public class rmaTokenizer extends StringTokenizer
{
	public rmaTokenizer(String text, String delimiters)
	{
		super(text, delimiters);
	}
}
