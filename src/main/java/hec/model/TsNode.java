package hec.model;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.HecClientFrame;
import hec.client.IconToolBar;
import hec.csinterface.DSSManager;
import hec.data.LocationID;
import hec.dssmapgui.client.ColorBarBase;
import hec.dssmapgui.client.QualityColorBarContainer;
import hec.dssmapgui.client.ThresholdColorBarContainer;
import hec.dssmapgui.client.ThumbnailPlot;
import hec.gfx2d.PlotIconBase;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssImage;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.io.DSSIdentifier;
import hec.io.DssFileContainer;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.io.TsDataSetStats;
import hec.map.LocalRect;
import hec.script.Script;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.script.ScriptInfo;
import hec.script.ScriptManager;
import hec.util.PhotoViewerIcon;
import hec.util.PhotoViewerInfo;
import hec.util.PhotoViewerJFrame;
import hec.util.Util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.ManagerLoadingLoggingMarker;

/**Represents a station location with time series data
 */
public class TsNode extends Node implements IconNode, Observer {
	
	private static final MarkingClassLogger MANAGER_LOADING_LOGGER = MarkingClassLogger.forMarkingClass(ManagerLoadingLoggingMarker.class);


	/**Names of files searched for data
	 */
	public static final String[] SPECIAL_FILE_NAMES = { "forecast.dss", "simulation.dss", "simulati.DSS" };
	
	/**The LocationID for this location.
	 */
	protected LocationID _locationId = null;
	/**The icon name used to get the icon for this node
	 */
	protected String _iconName  = "TimeSeries";
	/**The <i>PlotIconBase</i> object used as the default icon
	 */
	protected PlotIconBase _defaultPlotIcon = null;
	/**The <i>PlotIconBase</i> object currently being used when more than
	 * one layer is active
	 */
	protected PlotIconBase _currentPlotIcon = null;
	/**File name for the plot properties file that has plot curve colors
	 * used on the dss plot window.
	 */
	protected String _propertiesPath = null;
	/**String that holds the icon colors assigned from the dss plot preference.
	 * Used for the thumbnail plots
	 */
	protected String _iconCurveColors = null;
	/**Has the data changed this node
	 */
	protected boolean _dirty = true;
	/**Was the mode changed
	 */
	protected boolean _modeChanged = true;
	/**Name of the photo icon used
	 */
	protected String _photoIconName = "";
	/**The values of values check boxes that indicate
	 *the values that are shown as the label data.
	 *Order is:<pre>
	 *[0] Name
	 *[1] ID
	 *[2] Last Value
	 *[3] Total
	 *[4] Max Value
	 *[5] Min Value
	 *[6] Average
	 *[7] Date
	 *[8] Time
	 *[9] Color label by value
	 *[10] Hide locations without values</pre>
	 */
	protected boolean[] _showValuesArray = null;


	/**A <i>Vector</i> of <i>TsDataSetName</i> objects that hold information on the
	 *time series names, thumbnail scale, color thresholds, layers, and different
	 *icon types used for the different modules.
	 */
	protected Vector _dataNameList = new Vector();
	/**List of possible scripts
	 */
	protected Vector _scriptInfoVector = new Vector();
	/**List of photos that can be attached to the location
	 */
	protected Vector _photoInfoVector = new Vector();
	/**Current icon used to show the photo
	 */
	protected PhotoViewerIcon _photoViewerIcon = null;
	/**Information for the photoViewerIcon
	 */
	protected PhotoViewerInfo photoViewerInfo;
	/**Current script information for the setScript or runScript command
	 */
	protected ScriptInfo scriptInfo = null;
	/**The default icon type. Notes that for this class, and other subclasses,
	 * the icon type is actually the index to the <i>IconTypes</i> array for
	 * the type of icon to be used for the active time series for the current module.
	 */
	protected int _defaultIconType = -2;
	/**The current icon type. Notes that for this class, and other subclasses,
	 * the icon type is actually the index to the <i>IconTypes</i> array for
	 * the type of icon to be used for the active time series for the current module.
	 */
	protected int _currentIconType = -2;
	/**The label position
	 */
	protected int _labelPosition = 0;

	/**String array of icon names for the different icon types.
	 */
	public static String[] IconTypes = { "Graphic Symbol", "Dot","ThumbnailPlot","QualityColorBar","ThresholdColorBar", 
		"CumulativeThreshold", "Image"};
	/**String array of icon names for the different icon types that can be selected
	 * by the user on the toolbar or menu.
	 */
	public static String[] SelectableIconTypes = { "Graphic Symbol", "Dot","ThumbnailPlot","QualityColorBar","ThresholdColorBar", 
		"CumulativeThreshold"};

	
	/** TsNode constructor.
	 * @param sys <i>TimeSeriesLocationSet</i> that contains this node.
	 * @param idx a unique identifier.
	 */
	public TsNode(Manager sys, int idx) {
		// The manager must be a TSLocationSet: getManager, isVisible and most icon methods cast
		// _manager to it without checking.
		super(sys,idx);
	}

	/** returns the LocationID for this location.
	 * @return The LocationID for this location.
	 */
	public LocationID getLocationId() {
		return this._locationId;
	}

	/**
	 * Sets the <i>LocationID</i> for the node.
	 * @param locId <i>LocationID</i> to be set to the node.
	 */
	public void setLocationId(LocationID locId) {
		this._locationId = locId;
	}
	
	/** Returns the value of the icon name.
	 * @return the value of the icon name
	 */
	@Override
	public String getIconName() {
		return _iconName;
	}
	/** Returns the list of TsDataSetName objects.
	 * @return a Vector of TsDataSetName objects for this node
	 */
	public Vector getDataNameList() {
		return _dataNameList;
	}
	
	/**Set the <i>TsDataSetName</i> vector. This
	 * <i>Vector</i> must only contain <i>TsDataSetName</i> items.
	 * @param nameList <i>Vector</i> to set.
	 */
	public void setDataNameList(Vector nameList) {
		this._dataNameList = nameList;
	}
	/** Returns the icon curve colors for TsNodes that use ThumbnailPlot objects.
	 * @return A String of comma separated colors for the curve colors used
	 * by dss plot to make the thumbnails.
	 */
	public String getIconCurveColors() {
		return this._iconCurveColors;
	}
	
	/**Returns the plot properties file path.
	 * @return the plot properties file path.
	 */
	public String getPlotPropertiesPath(){
		return this._propertiesPath;
	}
	
	/**Sets the plot properties file path.
	 * @param path The plot properties file path.
	 */
	public void setPlotPropertiesPath(String path){
		this._propertiesPath = path;
	}
	
	/**Returns the parent manager as a <i>TSLocationSet</i> object.
	 * @return the <i>TSLocationSet</i> manager.
	 */
	public TSLocationSet getManager() {
		return (TSLocationSet) this._manager;
	}

	/**Returns the object associated with the specified field for this node.
	 * If the field cannot be accessed here, passes the parameter to
	 * the parent object.
	 * @param fld field to get the object for.
	 * @return the object associated with the field.
	 */
	@Override
	public Object getFieldObject( Field fld )
	{
		try
		{
			return fld.get( this );
		}
		catch( IllegalAccessException e )
		{
			return super.getFieldObject( fld );
		}
	}

	/**Sets the value of a field from the specified object. If the
	 * field cannot be set here, passes the parameter to
	 * the parent object.
	 * @param fld field to set the object for.
	 * @param fobj object the field will have.
	 */
	@Override
	public boolean setFieldObject( Field fld, Object fobj)
	{
		try
		{
			fld.set( this, fobj );
			return true;
		}
		catch( IllegalAccessException e )
		{
			return super.setFieldObject( fld, fobj );
		}
		catch( IllegalArgumentException e )
		{
			return super.setFieldObject( fld, fobj );
		}
	}

	/**Returns if this location is visible or not
	 * @return if this location is visible or not
	 */
	public boolean isVisible() {
		int iconType = getIconType();
		List list = null;
		if ( this._currentPlotIcon != null ){
			list = this._currentPlotIcon.getDataContainerList();
		}
		//check if there are time series, or other icon not just a dot or up
		if ( iconType >= 2 && 
				(list == null || list.size() == 0 )) {

			//check if this is a model 
			String moduleName = ((TSLocationSet)this._manager).getCurrentModuleName();
			if ( moduleName.toLowerCase().indexOf("model") > -1 && iconType != 6)
				return false;
		}

		//check if there are values shown
		if (_showValuesArray != null && _showValuesArray.length >= 11 && _showValuesArray[10] ){
			//check if there are values available
			if (list == null || list.size() == 0 )
				return false;
			boolean found = false;
			for (int i = 0; i < list.size(); i++){
				Object obj = list.get(i);
				if ( obj instanceof TimeSeriesContainer ){
					TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
					for (int j = 0; j < tsc.numberValues; j++){
						//the undefined (missing) value marker
						if (tsc.values[j] != -3.4028234663852886E38){
							found = true;
							break;
						}
					}
				}
			}
			if (!found)
				return false;
		}
		// A negative type means no icon is defined for the current module. Such a location is
		// still shown in setup modules, or when the module name is empty.
		if (iconType >= 0)
			return true;
		String moduleName = ((TSLocationSet)this._manager).getCurrentModuleName();
		if (moduleName.toLowerCase().indexOf("setup") > -1)
			return true;
		if ( moduleName.length() == 0 )
			return true; //just in case no data sets defined.
		return false;
	}
	
