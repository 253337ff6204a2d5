// Stand-in for the outside class rma.swing.EditableComponent: the members the project calls.
package rma.swing;

public interface EditableComponent
{
}
