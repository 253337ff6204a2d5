package hec.help;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Utility class for providing easy methods for applications to set common help 
 * menu related items.
 */

public class ContextSpecificHelp{
    /**
     * Add an online help item to a frame's Help menu.
     * If no Help menu exists then one will be created.
     *
     * @param window container to get rootpane from
     * @param helpUrl URL to online help 
     * @param localPath full path to a local help file, null, or relative path inside jar
     * @param addToMenu true=add to help menu, false=only set F1 help
     */
    @Deprecated
    public static void setHelp(RootPaneContainer window, String helpUrl, String localPath, boolean addToMenu) {
        // The old overload ties submenu creation to addToMenu, so adding to the menu always
        // produces a "Help" item rather than a listener on the whole menu.
        setHelp(window, helpUrl, localPath, addToMenu, addToMenu);
    }

    /**
     * Add an online help item to a frame's Help menu.
     * If no Help menu exists then one will be created.
     *
     * @param window container to get rootpane from
     * @param helpUrl URL to online help 
     * @param localPath full path to a local help file, null, or relative path inside jar
     * @param addToMenu true=add to help menu, false=only set F1 help
     * @param createSubMenu true=create a submenu help item
     */
    public static void setHelp(RootPaneContainer window, String helpUrl, String localPath, boolean addToMenu, boolean createSubMenu) {
        // Without a URL there is nothing to show, so a null window or helpUrl silently leaves the
        // frame unchanged.
        if (window == null || helpUrl == null)
            return;
        JRootPane jrp = window.getRootPane();
        if (addToMenu) {
            JMenuBar m = jrp.getJMenuBar();
            // A frame with no menu bar gets an empty one, so the Help menu always has somewhere to
            // go.
            if (m == null) {
                m = new JMenuBar();
                jrp.setJMenuBar(m);
            }
            // The menu path already binds F1 on the bar's root pane; the explicit F1 binding is
            // only a fallback when that path reports failure.
            if (!ContextSpecificHelp.setHelp(m, helpUrl, localPath, createSubMenu)) {
                ContextSpecificHelp.setF1Help(jrp, helpUrl, localPath);
            }
        }else{
            ContextSpecificHelp.setF1Help(jrp, helpUrl, localPath);
        }
    }

    /**
     * Sets Help=F1
     * @param comp component to set help for (e.g. JFrame)
     * @param helpUrl URL to online help 
     * @param localPath full path to a local help file, null, or relative path inside jar
     */
    public static void setF1Help(JComponent comp, String helpUrl, String localPath) {
        // If there's a help url then add an F1 help command.
        if (comp == null || helpUrl == null)
            return;
        // F1 with no modifiers; the "f1help" key replaces any earlier binding on the same
        // component, so the last call wins.
        KeyStroke F1KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        String lPath = localPath;
        ContextSpecificHelpActionListener h = new ContextSpecificHelpActionListener(helpUrl, lPath);
        comp.getActionMap().put("f1help", h);
        // Associate F1KeyStroke press with "f1help" key in InputMap.
        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(F1KeyStroke, "f1help");
    }
    
    /**
     * Add an online help item to a frame's Help menu.
     * If no Help menu exists then one will be created.  It is expected that the 
     * helpUrl and localPath point to the same information.
     *
     * @param jMenuBar menu bar to set help for
     * @param helpUrl URL to online help 
     * @param localPath full path to a local help file, null, or relative path inside jar
     * @param createSubMenu true creates sub menu item, false links whole menu
     * @return false if there is no menu bar, true otherwise
     */
	public static boolean setHelp(JMenuBar jMenuBar, final String helpUrl, final String localPath, boolean createSubMenu) {
        // a programmer requested help, but there is no main menu bar to attach help
        if (jMenuBar == null) {
            // Returns false so callers can fall back to F1-only help.
            System.out.println("Warning, no main menu bar! A programmer tried to add some help at this path: " + helpUrl);
        	return false;
        }

        // Create a menu selection listener (ActionEvent) before creating MenuItem or Menu
        ContextSpecificHelpActionListener h =new ContextSpecificHelpActionListener(helpUrl, localPath);
        
        // Add F1 help sent to Rootpane
        setF1Help(jMenuBar.getRootPane(), helpUrl, localPath);
        
        // Get or create the Help menu in the menu bar
        JMenu helpMenu = getHelpMenu(jMenuBar);
        // Reapplied even when an existing Help menu is reused, which overwrites any mnemonic it
        // had.
        helpMenu.setMnemonic('H');

        // Attach the help action to the Help menu
        if(!createSubMenu) {
        	// Without a submenu, merely opening the Help menu shows help; repeated calls add
        	// another listener each time, so help opens once per call.
        	helpMenu.addMenuListener(h);
        } else {
	        // menu with submenu Help
	        JMenuItem helpMenuItem = new JMenuItem("Help");
	        // Each call with createSubMenu adds one more "Help" item, so duplicates appear if this
	        // is called twice on the same bar.
	        helpMenuItem.setMnemonic('H');
	
	        // Add ActionListener action tied to MenuItem
	        helpMenuItem.addActionListener(h);
	
	        // Add MenuItem subMenu to Menu
	        helpMenu.add(helpMenuItem);
        } 
        return true;
	}

    /**
     * Get help menu or create it and add it the the menuBar
     * @param jMenuBar menu bar to search or extend
     * @return help menu
     */
    private static JMenu getHelpMenu(JMenuBar jMenuBar){
        // Reuses a menu titled "help" in any letter case instead of adding a second one.
        int helpMenuIdx = ContextSpecificHelp.helpMenuIndex(jMenuBar);
        if (helpMenuIdx >= 0){
            return jMenuBar.getMenu(helpMenuIdx);
        } else {
            JMenu temp = new JMenu("Help");
            // A new menu goes at the end of the bar, to the right of existing menus.
            jMenuBar.add(temp);
            return temp;
        }
    }

    /**
     * Find help menu index
     * @param jMenuBar main menu bar
     * @return help menu index, or -1 if there is none
     */
    private static int helpMenuIndex(JMenuBar jMenuBar){        
        // search for existing help menu
        for (int i = 0; i < jMenuBar.getMenuCount(); ++i) {
            JMenu it = jMenuBar.getMenu(i);            
            if (it == null)
                continue;
            String text = it.getText();
            // A menu with null text would throw here; matching ignores case, so "HELP" and "Help"
            // both count.
            if(text.equalsIgnoreCase("help"))
                return i;
        }
        return -1;
    }
}
