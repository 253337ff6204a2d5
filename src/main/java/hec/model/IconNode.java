package hec.model;

/**A node drawn on the map with an icon found by name.
 */
public interface IconNode
{
	/**
	 * The name the map looks the icon up by; the node holds no image itself.
	 */
	String getIconName();
}
