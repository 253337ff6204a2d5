package hec.heclib.grid.UnifiedGridLoader;

/**
 * A grid cell (x, y) named in a profile of the config.
 */
public class GridPoint {
    /**
     * Cell indices; both are 0 until set.
     */
    private int _x;
    private int _y;

    public int getX() {
        return _x;
    }

    public void setX(int x) {
        _x = x;
    }

    public int getY() {
        return _y;
    }

    public void setY(int y) {
        _y = y;
    }
}
