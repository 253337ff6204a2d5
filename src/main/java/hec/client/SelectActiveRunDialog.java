/*
 * Shows a dialog holding a tree built from a simulation so the user can pick one simulation run. A
 * caller builds the dialog and passes the simulation to setSimulation, which loads it into the
 * tree's root node, refreshes the model and expands every node. The caller then shows the dialog.
 * OK, Cancel or a double-click on a selected node hides it and records whether it was canceled,
 * which isCanceled and getSelectedSimulationRun then report. Collapsing is vetoed, so the expanded
 * tree stays open.
 */
package hec.client;

import hec.model.Simulation;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
	Select activeSimulationRun from simulation tree of active 
	simultion. 
*/
public class SelectActiveRunDialog extends RmaJDialog
{
	/// Simulation Tree

	protected JTree _tree;

	/// confirmation button 

	private ButtonCmdPanel _cmdPanel;

	/// active simulation from which tree is built

	protected Simulation _simulation;

	/// canceled state

	private boolean _canceled = false;


	/// construt new dialog controls

	public SelectActiveRunDialog( Frame parent, boolean modal)
	{
		super( parent, modal);

		// The tree and the button panel are built here, so _tree and _cmdPanel already exist when
		// a caller reaches setSimulation or the getters.
		buildControls();
	}

	/// build dialog controls

	private void buildControls()
	{
		getContentPane().setLayout( new GridBagLayout());

		setTitle( "Select Active Alternative");

		// run tree

		_tree = createTree();

		// Row 0 holds the scrolled tree; its weights of 1.0 in both directions give it all extra
		// space on resize, while the button row below only stretches horizontally.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);

		getContentPane().add( new JScrollPane( _tree), gbc);

		// dialog button panel (OK and Cancel)

		_cmdPanel = new ButtonCmdPanel( 12);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);

		getContentPane().add( _cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed( ActionEvent e)
				{
					// Both cases only hide the dialog, which returns control to a caller blocked
					// in setVisible(true) on a modal dialog; _canceled is what tells the two
					// outcomes apart.
					switch( e.getID())
					{
					case 8: // OK
						_canceled = false;
						setVisible( false);
						break;
					case 4: // Cancel
						_canceled = true;
						setVisible( false);
						break;
					}
				}
			}
		);

		_tree.addMouseListener
			( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e)
			{
				// A double-click counts as OK only when a node is selected, and it reuses the id
				// of the OK case above, so the same listener code runs.
				if( e.getClickCount() == 2 && _tree.getSelectionPath() != null)
					_cmdPanel.doButtonClick( 8);
			}
		});
		_tree.addTreeWillExpandListener
			( new TreeWillExpandListener()
		{
			public void treeWillExpand( TreeExpansionEvent event)
				throws ExpandVetoException	
			{
			}
			// prevent nodes from collapsing
			public void treeWillCollapse( TreeExpansionEvent event)
				throws ExpandVetoException	
			{
				// Throwing the veto stops every collapse, so the user cannot undo what
				// expandAllNodes opened.
				throw new ExpandVetoException( event);
			}
		});

		// final prep

		pack();
		setLocation();
	}

	/// simulation run tree, override if desired

	protected JTree createTree()
	{
		// The root node is handed the finished tree through setTree below, because the tree itself
		// is built around this root.
		SimulationTreeNode rootNode = new SimulationTreeNode();

		SimulationTree tree;

		tree = new SimulationTree( rootNode)
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();

				// Fixing the viewport height at 200 pixels keeps pack() from sizing the dialog to
				// the tree's initial contents; the width stays as the superclass computes it.
				d.height = 200;
				return d;
			}
		};

		((DefaultTreeCellRenderer) tree.getCellRenderer()).
			setLeafIcon( null);
		((DefaultTreeCellRenderer) tree.getCellRenderer()).
			setOpenIcon( null);

		tree.setRootVisible( false);

		rootNode.setTree( tree);

		return tree;
	}

	/// expand all nodes

	protected void expandAllNodes( DefaultMutableTreeNode node)
	{
		// Recurses depth-first, so each child's descendants are expanded before the child itself.
		// For a child A holding A1, the calls run A1's subtree, then A1, then A.
		if( node == null)
			return;

		int size = node.getChildCount();

		for( int i = 0; i < size; i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( i);

			expandAllNodes( child);

			_tree.expandPath( new TreePath( child.getPath()));
		}
	}

	/// accepts the initially active run; currently no selection is made

	public void setActiveRun( SimulationRun activeSimRun)
	{
		if( activeSimRun == null)
			return;
	}

	/// update simulation before showing tree dialog

	public void setSimulation( Simulation sim)
	{
		_simulation = sim;

		Object root = _tree.getModel().getRoot();

		// Only a SimulationPeriod is loaded, and only under a SimulationTreeNode root; any other
		// simulation is just stored in _simulation and the tree is left as it was.
		if( root instanceof SimulationTreeNode
			&& sim instanceof SimulationPeriod)
		{
			SimulationTreeNode rootNode = (SimulationTreeNode) root;
			SimulationPeriod simPeriod = (SimulationPeriod) sim;

			rootNode.setSimulation( simPeriod);

			// refresh the tree model

			DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();

			model.nodeChanged( (TreeNode) _tree.getModel().getRoot());
			// nodeStructureChanged makes the JTree drop the expanded state below the root, so
			// expandAllNodes has to run after it and not before.
			model.nodeStructureChanged( (TreeNode) _tree.getModel().getRoot());

			_tree.revalidate();

			expandAllNodes( rootNode);
		}
	}

	/// get selected simulation run used to update sim trial run

	public SimulationRun getSelectedSimulationRun()
	{
		if( _tree == null)
			return null;

		TreePath path = _tree.getSelectionPath();
	
		if( path == null)
			return null;

		TreeNode node = (TreeNode) path.getLastPathComponent();

		// The trial-run check comes first, so a node matching both types yields its trial run; any
		// other node type, or no selection, gives null.
		if( node instanceof SimTrialRunTreeNode)
		{
			SimTrialRunTreeNode trialnode = (SimTrialRunTreeNode) node;

			return trialnode.getTrialSimulationRun();
		}
		else if( node instanceof SimulationRunTreeNode)
		{
			SimulationRunTreeNode runNode = (SimulationRunTreeNode) node;

			return runNode.getSimulationRun();
		}
		else
			return null;
	}

	/// get canceled state

	public boolean isCanceled()
	{
		// Starts false and keeps whatever value the last OK or Cancel set.
		return _canceled;
	}
}
