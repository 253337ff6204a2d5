// Stand-in for the outside class hec.map.JLayerSelector: the map's layers window holding the layer tree panel; OK keeps its window settings (the program's subclass says where).
package hec.map;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class JLayerSelector extends javax.swing.JFrame implements rma.lang.Modifiable
{
	public hec.map.JLayerSelectorTreePanel _layersPanel;
	public java.lang.Object _onTop;
	private MapPanel _mapPanel;

	public JLayerSelector(javax.swing.JFrame parent, boolean modal, MapPanel panel)
	{
		super("Layers");
		_mapPanel = panel;
		_layersPanel = createTreePanel(panel);
		getContentPane().add(_layersPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> ok());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> cancel());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(300, 400);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}
	protected JLayerSelectorTreePanel createTreePanel(MapPanel panel)
	{
		return new JLayerSelectorTreePanel(this, this, this, true, panel);
	}
	/** Keeps the window's settings; the program's subclass says where. */
	protected abstract void writeLayersConfiguration();
	public java.lang.Object cancel()
	{
		_layersPanel.closing();
		setVisible(false);
		return null;
	}
	public void closeChildDialogs()
	{
		_layersPanel.closeChildDialogs();
	}
	private boolean _modified;
	private boolean _systemClosable = true;

	/** @return whether the layers were changed in the window since it was last applied */
	public boolean isModified()
	{
		return _modified;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}
	/** The map's mode changed; the plain layer tree lists no layers of a mode, so it stays as it is. */
	public void modeChanged()
	{
	}
	public boolean ok()
	{
		writeLayersConfiguration();
		_layersPanel.closing();
		setVisible(false);
		return true;
	}
	/** "x,y" */
	public void setLocation(String xy)
	{
		String[] p = xy.split(",");
		setLocation((int) Double.parseDouble(p[0].trim()), (int) Double.parseDouble(p[1].trim()));
	}
	public void setMapPanel(MapPanel panel)
	{
		_mapPanel = panel;
		_layersPanel._mapPanel = panel;
	}
	/** "width,height" */
	public void setSize(String wh)
	{
		String[] p = wh.split(",");
		setSize((int) Double.parseDouble(p[0].trim()), (int) Double.parseDouble(p[1].trim()));
	}
	/** @param closable whether the program may close the window itself (as it closes its open windows with a workspace) */
	public void setSystemClosable(boolean closable)
	{
		_systemClosable = closable;
	}
	public void updateTitle()
	{
		setTitle("Layers");
	}
}
