/*
 * Installs context help on a frame, fires its F1 action and checks the help is shown from the
 * local file. The online test URL is pointed at a local HTTP server that answers 404 to every
 * request. The test counts the probes and watches the help listener's logger for the message it
 * writes when it opens the local file. Since the help opens off the calling thread, the test polls
 * the log before asserting, and the finally block removes the handler, stops the server and clears
 * the property.
 */
package hec.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ContextSpecificHelpTest
{
	@Test
	void f1TestsTheConnectionOnThisMachineThenOpensTheLocalFile() throws Exception
	{
		AtomicInteger probes = new AtomicInteger();
		// Port 0 lets the system choose a free port, read back when the probe URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			probes.incrementAndGet();
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		// The list is synchronized because the handler adds from the help thread while the test
		// thread reads.
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		Logger logger = Logger.getLogger(ContextSpecificHelpActionListener.class.getName());
		Handler handler = new Handler()
		{
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		logger.addHandler(handler);
		try
		{
			// the probe answers 404, so the connection test fails and the local help file is used
			System.setProperty("help.onlinetest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			File local = File.createTempFile("help", ".html");
			local.deleteOnExit();
			JFrame frame = new JFrame();
			// setHelp adds a Help menu as the frame's last menu and binds F1 on the root pane.
			ContextSpecificHelp.setHelp(frame, "http://localhost/help.html", local.getPath(), true, true);
			JMenu help = frame.getJMenuBar().getMenu(frame.getJMenuBar().getMenuCount() - 1);
			assertEquals("Help", help.getText());
			JRootPane root = frame.getRootPane();
			// The action is found the way Swing dispatches the key: from key stroke to action key
			// in the input map, then to the action in the action map.
			Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F1"));
			Action f1 = root.getActionMap().get(key);
			f1.actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, "F1"));
			// the help is shown off the caller's (UI) thread
			String opened = "openLocalFile:opening local file path " + local.getPath();
			// Polls up to 100 times at 100 ms, about ten seconds, for the log message.
			for (int i = 0; i < 100 && !log.contains(opened); i++) Thread.sleep(100);
			// Exactly one probe was made before falling back to the local file.
			assertEquals(1, probes.get());
			assertTrue(log.contains(opened), log.toString());
			frame.dispose();
		}
		finally
		{
			// Cleanup runs even when an assertion fails, so the handler, server and property do
			// not leak into other tests.
			logger.removeHandler(handler);
			server.stop(0);
			System.clearProperty("help.onlinetest.url");
		}
	}
}
