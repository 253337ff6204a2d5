/*
 * Keeps an ordered collection of stations and saves their site descriptions to a plain key=value
 * text file. saveFile writes a mode header followed by one writeSite block per station. readFile
 * starts a new station at each "Station Name" line and passes every later line to that station's
 * setParameter, so the two round-trip the fields writeSite emits. getSelectedSiteList returns the
 * stations flagged for retrieval.
 */
package hec.plugins.dssvue.snotel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Elements are stored untyped, and every method casts them to SnoTelStation, so any other element
 * makes those methods throw ClassCastException.
 */
public class SnoTelStationList extends Vector
{
    /**
     * Selection follows _doRetrieveData, not _selected, and keeps list order.
     */
    public List getSelectedSiteList()
    {
        List selectedList = 
            new ArrayList(this.size());
        
        for(int i=0; i<size(); i++)
        {
            SnoTelStation station = (SnoTelStation)this.get(i);
            if(station._doRetrieveData)
            {
                selectedList.add(station);
            }
        }
        return selectedList;
    }
    
    /**
     * Appends without checking for duplicates and always returns true.
     */
    public boolean addSite(SnoTelStation station)
    {
        this.add(station);
        return true;
    }
    
    /**
     * Passing false leaves each station's stored data references intact, since setRetrieved only
     * clears them on true.
     */
    public void clearDataRetrieved()
    {
        SnoTelStation station = null;
        int nsize = this.size();
        for(int i=0; i<nsize; i++)
        {
            station = (SnoTelStation)this.get(i);
            station.setRetrieved(false);                
        }
    }
    
    /**
     * Any existing file is first renamed to ".bak", replacing an older backup. Mode 1 writes
     * "Historical" and any other value writes "Recent". Returns false when the file could not be
     * written.
     */
    public boolean saveFile(File file, int retrievalMode)
    {
        try
        {
            File newFile = null;
            // After the rename, newFile still names the original path, so new content goes to the
            // same name while the previous content sits in the ".bak" file.
            if(file.exists())
            {
                // rename existing file
                String bakFilePath = file.getAbsolutePath() + ".bak";
                File bakFile = new File(bakFilePath);
                
                if(bakFile.exists())
                {
                    bakFile.delete();
                }
                
                // rename input file to backup name
                newFile = new File(file.getAbsolutePath());
                file.renameTo(bakFile);
            }
            else
            {
                newFile = file;
            }
            
            BufferedWriter out
            = new BufferedWriter(new FileWriter(newFile));


            String smode = "";
            if (retrievalMode == 1)
                smode = "Historical";
            else
                smode = "Recent";
            out.write("SnoTel Data Retrieval: " + smode);
            out.newLine();

            int nsize = this.size();
            for(int i=0; i<nsize; i++)
            {
                // A blank line precedes every station block, separating it from the header or the
                // block before.
                out.newLine();
                SnoTelStation station = (SnoTelStation)this.get(i);
                station.writeSite(out);
            }
            
            // terminate
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
            System.out.println("saveFile:Error saving file " + 
                file.getPath() + " Error:" + e);
            return false;
        }
        return true;
    }
            
    /**
     * Stations are appended to the current contents rather than replacing them. Lines before the
     * first "Station Name" reach no station, so saveFile's mode header is skipped. Returns false
     * on an I/O error, keeping the stations read up to that point.
     */
    public boolean readFile(File file)
    {
        try
        {
            BufferedReader in
             = new BufferedReader(new FileReader(file));
             
            String line;
            String type;
            String param;
            SnoTelStation station = null;
                    
            line = in.readLine();
            while(line != null)
            {
                type = RMAIO.getType(line,"=");
                param = RMAIO.getParam(line, "=");
                
                // A "Station Name" line both creates the station and is passed on to setParameter,
                // which sets the same name again.
                if(type.equals("Station Name"))
                {
                    station = new SnoTelStation(param);
                    addSite(station);
                }
                
                if(station != null)
                {
                    station.setParameter(type,param);
                }
                
                line = in.readLine();
            }
            in.close();
        }
        catch(IOException e)
        {
            System.out.println("Exception:  Error Reading file " + e.toString());
            e.printStackTrace(System.out);
            return false;
        }
        return true;
    }
}
