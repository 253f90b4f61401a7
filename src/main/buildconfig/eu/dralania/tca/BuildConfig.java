package eu.dralania.tca;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Build values; Maven fills in the version and the build time.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "eu.dralania.tca";
    public static final String VERSION_NAME = "${project.version}";
    public static final int VERSION_CODE = 10202000;
    public static final Date buildDate = parseBuildDate("${maven.build.timestamp}");

    private static Date parseBuildDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
