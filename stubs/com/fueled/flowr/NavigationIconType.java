// Stand-in for Flowr's NavigationIconType (com.fueled.flowr, not served by any registry).
package com.fueled.flowr;

/**
 * The navigation icon Flowr asks for: the menu on the home fragment, a back arrow above it.
 */
public enum NavigationIconType {
    HAMBURGER,
    BACK
}
