package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

/**
 * Writes a grid to an output data store.
 */
public interface GridWriter {
    void setInputGrid(GridData inputGrid);

    /**
     * Writes the grid last passed to setInputGrid.
     */
    void write() throws GridWriterException;
}
