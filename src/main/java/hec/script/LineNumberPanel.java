/*
 * Declares a JPanel subclass that adds no members.
 */
package hec.script;

public class LineNumberPanel extends javax.swing.JPanel
{
}
