package hec.util;

import java.util.Vector;

/**
 * Watches a set of viewers from its own thread: every second it reads the image of each viewer
 * that is not paused and whose refresh is due, until it is put to sleep.
 */
public class ViewerBabySitter implements Runnable
{
	protected final Vector<PhotoViewer> _viewers;
	/**
	 * Volatile so that goToSleep, called from another thread, is seen by the loop.
	 */
	protected volatile boolean _asleep = false;

	public ViewerBabySitter(Vector<PhotoViewer> viewers)
	{
		_viewers = viewers;
	}

	public void run()
	{
		while (!_asleep)
		{
			// The size is read again on each pass because the Vector may change. Checking _asleep
			// here stops a pass midway.
			for (int i = 0; i < _viewers.size() && !_asleep; i++)
			{
				PhotoViewer pv = _viewers.get(i);
				if (pv.isDue())
				{
					pv.readImage();
				}
			}
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the thread at once, without finishing the pass.
				return;
			}
		}
	}

	public void goToSleep()
	{
		_asleep = true;
	}
}
