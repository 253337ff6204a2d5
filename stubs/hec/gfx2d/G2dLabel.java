// Stand-in for the outside plotting library's text label (hec.gfx2d.G2dLabel): a JLabel, not rotated, without an icon file.
package hec.gfx2d;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G2dLabel extends JLabel
{
	public G2dLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	/** @return 0 left, 1 centre, 2 right */
	public int getAlignment()
	{
		int a = getHorizontalAlignment();
		return a == SwingConstants.LEFT ? 0 : a == SwingConstants.RIGHT ? 2 : 1;
	}

	public int getRotation()
	{
		return 0;
	}

	public boolean isBackgroundVisible()
	{
		return isOpaque();
	}

	public String getFillColorString()
	{
		return rma.swing.RmaColor.color2String(getBackground());
	}

	public boolean isBorderVisible()
	{
		return getBorder() != null;
	}

	public String getBorderStyleString()
	{
		return "solid";
	}

	public float getBorderWeight()
	{
		return 1;
	}

	/** @return "Family,STYLE,size" */
	public String getFontString()
	{
		Font f = getFont();
		String style = f.isBold() ? f.isItalic() ? "BOLDITALIC" : "BOLD" : f.isItalic() ? "ITALIC" : "PLAIN";
		return f.getFamily() + "," + style + "," + f.getSize();
	}

	public String getIconPath()
	{
		return null;
	}
}
