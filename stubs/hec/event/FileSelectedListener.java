// Stand-in for the outside interface hec.event.FileSelectedListener: told when a file is chosen in a file chooser field.
package hec.event;

import java.util.EventListener;

public interface FileSelectedListener extends EventListener
{
	void fileSelected(FileSelectedEvent event);
}
