/*
 * Describes one group row of an expandable list and produces its child rows. Each instance carries
 * one kind of payload, chosen by its constructor: a header, a menu item, a marker object for empty
 * or grouping rows, a person, a person's events, an event, a map point, a note, a car or a
 * layout-break flag. Code reading an instance tells the kind by which getter returns non-null.
 * getChildData builds the children fresh on each call from the event, personEvents and contact
 * payloads, while menu-item rows instead return a list stored with setChildData.
 */
package zensator.com.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.fragments.cars.CarsFragment;

public class ExpandableData {

    /**
     * A menu row's id and label, given either as literal text or as a string resource id; each
     * constructor fills one form and leaves the other at null or 0.
     */
    public static class MenuItemsData {
        int id;

        int titleResource;
        String title;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleResource(int titleResource) {
            this.titleResource = titleResource;
        }

        public int getId() {
            return id;
        }

        public int getTitleResource() {
            return titleResource;
        }

        public String getTitle() {
            return title;
        }

        public MenuItemsData(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public MenuItemsData(int id, int titleResource) {
            this.id = id;
            this.titleResource = titleResource;
        }

        /**
         * A non-empty literal title wins; otherwise the resource id is resolved through the
         * Context, and an item with no title and resource 0 yields an empty string. For example,
         * new MenuItemsData(3, 0).getTitile(ctx) returns "".
         */
        public String getTitile(Context context) {
            if (!TextUtils.isEmpty(title)) {
                return title;
            } else if (titleResource != 0) {
                return context.getString(titleResource);
            } else {
                return "";
            }
        }
    }

    /**
     * Header row data: an id, a label as literal text or a string resource, plus an image resource
     * id that both constructors set.
     */
    public static class HeaderData {
        int id;

        int titleResource;
        String title;
        int imageResource;

        public void setId(int id) {
            this.id = id;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleResource(int titleResource) {
            this.titleResource = titleResource;
        }

        public int getId() {
            return id;
        }

        public int getTitleResource() {
            return titleResource;
        }

        public String getTitle() {
            return title;
        }

        public int getImageResource() {
            return imageResource;
        }

        public HeaderData(int id, String title, int imageResource) {
            this.id = id;
            this.title = title;
            this.imageResource = imageResource;
        }

        public HeaderData(int id, int titleResource, int imageResource) {
            this.id = id;
            this.titleResource = titleResource;
            this.imageResource = imageResource;
        }

        /**
         * Uses the same lookup order as MenuItemsData.getTitile: non-empty text first, then a
         * non-zero resource, then an empty string.
         */
        public String getTitile(Context context) {
            if (!TextUtils.isEmpty(title)) {
                return title;
            } else if (titleResource != 0) {
                return context.getString(titleResource);
            } else {
                return "";
            }
        }
    }

    /**
     * Empty marker types: an instance only signals which kind of row this is and carries no data.
     */
    public static class EmptyOngoingEventData {}
    public static class EmptyFavEventData {}
    public static class MenuTopGroup {}
    public static class MenuBottomGroup {}
    public static class LoginGroup {}
    public static class LoggedUser {}

    /**
     * Payload slots; each constructor sets exactly one of these (or breakLayout) and leaves the
     * rest null, false or 0, while the setters allow setting more than one.
     */
    private int id;
    private HeaderData headerData;
    private MenuItemsData menuItemsData;
    private EmptyOngoingEventData emptyOngoingEventData;
    private EmptyFavEventData emptyFavEventData;
    private MenuTopGroup menuTopGroup;
    private MenuBottomGroup menuBottomGroup;
    private LoginGroup loginGroup;
    private LoggedUser loggedUser;
    private boolean breakLayout;
    private Person contact;
    private PersonEvents personEvents;
    private Event event;
    private MapPoint mapPoint;
    private Note note;
    /**
     * bottomPart and id have no constructor of their own and are set only through setters.
     */
    private boolean bottomPart;
    private CarsFragment.Car car;

    public void setBottomPart(boolean bottomPart) {
        this.bottomPart = bottomPart;
    }

    public void setBreakLayout(boolean breakLayout) {
        this.breakLayout = breakLayout;
    }

    public void setCar(CarsFragment.Car car) {
        this.car = car;
    }

