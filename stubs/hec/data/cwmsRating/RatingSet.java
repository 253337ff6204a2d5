// Stand-in for the outside rating library's (hec.data.cwmsRating) rating set: a named rating kept as its DSS text form.
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.io.TextContainer;

public class RatingSet
{
	public enum DatabaseLoadMethod
	{
	}

	private final String _pathname;
	private final String _text;

	public RatingSet(String pathname, String text)
	{
		_pathname = pathname;
		_text = text;
	}
	/** @return the rating as a text record */
	public TextContainer getDssData() throws RatingException
	{
		if (_pathname == null || _text == null) throw new RatingException("Rating set has no pathname or text");
		TextContainer tc = new TextContainer();
		tc.fullName = _pathname;
		tc.text = _text;
		return tc;
	}
}
