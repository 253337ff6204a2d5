package hec.client;

import hec.heclib.dss.DSSPathname;
import hec.lang.NamedType;
import hec.supplemental.model.SupplementalProgramAlt;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The Time-Series tab of the client's alternative editor: the input record of the alternative's model (its row:
 * the model, "Input", the DSS file relative to the watershed and the pathname parts), which the user types or picks
 * with Select DSS Path..., and plots or tabulates.
 */
public class HecTimeSeriesPanel extends AbstractTimeSeriesPanel implements TableModelListener
{
	static final String INPUT = "Input";
	private final HecAlternativeEditor _editor;
	private SupplementalProgramAlt _alt;
	/**
	 * True while fillPanel writes the row, so those table events do not mark the alternative
	 * modified.
	 */
	private boolean _filling;

	public HecTimeSeriesPanel(HecAlternativeEditor editor)
	{
		_editor = editor;
		// A single row; every cell read and write below uses row 0.
		timeSeriesTable.setNumRows(1);
		timeSeriesTable.getModel().addTableModelListener(this);
	}

	/** Shows the input of the model's alternative; none (a new alternative) leaves the row empty. */
	@Override
	public void fillPanel(NamedType r)
	{
		_alt = (SupplementalProgramAlt) r;
		_filling = true;
		DSSPathname path = new DSSPathname(_alt == null ? "" : _alt.getInputPath());
		// With no alternative, the model cell shows the editor's selected system and the file cell
		// is left empty.
		setRow(_alt == null ? String.valueOf(_editor.systemComboBox.getSelectedItem()) : _alt.getProgram(), _alt == null ? "" : _alt.getInputFile(),
				path.aPart(), path.bPart(), path.cPart(), path.ePart(), path.fPart());
		_filling = false;
		// Filling is not a user change: the flag is cleared, and clearing never calls the editor.
		setModified(false);
	}

	private void setRow(String model, String file, String a, String b, String c, String e, String f)
	{
		String[] cells = { model, INPUT, file, a, b, c, e, f };
		int[] cols = { getLocationCol(), getVariableCol(), getDssFileCol(), getAPartCol(), getBPartCol(), getCPartCol(), getEPartCol(), getFPartCol() };
		for (int i = 0; i < cells.length; i++)
		{
			// Null values are written as empty text, so the table never holds null from here.
			timeSeriesTable.setValueAt(cells[i] == null ? "" : cells[i], 0, cols[i]);
		}
	}

	/** The input DSS file, relative to the watershed when it lies in it. */
	public String getInputFile()
	{
		// commitEdit(true) first, so a cell still being typed in counts.
		timeSeriesTable.commitEdit(true);
		return ClientApp.Workspace().getRelativePath(cell(getDssFileCol()));
	}

	/** The pathname of the input record (no D part); empty while no C part (the record's variable) is given. */
	public String getInputPath()
	{
		timeSeriesTable.commitEdit(true);
		// No C part means no record; the other parts are dropped and the path is empty.
		if (cell(getCPartCol()).isEmpty()) return "";
		// The D part is never set on the pathname.
		DSSPathname path = new DSSPathname();
		path.setAPart(cell(getAPartCol()));
		path.setBPart(cell(getBPartCol()));
		path.setCPart(cell(getCPartCol()));
		path.setEPart(cell(getEPartCol()));
		path.setFPart(cell(getFPartCol()));
		return path.getPathname();
	}

	private String cell(int col)
	{
		Object value = timeSeriesTable.getValueAt(0, col);
		// Trimmed, so a cell of blanks counts as empty.
		return value == null ? "" : value.toString().trim();
	}

	/** Puts the input record of the row into the model's alternative. */
	@Override
	public boolean savePanel(NamedType r)
	{
		SupplementalProgramAlt alt = (SupplementalProgramAlt) r;
		alt.setInputFile(getInputFile());
		alt.setInputPath(getInputPath());
		setModified(false);
		return true;
	}

	@Override
	public boolean savePanel()
	{
		// Nothing to save before fillPanel has been given an alternative; false then.
		return _alt != null && savePanel(_alt);
	}

	/** A change of the row is a change of the alternative. */
	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		// Only a change is reported to the editor; clearing the flag stays silent.
		if (modified) _editor.stateChanged(null);
	}

	public void tableChanged(TableModelEvent e)
	{
		// Ignores the events caused by fillPanel's own writes.
		if (!_filling) setModified(true);
	}
}
