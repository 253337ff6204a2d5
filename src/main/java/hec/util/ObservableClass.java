package hec.util;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers (it marks itself changed first).
 */
public class ObservableClass extends Observable
{
	@Override
	public void notifyObservers(Object arg)
	{
		// Without setChanged, Observable.notifyObservers tells no one.
		setChanged();
		super.notifyObservers(arg);
	}
}
