/*
 * Parses server date strings into Dates and formats Dates back out, either as UTC ISO text or as
 * local display text.
 */
package com.veldavio.android.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. The server's dates are ISO-8601, e.g. "2024-05-01T09:30:00Z" or
 * "2024-05-01T09:30:00+05:00"; "2024-05-01 09:30:00" (UTC) is accepted too.
 */
public final class Utils {

    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String[] PARSE_PATTERNS = {ISO, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd HH:mm:ss"};

    private Utils() {
    }

    public static Date getDate(String date) {
        if (date != null) {
            // Patterns are tried in order and the first that parses wins:
            // "2024-05-01T09:30:00.123Z" fails the first at the '.' and matches the second.
            for (String pattern : PARSE_PATTERNS) {
                try {
                    return utcFormat(pattern).parse(date);
                } catch (ParseException ignored) {
                }
            }
        }
        // Null or unparseable input yields the epoch (1 Jan 1970 UTC), never null.
        return new Date(0);
    }

    public static String getStringFromDateIso(Date date) {
        // A UTC offset prints as Z, e.g. "2024-05-01T09:30:00Z".
        return utcFormat(ISO).format(date);
    }

    public static String getDateHumanReadableExplicitly(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }

    public static String getDateHumanReadable(Date date) {
        // Uses the device's default locale and time zone, unlike the UTC parsers.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
