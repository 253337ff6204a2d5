package hec.client;

import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.model.AltItem;
import hec.model.ManagerProxy;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.supplemental.client.SupplementalAltArgsJDialog;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import rma.swing.RmaJMenuLabel;
import rma.swing.event.ReflectMultiListener;
import rma.swing.tree.CheckBoxNode;
import rma.swing.tree.PopupTreeNode;
import rma.util.RMAIO;

/**
 * Tree node for one SimulationRun. Its children are the run's non-accepted trials, kept sorted by
 * trial key and numbered from 1. It builds its own popup menu and acts as the listener for the
 * per-model edit items in that menu.
 */
public class SimulationRunTreeNode extends AbstractSimRunTreeNode implements CheckBoxNode, PopupTreeNode, ActionListener {

	// the following strings are used in dynamically generated menus created
	// in createPopupMenu(). These must start the string of the menuItem names
	// added to the menu.
	protected static final String RUN_MODEL="runModel";
    protected static final String EDIT_MODEL="editModel";
    protected static final String VIEW_MODEL="viewModel";

    protected static final String ACTIVE_TRIAL="activeTrial"; //use to name the 'Active Trial', so we can do lookup's
	protected static final String INACTIVE_TRIAL="inActiveTrial"; //use to name the 'In-Active Trial', so we can do lookup's


    // m_rml is used to reflect menu item calls
    protected JTree m_tree;
    protected SimulationRun m_simulationRun;
    protected ReflectMultiListener m_rml = new ReflectMultiListener();

	private SimulationRun m_activeRun = null;
    private SimTrialRunTreeNode m_currentTrial;
    private SimTrialRunTreeNode m_activeTrial = null;
	private int _nextPos = 0;



