package hec.client;

import hec.event.ActiveRunChangeListener;
import hec.model.SimulationRun;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The tree of a simulation's runs and their trials under a SimulationTreeNode root. It finds the runs (all, or the
 * ones ticked), makes a run active through its node, and tells its listeners when the active run changes.
 */
public class SimulationTree extends JTree
{
	/**
	 * Listeners are called in the order they were added, each one once.
	 */
	private final List<ActiveRunChangeListener> _listeners = new ArrayList<>();

	public SimulationTree(SimulationTreeNode root)
	{
		// getRootNode casts the model's root, so the model must keep a SimulationTreeNode root.
		super(new DefaultTreeModel(root));
		setRootVisible(false);
		setShowsRootHandles(true);
		// Without this registration Swing never asks getToolTipText below, and no run description
		// would show.
		javax.swing.ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void addActiveRunChangeListener(ActiveRunChangeListener listener)
	{
		// A listener already in the list (by equals) is not added again, so it is not told twice.
		if (!_listeners.contains(listener)) _listeners.add(listener);
	}

	void fireActiveRunChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		// Looping over a copy lets a listener add listeners while the event is delivered, without
		// a ConcurrentModificationException.
		for (ActiveRunChangeListener l : new ArrayList<>(_listeners))
		{
			l.activeRunChanged(e);
		}
	}

	private SimulationTreeNode getRootNode()
	{
		return (SimulationTreeNode) getModel().getRoot();
	}

	public SimulationRun getActiveRun()
	{
		return getRootNode().getActiveRun();
	}

	/** Makes the run (or trial) active through its node; a run not in the tree is ignored. */
	public void setActiveRun(SimulationRun run)
	{
		for (Enumeration e = getRootNode().depthFirstEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			// Trial nodes are tested first, so a trial is matched by its trial run rather than by
			// getSimulationRun. Matching is by identity.
			if (node instanceof SimTrialRunTreeNode)
			{
				SimTrialRunTreeNode trial = (SimTrialRunTreeNode) node;
				if (trial.getTrialSimulationRun() == run)
				{
					trial.setActiveTrial(true);
					// Only the first matching node is made active.
					return;
				}
			}
			else if (node instanceof SimulationRunTreeNode && ((SimulationRunTreeNode) node).getSimulationRun() == run)
			{
				((SimulationRunTreeNode) node).setActiveRun(true);
				return;
			}
		}
	}

	/** The runs of the tree, each followed by its trials. */
	public Vector getSimulationRuns()
	{
		return getRuns(false);
	}

	/** The runs and trials whose box is ticked. */
	public Vector getSelectedRuns()
	{
		return getRuns(true);
	}

	private Vector getRuns(boolean selectedOnly)
	{
		Vector runs = new Vector();
		// Preorder lists a node before its children, which gives each run ahead of the nodes under
		// it.
		for (Enumeration e = getRootNode().preorderEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if (!(node instanceof SimulationRunTreeNode)) continue;
			SimulationRunTreeNode runNode = (SimulationRunTreeNode) node;
			// Unticked nodes are dropped only when selectedOnly is set.
			if (selectedOnly && !runNode.isSelected()) continue;
			runs.add(node instanceof SimTrialRunTreeNode ? ((SimTrialRunTreeNode) node).getTrialSimulationRun() : runNode.getSimulationRun());
		}
		return runs;
	}

	/** The node's tool tip (a run's description). */
	@Override
	public String getToolTipText(java.awt.event.MouseEvent e)
	{
		javax.swing.tree.TreePath path = getPathForLocation(e.getX(), e.getY());
		Object node = path == null ? null : path.getLastPathComponent();
		// Null is returned away from any row or over other nodes, so no tip is shown there.
		return node instanceof SimulationRunTreeNode ? ((SimulationRunTreeNode) node).getToolTipText() : null;
	}
}
