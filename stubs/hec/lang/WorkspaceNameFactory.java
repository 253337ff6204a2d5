// Stand-in for the outside class hec.lang.WorkspaceNameFactory: the standard (lower case) name of the workspace that keeps a program's or model's data.
package hec.lang;

import hec.supplemental.model.ProgramOrderItem;

public class WorkspaceNameFactory
{
	/** @return the name in lower case: "" and "main" stand for the main workspace; null for null */
	public static java.lang.String getWorkspaceName(java.lang.String name)
	{
		return getWorkspaceName(name, false);
	}

	/**
	 * @param standardOnly whether only the standard programs (ProgramOrderItem) have a workspace of their own
	 * @return the name in lower case, or null for a program without a workspace of its own when standardOnly is set
	 */
	public static java.lang.String getWorkspaceName(java.lang.String name, boolean standardOnly)
	{
		if (name == null || (standardOnly && !ProgramOrderItem.isStandardModel(name)))
		{
			return null;
		}
		return name.trim().toLowerCase();
	}
}
