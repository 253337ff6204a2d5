/*
 * Adds a "Raw Data..." item to the ListSelection's display menu. Choosing it opens one
 * RawDataViewer for each selected DataContainer. main installs the plugin only when its first
 * argument is a ListSelection.
 */
package hec.plugins.dssvue.rawDataViewer;

import hec.dssgui.ListSelection;
import hec.io.DataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class RawDataViewerPlugin {

  private ListSelection _listSelection;

  public RawDataViewerPlugin(ListSelection listSelection) {
    _listSelection = listSelection;

    JMenu jmenu = _listSelection.getDisplayMenu();
    JMenuItem menuItem = new JMenuItem("Raw Data...");
    jmenu.add(menuItem);
    menuItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        RawDataViewerPlugin.this.viewRawDataAction();
      }
    });
  }

  protected void viewRawDataAction() {
    // The selection arrives as an array of lists. Null or empty lists are skipped, and every
    // container in the rest opens its own window: lists holding 2 and 0 containers open two
    // viewers.
    List<DataContainer>[] selectedDataContainers = _listSelection.getSelectedDataContainers();

    if (selectedDataContainers == null || selectedDataContainers.length < 1) {
      return;
    }

    for (int i = 0; i < selectedDataContainers.length; i++) {
      List<DataContainer> containers = selectedDataContainers[i];
      if (containers == null || containers.size() == 0) {
        continue;
      }
      for (int c = 0; c < containers.size(); c++) {
        displayRawData(containers.get(c));
      }
    }

  }

  private void displayRawData(DataContainer dc) {
    // The ListSelection serves as the viewer's parent Frame, so each dialog is centred on it.
    RawDataViewer viewer = new RawDataViewer(_listSelection, dc);
    viewer.setVisible(true);
  }

  public static void main(Object[] args) {
    ListSelection listSelection = null;
    if (args.length > 0) {
      if (args[0] instanceof ListSelection) {
        listSelection = (ListSelection) args[0];
      }
    }
    if (listSelection == null) {
      return;
    }
    new RawDataViewerPlugin(listSelection);
  }

}
