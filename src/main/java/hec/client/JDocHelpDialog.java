/*
 * Shows HTML javadoc pages inside a Swing dialog by hosting a JavaFX WebView in a JFXPanel, with
 * Prev/Next buttons and Alt+Left/Alt+Right keys that step through the web engine's history.
 * Construction builds the Swing layout and then posts createScene to the JavaFX thread, which
 * creates the WebView. Because Platform.runLater runs tasks in the order they are posted, the
 * later tasks from pushJDoc, fillForm, prevJavaDoc and nextJavaDoc find _webview already set. The
 * engine's listeners run on the JavaFX thread and pass button states and the dialog title back to
 * Swing with SwingUtilities.invokeLater. Each location change is also passed to linkActivated so
 * subclasses can react.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Dialog that shows javadoc pages in a JavaFX web view, with previous and next navigation.
 */
public class JDocHelpDialog extends RmaJDialog {
    // -------------------------------------------------------------------------
    // Member Vars

    private JButton _prevButton;
    /**
     * Enabled and disabled by updateButtonState after each successful load, and by nextJavaDoc
     * when the history holds no later entry.
     */
    private JButton _nextButton;
    /**
     * Set only on the JavaFX thread in createBrowser, so it is null until the task posted by
     * buildControls has run.
     */
    private WebView _webview;

    private ButtonCmdPanel _cmdPanel;
    /**
     * Swing host for the JavaFX scene; it must exist before createScene runs, because createScene
     * sets its scene.
     */
    private JFXPanel _browserFxPanel;


    // -------------------------------------------------------------------------
    // Construction

    public JDocHelpDialog(Dialog parent) {
        super(parent);
        // Both constructors build the whole dialog here, which also posts the JavaFX scene setup.
        buildControls();
    }


    public JDocHelpDialog(Frame parent) {
        super(parent);
        buildControls();
    }

    // -------------------------------------------------------------------------
    // Methods

