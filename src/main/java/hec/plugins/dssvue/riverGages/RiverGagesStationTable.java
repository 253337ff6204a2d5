/*
 * Declares the table operations for station rows: cell access, row insertion, committing pending
 * edits and repainting.
 */
package hec.plugins.dssvue.riverGages;

public interface RiverGagesStationTable {

	
	public void insertRow();

	public void setValueAt(Object val, int row, int col);
	public Object getValueAt(int row, int col);
	public int getRowCount();
	public boolean commitEdit(boolean immediate);
	public void repaint();
}
