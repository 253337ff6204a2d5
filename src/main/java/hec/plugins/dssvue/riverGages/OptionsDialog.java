/*
 * A dialog titled "Connection Settings" holds one ConnectionsPanel. It fills that panel once
 * during construction.
 */
package hec.plugins.dssvue.riverGages;

import hec.gui.PanelEditor;

import java.awt.Frame;

public class OptionsDialog extends PanelEditor {
   private ConnectionsPanel _connectionPanel;

   public OptionsDialog(Frame parent) {

      super(parent, true);

      buildControls();

      fillForm(null);
      // Clears the modified flag so the values just loaded are not treated as user edits.
      setModified(false);
   }

   /** build all of the controls of this dialog */
   protected void buildControls() {
      setTitle("Connection Settings");

      {
         _connectionPanel = new ConnectionsPanel();
         addPanel(_connectionPanel);
      }

      pack();

      setLocationRelativeTo(getParent());
   }
}
