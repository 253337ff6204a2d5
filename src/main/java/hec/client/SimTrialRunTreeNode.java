/*
 * A Swing tree node for one trial of a simulation run. It keeps no trial state of its own: the
 * current, active, selected and accepted flags all live on the wrapped SimulationTrialRun, and the
 * node refreshes the DefaultTreeModel after changing them. getPopupMenu builds a context menu and
 * registers most items with m_rml under the name of a handler method in this class. The new,
 * delete and accept handlers change both the model run and the children of the parent
 * SimulationRunTreeNode, then notify the tree model so the JTree redraws. Activating a trial must
 * first obtain a model lock before any flag or parent node changes.
 */
package hec.client;

import hec.lang.LockFailedException;
import hec.model.AltItem;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.model.TrialRun;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.RmaJMenuLabel;
import rma.util.RMAIO;

public class SimTrialRunTreeNode extends SimulationRunTreeNode {

    /**
     * Component name for the rename menu item; actionPerformed only forwards events from items
     * whose name is non-null.
     */
    private static final String RENAME_TRIAL = "Rename";
    private static final String ACCEPT_TRIAL = "Accept";

    private boolean _selected;
    private boolean _active = false;
    private boolean _currentTrial = false;
    /**
     * Set together by setPosition; _posStr is the label prefix that toString uses only when the
     * parent is not a SimulationRunTreeNode.
     */
    private int _position;
    private String _posStr;

    public SimTrialRunTreeNode(SimulationTrialRun run, JTree tree) {
        super(run, tree);
    }

    /**
     * For example, pos 3 gives the prefix "3: ".
     */
    public void setPosition(int pos) {
        _position = pos;
        _posStr = "" + pos + ": ";
    }
    /**
     * Under a SimulationRunTreeNode parent, the number comes from the node's current child index
     * plus one, so the first child reads "1: name" and labels follow any reordering or removal;
     * otherwise the stored _posStr prefix is used.
     */
    public String toString() {
        if (getParent() instanceof SimulationRunTreeNode) {
            SimulationRunTreeNode parent = (SimulationRunTreeNode)getParent();
            int idx = parent.getIndex(this) + 1;
            return String.valueOf(idx) + ": " + m_simulationRun.toString();
        } else
            return _posStr + m_simulationRun.toString();
    }
    /**
     * Returns the trial itself only while it is the active trial, otherwise null.
     */
    public SimulationRun getActiveTrial(){
        if (getTrialSimulationRun().isActiveTrial()){
            return getTrialSimulationRun();
        }
        else{
            return null;
        }
    }

    public SimulationTrialRun getTrialSimulationRun(){
        return (SimulationTrialRun)super.getSimulationRun();
    }

    /**
     * Overridden to return the parent run, not the trial; callers that need the trial use
     * getTrialSimulationRun.
     */
    public SimulationRun getSimulationRun(){
        return getTrialSimulationRun().getRunParent();
    }

    public boolean isCurrentTrial(){
        return getTrialSimulationRun().isCurrentTrial();
    }

    public boolean isBaseTrial(){
        return getTrialSimulationRun().isBaseTrial();
    }

    public int getPosition(){
        return _position;
    }

    public boolean isActiveTrial(){
        return getTrialSimulationRun().isActiveTrial();
    }

    /**
     * Only setting the flag to true tells the parent node; clearing it just updates the run and
     * repaints this node. The parent is assumed to be a SimulationRunTreeNode.
     */
    public void setCurrentTrial(boolean current){
        getTrialSimulationRun().setCurrentTrial(current);

        if (m_tree != null)
            ((DefaultTreeModel)m_tree.getModel()).nodeChanged(this);
        if (current){
            SimulationRunTreeNode parent = (SimulationRunTreeNode)getParent();
            parent.setCurrentTrial(this);
        }
    }

