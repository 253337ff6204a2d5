/*
 * Builds a dialog that lays out the optional picture on the left, the message and web address as
 * read-only HTML in the middle, and an OK button at the bottom that disposes of it.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Help > About: the title, the message (lines, or HTML breaks), the web address and an optional image. */
public class AboutDialog extends javax.swing.JDialog
{
	public AboutDialog(HecClientFrame owner, boolean modal, String title, String message, String url, String imageFile)
	{
		super(owner, "About " + title, modal);
		if (imageFile != null)
		{
			add(new JLabel(new ImageIcon(imageFile)), BorderLayout.WEST);
		}
		// A newline just before a <br> is dropped first so it doesn't make a second break; then
		// every other newline becomes <br>, so "a\n<br>b\nc" gives "a<br>b<br>c".
		String html = message.replace("\n<br>", "<br>").replace("\n", "<br>");
		JEditorPane text = new JEditorPane("text/html", "<html>" + html + "<br><br>" + url + "</html>");
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		setSize(450, 350);
	}

	public AboutDialog()
	{
	}
}
