package hec.client;

import hec.gfx2d.AbstractPlotDefaults;
import hec.gfx2d.AxisLabelDrawProp;
import hec.gfx2d.AxisTicsDrawProp;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.LegendPanelProp;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.TitleDrawProp;
import hec.gfx2d.ViewportDrawProp;
import hec.lang.PreferencesConstants;
import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.PlotDefaultsLoggingMarker;

/**
 This class oversees the loading and saving of plot component 'defaults' files.
 These 'defaults' files contain the settings for the various drawing properties
 classes (see AxisLabelDrawProp) needed to draw a plot.
 <p>
 Note: each drawing properties class's 'default' file is read from every
 preferences location, from location 3 down to location 1.
    
 */

public class HecPlotDefaults extends AbstractPlotDefaults implements PreferencesConstants {
    
    /**
     * Fine-level messages through this logger record each location's file as it is tried, so a
     * missing or ignored defaults file can be traced.
     */
    private static final MarkingClassLogger PLOT_DEFAULTS_LOGGER = MarkingClassLogger.forMarkingClass(PlotDefaultsLoggingMarker.class);

    // this table stores the HEC plot defaults, shared by every HecPlotDefaults instance
    static Map HEC_PLOT_DEFAULTS = new HashMap();
    
    // runs when the class is loaded and fills HEC_PLOT_DEFAULTS
    static

    {
        // remember the current defaults so they can be restored at the end
        PlotDefaults oldDefaults = PlotDefaultsManager.getDefaults();
        
        // 1) add the program defaults to this class table
        HEC_PLOT_DEFAULTS.putAll(PROGRAM_DEFAULTS);
        
        // 2) create the HEC plot defaults
        PlotDefaults defaults = new HecPlotDefaults();
        
        // make them the current plot defaults while loading
        PlotDefaultsManager.setDefaults(defaults);
        
        // 3) load the file based defaults for each plot component
        defaults.loadPlotComponentDefaults(G2dLabelDrawProp.class);
        // The class is loaded twice in a row here; each pass reads every location again into the
        // same shared table, so later entries overwrite earlier ones with the same values.
        defaults.loadPlotComponentDefaults(G2dLabelDrawProp.class);
        defaults.loadPlotComponentDefaults(AxisLabelDrawProp.class);
        defaults.loadPlotComponentDefaults(AxisTicsDrawProp.class);
        defaults.loadPlotComponentDefaults(LegendPanelProp.class);
        defaults.loadPlotComponentDefaults(G2dPanelProp.class);
        defaults.loadPlotComponentDefaults(TitleDrawProp.class);
        defaults.loadPlotComponentDefaults(ViewportDrawProp.class);
        defaults.loadPlotComponentDefaults(G2dLineProperties.class);

        // 4) add the currently created plot defaults to this class table,
        // completing the process
        HEC_PLOT_DEFAULTS.putAll(PlotDefaultsManager.getDefaults().getDefaultsTable());

        // 5) finally set the plot defaults back to what was in use when this static code was entered.
        PlotDefaultsManager.setDefaults(oldDefaults);
    }

    /**
     * Every instance shares HEC_PLOT_DEFAULTS as its table, so a change made through any instance
     * is seen by all of them and by the static table.
     */
    public HecPlotDefaults()
    {
        // set the table to match the appropriate static instance so that any setting
        // via either interface (PlotDefaults or HecPlotDefaults) are internally in
        // sync.
        m_plotDefaultsTable = HEC_PLOT_DEFAULTS;
    }

    /**
     * Returns a BufferedWriter for the preferred properties file for this class
     * @param plotCompClass Class
     * @return BufferedWriter
     */
    public BufferedWriter getBufferedWriter(Class plotCompClass)
    {
        // Writers always target location 1, the preferred location, so a saved file is read last
        // by loadPlotComponentDefaults and its entries are the ones that stick.
        String fileName = PlotDefaultsManager.getFileName(plotCompClass);
        BufferedWriter writer = null;

        // write the preferred location
            writer = PreferencesManager.getBufferedWriter(1, fileName);
        
        // Callers get null when location 1 cannot be opened and must check for it before writing.
        if (writer == null)
        {
            System.out.println("getBufferedWriter:Failed to get Writer for " + fileName);
            return null;
        }
        return writer;
    }
    
    /**
     *  Reads properties files (if possible) for the given class into the
     *  <code>m_plotDefaultsTable</code> table.
     * @return boolean true if the loading was successful
     */
    public boolean loadPlotComponentDefaults(Class plotCompClass)
    {
        // verify the plotCompClass is not null
        if (plotCompClass == null)
            return false;
        
        // A null or empty file name means no defaults file is mapped for this class; false is
        // returned and nothing is loaded.
        String fileName = PlotDefaultsManager.getFileName(plotCompClass);

        // verify filename not null
        if (fileName == null || fileName.length() == 0)
        {
            System.out.println ("loadPlotComponentDefaults:No default properties file returned for " + plotCompClass);
            return false;
        }

        // read the file from each preferences location, from 3 down to 1
        for (int loc=3; loc>0; loc--) {
           // just for the logging benefit we determine the file name
           String locFilename = PreferencesManager.getFileName(loc, fileName);
           // Locations are read from 3 down to 1, so an entry at location 1 overrides the same
           // entry at 2 or 3. For example, a colour set at location 3 and again at location 1 ends
           // up with the location 1 value.
           PLOT_DEFAULTS_LOGGER.atFine().log("attempting to read %s", locFilename);
           // get buffered reader for loc
           BufferedReader reader = PreferencesManager.getBufferedReader(loc, fileName);
           // The reader may be null when the location has no file; loadDefaults gets it as is, and
           // true is returned however many locations held a file.
           loadDefaults(reader, plotCompClass);
       }
       return true;
    }
    
    /**
     * Creating one instance forces class loading, which runs the static block and loads every
     * component's defaults.
     */
    public static void main(String[] args)
    {
        new HecPlotDefaults();
    }

}
