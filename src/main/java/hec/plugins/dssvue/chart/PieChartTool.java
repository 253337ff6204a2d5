/*
 * Shows a pie chart of the given list in a Swing window and lets the user pick the date, 2D or 3D,
 * sort type and order, label parts, legend, transparency, section colors and a turning animation.
 * Control handlers store each choice in this window's option fields and on the shared PieChart
 * panel, then mostly call createChart, which builds a new JFreeChart, writes the stored options
 * back and restarts the Rotator timer. Label, legend and transparency changes edit the existing
 * chart instead. Options must be set before the controls are built, and jfchart exists only after
 * the constructor's first createChart.
 */
package hec.plugins.dssvue.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;

import rma.util.PrintUtilities;

/**
 * Keeps one PieChart panel for its whole life, while jfchart and rotator are replaced on every
 * rebuild.
 */
public class PieChartTool extends JFrame { 
	private static final long serialVersionUID = 1L;		
	private JMenuBar jMenuBar1;
    private JMenu jMenu1;
    private JMenuItem closeItem;
    private JMenuItem printItem;
    private JMenuItem printPreviewItem;
    private JMenuItem saveAsItem;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JCheckBox cbLegend;
    private JCheckBox cbNameLabels;
    private JCheckBox cbPercentLabels;
    private JCheckBox cbSectionLabels;
    private JCheckBox cbUnitLabels;
    private JCheckBox cbAnimate;
    private JButton chartButton;
    private JButton colorChangeButton;
    private JButton resetButton;
    private JComboBox dateChoices;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel buttonPanel;
    private JPanel jPanel8;
    private JSeparator jSeparator1;
    private JRadioButton option2D;
    private JRadioButton option3D;
    private JRadioButton optionAscending;
    private JRadioButton optionByName;
    private JRadioButton optionByValue;
    private JRadioButton optionDescending;
    private JRadioButton optionUnsorted;
    private JSlider transparencySlider;
    /**
     * Becomes true after the first createChart call; the check box handlers test the flag of the
     * same name on pieChart rather than this one.
     */
    boolean CHART_CREATED = false;
    String LookAndFeel="com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    /**
     * Chart from the latest pieChart.create() call. It is null until the constructor's createChart
     * runs, so the handlers that read it (legend, transparency, save, preview, color changer)
     * depend on that first build having happened.
     */
    JFreeChart jfchart;
    public PieChart pieChart;
    /**
     * Packed frame size, taken before the first build. createChart sizes the frame from this value
     * and not from the current size, so repeated 2D builds do not shrink the frame again and
     * again.
     */
    Dimension defaultFrameSize;
    /**
     * The timer turning the current plot while Animate is on; createChart and dispose stop it.
     */
    Rotator rotator;
    
	// PLOT OPTIONS
	private int CHART_DIMENSION;
	/**
	 * Like CHART_DIMENSION above (10 set by the 2D button, 11 by 3D), these hold the codes the
	 * radio buttons set: 12, 13 and 14 for By Name, By Value and Unsorted, 15 and 16 for Ascending
	 * and Descending.
	 */
	private int SORT_TYPE;
	private int SORT_ORDER;
	/**
	 * Master switch for the three label parts below it. The section label handler forces the parts
	 * off along with it and resets them when it is turned back on.
	 */
	private boolean SHOW_SECTION_LABELS;
	private boolean SHOW_NAME_LABELS;
	private boolean SHOW_UNIT_LABELS;
	private boolean SHOW_PERCENT_LABELS;
	private boolean ANIMATE_CHART;
	private boolean SHOW_LEGEND;
	
	// dynamic option enablers
	private boolean ENABLE_UNIT_LABELS;
	/**
	 * These enable flags follow the master Section Labels box; setDefaultStates and the section
	 * label handler apply them to the Name, Units and Percentages check boxes.
	 */
	private boolean ENABLE_NAME_LABELS;
	private boolean ENABLE_PERCENT_LABELS;
	
