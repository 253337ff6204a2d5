/*
 * Lets the user override the CWMS_HOME and CWMS_EXE directory settings from an Options dialog.
 * fillPanel loads each field from the application preferences, falling back to the same-named
 * system property. Edits then arrive through focus loss on a text field, the Browse buttons or the
 * override checkbox. These edits are only staged, in a pending directory and a modified flag per
 * setting. Nothing is stored until cwmsDirsModified confirms with the user and writes the values
 * to both the system properties and the preferences.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

/**
 * <p>
 * Title: OptionsCwmsHomePanel
 * </p>
 * <p>
 * Description: Panel (pane) for Options dialog that allows the local CWMS_HOME and CWMS_EXE directories to be set.
 * </p>
 */
public class OptionsCwmsHomePanel extends DefaultJPanel
{
    /**
     * Inner container for every control; its setEnabled override reloads the fields from the
     * stored settings.
     */
    EnablablePanel _tabPanel;
    JCheckBox      _setCwmsHomeLocal;
    RmaJTextField  _cwmsHomeLocal;
    JButton        _browseCwmsHome;
    RmaJTextField  _cwmsExeLocal;
    JButton        _browseCwmsExe;
    /**
     * Pending CWMS_HOME value; null means the override should be removed so the default applies.
     */
    String         _cwmsHomeDir      = null;
    /**
     * True once any home edit has been staged, including a reset to null; cwmsDirsModified acts
     * only on settings whose flag is set.
     */
    boolean        _cwmsHomeDirModified = false;
    String         _cwmsExeDir       = null;
    boolean        _cwmsExeDirModified = false;

    /**
     * Builds the layout: the checkbox in row 4, the home label, field and button in row 5, and the
     * exe controls in row 6, all inside _tabPanel. It then wires the listeners that stage changes.
     */
    public OptionsCwmsHomePanel()
    {
        JPanel panel;
        JLabel label;
        GridBagConstraints gbc;

        setLayout(new GridBagLayout());

        _tabPanel = new EnablablePanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        add(_tabPanel, gbc);

        _setCwmsHomeLocal = new JCheckBox("Override local CWMS_HOME directory environment setting");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 5, 0, 0);
        _tabPanel.add(_setCwmsHomeLocal, gbc);

