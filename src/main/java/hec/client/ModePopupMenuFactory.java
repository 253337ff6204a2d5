/*
 * Builds context menus for time-series location glyphs whose node is a TsNode, and returns null
 * for any other pair. The mode decides which items appear. A mode whose menu name contains setup
 * gets editing items routed to the glyph itself. Other modes get plot, tabulate and export items
 * routed to the mode, gated by the number of active data sets, the mode's permission level, and
 * the module name or application title. addMenuItem creates each item, labels it, tags it with the
 * node's name as its component name and sets its enabled state.
 */
package hec.client;

import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.map.MapGlyph;
import hec.model.Node;
import hec.model.TsNode;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaJPopupMenu;

/**
 * Constructs context menu for MapGlyphs that are manipulated by ClientMode's.
 * 
 */
public class ModePopupMenuFactory {
	public static final String PLOT = "Plot Parameter";
	public static final String PLOT_LIVE_DATA = "Plot Live Data";
	public static final String TABULATE = "Tabulate Parameter";
	public static final String DELETE = "Delete";
	public static final String MOVE = "Move";
	public static final String PROPERTIES = "Properties...";
	public static final String ICON_LEGEND = "Icon Legend";
	public static String VALIDATE = "Validate";
	
	public static JPopupMenu buildPopupMenu(String name, ClientMode mode, Node node, MapGlyph glyph){
		JPopupMenu menu = null;
		if (glyph instanceof DmgTSLocationGlyph && node instanceof TsNode) {
			TsNode tsNode = (TsNode) node;
			menu = new RmaJPopupMenu(name);
			// The first item shows the node's name as a heading; it has no listener, so choosing
			// it does nothing.
			addMenuItem(menu, name, name, null, true);
			menu.addSeparator();
			// Names and titles are lowercased so that the substring checks below ignore case.
			String moduleName = mode.menuName().toLowerCase();
			String title = mode.getFrame().getAppTitle().toLowerCase();
			int permission = mode.getModePermission();
			if (moduleName.indexOf("setup") == -1) {
				//non-setup modes

				int numberActiveDataSets = tsNode.getActiveDataNameList().size();
				int numberTotalDataSets = tsNode.getAllValidDataNameList().size();
				if( numberActiveDataSets > 0){
					addMenuItem(menu, "Plot", name, mode, true);
					addMenuItem(menu, "Tabulate", name, mode, true);
					addMenuItem(menu, "Excel", name, mode, true);
					// Graphical editing needs a permission level of 3 or more and either a model
					// interface module or an application title containing mapvue.
					if ((moduleName.indexOf("model interface") > -1 || title.indexOf("mapvue") > -1) && permission >= 3) {
						addMenuItem(menu, "Graphical Edit", name, mode, true);
					}
				}
				if(numberActiveDataSets != numberTotalDataSets && !Boolean.getBoolean("icon.plot.all.disabled")){
					addMenuItem(menu, "Plot All", name, mode, true);
					addMenuItem(menu, "Tabulate All", name, mode, true);
					addMenuItem(menu, "Excel All", name, mode, true);
					if ((moduleName.indexOf("model interface") > -1 || title.indexOf("mapvue") > -1) && permission >= 3) {
						addMenuItem(menu, "Graphical Edit All", name, mode, true);
					}
				}
				
				if (moduleName.indexOf("acquisition") > -1 && numberActiveDataSets > 0) {
					menu.addSeparator();
					// Validation is listed only in acquisition modes, and it is disabled unless
					// the mode grants permission level 3.
					addMenuItem(menu, VALIDATE, name, mode, mode.checkModePermission(3));
				}
				if(tsNode.getPlotIcon() != null){
					menu.addSeparator();
					// The glyph is cast to ActionListener here and in setup mode, so the glyph
					// class must implement that interface.
					addMenuItem(menu, ModePopupMenuFactory.ICON_LEGEND, name, (ActionListener) glyph, true);
				}
			} 
			else {
				//setup mode
				addMenuItem(menu, "Move", name, (ActionListener) glyph, mode.hasWriteLock(glyph));
				// These items, like Move before them, are enabled only while the mode holds a
				// write lock on the glyph.
				addMenuItem(menu, "Copy", name, (ActionListener) glyph, mode.hasWriteLock(glyph));
				addMenuItem(menu, "Paste", name, (ActionListener) glyph, mode.hasWriteLock(glyph));
				addMenuItem(menu, "Delete", name, (ActionListener) glyph, mode.hasWriteLock(glyph));
				menu.addSeparator();
				addMenuItem(menu, PROPERTIES, name, (ActionListener) glyph, mode.hasWriteLock(glyph));
			}
		} 
		return menu;
	}


	/**
	 * Adds one item that shows visName; no action command is set, so listeners receive visName as
	 * the command, while compName is kept as the component name. A null listener leaves the item
	 * without handlers.
	 */
	protected static void addMenuItem(JPopupMenu menu, String visName, String compName,
			ActionListener al, boolean enabled) {
		JMenuItem mitem = new JMenuItem(visName);
		mitem.setName(compName);
		if (al != null) // a non-null listener was passed in
			mitem.addActionListener(al);
		mitem.setEnabled(enabled);
		menu.add(mitem);

	}
	/**
	 * Works like addMenuItem but adds a submenu, whose contents the caller must add.
	 */
	protected static void addMenu(JPopupMenu menu, String visName, String compName,
							ActionListener al, boolean enabled) {
		JMenu subMenu = new JMenu(visName);
		subMenu.setName(compName);
		if (al !=null) // a non-null listener was passed in
			subMenu.addActionListener(al);
		subMenu.setEnabled(enabled);
		menu.add(subMenu);
	}
	

}
