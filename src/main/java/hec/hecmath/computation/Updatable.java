package hec.hecmath.computation;

/** Something whose value can change and that tells its listeners when it does. */
public interface Updatable
{
	void registerListener(UpdatableListener listener);

	void unregisterListener(UpdatableListener listener);

	/**
	 * Called after the value changes, so listeners read the new value.
	 */
	void notifyListeners();
}
