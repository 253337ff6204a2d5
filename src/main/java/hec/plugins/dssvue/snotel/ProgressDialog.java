/*
 * Shows a non-modal dialog with a per-record progress bar, an overall progress bar, a read-only
 * status line and a cancel button, and makes it visible as soon as it is built. A worker thread
 * reports progress through setCurrentRecordSize, setCurrentRecordValue and setStatusMessage. Each
 * of these stores its value in a reusable Runnable and queues it on the Swing event thread with
 * invokeLater. Cancel only raises a flag, which the worker must poll through getCanceled. A
 * Runnable given to setRunnable is started on its own low-priority thread the next time the dialog
 * is made visible.
 */
package hec.plugins.dssvue.snotel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class ProgressDialog extends RmaJDialog
{
	private Object _parent=null;
	private JProgressBar _currentRecordProgress;
	private int _numRecords;
	private JProgressBar _overallRecordProgress;
	private RmaJTextField _statusLine;
	private Runnable _runnable;
	private SetCurrentRecordSizeRunner _setCurrentRecordSizeRunner;
	private SetCurrentRecordValueRunner _setCurrentRecordValueRunner;
	private SetStatusRunner _setStatusRunner;
	private Object _parentApp=null;
	
	/**
	 * Count of records begun, advanced only inside SetCurrentRecordSizeRunner on the event thread.
	 */
	private int _currentRecord = 0;

	protected boolean _canceled=false;

	public ProgressDialog(Dialog parentApp,int numRecords) 
	{
		super(parentApp,false);
		_parentApp = parentApp;
		_numRecords = numRecords;
		buildControls();
	}

	public ProgressDialog(Frame parentApp,Component parent,int numRecords) 
	{
		super(parentApp, false);
		_parentApp = parentApp;
		_parent = parent;
		_numRecords = numRecords;
		buildControls();
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Retrieve Progress");
		// Range 0..1 is a placeholder until the first setCurrentRecordSize call sets the real
		// maximum.
		_currentRecordProgress = new JProgressBar(0,1);
		_currentRecordProgress.setStringPainted(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=0;gbc.weightx=1;gbc.weighty=0;gbc.anchor=gbc.NORTHWEST;gbc.fill=gbc.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		getContentPane().add(_currentRecordProgress,gbc);
		
		// The overall bar spans the record count given to the constructor.
		_overallRecordProgress = new JProgressBar(0,_numRecords);
		_overallRecordProgress.setString("Overall");
		_overallRecordProgress.setStringPainted(true);
		gbc.gridy++;
		getContentPane().add(_overallRecordProgress,gbc);
	
		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		gbc.gridy++;
		getContentPane().add(_statusLine,gbc);
		
		// 4 selects the cancel button
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(4);
		cmdPanel.setApplyAlwaysOn(true);
		gbc.gridy++;
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() 
		{
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent evt) 
			{
				switch(evt.getID()) 
				{
				// Matches the cancel button id requested from ButtonCmdPanel above.
				case 4:
					jButtonCancel_actionPerformed(evt);
					break;
				}
			}
		});
		getContentPane().add(cmdPanel,gbc);

		pack();
		Dimension d = getSize();
		// Widens the packed size by 100 pixels so the bars and status text have room.
		d.width+=100;
		setSize(d);
		setLocationRelativeTo(getParent());
		setVisible(true);

		// The runners are created after setVisible(true), so that call must not reach any update
		// method.
		_setCurrentRecordSizeRunner = new SetCurrentRecordSizeRunner();
		_setCurrentRecordValueRunner = new SetCurrentRecordValueRunner();
		_setStatusRunner = new SetStatusRunner();

	}

	public void jButtonCancel_actionPerformed(java.awt.event.ActionEvent evt) 
	{
		_canceled = true;
	}

	public boolean getCanceled()
	{
		return _canceled;
	}

	public void setCurrentRecordSize(int size)
	{
		_setCurrentRecordSizeRunner.setCurrentRecordSize(size);
		// The runner object is shared, so if several calls arrive before the event thread runs it,
		// every queued run uses the latest stored size.
		run(_setCurrentRecordSizeRunner);
	}

	public void setCurrentRecordValue(int currentLocation)
	{
		_setCurrentRecordValueRunner.setCurrentLocation(currentLocation);
		run(_setCurrentRecordValueRunner);
	}

	public void setStatusMessage(String msg)
	{
		_setStatusRunner.setStatusMessage(msg);
		run(_setStatusRunner);
		// Status text is also mirrored into the owning frame's status field when that owner is a
		// RetrievalControlFrame.
		if ( _parentApp instanceof RetrievalControlFrame )
		{
			((RetrievalControlFrame)_parentApp).updateStatusField(msg);
		}
	}

	private void run(Runnable run)
	{
				SwingUtilities.invokeLater(run);
	}
	
	public void setRunnable(Runnable run)
	{
		_runnable = run;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if ( !visible )
		{
			// Hiding the dialog resets the status line, and through setStatusMessage the owner's
			// status field, to "Ready".
			setStatusMessage("Ready");
		}
		if ( visible && _runnable != null )
		{
			Thread t = new Thread(_runnable);
			// Priority 3 is below Thread.NORM_PRIORITY (5), which helps keep the user interface
			// responsive while the work runs.
			t.setPriority(3);
			t.start();
		}
	}

	class SetCurrentRecordSizeRunner implements Runnable
	{
		int _size;
		public void setCurrentRecordSize(int size)
		{
			_size= size;
		}

		public void run()
		{
			// The overall bar shows the count before this record. For example, the third call sets
			// it to 2, so it counts completed records.
			_overallRecordProgress.setValue(_currentRecord++);
			_currentRecordProgress.setMaximum(_size);
			_currentRecordProgress.setValue(0);
		}
	}
	
	class SetCurrentRecordValueRunner implements Runnable
	{
		int _currentLocation;
		public void setCurrentLocation(int currentLocation)
		{
			_currentLocation = currentLocation;
		}

		public void run()
		{
			_currentRecordProgress.setValue(_currentLocation);
		}
	}

	class SetStatusRunner implements Runnable
	{
		String _msg;
		public void setStatusMessage(String msg)
		{
			_msg = msg;
		}

		public void run()
		{
			_statusLine.setText(_msg);
		}
	}

}
