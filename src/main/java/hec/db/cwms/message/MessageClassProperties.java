/*
 * Holds, in final fields set once, a message class's expected type, subtype and required map keys.
 * MessageReceiver treats a null type, a null subtype, or a null or empty key set as no constraint.
 */
package hec.db.cwms.message;

import java.util.Set;

public class MessageClassProperties
{

	private final String _classType;
	private final String _classSubType;
	private final Set<String> _requiredMapKeys;

	public MessageClassProperties(String classType, String classSubType, Set<String> requiredMapKeys)
	{

		_classType = classType;
		_classSubType = classSubType;
		// The set is stored as given, not copied.
		_requiredMapKeys = requiredMapKeys;

	}

	public String getClassSubType()
	{
		return _classSubType;
	}

	public String getClassType()
	{
		return _classType;
	}

	public Set<String> getRequiredMapKeys()
	{
		return _requiredMapKeys;
	}

}
