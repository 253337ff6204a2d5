// Stand-in for the outside class rma.swing.FontChooser: a dialog that picks a font's family, style and size; it
// shows itself when made, and a cancelled choice gives no font.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FontChooser extends javax.swing.JDialog
{
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };
	private final JComboBox<String> _family = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox<String> _style = new JComboBox<>(STYLES);
	private final JSpinner _size = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
	private final JLabel _sample = new JLabel("AaBbYyZz 0123");
	private Font _selectedFont;

	public FontChooser(java.awt.Frame owner, java.lang.String title, boolean modal, java.awt.Font font)
	{
		super(owner, title, modal);
		if (font != null)
		{
			_family.setSelectedItem(font.getFamily());
			_style.setSelectedIndex(font.getStyle());
			_size.setValue(font.getSize());
		}
		JPanel choices = new JPanel();
		choices.add(_family);
		choices.add(_style);
		choices.add(_size);
		_family.addActionListener(e -> _sample.setFont(chosenFont()));
		_style.addActionListener(e -> _sample.setFont(chosenFont()));
		_size.addChangeListener(e -> _sample.setFont(chosenFont()));
		_sample.setFont(chosenFont());
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_selectedFont = chosenFont();
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(choices, BorderLayout.NORTH);
		getContentPane().add(_sample, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
	private Font chosenFont()
	{
		return new Font((String) _family.getSelectedItem(), _style.getSelectedIndex(), (Integer) _size.getValue());
	}
	/** @return the font chosen with OK, null when the dialog was cancelled (or is still open) */
	public java.awt.Font getSelectedFont()
	{
		return _selectedFont;
	}
}
