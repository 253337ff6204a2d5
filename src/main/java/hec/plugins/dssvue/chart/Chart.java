package hec.plugins.dssvue.chart;

import hec.dssgui.ListSelection;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;

/**
 * Chart window for DSSVue that adds a Charts menu and a histogram toolbar button, then opens a pie
 * or histogram tool on the records selected in the main window.
 */
public class Chart extends JFrame {
	
	/**
	 * Set by the menu listeners to PIE, BAR or HISTOGRAM just before the matching process method
	 * runs; it is static, so every Chart instance shares one value.
	 */
	public static int CHART_TYPE;
	
	public List tsContainers; // List contains of time series containers
	
	/* Chart Parameters */

	public static final int PIE   = 1;
	public static final int BAR   = 2;
	public static final int HISTOGRAM = 3;
	
	// Dimensions.
	public static final int D2 = 10; // Allowed values: Chart.D2, Chart.D3
	public static final int D3 = 11;

	public static final int BY_NAME = 12; // Allowed values: Chart.BY_NAME, Chart.BY_VALUE

	public static final int BY_VALUE = 13;
	public static final int UNSORTED = 14; // Allowed values: Chart.UNSORTED, Chart.ASCENDING,
									    // Chart.DESCENDING

	public static final int ASCENDING = 15;
	public static final int DESCENDING = 16;

	public List pdContainers; // List contains of Paired Data containers
	
	/**
	 * Opens a pie chart tool on the selected time series, showing a warning and returning when no
	 * file, no selection or no time series data is present.
	 */
	public void pieProcess(ListSelection source) {

		// Error Checking
		String filename = source.getDSSFilename();
		if (filename == null || filename.length() == 0) {
			JOptionPane.showMessageDialog(source, "Please select a DSS File",
					"No File Selected", JOptionPane.WARNING_MESSAGE);

			return;
		}

		/* Read Time-Series Data and Paired-Data  */
		
		List[] dsslist = source.getSelectedDataContainers();
		// A null array means nothing is selected; when it is not null, index 0 holds time series
		// containers and index 1 holds paired data containers.
		if (dsslist == null) {
			JOptionPane.showMessageDialog(source, "No records selected",
				"Cannot read data", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Time-Series Data
		tsContainers = dsslist[0];
		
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

	public void barProcess(ListSelection source){
		
		
	}
	
	/**
	 * Same checks as pieProcess, but it reads the paired data list at index 1 and only ever charts
	 * paired data.
	 */
	public void histogramProcess (ListSelection source){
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

		// Paired Data
		pdContainers = dsslist[1];
		
		
		/* Check if a PairedData Data exists */
		if (pdContainers != null && pdContainers.size() > 0) {

			// Launch the Histogram Tool in Chart
			new HistogramTool(pdContainers);
		}
		else {
			JOptionPane.showMessageDialog(source, "No paired data data read",
					"No data found", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	
	/**
	 * Plugin entry point; args[0] must be the DSSVue ListSelection window, or the cast fails.
	 */
	public static void main(Object[] args) {
		
		// Get the main window from DSSVue
		final ListSelection source = (ListSelection)args[0];
		
		// One Chart instance is shared by every listener, so tsContainers and pdContainers hold
		// whatever the last action read.
		final Chart plugin = new Chart();
		
		// Create a menu for Charts
		JMenu displayMenu = source.getDisplayMenu();
		JMenu chartMenu = new JMenu("Charts");
		JMenuItem piechartMenuItem = new JMenuItem("Pie Chart");
		JMenuItem barchartMenuItem = new JMenuItem("Bar Chart");
		JMenuItem histogramMenuItem = new JMenuItem("Histogram");
		
		// Add Charts menu
		chartMenu.add(piechartMenuItem);
		chartMenu.add(barchartMenuItem);
		chartMenu.add(histogramMenuItem);
		// The separator goes in before the Charts submenu so that it stands apart from the
		// existing Display entries.
		displayMenu.addSeparator();
		displayMenu.add(chartMenu);

		// Creating toolbar for Histogram 
		
		FlatPanelButton histogramToolButton;
		histogramToolButton = new FlatPanelButton();
		histogramToolButton.setMargin(new Insets(0, 0, 0, 0));
		histogramToolButton.setActionCommand("Histogram");
		histogramToolButton.setToolTipText("Open Histogram Tool");
		histogramToolButton.setBounds(93, 2, 7, 7);
		histogramToolButton.setIcon(RmaImage.getImageIcon("Images/HistogramButton.png"));
		histogramToolButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
		        plugin.histogramProcess(source);
			}
		});
		
		// The toolbar button calls histogramProcess without setting CHART_TYPE, so the value left
		// by the last menu action stays in place.
		source.addToolBarButton(histogramToolButton);
		
		piechartMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The literal 1 matches PIE.
				CHART_TYPE = 1;
				plugin.pieProcess(source);		
			}
		});
		
		barchartMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The literal 2 matches BAR.
				CHART_TYPE = 2;
				plugin.barProcess(source);		
			}
		});
		
		histogramMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
	            // The literal 3 matches HISTOGRAM.
	            CHART_TYPE = 3;
	            plugin.histogramProcess(source);	
	            
			}
		});
	}
}
