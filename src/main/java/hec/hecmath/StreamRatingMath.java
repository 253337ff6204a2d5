package hec.hecmath;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.usgsRating.GeneralizedRating;
import hec.data.usgsRating.RatingException;
import hec.data.usgsRating.RatingInformation;
import hec.data.usgsRating.RatingTimeSeries;
import hec.data.usgsRating.StreamRating;
import hec.data.usgsRating.StreamRatingSeries;
import hec.heclib.util.HecTime;
import hec.io.Conversion;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

public class StreamRatingMath extends RatingMath {
    /**
     * rating is the working series that every lookup, selection and behavior setter uses. _srsc is
     * the container that getData, copy and the time-series unit checks read. The name, unit and
     * behavior setters reassign _srsc from rating.getData() after each change so the two stay in step.
     */
    StreamRatingSeries rating = new StreamRatingSeries();
    /**
     * This initializer runs after the superclass constructor returns, so it takes whatever _dc
     * holds at that point. Every non-default constructor then replaces both fields through
     * setData, or sets both to null.
     */
    StreamRatingSeriesContainer _srsc = (StreamRatingSeriesContainer)_dc;
    
    //-----------//
    // Factories //
    //-----------//
    
    /**
     * Creates a StreamRatingMath object from the specified XML string. 
     * 
     * @param xml XML string
     * @return    created StreamRatingMath object
     * 
     * @throws HecMathException
     */
    public static StreamRatingMath createStreamRatingMathFromXML(String xml) throws HecMathException {
        // Only RatingException is wrapped; other exceptions from parsing or splitting pass through
        // unchanged.
        try {
            StreamRatingSeries srs = StreamRatingSeries.createStreamRatingSeriesFromXML(xml);
            StreamRatingSeriesContainer srsc = srs.getData();
            for (int i = 0; i < srsc.ratingCount; ++i) {
                srsc.ratings[i].fullName = srs.streamRating(i).getDefaultPathname();
                // A pathname that starts with "/" splits to an empty first element, so index 1 is
                // the first part, 2 the second, 4 the fourth and 6 the sixth. For example,
                // "/A/B/C/D/E/F/" gives ["", "A", "B", "C", "D", "E", "F", ""].
                String[] parts = srsc.ratings[i].fullName.split("/", -1);
                srsc.ratings[i].watershed = parts[1] == null ? "" : parts[1];
                srsc.ratings[i].location  = parts[2];
                srsc.ratings[i].version   = parts[6] == null ? "" : parts[6];
            }
            // The series-level name fields are taken from rating 0, so the XML must yield at least
            // one rating.
            String[] parts = srsc.ratings[0].fullName.split("/", -1);
            // replaceAll treats the fourth pathname part as a regular expression. It replaces
            // every match anywhere in the name with "SERIESINFO", not only the fourth part.
            srsc.fullName  = srsc.ratings[0].fullName.replaceAll(parts[4], "SERIESINFO");
            srsc.watershed = parts[1] == null ? "" : parts[1];
            srsc.location  = parts[2];
            srsc.version   = parts[6] == null ? "" : parts[6];
            return new StreamRatingMath(srsc);
        }
        catch(RatingException re) {
            //--------------------------------------//
            // rethrow exception as HecMathException
            //--------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     *  Creates a StreamRatingMath object with the specified parameters. The
     * created StreamRatingMath object will have two ordinates (0,0) and (1,10)
     * 
     * @param watershed        The watershed of the generated paired-data record.
     * @param location         The location of the generated paired-data record.
     * @param effectiveDate    The effective date of the generated paired-data record,
     *                         in a string that is recognized by HecTime.
     * @param version          The version of the generated paired-data record.
     * @param heightUnits      The height units of the generated paired-data record.
     * @param flowUnits        The flow units of the generated paired-data record.
     * @param elevation        The datum elevation of the generated paired-data record.
     * @param heightIsElevation Specifies whether the height units are elevation.
     * 
     * @return                 the created StreamRatingMath object.
     */
    public static StreamRatingMath createStreamRatingMath(
    		String watershed, 
    		String location, 
    		String effectiveDate, 
    		String version, 
    		String heightUnits, 
    		String flowUnits, 
    		double elevation, 
    		boolean heightIsElevation) {
    	// Builds one curve with two ordinates, because getContainerFromPairedData rejects compound
    	// and empty records.
    	PairedDataContainer[] pdc = new PairedDataContainer[1];
    	pdc[0] = new PairedDataContainer();
    	pdc[0].watershed      = watershed;
    	pdc[0].location       = location;
    	pdc[0].version        = version;
    	// The date must be a string HecTime can parse, since it becomes the rating's effective
    	// time.
    	pdc[0].date           = effectiveDate;
    	// An elevation of 0 ends up stored as -Float.MAX_VALUE, meaning no datum.
    	pdc[0].datum          = elevation;
    	pdc[0].numberCurves   = 1;
    	pdc[0].numberOrdinates= 2;
    	pdc[0].xOrdinates     = new double[] {0., 1.};
    	pdc[0].xparameter     = heightIsElevation ? "Elevation" : "Stage";
    	pdc[0].xtype          = "LOG";
    	pdc[0].xunits         = heightUnits;
    	pdc[0].yOrdinates     = new double[1][];
    	pdc[0].yOrdinates[0]  = new double[] {0., 10.};
    	pdc[0].yparameter     = "Flow";
    	pdc[0].ytype          = "LOG";
    	pdc[0].yunits         = flowUnits;
    	// A failed conversion does not throw here; the returned object has null _dc and _srsc.
    	return new StreamRatingMath(pdc);
    }
    
    
    //--------------//
    // Construction //
    //--------------//

    /** 
     * Default constructor.
     */
    public StreamRatingMath() {}
    
    /**
     * Constructor that creates from matching StreamRatingSeriesContainer object
     * 
     * @param srsc The StreamRatingSeriesContainer object to create from
     */
    public StreamRatingMath(StreamRatingSeriesContainer srsc) {
        super();
        // Any failure, including a container of the wrong type, is swallowed: _dc and _srsc become
        // null and the object is still returned. setData updates rating before cloning, so rating
        // may already hold the new data when the clone fails.
        try {setData(srsc);}
        catch(Exception e) {_dc = _srsc = null;}
    }
    
    /**
     * Constructor that creates from matching PairedDataMath objects
     * 
     * @param pdm the array of PairedDataMath to create from
     */
    public StreamRatingMath(PairedDataMath[] pdm) {
        super();
        try {
            // Each element's getData() must yield a PairedDataContainer; otherwise the cast fails
            // and the object ends up with null data.
            PairedDataContainer[] pdc = new PairedDataContainer[pdm.length];
            for (int i = 0; i < pdm.length; ++i)
                pdc[i] = (PairedDataContainer)pdm[i].getData();
            setData(getContainerFromPairedData(pdc));
        }
        catch(Exception e) {_dc = _srsc = null;}
    }
    public StreamRatingMath(PairedDataContainer[] pdc) {
        super();
        // Conversion failures, such as compound or empty records, do not throw; they leave _dc and
        // _srsc null.
        try { setData(getContainerFromPairedData(pdc));}
        catch(Exception e) {_dc = _srsc = null;}
    }
    
    public static StreamRatingSeriesContainer getContainerFromPairedData(PairedDataContainer[] pdc) throws HecMathException 
    {
        // An empty array is rejected here because the series fields below are read from pdc[0].
        if (pdc.length == 0)
            throw new HecMathException("Paired-data array must not be empty.");
        StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
        // Series-level names, parameters and units come from the first record only. Later records
        // set only the fields of their own rating.
        srsc.fullName  = pdc[0].fullName;
        srsc.watershed = pdc[0].watershed;
        srsc.location  = pdc[0].location;
        srsc.version   = pdc[0].version;
        srsc.measuredParameter   = pdc[0].xparameter;
        srsc.measuredUnits       = pdc[0].xunits;
        srsc.ratedParameter      = pdc[0].yparameter;
        srsc.ratedUnits          = pdc[0].yunits;
        // These series-level codes are the same as the shift-time codes given to each rating
        // below: interpolate 1, underflow 11, overflow 13.
        srsc.interpolateBehavior = 1;
        srsc.underflowBehavior   = 11;
        srsc.overflowBehavior    = 13;
        srsc.ratingCount         = pdc.length;
        srsc.availableTimes      = new long[pdc.length];
        srsc.ratings             = new StreamRatingContainer[pdc.length];
        
        HecTime time = new HecTime();
        // One HecTime is reused for every record, so this setting is made once before the loop and
        // applies to each date parsed below.
        time.showTimeAsBeginningOfDay(true);
        for (int i = 0; i < pdc.length; ++i) {
            // Either check throws for the whole array, so no partial container is returned when a
            // later record fails.
            if (pdc[i].numberCurves > 1)
                throw new HecMathException("Paired-data record must not be compound : " + pdc[i].fullName);
            if (pdc[i].numberOrdinates == 0 || pdc[i].numberCurves == 0)
                throw new HecMathException("Paired-data record must have data : " + pdc[i].fullName);
            srsc.ratings[i] = new StreamRatingContainer();
            // Each rating's effective time comes from its own record's date string as HecTime
            // parses it. The same time is reused below as the shift effective time.
            time.set(pdc[i].date);
            srsc.ratings[i].fullName              = pdc[i].fullName;
            srsc.ratings[i].watershed             = pdc[i].watershed;
            srsc.ratings[i].location              = pdc[i].location;
            srsc.ratings[i].version               = pdc[i].version;
            // No paired-data field supplies a serial number or an activation time, so each gets
            // the minimum value of its type.
            srsc.ratings[i].serialNumber          = Integer.MIN_VALUE;
            srsc.ratings[i].measuredParameter     = pdc[i].xparameter;
            srsc.ratings[i].measuredUnits         = pdc[i].xunits;
            srsc.ratings[i].ratedParameter        = pdc[i].yparameter;
            srsc.ratings[i].ratedUnits            = pdc[i].yunits;
            srsc.ratings[i].effectiveTime         = time.getTimeInMillis();
            srsc.ratings[i].activatedTime         = Long.MIN_VALUE;
            srsc.ratings[i].datumElevation        = pdc[i].datum;
            // A datum of exactly 0 is treated as no datum and stored as -Float.MAX_VALUE, the same
            // marker used for the table overflow and underflow values.
            if (srsc.ratings[i].datumElevation == 0.)
                srsc.ratings[i].datumElevation = -Float.MAX_VALUE;
            srsc.ratings[i].variableOffsetBreakpoints  = null;
            srsc.ratings[i].variableOffsetValues       = null;
            srsc.ratings[i].constantOffset        = pdc[i].offset;
            // As with the datum, an offset of exactly 0 is stored as -Float.MAX_VALUE.
            if (srsc.ratings[i].constantOffset == 0.)
                srsc.ratings[i].constantOffset = -Float.MAX_VALUE;
            // A shift of 0 or -Float.MAX_VALUE means no shift. Any other value becomes one
            // constant shift, effective at the rating's own effective time, with no variable
            // breakpoints or values.
            if (pdc[i].shift == 0. || pdc[i].shift == -Float.MAX_VALUE) {
                srsc.ratings[i].shiftCount               = 0;
                srsc.ratings[i].variableShiftBreakpoints = null;
                srsc.ratings[i].variableShiftValues      = null;
            }
            else {
                srsc.ratings[i].shiftCount     = 1;
                srsc.ratings[i].shiftEffectiveTimes = new long[1];
                srsc.ratings[i].shiftEffectiveTimes[0] = srsc.ratings[i].effectiveTime;
                srsc.ratings[i].shiftActivatedTimes = new long[1];
                srsc.ratings[i].shiftActivatedTimes[0] = Long.MIN_VALUE;
                srsc.ratings[i].constantShifts = new double[1];
                srsc.ratings[i].constantShifts[0] = pdc[i].shift;
                srsc.ratings[i].variableShiftBreakpoints = new RatingValuesContainer[1];
                srsc.ratings[i].variableShiftBreakpoints[0] = null;
                srsc.ratings[i].variableShiftValues = new RatingValuesContainer[1];
                srsc.ratings[i].variableShiftValues[0] = null;
            }
            srsc.ratings[i].measuredData  = new RatingValuesContainer();
            // Both the measured and the rated tables get overflow and underflow code 11, with
            // -Float.MAX_VALUE as the value.
            srsc.ratings[i].measuredData.overflowBehavior  = 11;
            srsc.ratings[i].measuredData.overflowValue     = -Float.MAX_VALUE;
            srsc.ratings[i].measuredData.underflowBehavior = 11;
            srsc.ratings[i].measuredData.underflowValue    = -Float.MAX_VALUE;
            // Only the first numberOrdinates values are copied: with numberOrdinates 2 and
            // xOrdinates {0., 1., 5.}, the table holds {0., 1.}. A source array shorter than
            // numberOrdinates makes arraycopy throw IndexOutOfBoundsException, and the
            // constructors turn that into null data.
            srsc.ratings[i].measuredData.values           = new double[pdc[i].numberOrdinates];
            System.arraycopy(pdc[i].xOrdinates, 0, srsc.ratings[i].measuredData.values, 0, pdc[i].numberOrdinates);

            srsc.ratings[i].ratedData  = new RatingValuesContainer();
            srsc.ratings[i].ratedData.overflowBehavior  = 11;
            srsc.ratings[i].ratedData.overflowValue     = -Float.MAX_VALUE;
            srsc.ratings[i].ratedData.underflowBehavior = 11;
            srsc.ratings[i].ratedData.underflowValue    = -Float.MAX_VALUE;
            srsc.ratings[i].ratedData.values           = new double[pdc[i].numberOrdinates];
            // yOrdinates[0] is the only curve, because the check above rejects compound records.
            // It is copied to the same length as the measured values.
            System.arraycopy(pdc[i].yOrdinates[0], 0, srsc.ratings[i].ratedData.values, 0, pdc[i].numberOrdinates);
            
            srsc.ratings[i].shiftTimeInterpolateBehavior = 1;
            srsc.ratings[i].shiftTimeOverflowBehavior    = 13;
            srsc.ratings[i].shiftTimeUnderflowBehavior   = 11;
            
            // Transform type 2 selects interpolation code 2 for both tables; every other transform
            // type gets code 1.
            if (pdc[i].transformType == 2) {
                srsc.ratings[i].measuredData.interpolateBehavior = 2;
                srsc.ratings[i].ratedData.interpolateBehavior    = 2;
            }
            else {
                srsc.ratings[i].measuredData.interpolateBehavior = 1;
                srsc.ratings[i].ratedData.interpolateBehavior    = 1;
            }
        }
        return srsc;
    }
    
    /////////////////////////////////////////////
    // StreamRatingSeriesContainer information //
    /////////////////////////////////////////////
    
    /**
     * Sets the data of this object from the specified container
     * 
     * @param dc StreamRatingSeriesContainer to set the data from
     */
    @Override
    public void setData(DataContainer dc) throws HecMathException {
        // Any other container type is rejected before rating is touched.
        if (!(dc instanceof StreamRatingSeriesContainer))
            throw new HecMathException("StreamRatingMath.setData failed : container is not a StreamRatingSeriesContainer");
        try {
            rating.setData((StreamRatingSeriesContainer)dc);
            // _srsc holds a clone, not the caller's container object, and it is assigned only
            // after rating has accepted the data.
            _srsc = (StreamRatingSeriesContainer)((StreamRatingSeriesContainer)dc).clone();
            _dc   = _srsc;
        }
        catch(Exception e){
            e.printStackTrace();
            // The original exception is not attached as the cause; only its text is kept, and its
            // stack trace is printed above.
            throw new HecMathException("StreamRatingMath.setData failed : " + e);
        }
    }

    /**
     * Moves the data portion of this object into the specified container
     * 
     * @param dc StreamRatingSeriesContainer to store the data to
     */
    @Override
    public void getData(DataContainer dc) throws HecMathException {
        if (!(dc instanceof StreamRatingSeriesContainer))
            throw new HecMathException("StreamRatingMath.getData failed : container is not a StreamRatingSeriesContainer");
        ((StreamRatingSeriesContainer)dc).copyFrom(_srsc);
    }

    @Override
    public DataContainer getData() throws HecMathException {
        StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
        getData(srsc);
        return srsc;
    }

    @Override
    public HecMath copy() throws HecMathException {
        // The constructor builds a new rating from _srsc and clones it again, so the copy gets its
        // own rating and its own clone of the container. If setData fails, the copy has null data
        // rather than throwing.
        return new StreamRatingMath(_srsc);
    }
    
    /**
     * Accepts a StreamRatingMath, a StreamRatingSeries or a StreamRatingSeriesContainer, and
     * compares each through rating.equals. If building a series from the argument fails, the stack
     * trace is printed and the result is false.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other instanceof StreamRatingMath){
            try {
                // The other object takes part through its getData(), which copies its _srsc, not
                // through its own rating.
                return rating.equals(StreamRatingSeries.createStreamRatingSeriesFromContainer((StreamRatingSeriesContainer) ((StreamRatingMath)other).getData()));
            }
            catch(Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if (other instanceof StreamRatingSeries)
            return rating.equals(other);
        else if (other instanceof StreamRatingSeriesContainer) {
            try {
                return rating.equals(StreamRatingSeries.createStreamRatingSeriesFromContainer((StreamRatingSeriesContainer)other));
            }
            catch(Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean canDetermineUnitSystem() {
        return true;
    }
    
    /**
     * Returns the location of this object
     * 
     * @return the location of this object
     */
    public String getLocation() {
        return rating.getLocation();
    }
    
    /**
     * Sets the location of this object
     * 
     * @param name The location for this object
     */
    public void setLocation(String name) throws HecMathException {
        try {rating.setLocation(name); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns the version of this object
     * 
     * @return the version of this object
     */
    public String getVersion() {
        return rating.getOptionName();
    }
    
    /**
     * Sets the version of this object
     * 
     * @param name The version for this object
     */
    public void setVersion(String name) throws HecMathException {
        try {rating.setOptionName(name); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Set both the measured and rated units for this object in a Units string
     * 
     * @param name Units string to set the object from, in format measuredUnits [;ratedUnits]
     */
    public void setUnits(String name) {
        // Format is "measured;rated": "ft;cfs" sets measured "ft" and rated "cfs", while "ft" sets
        // only the measured units. Rated units are set first, so if that throws, the measured
        // units stay unchanged and the failure is swallowed. A null name throws
        // NullPointerException, which is not caught.
        try {
            String[] fields = name.split(";");
            if (fields.length > 3) {
                System.out.println("Invalid units string.");
                return;
            }
            // Two or more semicolons print a message and change nothing.
            if (fields.length > 2) {
                System.out.println("Invalid units string for non-compound rating.");
                return;
            }
            if (fields.length > 1)  setRatedUnits(fields[1]);
            setMeasuredUnits(fields[0]);
        }
        catch(HecMathException hme) {}
    }
    
    /**
     * Determines whether the rating carries data in English units.<p>
     * 
     * @return true is rating is in English units, false if not or if not able to determine unit system
     */
    public boolean isEnglish() {
        // Both measured and rated units must report unit system 1. Mixed units make both
        // isEnglish() and isMetric() return false.
        if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 1)
            return false;
        if (Units.getUnitSystemForUnits(getRatedUnits()) != 1)
            return false;
        return true;
    }
    
    /**
     * Determines whether the rating carries data in Metric units.<p>
     * 
     * @return true is rating is in Metric units, false if not or if not able to determine unit system
     */
    public boolean isMetric() {
        // Both units must report unit system 2, with the same mixed-unit rule as isEnglish().
        if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 2)
            return false;
        if (Units.getUnitSystemForUnits(getRatedUnits()) != 2)
            return false;
        return true;
    }

    /**
     * Returns the measured parameter for this object
     * 
     * @return the measured parameter for this object
     */
    public String getMeasuredParameter() {
        // For this non-compound rating, the measured parameter is measured parameter 1; the units
        // methods below alias the same way.
        return getMeasured1Parameter();
    }
    
    /**
     * Sets the measured parameter for this object
     * 
     * @param name The measured parameter for this object
     */
    public void setMeasuredParameter(String name) throws HecMathException{
        setMeasured1Parameter(name);
    }
    
    /**
     * Returns the measured units for this object
     * 
     * @return the measured units for this object
     */
    public String getMeasuredUnits() {
        return getMeasured1Units();
    }
    
    /**
     * Sets the measured units for this object
     * 
     * @param units The measured units for this object
     */
    public void setMeasuredUnits(String units) throws HecMathException {
        setMeasured1Units(units);
    }
    
    /**
     * Converts the measured units for this object
     * 
     * @param units The new measured units for this object
     */
    public void convertMeasuredUnits(String units) throws HecMathException {
        convertMeasured1Units(units);
    }
    
    /**
     * Returns the measured 1 parameter for this object
     * 
     * @return the measured 1 parameter for this object
     */
    public String getMeasured1Parameter() {
        return rating.getMeasured1ParameterName();
    }
    
    /**
     * Sets the measured 1 parameter for this object
     * 
     * @param name The measured 1 parameter for this object
     */
    public void setMeasured1Parameter(String name) throws HecMathException {
        try {rating.setMeasured1ParameterName(name); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns the measured 1 units for this object
     * 
     * @return the measured 1 units for this object
     */
    public String getMeasured1Units() {
        return rating.getMeasured1UnitsName();
    }
    
    /**
     * Sets the measured 1 units for this object
     * 
     * @param units The measured 1 units for this object
     */
    public void setMeasured1Units(String units) throws HecMathException {
        try {rating.setMeasured1UnitsName(units); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Converts the measured 1 units for this object
     * 
     * @param units The new measured 1 units for this object
     */
    public void convertMeasured1Units(String units) throws HecMathException {
        // Goes through rating's measured-unit conversion, then refreshes _srsc from rating.
        try {rating.convertMeasuredUnits(units); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /** 
     * Returns the measured 2 parameter for this object. For
     * non-compound ratings, returns null.
     * 
     * @return the measured 2 parameter for this object, or null if non-compound
     */
    public String getMeasured2Parameter() {
        // There is no second measured variable, so this is always null.
        return null;
    }
    
    /**
     * Sets the measured 2 parameter for this object. For
     * non-compound ratings, throws an exception.
     * 
     * @param name The measured 2 parameter for this object
     */
    public void setMeasured2Parameter(String name) throws HecMathException {
        // Always throws, whatever the name.
        throw new HecMathException("Rating is not compound.");
    }
    
    /** 
     * Returns the measured 2 units for this object. For
     * non-compound ratings, returns null.
     * 
     * @return the measured 2 units for this object, or null if non-compound
     */
    public String getMeasured2Units() {
        return null;
    }
    
    /**
     * Sets the measured 2 units for this object. For
     * non-compound ratings, throws an exception.
     * 
     * @param units The measured 2 units for this object
     */
    public void setMeasured2Units(String units) throws HecMathException {
        throw new HecMathException("Rating is not compound.");
    }
    
    /**
     * Converts the measured 2 units for this object. For
     * non-compound ratings, throws an exception.
     * 
     * @param units The new measured 2 units for this object
     */
    public void convertMeasured2Units(String units) throws HecMathException {
        throw new HecMathException("Rating is not compound.");
    }
    
    /**
     * Returns the rated parameter for this object
     * 
     * @return the rated parameter for this object
     */
    public String getRatedParameter() {
        return rating.getRatedParameterName();
    }
    
    /**
     * Sets the rated parameter for this object
     * 
     * @param name The rated parameter for this object
     */
    public void setRatedParameter(String name) throws HecMathException {
        try {rating.setRatedParameterName(name); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns the rated units for this object
     * 
     * @return the rated units for this object
     */
    public String getRatedUnits() {
        return rating.getRatedUnitsName();
    }
    
    /**
     * Sets the rated units for this object
     * 
     * @param units The rated units for this object
     */
    public void setRatedUnits(String units) throws HecMathException {
        try {rating.setRatedUnitsName(units); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Converts the rated units for this object
     * 
     * @param units The new rated units for this object
     */
    public void convertRatedUnits(String units) throws HecMathException {
        try {rating.convertRatedUnits(units); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns a new object of the same type with English Units.
     * 
     * @return the converted HecMath
     */
    public HecMath convertToEnglishUnits() throws HecMathException {
        // The conversion runs on a copy, so this object keeps its units.
        StreamRatingMath srm = (StreamRatingMath)copy();
        srm.convertToEnglishUnitsInPlace();
        return srm;
    }
    
    /**
     * Converts this object to English Units.<p>
     * If unable to determine units, throws an exception.
     * @throws HecMathException
     */
    public void convertToEnglishUnitsInPlace() throws HecMathException {
        try {rating.convertToEnglishUnits(); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns a new object of the same type with Metric Units.
     * 
     * @return the converted HecMath
     */
    public HecMath convertToMetricUnits() throws HecMathException {
        StreamRatingMath srm = (StreamRatingMath)copy();
        srm.convertToMetricUnitsInPlace();
        return srm;
    }
    
    /**
     * Converts this object to Metric Units.  If unable to determine units, throws an exception.
     * 
     * @throws HecMathException
     */
    public void convertToMetricUnitsInPlace() throws HecMathException {
        // Metric conversion is done by rating's SI conversion.
        try {rating.convertToSIUnits(); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Returns a new object converted to the specified Units.
     * 
     * @param units The new units for the object, in the format measuredUnits[; ratedUnits]
     * @throws HecMathException
     */
    public HecMath convertUnits(String units) throws HecMathException {
        try {
            // A clone of rating is converted, so this object is left unchanged.
            StreamRatingSeries srs = (StreamRatingSeries)rating.clone();
            srs.convertUnits(units);
            // The cast requires createInstance to return a StreamRatingMath for a
            // StreamRatingSeriesContainer; any other result throws ClassCastException.
            return (StreamRatingMath)HecMath.createInstance(srs.getData());
        }
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    /**
     * Converts this object to the specified Units.
     * 
     * @param units The new units for this object, in the format measuredUnits[; ratedUnits]
     * @throws HecMathException
     */
    public void convertUnitsInPlace(String units) throws HecMathException {
        try {rating.convertUnits(units); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    
    ///////////////////////
    // Reporting methods //
    ///////////////////////
    
    /**
     * Returns a string representation of this object
     * 
     * @return the string representation of this object
     */
    public String toString() {
        return toString(0);
    }
    
    /**
     * Returns a string representation of this object at the specified level
     * 
     * @param level the level passed to the underlying rating
     * @return the string representation of this object
     */
    public String toString(int level) {
        return rating.toString(level);
    }
    
    /**
     * Returns an XML string for this object
     * 
     * @return an XML string for the object
     */
    public String toXMLString() {
        // A RatingException yields null instead of being thrown.
        try {return rating.toXMLString();} catch(RatingException re) {return null;}
    }
    
    ///////////////////////////////////////
    // Behavior and setting methods      //
    //                                   //
    // Please see the StreamRatingSeries //
    // object for method descriptions    //
    ///////////////////////////////////////
    
    ////////////////////
    // iterateReverse
    ////////////////////
    
    public boolean iteratesOnReverse() {
        return rating.iteratesOnReverse();
    }
    
    public void setIterateOnReverse(boolean iterate) {
        // Only rating changes here; _srsc is not reassigned, so getData() and copy() work from
        // _srsc as last assigned.
        rating.setIterateOnReverse(iterate);
    }
    
    /////////////////////////////////////////////////////////
    // round trip lookups
    /////////////////////////////////////////////////////////
    
    public double getElevationFromFlow(double elevation, long time) throws HecMathException {
        try{return rating.getElevationFromFlow(elevation, time);}
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    /**
     * The int time is converted once with Conversion.toMillis and passed to the long overload.
     */
    public double getElevationFromFlow(double elevation, int time) throws HecMathException {
        return getElevationFromFlow(elevation, Conversion.toMillis(time));
    }
    
    public double getElevationFromStage(double elevation, long time) throws HecMathException {
        try{return rating.getElevationFromStage(elevation, time);}
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double getElevationFromStage(double elevation, int time) throws HecMathException {
        return getElevationFromStage(elevation, Conversion.toMillis(time));
    }
    
   public double getFlowFromElevation(double elevation, long time) throws HecMathException {
       try{return rating.getFlowFromElevation(elevation, time);}
       catch(RatingException re){
           //-------------------------------------//
           // rethrow exception as HecMathException
           //-------------------------------------//
           throw new HecMathException(re);
       }
    }
    public double getFlowFromElevation(double elevation, int time) throws HecMathException {
        return getFlowFromElevation(elevation, Conversion.toMillis(time));
    }
    
    public double getFlowFromStage(double stage, long time) throws HecMathException {
        try{return rating.getFlowFromStage(stage, time);}
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double getFlowFromStage(double stage, int time) throws HecMathException {
        return getFlowFromStage(stage, Conversion.toMillis(time));
    }
    
    public double getStageFromElevation(double elevation, long time) throws HecMathException {
        try{return rating.getStageFromElevation(elevation, time);}
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double getStageFromElevation(double elevation, int time) throws HecMathException {
        return getStageFromElevation(elevation, Conversion.toMillis(time));
    }
    
    public double getStageFromFlow(double flow, long time) throws HecMathException {
        try{return rating.getStageFromFlow(flow, time);}
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double getStageFromFlow(double flow, int time) throws HecMathException {
        return getStageFromFlow(flow, Conversion.toMillis(time));
    }
    
    /**
     * rating returns the rated values at rv[0] and an array of RatingException at rv[1]. Those
     * errors are only printed through printErrors, labelled with the input kind; only a failure of
     * the whole call throws.
     */
    public double[] getElevationsFromFlows(double[] flows, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getElevationsFromFlows(flows, times);
            printErrors("flows", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getElevationsFromFlows(double[] flows, int[] times) throws HecMathException {
        // Each int time is converted separately with Conversion.toMillis before the long overload
        // is called.
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getElevationsFromFlows(flows, lTimes);
    }
    
    public double[] getElevationsFromStages(double[] stages, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getElevationsFromStages(stages, times);
            printErrors("stages", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getElevationsFromStages(double[] stages, int[] times) throws HecMathException {
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getElevationsFromStages(stages, lTimes);
    }
    
    public double[] getFlowsFromElevations(double[] elevations, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getFlowsFromElevations(elevations, times);
            printErrors("elevations", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getFlowsFromElevations(double[] elevations, int[] times) throws HecMathException {
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getFlowsFromElevations(elevations, lTimes);
    }
    
    public double[] getFlowsFromStages(double[] stages, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getFlowsFromStages(stages, times);
            printErrors("stages", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getFlowsFromStages(double[] stages, int[] times) throws HecMathException {
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getFlowsFromStages(stages, lTimes);
    }
    
    public double[] getStagesFromElevations(double[] elevations, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getStagesFromElevations(elevations, times);
            printErrors("elevations", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getStagesFromElevations(double[] elevations, int[] times) throws HecMathException {
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getStagesFromElevations(elevations, lTimes);
    }
    
    public double[] getStagesFromFlows(double[] flows, long[] times) throws HecMathException {
        try{
            Object[] rv = rating.getStagesFromFlows(flows, times);
            printErrors("flows", (RatingException[])rv[1]);
            return (double[])rv[0];
        }
        catch(RatingException re){
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
            throw new HecMathException(re);
        }
    }
    public double[] getStagesFromFlows(double[] flows, int[] times) throws HecMathException {
        long[] lTimes = new long[times.length];
        for (int i = 0; i < times.length; ++i)
            lTimes[i] = Conversion.toMillis(times[i]);
        return getStagesFromFlows(flows, lTimes);
    }
    
    /////////////////////////////////////////////////
    // TimeSeries-based round trip lookups         //
    // The result has the same times as the input. //
    /////////////////////////////////////////////////
    
    public TimeSeriesContainer getElevations(DataContainer srcDc) throws HecMathException {
        // The input must be stage or flow, matched by a case-insensitive prefix of its parameter,
        // so "Stage-River" and "FLOW" both qualify. The result keeps the source times and header,
        // with parameter "Elev", the measured units, and no quality.
        if (!( srcDc instanceof TimeSeriesContainer))
            throw new HecMathException("Data container must be a TimeSeriesContainer.");
        TimeSeriesContainer srcTsc = (TimeSeriesContainer)srcDc;
        double[] srcValues = null;
        double[] dstValues = null;
        // A null parameter or null units throws NullPointerException before any lookup runs.
        if (srcTsc.parameter.toUpperCase().startsWith("STAGE")) {
            // When the units match ignoring case, the source array is used as is.
            if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits))
                srcValues = srcTsc.values;
            else {
                // When the units differ, a clone is converted, so the caller's values array is
                // never modified.
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getElevationsFromStages(srcValues, srcTsc.times);
        }
        else if (srcTsc.parameter.toUpperCase().startsWith("FLOW")) {
            if (srcTsc.units.equalsIgnoreCase(_srsc.ratedUnits))
                srcValues = srcTsc.values;
            else {
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.ratedUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getElevationsFromFlows(srcValues, srcTsc.times);
        }
        else
           throw new HecMathException("Source parameter must be stage or flow.");
        TimeSeriesContainer dstTsc = new TimeSeriesContainer();
        srcTsc.clone(dstTsc);
        dstTsc.parameter = "Elev";
        dstTsc.units     = _srsc.measuredUnits;
        dstTsc.values    = dstValues;
        // Quality flags from the source are not carried over to the rated values.
        dstTsc.quality   = null;
        return dstTsc;
    }
    public TimeSeriesMath getElevations(TimeSeriesMath source) throws HecMathException {
        // The container built above is wrapped back into a math object; source must hold a
        // TimeSeriesContainer.
        return (TimeSeriesMath)createInstance(getElevations(source.getData()));
    }
    
    public TimeSeriesContainer getFlows(DataContainer srcDc) throws HecMathException {
        if (!( srcDc instanceof TimeSeriesContainer))
            throw new HecMathException("Data container must be a TimeSeriesContainer.");
        TimeSeriesContainer srcTsc = (TimeSeriesContainer)srcDc;
        double[] srcValues = null;
        double[] dstValues = null;
        // The input must be stage or elevation; the result takes the rated parameter and units
        // from _srsc.
        if (srcTsc.parameter.toUpperCase().startsWith("STAGE")) {
            if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits))
                srcValues = srcTsc.values;
            else {
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getFlowsFromStages(srcValues, srcTsc.times);
        }
        else if (srcTsc.parameter.toUpperCase().startsWith("ELEV")) {
            // Elevation input is checked against the measured units, just like stage, since both
            // are on the measured side of the rating.
            if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits))
                srcValues = srcTsc.values;
            else {
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getFlowsFromElevations(srcValues, srcTsc.times);
        }
        else
            throw new HecMathException("Source parameter must be stage or elevation.");
        TimeSeriesContainer dstTsc = new TimeSeriesContainer();
        srcTsc.clone(dstTsc);
        dstTsc.parameter = _srsc.ratedParameter;
        dstTsc.units     = _srsc.ratedUnits;
        dstTsc.values    = dstValues;
        dstTsc.quality   = null;
        return dstTsc;
        
    }
    public TimeSeriesMath getFlows(TimeSeriesMath source) throws HecMathException {
        return (TimeSeriesMath)createInstance(getFlows(source.getData()));
    }
    
    public TimeSeriesContainer getStages(DataContainer srcDc) throws HecMathException {
        if (!( srcDc instanceof TimeSeriesContainer))
            throw new HecMathException("Data container must be a TimeSeriesContainer.");
        TimeSeriesContainer srcTsc = (TimeSeriesContainer)srcDc;
        double[] srcValues = null;
        double[] dstValues = null;
        // The input must be elevation or flow; the result is named "Stage" and uses the measured
        // units.
        if (srcTsc.parameter.toUpperCase().startsWith("ELEV")) {
            if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits))
                srcValues = srcTsc.values;
            else {
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getStagesFromElevations(srcValues, srcTsc.times);
        }
        else if (srcTsc.parameter.toUpperCase().startsWith("FLOW")) {
            if (srcTsc.units.equalsIgnoreCase(_srsc.ratedUnits))
                srcValues = srcTsc.values;
            else {
                srcValues = srcTsc.values.clone();
                try {Units.convertUnits(srcValues, srcTsc.units, _srsc.ratedUnits);}
                catch (UnitsConversionException uce) {throw new HecMathException(uce);}
            }
            dstValues = getStagesFromFlows(srcValues, srcTsc.times);
        }
        else
            throw new HecMathException("Source parameter must be elevation or flow.");
        TimeSeriesContainer dstTsc = new TimeSeriesContainer();
        srcTsc.clone(dstTsc);
        dstTsc.parameter = "Stage";
        dstTsc.units     = _srsc.measuredUnits;
        dstTsc.values    = dstValues;
        dstTsc.quality   = null;
        return dstTsc;
        
    }
    public TimeSeriesMath getStages(TimeSeriesMath source) throws HecMathException {
        return (TimeSeriesMath)createInstance(getStages(source.getData()));
    }
    
    public TimeSeriesContainer rate(DataContainer srcDc) throws HecMathException {
        TimeSeriesContainer dstTsc = null;
        if (!( srcDc instanceof TimeSeriesContainer))
            throw new HecMathException("Data container must be a TimeSeriesContainer.");
        TimeSeriesContainer srcTsc = (TimeSeriesContainer)srcDc;
        // Stage or elevation input gives flow. Flow input gives elevation when the rating's height
        // is elevation, and stage otherwise.
        String paramString = srcTsc.parameter.toUpperCase();
        if (paramString.startsWith("STAGE") || paramString.startsWith("ELEV"))
            dstTsc = getFlows(srcDc);
        else if (paramString.startsWith("FLOW")) {
            if (rating.heightIsElevation())
                dstTsc = getElevations(srcDc);
            else
                dstTsc = getStages(srcDc);
        }
        else
           throw new HecMathException("Source parameter (" + srcTsc.parameter + ") must be stage, elevation or flow.");
        return dstTsc;
    }
    public TimeSeriesMath rate(TimeSeriesMath source) throws HecMathException {
        return (TimeSeriesMath)createInstance(rate(source.getData()));
    }
    
    ////////////////////////////////
    // selection methods
    ////////////////////////////////
    
    public int getRatingCount() {
        return rating.ratingCount();
    }
    
    public StreamRating streamRating(int index) {
        return rating.streamRating(index);
    }
    
    public GeneralizedRating getRating(int index) {
        return streamRating(index);
    }
 
    public boolean selectedIndexIsSet() {
        return rating.selectedIndexIsSet();
    }
    
    public int getSelectedIndex() throws HecMathException {
        try {return rating.getSelectedIndex();}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setSelectedIndex(int index) throws HecMathException {
        // Only rating holds the selection; _srsc is not reassigned.
        try {rating.setSelectedIndex(index);}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void unsetSelectedIndex(int index) {
        rating.unsetSelectedIndex();
    }
    
    public boolean computationTimeIsSet() {
        return rating.computationTimeIsSet();
    }
    
    public int getComputationTime() throws HecMathException {
        // The stored millisecond time is converted back to the int form with Conversion.toMinutes.
        try {return Conversion.toMinutes(rating.getComputationTimeLong());}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public String getComputationTimeString(int format) throws HecMathException {
        try {
            HecTime hecTime = new HecTime();
            // The stored millisecond time is formatted through HecTime using the given format
            // code.
            hecTime.setTimeInMillis(rating.getComputationTimeLong());
            return hecTime.dateAndTime(format);
        }
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setComputationTime_millis(long time) throws HecMathException {
        try {rating.setComputationTime(time);}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setComputationTime(int time) throws HecMathException {
        setComputationTime_millis(Conversion.toMillis(time));
    }
    
    public void setComputationTime(String time) throws HecMathException {
        HecTime hecTime = new HecTime();
        // The string is parsed by HecTime and passed on in milliseconds.
        hecTime.set(time);
        setComputationTime_millis(hecTime.getTimeInMillis());
    }
    
    public void unsetComputationTime() throws HecMathException {
        try {rating.unsetComputationTime();}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setDataTime_millis(long time) {
        rating.setDataTime(time);
    }
    
    public void setDataTime(int time) {
        setDataTime_millis(Conversion.toMillis(time));
    }
    
    public void setDataTime(String time) {
        HecTime hecTime = new HecTime();
        // The data time goes only to rating and is parsed the same way as the computation time.
        hecTime.set(time);
        setDataTime_millis(hecTime.getTimeInMillis());
    }
    
    public void unsetDataTime() {
        rating.unsetDataTime();
    }
    
    public void setInterpolateBehavior(int behavior) throws HecMathException {
        // The int is cast to byte, so values outside -128..127 wrap: 300 becomes 44.
        try {rating.setInterpolateBehavior((byte)behavior); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setUnderflowBehavior(int behavior) throws HecMathException {
        try {rating.setUnderflowBehavior((byte)behavior); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setOverflowBehavior(int behavior) throws HecMathException {
        try {rating.setOverflowBehavior((byte)behavior); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setInterpolateBehavior(String behavior) throws HecMathException {
        // The name is mapped to a code by RatingInformation.getBehavior.
        try {rating.setInterpolateBehavior(RatingInformation.getBehavior(behavior)); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setUnderflowBehavior(String behavior) throws HecMathException {
        try {rating.setUnderflowBehavior(RatingInformation.getBehavior(behavior)); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setOverflowBehavior(String behavior) throws HecMathException {
        try {rating.setOverflowBehavior(RatingInformation.getBehavior(behavior)); _srsc = rating.getData(); _dc = _srsc;}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
        
    public void setStepBehavior() throws HecMathException {
        try {
            RatingTimeSeries shifts = null;
            // Sets series code 3, and shift interpolation 3 with underflow 16 on every rating that
            // has shifts. Ratings without shifts are skipped.
            rating.setInterpolateBehavior((byte)3);
            for (int i = 0; i < rating.length(); ++i) {
                shifts = rating.streamRating(i).getShifts();
                if (shifts != null) {
                    shifts.setInterpolateBehavior((byte)3);
                    shifts.setUnderflowBehavior((byte)16);
                }
            }
            _srsc = rating.getData();
            _dc = _srsc;
        }
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setLinearBehavior() throws HecMathException {
        try {
            RatingTimeSeries shifts = null;
            // Sets series code 1, and shift interpolation 1 with underflow 17 on every rating that
            // has shifts. Ratings without shifts are skipped.
            rating.setInterpolateBehavior((byte)1);
            for (int i = 0; i < rating.length(); ++i) {
                shifts = rating.streamRating(i).getShifts();
                if (shifts != null) {
                    shifts.setInterpolateBehavior((byte)1);
                    shifts.setUnderflowBehavior((byte)17);
                }
            }
            _srsc = rating.getData();
            _dc = _srsc;
        }
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public void setUsgsBehavior() throws HecMathException {
        try {
            RatingTimeSeries shifts = null;
            // Differs from setLinearBehavior only in series code 6; the shift settings are the
            // same.
            rating.setInterpolateBehavior((byte)6);
            for (int i = 0; i < rating.length(); ++i) {
                shifts = rating.streamRating(i).getShifts();
                if (shifts != null) {
                    shifts.setInterpolateBehavior((byte)1);
                    shifts.setUnderflowBehavior((byte)17);
                }
            }
            _srsc = rating.getData();
            _dc = _srsc;
        }
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public String[] getExpandedTable_millis(long time) throws HecMathException {
        try {return rating.getExpandedTable(time);}
        catch(RatingException re) {
            //-------------------------------------//
            // rethrow exception as HecMathException
            //-------------------------------------//
           throw new HecMathException(re);
        }
    }
    
    public String[] getExpandedTable(int time) throws HecMathException {
        return getExpandedTable_millis(Conversion.toMillis(time));
    }
    
    public String[] getExpandedTable(String time) throws HecMathException {
        HecTime hecTime = new HecTime();
        // The string is parsed by HecTime, and the table is built for that time in milliseconds.
        hecTime.set(time);
        return getExpandedTable_millis(hecTime.getTimeInMillis());
    }
    
}
