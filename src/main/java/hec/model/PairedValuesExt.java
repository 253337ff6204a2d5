package hec.model;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The PairedValuesExt class processes and holds an ordered set of x-y value pairs, where the y value is an
 * array of doubles (as opposed to a single double). A set can then contain multiple
 * curves to be interpolated. The PairedValuesExt class maintains compatibility with the PairedValues class by
 * making getYValue() and getYArray() return the first curve's values.
 *
 * @see ParamDouble
 */
public class PairedValuesExt implements AsciiSerializable, Cloneable {

    /**
     * One ValueSet per x, holding that x and one y per curve. The transient arrays below are
     * rebuilt from this vector whenever _arraysValid is false.
     */
    Vector<ValueSet> _dataVector = new Vector<>();

    /**
     * static final String identification for the various methods to interpolate paired data.
     */
    public static final String INTERP_LINEAR = "Linear";
    public static final String INTERP_CUBIC = "Cubic";
    public static final String INTERP_STEP = "Step";

    /**
     * static final int identifier for the various methods to interpolate paired data.
     */
    public static final int INTERP_LINEAR_ID = 0;
    public static final int INTERP_CUBIC_ID = 1;
    public static final int INTERP_STEP_ID = 2;

    public static final String[] INTERP_STRINGS = {INTERP_LINEAR, INTERP_CUBIC,
            INTERP_STEP};


    /**
     * transient parameters used during calculations.
     */
    transient boolean _arraysValid = false;
    transient boolean _canInterpX = false;     // in case x-array (y-array) are monotonic and can be interpolated
    transient boolean _canInterpY = false;
    transient double[] _xarray = null;
    /**
     * Indexed [curve][point], the transpose of the row layout in _dataVector.
     */
    transient double[][] _yarray = (double[][]) null;
    /**
     * Curve labels parsed as numbers; these are the z values used when interpolating between
     * curves.
     */
    transient double[] _curveLabelValues = null;
    transient double[][] _y2array = (double[][]) null;
    transient double[] _x2array = null;
    /**
     * -2 makes the first findInterval call do a full search.
     */
    transient int _interpInterval = -2; // store the interval or x-y data array index in which a value was last interpolated (to speed up successive interpolations)

    /**
     * field members, parameter values.
     */
    int _interpolationType = INTERP_LINEAR_ID;
    int _unitSystemId = 0;
    int _paramXId = Integer.MIN_VALUE;
    int _paramYId = Integer.MIN_VALUE;
    int _numY = 1;
    String[] _curveLabels;
    /**
     * Applies across curves (z); _interpolationType applies along x.
     */
    int _zInterpolationType = INTERP_LINEAR_ID;
    int _paramZId = Integer.MIN_VALUE;


    // DSS Identifier if used
    DSSIdentifier _dssId = null;

    public int getNumY() {
        if (_yarray == null) {
            init();
        }
        if (_yarray == null) {
            return 0;
        }
        return _yarray.length;
    }

    public void setNumY(int n) {

    }

    public DSSIdentifier getDssIdentifier() {
        return _dssId;
    }

    public void setDssIdentifier(DSSIdentifier dssId) {
        _dssId = dssId;
    }

    public int getUnitSystem() {
        return _unitSystemId;
    }

    public int getParametersId(int icol) {
        if (icol == 0) {
            return _paramXId;
        } else {
            return _paramYId;
        }
    }

    public String getParamXUnitsString() {
        return Parameter.getUnitsStringForSystem(_paramXId, getUnitSystem());
    }

    public String getParamYUnitsString() {
        return Parameter.getUnitsStringForSystem(_paramYId, getUnitSystem());
    }

    public String getParamXString() {
        return Parameter.getParamString(_paramXId);
    }

    public String getParamYString() {
        return Parameter.getParamString(_paramYId);
    }

    public int[] getParametersIds() {
        return new int[] {_paramXId, _paramYId};
    }

    public void setUnitSystem(int us) {
        if (!Units.isValidUnitsSystem(us)) {
            throw (new IllegalArgumentException(
                    "ERROR <PairedValues.setUnitSystem()> : Invalid Unit System Id " + us));
        }
        _unitSystemId = us;
    }

    public void setParamXId(int paramId) {
        _paramXId = paramId;
    }

    public void setParamYId(int paramId) {
        _paramYId = paramId;
    }

    public int getParamXId() {
        return _paramXId;
    }

    public int getParamYId() {
        return _paramYId;
    }

    public int getParamZId() {
        return _paramZId;
    }

    public void setParamZId(int paramId) {
        _paramZId = paramId;
    }

    public String getParamZString() {
        return Parameter.getParamString(_paramZId);
    }

    /**
     * This reads the first row directly, while getNumY() uses the built arrays, which skip
     * undefined rows.
     */
    public int getNumberCurves() {
        if (size() == 0) {
            return 0;
        }
        ValueSet vp = _dataVector.elementAt(0);
        if (vp.yval == null) {
            return 0;
        }
        return vp.yval.length;
    }

    public String getParamZUnitsString() {
        return Parameter.getUnitsStringForSystem(_paramZId, getUnitSystem());
    }

    /**
     * Curve labels are not changed here. If their count no longer matches the curves,
     * hasCurveLabels() reports false.
     */
    public void removeCurve(int index) {
        for (int i = 0; i < _dataVector.size(); i++) {
            ValueSet vp = _dataVector.elementAt(i);
            vp.removeValue(index);
        }
        _arraysValid = false;
    }

