// Stand-in for the outside class hec.supplemental.model.ProgramOrderItem: the members the project calls.
package hec.supplemental.model;

public class ProgramOrderItem implements java.lang.Cloneable
{
	public static hec.supplemental.model.ProgramOrderItem FIA_MODEL;
	public static hec.supplemental.model.ProgramOrderItem HFP_MODEL;
	public static hec.supplemental.model.ProgramOrderItem MFP_MODEL;
	public static hec.supplemental.model.ProgramOrderItem RAS_MODEL;
	public static hec.supplemental.model.ProgramOrderItem RSS_MODEL;
	public ProgramOrderItem(java.lang.String a0, boolean a1)
	{
	}
	public ProgramOrderItem()
	{
	}
	public java.lang.Object clone()
	{
		return null;
	}
	public static boolean isStandardModel(java.lang.String a0)
	{
		return false;
	}
	public void setIndex(java.lang.Object a0)
	{
	}
	public void setInputModelNumber(java.lang.Object a0)
	{
	}
}
