package hec.script;

/**A script attached to a map location: its displayed name, the script file, its arguments
 * and the modes it is offered in.
 */
public class ScriptInfo implements Cloneable
{
	public String displayName = "";
	public String script = "";
	public String arguments = "";
	public String[] modeNames = null;
	public boolean[] modeUsed = null;

	public ScriptInfo()
	{
	}
	/**
	 * Every mode starts with the flag used; a null modeNames leaves both arrays null.
	 */
	public ScriptInfo(String[] modeNames, boolean used)
	{
		if (modeNames != null)
		{
			this.modeNames = modeNames.clone();
			this.modeUsed = new boolean[modeNames.length];
			java.util.Arrays.fill(this.modeUsed, used);
		}
	}
	@Override
	public Object clone()
	{
		try
		{
			ScriptInfo info = (ScriptInfo)super.clone();
			// The arrays are copied, so the clone's modes can change without touching this one's.
			info.modeNames = modeNames == null ? null : modeNames.clone();
			info.modeUsed = modeUsed == null ? null : modeUsed.clone();
			return info;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e);
		}
	}
}
