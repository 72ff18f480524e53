package zensator.com.model;

import lombok.Getter;

/**
 * A place's address with its position and how to get there; buses, trams and subways are
 * comma-separated lists of line names.
 */
@Getter
public class Address {
    String street;
    String city;
    double lat;
    double lon;
    String access_details;
    String buses;
    String trams;
    String subways;
}
