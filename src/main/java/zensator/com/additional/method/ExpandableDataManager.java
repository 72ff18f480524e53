/*
 * Turns event, person, exhibitor, map, menu and note models into flat lists of ExpandableData rows
 * for an expandable list, where a header row is followed by the item rows that belong to it. Each
 * builder numbers rows from a local counter, so ids follow list order within one call. Optional
 * search text goes through searchAlgorythm, and a group whose items all fail the search loses its
 * header. The menu builder also reads the Definitions flags and MenuManager's login data and stats
 * to decide which groups appear.
 */
package zensator.com.additional.method;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Stream;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zensator.com.R;
import zensator.com.fragments.maplist.MapListFragment;
import zensator.com.model.AgendaItem;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Event;
import zensator.com.model.Exhibitors;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;
import zensator.com.model.MenuItem;
import zensator.com.model.Note;
import zensator.com.model.Person;
import zensator.com.model.PersonEvents;
import zensator.com.model.ReadItem;
import zensator.com.model.Stats;
import zensator.com.model.Type;
import zensator.com.network.Definitions;

/**
 * Holds no instance state. Several builders sort the lists passed in, and getEvents and
 * getDashboardEvents write progress, map area and map point back onto each Event, so callers see
 * those changes after the call.
 */
public class ExpandableDataManager {

    /**
     * Group codes handed to HeaderData and MenuItemsData. The values overlap: EVENT_DATA_GROUP and
     * DASHBOARD_ONGOING_EVENT_DATA_GROUP are both 10, and DASHBOARD_FAVOURITES_EVENT_DATA_GROUP
     * and NETWORKING_DATA_GROUP are both 11, so code that branches on the code value sees each
     * pair as the same group.
     */
    public static int EVENT_DATA_GROUP = 10;
    public static int DASHBOARD_ONGOING_EVENT_DATA_GROUP = 10;
    public static int DASHBOARD_FAVOURITES_EVENT_DATA_GROUP = 11;
    public static int NETWORKING_DATA_GROUP = 11;

    public static List<ExpandableData> getDashboardEvents(List<Event> events, List<MapArea> mapAreas) {
        // Progress and the map lookups must run before filtering, because the ongoing filter below
        // reads getProgress.
        for (Event event : events) {
            event.setProgress();
            event.setMap_area(MapListFragment.getMapAreasWithPoint(mapAreas, event.getMap_area_id(), event.getMap_point_id()));
            event.setMap_point(MapListFragment.getMapPointFromMapArea(mapAreas, event.getMap_area_id(), event.getMap_point_id()));
        }
        List<ExpandableData> dataAll = new ArrayList<>();
        int i = 0;

        // Two sections, ongoing then favourites, each opened by a header row. With two ongoing
        // events the header is 0, the events take 1 to 4 as row and bottom pairs, and the
        // favourites header gets 5.
        ExpandableData ongoingHeader = new ExpandableData(new ExpandableData.HeaderData(DASHBOARD_ONGOING_EVENT_DATA_GROUP, R.string.ongoing_events, R.drawable.icon_header_time));
        ongoingHeader.setId(i++);
        dataAll.add(ongoingHeader);

        // Ongoing means progress strictly between 0 and 100, so events that have not started (0)
        // or have finished (100) are left out. Ties on start time fall back to name.
        List<Event> filteredList = Stream.of(events)
                .filter(item -> item.getProgress() > 0 && item.getProgress() < 100)
                .sorted(ComparatorCompat.comparing(Event::getDatetime_start).thenComparing(ComparatorCompat.comparing(ReadItem::getName)))
                .collect(Collectors.toList());

        if (filteredList.size() > 0) {
            // Each event adds two rows holding the same Event, the second flagged as its bottom
            // part.
            for (Event eventItem : filteredList) {
                ExpandableData childData = new ExpandableData(eventItem);
                childData.setId(i++);
                dataAll.add(childData);
                ExpandableData bottomData = new ExpandableData(eventItem);
                bottomData.setId(i++);
                bottomData.setBottomPart(true);
                dataAll.add(bottomData);
            }
        } else {
            // A placeholder row keeps the section from being only a header when nothing is
            // ongoing.
            ExpandableData childData = new ExpandableData(new ExpandableData.EmptyOngoingEventData());
            childData.setId(i++);
            dataAll.add(childData);
        }

        ExpandableData favouritesHeader = new ExpandableData(new ExpandableData.HeaderData(DASHBOARD_FAVOURITES_EVENT_DATA_GROUP, R.string.favourite_events, R.drawable.icon_header_favourites));
        favouritesHeader.setId(i++);
        dataAll.add(favouritesHeader);

        List<Event> filteredFavouriteList = Stream.of(events)
                .filter(AgendaItem::isFavourite)
                .sorted(ComparatorCompat.comparing(Event::getDatetime_start).thenComparing(ComparatorCompat.comparing(ReadItem::getName)))
                .collect(Collectors.toList());

        // Drops favourites that already appear as ongoing, matched through Event equality by
        // removeAll, so an event is shown once on the dashboard.
        filteredFavouriteList.removeAll(filteredList);

        if (filteredFavouriteList.size() > 0) {
            for (Event eventItem : filteredFavouriteList) {
                ExpandableData childData = new ExpandableData(eventItem);
                childData.setId(i++);
                dataAll.add(childData);
                ExpandableData bottomData = new ExpandableData(eventItem);
                bottomData.setId(i++);
                bottomData.setBottomPart(true);
                dataAll.add(bottomData);
            }
        } else {
            // Same placeholder rule as the ongoing section.
            ExpandableData childData = new ExpandableData(new ExpandableData.EmptyFavEventData());
            childData.setId(i++);
            dataAll.add(childData);
        }

        return dataAll;
    }

