/*
 * Turns the engine's numeric error codes into text, using a table filled once when the class
 * loads; lookups only read that table.
 */
package hec.io;

import java.util.HashMap;
import java.util.Map;

/** The text of the error codes the dBASE engine (codebase.Code4jni.getLastError) reports. */
public class CodebaseErrorTable
{
	private static final Map<Integer, String> ERRORS = new HashMap<Integer, String>();

	static
	{
		ERRORS.put(0, "No error");
		ERRORS.put(-20, "File create error");
		ERRORS.put(-60, "File open error");
		ERRORS.put(-90, "File write error");
		ERRORS.put(-210, "Field name not found");
		ERRORS.put(-330, "Tag name not found");
		ERRORS.put(-340, "Unique key violated");
		ERRORS.put(-400, "Expression error");
		ERRORS.put(-500, "Usage error");
	}

	public static String getErrorCodeString(int code)
	{
		String text = ERRORS.get(code);
		// A code not in the table, such as -100, gives "Unknown error -100" rather than null.
		return text != null ? text : "Unknown error " + code;
	}
}
