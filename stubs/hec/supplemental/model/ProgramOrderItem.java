// Stand-in for the outside class hec.supplemental.model.ProgramOrderItem: a program of a simulation run's compute order, with its place and its input model.
package hec.supplemental.model;

public class ProgramOrderItem implements java.lang.Cloneable
{
	// The standard programs: each keeps its data in a workspace of its own.
	public static final hec.supplemental.model.ProgramOrderItem MFP_MODEL = new ProgramOrderItem("MFP", true);
	public static final hec.supplemental.model.ProgramOrderItem HFP_MODEL = new ProgramOrderItem("HFP", true);
	public static final hec.supplemental.model.ProgramOrderItem RSS_MODEL = new ProgramOrderItem("RSS", true);
	public static final hec.supplemental.model.ProgramOrderItem RAS_MODEL = new ProgramOrderItem("RAS", true);
	public static final hec.supplemental.model.ProgramOrderItem FIA_MODEL = new ProgramOrderItem("FIA", true);
	private static final ProgramOrderItem[] STANDARD_MODELS = { MFP_MODEL, HFP_MODEL, RSS_MODEL, RAS_MODEL, FIA_MODEL };

	private String _name;
	private boolean _standard;
	private Object _index;
	private Object _inputModelNumber;

	/** For the ASCII deserializer, which makes the objects it reads with their no-argument constructor. */
	public ProgramOrderItem()
	{
		this(null, false);
	}
	public ProgramOrderItem(java.lang.String name, boolean standard)
	{
		_name = name;
		_standard = standard;
	}

	@Override
	public java.lang.Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** @return whether the program (any case) is one of the standard programs */
	public static boolean isStandardModel(java.lang.String programName)
	{
		for (ProgramOrderItem item : STANDARD_MODELS)
		{
			if (item._name.equalsIgnoreCase(programName))
			{
				return true;
			}
		}
		return false;
	}

	/** @param index the program's place in the compute order */
	public void setIndex(java.lang.Object index)
	{
		_index = index;
	}

	/** @param inputModelNumber the place of the program whose output this one takes as input */
	public void setInputModelNumber(java.lang.Object inputModelNumber)
	{
		_inputModelNumber = inputModelNumber;
	}
}