    /**
     * The stored list is returned by getChildData only when menuItemsData is set; other rows
     * ignore it.
     */
    public void setChildData(List<ChildData> childData) {
        this.childData = childData;
    }

    public void setContact(Person contact) {
        this.contact = contact;
    }

    public void setEmptyFavEventData(EmptyFavEventData emptyFavEventData) {
        this.emptyFavEventData = emptyFavEventData;
    }

    public void setEmptyOngoingEventData(EmptyOngoingEventData emptyOngoingEventData) {
        this.emptyOngoingEventData = emptyOngoingEventData;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHeaderData(HeaderData headerData) {
        this.headerData = headerData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoggedUser(LoggedUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    public void setLoginGroup(LoginGroup loginGroup) {
        this.loginGroup = loginGroup;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setMenuBottomGroup(MenuBottomGroup menuBottomGroup) {
        this.menuBottomGroup = menuBottomGroup;
    }

    public void setMenuItemsData(MenuItemsData menuItemsData) {
        this.menuItemsData = menuItemsData;
    }

    public void setMenuTopGroup(MenuTopGroup menuTopGroup) {
        this.menuTopGroup = menuTopGroup;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setPersonEvents(PersonEvents personEvents) {
        this.personEvents = personEvents;
    }

    public int getId() {
        return id;
    }

    public boolean isBreakLayout() {
        return breakLayout;
    }

    public HeaderData getHeaderData() {
        return headerData;
    }

    public EmptyOngoingEventData getEmptyOngoingEventData() {
        return emptyOngoingEventData;
    }

    public EmptyFavEventData getEmptyFavEventData() {
        return emptyFavEventData;
    }

    public Person getContact() {
        return contact;
    }

    public PersonEvents getPersonEvents() {
        return personEvents;
    }

    public Event getEvent() {
        return event;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public MenuItemsData getMenuItemsData() {
        return menuItemsData;
    }

    public MenuTopGroup getMenuTopGroup() {
        return menuTopGroup;
    }

    public MenuBottomGroup getMenuBottomGroup() {
        return menuBottomGroup;
    }

    public LoginGroup getLoginGroup() {
        return loginGroup;
    }

    public LoggedUser getLoggedUser() {
        return loggedUser;
    }

    public Note getNote() {
        return note;
    }


    public CarsFragment.Car getCar() {
        return car;
    }

    public boolean isBottomPart() {
        return bottomPart;
    }

    /**
     * Creates a row whose only content is the breakLayout flag.
     */
    public ExpandableData(boolean breakLayout) {
        this.breakLayout = breakLayout;
    }

    public ExpandableData(HeaderData headerData) {
        this.headerData = headerData;
    }

    public ExpandableData(EmptyOngoingEventData emptyOngoingEventData) {
        this.emptyOngoingEventData = emptyOngoingEventData;
    }

    public ExpandableData(EmptyFavEventData emptyFavEventData) {
        this.emptyFavEventData = emptyFavEventData;
    }

    public ExpandableData(Person contact) {
        this.contact = contact;
    }

    public ExpandableData(PersonEvents personEvents) {
        this.personEvents = personEvents;
    }

    public ExpandableData(Event event) {
        this.event = event;
    }

    public ExpandableData(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public ExpandableData(MenuItemsData menuItemsData) {
        this.menuItemsData = menuItemsData;
    }

    public ExpandableData(MenuTopGroup menuTopGroup) {
        this.menuTopGroup = menuTopGroup;
    }

    public ExpandableData(MenuBottomGroup menuBottomGroup) {
        this.menuBottomGroup = menuBottomGroup;
    }

    public ExpandableData(LoginGroup loginGroup) {
        this.loginGroup = loginGroup;
    }

    public ExpandableData(LoggedUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    public ExpandableData(Note note) {
        this.note = note;
    }

    public ExpandableData(CarsFragment.Car car) {
        this.car = car;
    }

    /**
     * One child row. Like the parent, each constructor fills a single payload (event, base agenda
     * item, person, map area or menu items), and getChildData assigns the id afterwards.
     */
    public static class ChildData {
        int id;
        private MapArea map_area;
        private Person person;
        private Event event;
        private AgendaItem baseEvent;
        private List<CustomMenuItem> customMenuItems;

        public void setBaseEvent(AgendaItem baseEvent) {
            this.baseEvent = baseEvent;
        }

        public void setCustomMenuItems(List<CustomMenuItem> customMenuItems) {
            this.customMenuItems = customMenuItems;
        }

        public void setEvent(Event event) {
            this.event = event;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMap_area(MapArea map_area) {
            this.map_area = map_area;
        }

        public void setPerson(Person person) {
            this.person = person;
        }

        public int getId() {
            return id;
        }

        public MapArea getMap_area() {
            return map_area;
        }

        public Person getPerson() {
            return person;
        }

        public Event getEvent() {
            return event;
        }

        public AgendaItem getBaseEvent() {
            return baseEvent;
        }

        public List<CustomMenuItem> getCustomMenuItems() {
            return customMenuItems;
        }

        /**
         * Overloads are picked at compile time by static type: an Event argument selects this
         * constructor, while an AgendaItem-typed one selects ChildData(AgendaItem).
         */
        public ChildData(Event event) {
            this.event = event;
        }

        public ChildData(AgendaItem baseEvent) {
            this.baseEvent = baseEvent;
        }

        public ChildData(Person person) {
            this.person = person;
        }

        public ChildData(MapArea mapArea) {
            this.map_area = mapArea;
        }

        public ChildData(List<CustomMenuItem> customMenuItems) {
            this.customMenuItems = customMenuItems;
        }
    }

    /**
     * Holds the children for menu-item rows; it is null until setChildData is called.
     */
    List<ChildData> childData;

    /**
     * Builds the children in three blocks, in the order event, personEvents, contact, and each
     * block restarts ids at 0; if several payloads are set, the blocks are concatenated, so ids
     * can repeat within the list.
     */
    public List<ChildData> getChildData() {
        List<ChildData> childData = new ArrayList<>();

        // Event block: the event itself at id 0, its map area at id 1 when present, then its
        // people.
        if (event != null) {
            int currentId = 0;

            ChildData eventData = new ChildData(event);
            eventData.setId(currentId);
            childData.add(eventData);

            currentId++;

            if (event.getMap_area() != null) {
                ChildData mapAreaData = new ChildData(event.getMap_area());
                mapAreaData.setId(currentId);
                childData.add(mapAreaData);

                currentId++;
            }

            if (event.getPeople() != null && event.getPeople().size() > 0) {
                // Sorts the event's own people list in place by last name, comparing null last
                // names as empty strings through ExpandableDataManager.compare, so the new order
                // stays on the Event after this call.
                Collections.sort(event.getPeople(), (person, person2) -> ExpandableDataManager.compare((person.getLastname() != null ? person.getLastname() : ""), (person2.getLastname() != null ? person2.getLastname() : "")));

                // Ids advance by two per person. For example, with a map area and two people the
                // ids are 0, 1, 2 and 4; without a map area they are 0, 1 and 3.
                for (Person person : event.getPeople()) {
                    ChildData data = new ChildData(person);
                    data.setId(currentId);
                    childData.add(data);
                    currentId++;
                    currentId++;
                }
            }
        }

        // PersonEvents block: the personEvents object itself at id 0, then its agenda items from
        // id 1, again stepping by two (1, 3, 5 and so on); with no agenda items only the id 0
        // entry is added.
        if (personEvents != null) {
            int currentId = 0;

            ChildData eventData = new ChildData(personEvents);
            eventData.setId(currentId);
            childData.add(eventData);

            if (personEvents.getAgenda_items() != null && personEvents.getAgenda_items().size() > 0) {
                currentId++;

                for (AgendaItem event : personEvents.getAgenda_items()) {
                    ChildData data = new ChildData(event);
                    data.setId(currentId);
                    childData.add(data);
                    currentId++;
                    currentId++;
                }
            }
        }

        // Contact block: a single child holding the contact at id 0.
        if (contact != null) {
            int currentId = 0;

            ChildData contactData = new ChildData(contact);
            contactData.setId(currentId);
            childData.add(contactData);
        }

        // Menu-item rows drop the list built above and return the stored field, which is null when
        // setChildData was never called.
        if (menuItemsData != null) {
            return this.childData;
        }

        // Other rows get a new list on each call; an instance with no event, personEvents or
        // contact gets an empty list.
        return childData;
    }
}