    protected void buildControls() {
        // -------------------------------------------------------------
        // Basic build.
        // -------------------------------------------------------------
        getContentPane().setLayout(new GridBagLayout());
        // The same Action object drives the Prev button and the Alt+Left key binding below, so
        // both take one path into prevJavaDoc.
        Action prevAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                prevJavaDoc();
            }
        };

        prevAction.putValue(AbstractAction.SMALL_ICON, RmaImage.getImageIcon("Images/backbutton.gif"));
        prevAction.putValue(AbstractAction.NAME, "Prev");
        prevAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Previously Viewed Page");

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(buttonPanel, gbc);

        _prevButton = new JButton(prevAction);
        _prevButton.setVerticalTextPosition(JButton.BOTTOM);
        _prevButton.setHorizontalTextPosition(JButton.CENTER);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Within buttonPanel only; lets the row of buttons take a little spare height and keep to
        // the top-left.
        gbc.weighty = .1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        buttonPanel.add(_prevButton, gbc);

        Action nextAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                nextJavaDoc();
            }
        };

        nextAction.putValue(AbstractAction.SMALL_ICON, RmaImage.getImageIcon("Images/forwardbutton.gif"));
        nextAction.putValue(AbstractAction.NAME, "Next");
        nextAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Next Viewed Page");

        _nextButton = new JButton(nextAction);
        _nextButton.setVerticalTextPosition(JButton.BOTTOM);
        _nextButton.setHorizontalTextPosition(JButton.CENTER);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        buttonPanel.add(_nextButton, gbc);


        // -------------------------------------------------------------
        // Build the html display panel.
        // -------------------------------------------------------------
        _browserFxPanel = new JFXPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        // JDialog.add forwards to the content pane, so the browser lands in row 1 of the same grid
        // as the button row and the command panel; its weights of 1.0 make it take all spare
        // space.
        add(_browserFxPanel, gbc);


        // -------------------------------------------------------------
        // Add the command panel (close button only).
        // -------------------------------------------------------------
        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.weighty = 0.0;
        getContentPane().add(_cmdPanel, gbc);
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                switch (e.getID()) {
                    case 256:
                        // Hides rather than disposes, so the dialog, its WebView and its history
                        // can be shown again.
                        setVisible(false);
                        break;
                }
            }
        });
        setMinimumSize(new Dimension(500, 400));
        setSize(new Dimension(800, 400));
        // Sizes must be set before centering, since the position is computed from the current
        // size.
        setLocationRelativeTo(getParent());
        // ---------------------------------------------------------------------
        // Add bindings on keystrokes for the purposes of the next and previous
        // buttons.
        // ---------------------------------------------------------------------
        JComponent contentPane = (JComponent) getContentPane();
        contentPane.getActionMap().put("prev", prevAction);
        // WHEN_IN_FOCUSED_WINDOW makes Alt+Left and Alt+Right work whichever component in the
        // dialog has focus, the web panel included.
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK), "prev");
        contentPane.getActionMap().put("next", nextAction);
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK), "next");

        // The node classes are initialized here first: showing the panel (this thread) and
        // createScene (the JavaFX thread) would otherwise initialize them at once and deadlock.
        new javafx.scene.Group();
        // Build the JavaFX scene on the JavaFX application thread.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Runs on the JavaFX application thread, which is where WebView must be created.
                createScene();
            }
        });
    }

    // Create the JavaFX web view engine and url loader.
    // This method should be called on the JavaFX Application Thread
    private void createScene() {
        Pane browserView = createBrowser();
        // The scene's root is the padded grid holding the WebView.
        Scene s1 = new Scene(browserView);

        // Set the Scene to the JavaFX panel
        _browserFxPanel.setScene(s1);
    }

    private Pane createBrowser() {
        _webview = new WebView();
        WebEngine eng = _webview.getEngine();

        GridPane grid = new GridPane();
        grid.setPadding(new Insets(5));
        grid.setVgap(5);
        grid.setHgap(5);

        // Column 0, row 1, spanning two columns and one row, growing both ways so the page fills
        // the panel.
        GridPane.setConstraints(_webview, 0, 1, 2, 1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.ALWAYS);

        grid.getChildren().addAll(_webview);


        // Load state changes fire on the JavaFX thread; refreshing the buttons only on SUCCEEDED
        // means each finished page load, including history moves, leaves Prev and Next matching
        // the history position.
        eng.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            @Override
            public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState,
                    Worker.State newState) {
                if (newState == Worker.State.SUCCEEDED) {
                    updateButtonState();
                }
            }
        });


        // Fires on every navigation, whether from pushJDoc, a clicked link or a history step, so
        // title and linkActivated follow the page being shown.
        eng.locationProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                System.out.println("changed:" + newValue);
                if ((newValue.indexOf('|') > -1) && !newValue.toLowerCase().startsWith("file:")) {
                    newValue = "file:///".concat(newValue);
                }

                String title = null;
                if (title == null) {
                    title = getTitle(newValue);
                }
                final String dlgTitle = title;
                // setTitle is a Swing call, so it is posted to the Swing event thread rather than
                // run on the JavaFX thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        JDocHelpDialog.this.setTitle(dlgTitle);
                    }
                });

                URL url;
                try {
                    // If the location cannot be parsed, the stack trace is printed and
                    // linkActivated is skipped; the title has already been posted.
                    url = new URL(newValue);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }

                if (url == null) {
                    JavaDocParser.getJavaDocHome();
                }
                JDocHelpDialog.this.linkActivated(url);

            }
        });

        return grid;
    }

    /**
     * Builds a dotted class name when the path contains "javadocs", else falls back to the file
     * name. For "file:/C:/docs/javadocs/hec/hecmath/TimeSeriesMath.html" the text after "javadocs"
     * plus one separator is "hec/hecmath/TimeSeriesMath.html", the extension is cut at the last
     * '.', and the slashes become dots, giving "hec.hecmath.TimeSeriesMath".
     */
    protected String getTitle(String path) {
        int idx = path.toLowerCase().indexOf("javadocs");
        if (idx > -1) {
            // Adds 9 to skip the 8 letters of "javadocs" and the separator after them; the search
            // is case-insensitive, but the substring keeps the original case.
            String clsName = path.substring(idx + 9);
            idx = clsName.lastIndexOf('.');
            if (idx > -1) {
                clsName = clsName.substring(0, idx);
            }
            clsName = clsName.replace('/', '.');
            // Backslashes are turned into dots as well, so Windows-style paths give the same
            // dotted name.
            clsName = clsName.replace('\\', '.');
            return clsName;
        }
        return RMAIO.getFileNameNoExtension(path);
    }

    void nextJavaDoc() {
        // History reads and moves must happen on the JavaFX thread. With 3 entries and current
        // index 2, max is 2, so the Next button is disabled and nothing moves; at index 1 it goes
        // to entry 2.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                WebHistory history = _webview.getEngine().getHistory();
                // last valid index in the history
                int max = history.getEntries().size() - 1;
                int current = history.getCurrentIndex();
                if (current >= max) {
                    _nextButton.setEnabled(false);
                    return;
                }
                // Moving the history starts a load, and its SUCCEEDED state then runs
                // updateButtonState.
                history.go(1);
            }
        });
    }

    void prevJavaDoc() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                WebHistory history = _webview.getEngine().getHistory();
                int current = history.getCurrentIndex();
                // At the first entry there is no earlier page, so Prev is disabled instead of
                // stepping back.
                if (current == 0) {
                    _prevButton.setEnabled(false);
                    return;
                }
                history.go(-1);

            }
        });
    }

    /** Javadoc API and helper methods */
    // =========================================================================
    // PUBLIC METHOD: pushJDoc
    // =========================================================================
    // points the JDoc window to the path specified.
    public void pushJDoc(String title, String urlStr) {
        if (urlStr == null) {
            return;
        }

        // The title argument is not used; the page's own location sets the dialog title through
        // the location listener.
        fillForm(urlStr);
    }

    // =========================================================================
    // PUBLIC METHOD: pushJDoc
    // =========================================================================
    // points the JDoc window to the path specified.
    public void pushJDoc(String title, File htmlFile) {
        try {
            // Turns the file into a URL string; any failure here is printed and no page is loaded.
            String path = htmlFile.toURL().toString();
            fillForm(path);
        } catch (Exception e) {
            System.out.println("pushJDoc: Exception " + e);
        }
    }

    // =========================================================================
    // PUBLIC METHOD: pushJDoc
    // =========================================================================
    // points the JDoc window to the path specified.
    public void pushJDoc(String title, URL url) {
        if (url == null) {
            return;
        }
        String path = url.toString();
        fillForm(path);
    }

    // =========================================================================
    // PROTECTED METHOD: fillForm
    // =========================================================================
    // fills the form viewer with the html page at the given url.
    protected void fillForm(final String path) {

        try {
            // The load is queued behind createScene, so the WebView exists when it runs; errors
            // raised by the load itself happen later on the JavaFX thread and are not caught here.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    _webview.getEngine().load(path);
                }
            });
        } catch (Exception ioe) {
            System.out.println("fillForm: Error loading URL " + path + " Error:" + ioe);
        }

    }
    // ---------------------------------------------------------------
    // Set the navigation buttons.
    // ---------------------------------------------------------------
    // this will set the prev and next buttons according to the
    // position in the web history.
    private void updateButtonState() {
        // Called from the load listener on the JavaFX thread, so the history is read there and
        // only the two plain numbers are passed to Swing.
        WebHistory history = _webview.getEngine().getHistory();
        ObservableList<WebHistory.Entry> entries = history.getEntries();
        final int idx = history.getCurrentIndex();
        final int cnt = entries.size();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Both buttons start disabled and are re-enabled by position. For example, with 3
                // entries index 0 enables only Next, index 2 only Prev, and index 1 both; with a
                // single entry both stay off.
                _prevButton.setEnabled(false);
                _nextButton.setEnabled(false);

                if (cnt == 0) {
                    return;
                }

                if (idx == 0) {
                    if (cnt > 1)
                        _nextButton.setEnabled(true);
                } else if (idx == cnt - 1) {
                    _prevButton.setEnabled(true);
                } else {
                    _nextButton.setEnabled(true);
                    _prevButton.setEnabled(true);
                }
            }
        });
    }

    // =========================================================================
    // PROTECTED METHOD: linkActivated
    // =========================================================================
    // Called when the location shown in the viewer changes.
    // Anything wanting to be done when activated should be overridden here.
    // Input: The url that is being activated.
    protected void linkActivated(URL u) {}

    // ===========================================================================
    // NESTED CLASS -
    // ===========================================================================
    //
    class PageLoader implements Runnable {
        URL _url;
        Cursor _cursor;

        PageLoader(URL u, Cursor c) {
            _url = u;
            _cursor = c;
        }

        public void run() {}
    }


    /** @param args the page to show, by default TimeSeriesMath's page under JavaDocParser.getJavaDocHome() */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                // Demo entry point: builds and shows the dialog on the Swing event thread, then
                // posts the page load to the JavaFX thread.
                final JDocHelpDialog dlg = new JDocHelpDialog(new Frame());
                dlg.setVisible(true);

                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // Uses the first argument as a full URL, or else appends
                            // TimeSeriesMath's relative page path to
                            // JavaDocParser.getJavaDocHome().
                            URL url = new URL(args.length > 0 ? args[0]
                                    : JavaDocParser.getJavaDocHome() + "hec/hecmath/TimeSeriesMath.html");
                            dlg.pushJDoc("info", url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }
}
