package hec.model;

import hec.io.Identifier;
import hec.rmi.csinterface.RmiWorkspace;

import java.util.Vector;

/**
 * Classes that need access to the ManagerProxyLists should implement this
 * interface. The Classes that implement this interface must handle multiple
 * model type ManagerProxyLists.
 * 
 */

public interface ManagerProxyListContainer
{
	/**
	 * openManager.
	 * 
	 * @param id
	 *            Identifier
	 * @return a Manager
	 */
	public Manager openManager(Identifier id);

	/**
	 * openManager.
	 * 
	 * @param model
	 *            the model to create the manager.
	 * @param id
	 *            Identifier
	 * @return a Manager
	 */
	public Manager openManager(String model, Identifier id);

	/**
	 * openManager.
	 * 
	 * @param modelname
	 *            the model to create the manager.
	 * @param relpath
	 *            the relative Identifier path
	 * @return a Manager
	 */
	public Manager openManager(String modelname, String relpath);

	/**
	 * openManager.
	 * 
	 * @param model
	 *            the model name
	 * @param className
	 *            the class name
	 * @param index
	 *            the index of the manager to open
	 * @return a Manager
	 */
	Manager openManager(String model, String className, int index);
	
	/**
     * Get the ManagerProxies for a ManagerProxyListContainer.
     *
     * @param model
     *            the ManagerProxyList Model to get common manager proxies.
     * @param className
     *            the class name to filter for.
     * @return a Vector of ManagerProxies for the model from the
     *         ManagerProxyListContainer.
     */
	public Vector getManagerProxyList(String model, String className);

    /**
     * Get the ManagerProxy from a ManagerProxyListContainer.
     *
     * @param name
     *            the name of the ManagerProxy to find.
     * @param id
     *            the Identifier of the ManagerProxy.
     * @return a ManagerProxy if one is found else null.
     */
	public ManagerProxy getManagerProxy(String name, Identifier id);

    /**
     * Get the ManagerProxy from a ManagerProxyListContainer.
     *
     * @param model
     *            the ManagerProxyList Model to get the manager proxy.
     * @param className
     *            the class name to filter for.
     * @param index
     *            the index of the manager proxy.
     * @return a ManagerProxy if one is found else null.
     */
	ManagerProxy getManagerProxy(String model, String className, int index);
	
	 /**
     * Get a CommonDataList.
     *
     * @param model
     *            the ManagerProxyList Model to get the common data list.
     * @param className
     *            the class name to filter for.
     * @return a CommonDataList.
     */
	public CommonDataList getCommonDataList(String model, String className);

	/**
	 * newManager.
	 * 
	 * @param model
	 *            String
	 * @param className
	 *            String
	 * @return a Manager
	 */
	public Manager newManager(String model, String className);

	/**
	 * getManagerProxyList.
	 * 
	 * @param model
	 *            String
	 * @return a ManagerProxyList
	 */
	public ManagerProxyList getManagerProxyList(String model);

	/**
	 * getChildWorkspace.
	 * 
	 * @param childName
	 *            the name of the child workspace
	 * @return a RmiWorkspace
	 */
	public RmiWorkspace getChildWorkspace(String childName);

	/**
	 * getUnitSystem.
	 * 
	 * @return an int
	 */
	public int getUnitSystem();

	/**
	 * getGmtOffset.
	 * 
	 * @return an int
	 */
	public int getGmtOffset();

	/**
	 * unloadManager.
	 * 
	 * @param model
	 *            the model name
	 * @param id
	 *            Identifier
	 */
	public void unloadManager(String model, Identifier id);

	/**
	 * openManagerByName.
	 * 
	 * @param model
	 *            String
	 * @param id
	 *            String
	 * @param name
	 *            String
	 * @return a Manager
	 */
	public Manager openManagerByName(String model, String id, String name);

	/**
	 * getManagerIDList
	 * 
	 * @param model
	 *            name of the model
	 * @param className
	 *            of proxy to filter for
	 * @return a vector of Identifiers
	 */
	public Vector getManagerIDList(String model, String className);

	/**
	 * saveManager.
	 * 
	 * @param user
	 *            the person performing the save
	 * @param proxy
	 *            the Manager to save
	 * @return a boolean
	 */
	public boolean saveManager(String user, Manager proxy);

	/**
	 * makeAbsolutePath.
	 * 
	 * @param relpath
	 *            String
	 * @return a String
	 */
	public String makeAbsolutePath(String relpath);

	/**
	 * setModified.
	 * 
	 * @param modified
	 *            a boolean
	 */
	public void setModified(boolean modified);

	/**
	 * isModified.
	 * 
	 * @return a boolean
	 */
	public boolean isModified();

	/**
	 * saveManagerAs.
	 * 
	 * @param user
	 *            String
	 * @param manager
	 *            the Manager to save
	 * @param id
	 *            the Identifier to save the Manager to
	 * @return a boolean
	 */
	public boolean saveManagerAs(String user, Manager manager, Identifier id);
}
