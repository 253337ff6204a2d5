// Stand-in for the data viewer host's record browser (registered under hec.dssVue/BrowseDSS): it asks for a DSS file,
// lists its records and hands the chosen ones (as DataReference) to the caller.
package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DssBrowserFactory implements IBrowserFactory
{
	private Map<String, Object> _initializer = new HashMap<>(Map.of("title", "Browse DSS", "networked", false));
	private JDialog _dialog;

	public Map<String, Object> getInitializer()
	{
		return _initializer;
	}

	public void setInitializer(Map<String, Object> initializer)
	{
		_initializer = initializer;
	}

	public void openBrowser(IBrowseCallback callback)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(String.valueOf(_initializer.get("title")));
		chooser.setFileFilter(new FileNameExtensionFilter("DSS files", "dss"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(file.getPath());
		JList<String> list = new JList<>(dss.getPathnameList(true));
		JButton select = new JButton("Select");
		select.addActionListener(e -> {
			Vector<DataReference> refs = new Vector<>();
			for (String path : list.getSelectedValuesList())
			{
				refs.add(new DataReference(path, file.getPath()));
			}
			callback.addPathnames(refs);
		});
		_dialog = new JDialog((java.awt.Frame)null, String.valueOf(_initializer.get("title")) + " - " + file.getName());
		_dialog.add(new JScrollPane(list));
		_dialog.add(select, BorderLayout.SOUTH);
		_dialog.setSize(450, 300);
		_dialog.setVisible(true);
	}

	public void closeBrowser()
	{
		if (_dialog != null)
		{
			_dialog.dispose();
		}
	}
}
