/*
 * Shows, in a non-modal dialog, two read-only sortable tables that describe the objects behind the
 * map panel's glyphs: one table for manager glyphs and one for background glyphs, each including
 * the glyphs' direct children. The constructor builds the controls first and then calls fillForm.
 * fillForm clears both tables and refills them row by row through addGlyph, so calling it again
 * refreshes the dialog. Column 0 of each row keeps the map object itself; the double-click handler
 * reads it back to serialize a Manager to text and show that text in a read-only dialog. Hiding
 * the dialog empties the manager table.
 */
package hec.client;

import hec.io.AsciiSerializable;
import hec.io.AsciiSerializerFormatter;
import hec.io.HecAsciiSerializer;
import hec.lang.NamedType;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.model.Manager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.SerializerEditDlg;
import rma.swing.table.RmaTableModelInterface;

/**
 * MapInfoDialog class provides information about the contents of the map, such
 * as the manager glyphs and the background glyphs.
 * 
 */
public class MapInfoDialog extends RmaJDialog {
	/** The table for maintaining the information of the managers on the map. */
	private RmaJTable _managerInfoTable;
	/**
	 * Holds the rows for background glyphs; fillForm hides its scroll pane when the map has none.
	 */
	private RmaJTable _backgroundManagerInfoTable;
	/**
	 * Source of both glyph lists; when it is null, fillForm leaves both tables empty.
	 */
	private MapPanel _mapPanel;

