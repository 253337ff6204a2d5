package hec.script;

import hec.client.ClientApp;
import hec.client.WorkspaceDriver;
import hec.test.OptionPaneAnswerer;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Runs the client with a new watershed "Alpha" open, then for each argument "level|name|text" saves a
 * script through the workspace's ScriptManager at that level, lists the level (LIST=level:names) and runs
 * the script through the engine with the arguments after the text's "||" (RUN=name:return code). With
 * the argument "editor" it opens the script editor and prints EDITOR=its tree's first row.
 */
public final class ScriptDriver
{
	public static void main(String[] args) throws Exception
	{
		WorkspaceDriver.main(new String[] { "new:Alpha", "wait:Alpha" });
		for (long end = System.currentTimeMillis() + 30000; ClientApp.Workspace() == null; Thread.sleep(100))
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("no workspace");
		}
		ScriptManager sm = ClientApp.Workspace().getScriptManager();
		for (String arg : args)
		{
			if (arg.equals("editor"))
			{
				SwingUtilities.invokeAndWait(() -> new ScriptEditorDialog(ClientApp.frame(), false).setVisible(true));
				ScriptEditorDialog editor = OptionPaneAnswerer.waitForWindow(ScriptEditorDialog.class);
				System.out.println("EDITOR=" + editor.tree.getPathForRow(0));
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
			if (arg.startsWith("schedule|"))
			{
				String[] p = arg.split("\\|");
				ScriptJob job = new ScriptJob(p[1]);
				job.setScriptPath(p[2]);
				job.setScriptName(p[1]);
				job.setStartDate(new java.text.SimpleDateFormat("ddMMMyyyy,HHmm", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + Long.parseLong(p[3]) * 60000)) + " UTC");
				job.setTimezoneOffset(java.util.TimeZone.getDefault().getRawOffset() / 3600000);
				System.out.println("SCHEDULED=" + p[1] + ":" + ClientApp.app().getScheduler().scheduleJob(job, false));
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
			String[] p = arg.replace("%mode", ClientApp.frame().getModeName()).split("\\|", 3);
			String[] text = p[2].split("\\|\\|");
			ScriptIdentifier sid = new ScriptIdentifier(p[1], p[1], "", null, p[0], null, true, true, true, false);
			sid.setFileName(sm.getPathFromTreePath(p[0]) + p[1] + ".py");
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
