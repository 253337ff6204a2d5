package hec.client;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * The table model of a SelectObjectDialog: one row per object that can be chosen.
 */
public interface SelectorObjectModel<T> extends TableModel
{
	/**
	 * The rows follow the objects of the list, in its order.
	 */
	void setSelectableObjects(List<T> list);

	/** @return the object shown at this row, null for a row out of range */
	Object getSelectableObject(int row);
}
