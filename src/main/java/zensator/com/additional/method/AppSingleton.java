/*
 * Holds one lazily created instance with plain fields. Screens set these fields before opening
 * another screen, which reads them back. Each getter returns whatever was last set, or null before
 * any set. Setters store the reference as given, so changing a returned list changes the shared
 * one.
 */
package zensator.com.additional.method;

import java.util.List;

import zensator.com.fragments.cars.CarsFragment;
import zensator.com.model.Address;
import zensator.com.model.EventsMapAreas;
import zensator.com.model.GalleryItem;
import zensator.com.model.MapArea;
import zensator.com.model.PersonEvents;
import zensator.com.model.Poll;
import zensator.com.model.ReadData;

/**
 * Data one screen hands to the next one it opens (the item to read, the map area, the gallery, the car), and the
 * people and agenda lists kept once loaded. Kept in memory only.
 */
public class AppSingleton {
    /**
     * Stays null until the first getInstance call.
     */
    private static AppSingleton instance;

    private List<PersonEvents> personEventsList;
    private EventsMapAreas eventsMapAreas;
    private ReadData readData;
    private Poll poll;
    private MapArea mapArea;
    private List<GalleryItem> mediaItems;
    private Address accessItem;
    private CarsFragment.Car car;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * screen in the process shares these fields.
     */
    public static AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }

    public List<PersonEvents> getPersonEventsList() {
        return personEventsList;
    }

    public void setPersonEventsList(List<PersonEvents> personEventsList) {
        this.personEventsList = personEventsList;
    }

    public EventsMapAreas getEventsMapAreas() {
        return eventsMapAreas;
    }

    public void setEventsMapAreas(EventsMapAreas eventsMapAreas) {
        this.eventsMapAreas = eventsMapAreas;
    }

    public ReadData getReadData() {
        return readData;
    }

    public void setReadData(ReadData readData) {
        this.readData = readData;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public MapArea getMapArea() {
        return mapArea;
    }

    public void setMapArea(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    public List<GalleryItem> getMediaItems() {
        return mediaItems;
    }

    public void setMediaItems(List<GalleryItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public Address getAccessItem() {
        return accessItem;
    }

    /**
     * Each selection overwrites this, and the next AccessFragment reads the last address set.
     * AccessListFragment sets it just before adding AccessFragment.
     */
    public void setAccessItem(Address accessItem) {
        this.accessItem = accessItem;
    }

    public CarsFragment.Car getCar() {
        return car;
    }

    public void setCar(CarsFragment.Car car) {
        this.car = car;
    }
}
