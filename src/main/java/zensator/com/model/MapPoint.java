/*
 * One labelled spot on a map image, with map_x and map_y in image pixels (the space
 * MapArea.getGeoMapPosition fills in), plus a beacon id, tags, a stand number, a logo URL and a
 * map area id. As a ReadItem it supplies fixed values for the inherited hooks: the method tags
 * "map" and "MapPoint", the logo URL as its image, and place-specific drawable and string resource
 * ids for the placeholder, header, titles and empty state.
 */
package zensator.com.model;

import zensator.com.R;

public class MapPoint extends ReadItem {
    float map_x;
    float map_y;
    String beacon_id;
    String tags;
    String stand_number;

    String logo_url;
    int map_area_id;

    public void setBeacon_id(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setMap_area_id(int map_area_id) {
        this.map_area_id = map_area_id;
    }

    public void setMap_x(float map_x) {
        this.map_x = map_x;
    }

    public void setMap_y(float map_y) {
        this.map_y = map_y;
    }

    public void setStand_number(String stand_number) {
        this.stand_number = stand_number;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public float getMap_x() {
        return map_x;
    }

    public float getMap_y() {
        return this.map_y;
    }

    public String getBeacon_id() {
        return this.beacon_id;
    }

    public String getTags() {
        return this.tags;
    }

    public String getStand_number() {
        return this.stand_number;
    }

    public String getLogo_url() {
        return this.logo_url;
    }

    public int getMap_area_id() {
        return this.map_area_id;
    }

    @Override
    public String getRead_method() {
        return "map";
    }

    @Override
    public String getVote_read_method() {
        return "MapPoint";
    }

    /**
     * The image comes from logo_url, so it is null until setLogo_url is called.
     */
    @Override
    public String getImage() {
        return logo_url;
    }

    @Override
    public int getPlace_holder_image() {
        return R.drawable.placeholder_place;
    }

    @Override
    public int getHeader_image() {
        return R.drawable.icon_header_places;
    }

    @Override
    public int getHeader_title() {
        return R.string.places;
    }

    @Override
    public int getPage_title_resource() {
        return R.string.map;
    }

    @Override
    public int getEmpty_title() {
        return R.string.no_map_point_details_title;
    }

    @Override
    public int getEmpty_content() {
        return R.string.no_map_point_details_content;
    }
}
