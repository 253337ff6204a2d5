/*
 * Holds one stream rating as public fields: the measured and rated parameters and units, effective
 * and activated times, datum elevation and offsets, a set of shifts each with its own times and
 * tables, and the measured-to-rated table itself. Its clone copies the base container, then gives
 * the copy its own measured and rated tables.
 */
package hec.io;

/**
 * One stream rating: the table from measured height to rated flow, effective from a time,
 * with its datum, offset and shifts.
 */
public class StreamRatingContainer extends DataContainer
{
	public int serialNumber;
	public String measuredParameter;
	public String measuredUnits;
	public String ratedParameter;
	public String ratedUnits;
	/** milliseconds since 1970 */
	public long effectiveTime;
	public long activatedTime;
	public double datumElevation;
	public double constantOffset;
	public RatingValuesContainer variableOffsetBreakpoints;
	public RatingValuesContainer variableOffsetValues;
	public int shiftCount;
	public long[] shiftEffectiveTimes;
	public long[] shiftActivatedTimes;
	public double[] constantShifts;
	public RatingValuesContainer[] variableShiftBreakpoints;
	public RatingValuesContainer[] variableShiftValues;
	public RatingValuesContainer measuredData;
	public RatingValuesContainer ratedData;
	public byte shiftTimeInterpolateBehavior;
	public byte shiftTimeUnderflowBehavior;
	public byte shiftTimeOverflowBehavior;

	@Override
	public Object clone()
	{
		StreamRatingContainer c = (StreamRatingContainer) super.clone();
		// A null table stays null. A present table is cloned, and that clone also copies its
		// values array, so changing the copy's values leaves this rating's tables as they are.
		c.measuredData = measuredData == null ? null : measuredData.clone();
		c.ratedData = ratedData == null ? null : ratedData.clone();
		return c;
	}
}
