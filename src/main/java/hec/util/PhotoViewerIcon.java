/*
 * Shows a PhotoViewer's image as an icon; the viewer has no frame and reads its image once when
 * the icon is built. For a positive refresh interval, a Swing timer polls every second; each new
 * read replaces the icon's image and notifies observers. The timer stops itself once the viewer is
 * done.
 */
package hec.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.Timer;

/**A photo shown as a map icon: the viewer's image, read again every refresh interval, after
 * which the observers get an "imageUpdated" action event.
 */
public class PhotoViewerIcon extends ImageIcon
{
	protected final PhotoViewer _photoViewer;
	/**
	 * setChanged is protected in Observable, so this subclass calls it first; without it,
	 * notifyObservers would reach no observer.
	 */
	protected final Observable _observable = new Observable()
	{
		@Override
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};
	protected hec.map.LocalRect _mapRectangle;
	protected hec.geometry.LocalRect _rectangle;

	public PhotoViewerIcon(Component map, PhotoViewerInfo info)
	{
		_photoViewer = new PhotoViewer(null, info);
		if (_photoViewer.readImage())
		{
			setImage(_photoViewer.getImage());
		}
		if (info.refreshInterval > 0)
		{
			// The timer is made without a listener so the lambda below can refer to it and stop
			// it. The tick only checks isDue, so reads still follow the refresh interval and the
			// pause flag.
			Timer timer = new Timer(1000, null);
			timer.addActionListener(e -> {
				if (_photoViewer._done)
				{
					timer.stop();
				}
				else if (_photoViewer.isDue() && _photoViewer.readImage())
				{
					setImage(_photoViewer.getImage());
					_observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "imageUpdated"));
				}
			});
			timer.start();
		}
	}
	public PhotoViewer getPhotoViewer()
	{
		return _photoViewer;
	}
	public PhotoViewerInfo getPhotoViewerInfo()
	{
		return _photoViewer.getPhotoViewerInfo();
	}
	public boolean haveImage()
	{
		return _photoViewer.getImage() != null;
	}
	public void addObserver(Observer observer)
	{
		_observable.addObserver(observer);
	}
	public hec.map.LocalRect getMapRectangle()
	{
		return _mapRectangle;
	}
	public hec.geometry.LocalRect getRectangle()
	{
		return _rectangle;
	}
}