    /**
     * Null search text means no filtering.
     */
    public static List<ExpandableData> getEvents(List<Event> events, List<MapArea> mapAreas) {
        return getEvents(events, null, mapAreas);
    }

    public static List<ExpandableData> getEvents(List<Event> events, String searchText, List<MapArea> mapAreas) {
        // Same enrichment as on the dashboard, done before grouping.
        for (Event event : events) {
            event.setProgress();
            event.setMap_area(MapListFragment.getMapAreasWithPoint(mapAreas, event.getMap_area_id(), event.getMap_point_id()));
            event.setMap_point(MapListFragment.getMapPointFromMapArea(mapAreas, event.getMap_area_id(), event.getMap_point_id()));
        }
        List<ExpandableData> data = new ArrayList<>();
        // Events are bucketed by getDayOfYear and the days are shown in ascending key order. Each
        // day header's title comes from AgendaItem.getDateTime on the key.
        Map<Integer, List<Event>> eventMap = Stream.of(events)
                .collect(Collectors.groupingBy(Event::getDayOfYear));
        ArrayList<Integer> dayKeys = new ArrayList(eventMap.keySet());
        Collections.sort(dayKeys);
        int i = 0;
        for (Integer key : dayKeys) {
            String headerName = AgendaItem.getDateTime(key);
            ExpandableData daysGroup = new ExpandableData(new ExpandableData.HeaderData(0, headerName, R.drawable.icon_header_events));
            daysGroup.setId(i++);
            data.add(daysGroup);
            List<Event> list = eventMap.get(key);
            // Remembers the counter right after the header. If no event row is added for the day,
            // i still equals it.
            int currentDayIndex = i;

            list = Stream.of(list)
                    .sorted(ComparatorCompat.comparing(Event::getDatetime_start).thenComparing(ComparatorCompat.comparing(ReadItem::getName)))
                    .toList();

            for (Event event : list) {
                // With null search text every event is kept, and only the event name is searched.
                // An empty non-null text makes searchAlgorythm return false, so every day drops
                // out and the result is empty.
                boolean containedBySearch = searchText == null || (searchText != null && searchAlgorythm(searchText, Arrays.asList(event.getName())));
                if (containedBySearch) {
                    ExpandableData eventData = new ExpandableData(event);
                    eventData.setId(i++);
                    data.add(eventData);
                    ExpandableData bottomData = new ExpandableData(event);
                    bottomData.setId(i++);
                    bottomData.setBottomPart(true);
                    data.add(bottomData);
                }
            }

            // When nothing followed it, the header is the last row added, so removing the tail
            // deletes exactly that header. Its id was already used, so later ids skip one number.
            if (currentDayIndex == i) { // there is no event in this group
                data.remove(data.size() - 1);
            }
        }
        return data;
    }

