/*
 * Keeps the current event's configuration in one shared instance. update copies every value from
 * an EventObject and then sets isDataSet, and the rest of the app reads feature flags, URLs,
 * languages and theme colours through the getters. Colours are stored as the strings received and
 * parsed into Android colour ints through getColor on each getter call. So a string that
 * Color.parseColor cannot read fails with IllegalArgumentException when it is read, not when it is
 * stored. getLang picks a request language from langs by matching the interface_language string
 * resource.
 */
package zensator.com.network;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import zensator.com.R;
import zensator.com.model.Banner;

public class Definitions {

    /**
     * The single instance, null until getInstance first runs; because it is static, it lives as
     * long as the class stays loaded.
     */
    private static Definitions mInstance = null;

    /**
     * Fields are package-private, so other classes in zensator.com.network can read and write them
     * directly without the setters; before update runs they hold Java defaults of 0, false or
     * null.
     */
    int event_id;
    boolean display_banners;
    List<Banner> banners;
    boolean scan_map_points;
    boolean display_map_paths;
    boolean networking_on;
    boolean gamification_on;
    boolean cars_voting_on;
    boolean notes_on;
    boolean share_on;
    boolean hide_visent_logo;
    int update_time;
    String event_name;
    String url;
    String api_key;
    List<String> langs;
    String seller_url;
    String open_channel_id;
    String socketUrl;
    String event_logo;
    String background_icon;

    /**
     * Colour values are kept as the raw strings from the event data; the matching int getters
     * below parse them on every call.
     */
    String main_color;
    String main_contrast_color;
    String main_highlight_color;
    String main_contrast_highlight_color;
    String progress_color;
    String second_color;
    String second_contrast_color;
    String view_background_color;
    String view_background_contrast_color;
    String content_title_color;
    String content_text_color;
    String content_main_background_color;
    String content_second_background_color;
    String light_color;
    String info_color;
    String ok_color;
    String warning_color;
    String error_color;

    String apiBaseUrl;

    /**
     * Stays false until update finishes copying; setDataSet can also change it directly.
     */
    boolean isDataSet = false;

