/*
 * Frame holding a checkbox table of stations from which the user picks rows.
 * RiverGagesPopulateTableDialog creates it, fills it through populateTable and shows it. The Get
 * Parameters button sends the checked station ids back to expandStations. Save Selected rebuilds
 * station objects from the checked rows, passes them to saveStations and closes the frame. The
 * column order 0 to 7 (select, station, parameter, A, B, C, latitude, longitude) is shared by
 * build, populateTable and getSelectedStations, so changing it in one place needs the others to
 * match.
 */
package hec.plugins.dssvue.riverGages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;

public class RiverGagesSelectStations extends RmaJFrame
{
	protected RiverGagesPopulateTableDialog _parent;
	protected RmaJTable _namesTable;
	protected JScrollPane _namesPane;
	protected ButtonCmdPanel cmdPanel;
	protected JPanel selectButtons;
	/**
	 * Set by getSelectedNames to the index of the first checked row.
	 */
	protected int _selectLocation = 0;
	
	public RiverGagesSelectStations(RiverGagesPopulateTableDialog parent) {
		_parent = parent;
		build();
	}
	
	/**
	 * Clears any existing rows, writes one row per station, then restores the previous vertical
	 * scroll position so that redisplaying after an expansion keeps the user's place.
	 */
	protected void populateTable(RiverGagesStationList nameVector) {
		int count = _namesTable.getRowCount();
		JScrollBar vertBar = _namesPane.getVerticalScrollBar();
		int scrollLoc = vertBar.getValue();
		if(count > 0) {
			_namesTable.removeAll();
			TableModel model = _namesTable.getModel();
			if(model instanceof RmaTableModelInterface)
				((RmaTableModelInterface)model).clearAll();
		}
		
		// The list is sorted in place, so the caller's list ends up in the same order as the rows
		// written here.
		Collections.sort(nameVector);
		for(int i=0; i<nameVector.size(); ++i) {
			RiverGagesStation station = (RiverGagesStation) nameVector.get(i);
			// Only stations marked for retrieval get their checkbox set; the others keep the
			// cell's default value.
			if(station._doRetrieveData) {
				_namesTable.setCell("true", i, 0);
			}
			_namesTable.setCell(station._stationId, i, 1);
			_namesTable.setCell(station._parameterCode, i, 2);
			_namesTable.setCell(station._partA, i, 3);
			_namesTable.setCell(station._partB, i, 4);
			_namesTable.setCell(station._partC, i, 5);
			_namesTable.setCell(station._latitude, i, 6);
			_namesTable.setCell(station._longitude, i, 7);
		}

		_namesTable.revalidate();
		if(scrollLoc > 0)
			vertBar.setValue(scrollLoc);
	}
	
