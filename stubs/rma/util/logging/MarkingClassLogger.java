// Stand-in for the outside class rma.util.logging.MarkingClassLogger: a logger named after a marker class, handing on to Flogger.
package rma.util.logging;

import com.google.common.flogger.FluentLogger;

public final class MarkingClassLogger
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	private MarkingClassLogger()
	{
	}

	public static MarkingClassLogger forMarkingClass(Class<?> marker)
	{
		return new MarkingClassLogger();
	}

	public Api atFine()
	{
		return new Api(LOGGER.atFine());
	}

	public Api atInfo()
	{
		return new Api(LOGGER.atInfo());
	}

	public Api atWarning()
	{
		return new Api(LOGGER.atWarning());
	}

	/** One log statement at a level. */
	public static final class Api
	{
		private final FluentLogger.Api _api;

		Api(FluentLogger.Api api)
		{
			_api = api;
		}

		public Api withCause(Throwable cause)
		{
			return new Api(_api.withCause(cause));
		}

		public boolean isEnabled()
		{
			return _api.isEnabled();
		}

		public void log()
		{
			_api.log();
		}

		public void log(String message, Object... args)
		{
			_api.logVarargs(message, args);
		}
	}
}