        panel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 7, 0, 0);
        _tabPanel.add(panel, gbc);

        label = new JLabel("Local CWMS_HOME:");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(17, 5, 0, 0);
        panel.add(label, gbc);

        _cwmsHomeLocal = new RmaJTextField();
        label.setLabelFor(_cwmsHomeLocal);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 5, 0, 0);
        panel.add(_cwmsHomeLocal, gbc);

        _browseCwmsHome = new JButton("Browse...");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(12, 5, 0, 0);
        panel.add(_browseCwmsHome, gbc);

        panel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(20, 7, 0, 0);
        _tabPanel.add(panel, gbc);

        label = new JLabel("Local CWMS_EXE:");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);

        _cwmsExeLocal = new RmaJTextField();
        label.setLabelFor(_cwmsExeLocal);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0505;
        panel.add(_cwmsExeLocal, gbc);

        _browseCwmsExe = new JButton("Browse...");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS0505;
        panel.add(_browseCwmsExe, gbc);

        // Typed text is staged only when the field loses focus, not on each keystroke.
        _cwmsHomeLocal.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent evt)
            {
            }

            @Override
            public void focusLost(FocusEvent evt)
            {
                cwmsHomeChanged();
            }
        });
        _setCwmsHomeLocal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                overrideCwmsHomeLocalAction();
            }
        });
        _browseCwmsHome.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                browseCwmsHome();
            }
        });
        _cwmsExeLocal.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent evt)
            {
            }

            @Override
            public void focusLost(FocusEvent evt)
            {
                cwmsExeChanged();
            }
        });
        _browseCwmsExe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                browseCwmsExe();
            }
        });
    }

    /**
     * Stages the home field's text unless it equals the stored preference. With no preference
     * stored, any text counts as a change, including a value fillPanel copied from the system
     * property. For example, with only the property "/opt/cwms" present, tabbing out of the field
     * stages "/opt/cwms" as a modification.
     */
    protected void cwmsHomeChanged()
    {
        /*
         * if the home field loses focus, then figure out what to do...
         */
        Preferences preferences = ClientApp.app().getAppPreferences();
        String cwmsHome = preferences.get("CWMS_HOME", null);
        if (cwmsHome != null)
        {
            if (_cwmsHomeLocal.getText().equals(cwmsHome))
            {
                return;
            }
        }
        setCwmsHomeLocal(_cwmsHomeLocal.getText());
    }

    /**
     * Same rule as cwmsHomeChanged, applied to the exe field and the CWMS_EXE preference.
     */
    protected void cwmsExeChanged()
    {
        /*
         * if the exe field loses focus, then figure out what to do...
         */
        Preferences preferences = ClientApp.app().getAppPreferences();
        String cwmsExe = preferences.get("CWMS_EXE", null);
        if (cwmsExe != null)
        {
            if (_cwmsExeLocal.getText().equals(cwmsExe))
            {
                return;
            }
        }
        setCwmsExeLocal(_cwmsExeLocal.getText());
    }

    /**
     * Container whose enable or disable call also re-reads the settings into the fields through
     * the outer fillPanel.
     */
    class EnablablePanel extends JPanel
    {
        public EnablablePanel()
        {
            setLayout(new GridBagLayout());
        }

        @Override
        public void setEnabled(boolean enable)
        {
            super.setEnabled(enable);
            fillPanel();
        }
    }

    /**
     * Shows the current settings. An empty stored preference is treated as absent. When the home
     * preference is absent, the checkbox is cleared and the home field disabled, but the field
     * still displays the system property so the effective value is visible. The home Browse button
     * follows the checkbox state. CWMS_EXE has the same fallback but no checkbox, so its field is
     * left as it is. If neither source has a value, the field keeps whatever text it already held.
     * Staged values and flags are not touched here.
     */
    @Override
    public void fillPanel()
    {
        Preferences preferences = ClientApp.app().getAppPreferences();
        String cwmsHome = preferences.get("CWMS_HOME", null);
        if (cwmsHome != null)
        {
            if (cwmsHome.length() == 0)
            {
                cwmsHome = null;
            }
        }
        if (cwmsHome == null)
        {
            _setCwmsHomeLocal.setSelected(false);
            _cwmsHomeLocal.setEnabled(false);
            cwmsHome = System.getProperty("CWMS_HOME");
        }
        else
        {
            _setCwmsHomeLocal.setSelected(true);
        }
        if (cwmsHome != null)
        {
            _cwmsHomeLocal.setText(cwmsHome);
        }
        // The button state must be read after the checkbox is set above, so both branches end
        // consistent.
        _browseCwmsHome.setEnabled(_setCwmsHomeLocal.isSelected());
        String cwmsExe = preferences.get("CWMS_EXE", null);
        if (cwmsExe != null)
        {
            if (cwmsExe.length() == 0)
            {
                cwmsExe = null;
            }
        }
        if (cwmsExe == null)
        {
            cwmsExe = System.getProperty("CWMS_EXE");
        }
        if (cwmsExe != null)
        {
            _cwmsExeLocal.setText(cwmsExe);
        }
    }

    /**
     * Blank or whitespace-only input becomes null, which means reset; for example "  " stages a
     * reset. The modified flag is set even when the value is unchanged.
     */
    protected void setCwmsHomeLocal(String dir)
    {
        if (dir != null && dir.trim().length() > 0)
        {
            _cwmsHomeDir = dir;
        }
        else
        {
            _cwmsHomeDir = null;
        }
        _cwmsHomeDirModified = true;
    }

    protected void setCwmsExeLocal(String dir)
    {
        if (dir != null && dir.trim().length() > 0)
        {
            _cwmsExeDir = dir;
        }
        else
        {
            _cwmsExeDir = null;
        }
        _cwmsExeDirModified = true;
    }

    /**
     * Returns false without any dialog when nothing is staged. Otherwise it lists each staged
     * change, one line per setting, and asks Yes/No/Cancel. It returns true once the values are
     * stored.
     */
    public boolean cwmsDirsModified()
    {
        if( !_cwmsHomeDirModified && !_cwmsExeDirModified )
            return false;
        // Example message when only home was set to "D:/cwms": "Local CWMS_HOME directory set to
        // D:/cwms", then the exit question.
        StringBuffer message = new StringBuffer();
        if( _cwmsHomeDirModified )
        {
            if (_cwmsHomeDir == null)
            {
                message.append("Reset local CWMS_HOME directory set to default?");
            }
            else
            {
                message.append("Local CWMS_HOME directory set to ");
                message.append(_cwmsHomeDir);
            }
            message.append("\n");
        }
        if( _cwmsExeDirModified )
        {
            if (_cwmsExeDir == null)
            {
                message.append("Reset local CWMS_EXE directory set to default?");
            }
            else
            {
                message.append("Local CWMS_EXE directory set to ");
                message.append(_cwmsExeDir);
            }
            message.append("\n");
        }

        message.append("Program must exit to complete operation.\nDo you want to exit now?");
        int opt = JOptionPane.showConfirmDialog(null, message.toString(),
                    "Set CWMS Directory", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        // Cancel or closing the dialog discards the edits. Both Yes and No store the new values;
        // Yes also exits the application afterward.
        if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
        {
            JOptionPane.showMessageDialog(null, "NO Directory Changes Made.");
            return false;
        }

        // Each setting is written twice. The system property affects the running process, and the
        // preference persists for later runs and is what fillPanel reads first. A null pending
        // value removes both, so the default applies again.
        Preferences preferences = ClientApp.app().getAppPreferences();
        if( _cwmsHomeDirModified )
        {
            if (_cwmsHomeDir == null)
            {
                System.clearProperty("CWMS_HOME");
                preferences.remove("CWMS_HOME");
            }
            else
            {
                System.setProperty("CWMS_HOME", _cwmsHomeDir);
                preferences.put("CWMS_HOME", _cwmsHomeDir);
            }
        }
        if( _cwmsExeDirModified )
        {
            if (_cwmsExeDir == null)
            {
                System.clearProperty("CWMS_EXE");
                preferences.remove("CWMS_EXE");
            }
            else
            {
                System.setProperty("CWMS_EXE", _cwmsExeDir);
                preferences.put("CWMS_EXE", _cwmsExeDir);
            }
        }

        // Exiting comes only after both settings are written, so a Yes answer still saves the
        // changes.
        if (opt == JOptionPane.YES_OPTION)
        {
            ClientApp.frame().exitApplication();
        }

        return true;
    }

    /**
     * Checking the box enables the home field and opens the chooser right away. Cancelling that
     * chooser leaves the box checked with nothing staged. Unchecking disables the field and stages
     * a reset to the default.
     */
    protected void overrideCwmsHomeLocalAction()
    {
        if( _setCwmsHomeLocal.isSelected() )
        {
            _cwmsHomeLocal.setEnabled(true);
            browseCwmsHome();
        }
        else
        {
            _cwmsHomeLocal.setEnabled(false);
            setCwmsHomeLocal(null);
        }
    }

    /**
     * The chooser opens at the field's current text and accepts directories only.
     */
    protected void browseCwmsHome()
    {
        String startDir = _cwmsHomeLocal.getText();
        JFileChooser chooser = new JFileChooser(startDir);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setApproveButtonText("OK");
        // Cancel or a null selection changes nothing.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File selectedFile = chooser.getSelectedFile();
        if (selectedFile == null)
        {
            return;
        }
        // Backslashes are turned into forward slashes, so C:\cwms\home becomes C:/cwms/home. A
        // chosen directory that does not yet exist is created before being staged.
        String dir = selectedFile.getAbsolutePath().replace('\\','/');
        File f = new File(dir);
        if (!f.exists())
        {
            f.mkdirs();
        }
        // The field and the pending value are both updated, so a later focus loss compares the
        // same text.
        _cwmsHomeLocal.setText(dir);
        setCwmsHomeLocal(dir);
    }

    /**
     * Same flow as browseCwmsHome for CWMS_EXE. It has no checkbox gate, so this button works
     * whatever the override state.
     */
    protected void browseCwmsExe()
    {
        String startDir = _cwmsExeLocal.getText();
        JFileChooser chooser = new JFileChooser(startDir);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setApproveButtonText("OK");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File selectedFile = chooser.getSelectedFile();
        if (selectedFile == null)
        {
            return;
        }
        String dir = selectedFile.getAbsolutePath().replace('\\','/');
        File f = new File(dir);
        if (!f.exists())
        {
            f.mkdirs();
        }
        _cwmsExeLocal.setText(dir);
        setCwmsExeLocal(dir);
    }

    /**
     * Re-enables this panel.
     */
    public void refresh()
    {
        setEnabled(true);
    }
}
