package hec.plugins.dssvue.riverGages;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text of a string, as the proxy's Basic authorization header needs it.
 */
class Base64Coder
{
	static String encode(String s)
	{
		// UTF-8 bytes, so names and passwords beyond ASCII encode alike on every platform.
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
