package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A frame of its own for one image: it reads the image when it is made (status 0 when it could,
 * -1 when not), sizes itself to the image by the info's width and height, and refreshes it from a
 * thread of its own once shown.
 */
public class PhotoViewerJFrame extends JFrame
{
	public int status = 0;
	protected PhotoViewer _viewer;
	protected boolean _exitOnClose = false;

	public PhotoViewerJFrame(PhotoViewerInfo info)
	{
		this(info, false);
	}

	/**
	 * @param resizable whether the user may resize the frame (the image then fits the frame)
	 */
	public PhotoViewerJFrame(PhotoViewerInfo info, boolean resizable)
	{
		super(info.name);
		_viewer = new PhotoViewer(this, info);
		_viewer.showTime(true);
		// Read before sizing, so the frame takes the image's size; a failed read sizes it 320x240.
		status = _viewer.readImage() ? 0 : -1;
		_viewer.sizeImage(_viewer.getImageSize().width, _viewer.getImageSize().height);
		getContentPane().add(_viewer);
		setResizable(resizable);
		pack();
		// Closing goes through the listener, so the viewer stops before the frame is disposed or
		// the program exits.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_viewer.done();
				if (_exitOnClose)
				{
					System.exit(0);
				}
				dispose();
			}
		});
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The refresh thread starts only on a change from hidden to shown, and only if the first
		// read worked.
		boolean start = visible && !isVisible() && status == 0;
		super.setVisible(visible);
		if (start)
		{
			Thread refresh = new Thread(_viewer::proceed, "PhotoViewer " + getTitle());
			// Daemon, so the refresh thread does not keep the program running.
			refresh.setDaemon(true);
			refresh.start();
		}
	}

	public PhotoViewer getPhotoViewer()
	{
		return _viewer;
	}

	public void setExitOnClose(boolean exitOnClose)
	{
		_exitOnClose = exitOnClose;
	}

	public void setPaused(boolean paused)
	{
		_viewer.setPaused(paused);
	}
}
