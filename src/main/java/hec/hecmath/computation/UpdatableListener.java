package hec.hecmath.computation;

/** Something that is told when an Updatable it listens to changes. */
public interface UpdatableListener
{
	void registerAsListener(Updatable u);

	void unregisterAsListener(Updatable u);

	void unregisterAsListener();

	/**
	 * u names the Updatable that changed, since one listener may follow several.
	 */
	void dataUpdated(Updatable u);
}
