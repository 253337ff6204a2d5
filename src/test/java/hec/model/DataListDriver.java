package hec.model;

import hec.client.ClientApp;
import hec.client.HecClientApp;
import hec.io.AsciiSplitDataStorageTest.Gauge;
import hec.io.Identifier;
import hec.lang.DataObjectReference;
import hec.rmi.csinterface.RmiDataList;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Runs the client (headless, so without its window) and works the data lists of a watershed in the directory args[0]
 * as the client's workspace does (ClientApp.getDataListContainer on the server workspace's lists), printing what the
 * lists hold: GAUGES= after adding and saving, RELOADED= from a new server and client, SYNCED= after another user's
 * client added a gauge on the server, REMOVED= after removing a gauge that refers to another, REFUSED= for a null
 * gauge and a backup without a directory.
 */
public final class DataListDriver
{
	private DataListDriver()
	{
	}

	private static String names(DataList list)
	{
		// Sorted so the output does not depend on list order; the stage is printed so saved and
		// reloaded values can be compared.
		return Arrays.stream(list.getObjects()).map(o -> o.getName() + ":" + ((Gauge) o)._stage).sorted().collect(Collectors.joining(","));
	}

	private static DataList gauges(RmiWorkspaceImpl server) throws java.rmi.RemoteException
	{
		return ClientApp.app().getDataListContainer(server.getDataList()).getDataList(Gauge.class.getName(), "");
	}

	public static void main(String[] args) throws Exception
	{
		// The client app must be set first, since every list container below comes through
		// ClientApp.app().
		ClientApp.setApp(new HecClientApp(ClientApp.getLoginInfo(HecClientApp.APP_NAME, null, HecClientApp.class, false)));
		File dir = new File(args[0]);
		RmiFileManagerImpl files = new RmiFileManagerImpl(0);
		RmiWorkspaceImpl server = new RmiWorkspaceImpl(dir, new Identifier("Basin"), 1, 0, files);
		DataListContainer container = ClientApp.app().getDataListContainer(server.getDataList());
		DataList list = container.getDataList(Gauge.class.getName(), "");
		DataObject a = list.newDataObject("Lock A", "upper");
		list.addNewObject(a);
		list.addNewObject(new Gauge("Lock B", 3.25));
		((Gauge) a)._stage = 12.5;
		((Gauge) a).setModified(true);
		// Lock A's stage is changed after it was added and marked modified, so saveAll has to
		// write 12.5 rather than the created value.
		System.out.println("SAVED=" + container.saveAll(ClientApp.app().getUser()));
		System.out.println("GAUGES=" + names(list));

		// A second server workspace on the same directory can only see what saveAll put on disk.
		DataList reloaded = gauges(new RmiWorkspaceImpl(dir, new Identifier("Basin"), 1, 0, files));
		System.out.println("RELOADED=" + names(reloaded));

		RmiDataList serverList = server.getDataList().getDataList(Gauge.class.getName());
		// Added on the server under another user; the client list gets it only through its
		// callback, never from this client adding it.
		serverList.addNewObject(new Gauge("Lock C", 7), "other");
		System.out.println("SYNCED=" + names(list));

		// removing a gauge removes the gauge it refers to first
		long b = ((DefaultDataList) list).getObject("Lock B").getId();
		// Lock A now refers to Lock B, so removing A also removes B, leaving only Lock C.
		list.getObject(a.getId()).addObjectReference(new DataObjectReference(b, Gauge.class.getName()));
		System.out.println("REMOVED=" + list.removeObject(a.getId()) + " " + names(list));

		// Both must print false: a null object and an empty backup directory are refused.
		System.out.println("REFUSED=" + list.addNewObject(null) + "," + ((DefaultDataList) list).backupData(""));
		// Exits explicitly so the child JVM ends with code 0 once the output is printed.
		System.exit(0);
	}
}
