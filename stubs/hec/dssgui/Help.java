// Stand-in for the data viewer host's help system (hec.dssgui.Help): the help pages are not part of this project, so a window's help id is only kept.
package hec.dssgui;

import java.awt.Component;
import javax.swing.JComponent;

public class Help
{
	public static void setHelp(Component c, String helpId)
	{
		if (c instanceof JComponent)
			((JComponent) c).putClientProperty("helpId", helpId);
	}
}
