// Stand-in for the outside data viewer's hec.dssgui.BrowseDSS: the viewer's window as a picker of records, which hands the selected ones to its parent.
package hec.dssgui;

import javax.swing.JButton;

public class BrowseDSS extends ListSelection
{
	public BrowseDSS(IBrowseDSSParent parent, String title, boolean remote)
	{
		super(title, 1, false, remote);
		JButton add = new JButton("Add Pathnames");
		add.addActionListener(e -> parent.addPathnames(getSelectionList()));
		jToolBar1.add(add);
		JButton replace = new JButton("Replace Pathnames");
		replace.addActionListener(e -> parent.replacePathnames(getSelectionList()));
		jToolBar1.add(replace);
	}
}
