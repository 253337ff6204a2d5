/*
 * Builds a window that shows a histogram of the given data containers next to an options panel.
 * The panel sets the bin mode, the bin count or width, optional lower and upper bounds, and counts
 * versus frequencies. A HistogramChart computes and draws the histogram, while this class mirrors
 * its settings in fields and widgets and pushes each user change to it. After a change it calls
 * updateHistChart, which recomputes the chart and reads the bin count, width and Histogram back,
 * so the controls show what the chart actually used. Menus add saving, printing, a statistics
 * window and two color pickers that recolor the series live.
 */
package hec.plugins.dssvue.chart;

import hec.chart.ColorPanel;
import hec.chart.ColorWheel;
import hec.chart.HistogramChart;
import hec.chart.PrintPreview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import rma.swing.RmaJDecimalField;
import rma.util.PrintUtilities;

public class HistogramTool extends JFrame {
	private JCheckBox _histMinCheckBox, _histMaxCheckBox;
	private JComboBox _binComboBox;
	private RmaJDecimalField _histMinField, _histMaxField;
	private HistogramChart _histChart;
	/**
	 * Latest histogram taken from the chart; it is replaced in updateHistChart and read for the
	 * bound fields, the Reset button and the statistics window.
	 */
	private Histogram _hist;
	private JTextPane _statsPane;
	// 0 = counts, 1 = frequencies
	private int _histogramType = 1;
	// 0 = number of bins, 1 = bin size
	private int _binType = 0;
	/**
	 * Bin count restored by the Reset button; it is also the starting value of _nbins before the
	 * chart reports its own count.
	 */
	private int _nbinsDefault = 15;
	private double _binSizeDefault = 1.0;
	private int _nbins = _nbinsDefault;
	private double _binSize = _binSizeDefault;
	/**
	 * Marker for an unset bound: _Xmin and _Xmax hold it whenever the matching check box is off or
	 * its field is empty, and it is passed to the chart unchanged.
	 */
	private static final double UNDEFINED_DOUBLE = -3.4028234663852886e38;
	private double _Xmin = UNDEFINED_DOUBLE;
	private double _Xmax = UNDEFINED_DOUBLE;
	boolean chartCreated = false;
	private JComboBox _histogramTypeComboBox;
	/**
	 * Set only by the two color pickers; colorChooser opens the chooser on this value.
	 */
	private Color _seriesColor;
	private JFrame _colorFrame;
	private JPanel _colorPanel;
	/**
	 * Holds the chooser from the most recent colorChooser call, so the color wheel handlers can
	 * keep it in step with the wheel.
	 */
	private JColorChooser _colorChooser;
	private JMenuBar _menuBar = new JMenuBar();
	private JMenu _fileMenu = new JMenu("File");
	private JMenu _viewMenu = new JMenu("View");
	private JMenu _editMenu = new JMenu("Edit");
	private JMenu _helpMenu = new JMenu("Help");
	private ColorWheel cw;
	private ColorPanel cp;
	private SpinnerNumberModel _spinnerModel;
	/**
	 * Spinner limits for bin-count mode, filled once in initComponents and reused whenever the bin
	 * combo switches back to Number of Bins.
	 */
	private int _nbinsMin, _nbinsMax, _nbinsStep;
	private JSpinner _binsField;
	private double _binSizeMin, _binSizeMax, _binSizeStep;

