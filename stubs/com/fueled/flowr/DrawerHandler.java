// Stand-in for Flowr's DrawerHandler (com.fueled.flowr, not served by any registry).
package com.fueled.flowr;

/**
 * A screen's navigation drawer. This app passes none to Flowr (MenuActivity drives its drawer itself), so Flowr
 * calls nothing on it.
 */
public interface DrawerHandler {
}
