/*
 * Shows a Swing frame that groups output variables by type, lets the user pick a type and then a
 * variable, and draws that variable's paired data as a histogram with its scalar results listed
 * below. The constructor builds the controls, menus and listeners before buildOvMap fills the type
 * combo, so selecting the first type can reach the combo listener and load the selector panel.
 * Choosing a variable drives fillPanel, which filters the data containers, draws the chart and
 * rebuilds the scalar name/value rows. The histogram type and bin type are kept in two int fields
 * that the View menu check boxes set and that are passed to the chart on each redraw. Variables or
 * containers that fail the display checks are logged and left out.
 */
package hec.client;

import hec.chart.HistogramChart;
import hec.chart.PrintPreview;
import hec.data.Parameter;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.model.OutputVariable;
import hec.model.RunTimeWindow;
import hec.model.ScalarOutputVariable;
import hec.model.ScalarOutputter;
import hec.model.ScalarOutputterContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJFrame;
import rma.swing.list.RmaListModel;
import rma.util.PrintUtilities;

/**
 * Displays the results of a Scalar Outputter. Allows you to pick the OutputVariable
 * and then view the histogram plot and all the scalar results associated with the
 * supplied OutputVariable.
 */
public class HistogramPlotDialog extends RmaJFrame {
	private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(HistogramPlotDialog.class.getName());
	private JPanel _topPanel;
	private JLabel _varTypeLabel;
	/**
	 * Maps each variable type string to the displayable variables of that type; its keys become
	 * the type combo items, and buildOvMap clears and rebuilds it.
	 */
	private Map<String, List<OutputVariable>> _ovMap = new HashMap<String, List<OutputVariable>>();
	private RmaJComboBox _varTypeCombo;
	protected hec.gui.SelectorPanel _selectorPanel;
	private HistogramChart _plot;
	private JCheckBoxMenuItem _byNumBinsMenuItem;
	private JCheckBoxMenuItem _byBinSizeMenuItem;
	private JCheckBoxMenuItem _byCountMenuItem;
	private JCheckBoxMenuItem _byFreqMenuItem;
	/**
	 * Variables of the currently selected type, as handed to the selector panel; this is null when
	 * the selected type is not a key of _ovMap.
	 */
	private List<OutputVariable> _ovList;
	private JPanel _plotPanel;
	/**
	 * 0 means bins are set by number of bins and 1 by bin size, matching the Bin Type menu as read
	 * in binTypeAction.
	 */
	private int _binType;
	/**
	 * 0 plots counts and 1 plots frequencies, matching the Histogram Type menu as read in
	 * histTypeAction.
	 */
	private int _histType;
	/**
	 * Holds the rows added to _scalarPanel for the current variable, so clearScalarPanels removes
	 * exactly those rows and nothing else.
	 */
	private List<JPanel> _scalarOutputPanels = new ArrayList<JPanel>();
	/**
	 * Passed to getScalarOutputters for every variable shown; it stays null when the one-argument
	 * constructor is used.
	 */
	private RunTimeWindow _rtw;
	private JPanel _scalarPanel;
	
	/**
	 * Constructs a HistogramPlotDialog with the variable list and the run time window
	 * used to get the scalar outputters.
	 * @param ovList - List of OutputVariables to display.
	 * @param rtw - The RunTimeWindow passed to the scalar outputters; may be null.
	 */
	public HistogramPlotDialog(List<OutputVariable> ovList, RunTimeWindow rtw) {
		_rtw = rtw;
		setSize(400, 400);
		// Menus must exist before addListeners attaches to their items, and listeners must exist
		// before buildOvMap selects the first type so that selection is handled.
		buildControls();
		buildMenus();
		addListeners();
		//Groups the OutputVariables by type.
		buildOvMap(ovList);
		pack();
		setLocationRelativeTo(getParent());
	}
	
	public HistogramPlotDialog(List<OutputVariable> ovList) {
		// Delegates with no run time window, so scalar outputters receive null.
		this(ovList, null);
	}
	
