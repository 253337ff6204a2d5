// Stand-in for the outside class hec.gfx2d.DataTypeFactory: the default line styles (DataTypes), kept in one text file.
package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class DataTypeFactory
{
	public static final String[] DSS_TYPES = { "INST-VAL", "INST-CUM", "PER-AVER", "PER-CUM" };

	private static DataTypeFactory _factory = new DataTypeFactory();
	private Vector _dataTypes;

	public static DataTypeFactory getFactory()
	{
		return _factory;
	}
	public static void setFactory(DataTypeFactory factory)
	{
		_factory = factory;
	}

	/** Forgets the line styles handed out to earlier plots: here each getLineProperties starts afresh, so nothing is kept between plots. */
	public void reset()
	{
	}

	/**
	 * A line style for each data set, in order: the data sets whose pathname's C part begins with a data type's
	 * parameter take that type's lines in turn; the others get the default line.
	 */
	public java.util.Vector getLineProperties(java.util.Vector dataSets)
	{
		java.util.Vector list = new java.util.Vector();
		java.util.Map<DataType, Integer> used = new java.util.HashMap<>();
		for (Object dataSet : dataSets)
		{
			String[] parts = dataSet instanceof G2dObject && ((G2dObject) dataSet)._name != null ? ((G2dObject) dataSet)._name.split("/") : new String[0];
			G2dLineProperties props = new G2dLineProperties();
			for (Object o : parts.length > 3 ? getDataTypes() : new Vector())
			{
				DataType dt = (DataType) o;
				if (!dt.getG2dLinesList().isEmpty() && parts[3].toUpperCase().startsWith(dt.getParameter().toUpperCase()))
				{
					int n = used.merge(dt, 1, Integer::sum) - 1;
					props = (G2dLineProperties) ((G2dLineProperties) dt.getG2dLinesList().get(n % dt.getG2dLinesList().size())).clone();
					break;
				}
			}
			list.add(props);
		}
		return list;
	}

	/** The styles file: ~/.hec/datatypes.txt. */
	public String getFileName()
	{
		return new File(new File(System.getProperty("user.home"), ".hec"), "datatypes.txt").getPath();
	}

	/** The data types of the file, read once; a few built-in ones when there is no file. */
	public Vector getDataTypes()
	{
		if (_dataTypes == null)
		{
			_dataTypes = new Vector();
			File file = new File(getFileName());
			if (!file.exists())
			{
				addBuiltIn("Flow", "Flow", "INST-VAL", false, Color.blue, Color.red);
				addBuiltIn("Precipitation", "Precipitation", "PER-CUM", true, Color.cyan);
				addBuiltIn("Stage", "Stage", "INST-VAL", false, Color.black);
			}
			else
			{
				read(file);
			}
		}
		return _dataTypes;
	}

	private void addBuiltIn(String name, String parameter, String dssType, boolean reversed, Color... colors)
	{
		DataType dt = new DataType(name, parameter, dssType);
		dt.setFileLocation(3);
		dt.getProperties().setYAxisReversed(reversed);
		for (Color c : colors)
		{
			G2dLineProperties p = new G2dLineProperties();
			p._lineColor = c;
			dt.addG2dLineProperties(p);
		}
		_dataTypes.add(dt);
	}

	/** Adds a data type with numLines black lines; a name already used is refused. */
	public void addDataType(String parameter, String name, String dssType, boolean yAxisReversed, int numLines) throws Exception
	{
		for (Object o : getDataTypes())
		{
			if (((DataType) o).getName().equalsIgnoreCase(name))
			{
				throw new Exception("Data type " + name + " already exists");
			}
		}
		DataType dt = new DataType(name, parameter, dssType);
		dt.getProperties().setYAxisReversed(yAxisReversed);
		for (int i = 0; i < numLines; i++)
		{
			dt.addG2dLineProperties(new G2dLineProperties());
		}
		dt.setModified(true);
		_dataTypes.add(dt);
	}

	/** Writes every data type to the styles file; false when it cannot be written. */
	public boolean writeFile()
	{
		File file = new File(getFileName());
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			out.println("# type=name|parameter|type|location|reversed|hasMax|max|hasMin|min|hasWeight|weight");
			out.println("# line=drawLine|color|width|drawPoints|symbolType|label");
			for (Object o : getDataTypes())
			{
				DataType dt = (DataType) o;
				DataTypeProperties p = dt.getProperties();
				out.println("type=" + String.join("|", dt.getName(), dt.getParameter(), dt.getDSSType(), "" + dt.getFileLocation(),
					"" + p._reversed, "" + p._hasMax, "" + p._max, "" + p._hasMin, "" + p._min, "" + p._hasWeight, "" + p._weight));
				for (Object l : dt.getG2dLinesList())
				{
					out.println("line=" + ((G2dLineProperties) l).toText());
				}
				dt.setModified(false);
			}
			return !out.checkError();
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private void read(File file)
	{
		DataType dt = null;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] f = line.substring(line.indexOf('=') + 1).split("\\|", -1);
				if (line.startsWith("type=") && f.length == 11)
				{
					dt = new DataType(f[0], f[1], f[2]);
					dt.setFileLocation(Integer.parseInt(f[3]));
					DataTypeProperties p = dt.getProperties();
					p._reversed = Boolean.parseBoolean(f[4]);
					p._hasMax = Boolean.parseBoolean(f[5]);
					p._max = Double.parseDouble(f[6]);
					p._hasMin = Boolean.parseBoolean(f[7]);
					p._min = Double.parseDouble(f[8]);
					p._hasWeight = Boolean.parseBoolean(f[9]);
					p._weight = Double.parseDouble(f[10]);
					_dataTypes.add(dt);
				}
				else if (line.startsWith("line=") && dt != null && f.length == 6)
				{
					dt.addG2dLineProperties(G2dLineProperties.fromText(line.substring(5)));
				}
			}
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("DataTypeFactory: cannot read " + file + ": " + e);
		}
	}
}
