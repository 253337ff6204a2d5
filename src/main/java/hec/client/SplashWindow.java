package hec.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The window shown while the program starts: the program's name, and its image when the given
 * class finds it as a resource. It closes after the given time or when the main window shows.
 */
public class SplashWindow extends JWindow
{
	private static SplashWindow _splash;

	public SplashWindow(String title, Object owner, int millis, String imageName, Class cls)
	{
		// A null class falls back to SplashWindow.class. Class.getResource resolves a name without
		// a leading "/" against that class's package.
		URL image = imageName == null ? null : (cls == null ? SplashWindow.class : cls).getResource(imageName);
		// The title is shown only when no image is found, and a null title shows as empty.
		JLabel label = image == null ? new JLabel(title == null ? "" : title, SwingConstants.CENTER) : new JLabel(new ImageIcon(image));
		label.setFont(label.getFont().deriveFont(Font.BOLD, 18f));
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(30, 40, 30, 40)));
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		// A null component centres the window on the screen.
		setLocationRelativeTo(null);
		// Any splash still open is closed first, so _splash names only the newest one.
		closeSplashWindow();
		_splash = this;
		setVisible(true);
		// The Swing timer runs dispose once, on the event thread, after millis milliseconds.
		Timer timer = new Timer(millis, e -> dispose());
		timer.setRepeats(false);
		timer.start();
	}

	public static void closeSplashWindow()
	{
		if (_splash != null)
		{
			_splash.dispose();
			_splash = null;
		}
	}
}
