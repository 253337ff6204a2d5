// Stand-in for the outside class rma.swing.event.ReflectListener: an action listener that calls the named no-argument method of its target.
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

public class ReflectListener implements ActionListener
{
	private final Object _target;
	private final String _methodName;

	public ReflectListener(Object target, String methodName)
	{
		_target = target;
		_methodName = methodName;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		invoke(_target, _methodName);
	}

	/** Calls target.methodName(), whatever its access, declared in the target's class or a superclass; prints what it throws. */
	static void invoke(Object target, String methodName)
	{
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Method m = c.getDeclaredMethod(methodName);
				m.setAccessible(true);
				m.invoke(target);
				return;
			}
			catch (NoSuchMethodException ex)
			{
				// look in the superclass
			}
			catch (java.lang.reflect.InvocationTargetException ex)
			{
				// the handler's own failure is reported, as an event listener's is
				ex.getCause().printStackTrace();
				return;
			}
			catch (ReflectiveOperationException ex)
			{
				throw new IllegalStateException("cannot call " + methodName, ex);
			}
		}
		throw new IllegalStateException("no method " + methodName);
	}
}
