package hec.util;

import hec.heclib.dss.HecDssImage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows one image, read from the URL, file or DSS image record of its PhotoViewerInfo, scaled to fit the panel, with
 * the time it was read. It reads the image again each refresh interval (minutes) while not paused,
 * fading from the old image when the info asks so, and when recording it writes each image read
 * into the recording directory, in a folder for the week, month or year.
 */
public class PhotoViewer extends JPanel
{
	public static final int WEEKLY = 1;
	public static final int MONTHLY = 2;
	public static final int YEARLY = 3;
	/**
	 * Indexed by WEEKLY, MONTHLY and YEARLY; the folder name is the image time in that pattern.
	 */
	private static final String[] PERIOD_FORMATS = {null, "yyyy-'W'ww", "yyyy-MM", "yyyy"};

	protected PhotoViewerJFrame _frame;
	protected PhotoViewerInfo _info;
	protected BufferedImage _image;
	protected BufferedImage _previousImage;
	protected Date _imageTime;
	/**
	 * Volatile: set from the UI side and read by the refresh thread or the icon's timer.
	 */
	protected volatile boolean _paused = false;
	protected volatile boolean _done = false;
	protected boolean _showTime = false;
	protected volatile long _nextRead = 0;
	protected String _recordingDirectory;
	protected int _recordingFrequency = 0;
	protected float _fadeAlpha = 1f;
	protected Timer _fadeTimer;

	public PhotoViewer(PhotoViewerJFrame frame, PhotoViewerInfo info)
	{
		_frame = frame;
		_info = info;
		setBackground(Color.black);
	}

	public PhotoViewerInfo getPhotoViewerInfo()
	{
		return _info;
	}

	public BufferedImage getImage()
	{
		return _image;
	}

	/** Reads the image now; false (with a message) when it can't be read. */
	public synchronized boolean readImage()
	{
		// Set before reading, so a failed read is not retried until the next interval. 0.5 minutes
		// gives now + 30000 ms; an interval of 0 or less never reads again.
		_nextRead = _info.refreshInterval > 0 ? System.currentTimeMillis() + (long)(_info.refreshInterval * 60000.) : Long.MAX_VALUE;
		// Without the CWMS_HOME property the text is left unchanged.
		String location = _info.url.replace("$CWMS_HOME", System.getProperty("CWMS_HOME", "$CWMS_HOME"));
		try
		{
			byte[] bytes;
			// A DSS image record is recognized by ".dss:/" in any case, before URLs and plain
			// files.
			if (location.toLowerCase().contains(".dss:/"))
			{
				bytes = HecDssImage.getImage(location);
				if (bytes == null)
				{
					throw new java.io.IOException("no image record");
				}
			}
			else if (location.matches("(?i)(https?|file|ftp):.*"))
			{
				try (InputStream in = new URL(location).openStream())
				{
					bytes = in.readAllBytes();
				}
			}
			else
			{
				bytes = Files.readAllBytes(new File(location).toPath());
			}
			// ImageIO.read returns null for bytes no reader understands; that counts as a failure.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null)
			{
				throw new java.io.IOException("not an image");
			}
			// The old image is kept to fade from.
			_previousImage = _image;
			_image = image;
			_imageTime = new Date();
			if (_recordingDirectory != null)
			{
				// Comes after _imageTime is set, because folder and file names are made from it. A
				// recording error makes the read return false, though the new image is already
				// shown.
				record(bytes, location);
			}
		}
		catch (Exception e)
		{
			System.out.println("PhotoViewer: can not read image " + _info.name + " from " + location + ": " + e);
			return false;
		}
		// Fading needs an earlier image; the first image appears at once.
		if (_info.fade && _previousImage != null)
		{
			startFade();
		}
		repaint();
		return true;
	}

