// Stand-in for the outside interface hec.ui.browser.IBrowserFactory: opens a record browser set up by its initializer.
package hec.ui.browser;

import java.util.Map;

public interface IBrowserFactory
{
	/** The browser's settings ("title", "networked" …), to change and hand back with setInitializer. */
	Map<String, Object> getInitializer();

	void setInitializer(Map<String, Object> initializer);

	/** Opens the browser; the records chosen go to the callback. */
	void openBrowser(IBrowseCallback callback);

	void closeBrowser();
}
