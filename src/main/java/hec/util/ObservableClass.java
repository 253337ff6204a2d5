package hec.util;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers: the importers and exporters
 * hand their "importComplete" / "exportComplete" events to their observers through it.
 */
public class ObservableClass extends Observable
{
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
