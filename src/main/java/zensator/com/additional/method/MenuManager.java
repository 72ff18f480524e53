/*
 * Keeps the app's local state in Hawk key-value storage behind a single enum instance. The stored
 * EventObject supplies an event id, and almost every other key is a constant prefix followed by
 * "_" and that id. Login data, token, notification flag, push messages, favourites, stats, notes,
 * votes and map positions are therefore kept apart for each event, while the definitions and the
 * FCM token are shared. saveDefinitions has to run before any event-scoped call, because
 * getEventId reads the stored definitions. The list-based methods read the whole stored list,
 * change it in memory and write all of it back.
 */
package zensator.com.additional.method;

import android.content.res.Resources;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zensator.com.R;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.Note;
import zensator.com.model.PushMessage;
import zensator.com.model.ReadData;
import zensator.com.model.Stats;
import zensator.com.network.EventObject;

public enum MenuManager {

    /**
     * The single constant gives one process-wide instance, reached as MenuManager.INSTANCE.
     */
    INSTANCE;

    private static final String EVENT_OBJECT = "EVENT_OBJECT";

    /**
     * Builds the suffix for event-scoped keys: for an event id of 7 it returns "_7", so the token
     * key becomes "TOKEN_7". It reads the stored definitions, so saveDefinitions must have been
     * called first.
     */
    public String getEventId(){
        return "_" + getDefinitions().getEvent_id();
    }

    private static final String LAST_UPDATE_DATA = "LAST_UPDATE_DATA";
    public void saveDefinitions(EventObject eventObject) {
        Hawk.put(EVENT_OBJECT,eventObject);
    }

    public EventObject getDefinitions() {
        // Hawk returns the given default here, so this is null until saveDefinitions has stored an
        // object; isNotificationOn checks for that before building its key.
        return Hawk.get(EVENT_OBJECT,null);
    }

    public void saveLastUpdateData(long date) {

        Hawk.put(LAST_UPDATE_DATA + getEventId(),date);
    }

    public long getLastUpdateData() {
       // Returns 0 until a value has been saved for the current event.
       return Hawk.get(LAST_UPDATE_DATA + getEventId(), Long.valueOf(0));
    }

    private static final String LOGIN_DATA = "LOGIN_DATA";


    public void saveLoginData(HashMap<String, String> body) {
        // The map is stored as a JSON string, and getLoginData parses it back with a TypeToken so
        // the generic HashMap<String, String> type is restored.
        Hawk.put(LOGIN_DATA + getEventId(), new Gson().toJson(body));
    }

