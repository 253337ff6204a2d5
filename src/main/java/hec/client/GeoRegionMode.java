/*
 * Runs a map editing mode for one stream alignment. It builds the mode's menu, side control panel
 * and map toolbar, then routes button, menu and popup-menu actions to methods that rename, delete,
 * insert, disconnect or edit stream elements and nodes. resetWorkspace opens the workspace's first
 * StreamAlignment manager into _alignment, or creates and saves one if there is none. The rename,
 * delete and insert methods return early while _alignment is null. The popup methods record the
 * clicked object and point with setPopupObject and setPopupPoint so the later menu handlers can
 * read them. Dialogs are created on first use and reused, and each edit ends by repainting the
 * map.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyphDialog;
import hec.map.streamAlignment.StreamNodeDialog;
import hec.map.streamAlignment.StreamNodeEditorJDialog;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.server.NameDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import rma.util.RMAIO;

public class GeoRegionMode extends ClientMode implements ActionListener, ItemListener
{
	/**
	 * Alignment being edited; resetWorkspace sets it to null first and then reloads it, so it
	 * stays null while no workspace is open.
	 */
	StreamAlignment _alignment = null;
	 /**
	  * Created on first call of editStreamNode and kept for later calls; the two dialogs below
	  * follow the same pattern in their own methods.
	  */
	 StreamNodeDialog _streamNodeDlg=null;
	 StreamNodeEditorJDialog _sneDialog=null;
	 StreamAlignmentGlyphDialog _streamAlignDlg=null;

	/**
	 * Lets resetWorkspace force tool button 1 only once, on the first reset that happens while
	 * this mode is current.
	 */
	boolean _first = true;

	/**
	 * constructor
	 */
	public GeoRegionMode(HecClientFrame frame)
	{
		super(frame);

		// createModeToolbar reads _frame's map panel, so these builders run only after
		// super(frame).
		createModeMenu();
		createModePanel();
		createModeToolbar();
	}

	/**
	 * Create the menu specifically for this mode.
	 * The Alignment menu is for StreamAlignment operations
	 */
	protected void createModeMenu()
	{
		setMenuName("Stream Alignment");
		JMenu menu = new JMenu("Alignment");
		menu.setMnemonic('A');

		JMenuItem menuItem;

		menuItem = new JMenuItem("Import Alignment");
		menuItem.setMnemonic('I');
		menuItem.setName("ImportAlignment");
		menuItem.addActionListener(this);
		// Both items start disabled; actionPerformed matches them by the names set here, not by
		// their text.
		menuItem.setEnabled(false);
		menu.add(menuItem);

		menuItem = new JMenuItem("Edit Stream Node");
		menuItem.setMnemonic('E');
		menuItem.setName("editStreamNode");
		menuItem.addActionListener(this);
		menuItem.setEnabled(false);
		menu.add(menuItem);

		setMenu(menu);
		return;
	}

	/**
	 * Create the mode control panel specifically for this mode.
	 */
	protected void createModePanel()
	{
		JLabel txt = new JLabel("Stream Alignment");
		txt.setOpaque(true);
		txt.setBackground(new Color(0,128,128));
		txt.setForeground(Color.white);
		txt.setHorizontalAlignment(SwingConstants.CENTER);

		// gridx 0 with gridy RELATIVE stacks each component in a new row of a single column,
		// stretched to its width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weighty = 0;
		gbc.insets = new Insets(5,0,0,0);
		gbc.weightx = 1;
		gbc.gridheight = 1;
		addControlPanelComponent(txt, gbc);

		JSeparator separator = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5,0,0,0);
		// ipadx 100 adds 100 pixels to the separator's minimum width, which widens the whole
		// column.
		gbc.ipadx = 100;
		addControlPanelComponent(separator, gbc);

		JButton button = new JButton("Geographic Extents");
		button.setMnemonic('G');
		button.setName("GeographicExtents");
		button.addActionListener(this);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5,0,0,0);
		gbc.ipadx = 0;
		addControlPanelComponent(button, gbc);

		button = new JButton("Alignment Properties");
		button.setMnemonic('P');
		button.setName("AlignmentProperties");
		button.addActionListener(this);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;
		// weighty 1 and REMAINDER give the leftover height to the last button, so the components
		// above stay packed at the top.
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5,0,0,0);
		gbc.ipadx = 0;
		addControlPanelComponent(button, gbc);
	}


	protected void createModeToolbar()
	{
		// The panel set here is read back as _mapTools, which resetWorkspace also uses to force a
		// tool selection.
		setMapTools(new MapToolPanel(_frame.getMapPanel()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;

		JToggleButton button = new JToggleButton();
		ButtonGifStrings bgstr = new ButtonGifStrings();
		bgstr.up = "Images/Point.gif";
		bgstr.down = "Images/Point.gif";
		bgstr.over = "Images/Point.gif";
		bgstr.on = "Images/Point.gif";
		bgstr.borderPainted = true;
		// Each tool's mouse behavior is named by a fully qualified adapter class name string
		// rather than an object.
		bgstr.adapter = "hec.map.PointerMouseAdapter";
		_mapTools.addToolButton(button,bgstr);

		button = new JToggleButton();
		bgstr = new ButtonGifStrings();
		bgstr.up = "Images/ZoomUp.gif";
		bgstr.down = "Images/ZoomDown.gif";
		bgstr.over = "Images/ZoomUp.gif";
		bgstr.on = "Images/ZoomDown.gif";
		bgstr.borderPainted = true;
		bgstr.adapter = "hec.map.MouseZoomAdapter";
		_mapTools.addToolButton(button,bgstr);

		button = new JToggleButton();
		// The pan tool takes its images and adapter from MousePanAdapter's default strings.
		bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
		_mapTools.addToolButton(button,bgstr);

		button = new JToggleButton();
		bgstr = new ButtonGifStrings();
		bgstr.up = "Images/Icons/stream.gif";
		bgstr.down = "Images/Icons/stream.gif";
		bgstr.over = "Images/Icons/stream.gif";
		bgstr.on = "Images/Icons/stream.gif";
		bgstr.adapter = "hec.map.streamAlignment.StreamAlignmentAdapter";
		bgstr.borderPainted = true;
		gbc.insets = new Insets(10,0,0,0);
		_mapTools.addToolButton(button,bgstr);

		button = new JToggleButton();
		bgstr = new ButtonGifStrings();
		bgstr.up = "Images/Icons/streamNode.gif";
		bgstr.down = "Images/Icons/streamNode.gif";
		bgstr.over = "Images/Icons/streamNode.gif";
		bgstr.on = "Images/Icons/streamNode.gif";
		bgstr.adapter = "hec.map.streamAlignment.StreamNodeAdapter";
		bgstr.borderPainted = true;
		gbc.insets = new Insets(0,0,0,0);
		gbc.weighty = 1;
		_mapTools.addToolButton(button,bgstr);
		// Selects tool button 1 when the mode is built; resetWorkspace repeats this once through
		// _first.
		_mapTools.forceSelectButton(1);
	}

	/**
	 * actionPerformed
	 * listener for all menu items specific to this mode
	 */
	public void actionPerformed(ActionEvent event)
	{
		// JButtons are matched by name. JMenuItems from the mode menu are matched by name, and
		// popup items by their text, because a popup item's name holds its target element name or
		// station label.
		Object object = event.getSource();

		if (object instanceof JButton)
		{
			JButton b = (JButton)object;
			if (b.getName().compareTo("GeographicExtents") == 0)
			{
				_frame.menuItemGeoDialog_Action(null);
			}
			else if (b.getName().compareTo("AlignmentProperties") == 0)
			{
				buttonAlignmentProperties_Action();
			}
		}
		else if (object instanceof JMenuItem)
		{
			JMenuItem m = (JMenuItem)object;
			if (m.getName().compareTo("ImportAlignment") == 0)
			{

			}
			else if (m.getName().compareTo("editStreamNode") == 0)
			{
				editStreamNode(null);
			}
			else if (m.getText().equals("Rename Stream Element"))
			{
				// The popup item's name is the stream element's name, which becomes the reach to
				// look up.
				String regionName = m.getName();
				renameStreamElement(regionName);
			}
			else if (m.getText().equals("Delete Stream Element"))
			{
				String regionName = m.getName();
				deleteStreamElement(regionName);
			}
			else if (m.getText().equals("Insert Stream Node"))
			{
				String name = m.getName();
				// getPopupPoint returns the point saved when the element popup was shown, so the
				// node is placed where the popup opened.
				insertStreamNode(name,getPopupPoint());
			}
			else if (m.getText().equals("Edit Node"))
			{
				// Node items act on the object saved by objectPopupMenu(StreamNode), since their
				// names hold only a station label.
				createNodeEditDialog();
			}
			else if (m.getText().equals("Delete Node"))
			{
				deleteNode();
			}
			else if (m.getText().equals("Disconnect Downstream"))
			{
				// false detaches the downstream end and true the upstream end, as in the next
				// branch.
				_alignment.removeReachFromJunction(m.getName(),false);
				_frame.getMapPanel().paintMap();
			}
			else if (m.getText().equals("Disconnect Upstream"))
			{
				_alignment.removeReachFromJunction(m.getName(),true);
				_frame.getMapPanel().paintMap();
			}
		}
		return;
	}

	/**
	 * renameStreamElement
	 */
	public void renameStreamElement(String regionName)
	{
		// Returns silently when there is no alignment or no reach with that name.
		if (_alignment == null) return;
		StreamElement res = _alignment.findReach(regionName);
		if (res == null) return;

		NameDialog dlg = new NameDialog(ClientApp.app().frame(),true);
		dlg.setName(res.getName());
		dlg.setDescription(res.getDescription());
		dlg.setTitle("Name Stream");
		dlg.setVisible(true);
		// A canceled dialog leaves the name, description and modified flags unchanged.
		if (dlg.isCanceled()) return;

		res.setName(dlg.getName());
		res.setDescription(dlg.getDescription());
		// Both the alignment and the element are flagged modified.
		_alignment.setModified(true);
		res.setModified(true);
		_frame.getMapPanel().paintMap();
		_frame.repaint();
		return;
	}

	/**
	 * deleteStreamElement
	 */
	public void deleteStreamElement(String regionName)
	{
		if (_alignment == null) return;
		// The map is repainted after the dialog whether or not the user confirms.
		int i = JOptionPane.showConfirmDialog(
			_frame,
			"Warning: do not delete a stream that is used by any model configuration.  "+
			"Are you sure you want to delete Stream "+regionName+"?",
			"Confirm Delete",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		if (i == JOptionPane.YES_OPTION)
		{
			// Clears the glyph's selection of the element before the reach is removed; a missing
			// glyph is skipped.
			StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)(Object)_frame.getMapPanel().findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
			if (glyph != null) glyph.clearSelection(regionName);
			_alignment.deleteReach(regionName);
			_alignment.setModified(true);
		}
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
		return;
	}

	/**
	 * editStreamNode
	 */
	public void editStreamNode(String nodeName)
	{
		// Created as a StreamNodeDialog with false as its second argument, once, then reused.
		if(_streamNodeDlg==null)
			_streamNodeDlg=new StreamNodeDialog(_frame,false);

		_streamNodeDlg.setVisible(true);

		_frame.getMapPanel().paintMap();
		_frame.repaint();
		return;
	}

	/**
	 * buttonAlignmentProperties_Action
	 */
	public void buttonAlignmentProperties_Action()
	{
		// Created on the first call and reused afterward.
		if (_streamAlignDlg == null) // first time
		{
			_streamAlignDlg=new StreamAlignmentGlyphDialog(_frame, false);
		}

		StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)(Object)_frame.getMapPanel().findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
		// With no StreamAlignmentGlyph on the map, the dialog is never shown.
		if (glyph == null) return;

		_streamAlignDlg.setVisible(true);
		_streamAlignDlg.setLocation();

		// The map repaints only when the dialog reports OK.
		if (_streamAlignDlg.isOK())
		{
			_frame.getMapPanel().paintMap();
			_frame.getMapPanel().waitforPaintComplete();
			_frame.repaint();
		}
	}

	/**
	 * itemStateChanged
	 * listening for combo box changes
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// DESELECTED events are dropped, so a change of combo selection is acted on only through
		// its SELECTED event.
		if (e.getStateChange() == ItemEvent.DESELECTED) return;
		try
		{
			if (e.getSource() instanceof JComboBox)
			{
				JComboBox obj = (JComboBox)e.getSource();
				obj.getSelectedIndex();
			}
		}
		catch (Exception e1)
		{
		}
		return;
	}

	/**
	 * validateManagers
	 */
	public boolean validateManagers()
	{
		// A result below 1 from checkAndSaveManagerChanges makes validation fail.
		if (checkAndSaveManagerChanges("",
				   _alignment,
				   "hec.model.StreamAlignment",
				   "Stream Alignment",
				   false) < 1) return false;
		return true;
	}

	/**
	 * updateWorkspace
	 */
	public void updateWorkspace()
	{
		super.updateWorkspace();
		// After the superclass update, manager maps are refreshed only while a workspace is open.
		if (ClientApp.app().Workspace() == null) return;
		updateManagerMaps();
		return;
	}

	/**
	 * resetWorkspace
	 */
	public void resetWorkspace()
	{
		super.resetWorkspace();

		if (ClientApp.app().Workspace() == null) return;

		Identifier id;

		// reopen stream alignment
		_alignment = null;
		// Only the first StreamAlignment ID in the list is opened. An empty list creates a new
		// manager with path "stream.align" and name "Stream Alignment", then saves it.
		Vector idlist = ClientApp.app().Workspace().getManagerIDList("hec.model.StreamAlignment");
		if (idlist.size() <= 0)
		{
			_alignment = (StreamAlignment)ClientApp.app().Workspace().newManager("hec.model.StreamAlignment");
			id = _alignment.getIdentifier();
			id.setPath("stream.align");
			_alignment.getIdentifier().setName("Stream Alignment");
			ClientApp.app().Workspace().saveManager(_alignment);
		}
		else
		{
			id = (Identifier) idlist.elementAt(0);
			// A null first ID leaves _alignment null, which turns the edit methods into no-ops.
			if (id != null) _alignment = (StreamAlignment)ClientApp.app().Workspace().openManager(id);
		}

		// Forces tool button 1 only on the first reset that occurs while this is the frame's
		// current mode.
		if (_frame.getCurrentMode() == this && _first)
		{
			_mapTools.forceSelectButton(1);
			_first = false;
		}
		return;
	}

	/**
	 * updateManagerMaps
	 */
	public void updateManagerMaps()
	{
		// The map's managers are reset to a list holding only the alignment, or to an empty list
		// when it is null.
		Vector vec = new Vector();;
		if (_alignment != null) vec.addElement(_alignment);
		_frame.getMapPanel().resetManagerMaps(vec);
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
		return;
	}

	/**
	 * getAlignment
	 */
	public StreamAlignment getAlignment()
	{
		return _alignment;
	}

	/**
	 * objectPopupMenu
	 */
	public boolean objectPopupMenu(hec.lang.NamedType obj, LocalPt pt)
	{
		// Nodes are tested before elements. Any other type returns false and shows no menu.
		if (obj instanceof StreamNode) return objectPopupMenu((StreamNode)obj,pt);
		if (obj instanceof StreamElement) return objectPopupMenu((StreamElement)obj,pt);
		return false;
	}

	/**
	 * objectPopupMenu
	 * Popup menu to display station and provide
	 * editing access.
	 */
	public boolean objectPopupMenu(StreamNode node, LocalPt pt)
	{
		// Shows nothing and returns false when the alignment, point or node is missing.
		if (_alignment==null||pt==null||node==null)return false;

		// Saves the node for the Edit Node and Delete Node handlers, which read it back with
		// getPopupObject.
		setPopupObject(node);

		String station = RMAIO.setPrecision2(node.getStation(),3);
		String stationName="Station: "+station;

		JPopupMenu menu = new JPopupMenu("SN");
		// The station title item has no listener, so choosing it does nothing.
		JMenuItem mitem = new JMenuItem(stationName);
		mitem.setName(stationName);
		menu.add(mitem);

		menu.addSeparator();

		mitem = new JMenuItem("Edit Node");
		mitem.setName(stationName);
		mitem.addActionListener(this);
		menu.add(mitem);

		mitem = new JMenuItem("Delete Node");
		// Nodes whose stream coordinate is below 0.0001 or above 0.9999 count as end nodes. For
		// example, 0.99995 disables Delete, matching the check in deleteNode.
		if(node.getStreamCoord()<0.0001||node.getStreamCoord()>0.9999)
			mitem.setEnabled(false);
		mitem.setName(stationName);
		mitem.addActionListener(this);
		menu.add(mitem);

		setPopupPoint(pt);
		// Shows the menu at pt inside the map panel's viewport.
		menu.show(_frame.getMapPanel().viewport(),pt.x,pt.y);
		return true;
	}

	/**
	 * objectPopupMenu
	 */
	public boolean objectPopupMenu(StreamElement elem, LocalPt pt)
	{
		// Unlike the node popup, this does not require an alignment and does not set the popup
		// object.
		if (elem == null) return false;

		String element = "Stream Element";

		JPopupMenu menu = new JPopupMenu(elem.getName());
		JMenuItem mitem = new JMenuItem(elem.getName());
		menu.add(mitem);

		menu.addSeparator();

		mitem = new JMenuItem("Edit "+element);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		// The edit item is shown but disabled.
		mitem.setEnabled(false);
		menu.add(mitem);

		mitem = new JMenuItem("Rename "+element);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		mitem = new JMenuItem("Delete "+element);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		menu.addSeparator();

		mitem = new JMenuItem("Insert Stream Node");
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		mitem = new JMenuItem("Disconnect Upstream");
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);
		StreamNode node = elem.getUpstreamNode();
		// Disconnect is enabled only when that end's node exists and is attached to a junction;
		// the same rule applies downstream below.
		if (node == null || node.getJunction() == null) mitem.setEnabled(false);

		menu.addSeparator();
		mitem = new JMenuItem("Disconnect Downstream");
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);
		node = elem.getDownstreamNode();
		if (node == null || node.getJunction() == null) mitem.setEnabled(false);

		// Saved so Insert Stream Node can place its node at the point where this popup opened.
		setPopupPoint(pt);
		menu.show(_frame.getMapPanel().viewport(),pt.x,pt.y);
		return true;
	}

	/**
	 * createNodeEditDialog()
	 */
	private void createNodeEditDialog()
	{
		// Returns unless the saved popup object is a StreamNode.
		if (getPopupObject() == null ||
		    !(getPopupObject() instanceof StreamNode)) return;

		if (_sneDialog == null) _sneDialog=new StreamNodeEditorJDialog(_frame,false);
		// Data is set before fillDialog so the fields show this node.
		_sneDialog.setData((StreamNode)getPopupObject());
		_sneDialog.fillDialog();
		_sneDialog.setVisible(true);
		if (_frame != null)
		{
			_frame.getMapPanel().paintMap();
			_frame.getMapPanel().waitforPaintComplete();
			_frame.repaint();
		}
		return;
	}

	/**
	 * deleteNode
	 * delete node in stream and in alignment
	 */
	public void deleteNode()
	{
		if (_alignment == null) return;
		// Repeats the popup-object check because deleteNode is public and can be called without a
		// node popup.
		if (getPopupObject() == null ||
		     !(getPopupObject() instanceof StreamNode)) return;

		StreamNode node = (StreamNode)getPopupObject();

		double sCoord = node.getStreamCoord();
		// Uses the same 0.0001 and 0.9999 end thresholds as the node popup.
		if(sCoord<0.0001||sCoord>0.9999)
		{
			JOptionPane.showMessageDialog(_frame,"End Stream Nodes cannot be deleted");
			return;
		}
		// Nodes attached to a junction are refused with a message, and nothing is deleted.
		if(node.getJunction()!=null)
		{
			JOptionPane.showMessageDialog(_frame,"Stream Nodes connected to Stream Junctions cannot be deleted");
			return;
		}

		// The confirm message shows the station to one decimal place; the popup label uses three.
		String stationStr=RMAIO.setPrecision2(node.getStation(),1);

		int i=JOptionPane.showConfirmDialog(_frame,"Are you sure you want to delete Stream Node at station "+stationStr+"?",
									"Confirm Delete",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

		if(i==JOptionPane.YES_OPTION)
		{
			// The node is removed from the alignment and then from its own stream element.
			_alignment.deleteStreamNode(node);
			StreamElement stream=node.getStream();
			stream.deleteStreamNode(node);

			node=null;
			StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)(Object)_frame.getMapPanel().findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
			// Clears the whole glyph selection, not just the deleted node.
			glyph.clearSelection();
		}
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
		return;
	}

	/**
	 * insertStreamNode
	 */
	public void insertStreamNode(String streamName, LocalPt pt)
	{
		if (_alignment == null) return;
		StreamElement stream=_alignment.findReach(streamName);
		if(stream==null) return;

		// The alignment creates the node for this stream; its location and coordinate are set
		// before it is added to the stream.
		StreamNode node = _alignment.newStreamNode(stream);

		MapPanel mapPanel = _frame.getMapPanel();
		// The popup point is converted from local to world coordinates, and the stream's
		// coordinate for that world location becomes the node's stream coordinate.
		WorldPt wpt = mapPanel.scale().lp2wp(pt);
		node.setLocation(wpt);
		double coord = stream.getCoordByLocation(wpt);
		node.setStreamCoord(coord);

		stream.addNode(node);

		_alignment.setModified(true);
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
		return;
	}
}