	/**
	 * Constructor for creating a new MapInfoDialog.
	 * 
	 * @param parent
	 *            The parent frame that this dialog belongs to.
	 */
	public MapInfoDialog(Frame parent, MapPanel mapPanel) {
		// Passing false makes the dialog non-modal, so the map stays usable while it is open.
		super(parent, false);
		_mapPanel = mapPanel;
		// The controls must exist before fillForm runs, because fillForm reads the row counts of
		// both tables.
		buildControls();
		fillForm();
	}

	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());

		// The column order must match the order in which addGlyph appends values; column 0 holds
		// the map object itself, which the double-click handler casts back to Manager.
		_managerInfoTable = new RmaJTable(this, new String[] { "Name", "Description", "Path", "Type", "Index",
				"Modified Time", "Modified", "HashCode" }) {
			// Fixes the visible height at 200 pixels and makes the width 70 pixels narrower than
			// the main frame; with a 1000-pixel-wide frame the viewport asks for 930 pixels.
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 200;
				d.width = ClientApp.frame().getWidth() - 70;
				return d;
			}
		};

		// Wraps the table's own model in a sorter and installs the sorter in its place, so
		// clicking a header sorts the rows; the cast needs the default model to implement
		// RmaTableModelInterface.
		RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) _managerInfoTable.getModel());
		_managerInfoTable.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(_managerInfoTable);

		_managerInfoTable.setEditable(false);
		_managerInfoTable.setHorizontalAlignment(4, 4);
		_managerInfoTable.setHorizontalAlignment(4, 7);
		_managerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_managerInfoTable.setColumnWidths(new int[] { 150, 150, 200, 200, 50, 150, 50, 50 });
		_managerInfoTable.setCellSelectionEnabled(false);
		_managerInfoTable.setColumnSelectionAllowed(false);
		_managerInfoTable.setRowSelectionAllowed(true);

		_managerInfoTable.setCheckBoxCellEditor(6);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		// A weighty of 2.0, against the background table's 1.0, gives this table two thirds of any
		// extra vertical space when the dialog grows.
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_managerInfoTable.getScrollPane(), gridBagConstraints);
		
		// Same columns and settings as the manager table, but with a 100-pixel viewport height,
		// and placed one grid row lower.
		_backgroundManagerInfoTable = new RmaJTable(this, new String[] { "Name", "Description", "Path", "Type", "Index",
				"Modified Time", "Modified", "HashCode" }) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				d.width = ClientApp.frame().getWidth() - 70;
				return d;
			}
		};

		sorter = new RmaJTableSorter((RmaTableModelInterface) _backgroundManagerInfoTable.getModel());
		_backgroundManagerInfoTable.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(_backgroundManagerInfoTable);

		_backgroundManagerInfoTable.setEditable(false);
		_backgroundManagerInfoTable.setHorizontalAlignment(4, 4);
		_backgroundManagerInfoTable.setHorizontalAlignment(4, 7);
		_backgroundManagerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_backgroundManagerInfoTable.setColumnWidths(new int[] { 150, 150, 200, 200, 50, 150, 50, 50 });
		_backgroundManagerInfoTable.setCellSelectionEnabled(false);
		_backgroundManagerInfoTable.setColumnSelectionAllowed(false);
		_backgroundManagerInfoTable.setRowSelectionAllowed(true);

		_backgroundManagerInfoTable.setCheckBoxCellEditor(6);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_backgroundManagerInfoTable.getScrollPane(), gridBagConstraints);
		
		// The button panel has no fill and is anchored south-east, so the Close button stays in
		// the lower right corner.
		JPanel panel = new JPanel(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(panel, gridBagConstraints);

		JButton closeButton = new JButton("Close");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		panel.add(closeButton, gridBagConstraints);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding first runs the overridden setVisible, which clears the manager table, and
				// only then are the dialog's resources released.
				setVisible(false);
		        dispose();
			}
		});

		_managerInfoTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					int[] rows = _managerInfoTable.getSelectedRows();
					if (rows == null || rows.length == 0)
						return;
					for (int i = 0; i < rows.length; i++) {
						if ("true".equalsIgnoreCase(_managerInfoTable.getValueAt(rows[i], 7).toString()))
							return;
					}
				} else if (e.getClickCount() == 2) {
					// rowAtPoint gives -1 when the double click lands below the last row.
					int row = _managerInfoTable.rowAtPoint(e.getPoint());
					if (row == -1)
						return;
					// Rows whose column 0 holds a map object that is not a Manager are ignored.
					Object value = _managerInfoTable.getValueAt(row, 0);
					if (value != null && !(value instanceof Manager))
						return;
					// A value can only reach this line as a Manager or as null, so the message
					// below covers rows with no map object.
					Manager mgr = (Manager)value;
					if (mgr == null) {
						JOptionPane.showMessageDialog(MapInfoDialog.this, "This ManagerProxy's manager hasn't been instantiated.");
						return;
					}
					if (mgr instanceof AsciiSerializable) {
						try {
							// Serializes into an in-memory string rather than a file, so the text
							// can be handed straight to the viewer dialog.
							StringWriter strWriter = new StringWriter();
							BufferedWriter buffWriter = new BufferedWriter(strWriter);
							HecAsciiSerializer serializer = new HecAsciiSerializer(buffWriter);
							serializer.serializeObject(mgr);
							// The flush pushes the buffered text into the StringWriter; without it
							// the buffer read below could be incomplete.
							buffWriter.flush();
							SerializerEditDlg chooserDialog = new SerializerEditDlg(MapInfoDialog.this, "Serialized Object "
									+ mgr.getName(), false);
							AsciiSerializerFormatter formatter = new AsciiSerializerFormatter();
							String serObject = strWriter.getBuffer().toString();
							String text = formatter.format(serObject);
							chooserDialog.setText(text);
							chooserDialog.setEditable(false);
							chooserDialog.setVisible(true);
						} catch (IOException ioe) {
							// A failure is only printed to standard output, and no dialog is
							// shown.
							System.out.println("IOException: Error deserializing Manager " + ioe);
						}
					}

				}
			}
		});
		
        // Sizes the dialog from the preferred viewport sizes set above before positioning it.
        pack();
        setLocation();
	}

	/**
	 * Fill the forms with data
	 */
	public void fillForm() {
		// Shows a wait cursor for the whole refresh; the finally block restores the default
		// cursor, even on the early return or an exception.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Existing rows are deleted first, so repeated calls replace the previous contents
			// rather than add to them.
			if(_managerInfoTable.getRowCount() > 0) _managerInfoTable.deleteCells();
			if(_backgroundManagerInfoTable.getRowCount() > 0) _backgroundManagerInfoTable.deleteCells();
			if(_mapPanel == null) return;
			List list = _mapPanel.managerGlyphList();
			MapGlyph glyph;
			// Only one level of children is added: each top-level glyph is followed by its direct
			// child glyphs, not by their descendants.
			for(int i=0; i<list.size(); i++) {
				glyph = (MapGlyph)list.get(i);
				addGlyph(glyph, _managerInfoTable);
				
				Vector childGlyphs = glyph.glyphVector();
				if(glyph.hasChildGlyphs()) {
					for(int c=0; c<childGlyphs.size(); c++) {
						glyph = (MapGlyph)childGlyphs.get(c);
						addGlyph(glyph, _managerInfoTable);
					}
				}
			}
			list = _mapPanel.backGroundGlyphList();
			// Hides the background table's scroll pane when there are no background glyphs, which
			// leaves the space to the manager table.
			if(list != null && list.size() > 0)
				_backgroundManagerInfoTable.getScrollPane().setVisible(true);
			else
				_backgroundManagerInfoTable.getScrollPane().setVisible(false);
			
			for(int i=0; i<list.size(); i++) {
				glyph = (MapGlyph)list.get(i);
				addGlyph(glyph, _backgroundManagerInfoTable);
				Vector childGlyphs = glyph.glyphVector();
				if(glyph.hasChildGlyphs()) {
					for(int c=0; c<childGlyphs.size(); c++) {
						glyph = (MapGlyph)childGlyphs.get(c);
						addGlyph(glyph, _backgroundManagerInfoTable);
					}
				}
			}
		}
		finally{
			this.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Appends one row for the glyph's map object to the given table, with eight values in column
	 * order; a null glyph adds nothing.
	 */
	private void addGlyph(MapGlyph glyph, RmaJTable table) {
		if(glyph == null) return;
		Date dt = new Date();
		MapObjectInterface mapObject = glyph.getMap();
		// The initial capacity of 6 is only a sizing hint; the Vector grows to hold all eight
		// values.
		Vector row = new Vector(6);
		row.add(mapObject);
		if (mapObject instanceof Manager) {
			Manager manager = (Manager) mapObject;
			row.add(manager.getDescription());
			row.add(manager.getIdentifier().getPath());
			row.add(mapObject.getClass().getName());
			// The index is stored as an Integer for managers but as a String for other objects, so
			// this column holds values of different types.
			row.add(new Integer(manager.getIndex()));
			dt.setTime(manager.getLastModifiedTime());
			// Date.toString text starts with a three-letter weekday and a space; substring(4)
			// drops those four characters and keeps the month, day, time, zone and year.
			row.add(dt.toString().substring(4));
			row.add(String.valueOf(manager.isModified()));
		} else {
			NamedType nt = null;
			if (mapObject instanceof NamedType) {
				nt = (NamedType) mapObject;
				// Description
				row.add(nt.getDescription());
			} else {
				row.add("");
			}
			// Path
			row.add(mapObject.getMapIdentifier().getPath());
			// Type
			row.add(mapObject.getClass().getName());
			// Index
			if (nt == null) {
				row.add("");
				// Objects that are not managers have no modification time, so their time column
				// holds the text Unknown.
				row.add("Unknown");
				row.add("");
			} 
			else {
				row.add(String.valueOf(nt	.getIndex()));
				row.add("Unknown");
				row.add(String.valueOf(nt.isModified()));
			}
		}
		
		// The last column holds the object's hash code as text, which helps tell apart rows whose
		// other columns match.
		row.add(String.valueOf(mapObject.hashCode()));

		table.appendRow(row);		
		
	}

	/**
	 * Clears the manager table when the dialog is hidden.
	 */
	public void setVisible(boolean b) {
		// Only the manager table is cleared on hiding; the background rows remain, and showing the
		// dialog again does not refill either table by itself.
		if (!b) {
			_managerInfoTable.deleteCells();
		}
		super.setVisible(b);
	}
	
	   /**
     * A double click shows the serialized manager of the clicked row.
     */
    class TableMouseListener extends MouseAdapter {
        /**
         * The table whose clicks this listener handles; for the double-click branch, column 0 of
         * its rows must hold a Manager or null.
         */
        private RmaJTable _table;
        
        TableMouseListener(RmaJTable table) {
            _table = table;
        }
        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 1) {
                int[] rows = _table.getSelectedRows();
                if(rows == null || rows.length == 0) return;
                for(int i=0; i<rows.length; i++) {
                    if("true".equalsIgnoreCase(_table.getValueAt(rows[i],7).toString()))
                        return;                     
                }
            }
            else if(e.getClickCount() == 2) {
                // -1 means the click did not hit any row.
                int row = _table.rowAtPoint(e.getPoint());
                if(row == -1) return;
                Manager mgr = (Manager)_table.getValueAt(row, 0);
                if(mgr == null) {
                    JOptionPane.showMessageDialog(MapInfoDialog.this, 
                    "This ManagerProxy's manager hasn't been instantiated.");
                    return;
                }
                if(mgr instanceof AsciiSerializable) {
                	try {
						StringWriter strWriter = new StringWriter();
						BufferedWriter buffWriter = new BufferedWriter(strWriter); 
						HecAsciiSerializer serializer = new HecAsciiSerializer(buffWriter);
						serializer.serializeObject(mgr);
						// Flushing moves the buffered text into the StringWriter before the buffer
						// is read below.
						buffWriter.flush();
						SerializerEditDlg chooserDialog = new SerializerEditDlg(MapInfoDialog.this, "Serialized Object " + mgr.getName(), false);
						AsciiSerializerFormatter formatter = new AsciiSerializerFormatter();
						String serObject = strWriter.getBuffer().toString();
						String text = formatter.format(serObject);
						chooserDialog.setText(text);
						chooserDialog.setEditable(false);
						chooserDialog.setVisible(true);
					} catch (IOException ioe) {
						System.out.println("IOException: Error deserializing Manager " + ioe);
					}
                }
                
            }
        }
    }//end TableMouseListener
}
