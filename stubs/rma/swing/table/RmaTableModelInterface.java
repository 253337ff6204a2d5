// Stand-in for rma.swing.table.RmaTableModelInterface (outside widget library): the row operations an RmaJTable asks of its model.
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableModel;

public interface RmaTableModelInterface extends TableModel
{
	void addRow(Vector<?> row);
	void insertRow(int row, Vector<?> rowData);
	void deleteRow(int row);
	void clearAll();
}
