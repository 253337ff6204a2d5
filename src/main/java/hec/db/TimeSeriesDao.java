package hec.db;

/**
 * The older time series access object; only its override protection modes are still named, by the
 * deprecated delete of CwmsTimeSeriesDao.
 */
public interface TimeSeriesDao
{
	enum OverrideProtection
	{
		/**
		 * valueOf matches these names case-sensitively, for example "True", not "TRUE".
		 */
		True, False, Error
	}
}
