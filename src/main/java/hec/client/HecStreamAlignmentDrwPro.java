package hec.client;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;

/**
 *
 * This class implements the drawing propeties for streams as defined
 * in the StreamAlignmentProps interface
 */
public class HecStreamAlignmentDrwPro extends HECRemoteProperties implements StreamAlignmentProps {
 
  
   /**
    * Name of the preferences file these stream drawing properties are read from and saved to.
    */
   protected static final String FILE_NAME = "streamAlign.properties";

   /**
    * The list is static, so every instance shares the same scale entries. Methods that pick the
    * default or the last entry rely on its sorted order.
    */
   protected static List _dataList = new ArrayList();
   
   /**
    * constructor
    */
   public HecStreamAlignmentDrwPro()
   {
      super(FILE_NAME, 0);
   }
   
   /**
    * setup the default properties
    * @param properties empty Properties to be loaded with the defaults
    */
   public Properties createProperties( Properties properties )
   {
        properties.put("drawTicLabels","true");
        properties.put("drawTics","true");
        properties.put("showStreamName","true");
        properties.put("streamWidth","6");
        properties.put("ticLength","7");
        properties.put("majorTicLength","14");
        // Colours are stored as packed ARGB ints in decimal, matching what Color.getRGB() returns.
        properties.put("streamColor", "-32768");
        properties.put("nodeColor",String.valueOf(new Color(0,128,0).getRGB()));
        properties.put("nodeOutlineColor",String.valueOf(new Color(0,64,0).getRGB()));
        properties.put("drawNodes","true");
        properties.put("nodeWidth","7");
        properties.put("junctionColor",String.valueOf(Color.green.getRGB()));
        properties.put("drawJunctions","true");
        properties.put("junctionWidth","5");

        // A default entry with scale -1 is added every time this runs, so repeated calls leave
        // duplicate default entries.
        StreamAlignmentDPData data = new StreamAlignmentDPData(-1);
        _dataList.add(data);

        return properties;
   }

   /** Reads the drawing properties from the given reader into the list of
    * StreamAlignmentDPData, one entry per scale, when this is a new file.
    * @param input BufferedReader to read the data
    * @exception IOException thrown by the read methods
    */
    public void read(BufferedReader input) throws IOException

    {
        System.out.println("read:_newFile=" + _newFile);
       // Only a new file replaces the list; otherwise the reader is not used and the list stays as
       // it is.
       if (_newFile)
       {
         System.out.println("read:reading stream.align properties");

         _dataList.clear();
         
         StreamAlignmentDPData data = null;

         int scale = 0;
         // read lines until the end of this object's drawing properties
         String line;
         while ((line = input.readLine()) != null)
         {
            // Reading stops at the end marker, so lines after it are left for the next reader.
            if (line.indexOf("StreamAlignDrawPropEnd") >= 0)
            {
                break;
            }
            String type = RMAIO.getType(line,"=");
            String prefix;
            // A key such as "28.streamWidth" gives scale 28 and the name "streamWidth". A key
            // without a dot counts as the default scale -1.
            if (type.indexOf(".") > -1)
            {
                prefix = RMAIO.getType(type,".");
                type = RMAIO.getParam(type,".");
            }
            else
            {
                prefix = "-1";
                
            }
            String param = RMAIO.getParam(line,"=");

            int tmp = RMAIO.parseInt(prefix,-1);
            // A prefix of 0 is stored as -1, so no key keeps the starting scale of 0 and the
            // first key always creates an entry.
            if (tmp == 0)
                tmp = -1;
            // A new entry starts whenever the scale prefix changes, so each scale's keys must be
            // next to each other.
            if (tmp != scale)
            {
                    data = new StreamAlignmentDPData(tmp);
                    _dataList.add(data);
                    scale = tmp;
            }

            // Unknown keys are ignored. A number that does not parse throws NumberFormatException
            // out of read.
            if(type.compareTo("drawTicLabels") == 0)
               data.setDrawTicLabels("true".equalsIgnoreCase(param));
            else if(type.compareTo("drawTics") == 0)
               data.setDrawTics("true".equalsIgnoreCase(param));
            else if(type.compareTo("showStreamName") == 0)
               data.setShowStreamName("true".equalsIgnoreCase(param));
            else if(type.compareTo("streamWidth") == 0)
               data.setStreamWidth( new Integer(param).intValue() );
            else if(type.compareTo("ticLength") == 0)
               data.setTicLength( new Integer(param).intValue() );
            else if(type.compareTo("majorTicLength") == 0)
               data.setMajorTicLength( new Integer(param).intValue() );
            else if(type.compareTo("streamColor") == 0)
            {
               int rgb = Integer.parseInt(param);
               data.setStreamColor( new Color(rgb) );
            }
            else if(type.compareTo("nodeColor") == 0)
               data.setNodeColor( new Color(Integer.parseInt( param)) );
            else if(type.compareTo("nodeOutlineColor") == 0)
               data.setNodeOutlineColor( new Color(Integer.parseInt( param)) );
            else if(type.compareTo("drawNodes") == 0)
               data.setDrawNodes("true".equalsIgnoreCase(param));
            else if(type.compareTo("nodeWidth") == 0)
               data.setNodeWidth(Integer.parseInt( param));
            else if(type.compareTo("junctionColor") == 0)
               data.setJunctionColor( new Color(Integer.parseInt( param)) );
            else if(type.compareTo("drawJunctions") == 0)
               data.setDrawJunctions("true".equalsIgnoreCase(param));
            else if(type.compareTo("junctionWidth") == 0)
               data.setJunctionWidth(Integer.parseInt( param));

         }
         // Sorting keeps the order set by StreamAlignmentDPData's compareTo, which the scale
         // lookups depend on.
         Collections.sort(_dataList);
       }
    }

