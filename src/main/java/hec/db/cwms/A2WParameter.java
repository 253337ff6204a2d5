/*
 * Pairs each of the two parameter choices with a fixed string, where FLOW maps to OUTFLOW rather
 * than to its own name.
 */
package hec.db.cwms;

public enum A2WParameter {
    STAGE("STAGE"),
    FLOW("OUTFLOW");

    private final String _viewParameter;

    A2WParameter(String viewParameter) {
        _viewParameter = viewParameter;
    }

    public String getViewParameter() {
        return _viewParameter;
    }
}
