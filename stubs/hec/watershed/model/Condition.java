// Stand-in for the outside class hec.watershed.model.Condition: a named watershed configuration, the study one marked.
package hec.watershed.model;

public class Condition
{
	private final String _name;
	private final boolean _study;

	public Condition(String name, boolean study)
	{
		_name = name;
		_study = study;
	}
	public boolean isStudyCondition()
	{
		return _study;
	}
	public String toString()
	{
		return _name;
	}
}