    /**
     * Inserts value as a new curve at index in every row; labels are not updated.
     */
    public void insertCurve(int index, double value) {
        for (int i = 0; i < _dataVector.size(); i++) {
            ValueSet vp = _dataVector.elementAt(i);
            vp.insertValue(index, value);
        }
        _arraysValid = false;
    }

    /**
     * Builds a single-curve PairedValues from the built arrays, with the x, y and unit settings
     * and the curve's label, if any.
     */
    public PairedValues getCurve(int icurve) {
        if (icurve >= getNumberCurves()) {
            return null;
        }
        if (!_arraysValid) {
            init();
        }
        PairedValues pv = new PairedValues();
        double yarr[] = getYArray(icurve);
        for (int i = 0; i < _xarray.length; i++) {
            pv.addPair(_xarray[i], yarr[i]);
        }
        pv.setParamXId(_paramXId);
        pv.setParamYId(_paramYId);
        pv.setUnitSystem(_unitSystemId);
        String[] curveLabels = getCurveLabels();
        if (curveLabels != null && curveLabels.length > icurve) {
            pv.setCurveLabel(curveLabels[icurve]);
        }
        return pv;
    }


    public void getXValue(int i, ParamDouble pd) {
        // for the first curve
        pd.setValue(getXValue(i));
        pd.setParameterId(_paramXId);
        pd.setUnitSystem(_unitSystemId);
    }

    public void getYValue(int i, ParamDouble pd) {
        getYValue(i, 0, pd);
    }

    /**
     * Get the Y value for the specified i and iset
     *
     * @param i
     * @param iset
     * @param pd
     */
    public void getYValue(int i, int iset, ParamDouble pd) {
        pd.setValue(getYValue(i, iset));
        pd.setParameterId(_paramYId);
        pd.setUnitSystem(_unitSystemId);
    }

    public double getXValue(int i) {
        if (!_arraysValid) {
            init();
        }
        if (i < 0) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (_xarray == null) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (i >= _xarray.length) {
            return (Double.NEGATIVE_INFINITY);
        }

        return _xarray[i];
    }

    public double getYValue(int i) {
        // for the first curve
        return getYValue(i, 0);
    }

    /**
     * Get the y value for the specified i and curve number
     *
     * @param i
     * @param iset
     * @return
     */
    public double getYValue(int i, int iset) {
        if (!_arraysValid) {
            init();
        }
        if (i < 0) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (_xarray == null) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (i >= _xarray.length) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (iset < 0) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (iset >= _yarray.length) {
            return (Double.NEGATIVE_INFINITY);
        }
        return _yarray[iset][i];
    }

    /**
     * given yval what is the xval?
     *
     * @param yval
     * @return
     */
    public double getXValue(double yval) {
        if (!_arraysValid) {
            init();
        }
        return interpolateY(yval);
    }

    /**
     * given xval what is the yval?
     *
     * @param xval value at which to interpolate value
     * @return returns double Y interpolated value
     */
    public double getYValue(double xval) {
        if (!_arraysValid) {
            init();
        }
        return interpolate(xval);
    }

    /**
     * given the specified curve, what is the yval?
     *
     * @param xval
     * @param iset
     * @return
     */
    public double getYValue(double xval, int iset) {
        if (!_arraysValid) {
            init();
        }
        return interpolate(xval, iset);
    }