	protected void record(byte[] bytes, String location) throws java.io.IOException
	{
		// Query and fragment go before the extension is taken: "cam/a.png?t=1" gives ".png". With
		// no dot after the last '/', ".jpg" is used.
		String ext = location.replaceAll("[?#].*", "");
		ext = ext.lastIndexOf('.') > ext.lastIndexOf('/') ? ext.substring(ext.lastIndexOf('.')) : ".jpg";
		File dir = new File(_recordingDirectory, new SimpleDateFormat(PERIOD_FORMATS[_recordingFrequency]).format(_imageTime));
		dir.mkdirs();
		// Named to the second, so two reads within one second write the same file.
		File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(_imageTime) + ext);
		Files.write(file.toPath(), bytes);
		System.out.println("PhotoViewer: recorded " + file.getPath());
	}

	protected void startFade()
	{
		// The new image starts transparent; the timer adds 0.1 alpha every 100 ms, so a fade takes
		// about a second.
		_fadeAlpha = 0f;
		// One timer is reused; restart begins a running fade over.
		if (_fadeTimer == null)
		{
			_fadeTimer = new Timer(100, e -> {
				_fadeAlpha = Math.min(1f, _fadeAlpha + 0.1f);
				if (_fadeAlpha >= 1f)
				{
					_fadeTimer.stop();
				}
				repaint();
			});
		}
		_fadeTimer.restart();
	}

	/** True when the viewer is running, not paused, and its image is to be read (again). */
	public boolean isDue()
	{
		return !_done && !_paused && System.currentTimeMillis() >= _nextRead;
	}

	/**
	 * Runs the viewer in the calling thread: reads the image when it is due, until done; an image
	 * with no refresh interval is read once.
	 */
	public void proceed()
	{
		while (!_done)
		{
			if (isDue())
			{
				readImage();
			}
			// Without a refresh interval readImage set _nextRead to Long.MAX_VALUE, so the loop
			// ends after one read.
			if (_nextRead == Long.MAX_VALUE)
			{
				return;
			}
			try
			{
				// Polled once a second, so a read can start up to a second late; while paused no
				// reads happen.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop.
				return;
			}
		}
	}

	public void setRecordingFrequency(String directory, int frequency)
	{
		_recordingDirectory = directory;
		_recordingFrequency = frequency;
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public void showTime(boolean showTime)
	{
		_showTime = showTime;
		repaint();
	}

	/** The size the image is shown at: width and height of the space it has. */
	public void sizeImage(int width, int height)
	{
		setPreferredSize(new Dimension(width, height));
		revalidate();
		repaint();
	}

	/** The image's own size, times the info's ratios (a value over 10 is a size in pixels). */
	public Dimension getImageSize()
	{
		if (_image == null)
		{
			// The size used until an image has been read.
			return new Dimension(320, 240);
		}
		// xSize 0.5 on a 640-pixel image gives 320, xSize 200 gives 200 pixels, and 0 or less
		// counts as 1.
		int w = _info.xSize > 10 ? (int)_info.xSize : (int)(_image.getWidth() * (_info.xSize > 0 ? _info.xSize : 1.));
		int h = _info.ySize > 10 ? (int)_info.ySize : (int)(_image.getHeight() * (_info.ySize > 0 ? _info.ySize : 1.));
		return new Dimension(w, h);
	}

	public void stop()
	{
		done();
	}

	public void done()
	{
		// Ends the loop in proceed and the icon's timer; nothing here sets _done back.
		_done = true;
		if (_fadeTimer != null)
		{
			_fadeTimer.stop();
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A copy, so the composite set below does not reach other painting; disposed at the end.
		Graphics2D g2 = (Graphics2D)g.create();
		if (_image == null)
		{
			g2.setColor(Color.white);
			g2.drawString("No image: " + _info.name, 10, 20);
		}
		else
		{
			// During a fade the old image is drawn first and the new one over it with alpha
			// _fadeAlpha.
			if (_previousImage != null && _fadeAlpha < 1f)
			{
				drawFitted(g2, _previousImage);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _fadeAlpha));
			}
			drawFitted(g2, _image);
			// Back to opaque, so the time label is not faded.
			g2.setComposite(AlphaComposite.SrcOver);
			if (_showTime && _imageTime != null)
			{
				String text = _info.name + "  " + new SimpleDateFormat("ddMMMyyyy HH:mm:ss").format(_imageTime);
				g2.setColor(Color.black);
				// A black strip 18 pixels high along the bottom, 8 pixels wider than the text.
				g2.fillRect(0, getHeight() - 18, g2.getFontMetrics().stringWidth(text) + 8, 18);
				g2.setColor(Color.yellow);
				g2.drawString(text, 4, getHeight() - 5);
			}
		}
		g2.dispose();
	}

	private void drawFitted(Graphics2D g2, BufferedImage image)
	{
		// The smaller ratio keeps the aspect; the image is then centered. A 400x200 image in
		// 200x200 gets scale 0.5 and is drawn 200x100 at y 50.
		double scale = Math.min(getWidth() / (double)image.getWidth(), getHeight() / (double)image.getHeight());
		int w = (int)(image.getWidth() * scale);
		int h = (int)(image.getHeight() * scale);
		g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}
}
