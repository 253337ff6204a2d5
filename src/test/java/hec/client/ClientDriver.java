package hec.client;

import hec.tcu.TcuAcceptTermsDialog;
import hec.test.OptionPaneAnswerer;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Runs the client program in this JVM as its user would: args[0] is the answer to the terms dialog
 * (Accept, Decline, or none when no dialog is expected); with args[1] "exit" or "close" it moves the
 * window to args[2] ("x,y,w,h", optional) and chooses File > Exit or closes the window. What it sees
 * goes to standard output.
 */
public final class ClientDriver
{
	private ClientDriver()
	{
	}

	public static void main(String[] args) throws Exception
	{
		// Steps run on their own thread because the main thread is given to the program. As a
		// daemon, this thread never keeps the JVM alive.
		Thread driver = new Thread(() -> {
			try
			{
				drive(args);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				// Exit code 3 tells the caller that driving failed.
				System.exit(3);
			}
		});
		driver.setDaemon(true);
		driver.start();
		HecClientApp.main(new String[0]);
	}

	private static void drive(String[] args) throws Exception
	{
		if (!"none".equals(args[0]))
		{
			TcuAcceptTermsDialog dialog = OptionPaneAnswerer.waitForWindow(TcuAcceptTermsDialog.class);
			SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(dialog, AbstractButton.class, args[0]).doClick());
		}
		HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
		// The pause lets the frame finish its menus before they are read.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
			boolean asked = false;
			for (Window w : Window.getWindows())
			{
				// Window.getWindows lists windows the program created, not only showing ones. So
				// this reports whether a terms dialog was made.
				asked |= w instanceof TcuAcceptTermsDialog;
			}
			List<String> menus = new ArrayList<>();
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
			{
				// Null entries and hidden menus are left out of MENUS.
				if (bar.getMenu(i) != null && bar.getMenu(i).isVisible()) menus.add(bar.getMenu(i).getText());
			}
			Rectangle r = frame.getBounds();
			System.out.println("ASKED=" + asked);
			System.out.println("MENUS=" + String.join(",", menus));
			System.out.println("MODE=" + frame.getCurrentMode().getName());
			System.out.println("BOUNDS=" + r.x + "," + r.y + "," + r.width + "," + r.height);
			System.out.flush();
		});
		if (args.length > 1)
		{
			SwingUtilities.invokeAndWait(() -> {
				if (args.length > 2)
				{
					// args[2] must hold four integers "x,y,w,h", or parsing throws.
					String[] b = args[2].split(",");
					frame.setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
				}
				// Any args[1] other than "close" leads to File > Exit.
				if ("close".equals(args[1]))
				{
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					return;
				}
				// File is taken to be the first menu.
				JMenu file = frame.getJMenuBar().getMenu(0);
				OptionPaneAnswerer.find(file, AbstractButton.class, "Exit").doClick();
			});
		}
	}
}
