// Stand-in for the outside class rma.util.RMAUtil: helpers for components that know their unsaved changes, font strings and buttons.
package rma.util;

public class RMAUtil
{
	/** @return "family-STYLE-size", the form java.awt.Font.decode reads */
	public static java.lang.String getFontString(java.awt.Font font)
	{
		String style = font.isBold() ? font.isItalic() ? "BOLDITALIC" : "BOLD" : font.isItalic() ? "ITALIC" : "PLAIN";
		return font.getFamily() + "-" + style + "-" + font.getSize();
	}
	/** Marks the nearest Modifiable parent of the component modified. */
	public static void setParentModified(java.awt.Component component)
	{
		for (java.awt.Container p = component.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof rma.lang.Modifiable)
			{
				((rma.lang.Modifiable) p).setModified(true);
				return;
			}
		}
	}
	/** Marks every Modifiable child of the container unmodified. */
	public static void setChildrenUnmodified(java.awt.Container container)
	{
		for (java.awt.Component c : container.getComponents())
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
	public static java.awt.Component findButtonFromText(Class type, String text, java.awt.Container container)
	{
		for (java.awt.Component c : container.getComponents())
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
	public static void setWindowAlwaysOnTop(java.awt.Window window, boolean onTop)
	{
		window.setAlwaysOnTop(onTop);
	}
}
