/*
 * Shows the text window font as a combo of installed families and a size field. fillPanel reads
 * the global property, or the default text-field font when it is unset; savePanel checks the size,
 * writes the font back in family-PLAIN-size form and saves the properties.
 */
package hec.client;

import hec.properties.HECGlobalProperties;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import rma.swing.DefaultJPanel;

/** Options tab "Fonts": the font of the text file windows (their global property). */
public class OptionsFontPanel extends DefaultJPanel
{
	/** FONT_PROP */
	private static final String FONT_PROP = "textFileReader.font";
	private final JComboBox<String> _family = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JTextField _size = new JTextField(4);

	public OptionsFontPanel()
	{
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Text Window Font:"));
		add(_family);
		add(new JLabel("Size:"));
		add(_size);
	}

	@Override
	public void fillPanel()
	{
		String prop = ClientApp.app().getGlobalProperties().getProp(FONT_PROP);
		// Font.decode parses the "Dialog-PLAIN-12" form that savePanel writes.
		Font font = prop == null ? UIManager.getFont("TextField.font") : Font.decode(prop);
		// A family not installed on this machine leaves the combo's selection as it was.
		_family.setSelectedItem(font.getFamily());
		_size.setText(String.valueOf(font.getSize()));
	}

	@Override
	public boolean savePanel()
	{
		int size;
		try
		{
			size = Integer.parseInt(_size.getText().trim());
		}
		catch (NumberFormatException e)
		{
			// A size that is not a number becomes 0, so the single check below rejects it.
			size = 0;
		}
		if (size <= 0)
		{
			JOptionPane.showMessageDialog(this, "The font size must be a whole number above 0.", "Fonts", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp(FONT_PROP, _family.getSelectedItem() + "-PLAIN-" + size);
		props.saveProperties();
		return true;
	}
}
