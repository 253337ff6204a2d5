package hec.help;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * One instance serves both as the F1 Swing action and as a Help menu listener, so every trigger
 * goes through displayHelp.
 */
public class ContextSpecificHelpActionListener extends AbstractAction implements MenuListener {
	private final String _url;
	private String _localPath;
	private Logger _logger = Logger.getLogger(ContextSpecificHelpActionListener.class.getName());

    ContextSpecificHelpActionListener(String url, String localPath){
    	_url = url;
    	_localPath = localPath;
    }

    /** Action performed when menuItem pressed directly */
    public void actionPerformed(ActionEvent e) {
        _logger.fine("Clicked " + _url);
        new Thread(this::displayHelp).start();
    }

	// Listener methods for Menu selection
	public void menuSelected(MenuEvent e) {
		_logger.fine("Selected " + _url);
		new Thread(this::displayHelp).start();
	}

	public void menuCanceled(MenuEvent e) {}
	public void menuDeselected(MenuEvent e) {}
		
	private void displayHelp() {
		try {
			// Online help is used only when a probe request succeeds; otherwise the local copy is
			// tried, so offline use needs localPath.
			if(isOnline() && Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(new URI(_url));
			} else {
				// try to get the document from the jar
				URL localUrl = Thread.currentThread().getContextClassLoader().getResource(_localPath);
				if (localUrl != null) {
					// A resource inside a jar has a URL path containing "jar!/", which Desktop
					// cannot open directly, so it is copied out first.
					String path = URLDecoder.decode(localUrl.getFile().replace("+", "%2B"), "UTF-8"); // hard to tell diff between a file deployed outside jar (between /jar/) and inside that gets ! added
					if (path.contains("jar!/")) {
						path = this.extractFile(this._localPath);
					}
					if (path != null) {
						openLocalFile(path);
					}
				} else {
					// Not found on the classpath, so localPath is taken as a plain file system
					// path.
					this.openLocalFile(_localPath);
				}
			} // end local help
		} catch (Exception ex) {
			// Every failure, including a null localPath, is only logged; the user just sees
			// nothing open.
			_logger.info(ex.getMessage());
		}

	}

	private void openLocalFile(String path) throws IOException {
		_logger.info("openLocalFile:opening local file path " + path);
		try {
			Desktop.getDesktop().open(new File(path));
		} catch (IllegalArgumentException iae) {
            _logger.info("openLocalFile:" + iae);
        }
		
	}

	/**
	 * Returns null when the resource or temp file cannot be made; on success it also replaces
	 * _localPath, so later calls open the temp copy.
	 */
	private String extractFile(String jarPath) {
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(jarPath);
		if (is == null) {
			this._logger.info("failed to open file " + jarPath);
			return null;
		}
		// copy to a temp file so it can be open externally since Desktop.open requires a ref to a file
		int extIdx = jarPath.lastIndexOf('.');
		String ext = null;
		if (extIdx > -1) {
			ext = jarPath.substring(extIdx);
		}
		File tempFile;
		try {
			tempFile = File.createTempFile("doc", ext);
		} catch (IOException e) {
			this._logger.info("failed to create temp file for local help " + e);
			return null;
		}
		tempFile.deleteOnExit();
		long rv;
		try {
			rv = Files.copy(is, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			this._logger.info("failed to copy file " + e);
			return null;
		}
		// An empty copy keeps _localPath as the jar-relative path.
		if (rv > 0) {
			_localPath = tempFile.toString();
		}
		return _localPath;
	}

	/**
	 * Makes a full network request each time help is shown, so offline help waits for the
	 * connection attempt to fail (five seconds at most, off the UI thread).
	 */
	private static boolean isOnline() {
		try {
			final URL url = new URL(System.getProperty("help.onlinetest.url", "http://www.google.com"));
			final URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			conn.getInputStream().close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
