package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

/**
 * Turns an input grid into the grid to be written; null means there is nothing to write.
 */
public interface GridTransform {
    /**
     * Must be called before transform, which works on this grid.
     */
    void setInputGrid(GridData gridData);

    GridData transform();
}
