/*
 * Adds to the map layer selector a tree panel of its own type and keeps the window's on-top flag,
 * position and size in a layers.conf preferences file. writeLayersConfiguration saves three
 * key=value lines, and configureLayersDialog reads them back. lock, unlock and the lock-file
 * refresh in updateTitle all cast _layersPanel to HecLayerSelectorTreePanel, so that field must
 * hold that type when they run.
 */
package hec.client;

import hec.map.JLayerSelector;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;
import hec.model.PreferencesManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;

import javax.swing.JFrame;

import rma.util.RMAIO;

public class HecLayerSelector
	extends JLayerSelector
{
	
	public HecLayerSelector(JFrame parent, boolean modal, MapPanel panel)
	{
		super(parent, modal, panel);
	}

	protected JLayerSelectorTreePanel createTreePanel(MapPanel panel)
	{
		return new HecLayerSelectorTreePanel(this, this, this, true, panel);
	}



	/**
	 * Writes lines such as layersWindow.OnTop=true, layersWindow.Location=100,50 and
	 * layersWindow.Size=400.0,300.0, where the size is written as doubles from getWidth and
	 * getHeight. A null writer skips saving, and errors are only logged.
	 */
	protected void writeLayersConfiguration()
	{
		BufferedWriter writer = 
			PreferencesManager.getBufferedWriter(0, 
			"layers.conf");
		if(writer != null)
		{
			try
			{
				writer.write("layersWindow.OnTop=" + _layersPanel.isOnTop());
				writer.newLine();
				Point p =  getLocation();
				Dimension d = getSize();
				writer.write("layersWindow.Location=" + p.x + "," + p.y);
				writer.newLine();
				writer.write("layersWindow.Size=" + d.getWidth() + "," + d.getHeight());
				writer.newLine();
				writer.close();
			}
			catch (Exception e)
			{
				System.out.println("Error writing layer configuration " + e);
			}
		}
	}

	public void configureLayersDialog()
	{
		BufferedReader reader = 
			PreferencesManager.getBufferedReader(0, 
			"layers.conf");
		if(reader != null)
		{
			configureLayersDialog(reader);
			try { reader.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Splits each line at = and applies the three known keys, ignoring any other. Boolean.valueOf
	 * makes any value other than true, in any case, turn _onTop off. Location and size text is
	 * passed to the string versions of setLocation and setSize.
	 */
	private void configureLayersDialog(BufferedReader reader)
	{
		String line;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if(type.equals("layersWindow.OnTop"))
				{
					_onTop = Boolean.valueOf(param).booleanValue();
				}
				else if(type.equals("layersWindow.Location"))
				{
					setLocation(param);
				}
				else if(type.equals("layersWindow.Size"))
				{
					setSize(param);
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("configureLayersDialog: error reading file " + e);
		}
	}


	@Override
	public void updateTitle()
	{
		super.updateTitle();
		// Skips the lock-file refresh while no layers panel exists yet.
		if(_layersPanel == null) return;
		HecLayerSelectorTreePanel layerPanel = (HecLayerSelectorTreePanel)_layersPanel;
		layerPanel.getLockFile();
	}

	public void unlock()
	{
		HecLayerSelectorTreePanel layerPanel = (HecLayerSelectorTreePanel)_layersPanel;
		layerPanel.unlock();
	}

	public void lock()
	{
		HecLayerSelectorTreePanel layerPanel = (HecLayerSelectorTreePanel)_layersPanel;
		layerPanel.lock();
	}


	
	
}