    public HashMap<String, String> getLoginData() {
        // A missing entry yields null, which hasLoginData turns into false.
        if (Hawk.get(LOGIN_DATA + getEventId(), null) == null) {
            return null;
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return new Gson().fromJson(Hawk.<String>get(LOGIN_DATA + getEventId(), null), type);
    }

    private static final String TOKEN = "TOKEN";

    public void saveLoginToken(HashMap<String, String> body) {
        // A null body (logout, session end) clears the token; a body without "token" leaves any
        // previously stored token in place.
        if (body == null) {
            Hawk.delete(TOKEN + getEventId());
        } else if (body.containsKey("token")) {
            Hawk.put(TOKEN + getEventId(), body.get("token"));
        }
    }

    public String getLoginToken() {
        return Hawk.get(TOKEN + getEventId(), null);
    }

    private static final String NOTIFICATIONS = "NOTIFICATIONS";

    public boolean isNotificationOn() {
        // Short-circuits to false when no definitions are stored, so no event key is built.
        // Otherwise it is true until setNotifications(false) has been written for this event.
        return getDefinitions() != null && Hawk.get(NOTIFICATIONS+getEventId(), true);
    }

    public void setNotifications(boolean on) {
        Hawk.put(NOTIFICATIONS + getEventId(), on);
    }

    public boolean hasLoginData() {
        return getLoginData() != null;
    }

    private static final String FIRST_LOGIN = "FIRST_LOGIN";

    public void setFirstLogin() {
        Hawk.put(FIRST_LOGIN + getEventId(), false);
    }

    public boolean isFirstLogin() {
        // Stays true for an event until setFirstLogin has been called once for it.
        return Hawk.get(FIRST_LOGIN + getEventId(), true);
    }

    private static final String PUSH_DATA = "PUSH_DATA";

    public List<PushMessage> getPushMessages() {
        // An empty new list comes back when nothing is stored. Entries run newest first because
        // setPushMessages inserts at index 0.
        return Hawk.get(PUSH_DATA + getEventId(), new ArrayList<PushMessage>());
    }

    public void setPushMessages(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessages();
        // setTime runs before the add, so getMaxId scans the stored messages without the new one.
        // The new message gets the highest stored id plus one and goes to the front.
        setTime(pushMessage);
        pushMessages.add(0, pushMessage);
        Hawk.put(PUSH_DATA + getEventId(), pushMessages);
    }

    public void setPushMessageRead(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessages();
        // Matches on message id. Every stored entry with that id is marked read and the list is
        // saved again; the argument object itself is left unchanged.
        for (PushMessage pu : pushMessages) {
            if (pushMessage.getMessage_id() == pu.getMessage_id()) {
                pu.setRead(true);
            }
        }
        Hawk.put(PUSH_DATA + getEventId(), pushMessages);
    }

    public void removePushMessage(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessages();
        // Removal goes through the iterator so that deleting during the loop does not throw
        // ConcurrentModificationException; every entry with the same id is dropped.
        Iterator<PushMessage> iterator = pushMessages.iterator();
        while (iterator.hasNext()) {
            PushMessage stored = iterator.next();
            if (pushMessage.getMessage_id() == stored.getMessage_id()) {
                iterator.remove();
            }
        }
        Hawk.put(PUSH_DATA + getEventId(), pushMessages);
    }

    public void removePushMessages() {
        Hawk.put(PUSH_DATA + getEventId(), new ArrayList<>());
    }

    /**
     * Stamps the current local time in the device locale as weekday, dd.MM.yyyy, HH:mm, then
     * assigns the next free id.
     */
    public void setTime(PushMessage pushMessage) {
        Date today = Calendar.getInstance().getTime();
        String todaysDate = new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm", Locale.getDefault()).format(today);
        pushMessage.setDatetime(todaysDate);
        pushMessage.setMessage_id(
                getMaxId()
        );
    }

    /**
     * Worked example: stored ids 1, 4 and 2 give max 4, so the result is 5. An empty list gives 1,
     * so ids start at 1.
     */
    public int getMaxId() {
        List<PushMessage> pushMessages = getPushMessages();
        int max = 0;
        for (PushMessage pu : pushMessages) {
            if (pu.getMessage_id() > max) {
                max = pu.getMessage_id();
            }
        }
        return max + 1;
    }

    private final static String FAV_EVENTS = "FAV_EVENTS";

    public void removeEventById(int eventId) {
        List<Integer> intList = Hawk.get(FAV_EVENTS + getEventId(), new ArrayList<>());
        Iterator<Integer> iterator = intList.iterator();
        while (iterator.hasNext()) {
            // Unboxing to int makes the comparison by value. Every matching entry is removed,
            // including copies stored by repeated addEventId calls.
            int i = iterator.next();
            if (i == eventId) {
                iterator.remove();
            }
        }
        Hawk.put(FAV_EVENTS + getEventId(), intList);
    }

    public void removeAllEventId() {
        Hawk.put(FAV_EVENTS + getEventId(), new ArrayList<>());
    }

    public boolean checkEventId(int eventId) {
        // The typed default list makes the loop yield Integers, and comparing them with the int
        // eventId unboxes them, so the values are compared.
        for (Integer i : Hawk.get(FAV_EVENTS + getEventId(), new ArrayList<Integer>())) {
            if (i == eventId) {
                return true;
            }
        }
        return false;
    }

    public void addEventId(int eventId) {
        // Appends without checking whether the id is already present, so calling it twice stores
        // the id twice.
        List<Integer> intList = Hawk.get(FAV_EVENTS + getEventId(), new ArrayList<>());
        intList.add(eventId);
        Hawk.put(FAV_EVENTS + getEventId(), intList);
    }

    private static final String FCM_TOKEN = "FCM_TOKEN";

    public void saveFcmToken(String fcm) {
        // This key has no event suffix, so one token serves all events.
        Hawk.put(FCM_TOKEN, fcm);
    }

    public String getFcmToken() {
        return Hawk.get(FCM_TOKEN, null);
    }

    private static final String STATS = "STATS";
    public void saveStats(Stats stats) {
        Hawk.put(STATS + getEventId(), stats);
    }

    public Stats getStats() {
        return Hawk.get(STATS + getEventId(), null);
    }

    private static final String NOTE_LIST = "NOTE_LIST__";
    public List<Note> getNotes() {
        return Hawk.get(NOTE_LIST + getEventId(), new ArrayList<Note>());
    }

    public void saveNotes(List<Note> notes) {
        Hawk.put(NOTE_LIST + getEventId(), notes);
    }

    /**
     * Builds shareable text that starts with two blank lines. Notes are grouped under their header
     * title, groups are ordered by the resolved title text, and each note's name is followed by
     * its pages in ascending order.
     */
    public String getShareText(Resources resources) {
        String result = "\n\n";

        // getHeaderTitle yields a string resource id. Sorting by the resolved text rather than by
        // the id puts the groups in alphabetical order for the current language.
        Map<Integer, List<Note>> listMap = Stream.of(getNotes()).collect(Collectors.groupingBy(ReadData::getHeaderTitle));
        ArrayList<Integer> keys = new ArrayList<>(listMap.keySet());
        Collections.sort(keys, (first, second) -> resources.getString(first).compareTo(resources.getString(second)));
        for (int key : keys) {
            result += resources.getString(key) + "\n\n";
            for (Note note : listMap.get(key)) {
                result += note.getReadItem().getName() + "\n";
                Map<Integer, String> noteContent = note.getNoteContent();
                ArrayList<Integer> pages = new ArrayList<>(noteContent.keySet());
                Collections.sort(pages);
                for (int page : pages) {
                    // Stored page indexes start at 0, so page + 1 is the number shown. For
                    // example, content {2: "b", 0: "a"} prints page 1 with "a" before page 3 with
                    // "b".
                    result += resources.getString(R.string.page) + " " + (page + 1) + ": " + noteContent.get(page) + "\n\n";
                }
            }
            result += "\n";
        }
        return result;
    }

    private static final String VOTE = "VOTE";
    public void voteCar(String key,int position) {
        // The key joins the event, the caller's key and the position, so each position is tracked
        // separately per key and event. Only true is ever written, and isCarVoted defaults to
        // false.
        Hawk.put(VOTE + getEventId() + "_" + key +"_"+position, true);
    }

    public boolean isCarVoted(String key,int position) {
        return Hawk.get(VOTE + getEventId() + "_" + key +"_"+position, false);
    }

    private static final String MAP_POSITION = "MAP_POSITION";
    public void saveMapPosition(MapPoint mapPoint, MapArea mapArea) {
        // The area id is appended right after the event suffix, giving one saved point per area
        // per event.
        Hawk.put(MAP_POSITION + getEventId() + mapArea.getId(), mapPoint);
    }

    public MapPoint getSavedMapPosition(MapArea mapArea) {
        return Hawk.get(MAP_POSITION + getEventId() + mapArea.getId(), null);
    }

    public boolean hasSavedMapPosition(MapArea mapArea) {
        return getSavedMapPosition(mapArea) != null;
    }

    /**
     * Looks for a stored note whose read item has the same id and an equal, non-null read_method.
     * If one is found, the page text goes into its content map, which is created if missing.
     * Otherwise a new Note holding just this page is added. In both cases the whole list is saved.
     * Items with a null read_method never match an existing note.
     */
    public void updateNote(String text, int page, ReadData readData) {
        boolean updated = false;
        List<Note> noteList = getNotes();
        for (Note note : noteList) {
            if (note.getReadItem()!=null && note.getReadItem().getId() == readData.getReadItem().getId() && note.getReadItem().getRead_method() != null && readData.getReadItem().getRead_method() != null) {
                if (note.getReadItem().getRead_method().equals(readData.getReadItem().getRead_method())) {
                    Map<Integer, String> contentMap = note.getNoteContent();
                    if (contentMap == null) {
                        contentMap = new HashMap<>();
                        note.setNoteContent(contentMap);
                    }
                    // Writing the same page again overwrites its earlier text.
                    contentMap.put(page, text);
                    updated = true;
                    break;
                }
            }
        }
        if(!updated){
            Note newNote = new Note(readData);
            // Double-brace initialisation creates an anonymous HashMap subclass that captures page
            // and text.
            newNote.setNoteContent(new HashMap<Integer,String>(){{put(page,text);}});
            noteList.add(newNote);
        }
        saveNotes(noteList);
    }

    /**
     * Uses the same matching rule as updateNote. It returns the page text from the first matching
     * note, which is null when that page has no entry, and "" when no note matches.
     */
    public String getNote(int page, ReadData readData) {
        List<Note> noteList = getNotes();
        for (Note note : noteList) {
            if (note.getReadItem()!=null && note.getReadItem().getId() == readData.getReadItem().getId() && note.getReadItem().getRead_method() != null && readData.getReadItem().getRead_method() != null) {
                if (note.getReadItem().getRead_method().equals(readData.getReadItem().getRead_method())) {
                    Map<Integer, String> contentMap = note.getNoteContent();
                    return contentMap.get(page);
                }
            }
        }
        return "";
    }
}
