/*
 * A settings tab lets the user choose either a direct internet connection or a proxy host and
 * port, with an optional proxy login and password. The constructor lays out nested grid-bag panels
 * and then attaches listeners. The two radio buttons and the checkbox enable or disable the proxy
 * and authentication sub-panels through connectionRadioAction and requiresAuthAction. fillPanel
 * loads values from this package's user Preferences node and lets JVM system properties override
 * the host and port. savePanel writes the choices back to that node and to system properties.
 */
package hec.plugins.dssvue.riverGages;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPasswordField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

/**
 * The panel grid has three rows: the direct radio in row 0, the proxy radio in row 1 and the
 * indented proxy sub-panel in row 2.
 */
public class ConnectionsPanel extends AbstractEditorPanel {
   private RmaJRadioButton _directConnectRadio;
   private RmaJRadioButton _proxyConfigRadio;
   private RmaJTextField _proxyHostFld;
   private RmaJIntegerField _proxyPortFld;
   private RmaJCheckBox _requiresAuthCheck;
   private RmaJTextField _loginFld;
   private RmaJPasswordField _passwordFld;
   /**
    * Holds the host, port, checkbox and authentication sub-panel; connectionRadioAction enables it
    * only while the proxy radio is selected.
    */
   private EnabledJPanel _proxyPanel;
   /**
    * Nested inside _proxyPanel; requiresAuthAction enables it only when the proxy radio and the
    * checkbox are both selected.
    */
   private EnabledJPanel _authPanel;

   public ConnectionsPanel() {
      super();

      // create controls and listeners
      setLayout(new GridBagLayout());
      // buildControls must run before addListeners, because the listeners are attached to controls
      // that buildControls creates.
      buildControls();
      addListeners();
   }