   public void write(BufferedWriter out) throws IOException
   {
   }

    /**
     * get the drawing preferences, creating the defaults if there are none
     * @return StreamAlignmentDPData - the last entry in the list
     */
    public StreamAlignmentDPData getDrawingProperties()
    {
       // we return the last one in the list...
        int size = _dataList.size();
        // An empty list is filled with the defaults first, so this never returns null from an
        // empty list.
        if (size == 0)
        {
            createProperties(properties);
            size = _dataList.size();
        }

        return (StreamAlignmentDPData)_dataList.get(size -1);
    }

    /**
     * get the drawing preferences for exactly the given scale
     * @param scale
     * @return StreamAlignmentDPData - the draw props for the scale, or null if none
     */
    public StreamAlignmentDPData getDrawingPropertiesForScale(int scale)
    {
        int size = _dataList.size();
        // no actual scale, so use the default entry
        if (scale < 1)
            return getDrawingProperties();

        // we have an actual scale so we look for an entry with that scale
        for (int i=0; i<size; i++)
        {
            StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(i);
            if (data.getMapScale() == scale)
                return data;
        }

        // Unlike getDrawingProperties(int), an exact miss gives null, not a fallback entry.
        System.out.println("getDrawingPropertiesForScale:no data found at scale " + scale);
        return null;
    }

    /**
     * get the drawing preferences for the given scale
     * @param scale
     * @return StreamAlignmentDPData - the draw props for the current scale
     * The defaults are created if the list is empty. The last entry whose
     * scale is at least the given scale is used, otherwise the last entry.
     */
    public StreamAlignmentDPData getDrawingProperties(int scale)
    {
        if (scale < 1)
            return getDrawingProperties();
        
        StreamAlignmentDPData retData = null;
        int size = _dataList.size();
        if (size == 0)
        {
            createProperties(properties);
            size = _dataList.size();
        }

        // only one entry, so use it
        if (size == 1)
            return (StreamAlignmentDPData)_dataList.get(0);

        // The whole list is scanned, so the last entry whose scale is at least the given one wins.
        // For example, with scales 10, 50 and 100 and a request for 40, the result is 100, not 50.
        for (int i=0; i<size; i++)
        {
            StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(i);
            if (data.getMapScale() >= scale)
                retData = data;
        }
        if (retData == null)
            retData = (StreamAlignmentDPData)_dataList.get(size -1);
        return retData;
    }
    
    public void loadProperties()
    {
        super.loadProperties();
        // numberOfScales of 0, or missing, adds one default entry and reads no per-scale keys.
        int numscales = RMAIO.parseInt(getProp("numberOfScales","0"));
        if (numscales == 0)
        {
            StreamAlignmentDPData data = new StreamAlignmentDPData(-1);
            _dataList.add(data);
        }
        else
        {
            for (int i=0; i<numscales; i++)
            {
                String s = getProp("scaleName" + i);
                if (s == null)
                {
                    System.out.println("load:no property found for scaleName" + i);
                }
                else
                {
                    // A scaleName of "" gives a scale from RMAIO.parseInt that is never checked
                    // here, and loadProps then reads the keys with no prefix, which is how
                    // saveProperties writes the default entry.
                    StreamAlignmentDPData data = new StreamAlignmentDPData(RMAIO.parseInt(s));
                    loadProps(data, s);
                }
            }
            
        }
        Collections.sort(getScaleList());
        for (int i=0; i<getScaleList().size(); i++)
        {
            StreamAlignmentDPData data = (StreamAlignmentDPData)getScaleList().get(i);
            System.out.println("load:" + data.getClass().getName() + " " + i + " scale=" + data.getMapScale());
        }
    
    }

