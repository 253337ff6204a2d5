// Stand-in for the outside class rma.swing.text.ToggleInsertDocument: the members the project calls.
package rma.swing.text;

public class ToggleInsertDocument
{
}
