// Stand-in for the outside data library's parameter table (hec.data.Parameter): a parameter's name and its units in each unit system.
package hec.data;

public class Parameter
{
	/** id to {name, English units, SI units} */
	private static final String[][] PARAMETERS = {
		{ "Flow", "cfs", "cms" },
		{ "Stage", "ft", "m" },
		{ "Elevation", "ft", "m" },
		{ "Storage", "ac-ft", "m3" },
		{ "Precipitation", "in", "mm" },
		{ "Temperature", "F", "C" },
	};

	private final int _id;

	/** @throws DataSetIllegalArgumentException when the name is no parameter of the table */
	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		for (int i = 0; i < PARAMETERS.length; i++)
		{
			if (PARAMETERS[i][0].equalsIgnoreCase(name == null ? "" : name.trim()))
			{
				_id = i;
				return;
			}
		}
		throw new DataSetIllegalArgumentException("Unknown parameter " + name);
	}

	public int getParameterId()
	{
		return _id;
	}

	/** @return the parameter's name, or "" for an unknown id */
	public static String getParamString(int id)
	{
		return id >= 0 && id < PARAMETERS.length ? PARAMETERS[id][0] : "";
	}

	/** @param system 1 English, 2 SI @return the parameter's units in that system, or "" */
	public static String getUnitsStringForSystem(int id, int system)
	{
		return id >= 0 && id < PARAMETERS.length && Units.isValidUnitsSystem(system) ? PARAMETERS[id][system] : "";
	}

	/** @return whether the name is a parameter of the table */
	public static boolean isValid(String name)
	{
		for (String[] parameter : PARAMETERS)
		{
			if (parameter[0].equalsIgnoreCase(name == null ? "" : name.trim())) return true;
		}
		return false;
	}

	/** The names of every parameter of the table. */
	public static String[] getAvailableParameters()
	{
		String[] names = new String[PARAMETERS.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = PARAMETERS[i][0];
		}
		return names;
	}
}
