/*
 * Runs one grid file through the load pipeline. The file type is worked out from the name, a
 * decoder from GridDecoderFactory turns the file into GridData, and the actions of the first
 * matching profile, or the default list, run on it in order. setFileName must be called before
 * process, and process overwrites any type given through setFileType.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;

public class ProcessGrid {
    private String _fileName;
    private String _fileType;
    private static Logger _logger = Logger.getLogger(ProcessGrid.class.getName());

    public void setFileName(String fileName) {
        _fileName = fileName;
    }

    public void setFileType(String fileType) {
        _fileType = fileType;
    }

    /**
     * Returns null when no name is set. The extension is matched on its first letter only, so .nc
     * and .netcdf both count as CDF and .gz counts as GRIB. A name whose extension matches none of
     * these is XMRG only if it starts with xmrg, as in xmrg1234.
     */
    public String getFileType() throws GridException{
        if (_fileName == null)
            return null;

        String extension = FilenameUtils.getExtension(_fileName);
        String fileName = FilenameUtils.getName(_fileName);

        // determine fileType from file extension
        if (extension.toLowerCase().startsWith("x"))
            return "XMRG";
        else if (extension.toLowerCase().startsWith("g"))
            return "GRIB";
        else if (extension.toLowerCase().startsWith("n"))
            return "CDF";
        // if extension does not match, fall back to the file name prefix
        else if (fileName.toLowerCase().startsWith("xmrg"))
           return "XMRG";
        else
            throw new GridException("Unknown grid type file" + _fileName);
    }

    /**
     * Profiles are checked in Hashtable iteration order, which is unspecified, so when several
     * profiles match, which one wins is not predictable.
     */
    private ArrayList<GridAction> getMatchingActionList(GridData inputGrid,
            Hashtable<GridProfile, ArrayList<GridAction>> profileActionList) throws GridException {
        if (profileActionList != null) {
            for (GridProfile profile : profileActionList.keySet()) {
                if (profile.matches(inputGrid.getGridInfo()))
                    return profileActionList.get(profile);
            }
        }

        _logger.warning("No matching grid profiles found in the config file. Return default action list");
        return GridAction.getDefaultActionList();
    }

    /**
     * An unrecognised file type is logged and the method returns without throwing, so a caller
     * looping over files continues; decode and action errors still propagate.
     */
    public void process(Hashtable<GridProfile, ArrayList<GridAction>> profileActionList) throws GridException, IOException, GridWriterException {
        if (_fileName == null)
            throw new GridException("Input grid file is not initialized");
        
        try {
            _fileType = getFileType();
        }
        catch(GridException exp) {
            _logger.warning("Grid Exception: " + exp.getMessage());
            return;
        }

        _logger.info("Processing file: " + _fileName + " of type " + _fileType);
        GridDecoder decoder = GridDecoderFactory.getDecoder(_fileType);
        decoder.setInputFile(_fileName);

        _logger.info("Decoding file: " + _fileName + " with " + decoder.getClass());
        // A null profile table from the caller (no config given) gets the default action list in
        // getMatchingActionList.
        GridData inputGrid = decoder.decode();

        ArrayList<GridAction> actionList = getMatchingActionList(inputGrid, profileActionList);
        // Every action receives the same GridData instance and runs in list order.
        for (GridAction action : actionList) {
            action.setInputGrid(inputGrid);
            action.performAction();
        }
    }
}
