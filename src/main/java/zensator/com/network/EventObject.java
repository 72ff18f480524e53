/*
 * Carries one event's configuration as plain fields with getters and setters; Definitions.update
 * reads every getter and copies the values into the shared Definitions instance. It does no
 * validation or conversion: colours stay strings, and lists are kept as the objects handed in. Its
 * fields match those of Definitions one for one, except that Definitions also has isDataSet.
 * Fields have no initializers, so anything not set stays at its Java default of 0, false or null.
 */
package zensator.com.network;

import java.util.List;

import zensator.com.model.Banner;

public class EventObject {
    /**
     * Fields are package-private, so code in zensator.com.network can set them directly as well as
     * through the setters.
     */
    int event_id;
    boolean display_banners;
    /**
     * Null until setBanners runs; the list object is passed on to Definitions unchanged.
     */
    List<Banner> banners;
    boolean scan_map_points;
    boolean display_map_paths;
    boolean networking_on;
    boolean gamification_on;
    boolean cars_voting_on;
    boolean notes_on;
    boolean share_on;
    boolean hide_visent_logo;
    /**
     * No range is checked, so zero or negative values pass through to Definitions as they are.
     */
    int update_time;
    String event_name;
    String url;
    String api_key;
    /**
     * Order matters once copied: Definitions.getLang falls back to the first entry when no
     * language matches, and it fails if the list is empty or null.
     */
    List<String> langs;
    String seller_url;
    String open_channel_id;
    String socketUrl;
    /**
     * event_logo and background_icon are plain strings here; nothing in this class loads or checks
     * them.
     */
    String event_logo;
    String background_icon;

    /**
     * Colours are kept as text, and Definitions later passes each one to Color.parseColor. Each
     * value therefore needs a form that method accepts, such as "#RRGGBB" or "#AARRGGBB", or
     * reading that colour in Definitions throws.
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

    /**
     * Copied to Definitions.apiBaseUrl by update; no format check is made here.
     */
    String apiBaseUrl;

    /**
     * Setters store the argument without checks, so null strings and lists are accepted.
     */
    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    /**
     * Boolean setters take the value as given; update copies each flag to Definitions, where the
     * app reads it through the matching is getter.
     */
    public void setDisplay_banners(boolean display_banners) {
        this.display_banners = display_banners;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through here
     * and, after update, in Definitions.
     */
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

    /**
     * Stored by reference like banners; after update this is the very list that
     * Definitions.getLang walks.
     */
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

    /**
     * Any string is stored here; a bad colour only fails later, when Definitions parses it.
     */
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
     * Getters return fields exactly as stored; Definitions.update calls each of them once.
     */
    public int getEvent_id() {
        return event_id;
    }

    public boolean isDisplay_banners() {
        return display_banners;
    }

    /**
     * Returns the stored list object, which update hands to Definitions as it is.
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
     * Returns the stored list itself, and Definitions keeps this same object.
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

    /**
     * Definitions keeps this as apiBaseUrl; no scheme or trailing slash is added or checked here.
     */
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
     * Colour getters return the raw string, unlike the Definitions getters of the same names,
     * which return a parsed int.
     */
    public String getMain_color() {
        return main_color;
    }

    public String getMain_contrast_color() {
        return main_contrast_color;
    }

    public String getMain_highlight_color() {
        return main_highlight_color;
    }

    public String getMain_contrast_highlight_color() {
        return main_contrast_highlight_color;
    }

    public String getProgress_color() {
        return progress_color;
    }

    public String getSecond_color() {
        return second_color;
    }

    public String getSecond_contrast_color() {
        return second_contrast_color;
    }

    public String getView_background_color() {
        return view_background_color;
    }

    public String getView_background_contrast_color() {
        return view_background_contrast_color;
    }

    public String getContent_title_color() {
        return content_title_color;
    }

    public String getContent_text_color() {
        return content_text_color;
    }

    /**
     * After copying, this is the only colour still reachable in raw form, through
     * Definitions.getRawContent_main_background_color.
     */
    public String getContent_main_background_color() {
        return content_main_background_color;
    }

    public String getContent_second_background_color() {
        return content_second_background_color;
    }

    public String getLight_color() {
        return light_color;
    }

    public String getInfo_color() {
        return info_color;
    }

    public String getOk_color() {
        return ok_color;
    }

    public String getWarning_color() {
        return warning_color;
    }

    /**
     * This is the last getter update reads before it sets isDataSet on Definitions.
     */
    public String getError_color() {
        return error_color;
    }
}
