// Stand-in for the outside class hec.lang.WorkspaceNameFactory: the workspace name of a model (program) name: a
// standard model's in lower case, any other as it is written; "" for the main workspace.
package hec.lang;

import hec.supplemental.model.ProgramOrderItem;

public class WorkspaceNameFactory
{
	public static java.lang.String getWorkspaceName(java.lang.String name)
	{
		String wksp = name == null ? "" : name.trim();
		return ProgramOrderItem.isStandardModel(wksp) ? wksp.toLowerCase() : wksp;
	}

	/** With standardOnly, null for a program that is not one of the standard models (a supplemental program). */
	public static java.lang.String getWorkspaceName(java.lang.String name, boolean standardOnly)
	{
		String wksp = getWorkspaceName(name);
		return standardOnly && !ProgramOrderItem.isStandardModel(wksp) ? null : wksp;
	}
}