	protected void buildControls() {
		setTitle("Histogram Display");
		// The content pane has three rows: the selectors on top, the chart in the middle taking
		// all extra height, and the scalar rows at the bottom.
		getContentPane().setLayout(new GridBagLayout());
		_topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_topPanel, gbc);
		
		_varTypeLabel = new JLabel("Variable Type:");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(_varTypeLabel, gbc);
		
		_varTypeCombo = new RmaJComboBox();
		_varTypeLabel.setLabelFor(_varTypeCombo);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(_varTypeCombo, gbc);
		
		_selectorPanel = new hec.gui.SelectorPanel(1);
		_selectorPanel.setNameLabel("Variable:");
		_selectorPanel.setDescriptionPanelVisible(false);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_topPanel.add(_selectorPanel, gbc);

		_plotPanel = new JPanel(new BorderLayout());
		gbc.gridx = 0;
		// Only the order of the gridy values matters; GridBagLayout collapses the empty rows, so 5
		// and 6 simply place the chart above the scalar panel.
		gbc.gridy = 5;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_plotPanel, gbc);
		
		_plot = new HistogramChart();
		_plotPanel.add(_plot, BorderLayout.CENTER);

		// Fresh constraints for the scalar panel, which only stretches horizontally so the chart
		// keeps all the vertical space.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		
		_scalarPanel = new JPanel(new GridBagLayout());
		getContentPane().add(_scalarPanel, gbc);
	}

	protected void buildMenus() {
		JMenuBar mbar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		mbar.add(fileMenu);
		JMenuItem printPreviewMenuItem = new JMenuItem("Print Preview");
		printPreviewMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
					// Wraps the chart's JFreeChart in a new ChartPanel sized to the on-screen
					// plot, so the preview lays out at the displayed size.
					JFreeChart jfchart = _plot.getChart();
					ChartPanel cp = new ChartPanel(jfchart);
					Dimension size = _plot.getSize();
					cp.setSize(size.width, size.height);
					new PrintPreview(cp);
			}
		
		});
		fileMenu.add(printPreviewMenuItem);
		
		JMenuItem printMenuItem = new JMenuItem("Print");
		printMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				PrintUtilities.printComponent(_plot);
			}
			
		});
		fileMenu.add(printMenuItem);
		
		JMenuItem closeMenuItem = new JMenuItem("Close");
		closeMenuItem.setAccelerator(KeyStroke.getKeyStroke("control W"));
		closeMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				closeWindowAction();
			}
			
		});
		fileMenu.addSeparator();
		fileMenu.add(closeMenuItem);

		JMenu editMenu = new JMenu("Edit");
		mbar.add(editMenu);

		// addViewMenuItem finds this menu by its text "View", so renaming it would stop that
		// method from adding items.
		JMenu viewMenu = new JMenu("View");
		mbar.add(viewMenu);

		JMenuItem alwaysOnTopMenuItem = new JMenuItem("Always On Top");
		alwaysOnTopMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				alwaysOnTopAction();
			}
			
		});
		viewMenu.add(alwaysOnTopMenuItem);
		
		JMenuItem zoomToAllMenuItem = new JMenuItem("Zoom To All");
		zoomToAllMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				zoomToAllAction();
			}
		});
		viewMenu.add(zoomToAllMenuItem);
		
		JMenu histTypeMenu = new JMenu("Histogram Type");
		viewMenu.add(histTypeMenu);
		_byCountMenuItem = new JCheckBoxMenuItem("Count", false);
		histTypeMenu.add(_byCountMenuItem);
		_byFreqMenuItem = new JCheckBoxMenuItem("Frequencies", true);
		histTypeMenu.add(_byFreqMenuItem);
		
		JMenu binTypeMenu = new JMenu("Bin Type");
		_byNumBinsMenuItem = new JCheckBoxMenuItem("Number of Bins", true);
		binTypeMenu.add(_byNumBinsMenuItem);
		_byBinSizeMenuItem = new JCheckBoxMenuItem("Bin Size", false);
		binTypeMenu.add(_byBinSizeMenuItem);
		// Each ButtonGroup makes its pair of check boxes mutually exclusive, so exactly one bin
		// type and one histogram type stay checked.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_byBinSizeMenuItem);
		bg.add(_byNumBinsMenuItem);
		bg = new ButtonGroup();
		bg.add(_byCountMenuItem);
		bg.add(_byFreqMenuItem);
		// These starting values must agree with the initially checked items, Number of Bins and
		// Frequencies.
		_binType = 0;
		_histType = 1;
		setJMenuBar(mbar);
	}

	protected void histTypeAction() {
		// Runs after the button group has already switched the checks, so the count item's state
		// is the new choice.
		if (_byCountMenuItem.isSelected()) {
			_histType = 0;
		} else {
			_histType = 1;
		}
		updatePlot();
	}

	protected void binTypeAction() {
		if (_byBinSizeMenuItem.isSelected()) {
			_binType = 1;
		} else {
			_binType = 0;
		}
		updatePlot();
	}
	
	private void updatePlot() {
		// Both types are pushed before update so the redraw uses the current menu choices; pack
		// then resizes the frame to the chart, and setVisible shows the frame again if it was
		// hidden.
		_plot.setBinType(_binType);
		_plot.setHistogramType(_histType);
		_plot.update();
		_plot.setVisible(true);
		_plot.getHistogram();
		pack();
		setVisible(true);
	}
	
	protected void buildOvMap(List<OutputVariable> origOvList) {
		// A null list leaves an empty combo and no types; otherwise each variable is checked by
		// getDisplayErrors, and one with any error is logged and skipped.
		_ovMap.clear();
		if (origOvList == null) {
			RmaListModel newModel = new RmaListModel(true);
			_varTypeCombo.setModel(newModel);
			return;
		}
		for (int i = 0; i < origOvList.size(); i++) {
			OutputVariable ov = origOvList.get(i);
			List<String> displayErrors = getDisplayErrors(ov);
			if (displayErrors != null && !displayErrors.isEmpty()) {
				logger.warning("OutputVariable:" + ov + " had the following errors and will not be displayable:" + displayErrors);
				continue;
			}
			// Groups by type, e.g. variables A and C of type X and B of type Y give X to [A, C]
			// and Y to [B].
			String type = ov.getType();
			List<OutputVariable> ovList = _ovMap.get(type);
			if (ovList == null) {
				ovList = new ArrayList<OutputVariable>();
				_ovMap.put(type, ovList);
			}
			ovList.add(ov);
		}
		Set<String> keySet = _ovMap.keySet();
		// The combo order follows the HashMap's key iteration, not the order of the input list.
		RmaListModel newModel = new RmaListModel(true, keySet.toArray()); 
		_varTypeCombo.setModel(newModel);
		// Selecting index 0 only when types exist avoids an out-of-range selection on an empty
		// model.
		if (newModel.size() > 0) {
			_varTypeCombo.setSelectedIndex(0);
		}
	}

	protected void zoomToAllAction() {
		_plot.zoomToAll();
	}
	
	protected void alwaysOnTopAction() {
		// Toggles the current state, so the plain menu item switches on and off with each use.
		setAlwaysOnTop(!this.isAlwaysOnTop());
	}
	
	protected void closeWindowAction() {
		// Hides the frame without disposing it, so it can be shown again with its state intact.
		setVisible(false);
	}
	
	private void addListeners() {
		_varTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Item listeners get both a DESELECTED and a SELECTED event per change; ignoring
				// the first makes each handler run once per change.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				typeComboChanged();
			}
			
		});
		
		_selectorPanel.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				selectorPanelChanged();
			}
		});
		
		_byBinSizeMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				binTypeAction();
			}
			
		});
		
		_byNumBinsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				binTypeAction();
			}
			
		});
		_byCountMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				histTypeAction();
			}

		});
		
		_byFreqMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				histTypeAction();
			}
		});
	}

	protected void typeComboChanged() {
		// A null selection yields an empty list, so the selector panel is emptied rather than left
		// with the previous type's variables.
		String type = (String) _varTypeCombo.getSelectedItem();
		if (type != null) {
			_ovList = _ovMap.get(type);
		} else {
			_ovList = new ArrayList<OutputVariable>();
		}
		new RmaListModel(true, _ovList);
		_selectorPanel.setSelectionList(_ovList);
	}

	protected void selectorPanelChanged() {
		fillPanel(getSelectedVariable());
	}

	/**
	 * Fills the plot and the scalar result panels for the supplied OutputVariable.
	 * A null OutputVariable clears the plot.
	 * @param ov
	 */
	private void fillPanel(OutputVariable ov) {
		// Clears the old scalar rows first, so rows from a previous variable never remain, even
		// when the new one is null or has no outputters.
		clearScalarPanels();
		if (ov == null) {
			fillPlot(null, null, null, null, null);
		} else {
			// filter returns null when the variable has no paired data list, and fillPlot then
			// initializes the chart with no data.
			List<? extends DataContainer> pdcList = filter(ov.getPairedDataList());
			int paramId = ov.getParamId();
			String param = Parameter.getParamString(paramId);
			String units = ov.getUnits();
			// Builds the axis label as parameter then units in parentheses, e.g. "P" and "U" give
			// "P(U)"; an invalid parameter gives an empty label.
			String xLabel = (Parameter.isValid(param))?param + "(" + units + ")":"";
			// Only a ScalarOutputVariable redraws the chart; any other non-null variable leaves
			// the chart as it was and only its scalar rows change.
			if (ov instanceof ScalarOutputVariable) {
				ScalarOutputVariable sov = (ScalarOutputVariable) ov;
				double[] analyticX = sov.getAnalyticX();
				double[] analyticY = sov.getAnalyticY();
				// Bin settings are applied after fillPlot has drawn, and the plot is then updated
				// so they take effect in the plot just drawn.
				fillPlot(pdcList, sov.getName(), xLabel, analyticX, analyticY);
				_plot.setBinType(sov.getBinType());
				// A bin count or size of zero or less keeps the chart's current setting instead of
				// replacing it.
				if (sov.getNumBins() > 0) {
					_plot.setNumBins(sov.getNumBins());
				}
				if (sov.getBinSize() > 0) {
					_plot.setBinSize(sov.getBinSize());
				}
				_plot.update();
			}
			if (ov instanceof ScalarOutputterContainer) {
				ScalarOutputterContainer so = (ScalarOutputterContainer) ov;
				if (so.hasScalarOutputters()) {
					addScalarPanels(ov);
				}
			}
		}
	}
	
	private void fillPlot(List<? extends DataContainer> pdcList, String title, String xLabel, double[] analyticX,
			double[] analyticY) {
		if (pdcList == null) {
			// The cast on null selects the List overload of init; either way the chart starts with
			// the menu's histogram and bin types.
			_plot.init((List<? extends DataContainer>)null, _histType, _binType);
		} else {
			_plot.init(pdcList, _histType, _binType);
		}

		String yLabel = "";
		// The y-axis label follows the Histogram Type menu, "Counts" for counts and "Frequency"
		// otherwise.
		if (_byCountMenuItem.isSelected()) {
			yLabel = "Counts";
		} else {
			yLabel = "Frequency";
		}
		_plot.setAnalyticData(analyticX, analyticY);
		// The analytic curve is drawn only when both arrays are present; with either one null only
		// the sampled histogram appears.
		_plot.setPlotAnalytic(analyticX != null && analyticY != null);
		_plot.plot(title, "Sample", xLabel, yLabel);
	}

	private void addScalarPanels(OutputVariable ov) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		// -1 is GridBagConstraints.RELATIVE, so each row goes directly below the one added before
		// it in column 0.
		gbc.gridy=-1;
		gbc.weightx=0.1;
		gbc.weighty=0.1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS0000;

		if (ov instanceof ScalarOutputterContainer) {
			ScalarOutputterContainer so = (ScalarOutputterContainer) ov;
			List<ScalarOutputter> outputters = so.getScalarOutputters(_rtw);
			for (ScalarOutputter scalarOutputter : outputters) {
				// Each outputter yields one name/value entry; the value is unboxed in
				// getNameValuePanel, so it must be a non-null number.
				Map.Entry<String, Double> scalar = scalarOutputter.getScalar(ov);
				JPanel panel = getNameValuePanel(scalar.getKey(), scalar.getValue());
				_scalarOutputPanels.add(panel);
				_scalarPanel.add(panel, gbc);
			}
		}
	}

	private void clearScalarPanels() {
		// Removes only the tracked rows, then empties the tracking list so the next variable
		// starts with none.
		if (_scalarOutputPanels != null && !_scalarOutputPanels.isEmpty()) {
			for (JPanel panel : _scalarOutputPanels) {
				_scalarPanel.remove(panel);
			}
			_scalarOutputPanels.clear();
		}
	}


	private JPanel getNameValuePanel(String key, Double value) {
		// The name label keeps its natural width while the read-only value field takes the
		// remaining width.
		JPanel retval = new JPanel(new GridBagLayout());
		JLabel label = new JLabel(key);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		retval.add(label, gbc);
		RmaJDecimalField valueField = new RmaJDecimalField();
		valueField.setEditable(false);
		valueField.setValue(value.doubleValue());
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		retval.add(valueField, gbc);
		return retval;
	}

	public String getSelectedType() {
		return (String) _varTypeCombo.getSelectedItem();
	}
	
	public OutputVariable getSelectedVariable() {
		OutputVariable retval = null;
		Object obj = _selectorPanel.getSelectedItem();
		if (obj instanceof OutputVariable) {
			retval = (OutputVariable) obj;
		}
		return retval;
	}

	/**
	 * Selects the supplied variable type in the type combo box.
	 * @param newType 
	 */
	public void setSelectedType(String newType) {
		String currectlySelectedType = getSelectedType();
		// Does nothing when no type is selected or the requested type already is, so the call
		// cannot replace an empty selection.
		if (currectlySelectedType == null || currectlySelectedType.equals(newType)) {
			return;
		}
		// Clears the selection first; if no item's text matches, the combo is left with nothing
		// selected.
		_varTypeCombo.setSelectedIndex(-1);
		for (int i = 0; i < _varTypeCombo.getItemCount(); i++) {
			Object object = _varTypeCombo.getItemAt(i);
			if (object.toString().equals(newType)) {
				_varTypeCombo.setSelectedIndex(i);
				break;
			}
		}
		// Called directly so the selector list is refreshed even when no match was found and no
		// SELECTED event fired; with no match it becomes empty.
		typeComboChanged();
	}

	/**
	 * Selects the supplied OutputVariable in the selector panel.
	 * @param selectedVariable
	 */
	public void setSelectedVariable(OutputVariable selectedVariable) {
		OutputVariable currentlySelectedVariable = getSelectedVariable();
		// Like setSelectedType, this does nothing when no variable is selected or the same one is
		// asked for.
		if (currentlySelectedVariable == null || currentlySelectedVariable.equals(selectedVariable)) {
			return;
		}
		// Items are matched with equals; if none matches, nothing stays selected and
		// selectorPanelChanged passes null, which clears the plot.
		_selectorPanel.setSelectedIndex(-1);
		List selectorItems = _selectorPanel.getSelectorItems();
		for (Object object : selectorItems) {
			if (object.equals(selectedVariable)) {
				_selectorPanel.setSelectedItem(object);
				break;
			}
		}
		selectorPanelChanged();
	}

	/**
	 * Adds the supplied item menu item to the View menu in the menu bar.
	 * @param item
	 */
	public void addViewMenuItem(JMenuItem item) {
		JMenuBar jmenuBar = getJMenuBar();
		JMenu viewMenu = null;
		// Looks up the View menu by its text and returns quietly when no menu has that text.
		for (int i = 0; i < jmenuBar.getMenuCount(); i++) {
			JMenu menu = jmenuBar.getMenu(i);
			if ("View".equals(menu.getText())) {
				viewMenu = menu;
				break;
			}
		}
		if (viewMenu == null) {
			return;
		}
		String itemText = item.getText();
		boolean alreadyExists = false;
		for (int i = 0; i < viewMenu.getItemCount(); i++) {
			JMenuItem menuItem = viewMenu.getItem(i);
			// An item is not added when one with the same text is already in the menu, so repeated
			// calls add it only once.
			if (itemText.equals(menuItem.getLabel())) {
				alreadyExists = true;
				break;
			}
		}
		if (!alreadyExists) {
			viewMenu.add(item);
		}
	}
	
	/**
	 * Filters all possible DataContainers for the ones that can be displayed. If nothing in
	 * the list of DataContainers can be displayed then the returned list will be empty.
	 * @param pdcList
	 * @return the displayable DataContainers, or null if the supplied list was null.
	 */
	private List<? extends DataContainer> filter(List<? extends DataContainer> pdcList) {
		List<hec.io.DataContainer> retval = null;
		// A null input gives a null result, while a list where nothing passes gives an empty list;
		// rejected containers are logged at info level.
		if (pdcList != null) {
			retval = new ArrayList<DataContainer>();
			for (DataContainer dataContainer : pdcList) {
				List<String> errorMsgs = getDisplayErrors(dataContainer);
				if (errorMsgs == null || errorMsgs.isEmpty()) {
					retval.add(dataContainer);
				} else {
					logger.info("The following DataContainer cannot be displayed by HistogramPlotDialog:" + dataContainer
							+ " because of the following reasons:" + errorMsgs);
				}
			}
		}
		return retval;
	}

	
	/**
	 * Goes through the supplied OutputVariables PairedData objects and determines if it can be displayed by
	 * this dialog.
	 * @param ov
	 * @return List of Strings telling why this OutputVariable could not be displayed in this dialog. If the
	 * list is empty then the object can be displayed by this dialog.
	 */
	private List<String> getDisplayErrors(OutputVariable ov) {
		List<String> retval = new ArrayList<String>();
		if (ov == null) {
			retval.add("Supplied OutputVariable was null");
		} else {
			List<PairedDataContainer> pdList = ov.getPairedDataList();
			// A variable with no paired data gets no errors, so it is still listed and shown with
			// an empty chart.
			if (pdList == null || pdList.isEmpty()) {
				return retval;
			}
			// Gathers the errors of every container, so one bad container makes the whole variable
			// undisplayable in buildOvMap.
			for (PairedDataContainer pdc : pdList) {
				List<String> displayErrors = getDisplayErrors(pdc);
				if (displayErrors != null && !displayErrors.isEmpty()) {
					retval.addAll(displayErrors);
				}
			}
		}
		return retval;
	}

	
	/**
	 * Determines if the supplied DataContainer can be displayed by this dialog.
	 * @param dc
	 * @return List of Strings telling why this DataContainer could not be displayed in this dialog. If the
	 * list is empty then the object can be displayed by this dialog.
	 */
	private List<String> getDisplayErrors(DataContainer dc) {
		List<String> retval = new ArrayList<String>();
		if (dc == null) {
			retval.add("Supplied DataContainer was null");
		} else {
			// Only PairedDataContainer is inspected; any other non-null container always passes.
			if (dc instanceof PairedDataContainer) {
				PairedDataContainer pdc = (PairedDataContainer) dc;
				// The y ordinates must exist and be non-empty; a null array and a zero-length
				// array give different messages.
				if (pdc.yOrdinates == null) {
					retval.add("PDC.yOrdinates==null");
				} else if (pdc.yOrdinates.length <= 0) {
					retval.add("PDC.yOrdinates.length, " + pdc.yOrdinates.length + "<=0 ");
				}
				// With labels in use and curves present, there must be at least one label per
				// curve, e.g. three curves with two labels is an error.
				if(pdc.labelsUsed) {
				   if(pdc.numberCurves > 0 && pdc.labels == null) {
					   retval.add("PDC labelsUsed but PDC.numberCurves > 0 and labels array was null.");
				   } else if(pdc.numberCurves > 0 && pdc.labels.length < pdc.numberCurves) {
					   retval.add("PDC.labelsUsed but labels array smaller than numberCurves.");
				   }
				}
			}
		}
		return retval;
	}
	
	public hec.gui.SelectorPanel getSelectorPanel() {
		// Exposes the selector panel so callers can read or listen to the variable selection.
		return _selectorPanel;
	}
	
}
