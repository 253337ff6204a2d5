// Stand-in for the outside class hec.map.JLayerSelectorTreePanel: the layers window's tree of the map's layers (the
// maps the map panel holds, which are the workspace's), its Maps menu, its Add... button (the application frame adds a
// map) and its Import Image... button (runs the action createImportImageAction makes).
package hec.map;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class JLayerSelectorTreePanel extends javax.swing.JPanel
{
	public hec.appInterface.FileOpener _fileOpener;
	public rma.swing.event.ReflectMultiListener _listener = new rma.swing.event.ReflectMultiListener();
	public hec.map.MapPanel _mapPanel;
	public java.awt.Window _parentForDialogs;
	public javax.swing.JButton buttonAdd;
	public javax.swing.JButton buttonImportImage;
	public javax.swing.JTree layersTree;
	public javax.swing.JMenu mapsMenu;
	private final JFrame _frame;

	public JLayerSelectorTreePanel(JFrame frame, rma.lang.Modifiable modifiable, java.awt.Window parentForDialogs, boolean okCancel, MapPanel panel)
	{
		_frame = frame;
		_parentForDialogs = parentForDialogs;
		_mapPanel = panel;
		buildControls(okCancel, false);
		if (panel != null) panel.addPropertyChangeListener("maps", e -> listMaps());
		listMaps();
	}
	/** Lists the maps of the map panel under the tree's root. */
	protected void listMaps()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Layers");
		for (Object map : _mapPanel == null ? java.util.List.of() : _mapPanel.getMaps())
		{
			root.add(new DefaultMutableTreeNode(map));
		}
		layersTree.setModel(new javax.swing.tree.DefaultTreeModel(root));
	}
	/** The action of the Import Image... button; the plain panel imports no images (null), the program's subclass makes it. */
	public javax.swing.Action createImportImageAction()
	{
		return null;
	}
	protected void buildControls(boolean okCancel, boolean addMenusToFrame)
	{
		setLayout(new BorderLayout());
		layersTree = new JTree(new DefaultMutableTreeNode("Layers"));
		add(new JScrollPane(layersTree), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonAdd = new JButton("Add...");
		buttonImportImage = new JButton("Import Image...");
		buttonAdd.addActionListener(e -> hec.appInterface.AppDaddy.getFrame().addMap(_frame));
		buttonImportImage.addActionListener(e -> {
			javax.swing.Action importImage = createImportImageAction();
			if (importImage != null) importImage.actionPerformed(e);
		});
		buttons.add(buttonAdd);
		buttons.add(buttonImportImage);
		add(buttons, BorderLayout.NORTH);
		buildMenus(okCancel, addMenusToFrame);
	}
	protected void buildMenus(boolean okCancel, boolean addMenusToFrame)
	{
		mapsMenu = new JMenu("Maps");
		if (addMenusToFrame && _frame != null)
		{
			if (_frame.getJMenuBar() == null)
			{
				_frame.setJMenuBar(new JMenuBar());
			}
			_frame.getJMenuBar().add(mapsMenu);
		}
	}
	// The plain panel opens no dialogs of its own, holds nothing to release when its window closes,
	// keeps no lock and has no commands that depend on the selected layer: the program's subclass
	// adds those.
	protected void closeChildDialogs()
	{
	}
	public void closing()
	{
	}
	public void lock()
	{
	}
	public void pathSelected(Object node)
	{
	}
	public void unlock()
	{
	}
	/** @return whether the layers window stays above the others */
	public boolean isOnTop()
	{
		return _frame != null && _frame.isAlwaysOnTop();
	}
}