	protected void build() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);
		setSize(800, 400);
		setLocation();


		// Column indexes used throughout this class follow this header order.
		_namesTable = new RmaJTable(this, new String[]{"Select", "Station","Parameter", "A Part", "B Part", "C Part", "Latitued", "Longitude"});
		_namesTable.setCheckBoxCellEditor(0);
		_namesTable.setAddRemoveEnabled(false);
		_namesTable.setAutoCreateRowSorter(true);
		_namesTable.setRowHeight(20);
		_namesTable.setColumnWidths(new int[]{50, 80, 80, 140, 150, 140, 80, 80});
		_namesTable.setPopupMenuEnabled(false);

		_namesTable.setHorizontalAlignment(SwingConstants.CENTER, 1);
		_namesTable.setHorizontalAlignment(SwingConstants.CENTER, 2);
		_namesTable.setHorizontalAlignment(SwingConstants.LEFT, 3);
		_namesTable.setHorizontalAlignment(SwingConstants.LEFT, 4);
		_namesTable.setHorizontalAlignment(SwingConstants.LEFT, 5);
		_namesTable.setHorizontalAlignment(SwingConstants.LEFT, 6);
		_namesTable.setHorizontalAlignment(SwingConstants.LEFT, 7);
		
		// Latitude and longitude are display-only.
		_namesTable.setColumnEnabled(false, 6);
		_namesTable.setColumnEnabled(false, 7);
		
		_namesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_namesPane = new JScrollPane(_namesTable);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx         = 1.0;    
		gbc.weighty         = 1.0;      
		gbc.gridwidth       = GridBagConstraints.REMAINDER;
		gbc.fill            = GridBagConstraints.BOTH;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_namesPane, gbc);
		getContentPane().add(_namesPane);
	
		JButton selectAll = new JButton("Select All");
		selectAll.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						selectAll();
					}
				});
		selectButtons = new JPanel();
		selectButtons.setLayout(new GridLayout(1, 2));
		selectButtons.add(selectAll);
		
		JButton unselectAll = new JButton("Unselect All");
		unselectAll.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						unselectAll();
					}
				});
		selectButtons.add(unselectAll);
		
		gbc = new GridBagConstraints();
		gbc.gridx  = 0;
		gbc.gridy  = 1;        
		gbc.gridwidth =GridBagConstraints.RELATIVE;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.fill      = GridBagConstraints.NONE;
		gbc.insets    = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(selectButtons, gbc);
		getContentPane().add(selectButtons);
	
		// 14 = apply (8) + OK (4) + cancel (2) buttons
		cmdPanel = new ButtonCmdPanel(14);
		cmdPanel.setApplyAlwaysOn(true);
		// The button indexes match the numbers summed in the constructor argument, and the
		// listener below switches on the same ids.
		cmdPanel.getButton(8).setText("Get Parameters");
		cmdPanel.getButton(4).setText("Save Selected");
		cmdPanel.getButton(2).setText("Cancel");
		gbc = new GridBagConstraints(); 
		gbc.gridwidth       = GridBagConstraints.REMAINDER;
		gbc.weightx         = 1.0;       
		gbc.fill            = GridBagConstraints.HORIZONTAL;
		gbc.insets          = new Insets(2,2,2,2);
		
		((GridBagLayout)getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
		getContentPane().add(cmdPanel);
		cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener() {
				public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
					// The event id is the id of the pressed button, so 8, 4 and 2 route to Get
					// Parameters, Save Selected and Cancel.
					switch(e.getID()) {
                        case 8:
                            getParameters();
                        break;
                        case 4:
                            saveSelected();
                            break;
                        case 2:
                            cancel();
						break;
					}
				}
			});
	}
	
	public void selectAll() {
		for(int i=0; i<_namesTable.getRowCount(); ++i)
			_namesTable.setValueAt("true", i, 0);
	}
	
	public void unselectAll() {
		for(int i=0; i<_namesTable.getRowCount(); ++i)
			_namesTable.setValueAt("false", i, 0);
	}
	
	protected void cancel() {
		setVisible(false);
		dispose();
	}

	/**
	 * Collects the station id of every row whose checkbox cell reads "true". A station checked
	 * under several parameter rows appears once per row.
	 */
	protected Vector<String> getSelectedNames() {
		boolean found = false;
		Vector<String> names = new Vector<String>(); 
		for(int i=0; i<_namesTable.getRowCount(); ++i) {
			Object obj = _namesTable.getValueAt(i,0);
			if(obj.toString().equals("true")) {
				names.add(_namesTable.getValueAt(i,1).toString());
				if(!found) {
					_selectLocation = i;
					found = true;
				}
			}
		}
		return names;
	}
	
	/**
	 * Rebuilds plain RiverGagesStation objects from the table text of each checked row. The F part
	 * is not shown in the table, so it is not carried over.
	 */
	protected RiverGagesStationList getSelectedStations() {
		RiverGagesStationList list = new RiverGagesStationList(); 
		for(int i=0; i<_namesTable.getRowCount(); ++i) {
			Object obj = _namesTable.getValueAt(i,0);
			if(obj.toString().equals("true")) {
				RiverGagesStation station = new RiverGagesStation(_namesTable.getValueAt(i,1).toString());
				station._parameterCode = _namesTable.getValueAt(i,2).toString();
				station._partA = _namesTable.getValueAt(i,3).toString();
				station._partB = _namesTable.getValueAt(i,4).toString();
				station._partC = _namesTable.getValueAt(i,5).toString();
				station._latitude = _namesTable.getValueAt(i,6).toString();
				station._longitude = _namesTable.getValueAt(i,7).toString();
				list.add(station);
			}
		}
		return list;
	}
	
	protected void getParameters() {
		Vector<String> names = getSelectedNames();
		_parent.expandStations(names);
	}
	
	/**
	 * The frame is closed after saving, even if the user cancelled the append-or-clear prompt.
	 */
	protected void saveSelected() {
		RiverGagesStationList list = getSelectedStations();		
		_parent.saveStations(list);
		cancel();
	}
}
