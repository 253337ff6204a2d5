// Stand-in for the outside interface rma.util.Compare: the order RMASort sorts by.
package rma.util;

public interface Compare
{
	int compare(Object a, Object b, boolean ascending);
}
