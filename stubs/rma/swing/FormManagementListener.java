// Stand-in for the outside class rma.swing.FormManagementListener: the members the project calls.
package rma.swing;

public interface FormManagementListener
{
}
