// Stand-in for the map library's drawing attributes of a model's elements (hec.map.ModelDrawingAttributeSet): a named
// set of on/off attributes ("shown" among them) that tells its listeners of each change.
package hec.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelDrawingAttributeSet
{
	private final String _name;
	private final Map<String, Boolean> _attributes = new LinkedHashMap<>();
	private final List<ManagerGlyphSelection> _listeners = new ArrayList<>();

	public ModelDrawingAttributeSet()
	{
		this("");
	}

	/** The set of that name with these attributes, each on. */
	public ModelDrawingAttributeSet(String name, String... attributes)
	{
		_name = name;
		_attributes.put("shown", true);
		for (String attribute : attributes) _attributes.put(attribute, true);
	}

	public String getName()
	{
		return _name;
	}

	public boolean isValidAttribute(String attribute)
	{
		return _attributes.containsKey(attribute);
	}

	public void setAttribute(String attribute, boolean on)
	{
		_attributes.put(attribute, on);
		for (ManagerGlyphSelection listener : new ArrayList<>(_listeners)) listener.attributeChanged(_name, attribute, on);
	}

	public boolean isShown()
	{
		return _attributes.get("shown");
	}

	public void addAttributeChangedListener(ManagerGlyphSelection listener)
	{
		_listeners.add(listener);
	}
}
