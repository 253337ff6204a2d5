/*
 * Builds and runs the modal or modeless Options dialog, a tab pane of settings panels with OK and
 * Cancel buttons. buildControls always adds the directory, compute, debug, general and font tabs,
 * and adds the cache and CWMS_HOME tabs only when the cache mode and constructor flag allow. Tabs
 * added later through addModelSpecificPanel sit after MODEL_TAB_INDEX and are dropped together by
 * removeModelSpecificPanels. Each time the dialog is shown, every tab but the first reloads its
 * values through fillPanel. On OK, every tab must accept savePanel before the dialog hides, and
 * isCanceled then tells the caller which button closed it.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DefaultJPanel;

public class OptionDialog
    extends rma.swing.RmaJDialog {
    /**
     * OK sets this to false before any panel is saved, so it stays false even when a panel rejects
     * its input and the dialog remains open. Cancel sets it to true, and closing with the window
     * button leaves it unchanged.
     */
    private boolean _canceled = false;

    private OptionsDirectoryPanel jDirPanel;
    private OptionsCachePanel jCachePanel;
    private OptionsCwmsHomePanel jCwmsHomePanel;
    private ComputeOptionsPanel jComputePanel;
    private OptionsLogPanel jLogPanel;
    private OptionsGeneralPanel jGeneralPanel;
    private OptionsFontPanel jFontPanel;
    /**
     * Tabs at this index and beyond count as model-specific and are dropped by
     * removeModelSpecificPanels; it is set to the number of fixed tabs once they are added
     * (directory, cache, CWMS_HOME, compute, debug, general, fonts gives 7; the cache and CWMS_HOME
     * tabs are not always there).
     */
    private static int MODEL_TAB_INDEX = 6;
    private boolean _modelTabsLoaded = false;
    private Frame _owner;
    /**
     * When the CWMS_HOME system property is set, this is false for a networked app and true
     * otherwise; without that property it is always true.
     */
    boolean _dirPanelEnabled;

    private ButtonCmdPanel cmdPanel;
    private JPanel jPanel1;
    private JTabbedPane optionsTabPane;
    /**
     * Set only by the three-argument constructor; when false the CWMS_HOME panel is still built
     * but never added as a tab.
     */
    private boolean _showCWMS_HOME = true;

    public OptionDialog(Frame owner, boolean modal) {
        super(owner, modal);
        _owner = owner;
        buildControls();

    }

    public OptionDialog(Frame owner, boolean modal, boolean showCwmsHome) {
        super(owner, modal);
        _owner = owner;
        _showCWMS_HOME = showCwmsHome;
        buildControls();
    }

    private void buildControls() {
        setTitle("Options");
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);
        // This goes through the setVisible override, whose refill branch runs only for true, so it
        // does not touch optionsTabPane before it is created below.
        setVisible(false);
        setSize(520, 200);
        setDefaultSize(520, 200);

        jPanel1 = new JPanel();
        gridBagLayout = new GridBagLayout();    
        jPanel1.setLayout(gridBagLayout);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.ipady = 0;
        getContentPane().add(jPanel1, gridBagConstraints);

        optionsTabPane = new JTabbedPane(JTabbedPane.TOP);
        ImageIcon icon = new ImageIcon("images/middle.gif");
        jDirPanel = new OptionsDirectoryPanel();
        jCachePanel = new OptionsCachePanel();
        jCwmsHomePanel = new OptionsCwmsHomePanel();
        jComputePanel = new ComputeOptionsPanel();
        jLogPanel = new OptionsLogPanel();
        jGeneralPanel = new OptionsGeneralPanel();
        jFontPanel = new OptionsFontPanel();

        optionsTabPane.addTab(jDirPanel.getTabName(), icon, jDirPanel, "Define Directories");

        // don't allow user to modify data directories if networked
        String cwmshomeDir = System.getProperty("CWMS_HOME");
        if (cwmshomeDir != null) {
            _dirPanelEnabled = !ClientApp.app().networked;
        } else {
            _dirPanelEnabled = true;
        }
        optionsTabPane.setEnabledAt(0, _dirPanelEnabled);
        jDirPanel.setEnabled(_dirPanelEnabled);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        // The internal vertical padding makes the tab pane ask for 315 extra pixels of height
        // beyond its preferred size, well above the 200 set on the dialog.
        gridBagConstraints.ipady = 315;
        ( (GridBagLayout) jPanel1.getLayout()).setConstraints(optionsTabPane,
                gridBagConstraints);

        jPanel1.add(optionsTabPane);
        // Mode 5 is shown as "Local - No caching" by the cache panel; for that mode and for
        // NO_CACHE the Cache Directory tab is left out, which shifts every later tab one place to
        // the left.
        int cacheMode = ClientApp.getCacheMode();
        if(cacheMode != 5 &&
           cacheMode != hec.client.ClientCache.NO_CACHE)
            optionsTabPane.addTab("Cache Directory", icon, jCachePanel, "Define Cache Directory");
        if(_showCWMS_HOME) {
            optionsTabPane.addTab("CWMS_HOME Directory", icon, jCwmsHomePanel, "Define Local CWMS_HOME Directory");
        }
        optionsTabPane.addTab("Compute Display", icon, jComputePanel, "Compute Display Options");
        optionsTabPane.addTab("Debug Levels", icon, jLogPanel, "Set debug levels");
        optionsTabPane.addTab("General", icon, jGeneralPanel, "General Options");
        optionsTabPane.addTab("Fonts", icon, jFontPanel, "Font Options");
        // Records the fixed tab count, from 5 up to 7 depending on the two optional tabs, so
        // model-specific tabs always start right after them.
        MODEL_TAB_INDEX = optionsTabPane.getTabCount();

        // A disabled directory tab cannot be selected, so the next tab opens first; only an
        // enabled directory panel is filled, and only here, because setVisible skips tab 0 when
        // refilling.
        optionsTabPane.setSelectedIndex(_dirPanelEnabled ? 0 : 1);
        if(_dirPanelEnabled)
          jDirPanel.fillForm(ClientApp.app().getAppServer());

        // add buttons
        cmdPanel = new ButtonCmdPanel(12);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(cmdPanel, gridBagConstraints);

        // add window listener
        OptionDialog.SymWindow symWindow = new OptionDialog.SymWindow();
        this.addWindowListener(symWindow);

        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

            public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
                switch (e.getID()) {
                case 8: // OK
                    jBok_actionPerformed();
                    break;
                case 4: // Cancel
                    jBcancel_actionPerformed();
                    break;
                default:
                    break;
                }

            }

        });

        // Enter and Escape are registered through the RmaJDialog base class.
        registerEnterKey(true);
        registerEscapeKey(true);
    }

    class SymWindow
        extends java.awt.event.WindowAdapter {


        /**
         * Closing from the title bar only hides the dialog and does not change _canceled, so it
         * keeps the value from the last OK or Cancel.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == OptionDialog.this) {
                OptionDialog.this.JDialog1_WindowClosing(event);
            }
        }
    }

    /**
     * addNotify - Handle translation of all components for inset of window
     * border and titlebar.
     */

    public void addNotify() {

        // The size is read before super.addNotify, which creates the native peer; after that call
        // getInsets returns the real border sizes.
        Dimension size = getSize();
        super.addNotify();

        // The size adjustment runs only once, because later addNotify calls would otherwise grow
        // the dialog again.
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets

        setSize(getInsets().left + getInsets().right + size.width,
                getInsets().top + getInsets().bottom + size.height);
        // Grows the dialog by its border so the content keeps its size; for example 520x200 with
        // insets of 4 on the left, right and bottom and 30 on top becomes 528x234. Each
        // content-pane child is then shifted by the left and top insets.
        Component components[] = getContentPane().getComponents();

        for (int i = 0; i < components.length; i++) {
            Point point = components[i].getLocation();
            point.translate(getInsets().left, getInsets().top);
            components[i].setLocation(point);
        }

        fComponentsAdjusted = true;
	}

    boolean  fComponentsAdjusted = false;

    void JDialog1_WindowClosing(java.awt.event.WindowEvent event) {
        setVisible(false);
    }

    public OptionsDirectoryPanel getDirPanel() {
        return jDirPanel;
    }

    private void jBok_actionPerformed() {
        setCanceled(false);

        // Panels are saved in tab order. The first one whose savePanel returns false is brought to
        // the front and the dialog stays open, and tabs after it are not saved. Every tab
        // component must be a DefaultJPanel for the cast to succeed.
        int numModelTabs = optionsTabPane.getTabCount();
        for(int i = 0; i < numModelTabs; ++i) {
            DefaultJPanel panel = (DefaultJPanel)this.optionsTabPane.getComponentAt(i);
            if(!panel.savePanel()) {
                optionsTabPane.setSelectedComponent(panel);
                return;
            }
        }
        // jCwmsHomePanel is always constructed, so this runs whether or not its tab was added.
        if(jCwmsHomePanel != null) {
            jCwmsHomePanel.cwmsDirsModified();
        }
        setVisible(false);
    }

    private void jBcancel_actionPerformed() {
        setCanceled(true);
        setVisible(false);
    }

    private void enterPressed() {
        JButton defaultButton = getRootPane().getDefaultButton();

        if (defaultButton == null)
            return;
        defaultButton.doClick();
    }

    private void setCanceled(boolean canceled) {
        _canceled = canceled;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Centres the dialog over its parent; for a parent at (0,0) of 1000x800 and a 520x200
            // dialog the location is (240,300).
            Rectangle parentRect = getParent().getBounds();
            Rectangle ourRect = getBounds();
            setLocation(parentRect.x + (parentRect.width - ourRect.width) / 2,
                        parentRect.y + (parentRect.height - ourRect.height) / 2);
            // Every tab from index 1 on reloads its current values each time the dialog opens,
            // including model-specific tabs.
            int numModelTabs = optionsTabPane.getTabCount();
            for(int i = 1; i < numModelTabs; ++i) { // skip first tab
                DefaultJPanel panel = (DefaultJPanel) optionsTabPane.getComponentAt(i);
                panel.fillPanel();
            }
        }
        super.setVisible(visible);
    }

    public void addModelSpecificPanel(DefaultJPanel panel) {
        if(panel == null) {
            return;
        }
        // The panel's component name is used as the tab title, and the tab is appended after all
        // existing tabs.
        optionsTabPane.addTab(panel.getName(), panel);

        _modelTabsLoaded = true;
    }

    public void removeModelSpecificPanels() {
        // remove all tabs from MODEL_TAB_INDEX on
        int numModelTabs = optionsTabPane.getTabCount();
        // Each removeTabAt at the same index shifts later tabs down, so running (count -
        // MODEL_TAB_INDEX) times clears every tab from there to the end. _modelTabsLoaded is set
        // by addModelSpecificPanel and nothing in this class clears it.
        int i = OptionDialog.MODEL_TAB_INDEX;

        for(; i < numModelTabs; ++i)
            optionsTabPane.removeTabAt(OptionDialog.MODEL_TAB_INDEX);
    }

    public boolean modelPanelsLoaded() {
        return _modelTabsLoaded;
    }

    /**
     * Selects the first tab whose component is an instance of the class. A null class or a class
     * with no matching tab leaves the selection unchanged.
     */
    public void setSelectedTab(Class tabClassToSelect) {
      if(tabClassToSelect == null)
        return;

      int cnt = optionsTabPane.getTabCount();
      for(int i = 0; i < cnt; ++i) {
        Component tab = optionsTabPane.getComponentAt(i);
        if(tabClassToSelect.isInstance(tab)) {
          optionsTabPane.setSelectedIndex(i);
          break;
        }
      }
    }
}
