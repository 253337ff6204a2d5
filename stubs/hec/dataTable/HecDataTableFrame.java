// Stand-in for the outside class hec.dataTable.HecDataTableFrame: the members the project calls.
package hec.dataTable;

public class HecDataTableFrame extends javax.swing.JFrame
{
	public static int DATE_STYLE;
	public static int QUALITY_STYLE;
	public static int REVERSE_ORDER_PROPERTY;
	public static int SHOW_COMMAS_PROPERTY;
	public static int SHOW_DATE_AS_TWO_COLUMNS;
	public void setCommasState(boolean a0)
	{
	}
	public void setDateTimeAsTwoColumnsState(boolean a0)
	{
	}
	public java.lang.Object setQualityState(int a0)
	{
		return null;
	}
	public void setReverseOrderState(boolean a0)
	{
	}
}
