/*
 * Pass-through GridTransform: transform returns the same GridData object given to setInputGrid, or
 * null if none was set.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

public class NullGridTransform implements GridTransform {

    GridData _inputGrid;

    @Override
    public void setInputGrid(GridData gridData) {
        _inputGrid = gridData;
    }
    
    @Override
    public GridData transform() {
        return _inputGrid;
    }
}
