/*
 * Builds a two-list chooser panel in which items move between an "Available" list and a "Selected"
 * list through Add/Remove buttons, Add All/Remove All, or a double-click, and the Selected list
 * can be reordered with Up/Down. setData fills both models, installs them on the lists with their
 * selection listeners, and takes already-selected items off the Available side. setSelectionType
 * should therefore be called before setData, because the list selection mode is read only at that
 * point. All six buttons report to actionPerformed, which dispatches to an action_ method that
 * changes the two shared list models, reselects the moved items and recomputes which buttons are
 * enabled. The selection listeners recompute button states through overridable canBe... hooks, and
 * _dialogType decides whether Add moves items or copies them.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.EnabledJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJList;
import rma.swing.RmaJPanel;
import rma.swing.RmaSwingUtilities;
import rma.swing.list.RmaListModel;
import rma.util.Compare;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * MoverPanel panel with 2 Lists of items in center, 				 
 The top has title a toolbar, either can have scroll panes. 
 *
 * @see rma.swing.RmaJPanel
 */

public class MoverPanel extends RmaJPanel implements ActionListener
{
    /**
     * Used only for fine-level traces of selection changes in the two lists.
     */
    private static final Logger logger = Logger.getLogger(MoverPanel.class.getName());	
	
    /**
     * At most one item may sit in the Selected list; Add All and Remove All are disabled and Add
     * is disabled while the Selected list is non-empty.
     */
    public static final int SELECTION_0_TO_1 = 1;
    /**
     * Any number of items may be selected; this is the default held by _selectionType.
     */
    public static final int SELECTION_0_TO_MANY = 100;
    /**
     * Adding an item removes it from the Available list.
     */
    public static final int MOVER_DIALOG = 0;
    /**
     * Adding an item leaves it in the Available list, so the same item can be added again.
     */
    public static final int COPY_DIALOG = 1;
    /**
     * Width in pixels forced onto both scroll panes and both list viewports, so the two lists lay
     * out at the same width whatever their contents.
     */
    private static final int PREF_WIDTH = 350;
    /**
     * When false, action_Remove puts back into the Available list only the items that list does
     * not already contain.
     */
    private boolean _availableListAllowsDuplicates = true;
    /**
     * Forwarded to the Available model by setCaseInsensitiveSort, and read by sort() when
     * action_Remove orders the removed items.
     */
    private boolean _caseInsensitiveSort = false;
    /**
     * Read by action_Add; changed only through setDialogType, which accepts MOVER_DIALOG or
     * COPY_DIALOG.
     */
    private int _dialogType = MOVER_DIALOG;
    private String _note=null;

    /**
     * Read by setData for the list selection mode and by action_Add and action_Remove for the
     * single-item rules; change it through setSelectionType.
     */
    int _selectionType = SELECTION_0_TO_MANY;
    /**
     * The compare override orders elements by their lower-cased toString, so "apple" comes before
     * "Banana"; a null element would throw NullPointerException here.
     */
    protected RmaListModel _availableListModel =
            new RmaListModel(true)
    {
        protected int compare(Object newObj, Object existingObj)
        {
            return newObj.toString().toLowerCase().
                    compareTo(existingObj.toString().toLowerCase());
        }
    };
    /**
     * Same case-ignoring comparison as the Available model, so both lists order items alike.
     */
    protected RmaListModel _selectedListModel =
            new RmaListModel(true)
    {
        protected int compare(Object newObj, Object existingObj)
        {
            return newObj.toString().toLowerCase().
                    compareTo(existingObj.toString().toLowerCase());
        }
    };

    /**
     * Set by MoverPanelJDialog_WindowClosing; it stays true unless the user chooses to save while
     * closing.
     */
    boolean _canceled = false;

