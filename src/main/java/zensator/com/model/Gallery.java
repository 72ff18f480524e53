/*
 * Holds a gallery's id, name and icon URL, read through Lombok getters.
 */
package zensator.com.model;

import lombok.Getter;

@Getter
public class Gallery {
    int id;
    String name;
    String icon_url;
}
