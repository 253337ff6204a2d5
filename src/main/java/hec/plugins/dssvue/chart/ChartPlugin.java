package hec.plugins.dssvue.chart;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jfree.chart.labels.PieSectionLabelGenerator;

/**
 * Plugin that adds a Charts menu with pie and histogram entries; its histogram falls back to time
 * series data when no paired data is selected.
 */
public class ChartPlugin extends JFrame {

	private static final long serialVersionUID = 1L;
	public static int ChartType = 0;
	public List tsContainers; // List contains of time series containers
	public List pdContainers; // List contains of Paired Data containers
	JMenuItem saveAsItem, printItem, closeItem;
	JButton  openButton, saveButton;
	PieSectionLabelGenerator jfLabel;
	boolean chartCreated = false;
	String LookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	
	/**
	 * The macro argument is not read here, because the method works on this instance's own fields.
	 */
	public void pieProcess (ChartPlugin macro, ListSelection source) {
		// Error Checking
		String filename = source.getDSSFilename();
		if (filename == null || filename.length() == 0) {
			JOptionPane.showMessageDialog(source, "Please select a DSS File",
					"No File Selected", JOptionPane.WARNING_MESSAGE);

			return;
		}

		
		/*
		 * Read Time-Series Data and Paired-Data 
		 */
		
		List[] dsslist = source.getSelectedDataContainers();
		if (dsslist == null) {
			JOptionPane.showMessageDialog(source, "No records selected",
				"Cannot read data", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Time-Series Data
		tsContainers = dsslist[0];
		
		// Paired Data
		pdContainers = dsslist[1];
		
		
		/* Check if Time-Series Data exists */
		if (tsContainers != null && tsContainers.size() > 0) {

			// Launch the Pie Chart Tool in Chart
			// It is obtained from PieChartTool.java
			new PieChartTool(tsContainers);
		}
		else {
			JOptionPane.showMessageDialog(source, "No time series data read",
					"No data found", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Paired data takes priority; time series is used only when the paired list is null or empty.
	 */
	protected void histogramProcess (ChartPlugin macro, ListSelection source){
		// Error Checking
		String filename = source.getDSSFilename();
		if (filename == null || filename.length() == 0) {
			JOptionPane.showMessageDialog(source, "Please select a DSS File",
					"No File Selected", JOptionPane.WARNING_MESSAGE);

			return;
		}

		// Read Time-Series Data and Paired-Data 
		
		List[] dsslist = source.getSelectedDataContainers();
		if (dsslist == null) {
			JOptionPane.showMessageDialog(source, "No records selected",
				"Cannot read data", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Time-Series Data
		tsContainers = dsslist[0];
		
		// Paired Data
		pdContainers = dsslist[1];
		
		
		/* Check if a PairedData Data exists, otherwise fall back to Time-Series Data */
		if (pdContainers != null && pdContainers.size() > 0) {

			// Launch the Histogram Tool in Chart
			new HistogramTool(pdContainers);
		}
		else if (tsContainers != null && tsContainers.size() > 0){
			new HistogramTool(tsContainers);
		}
		else {
			JOptionPane.showMessageDialog(source, "No paired data data read",
					"No data found", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	
	/**
	 * args[0] must be the DSSVue ListSelection; the listeners are built around the one instance
	 * created here.
	 */
	public static void main(Object[] args) {
		
		ChartPlugin macro = new ChartPlugin();
		// Get the main window from DSSVue
		final ListSelection source = (ListSelection)args[0];
		
		final ChartPlugin plugin = macro;
		
		// Create a menu for Charts
		JMenu displayMenu = source.getDisplayMenu();
		JMenu chartMenu = new JMenu("Charts");
		JMenuItem piechartMenuItem = new JMenuItem("Pie Chart");
		JMenuItem histogramMenuItem = new JMenuItem("Histogram");
		
		// Add Charts menu
		chartMenu.add(piechartMenuItem);
		chartMenu.add(histogramMenuItem);
		displayMenu.addSeparator();
		displayMenu.add(chartMenu);
		
		
		piechartMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The literal 1 matches ChartParams.PIE.
				ChartType = 1; // Represents the type of plotting to be done
				plugin.pieProcess(plugin, source);		
			}
		});
		
		histogramMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
	            // The literal 3 matches ChartParams.HISTOGRAM.
	            ChartType = 3;
	            plugin.histogramProcess(plugin, source);	
	            
			}
		});
	
	}
}
