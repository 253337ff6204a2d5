/*
 * Shows one PhotoViewer per PhotoViewerInfo in a maximized frame whose grid, from 2x2 up to 4x4,
 * is picked from the number of infos. The constructor picks the layout, builds the menu, creates
 * and unpauses the viewers, starts a ViewerBabySitter on its own thread, then hooks resize and
 * window events. Activating or deiconifying the window unpauses the viewers and starts a new
 * sitter if none is running; deactivating or iconifying pauses them and stops the sitter. Menu
 * items pause, toggle times or close through done(), and _paused holds the user's pause choice so
 * closing the menu can restore it.
 */
package hec.util;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import rma.swing.ButtonCmdPanel;

/**
 * This class is used to view multiple pictures.
 * Each PhotoViewerInfo gets its own viewer, laid out in a grid sized
 * according to the total number of viewers.  No scrolling is done.
 */

public class PhotoViewerMultipleFrame extends JFrame implements Observer {
    /**
     * Viewers in grid order; this same Vector is handed to every ViewerBabySitter, so frame and
     * sitter share it. The capacity of 9 is only a starting size and the Vector grows past it.
     */
    final Vector<PhotoViewer> _photoViewerScreens = new Vector<PhotoViewer>(9);
    protected PhotoViewerInfo _photoViewerInfo;
    protected boolean _exitOnClose = true;
    protected PhotoViewerInfo _currentImage = null;
    protected boolean _moreImages = true;

    // Control variables
    protected JButton _nextButton = null;
    protected boolean _paused = false;
    protected int _numberReadErrors = 0;
    protected JMenuBar mb = null;
    /**
     * Grid cell count chosen from the number of infos rather than the number of viewers, so 5
     * infos give 6 cells with one left empty; the resize listener uses it to pick its divisors.
     */
    protected int _numberScreens;  // currently 4, 6, 9, 12, or 16
    protected boolean _showTimes = true;
    protected boolean _sleeping = false;
    protected ButtonGroup _sizeGroup;
    protected String _pausedTitle = "";
    protected String _imageTitle = "";
    protected ButtonCmdPanel cmdPanel = null;
    public int height = 0;
    public int width = 0;
    public int status = 0;
    protected Thread sitterThread = null;
    protected ViewerBabySitter babySit = null;

    /**
     * Creates one viewer for each PhotoViewerInfo.
     */
    public PhotoViewerMultipleFrame(Vector<PhotoViewerInfo> photoViewerInfo) {

        // Picks the smallest grid that fits: 7 infos give 9 cells in a 3x3 grid, and an empty
        // vector still gets 2x2. Above 12 always gives 4 rows; with nonzero rows GridLayout adds
        // columns as needed, so more than 16 viewers still fit.
        if (photoViewerInfo.size() <= 4) {
            _numberScreens = 4;
            getContentPane().setLayout(new GridLayout(2,2));
        }
        else if (photoViewerInfo.size() <= 6) {
            _numberScreens = 6;
            getContentPane().setLayout(new GridLayout(3,2));
        }
        else if (photoViewerInfo.size() <= 9) {
            _numberScreens = 9;
            getContentPane().setLayout(new GridLayout(3,3));
        }
        else if (photoViewerInfo.size() <= 12) {
            _numberScreens = 12;
            getContentPane().setLayout(new GridLayout(3,4));
        }
        else {
            _numberScreens = 16;
            getContentPane().setLayout(new GridLayout(4,4));
        }

        // The menu is built before any viewer exists; its listeners loop over _photoViewerScreens,
        // which does nothing while it is empty.
        addMenu();

        init(photoViewerInfo);
        addListeners();
        setExtendedState(6);  // ie Frame.MAXIMIZED_BOTH
    }

    /**
     * Each viewer starts paused with times shown and is added to both the Vector and the content
     * pane in the same order, so grid position matches index. Only once all are built are they
     * unpaused together, then the sitter thread starts on the shared Vector.
     */
    protected void init(Vector<PhotoViewerInfo> photoViewerInfo) {
        for (int i = 0; i<photoViewerInfo.size(); i++) {
            PhotoViewerInfo info = photoViewerInfo.get(i);
            PhotoViewer pv = new PhotoViewer(null, info);
            pv.setPaused(true);
            pv.showTime(true);
            _photoViewerScreens.add(pv);
            getContentPane().add(pv);
        }
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.setPaused(false);
        }

