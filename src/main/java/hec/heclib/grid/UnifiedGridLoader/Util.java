package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.util.HecTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time helpers for the decoders. Grid times are UTC.
 */
public class Util {
    /**
     * Tries each format in turn on the start of the text.
     * @return the time, or null if no format matches
     */
    public static Date parseTimeString(String[] formats, String text) {
        for (String format : formats) {
            // A new formatter each time, since SimpleDateFormat instances are not thread-safe to
            // share.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse reads from the start of the text and ignores what follows the match, so
                // trailing characters do not fail a format.
                return sdf.parse(text.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** @return the time, or null for a null date */
    public static HecTime javaDateToHecTime(Date date) {
        // Offset 0 keeps the UTC clock time as the HecTime.
        return date == null ? null : new HecTime(date, 0);
    }
}