    public static List<ExpandableData> getPersonEvents(List<PersonEvents> events) {
        return getPersonEvents(events, null);
    }

    public static List<ExpandableData> getPersonEvents(List<PersonEvents> events, String searchText) {
        List<ExpandableData> data = new ArrayList<>();
        // People are grouped by rank name. Rank headers sort by plain String order, which is
        // case-sensitive, unlike the surname sort inside each group.
        Map<String, List<PersonEvents>> eventMap = Stream.of(events)
                .collect(Collectors.groupingBy(Person::getRankName));
        ArrayList<String> rankKeys = new ArrayList(eventMap.keySet());
        Collections.sort(rankKeys);
        int i = 0;
        for (String key : rankKeys) {
            ExpandableData rankGroup = new ExpandableData(new ExpandableData.HeaderData(0, key, R.drawable.icon_header_people));
            rankGroup.setId(i++);
            data.add(rankGroup);
            List<PersonEvents> list = eventMap.get(key);
            int currentRankIndex = i;

            // Sorts by surname with compare, treating a missing surname as empty so such people
            // come first.
            Collections.sort(list, (c1, c2) -> {
                String result1 = (c1.getLastname() != null ? c1.getLastname() : "");
                String result2 = (c2.getLastname() != null ? c2.getLastname() : "");
                return compare(result1, result2);
            });

            for (PersonEvents person : list) {
                // Search covers first name, surname, nick, post and rank name, so typing a rank
                // keeps every person in that rank.
                boolean containedBySearch = searchText == null || (searchText != null && searchAlgorythm(searchText, Arrays.asList(person.getFirstname(), person.getLastname(), person.getNick(), person.getPost(), person.getRankName())));
                if (containedBySearch) {
                    ExpandableData personData = new ExpandableData(person);
                    personData.setId(i++);
                    data.add(personData);
                    // Unlike the other builders, the bottom row here is built from a boolean and
                    // carries no person.
                    ExpandableData bottomGroup = new ExpandableData(true);
                    bottomGroup.setId(i++);
                    data.add(bottomGroup);
                }
            }
            if (currentRankIndex == i) { // there is no event in this group
                data.remove(data.size() - 1);
            }
        }
        return data;
    }

    /**
     * No headers and no search here. After the caller's list is sorted in place by surname, rows
     * come in pairs: ids 0 and 1 for the first person, 2 and 3 for the next.
     */
    public static List<ExpandableData> getContacts(List<Person> persons) {
        List<ExpandableData> data = new ArrayList<>();
        int i = 0;
        Collections.sort(persons, (c1, c2) -> {
            String result1 = (c1.getLastname() != null ? c1.getLastname() : "");
            String result2 = (c2.getLastname() != null ? c2.getLastname() : "");
            return compare(result1, result2);
        });
        for (Person person : persons) {
            ExpandableData dataItem = new ExpandableData(person);
            dataItem.setId(i++);
            data.add(dataItem);
            ExpandableData bottomGroup = new ExpandableData(person);
            bottomGroup.setId(i++);
            bottomGroup.setBottomPart(true);
            data.add(bottomGroup);
        }
        return data;
    }

    public static List<ExpandableData> getExhibitors(Exhibitors exhibitors) {
        return getExhibitors(exhibitors, null);
    }