	/**
	 * The trials must be added before orderNodeNumbers runs, or the trial nodes would keep the
	 * positions handed out during insertion instead of a clean 1..n sequence.
	 */
	public SimulationRunTreeNode(SimulationRun simRun, JTree tree) {
		super(tree);
		m_tree = tree;
		m_simulationRun = simRun;
		addTrials();
        setUserObject(simRun);
		orderNodeNumbers();

		// need to catch expaned/collapsed events on ourselves
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent event) {

				if (event.getPath().getLastPathComponent()==SimulationRunTreeNode.this) {
					setRunExpanded(false);
				}
			}
			public void treeExpanded(TreeExpansionEvent event) {

				if (event.getPath().getLastPathComponent()==SimulationRunTreeNode.this) {
					setRunExpanded(true);
				}
			}
		});
	}

	/**
	 * Outside a SimulationMode no trial nodes are created, and the node stays a leaf. Null entries
	 * and accepted trials are skipped, so the child count can be lower than getTrials().size().
	 */
	protected void addTrials() {
		// add a node for every trial that has not been accepted
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (!(mode instanceof SimulationMode)) {
			// make sure we are in a simulation mode
			return;
		}
		SimulationMode simMode = (SimulationMode) mode;

		Vector v = m_simulationRun.getTrials();
		for (int i = 0; i < v.size(); i++) {
			SimulationTrialRun trial = (SimulationTrialRun) v.get(i);
			if ((trial != null) && !trial.isAccepted()) {
				add(simMode.newSimulationRunTreeNode(trial,_tree));
			}
		}
	}

	public String getModelAltClassName() {
		return "hec.model.ModelAlt";
	}

	/**
	 * The menu is rebuilt on every request, so the items always reflect the run's current active
	 * state and its position among its siblings.
	 */
	private JPopupMenu createPopupMenu() {

		JPopupMenu popupMenu = new JPopupMenu();

		RmaJMenuLabel label = new RmaJMenuLabel(m_simulationRun.getName());
		if (_models == null) {
			getModels();  // creates list of models from SimulationRun, if present
		}

		JMenuItem mitem;
		ClientMode mode = ClientApp.frame().getCurrentMode();
		popupMenu.add(label);
		popupMenu.addSeparator();

		// We should check here for the count of models. if it's just one
		// then we should not create a submenu but place the item directly
		if (_models != null && _models.size() != 1) {
			JMenu menu = new JMenu("Compute");
			menu.setName(RUN_MODEL);
			menu.addMouseListener( new MyMouseAdapter(menu));
			buildModelMenus(getSimulationRun(), RUN_MODEL, menu, false);
			popupMenu.add(menu);
		} else {
			JMenuItem mitem2 = new JMenuItem("Compute");
			mitem2.addActionListener( m_rml.add( this, mitem2, "onComputeMenuItem"));
			popupMenu.add( mitem2);
		}


		if (m_simulationRun.isActiveRun()) {
			Vector altList = m_simulationRun.getAltList();
			// With more than one alternative the Edit or View items go in a submenu. With exactly
			// one, that alternative gets a direct "Edit Run" item.
			if (altList.size() > 1) {
				JMenu menu = new JMenu( mode.checkModePermission( 3) ? "Edit" : "View");
                buildModelMenus(getSimulationRun(), mode.checkModePermission( 3) ? EDIT_MODEL : VIEW_MODEL, menu);
				popupMenu.add(menu);
			} else if (altList.size() > 0){
                String txt = mode.checkModePermission( 3) ? EDIT_MODEL: VIEW_MODEL;
				AltItem ai = (AltItem) altList.get(0);
				AltItemJMenuItem aitem = new AltItemJMenuItem("Edit Run", ai);
				aitem.setName(txt);
				String programName = ai.getProgram();
				String upperCaseProgramName = programName.toUpperCase();

				// The action command becomes the model key that actionPerformed matches. For
				// standard models, "RSS" maps to "ResSim" and names starting with "hfp" map to
				// "HMS". Any other standard model keeps the upper-cased name, and non-standard
				// programs keep the name exactly as given.
				if (ProgramOrderItem.isStandardModel(programName)) {
					if ("RSS".equalsIgnoreCase(upperCaseProgramName)){
                    upperCaseProgramName = "ResSim";
                    } else if( programName.toLowerCase().startsWith( "hfp")){
                        upperCaseProgramName = "HMS";
                    }
				} else {
					upperCaseProgramName = ai.getProgram();
				}

				aitem.setActionCommand(upperCaseProgramName);
				aitem.setToolTipText( getToolTipText( getSimulationRun(), aitem));
				aitem.addActionListener(this);
				popupMenu.add(aitem);
			}
		}
		popupMenu.addSeparator();

		if (m_simulationRun.isActiveRun()) {
			JMenuItem mitem2 = new JMenuItem("Set As InActive");
			mitem2.addActionListener(m_rml.add(this, mitem2, "onSetUnActiveMenuItem"));
			popupMenu.add(mitem2);
		} else {
			mitem = new JMenuItem("Set As Active");
			mitem.addActionListener(m_rml.add(this, mitem, "onSetActiveMenuItem"));
			popupMenu.add(mitem);
		}

		mitem = new JMenuItem("New Trial...");
		mitem.addActionListener(m_rml.add(this, mitem, "onNewTrialMenuItem"));
		popupMenu.add(mitem);
		mitem = new JMenuItem("Replace From Base Directory...");
		mitem.addActionListener(m_rml.add(this, mitem, "onReplaceFromBaseMenuItem"));
		popupMenu.add(mitem);
		mitem = new JMenuItem("Save to Base Directory...");
		mitem.addActionListener(m_rml.add(this, mitem, "onSaveToBaseMenuItem"));
		popupMenu.add(mitem);

		// A single separator comes before the Move Up and Move Down items, whether one or both of
		// them are shown. The first child gets no Move Up, and the last child gets no Move Down.
		boolean addedSep = false;
		if (getPreviousSibling() != null) {
			popupMenu.addSeparator();
			addedSep = true;
			mitem = new JMenuItem("Move Up");
			mitem.addActionListener(m_rml.add(this, mitem, "moveUp"));
			popupMenu.add(mitem);
		}
		if (getNextSibling() != null) {
			if (!addedSep) {
				popupMenu.addSeparator();
			}
			mitem = new JMenuItem("Move Down");
			mitem.addActionListener(m_rml.add(this, mitem, "moveDown"));
			popupMenu.add(mitem);
		}
		return popupMenu;
	}

	public boolean isSelected() {
		return m_simulationRun.isSelected();
	}

	/**
	 * The run is marked modified only when the state actually changes, so setting the same value
	 * twice never dirties the run.
	 */
	public void setSelected(boolean b) {

		boolean prevSelectedState=m_simulationRun.isSelected();
		m_simulationRun.setSelected(b);

		if (prevSelectedState!=b) {
			setRunModifiedIfOptionSet();
		}
	}

	public void setRunExpanded(boolean expanded) {

		boolean prevExpandedState=m_simulationRun.isExpanded();
		m_simulationRun.setExpanded(expanded);
		if (prevExpandedState!=expanded) {
			setRunModifiedIfOptionSet();
		}
	}

	/**
	 * The run is dirtied by tree-state changes only when the simulation mode is set to save tree
	 * state. In any other mode, or with that option off, selection and expansion changes leave it
	 * unmodified.
	 */
	protected void setRunModifiedIfOptionSet() {
		// check the client mode to see if we need to
		// set the run modified if something about the run changes
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof AbstractSimulationMode) {
			AbstractSimulationMode simMode = (AbstractSimulationMode) mode;
			if (simMode.getSaveSimTreeState())
			   m_simulationRun.setModified(true);
		}
	}

	public int getSelectionMode() {
		throw new UnsupportedOperationException("Method getSelectionMode() not yet implemented.");
	}

	public String toString() {
		return m_simulationRun.toString();
	}

	public SimulationRun getSimulationRun() {
		return m_simulationRun;
	}

	public SimulationPeriod getSimulation() {
		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			return root.getSimulation();
		}
		return null;
	}

	//returns the SimulationRun which is the active trial
	public SimulationRun getActiveTrial() {
		if (hasActiveTrial()) {
			return m_activeTrial.getTrialSimulationRun();
		}
		return null;
	}

	//returns the tree node of the active trial
	public SimTrialRunTreeNode getActiveTrialNode() {
		return m_activeTrial;
	}

	//sets the SimulationRun which is the active trial
	//If a Trial itself is the active Run, then set the
	//parent Run to be inactive
	//also clear the active trial of the other runs
    public void setActiveTrial(SimTrialRunTreeNode node ) {
		System.out.println("setActiveTrial:node="+node);

		if (m_activeTrial!=null && m_activeTrial!=node) {
			m_activeTrial.setActiveTrial(false);
		}
		if (m_tree!=null)
			((DefaultTreeModel)m_tree.getModel()).nodeChanged( this);

		if (isActiveRun())
			setActiveRun( false);

		m_activeTrial = node; //assigning at 'this' level

		if (node!=null && m_tree!=null) {
            // Add it to the simulation as well
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)getParent();
			Enumeration e = parent.children();

			while(e.hasMoreElements()) {

				// Every child of the parent is assumed to be a SimulationRunTreeNode, and the cast
				// fails otherwise. The recursive call passes null, so it stops at each sibling and
				// does not recurse further.
				SimulationRunTreeNode kidNode = (SimulationRunTreeNode) e.nextElement();
				if (kidNode == this)
					continue; // we are this one

				kidNode.setActiveTrial(null);
			}
			if (parent instanceof SimulationTreeNode) {
				((SimulationTreeNode)parent).setActiveRun( m_activeTrial.getTrialSimulationRun());
			}
		}
	}

    public void setCurrentTrial( SimTrialRunTreeNode node ) {

        if (m_currentTrial!=null && m_currentTrial!=node) {
			m_currentTrial.setCurrentTrial(false);
		}
		m_currentTrial = node; //assigning at 'this' level

		if (m_tree!=null)
			((DefaultTreeModel)m_tree.getModel()).nodeChanged( this);
	}

	public JPopupMenu getPopupMenu() {

		return createPopupMenu();
	}

	public void onComputeMenuItem() {

		// The Ctrl state comes from the reflected event that invoked this method. Ctrl can only
		// force a recompute; it never turns off a recompute that the mode already forces.
		boolean recomputeAll = (m_rml.getModifiers() & ActionEvent.CTRL_MASK) != 0;
		ClientMode mode = ClientApp.frame().getCurrentMode();

		if (!(mode instanceof SimulationMode)) {
			// make sure we are in a simulation mode
			return;
		}
		boolean recompute = ((SimulationMode) mode).getForceRecompute();
		// if Ctrl is down, then override with a forced Recompute
		if (recomputeAll) {
			recompute = true;
		}
		((SimulationMode) mode).computeRun(m_simulationRun, -1, recompute);
	}

	public void onNewTrialMenuItem() {
		CreateTrialRunDialog dialog = new CreateTrialRunDialog(ClientApp.frame(), true);



		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (!(mode instanceof AbstractSimulationMode)) {
			System.out.println("onNewTrialMenuItem: Not in a Simulation Module.");
			return;
		}
		AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

		SimulationPeriod f = null;
		if (_tree!= null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			f = root.getSimulation();
			dialog.setSimulation(f);
		}
		if( f == null){
			if( Boolean.getBoolean( "DEBUG"))
				System.out.println( "ERROR <SimulationRunTreeNode.onNewTrialMenuItem()> : Retrieved a NULL Simulation Period from the ROOT");
			return;
		}



		dialog.setSimulationRun(getSimulationRun());
		dialog.fillForm();

		// The name is requested before the dialog is shown. A null name means the trial limit is
		// reached, so the dialog is never displayed.
		String n = dialog.getNewTrialName( false);
		if( n == null){
			JOptionPane.showMessageDialog(ClientApp.frame(), "The maximum number of trials for "+ getSimulationRun().getUserName() + " has been reached.\n"
				 + "You will need to delete a trial in order to create another one for this Run.");
			return;
		}

		dialog.setVisible(true);

		if (dialog.isCanceled()) {
			return;
		}
		SimulationTrialRun newTrial = (SimulationTrialRun) dialog.getNewTrialRun();
		if (newTrial == null) {
			return;
		}


		// The tree structure is refreshed from the parent so that renumbered positions and the new
		// child are redrawn before the new trial is activated and selected.
		SimulationRunTreeNode trialNode = simMode.newSimulationRunTreeNode(newTrial,_tree);
		add(trialNode);

		orderNodeNumbers();
		((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(getParent());

		// set the new trial as active
		((SimTrialRunTreeNode) trialNode).setActiveTrial(true);
		trialNode.setSelected(true);
		expand();

		return;
	}

    /**
     * Inserts before the first child whose trial key sorts higher, using String.compareTo. For
     * example, key "B" goes between "A" and "C". Equal keys go after the existing ones. The
     * position set here is provisional until orderNodeNumbers runs. A null node fails at the
     * getTrialSimulationRun call.
     */
    public void add( SimTrialRunTreeNode node) {
		if( node != null)
			node.setPosition( getNextPosition());


		// insert the node in the correct order, sorting by Trial Key
		Enumeration children = this.children();
		String newNodeString = node.getTrialSimulationRun().getTrialKey();
		boolean inserted = false;
		int index = 0;
		while(children.hasMoreElements()) {
			SimTrialRunTreeNode kidNode = (SimTrialRunTreeNode) children.nextElement();
			if (newNodeString.compareTo(kidNode.getTrialSimulationRun().getTrialKey()) < 0) {
				// newNode is less than the current kidNode, so insert here
				insert( node, index);
				inserted = true;
				break;
			}
			index++;
		}
		if (!inserted) {
			// it got to the end without inserting, so insert here
            super.add(node);
		}
	}

	/** The position the next trial node added gets. */
	protected int getNextPosition() {
		return _nextPos++;
	}

	/**
	 * Numbers the children 1..n in tree order and sets _nextPos to n+1. For example, three trials
	 * get 1, 2 and 3, and _nextPos becomes 4. With no children, _nextPos is 1.
	 */
	public void orderNodeNumbers() {
		Enumeration kids = children();
		int pos = 1;
		while( kids.hasMoreElements()){
			SimTrialRunTreeNode child = (SimTrialRunTreeNode) kids.nextElement();
			child.setPosition( pos++);
		}
		_nextPos = pos;
	}

	public void onSetActiveMenuItem() {
        setActiveRun(true);
    }

	public void onSetUnActiveMenuItem() {
        setActiveRun( false);
    }


	/**
	 * Caches the first child that reports itself active, so later calls return without scanning.
	 * The cache is not cleared here when that trial later becomes inactive.
	 */
	public boolean hasActiveTrial() {

		if (m_activeTrial!=null)
			return true;

		// otherwise look through the trial nodes
		Enumeration e = children();
		while (e.hasMoreElements()) {
			SimTrialRunTreeNode kid = (SimTrialRunTreeNode) e.nextElement();
			if (kid.isActiveTrial()) {
				m_activeTrial = kid;
				return true;
			}
		}
		return false;
	}

	public boolean isActiveRun() {
		return m_simulationRun.isActiveRun();
	}

	/**
	 * Activating needs model lock level 4. If the call returns false, the method stops before any
	 * state changes. If it throws LockFailedException, a warning is shown and the method also
	 * stops. Deactivating an active run releases to level 5 and unloads it, and lock
	 * errors there are only logged.
	 */
	public void setActiveRun( boolean active)
	{
		try {

			ClientApp.frame().setWaitCursor();

			if( active)
			{
				try
				{
					if( !m_simulationRun.setModelsLocked( 4))
					{
						JOptionPane.showMessageDialog( ClientApp.frame(),
							"Failed to get write lock for " + toString(), "Set Active Failed", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				catch( LockFailedException lfe)
				{
					JOptionPane.showMessageDialog( ClientApp.frame(),
						"Failed to get write lock for " + toString() + "\n" + lfe.getMessage(), "Set Active Failed", 
						JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			else if( !active && m_simulationRun.isActiveRun())
			{
				try
				{
					m_simulationRun.setModelsLocked( 5);
				}
				catch( LockFailedException lfe)
				{
					System.out.println( "setActiveRun:" + lfe);
				}
				m_simulationRun.unloading();
			}
			
			// This is read after unloading but before the flag changes, so it records whether the
			// run was active on entry. That decides whether the parent's active run is cleared
			// when this run is deactivated.
			boolean wasActive = m_simulationRun.isActiveRun();
			
			m_simulationRun.setActiveRun( active);
			setRunModifiedIfOptionSet();

			if( m_tree != null)
			{
				((DefaultTreeModel) m_tree.getModel()).nodeChanged( this);
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) getParent();

				if( hasActiveTrial()) //If there is a Trial that is already active, then turn it off
				{
					SimTrialRunTreeNode kidNode = getActiveTrialNode();
					kidNode.setActiveTrial( false);
				}

                // Clear any selected kids too
                int cnt = this.getChildCount();
                for( int i=0; i<cnt; i++){
                    SimTrialRunTreeNode kidNode = (SimTrialRunTreeNode)this.getChildAt(i);
					kidNode.setActiveTrial( false);
                }


				// Only one run may be active under the parent, so every sibling is deactivated.
				// Each of those calls does nothing to locks for a sibling that is not active.
				if( active){
					setSelected( true);
					Enumeration e = parent.children();
					while( e.hasMoreElements())
					{
						SimulationRunTreeNode sibling = (SimulationRunTreeNode) e.nextElement();
						if ( sibling == this) //Can't toggle off primary (this) run
							continue;
						sibling.setActiveRun( false);
					}

					if (parent instanceof SimulationTreeNode) {
						((SimulationTreeNode)parent).setActiveRun( m_simulationRun);
					}
					m_activeTrial = null; //reset
				}
				else if( wasActive) {
					((SimulationTreeNode)parent).setActiveRun( null);
				}
			}
		}
		finally {
			ClientApp.frame().setDefaultCursor();
		}
	}

	public void onSaveToBaseMenuItem() {
		CopySimulationRunDataDialog dialog = new CopySimulationRunDataDialog(ClientApp.frame(), true);
		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			dialog.setSimulation(root.getSimulation());
		}
		dialog.setSimulationRun(getSimulationRun());
		dialog.fillForm();
        dialog.setVisible( true);

        if (dialog.isCanceled()) {
            return;
        }
    }

    public void onReplaceFromBaseMenuItem()
	{
		replaceFromSimRunFromBase( getSimulationRun());
	}

	protected void replaceFromSimRunFromBase(SimulationRun simRun) {
		CopySimulationRunDataDialog dialog = new CopySimulationRunDataDialog(ClientApp.frame(), true);
		if( simRun instanceof SimulationTrialRun)
			dialog.setForTrialUse();
		dialog.setRefreshData();
		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			dialog.setSimulation( root.getSimulation());
		}
		dialog.setSimulationRun(simRun);
		dialog.fillForm();
        dialog.setVisible( true);

        if (dialog.isCanceled()) {
            return;
        }
    }

    public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
        if (obj instanceof AltItemJMenuItem) {
            AltItemJMenuItem menuItem = (AltItemJMenuItem) obj;

			// Item names start with the EDIT_MODEL, VIEW_MODEL or RUN_MODEL prefix. For edit and
			// view items, the text before ":" is the mode handed to the editor.
			String mName = menuItem.getName();

            if (mName.startsWith(EDIT_MODEL) ||
                mName.startsWith(VIEW_MODEL) ) {
				String mode = RMAIO.getType( mName, ":");
				AltItem altItem = menuItem.getAltItem();
				String model = menuItem.getActionCommand();
				if( model == null)
					model = menuItem.getText();
				int index = altItem.getAltIndex();
				if (model.endsWith( "")) {
					model = model.substring( 0, model.length()-"".length());
				}

				// The model key is matched without regard to case. A non-standard program's key goes to
				// the supplemental editor; standard keys with no handler here, such as "HMS", are ignored.
				if ("ResSim".equalsIgnoreCase( model)){
					    editRss( index, mode);
                } else if ("fia".equalsIgnoreCase( model)) {
  	                  editFIA( index, mode);
				} else if ("ResPrm".equalsIgnoreCase( model)) {
					editResPrm( index, mode);
				} else if (!ProgramOrderItem.isStandardModel( model)) {
					editSupplemental( index, mode);
				}
            } else if (mName.startsWith(RUN_MODEL)) {
				String model = menuItem.getText();
				ClientMode mode = ClientApp.frame().getCurrentMode();
				if (!(mode instanceof AbstractSimulationMode)) {
					// make sure we are in a simulation mode
					return;
				}
				AbstractSimulationMode simMode = (AbstractSimulationMode) mode;
				// if Ctrl is down, then override with a forced Recompute
				boolean recomputeAll = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
				// The "All" entry computes the whole run, passed as -1. Any other entry computes
				// only the alternative at its model position.
				if (model.equalsIgnoreCase("All")) {
					simMode.computeRun( getSimulationRun(), -1, recomputeAll);
				} else {
					AltItemJMenuItem mitem = menuItem;
					AltItem altItem = mitem.getAltItem();
					simMode.computeRun( getSimulationRun(), altItem.getModelPosition(), recomputeAll);
				}
			}
        } else if (obj instanceof JMenu) {
            ClientMode mode = ClientApp.frame().getCurrentMode();
            if (!(mode instanceof AbstractSimulationMode)) {
                // make sure we are in a simulation mode
                return;
            }
            AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

			JMenu menu = (JMenu) obj;
			String mName = menu.getName();
			Component c = menu.getParent();
			// Clicking a submenu header does not close the popup on its own, so the enclosing
			// JPopupMenu is found and hidden before computing.
			while (c != null && !(c instanceof JPopupMenu)) {
				c = c.getParent();
			}
			if (c != null) {
				((JPopupMenu) c).setVisible(false);
			}

			if (mName.startsWith(RUN_MODEL)) {
				// if Ctrl is down, then override with a forced Recompute
				boolean recomputeAll = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
				simMode.computeRun( getSimulationRun(), -1, recomputeAll);
			}
		}
	}

//////////////////////////////////////////////////////
// Overridable methods to launch the various editors
///////////////////////////////////////////////////////

	protected void editRss( int index, String mode){
		System.out.println("editRss: unhandled model ");
	}

	protected void editResPrm( int index, String mode){
		System.out.println("editResPrm: unhandled model");
	}

	protected void editFIA( int index, String mode){
		System.out.println("editFia: unhandled model ");
	}

	/**
	 * Every lookup step returns quietly if it finds nothing. The dialog is editable only when the
	 * mode is exactly "editModel", and it is disposed after it closes.
	 */
	protected void editSupplemental( int index, String mode){
		System.out.println( "editSupplemental " + index);
		SimulationPeriod simulation = null;
		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			simulation = root.getSimulation();
		}
		if (simulation == null) {
			return;
		}
		ModelAlt alt = (ModelAlt) simulation.openManager( ClientApp.app().getAppType(),
			"hec.model.ModelAlt", index);
		if( alt == null){
			System.out.println( "editSupplemental: failed to find Model Alternative with index " + index);
			return;
        }

		ModelReference ref = alt.getModelRef();
		if( ref == null){
			System.out.println( "editSupplemental: failed to find ModelReference in Model Alternative" + alt);
			return;
        }

		// When no workspace name is found, the name "supplemental" is used instead.
		String model = WorkspaceNameFactory.getWorkspaceName( ref.wkspName, true);
		if( model == null)
			model = "supplemental";
        ManagerProxy supAltProxy = simulation.getManagerProxy( model, ref.className,
            ref.newId);

		if( supAltProxy == null){
			System.out.println( "editSupplemental: failed to find Alternative Proxy for " + ref);
			return;
		}

		if( !(supAltProxy.getClassName().equals( "hec.supplemental.model.SupplementalProgramAlt"))){
			System.out.println( "editSupplemental: unexpected class found in ManagerProxy "
		    + supAltProxy.getClassName());
			return;
		}

		SupplementalProgramAlt supalt = (SupplementalProgramAlt) supAltProxy.loadManager( "hec.supplemental.model.SupplementalProgramAlt", supAltProxy.getId());
		if( supalt == null){
			System.out.println( "editSupplemental: failed to get Alternative from ManagerProxy");
			return;
		}

		SupplementalAltArgsJDialog dialog = new SupplementalAltArgsJDialog(
				ClientApp.frame(), true);

		 dialog.setSupplementalAlt(supalt);
		 dialog.setEditable( mode.equals( "editModel"));

		 dialog.setVisible(true);
		 dialog.dispose();
	}




	/**
	 * The index is taken against the tree root, so this assumes that run nodes are direct children
	 * of a SimulationTreeNode root.
	 */
	protected void moveUp() {
		DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
		int idx = model.getIndexOfChild(model.getRoot(), this);
		if (Boolean.getBoolean("DEBUG")) {
			System.out.println("moveUp: idx=" + idx);
		}
		if (idx == 0) {
			return;
		}
		SimulationTreeNode root = (SimulationTreeNode)model.getRoot();
		root.remove( this);
		idx--;
		root.insert( this, idx);

		model.nodeStructureChanged(root);
	}

	protected void moveDown() {

		DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
		int idx = model.getIndexOfChild(model.getRoot(), this);
		SimulationTreeNode root = (SimulationTreeNode) model.getRoot();
		// The last child cannot move down. Removing this node and inserting it one slot later
		// swaps it with the next sibling.
		if (idx >= root.getChildCount()-1) {
			return;
		}
		root.remove( this);
		idx++;
		root.insert( this, idx);
		model.nodeStructureChanged( root);
    }
	
	public String getToolTipText(){

		String tip = m_simulationRun.getDescription();
		if( tip != null){
			return RMAIO.toHtmlString( tip);
		}
		return null;
	}

	/**
	 * This override renumbers the remaining children after removing a child node
	 * @param node
	 * @see AbstractSimRunTreeNode#remove(javax.swing.tree.MutableTreeNode)
	 */
	@Override
	public void remove(MutableTreeNode node) {
		super.remove(node);
		orderNodeNumbers();
	}
}