        babySit = new ViewerBabySitter(_photoViewerScreens);
        sitterThread = new Thread(babySit);
        sitterThread.start();
    }

    protected void addListeners() {
        addComponentListener(
            new ComponentAdapter() {
                // Ignores resizes while hidden. Cell size is the frame's full getSize() divided by
                // the grid's columns and rows with integer division, so a 1200x900 frame with 6
                // screens gives 600x300 cells and any remainder is dropped.
                public void componentResized(ComponentEvent e) {
                    if (isVisible()) {
                        Dimension d = getSize();
                        if (_numberScreens == 4) {
                            Dimension cellSize = new Dimension(d.width/2, d.height/2);
                            for (int i = 0; i<_photoViewerScreens.size(); i++) {
                                PhotoViewer pv = _photoViewerScreens.get(i);
                                pv.sizeImage(cellSize.width, cellSize.height);
                            }
                        }
                        else if (_numberScreens == 6) {
                            Dimension cellSize = new Dimension(d.width/2, d.height/3);
                            for (int i = 0; i<_photoViewerScreens.size(); i++) {
                                PhotoViewer pv = _photoViewerScreens.get(i);
                                pv.sizeImage(cellSize.width, cellSize.height);
                            }
                        }
                        else if (_numberScreens == 9) {
                            Dimension cellSize = new Dimension(d.width/3, d.height/3);
                            for (int i = 0; i<_photoViewerScreens.size(); i++) {
                                PhotoViewer pv = _photoViewerScreens.get(i);
                                pv.sizeImage(cellSize.width, cellSize.height);
                            }
                        }
                        else if (_numberScreens == 12) {
                            Dimension cellSize = new Dimension(d.width/4, d.height/3);
                            for (int i = 0; i<_photoViewerScreens.size(); i++) {
                                PhotoViewer pv = _photoViewerScreens.get(i);
                                pv.sizeImage(cellSize.width, cellSize.height);
                            }
                        }
                        else if (_numberScreens == 16) {
                            Dimension cellSize = new Dimension(d.width/4, d.height/4);
                            for (int i = 0; i<_photoViewerScreens.size(); i++) {
                                PhotoViewer pv = _photoViewerScreens.get(i);
                                pv.sizeImage(cellSize.width, cellSize.height);
                            }
                        }
                    }
                }
            }
        );
        addWindowListener(
            new WindowAdapter() {
                // Closing the window takes the same path as the Close menu item, which may end the
                // JVM.
                public void windowClosing(WindowEvent e) {
                    done();
                }
                // Activation and deiconify can both fire in a row; timeToWake only creates a
                // sitter when none exists, so repeated calls start just one thread.
                public void windowActivated(WindowEvent e) {
                    timeToWake();
                }
                public void windowDeactivated(WindowEvent e) {
                    timeToSleep();
                }
                public void windowIconified(WindowEvent e) {
                    timeToSleep();
                }
                public void windowDeiconified(WindowEvent e) {
                    timeToWake();
                }
            }
        );
    }

    /**
     * Tells the current sitter to sleep, drops the reference and interrupts its thread, which ends
     * any sleep or wait it is blocked in with InterruptedException. Clearing babySit lets a later
     * wake start a fresh sitter and makes repeated sleeps skip this step.
     */
    protected void timeToSleep() {
        if (babySit != null) {
            babySit.goToSleep();
            babySit = null;
            sitterThread.interrupt();
        }
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.setPaused(true);
        }
        _sleeping = true;
        System.out.println("Sleeping");
    }
    /**
     * Unpauses every viewer even when the user chose Pause from the menu; _paused itself is left
     * unchanged.
     */
    protected void timeToWake() {
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.setPaused(false);
        }
        _sleeping = false;
        if (babySit == null) {
            babySit = new ViewerBabySitter(_photoViewerScreens);
            sitterThread = new Thread(babySit);
            sitterThread.start();
        }
        System.out.println("Okay, okay... I'm awake now!");
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Repaints the command panel, if one has been set, after the frame is shown.
        if (b && cmdPanel != null) {
            cmdPanel.repaint();
        }
    }


    public void addMenu() {

        mb = new JMenuBar();

        // Create File menu
        JMenu menu = new JMenu("File");
        // While the File menu is open every viewer is paused; on close or cancel they return to
        // the state in _paused, so they don't update under the open menu.
        menu.addMenuListener(
                new MenuListener(){
                    public void menuSelected(MenuEvent e){
                        setPaused(true);
                    }
                    public void menuDeselected(MenuEvent e) {
                        setPaused(_paused);
                    }
                    public void menuCanceled(MenuEvent e) {
                        setPaused(_paused);
                    }
                }
        );
        mb.add(menu);

        // Add to File menu
        JMenuItem menuItem = new JMenuItem("Pause");
        menuItem.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Viewers are updated first, then the flag, then the title; setTitle() reads
                    // _paused, so it must come after the flag is stored.
                    boolean paused = !_paused;
                    setPaused(paused);
                    _paused = paused;
                    setTitle();
                }
            }
        );
        menu.add(menuItem);

        // Add to File menu
        menuItem = new JMenuItem("Show Times");
        menuItem.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Starts from true, matching init, where every viewer is told to show times.
                    boolean showTimes = !_showTimes;
                    setShowTimes(showTimes);
                    _showTimes = showTimes;
                    setTitle();
                }
            }
        );
        menu.add(menuItem);

        menu.addSeparator();

        // Add to File menu
        menuItem = new JMenuItem("Close");
        menuItem.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    done();
                }
            }
        );
        menu.add(menuItem);

        setJMenuBar(mb);
    }

    public void setShowTimes(boolean showTimes) {
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.showTime(showTimes);
        }
    }
    public void setPaused(boolean paused) {
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.setPaused(paused);
        }
    }
    /**
     * With _imageTitle "Cam" and paused, the title becomes "Cam   Paused"; unpaused it is just
     * "Cam".
     */
    protected void setTitle() {
        if (_paused)
            _pausedTitle = "   Paused";
        else
            _pausedTitle = "";
        setTitle(_imageTitle + _pausedTitle);
    }
    public void setExitOnClose(boolean exitOnClose) {
        _exitOnClose = exitOnClose;
    }

    /**
     * Stops every viewer and closes the application if setExitOnClose(true) has
     * been called; otherwise hides and disposes the frame.
     */
    public void done() {
        // Every viewer's done() runs first. With _exitOnClose true, its default, the JVM exits
        // here and hide and dispose never run.
        for (int i = 0; i<_photoViewerScreens.size(); i++) {
            PhotoViewer pv = _photoViewerScreens.get(i);
            pv.done();
        }
        if (_exitOnClose) System.exit(0);
        setVisible(false);
        dispose();
    }

    /**
     * Observer callback; notifications are ignored.
     */
    public void update(Observable o, Object arg) {
    }
}