    // constructor
    public PieChartTool(List tsContainers) {
    	// Must run first: the PieChart constructor takes SHOW_LEGEND, and initComponents reads the
    	// option codes to preselect the radio buttons and check boxes.
    	setDefaultOptions(); 
        pieChart = new PieChart(tsContainers,SHOW_LEGEND);
        pieChart.setBorder(BorderFactory.createTitledBorder("Pie Chart"));
        // Every control gets its starting selection or value before its listener is added, so
        // building the controls fires no handler while jfchart is still null.
        initComponents();
        // At construction every control already matches the option fields, so these calls change
        // no state and fire no item events.
        setDefaultStates();
        // Taken after pack() in initComponents and before createChart sets a preferred size.
        defaultFrameSize = getSize();
        setVisible(true); 
        // The first build creates jfchart; every later rebuild comes from a control handler.
        createChart();
    }       

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        jPanel1 = new JPanel();
        // The combo box lists pieChart.timeStrings, and its item order gives the index that
        // dateChoicesActionPerformed hands to pieChart.
        dateChoices = new JComboBox(pieChart.timeStrings);
        buttonPanel = new JPanel();
        chartButton = new JButton();
        resetButton = new JButton();
        jPanel6 = new JPanel();
        jPanel2 = new JPanel();
        option2D = new JRadioButton("2D");
        option3D = new JRadioButton("3D");
        jPanel3 = new JPanel();
        optionByName = new JRadioButton("By Name");
        optionByValue = new JRadioButton("By Value");
        optionUnsorted = new JRadioButton("Unsorted");
        jPanel4 = new JPanel();
        optionAscending = new JRadioButton("Ascending");
        optionDescending = new JRadioButton("Descending");
        jPanel5 = new JPanel();
        cbLegend = new JCheckBox();
        cbSectionLabels = new JCheckBox();
        cbAnimate = new JCheckBox();
        cbNameLabels = new JCheckBox();
        cbUnitLabels = new JCheckBox();
        cbPercentLabels = new JCheckBox();
        transparencySlider = new JSlider();
        colorChangeButton = new JButton();
        jPanel8 = new JPanel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        saveAsItem = new JMenuItem();
        printItem = new JMenuItem();
        printPreviewItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        closeItem = new JMenuItem();
        // The close box disposes the frame, which runs the overridden dispose below and stops the
        // animation timer.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        jPanel1.setBorder(BorderFactory.createTitledBorder("Date/Time"));
        dateChoices.setSelectedItem(pieChart.timeStrings);
        // Added after setSelectedItem above, so that call does not trigger a data reload and
        // rebuild.
        dateChoices.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                dateChoicesActionPerformed(evt);
            }
        }
        );
        // The combo box keeps a fixed width of 141 pixels, and spare width goes to the trailing
        // gap.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(dateChoices, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(dateChoices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        resetButton.setText("Reset");
        resetButton.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                resetButtonActionPerformed(evt);
            }
        }
        );        
        // Reset and Animate sit side by side under the left column and line up on their text
        // baseline.
        GroupLayout buttonLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setHorizontalGroup(
            buttonLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(buttonLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(resetButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cbAnimate))
        );
        buttonLayout.setVerticalGroup(
            buttonLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(buttonLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(resetButton)
                    .addComponent(cbAnimate))
        );

        jPanel6.setBorder(BorderFactory.createTitledBorder("Options"));
        jPanel2.setBorder(BorderFactory.createTitledBorder("Dimension"));
        buttonGroup1.add(option2D);
        // The 2D button starts selected only for code 10, and 3D below only for code 11.
        if(CHART_DIMENSION==10){
        	option2D.setSelected(true);
        }
        else{
        	option2D.setSelected(false);
        }
        option2D.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    option2DItemStateChanged(evt);
                }
            }
        );

        buttonGroup1.add(option3D);
        if(CHART_DIMENSION==11){
        	option3D.setSelected(true);
        }
        else{
        	option3D.setSelected(false);
        }
        option3D.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    option3DItemStateChanged(evt);
                }
            }
        );
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(option2D)
                        .addComponent(option3D))
                    .addContainerGap(89, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(option2D)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(option3D))
        );
        jPanel3.setBorder(BorderFactory.createTitledBorder("Sort Type"));
        buttonGroup2.add(optionByName);
        if(SORT_TYPE==12){
        	optionByName.setSelected(true);
        }
        else{
        	optionByName.setSelected(false);
        }
        optionByName.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    optionByNameItemStateChanged(evt);
                }
            }
        );
        buttonGroup2.add(optionByValue);
        if(SORT_TYPE==13){
        	optionByValue.setSelected(true);
        }
        else{
        	optionByValue.setSelected(false);
        }
        optionByValue.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    optionByValueItemStateChanged(evt);
                }
            }
        );

        buttonGroup2.add(optionUnsorted);
        if(SORT_TYPE==14){
        	optionUnsorted.setSelected(true);
        }
        else{
        	optionUnsorted.setSelected(false);
        }
        optionUnsorted.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    optionUnsortedItemStateChanged(evt);
                }
            }
        );
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(optionByName)
                        .addComponent(optionByValue)
                        .addComponent(optionUnsorted))
                    .addContainerGap(59, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(optionByName)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(optionByValue)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(optionUnsorted))
        );
        jPanel4.setBorder(BorderFactory.createTitledBorder("Sort Order"));
        jPanel4.setPreferredSize(new Dimension(150, 76));
        buttonGroup3.add(optionAscending);
        if(SORT_ORDER==15){
        	optionAscending.setSelected(true);
        }
        else{
        	optionAscending.setSelected(false);
        }
        optionAscending.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    optionAscendingItemStateChanged(evt);
                }
            }
        );
        buttonGroup3.add(optionDescending);
        if(SORT_ORDER==16){
        	optionDescending.setSelected(true);
        }
        else{
        	optionDescending.setSelected(false);
        }
        optionDescending.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    optionDescendingItemStateChanged(evt);
                }
            }
        );
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(optionAscending)
                        .addComponent(optionDescending))
                    .addContainerGap(47, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(optionAscending)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(optionDescending))
        );
        jPanel5.setBorder(BorderFactory.createTitledBorder("Legend & Labels"));
        cbLegend.setText("Legend");
        // Each check box starts from its option field; the handlers below keep those fields,
        // pieChart and the boxes in step.
        cbLegend.setSelected(SHOW_LEGEND);
        cbLegend.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbLegendItemStateChanged(evt);
                }
            }
        );
        cbSectionLabels.setText("Section Labels");
        cbSectionLabels.setSelected(SHOW_SECTION_LABELS);
        cbSectionLabels.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbSectionLabelsItemStateChanged(evt);
                }
            }
        );
        cbNameLabels.setText("Name");
        cbNameLabels.setSelected(SHOW_NAME_LABELS);
        cbNameLabels.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbNameLabelsItemStateChanged(evt);
                }
            }
        );
        cbUnitLabels.setText("Units");
        cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
        cbUnitLabels.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbUnitLabelsItemStateChanged(evt);
                }
            }
        );
        cbPercentLabels.setText("Percentages");
        cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
        cbPercentLabels.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbPercentLabelsItemStateChanged(evt);
                }
            }
        );
        cbAnimate.setText("Animate");
        cbAnimate.setSelected(ANIMATE_CHART);
        cbAnimate.addItemListener(new java.awt.event.ItemListener(){
                public void itemStateChanged(java.awt.event.ItemEvent evt){
                    cbAnimateItemStateChanged(evt);
                }
            }
        );
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The Name, Units and Percentages boxes are indented 21 pixels under Section Labels, since
        // they are its parts.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                            .addGap(21, 21, 21)
                            .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(cbPercentLabels)
                                .addComponent(cbUnitLabels)
                                .addComponent(cbNameLabels)))
                        .addComponent(cbLegend)
                        .addComponent(cbSectionLabels))
                    .addGap(0, 22, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addComponent(cbLegend)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(cbSectionLabels)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cbNameLabels)
                    .addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(cbUnitLabels)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(cbPercentLabels))                   
        );

        transparencySlider.setMajorTickSpacing(50);
        transparencySlider.setMinorTickSpacing(25);
        transparencySlider.setPaintLabels(true);
        transparencySlider.setPaintTicks(true);
        transparencySlider.setBorder(BorderFactory.createTitledBorder("Transparency"));
        // The slider shows the reverse of pieChart.chartTransparency as a percentage, truncated to
        // int: 0.75 gives 100 - 75 = 25. JSlider's default range of 0 to 100 holds every value
        // this yields for a transparency between 0 and 1.
        int value = (int)(100.0f - pieChart.chartTransparency*100.0f);
        transparencySlider.setValue(value);
        // Added after setValue, so the starting value does not call the handler while jfchart is
        // still null.
        transparencySlider.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent evt){
            	transparencySliderStateChanged(evt);
            }});
        colorChangeButton.setText("Change Section Colors");
        colorChangeButton.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                colorChangeButtonActionPerformed(evt);
            }
        }
        );
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // The children of the Options panel share one width, the widest preferred width among
        // them. The slider's preferred width of 0 means it just follows the others.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(colorChangeButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(transparencySlider, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                        .addComponent(jPanel5, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Sub-panels stack from top to bottom: dimension, sort type, sort order, labels, a slider
        // 68 pixels high, then the color button. A stretchable gap above the button takes any
        // spare height.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(11, 11, 11)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(11, 11, 11)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(transparencySlider, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                    .addComponent(colorChangeButton)
                    .addContainerGap())
        );
        jPanel8.setBorder(BorderFactory.createTitledBorder("Pie Chart"));
        jPanel8.setPreferredSize(new Dimension(1100, 623));
        // the chart panel takes the place of the placeholder panel
        jPanel8 = pieChart;
        // The gaps give pieChart a preferred area of 1072 by 618 pixels, and both gaps can grow
        // without limit.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 1072, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 618, Short.MAX_VALUE)
        );
        jMenu1.setText("File");
        saveAsItem.setText("Save As...");
        saveAsItem.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                saveAsItemActionPerformed(evt);
            }
        }
        );
        jMenu1.add(saveAsItem);
        printItem.setText("Print...");
        printItem.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                printItemActionPerformed(evt);
            }
        }
        );
        jMenu1.add(printItem);
        printPreviewItem.setText("Print Preview");
        printPreviewItem.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                printPreviewItemActionPerformed(evt);
            }
        }
        );
        jMenu1.add(printPreviewItem);
        jMenu1.add(jSeparator1);
        closeItem.setText("Close");
        closeItem.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                closeItemActionPerformed(evt);
            }
        }
        );
        jMenu1.add(closeItem);
        jMenuBar1.add(jMenu1);
        setJMenuBar(jMenuBar1);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The date and options panels share one column with a preferred width of 165 pixels. The
        // chart panel to its right has a preferred width of 1088 and takes extra width, and the
        // button panel sits below with a 10-pixel indent.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jPanel1, 0, 165, Short.MAX_VALUE)
                                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, 1088, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        // Vertically the chart panel, with a preferred height of 648, spans the whole date and
        // options column, which has an 18-pixel gap between its two panels.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        // pack() fixes the frame size that the constructor then stores as defaultFrameSize.
        pack();
    }       

    /**
     * Restores every option field to its starting value. Only this window's fields change, not
     * pieChart or the controls, so callers follow with setDefaultStates and createChart to pass
     * the values on.
     */
    public void setDefaultOptions(){
        // set default options
		  CHART_DIMENSION = 10;
		  SORT_TYPE = 12;
		  SORT_ORDER = 15; 
		  SHOW_SECTION_LABELS = true;
		  SHOW_NAME_LABELS = false; 
		  SHOW_UNIT_LABELS = true; 
		  SHOW_PERCENT_LABELS = true;
		  SHOW_LEGEND = true; 
		  ANIMATE_CHART = false; 
		  ENABLE_NAME_LABELS = true; 
		  ENABLE_UNIT_LABELS = true; 
		  ENABLE_PERCENT_LABELS = true; 
    }
    
    /**
     * Pushes the option fields onto the controls. Any box or button whose state actually changes
     * fires its handler, so on Reset those handlers pass values to pieChart and may rebuild the
     * chart before the caller's final createChart.
     */
    public void setDefaultStates(){
        // click current state
    	cbLegend.setSelected(SHOW_LEGEND);
    	// Section Labels is set before its three parts. If it turns on here, its handler resets
    	// the part fields to the same values setDefaultOptions gave them, and the next three lines
    	// set the boxes from those fields.
    	cbSectionLabels.setSelected(SHOW_SECTION_LABELS);
    	cbNameLabels.setSelected(SHOW_NAME_LABELS);
    	cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
    	cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
    	cbAnimate.setSelected(ANIMATE_CHART);
    	cbNameLabels.setEnabled(ENABLE_NAME_LABELS);
    	cbUnitLabels.setEnabled(ENABLE_UNIT_LABELS);
    	cbPercentLabels.setEnabled(ENABLE_PERCENT_LABELS);
    	
        // click on current options 
      if(CHART_DIMENSION==10){
		  option2D.setSelected(true);
  		  option3D.setSelected(false);
		  }
  		  else
		  {
		  // Any dimension code other than 10 ends up here and selects 3D.
		  option2D.setSelected(false);
		  option3D.setSelected(true);
	  }
      // A sort code outside 12 to 14 leaves the sort buttons as they are. If Unsorted was chosen,
      // selecting By Name here fires its handler, which enables Ascending and Descending again.
      if(SORT_TYPE==12){
		  optionByName.setSelected(true);
      }
      else if(SORT_TYPE==13){
		  optionByValue.setSelected(true);
      }
      else if(SORT_TYPE==14){
		  optionUnsorted.setSelected(true);
      }     
      if(SORT_ORDER==15){
		  optionAscending.setSelected(true);
      }
      else if(SORT_ORDER==16){
		  optionDescending.setSelected(true);
      }
    	cbAnimate.setSelected(ANIMATE_CHART);
    }
    
    /**
     * Both the index and the text are set on pieChart before its getData call, then the chart is
     * rebuilt. The index follows the order of pieChart.timeStrings used to fill the box.
     */
    private void dateChoicesActionPerformed(ActionEvent evt){
    	String selectedDate = (String)dateChoices.getSelectedItem();
        int selectedIndex = dateChoices.getSelectedIndex(); 
        pieChart.selectedIndex = selectedIndex;
        pieChart.selectedDate = selectedDate;
		pieChart.getData();
		createChart();        	
    }
   
    /**
     * Stores code 10, passes it to pieChart and rebuilds. createChart then reads
     * pieChart.getDimension() to pick the narrower 2D frame width.
     */
    private void option2DItemStateChanged(java.awt.event.ItemEvent evt) {
      CHART_DIMENSION = 10;
      pieChart.setDimension(CHART_DIMENSION);
      createChart();
    }  

    /**
     * Code 11 makes createChart restore the full default frame size.
     */
    private void option3DItemStateChanged(java.awt.event.ItemEvent evt) {
      CHART_DIMENSION = 11;
      pieChart.setDimension(CHART_DIMENSION);
      createChart();
    }  

    /**
     * Sort type changes are stored here and passed to pieChart. createChart also writes SORT_TYPE
     * and SORT_ORDER to pieChart again after each build, so the choice survives later rebuilds.
     */
    private void optionByNameItemStateChanged(java.awt.event.ItemEvent evt) {
      SORT_TYPE = 12;
      pieChart.setSortType(SORT_TYPE);
      // re-enable sort order options in case they were disabled
      optionAscending.setEnabled(true);
      optionDescending.setEnabled(true);
      createChart();    	
    }
    
    private void optionByValueItemStateChanged(java.awt.event.ItemEvent evt) {
      SORT_TYPE = 13;
      pieChart.setSortType(SORT_TYPE);  
      // re-enable sort order options in case they were disabled
      optionAscending.setEnabled(true);
      optionDescending.setEnabled(true);     
      createChart();
    }  

    /**
     * Unsorted has no order, so Ascending and Descending are disabled. SORT_ORDER keeps its last
     * value, and choosing By Name or By Value enables the order buttons again.
     */
    private void optionUnsortedItemStateChanged(java.awt.event.ItemEvent evt) {
      SORT_TYPE = 14;
      pieChart.setSortType(SORT_TYPE);
      // disable the sort ordering options
      optionAscending.setEnabled(false);
      optionDescending.setEnabled(false);
      createChart();
    }  

    /**
     * Code 15 for Ascending; Descending below stores 16. Both rebuild the chart at once.
     */
    private void optionAscendingItemStateChanged(java.awt.event.ItemEvent evt) {
      SORT_ORDER = 15;
      pieChart.setSortOrder(SORT_ORDER);
      createChart();
    }  

    private void optionDescendingItemStateChanged(java.awt.event.ItemEvent evt) {
      SORT_ORDER = 16;
      pieChart.setSortOrder(SORT_ORDER);
      createChart();
    }  

    /**
     * Legend changes update the existing chart directly when one exists, rebuilding it when it was
     * built without a legend. Otherwise only the flag is stored for the next build.
     */
    private void cbLegendItemStateChanged(java.awt.event.ItemEvent evt) {
      if(evt.getStateChange()==ItemEvent.DESELECTED){
		  SHOW_LEGEND = false; 
		  pieChart.SHOW_LEGEND = SHOW_LEGEND;
		  if(pieChart.CHART_CREATED) pieChart.legendOff();
		  }
		  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
		  SHOW_LEGEND = true;
		  pieChart.SHOW_LEGEND = SHOW_LEGEND;
		  // A chart built with the legend off has none to show, so it is rebuilt.
		  if(pieChart.CHART_CREATED && jfchart.getLegend()==null) createChart();
		  else if(pieChart.CHART_CREATED) pieChart.legendOn();
		  }
    }

    /**
     * Turning section labels off clears and disables the three part boxes. Turning them on
     * restores the starting mix: units and percentages shown, names hidden.
     */
    private void cbSectionLabelsItemStateChanged(java.awt.event.ItemEvent evt) {
	  if(evt.getStateChange()==ItemEvent.DESELECTED){
		  SHOW_SECTION_LABELS = false;
		  SHOW_NAME_LABELS = false; 
		  SHOW_UNIT_LABELS = false; 
		  SHOW_PERCENT_LABELS = false;
		  
		  ENABLE_NAME_LABELS = false; 
		  ENABLE_UNIT_LABELS = false; 
		  ENABLE_PERCENT_LABELS = false;
		  
		  // Only a chart that already exists is changed here; otherwise the flags alone shape the
		  // next build.
		  if(pieChart.CHART_CREATED) pieChart.sectionLabelsOff();
	  }
	  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
		  SHOW_SECTION_LABELS = true;
		  SHOW_NAME_LABELS = false; 
		  SHOW_UNIT_LABELS = true; 
		  SHOW_PERCENT_LABELS = true;
		  
		  ENABLE_NAME_LABELS = true; 
		  ENABLE_UNIT_LABELS = true; 
		  ENABLE_PERCENT_LABELS = true;
		  
		  if(pieChart.CHART_CREATED){
		  	pieChart.sectionLabelsOn();
		  	pieChart.formatSectionLabels();
		  }
	  }
	  // Setting each part box fires that box's own handler when its state changes, which copies
	  // the flag to pieChart and reformats the labels.
	  cbNameLabels.setSelected(SHOW_NAME_LABELS);
	  cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
	  cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
	  cbAnimate.setSelected(ANIMATE_CHART);
	  cbNameLabels.setEnabled(ENABLE_NAME_LABELS);
	  cbUnitLabels.setEnabled(ENABLE_UNIT_LABELS);
	  cbPercentLabels.setEnabled(ENABLE_PERCENT_LABELS);
    }

  
    /**
     * Each part box copies its flag to the matching pieChart field. Once a chart exists, the
     * labels are reformatted in place, and the chart is not rebuilt.
     */
    private void cbNameLabelsItemStateChanged(java.awt.event.ItemEvent evt){
    	
		  if(evt.getStateChange()==ItemEvent.DESELECTED){
			  SHOW_NAME_LABELS = false;
		  }
		  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
			  SHOW_NAME_LABELS = true;
		  }
		  pieChart.SectionNameLabels = SHOW_NAME_LABELS;
		  if(pieChart.CHART_CREATED) pieChart.formatSectionLabels();
    }
    
    /**
     * Same pattern as the Name box, for the units part of each label.
     */
    private void cbUnitLabelsItemStateChanged(java.awt.event.ItemEvent evt){
    	
		  if(evt.getStateChange()==ItemEvent.DESELECTED){
			  SHOW_UNIT_LABELS = false;
		  }
		  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
			  SHOW_UNIT_LABELS = true;
		  }
		  pieChart.SectionUnitLabels = SHOW_UNIT_LABELS;
		  if(pieChart.CHART_CREATED) pieChart.formatSectionLabels();
    }
    
    /**
     * Same pattern again, for the percentage part of each label.
     */
    private void cbPercentLabelsItemStateChanged(java.awt.event.ItemEvent evt){
    	
		  if(evt.getStateChange()==ItemEvent.DESELECTED){
			  SHOW_PERCENT_LABELS = false;
		  }
		  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
			  SHOW_PERCENT_LABELS = true;
		  }
		  pieChart.SectionPercentLabels = SHOW_PERCENT_LABELS;
		  if(pieChart.CHART_CREATED) pieChart.formatSectionLabels();
    }

    /**
     * Animation changes take effect only through a rebuild: createChart stops any running Rotator
     * and starts a new one when ANIMATE_CHART is true.
     */
    private void cbAnimateItemStateChanged(java.awt.event.ItemEvent evt){
		  if(evt.getStateChange()==ItemEvent.DESELECTED){
			  ANIMATE_CHART = false;
		  }
		  else if(evt.getStateChange() ==ItemEvent.SELECTED) {
			  ANIMATE_CHART = true;
		  }
    	createChart();  	
    }
    
    /**
     * Rebuilds the chart from pieChart and re-applies every stored option, so it can follow any
     * change. It also packs and shows the frame again.
     */
    private void createChart(){
    	int jfDimension = pieChart.getDimension();
    	// 2D frames use 85% of the stored default width at full height, so a 1300 by 760 default
    	// gives 1105 by 760. Other codes besides 10 and 11 leave the preferred size unchanged.
    	if (jfDimension==10){

    			int newWidth = (int) ((defaultFrameSize.width)*.85);
    			int newHeight = defaultFrameSize.height;
				setPreferredSize(new Dimension(newWidth, newHeight));		
    	}
    	else if (jfDimension==11){
    			setPreferredSize(defaultFrameSize);
    	}					    		
        // Replaces jfchart; a ColorChanger window that is already open keeps the plot it captured
        // when it opened.
        jfchart = pieChart.create();
        // capture the plot
        PiePlot pieplot = (PiePlot)jfchart.getPlot();
        pieplot.setBackgroundPaint(new Color(245,245,245));
        pieplot.setOutlinePaint(new Color(120,120,120)); 
        // Each build stops the old plot's timer and, with animation on, starts a new 100 ms timer
        // on the new plot.
        if(rotator!=null) rotator.stop();
        // Because pieplot is declared as PiePlot, the Rotator constructor that takes a PiePlot is
        // the one used.
        if(ANIMATE_CHART){
        	rotator = new Rotator(pieplot);
        	rotator.start();   
        }
        // The sort and label options are written back to pieChart after every build. The three
        // label flags are set before formatSectionLabels is called, as in the label handlers.
        pieChart.setSortType(SORT_TYPE);
		pieChart.setSortOrder(SORT_ORDER);
		pieChart.SectionNameLabels = SHOW_NAME_LABELS;
		pieChart.SectionUnitLabels = SHOW_UNIT_LABELS; 
		pieChart.SectionPercentLabels = SHOW_PERCENT_LABELS;
		pieChart.formatSectionLabels();
        pieChart.setBorder(BorderFactory.createTitledBorder("Pie Chart"));  
        // The legend follows the Legend check box, which keeps SHOW_LEGEND.
		if(SHOW_LEGEND!=false){
			pieChart.SHOW_LEGEND = true;
			pieChart.legendOn();
		}
		else{
			pieChart.SHOW_LEGEND = false;
			pieChart.legendOff();        					
		}       	
		// pack() sizes the frame to the preferred size chosen at the start of this method.
		pack();
		setVisible(true);
		CHART_CREATED = true;
    }
    
    /**
     * setDefaultStates may already rebuild through the handlers it fires. The final createChart
     * makes sure one build uses every default, including the Animate flag.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {
      setDefaultOptions();
      setDefaultStates();
      createChart();
    }
    /**
     * Passes the on-screen panel's current size, height first, to the save dialog together with
     * the current chart.
     */
    private void saveAsItemActionPerformed(java.awt.event.ActionEvent evt) {
    	Dimension size = pieChart.getSize();
        new hec.chart.SaveAsDialog(jfchart, size.height, size.width);		  
    }
    private void printItemActionPerformed(ActionEvent evt){
       // Prints the pieChart Swing panel as it is drawn, not the JFreeChart object.
       PrintUtilities.printComponent(pieChart);
    }
    private void printPreviewItemActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The preview gets a new ChartPanel on the current chart, sized like the on-screen panel,
        // so the frame's own panel stays in place.
        ChartPanel cp = new ChartPanel(jfchart); 
        Dimension size = pieChart.getSize();
        cp.setSize( size.width, size.height );
        new hec.chart.PrintPreview(cp);
    }    
    private void closeItemActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
    /**
     * Closing the window, by its close box or the Close item, stops the animation timer.
     */
    public void dispose(){
        if(rotator!=null) rotator.stop();
        super.dispose();
    }
    /**
     * A slider value of 25 gives (100 - 25) / 100.0 = 0.75. The value is stored on pieChart and
     * set as the plot's foreground alpha, so 0 is opaque and 100 fully see-through. The division
     * is done in double before the cast to float.
     */
    private void transparencySliderStateChanged(javax.swing.event.ChangeEvent evt){
    	int value = transparencySlider.getValue();
    	// the value is the percentage transparency
		pieChart.chartTransparency = (float) ((100-value)/100.0);
		jfchart.getPlot().setForegroundAlpha(pieChart.chartTransparency);

    }
    private void colorChangeButtonActionPerformed(ActionEvent evt){
    	new ColorChanger();
    }
    
    /**
     * Opens a separate frame with a color chooser and a list of the dataset's keys. Each color
     * change paints the section of the key chosen at that moment.
     */
    class ColorChanger implements ChangeListener
       {
         JFrame colorFrame;
         /**
          * Field initializers run before the constructor body, so this holds the plot that is
          * current when the window opens.
          */
         PiePlot piePlot = (PiePlot)jfchart.getPlot();
         JColorChooser colorChooser;
         JComboBox siteChoices; 

         ColorChanger()
         {
           colorFrame  = new JFrame();
           colorFrame.setLayout(new FlowLayout());
           siteChoices = new JComboBox();
           // Each key is cast to String, and the combo box keeps the dataset's key order.
           List Keys    = pieChart.getDataset().getKeys(); 
           for(int i=0; i<Keys.size(); i++){
           		String key = (String)Keys.get(i);
           		siteChoices.addItem(key);
           }
           colorChooser = new JColorChooser();
           colorChooser.getSelectionModel().addChangeListener(this);
           colorFrame.add(colorChooser);
           colorFrame.add(siteChoices);     
           colorFrame.pack();
           colorFrame.setVisible(true);                      
         }
         
         /**
          * Fires on every color change in the chooser. With no keys the combo box has no
          * selection, so getSelectedItem returns null and the toString call throws.
          */
         public void stateChanged(ChangeEvent e){
           String selectedItem = siteChoices.getSelectedItem().toString();
           Color selectedColor = colorChooser.getSelectionModel().getSelectedColor();
           // The section is found by the key text taken from the dataset, so the color goes to
           // that key's slice.
           piePlot.setSectionPaint(selectedItem, selectedColor);
         }
    }

    /**
     * Writes any object to standard output, one line per call.
     */
    public void print(Object obj){
    	System.out.println(obj);
    }
    /**
     * A Swing Timer, so every tick runs on the event dispatch thread alongside the other handlers
     * in this window.
     */
    class Rotator extends Timer implements ActionListener {
       private PiePlot plot;
       /**
        * Start angle in degrees; each new Rotator begins at 270.
        */
       private int angle = 270;
       /**
        * Constructs a Rotator for a 3D plot.
        * The Rotators timer event occurs every 100ms.
        *
        * @param plot  the plot to get start angle for.
        */
       Rotator(PiePlot3D plot) {
           // The listener is added after super() because this cannot be passed to the superclass
           // constructor.
           super(100, null);
           this.plot = plot;
           addActionListener(this);
       }
       Rotator(PiePlot plot) {
           super(100, null);
           this.plot = plot;
           addActionListener(this);
       }
       /**
        * Steps one degree per 100 ms tick through 270, 271, up to 359, then wraps to 0. A full
        * turn takes 360 ticks, which is 36 seconds.
        */
       public void actionPerformed(ActionEvent event) {
           plot.setStartAngle(angle);
           angle++;
           if (angle == 360) {
               angle = 0;
           }
       }
    }
}
