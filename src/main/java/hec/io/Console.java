package hec.io;

import java.awt.BorderLayout;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's console log: what the program prints to standard output and error goes on to
 * them and is also kept for a window that shows it on request.
 */
public class Console
{
	private static Console _console;
	private final StringBuffer _log = new StringBuffer();
	private JFrame _window;
	private JTextArea _text;

	private Console()
	{
		// Each Tee wraps the stream in place now, so output still reaches it. Autoflush sends each
		// println on at once.
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
	}

	/** The one console of the program; the first call starts keeping the output. */
	public static synchronized Console getConsole()
	{
		// Made at most once, since redirecting again would wrap the Tee and keep every line twice.
		if (_console == null)
		{
			_console = new Console();
		}
		return _console;
	}

	public boolean hasConsoleWindow()
	{
		// A window can be made only when the display is not headless.
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	public void showConsole()
	{
		// The window and text area are made and touched on the event thread only.
		SwingUtilities.invokeLater(() -> {
			if (_window == null)
			{
				_text = new JTextArea(25, 80);
				_text.setEditable(false);
				_window = new JFrame("Console Log");
				_window.getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
				_window.pack();
			}
			// Shows the whole log so far; later writes are appended while the window is visible.
			_text.setText(_log.toString());
			_window.setVisible(true);
			_window.toFront();
		});
	}

	/** Writes to the stream it wraps and keeps the text. */
	private class Tee extends OutputStream
	{
		private final PrintStream _out;

		Tee(PrintStream out)
		{
			_out = out;
		}

		@Override
		public void write(int b)
		{
			_out.write(b);
			// Bytes written one at a time go into the log but are not appended to an open window.
			_log.append((char) b);
		}

		@Override
		public void write(byte[] b, int off, int len)
		{
			_out.write(b, off, len);
			// Decoded with the platform's default charset.
			_log.append(new String(b, off, len));
			if (_text != null && _window.isVisible())
			{
				String s = new String(b, off, len);
				// Copied into a final local first, so the later append on the event thread uses
				// these bytes even if the caller reuses its buffer.
				SwingUtilities.invokeLater(() -> _text.append(s));
			}
		}
	}
}
