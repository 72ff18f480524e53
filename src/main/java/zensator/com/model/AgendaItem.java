/*
 * Models a timed agenda entry as a ReadItem. Start and end times are kept as strings in the
 * yyyy-MM-dd'T'HH:mm:ss form and parsed with Joda-Time on demand, to give subtitles, day-of-year
 * grouping values and a 0 to 100 progress value. The map area and map point can be held both as
 * ids and as objects. Most parsing helpers catch failures and return 0 or an empty string, while
 * getProgressTime lets them propagate. setProgress() must run before getProgress reflects the
 * computed value.
 */
package zensator.com.model;

import android.content.res.Resources;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import zensator.com.R;
import zensator.com.additional.method.MenuManager;

public class AgendaItem extends ReadItem {

    /**
     * Used only by getDateTimeMillis; the other parsers repeat the same pattern as a literal, so
     * changing this field leaves them unaffected.
     */
    public static String eventDataFormat = "yyyy-MM-dd'T'HH:mm:ss";

    String datetime_start;
    String datetime_end;
    String icon_url;

    int map_area_id;
    int map_point_id;

    MapArea map_area;
    MapPoint map_point;

    int progress;

    public AgendaItem() {
    }

    public void setDatetime_start(String datetime_start) {
        this.datetime_start = datetime_start;
    }

    public void setDatetime_end(String datetime_end) {
        this.datetime_end = datetime_end;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setMap_area_id(int map_area_id) {
        this.map_area_id = map_area_id;
    }

    public void setMap_point_id(int map_point_id) {
        this.map_point_id = map_point_id;
    }

    public void setMap_area(MapArea map_area) {
        this.map_area = map_area;
    }

    public void setMap_point(MapPoint map_point) {
        this.map_point = map_point;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDatetime_start() {
        return datetime_start;
    }

    public String getDatetime_end() {
        return datetime_end;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getMap_area_id() {
        return map_area_id;
    }

    public int getMap_point_id() {
        return map_point_id;
    }

    public MapArea getMap_area() {
        return map_area;
    }

    public MapPoint getMap_point() {
        return map_point;
    }

    @Override
    public String getSubtitle() {
        // Renders the start as the full weekday name, dd.MM.yyyy and HH:mm; an unparsable start
        // yields an empty string through getDateTime.
        return getDateTime("yyyy-MM-dd'T'HH:mm:ss", "EEEE, dd.MM.yyyy, HH:mm", getDatetime_start());
    }

    @Override
    public String getImage() {
        return icon_url;
    }

    /**
     * Converts a start or end string to epoch milliseconds; any exception while parsing, such as a
     * mismatched format, yields 0.
     */
    public static long getDateTimeMillis(String dateTime) {
        try {
            DateTime dt = DateTimeFormat.forPattern(eventDataFormat).parseDateTime(dateTime);
            return dt.getMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isFavourite() {
        // Delegates to MenuManager.INSTANCE.checkEventId with the inherited id.
        return MenuManager.INSTANCE.checkEventId(this.id);
    }

    /**
     * Day of year of the start, 1 to 366; 0 means the start could not be parsed.
     */
    public int getDayOfYear() {
        try {
            DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(datetime_start);
            return dt.getDayOfYear();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds a date in the current year with the given day of year and prints the weekday plus the
     * date; Joda rejects values outside the year's range, so the 0 that getDayOfYear returns on
     * failure throws here.
     */
    public static String getDateTime(int dayOfYear) {
        DateTime dt =  new DateTime().withDayOfYear(dayOfYear);
        return DateTimeFormat.forPattern("EEEE, dd.MM.yyyy").print(dt);
    }

    /**
     * Reformats a string in the fixed event pattern into newPattern, returning an empty string on
     * any parse or format failure.
     */
    public String getDateTime(String newPattern, String dateTime) {
        try {
            DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(dateTime);
            return DateTimeFormat.forPattern(newPattern).print(dt);
        } catch (Exception e) {
            return "";
        }
    }

    public String getDateTime(String currentPattern, String newPattern, String dateTime) {
        try {
            DateTime dt = DateTimeFormat.forPattern(currentPattern).parseDateTime(dateTime);
            return DateTimeFormat.forPattern(newPattern).print(dt);
        } catch (Exception e) {
            return "";
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Caches getProgressTime() in progress so later getProgress calls avoid reparsing; the stored
     * value is fixed at call time and does not advance on its own.
     */
    public void setProgress() {
        this.progress = getProgressTime();
    }

    /**
     * Percentage of the event elapsed at the current time; parse failures are not caught, so both
     * datetimes must be set and match the pattern.
     */
    public int getProgressTime() {
        DateTime dtStart = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(datetime_start);
        DateTime dtNow = DateTime.now();
        DateTime dtEnd = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(datetime_end);

        // Example: start 10:00, end 12:00, now 10:30 gives a span of 7,200,000 ms and 5,400,000 ms
        // remaining, so the result is 100 - 75 = 25.
        if ((dtNow.getMillis() > dtStart.getMillis()) && dtNow.getMillis() < dtEnd.getMillis()) {
            long spanMillis = dtEnd.getMillis() - dtStart.getMillis();
            long remainingMillis = dtEnd.getMillis() - dtNow.getMillis();

            // The int cast truncates the remaining share, so the elapsed value rounds up: 74.6%
            // remaining becomes 74 and 26 is returned.
            return 100 - (int) (remainingMillis * 100.0 / spanMillis);
        } else if (dtStart.getMillis() > dtNow.getMillis()) {
            return 0;
        } else {
            return 100;
        }
    }

    /** return days, or hours:minutes when less than a day
     * */
    public String getProgressString(Resources resource, long millis) {
        // Each field is taken from millis: 90,061,000 ms is 1 day, so the day branch wins;
        // 3,725,000 ms is 0 days, 1 hour and 2 minutes and prints 1:02. Seconds are dropped.
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
        int days = (int) (millis / (1000 * 60 * 60 * 24));

        if (days > 0) {
            // The singular resource is used only for exactly one day.
            return days + " " + resource.getString(days == 1 ? R.string.day : R.string.days);
        } else {
            // Hours are not padded, while minutes are padded to two digits.
            return hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
        }
    }

    @Override
    public String getRead_method() {
        return "agenda";
    }

    @Override
    public String getVote_read_method() {
        return "AgendaItem";
    }

    /**
     * Resource ids for the header, the empty-state texts, the placeholder and the page title used
     * for agenda items.
     */
    @Override
    public int getHeader_image() {
        return R.drawable.icon_header_events;
    }

    @Override
    public int getHeader_title() {
        return R.string.agenda_items;
    }

    @Override
    public int getEmpty_title() {
        return R.string.no_event_details_title;
    }

    @Override
    public int getEmpty_content() {
        return R.string.no_event_details_content;
    }

    @Override
    public int getPlace_holder_image() {
        return R.drawable.placeholder_event;
    }

    @Override
    public int getPage_title_resource() {
        return R.string.event;
    }


}
