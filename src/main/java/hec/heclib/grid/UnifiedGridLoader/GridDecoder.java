package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

import java.io.IOException;

/**
 * Reads one grid file into a GridData. GridDecoderFactory picks the subclass for the file type.
 */
public abstract class GridDecoder {
    /**
     * Null until setInputFile is called; a decoder must check this before reading.
     */
    protected String _inputFile;

    public void setInputFile(String fileName) {
        _inputFile = fileName;
    }

    public abstract GridData decode() throws GridException, IOException;
}
