// Stand-in for the outside class rma.util.WildCardFileFilter: accepts the file names that match a wildcard pattern
// (* any run of characters, ? one character; case is ignored, as in RMAFilenameFilter).
package rma.util;

import java.util.regex.Pattern;

public class WildCardFileFilter implements java.io.FilenameFilter
{
	private final Pattern _pattern;

	public WildCardFileFilter(java.lang.String wildCard)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : wildCard.toCharArray())
		{
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		_pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}
	public boolean accept(java.io.File dir, java.lang.String name)
	{
		return _pattern.matcher(name).matches();
	}
}
