package hec.io;

import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.rmi.csinterface.RmiDataList;

import java.io.File;
import java.rmi.RemoteException;

public class AsciiSplitDataStorageConverter {
  /**
   * Moves every object from an existing split-file store into storage, copies each object's file
   * to a "bak" directory, then, if every object loaded, deletes the object files and the index.
   * Always returns true.
   */
  public static boolean convert(RmiDataList list, DataStorage storage) throws RemoteException {
    String stringClass = list.getDataListType();
    String fileName = AsciiSplitFileNameFactory.getFileNameforClass(stringClass);
    fileName = list.getWorkspace().getWorkspacePath() + "/" + fileName;
    File file = new File(fileName);
    //do we need to check for other possible files
    if (file.exists()) {
      AsciiSplitDataStorage asciiSplitDataStorage = new AsciiSplitDataStorage(list, stringClass);
      asciiSplitDataStorage.init();
      String bakFile = fileName.substring(0, fileName.lastIndexOf("/"));
      bakFile += "/bak";
      Object[] dObjList = (Object[]) asciiSplitDataStorage.getObjectList(stringClass);
      boolean loadFailed = false;
      for (int i = 0; i < dObjList.length; i++) {
        DataObject dObj = null;
        if (dObjList[i] instanceof DataObject) {
          dObj = (DataObject) dObjList[i];
        } else {
          // Entries without loaded data are read from their own files; objects that fail to load
          // are skipped and the old files are then kept.
          dObj = (DataObject) asciiSplitDataStorage.loadObject(((DataObjectProxy) dObjList[i]).id, stringClass);
          if (dObj == null) {
            loadFailed = true;
            continue;
          }
        }
        // The result of storeObject is ignored, so deletion goes ahead even if the new store
        // rejected an object.
        storage.storeObject(dObj);
        asciiSplitDataStorage.backupData(bakFile, dObj);
      }
      if (loadFailed) {
        return true;
      }
      String[] fileNames = asciiSplitDataStorage.getObjectFileNames();
      for (int j = 0; j < fileNames.length; j++) {
        try {
          if (fileNames[j] != null) {
            File dFile = new File(fileNames[j]);
            dFile.delete();
          }
        } catch (Exception e) {
          System.out.println("Error Deleting file: " + fileNames[j] + " Error:" + e);
        }
      }
      // File.delete reports failure only through its return value, which is ignored here.
      file.delete();
    }
    return true;
  }
}
