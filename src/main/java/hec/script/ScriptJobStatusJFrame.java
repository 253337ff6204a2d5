package hec.script;

import hec.client.ClientApp;

import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.swing.RmaJFrame;

/**
 * The "Script Job Status" window: the scheduler's jobs with their status; the scheduler dialog
 * fills it again after it schedules a job.
 */
public class ScriptJobStatusJFrame extends RmaJFrame
{
	private JList _jobList = new JList();

	public ScriptJobStatusJFrame()
	{
		super("Script Job Status");
		getContentPane().add(new JScrollPane(_jobList));
		// Filled before pack, so the window sizes itself to the jobs listed.
		fillForm();
		pack();
	}
	/** Lists the scheduler's jobs again. */
	public void fillForm()
	{
		// Replaces the whole list with the scheduler's current statuses.
		_jobList.setListData(ClientApp.app().getScheduler().jobsStatus());
	}
}
