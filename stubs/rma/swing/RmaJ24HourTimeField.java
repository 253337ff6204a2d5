// Stand-in for rma.swing.RmaJ24HourTimeField (outside widget library): a text field for a time of day on the 24 hour clock ("1300", "2400").
package rma.swing;

import javax.swing.JTextField;

public class RmaJ24HourTimeField extends JTextField
{
}
