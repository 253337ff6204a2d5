package hec.plugins.dssvue.riverGages;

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
 * A list of RiverGagesStation objects.
 */
public class RiverGagesStationList extends Vector  {

	public RiverGagesStationList() {
		
	}
	
	public RiverGagesStationList(int size) {
            super(size);
	}
	
	
	/**
	 * Return a list of stations selected.
	 * @return a list of RiverGagesStation objects.
	 */
	public List getSelectedStationList() {
		List selectedList = new ArrayList( this.size() );
		for ( int i=0; i<this.size(); ++i ) {
			RiverGagesStation station = (RiverGagesStation)this.get(i);
			if ( station._doRetrieveData ) {
				selectedList.add(station);
			}
		}
		return selectedList;
	}
	
	/**
	 * Add a station to the list.
	 * @param station to add
	 * @return always true
	 */
	public boolean addStation(RiverGagesStation station) {
		this.add(station);
                return true;
        }

	public void clearDataRetrieved() {
		int nsize=this.size();
		for (int i=0; i<nsize; ++i) {
			RiverGagesStation station=(RiverGagesStation)this.get(i);
			station.setRetrieved(false);
		}
	}
	
	/**
	 * Save file to disk.
	 * @param file
	 * @return True if OK
	 */
	public boolean saveFile(File file) {
		try {
			// Rename old file to .bak
			File newFile;
			if (file.exists()) {
				String bakFilePath=file.getAbsolutePath() + ".bak";
				File bakFile=new File(bakFilePath);
				if (bakFile.exists()) {
					bakFile.delete();
				}
				newFile=new File(file.getAbsolutePath());
				file.renameTo(bakFile);
			} 
			else {
				newFile = file;
			}
			
			BufferedWriter out =
				new BufferedWriter(new FileWriter(newFile));

			int nsize = this.size();
			for (int i=0; i<nsize; ++i) {
				// A blank line goes before each station; readFile ignores it because no station
				// key matches.
				out.newLine();
				RiverGagesStation station = (RiverGagesStation)this.get(i);
				station.writeStation(out);
			}
			out.flush();
			out.close();
		}	
		catch( java.lang.Exception e ) {
			System.out.println("saveFile:Error saving file " + file.getPath() + " Error:" + e );
			return false;
		}
		return true;
	}
	
	/**
	 * Read file from disk.
	 * @param file
	 * @return True if OK.
	 */
	public boolean readFile(File file) {
		
		// Read file line by line, starting a new station at each "Station ID"
		try {
			String line;
			BufferedReader in = new BufferedReader(new FileReader(file));
			
			RiverGagesStation station=null;
			line=in.readLine();
			while(line!=null) {
				String type=RMAIO.getType(line, "=");
				String param=RMAIO.getParam(line, "=");
					
				if(type.equals("Station ID")) {
					station=new RiverGagesStation(param);
					this.addStation(station);
				}
				if (station!=null) {
					station.setParameter(type, param);
				}
				line=in.readLine();
			}
				
			in.close();
			return true;
		}
		catch(IOException e) {
			System.out.println("Exception:  Error Reading file " + e.toString() );
			e.printStackTrace(System.out);
		}
		return false;
	}

}