	/**Set the values to be shown on the value label.
	 * @param showValuesArray The values to be shown on the value label.
	 */
	public void setShowValues(boolean[] showValuesArray) {
		this._showValuesArray = showValuesArray;
	}

	/**Returns the tool tip for this location.
	 * @return The tool tip for this location name.
	 */
	public String getToolTip() {
		
		//check if in setup mode
		String moduleName = ((TSLocationSet)this._manager).getCurrentModuleName();
		if (moduleName.toLowerCase().indexOf("setup") > -1)
			return getName();
		
		String nodeName = "<html>" + this.getName();
		if ( this._currentPlotIcon == null )
			return nodeName + "</html>";

		// getLastValue returns parallel vectors: index 0 holds the values, 1 the times and 3 the
		// labels, all of the same length as vector 0.
		Vector[] info = this._currentPlotIcon.getLastValue();
		for (int i=0; i < info[0].size(); i++) {
			HecDouble d = (HecDouble) info[0].get(i);
			HecTime t = (HecTime)info[1].get(i);
			nodeName += "<BR>    " + info[3].get(i) +
			" " + d.toString() + " at " + t.date(14) + " " + t.hourMinutes();
		}
		return nodeName + "</html>";
	}
	
	/**
	 * Adds an active layer.
	 * @param layerName
	 */
	public void addActiveLayer(String layerName) {
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName) this._dataNameList.elementAt(i);
			dataSetName.addLayer(layerName);
		}
		this._dirty = true;
	}

	
	/**
	 * Removes a layer.
	 * @param layerName
	 */
	public void removeLayer(String layerName) {
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName) this._dataNameList.elementAt(i);
			dataSetName.layers.remove(layerName);
		}
		this._dirty = true;
	}

	/**
	 * Returns the last values and times for this node.
	 * @return Empty <i>Vector</i> object always.
	 */
	public Vector getLastValuesTimes() {
		return new Vector();
	}

	/**Reads the specific data to the node from the buffered reader of the
	 * workspace file.
	 * @param input Buffered reader of the work space.
	 * @return result of the read. true = ok.
	 */
	@Override
	public boolean readData(BufferedReader input) {
		try {
			this.photoViewerInfo = new PhotoViewerInfo();
			this.scriptInfo = new ScriptInfo();
			TsDataSetName dataSetName = null;
			String line;
			// The node section ends at the first non-empty line that does not contain "Node", or
			// at "Node End". The line that ends the section has already been read from the reader
			// and is not handed back.
			while ((line = input.readLine()) != null) {
				if (line.length() == 0) { 
					continue; 
				}
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=").trim();
				if (line.indexOf("Node") < 0) {
					break;
				}
				if (type.compareTo("Node End") == 0) {
					dataSetName = null;
					break;
				}
				// The returned data set becomes the target of the following per-data-set keys,
				// such as ThumbnailScale, DataLayer and DataModule, until the next "Node DataSet"
				// line starts a new one.
				dataSetName = assignParameter(type,param, dataSetName);
			}
			// A workspace without a LocationID line gets a location id built from the node name.
			if (this._locationId == null) {
				this._locationId = new LocationID(this.getName());
			}
			//default when no icon name was read
			if ( this._iconName == null )
			{
				_iconName = "ModelA";
			}
			return true;
		} catch (IOException e) {
			System.out.println("readData:Exception reading TimeSeriesNode " + this.getName() + " Exception: " + e);
			if (MANAGER_LOADING_LOGGER.atFine().isEnabled()) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected TsDataSetName assignParameter(String type, String param, TsDataSetName dataSetName)
	{
		if (type.compareTo("Node LocationID") == 0) {
			this.setLocationId(new LocationID(param));
		} else if (type.compareTo("Node DataSet") == 0) {
			dataSetName = new TsDataSetName(param);
			_dataNameList.addElement(dataSetName);
		}else if (type.compareTo("Node ThumbnailScale") == 0) {
			if (dataSetName != null) {
				dataSetName.setThumbnailScale(param);
			}
		}
		else if ( type.compareTo("Node LabelPosition") == 0){
			this.setLabelPosition(RMAIO.parseInt(param,0));
		}
		else if (type.compareTo("Node DataLayer") == 0) {
			if (dataSetName != null) {
				dataSetName.addLayer(param);
			}							
		} else if (type.compareTo("Node DataModule") == 0) {
			if (dataSetName != null) {
				String module = RMAIO.getType(param, ",");
				String icon = RMAIO.getParam(param, ",");
				// The module's icon is stored as its index in IconTypes, so the order of that
				// array is part of the workspace format. An icon name that matches no entry is
				// silently dropped.
				for (int i = 0; i < this.IconTypes.length; i++) {
					if (icon.equalsIgnoreCase(this.IconTypes[i])) {
						dataSetName.addModule(module, new Integer(i));
						break;
					}
				}
			}
		} else if (type.compareTo("Node ThresholdColors") == 0) {
			if (dataSetName != null) {
				dataSetName.setThresholdColors(param);
			}
		}
		else if(type.compareTo("Node ThresholdName") == 0) {
			if (dataSetName != null) {
				dataSetName.setThresholdName(param);
			}
		}else if (type.compareTo("Node CumulativeThresholdColors") == 0) {
			if (dataSetName != null) {
				dataSetName.setCumulativeThresholdColors(param);
			}
		}else if (type.compareTo("Node CumulativeThresholdName") == 0) {
			if (dataSetName != null) {
				dataSetName.setCumulativeThresholdName(param);
			}
		}else if (type.compareTo("Node IconName") == 0) {
			this.setIconName(param);
		}else if ( type.compareTo("Node IconCurveColors") == 0) {
			this.setIconCurveColors(param);
		}else if (type.compareTo("Node PlotPropertiesPath") == 0) {
			this._propertiesPath = param;
		}else if ( type.compareTo("Node Image Icon") == 0 ){
			this._photoIconName = param;
		}else if ( type.compareTo("Node Image Name") == 0 ){
			// Image keys after "Node Image Name" fill in that same info object, so URL, Frame,
			// Width and the other image keys must follow their Name line.
			this.photoViewerInfo = new PhotoViewerInfo();
			this.photoViewerInfo.name = param;
			this._photoInfoVector.add(photoViewerInfo);
		}else if ( type.compareTo("Node Image URL") == 0 ){
			this.photoViewerInfo.url = param;
		}else if ( type.compareTo("Node Image Frame") == 0 ){
			if ( param.indexOf("Yes") > -1 )
				this.photoViewerInfo.hasFrame = true;
			else
				this.photoViewerInfo.hasFrame = false;
		}else if ( type.compareTo("Node Image Width") == 0 ){
			this.photoViewerInfo.xSize = Double.parseDouble(param);
		}else if ( type.compareTo("Node Image Height") == 0 ){
			this.photoViewerInfo.ySize = Double.parseDouble(param);
		}else if ( type.compareTo("Node Image Refresh") == 0 ){
			this.photoViewerInfo.refreshInterval = Double.parseDouble(param);
		}else if ( type.compareTo("Node Image Fade") == 0 ){
			if ( param.indexOf("Yes") >= 0 )
				this.photoViewerInfo.fade = true;
			else
				this.photoViewerInfo.fade = false;
		}else if ( type.compareTo("Node Image Mode") == 0 ){
			// The mode arrays are sized from the frame's mode count the first time they are
			// needed. Each Mode line fills the next empty slot. For example, "Forecast;false" sets
			// the name to "Forecast" and marks it unused, while any text other than "false" after
			// the semicolon marks it used.
			if (photoViewerInfo.modeNames == null ){
				ClientApp.app();	
				HecClientFrame frame = ClientApp.frame();
				if ( frame != null ){
					int size = frame.getNumberOfModes();
					photoViewerInfo.modeNames = new String[size];
					photoViewerInfo.modeUsed = new boolean[size];
				}
			}
			for (int j = 0; j < this.photoViewerInfo.modeNames.length; j++){
				if (this.photoViewerInfo.modeNames[j] == null ){
					int k = param.indexOf(";");
					// A value with no semicolon, or one that starts with a semicolon, still takes
					// up its slot but leaves the name null, which later mode lookups skip.
					if (k > 0){
						this.photoViewerInfo.modeNames[j] = param.substring(0,k); 
						if (param.substring(k+1).equalsIgnoreCase("false"))
							photoViewerInfo.modeUsed[j] = false;
						else
							photoViewerInfo.modeUsed[j] = true;
					}
					break;
				}
			}
		}else if ( type.equals("Node Script Name") ){
			// Script File, Arguments and Mode lines apply to the most recent Script Name, so they
			// must follow it in the file.
			scriptInfo = new ScriptInfo();
			scriptInfo.displayName = param;
			_scriptInfoVector.add(scriptInfo);
		}else if ( type.equals("Node Script File") ){
			scriptInfo.script = param;
		}else if ( type.equals("Node Script Arguments") ){
			scriptInfo.arguments = param;
		}else if ( type.equals("Node Script Mode") ){
			if (scriptInfo.modeNames == null ){
				ClientApp.app();	
				HecClientFrame frame = ClientApp.frame();
				if ( frame != null ){
					int size = frame.getNumberOfModes();
					scriptInfo.modeNames = new String[size];
					scriptInfo.modeUsed = new boolean[size];
				}
			}
			for (int j = 0; j < this.scriptInfo.modeNames.length; j++){
				if (this.scriptInfo.modeNames[j] == null ){
					int k = param.indexOf(";");
					if (k > 0){
						this.scriptInfo.modeNames[j] = param.substring(0,k); 
						if (param.substring(k+1).equalsIgnoreCase("false"))
							scriptInfo.modeUsed[j] = false;
						else
							scriptInfo.modeUsed[j] = true;
					}
					break;
				}
			}
		}else
			super.assignParameter(type,param);
		return dataSetName;
	}
	
	/**Writes the node data to the workspace file.
	 * @param out Buffered writer of the work space.
	 * @return result of the write. true = ok.
	 */
	@Override
	public boolean writeData(BufferedWriter out) {
		try {
			out.write("Node LocationID=" + this.getLocationId().toString());
			out.newLine();
			out.write("Node IconName=" + this.getIconName());
			out.newLine();
			
			out.write("Node LabelPosition=" + this.getLabelPosition());
			out.newLine();
						
			String workspacePath = this.getManager().getWorkspacePath();
			for (int i = 0; i < this._dataNameList.size(); i++) {
				TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
				
				// Data sets that were never set are not written, so they are lost when the
				// workspace is saved and read back.
				if ( dataSetName.hasBeenSet() ) {
					if ( dataSetName.fromOracle() )
						out.write("Node DataSet=" + dataSetName.oracleName());
					else{
						if ( dataSetName.isFilenameGiven() ){
							String filename = dataSetName.filename();
							out.write("Node DataSet=" + filename + ":" + dataSetName.pathname());
						}else{
							out.write( "Node DataSet=" + dataSetName.combinedPathAndFilename() ) ;
						}
					}
					out.newLine();

					HecDouble min = new HecDouble();
					HecDouble max = new HecDouble();
					dataSetName.getThumbnailMinMax(min,max);
					// A thumbnail scale line is written only when at least one bound is defined.
					// An undefined bound is written as "undef", for example "Node
					// ThumbnailScale=undef,120".
					if (min.isDefined() || max.isDefined()) {
						out.write("Node ThumbnailScale=" + min.string("undef") + "," + max.string("undef"));
						out.newLine();
					}
					
					// Explicit colors are written only when no threshold name is set. A name of
					// "default", or one starting with "p=", is not written either, so those colors
					// come back from the manager rather than from the file.
					if (dataSetName.thresholdColors != null && dataSetName.thresholdColors.length() > 0 && 
							dataSetName.thresholdName == null ) {
						out.write("Node ThresholdColors=" + dataSetName.thresholdColors);
						out.newLine();
					}
					if(dataSetName.thresholdName != null && !dataSetName.thresholdName.equals("default") && !dataSetName.thresholdName.startsWith("p="))  {
						out.write("Node ThresholdName=" + dataSetName.thresholdName);
						out.newLine();
					}
					if (dataSetName.cumulativeThresholdColors != null && dataSetName.cumulativeThresholdColors.length() > 0 && 
							dataSetName.cumulativeThresholdName == null ) {
						out.write("Node CumulativeThresholdColors=" + dataSetName.cumulativeThresholdColors);
						out.newLine();
					}
					if(dataSetName.cumulativeThresholdName != null && !dataSetName.cumulativeThresholdName.equals("default") && !dataSetName.cumulativeThresholdName.startsWith("p="))  {
						out.write("Node CumulativeThresholdName=" + dataSetName.cumulativeThresholdName);
						out.newLine();
					}
					for (int j = 0; j < dataSetName.layers.size(); j++) {
						String layer = (String) dataSetName.layers.elementAt(j);
						out.write("Node DataLayer=" + layer);
						out.newLine();
					}
					for (int j = 0; j < dataSetName.modules.size(); j++) {
						String module = (String) dataSetName.modules.elementAt(j);
						Integer type = (Integer) dataSetName.iconTypes.elementAt(j);
						// The saved icon type index is turned back into its IconTypes name, which
						// assignParameter matches case-insensitively when reading.
						out.write("Node DataModule=" + module + "," + this.IconTypes[type.intValue()]);
						out.newLine();
					}
				}
				
				
			}
			if ( _iconCurveColors != null ){
				out.write("Node IconCurveColors=" + this._iconCurveColors);
				out.newLine();
			}
			if ( _propertiesPath != null ){
				out.write("Node PlotPropertiesPath=" + this._propertiesPath);
				out.newLine();
			}
			if ( _photoIconName.length() > 0 ){
				out.write("Node Image Icon=" + this._photoIconName);
				out.newLine();
			}
			if ( _photoInfoVector.size() > 0 ){
				// A fresh PhotoViewerInfo supplies the defaults. Only settings that differ from
				// them are written, which keeps the file short and lets the defaults apply on
				// reading.
				PhotoViewerInfo infoSample = new PhotoViewerInfo(); 
				for ( int i = 0; i < _photoInfoVector.size(); i++ ){
					PhotoViewerInfo photoViewerInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
					// Photos without both a name and a URL are left out of the file.
					if ( photoViewerInfo.name != null && photoViewerInfo.name.length() != 0 &&
							photoViewerInfo.url != null && photoViewerInfo.url.length() != 0 ){
						out.write("Node Image Name=" + photoViewerInfo.name);
						out.newLine();
						out.write("Node Image URL=" + photoViewerInfo.url);
						out.newLine();
						if ( photoViewerInfo.hasFrame != infoSample.hasFrame ){
							String hasFrame = "No";
							if ( photoViewerInfo.hasFrame )
								hasFrame = "Yes";
							out.write("Node Image Frame=" + hasFrame);
							out.newLine();
						}
						if ( photoViewerInfo.xSize != infoSample.xSize ){
							out.write("Node Image Width=" + Double.toString(photoViewerInfo.xSize));
							out.newLine();
						}
						if ( photoViewerInfo.ySize != infoSample.ySize ){
							out.write("Node Image Height=" + Double.toString(photoViewerInfo.ySize));
							out.newLine();
						}
						if ( photoViewerInfo.refreshInterval != infoSample.refreshInterval ){
							out.write("Node Image Refresh=" + Double.toString(photoViewerInfo.refreshInterval));
							out.newLine();
						}
						if ( photoViewerInfo.fade != infoSample.fade ){
							String fade = "No";
							if ( photoViewerInfo.fade )
								fade = "Yes";
							out.write("Node Image Fade=" + fade);
							out.newLine();
						}
						if (photoViewerInfo.modeNames != null && photoViewerInfo.modeNames.length > 0 ){
							for (int j = 0; j < photoViewerInfo.modeNames.length; j++){
								String modeText;
								if ( photoViewerInfo.modeUsed[j])
									modeText = "true";
								else 
									modeText = "false";
								out.write("Node Image Mode=" + photoViewerInfo.modeNames[j] + ";" + modeText);
								out.newLine();
							}
						}
					}
				}
			}
			if ( _scriptInfoVector.size() > 0 ){
				for ( int i = 0; i < _scriptInfoVector.size(); i++ ){
					ScriptInfo scriptInfo = (ScriptInfo)_scriptInfoVector.elementAt(i);
					if ( scriptInfo.displayName != null && scriptInfo.displayName.length() > 0 ){ 
						out.write("Node Script Name=" + scriptInfo.displayName);
						out.newLine();
						if ( scriptInfo.script != null && scriptInfo.script.length() > 0 ){
							out.write("Node Script File=" + scriptInfo.script);
							out.newLine();
						}
						if ( scriptInfo.arguments != null && scriptInfo.arguments.length() > 0 ){
							out.write("Node Script Arguments=" + scriptInfo.arguments);
							out.newLine();
						}
						if (scriptInfo.modeNames != null && scriptInfo.modeNames.length > 0 ){
							for (int j = 0; j < scriptInfo.modeNames.length; j++){
								String modeText;
								if (scriptInfo.modeUsed[j])
									modeText = "true";
								else 
									modeText = "false";
								out.write("Node Script Mode=" + scriptInfo.modeNames[j] + ";" + modeText);
								out.newLine();
							}
						}
					}
				}
			}

			
			
			
			// Node's shared keys are written after the keys of this class, and their result
			// becomes the result of the write.
			return super.writeData(out);
		} catch (Exception e) {
			System.out.println("Error writing node data");
		}
		return false;
	}
	/**Sets the dirty flag
	 * @param dirty the dirty flag
	 * @param regenerateIcon if the icon needs to be regenerated.
	 */
	public void setDirty(boolean dirty, boolean regenerateIcon) {
		this._dirty = dirty;
		if (this._dirty && regenerateIcon) {
			// Resetting both types to -2 and dropping the plot icons forces the next getIconType
			// call to resolve everything again. A running photo viewer is stopped before its icon
			// is released.
			this._defaultIconType = -2;
			this._currentIconType = -2;
			this._defaultPlotIcon = null;
			this._currentPlotIcon = null;
			if (this._photoViewerIcon != null) {
				this._photoViewerIcon.getPhotoViewer().stop();
				this._photoViewerIcon = null;
			}
		}
	}
	/**Returns if icon needs to be updated.
	 * @return true if icon needs to be updated.
	 **/
	public boolean isDirty() {
		if (!this._dirty)
			return false;
		
		// Calling getIconType(true) resolves the type, which can clear _dirty and rebuild state,
		// so oldType must be read before it.
		int oldType = this._defaultIconType;
		int newType = this.getIconType(true);

		// Types 2 and above are plot icons that load data. When the type is unchanged the node
		// still counts as dirty only until the default plot icon has been built.
		if (oldType == newType && oldType >= 2) {
			//a type that requires downloading data
			//return true if there is no default icon yet
			if ( this._defaultPlotIcon == null)
				return true;
			return false;
		}
		if (oldType == newType ){
			return false;
		}
		return true;
	}
	
	/**Sets the threshold colors for all the data names for this location.
	 * @param thresholdColors
	 * @param cumulative If these threshold colors are for the cumulative data.
	 */
	public void setThresholdColors(Hashtable<String, String> thresholdColors, boolean cumulative) {
		for (int i = 0; i < _dataNameList.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
			if ( dataSetName.hasBeenSet() )
				dataSetName.setThresholdColorInfo(thresholdColors, cumulative);
		}
	}

	/** When the mode has changed.
	 */
	public void modeChanged() {
		this._modeChanged = true;		
	}

	/**
	 * Removes all DataNames that are not loaded from Oracle.
	 */
	public void clearPathnameList() {
		for (int i=this._dataNameList.size() - 1; i >= 0; i--) {
			TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
			if ( !dsn.fromOracle() )
				_dataNameList.removeElementAt(i);
		}
	}

	/**Sets the name of the icon for this node.
	 * @param name The name of the icon used for this node.
	 */
	public void setIconName(String name) {
		this._iconName = name;
	}
	/**Sets the dss plot colors used for the thumbnail icon.
	 * @param curveColors The colors used by dss plot as curve colors for making the thumbnail.
	 */
	public void setIconCurveColors(String curveColors) {
		this._iconCurveColors = curveColors;
		if ( this._defaultPlotIcon != null )
			if ( (Object) this._defaultPlotIcon instanceof ThumbnailPlot ){
				this._defaultPlotIcon.setColorSettings(this._iconCurveColors);
			}
		if ( this._currentPlotIcon != null  && this._currentPlotIcon != this._defaultPlotIcon)
			if ( (Object) this._currentPlotIcon instanceof ThumbnailPlot ){
				this._currentPlotIcon.setColorSettings(this._iconCurveColors);
			}
	}
	/**Returns the currently used icon type. Not the base icon type.
	 * Notes that for this class, and other subclasses,
	 * the icon type is actually the index to the <i>IconTypes</i> array for
	 * the type of icon to be used for the active time series for the current module.
	 * @return The currently used icon type.
	 */
	public int getIconType() {
		return getIconType(false);

	}

	/** Returns the icon to use for this type of location.
	* Note for this class, and subclasses, the icon type is actually the index to the 
	* <i>IconTypes</i> array for the type of icon to be used for the active time series
	*  for the current module.
	 * @param getDefault boolean flag.
	 * true returns the default icon type. False returns the current icon type
	 * @return Icon type for this node or the default icon type.
	 * Note for this class, and subclasses, the icon type is actually the index to the 
	 * <i>IconTypes</i> array for the type of icon to be used for the active time series
	 *  for the current module.
	 */
	public int getIconType(boolean getDefault) {

		int iconType;
		if ( getDefault )
			iconType = this._defaultIconType;
		else
			iconType = this._currentIconType;
		
		//see if this is a photo icon
		if ( this._dirty && iconType == -2 ){
			ImageIcon img = checkPhotoIcon();
			if ( img != null ){
				_defaultIconType = 6;
				_currentIconType = _defaultIconType;
				iconType = _defaultIconType;
				_dirty = false;
			}
		}
	    
		//need to get data
		if ( this._dirty ) {
			// Icon type -2 means the type has not been resolved yet. It stays -2 when no data set
			// has an icon type of zero or more for the current module, so a node whose data sets
			// are all unused in this module reports -2 rather than a dot.
			int oldType = iconType;
			iconType = -2;
			boolean sameIcons = false;
			if (this._dataNameList.size() > 0) {
				Vector allLayers = ((TSLocationSet) this._manager).getAllLayers();
				String moduleName = ((TSLocationSet) this._manager).getCurrentModuleName();
				Vector activeLayers = ((TSLocationSet)this._manager).getActiveLayers();
				// When the manager defines no layers, every data set counts as active and the
				// first one with an icon type for the module wins. Otherwise only data sets in an
				// active layer are considered, again first match in list order.
				if ( allLayers.size() == 0 ) {
					for (int i=0; i < this._dataNameList.size(); i++) {
						TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
						int type = dsn.getIconType(moduleName);
						if ( type >= 0 ){
							iconType = type;
							break;
						}
					}
				} else {
					for (int i=0; i < this._dataNameList.size(); i++) {
						TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
						
						if (dsn.isActive(activeLayers)) {
							int type = dsn.getIconType(moduleName);
							if ( type >= 0 ){
								iconType = type;
								break;
							}
						}
					}
				}
				
				//see if same icons
				if ( oldType == iconType && this._defaultPlotIcon != null ){
					//check all names the use the iconType
					Vector names = new Vector();
					for (int i=0; i < this._dataNameList.size(); i++) {
						TsDataSetName dsn = (TsDataSetName) this._dataNameList.elementAt(i);
						if ( dsn.isActive(activeLayers) || allLayers.size() == 0 ){
							int type = dsn.getIconType(moduleName);
							if ( type == iconType ){
								if ( dsn.fromOracle() )
									names.addElement(dsn.oracleName());
								else
									names.addElement(dsn.combinedPathAndFilename());
							}
						}
					}
					Vector plotIconNames = this._defaultPlotIcon.getDataSetNames();
					// The names compared here must be built the same way the plot icon reports
					// them: the Oracle name for Oracle data sets, and the combined path and file
					// name for the others.
					if ( names.size() == plotIconNames.size() && names.containsAll(plotIconNames) ){
						sameIcons = true;
					}
				}
			} else{
				// A node with no data sets at all falls back to type 0, the "Graphic Symbol"
				// entry, so it still draws.
				iconType = 0;
			}
			
			if ( !sameIcons ){
				this._defaultPlotIcon = null;
				this._currentPlotIcon = null;
			}
			this._currentIconType = iconType;
			// Asking for the default type always overwrites the default. Asking for the current
			// type sets the default only while it is still negative, so the first resolved type is
			// kept as the default until setDirty resets it to -2.
			if (getDefault)
				this._defaultIconType = iconType; 
			else if (this._defaultIconType < 0) // only set the first time
				this._defaultIconType = iconType;
			// The dirty flag is cleared here, so a repeated call returns the cached type without
			// touching the lists until something marks the node dirty again.
			_dirty = false;
		}

		return iconType;
	}

	/**
	 * Returns the icon defined by the TS object and module.
	 * @return the icon
	 */
	public ImageIcon getIcon() {

		ImageIcon icon = checkPhotoIcon();
		if ( icon != null )
			return icon;

		int iconType = getIconType();
		return getIcon(iconType);
	}

	/**
	 * Method to get the icon by its string icon name
	 * @param type
	 * @return ImageIcon
	 */
	public ImageIcon getIcon(String type) {
		if ( type == null || type.length() == 0)
			return getIcon();
		
		//get the index of the type
		int itype = -5;
		for ( int i=0; i < IconTypes.length; i++)
			if ( IconTypes[i].startsWith(type) ){
				itype = i;
				break;
			}
		return getIcon(itype);
	}

	/**
	 * Method to get the icon by its icon.
	 * Note that the icon type is actually the index to the 
	 * <i>IconTypes</i> array for the type of icon to be used for the active time series
	 * for the current module.
	 * @param itype index to the IconTypes array
	 * @return ImageIcon
	 */
	public ImageIcon getIcon(int itype) {

		// Types 0 and 1, the symbol and the dot, have no image. They drop any cached plot icons
		// and return null so the caller draws its own marker.
		if ( itype > -1 && itype < 2 ){
			this._defaultPlotIcon = null;
			this._currentPlotIcon = null;
			return null;
		}
		
		//this is a photo icon
		if ( itype == -5 || itype == 6 ){
			ImageIcon icon = checkPhotoIcon();
			if ( icon != null ){
				this._defaultIconType = 6;
				return icon;
			}
			itype = _defaultIconType;
		}
		
		//see if itype is same as current or default icon. Returns it if it is
		if ( checkIconType(itype,this._currentPlotIcon) ) 
			return this._currentPlotIcon;
		if ( checkIconType(itype,this._defaultPlotIcon) ){
			this._currentPlotIcon = this._defaultPlotIcon;
			return this._currentPlotIcon;
		}

		//check if this is the default type, then also save it as the default plot icon
		if ( this.getIconType(true) == itype ){
			this._defaultPlotIcon = getPlotIcon(itype);
			this._currentPlotIcon = this._defaultPlotIcon;
		}else	//not the same as current and default, just get the plot icon.
			this._currentPlotIcon = getPlotIcon(itype);
		return this._currentPlotIcon;
	}

	/**Checks the specified icon for a specified type.
	 * @param iconType icon type
	 * @param icon PlotIconBase
	 * @return true if matches the iconType.
	 */
	protected boolean checkIconType(int iconType, PlotIconBase icon ){
		if ( icon != null ){
			if ( iconType == 2 && (Object) icon instanceof ThumbnailPlot ){
				return true;
			} else if ( iconType == 3 && (Object) icon instanceof QualityColorBarContainer ){
				return true;
			} else if ( (Object) icon instanceof ThresholdColorBarContainer) {
				int cumInt = ((ThresholdColorBarContainer) (Object) icon).getCumulativeInterval();
				if (cumInt < 0 && iconType == 4 ) {
					return true;
				} else if (cumInt >= 0 && iconType == 5) {
					return true;
				}
			}
		}
		return false;
		
	}
	
	/**Returns the photo icon if one is shown
	 * @return the photo icon, or null if there is none
	 */
	protected ImageIcon checkPhotoIcon(){
			
		//see if a show mode has changed, may need to stop viewing the photo
		if ( this._modeChanged ){
			if ( this._photoViewerIcon != null ){
				PhotoViewerInfo info = this._photoViewerIcon.getPhotoViewerInfo();
				if ( !showInModule(info) ){
					this._photoViewerIcon.getPhotoViewer().stop();
					this._photoViewerIcon = null;
				}
			}
		}
		this._modeChanged = false;
		
		//the icon has changed, try to get the new one 
		if ( this._photoIconName.length() > 0 ){
			//first see if it is the current icon
			if ( this._photoViewerIcon != null && this._photoViewerIcon.getPhotoViewerInfo().name.equals(this._photoIconName) ){
				return this._photoViewerIcon;
			}
			// showPhoto sets _photoViewerIcon only for frameless images that load. A framed photo
			// opens a window instead and leaves this method returning null.
			showPhoto(_photoIconName, true);
		}
		
		//see if there is a current photoviewer icon
		if ( this._photoViewerIcon != null )
			return (ImageIcon) this._photoViewerIcon;

		//else return the default icon
		return null;
	}
	
	/**Return the plot icon for this node. Not necessarily the current plot
	 * icon, but the plot icon for whatever the current icon type is.
	 * @return the plot icon for this node
	 */
	public PlotIconBase getPlotIcon(){
		if ( this._currentPlotIcon != null )
			return this._currentPlotIcon;	
		
		int iconType = getIconType();
		if ( iconType < 2 )
			return null;

		this._defaultPlotIcon = getPlotIcon(iconType);
		this._currentPlotIcon = this._defaultPlotIcon;
		return this._defaultPlotIcon;
	}
	/**Return the specified plot icon for this node,
	 * @param iconType
	 * @return the plot icon for this node
	 */
	public PlotIconBase getPlotIcon(int iconType){
		if ( iconType < 2 ){
			return null;
		}

		Object plotIcon;
		boolean cumulativeThreshold = false;
		// Building a plot icon marks the node dirty, so the following isDirty and getIconType
		// calls resolve the type again against the new icon.
		if (iconType == 2) {
			plotIcon = new ThumbnailPlot();
			this._dirty = true;
		} else if (iconType == 3) {
			plotIcon = new QualityColorBarContainer();
			this._dirty = true;
		} else if (iconType == 4) {
			plotIcon = new ThresholdColorBarContainer();
			this._dirty = true;				
		} else if (iconType == 5) {
			plotIcon = new ThresholdColorBarContainer(0,0);
			cumulativeThreshold = true;
			this._dirty = true;				
		} else
			return null;
				
		Vector activeNameList = getActiveDataNameList();
		
		Vector pairedNames = new Vector();
		Vector pairedTypes = new Vector();
		Vector names = new Vector();
		
		for (int i = 0; i < activeNameList.size(); i++ ){
			TsDataSetName dsn = (TsDataSetName) activeNameList.elementAt(i);
			// Threshold color strings are worked out by the manager and written back into the data
			// set, so later calls and saves use the resolved colors.
			if ( plotIcon instanceof ThresholdColorBarContainer ){
				String colorString;
				if (cumulativeThreshold) {
					colorString = getManager().getColorString(dsn.cumulativeThresholdColors, dsn.cPart(), true);
					dsn.cumulativeThresholdColors = colorString;
				} else {
					colorString = getManager().getColorString(dsn.thresholdColors, dsn.cPart(),false);
					dsn.thresholdColors = colorString;
				}
			}
			names.add(dsn);
		}
		
		((PlotIconBase) plotIcon).setTsDataSetNames(names);
		
		if ( plotIcon instanceof ThumbnailPlot && this._iconCurveColors != null ){
			((ThumbnailPlot)plotIcon).setColorSettings(this._iconCurveColors);
		}
		return (PlotIconBase)plotIcon;
	}
	
	/** Returns the data set names of the active layers that use the current icon type.
	 * @return A Vector of the active layer TsDataSetName objects.
	 */
	public Vector getActiveDataNameList() {
		Vector nameList = new Vector();
		int iconType = getIconType();
		if ( iconType < 0 )
			return nameList;
		
		Vector activeLayers = ((TSLocationSet) this._manager).getActiveLayers();
		Vector allLayers = ((TSLocationSet) this._manager).getAllLayers();
		String moduleName = ((TSLocationSet) this._manager).getCurrentModuleName();
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dsn = (TsDataSetName) this._dataNameList.elementAt(i);
			// With no layers defined, every data set is treated as active, the same rule
			// getIconType uses.
			if (dsn.isActive(activeLayers) || allLayers.size() == 0) {
				int type = dsn.getIconType(moduleName);
				if ( iconType == type ){
					nameList.addElement(dsn);
				}
			}
		}
		return nameList;
	}
	
	/**Returns the data set names that have an icon type for the current module.
	 * @return A Vector of TsDataSetName objects.
	 */
	public Vector getAllValidDataNameList() {
		Vector nameList = new Vector();
		String moduleName = ((TSLocationSet) this._manager).getCurrentModuleName();
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dsn = (TsDataSetName) this._dataNameList.elementAt(i);
			int type = dsn.getIconType(moduleName);
			if ( type >= 0 ){
				nameList.addElement(dsn);
			}
		}
		return nameList;
	}

	
	/**Return the icon type name
	 * @return the icon type name
	 */
	public String getIconTypeName(){
		return getIconTypeName(true);
	}
	/**Return the icon type name for the current icon type.
	 * @param defaulType not used
	 * @return the icon type name
	 */
	public String getIconTypeName(boolean defaulType){
		if ( _photoViewerIcon != null )
			return "Image";
		int type = getIconType();
		if (type >= 0 && type < this.IconTypes.length )
				return this.IconTypes[type];
		return this.IconTypes[0];
	}
	/**Gets the map location rectangle. 
	 * @return the rectangle
	 */
	public LocalRect getMapRectangle(){
		// Icon types below 2, and the unresolved -2, have no map rectangle.
		if ( _currentIconType < 2 )
			return null;
		if ( _photoViewerIcon != null )
			return _photoViewerIcon.getMapRectangle();
		return null;
	}
	
	/**Gets the map location rectangle. 
	 * @return the rectangle
	 */
	public hec.geometry.LocalRect getRectangle(){
		if ( _currentIconType < 2 )
			return null;
		if ( _photoViewerIcon != null )
			return _photoViewerIcon.getRectangle();
		if ( _currentPlotIcon != null )
			return _currentPlotIcon.getRectangle();
		return null;
	}
	
	public void setLabelPosition(int position){
		this._labelPosition = position;
	}
	
	public int getLabelPosition(){
		return this._labelPosition;
	}
	
	/**Returns the location names from this node, those from Oracle first
	 * @return Vector of the location names
	 */
	public Vector getLocationNames(){
		Vector names = new Vector();
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName) this._dataNameList.elementAt(i);
			String loc = dataSetName.getLocationName();
			if ( dataSetName.fromOracle() && loc.length() > 0 ){
				boolean found = false;
				for (int j = 0; j < names.size(); j++ ){
					String name = (String)names.elementAt(j);
					if ( loc.equalsIgnoreCase(name) ){
						found = true;
						break;
					}
				}
				if (!found)
					names.addElement(loc);
			}
		}
		for (int i=0; i < this._dataNameList.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName) this._dataNameList.elementAt(i);
			String loc = dataSetName.getLocationName();
			if ( !dataSetName.fromOracle() && loc.length() > 0 ){
				boolean found = false;
				for (int j = 0; j < names.size(); j++ ){
					String name = (String)names.elementAt(j);
					if ( loc.equalsIgnoreCase(name) ){
						found = true;
						break;
					}
				}
				if (!found)
					names.addElement(loc);
			}
		}
		return names;
	}
	
	/**Pastes this node with the data from the clipBoard node
	 * @param fromNode
	 * @param fromLocationNames
	 * @param toLocationNames
	 */
	public void paste(TsNode fromNode, Vector fromLocationNames, Vector toLocationNames) {
		Vector fromDataSet = fromNode.getDataNameList();
		for ( int i = 0; i < fromDataSet.size(); i++ ){
			TsDataSetName dataSetName = (TsDataSetName)((TsDataSetName) fromDataSet.elementAt(i)).clone();
			String location = dataSetName.getLocationName();
			// fromLocationNames and toLocationNames are parallel lists. A data set whose location
			// matches entry j is renamed to entry j of the target list.
			for ( int j = 0; j < fromLocationNames.size(); j++ ){
				String fromName = (String)fromLocationNames.elementAt(j);
				if ( location.equalsIgnoreCase(fromName) ){
					dataSetName.setLocationName((String)toLocationNames.elementAt(j));
					break;
				}
			}
			this._dataNameList.addElement(dataSetName);
		}
		
		this._iconCurveColors = fromNode.getIconCurveColors();
		this._defaultIconType = fromNode.getIconType(true);
		this._labelPosition = fromNode.getLabelPosition();
		this._propertiesPath = fromNode.getPlotPropertiesPath();
		
		// The name is taken from the first pasted location only when the node still has a
		// generated "Location ..." id. It is skipped when another node, including this one,
		// already uses that name, compared case-insensitively.
		if (this._locationId.getLocation().startsWith("Location ") && toLocationNames.size() > 0){
			String origName = this.getName();
			String newName = (String)toLocationNames.elementAt(0);
			boolean found = false;
			Vector allNodes = ((TSLocationSet)this._manager).getNodeVector();
			for ( int i = 0; i < allNodes.size(); i++){
				TsNode node = (TsNode) allNodes.elementAt(i);
				if (node != null && newName.equalsIgnoreCase(node.getName())){
					found = true;
					break;
				}
			}
			if (!found)
				this.setName(newName);
			if ( this._iconName.equals("TimeSeries"))
				this._iconName = fromNode.getIconName();
		}
		this._dirty = true;
	}
	
	/**File names to search for data
	 * @param fileName
	 * @return true if fileName is a special file name
	 */
	public static boolean isSpecialFileName(String fileName) {
		if ( fileName == null )
			return false;
		for (int i = 0; i < SPECIAL_FILE_NAMES.length; i++) {
			if (fileName.equalsIgnoreCase(SPECIAL_FILE_NAMES[i]) )
				return true;
		}
		return false;
	}
	/**Return the label string for the data values
	 * @param color receives the color of the label
	 * @return the label string
	 */
	public String getLabelData(ObjectContainer color){
		color.object = Color.BLACK;
		if ( this._showValuesArray == null ){
			return super.getName();
		}
		
		//check if in model setup mode.
		String moduleName = ((TSLocationSet)this._manager).getCurrentModuleName();
		if (moduleName.toLowerCase().indexOf("setup") > -1)
			return getName();

		//count how many values are shown
		int count = 0;
		// Entries 2 to 6 are the value statistics. With none chosen, the date and time flags print
		// the last value time on their own. With more than one chosen, each line is prefixed with
		// its statistic name.
		for (int i = 2; i < 7; i++){
			if ( _showValuesArray[i] )
				count++;
		}
		StringBuffer labelData = new StringBuffer();
		if (_showValuesArray[0] || _showValuesArray[1]  ){
			labelData.append(this.getName());
		}
		
		Vector plotIconDataNames = null;
		if ( this._currentPlotIcon != null ){
			List list = this._currentPlotIcon.getDataContainerList();
			if ( list != null ){
				for (int i = 0; i < list.size(); i++ ){
					Object obj = list.get(i);
					if ( obj instanceof TimeSeriesContainer ){
						TsDataSetStats dataStats = new TsDataSetStats();
						((TimeSeriesContainer)obj).getDataSetStats(dataStats);
						if ( count == 0 ){
							if (_showValuesArray[7])
								labelData.append(dataStats.lastValueTime.date(14) + " ");
							if (_showValuesArray[8])
								labelData.append(dataStats.lastValueTime.time() + " ");
						}
						
						for (int j = 2; j < 7; j++ ){
							if ( _showValuesArray[j] ){
								labelData.append("\n  ");
								if ( list.size() > 1 ){
									labelData.append(dataStats.parameter);
									labelData.append("  ");
								}
								if ( count > 1 ){
									labelData.append(IconToolBar._values[j]);
									labelData.append(" ");
								}
								if ( j == 2 ){
									labelData.append(dataStats.lastValue.toString());
									if (_showValuesArray[7] || _showValuesArray[8])
										labelData.append(" @ ");
									if (_showValuesArray[7])
										labelData.append(dataStats.lastValueTime.date(14) + " ");
									if (_showValuesArray[8])
										labelData.append(dataStats.lastValueTime.time() + " ");
								}else if ( j == 3 ){
									labelData.append(dataStats.total.toString());
								}else if ( j == 4 ){
									labelData.append(dataStats.maxValue.toString());
									if (_showValuesArray[7] || _showValuesArray[8])
										labelData.append(" @ ");
									if (_showValuesArray[7])
										labelData.append(dataStats.maxValueTime.date(14) + " ");
									if (_showValuesArray[8])
										labelData.append(dataStats.maxValueTime.time() + " ");
								}else if ( j == 5 ){
									labelData.append(dataStats.minValue.toString());
									if (_showValuesArray[7] || _showValuesArray[8])
										labelData.append(" @ ");
									if (_showValuesArray[7])
										labelData.append(dataStats.minValueTime.date(14) + " ");
									if (_showValuesArray[8])
										labelData.append(dataStats.minValueTime.time() + " ");
								}else if ( j == 6 ){
									labelData.append(dataStats.average.toString() + " ");
								}
							}
						}
						
						if ( _showValuesArray[9] ){
							if ( plotIconDataNames == null )
								plotIconDataNames = this._currentPlotIcon.getDataSetNames();
							// This assumes the plot icon's data set names follow the same order as
							// its data containers. A container is matched to the first data set
							// whose pathname is contained in that name.
							if ( plotIconDataNames.size() > i ){
								String fullName = (String) plotIconDataNames.elementAt(i);
								TsDataSetName dsn = null;
								TsDataSetName tsdsn = null;
								for ( int k = 0; k < this._dataNameList.size(); k++ ){
									tsdsn = (TsDataSetName)this._dataNameList.elementAt(k);
									if ( fullName.indexOf(tsdsn.pathname()) > -1 ){
										dsn = tsdsn;
										break;
									}
								}
								if ( dsn != null){
									// The label color follows the first chosen statistic in this
									// order: last, total, max, min, average. Only the total uses
									// the cumulative thresholds.
									if ( _showValuesArray[2])
										color.object = this.getValueColor(dsn, dataStats.lastValue, false);
									else if ( _showValuesArray[3])
										color.object = this.getValueColor(dsn, dataStats.total, true);
									else if ( _showValuesArray[4])
										color.object = this.getValueColor(dsn, dataStats.maxValue, false);
									else if ( _showValuesArray[5])
										color.object = this.getValueColor(dsn, dataStats.minValue, false);
									else if ( _showValuesArray[6])
										color.object = this.getValueColor(dsn, dataStats.average, false);
								}
							}
						}
					}
				}
			}
		}
		
		return labelData.toString();
	}
	
	protected Color getValueColor(TsDataSetName dsn, HecDouble value, boolean cumulative){
		String colorString;
		if (cumulative) {
			colorString = getManager().getColorString(dsn.cumulativeThresholdColors, dsn.cPart(), cumulative);
		}else{
			colorString = getManager().getColorString(dsn.thresholdColors, dsn.cPart(), cumulative);
		}
		if ( colorString == null || colorString.length() == 0 )
			return Color.BLACK;

		ObjectContainer colors = new ObjectContainer();
		ObjectContainer values = new ObjectContainer();
		ColorBarBase.getColorValueArray(colorString,values,colors);
		double[] colorValues = (double[])values.object;
 		Color[] colorsArray = (Color[])colors.object;
 		// The thresholds are scanned from the top, and the first one the value is strictly above
 		// gives the color. For example, with thresholds 0, 10 and 20, a value of 15 gets the color
 		// for 10, and a value of exactly 10 gets the color for 0. Values at or below all
 		// thresholds use the first color.
 		for (int i = colorValues.length - 1; i >= 0; i--) {
 			if (value.value() > colorValues[i] ) {
 				return colorsArray[i];
 			}
 		}
 		return colorsArray[0];
	}
	/**Set the photo icon name
	 * @param photoIconName the photo icon name
	 */
	public void setPhotoIconName(String photoIconName){
		this._photoIconName = photoIconName;
	}
	/**Returns the PhotoIconName
	 * @return the PhotoIconName
	 */
	public String getPhotoIconName(){
		return _photoIconName;
	}
	
	/**Does this icon have scripts 
	 * @return if this icon has scripts
	 */
	public boolean hasScripts(){
		if ( this._scriptInfoVector.size() > 0 ){
			return true;
		}
		return false;
	}
	/**Script names for this icon
	 * @return script names for this icon
	 */
	public Vector getScriptNameList(){
		Vector names = new Vector();
		for ( int i = 0; i < _scriptInfoVector.size(); i++ ){
			ScriptInfo scriptInfo = (ScriptInfo)_scriptInfoVector.elementAt(i);
			names.add(scriptInfo.displayName);
		}
		return names;
	}
	
	/** Script names for the specific show mode
	 * @param modename the mode name
	 * @return Script names with the specific show mode
	 */
	public Vector getScriptNameList(String modename){
		Vector names = new Vector();
		for ( int i = 0; i < _scriptInfoVector.size(); i++ ){
			boolean found = false;
			ScriptInfo scriptInfo = (ScriptInfo)_scriptInfoVector.elementAt(i);
			if ( scriptInfo.modeNames != null ){
				for (int j = 0; j < scriptInfo.modeNames.length; j++){
					if ( scriptInfo.modeNames[j] != null && 
							scriptInfo.modeNames[j].equalsIgnoreCase(modename)){
						found = true;
						if ( scriptInfo.modeUsed[j] )
							names.add(scriptInfo.displayName);
						break;
					}
				}
			}
			// A script whose mode list does not name the mode at all is listed. Only an explicit
			// entry marked unused hides it.
			if ( !found )
				names.add(scriptInfo.displayName);
		}
		return names;
	}
	
	/**
	 * @return the scriptInfoVector
	 */
	public Vector getScriptInfoVector() {
		return _scriptInfoVector;
	}
	
	/**Do tis icons have photoVierwerIcons
	 * @return true if this icon has photoVierwerIcons
	 */
	public boolean hasPhotos(){
		if ( this._photoInfoVector.size() > 0 )
			return true;
		return false;
	}
	/**Photo names for this icon
	 * @param iconsOnly true if just icons
	 * @return photo names for this icon
	 */
	public Vector getPhotoNameList(boolean iconsOnly){
		Vector names = new Vector();
		for ( int i = 0; i < _photoInfoVector.size(); i++ ){
			PhotoViewerInfo photoInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if ( iconsOnly && photoInfo.hasFrame ){
			}else{
				names.add(photoInfo.name);
			}
		}
		return names;
	}
	
	/** Photo names for the specific show mode
	 * @param modename the mode name
	 * @return Photo names with the specific show mode
	 */
	public Vector getPhotoNameList(String modename){
		Vector names = new Vector();
		for ( int i = 0; i < _photoInfoVector.size(); i++ ){
			boolean found = false;
			PhotoViewerInfo photoInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if ( photoInfo.modeNames != null ){
				for (int j = 0; j < photoInfo.modeNames.length; j++){
					if ( photoInfo.modeNames[j] != null && 
							photoInfo.modeNames[j].equalsIgnoreCase(modename)){
						found = true;
						if ( photoInfo.modeUsed[j] )
							names.add(photoInfo.name);
						break;
					}
				}
			}
			if ( !found )
				names.add(photoInfo.name);
		}
		return names;
	}
	/**
	 * @return the PhotoInfoVector
	 */
	public Vector getPhotoInfoVector() {
		return _photoInfoVector;
	}
	
	private boolean showInModule(PhotoViewerInfo photoInfo){
		String moduleName = ((TSLocationSet)this._manager).getCurrentModuleName();
		if ( photoInfo.modeNames != null && photoInfo.modeUsed != null){
			for (int j = 0; j < photoInfo.modeNames.length; j++){
				// A photo is hidden only by an entry for the current module that is marked unused.
				// Modes that are not listed are allowed.
				if ( moduleName.equals(photoInfo.modeNames[j]) && !photoInfo.modeUsed[j])
					return false;
			}
		}
		return true;		
	}
	/**Shows the current photo icon image in a <i>PhotoViewerJFrame</i>
	 * @param allowResize if true, the frame uses the full image size.
	 */
	public void showPhoto(boolean allowResize){
		if ( _photoViewerIcon == null )
			return;
		PhotoViewerInfo info = (PhotoViewerInfo)_photoViewerIcon.getPhotoViewerInfo().clone();
		info.hasFrame = true;
		if (allowResize ){
			info.xSize = 1.0;
			info.ySize = 1.0;			
		}
		PhotoViewerJFrame pvf = new PhotoViewerJFrame(info);
		pvf.setLocation(200, 200);
		pvf.setVisible(true);
	}
	/**Showing the photo icon image. If image has frame, show it in a <i>PhotoViewerJFrame</i>
	 * @param photoName Photo name to show.
	 * @param useMode Should the the show mode be considered.
	 * @return if successful
	 */
	public boolean showPhoto(String photoName, boolean useMode){
		return showPhoto(photoName,useMode,null);
	}
	public boolean showPhoto(String photoName, boolean useMode, PhotoViewerInfo photoInfo){
		if ( photoInfo == null ){
			for ( int i = 0; i < _photoInfoVector.size(); i++ ){
				PhotoViewerInfo pInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
				if ( photoName.equals(pInfo.name) ){
					photoInfo = pInfo;
					// When the mode forbids the named photo, any shown photo icon is stopped and
					// nothing is shown.
					if ( useMode && !showInModule(photoInfo) ){
						if ( _photoViewerIcon != null ){
							_photoViewerIcon.getPhotoViewer().stop();
							_photoViewerIcon = null;
						}
						return false;
					}
				}
			}
		}
		if (photoInfo == null )
			return false;
		
		// The stored info is cloned, so the URL rewriting below never changes what the workspace
		// saves.
		photoInfo = (PhotoViewerInfo)photoInfo.clone();
		String beg;
		if (photoInfo.url.length() > 3){
			beg = photoInfo.url.substring(0,3);
		}else{
			beg = photoInfo.url;
		}
		//image is not from an http server
		if (!beg.startsWith("htt")) {

			//make sure a complete path name
			photoInfo.url = RMAIO.parsePathName(photoInfo.url);
			if (photoInfo.url.length() > 3){
				beg = photoInfo.url.substring(0,3);
			}
			
			//move directory to workspace path if it doesn't have a complete path name already
			if (beg.indexOf("/") <= -1 && beg.indexOf("\\") <= -1 && beg.indexOf(":") <= -1) {
				photoInfo.url = ClientApp.getWorkspaceDir() + "/" + photoInfo.url;
			}
		}
		
		String tmp = photoInfo.url.toLowerCase();
		// A ".dss:/" inside the URL means the image is stored as a record in a DSS file. indx+4
		// ends the file name just after ".dss", and indx+5 starts the DSS path at the slash.
		int indx = tmp.indexOf(".dss:/");
		if (indx > 0) {
			if (ClientApp.app().getCache().isLocal()) {
				if ( HecDssImage.readDSSImage(photoInfo) < 0)
					return false;
			} else {
				//get the DSS data from the server and use it as needed
				DssFileContainer fileContainer = readDssRemote(photoInfo.url);
				if ( fileContainer == null )
					return false;
				if ( fileContainer.fileArray != null && fileContainer.fileArray.length > 0){
					HecDssImage dssImage = new HecDssImage();
					dssImage.loadImage(photoInfo, fileContainer);
				}
			}
		} else {	//not from DSS
			if ( !ClientApp.app().getCache().isLocal() ){
				//client/server
				if ( ClientApp.app().getCache().isFileCached(photoInfo.url)){
					photoInfo.url = ClientApp.app().getCache().getCachedFilePath(photoInfo.url);								
				}else {	//it is not in the cache already
					if (!photoInfo.url.startsWith("htt")) {
						Identifier remoteId = new Identifier(photoInfo.url);
						int cacheMode = ClientApp.app().getCache().getCacheMode();
						// The cache mode is switched to normal caching only for this open and then
						// restored, so the caller's mode is unchanged. If the cache returns the
						// remote path itself, the file is downloaded into the system temp
						// directory instead.
						ClientApp.app().getCache().setCacheMode(ClientCache.NORMAL_CACHED);
						Identifier localId = ClientApp.app().getCache().openCachedFile(remoteId);
						ClientApp.app().getCache().setCacheMode(cacheMode);
						if ( localId == null ) {
							return false;
						}
						if (localId.getPath().equals(remoteId.getPath()) ) {
							String fileName = RMAIO.getFileFromPath(localId.getPath());	
							String tempdir = System.getProperty("java.io.tmpdir");
							if (!tempdir.endsWith("/") && !tempdir.endsWith("\\")) {
								tempdir = tempdir + System.getProperty("file.separator");
							}
							fileName = tempdir + fileName;
							
							ClientApp.app().getCache().downloadFile(remoteId.getPath(), fileName, false);
							localId.setPath(fileName);
						}
						photoInfo.url = localId.getPath();
					}
				}
			} else{
				//network access only
				if (!photoInfo.url.startsWith("htt")) {
					File f = new File(photoInfo.url);
					try {
						photoInfo.url = f.getCanonicalPath();
						if (!f.exists()) {
							JOptionPane.showMessageDialog(null, "Cannot access file " + f.getCanonicalPath(), "Error", JOptionPane.WARNING_MESSAGE);
							return false;
						}
					} catch (Exception e) {

					}	
				}
			}
		}
		
		if ( !photoInfo.hasFrame ){
			// Asking again for the frameless photo that is already showing turns it off.
			if ( _photoViewerIcon != null && _photoViewerIcon.getPhotoViewerInfo().name.equals(photoName) ){
				_photoViewerIcon.getPhotoViewer().stop();
				_photoViewerIcon = null;
			}else{
				_photoViewerIcon = new PhotoViewerIcon(null,photoInfo);

				// An icon whose image fails to load is stopped and dropped. A loaded icon is
				// observed so that image updates repaint the map.
				if (!_photoViewerIcon.haveImage() ){
					_photoViewerIcon.getPhotoViewer().stop();
					_photoViewerIcon = null;
				}else{
					_photoViewerIcon.addObserver(this);
				}
			}
		}else{
			PhotoViewerJFrame viewer = new PhotoViewerJFrame(photoInfo);
			viewer.setLocation(100, 100);
			viewer.setVisible(true);
			photoInfo.showing = true;
		}
		return true;
	}
	
	protected DssFileContainer readDssRemote(String url){
		DSSIdentifier dssId = new DSSIdentifier();
		String tmp = url.toLowerCase();
		int indx = tmp.indexOf(".dss:/");
		if (indx > 0) {
			dssId.setFileName(url.substring(0, indx+4));
			dssId.setDSSPath(url.substring( indx + 5 ));
			DSSManager dssmanager = null;
			try {
				dssmanager = (DSSManager) ClientApp.Workspace().getData().getDSSFileManager().getRemote();
				return dssmanager.readFileData(dssId);
			} catch (Exception e) {
				System.out.println("Unable to access DSS Data Manager");
			}
		}
		return null;
	}
	/**Running a script. 
	 * @param scriptName The script name.
	 * @return if successful
	 */
	public boolean runScript(String scriptName){
		ScriptInfo scriptInfo = getScript(scriptName);
		if ( scriptInfo == null ){
			JOptionPane.showMessageDialog(null, "No script found for " + scriptName,
					"Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if ( scriptInfo.script == null || scriptInfo.script.length() == 0 ){
			JOptionPane.showMessageDialog(null, "No script file given for script " + scriptName,
					"Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return runScript(scriptInfo);
	}
	
	public ScriptInfo getScript(String scriptName){
		for ( int i = 0; i < _scriptInfoVector.size(); i++ ){
			ScriptInfo scriptInfo = (ScriptInfo)_scriptInfoVector.elementAt(i);
			if ( scriptName.equals(scriptInfo.displayName) )
				return scriptInfo;
		}
		return null;
	}
	/**Running a script. 
	 * @param sInfo The script information.
	 * @return if successful
	 */
	public boolean runScript(ScriptInfo sInfo){
		ScriptInfo scriptInfo = (ScriptInfo) sInfo.clone();
		// Only ".py" and ".PY" scripts go to the script engine; mixed-case extensions are run as
		// external processes. Paths are resolved the same way as photo URLs.
		if (!scriptInfo.script.endsWith(".py") && ! scriptInfo.script.endsWith(".PY")){
			String beg;
			if (scriptInfo.script.length() > 3){
				beg = scriptInfo.script.substring(0,3);
			}else{
				beg = scriptInfo.script;
			}
			//script is not from an http server
			if (!beg.startsWith("htt")) {

				//make sure a complete path name
				scriptInfo.script = RMAIO.parsePathName(scriptInfo.script);
				if (scriptInfo.script.length() > 3){
					beg = scriptInfo.script.substring(0,3);
				}
				
				//move directory to workspace path if it doesn't have a complete path name already
				if (beg.indexOf("/") <= -1 && beg.indexOf("\\") <= -1 && beg.indexOf(":") <= -1) {
					scriptInfo.script = ClientApp.getWorkspaceDir() + "/" + scriptInfo.script;
				}
			}
			
			String tmp = scriptInfo.script.toLowerCase();
			int indx = tmp.indexOf(".dss:/");
			if (indx > 0) {
				try {
					if (ClientApp.app().getCache().isLocal()) {
						HecDssFileStore.runProcess(scriptInfo.script);
					} else {
						//get the DSS data from the server and use it as needed
						DssFileContainer fileContainer = readDssRemote(scriptInfo.script);
						if ( fileContainer == null )
							return false;
						if ( fileContainer.fileArray != null && fileContainer.fileArray.length > 0){
							HecDssFileStore.runProcess(fileContainer);
						}
					}
					// For DSS-stored scripts, success means the process was started; the result of
					// the process is not checked.
					return true;
				} catch (Exception e) {
					JOptionPane.showMessageDialog(ClientApp.frame(), e.toString(),
							"Error running", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {	//not from DSS
				if ( !ClientApp.app().getCache().isLocal() ){
					//client/server
					if ( ClientApp.app().getCache().isFileCached(scriptInfo.script)){
						scriptInfo.script = ClientApp.app().getCache().getCachedFilePath(scriptInfo.script);								
					}else {	//it is not in the cache already
						Identifier remoteId = new Identifier(scriptInfo.script);
						int cacheMode = ClientApp.app().getCache().getCacheMode();
						ClientApp.app().getCache().setCacheMode(ClientCache.NORMAL_CACHED);
						Identifier localId = ClientApp.app().getCache().openCachedFile(remoteId);
						ClientApp.app().getCache().setCacheMode(cacheMode);
						if ( localId == null ) {
							return false;
						}
						scriptInfo.script = localId.getPath();
					}
				}
				try {
					File f = new File(scriptInfo.script);
					scriptInfo.script = f.getCanonicalPath();
					if (f.exists()) {
						Util.runProcess(scriptInfo.script);
					}else {
						JOptionPane.showMessageDialog(null, "Cannot access file " + f.getCanonicalPath(), "Error", JOptionPane.WARNING_MESSAGE);
						return false;
					}
				} catch (Exception e) {
					StringBuffer mess = new StringBuffer();
					mess.append("Error in running ");
					mess.append(scriptInfo.script);
					mess.append("\n");
					mess.append(e.toString());
					JOptionPane.showMessageDialog(ClientApp.frame(), mess,
							"Error running", JOptionPane.ERROR_MESSAGE);
					return false;
				}	
			}
		}else{
			Vector args;
			if ( scriptInfo.arguments != null && scriptInfo.arguments.length() > 0 )
				args = RMAIO.parseStringWithQuotes(scriptInfo.arguments);
			else
				args = new Vector();
			
			//replace %name with node's name
			for (int i = 0; i < args.size(); i++ ){
				int j = args.elementAt(i).toString().indexOf("%name");
				if ( j > -1 ){
					String s = RMAIO.replace(args.elementAt(i).toString(), "%name", _name);
					args.setElementAt(s, i);
				}
			}
			args.add("script=" + scriptInfo.script);
			ScriptIdentifier sid = new ScriptIdentifier(scriptInfo.displayName,
					scriptInfo.displayName, "", scriptInfo.script, null, null, true, false);
			Script script = this.getScriptManager().getScript(sid);
			if (script == null) {
				return false;
			}
			script.setArgs(args);
			System.out.println("runScript: running: " + sid.getFileName());
			int rv = ScriptEngine.engine().execute(script, sid.getUserDisplayedName(), sid.getName());
			// The script engine reports success with a return value of 0.
			return rv == 0;
		}
		return true;
	}

	protected ScriptManager getScriptManager() {
		ClientApp.app();
		return ClientApp.Workspace().getScriptManager();
	}
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof ActionEvent ) {
			ActionEvent event = (ActionEvent) arg;
			String eventName = event.getActionCommand();
			// Photo viewer icons send "imageUpdated" when their image changes, and the whole map
			// is repainted in response.
			if ( eventName.compareTo("imageUpdated") == 0 ) {
				ClientApp.app(); 
				ClientApp.frame().getMapPanel().paintMap();
			}
		}

	}
}
