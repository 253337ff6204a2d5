/*
 * Passes each of its four constructors straight to hec.gui.MoverDialog, accepting either a dialog
 * or a frame as the owner, with an optional title.
 */
package hec.client;

import java.awt.Frame;

import javax.swing.JDialog;

public class MoverDialog extends hec.gui.MoverDialog {

	public MoverDialog(JDialog parent, boolean modal) {
		super(parent, modal);
	}

	public MoverDialog(JDialog parent, boolean modal, String title) {
		super(parent, modal, title);
	}

	public MoverDialog(Frame parent, boolean model) {
		super(parent, model);
	}

	public MoverDialog(Frame parent, boolean modal, String title) {
		super(parent, modal, title);
	}

}
