// Stand-in for the outside class hec.supplemental.model.ProgramOrderItem: a program of a simulation's model order,
// its position in the order and the position of the model whose output it takes. The standard models are the
// programs that have a workspace of their own; any other program is a supplemental one.
package hec.supplemental.model;

public class ProgramOrderItem implements java.lang.Cloneable, java.io.Serializable
{
	public static final ProgramOrderItem FIA_MODEL = new ProgramOrderItem("FIA", true);
	public static final ProgramOrderItem HFP_MODEL = new ProgramOrderItem("HFP", true);
	public static final ProgramOrderItem MFP_MODEL = new ProgramOrderItem("MFP", true);
	public static final ProgramOrderItem RAS_MODEL = new ProgramOrderItem("RAS", true);
	public static final ProgramOrderItem RSS_MODEL = new ProgramOrderItem("RSS", true);
	public static final ProgramOrderItem RESPRM_MODEL = new ProgramOrderItem("ResPRM", true);
	public static final ProgramOrderItem HEC5Q_MODEL = new ProgramOrderItem("HEC5Q", true);
	public static final ProgramOrderItem RMA2_MODEL = new ProgramOrderItem("RMA2", true);
	public static final ProgramOrderItem RMA11_MODEL = new ProgramOrderItem("RMA11", true);
	private static final ProgramOrderItem[] STANDARD = { FIA_MODEL, HFP_MODEL, MFP_MODEL, RAS_MODEL, RSS_MODEL, RESPRM_MODEL,
			HEC5Q_MODEL, RMA2_MODEL, RMA11_MODEL };

	private String _name;
	private String _description;
	private boolean _standard;
	private int _index;
	private int _inputModelNumber = -1;

	public ProgramOrderItem(String name, boolean standard)
	{
		_name = name;
		_description = name;
		_standard = standard;
	}

	public ProgramOrderItem(String name, String description)
	{
		this(name, false);
		_description = description;
	}

	/** For the ASCII deserializer, which makes the objects it reads with their no-argument constructor. */
	public ProgramOrderItem()
	{
		this(null, false);
	}

	@Override
	public Object clone()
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

	public static boolean isStandardModel(String name)
	{
		for (ProgramOrderItem poi : STANDARD)
		{
			if (poi._name.equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	public boolean isStandardModel()
	{
		return _standard;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public int getInputModelNumber()
	{
		return _inputModelNumber;
	}

	public void setInputModelNumber(int inputModelNumber)
	{
		_inputModelNumber = inputModelNumber;
	}

	/** Items of one program are equal, so a copy sent over RMI is found in a list of the others. */
	@Override
	public boolean equals(Object o)
	{
		return o instanceof ProgramOrderItem && java.util.Objects.equals(_name, ((ProgramOrderItem) o)._name);
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hashCode(_name);
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
