/*
 * Shows a workspace container's manager proxies in a sortable, read-only table, one row per proxy.
 * From there the user can save modified managers, view a manager's serialized text, or open a map
 * manager dialog. Choosing a name in the editable combo calls fillForm, which clears the table and
 * reloads it from the container's list for that name, with "Main" mapped to the empty name. Save
 * and double-click read the proxy object back from column 0. The "Modified" column 7 decides which
 * selected rows Save acts on and whether the Save button is enabled. Hiding the dialog also hides
 * the map dialog and clears the table.
 */
package hec.client;

import hec.io.AsciiSerializable;
import hec.io.AsciiSerializerFormatter;
import hec.io.HecAsciiSerializer;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.ManagerProxyListManager;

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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.SerializerEditDlg;
import rma.swing.table.RmaTableModelInterface;

public class ManagerInfoDialog extends RmaJDialog 
{
    /**
     * Names offered in the combo. The combo is editable, so other names can be typed. "Main" is
     * sent to the container as the empty name, both when loading and when saving.
     */
    String[] wkspNames = {"cavi", "dssmapgui", "fda", "fia", "gridUtil", "hfp", "Main", "mfp", "ras", "rss", "resprm", "supplemental"};

    private RmaJTable managerInfoTable;
    private JComboBox wkspNameCombo;
    /**
     * Container queried for proxy lists and asked to save managers. It is set only when the
     * constructor receives a non-null value; while it is null, fillForm leaves the table empty.
     */
    private ManagerProxyListContainer _wksp;
    private JButton _saveButton;
    private JButton _mapInfoButton;
    /**
     * Created on the first mapInfo call and reused after that; it is hidden whenever this dialog
     * is hidden.
     */
    private MapInfoDialog _mapInfoDialog;

    /**
     * buildControls runs before _wksp is assigned, so the fillForm triggered by its "Main"
     * selection finds no container and leaves the table empty. The table is filled only by the
     * reselection done here once _wksp is set.
     */
    public ManagerInfoDialog(Frame parent, ManagerProxyListContainer wksp)
    {
        super(parent);
        buildControls();

        if (wksp != null) {
            _wksp = wksp;
            // The title ends with an empty name when the container is neither a ClientWorkspace
            // nor a ManagerProxyListManager.
            String name = "";
            if (wksp instanceof ClientWorkspace) {
                name = ((ClientWorkspace)wksp).getTitleName();
            }
            else if (wksp instanceof ManagerProxyListManager) {
                name = ((ManagerProxyListManager)wksp).getName();
            }
            setTitle("Manager Information for " + name);
            wkspNameCombo.setSelectedItem(ClientApp.app().getAppType()); //will cause fillForm to be called
        }

        // The map button is shown only for these two container types; with a null container it
        // stays hidden.
        _mapInfoButton.setVisible(_wksp instanceof ClientWorkspace || _wksp instanceof ManagerProxyListManager);
    }

