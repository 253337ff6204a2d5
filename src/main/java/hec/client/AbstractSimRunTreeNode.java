package hec.client;

import hec.model.AltItem;
import hec.model.ModelAlt;
import hec.model.SimulationRun;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The base of the tree nodes of a simulation's runs: it knows its tree and the run's models, and builds the menu
 * items of a run's models (compute or edit one of them), which the node handles as their action listener.
 */
public abstract class AbstractSimRunTreeNode extends DefaultMutableTreeNode
{
	/**
	 * May be null; expand then does nothing.
	 */
	protected JTree _tree;
	/** The run's models (its AltItems), once getModels has been asked. */
	protected Vector _models;

	protected AbstractSimRunTreeNode(JTree tree)
	{
		_tree = tree;
	}

	public abstract SimulationRun getSimulationRun();

	/** The models of the run: the AltItems that have an alternative. */
	protected Vector getModels()
	{
		// A new list is built on every call and replaces the one kept in _models.
		_models = new Vector();
		Vector altList = getSimulationRun().getAltList();
		for (int i = 0; altList != null && i < altList.size(); i++)
		{
			AltItem altItem = (AltItem) altList.get(i);
			if (altItem != null && altItem.getAltIndex() != -1) _models.add(altItem);
		}
		return _models;
	}

	protected void buildModelMenus(SimulationRun run, String kind, JMenu menu)
	{
		buildModelMenus(run, kind, menu, false);
	}

	/**
	 * Adds an item for each model of the run, named kind + ":" + program, with the program as its action command;
	 * with addAll first an "All" item (for the whole run).
	 */
	protected void buildModelMenus(SimulationRun run, String kind, JMenu menu, boolean addAll)
	{
		// The node itself must be an ActionListener; a subclass that is not one gets a
		// ClassCastException here.
		ActionListener listener = (ActionListener) this;
		Vector altList = run.getAltList();
		if (addAll)
		{
			// The "All" item carries no AltItem and no action command, so its command is its text,
			// "All", and it gets no tool tip.
			AltItemJMenuItem all = new AltItemJMenuItem("All", null);
			all.setName(kind + ":All");
			all.addActionListener(listener);
			menu.add(all);
		}
		for (int i = 0; altList != null && i < altList.size(); i++)
		{
			AltItem altItem = (AltItem) altList.get(i);
			// Null items and items with alt index -1 (no alternative) get no menu item, as in
			// getModels.
			if (altItem == null || altItem.getAltIndex() == -1) continue;
			AltItemJMenuItem item = new AltItemJMenuItem(altItem.getProgram(), altItem);
			item.setName(kind + ":" + altItem.getProgram());
			item.setActionCommand(altItem.getProgram());
			item.setToolTipText(getToolTipText(run, item));
			item.addActionListener(listener);
			menu.add(item);
		}
	}

	/** The name of the model alternative the item stands for. */
	protected String getToolTipText(SimulationRun run, AltItemJMenuItem item)
	{
		AltItem altItem = item.getAltItem();
		// The "All" item has no AltItem and so no tool tip.
		if (altItem == null) return null;
		ModelAlt alt = run.getModelAlt(altItem);
		// When the run has no model alternative for the item, the AltItem's own name is shown.
		return alt == null ? altItem.getAltName() : alt.getName();
	}

	/** Shows the node's children. */
	public void expand()
	{
		if (_tree != null) _tree.expandPath(new TreePath(getPath()));
	}

	/** A click on a submenu's own entry goes to the node as an action of that menu. */
	protected class MyMouseAdapter extends MouseAdapter
	{
		private final JMenu _menu;

		public MyMouseAdapter(JMenu menu)
		{
			_menu = menu;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			((ActionListener) AbstractSimRunTreeNode.this)
					.actionPerformed(new ActionEvent(_menu, ActionEvent.ACTION_PERFORMED, _menu.getName(), e.getModifiers()));
		}
	}
}
