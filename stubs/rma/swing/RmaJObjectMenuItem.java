// Stand-in for rma.swing.RmaJObjectMenuItem (outside widget library): a menu item that carries an object for its action.
package rma.swing;

import javax.swing.JMenuItem;

public class RmaJObjectMenuItem extends JMenuItem
{
	private Object _object;

	public RmaJObjectMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}

	public void setObject(Object object)
	{
		_object = object;
	}
}