    /**
     * A double-click on either list acts like pressing Add or Remove, working on that list's
     * current selection.
     */
    MouseListener mouseListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2)
            {
                if (e.getSource() == jList_Available)
                {
                    jList_Available.locationToIndex(e.getPoint());
                    action_Add();
                }
                else if (e.getSource() == jList_Selected)
                {
                    jList_Selected.locationToIndex(e.getPoint());
                    action_Remove();
                }
            }
        }
    };

    /**
     * Holds any panel passed to addTopPanel; BorderLayout places it in the center.
     */
    JPanel jPanel_Top = new JPanel(new BorderLayout());
    /**
     * Holds only the description area, through a GridBagLayout.
     */
    JPanel jPanel_TextArea = new JPanel();
    JTextField jTextField = new JTextField();
    /**
     * Read-only, word-wrapped description text set by setDesc.
     */
    JTextArea jTextArea1 = new JTextArea();
    /**
     * Read-only, word-wrapped note under the lists; it stays hidden until setNoteVisible(true).
     */
    JTextArea jNoteArea1 = new JTextArea();
    /**
     * Holds both lists and both button columns; setListsEnabled enables or disables it as a whole.
     */
    JPanel jPanel_Lists = new EnabledJPanel();
    /**
     * Keeps the computed preferred height but replaces the width with PREF_WIDTH.
     */
    JScrollPane jScrollPane_Available = new JScrollPane()
    {
        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();
            d.width = PREF_WIDTH;
            return d;
        }
    };
    /**
     * Title of the Available scroll pane; setAvailableListLabel changes its text.
     */
    TitledBorder availListBorder = new TitledBorder("Available");
    /**
     * The viewport width is fixed at PREF_WIDTH so the list does not ask for more room than its
     * scroll pane.
     */
    protected RmaJList jList_Available = new RmaJList()
    {
        public Dimension getPreferredScrollableViewportSize()
        {
            Dimension d =
                    super.getPreferredScrollableViewportSize();
            d.width = PREF_WIDTH;
            return d;
        }
    };

    /**
     * Column between the lists holding Add, Remove, Add All and Remove All.
     */
    JPanel jPanel_AddRemove = new RmaJPanel();
    JButton jButton_Add = new JButton("Add", RmaImage.getImageIcon("Images/forwardbutton.gif"));
    JButton jButton_Remove = new RmaJButton("Remove", RmaImage.getImageIcon("Images/backbutton.gif"));
    JButton jButton_AddAll = new JButton("Add All", RmaImage.getImageIcon("Images/forwardbutton.gif"));
    JButton jButton_RemoveAll = new JButton("Remove All", RmaImage.getImageIcon("Images/backbutton.gif"));
    /**
     * Column right of the Selected list holding Up and Down; setMoveUpDownVisible shows or hides
     * it.
     */
    JPanel jPanel_UpDown = new JPanel();
    JButton jButton_Up = new JButton("Up", RmaImage.getImageIcon("Images/spinUp.gif"));
    JButton jButton_Down = new JButton("Down", RmaImage.getImageIcon("Images/spinDown.gif"));

    /**
     * Same width override as the Available scroll pane, so both lists get equal width.
     */
    JScrollPane jScrollPane_Selected = new JScrollPane()
    {
        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();
            d.width = PREF_WIDTH;
            return d;
        }
    };
    /**
     * Title of the Selected scroll pane; setSelectedListLabel changes its text.
     */
    TitledBorder selectedListBorder = new TitledBorder("Selected");

    /**
     * Viewport width fixed at PREF_WIDTH, as for the Available list.
     */
    protected RmaJList jList_Selected = new RmaJList()
    {
        public Dimension getPreferredScrollableViewportSize()
        {
            Dimension d =
                    super.getPreferredScrollableViewportSize();
            d.width = PREF_WIDTH;
            return d;
        }
    };

    /**
     * Constructor
     */
    public MoverPanel()
    {
        // Only lays out and wires the components; the lists get their models and data later, in
        // setData.
        buildControls();
    }

    /**
     * Empties both models but keeps them installed on the lists, so a later setData call can
     * refill them.
     */
    public void clearForm()
    {
        _availableListModel.clear();
        _selectedListModel.clear();
    }

    /**
     * Set new cell renderer for the Selected List	
     * @param listCellRenderer 	
     */
    public void setSelectedCellRenderer(ListCellRenderer listCellRenderer)
    {
        // A null renderer is ignored and the current renderer stays in place.
        if (listCellRenderer != null)
        {
            jList_Selected.setCellRenderer(listCellRenderer);
        }
    }

    /**
     * Set new cell renderer for the Available List	
     * @param renderer 	
     */
    public void setAvailableCellRenderer(ListCellRenderer renderer)
    {
        // A null renderer is ignored and the current renderer stays in place.
        if (renderer != null)
        {
            jList_Available.setCellRenderer(renderer);
        }

    }

    /**
     * setSelectionType.
     *
     * @param type int SELECTION_0_TO_1 or SELECTION_0_TO_MANY
     */
    public void setSelectionType(int type)
    {
        // In single mode the bulk buttons are always disabled, and Add depends on whether the
        // Selected list already holds an item.
        if (type == SELECTION_0_TO_1)
        {
            _selectionType = type;
            jButton_AddAll.setEnabled(false);
            jButton_RemoveAll.setEnabled(false);

            // One item already selected means nothing more may be added, so Add is disabled.
            if (getSelectedObjectsVector().size() > 0)
            {
                jButton_Add.setEnabled(false);
            }
            else
            {
                jButton_Add.setEnabled(true);
            }
        }
        else if (type == SELECTION_0_TO_MANY)
        {
            _selectionType = type;
            jButton_AddAll.setEnabled(true);
            jButton_RemoveAll.setEnabled(true);
        }
        else
        {
            // Any other value is rejected before any state changes.
            throw new RuntimeException("Illegal Selection Type: " + type);
        }

    }

    /**
     * Text for the read-only area under the top panel.
     */
    public void setDesc(String txt)
    {
        jTextArea1.setText(txt);
    }
    
    /**
     * The note area starts hidden in buildControls, so it must be shown here before it appears.
     */
    public void setNoteVisible(boolean b){
    	jNoteArea1.setVisible(b);
    }
    
    /**
     * Only sets the text; the note stays hidden until setNoteVisible(true).
     */
    public void setNote(String txt){
    	jNoteArea1.setText(txt);
    }
    public void setDescVisible(boolean b)
    {
        jTextArea1.setVisible(b);
    }

    /**
     * setMoveUpDownVisible.
     *
     * @param b boolean
     */
    public void setMoveUpDownVisible(boolean b)
    {
        // Shows or hides the Up/Down button column.
        jPanel_UpDown.setVisible(b);

        // Manual ordering needs an unsorted model, so sorting of the Selected list is turned off;
        // hiding the column does not turn sorting back on.
        if (b)
        {
            _selectedListModel.setEnableSort(false);
        }
    }

    /**
     * setData.
     *
     * @param avail List
     * @param sele List
     */
    public void setData(List avail, List sele)
    {
        // Items are added to whatever the models already hold; call clearForm first to replace the
        // data.
        _availableListModel.addAll(avail);
        _selectedListModel.addAll(sele);

        jList_Available.setModel(_availableListModel);
        jList_Available.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                availableSelectionValueChanged(e);
            }
        });
        // The mode comes from _selectionType as it stands now; a later setSelectionType call does
        // not change it.
        int mode;
        if (_selectionType == SELECTION_0_TO_1)
        {
            mode = ListSelectionModel.SINGLE_SELECTION;
        }
        else
        {
            mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        }
        jList_Available.getSelectionModel().setSelectionMode(mode);
        jList_Selected.setModel(_selectedListModel);
        jList_Selected.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                selectedSelectionValueChanged(e);
            }
        });

        // Each item passed as selected is removed from the Available model, so an item given in
        // both lists shows only on the Selected side. For example, avail [A,B,C] and sele [B]
        // leave Available as [A,C].
        int size = sele.size();
        for (int ii = 0; ii < size; ii++)
        {
            _availableListModel.removeElement(sele.get(ii));
        }

        // In single mode Add starts enabled only when nothing is selected yet.
        if (_selectionType == SELECTION_0_TO_1)
        {
        	if(getSelectedObjectsVector().size() >0 ){
        		jButton_Add.setEnabled(false);
        	} else {
        		jButton_Add.setEnabled(true);
        	}
        }
        // Bulk buttons are enabled only when their source list has something to move.
        jButton_AddAll.setEnabled(jList_Available.getModel().getSize()>0);
        jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize()>0);
    }

    /**
     * availableSelectionValueChanged.
     *
     * @param e ListSelectionEvent
     */
    private void availableSelectionValueChanged(ListSelectionEvent e)
    {
    	// Logs the event's first and last index concatenated into one string.
    	logger.fine("availableSelValChange "+e.getFirstIndex()+e.getLastIndex());
        // Add is enabled only for a non-empty selection that canBeAdded accepts.
        List selectedValuesList = jList_Available.getSelectedValuesList();
        if ((selectedValuesList == null) || selectedValuesList.isEmpty())
        {
            jButton_Add.setEnabled(false);
        }
        else
        {
            boolean canBeAdded = canBeAdded(selectedValuesList);
            jButton_Add.setEnabled(canBeAdded);
        }

    }

    /**
     * selectedSelectionValueChanged.
     *
     * @param e ListSelectionEvent
     */
    private void selectedSelectionValueChanged(ListSelectionEvent e)
    {
    	logger.fine("selSelValChange "+e.getFirstIndex()+e.getLastIndex());
        e.getSource();
        jList_Selected.getSelectionModel();

        // Up, Down and Remove are each enabled by their own overridable hook, all from the same
        // current selection of the Selected list.
        List selectedSelectedValues = jList_Selected.getSelectedValuesList();

        boolean itemsCanBeMovedUp = canBeMovedUp(selectedSelectedValues);
        jButton_Up.setEnabled(itemsCanBeMovedUp);

        boolean itemsCanBeMovedDown = canBeMovedDown(selectedSelectedValues);
        jButton_Down.setEnabled(itemsCanBeMovedDown);

        boolean itemsCanBeRemoved = canBeRemoved(selectedSelectedValues);
        jButton_Remove.setEnabled(itemsCanBeRemoved);
    }

    public void setSelectedListLabel(String label)
    {
        // Changes the title text on the Selected list's border.
        selectedListBorder.setTitle(label);
    }

    public void setAvailableListLabel(String label)
    {
        // Changes the title text on the Available list's border.
        availListBorder.setTitle(label);
    }

    /**
     * isCanceled.
     *
     * @return boolean
     */
    public boolean isCanceled()
    {
        // True after the window-closing handler runs, unless the user chose to save there.
        return _canceled;
    }

    /**
     * getSelected
     *
     * @return Object[]
     */
    public Object[] getSelectedObjects()
    {
        // Contents of the Selected model in model order, as the model's toArray returns them.
        return _selectedListModel.toArray();
    }

    public Vector getSelectedObjectsVector()
    {
        // Returns whatever Vector the Selected model's getVector provides.
        return _selectedListModel.getVector();
    }

    public Object[] getAvailableObjects()
    {
        // Contents of the Available model in model order.
        return _availableListModel.toArray();
    }

    public Vector getAvailableObjectsVector()
    {
        return _availableListModel.getVector();
    }

    /**
     * actionPerformed.
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // Dispatches on which button fired; the sources are compared by reference, and other
        // sources are ignored.
        if (e.getSource() == jButton_Add)
        {
            action_Add();
        }
        else if (e.getSource() == jButton_Remove)
        {
            action_Remove();
        }
        else if (e.getSource() == jButton_AddAll)
        {
            action_AddAll();
        }
        else if (e.getSource() == jButton_RemoveAll)
        {
            action_RemoveAll();
        }
        else if (e.getSource() == jButton_Up)
        {
            action_MoveUp();
        }
        else if (e.getSource() == jButton_Down)
        {
            action_MoveDown();
        }

    }

    /**
     * saveForm.
     *
     * @return boolean
     */
    public boolean saveForm()
    {
    	// Runs the component validation over this panel; on failure the modified flag is left
    	// untouched and false is returned.
    	boolean valid = RmaSwingUtilities.validateComponents(this);
        if (!valid)
        {
            return false;
        }
        boolean save_ok = true;

        if (save_ok)
        {
            // On success the panel is marked unmodified and the method returns true.
            setModified(false);
        }
        return true;
    }
    
    public void addTopPanel(JPanel panel){
        // A null panel is ignored.
        if (panel == null) return;
        jPanel_Top.add(panel);
    }
    /**
     * Closing marks the panel canceled. If data changed, the user is asked whether to save; Yes
     * runs saveForm and clears the canceled flag, No leaves it set. The panel is hidden in every
     * case.
     */
    void MoverPanelJDialog_WindowClosing()
    {
        _canceled = true;
        if (isModified())
        {
            int retValue = RMAIO.postYesNoWarning(this, "Data Has Changed! Save before closing?");
            if (retValue == JOptionPane.YES_OPTION)
            {
                saveForm();
                _canceled = false;

            }
        }
        setVisible(false);
    }


    /**
     * buildControls.
     */
    private void buildControls()
    {
        // The grid has four rows in one column: 0 top panel, 1 description, 2 lists, 3 note.
        this.setLayout(new GridBagLayout());

        jTextArea1.setText("");
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setEditable(false);
        
        jNoteArea1.setText("");
        jNoteArea1.setLineWrap(true);
        jNoteArea1.setWrapStyleWord(true);
        jNoteArea1.setEditable(false);

        jTextField.setEditable(false);
        jPanel_TextArea.setLayout(new GridBagLayout());

        jPanel_Lists.setLayout(new GridBagLayout());
        jPanel_AddRemove.setLayout(new GridBagLayout());
        jPanel_UpDown.setLayout(new GridBagLayout());

        jScrollPane_Available.getViewport().add(jList_Available);
        jScrollPane_Available.setOpaque(true);
        jScrollPane_Selected.getViewport().add(jList_Selected);
        jScrollPane_Selected.setOpaque(true);

        jScrollPane_Available.setBorder(availListBorder);
        jScrollPane_Selected.setBorder(selectedListBorder);

        jPanel_Top.setBackground(Color.red);
        // Row 0 takes extra width but no extra height, with 10 px side insets.
        this.add(jPanel_Top,
                new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                RmaInsets.insets(0, 10, 0, 10), 0, 0));

        // The description row stretches horizontally only.
        this.add(jPanel_TextArea,
                new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),0,0));

        this.jPanel_TextArea.add(jTextArea1,
                new RmaGridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 
                	1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				  new Insets(10, 10, 10, 10),0,0));

        // Lists row is the only row with weighty 1.0, so it takes all extra vertical space when
        // the panel grows.
        this.add(jPanel_Lists,
                new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                new Insets(0, 0, 0, 0),0,0));

        // Columns inside the lists panel are 0 Available, 1 add/remove buttons, 2 Selected, 3
        // up/down buttons. Only the two lists have weightx 1.0, so they share extra width equally.
        jPanel_Lists.add(jScrollPane_Available,
                new RmaGridBagConstraints(0,0,1,1,1.0,1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				  new Insets(0, 10, 0, 0),0,0));

		// Button column has zero weight and stretches only vertically between the lists.
		jPanel_Lists.add(jPanel_AddRemove,
						  new RmaGridBagConstraints(1,0,1,2,0.0,0.0
						  ,GridBagConstraints.CENTER,
						  GridBagConstraints.VERTICAL,
						  new Insets(0, 0, 0, 0),0,0));

        // The Selected list mirrors the Available list, with its 10 px inset on the right edge.
        jPanel_Lists.add(jScrollPane_Selected,
                new RmaGridBagConstraints(2,0,1,1,1.0,1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				  new Insets(0, 0, 0, 10),0,0));
				  
		// Up/down column sits at the far right with zero weight.
		jPanel_Lists.add(jPanel_UpDown,
						  new RmaGridBagConstraints(3,0,1,2,0.0,0.0
		 				 ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						  new Insets(0, 0, 0, 0),0,0));

        // Forward buttons put their text left of the icon and align right, and backward buttons do
        // the opposite, so each arrow icon sits on the edge toward the list it moves items to.
        jButton_Add.setHorizontalTextPosition(SwingConstants.LEFT);
        jButton_Remove.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton_AddAll.setHorizontalTextPosition(SwingConstants.LEFT);
        jButton_RemoveAll.setHorizontalTextPosition(SwingConstants.RIGHT);

        jButton_Add.setHorizontalAlignment(SwingConstants.RIGHT);
        jButton_Remove.setHorizontalAlignment(SwingConstants.LEFT);
        jButton_AddAll.setHorizontalAlignment(SwingConstants.RIGHT);
        jButton_RemoveAll.setHorizontalAlignment(SwingConstants.LEFT);

        // Add (weighty 1, anchored SOUTH) and Remove All (weighty 1, anchored NORTH) take the
        // extra height on either side, which keeps the four buttons grouped in the vertical
        // middle.
        jPanel_AddRemove.add(jButton_Add,
                new RmaGridBagConstraints(0,0,1,1,1.0,1.0 
                ,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 10),0,0));

        jPanel_AddRemove.add(jButton_Remove,
                new RmaGridBagConstraints(0,1,1,1,0.0,0.0
                ,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 10),0,0));

        jPanel_AddRemove.add(jButton_AddAll,
                new RmaGridBagConstraints(0,2,1,1,0.0,0.0
                ,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 10), 0, 0));

        jPanel_AddRemove.add(jButton_RemoveAll,
                new RmaGridBagConstraints(0,3,1,1,1.0,1.0
                ,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 10),0,0));

        jButton_Up.setHorizontalAlignment(SwingConstants.LEFT);
        jButton_Down.setHorizontalAlignment(SwingConstants.LEFT);

        // Up is anchored SOUTH and Down NORTH, each with weighty 1.0, so the pair meets in the
        // vertical middle of the column.
        jPanel_UpDown.add(jButton_Up,
                new RmaGridBagConstraints(0,0,1,1,1.0,1.0
                ,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),0,0));

		jPanel_UpDown.add(jButton_Down,
                new RmaGridBagConstraints(0,1,1,1,0.0,1.0
                ,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,
				  new Insets(0, 5, 5, 5), 0, 0));
		
		// The note goes in row 3 below the lists, anchored top-left, with 15 px of space above it.
		this.add(jNoteArea1,
				new RmaGridBagConstraints(0,3,1,1,0.0,0.0
						,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
						 new Insets(15, 5, 5, 5), 0, 0));
		// Starts hidden; setNoteVisible shows it.
		jNoteArea1.setVisible(false);

        // All six buttons share this panel as their listener; actionPerformed tells them apart by
        // source.
        jButton_Add.addActionListener(this);
        jButton_Remove.addActionListener(this);
        jButton_AddAll.addActionListener(this);
        jButton_RemoveAll.addActionListener(this);
        jButton_Up.addActionListener(this);
        jButton_Down.addActionListener(this);
        jList_Available.addMouseListener(mouseListener);
        jList_Selected.addMouseListener(mouseListener);

        // Add and Remove stay disabled until the selection listeners see a selection.
        jButton_Add.setEnabled(false);
        jButton_Remove.setEnabled(false);
    }

    /**
     * action_Add.
     */
    protected void action_Add()
    {
    	// Shows a wait cursor for the move; the finally block restores the previous cursor on
    	// every exit, including the early return.
    	Cursor oldCursor = getCursor();
    	long debugTiming1= System.currentTimeMillis();
        try
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Selected values come back in ascending list index order.
            Object[] o = jList_Available.getSelectedValues();
            if (o != null && o.length > 0)
            {
                // Single mode disables Add and refuses to add anything when the Selected list
                // already holds an item.
                if (_selectionType == SELECTION_0_TO_1)
                {
                	jButton_Add.setEnabled(false);
                	if(getSelectedObjectsVector().size()>0)
                		return;
                }
                // Cleared first so that only the newly added items end up highlighted.
                jList_Selected.clearSelection();
                _selectedListModel.addElements(o);
                // Only a mover dialog takes the items out of Available; a copy dialog leaves them
                // there.
                if (_dialogType == MoverPanel.MOVER_DIALOG)
                {
                    _availableListModel.removeElements(o);
                }
                // Each new item is found by reference, walking o in order while scanning the
                // model. For example, unsorted with 5 items after adding 2, start is 3, so the
                // matches land at indices 3 and 4.
                int selectedIndexes[] = new int[o.length];
                // when sorted the new items may be anywhere, otherwise they were appended at the end
                int start = _selectedListModel.isEnableSort()? 0: _selectedListModel.size() - o.length;
                
		            int index=0;
		            for(int ii=start; ii<_selectedListModel.size() && index < o.length; ii++){
		            	if(o[index] == _selectedListModel.getElementAt(ii)){
		            		selectedIndexes[index] = ii;
		            		index++;
		            	}
		            }
                // Highlights the newly added items in the Selected list.
                jList_Selected.setSelectedIndices(selectedIndexes);

                if(_selectionType == SELECTION_0_TO_1 && getSelectedObjectsVector().size() > 0)
                {
                	jButton_Add.setSelected(false);
                }
                // After the move, Add, Add All and Remove All are re-enabled according to the
                // sizes of the two lists.
                jButton_Add.setEnabled(jList_Available.getModel().getSize()>0);
                jButton_AddAll.setEnabled(jList_Available.getModel().getSize()>0);
                jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize()>0);
            }
        }
        finally
        {
            // Timing goes to standard output only when the system property DEBUG is "true", for
            // example with -DDEBUG=true.
            if(Boolean.getBoolean("DEBUG")){
            	long t2 = System.currentTimeMillis();
            	System.out.println("Time to run ADD = "+Long.toString(t2-debugTiming1)+" ms.");
            }	
        	setCursor(oldCursor);
        }
    }

    /**
     * Selects every Available row and reuses action_Add, so single-mode and copy/move rules apply
     * just as for a manual Add.
     */
    private void action_AddAll()
    {
        int size = jList_Available.getModel().getSize();
        if (size > 0)
        {
            jList_Available.getSelectionModel().setSelectionInterval(0, size - 1);
            action_Add();
        }
    }

    /**
     * getCaseInsensitiveSort.
     *
     * @return boolean
     */
    public boolean getCaseInsensitiveSort()
    {
        // Flag set by setCaseInsensitiveSort and read by sort().
        return _caseInsensitiveSort;
    }

    /**
     * setCaseInsensitiveSort.
     *
     * @param caseInsensitiveSort boolean
     */
    public void setCaseInsensitiveSort(boolean caseInsensitiveSort)
    {
        // Only the Available model is told; the Selected model keeps its own setting.
        _caseInsensitiveSort = caseInsensitiveSort;
        if (_availableListModel != null)
            _availableListModel.setCaseInsensitiveSort(caseInsensitiveSort);
    }

    /**
     * sort.
     *
     * @param a Object[]
     */
    private void sort(Object a[])
    {
        // A null array is ignored; an empty array passes through both branches unchanged.
        if (a == null)
            return;

        // Natural ordering is used only when every element is Comparable; otherwise the library
        // quick sort handles the array.
        boolean allComparable = true;
        for (int i = 0; i < a.length; i++)
        {
            if (!((a[i] instanceof Comparable)))
            {
                allComparable = false;
                break;
            }
        }
        if (allComparable)
        {
            if (_caseInsensitiveSort)
            {
                // Compares upper-cased toString values, so "b" sorts after "A" because "B" is
                // greater than "A".
                Comparator comparator = new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        String so1 = o1.toString().toUpperCase();
                        String so2 = o2.toString().toUpperCase();
                        return so1.compareTo(so2);
                    }

                    public boolean equals(Object obj)
                    {
                        return toString().equalsIgnoreCase(obj.toString());
                    }

                };
                Arrays.sort(a, comparator);
            }
            else
            {
                // Natural ordering requires the elements to be mutually comparable, otherwise
                // Arrays.sort throws ClassCastException.
                Arrays.sort(a);
            }
        }
        else
        {
            if (_caseInsensitiveSort)
            {
                // Same upper-case comparison for the non-Comparable case; the ascending argument
                // is not consulted.
                Compare compare = new Compare()
                {
                    public int compare(Object a, Object b, boolean ascending)
                    {
                        String so1 = a.toString().toUpperCase();
                        String so2 = b.toString().toUpperCase();
                        return so1.compareTo(so2);
                    }
                };
                RMASort.quickSort(a, true, compare);
            }
            else
            {
                RMASort.quickSort(a, true);
            }
        }
    }

    /**
     * action_Remove.
     */
    protected void action_Remove()
    {
    	// Mirrors action_Add in the other direction, with the wait cursor restored in finally.
    	Cursor oldCursor = getCursor();
    	long debugTiming1= System.currentTimeMillis();
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Object[] o = jList_Selected.getSelectedValues();
            if (o != null && o.length > 0)
            {
                // Items leave the Selected model before they are put back into Available.
                _selectedListModel.removeElements(o);
                jList_Available.clearSelection();
                // With duplicates allowed every removed item is added back; otherwise only items
                // that Available's contains check does not find are added.
                if (_availableListAllowsDuplicates)
                {
                    _availableListModel.addElements(o);
                }
                else
                {
                    for (int i = 0; i < o.length; i++)
                    {
                        if (!_availableListModel.contains(o[i]))
                            _availableListModel.addElement(o[i]);
                    }
                }
                // The whole Available model is scanned from index 0, and o is sorted first so the
                // single pass meets the items in the order the model is expected to hold them. For
                // example, Available [A,C] plus removed [D,B] become [A,B,C,D], the sorted o is
                // [B,D], and the indices are 1 and 3.
                int selectedIndexes[] = new int[o.length];
                int start = 0;
                sort(o);

                int index=0;
                for(int ii=start; ii<_availableListModel.size() && index < o.length; ii++){
                	if(o[index] == _availableListModel.getElementAt(ii)){
                		selectedIndexes[index] = ii;
                		index++;
                	}
                }
                
      	      jList_Available.setSelectedIndices(selectedIndexes);
                // In single mode Add is re-enabled whenever Available has anything to offer.
                if (_selectionType == SELECTION_0_TO_1)
                {
                	if (getAvailableObjectsVector().size() > 0)
                	{
                		jButton_Add.setEnabled(true);
                	}
                	else
                	{
                		jButton_Add.setEnabled(false);
                	}
                }
                // Remove stays enabled only if something is still selected in the Selected list
                // after the removal.
                List selectedValuesList = jList_Selected.getSelectedValuesList();
                boolean shouldEnable = (selectedValuesList != null) && !selectedValuesList.isEmpty();
                jButton_Remove.setEnabled(shouldEnable);
                jButton_RemoveAll.setEnabled(jList_Selected.getModel().getSize()>0);
                jButton_AddAll.setEnabled(jList_Available.getModel().getSize()>0);
            }
        }
        finally
        {
            // Prints timing under the same DEBUG property as action_Add.
            if(Boolean.getBoolean("DEBUG")){
            	long t2 = System.currentTimeMillis();
            	System.out.println("Time to run ADD = "+Long.toString(t2-debugTiming1)+" ms.");
            }	
        	setCursor(oldCursor);
        }
    }

    /**
     * Selects every Selected row and reuses action_Remove, so the duplicate rule and reselection
     * apply as for a manual Remove.
     */
    private void action_RemoveAll()
    {
        int size = jList_Selected.getModel().getSize();
        if (size > 0)
        {
            jList_Selected.getSelectionModel().setSelectionInterval(0, size - 1);
            action_Remove();
        }
    }

    /**
     * Works in ascending index order. Each selected item swaps with the item above it unless it is
     * already at the top or the previous selected item now sits directly above it, which keeps a
     * selected block together. For example, selections at 2 and 3 move to 1 and 2, while
     * selections at 0 and 1 stay put.
     */
    private void action_MoveUp()
    {
        Object[] objs = jList_Selected.getSelectedValues();
        if (objs != null && objs.length > 0)
        {
            for (int ii = 0; ii < objs.length; ii++)
            {
                int idx = _selectedListModel.indexOf(objs[ii]);
                if( idx >= 1 && (ii<=0 || (idx-1 != _selectedListModel.indexOf(objs[ii-1])))){
                    Object tmp = _selectedListModel.elementAt(idx - 1);
                    _selectedListModel.setElementAt(tmp, idx);
                    _selectedListModel.setElementAt(objs[ii], idx - 1);
                }
            }

            // Reselects the same objects at their new positions, located through the model's
            // indexOf.
            int[] idxs = new int[objs.length];
            for (int ii = 0; ii < objs.length; ii++)
            {
                idxs[ii] = _selectedListModel.indexOf(objs[ii]);
            }
            jList_Selected.setSelectedIndices(idxs);

        }
    }

    /**
     * Mirrors action_MoveUp from the bottom upward, leaving an item in place when it is last or
     * the next selected item is directly below it. For example, in 5 items, selections at 1 and 2
     * move to 2 and 3, while selections at 3 and 4 stay.
     */
    private void action_MoveDown()
    {
        Object[] objs = jList_Selected.getSelectedValues();
        if (objs != null && objs.length > 0)
        {
            for (int ii = objs.length -1 ; ii >= 0 ; ii--)
            {
                int idx = _selectedListModel.indexOf(objs[ii]);
                if( idx < _selectedListModel.size() - 1 &&
                    (ii >= objs.length -1 || (idx + 1 != _selectedListModel.indexOf(objs[ii+1]))))
                {
                    Object tmp = _selectedListModel.elementAt(idx + 1);
                    _selectedListModel.setElementAt(tmp, idx);
                    _selectedListModel.setElementAt(objs[ii], idx + 1);
                }
            }

            // Reselects the moved items at their new positions.
            int[] idxs = new int[objs.length];
            for (int ii = 0; ii < objs.length; ii++)
            {
                idxs[ii] = _selectedListModel.indexOf(objs[ii]);
            }
            jList_Selected.setSelectedIndices(idxs);

        }
    }

    /**
     * setSortEnabled.
     *
     * @param sorted boolean
     */
    public void setSortEnabled(boolean sorted)
    {
        // Applies to both models; calling it with true after setMoveUpDownVisible(true) turns
        // sorting of the Selected list back on.
        _selectedListModel.setEnableSort(sorted);
        _availableListModel.setEnableSort(sorted);
    }

    /**
     * setDialogType.
     *
     * @param type int MOVER_DIALOG or COPY_DIALOG
     */
    public void setDialogType(int type)
    {
        // Any value other than the two constants is rejected and the current type is kept.
        if (type == MOVER_DIALOG ||
                type == COPY_DIALOG)
        {
            _dialogType = type;
        }
        else
            throw new IllegalArgumentException("Invalid dialog type " + type);
    }

    /**
     * getDialogType.
     *
     * @return int
     */
    public int getDialogType()
    {
        // MOVER_DIALOG unless setDialogType changed it.
        return _dialogType;
    }

    /**
     * canBeMovedUp.
     * override in subclasses to implement any validation
     *
     * @param selectedAvailableValues List
     * @return boolean
     */
    protected boolean canBeMovedUp(List selectedAvailableValues)
    {
        // Default hook allows Up for any non-empty selection; subclasses may narrow it.
        return (selectedAvailableValues != null) &&
                !selectedAvailableValues.isEmpty();
    }

    /**
     * canBeMovedDown.
     * override in subclasses to implement any validation
     *
     * @param selectedAvailableValues List
     * @return boolean
     */
    protected boolean canBeMovedDown(List selectedAvailableValues)
    {
        // Default hook allows Down for any non-empty selection.
        return (selectedAvailableValues != null) &&
                !selectedAvailableValues.isEmpty();
    }

    /**
     * canBeRemoved.
     * override in subclasses to implement any validation
     *
     * @param selectedSelectedValues List
     * @return boolean
     */
    protected boolean canBeRemoved(List selectedSelectedValues)
    {
        // Default hook allows Remove for any non-empty selection.
        return (selectedSelectedValues != null) &&
                !selectedSelectedValues.isEmpty();
    }

    /**
     * canBeAdded.
     *
     * @param selectedValuesList List
     * @return boolean
     */
    private boolean canBeAdded(List selectedValuesList)
    {
        return true;
    }

    /**
     * Window listener that handles closing of this panel.
     */
    class SymWindow extends WindowAdapter
    {
        SymWindow()
        {
        }

        /**
         * Forwards to the closing handler only when the event's source is this panel itself.
         */
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == MoverPanel.this)
                MoverPanelJDialog_WindowClosing();
        }
    }//end SymWindow

    public void setListsEnabled(boolean enabled)
    {
        // Enables or disables the panel that holds both lists and both button columns.
        jPanel_Lists.setEnabled(enabled);
    }

    /**
     * setAvailableListAllowsDuplicates.
     *
     * @param allowsDuplicates boolean
     */
    public void setAvailableListAllowsDuplicates(boolean allowsDuplicates)
    {
        // Read by action_Remove when items go back to the Available list.
        _availableListAllowsDuplicates = allowsDuplicates;
    }
}
