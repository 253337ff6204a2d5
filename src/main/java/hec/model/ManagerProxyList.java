package hec.model;

import hec.io.Identifier;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 *  ManagerProxyList is a list (Vector) of ManagerProxy objects.
 *  The ManagerProxyList is used by classes to
 *  contain a list of Managers.
 */
public class ManagerProxyList extends Vector
{
    private static final long serialVersionUID = 6188070095925059872L;

    /**
     * _workspace is a remote handle to the workspace.
     */
    private RmiWorkspace _workspace = null;
    private transient ManagerProxyListContainer _managerProxyListContainer = null;
    private String _model;

    public ManagerProxyList(RmiWorkspace workspace)
    {
        _workspace = workspace;
    }

    public ManagerProxyList(){}

    public String getModel()
    {
        return _model;
    }

    public void setModel(String model)
    {
        _model=model;
    }

    public ManagerProxyListContainer getContainer(){
        return _managerProxyListContainer;
    }

    /**
     * Requires the container to be set. A deserialized list has none until
     * setManagerProxyListContainer is called.
     */
    public int getUnitSystem(){
        return _managerProxyListContainer.getUnitSystem();
    }

    public int getGmtOffset(){
        return _managerProxyListContainer.getGmtOffset();
    }

    public void setWorkspace(RmiWorkspace workspace) { _workspace = workspace;}

    public RmiWorkspace getWorkspace() { return _workspace; }

    public void setManagerProxyListContainer(ManagerProxyListContainer mplc)
    {
        _managerProxyListContainer = mplc;
    }

