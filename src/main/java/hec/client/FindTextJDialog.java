package hec.client;

import javax.swing.JDialog;

/**
 * The find dialog of the text file viewers; they keep a field of this type and search through
 * their searchable text pane.
 */
public class FindTextJDialog extends JDialog
{
}
