package hec.script;

import hec.client.ClientApp;
import hec.client.WorkspaceDriver;
import hec.model.TSLocationSet;
import hec.model.TsNode;
import hec.test.OptionPaneAnswerer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Runs the client with a new watershed "Alpha" open, then for each argument "level|name|text" saves a
 * script through the workspace's ScriptManager at that level, lists the level (LIST=level:names) and runs
 * the script through the engine with the arguments after the text's "||" (RUN=name:return code). With
 * the argument "editor" it opens the script editor and prints EDITOR=its tree's first row; "editorlist|name|text"
 * opens it through the mode's Script List and saves a new script there. "scheduledialog|minutes" schedules
 * the mode's first script in the scheduler dialog, "node|..." runs scripts in a map node's script properties.
 */
public final class ScriptDriver
{
	public static void main(String[] args)
	{
		// a step that fails ends the client too (its window would keep the JVM running)
		try
		{
			run(args);
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.out);
			System.exit(1);
		}
	}

	private static void run(String[] args) throws Exception
	{
		WorkspaceDriver.main(new String[] { "new:Alpha", "wait:Alpha" });
		for (long end = System.currentTimeMillis() + 30000; ClientApp.Workspace() == null; Thread.sleep(100))
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("no workspace");
		}
		ScriptManager sm = ClientApp.Workspace().getScriptManager();
		for (String arg : args)
		{
			if (arg.startsWith("editor"))
			{
				SwingUtilities.invokeAndWait(() -> {
					if (arg.equals("editor")) new ScriptEditorDialog(ClientApp.frame(), false).setVisible(true);
					else ClientApp.frame().editScriptList();
				});
				ScriptEditorDialog editor = OptionPaneAnswerer.waitForWindow(ScriptEditorDialog.class);
				System.out.println("EDITOR=" + editor.tree.getPathForRow(0) + " SELECTED=" + editor.tree.getSelectionPath());
				if (arg.startsWith("editorlist|"))
				{
					// a new script in the mode's folder: saved first without a label, then with one
					SwingUtilities.invokeAndWait(() -> {
						editor._newMenuItem.doClick();
						editor._scriptText.setText(arg.split("\\|")[2]);
					});
					SwingUtilities.invokeLater(editor._saveMenuItem::doClick);
					System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "OK"));
					SwingUtilities.invokeAndWait(() -> {
						editor._scriptNameText.setText(arg.split("\\|")[1]);
						editor._labelDisplayText.setText(arg.split("\\|")[1]);
						editor._saveMenuItem.doClick();
					});
					System.out.println("MODE=" + sm.getScriptIdsForMode(ClientApp.frame().getModeName()));
				}
				if (arg.startsWith("editorlist|") && arg.endsWith("|paste"))
				{
					// the script opened, edited and saved again, then copied and pasted into its folder
					SwingUtilities.invokeAndWait(() -> {
						editor._editMenuItem.doClick();
						editor._scriptText.setText(arg.split("\\|")[2] + "\n");
						editor._saveMenuItem.doClick();
						editor.copyTreeNode();
						editor.tree.setSelectionPath(editor.tree.getSelectionPath().getParentPath());
						editor.pasteTreeNode();
					});
					System.out.println("PASTED=" + sm.getScriptIdsForMode(ClientApp.frame().getModeName()));
				}
				SwingUtilities.invokeAndWait(editor::dispose);
				continue;
			}
			if (arg.startsWith("buttons"))
			{
				SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(ClientApp.frame().getJMenuBar(), javax.swing.AbstractButton.class, "Scripts...").doClick());
				ScriptButtonFrame buttons = OptionPaneAnswerer.waitForWindow(ScriptButtonFrame.class);
				SwingUtilities.invokeAndWait(() -> {
					for (java.awt.Component c : ((java.awt.Container) ((javax.swing.JScrollPane) buttons.getContentPane().getComponent(0)).getViewport().getView()).getComponents())
					{
						System.out.println("BUTTON=" + (c instanceof javax.swing.JButton ? ((javax.swing.JButton) c).getText() : c.toString()));
						if (c instanceof javax.swing.JButton) ((javax.swing.JButton) c).doClick();
					}
				});
				Thread.sleep(3000);
				continue;
			}
			if (arg.startsWith("scheduledialog|"))
			{
				// the dialog as its caller opens it; Apply first with no start date, then with one
				ScriptSchedulerJDialog[] dialog = new ScriptSchedulerJDialog[1];
				SwingUtilities.invokeAndWait(() -> {
					dialog[0] = new ScriptSchedulerJDialog(ClientApp.frame(), false);
					dialog[0].fillForm();
					dialog[0].setVisible(true);
				});
				AbstractButton apply = OptionPaneAnswerer.find(dialog[0].getContentPane(), AbstractButton.class, "Apply");
				SwingUtilities.invokeLater(apply::doClick);
				System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "OK"));
				java.util.Date at = new java.util.Date(System.currentTimeMillis() + Long.parseLong(arg.split("\\|")[1]) * 60000);
				SwingUtilities.invokeAndWait(() -> {
					OptionPaneAnswerer.find(dialog[0].getContentPane(), rma.swing.RmaJCalendarField.class, null).setText(new java.text.SimpleDateFormat("ddMMMyyyy", java.util.Locale.US).format(at).toUpperCase());
					OptionPaneAnswerer.find(dialog[0].getContentPane(), rma.swing.RmaJ24HourTimeField.class, null).setText(new java.text.SimpleDateFormat("HHmm").format(at));
				});
				SwingUtilities.invokeLater(apply::doClick);
				System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "OK"));
				SwingUtilities.invokeAndWait(dialog[0]::dispose);
				continue;
			}
			if (arg.startsWith("node|"))
			{
				// node|name|display=file args|...: the node's script properties as its caller opens them; a row a
				// script, all run, then OK
				String[] p = arg.split("\\|");
				TsNode node = new TsNode(new TSLocationSet(), 0);
				node.readData(new BufferedReader(new StringReader("Node Name=" + p[1] + "\nNode End\n")));
				ScriptPropertiesDialog[] dialog = new ScriptPropertiesDialog[1];
				SwingUtilities.invokeAndWait(() -> {
					dialog[0] = new ScriptPropertiesDialog(node, node.getScriptInfoVector(), ClientApp.frame().getModeNames());
					dialog[0].setVisible(true);
					for (int i = 2; i < p.length; i++)
					{
						if (i > 2) OptionPaneAnswerer.find(dialog[0].getJMenuBar(), AbstractButton.class, "Add Row").doClick();
						String[] row = p[i].split("[= ]", 3);
						for (int c = 0; c < row.length; c++) dialog[0]._propertiesTable.setValueAt(row[c], i - 2, c);
					}
					dialog[0]._propertiesTable.selectAll();
					dialog[0]._testButton.doClick();
					OptionPaneAnswerer.find(dialog[0].getContentPane(), AbstractButton.class, "OK").doClick();
				});
				StringWriter written = new StringWriter();
				BufferedWriter out = new BufferedWriter(written);
				node.writeData(out);
				out.flush();
				System.out.println("NODE=" + node.getScriptNameList() + " SHOWING=" + dialog[0].isShowing() + "\n" + written);
				continue;
			}
			if (arg.startsWith("jobs"))
			{
				Thread.sleep(3000);
				for (Object task : ClientApp.app().getScheduler().jobsStatus()) System.out.println("JOB=" + task);
				continue;
			}
			if (arg.startsWith("launch|"))
			{
				String[] p = arg.split("\\|");
				java.lang.reflect.Method launch = ClientApp.class.getDeclaredMethod("launchScript", String.class, String[].class);
				launch.setAccessible(true);
				launch.invoke(null, p[1], java.util.Arrays.copyOfRange(p, 2, p.length));
				continue;
			}
			// "unnamed|level|name|text" leaves the file name to the ScriptManager
			boolean unnamed = arg.startsWith("unnamed|");
			String[] p = arg.substring(unnamed ? 8 : 0).replace("%mode", ClientApp.frame().getModeName()).split("\\|", 3);
			String[] text = p[2].split("\\|\\|");
			ScriptIdentifier sid = new ScriptIdentifier(p[1], p[1], "", null, p[0], null, true, true, true, false);
			if (!unnamed) sid.setFileName(sm.getPathFromTreePath(p[0]) + p[1] + ".py");
			Script script = ScriptEngine.getNewScript();
			script.setScript("# name=" + p[1] + "\n" + text[0].replace(';', '\n'));
			System.out.println("SAVED=" + sm.saveScript(sid, script));
			StringBuilder names = new StringBuilder();
			for (Object id : sm.getScriptIdsForObject(p[0])) names.append(id).append(',');
			System.out.println("LIST=" + p[0] + ":" + names);
			ScriptIdentifier found = new ScriptIdentifier(p[1], p[1], "", sid.getFileName(), p[0], null, true, true);
			Script loaded = sm.getScript(found);
			Vector scriptArgs = new Vector();
			for (int i = 1; i < text.length; i++) scriptArgs.add(text[i]);
			loaded.setArgs(scriptArgs);
			System.out.println("RUN=" + p[1] + ":" + ScriptEngine.engine().execute(loaded, p[1], p[1]));
		}
		System.out.flush();
		System.exit(0);
	}
}