    public static List<ExpandableData> getExhibitors(Exhibitors exhibitors, String searchText) {
        List<ExpandableData> data = new ArrayList<>();
        // Categories sort by case-sensitive compareTo on name, and the sort reorders the list held
        // by exhibitors itself.
        Collections.sort(exhibitors.getExhibitors_categories(), (first, second) -> first.getName().compareTo(second.getName()));
        int i = 0;
        for (MapCategory category : exhibitors.getExhibitors_categories()) {
            ExpandableData categoryGroup = new ExpandableData(new ExpandableData.HeaderData(0, category.getName(), R.drawable.icon_header_places));
            categoryGroup.setId(i++);
            data.add(categoryGroup);
            int currentMapPointIndex = i;
            // Points sort case-insensitively by lower-cased name, with missing names counting as
            // empty. Each point gets one row and no bottom row.
            Collections.sort(category.getMap_points(), (first, second) -> {
                String result1 = (first.getName() != null ? first.getName() : "").toLowerCase();
                String result2 = (second.getName() != null ? second.getName() : "").toLowerCase();
                return result1.compareTo(result2);
            });
            for (MapPoint mapPoint : category.getMap_points()) {
                // Search looks at the point name and its stand number.
                boolean containedBySearch = searchText == null || (searchText != null && searchAlgorythm(searchText, Arrays.asList(mapPoint.getName(), mapPoint.getStand_number())));
                if (containedBySearch) {
                    ExpandableData mapPointItem = new ExpandableData(mapPoint);
                    mapPointItem.setId(i++);
                    data.add(mapPointItem);
                }
            }
            // Same trailing-header removal as in getEvents.
            if (currentMapPointIndex == i) { // there is no mapPoint in this group
                data.remove(data.size() - 1);
            }
        }
        return data;
    }

    public static List<ExpandableData> getMapPoints(MapArea mapArea) {
        return getMapPoints(mapArea, null);
    }

    /**
     * Same layout as getExhibitors, driven by the map area's categories. The sorts reorder the
     * area's own lists.
     */
    public static List<ExpandableData> getMapPoints(MapArea mapArea, String searchText) {
        List<ExpandableData> data = new ArrayList<>();
        Collections.sort(mapArea.getMap_categories(), (first, second) -> first.getName().compareTo(second.getName()));
        int i = 0;
        for (MapCategory category : mapArea.getMap_categories()) {
            ExpandableData categoryGroup = new ExpandableData(new ExpandableData.HeaderData(0, category.getName(), R.drawable.icon_header_places));
            categoryGroup.setId(i++);
            data.add(categoryGroup);
            int currentMapPointIndex = i;
            Collections.sort(category.getMap_points(), (first, second) -> {
                String result1 = (first.getName() != null ? first.getName() : "").toLowerCase();
                String result2 = (second.getName() != null ? second.getName() : "").toLowerCase();
                return result1.compareTo(result2);
            });
            for (MapPoint mapPoint : category.getMap_points()) {
                boolean containedBySearch = searchText == null || (searchText != null && searchAlgorythm(searchText, Arrays.asList(mapPoint.getName(), mapPoint.getStand_number())));
                if (containedBySearch) {
                    ExpandableData mapPointItem = new ExpandableData(mapPoint);
                    mapPointItem.setId(i++);
                    data.add(mapPointItem);
                }
            }
            if (currentMapPointIndex == i) { // there is no mapPoint in this group
                data.remove(data.size() - 1);
            }
        }
        return data;
    }

