/*
 * A pair of map area and map point ids with getters only, created through its builder.
 */
package zensator.com.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor (access = AccessLevel.PACKAGE)
public class QrCode {
    int map_area_id;
    int map_point_id;
}
