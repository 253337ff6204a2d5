// Stand-in for the outside compute server program hec.rss.server.RssRMIServer: it reports the computes a compute testing configuration asks for.
package hec.rss.server;

import hec.util.AlternativeEntry;
import hec.util.SimTestConfigFile;
import hec.util.SimulationEntry;
import hec.util.WatershedEntry;

import java.io.File;

public class RssRMIServer
{
	/** args: the script to run and the configuration file (as ComputeConfigFileEditor restarts into it) */
	public static void main(String[] args)
	{
		if (args.length < 2 || !new File(args[1]).isFile())
		{
			System.out.println("RssRMIServer: usage: RssRMIServer <script> <config file>");
			System.exit(1);
		}
		SimTestConfigFile config = new SimTestConfigFile(args[1]);
		if (!config.loadFile())
		{
			System.exit(2);
		}
		System.out.println("RssRMIServer: " + args[0] + " on " + args[1] + " (base directory " + config.getBaseDirectory() + ")");
		for (WatershedEntry we : config.getWatersheds())
		{
			for (SimulationEntry se : we.getSimulations())
			{
				for (AlternativeEntry ae : se.getAlternatives())
				{
					System.out.println("compute " + we.getPath() + " | " + se.getPath() + " | " + ae.getName());
				}
			}
		}
	}
}