    public static List<ExpandableData> getMenu(Map<String, List<MenuItem>> menuMap) {
        // addStaticMenuElements works on a copy, so the map's own list stays as the server sent it.
        // A missing key yields a fresh list.
        List<MenuItem> copiedItems = menuMap.get("menu_items") != null ? new ArrayList<>(menuMap.get("menu_items")) : null;
        copiedItems = addStaticMenuElements(copiedItems);
        List<ExpandableData> data = new ArrayList<>();
        int i = 0;

        // Row order is the top group, then the login or user rows when networking is on, then one
        // group holding all menu items, then the bottom group.
        ExpandableData topGroup = new ExpandableData(new ExpandableData.MenuTopGroup());
        topGroup.setId(i++);
        data.add(topGroup);

        if (Definitions.getInstance().isNetworking_on()) {
            HashMap<String, String> loginData = MenuManager.INSTANCE.getLoginData();

            // Null login data means nobody is logged in, so only the login row is shown and the
            // networking group is skipped.
            if (loginData == null) {
                ExpandableData childData = new ExpandableData(new ExpandableData.LoginGroup());
                childData.setId(i++);
                data.add(childData);
            } else {
                ExpandableData childData = new ExpandableData(new ExpandableData.LoggedUser());
                childData.setId(i++);
                data.add(childData);

                // For a logged-in user the networking group and the cars group exclude each other.
                // The cars group does not depend on login and appears whenever cars voting is on.
                if (!Definitions.getInstance().isCars_voting_on()) {
                    ExpandableData networkingGroup = getNetworkingData(i++);
                    data.add(networkingGroup);
                }
            }
            if (Definitions.getInstance().isCars_voting_on()) {
                ExpandableData carsGroup = getCarsData(i++);
                data.add(carsGroup);
            }
        }

        List<ExpandableData.ChildData> childDatas = new ArrayList<>();

        // Each menu item becomes its own child row. Child ids share the counter with top-level
        // rows: with networking off and three items, the top group is 0, the children are 1 to 3,
        // the items group is 4 and the bottom group is 5.
        for (MenuItem item : copiedItems) {
            ExpandableData.ChildData child = new ExpandableData.ChildData(Collections.singletonList(new CustomMenuItem(item)));
            child.setId(i++);
            childDatas.add(child);
        }

        // The items group has an empty title and uses EVENT_DATA_GROUP as its code.
        ExpandableData constGroup = new ExpandableData(new ExpandableData.MenuItemsData(EVENT_DATA_GROUP, ""));
        constGroup.setId(i++);
        constGroup.setChildData(childDatas);
        data.add(constGroup);

        ExpandableData bottomGroup = new ExpandableData(new ExpandableData.MenuBottomGroup());
        bottomGroup.setId(i++);
        data.add(bottomGroup);
        return data;
    }

    /**
     * Builds a group with one child row of type CARS and a fixed title, filed under
     * NETWORKING_DATA_GROUP. Child ids restart at 0 inside the group, while the group itself takes
     * the id passed in.
     */
    public static ExpandableData getCarsData(int dataId) {
        List<ExpandableData.ChildData> childDatas = new ArrayList<>();
        ExpandableData.ChildData child = new ExpandableData.ChildData(Collections.singletonList(new CustomMenuItem(Type.CARS)));
        child.setId(0);
        childDatas.add(child);


        ExpandableData carsGroup = new ExpandableData(new ExpandableData.MenuItemsData(NETWORKING_DATA_GROUP, "Fleet Awards Polska 2018"));
        carsGroup.setId(dataId);
        carsGroup.setChildData(childDatas);
        return carsGroup;
    }


    public static ExpandableData getNetworkingData(int dataId) {
        // Without stats every badge count is 0. The contacts badge counts channels with unread
        // messages, not the messages themselves.
        Stats stats = MenuManager.INSTANCE.getStats();
        int send_invites = stats != null ? stats.getInvitations_sent() : 0;
        int received_invites = stats != null ? stats.getInvitations_received() : 0;
        int messages = stats != null && stats.getChannels_with_unread_messages() != null ? stats.getChannels_with_unread_messages().size() : 0;

        List<ExpandableData.ChildData> childDatas = new ArrayList<>();

        // Three child rows, ids 0 to 2 within the group: participants with contacts, received with
        // sent invitations, then chat alone.
        ExpandableData.ChildData child = new ExpandableData.ChildData(Arrays.asList(
                new CustomMenuItem(Type.NETWORKING_PARTICIPANTS, true),
                new CustomMenuItem(Type.NETWORKING_MY_CONTACTS, messages, true)));
        child.setId(0);
        childDatas.add(child);

        child = new ExpandableData.ChildData(Arrays.asList(
                new CustomMenuItem(Type.NETWORKING_RECEIVED_INVITATION, received_invites, true),
                new CustomMenuItem(Type.NETWORKING_SEND_INVITATION, send_invites, true)));
        child.setId(1);
        childDatas.add(child);

        child = new ExpandableData.ChildData(Collections.singletonList(new CustomMenuItem(Type.NETWORKING_CHAT, true)));
        child.setId(2);
        childDatas.add(child);

        ExpandableData networkingGroup = new ExpandableData(new ExpandableData.MenuItemsData(NETWORKING_DATA_GROUP, R.string.networking));
        networkingGroup.setId(dataId);
        networkingGroup.setChildData(childDatas);
        return networkingGroup;
    }

