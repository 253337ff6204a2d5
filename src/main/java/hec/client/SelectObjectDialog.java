/*
 * Shows a list of objects of type T in a one-column table and lets the user pick one, with chosen
 * rows greyed and barred from being confirmed. The caller builds the dialog, passes the list and
 * the unselectable row indexes to setSelectableObjects, and shows it. It then reads isCanceled and
 * getSelectedObjects. A selection listener enables OK only while the selected row is selectable,
 * reading the flag array that setUnSelectableRows rebuilds. The private model displays each
 * object's toString and returns the object itself for selection; main runs a demo with ten
 * integers.
 */
package hec.client;

import hec.lang.NamedType;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Dialog for selecting a single object from a list.
 */
@SuppressWarnings("serial")
public class SelectObjectDialog<T> extends RmaJDialog
{
	// OK and Cancel buttons
	ButtonCmdPanel m_cmdPanel= new ButtonCmdPanel( 12);
	RmaJTable m_selectObjectTable;
	/**
	 * One flag per table row, true when the row may not be confirmed; its length is the row count
	 * at the time setUnSelectableRows last ran.
	 */
	boolean[] m_unselectableRows;
	private boolean m_isCanceled;
	private DefaultSelectableObjectModel m_tableModel;
	
	public SelectObjectDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		buildControls();
	}
	
	public SelectObjectDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		buildControls();
	}

	protected void buildControls()
	{
		Container cPane= getContentPane();
		RmaGridBagConstraints gc= new RmaGridBagConstraints();
		cPane.setLayout(new GridBagLayout());
		//build object table	
		m_selectObjectTable= new RmaJTable(this)
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d= super.getPreferredScrollableViewportSize();
				d.height= 200;
				return d;
			}
			
			/**
			 * Shows information about the selectable object when Alt, Ctrl
			 * and Shift are all held down.
			 * @param e the mouse event.
			 * @return The tooltip for the cell
			 */
			@Override
			public String getToolTipText(MouseEvent e)
			{
				if(e.isAltDown() && e.isControlDown() && e.isShiftDown())
				{
					// Outside any row, rowAtPoint gives -1 and no details are shown; the identity
					// hash tells apart objects whose toString values match.
					int row= rowAtPoint(e.getPoint());
					if(row > -1)
					{
						Object obj= 
							m_tableModel.getSelectableObject(row);
						if(obj != null)
						{
							String s= "<html><b>Object:</b>" + obj.getClass().getName() + " @" + System.identityHashCode(obj);
							if(obj instanceof NamedType)
							{
								s= s.concat("<br>Index:");
								s= s.concat(String.valueOf(((NamedType)obj).getIndex()));
							}
							return s;
						}
					}
				}
				return super.getToolTipText(e);
			}
		};

		m_tableModel= new DefaultSelectableObjectModel();
		// The default model goes through setSelectorObjectTableModel, so it gets the same table
		// settings and OK-enabling listener as a model a caller supplies.
		setSelectorObjectTableModel(m_tableModel);		
	
		
		gc.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				RmaInsets.INSETS5505, 0, 0);
		cPane.add(new JScrollPane(m_selectObjectTable), gc);

		gc.set(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555, 0, 0);
		cPane.add(m_cmdPanel, gc);
		// OK starts disabled and becomes enabled only through the selection listener, once a
		// selectable row is picked.
		m_cmdPanel.setButtonEnable(8, false);
		m_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent e)
			{
				// Any button hides and disposes the dialog; only OK and Cancel set m_isCanceled,
				// which otherwise keeps its last value, false at start.
				switch (e.getID() )
				{
				case 4: // Cancel
					m_isCanceled= true;
					break;
					
				case 8: // OK
					m_isCanceled= false;
					break;
				}
				setVisible( false );
				dispose();
			}
		});
		pack();

	}

	public boolean isCanceled()
	{
		return m_isCanceled;
	}
	
	public void setSelectorObjectTableModel(SelectorObjectModel<T> model)
	{
		m_selectObjectTable.setModel(model);
		m_selectObjectTable.setCellRenderer();
		m_selectObjectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_selectObjectTable.setColumnSelectionAllowed(false);
		m_selectObjectTable.setCellSelectionEnabled(false);
		m_selectObjectTable.setRowSelectionAllowed(true);
		m_selectObjectTable.setEditable( false);
		m_selectObjectTable.setEnabled(false);
		m_selectObjectTable.setAddRemoveEnabled(false);
		m_selectObjectTable.setMlHeaderRenderer();
		m_selectObjectTable.setProcessKeyEvents(false);
		
		m_selectObjectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				int row= m_selectObjectTable.getSelectedRow();
				// A cleared selection gives -1 and leaves the OK button as it was.
				if(row < 0)
					return;
				m_cmdPanel.setButtonEnable
					(8, m_unselectableRows[row] == false);
			}
			
		}
		);
	}
	

	public void setSelectableObjects(List<T> list, int[] unselectableRows)
	{
		((SelectorObjectModel)m_selectObjectTable.getModel()).setSelectableObjects(list);
		setUnSelectableRows(unselectableRows);
	}
	
	public void setUnSelectableRows(int[] unselectableRows)
	{
		// The flags are sized from the model's current row count, so this must run after the list
		// is set, as setSelectableObjects does.
		int size= m_selectObjectTable.getModel().getRowCount();
		m_unselectableRows= new boolean[size];
		Arrays.fill(m_unselectableRows, false);
		if(unselectableRows == null)
			return;
		for(int i= 0; i < unselectableRows.length; ++i)
		{
			// Indexes below zero, or at or past the row count, are skipped. With ten rows and {5,
			// 6, 7, 8, 9}, rows 5 to 9 are flagged and painted with the disabled text field
			// background, and rows 0 to 4 stay selectable.
			if(unselectableRows[i] >= 0 && unselectableRows[i] < size)
			{
				m_unselectableRows[unselectableRows[i]]= true;
				m_selectObjectTable.setRowBackground(unselectableRows[i],
					UIManager.getColor("TextField.disabledBackground"));
			}
		}
	}
	
	public void setSelectableObjects(List<T> list)
	{
		// Passing null as the index array leaves every row selectable.
		setSelectableObjects(list, null);
	}

	public List<T> getSelectedObjects()
	{
		int selectedRow= 
			m_selectObjectTable.getSelectedRow();
		List<T> list= new Vector<T>();
		// With no selection the row is -1, the model returns null and the list comes back empty;
		// otherwise the list holds exactly one object.
		Object obj= 
			((SelectorObjectModel)m_selectObjectTable.getModel()).
				getSelectableObject(selectedRow);
		if(obj != null)
			list.add((T)obj);
		return list;
	}

	private class DefaultSelectableObjectModel extends AbstractRmaTableModel implements SelectorObjectModel<T>
	{
		/**
		 * List of things which can be selected.
		 */
		List<T> m_selectableObjects= null;
		
		/**
		 * Table with one column. "Name" toString values of objects.
		 */
		DefaultSelectableObjectModel()
		{
			// A single heading gives the table one Name column.
			m_columnNames= new String[]{"Name"};
		}

		DefaultSelectableObjectModel(List<T> objects)
		{
			this();
			m_selectableObjects= objects;
		}
		
		/**
		 * Set the things which can be selected.
		 * @param list things to select.
		 */
		public void setSelectableObjects(List<T> list)
		{
			m_selectableObjects= list;
		}

		/**
		 * Get the selectable object at a given row in the table.
		 * @param row The row of the table.
		 * @return the selectable object or null.
		 */
		public Object getSelectableObject(int row)
		{
			// A null list, or a row outside 0 to size-1 such as the -1 of no selection, gives
			// null.
			if(m_selectableObjects == null)
				return null;
			if(row >= 0 && row < m_selectableObjects.size())
				return m_selectableObjects.get(row);
			else
				return null;
		}
		
		/**
		 * Is the cell editable? Always false in this case.
		 * @param row
		 * @param col
		 * @return false
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		/**
		 * Get the number of things which can be selected.
		 * @return the number of selectable objects.
		 */
		public int getRowCount()
		{
			// A null list counts as zero rows, so the table is empty until a list is set.
			return m_selectableObjects != null ? m_selectableObjects.size(): 0;
		}

		/**
		 * Get the toString value of the object at the given row.
		 * @return the toSting value.
		 */
		public Object getValueAt(int row, int col)
		{
			if(m_selectableObjects == null)
				return null;
			// The column index is ignored: each row shows its object's toString, while
			// getSelectableObject returns the object itself.
			if(row >= 0 && row < m_selectableObjects.size())
				return m_selectableObjects.get(row).toString();
			else
				return null;
		}
	}

	
	public static void main(String[] args)
	{
		List<Integer> list1= new Vector<Integer>();
		for(int i= 0; i < 10; ++i)
		{
			list1.add(new Integer(i));
		}
		SelectObjectDialog<Integer> dlg= new SelectObjectDialog<Integer>(new JFrame(), "", true);
		dlg.setLocation(250, 250);
		// Rows 5 to 9 are marked unselectable, so only the values 0 to 4 can be confirmed with OK.
		dlg.setSelectableObjects(list1, new int[]{5, 6, 7, 8, 9});
		dlg.setVisible(true);
		
		
		// setVisible on the modal dialog returns only after a button hides it.
		if(dlg.isCanceled())
			return;
		List<Integer> selectedObj= dlg.getSelectedObjects();
		JOptionPane.showMessageDialog(new JFrame(), selectedObj.get(0).toString());
	}
}
