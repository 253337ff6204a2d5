// Stand-in for the outside class rma.swing.event.ReflectMultiListener: one listener that calls, for each source
// registered, the named no-argument method of its target (for an action, or an item selected); it keeps the
// modifier keys of the action it handles.
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

public class ReflectMultiListener implements ActionListener, java.awt.event.ItemListener
{
	private final Map<Object, Object[]> _targets = new IdentityHashMap<>();

	/** Registers target.methodName() for events from source; returns the listener to add to the source. */
	public ReflectMultiListener add(Object target, Object source, String methodName)
	{
		_targets.put(source, new Object[] {target, methodName});
		return this;
	}

	private int _modifiers;

	/** The modifier keys held for the event being handled (the last one handled). */
	public int getModifiers()
	{
		return _modifiers;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_modifiers = e.getModifiers();
		Object[] t = _targets.get(e.getSource());
		if (t == null)
		{
			return;
		}
		ReflectListener.invoke(t[0], (String) t[1]);
	}

	/** A selection (not the deselection before it) calls the source's method. */
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent e)
	{
		Object[] t = _targets.get(e.getSource());
		if (t != null && e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			ReflectListener.invoke(t[0], (String) t[1]);
		}
	}
}