        /**
         * read the preferences into the StreamAlignmentDPData object
         * @param data StreamAlignmentDPData to get the data
         * @param scaleName the scale name for the entries pre-pended to the propname
         */
   protected void loadProps(StreamAlignmentDPData data, String scaleName)
   {
        // A non-empty scale name becomes a key prefix, e.g. "28" gives "28.streamWidth".
        if (scaleName != null && scaleName.length() > 0)
            scaleName = scaleName.concat(".");

        String s = getProp(scaleName + "drawTicLabels","true");
        data.setDrawTicLabels(("true".equalsIgnoreCase(s)));
        s = getProp(scaleName + "drawTics","true");
        data.setDrawTics(("true".equalsIgnoreCase(s)));
        s = getProp(scaleName + "showStreamName","true");
        data.setShowStreamName(("true".equalsIgnoreCase(s)));
        s = getProp(scaleName + "streamWidth","6");
        data.setStreamWidth(RMAIO.parseInt(s));
        s = getProp(scaleName + "ticLength","7");
        data.setTicLength(RMAIO.parseInt(s));
        s = getProp(scaleName + "majorTicLength","14");
        data.setMajorTicLength(RMAIO.parseInt(s));
        s = getProp(scaleName + "streamColor","-32768");
        // The defaults here match createProperties, except junctionWidth, which is 12 here and 5
        // there.
        data.setStreamColor(new Color(RMAIO.parseInt(s,-32768)));
        s = getProp(scaleName + "nodeColor","-16744448");
        data.setNodeColor(new Color(RMAIO.parseInt(s,-16744448)));
        s = getProp(scaleName + "nodeOutlineColor","-16760832");
        data.setNodeOutlineColor(new Color(RMAIO.parseInt(s,-16760832)));
        s = getProp(scaleName + "drawNodes","true");
        data.setDrawNodes(("true".equalsIgnoreCase(s)));
        s = getProp(scaleName + "nodeWidth","7");
        data.setNodeWidth(RMAIO.parseInt(s));
        s = getProp(scaleName + "junctionColor","-16711936");
        data.setJunctionColor(new Color(RMAIO.parseInt(s,-16711936)));
        s = getProp(scaleName + "drawJunctions","true");
        data.setDrawJunctions(("true".equalsIgnoreCase(s)));
        s = getProp(scaleName + "junctionWidth","12");
        data.setJunctionWidth(RMAIO.parseInt(s));
        // now add the data we read if it doesn't already exist
        if (!_dataList.contains(data))
            _dataList.add(data);
    }

    /**
     * get the number of different scales we have properties for
     * @return int
     */
    public int getNumberOfScales()
    {
        return _dataList.size();
    }

    /**
     * get all the pref objects for this stream
     * @return List
     */
    public List getScaleList()
    {
        return _dataList;
    }

    /**
     * add a StreamAlignmentDPData to the list and keep the list sorted
     * @param data StreamAlignmentDPData
     */
    public void addDPData(StreamAlignmentDPData data)
    {
        // The list is sorted again after each add so that it always stays in order.
        _dataList.add(data);
        Collections.sort(_dataList);
    }

    /** stores every scale's drawing properties and saves them to the given location
     * @param location int to identify the location to write the file to
     */
    public void saveProperties(int location)
    {
        // clear the pref before we add each to the file
        clearProperties();

        int size = _dataList.size();

        setProp("numberOfScales", String.valueOf(size));

        for (int i=0; i<size; i++)
        {
            StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(i);
            String propsname;
            // Entries with a scale below 1 are saved without a prefix and with an empty scaleName,
            // so loadProperties reads them back as the default entry.
            if (data.getMapScale() < 1)
            {
                propsname = "";
                setProp("scaleName" + i,"");
            }
            else
            {
                propsname = String.valueOf(data.getMapScale());
                setProp("scaleName" + i, propsname);
                propsname = propsname.concat(".");
            }
            saveDataProperties(data, propsname);
        }
        super.saveProperties(location);
    }

    /**
     * save the StreamAlignmentDPData to the preferences
     * @param data StreamAlignmentDPData
     * @param scaleName String to pre-pend to each property name, ie 28. (empty for the default)
     */
    private void saveDataProperties(StreamAlignmentDPData data, String scaleName)
    {
        setProp(scaleName + "drawTicLabels", String.valueOf(data.isDrawTicLabels()));
        setProp(scaleName + "drawTics", String.valueOf(data.isDrawTics()));
        setProp(scaleName + "showStreamName", String.valueOf(data.isShowStreamName()));
        setProp(scaleName + "streamWidth", String.valueOf(data.getStreamWidth()));
        setProp(scaleName + "ticLength", String.valueOf(data.getTicLength()));
        setProp(scaleName + "majorTicLength", String.valueOf(data.getMajorTicLength()));
        setProp(scaleName + "streamColor", String.valueOf(data.getStreamColor().getRGB()));
        setProp(scaleName + "nodeColor",String.valueOf(data.getNodeColor().getRGB()));
        setProp(scaleName + "nodeOutlineColor",String.valueOf(data.getNodeOutlineColor().getRGB()));
        setProp(scaleName + "drawNodes",String.valueOf(data.isDrawNodes()));
        setProp(scaleName + "nodeWidth",String.valueOf(data.getNodeWidth()));
        setProp(scaleName + "junctionColor",String.valueOf(data.getJunctionColor().getRGB()));
        setProp(scaleName + "drawJunctions",String.valueOf(data.isDrawJunctions()));
        setProp(scaleName + "junctionWidth",String.valueOf(data.getJunctionWidth()));
    }

    /**
     * clear any settings from the current preferences and reset to defaults.
     */
    public void reset()
    {
        // Clearing the list before initializing means the defaults are rebuilt from scratch rather
        // than added to the old entries.
        clearProperties();
        _dataList.clear();
        initializeProperties();
    }
    
   
}
