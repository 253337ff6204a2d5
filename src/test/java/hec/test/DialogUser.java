package hec.test;

/**
 * Started in a child JVM by its toolkit (-Djavax.accessibility.assistive_technologies=hec.test.DialogUser):
 * answers the option panes the program shows, in the order of -DdialogUser.answers=text|button;...
 * (an empty text types nothing), and prints each pane's message.
 */
public class DialogUser implements Runnable
{
	public DialogUser()
	{
		// Answering runs on its own thread, so the constructor returns to the toolkit at once.
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		try
		{
			for (String answer : System.getProperty("dialogUser.answers").split(";"))
			{
				// Every answer needs a '|'; without one, textAndButton[1] throws and the stack
				// trace is printed.
				String[] textAndButton = answer.split("\\|");
				String text = textAndButton[0].isEmpty() ? null : textAndButton[0];
				System.out.println("dialog: " + OptionPaneAnswerer.answer(text, textAndButton[1]));
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