    protected void buildControls()
    {
        // Lays out three grid rows: the label and combo, the table spanning both columns, and a
        // button panel at the bottom right. Listeners are attached before "Main" is selected so
        // that the selection reaches fillForm, and pack runs last, after all components exist.
        getContentPane().setLayout( new GridBagLayout() );
        Insets ins = new Insets( 5, 5, 0, 5 );
        GridBagConstraints gbc;

        JLabel label = new JLabel( "Workspace:" );
        gbc = new GridBagConstraints();
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        getContentPane().add( label, gbc );

        wkspNameCombo = new JComboBox(wkspNames);
        wkspNameCombo.setEditable( true );
        gbc = new GridBagConstraints();
        gbc.gridx      = 1;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.weightx    = 1.;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        getContentPane().add( wkspNameCombo, gbc );

        // Ten columns indexed 0 to 9. Column 0 holds the ManagerProxy object itself, 7 holds the
        // modified flag as "true"/"false" text, and 9 holds the GC'd flag.
        managerInfoTable = 
            new RmaJTable( this, 
                           new String[] { 
                               "Name", "Description", "Path", "Type", "Index",
                               "Modified Time", "Ref Count", "Modified", "HashCode", "GC'd" } )
            {
                // Height is fixed at 200, and width follows the main frame minus 70, so pack sizes
                // the dialog from the application frame.
                public Dimension getPreferredScrollableViewportSize()
                {
                    Dimension d = super.getPreferredScrollableViewportSize();
                    d.height = 200;
                    d.width = ClientApp.frame().getWidth() - 70;
                    return d;
                }
            };
        // create RmaJTableSorter that will manage our sort
        RmaJTableSorter sorter = new RmaJTableSorter( (RmaTableModelInterface)managerInfoTable.getModel() );
        // change the model for our table to be the sorting model (wrapping the original model)
        managerInfoTable.setModel( sorter );

        // add the header listener so we can sort by user clicking on the header
        sorter.addMouseListenerToHeaderInTable(managerInfoTable);

        managerInfoTable.setEditable( false );

        // Alignment 4 is SwingConstants.RIGHT, applied to the numeric columns Index (4), Ref Count
        // (6) and HashCode (8).
        managerInfoTable.setHorizontalAlignment(4, 4);
        managerInfoTable.setHorizontalAlignment(4, 6);
        managerInfoTable.setHorizontalAlignment(4, 8);

        // With auto-resize off, the fixed widths below (1100 pixels in total, in column order) are
        // kept and the scroll pane scrolls sideways.
        managerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        managerInfoTable.setColumnWidths(new int[] {
            150, 150, 200, 200, 50, 150, 50, 50, 50, 50});
        managerInfoTable.setCellSelectionEnabled(false);
        managerInfoTable.setColumnSelectionAllowed(false);
        managerInfoTable.setRowSelectionAllowed(true);

        // Columns 7 and 9 hold boolean text that is drawn as check boxes.
        managerInfoTable.setCheckBoxCellEditor(7);
        managerInfoTable.setCheckBoxCellEditor(9);

        gbc = new GridBagConstraints();
        gbc.gridx      = 0;
        gbc.gridy      = 1;
        gbc.gridwidth  = 2;
        gbc.weightx    = 1.;
        gbc.weighty    = 2.;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.BOTH;
        gbc.insets     = ins;
        getContentPane().add( managerInfoTable.getScrollPane(), gbc );

        JPanel panel = new JPanel( new GridBagLayout() );
        gbc = new GridBagConstraints();
        gbc.gridx      = 1;
        gbc.gridy      = 2;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.SOUTHEAST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        getContentPane().add( panel, gbc );

        new JButton( "View Configuration File" );
        gbc = new GridBagConstraints();
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.SOUTHEAST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;

        _mapInfoButton = new JButton("Map Manager Info");
        _mapInfoButton.setVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx      = 1;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.SOUTHEAST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        panel.add( _mapInfoButton, gbc );

        // Save starts disabled and is enabled only by the single-click handler, when some selected
        // row is marked modified.
        _saveButton = new JButton("Save");
        _saveButton.setEnabled( false );
        gbc = new GridBagConstraints();
        gbc.gridx      = 2;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.SOUTHEAST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        panel.add( _saveButton, gbc );

        JButton closeButton = new JButton( "Close" );
        gbc = new GridBagConstraints();
        gbc.gridx      = 3;
        gbc.gridy      = 0;
        gbc.gridwidth  = 1;
        gbc.anchor     = GridBagConstraints.SOUTHEAST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = ins;
        panel.add( closeButton, gbc );

        // Add listeners
        wkspNameCombo.addActionListener( new ActionListener() 
        {
            // Any combo action, including a typed name, reloads the whole table.
            public void actionPerformed( ActionEvent e ) 
            {
                fillForm( (String)wkspNameCombo.getSelectedItem() );
            }
        } );

        closeButton.addActionListener( new ActionListener() 
        {
            public void actionPerformed( ActionEvent e ) 
            {
                // Calls the overridden setVisible, so the map dialog is hidden and the table
                // cleared before dispose.
                setVisible( false );
                dispose();
            }
        } );

        _saveButton.addActionListener( new ActionListener() 
        {
            public void actionPerformed( ActionEvent e ) 
            {
                // get the index into our table
                int[] selectedRows = managerInfoTable.getSelectedRows();
                if (selectedRows == null || selectedRows.length == 0) {
                    return;
                }

                // For each selected row marked modified, the row's manager is saved. On success
                // the flag is reset to "false", so a second Save skips that row. Failed saves keep
                // the flag, and the button state is not recomputed until the next single click.
                for (int i=0; i<selectedRows.length; i++) {
                    String modified = managerInfoTable.getValueAt(selectedRows[i], 7).toString();
                    if( "true".equalsIgnoreCase(modified) )
                    {
                        if (saveManager((ManagerProxy)managerInfoTable.getValueAt(selectedRows[i], 0))) {
                            managerInfoTable.setValueAt("false", selectedRows[i], 7);
                        }
                    }
                }
            }
        } );

        _mapInfoButton.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae)
           {
               mapInfo();
           }
        });

        managerInfoTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent me)
            {
                // Single click: Save is enabled if any selected row is marked "true". For example,
                // a selection with flags false and true enables it; no selection or all false
                // disables it.
                if (me.getClickCount() == 1) {
                    int[] selectedRows = managerInfoTable.getSelectedRows();
                    if (selectedRows == null || selectedRows.length == 0) {
                        _saveButton.setEnabled(false);
                        return;
                    }
                    for (int i=0; i<selectedRows.length; i++) {
                        String modified = managerInfoTable.getValueAt(selectedRows[i], 7).toString();
                        if( "true".equalsIgnoreCase(modified) ) {
                            _saveButton.setEnabled(true);
                            return;
                        }
                    }
                    _saveButton.setEnabled(false);
                }
                else if (me.getClickCount() == 2) {
                    // A double click acts on the row under the pointer, not on the selection.
                    int row = managerInfoTable.rowAtPoint(me.getPoint());
                    if ((row == -1)) {
                        return;
                    }
                    ManagerProxy proxy = (ManagerProxy)managerInfoTable.getValueAt(row, 0);
                    Manager mgr = proxy.getManager();
                    if (mgr == null)
                    {
                        JOptionPane.showMessageDialog(ManagerInfoDialog.this, "This ManagerProxy's manager hasn't been instantiated.");
                        return;
                    }
                    // Managers that cannot be written as ASCII are ignored without a message.
                    if (!(mgr instanceof AsciiSerializable)) {
                        return;
                    }
                    StringWriter strWriter;
                    HecAsciiSerializer serializer;
                    BufferedWriter buffWriter;
                    // The manager is serialized into memory. The flush before the buffer is read
                    // pushes the buffered text into the StringWriter; without it the view could be
                    // short or empty.
                    try {
                        strWriter = new StringWriter();
                        buffWriter = new BufferedWriter(strWriter);
                        serializer = new HecAsciiSerializer(buffWriter);
                        serializer.serializeObject(mgr);
                        buffWriter.flush();
                        // Opens a non-modal, read-only view of the formatted serialized text.
                        SerializerEditDlg chooserDialog = new SerializerEditDlg(ManagerInfoDialog.this, "Serialized Object "+mgr.getName(), false);
                        AsciiSerializerFormatter formatter = new hec.io.AsciiSerializerFormatter();
                        String serObject = strWriter.getBuffer().toString();
                        String text;
                        text = formatter.format(serObject);
                        chooserDialog.setText(text);
                        chooserDialog.setEditable(false);
                        chooserDialog.setVisible(true);
                    }
                    catch (IOException ioe)
                    {
                        // A failure is only printed to standard output; the user sees no dialog.
                        System.out.println("IOException: Error deserializing Manager " + ioe);
                    }
                }
            }
        });

        // The combo listener already exists, so this triggers fillForm; during construction _wksp
        // is still null at this point.
        wkspNameCombo.setSelectedItem("Main");
        pack();
        setLocation();
    }
    /**
     * Clears the table first, so returning early because of a null name, container or list leaves
     * it empty. The finally block restores the cursor on every path, including those early
     * returns.
     */
    public void fillForm( final String wkspName ) 
    {
        	try 
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if( managerInfoTable.getRowCount() > 0 ) 
                {
                    managerInfoTable.deleteCells();
                }

                if( wkspName == null )
                {
                    return;
                }

                if( _wksp == null )
                {
                    // Something is wrong.  Shouldn't happen.
                    return;
                }

                ManagerProxyList list;
                if( wkspName.equals( "Main" ) ) 
                {
                    list = _wksp.getManagerProxyList( "" );
                } 
                else 
                {
                    list = _wksp.getManagerProxyList( wkspName );
                }

                if( list == null )
                {
                    return;
                }

                ManagerProxy proxy;
                Vector row;
                // One Date is reused by resetting its time for each proxy; this is possible
                // because only its text is stored. substring(4) drops the three-letter weekday and
                // the following space from Date.toString.
                java.util.Date dt = new java.util.Date();
                for( int i = 0; i < list.size(); i++ ) 
                {
                    proxy = (ManagerProxy)list.get(i);
                    // Null entries in the list produce no row.
                    if( proxy == null ) continue;
                    // 6 is only the initial capacity; each row receives ten values in column
                    // order.
                    row = new Vector(6);
                    row.add(proxy); // the proxy itself, read back by the save and double-click actions
                    row.add(proxy.getDescription());
                    row.add(proxy.getId().getPath());
                    row.add(proxy.getClassName());
                    row.add(new Integer(proxy.getIndex()));
                    dt.setTime( proxy.getLastModifiedTime() );
                    row.add(dt.toString().substring(4));              
                    row.add( new Integer(proxy.getObserverCount()) );
                    // A proxy with no loaded manager shows modified "false" and hash "-1", so the
                    // Save action never picks its row.
                    if (proxy.getManager() != null)
                    {
                        row.add( String.valueOf(proxy.getManager().isModified()) );
                        row.add( String.valueOf(proxy.getManager().hashCode()) );
                    }
                    else
                    {
                        row.add( "false" );
                        row.add( "-1" );
                    }
                    row.add( String.valueOf(proxy.hasBeenGCd()) );


                    managerInfoTable.appendRow( row );
                }

                if( !isVisible() ) 
                {
                    wkspNameCombo.setSelectedItem( ClientApp.app().getAppType() );
                }
            }
        	finally
            {
        	    this.setCursor(Cursor.getDefaultCursor());
            }
}

    /**
     * Returns false without calling the container when the manager is not loaded. The target name
     * is read from the combo at save time, not when the rows were loaded, and "Main" becomes the
     * empty name. The result is whatever the container reports.
     */
    private boolean saveManager(final ManagerProxy managerProxy)
    {
        Manager mgr = managerProxy.getManager();
        if (mgr == null) return false;
        String model = (String)wkspNameCombo.getSelectedItem();
        if ("Main".equals(model)) model = "";
        return _wksp.saveManager(model, mgr);
    }

    /**
     * Builds the dialog once from this dialog's parent frame and the application's map panel, then
     * reuses it.
     */
    private void mapInfo()
    {
        if (_mapInfoDialog == null)
        {
            Frame parent = (Frame)getParent();
            _mapInfoDialog = new MapInfoDialog(parent, ClientApp.app().frame().getMapPanel());
        }
        _mapInfoDialog.setVisible(true);
    }

    /**
     * Hiding also hides the map dialog and clears the table, so a dialog shown again stays empty
     * until fillForm runs.
     */
    public void setVisible(boolean b)
    {
        if (!b)
        {
            if (_mapInfoDialog != null)
                _mapInfoDialog.setVisible(false);
            managerInfoTable.deleteCells();
        }
        super.setVisible(b);
    }

}
