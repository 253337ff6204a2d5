// Stand-in for the outside class rma.util.RMAUtil: the members the project calls.
package rma.util;

public class RMAUtil
{
	public static java.lang.String getFontString(java.awt.Font a0)
	{
		return null;
	}
	public static void setParentModified(hec.script.AbstractScriptEditor.ScriptTextArea a0)
	{
	}
	/** Marks the nearest Modifiable parent of the component modified. */
	public static void setParentModified(java.awt.Component a0)
	{
		for (java.awt.Container p = a0.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof rma.lang.Modifiable)
			{
				((rma.lang.Modifiable) p).setModified(true);
				return;
			}
		}
	}
	/** Marks every Modifiable child of the container unmodified. */
	public static void setChildrenUnmodified(java.awt.Container a0)
	{
		for (java.awt.Component c : a0.getComponents())
		{
			if (c instanceof rma.lang.Modifiable)
			{
				((rma.lang.Modifiable) c).setModified(false);
			}
			if (c instanceof java.awt.Container)
			{
				setChildrenUnmodified((java.awt.Container) c);
			}
		}
	}
	/** The first button of the type inside the container with the text, or null. */
	public static java.awt.Component findButtonFromText(Class type, String text, java.awt.Container a2)
	{
		for (java.awt.Component c : a2.getComponents())
		{
			if (type.isInstance(c) && text.equals(((javax.swing.AbstractButton) c).getText())) return c;
			if (c instanceof java.awt.Container)
			{
				java.awt.Component found = findButtonFromText(type, text, (java.awt.Container) c);
				if (found != null) return found;
			}
		}
		return null;
	}
}