    /**
     * Activation first requests lock mode 4; a false result or a LockFailedException shows a
     * warning and returns before any flag or parent change. Deactivation requests lock mode 5, but
     * a failure is only printed and deactivation still goes ahead.
     */
    public void setActiveTrial(boolean active)  {
        if (active){
            try{
                if (!getTrialSimulationRun().setModelsLocked(4)){
                    JOptionPane.showMessageDialog(ClientApp.frame(),
                                                  "Failed to get write lock for " + toString(),
                                                  "Set Active Failed", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            catch(LockFailedException lfe){
                JOptionPane.showMessageDialog(ClientApp.frame(),
                                              "Failed to get write lock for " + this.toString() + "\n" + lfe.getMessage(), 
                                              "Set Active Failed", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // Order on success: the parent records this node as active, then the trial becomes
            // current (which notifies the parent again) and selected.
            SimulationRunTreeNode parent = (SimulationRunTreeNode)getParent();
            parent.setActiveTrial(this);
            setCurrentTrial(active);
            setSelected(true);
        } else {
            try {
                getTrialSimulationRun().setModelsLocked(5);
            } catch (LockFailedException lfe) {
                System.out.println("setActiveTrial:" + lfe);
            }
        }
        // Both branches reach this point; on activation only after the lock was obtained.
        getTrialSimulationRun().setActiveTrial(active);
        setRunModifiedIfOptionSet();

        if (_tree != null)
            ((DefaultTreeModel)_tree.getModel()).nodeChanged(this);
    }

    public void setSelected(boolean b){
        getTrialSimulationRun().setSelected(b);
    }

    public boolean isSelected(){
        return getTrialSimulationRun().isSelected();
    }

    /**
     * Events from menu items with no component name are dropped. The single "Edit Run" item built
     * in getPopupMenu is named editModel or viewModel and uses this node as its listener, so its
     * clicks reach the superclass handler.
     */
    public void actionPerformed(ActionEvent e){
        Object obj = e.getSource();
        if (obj instanceof JMenuItem){
            JMenuItem menuItem = (JMenuItem)obj;
            String mName = menuItem.getName();
            if (mName == null)
                return;
            super.actionPerformed(e);
        }
    }

    /**
     * Returns null, printing a notice, when the current mode is not a SimulationMode.
     */
    public JPopupMenu getPopupMenu() {
		ClientMode mode = ClientApp.frame().getCurrentMode();



        if (!(mode instanceof SimulationMode)) {
            System.out.println("-----------------------------------------------------------------------");
            System.out.println("Current Mode does not Implement " + SimulationMode.class.getName() +
                               ".  Can't");
            System.out.println("Continue!");
            System.out.println("-----------------------------------------------------------------------");
            return null;
        }

        JPopupMenu popup = new JPopupMenu();

        RmaJMenuLabel label = new RmaJMenuLabel("Trial : " + m_simulationRun.toString());
        popup.add(label);
        popup.addSeparator();

        getSimulation();

        JMenuItem menuItem = new JMenuItem("Compute");
        menuItem.addActionListener(m_rml.add(this,menuItem,"onComputeMenuItem"));
        popup.add(menuItem);
        // Edit or view entries appear only for the active trial; with an empty alternative list
        // neither branch adds anything.
        if (isActiveTrial()) {
            Vector altList = getTrialSimulationRun().getAltList();
            // More than one alternative gets a submenu of model editors; exactly one gets a single
            // item.
            if (altList.size() > 1) {
                // Permission check 3 chooses both the menu label and the handler name passed to
                // buildModelMenus.
                boolean writePermission = mode.checkModePermission(3);
                JMenu menu = new JMenu(writePermission ? "Edit" : "View");
                buildModelMenus(getTrialSimulationRun(), writePermission ? "editModel" : "viewModel", menu);
                popup.add(menu);
            } else if (altList.size() == 1) {
                boolean writePermission = mode.checkModePermission(3);
                String txt = writePermission ? "editModel" : "viewModel";
                AltItem ai = (AltItem)altList.get(0);
                AltItemJMenuItem aitem = new AltItemJMenuItem("Edit Run", ai);

                aitem.setName(txt);
                String programName = ai.getProgram();
                // With a null program, no action command is set. For a name that isStandardModel
                // accepts, "rss" becomes "ResSim", any name starting with "hfp" in any case
                // becomes "HMS", and other names are upper-cased. Non-standard names keep their
                // original case.
                if (programName != null) {
                    String upperCaseProgramName = programName.toUpperCase();
                    // standard models map legacy program names to the editor's action command
                    if (ProgramOrderItem.isStandardModel(programName)) {
                        if ("RSS".equalsIgnoreCase(upperCaseProgramName))
                            upperCaseProgramName = "ResSim";
                        else if (programName.toLowerCase().startsWith("hfp"))
                            upperCaseProgramName = "HMS";
                    } else
                        upperCaseProgramName = ai.getProgram();
                    aitem.setActionCommand(upperCaseProgramName);
                }
                aitem.setToolTipText(getToolTipText(getTrialSimulationRun(), aitem));
                aitem.addActionListener(this);
                popup.add(aitem);
            }
        }
        // Shown only when inactive, so this entry never appears together with the edit or accept
        // entries.
        if (!isActiveTrial()) {
            menuItem = new JMenuItem("Set As Active");
            menuItem.addActionListener(m_rml.add(this, menuItem, "onSetActiveMenuItem"));
            popup.add(menuItem);
        }


		if (mode.checkModePermission(3)) {
            popup.addSeparator();
            menuItem = new JMenuItem("New Trial");
            menuItem.addActionListener(m_rml.add(this,menuItem,"onNewTrialMenuItem"));
            popup.add(menuItem);
        }
        // Accept depends only on the trial being active, not on permission check 3.
        if (isActiveTrial()) {
            menuItem = new JMenuItem("Accept " + getTrialSimulationRun().getName());
            menuItem.addActionListener(m_rml.add(this, menuItem, "acceptTrial"));
            popup.add(menuItem);
        }
        if (mode.checkModePermission(3)) {
            menuItem = new JMenuItem("Restore from Original Alternative");
            menuItem.addActionListener(m_rml.add(this, menuItem, "onRestoreFromOriginalMenuItem"));
            popup.add(menuItem);
        }
        if (mode.checkModePermission(3)) {
            popup.addSeparator();
            menuItem = new JMenuItem("Rename Trial");
            menuItem.addActionListener(m_rml.add(this, menuItem, "renameTrial"));
            menuItem.setName(RENAME_TRIAL);
            popup.add(menuItem);
        }
        if (mode.checkModePermission(3)) {
            popup.addSeparator();
            menuItem = new JMenuItem("Delete Trial");
            menuItem.addActionListener(m_rml.add(this,menuItem,"onDeleteTrialMenuItem"));
            popup.add(menuItem);
        }
        return popup;
     }


    public void onSetActiveMenuItem(){
        setActiveTrial(true);
    }

    /**
     * Requires an AbstractSimulationMode, because the new node is built by the mode's
     * newSimulationRunTreeNode.
     */
    public void onNewTrialMenuItem() {
        ClientMode mode = ClientApp.frame().getCurrentMode();
        if (!(mode instanceof AbstractSimulationMode)){
            System.out.println("onNewTrialMenuItem: Not in a Simulation Module.");
            return;
        }
        AbstractSimulationMode simMode = (AbstractSimulationMode)mode;

        CreateTrialRunDialog dialog = new CreateTrialRunDialog(ClientApp.frame(),true);
        // The dialog gets its simulation from the tree's root node, which is assumed to be a
        // SimulationTreeNode.
        if (m_tree != null){
            SimulationTreeNode root = (SimulationTreeNode) (_tree.getModel()).getRoot();
            dialog.setSimulation(root.getSimulation());
        }
        dialog.setBaseTrial(getTrialSimulationRun());
        dialog.fillForm();

        dialog.setVisible(true);


        if (dialog.isCanceled())
            return;

        TrialRun newTrial = dialog.getNewTrialRun();
        if (newTrial == null)
            return;
        // The new trial becomes a sibling of this node under the same parent. orderNodeNumbers
        // runs after the structure refresh so numbering covers the added child.
        SimulationRunTreeNode parent = (SimulationRunTreeNode) getParent();
        SimulationRunTreeNode trialNode = simMode.newSimulationRunTreeNode((SimulationTrialRun)newTrial, _tree);
        parent.add(trialNode);
        ((DefaultTreeModel)m_tree.getModel()).nodeStructureChanged(getParent());
        orderNodeNumbers();

        ((SimTrialRunTreeNode)trialNode).setActiveTrial(true);
        trialNode.setSelected(true);
        expand();
    }

    /**
     * Both this handler and the restore handler pass this trial to the same replacement routine.
     */
    public void onReplaceFromBaseMenuItem() {
        replaceFromSimRunFromBase(getTrialSimulationRun());
    }

    public void onRestoreFromOriginalMenuItem() {
        replaceFromSimRunFromBase(getTrialSimulationRun());
    }

    public void onDeleteTrialMenuItem(){
        int opt = JOptionPane.showConfirmDialog(_tree,
                                                "Ok to Delete Trial " + toString(),
                                                "Confirm Deletetion", JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION)
            return;

        boolean resetComputeButton = false;

        // Whether the trial is the active run is read before removal, because the tree is only
        // updated after removeTrial succeeds.
        SimulationRun run = getSimulationRun();
        if (getTrialSimulationRun().isActiveRun()){
            resetComputeButton = true;
        }
        if (run.removeTrial(getTrialSimulationRun())){
            SimulationRunTreeNode parent = (SimulationRunTreeNode)getParent();
            // The index is captured before parent.remove, since the removal event needs the
            // child's old position.
            int index = parent.getIndex(this);
            int[] i = {index};
            Object[] obj = {this};
            parent.remove(this);
            ((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parent,i,obj);
            // If the deleted trial was the active run, the parent run becomes active and the
            // mode's compute button is refreshed.
            if (resetComputeButton){
                parent.setActiveRun(true);
                ClientMode mode = ClientApp.frame().getCurrentMode();
                if (mode instanceof  AbstractSimulationMode)
                    ((AbstractSimulationMode)mode).updateComputeButton();
            }
        }
        else

            JOptionPane.showMessageDialog(_tree, "Deletion of Trial " + toString() + " Failed.",
                                          "Error on Deletion", JOptionPane.ERROR_MESSAGE);

    }

    private void copyToWorking(){

    }

    private void refreshData(){

    }

    /**
     * Cancelling leaves the name and description unchanged. Otherwise both are overwritten, the
     * node is repainted, and in simulation modes the compute button is refreshed.
     */
    public void renameTrial()  {
        SimulationTrialRun run = getTrialSimulationRun();

        RenameDlg renameDlg = new RenameDlg(ClientApp.frame(), "Rename Simulation Trial Run", true);
        renameDlg.setName(run.getUserName());
        renameDlg.setDescription(run.getDescription());
        renameDlg.setFileNameVisible(false);
        renameDlg.setVisible(true);

        if (renameDlg.getCanceled())
            return;

        run.setUserName(renameDlg.getName());
        run.setDescription(renameDlg.getDescription());
        ((DefaultTreeModel)_tree.getModel()).nodeChanged(this);
        ClientMode mode = ClientApp.frame().getCurrentMode();
        if (mode instanceof AbstractSimulationMode)
            ((AbstractSimulationMode)mode).updateComputeButton();
    }


    public void acceptTrial() {
        SimulationTrialRun trial = getTrialSimulationRun();
        String trialInfo = trial.getName();
        // The result of getType is discarded; trialKey comes from two successive getParam passes
        // over the trial name, each split on a space.
        RMAIO.getType(trialInfo, " ");
        String tmp = RMAIO.getParam(trialInfo, " ");
        String trialKey = RMAIO.getParam(tmp, " ");

        int pos = trial.getTrialPosition();
        Vector v = trial.getAltList();

        // The trial position must index into the alternative list; an out-of-range position or a
        // null item returns silently, before any confirmation.
        if (pos < 0 || pos > (v.size() - 1))
            return;
        AltItem altItem = (AltItem)v.get(pos);
        if (altItem == null)
            return;

        int opt = JOptionPane.showConfirmDialog(m_tree, "Are you sure you want to accept Trial " +
                                                toString() + "?",
                                                "Confirm Trial Acceptance", JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION)
            return;

        SimulationRunTreeNode parentNode = (SimulationRunTreeNode)getParent();

        System.out.println("accepting trial " + altItem +  " pos=" + pos + " trialKey=" + trialKey);


        // A false result only shows a failure message; the node stays in the tree and is not
        // marked accepted.
        if (!parentNode.getSimulationRun().acceptTrial(altItem, pos, trialKey, true))
            JOptionPane.showMessageDialog(m_tree, "Failed to accept " + trial.getUserName());
        else {
            JOptionPane.showMessageDialog(m_tree, "Trial " + trial.getUserName() + " accepted",
                                          "Trial Accepted", JOptionPane.INFORMATION_MESSAGE);
            // The current mode is assumed to be an AbstractSimulationMode. Maps are reloaded only
            // when the parent run is the mode's active run.
            AbstractSimulationMode simMode =  (AbstractSimulationMode)ClientApp.frame().getCurrentMode();
            if (simMode.getActiveRun() == parentNode.getSimulationRun()){
                parentNode.getSimulationRun().unloading();
                simMode.updateManagerMaps();
            }
            getTrialSimulationRun().setAccepted(true);
            // The accepted trial's node is taken out of the tree: the removal event is sent with
            // its current index, then the node is detached from the parent.
            int[] index = {getParent().getIndex(this)};
            System.out.println("acceptTrial:index =" + index[0]);
            Object[] node = {this};
            ((DefaultTreeModel)m_tree.getModel()).nodesWereRemoved(getParent(),index,node);
            ((SimulationRunTreeNode)getParent()).remove(this);
            m_tree.revalidate();
        }
    }
}
