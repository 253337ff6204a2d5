// Stand-in for the outside class rma.swing.event.ReflectMultiListener: one listener that calls, for each source
// registered, the named no-argument method of its target.
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

public class ReflectMultiListener implements ActionListener
{
	private final Map<Object, Object[]> _targets = new IdentityHashMap<>();

	/** Registers target.methodName() for events from source; returns the listener to add to the source. */
	public ActionListener add(Object target, Object source, String methodName)
	{
		_targets.put(source, new Object[] {target, methodName});
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object[] t = _targets.get(e.getSource());
		if (t == null)
		{
			return;
		}
		ReflectListener.invoke(t[0], (String) t[1]);
	}
}
