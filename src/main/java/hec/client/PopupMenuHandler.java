package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/** Shows the popup menu of objects picked on the map; false when it has none for them. */
public interface PopupMenuHandler
{
	/**
	 * True when a menu was shown for the objects picked at pt; false when there is none for them.
	 */
	boolean objectPopupMenu(NamedType[] objs, LocalPt pt);
}