    /**
     * Save all managers in the list.
     *
     * @param user
     *            the User who is performing the save.
     * @return true if the save was successful.
     */
    public boolean saveAllManagers(String user)
    {
        // The save call comes before "&& worked" so every manager is still saved after an earlier
        // failure. The result is true only if all saves succeeded. An empty list returns true.
        boolean worked = true;
        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy =  (ManagerProxy) elementAt(i);
            if (proxy != null) {
                Manager manager = proxy.getManager();
                if (manager != null) worked = saveManager(user, manager) && worked;
            }
        }
        return worked;
    }

    /**
     * Save all modified managers in the list.
     *
     * @param user
     *            the User who is performing the save.
     * @return true if the save was successful.
     */
    public boolean saveAllModifiedManagers(String user)
    {
        boolean worked = true;
        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy =  (ManagerProxy) elementAt(i);
            if (proxy != null) {
                Manager manager = proxy.getManager();
                // Only modified managers are written. Unmodified loaded ones have their modified
                // flag cleared anyway.
                if (manager != null && manager.isModified()) worked = saveManager(user, manager) && worked;
                else if (manager != null) manager.setModifiedFalse();
            }
        }
        return worked;
    }

    /**
     * Unload the manager associated with the known Identifier.
     *
     * @param id
     *            the Identifier to find.
     */
    public void unloadManager(Identifier id)
    {
      // A null Identifier or null path does nothing. Only the first proxy with an equal path is
      // unloaded.
      if(id == null) return;
  
      boolean found = false;
      ManagerProxy run = null;
      String idPath = id.getPath();
      if(idPath == null) return;
      for(int ii = 0; ii < size(); ++ii) {
        run = (ManagerProxy) elementAt(ii);
        String runPath = run.getId().getPath();
        if(RMAIO.pathsEqual(idPath, runPath)) {
          found = true;
          break;
        }
      }
  
      if(found) run.unloadManager();
    }
    
    /**
     * Unload all known Managers.
     */
    public void unloadManagers()
    {
      for(int i = 0; i < size(); ++i) {
        ManagerProxy proxy =  (ManagerProxy) elementAt(i);
          if (proxy != null && proxy.getManager() != null) proxy.unloadManager(true);
    }
    }

    /**
     * Close all children HecDataManagers
     */
    public void closeWorkspace(){
        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy =  (ManagerProxy) elementAt(i);
            if (proxy != null && proxy.getManager() != null)
                proxy.closeWorkspace();
        }
    }

    /**
     * Load a Manager class.
     *
     * @param classname
     *            the name of the Manager class.
     * @param id
     *            the Identifier of the Manager.
     * @return The Manager if one is found else null.
     */
    public Manager loadManager(String classname, Identifier id)
        throws java.rmi.RemoteException{
        ManagerProxy proxy = null;
        Manager manager = null;
        // A relative Identifier path is resolved against the workspace path with a "/" separator.
        // The first proxy of the same class with an equal path is loaded.
        String idName = id.getPath();
        if (!RMAIO.isFullPath(idName))
            idName = _workspace.getWorkspacePath() + "/" + idName;

        for(int ii = 0; ii < size(); ++ii) {
            proxy = (ManagerProxy) elementAt(ii);
            if(proxy != null && proxy.getClassName().equals(classname) ) {
                String proxyPath = proxy.getPath();
                if(proxyPath != null && RMAIO.pathsEqual(proxyPath, idName)) {
                    manager = proxy.loadManager(null, null);
                    return manager;
                }
            }
        }
        return null;
    }

    /**
     * Load a Manager class.
     *
     * @param classname
     *            the name of the Manager class.
     * @param name
     *            the name of the Manager.
     * @return The Manager if one is found else null.
     */
    public Manager loadManagerByName(String classname, String name)
        throws java.rmi.RemoteException
    {
        ManagerProxy proxy = null;
        Manager manager = null;
        String idName = name;

        for(int ii = 0; ii < size(); ++ii) {
            proxy = (ManagerProxy) elementAt(ii);
            if(proxy != null && proxy.getClassName().equals(classname) ) {
                String proxyName = proxy.getName();
                if(proxyName.equals(idName)) {
                    manager = proxy.loadManager(null, null);
                    // A manager that has no list yet gets this list, and its proxy is set to this
                    // list as well.
                    if (manager != null && manager.getProxyList() == null){
                        proxy.setProxyList(this);
                        manager.setProxyList(this);
                    }
                    return manager;
                }
            }
        }
        return null;
    }


    /**
     * Get a Managers proxy whose path contains the Identifier's path.
     *
     * @param classname
     *            the name of the Manager class.
     * @param id
     *            the identifier of the manager.
     * @return the ManagerProxy if one is found else null.
     */
    public ManagerProxy getManagerProxy(String classname, Identifier id)
        throws java.rmi.RemoteException
    {
        ManagerProxy proxy = null;
        // This matches when the Identifier's path occurs anywhere inside the proxy path, not by
        // equality. The first such proxy of the class wins.
        String idName = id.getPath();

        for(int ii = 0; ii < size(); ++ii) {
            proxy = (ManagerProxy) elementAt(ii);
            if(proxy != null && proxy.getClassName().equals(classname) ) {
                String proxyPath = proxy.getPath();
                if (proxyPath != null && proxyPath.indexOf(idName) > -1)
                    return proxy;
            }
        }
        return null;
    }


    /**
     * Get the ManagerProxy associated with this index and class name.
     *
     * @param className
     *            the name of the Manager class to find.
     * @param index
     *            the Manager's index.
     * @return The ManagerProxy if the one represents them.
     */
    public ManagerProxy getManagerProxy(String className, int index)
    {
        // A null class name or a negative index never matches.
        if(className == null || index < 0) return null;

        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy =  (ManagerProxy) elementAt(i);
            if(proxy != null && proxy.represents(className) && proxy.getIndex() == index) return proxy;
        }
        return null;
    }


    public ManagerProxy getManagerProxy(String model, String className, int index)
    {
        // Delegates to the container. Returns null when no container has been set.
        if (_managerProxyListContainer != null)
            return _managerProxyListContainer.getManagerProxy(model, className, index);
        return null;
    }
    
    /**
     * Find a ManagerProxy.
     *
     * @param id
     *            the Identifier of the ManagerProxy.
     * @return the ManagerProxy if one is found else null.
     */
    public ManagerProxy findManager(Identifier id)
    {
      ManagerProxy run = null;
      // Matches by name only. The first proxy with an equal name is returned.
      String idName = id.getName();
      for(int ii = 0; ii < size(); ++ii) {
        run = (ManagerProxy) elementAt(ii);
        String runName = run.getName();
        if(runName.equals(idName)) return run;
      }
      return null;
    }
    
    /**
     * Get a ManagerProxy.
     *
     * @param id
     *            the Identifier of the Manager.
     * @return the ManagerProxy if one is found else null.
     */
    public ManagerProxy getManager(Identifier id)
    {
        ManagerProxy run = null;
        String idPath = id.getPath();
        for(int ii = 0; ii < size(); ++ii) {
            run = (ManagerProxy) elementAt(ii);
            String pathName = run.getPath();
            if (RMAIO.pathsEqual(pathName, idPath)) return run;
        }
        return null;
    }

    /**
     * Get the Manager's proxy.
     *
     * @param id
     *            the Identifier of the Manager.
     * @return the ManagerProxy if one is found else null.
     */
    public ManagerProxy getManagerProxy(Identifier id)
    {
        if(id == null) return null;

        ManagerProxy mgrProxy = null;
        String idPath = id.getPath();

        for(int ii = 0; ii < size(); ++ii)
        {
            mgrProxy = (ManagerProxy) elementAt(ii);
            String pathName = mgrProxy.getPath();
            if (RMAIO.pathsEqual(pathName, idPath))
                return mgrProxy;
        }
        return null;
    }

    /**
     * Creates a new Manager.
     *
     * @param model
     *            the model to create the manager.
     * @param classname
     *            the name of the Manager class.
     * @return the new Manager.
    */
    public Manager newManager(String model, String classname)
    {
        // This delegates to the list the container holds for the model, so the container must be
        // set. An unknown model gives null.
        ManagerProxyList proxyList = _managerProxyListContainer.getManagerProxyList(model);
        if (proxyList == null)
            return null;
        return proxyList.newManager(classname);
    }
    
    /**
     * Creates a new Manager.
     *
     * @param classname
     *            the name of the Manager class.
     * @return the new Manager.
    */
    public Manager newManager(String classname)
    {
      // Picks a unique "Untitled" name. It finds the name that sorts highest among proxies whose
      // name contains "Untitled" and adds one to its numeric suffix. For example, with "Untitled"
      // and "Untitled3" present, the result is "Untitled4". With only "Untitled" present, it is
      // "Untitled1". With none, the plain name "Untitled" is used.
      Manager mgr = null;
      String  name = "Untitled";
      boolean ifound = false;
      for(int i = 0; i < size(); ++i)
      {
        ManagerProxy proxy =  (ManagerProxy) elementAt(i);
        if (proxy != null && proxy.getName().indexOf("Untitled") >= 0)
        {
          ifound = true;
          if (name.compareTo(proxy.getName()) < 0)
            name = proxy.getName();
        }
      }
      if (ifound)
      {
        if (name.equals("Untitled"))
          name = "Untitled1";
        else
        {
          // Offset 8 is the length of "Untitled", so this leaves only the suffix. A suffix that
          // does not parse leaves i at 0, which gives "Untitled1".
          String istr = name.substring(8);
          int i = 0;
          try
          {
            i=Integer.parseInt(istr);
          }
          catch(Exception e){}
          ++i;
          name = "Untitled" + Integer.toString(i);
        }
      }

      ManagerProxy proxy =  new ManagerProxy(classname, null);
      proxy.setWorkspace(new RemoteWrapper(_workspace));
      // If the workspace cannot supply an index, the proxy keeps -1. Index lookups reject negative
      // indexes, so such a proxy cannot be found by index.
      int idx = -1;
      try
      {
          idx = _workspace.getNextManagerIndex();
      }
      catch(java.rmi.RemoteException re)
      {
          System.out.println("newManager: failed to get Manager Index for new ManagerProxy " + classname + " Error " +  re);
      }
      proxy.setIndex(idx);
      proxy.setProxyList(this);
      mgr = proxy.loadManager(classname, null);
      // The proxy joins the list only if its manager actually loaded. A failed creation therefore
      // leaves the list unchanged.
      if (mgr != null)
        addElement(proxy);
      return mgr;
    }
    
    /**
     * Open a manager.
     *
     * @param model
     *            the model to create the manager.
     * @param id
     *            the identififer name of the manager.
     * @return the new manager.
     */
    public Manager openManager(String model, Identifier id)
    {
        if (_managerProxyListContainer != null)
            return _managerProxyListContainer.openManager(model, id);
		return null;
    }

    /**
     * Open a manager.
     *
     * @param modelname
     *            the model name.
     * @param relpath
     *            the path of the manager.
     * @return the new manager.
     */
    public Manager openManager(String modelname, String relpath) {
        if (_managerProxyListContainer != null)
            return _managerProxyListContainer.openManager(modelname, relpath);
        return null;
    }

    /**
     * Open a manager.
     *
     * @param id
     *            the identififer name of the manager.
     * @return the new manager.
     */
    public Manager openManager(Identifier id) {
        Manager mgr = null;
        if(id == null) return null;
        // A relative path is made absolute by the workspace. If that remote call fails, the
        // relative path is used as is.
        String path = id.getPath();
        if(path != null && !RMAIO.isFullPath(path)) {
            try {
                path = _workspace.makeAbsolutePath(path);
            }
            catch(java.rmi.RemoteException re) {
                System.out.println("openManager: error making absolute path for " + path + "Error:" + re);
            }
        }
        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy = (ManagerProxy) elementAt(i);
            String proxyPath = proxy.getPath();
            // An Identifier without a path matches by name, but only against proxies that also
            // have no path.
            if(path == null && proxyPath == null) {
                if(proxy.getName().equals(id.getName()))
                    return proxy.loadManager(null, null);
            } else if(path != null && proxyPath != null
                      && RMAIO.pathsEqual(proxyPath, path)) {
                mgr = proxy.loadManager(null, null);
                return mgr;
            }
        }
        return mgr;
    }

    /**
     * Open a manager.
     *
     * @param relpath
     *            the path of the manager.
     * @return the new manager.
     */
    public Manager openManager(String relpath)
    {
        Manager mgr = null;
        String fullPath = null;
        // If the workspace cannot make the path absolute, relpath itself is compared against proxy
        // paths.
        if (!RMAIO.isFullPath(relpath))
        {
            try
            {
                fullPath = _workspace.makeAbsolutePath(relpath);
            }
            catch(java.rmi.RemoteException re)
            {
                System.out.println("openManager:Error creating fullpath for " + relpath + " Error:" + re);
                fullPath = relpath;
            }
        }
        else
          fullPath = relpath;
        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy =  (ManagerProxy) elementAt(i);
            if (RMAIO.pathsEqual(proxy.getPath(), fullPath))
            {
                return proxy.loadManager(null, null);
            }
        }
        return mgr;
    }

    /**
     * Save the Manager. If its proxy has a path but no file yet, the file
     * is opened (or created) in the workspace from a copy of the proxy's
     * Identifier, and the proxy (and the manager, if it has no file) get
     * the new Identifier before saving.
     *
     * @param username
     *            the User who is performing the save.
     * @param mgr
     *            the manager to save.
     * @return true if the save was successful.
     */
    public boolean saveManager(String username, Manager mgr)
    {
        // Only the first proxy holding this exact manager instance is saved. Identity is compared,
        // not equality. If an exception is thrown for a proxy, it is logged and the loop goes on
        // to later proxies. The method returns false if no proxy's save returned.
        if(mgr == null) return false;

        for(int i = 0; i < size(); ++i) {
            ManagerProxy proxy = (ManagerProxy) elementAt(i);
            if (proxy.getManager() == mgr) {
                try {
                    if (proxy.getPath() != null) {
                        if (proxy.getId().getFile() == null) {
                            // A path without a file means the manager has never been backed by a
                            // workspace file yet. The workspace is asked to open that file and,
                            // failing that, to create it.
                            RmiWorkspace data = _workspace;
                            // The Identifier is copied so the proxy's own Identifier is left
                            // untouched if opening or creating the file throws.
                            Identifier mgrId = new Identifier(proxy.getId());
                            if (!(RMAIO.isFullPath(mgrId.getPath()))) {
                                mgrId.setPath(data.getWorkspacePath() + "/"
                                              + mgrId.getPath());
                            }
                            Identifier newid = data.openFile(username, mgrId);
                            if(newid == null){
                                newid = data.newFile(username, mgrId);
                            }
                            // The Identifier returned by the workspace gets the proxy's name and
                            // description, so they carry over to the new file.
                            newid.setName(proxy.getId().getName());
                            newid.setDescription(proxy.getId().getDescription());
                            proxy.setId(newid);
                            // The workspace registers a copy of the proxy, not this instance.
                            data.addManager(username, new ManagerProxy(proxy));
                            // The manager's Identifier is replaced only when it has no file of its
                            // own. A manager already bound to a file keeps it.
                            if (mgr.getIdentifier().getFile() == null)
                                mgr.setIdentifier(newid);
                       }
                    }

                    return proxy.saveManager(mgr, null);
                }
                catch(Exception e) {
                    System.out.println("ManagerProxyList error in saveManager("
                                       + proxy.getId().getName() + ")\n  " + e);
                    System.out.println("Manager class is " + mgr.getClass() +
                                       " file is " + proxy.getId().getPath());
                    e.printStackTrace();
                }
            }
        }
        System.out.println("ManagerProxyList.saveManager(" + _model + "): failed to find ManagerProxy for " + mgr.getName());
        return false;
    }

    /**
     * Save the Manager as a new file.
     *
     * @param username
     *            the User who is performing the save.
     * @param mgrFrom
     *            the Manager to save
     * @param mgrTo
     *            The Manager to save to.
     * @return true if the save was successful.
    */
    public boolean saveManagerAs(String username, Manager mgrFrom, Manager mgrTo)
    {
      if (mgrFrom == null || mgrTo == null)
          return false;
      Identifier id = mgrTo.getIdentifier();
      if (id == null || id.getPath() == null)
        return false;
      try
      {
        int i = 0;
        // i advances only on skipped entries. The first proxy holding mgrFrom ends the loop with a
        // return, so at most one match is processed. Any exception ends in false.
        while (i < size())
        {
          ManagerProxy proxy = (ManagerProxy) elementAt(i);
          if (proxy == null || proxy.getManager() != mgrFrom)
          {
            ++i;
            continue;
          }
          RmiWorkspace data = _workspace;
          if (id.getFile() == null)
          {
            Identifier newid = data.openFile(username, id);
            if(newid == null){
                newid = data.newFile(username, id);
            }
            newid.setName(id.getName());
            newid.setDescription(id.getDescription());
            id = newid;
          }

          // Reloading is switched off on both managers while the file is written, then switched
          // back on before mgrTo reads it.
          mgrTo.setReloadOk(false);
          mgrFrom.setReloadOk(false);
          // write the source manager under the target's index, then restore its own
          int fromIndex = mgrFrom.getIndex();
          // The file is written with mgrTo's index. The finally block restores mgrFrom's index
          // even if writeFile throws.
          mgrFrom.setIndex(mgrTo.getIndex());
          try
          {
            mgrFrom.writeFile(id);
          }
          finally
          {
            mgrFrom.setIndex(fromIndex);
            mgrTo.setReloadOk(true);
            mgrFrom.setReloadOk(true);
          }
          // The name is captured before loadSaveAsFile and restored afterwards, so reading the
          // file does not rename mgrTo.
          String name = mgrTo.getName();
          mgrTo.loadSaveAsFile(id);
          mgrTo.setIdentifier(id);
          mgrTo.setName(name);
          // Proxies that have no file yet, whose manager bears mgrTo's name and that share the
          // source proxy's class, are pointed at the new Identifier and registered with the
          // workspace.
          for(int j = 0; j < size(); ++j)
          {
            ManagerProxy tmpProxy = (ManagerProxy) elementAt(j);
            if (tmpProxy != null && tmpProxy.getManager() != null
                && tmpProxy.getManager().getName().equals(mgrTo.getName())
                && tmpProxy.getId().getFile() == null
                && tmpProxy.getClassName().equals(proxy.getClassName()))
            {
              tmpProxy.setId(id);
              data.addManager(username, new ManagerProxy(tmpProxy));
            }
          }
          return true;
        }
      }
      catch(Exception e)
      {
        System.out.println("ManagerProxyList error in saveManagerAs " + e);
        e.printStackTrace();
      }
      return false;
    }
    
    /**
     * Save the Manager as a new file.
     *
     * @param username
     *            the User who is performing the save.
     * @param manager
     *            the manager to save.
     * @param id
     *            the identifier of the manager object to save to.
     * @return true if the save was successful.
    */
    public boolean saveManagerAs(String username, Manager manager, Identifier id)
    {
        if (manager == null)
            return false;
        if (id == null || id.getPath() == null)
            return false;
        try {
            int i = 0;
            // The first proxy holding this manager decides the outcome. If it has no path, or
            // already has the target path, the manager is saved in place through that proxy.
            // Otherwise that proxy's manager is unloaded and a new proxy is created for the target
            // below.
            while (i < size()) {
                ManagerProxy proxy = (ManagerProxy) elementAt(i);
                if (proxy == null || proxy.getManager() != manager) {
                    ++i;
                    continue;
                }
                if (proxy.getPath() == null || RMAIO.pathsEqual(id.getPath(), proxy.getPath())) {
                    // An Identifier without a file is first resolved through the workspace: it is
                    // opened, or created if opening returns null. The proxy takes the resolved
                    // Identifier.
                    if (id.getFile() == null) {
                        RmiWorkspace data = _workspace;
                        Identifier newid = data.openFile(username, id);
                        if(newid == null)
                            newid = data.newFile(username, id);
                        newid.setName(id.getName());
                        newid.setDescription(id.getDescription());
                        id = newid;
                        proxy.setId(id);
                        data.addManager(username, new ManagerProxy(proxy));
                    }

                    return proxy.saveAsManager(manager, id);
                }
                else {
                    proxy.unloadManager();
                    break;
                }
            }
            // Reached when no proxy holds the manager, or after the old proxy was unloaded. A new
            // proxy for the target file is added to this list and registered with the workspace
            // before saving.
            RmiWorkspace data = _workspace;
            Identifier newid = data.openFile(username, id);
            if (newid == null)
                newid = data.newFile(username, id);
            newid.setName(id.getName());
            newid.setDescription("Copy of" + id.getDescription());
            id = newid;
            ManagerProxy proxy = new ManagerProxy(manager.getClass().getName(), id);
            proxy.setWorkspace(new RemoteWrapper(_workspace));
            proxy.setProxyList(this);
            addElement(proxy);
            data.addManager(username, new ManagerProxy(proxy));
            manager.getIdentifier();
            return proxy.saveAsManager(manager, id);
        }
        catch(Exception e) {
            System.out.println("Caught exception on saving new manager " + e);
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Delete a Manager.
     *
     * @param id
     *            the Identifier of the Manager.
     * @return true if the Manager was found.
    */
    public boolean deleteManager(Identifier id)
    {
      for(int i = 0; i < size(); ++i)
      {
        ManagerProxy proxy =  (ManagerProxy) elementAt(i);
        // Only the first proxy with an equal Identifier is removed. The return value is whether
        // the list changed.
        if (proxy.getId().equals(id))
          return removeElement(proxy);
      }
      return false;
    }

    /**
     * Open a manager.
     *
     * @param modelname
     *            the model to create the manager.
     * @param className
     *            the class name of the manager.
     * @param index
     *            the index of the manager.
     * @return the new manager.
     */
    public Manager openManager(String modelname, String className, int index) {
        if (_managerProxyListContainer != null)
            return _managerProxyListContainer.openManager(modelname, className, index);
        return null;
    }

    /**
     * Open a manager.
     *
     * @param className
     *            the class name of the manager.
     * @param index
     *            the index of the manager.
     * @return the new manager.
     */
    public Manager openManager(String className, int index) {
      // A null class name or a negative index gives null without searching.
      if(className == null || index < 0) return null;
  
      for(int i = 0; i < size(); ++i) {
        ManagerProxy proxy =  (ManagerProxy) elementAt(i);
        if(proxy != null && proxy.represents(className) && proxy.getIndex() == index) {
          // Unlike the path-based lookups, the class name and the proxy's Identifier are passed on
          // to the load.
          return proxy.loadManager(className, proxy.getId());
      }
      }
      return null;
    }
    
    /**
     * Returns a Vector of Identifiers for a specified class.
     *
     * @param className
     *            the class name of the manager.
     * @return A Vector of Identifiers for the specified class.
    */
    public Vector<Identifier> getManagerIDList(String className)
    {
      // Proxies are included if they represent the class, as decided by ManagerProxy.represents.
      // An empty Vector is returned when none do.
      Vector<Identifier> idvec = new Vector<Identifier>();
  
      for(int i = 0; i < size(); ++i)
      {
        ManagerProxy proxy =  (ManagerProxy) elementAt(i);
        if (proxy != null && proxy.represents(className))
        {
          idvec.addElement(proxy.getId());
        }
      }
      return idvec;
    }

    /**
     * Custom deserialization. The container field is transient, so it is null after reading until
     * setManagerProxyListContainer is called, and getUnitSystem and getGmtOffset will fail until
     * then. Each proxy read back is re-pointed at this list instance.
     */
    private synchronized void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        // reattach the deserialized proxies to this list
        int size = size();
        for(int i = 0; i < size; ++i)
        {
            ManagerProxy proxy = (ManagerProxy) get(i);
            if (proxy != null)
                proxy.setProxyList(this);
        }
    }

    /**
     * Remove the callbacks on all Managers.
    */
    public void removeAllManagersCallbacks()
    {
      for(int i = 0; i < size(); ++i)
      {
        ManagerProxy proxy =  (ManagerProxy) get(i);
        // Only proxies with a loaded manager are touched.
        if (proxy != null && proxy.getManager()!= null)
          proxy.getManager().removeCallBack();
      }
    }

    /**
     * Drop the manager references of all proxies.
     */
    public void dropAllManagers()
    {
        System.out.println("dropAllManagers(" + _model + ") dropping all manager references");
        for(int i = 0; i < size(); ++i)
        {
            ManagerProxy proxy = (ManagerProxy) get(i);
            // Every proxy's manager reference is dropped, whether or not it was loaded.
            if (proxy != null)
              proxy.dropManager();
        }
    }
    

}
