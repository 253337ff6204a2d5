/*
 * Shows the layers of the current client mode's location set as a check-box list, and writes each
 * toggle back as that layer's active state. fillForm reads all layers and the active layers from
 * the mode's _tsLocationSet, sorts a copy, and builds one checked or unchecked item per layer.
 * checkBoxToggled and clearSelections call setActiveLayer, refresh the "N selected" count and
 * repaint the map, and clearSelections rebuilds the list afterwards. The frame drives it through
 * the IconToolBar callbacks, with modeOpening showing the panel and filling it.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBoxList;
import rma.swing.event.CheckBoxToggleEvent;
import rma.swing.event.CheckBoxToggleListener;
import rma.swing.list.CheckableListItem;
import rma.swing.list.RmaListModel;

/**
 * Panel listing the layers of the current mode's location set, with a check box per layer to make it active.
 */
public class LayerSelectionList extends JPanel implements IconToolBar, CheckBoxToggleListener {
    // -----------------------------------------------------------------------------
    // Member Vars
    private HecClientFrame hecClientFrame;
    private JTextField selectedCountTextField;
    private RmaJCheckBoxList selectedLayerList;
    private JButton clearSelectionsButton;
    private JLabel layersLabel;

    // -----------------------------------------------------------------------------
    // Construction

    // =============================================================================
    // CONSTRUCTOR -
    // =============================================================================
    //
    public LayerSelectionList(HecClientFrame hecClientFrame) {
        this.hecClientFrame = hecClientFrame;
        buildComponents();
        // Starts disabled; fillForm enables the controls once the current mode has at least one
        // layer.
        enableComponents(false);
    }

    // -----------------------------------------------------------------------------
    // Methods

    private void buildComponents() {
        setLayout(new GridBagLayout());
        Border b = BorderFactory.createTitledBorder("Layers");
        setBorder(b);
        layersLabel = new JLabel();
        layersLabel.setText("Layers:");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5005;

        selectedCountTextField = new JTextField();
        selectedCountTextField.setEditable(false);
        selectedCountTextField.setText("0 selected");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5005;
        add(selectedCountTextField, gbc);

        selectedLayerList = new RmaJCheckBoxList();
        // The panel listens to its own list, so each check-box click reaches checkBoxToggled.
        selectedLayerList.addCheckBoxToggleListener(this);
        JScrollPane scrollPane = new JScrollPane(selectedLayerList);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5005;
        add(scrollPane, gbc);

        // Add the clear selections button
        clearSelectionsButton = new JButton("Clear Selections");
        clearSelectionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSelections();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5005;
        add(clearSelectionsButton, gbc);
    }

    private void enableComponents(boolean b) {
        layersLabel.setEnabled(b);
        selectedCountTextField.setEnabled(b);
        selectedLayerList.setEnabled(b);
        clearSelectionsButton.setEnabled(b);
    }

    public void modeClosing() {}

    public void modeOpening() {
        // Makes the panel visible first, then loads the layers of the newly opened mode.
        if (this.isVisible() == false) {
            this.setVisible(true);
        }
        fillForm();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    public void workspaceClosing() {}

    public void workspaceOpening() {}

    public void fillForm() {
        if (hecClientFrame == null) {
            return;
        }
        ClientMode mode = hecClientFrame.getCurrentMode();
        // With no frame, mode or location set, the panel is left as it was and the map is not
        // repainted.
        if (mode == null || mode._tsLocationSet == null) {
            return;
        }

        Vector allLayers = mode._tsLocationSet.getAllLayers();
        Vector activeLayers = mode._tsLocationSet.getActiveLayers();

        // With no layers the controls are disabled, but the list model is not replaced, so earlier
        // items stay in it.
        if (allLayers == null || allLayers.size() <= 0) {
            // enable/disable components.
            enableComponents(false);
        } else {
            // This also enables the clear button; setNumberSelected below disables it again when
            // no layer is active.
            enableComponents(true);

            // this is cloned so we dont affect the actual vector when we sort
            // for display purposes.
            allLayers = (Vector) allLayers.clone();
            // Nulls are removed before sorting because Collections.sort with natural ordering
            // fails on null elements; the remaining layers must be mutually Comparable.
            allLayers.removeAll(Collections.singleton(null));
            Collections.sort(allLayers);
            Vector listItems = new Vector(allLayers.size());
            for (int ii = 0; ii < allLayers.size(); ii++) {
                Object o = allLayers.get(ii);
                if (o == null) {
                    continue;
                }

                String layer = o.toString();
                boolean selected = false;
                if (activeLayers != null) {
                    // Membership is tested on the layer object itself, while the item label is its
                    // toString form.
                    selected = activeLayers.contains(o);
                }
                CheckableListItem item = new CheckableListItem(layer, selected);
                listItems.add(item);
            }

            // Enter layers list
            RmaListModel model = new RmaListModel(false, listItems);
            selectedLayerList.setModel(model);
        }

        if (activeLayers != null) {
            // The count is updated only when the location set returns an active-layer vector.
            setNumberSelected(activeLayers.size());
        }

        // Repaints the map so it reflects the current set of active layers.
        ClientApp.frame().getMapPanel().paintMap();
    }

    private void clearSelections() {
        ClientMode currentMode = hecClientFrame.getCurrentMode();
        if (currentMode == null || currentMode._tsLocationSet == null) {
            return;
        }

        // Works on the unsorted original vector; order does not matter here because every layer is
        // set inactive.
        Vector allLayers = currentMode._tsLocationSet.getAllLayers();
        if (allLayers == null) {
            return;
        }

        for (int ii = 0; ii < allLayers.size(); ii++) {
            Object o = allLayers.get(ii);
            if (o == null) {
                continue;
            }

            String layer = o.toString();
            boolean selected = false;
            // Layers are deactivated by name, the same toString form used for the list labels.
            currentMode._tsLocationSet.setActiveLayer(layer, selected);
        }

        Vector activeLayers = currentMode._tsLocationSet.getActiveLayers();
        if (activeLayers != null) {
            setNumberSelected(activeLayers.size());
        }

        // Rebuilds the list so every check box shows the cleared state, and repaints the map.
        fillForm();
    }

    /**
     * This is called when a checkbox is toggled for the list of layers. The CheckboxToggleListener is set on the
     * layers list.
     *
     * @param e
     *            CheckBoxToggleEvent -
     */
    public void checkBoxToggled(CheckBoxToggleEvent e) {
        int index = e.getIndex();
        // The event index refers to the sorted display order, so the value is read back from the
        // list rather than from the location set.
        Object o = selectedLayerList.getValueAt(index);
        if (o == null) {
            return;
        }

        String layer = o.toString();
        boolean selected = e.getSelected();
        ClientMode currentMode = hecClientFrame.getCurrentMode();
        if (currentMode == null || currentMode._tsLocationSet == null) {
            return;
        }

        // The list is not rebuilt here because the clicked box already shows the new state; only
        // the count and the map are refreshed.
        currentMode._tsLocationSet.setActiveLayer(layer, selected);

        Vector activeLayers = currentMode._tsLocationSet.getActiveLayers();
        if (activeLayers != null) {
            setNumberSelected(activeLayers.size());
        }

        ClientApp.frame().getMapPanel().paintMap();
    }

    private void setNumberSelected(int numberSelected) {
        selectedCountTextField.setText(numberSelected + " selected");
        // For example, 3 gives "3 selected" and an enabled clear button, while 0 gives "0
        // selected" and disables it.
        clearSelectionsButton.setEnabled(numberSelected > 0);
    }
}