    public boolean isXValueOutOfRange(double xval) {
        if (!_arraysValid) {
            init();
        }
        // Fewer than two points counts as out of range.
        if (_xarray.length < 2) {
            return true;
        }
        if (xval < _xarray[0] || xval > _xarray[_xarray.length - 1]) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isZValueOutOfRange(double zval) {
        if (_curveLabelValues == null) {
            _curveLabelValues = getCurveLabelValues();
        }
        // Needs curve labels; fewer than two label values counts as out of range.
        if (_curveLabelValues.length < 2) {
            return true;
        }
        if (zval < _curveLabelValues[0] || zval > _curveLabelValues[_curveLabelValues.length - 1]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * given xval what is the yval?
     *
     * @param xval
     * @return
     */
    public double interpolate(double xval) {
        if (!_arraysValid) {
            init();
        }
        // A single point returns the first curve's only y for any x, before the monotonic check.
        if (_xarray != null && _xarray.length == 1) {
            return (_yarray[0][0]);
        }
        if (!_canInterpX) {
            return (Double.NEGATIVE_INFINITY);
        }
        switch (_interpolationType) {
            case INTERP_LINEAR_ID:
                return interpolateValue(xval);
            case INTERP_CUBIC_ID:
                return interpolateValueCubicSpline(xval);
            case INTERP_STEP_ID:
                return interpolateStepValue(xval);
            default:
                return interpolateValue(xval);
        }
    }

    public double interpolate(double xval, int iset) {
        if (!_arraysValid) {
            init();
        }
        // Unlike interpolate(double), this does no checks of its own; each interpolation method
        // tests _canInterpX itself.
        switch (_interpolationType) {
            case INTERP_LINEAR_ID:
                return interpolateValue(xval, iset);
            case INTERP_CUBIC_ID:
                return interpolateValueCubicSpline(xval, iset);
            case INTERP_STEP_ID:
                return interpolateStepValue(xval, iset);
            default:
                return interpolateValue(xval, iset);
        }
    }

    /**
     * if using curve labels to interpolate between curves
     * then use this interpolate method
     *
     * @param xvalue
     * @param zvalue
     * @return
     */
    public double interpolate(double xvalue, double zvalue) {
        if (_curveLabelValues == null) {
            _curveLabelValues = getCurveLabelValues();
        }
        int nsize = _curveLabelValues.length;
        double yvalue = Double.NEGATIVE_INFINITY;
        int icurve = 0;
        // z outside the label range uses the end curve as is; there is no extrapolation in z.
        if (zvalue < _curveLabelValues[0]) {
            icurve = 0;
            double interpValue0 = this.interpolate(xvalue, icurve);
            yvalue = interpValue0;
        } else if (zvalue > _curveLabelValues[nsize - 1]) {
            icurve = nsize - 1;
            double interpValue0 = this.interpolate(xvalue, icurve);
            yvalue = interpValue0;
        } else {
            // Finds icurve with label[icurve] <= z < label[icurve+1], which assumes the label
            // values ascend. z equal to the last label is handled just below, because the loop
            // leaves icurve at 0 in that case.
            for (int i = 1; i < nsize; i++) {
                if (zvalue < _curveLabelValues[i]) {
                    icurve = i - 1;
                    break;
                }
            }
            if (zvalue == _curveLabelValues[nsize - 1]) {
                icurve = nsize - 1;
                double interpValue0 = this.interpolate(xvalue, icurve);
                yvalue = interpValue0;
            } else {
                double interpValue0 = this.interpolate(xvalue, icurve);
                // Z step returns the lower bracketing curve. Linear and step x-interpolation
                // blend the two bracketing curves linearly; cubic fits a spline across all curves.
                if (_zInterpolationType == INTERP_STEP_ID) {
                    yvalue = interpValue0;
                } else {
                    if (_interpolationType == INTERP_LINEAR_ID || _interpolationType == INTERP_STEP_ID) {
                        double interpValue1 = this.interpolate(xvalue, icurve + 1);
                        // Linear blend between the two bracketing curves. With labels 10 and 20
                        // and z = 15, fact is 0.5, so the result is halfway between the two
                        // curves' values at xvalue.
                        double fact = (zvalue - _curveLabelValues[icurve]) / (_curveLabelValues[icurve + 1] - _curveLabelValues[icurve]);
                        yvalue = fact * (interpValue1 - interpValue0) + interpValue0;
                    } else if (_interpolationType == INTERP_CUBIC_ID) {
                        // Evaluates every curve at xvalue and fits a spline across the label
                        // values with zero end slopes. This costs one interpolation per curve on
                        // each call.
                        double yp0 = 0;
                        double ypn = 0;
                        double[] z2data = null;
                        double curveValuesArray[] = new double[nsize];
                        for (int icrve = 0; icrve < nsize; icrve++) {
                            curveValuesArray[icrve] = this.interpolate(xvalue, icrve);
                        }
                        z2data = hec.model.Interpolate.cubicSpline(_curveLabelValues, curveValuesArray, yp0, ypn, nsize);
                        yvalue = hec.model.Interpolate.splineInterpolate(_curveLabelValues, curveValuesArray, z2data, zvalue, nsize);
                    }
                }
            }
        }
        return yvalue;
    }

    /**
     * given yval what is the xval?
     *
     * @param yval
     * @return
     */
    public double interpolateY(double yval) {
        return interpolateY(yval, 0);
    }

    /**
     * given yval what is the xval?
     *
     * @param yval
     * @return
     */
    public double interpolateY(double yval, int iset) {
        if (!_arraysValid) {
            init();
        }
        // Inverse lookup is refused unless every curve strictly increases, as tested in init().
        if (!_canInterpY) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (_yarray.length < 1) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (iset < 0 || iset >= _yarray.length) {
            return (Double.NEGATIVE_INFINITY);
        }
        if (_xarray.length == 1) {
            return (_xarray[0]);
        }
        double val = Double.NEGATIVE_INFINITY;
        int imax = _xarray.length - 1;
        int k = findInterval(_yarray[iset], yval);
        // Below the first y the first x is returned, and at or above the last y the last x;
        // results are clamped, not extrapolated.
        if (k < 0) {
            return (_xarray[0]);
        }
        if (k >= imax) {
            return (_xarray[imax]);
        }

        switch (_interpolationType) {
            case INTERP_LINEAR_ID:
                val = hec.model.Interpolate.linearInterpolate(_yarray[iset], _xarray, yval, _yarray[iset].length, k);
                break;
            case INTERP_CUBIC_ID:

                double yp0 = Double.NEGATIVE_INFINITY;
                double ypn = Double.NEGATIVE_INFINITY;
                // _x2array is a single cache, not one per curve. It holds curve 0's values only and
                // is cleared by init(); other curves are computed on each call.
                double[] x2 = (iset == 0) ? _x2array : null;
                if (x2 == null) {
                    //X2-array not present, so compute it
                    x2 = hec.model.Interpolate.cubicSpline(_yarray[iset], _xarray, yp0, ypn, _yarray[iset].length);
                    if (iset == 0) {
                        _x2array = x2;
                    }
                }
                val = hec.model.Interpolate.splineInterpolate(_yarray[iset], _xarray, x2, yval, _yarray[iset].length, k);
                break;
            case INTERP_STEP_ID:
                if (_yarray[iset][k + 1] == yval) {
                    return (_xarray[k + 1]);
                }
                return (_xarray[k]);
            default:
                val = hec.model.Interpolate.linearInterpolate(_yarray[iset], _xarray, yval, _yarray[iset].length, k);
                break;
        }
        return val;
    }

    /**
     * given yval and label value what is the xval?
     *
     * @param yvalue
     * @param zvalue
     * @return
     */
    public double interpolateY(double yvalue, double zvalue) {
        if (_curveLabelValues == null) {
            _curveLabelValues = getCurveLabelValues();
        }
        int nsize = _curveLabelValues.length;
        double xvalue = Double.NEGATIVE_INFINITY;

        int icurve = 0;
        // Mirror of interpolate(double, double): the inverse x lookup is made on each bracketing
        // curve and then blended by label value.
        if (zvalue < _curveLabelValues[0]) {
            icurve = 0;
            double interpValue0 = this.interpolateY(yvalue, icurve);
            xvalue = interpValue0;
        } else if (zvalue > _curveLabelValues[nsize - 1]) {
            icurve = nsize - 1;
            double interpValue0 = this.interpolateY(yvalue, icurve);
            xvalue = interpValue0;
        } else {
            for (int i = 1; i < nsize; i++) {
                if (zvalue < _curveLabelValues[i]) {
                    icurve = i - 1;
                    break;
                }
            }
            if (zvalue == _curveLabelValues[nsize - 1]) {
                icurve = nsize - 1;
                double interpValue0 = this.interpolateY(yvalue, icurve);
                xvalue = interpValue0;
            } else {
                double interpValue0 = this.interpolateY(yvalue, icurve);
                if (_zInterpolationType == INTERP_STEP_ID) {
                    xvalue = interpValue0;
                } else {
                    if (_interpolationType == INTERP_LINEAR_ID || _interpolationType == INTERP_STEP_ID) {
                        double interpValue1 = this.interpolateY(yvalue, icurve + 1);
                        double fact = (zvalue - _curveLabelValues[icurve]) / (_curveLabelValues[icurve + 1] - _curveLabelValues[icurve]);
                        xvalue = fact * (interpValue1 - interpValue0) + interpValue0;
                    } else if (_interpolationType == INTERP_CUBIC_ID) {
                        double yp0 = 0;
                        double ypn = 0;
                        double[] z2data = null;
                        double curveValuesArray[] = new double[nsize];
                        for (int icrve = 0; icrve < nsize; icrve++) {
                            curveValuesArray[icrve] = this.interpolateY(yvalue, icrve);
                        }
                        z2data = hec.model.Interpolate.cubicSpline(_curveLabelValues, curveValuesArray, yp0, ypn, nsize);
                        xvalue = hec.model.Interpolate.splineInterpolate(_curveLabelValues, curveValuesArray, z2data, zvalue, nsize);
                    }
                }
            }
        }
        return xvalue;
    }

    /**
     * interpolate linearly between points n and n + 1,
     * if not in range, the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateValue(double xval) {
        return interpolateValue(xval, 0);
    }

    /**
     * interpolate linearly between points n and n + 1,
     * if not in range, the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateValue(double xval, int iset) {
        if (!_arraysValid) {
            init();
        }

        if (_xarray != null && _yarray != null && _yarray.length >= iset) {
            // A single point is treated as a constant; its y is returned for any x.
            if (_xarray.length == 1) {
                return (_yarray[iset][0]);
            }
            if (!_canInterpX) {
                return (Double.NEGATIVE_INFINITY);
            }

            if (_xarray.length < 1) {
                return (Double.NEGATIVE_INFINITY);
            }

            int imax = _xarray.length - 1;
            int k = findInterval(xval);
            // Outside the x range the end y values are returned. With fewer than two points
            // findInterval gives -1, but the single-point case has already returned above.
            if (k < 0) {
                return (_yarray[iset][0]);
            }
            if (k >= imax) {
                return (_yarray[iset][imax]);
            }
            return hec.model.Interpolate.linearInterpolate(_xarray, _yarray[iset], xval, _xarray.length, k);
        }
        return (Double.NEGATIVE_INFINITY);
    }

    /**
     * interpolate a step function, if not in range,
     * the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateStepValue(double xval) {
        return interpolateStepValue(xval, 0);
    }

    /**
     * interpolate a step function, if not in range,
     * the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateStepValue(double xval, int iset) {
        if (!_arraysValid) {
            init();
        }

        if (_xarray != null && _yarray != null && _yarray.length >= iset) {
            if (_xarray.length == 1) {
                return (_yarray[iset][0]);
            }
            if (!_canInterpX) {
                return (Double.NEGATIVE_INFINITY);
            }

            if (_xarray.length < 1) {
                return (Double.NEGATIVE_INFINITY);
            }

            int imax = _xarray.length - 1;
            int k = findInterval(xval);
            if (k < 0) {
                return (_yarray[iset][0]);
            }
            if (k >= imax) {
                return (_yarray[iset][imax]);
            }
            // An exact hit on the right node returns that node's value. With x {0,10,20} and y
            // {1,2,3}, xval 15 gives 2, and xval 10 gives 2 whichever interval is found.
            if (k + 1 <= imax) {
                if (_xarray[k + 1] == xval) {
                    return (_yarray[iset][k + 1]);
                }
            }

            double value = _yarray[iset][k];

            return value;
        }
        return (Double.NEGATIVE_INFINITY);
    }

    /**
     * Use a cubic spline to interpolate between points n and n + 1,
     * if not in range, the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateValueCubicSpline(double xval) {
        return interpolateValueCubicSpline(xval, 0);
    }

    /**
     * Use a cubic spline to interpolate between points n and n + 1,
     * if not in range, the end values of the range are returned.
     *
     * @param xval specified x ordinate
     * @return interpolated value
     */
    public double interpolateValueCubicSpline(double xval, int iset) {
        if (!_arraysValid) {
            init();
        }

        if (_xarray != null && _yarray != null && _yarray.length >= iset) {
            if (_xarray.length == 1) {
                return (_yarray[iset][0]);
            }
            if (!_canInterpX) {
                return (Double.NEGATIVE_INFINITY);
            }

            if (_xarray.length < 1) {
                return (Double.NEGATIVE_INFINITY);
            }

            int imax = _xarray.length - 1;
            int k = findInterval(xval);
            if (k < 0) {
                return (_yarray[iset][0]);
            }
            if (k >= imax) {
                return (_yarray[iset][imax]);
            }
            double yp0 = Double.NEGATIVE_INFINITY;
            double ypn = Double.NEGATIVE_INFINITY;
            // Spline second derivatives are built per curve on first use and reused until init()
            // clears _y2array.
            if (_y2array == null || _y2array[iset] == null) {
                if (_y2array == null) {
                    _y2array = new double[_yarray.length][];
                }
                //Y2-array not present, so compute it
                _y2array[iset] = hec.model.Interpolate.cubicSpline(_xarray, _yarray[iset], yp0, ypn, _xarray.length);
            }
            return hec.model.Interpolate.splineInterpolate(_xarray, _yarray[iset], _y2array[iset], xval, _xarray.length, k);
        }
        return (Double.NEGATIVE_INFINITY);
    }

    /**
     * findinterval i for which xarray[i] < xval < xarray[i+1]
     * if xval equals xarray[i] for some i, then either i-1 or i could be returned.
     */
    public int findInterval(double xval) {
        if (!_arraysValid) {
            init();
        }
        if (_xarray.length < 2) {
            return (-1);
        }
        int imax = _xarray.length - 1;
        // Fast path: if the last result was the top index and the value is still at or beyond the
        // last point, it stays clamped there without searching.
        if (_interpInterval == imax) {
            if (xval >= _xarray[imax]) {
                return (imax);
            }
        }

        // The cached index is reused only while val still lies inside [array[k], array[k+1]].
        // Otherwise the two neighbouring intervals are tried, and then a full search is made. The
        // neighbour tests use strict inequalities, so a value exactly on a node always goes to the
        // full search.
        if (_interpInterval < 0 || _interpInterval >= imax
                || xval < _xarray[_interpInterval] || xval > _xarray[_interpInterval + 1]) {
            //my interpolation interval was -1, or above the max value, 
            //or the value was outside of my last valid interpolation interval.
            if (_interpInterval > 1 && _interpInterval < imax - 2) {
                // Try the neighbouring intervals first to speed up successive lookups
                if (_xarray[_interpInterval + 1] < xval && xval < _xarray[_interpInterval + 2]) {
                    _interpInterval++;
                    return (_interpInterval);
                } else if (_xarray[_interpInterval - 1] < xval && xval < _xarray[_interpInterval]) {
                    _interpInterval--;
                    return (_interpInterval);
                }
            }
            _interpInterval = hec.model.Interpolate.bisearch(_xarray, xval, _xarray.length);
        }
        return (_interpInterval);
    }

    /**
     * findinterval i for which array[i] < val < array[i+1]
     * if val equals array[i] for some i, then either i-1 or i could be returned.
     */
    public int findInterval(double[] array, double val) {
        if (!_arraysValid) {
            init();
        }
        if (array.length < 2) {
            return (-1);
        }
        int imax = array.length - 1;
        if (_interpInterval == imax) {
            if (val >= array[imax]) {
                return (imax);
            }
        }

        // _interpInterval is shared with findInterval(double). A lookup on a y curve therefore
        // seeds the next x lookup and the other way round. The range tests against the array
        // passed in decide whether that seed is reused.
        if (_interpInterval < 0 || _interpInterval >= imax
                || val < array[_interpInterval] || val > array[_interpInterval + 1]) {
            //my interpolation interval was -1, or above the max value, 
            //or the value was outside of my last valid interpolation interval.
            if (_interpInterval > 1 && _interpInterval < imax - 2) {
                // Try the neighbouring intervals first to speed up successive lookups
                if (array[_interpInterval + 1] < val && val < array[_interpInterval + 2]) {
                    _interpInterval++;
                    return (_interpInterval);
                } else if (array[_interpInterval - 1] < val && val < array[_interpInterval]) {
                    _interpInterval--;
                    return (_interpInterval);
                }
            }
            _interpInterval = hec.model.Interpolate.bisearch(array, val, array.length);
        }
        return (_interpInterval);
    }

    /**
     * Set the interpolation type
     *
     * @param type
     */
    public void setInterpolationType(int type) {
        // Unknown type ids are ignored, and the current type is kept.
        if (type >= INTERP_LINEAR_ID && type <= INTERP_STEP_ID) {
            _interpolationType = type;
        }
    }

    /**
     * Get the interpolation type
     */
    public int getInterpolationType() {
        return _interpolationType;
    }

    /**
     * Get the number of ordered pairs in the data set.
     *
     * @return integer number of pairs
     */
    public int size() {
        return _dataVector.size();
    }

    /**
     * Remove all pairs from the data set.
     */
    public void clearValues() {
        // The spline caches are dropped with the data so that stale second derivatives are never
        // reused.
        _dataVector.clear();
        _xarray = null;
        _yarray = (double[][]) null;
        _y2array = (double[][]) null;
        _x2array = null;
        _arraysValid = false;
    }

    /**
     * remove specified pair from list.
     *
     * @param i index of pair to be removed
     */
    public void removePair(int i) {
        if (i < 0 || i >= _dataVector.size()) {
            return;
        }
        _dataVector.removeElementAt(i);
        _arraysValid = false;
    }

    @Override
    public String toString() {
        StringBuilder asString = new StringBuilder();
        for (int i = 0; i < _dataVector.size(); i++) {
            ValueSet vp = _dataVector.elementAt(i);
            asString.append(vp.xval).append(", ").append(Arrays.toString(vp.yval)).append("; ");
        }
        return asString.toString().trim();
    }

    /**
     * Returns as a string in the ascii table form:
     * <pre>
     *  xval1 yval1
     *  xval2 yval2
     *
     * </pre>
     */
    public String toTableForm(int precision) {
        StringBuffer buffer = new StringBuffer();
        String s;
        String sep = System.getProperty("line.separator");
        for (int i = 0; i < _dataVector.size(); i++) {
            ValueSet vs = _dataVector.elementAt(i);
            // Each value goes in a left-justified 12-character column, x first and then one column
            // per curve.
            s = RMAIO.setPrecision2(vs.xval, precision);
            buffer.append(RMAIO.leftJustify(12, s));
            for (int y = 0; y < vs.yval.length; y++) {
                s = RMAIO.setPrecision2(vs.yval[y], precision);
                buffer.append(RMAIO.leftJustify(12, s));
            }
            buffer.append(sep);
        }

        return buffer.toString();
    }

    public String debugString() {
        String sep = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder.append("X Parameter:");
        builder.append(getParamXString());
        builder.append(sep);
        builder.append("Y Parameter: ");
        builder.append(getParamYString());
        builder.append(sep);
        builder.append("Z Parameter: ");
        builder.append(getParamZString());
        builder.append(sep);
        builder.append("Number of Curves:");
        builder.append(this.getNumberCurves());
        builder.append(sep);
        if (hasCurveLabels()) {
            String[] labels = getCurveLabels();
            builder.append("            ");
            for (int i = 0; i < labels.length; ++i) {
                builder.append(RMAIO.leftJustify(12, labels[i]));
            }
            builder.append(sep);
            builder.append("------------");
            for (int i = 0; i < labels.length; ++i) {
                builder.append("------------");
            }
            builder.append(sep);
        }
        builder.append(toTableForm(3));
        return builder.toString();
    }

    /**
     * Add a single ordered pair to the data set.
     * (x-y curve).
     *
     * @param xval
     * @param yval
     */
    public void addPair(double xval, double yval) {
        ValueSet vp = new ValueSet(xval, yval);
        _dataVector.addElement(vp);
        _arraysValid = false;
    }

    /**
     * Add an array of ordered paired values to the data set.
     * (x-y multi curve).
     *
     * @param yval is an array of numerical values
     */
    public void addPair(double xval, double[] yval) {
        ValueSet vp = new ValueSet(xval, yval);
        _dataVector.addElement(vp);
        _arraysValid = false;
    }

    /**
     * Set the pairs of values defined by the
     * xarray-yarray pairs.  Clears any current pairs.
     *
     * @param xarray
     * @param yarray
     */
    public void setArrays(double[] xarray, double[] yarray) {
        // Invalid input returns before clearValues(), so the current pairs are kept.
        if (xarray == null || yarray == null
                || xarray.length == 0 || yarray.length == 0
                || xarray.length != yarray.length) {
            return;
        }
        clearValues();
        for (int i = 0; i < xarray.length; i++) {
            ValueSet vp = new ValueSet(xarray[i], yarray[i]);
            _dataVector.add(vp);
        }
        _arraysValid = false;
    }

    /**
     * Set the pairs of values defined by the rows of values, each row
     * holding the x value followed by the y values.  Clears any current pairs.
     *
     * @param values
     */
    public void setArrays(double[][] values) {
        // Existing data is cleared before validation, so rejected input leaves the set empty. This
        // differs from the other setArrays overloads, which return untouched on bad input.
        clearValues();
        if (values == null || values.length == 0) {
            return;
        }
        // All non-null rows must have the same length. Each row is [x, y1, y2, ...]; for example,
        // {1, 5, 6} adds x 1 with y {5, 6}.
        int len = -1;
        for (int i = 0; i < values.length; i++) {
            double[] entry = values[i];
            if (entry == null) {
                continue;
            } else {
                if (len == -1) {
                    len = entry.length;
                }
                if (entry.length != len) {
                    System.out.println("setArrays:ERROR inconsistent array lengths supplied.");
                    return;
                }
            }
        }
        for (int i = 0; i < values.length; i++) {
            double[] entry = values[i];
            if (entry == null) {
                continue;
            }
            // Rows of length 2 become single-curve pairs. Rows shorter than 2 are dropped without
            // notice.
            if (entry.length == 2) {
                this.addPair(entry[0], entry[1]);
            } else if (entry.length > 2) {
                double[] yarr = new double[entry.length - 1];
                System.arraycopy(entry, 1, yarr, 0, yarr.length);
                addPair(entry[0], yarr);
            }
        }
    }

    /**
     * Set the pairs of values defined by the
     * xarray-yarray pairs.  Clears any current pairs.
     *
     * @param xarray
     * @param yarray
     */
    public void setArrays(double[] xarray, double[][] yarray) {
        if (xarray == null || yarray == null
                || xarray.length == 0 || yarray.length == 0
                || xarray.length != yarray.length) {
            return;
        }
        clearValues();
        for (int i = 0; i < xarray.length; i++) {
            ValueSet vp = new ValueSet(xarray[i], yarray[i]);
            _dataVector.add(vp);
        }
        _arraysValid = false;
    }

    /**
     * Return a clone of the data vector, so any changes to the returned vector will not affect the one within this paired values.
     *
     * @return
     */
    public Vector<ValueSet> getDataVector() {
        // Vector.clone() is shallow: the returned vector is independent, but the ValueSet objects
        // in it are shared with this set.
        return (Vector) _dataVector.clone();
    }

    /**
     * Returns a clone copy of the paired values.  Interpolation flag
     * will be set same as orig.  Points will be added to the clone in
     * the order they occur in the orig.
     */
    @Override
    public synchronized PairedValuesExt clone() {
        try {
            // super.clone() copies the cached arrays and the curve label reference. addPair then
            // marks the clone's arrays invalid, so the clone rebuilds its own arrays on first use.
            PairedValuesExt pv = (PairedValuesExt) (super.clone());
            pv._dataVector = new Vector<>();
            for (int i = 0; i < _dataVector.size(); i++) {
                ValueSet vp = _dataVector.elementAt(i);
                pv.addPair(vp.xval, vp.yval);
            }
            return pv;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    /**
     * Rebuilds the cached column arrays from the rows. Rows whose x is NEGATIVE_INFINITY or whose
     * y array is null are skipped. The curve count is the longest y array among kept rows. It also
     * clears both spline caches and recomputes the monotonic flags. For example, rows (1,[5,6])
     * and (2,[7,8]) give _xarray {1,2} and _yarray {{5,7},{6,8}}.
     */
    public void init() {
        double undef = Double.NEGATIVE_INFINITY;
        int icnt = 0;
        int ncurves = 0;
        for (int i = 0; i < _dataVector.size(); i++) {
            ValueSet vp = _dataVector.elementAt(i);
            if (vp.xval != undef && vp.yval != null) {
                ++icnt;
                ncurves = Math.max(ncurves, vp.yval.length);
            }
        }
        int npts = icnt;
        if (icnt < 1) {
            _xarray = new double[0];
            _yarray = new double[0][0];
            return;
        }

        ValueSet vp = _dataVector.elementAt(0);
        _xarray = new double[npts];
        _yarray = new double[ncurves][npts];
        icnt = 0;
        for (int i = 0; i < _dataVector.size(); i++) {
            vp = _dataVector.elementAt(i);
            if (vp.xval != undef && vp.yval != null) {
                _xarray[icnt] = vp.xval;
                for (int j = 0; j < vp.yval.length; j++) {
                    _yarray[j][icnt] = vp.yval[j];
                }
                icnt++;
            }
        }
        _y2array = (double[][]) null;
        _x2array = null;
        _arraysValid = true;
        _canInterpX = false;
        _canInterpY = false;
        if (_xarray.length <= 1) {
            return;
        }

        // Check for all curves monotonically increasing
        _canInterpY = true;
        // _canInterpY stays true only if every curve strictly increases. A single flat or falling
        // step in any curve blocks inverse lookup on all curves.
        for (int j = 0; j < _yarray.length; j++) {
            for (int i = 0; i < _yarray[j].length - 1; i++) {
                if (_yarray[j][i + 1] <= _yarray[j][i]) {
                    _canInterpY = false;
                    break;
                }
            }
        }


        // Forward interpolation needs strictly increasing x. Repeated x values also clear the
        // flag, and the interpolate methods then return NEGATIVE_INFINITY.
        _canInterpX = true;
        for (int i = 0; i < _xarray.length - 1; i++) {
            if (_xarray[i + 1] <= _xarray[i]) {
                _canInterpX = false;
                break;
            }
        }
    }

    public double[] getXArray() {
        if (!_arraysValid || _xarray == null) {
            init();
        }
        if (_xarray == null) {
            return new double[0];
        } else {
            // This returns the cached array itself, not a copy. Edits to it change interpolation
            // results until the next init() rebuilds it from the rows.
            return (_xarray);
        }
    }

    public double[] getYArray() {
        return getYArray(0);
    }

    public double[] getYArray(int iset) {
        if (!_arraysValid || _yarray == null || _yarray[iset] == null) {
            init();
        }
        if (iset >= _yarray.length) {
            return new double[0];
        } else {
            // This returns the cached row for the curve itself; the same caveat as getXArray
            // applies.
            return (_yarray[iset]);
        }
    }

    public double[][] getYData() {
        if (!_arraysValid || _yarray == null) {
            init();
        }
        // The returned array is indexed [curve][point] and is the live cache.
        return (_yarray);
    }

    public double getLargestValue() {
        if (!_arraysValid || _yarray == null) {
            init();
        }
        int jmax = _yarray.length;
        if (jmax <= 0) {
            return Double.NEGATIVE_INFINITY;
        }
        int imax = _yarray[0].length;
        // mult starts at 0, so a result below zero is never returned; NEGATIVE_INFINITY entries
        // are ignored.
        double mult = 0;
        for (int j = 0; j < jmax; j++) {
            for (int i = 0; i < imax; i++) {
                if (_yarray[j][i] != Double.NEGATIVE_INFINITY) {
                    mult = Math.max(mult, _yarray[j][i]);
                }
            }
        }
        return mult;
    }

    public boolean canInterpX() {
        if (!_arraysValid) {
            init();
        }
        return _canInterpX;
    }


    /**
     * fills data from a PairedDataContainer object
     *
     * @param pdc - the PairedDataContainer object to fill from
     * @return true
     */
    public boolean setData(PairedDataContainer pdc) {
        // yOrdinates is indexed [curve][ordinate] and is transposed here into one row per x.
        for (int z = 0; z < pdc.numberOrdinates; ++z) {
            // Get all values for the ordinate and add the vector to the paired value
            double[] yords = new double[pdc.yOrdinates.length];
            for (int y = 0; y < pdc.yOrdinates.length; y++) {
                yords[y] = pdc.yOrdinates[y][z];
            }
            this.addPair(pdc.xOrdinates[z], yords);
        }
        // An unrecognised parameter or unit leaves the previous ids unchanged, and the method
        // still returns true.
        try {
            setParamXId(new Parameter(pdc.xparameter).getParameterId());
            setParamYId(new Parameter(pdc.yparameter).getParameterId());
            setUnitSystem(Units.getUnitSystemForUnits(pdc.yunits));
        } catch (DataSetIllegalArgumentException e) {
        }
        if (pdc.labelsUsed && pdc.labels != null) {
            setCurveLabels(pdc.labels);
        }
        return true;
    }

    /**
     * Gets the pairedDataContainer object from the pairedValues
     */
    public PairedDataContainer getPairedDataContainer() {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.xOrdinates = getXArray();
        pdc.yOrdinates = getYData();
        pdc.numberCurves = getNumberCurves();
        // size() counts every row, but init() drops undefined rows, so the count is capped at the
        // built x length.
        pdc.numberOrdinates = size();
        if (pdc.xOrdinates == null) {
            pdc.numberOrdinates = 0;
        } else if (pdc.xOrdinates.length < pdc.numberOrdinates) {
            pdc.numberOrdinates = pdc.xOrdinates.length;
        }
        pdc.xparameter = getParamXString();
        pdc.yparameter = getParamYString();
        pdc.xunits = getParamXUnitsString();
        pdc.yunits = getParamYUnitsString();
        pdc.xtype = getParamXString();
        pdc.ytype = getParamYString();

        if (hasCurveLabels()) {
            pdc.labels = getCurveLabels();
            pdc.labelsUsed = true;
        }
        return pdc;
    }

    /**
     * Get the curve labels
     *
     * @return
     */
    public String[] getCurveLabels() {
        return _curveLabels;
    }

    /**
     * Sets up the curve labels
     *
     * @param curveLabels
     */
    public void setCurveLabels(String[] curveLabels) {
        this._curveLabels = curveLabels;
        // Label values are parsed at once. A null or empty label array makes _curveLabelValues
        // null, and the z lookups then need labels set again.
        _curveLabelValues = getCurveLabelValues();
    }

    /**
     * Method to check for valid curve labels
     * by comparing the number of labels to the number of
     * curves.
     *
     * @return
     */
    public boolean hasCurveLabels() {
        if (!_arraysValid || _xarray == null) {
            init();
        }
        // Labels count as valid only when there is exactly one per curve.
        if (_curveLabels == null || _curveLabels.length != _yarray.length) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method that will return a list of curve label values
     *
     * @return
     */
    public double[] getCurveLabelValues() {
        if (_curveLabels == null || _curveLabels.length == 0) {
            System.out.println("getCurveLabelValues:no curve labels found for " + _dssId);
            return null;
        }
        int nsize = _curveLabels.length;
        double[] curveValues = new double[nsize];
        for (int i = 0; i < nsize; i++) {
            // A label that does not parse becomes NEGATIVE_INFINITY.
            curveValues[i] = RMAIO.parseDouble(_curveLabels[i], Double.NEGATIVE_INFINITY);
        }
        return curveValues;
    }

    public String getData() {
        StringBuilder asString = new StringBuilder();
        ValueSet vp;
        for (int i = 0; i < _dataVector.size(); i++) {
            vp = _dataVector.elementAt(i);

            asString.append(vp.xval).append(", ").append(Arrays.toString(vp.yval)).append("; ");
        }
        return asString.toString().trim();
    }

    /**
     * Parses the getData() format, for example "1.0, [2.0, 3.0]; 4.0, [5.0, 6.0];". Pairs are
     * appended, not replacing existing data. The count of parsed pairs is returned.
     */
    public int setData(String values) {
        int cnt = 0;
        if (values == null || values.length() < 1) {
            return cnt;
        }
        StringTokenizer tokenizer = new StringTokenizer(values, ";");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            int idx = token.indexOf(',');
            // The first comma splits x from the y list. Tokens with no comma, or with a leading
            // comma, are skipped.
            if (idx > 0) {
                String xStr = token.substring(0, idx);
                String yStr = token.substring(idx + 1);
                try {
                    double[] yVals = parseArraysString(yStr.trim());
                    addPair(Double.parseDouble(xStr.trim()), yVals);
                    cnt++;
                } catch (NumberFormatException nfe) {
                    System.out.println("PairedValues:setData(): bad data [" + xStr + "," + yStr + "]");
                }
            }
        }
        _arraysValid = false;
        return cnt;
    }

    @Override
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Splits an Arrays.toString() representation into its element strings.
     * Returns null for the string "null".
     *
     * @param yVals
     * @return
     */
    private String[] fromArraysString(String yVals) {
        String[] result = null;
        // The string "null" gives a null y array; init() skips such rows.
        if (!"null".equals(yVals)) {
            // ", " matches the Arrays.toString separator. An empty list "[]" yields one empty
            // string, which then fails to parse.
            result = yVals.replace("[", "").replace("]", "").split(", ");
        }
        return result;
    }

    /**
     * Parses an Arrays.toString() representation back into an array of doubles.
     */
    private double[] parseArraysString(String yVals) {
        double[] retval = null;
        String[] vals = fromArraysString(yVals);
        if (vals != null) {
            retval = new double[vals.length];
            for (int i = 0; i < vals.length; i++) {
                retval[i] = Double.parseDouble(vals[i]);
            }
        }
        return retval;
    }


}
