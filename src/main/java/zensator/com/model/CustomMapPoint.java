/*
 * Couples a map point of any type with a string and int Pair and a list view type, and remembers
 * the view type given at construction.
 */
package zensator.com.model;

import android.util.Pair;

public class CustomMapPoint <T>{
    Pair<String, Integer> pair;
    T mapPoint;
    int viewType;
    int originalViewType;

    public Pair<String, Integer> getPair() {
        return pair;
    }

    public T getMapPoint() {
        return mapPoint;
    }

    public int getViewType() {
        return viewType;
    }

    public int getOriginalViewType() {
        return originalViewType;
    }

    public CustomMapPoint(Pair<String, Integer> pair, T mapPoint, int viewType) {
        this.pair = pair;
        this.mapPoint = mapPoint;
        this.viewType = viewType;
        // Both fields start equal; viewType is package-visible and may be reassigned, so the
        // constructor's value is kept here.
        this.originalViewType = viewType;
    }
}