   /** build the controls of this panel */
   protected void buildControls() {
      {
         _directConnectRadio = new RmaJRadioButton("Direct Connection to the Internet");
         _directConnectRadio.setMnemonic('D');

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         add(_directConnectRadio, gbc);
      }
      {
         _proxyConfigRadio = new RmaJRadioButton("Proxy Configuration");
         _proxyConfigRadio.setMnemonic('P');

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         add(_proxyConfigRadio, gbc);
      }
      {
         // The local label is reused for each label below, so each setLabelFor call must follow
         // the JLabel created just before it.
         _proxyPanel = new EnabledJPanel(new GridBagLayout());
         JLabel label;

         {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 1.0;
            // weighty 1.0 makes this row take all extra vertical space, which keeps the radio rows
            // pinned to the top.
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            // The 20-pixel left inset indents the proxy fields under the "Proxy Configuration"
            // radio.
            gbc.insets = RmaInsets.insets(5, 20, 0, 5);
            add(_proxyPanel, gbc);
         }

         {
            label = new JLabel("Proxy Host:");
            label.setDisplayedMnemonic('H');

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            _proxyPanel.add(label, gbc);
         }
         {
            _proxyHostFld = new RmaJTextField(20);
            label.setLabelFor(_proxyHostFld);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            _proxyPanel.add(_proxyHostFld, gbc);
         }
         {
            label = new JLabel("Port:");
            label.setDisplayedMnemonic('o');

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            _proxyPanel.add(label, gbc);
         }
         {
            _proxyPortFld = new RmaJIntegerField();
            _proxyPortFld.setColumns(8);
            label.setLabelFor(_proxyPortFld);
            // Only a lower bound is set; the field sets no upper limit on the port.
            _proxyPortFld.setMinValue(0);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            // With weightx 1.0 on the host field and 0.5 here, the host field gets two thirds of
            // any extra width and the port field one third.
            gbc.weightx = 0.5;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            _proxyPanel.add(_proxyPortFld, gbc);
         }

         {
            _requiresAuthCheck = new RmaJCheckBox("Requires Authentication");
            _requiresAuthCheck.setMnemonic('R');

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            // Spans the label and host-field columns so the checkbox text is not squeezed into the
            // label column.
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            _proxyPanel.add(_requiresAuthCheck, gbc);
         }
         {
            _authPanel = new EnabledJPanel(new GridBagLayout());

            {
               GridBagConstraints gbc = new GridBagConstraints();
               gbc.gridx = 0;
               gbc.gridy = 3;
               gbc.weightx = 1.0;
               gbc.weighty = 1.0;
               gbc.gridwidth = 4; // span entire proxy parameters panel
               gbc.anchor = GridBagConstraints.NORTHWEST;
               gbc.fill = GridBagConstraints.HORIZONTAL;
               // The 40-pixel left inset indents the login fields further than the proxy fields,
               // under the checkbox.
               gbc.insets = RmaInsets.insets(5, 40, 0, 5);
               _proxyPanel.add(_authPanel, gbc);
            }

            {
               label = new JLabel("Proxy Login:");
               label.setDisplayedMnemonic('L');

               GridBagConstraints gbc = new GridBagConstraints();
               gbc.gridx = 0;
               gbc.gridy = 0;
               gbc.weightx = 0.0;
               gbc.weighty = 0.0;
               gbc.gridwidth = 1;
               gbc.anchor = GridBagConstraints.NORTHWEST;
               gbc.fill = GridBagConstraints.NONE;
               gbc.insets = RmaInsets.INSETS5505;
               _authPanel.add(label, gbc);

            }
            {
               _loginFld = new RmaJTextField(20);
               label.setLabelFor(_loginFld);

               GridBagConstraints gbc = new GridBagConstraints();
               gbc.gridx = 1;
               gbc.gridy = 0;
               gbc.weightx = 1.0;
               gbc.weighty = 0.0;
               gbc.anchor = GridBagConstraints.NORTHWEST;
               gbc.fill = GridBagConstraints.HORIZONTAL;
               gbc.insets = RmaInsets.INSETS5505;
               _authPanel.add(_loginFld, gbc);

            }
            {
               label = new JLabel("Password:");
               label.setDisplayedMnemonic('w');

               GridBagConstraints gbc = new GridBagConstraints();
               gbc.gridx = 0;
               gbc.gridy = 1;
               gbc.weightx = 0.0;
               gbc.weighty = 0.0;
               gbc.anchor = GridBagConstraints.NORTHWEST;
               gbc.fill = GridBagConstraints.NONE;
               gbc.insets = RmaInsets.INSETS5505;
               _authPanel.add(label, gbc);
            }
            {
               _passwordFld = new RmaJPasswordField(20);
               label.setLabelFor(_passwordFld);

               GridBagConstraints gbc = new GridBagConstraints();
               gbc.gridx = 1;
               gbc.gridy = 1;
               gbc.weightx = 1.0;
               gbc.weighty = 0.0;
               gbc.anchor = GridBagConstraints.NORTHWEST;
               gbc.fill = GridBagConstraints.HORIZONTAL;
               gbc.insets = RmaInsets.INSETS5505;
               _authPanel.add(_passwordFld, gbc);

            }
         }

      }

      // group the radio buttons
      ButtonGroup bg = new ButtonGroup();
      bg.add(_directConnectRadio);
      bg.add(_proxyConfigRadio);
      // addListeners has not run yet, so this click only selects the direct radio; the panels'
      // enabled states are first set by the listeners, for example when fillPanel clicks a radio.
      _directConnectRadio.doClick(0);
   }

