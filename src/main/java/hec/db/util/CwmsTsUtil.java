/*
 * Static helpers that turn collections of time series or templates into a compact text summary of
 * identifiers and time windows, and that build multi-section log messages describing a time series
 * operation. parseTimeSeriesTemplate and parseTimeSeries each build a map from identifier to a
 * single closed time window and pass it to parseTimeWindowMap for formatting. In the log
 * overloads, each section of detail is switched on when either the logger's level allows it or the
 * integer read by getDbiPropertiesMessageLevel reaches a threshold. Both overloads share
 * logDataSet for value listings, then trim the final newline and emit the whole text as one info
 * message.
 */
package hec.db.util;

import com.google.common.flogger.FluentLogger;

import hec.data.TimeWindowMap;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import mil.army.usace.hec.data.timeseries.Quality;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.TimeValueSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.constants.NumericalConstants;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class CwmsTsUtil {
    /**
     * Higher values mean more detail, because log compares the property with >= against these
     * constants; for example, a property of 3 enables the summary, identifier and current-time
     * sections but not the value listings.
     */
    public static final int MESSAGE_LEVEL_OFF = 0;
    public static final int MESSAGE_LEVEL_SEVERE = 1;
    public static final int MESSAGE_LEVEL_INFO = 2;
    public static final int MESSAGE_LEVEL_CONFIG = 3;
    public static final int MESSAGE_LEVEL_FINE = 4;
    public static final int MESSAGE_LEVEL_FINER = 5;
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ISO_DATE_TIME.withZone(NumericalConstants.UTC_ZONEID);
    private static final String MESSAGE_LEVEL_PROPERTY = "cwms.dbi.message_level";

    private CwmsTsUtil() {
        throw new AssertionError("Utility class");
    }

    public static int getDbiPropertiesMessageLevel() {
        // The property is read again on every call, so a change at runtime takes effect on the
        // next log call; when it is absent, the default "0" parses to MESSAGE_LEVEL_OFF.
        String property = System.getProperty("cwms.dbi.message_level", Integer.toString(MESSAGE_LEVEL_OFF));
        try {
            return Integer.parseInt(property);
        } catch (NumberFormatException ex) {
            // A non-integer value such as "fine" only produces a warning and falls back to
            // MESSAGE_LEVEL_OFF, so a bad setting never fails the caller's operation.
            String errorMessage = "System property: cwms.dbi.message_level set to invalid number value, must be an integer: " + property + " Reverting to default: 0 (MESSAGE_LEVEL_OFF)";
            FluentLogger.forEnclosingClass().atWarning().withCause(ex).log(errorMessage);
        }
        return MESSAGE_LEVEL_OFF;
    }

    /**
     * Null templates are skipped, and each remaining template becomes one closed window from its
     * start to end epoch milliseconds. Templates sharing an identifier overwrite each other in the
     * map, so only the last one seen is reported; an empty collection yields "{}".
     */
    public static String parseTimeSeriesTemplate(Collection<TimeSeriesTemplate> templs) {

        Map<TimeSeriesIdentifier, TimeWindowMap> map = new HashMap<>();

        templs.stream()
                .filter(Objects::nonNull)
                .forEach(templ -> {
                    TimeWindowMap timeWindowMap = new TimeWindowMap();
                    timeWindowMap.addTimeWindow(new Date(templ.getStartTime()), true, new Date(templ.getEndTime()), true);
                    map.put(templ.getTimeSeriesIdentifier(), timeWindowMap);
                });


        return parseTimeWindowMap(map);
    }

    /**
     * Produces text like "{idA:start-end;start-end idB:start-end}": entries are separated by
     * spaces, windows within an entry by semicolons, and each date is rendered with its toString.
     * Entry order follows the map's iteration order, which is unspecified for the HashMaps built
     * in this class.
     */
    public static String parseTimeWindowMap(Map<TimeSeriesIdentifier, TimeWindowMap> map) {

        return map.entrySet().stream().map((entry) -> {

            String timeWindows = entry.getValue().getTimeWindowSet().stream().map((timeWindow) -> {
                return timeWindow.getStartDate().toString() + "-" + timeWindow.getEndDate();
            }).collect(Collectors.joining(";"));

            return entry.getKey().getTimeSeriesId() + ":" + timeWindows;
        }).collect(Collectors.joining(" ", "{", "}"));

    }

    /**
     * Same as parseTimeSeriesTemplate, except that start and end times are converted through
     * toInstant to epoch milliseconds; duplicate identifiers likewise keep only the last series.
     */
    public static String parseTimeSeries(Collection<TimeSeries> timeSeries) {
        Map<TimeSeriesIdentifier, TimeWindowMap> map = new HashMap<>();

        timeSeries.stream()
                .filter(Objects::nonNull)
                .forEach(templ -> {
                    TimeWindowMap timeWindowMap = new TimeWindowMap();
                    timeWindowMap.addTimeWindow(new Date(templ.getStartTime().toInstant().toEpochMilli()), true, new Date(templ.getEndTime().toInstant().toEpochMilli()), true);
                    map.put(templ.getTimeSeriesIdentifier(), timeWindowMap);
                });

        return parseTimeWindowMap(map);
    }

    /**
     * t1 and t2 are epoch milliseconds; t2 - t1 is reported as the duration, and t2 is also
     * printed as the current time. With only CONFIG enabled and the property at 0, three series of
     * 40 values each taking from 1000 to 1045 give the single line "3 time series (120 values),
     * <type>, 45 ms.".
     */
    public static void log(FluentLogger logger, long t1, long t2, String type, List<TimeSeries> list) {
        StringBuilder sb = new StringBuilder();
        int dbiPropertiesMessageLevel = getDbiPropertiesMessageLevel();
        // Each section tests the logger level and the property independently, so either source
        // alone is enough to include that section.
        if (logger.at(Level.CONFIG).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_SEVERE) {
            int size = list.size();
            int numvals = 0;
            for (TimeSeries timeSeries : list) {
                numvals += timeSeries.getNumberValues();
            }

            sb.append(size);
            sb.append(" time series (");
            sb.append(numvals);
            sb.append(" values), ");
            sb.append(type);
            sb.append(", ");
            sb.append(t2 - t1);
            sb.append(" ms.\n");
        }
        if (logger.at(Level.FINE).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_INFO) {
            for (TimeSeries timeSeries : list) {
                sb.append("  ");
                sb.append(timeSeries.getTimeSeriesIdentifier().toString());
                sb.append(", Units=");
                sb.append(timeSeries.getUnits().toString());
                sb.append("\n");
            }
        }
        if (logger.at(Level.FINER).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_CONFIG) {
            String d = DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(t2));
            sb.append("  Current Time:");
            sb.append(d);
            sb.append("\n");
        }
        // This section repeats the identifier and units lines from the FINE section and then adds
        // the values for each series.
        if (logger.at(Level.FINEST).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_FINE) {
            for (TimeSeries timeSeries : list) {
                sb.append("  ");
                sb.append(timeSeries.getTimeSeriesIdentifier().toString());
                sb.append(", Units=");
                sb.append(timeSeries.getUnits().toString());
                sb.append("\n");
                logDataSet(logger, sb, timeSeries);
                sb.append("\n");
            }
        }

        // Every section ends with a newline, so dropping one character removes only the trailing
        // newline; when no section is enabled nothing is logged. The message always goes out at
        // info level, whatever level enabled it.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - "\n".length());
            logger.atInfo().log(sb.toString());
        }

    }

    /**
     * Single-series variant where the Optional may be empty; in that case the count is 0, the
     * identifier falls back to the separate timeSeriesIdentifier argument, and the units and
     * values are omitted.
     */
    public static void log(FluentLogger logger, long t1, long t2, String type, Optional<TimeSeries> timeSeries,
                          TimeSeriesIdentifier timeSeriesIdentifier) {
        StringBuilder sb = new StringBuilder();
        int dbiPropertiesMessageLevel = getDbiPropertiesMessageLevel();
        if (logger.at(Level.CONFIG).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_SEVERE) {
            int numvals = timeSeries.map(TimeSeries::getNumberValues).orElse(0);
            sb.append("1 time series (");
            sb.append(numvals);
            sb.append(" values), ");
            sb.append(type);
            sb.append(", ");
            sb.append(t2 - t1);
            sb.append(" ms.\n");
        }
        if (logger.at(Level.FINE).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_INFO) {
            sb.append("  ");
            TimeSeriesIdentifier timeSeriesId = timeSeries.map(TimeValueSeries::getTimeSeriesIdentifier)
                    .orElse(timeSeriesIdentifier);
            sb.append(timeSeriesId);
            timeSeries.ifPresent(t -> {
                sb.append(", Units=");
                sb.append(t.getUnits().toString());
            });
            sb.append("\n");
        }
        if (logger.at(Level.FINER).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_CONFIG) {
            String d = DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(t2));
            sb.append("  Current Time:");
            sb.append(d);
            sb.append("\n");
        }
        if (logger.at(Level.FINEST).isEnabled() || dbiPropertiesMessageLevel >= MESSAGE_LEVEL_FINE) {
            timeSeries.ifPresent(t -> {
                logDataSet(logger, sb, t);
                sb.append("\n");
            });
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - "\n".length());
            logger.atInfo().log(sb.toString());
        }

    }

    /**
     * Appends one line per value, made of the ISO UTC time, the value (or "N/A" when
     * NumericalConstants rejects it) and the quality integer when quality is present. Lines are
     * joined with ",\n" and the last gets no separator, since the caller adds the newline. The
     * loop indexes times with the same index as vals.
     */
    private static void logDataSet(FluentLogger logger, StringBuilder sb, TimeSeries ts) {
        double[] vals = ts.getValues();
        long[] times = ts.getTimes();
        if (vals != null && times != null) {
            // Log only the first 10 values unless the most detailed logging is enabled.
            int valuesToLog = Math.min(10, vals.length);
            // The full listing needs the logger at ALL or a property above MESSAGE_LEVEL_FINE; for
            // example, a 250-value series logged with the property at 4 shows only its first 10
            // values.
            if (logger.at(Level.ALL).isEnabled() || getDbiPropertiesMessageLevel() > MESSAGE_LEVEL_FINE) {
                valuesToLog = vals.length;
            }

            for (int i = 0; i < valuesToLog; i++) {
                sb.append("  ");
                sb.append(DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(times[i])));
                sb.append("  ");
                if (NumericalConstants.isValidValue(vals[i])) {
                    sb.append(vals[i]);
                } else {
                    sb.append("N/A");
                }

                Optional<Quality> quality = ts.getQuality();
                if (quality.isPresent()) {
                    sb.append("  ").append(quality.get().getIntegerAt(i));
                }

                if (i < valuesToLog - 1) {
                    sb.append(",\n");
                }
            }

        }
    }

    /**
     * Logs a count line at FINER and, at FINEST, each template's identifier on its own
     * tab-indented line; unlike log, this ignores the system property. The count comes from the
     * size argument, not from templateList.
     */
    public static void logRetrieveTimeSeriesMap(FluentLogger logger, List<TimeSeriesTemplate> templateList,
                                                int size) {

        if (logger.atFiner().isEnabled()) {
            String msg = "Calling cwmsTsJdbc.retrieveMulti(...) for " + size + " time series" + "\n";
            logger.atFiner().log(msg);
        }

        if (logger.atFinest().isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Calling cwmsTsJdbc.retrieveMulti(...) for the following time series:").append("\n");
            for (TimeSeriesTemplate templ : templateList) {
                TimeSeriesIdentifier desc = templ.getTimeSeriesIdentifier();
                String tsid = desc.toString();
                sb.append("\t").append(tsid).append("\n");
            }

            String msg = sb.toString();
            logger.atFinest().log(msg);
        }

    }
}