    /**
     * Returns false for null or empty search text. Otherwise the text is split on single spaces,
     * and a match is any token and any non-empty field where either contains the other, ignoring
     * case. Example: token "smi" matches surname "Smith", and token "stands" matches a field
     * "Stand".
     */
    public static boolean searchAlgorythm(String searchText, List<String> arrayList) {
        if (TextUtils.isEmpty(searchText)) {
            return false;
        }
        // A double or leading space produces an empty token, which every non-empty field contains,
        // so such text matches any row with a non-empty field.
        List<String> targetText = new ArrayList<>(Arrays.asList(searchText.split(" ")));

        for (String text : targetText) {
            for (String item : arrayList) {
                // Null or empty fields are skipped rather than matched.
                if (!TextUtils.isEmpty(item) && ((text.toLowerCase().contains(item.toLowerCase()) || item.toLowerCase().contains(text.toLowerCase())))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates a new list when given null, and otherwise changes the list passed in. Each add goes
     * to index 0, so the later insert ends up first: the result starts with DASHBOARD, then
     * SCHEDULE, then NOTES if notes are on, then the given items.
     */
    public static List<MenuItem> addStaticMenuElements(List<MenuItem> menuItems) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        if (Definitions.getInstance().isNotes_on()) {
            menuItems.add(0, new MenuItem(Type.NOTES));
        }
        menuItems.add(0, new MenuItem(Type.SCHEDULE));
        menuItems.add(0, new MenuItem(Type.DASHBOARD));
        return menuItems;
    }


    public static List<ExpandableData> getNotes(List<Note> notes, Context context) {
        List<ExpandableData> data = new ArrayList<>();
        // Notes are grouped by header title resource id. Groups are ordered by the resolved string
        // text rather than by the id value, which is why a Context is needed.
        Map<Integer, List<Note>> eventMap = Stream.of(notes)
                .collect(Collectors.groupingBy(Note::getHeaderTitle));
        ArrayList<Integer> headerKeys = new ArrayList(eventMap.keySet());
        Collections.sort(headerKeys, (first, second) -> context.getString(first).compareTo(context.getString(second)));
        int i = 0;

        for (Integer key : headerKeys) {
            List<Note> list = eventMap.get(key);
            if (list != null && list.size() > 0) {
                // The group's title and image are those of its first note's read item.
                ExpandableData headerGroup = new ExpandableData(new ExpandableData.HeaderData(0, list.get(0).getReadItem().getHeader_title(), list.get(0).getReadItem().getHeader_image()));
                headerGroup.setId(i++);
                data.add(headerGroup);

                // Each note gets one row, with no bottom row and no search filtering.
                for (Note note : list) {
                    ExpandableData dataItem = new ExpandableData(note);
                    dataItem.setId(i++);
                    data.add(dataItem);
                }
            }
        }
        return data;
    }

    /**
     * Compares with the default locale's Collator at primary strength, so only base letters count:
     * "eve", "Eve" and "éve" compare equal, and the order follows the device language rather than
     * character codes.
     */
    public static int compare(String x, String y) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(x, y);
    }
}