    /**
     * Setters assign the value as given, without checks; update calls each of them in turn.
     */
    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public void setDisplay_banners(boolean display_banners) {
        this.display_banners = display_banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setScan_map_points(boolean scan_map_points) {
        this.scan_map_points = scan_map_points;
    }

    public void setDisplay_map_paths(boolean display_map_paths) {
        this.display_map_paths = display_map_paths;
    }

    public void setNetworking_on(boolean networking_on) {
        this.networking_on = networking_on;
    }

    public void setGamification_on(boolean gamification_on) {
        this.gamification_on = gamification_on;
    }

    public void setCars_voting_on(boolean cars_voting_on) {
        this.cars_voting_on = cars_voting_on;
    }

    public void setNotes_on(boolean notes_on) {
        this.notes_on = notes_on;
    }

    public void setShare_on(boolean share_on) {
        this.share_on = share_on;
    }

    public void setHide_visent_logo(boolean hide_visent_logo) {
        this.hide_visent_logo = hide_visent_logo;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public void setSeller_url(String seller_url) {
        this.seller_url = seller_url;
    }

    public void setOpen_channel_id(String open_channel_id) {
        this.open_channel_id = open_channel_id;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setEvent_logo(String event_logo) {
        this.event_logo = event_logo;
    }

    public void setBackground_icon(String background_icon) {
        this.background_icon = background_icon;
    }

    public void setMain_color(String main_color) {
        this.main_color = main_color;
    }

    public void setMain_contrast_color(String main_contrast_color) {
        this.main_contrast_color = main_contrast_color;
    }

    public void setMain_highlight_color(String main_highlight_color) {
        this.main_highlight_color = main_highlight_color;
    }

    public void setMain_contrast_highlight_color(String main_contrast_highlight_color) {
        this.main_contrast_highlight_color = main_contrast_highlight_color;
    }

    public void setProgress_color(String progress_color) {
        this.progress_color = progress_color;
    }

    public void setSecond_color(String second_color) {
        this.second_color = second_color;
    }

    public void setSecond_contrast_color(String second_contrast_color) {
        this.second_contrast_color = second_contrast_color;
    }

    public void setView_background_color(String view_background_color) {
        this.view_background_color = view_background_color;
    }

    public void setView_background_contrast_color(String view_background_contrast_color) {
        this.view_background_contrast_color = view_background_contrast_color;
    }

    public void setContent_title_color(String content_title_color) {
        this.content_title_color = content_title_color;
    }

    public void setContent_text_color(String content_text_color) {
        this.content_text_color = content_text_color;
    }

    public void setContent_main_background_color(String content_main_background_color) {
        this.content_main_background_color = content_main_background_color;
    }

    public void setContent_second_background_color(String content_second_background_color) {
        this.content_second_background_color = content_second_background_color;
    }

    public void setLight_color(String light_color) {
        this.light_color = light_color;
    }

    public void setInfo_color(String info_color) {
        this.info_color = info_color;
    }

    public void setOk_color(String ok_color) {
        this.ok_color = ok_color;
    }

    public void setWarning_color(String warning_color) {
        this.warning_color = warning_color;
    }

    public void setError_color(String error_color) {
        this.error_color = error_color;
    }

    /**
     * Setting true here marks the data as ready whether or not any values were copied first.
     */
    public void setDataSet(boolean dataSet) {
        isDataSet = dataSet;
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private Definitions(){ }

    /**
     * Creates the instance on the first call and returns that same object on each later call, so
     * every caller shares one set of values.
     */
    public static Definitions getInstance() {
        if(mInstance == null) {
            mInstance = new Definitions();
        }
        return mInstance;
    }

    public int getEvent_id() {
        return event_id;
    }

    public boolean isDisplay_banners() {
        return display_banners;
    }

    /**
     * Returns the stored list itself, the same object EventObject passed to update, so changes
     * made through either one are seen by both.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public boolean isScan_map_points() {
        return scan_map_points;
    }

    public boolean isDisplay_map_paths() {
        return display_map_paths;
    }

    public boolean isNetworking_on() {
        return networking_on;
    }

    public boolean isGamification_on() {
        return gamification_on;
    }

    public boolean isCars_voting_on() {
        return cars_voting_on;
    }

    public boolean isNotes_on() {
        return notes_on;
    }

    public boolean isShare_on() {
        return share_on;
    }

    public boolean isHide_visent_logo() {
        return hide_visent_logo;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getUrl() {
        return url;
    }

    public String getApi_key() {
        return api_key;
    }

    /**
     * Returns the same list object that setLangs received; getLang relies on its order for the
     * fallback.
     */
    public List<String> getLangs() {
        return langs;
    }

    public String getSeller_url() {
        return seller_url;
    }

    public String getOpen_channel_id() {
        return open_channel_id;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getEvent_logo() {
        return event_logo;
    }

    public String getBackground_icon() {
        return background_icon;
    }

    /**
     * Callers can check this before using the getters, which return defaults until update has run.
     */
    public boolean isDataSet() {
        return isDataSet;
    }

    /**
     * Each int colour getter parses its string through getColor; for example "#FF0000" gives
     * 0xFFFF0000.
     */
    public int getMain_color() {
        return getColor(main_color);
    }

    public int getMain_contrast_color() {
        return getColor(main_contrast_color);
    }

    public int getMain_highlight_color() {
        return getColor(main_highlight_color);
    }

    public int getMain_contrast_highlight_color() {
        return getColor(main_contrast_highlight_color);
    }

    public int getProgress_color() {
        return getColor(progress_color);
    }

    public int getSecond_color() {
        return getColor(second_color);
    }

    public int getSecond_contrast_color() {
        return getColor(second_contrast_color);
    }

    public int getView_background_color() {
        return getColor(view_background_color);
    }

    public int getView_background_contrast_color() {
        return getColor(view_background_contrast_color);
    }

    public int getContent_title_color() {
        return getColor(content_title_color);
    }

    public int getContent_text_color() {
        return getColor(content_text_color);
    }

    public int getContent_main_background_color() {
        return getColor(content_main_background_color);
    }

    /**
     * Returns the string as stored, without parsing, for callers that need the text form;
     * getContent_main_background_color gives the parsed int instead.
     */
    public String getRawContent_main_background_color() {
        return content_main_background_color;
    }

    public int getContent_second_background_color() {
        return getColor(content_second_background_color);
    }

    public int getLight_color() {
        return getColor(light_color);
    }

    public int getInfo_color() {
        return getColor(info_color);
    }

    public int getOk_color() {
        return getColor(ok_color);
    }

    public int getWarning_color() {
        return getColor(warning_color);
    }

    public int getError_color() {
        return getColor(error_color);
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names. #RRGGBB gets full
     * alpha, so "#336699" becomes 0xFF336699, and input it cannot parse raises
     * IllegalArgumentException.
     */
    public int getColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Walks langs in order and returns the first entry equal to the app's interface_language
     * string, using case-sensitive equals. For example, langs ["pl", "en"] with resource "en"
     * gives "en", and with resource "de" it falls back to "pl". langs must be set and non-empty: a
     * null list fails in the loop and an empty one fails at get(0).
     */
    public String getLang(Context c) {
        for(String lang : langs) {
            // The resource is looked up through the given Context for each entry, so the match
            // follows that Context's resources.
            if(lang.equals(c.getResources().getString(R.string.interface_language)))
                return lang;
        }
        // Reached only when no entry matched, in which case the first listed language serves as
        // the default.
        return langs.get(0);
    }

    /**
     * Copies each value from newValues through the setters, replacing everything held before,
     * including with null wherever newValues has null. Lists are stored by reference, and colour
     * strings are not checked here, only later when a colour getter reads them.
     */
    public void update(EventObject newValues) {
        setEvent_id(newValues.getEvent_id());
        setDisplay_banners(newValues.isDisplay_banners());
        setBanners(newValues.getBanners());
        setScan_map_points(newValues.isScan_map_points());
        setDisplay_map_paths(newValues.isDisplay_map_paths());
        setNetworking_on(newValues.isNetworking_on());
        setGamification_on(newValues.isGamification_on());
        setCars_voting_on(newValues.isCars_voting_on());
        setNotes_on(newValues.isNotes_on());
        setShare_on(newValues.isShare_on());
        setHide_visent_logo(newValues.isHide_visent_logo());
        setUpdate_time(newValues.getUpdate_time());
        setEvent_name(newValues.getEvent_name());
        setUrl(newValues.getUrl());
        setApi_key(newValues.getApi_key());
        setLangs(newValues.getLangs());
        setSeller_url(newValues.getSeller_url());
        setOpen_channel_id(newValues.getOpen_channel_id());
        setApiBaseUrl(newValues.getApiBaseUrl());
        setSocketUrl(newValues.getSocketUrl());
        setEvent_logo(newValues.getEvent_logo());
        setBackground_icon(newValues.getBackground_icon());
        setMain_color(newValues.getMain_color());
        setMain_contrast_color(newValues.getMain_contrast_color());
        setMain_highlight_color(newValues.getMain_highlight_color());
        setMain_contrast_highlight_color(newValues.getMain_contrast_highlight_color());
        setProgress_color(newValues.getProgress_color());
        setSecond_color(newValues.getSecond_color());
        setSecond_contrast_color(newValues.getSecond_contrast_color());
        setView_background_color(newValues.getView_background_color());
        setView_background_contrast_color(newValues.getView_background_contrast_color());
        setContent_title_color(newValues.getContent_title_color());
        setContent_text_color(newValues.getContent_text_color());
        setContent_main_background_color(newValues.getContent_main_background_color());
        setContent_second_background_color(newValues.getContent_second_background_color());
        setLight_color(newValues.getLight_color());
        setInfo_color(newValues.getInfo_color());
        setOk_color(newValues.getOk_color());
        setWarning_color(newValues.getWarning_color());
        setError_color(newValues.getError_color());
        // Runs last, so isDataSet becomes true only after every field above has been assigned.
        setDataSet(true);
    }
}
