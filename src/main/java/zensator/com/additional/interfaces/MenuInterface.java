/*
 * Callback handed the CustomMenuItem on which a click happened.
 */
package zensator.com.additional.interfaces;

import zensator.com.model.CustomMenuItem;

public interface MenuInterface {
    void onClick(CustomMenuItem customMenuItem);
}
