/*
 * Adds a "Generate Jython Script..." menu item to either a ListSelection window or a plot dialog.
 * When the item is chosen on a plot dialog, the code reads that dialog's viewports, curves, title
 * and legend, then writes a Jython script that rebuilds the plot. `process` first collects one
 * record per curve into nested lists indexed by viewport i and curve j. It then emits script
 * sections in a fixed order: data retrieval, layout, plot creation, then title, viewport, line and
 * legend customization. All of these refer to the same `dataset_i_j` variables, with 1-based
 * indices. The static snippet helpers each turn one label, axis, viewport or line into setter
 * calls on a named script variable, and mostly emit only settings that differ from values they
 * treat as defaults.
 */
package hec.plugins.dssvue.plotScriptGenerator;

import hec.dssgui.ListSelection;
import hec.geometry.Axis;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLabel;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerLine;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.G2dTitle;
import hec.gfx2d.LegendPanel;
import hec.gfx2d.LegendPanelProp;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaColor;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * Holds no fields; an instance exists only so the menu listener has an object on which to call
 * `process`.
 */
public class PlotScriptGenerator
{	
   /**
    * `args[0]` decides where the menu item goes, so `args` needs at least one element; any other
    * kind of object gets a listener-equipped item that is never attached anywhere.
    */
   public static void main(Object[] args)
   {
	  // Declared final so the anonymous listener below can capture it.
	  final PlotScriptGenerator plugin = new PlotScriptGenerator();
	  
      JMenuItem mi = new JMenuItem("Generate Jython Script...");
      mi.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            JMenuItem mi = (JMenuItem)e.getSource();
            // The frame is resolved from the clicked item at click time, so one item works for
            // whichever window hosts it; if no parent frame is found, the click does nothing.
            JFrame parentFrame = Util.getParentFrameFromJMenuItem(mi);
            if(parentFrame != null)
            {
               plugin.process(parentFrame);
            }
         }
      });
      
      if(args[0] instanceof ListSelection)
      {
         ListSelection dssvue = (ListSelection)args[0];
         // The item is handed to the ListSelection's own plugin registration, with the value 11
         // passed through unchanged.
         dssvue.registerPlugin(11,mi);        
      }
      else if (args[0] instanceof G2dDialog)
      {
    	  G2dDialog plot = (G2dDialog) args[0];
    	  // On a plot dialog the item is appended after a separator to the first menu of the
    	  // dialog's menu bar.
    	  JMenu fileMenu = plot.getJMenuBar().getMenu(0);
    	  fileMenu.addSeparator();
    	  fileMenu.add(mi);
      }
   }
   
   /**
    * Returns Jython lines of the form `name.setter(...)`, or an empty string for a null label.
    * Alignment is written for codes 0 to 2, while other settings appear only when they differ from
    * the assumed defaults: rotation `expectedRotation`, black foreground, no background, no border
    * and font "dialog,plain,expectedSize". Callers append the result directly after defining
    * `name` in the script.
    */
   public static String getJythonLabelSnippet(G2dLabel label, String name, int expectedRotation, int expectedSize) {
	   StringBuffer sb = new StringBuffer("");
	   if (label != null) {
		   // Codes 0, 1 and 2 map to Left, Center and Right; any other alignment value writes no
		   // line.
		   switch (label.getAlignment()) {
		   case 0:
			   sb.append(name).append(".setAlignment(\"Left\")\n");
			   break;
		   case 1:
			   sb.append(name).append(".setAlignment(\"Center\")\n");
			   break;
		   case 2:
			   sb.append(name).append(".setAlignment(\"Right\")\n");
			   break;
		   }
		   int rot = label.getRotation();
		   if (rot != expectedRotation) {
			   sb.append(name).append(".setRotation(").append(rot).append(")\n");
		   }
		   Color c = label.getForeground();
		   if (!c.equals(Color.black)) {
			   sb.append(name).append(".setForeground(\"").append(RmaColor.color2String(c)).append("\")\n");
		   }
		   if (label.isBackgroundVisible()) {
			   sb.append(name).append(".setBackgroundVisible(True)\n");
			   sb.append(name).append(".setFillColor(\"").append(label.getFillColorString()).append("\")\n");
		   }
		   // Border style and weight are considered only for a visible border, with "solid" and
		   // weight 1 taken as defaults.
		   if (label.isBorderVisible()) {
			   sb.append(name).append(".setBorderVisible(True)\n");
			   String s = label.getBorderStyleString();
			   if (!s.equalsIgnoreCase("solid")) {
				   sb.append(name).append(".setBorderStyle(\"").append(s).append("\")\n");
			   }
			   float width = label.getBorderWeight();
			   if (width != 1) {
				   sb.append(name).append(".setBorderWeight(").append(width).append(")\n");
			   }
		   }
		   String s = label.getFontString();
		   // The default font is built from `expectedSize` and compared ignoring case. For
		   // example, size 12 gives "dialog,plain,12", so a label font "Dialog,Bold,14" emits
		   // `name.setFont("Dialog,Bold,14")`.
		   if (!s.equalsIgnoreCase("dialog,plain," + expectedSize)) {
			   sb.append(name).append(".setFont(\"").append(s).append("\")\n");
		   }
		   s = label.getIconPath();
		   if (s != null && s.length() > 0) {
			   sb.append(name).append(".setIcon(\"").append(s).append("\")\n");
		   }
	   }
	   return sb.toString();
   }
   
   /**
    * Convenience overload that fixes the expected font size at 12.
    */
   public static String getJythonLabelSnippet(G2dLabel label, String name, int expectedRotation) {
	   return getJythonLabelSnippet(label, name, expectedRotation, 12);
   }
   
   /**
    * Convenience overload that takes rotation 0 and font size 12 as defaults.
    */
   public static String getJythonLabelSnippet(G2dLabel label, String name) {
	   return getJythonLabelSnippet(label, name, 0, 12);
   }
   
   /**
    * Emits Jython setters for an axis. The scale limits, the label and one line per tic type are
    * always written, while view limits and colours are written only when they differ from the full
    * scale or from black.
    */
   public static String getJythonAxisSnippet(Axis axis, String name) {
	   StringBuffer sb = new StringBuffer("");
	   double scaleMin = axis.getScaleMin();
	   double scaleMax = axis.getScaleMax();
	   if (axis != null) {
		   // Only a non-reversed axis produces a reversal line, `setReversed(False)`; a reversed
		   // axis writes nothing here.
		   if (!axis.isReversed()) {
			   sb.append(name).append(".setReversed(False)\n");
		   }
		   sb.append(name).append(".setScaleLimits(").append(scaleMin).append(", ").append(scaleMax).append(")\n");
		   double viewMin = axis.getViewMin();
		   double viewMax = axis.getViewMax();
		   // View limits are written only when the view is narrower than the scale on either side.
		   // For example, scale 0..100 with view 10..100 emits `setViewLimits(10.0, 100.0)`.
		   if (viewMin > scaleMin || viewMax < scaleMax) {
			   sb.append(name).append(".setViewLimits(").append(viewMin).append(", ").append(viewMax).append(")\n");
		   }
		   boolean isComputingMajorTics = axis.isComputingMajorTics();
		   boolean isComputingMinorTics = axis.isComputingMinorTics();
		   // Each tic type yields exactly one line: the current interval when it is being
		   // computed, otherwise a call that turns computing off.
		   if (isComputingMajorTics) {
			   sb.append(name).append(".setMajorTicInterval(").append(axis.getMajorTic()).append(")\n");
		   }
		   else {
			   sb.append(name).append(".setComputeMajorTics(False)\n");
		   }
		   if (isComputingMinorTics) {
			   sb.append(name).append(".setMinorTicInterval(").append(axis.getMinorTic()).append(")\n");
		   }
		   else {
			   sb.append(name).append(".setComputeMinorTics(False)\n");
		   }
		   String s = null;
		   // Tic colour is written only when at least one tic type is computed; tic text colour is
		   // checked regardless.
		   if (isComputingMajorTics || isComputingMinorTics) {
			   s = axis.getTicColorString();
			   if (!s.equalsIgnoreCase("black")) {
				   sb.append(name).append(".setTicColor(\"").append(s).append("\")\n");
			   }
		   }
		   s = axis.getTicTextColorString();
		   if (!s.equalsIgnoreCase("black")) {
			   sb.append(name).append(".setTicTextColor(\"").append(s).append("\")\n");
		   }
		   sb.append(name).append(".setLabel(\"").append(axis.getLabel()).append("\")\n");
	   }
	   return sb.toString();
   }

   /**
    * Overload that leaves out the X1 axis.
    */
   public static String getJythonViewportSnippet(Viewport vp, String name) {
	   return getJythonViewportSnippet(vp, name, false);
   }
   
   /**
    * Emits Jython for a viewport's background, border, grids, axes and axis markers, using `name`
    * as the viewport variable. `processXAxis` controls whether X1 is included; `process` passes
    * true only for the last viewport.
    */
   public static String getJythonViewportSnippet(Viewport vp, String name, boolean processXAxis) {
	   String s;
	   StringBuffer sb = new StringBuffer("");
	   if (vp != null) {
		   boolean visible = vp.isBackgroundVisible();
		   s = vp.getBackgroundString();
		   // Background lines, including alpha, are written only when the background is visible
		   // and not white.
		   if (visible && !s.equalsIgnoreCase("white")) {
			   sb.append(name).append(".setBackgroundVisible(True)\n");
			   sb.append(name).append(".setBackground(\"").append(s).append("\")\n");
			   float alpha = vp.getAlpha();
			   if (alpha != 1) {
				   sb.append(name).append(".setAlpha(").append(alpha).append(")\n");
			   }
		   }
		   // For a visible border, colour and weight are written only when the colour is not
		   // black, so a non-unit weight with a black border is not emitted. An invisible border
		   // emits `setBorderVisible(False)`.
		   if (vp.isBorderVisible()) {
			   s = vp.getBorderColorString();
			   if (!s.equalsIgnoreCase("black")) {
				   sb.append(name).append(".setBorderColor(\"").append(s).append("\")\n");
				   float width = vp.getBorderWeight();
				   if (width != 1.0f) {
					   sb.append(name).append(".setBorderWeight(").append(width).append(")\n");
				   }
			   }
		   }
		   else {
			   sb.append(name).append(".setBorderVisible(False)\n");
		   }
		   // Major grids are taken as visible by default, with lightgray colour and width 1, so
		   // only a hidden grid or a different colour or width is written.
		   if (vp.isMajorGridXVisible()) {
			   s = vp.getMajorGridXColorString();
			   if (!s.equalsIgnoreCase("lightgray")) {
				   sb.append(name).append(".setMajorGridXColor(\"").append(s).append("\")\n");
			   }
			   float width = vp.getMajorGridXWidth();
			   if (width != 1.0f) {
				   sb.append(name).append(".setMajorGridXWidth(").append(width).append(")\n");
			   }
		   }
		   else {
			   sb.append(name).append(".setMajorGridXVisible(False)\n");
		   }
		   if (vp.isMajorGridYVisible()) {
			   s = vp.getMajorGridYColorString();
			   if (!s.equalsIgnoreCase("lightgray")) {
				   sb.append(name).append(".setMajorGridYColor(\"").append(s).append("\")\n");
			   }
			   float width = vp.getMajorGridYWidth();
			   if (width != 1.0f) {
				   sb.append(name).append(".setMajorGridYWidth(").append(width).append(")\n");
			   }
		   }
		   else {
			   sb.append(name).append(".setMajorGridYVisible(False)\n");
		   }
		   // Minor grids are taken as hidden by default, so a visible one first gets
		   // `setMinorGrid...Visible(True)` and then any non-default colour or width.
		   if (vp.isMinorGridXVisible()) {
			   sb.append(name).append(".setMinorGridXVisible(True)\n");
			   s = vp.getMinorGridXColorString();
			   if (!s.equalsIgnoreCase("lightgray")) {
				   sb.append(name).append(".setMinorGridXColor(\"").append(s).append("\")\n");
			   }
			   float width = vp.getMinorGridXWidth();
			   if (width != 1.0f) {
				   sb.append(name).append(".setMinorGridXWidth(").append(width).append(")\n");
			   }
		   }
		   if (vp.isMinorGridYVisible()) {
			   sb.append(name).append(".setMinorGridYVisible(True)\n");
			   s = vp.getMinorGridYColorString();
			   if (!s.equalsIgnoreCase("lightgray")) {
				   sb.append(name).append(".setMinorGridYColor(\"").append(s).append("\")\n");
			   }
			   float width = vp.getMinorGridYWidth();
			   if (width != 1.0f) {
				   sb.append(name).append(".setMinorGridYWidth(").append(width).append(")\n");
			   }
		   }
		   String snippet = null;
		   if (processXAxis) {
			   // Each axis snippet uses a fixed variable name (x1Axis, y1Axis, y2Axis). Its
			   // assignment line is written only when that snippet is non-empty, and always just
			   // before it.
			   Axis x1 = vp.getAxis("X1");
			   snippet = getJythonAxisSnippet(x1, "x1Axis");
			   if (snippet.length() > 0) {
				   sb.append("x1Axis = ").append(name).append(".getAxis(\"X1\")\n");
				   sb.append(snippet);
			   }
		   }
		   Axis y1 = vp.getAxis("Y1");
		   snippet = getJythonAxisSnippet(y1, "y1Axis");
		   if (snippet.length() > 0) {
			   sb.append("y1Axis = ").append(name).append(".getAxis(\"Y1\")\n");
			   sb.append(snippet);
		   }
		   Axis y2 = vp.getAxis("Y2");
		   // Y2 may be absent from a viewport, so it is skipped when null.
		   if (y2 != null) {
			   snippet = getJythonAxisSnippet(y2, "y2Axis");
			   if (snippet.length() > 0) {
				   sb.append("y2Axis = ").append(name).append(".getAxis(\"Y2\")\n");
				   sb.append(snippet);
			   }
		   }
		   // Each marker becomes a fresh `AxisMarkerDescription` whose attributes are set one by
		   // one, then passed to `addAxisMarker`. Its value is always written as a quoted string.
		   List<G2dMarkerLine> markers = vp.getAxisMarkers();
		   for (G2dMarkerLine marker : markers) {
			   G2dMarkerProperties props = marker.getProperties();
			   sb.append("marker = AxisMarkerDescription()\n");
			   // A `drawOnAxis` of 0 means X; any other value is written as Y.
			   if (props.drawOnAxis == 0) {
				   sb.append("marker.axis = \"X\"\n");
			   }
			   else {
				   sb.append("marker.axis = \"Y\"\n");
			   }
			   sb.append("marker.value = \"").append(props.markerValue).append("\"\n");
			   if (props.markerLabel != null && props.markerLabel.length() > 0) {
				   sb.append("marker.labelText = \"").append(props.markerLabel).append("\"\n");
			   }
			   if (!props.labelColor.equals(Color.black)) {
				   sb.append("marker.labelColor = \"").append(RmaColor.color2String(props.labelColor)).append("\"\n");
			   }
			   // Marker alignment codes are 0 left, 1 right and 2 center, an order that differs
			   // from the label alignment mapping above; other codes write nothing.
			   switch (props.labelAlign) {
			   case 0:
				   sb.append("marker.labelAlignment = \"left\"\n");
				   break;
			   case 1:
				   sb.append("marker.labelAlignment = \"right\"\n");
				   break;
			   case 2:
				   sb.append("marker.labelAlignment = \"center\"\n");
				   break;
			   }
			   switch (props.labelPosition) {
			   case 0:
				   sb.append("marker.labelPosition = \"above\"\n");
				   break;
			   case 1:
				   sb.append("marker.labelPosition = \"below\"\n");
				   break;
			   case 2:
				   sb.append("marker.labelPosition = \"center\"\n");
				   break;
			   }
			   // The font is rebuilt as family,STYLE,size. Bold and italic are concatenated with
			   // no separator, so bold italic Serif 14 gives "Serif,BOLDITALIC,14", and a plain
			   // font gets "PLAIN". "Dialog,PLAIN,10" is treated as the default.
			   if (props.labelFont != null) {
				   String fontString = props.labelFont.getFamily();
				   // An empty or null family falls back to the font name.
				   if (fontString == null || fontString.length() == 0) {
					   fontString = props.labelFont.getName();
				   }
				   fontString = fontString + ",";
				   int style = props.labelFont.getStyle();
				   if ((style & Font.BOLD) != 0) {
					   fontString = fontString + "BOLD";
				   }
				   if ((style & Font.ITALIC) != 0) {
					   fontString = fontString + "ITALIC";
				   }
				   if (fontString.endsWith(",")) {
					   fontString = fontString + "PLAIN";
				   }
				   fontString = fontString + "," + props.labelFont.getSize();
				   if (!fontString.equalsIgnoreCase("Dialog,PLAIN,10")) {
					   sb.append("marker.labelFont = \"").append(fontString).append("\"\n");
				   }
			   }
			   if (!props.lineColor.equals(Color.black)) {
				   sb.append("marker.lineColor = \"").append(RmaColor.color2String(props.lineColor)).append("\"\n");
			   }
			   // Only the four dash and dot patterns are named; any other pattern, and a null one,
			   // writes no style line.
			   if (props.lineStylePattern != null) {
				   if (props.lineStylePattern.equals(G2dLineProperties.DASH_STYLE_PATTERN)) {
					   sb.append("marker.lineStyle = \"dash\"\n");
				   }
				   else if (props.lineStylePattern.equals(G2dLineProperties.DOT_STYLE_PATTERN)) {
					   sb.append("marker.lineStyle = \"dot\"\n");
				   }
				   else if (props.lineStylePattern.equals(G2dLineProperties.DASHDOT_STYLE_PATTERN)) {
					   sb.append("marker.lineStyle = \"dash dot\"\n");
				   }
				   else if (props.lineStylePattern.equals(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN)) {
					   sb.append("marker.lineStyle = \"dash dot-dot\"\n");
				   }
			   }
			   if (props.lineWidth != 1) {
				   sb.append("marker.lineWidth = ").append(props.lineWidth).append("\n");
			   }
			   // `fillType` 0 means no fill. Any other value writes fill colour and pattern, and 1
			   // or 2 also write above or below.
			   if (props.fillType != 0) {
				   sb.append("marker.fillColor = \"").append(RmaColor.color2String(props.fillColor)).append("\"\n");
				   switch (props.fillType) {
				   case 1:
					   sb.append("marker.fillType = \"above\"\n");
					   break;
				   case 2:
					   sb.append("marker.fillType = \"below\"\n");
					   break;
				   }
				   sb.append("marker.fillPattern = \"").append(RmaDrawConst.lookupFillPatternName(props.fillPattern)).append("\"\n");
			   }
			   sb.append(name).append(".addAxisMarker(marker)\n");
		   }
	   }
	   return sb.toString();
   }
   
   /**
    * Emits Jython for one curve. Line colour is always written, followed by non-default style,
    * width, symbols, fill and line label; a null line gives an empty string.
    */
   public static String getJythonLineSnippet(G2dLine line, String name) {
	   StringBuffer sb = new StringBuffer("");
	   String s;
	   if (line != null) {
		   sb.append(name).append(".setLineColor(\"").append(line.getLineColorString()).append("\")\n");
		   s = line.getLineStyleString();
		   if (!s.equalsIgnoreCase("solid")) {
			   sb.append(name).append(".setLineStyle(\"").append(s).append("\")\n");
		   }
		   float width = line.getLineWidth();
		   if (width != 1) {
			   sb.append(name).append(".setLineWidth(").append(width).append(")\n");
		   }
		   if (line.areSymbolsVisible()) {
			   sb.append(name).append(".setSymbolsVisible(True)\n");
			   sb.append(name).append(".setSymbolType(\"").append(line.getSymbolTypeString()).append("\")\n");
			   sb.append(name).append(".setSymbolSize(").append(line.getSymbolSize()).append(")\n");
			   sb.append(name).append(".setSymbolLineColor(\"").append(line.getSymbolLineColorString()).append("\")\n");
			   sb.append(name).append(".setSymbolFillColor(\"").append(line.getSymbolFillColorString()).append("\")\n");
			   // Auto interval and explicit offset/skip exclude each other; offset and skip are
			   // written only when non-zero.
			   if (line.areSymbolsAutoInterval()) {
				   sb.append(name).append(".setSymbolsAutoInterval(True)\n");
			   }
			   else {
				   int offset = line.getFirstSymbolOffset();
				   if (offset != 0) {
					   sb.append(name).append(".setFirstSymbolOffset(").append(offset).append(")\n");
				   }
				   int skip = line.getSymbolSkipCount();
				   if (skip != 0) {
					   sb.append(name).append(".setSymbolSkipCount(").append(skip).append(")\n");
				   }
			   }
		   }
		   s = line.getFillTypeString();
		   if (s != null && s.length() > 0 && !s.equalsIgnoreCase("none")) {
			   sb.append(name).append(".setFillType(\"").append(s).append("\")\n");
			   Color c = line.getFillColor();
			   // An opaque fill uses the colour string, while a translucent one is written as a
			   // `Color(r,g,b,a)` constructor. For example, red at alpha 128 gives
			   // `Color(255,0,0,128)`, which relies on the script's `java.awt` `Color` import.
			   int alpha = c.getAlpha();
			   if (alpha == 255) {
				   sb.append(name).append(".setFillColor(\"").append(line.getFillColorString()).append("\")\n");
			   }
			   else {
				   int red = c.getRed();
				   int green = c.getGreen();
				   int blue = c.getBlue();
				   sb.append(name).append(".setFillColor(Color(").append(red).append(",").append(green).append(",").append(blue).append(",").append(alpha).append("))\n");
			   }
			   s = line.getFillPatternString();
			   if (s != null && s.length() > 0 && !s.equalsIgnoreCase("none")) {
				   sb.append(name).append(".setFillPattern(\"").append(s).append("\")\n");
			   }
		   }
		   // Label text, colour, alignment, position and font are written only when the label is
		   // visible and its text is non-empty.
		   if (line.isLineLabelVisible()) {
			   sb.append(name).append(".setLineLabelVisible(True)\n");
			   s = line.getLineLabel();
			   if (s != null && s.length() > 0) {
				   sb.append(name).append(".setLineLabelVisible(True)\n");
				   sb.append(name).append(".setLineLabel(\"").append(s).append("\")\n");
				   s = line.getLabelColorString();
				   if (!s.equalsIgnoreCase("black")) {
					   sb.append(name).append(".setLabelColor(\"").append(s).append("\")\n");
				   }
				   sb.append(name).append(".setLabelAlignment(\"").append(line.getLabelAlignmentString()).append("\")\n");
				   sb.append(name).append(".setLabelPosition(\"").append(line.getLabelPositionString()).append("\")\n");
				   s = line.getLabelFontString();
				   // This default font check is case-sensitive, unlike the marker font check
				   // above.
				   if (s != null && s.length() > 0 && !s.equals("Dialog,PLAIN,10")) {
					   sb.append(name).append(".setFont(\"").append(s).append("\")\n");
				   }
			   }
		   }
	   }
	   return sb.toString();
   }
   
   /**
    * Builds and saves the script for a plot dialog; any other frame produces neither a script nor
    * a dialog. Data is collected first because every later section refers to it by viewport and
    * curve index.
    */
   protected void process(JFrame frame)
   {
	  if(((Object) frame) instanceof G2dDialog) {
		  String s;
		  G2dDialog plot = (G2dDialog)(Object)frame;
		  StringBuffer sb = new StringBuffer("");
		  Point location = plot.getLocation();
		  Dimension size = plot.getSize();		  
		  G2dPanel panel = plot.getPlotpanel();
		  G2dPanelProp panelProps = panel.getProperties();
		  List<G2dPlotProp> plotProps = panelProps.plotPropVector;  // Used to get row weights
		  Viewport[] viewports = panel.getViewports();
		  // `data.get(i).get(j)` is a list per curve: file, pathname, start and end, then the axis
		  // name for a DSS-backed curve, or only the axis name otherwise. Later code uses a size
		  // greater than 1 to tell these cases apart.
		  List data = new Vector(); // One element for each viewport
		  for (int i = 0; i < viewports.length; i++) {
			  Axis y1Axis = viewports[i].getAxis("Y1");
			  Axis y2Axis = viewports[i].getAxis("Y2");
			  // Maps each axis's own name to "Y1" or "Y2" so a curve's y-axis name can be
			  // translated into the label the script uses; Y1 must exist.
			  Map<String, String> axisByName = new HashMap<String, String>();
			  axisByName.put(y1Axis.getName(), "Y1");
			  if (y2Axis != null) {
				  axisByName.put(y2Axis.getName(), "Y2");
			  }
			  List viewportData = new Vector(); // One element for each line
			  data.add(viewportData);
			  List<G2dGlyph> glyphs = viewports[i].getGlyphVector();
			  for (int j = 0; j < glyphs.size(); j++) {
				  List thisData = new Vector();
				  viewportData.add(thisData);
				  G2dObject obj = glyphs.get(j).getG2dObject();
				  if (obj instanceof TimeSeriesDataSet) {
					  TimeSeriesContainer tsc = ((TimeSeriesDataSet)obj).getData();
					  HecTime startTime = new HecTime();
					  HecTime endTime = new HecTime();
					  startTime.set(tsc.startTime);
					  endTime.set(tsc.endTime);
					  thisData.add(tsc.fileName);
					  thisData.add(tsc.fullName);
					  thisData.add(startTime);
					  thisData.add(endTime);
				  }
				  else if (obj instanceof SimpleDSSData) {
					  DSSIdentifier dssid = ((SimpleDSSData)obj).getDSSIdentifer();
					  thisData.add(dssid.getFileName());
					  thisData.add(dssid.getDSSPath());
					  thisData.add(dssid.getStartTime());
					  thisData.add(dssid.getEndTime());
				  }
				  // A curve defaults to Y1 and takes the first map key that contains its y-axis
				  // name, in the map's iteration order.
				  s = "Y1";
				  for (String name : axisByName.keySet()) {
					  if (name.indexOf(obj.getYAxisName()) != -1) {
						  s = axisByName.get(name);
						  break;
					  }
				  }
				  // The axis label is always the last element, which is what the layout section
				  // reads with `size()-1`.
				  thisData.add(s);
			  }
		  }
		  sb.append("from hec.script import *\n");
		  sb.append("from hec.heclib.dss import *\n");
		  sb.append("from java.awt import Color\n");
		  sb.append("\n#\n# Retrieve and/or Generate Data to Plot\n#\n");
		  // Holds the file currently open in the script, so consecutive curves from the same file
		  // share one `HecDss.open`. For files a, a, b, the script opens a, does two gets, calls
		  // done, then opens b.
		  String lastDssFile = null;
		  for (int i = 0; i < data.size(); i++) {
			  List viewportData = (List)data.get(i);
			  for (int j = 0; j < viewportData.size(); j++) {
				  List thisData = (List)viewportData.get(j);
				  if (thisData.size() > 1) {
					  String dssFile = (String)thisData.get(0);
					  String pathname = (String)thisData.get(1);
					  // Times are formatted with style 104, with commas and colons removed before
					  // quoting.
					  String start = ((HecTime)thisData.get(2)).dateAndTime(104).replaceAll(",", "").replaceAll(":", "");
					  String end = ((HecTime)thisData.get(3)).dateAndTime(104).replaceAll(",", "").replaceAll(":", "");
					  if (!dssFile.equals(lastDssFile)) {
						  if (lastDssFile != null) {
							  sb.append("dssFile.done()\n");
						  }
						  sb.append("dssFile = HecDss.open(\"").append(dssFile).append("\")\n");
						  lastDssFile = dssFile;
					  }
					  sb.append("dataset_").append(i + 1).append("_").append(j + 1).append(" = dssFile.get(\"");
					  sb.append(pathname).append("\", \"").append(start).append("\", \"").append(end).append("\")\n");;
				  }
				  else {
					  // A curve with no known source closes any open file and emits a placeholder
					  // assignment for the user to complete.
					  if (lastDssFile != null) {
						  sb.append("dssFile.done()\n");
						  lastDssFile = null;
					  }
					  sb.append("dataset_").append(i + 1).append("_").append(j + 1).append(" = ### Read or generate from unknown source\n");;
				  }
			  }
		  }
		  // Closes the last file left open by the loop.
		  if (lastDssFile != null) {
			  sb.append("dssFile.done()\n");		  
	      }
		  sb.append("\n#\n# Setup the Plot Layout\n#\n");
	      sb.append("plotLayout = Plot.newPlotLayout()\n");
	      for (int i = 0; i < viewports.length; i++) {
	    	  // Row weights come from `plotPropVector` at the same index as the viewport, so it
	    	  // needs at least as many entries as there are viewports.
	    	  sb.append("\nvp = plotLayout.addViewport(").append(plotProps.get(i).rowweight).append(")\n");
	    	  List viewportData = (List)data.get(i);
			  for (int j = 0; j < viewportData.size(); j++) {
				  List thisData = (List)viewportData.get(j);
				  sb.append("vp.addCurve(\"").append((String)thisData.get(thisData.size()-1)).append("\", dataset_").append(i + 1).append("_").append(j + 1).append(")\n");;
			  }
	      }
	      sb.append("\n#\n# Create the Plot\n#\n");
	      sb.append("plot = Plot.newPlot()\n");
	      // Location and size are copied from the dialog so the new plot opens in the same place
	      // at the same size.
	      sb.append("plot.setLocation(").append(location.x).append(", ").append(location.y).append(")\n");
	      sb.append("plot.setSize(").append(size.width).append(", ").append(size.height).append(")\n");
	      sb.append("plot.configurePlotLayout(plotLayout)\n");
	      sb.append("plot.showPlot()\n");
	      sb.append("\n#\n# Customize the Plot\n#\n");
	      Color c = panelProps.getBackgroundColor();
	      if (c != null) {
	    	  sb.append("plot.setBackground(\"").append(RmaColor.color2String(c)).append("\")\n");
	      }
	      int spacing = panel.getHorizontalViewportSpacing();
	      // A spacing of 5 is treated as the default and not written.
	      if (spacing != 5) {
	    	  sb.append("plot.getPlotpanel().setHorizontalViewportSpacing(").append(spacing).append(")\n");
	      }
	      if (plot.isPlotTitleVisible()) {
	    	  G2dTitle title = plot.getPlotTitle();
	    	  s = title.getText();
	    	  // The title is emitted only when it has text, a background or a border.
	    	  if ((s != null && s.length() > 0) || title.isBackgroundVisible() || title.isBorderVisible()) {
	    		  sb.append("plot.setPlotTitleVisible(True)\n");
	    		  if (s != null && s.length() > 0) {
		    		  sb.append("plot.setPlotTitleText(\"").append(s).append("\")\n");
		    	  }
	    		  String snippet = getJythonLabelSnippet(title, "title");
	    		  if (snippet.length() > 0) {
	    			  sb.append("title = plot.getPlotTitle()\n").append(snippet);
	    		  }
	    	  }
	      }
	      // The viewport header is written once, before the first non-empty snippet, and later
	      // snippets are separated by a blank line. `getViewport` takes a 0-based index, while
	      // dataset names are 1-based.
	      boolean first = true;
	      for (int i = 0; i < viewports.length; i++) {
	    	  Viewport vp = viewports[i];
		      // Only the last viewport's X1 axis is written.
		      String snippet = getJythonViewportSnippet(vp, "vp", (i == viewports.length - 1));
		      if (snippet.length() > 0) {
		    	  if (first) {
		    		  first = false;
		    		  sb.append("\n#\n# Customize the Viewports\n#\n");
		    	  }
		    	  else {
			    	  sb.append("\n");
		    	  }
		    	  sb.append("vp = plot.getViewport(").append(i).append(")\n");
		    	  sb.append(snippet);
		      }
	      }
	      sb.append("\n#\n# Customize the Lines\n#\n");
	      for (int i = 0; i < viewports.length; i++) {
	    	  List viewportData = (List)data.get(i);
	    	  for (int j = 0; j < viewportData.size(); j++) {
	    		  List thisData = (List)viewportData.get(j);
	    		  // Puts a blank line before every line block except the first.
	    		  if (i > 0 || j > 0) {
	    			  sb.append("\n");
	    		  }
	    		  String name = "_" + (i + 1) + "_" + (j + 1);
	    		  // The `_i_j` suffix matches the dataset variable, so the script fetches the
	    		  // curve built from that dataset.
	    		  sb.append("line").append(name).append(" = plot.getCurve(dataset").append(name).append(")\n");
	    		  // Looks the curve up by pathname; a curve from an unknown source has no pathname,
	    		  // so its line is the viewport's glyph j.
	    		  G2dLine line = thisData.size() > 1 ? plot.getCurve((String)thisData.get(1)) : (G2dLine)viewports[i].getGlyphVector().get(j);
	    		  sb.append(getJythonLineSnippet(line, "line" + name));
	    	  }
	      }
	      sb.append("\n#\n# Customize the Legend\n#\n");
	      LegendPanel legend = plot.getLegend();
	      LegendPanelProp props = legend.getProperties();
	      if (props.legendVisible) {
	    	  boolean normalLegend = true;
	    	  // Codes 1 and 5 set right and separate window, while 6 and 7 set viewport corners
	    	  // and skip the legend customizations below; any other code writes no location.
	    	  switch (props.legendPosition) {
	          case 1:
	        	  sb.append("plot.setLegendLocation(\"right\")\n");
	        	  break;
              case 6:
            	  normalLegend = false;
            	  sb.append("plot.setLegendLocation(\"viewport top left\")\n");
            	  break;
              case 7:
            	  normalLegend = false;
            	  sb.append("plot.setLegendLocation(\"viewport top right\")\n");
            	  break;
              case 5:
            	  sb.append("plot.setLegendLocation(\"separate window\")\n");
            	  break;
              default:
	          }
	    	  if (normalLegend) {
	    		  c = legend.getBackground();
	    		  // The background is compared with a new `JPanel`'s default background and
	    		  // written only when it differs.
	    		  if (c != null && !c.equals((new JPanel()).getBackground())) {
	    			  sb.append("plot.setLegendBackground(\"").append(RmaColor.color2String(c)).append("\")\n");
	    		  }
	    		  if (props.hasTitleText) {
	    			  G2dLabel title = legend.getTitleLabel();
	    			  sb.append("legendTitle = plot.getLegend().getTitleLabel()\n");
	    			  sb.append("legendTitle.setText(\"").append(title.getText()).append("\")\n");
	    			  sb.append(getJythonLabelSnippet(title, "legendTitle", 0, 12));
	    		  }
	    		  if (props.hasLeftText) {
	    			  G2dLabel left = legend.getLeftLabel();
	    			  sb.append("leftBlock = plot.getLegend().getLeftLabel()\n");
	    			  sb.append("leftBlock.setText(\"").append(left.getText()).append("\")\n");
	    			  sb.append(getJythonLabelSnippet(left, "leftBlock", 0, 12));
	    		  }
	    		  if (props.hasRightText) {
	    			  G2dLabel right = legend.getRightLabel();
	    			  sb.append("rightBlock = plot.getLegend().getRightLabel()\n");
	    			  sb.append("rightBlock.setText(\"").append(right.getText()).append("\")\n");
	    			  sb.append(getJythonLabelSnippet(right, "rightBlock", 0, 12));
	    		  }
	    		  // `k` counts curves across all viewports in order, so it assumes
	    		  // `legendItemPropVec` holds one entry per curve in that same order.
	    		  int k = 0;
	    		  for (int i = 0; i < viewports.length; i++) {
	    			  List viewportData = (List)data.get(i);
	    			  for (int j = 0; j < viewportData.size(); j++, k++) {
	    				  G2dLabelDrawProp itemProp = (G2dLabelDrawProp)props.legendItemPropVec.get(k);
	    				  if (itemProp.text != null && itemProp.text.length() > 0) {
	    					  sb.append("plot.setLegendLabelText(dataset_").append(i + 1).append("_").append(j + 1).append(", \"").append(itemProp.text).append("\")\n");
	    					  // Font size 12 is treated as the default.
	    					  if (itemProp.fontSize != 12) {
	    	    				  sb.append("plot.setLegendLabelTextFontSize(dataset_").append(i + 1).append("_").append(j + 1).append(", ").append(itemProp.fontSize).append(")\n");
	    					  }
	    				  }
	    			  }
	    		  }
	    	  }
	      }
	      else {
	    	  // A hidden legend is turned off through the component, its properties and a repaint.
	    	  sb.append("legend = plot.getLegend()\n");
	    	  sb.append("legend.setVisible(False)\n");
	    	  sb.append("legend.getProperties().legendVisible = False\n");
	    	  sb.append("plot.repaint()");
	      }
	      String script = sb.toString();
	      if (script.indexOf("java.awt.Color") == -1) {
	    	  script = script.replaceAll("java\\.awt \\.Color", "Color");
	      }
	      else {
	    	  script = script.replaceAll("from java\\.awt import Color\\n", "");
	      }
		  // The chooser offers only the .py filter.
		  RMAFilenameFilter pyFileFilter = new RMAFilenameFilter("py", "Jython Script (*.py)");
		  JFileChooser chooser = new JFileChooser();
		  chooser.setAcceptAllFileFilterUsed(false);
		  chooser.addChoosableFileFilter(pyFileFilter);
		  
		  // show the chooser
		  int state = chooser.showSaveDialog(frame);
		  // Cancel or error closes silently without writing.
		  if(state == JFileChooser.CANCEL_OPTION)
		  {
		  	return;
		  }
		   else if(state == JFileChooser.ERROR_OPTION)
		  {
		  	return;
		  }
		  File file = chooser.getSelectedFile();
		  if(file == null && state==JFileChooser.APPROVE_OPTION)
		  {
		    JOptionPane.showMessageDialog(frame, "Please select a file!",
		        "File Error", JOptionPane.ERROR_MESSAGE);
		    return;
		  }
		  // Replacing an existing file needs confirmation, and "No" aborts.
		  if(file.exists())
		  {
		    int reply = RMAIO.postYesNoWarning(frame, file.getName() + " already exists!\n Do you want to replace it?"); 
		    if( reply == JOptionPane.NO_OPTION )
		    {
		      return;
		    }
		  }
		  
		  try
		  {
			 // append the .py extension if the user did not enter one
			 String path = file.getPath();
			 // Any path containing ".py" is kept as is; for example, "plot" becomes "plot.py".
			 if(path.indexOf(".py") == -1)
			 {
			   path = path.concat(".py");
			 }
			 
		     // Write failures are reported in a dialog and printed to the console; the script text
		     // is not kept anywhere else.
		     FileWriter out = new FileWriter(path);
		     out.write(script);
		     out.close();
		  }
		  catch(Exception e)
		  {
		    JOptionPane.showMessageDialog(frame, 
		            "There was an error writing the Jython Script file",
		            "File Error", JOptionPane.ERROR_MESSAGE);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		  }
	  }
   }//end of process
   
}