   /** add listeners to the controls */
   protected void addListeners() {
      _directConnectRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            connectionRadioAction();
         }
      });
      _proxyConfigRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            connectionRadioAction();
         }
      });
      _requiresAuthCheck.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            requiresAuthAction();
         }
      });
   }

   /** action to perform when the requires auth checkbox is clicked */
   protected void requiresAuthAction() {
      // Both conditions are required. For example, proxy selected with the box unchecked gives
      // false, and the box checked while direct is selected also gives false.
      _authPanel.setEnabled(_proxyConfigRadio.isSelected() && _requiresAuthCheck.isSelected());
   }

   /** action to perform when the connections radio is clicked */
   protected void connectionRadioAction() {
      // When the proxy radio is selected, the auth panel is refreshed as well. Otherwise its state
      // could be left from an earlier checkbox toggle made while direct was selected.
      _proxyPanel.setEnabled(_proxyConfigRadio.isSelected());
      if (_proxyConfigRadio.isSelected()) {
         requiresAuthAction();
      }
   }

   @Override
   public String getTabname() {
      return "Connection Settings";
   }


   @Override
   public void fillPanel(NamedType dobj) {

      // fillPanel and savePanel use the same package node, so values saved here are read back the
      // next time the panel is filled.
      Preferences prefs = Preferences.userNodeForPackage(RiverGagesControlPlugin.class);

      // get proxy connection settings
      boolean hasProxy = prefs.getBoolean("proxySet", false);
      if (hasProxy) {
         // doClick fires the radio's action listener, so connectionRadioAction updates the enabled
         // state of the proxy panel.
         _proxyConfigRadio.doClick(0);
      } else {
         _directConnectRadio.doClick(0);
      }

      {
         // get proxy host and port
         _proxyHostFld.setText(prefs.get("proxyHost", ""));
         // A missing key gives port 0, which is the field's minimum value.
         _proxyPortFld.setValue(prefs.getInt("proxyPort", 0));
      }

      {
         // get authentication settings
         boolean requiresAuth = prefs.getBoolean("requiresAuth", false);
         // setSelected does not fire the action listener, so the auth panel's enabled state is
         // refreshed explicitly.
         _requiresAuthCheck.setSelected(requiresAuth);
         requiresAuthAction();
      }

      {
         // get proxy login and password
         _loginFld.setText(prefs.get("proxyLogin", ""));
         // The password is read back as the raw bytes that savePanel stored and is decoded with
         // the platform default charset. An absent key gives an empty array and an empty field.
         byte[] passBytes = prefs.getByteArray("proxyPass", new byte[0]);
         String pass = new String(passBytes);
         _passwordFld.setText(pass);
      }

      // overwrite with JVM system properties
      hasProxy = "true".equalsIgnoreCase(System.getProperty("proxySet", "false"));
      // The system properties win over the stored preferences, but only when they are set. A null
      // value leaves the preference value in the field.
      String host = System.getProperty("proxyHost", null);
      String port = System.getProperty("proxyPort", null);
      if (host != null) {
         _proxyHostFld.setText(host);
      }
      if (port != null) {
         // The text is copied as it is from the property; it is not parsed as an integer here.
         _proxyPortFld.setText(port);
      }
   }

   @Override
   public boolean savePanel(NamedType dobj) {

      boolean hasProxy = _proxyConfigRadio.isSelected();
      
      // set system property
      System.setProperty("proxySet", String.valueOf(hasProxy));

      Preferences prefs = Preferences.userNodeForPackage(RiverGagesControlPlugin.class);
      prefs.putBoolean("proxySet", hasProxy);

      // Host and port are written to the system properties and preferences in both branches, so
      // the typed values are kept even when direct connection is selected.
      if (hasProxy) {
         // save host and port to system properties
         System.setProperty("proxyHost", _proxyHostFld.getText());
         System.setProperty("proxyPort", _proxyPortFld.getText());

         // save to preferences
         prefs.put("proxyHost", _proxyHostFld.getText());
         // getValue returns the parsed integer, while the system property above stores the raw
         // field text.
         prefs.putInt("proxyPort", _proxyPortFld.getValue());
      } else {
         System.setProperty("proxyHost", _proxyHostFld.getText());
         System.setProperty("proxyPort", _proxyPortFld.getText());
         prefs.put("proxyHost", _proxyHostFld.getText());
         prefs.putInt("proxyPort", _proxyPortFld.getValue());
      }
      
      boolean requiresAuth = _requiresAuthCheck.isSelected();
      prefs.putBoolean("requiresAuth", requiresAuth);

      // When the box is unchecked, the login and password are not written, so any previously
      // stored values stay in the preferences node.
      if (requiresAuth) {
         prefs.put("proxyLogin", _loginFld.getText());
         // getBytes uses the platform default charset, which matches the new String decoding in
         // fillPanel.
         prefs.putByteArray("proxyPass", _passwordFld.getText().getBytes());
      }

      // Always reports success; no field is checked before saving.
      return true;
   }

}
