package hec.client;

import hec.io.Identifier;
import hec.properties.HECProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The most recently opened managers of a workspace, newest first: each item shows a manager's name, carries the path
 * of its file as its component name and "reopen" as its action command, and is handled by the current mode. The
 * list is kept in the client's properties, one list a workspace.
 */
public class ReopenMenu extends JMenu implements ActionListener
{
	private final int _maxItems;
	private String _workspacePath;

	public ReopenMenu(String text, int maxItems)
	{
		super(text);
		_maxItems = maxItems;
	}

	public void setWorkspacePath(String workspacePath)
	{
		_workspacePath = workspacePath;
	}

	private String key(int i)
	{
		// With menu name "recent", workspace path "w" and i 2 the key is "recent.w.2"; the menu
		// needs its component name set before use.
		return getName() + "." + _workspacePath + "." + i;
	}

	/** Fills the menu with the list kept for the workspace. */
	public void loadMenus()
	{
		removeAll();
		HECProperties props = ClientApp.app().getProperties();
		// Without properties the menu stays empty and is hidden.
		for (int i = 0; props != null && i < _maxItems; i++)
		{
			String entry = props.getProp(key(i));
			// The list ends at the first missing index, so entries must be stored without gaps;
			// saveMenus keeps them so.
			if (entry == null) break;
			// Entries are "path|name", split at the first '|': "a/p.x|Plan 1" gives path "a/p.x"
			// and name "Plan 1".
			Identifier id = new Identifier(entry.substring(0, entry.indexOf('|')));
			id.setName(entry.substring(entry.indexOf('|') + 1));
			add(newItem(id));
		}
		setVisible(getMenuComponentCount() > 0);
	}

	/** Keeps the list for the workspace. */
	public void saveMenus()
	{
		HECProperties props = ClientApp.app().getProperties();
		// Without a workspace path there is no key to store under, so nothing is saved.
		if (props == null || _workspacePath == null) return;
		for (int i = 0; i < _maxItems; i++)
		{
			JMenuItem item = i < getMenuComponentCount() ? (JMenuItem) getMenuComponent(i) : null;
			// Slots past the item count are written as null, so entries dropped from the menu do
			// not load again.
			props.setProp(key(i), item == null ? null : item.getName() + "|" + item.getText());
		}
		props.saveProperties();
	}

	/** Puts the manager first, dropping an older entry of it and the oldest entry past the limit. */
	public void addMenuItem(Identifier id)
	{
		// A manager without a path could not be reopened, so it is not listed.
		if (id == null || id.getPath() == null) return;
		deleteItem(id);
		insert(newItem(id), 0);
		// Only the items past the limit are dropped, which are the oldest.
		while (getMenuComponentCount() > _maxItems)
		{
			remove(getMenuComponentCount() - 1);
		}
		setVisible(true);
		saveMenus();
	}

	public void deleteMenuItem(Identifier id)
	{
		if (id == null) return;
		deleteItem(id);
		setVisible(getMenuComponentCount() > 0);
		saveMenus();
	}

	private void deleteItem(Identifier id)
	{
		for (int i = getMenuComponentCount() - 1; i >= 0; i--)
		{
			// String.valueOf turns a null path into "null", so the comparison never throws.
			if (String.valueOf(id.getPath()).equals(getMenuComponent(i).getName())) remove(i);
		}
	}

	private JMenuItem newItem(Identifier id)
	{
		JMenuItem item = new JMenuItem(id.getName());
		item.setName(id.getPath());
		item.setActionCommand("reopen");
		item.addActionListener(this);
		return item;
	}

	/** An item is handled by the mode showing the menu. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Nothing happens when the current mode is not an ActionListener.
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof ActionListener) ((ActionListener) mode).actionPerformed(e);
	}
}