	public HistogramTool(List Containers) {
		setTitle("Histogram Tool");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The chart must exist and be plotted first, because initComponents reads its bin count
		// and the histogram's min and max to seed the controls.
		_histChart = new HistogramChart(Containers, _histogramType, _binType);
		_histChart.plot();
		_hist = _histChart.getHistogram();
		initComponents();
		// Runs after initComponents so the spinner and its listeners already exist when the
		// chart's computed bin count is written back.
		updateHistChart();
		pack();
		setVisible(true);
		chartCreated = true;

		// Added after initComponents has put File, Edit and View on the bar, so the menus read
		// File, Edit, View, Series, Help; the Help menu is filled in initComponents but only
		// placed on the bar here.
		JMenu _seriesMenu = new JMenu("Series");
		JMenuItem _seriesColorItem = new JMenuItem("Color Selector");
		JMenuItem _colorWheelItem = new JMenuItem("Color Wheel");
		_seriesMenu.add(_seriesColorItem);
		_seriesMenu.add(_colorWheelItem);
		_menuBar.add(_seriesMenu);
		_menuBar.add(_helpMenu);
		_seriesColorItem.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
			    colorChooser();
			}
		});
		_colorWheelItem.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
			    colorWheelChooser();
			}
		});
	}

	public void setSeriesColor(Color c) {
		_seriesColor = c;
	}

	public Color getSeriesColor() {
		return _seriesColor;
	}

	/**
	 * Opens a new window on every call and replaces _colorChooser; each change of selection is
	 * stored and sent to the chart at once, so the series recolors while the user browses.
	 */
	public void colorChooser() {
		_colorFrame = new JFrame();
		_colorPanel = new JPanel();
		_colorChooser = new JColorChooser();
		_colorChooser.setColor(_seriesColor);
		_colorChooser.getSelectionModel().addChangeListener(new ChangeListener() {
		    @Override
			public void stateChanged(ChangeEvent arg0) {
		        setSeriesColor(_colorChooser.getColor());
				_histChart.setSeriesColor(_colorChooser.getColor());
			}
		});
		_colorPanel.add(_colorChooser);
		_colorFrame.add(_colorPanel);
		_colorFrame.pack();
		_colorFrame.setVisible(true);
	}

	/**
	 * Builds a new color wheel on every call; its starting color is stored here, but it reaches
	 * the chart only once the user presses or drags on the panel.
	 */
	public void colorWheelChooser() {
		cw = new ColorWheel();
		cw.init();
		cp = cw.getColorPanel();
		this.setSeriesColor(cp.getSelectedColor());
		cp.addMouseListener(new MouseAdapter() {

		    @Override
			public void mousePressed(MouseEvent e) {
				setSeriesColor(cp.getSelectedColor());
				_histChart.setSeriesColor(cp.getSelectedColor());
				// The chooser is null until Color Selector has been used; once open, it is moved
				// to the wheel's color so both pickers agree.
				if (_colorChooser != null) {
				    _colorChooser.setColor(_seriesColor);
				}
			}
		});
		cp.addMouseMotionListener(new MouseAdapter() {

		    @Override
			public void mouseDragged(MouseEvent e) {
				setSeriesColor(cp.getSelectedColor());
				_histChart.setSeriesColor(cp.getSelectedColor());
				if (_colorChooser != null) {
				    _colorChooser.setColor(_seriesColor);
				}
			}
		});
	}

	/**
	 * Creates every control, wires its listener, and lays out the options panel, chart and bottom
	 * panel. It also builds the File, Edit, View and Help menus. The listeners share the bin and
	 * bound fields with binsFieldAction, histMinFieldAction, histMaxFieldAction and
	 * updateHistChart.
	 */
	private void initComponents() {

		JPanel _mainPanel = new JPanel();
		JPanel _optionsPanel = new JPanel();
		_binComboBox = new JComboBox();
		_binsField = new JSpinner();
		_histMinCheckBox = new JCheckBox();
		_histMaxCheckBox = new JCheckBox();
		_histMinField = new RmaJDecimalField();
		_histMaxField = new RmaJDecimalField();
		_histogramTypeComboBox = new JComboBox();
		JButton _resetButton = new JButton();
		JPanel _bottomPanel = new JPanel();
		JMenuItem _saveAsMenuItem = new JMenuItem("Save As...");
		JMenuItem _printPreviewMenuItem = new JMenuItem("Print Preview");
		JMenuItem _printMenuItem = new JMenuItem("Print");
		JMenuItem _closeMenuItem = new JMenuItem("Close");
		JMenuItem _propertiesMenuItem = new JMenuItem("Properties");
		JMenuItem _aboutMenuItem = new JMenuItem("About");
		JMenuItem _viewStatsMenuItem = new JMenuItem("Summary Statistics");

		_mainPanel.setMinimumSize(new Dimension(0, 0));
		_mainPanel.setName("_mainPanel");

		_optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		_optionsPanel.setName("_optionsPanel");

		_binComboBox.setModel(new DefaultComboBoxModel(new String[] { "Number of Bins", "Bin Size" }));
		_binComboBox.setName("_binComboBox");
		// Index 0 is chosen before the listener is attached, so no event fires here and the
		// spinner setup below takes the Number of Bins branch.
		_binComboBox.setSelectedIndex(0);
		_binComboBox.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
		        if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
		            _binType = 0;
		            // Switching mode seeds the spinner from the value the chart is currently
		            // using, so the histogram keeps its shape across the switch.
		            _nbins = _histChart.getHistogram().getNumBins();
		            _binsField.setModel(new SpinnerNumberModel(_nbins, _nbinsMin, _nbinsMax, _nbinsStep));
		        } else if (_binComboBox.getSelectedItem().equals("Bin Size")) {
		            _binType = 1;
		            _binSize = _histChart.getHistogram().getBinSize();
		            // Bin-size model: with a width of 2.5 the limits become 1.0e-4 and 1.0e6 and
		            // the step 0.25. Taking min and max keeps the current width inside the range
		            // even when it lies below 1.0e-4 or above 1.0e6.
		            _binsField.setModel(new SpinnerNumberModel(_binSize, Math.min(_binSize, 1.0e-4), Math.max(_binSize, 1.0e6), _binSize / 10.0));
		        } else {
		            _binType = 0;
		            _nbins = _histChart.getHistogram().getNumBins();
		            _binsField.setValue(_nbins);
		        }
		        // Applies the new mode and value to the chart at once; binsFieldAction accepts
		        // either Integer or Double, whichever model was just installed.
		        binsFieldAction();
		    }
		});

		_histogramTypeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Counts", "Frequencies" }));
		_histogramTypeComboBox.setName("_histogramTypeComboBox");
		// Matches the default _histogramType of 1; the listener is added afterwards, so this
		// selection raises no event.
		_histogramTypeComboBox.setSelectedItem("Frequencies");
		_histogramTypeComboBox.setSelectedIndex(1);
		_histogramTypeComboBox.addActionListener(new ActionListener() {

		    @Override
			public void actionPerformed(ActionEvent evt) {
		         if (_histogramTypeComboBox.getSelectedItem().equals("Counts")) {
		            _histogramType = 0;
		            _nbins = _histChart.getNumBins();
				} else {
					_histogramType = 1;
					_binSize = _histChart.getBinSize();
				}
				// Only the histogram type is sent to the chart; the bin settings are left as they
				// are and updateHistChart reads them back after recomputing.
				_histChart.setHistogramType(_histogramType);
				updateHistChart();

			}
		});

		// binsField
		if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
			_binsField.setValue(_nbins);
			// Seeds the spinner from the chart's bin count rather than from the default of 15.
			_nbins = _histChart.getNumBins();
			_nbinsMin = 1;
			_nbinsMax = 1000000;

			// these steps correspond to precision requested
			_nbinsStep = _nbins / 10;
			// The step is a tenth of the starting count, but at least 1: 15 bins give a step of 1,
			// 35 give 3, and 5 would give 0, which is raised to 1.
			if (_nbinsStep < 1)
				_nbinsStep = 1;

			_spinnerModel = new SpinnerNumberModel(
					new Integer(_nbins),
					new Integer(_nbinsMin),
					new Integer(_nbinsMax),
					new Integer(_nbinsStep));
		} else {
			_binsField.setValue(_binSize);
			_binSize = _histChart.getNumBins();
			_binSizeMin = 1.0e-4;
			_binSizeMax = 1.0e6;

			// these steps correspond approximately to precision requested
			_binSizeStep = _binSize / 10.0;

			_spinnerModel = new SpinnerNumberModel(
					new Double(_binSize),
					new Double(_binSizeMin),
					new Double(_binSizeMax),
					new Double(_binSizeStep));
		}
		_binsField.setModel(_spinnerModel);
		_binsField.setName("_binsField");
		_binsField.setValue(_histChart.getNumBins());
		// Every change of the spinner value, whether by the user or by setValue elsewhere, reaches
		// binsFieldAction. The model fires only when the new value is not equal to the old, and an
		// Integer never equals a Double, so writing the other number type counts as a change.
		_binsField.addChangeListener(new ChangeListener() {

		    @Override
			public void stateChanged(ChangeEvent arg0) {
		        binsFieldAction();
		    }
		});

		// Entering or leaving the spinner also reapplies its current value to the chart.
		_binsField.addFocusListener(new FocusListener() {
		    @Override
			public void focusGained(FocusEvent evt) {
		        binsFieldAction();
		    }

		    @Override
			public void focusLost(FocusEvent evt) {
		        binsFieldAction();
		    }
		});

		// histogram minimum and maximum

		_histMinCheckBox.setText("Histogram Minimum");
		_histMinCheckBox.setName("_histMinCheckBox");
		_histMinCheckBox.setSelected(false);
		// Both bound fields start with the data's own min and max and stay disabled until their
		// check box is ticked.
		_histMinField.setValue(_hist.min());
		_histMinField.setEnabled(false);
		_histMaxCheckBox.setText("Histogram Maximum");
		_histMaxCheckBox.setName("_histMaxCheckBox");
		_histMaxCheckBox.setSelected(false);
		_histMaxField.setValue(_hist.max());
		_histMaxField.setEnabled(false);

		_histMinCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			// Ticking only enables the field; the bound takes effect once the field fires an
			// action or gains or loses focus.
			if (_histMinCheckBox.isSelected()) {
				_histMinField.setEnabled(true);
			} else {
				_histMinField.setEnabled(false);
				// Unticking puts the data minimum back in the field, clears the bound in the chart
				// with the unset marker, and redraws.
				_histMinField.setValue(_hist.min());

				// reset the _Xmin to the minimum here, to correspond to field value
				_Xmin = UNDEFINED_DOUBLE;
				_histChart.setXmin(_Xmin);
				updateHistChart();
			}
			}
		});

		_histMaxCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			if (_histMaxCheckBox.isSelected()) {
				_histMaxField.setEnabled(true);
			} else {
				_histMaxField.setEnabled(false);
				// Same as the minimum box: restore the data maximum, clear the bound and redraw.
				_histMaxField.setValue(_hist.max());

				// reset the _Xmax to the maximum here, to correspond to field value
				_Xmax = UNDEFINED_DOUBLE;
				_histChart.setXmax(_Xmax);
				updateHistChart();
			}
			}
		});

		// Pressing Enter in the field, or moving focus into or out of it, reapplies the bound
		// through histMinFieldAction.
		_histMinField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			histMinFieldAction();
			}
		});

		_histMinField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			histMinFieldAction();
			}

			@Override
			public void focusLost(FocusEvent e) {
			histMinFieldAction();
			}
		});

		_histMaxField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			histMaxFieldAction();
			}
		});

		_histMaxField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			histMaxFieldAction();
			}

			@Override
			public void focusLost(FocusEvent e) {
			histMaxFieldAction();
			}
		});

		// options panel layout
		GroupLayout optionsPanelLayout = new GroupLayout(_optionsPanel);
		_optionsPanel.setLayout(optionsPanelLayout);
		// The left column holds the combo boxes and check boxes and the right column the spinner
		// and the two bound fields; the vertical group below pairs them row by row on their
		// baselines.
		optionsPanelLayout.setHorizontalGroup(
				optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(optionsPanelLayout.createSequentialGroup()
						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(_binComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(_histMinCheckBox)
								.addComponent(_histMaxCheckBox)
								.addComponent(_histogramTypeComboBox))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(_histMaxField, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE)
								.addComponent(_histMinField, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE)
								.addComponent(_binsField, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE))
						.addContainerGap()));

		optionsPanelLayout.setVerticalGroup(
				optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(optionsPanelLayout.createSequentialGroup()

						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(_binComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(_binsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)

						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(_histMinCheckBox)
								.addComponent(_histMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(10, 10, 10)

						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(_histMaxCheckBox)
								.addComponent(_histMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(10, 10, 10)

						.addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(_histogramTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

						.addContainerGap(310, Short.MAX_VALUE)));

		_histChart.setBorder(BorderFactory.createTitledBorder("Histogram"));
		_histChart.setMinimumSize(new Dimension(0, 0));
		_histChart.setName("_histChart");
		_histChart.setPreferredSize(new Dimension(500, 400));
		_histChart.setVisible(true);

		// chart layout
		GroupLayout histChartLayout = new GroupLayout(_histChart);
		histChartLayout.setHorizontalGroup(
				histChartLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 607, Short.MAX_VALUE)
		);

		histChartLayout.setVerticalGroup(
				histChartLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 396, Short.MAX_VALUE)
		);

		// Bottom panel
		_bottomPanel.setName("_bottomPanel");
		JSeparator bottomPanelSeparator = new JSeparator();
		bottomPanelSeparator.setName("bottomPanelSeparator");
		_resetButton.setText("Reset");
		_resetButton.setMinimumSize(new Dimension(0, 0));
		_resetButton.setName("_resetButton");
		// Restores the defaults: 15 bins, bin-count mode, no bounds and Frequencies. Selecting an
		// item on a combo box fires its action listener even when the item is unchanged. So the
		// type listener sets _histogramType back to 1 before setHistogramType below runs. The bin
		// combo listener then rebuilds the spinner model from the chart's bin count and calls
		// binsFieldAction.
		_resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			_histogramType = 0;
			_binType = 0;
			_histMinCheckBox.setSelected(false);
			_histMaxCheckBox.setSelected(false);
			_histogramTypeComboBox.setSelectedItem("Frequencies");
			_histChart.setNumBins(_nbinsDefault);
			_histChart.setHistogramType(_histogramType);
			_histChart.setBinType(_binType);
			_binsField.setValue(_histChart.getNumBins());
			_binComboBox.setSelectedItem("Number of Bins");
			_Xmin = UNDEFINED_DOUBLE;
			_Xmax = UNDEFINED_DOUBLE;
			_histChart.setXmin(_Xmin);
			_histChart.setXmax(_Xmax);
			_histMinField.setEnabled(false);
			// Puts the data limits back in the disabled fields, matching the cleared bounds.
			_histMinField.setValue(_hist.min());
			_histMaxField.setEnabled(false);
			_histMaxField.setValue(_hist.max());
			updateHistChart();
			}
			});

		// Bottom panel layout
		GroupLayout bottomPanelLayout = new GroupLayout(_bottomPanel);
		_bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout.setHorizontalGroup(
				bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(bottomPanelLayout.createSequentialGroup()
						.addComponent(_resetButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 542, Short.MAX_VALUE)
						.addContainerGap())
						.addComponent(bottomPanelSeparator, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE));

		bottomPanelLayout.setVerticalGroup(
				bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(bottomPanelLayout.createSequentialGroup()

						.addComponent(bottomPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

						.addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(bottomPanelLayout.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
										.addGap(3, 3, 3))

										.addGroup(bottomPanelLayout.createSequentialGroup()
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

												.addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)

														.addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(_resetButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))

																.addContainerGap()))));

		// With the 500 by 400 preferred size set above, the chart asks for 700 by 450 in the main
		// layout.
		int XX = (int) _histChart.getPreferredSize().getWidth() + 200;
		int YY = (int) _histChart.getPreferredSize().getHeight() + 50;

		GroupLayout mainPanelLayout = new GroupLayout(_mainPanel);
		_mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(
				mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(mainPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(_bottomPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(mainPanelLayout.createSequentialGroup()
										.addComponent(_optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(_histChart, GroupLayout.DEFAULT_SIZE, XX, Short.MAX_VALUE)))
										.addContainerGap()
				)
		);

		mainPanelLayout.setVerticalGroup(
				mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(mainPanelLayout.createSequentialGroup()
						.addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(_histChart, GroupLayout.DEFAULT_SIZE, YY, Short.MAX_VALUE)
								.addComponent(_optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(_bottomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(4, 4, 4))
			);

		// Menu item actions
		_saveAsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// SaveAsDialog gets the chart's current on-screen size, height first and then
				// width.
				Dimension size = _histChart.getSize();
				JFreeChart jfchart = _histChart.getChart();
			       new hec.chart.SaveAsDialog(jfchart,size.height,size.width);
			}
		});

		_printPreviewMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			  JFreeChart jfchart = _histChart.getChart();
			  // Print preview uses a separate ChartPanel around the same JFreeChart, sized like
			  // the visible chart.
			  ChartPanel cp = new ChartPanel(jfchart);
            Dimension size = _histChart.getSize();
            cp.setSize(size.width, size.height);
			new PrintPreview(cp);
			}
		});

		_printMenuItem.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
		       // Prints the on-screen chart component itself.
		       PrintUtilities.printComponent(_histChart);
		      }
		});
		_closeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Hides and releases the window, as the close button does under DISPOSE_ON_CLOSE.
				setVisible(false);
				dispose();
			}
		});
		_viewStatsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    // Each use opens a new 300 by 300 window holding the text of _hist as it stood at
			    // the last updateHistChart. The text is set once, so later changes to the
			    // histogram do not appear in an already open window.
			    _statsPane = new JTextPane();
			    _statsPane.setEditable(false);
			    final JFrame myFrame = new JFrame("Summary Statistics");
			    JPanel myPanel = new JPanel();
			    BorderLayout myBorder = new BorderLayout();
			    myFrame.setPreferredSize(new Dimension(300, 300) );
			    myPanel.setLayout(myBorder);
			    myPanel.add(_statsPane, BorderLayout.CENTER);
			    myFrame.getContentPane().add(myPanel, BorderLayout.CENTER);
			    _statsPane.setText(_hist.toString());
			    myFrame.pack();
			    myFrame.setVisible(true);
			   }
		});

		// Set names for the menuItems
		_fileMenu.setName("_fileMenu");
		_saveAsMenuItem.setName("_saveAsMenuItem");
		_printPreviewMenuItem.setName("_printPreviewMenuItem");
		_printMenuItem.setName("_printMenuItem");
		_closeMenuItem.setName("_closeMenuItem");


		// Add the menuItems to the fileMenu
		_fileMenu.add(_saveAsMenuItem);
		_fileMenu.add(_printPreviewMenuItem);
		_fileMenu.add(_printMenuItem);
		_fileMenu.add(_closeMenuItem);

		// Set names for the menuItems
		_editMenu.setName("_editMenu");
		_propertiesMenuItem.setName("_propertiesMenuItem");

		// Add MenuItems to editMenu
		_editMenu.add(_propertiesMenuItem);

		// Set names for menuItems
		_viewMenu.setName("_viewMenu");
		_viewStatsMenuItem.setName("_viewStatsMenuItem");

		// Add Menu Items to the viewMenu
		_viewMenu.add(_viewStatsMenuItem);

		_helpMenu.setName("_helpMenu");
		_aboutMenuItem.setName("_aboutMenuItem");

		// Add aboutMenu to helpMenu
		_helpMenu.add(_aboutMenuItem);

		// Add the menus to the menuBar
		_menuBar.setName("_menuBar");
		_menuBar.add(_fileMenu);
		_menuBar.add(_editMenu);
		_menuBar.add(_viewMenu);
		// Installs the shared menu bar; the constructor appends Series and Help to it after this
		// method returns.
		setJMenuBar(_menuBar);
		add(_mainPanel);
	}

	/**
	 * Reads the spinner and applies its value according to _binType. Models of both number types
	 * get installed, so both are converted. In count mode a Double 12.7 becomes 12 bins and
	 * anything below 1 becomes 1; in size mode an Integer 3 becomes a width of 3.0. The value is
	 * written back in the mode's own type. If that differs from the model's value, the change
	 * listener calls this method once more, and the second pass writes an equal value and stops.
	 * The bin type is sent to the chart last, after the count or width.
	 */
	private void binsFieldAction() {
		Object binsFieldValue = _binsField.getValue();
		if (_binType == 0) {
			if (binsFieldValue instanceof Integer) {
			_nbins = ((Integer) binsFieldValue).intValue();
			} else {
				_nbins = ((Double) binsFieldValue).intValue();
			}

			if (_nbins < 1)
				_nbins = 1;
			_histChart.setNumBins(_nbins);

			_binsField.setValue(new Integer(_nbins));
		} else if (_binType == 1) {
			if (binsFieldValue instanceof Double) {
				_binSize = ((Double) binsFieldValue).doubleValue();
			} else {
				_binSize = ((Integer) binsFieldValue).doubleValue();
			}
			_histChart.setBinSize(_binSize);
			_binsField.setValue(new Double(_binSize));
		}
		_histChart.setBinType(_binType);
	}

	/**
	 * Reads the minimum field. Empty text clears the bound with UNDEFINED_DOUBLE; otherwise the
	 * text is parsed as a double. Text that does not parse makes Double.parseDouble throw
	 * NumberFormatException before the chart is changed. The bound is then sent to the chart,
	 * which is recomputed, and this happens on every focus change even when the text is the same.
	 */
	public void histMinFieldAction() {
		// an empty field means no minimum

		if (! _histMinField.getText().equalsIgnoreCase(""))
		_Xmin = Double.parseDouble(_histMinField.getText());
		else
			_Xmin = UNDEFINED_DOUBLE;
		_histChart.setXmin(_Xmin);
		updateHistChart();

	}

	/**
	 * Mirrors histMinFieldAction for the upper bound, with empty text likewise clearing it.
	 */
	public void histMaxFieldAction() {
		// an empty field means no maximum

		if (! _histMaxField.getText().equalsIgnoreCase(""))
		_Xmax = Double.parseDouble(_histMaxField.getText());
		else
			_Xmax = UNDEFINED_DOUBLE;
		_histChart.setXmax(_Xmax);
		updateHistChart();

	}

	/**
	 * Recomputes the chart, then copies its bin count, bin width and histogram back into the
	 * fields, so later listeners and the statistics window use the values the chart settled on.
	 * The spinner then gets the value in the current mode's type, an Integer for Number of Bins or
	 * a Double for Bin Size. If that differs from the spinner's value, its change listener runs
	 * binsFieldAction.
	 */
	private void updateHistChart() {

		_histChart.update();
		_nbins = _histChart.getNumBins();
		_binSize = _histChart.getBinSize();
		_hist = _histChart.getHistogram();

		if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
			_binsField.setValue(new Integer(_nbins));
		} else if (_binComboBox.getSelectedItem().equals("Bin Size")) {
			_binsField.setValue(new Double(_binSize));
		} else {
			_binsField.setValue(_nbins);
		}

		_histChart.setVisible(true);

	}
}
