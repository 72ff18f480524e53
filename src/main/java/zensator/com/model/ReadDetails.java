/*
 * Opens the detail screen for an item. Most type-specific readFragment overloads delegate straight
 * to the generic method. For people and agenda items, the code first resolves the richer
 * PersonEvents or Event by id from AppSingleton's cache, and loads the list from the API only when
 * the cache is empty. The generic method then either shows an empty-content alert, or stores a
 * ReadData in AppSingleton and adds ReadFragment or NoteFragment to the MenuActivity with a
 * bundle.
 */
package zensator.com.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.method.AppSingleton;
import zensator.com.fragments.note.NoteFragment;
import zensator.com.fragments.read.ReadFragment;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

@Setter
@Getter
public class ReadDetails {

    String content;
    List<Attachment> attachments;

    /**
     * The fragment argument is not needed here; the event goes straight to the generic method.
     */
    public static void readFragment(Activity activity, Event event, AbstractFragment abstractFragment) {
        readFragment(activity, event);
    }

    /**
     * A cached non-empty list is searched only locally, so a person missing from it opens nothing
     * and triggers no request. A screen is opened for every list entry whose id equals the
     * person's id.
     */
    public static void readFragment(final Activity activity, Person data, AbstractFragment abstractFragment) {
        List<PersonEvents> personEvents = AppSingleton.getInstance().getPersonEventsList();
        if (personEvents != null && personEvents.size() > 0) {
            for (PersonEvents personEvent : personEvents) {
                if (personEvent.getId() == data.getId()) {
                    readFragment(activity, personEvent);
                }
            }
        } else {
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, activity);
            // Requests people in the fragment's language. The response's "people" list, or null
            // when the key is absent, replaces the cache before matching, so the next call skips
            // the request unless that list was null or empty.
            apiInterface.people(abstractFragment.getLang()).enqueue(new MyCallback<Map<String, List<PersonEvents>>>() {
                @Override
                public void onResponse(Map<String, List<PersonEvents>> body) {
                    List<PersonEvents> people = body.containsKey("people") ? body.get("people") : null;
                    AppSingleton.getInstance().setPersonEventsList(people);
                    if (people != null) {
                        for (PersonEvents personEvent : people) {
                            if (personEvent.getId() == data.getId()) {
                                readFragment(activity, personEvent);
                            }
                        }
                    }
                }
            });
        }
    }

    public static void readFragment(Activity activity, PersonEvents personEvents, AbstractFragment abstractFragment) {
        readFragment(activity, personEvents);
    }

    /**
     * Follows the same pattern as the person overload: it matches the Event entries of the cached
     * EventsMapAreas against the agenda item's id, and fetches the dashboard only when no agenda
     * items are cached.
     */
    public static void readFragment(final Activity activity, AgendaItem agendaItem, AbstractFragment abstractFragment) {
        EventsMapAreas eventsMapAreas = AppSingleton.getInstance().getEventsMapAreas();
        if (eventsMapAreas != null && eventsMapAreas.getAgenda_items() != null && eventsMapAreas.getAgenda_items().size() > 0) {
            for (Event event : eventsMapAreas.getAgenda_items()) {
                if (event.getId() == agendaItem.getId()) {
                    readFragment(activity, event);
                }
            }
        } else {
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, activity);
            apiInterface.dashboard(abstractFragment.getLang()).enqueue(new MyCallback<EventsMapAreas>() {
                @Override
                public void onResponse(EventsMapAreas data) {
                    List<Event> events = data.getAgenda_items();
                    // The whole dashboard is cached even when it has no agenda items, so the next
                    // call fetches again in that case.
                    AppSingleton.getInstance().setEventsMapAreas(data);
                    if (events != null && events.size() > 0) {
                        for (Event event : events) {
                            if (event.getId() == agendaItem.getId()) {
                                readFragment(activity, event);
                            }
                        }
                    }
                }
            });
        }
    }

    public static void readFragment(Activity activity, MapPoint mapPoint, AbstractFragment abstractFragment) {
        readFragment(activity, mapPoint);
    }

    public static void readFragment(Activity activity, Article article, AbstractFragment abstractFragment) {
        readFragment(activity, article);
    }

    /**
     * Not else-if: every non-null target of the note opens its own screen, in the order event,
     * person events, map point, article, attachment.
     */
    public static void readFragment(Activity activity, Note data, AbstractFragment abstractFragment) {
        if (data.getEvent() != null) {
            readFragment(activity, data.getEvent());
        }
        if (data.getPersonEvents() != null) {
            readFragment(activity, data.getPersonEvents());
        }
        if (data.getMapPoint() != null) {
            readFragment(activity, data.getMapPoint());
        }
        if (data.getArticle() != null) {
            readFragment(activity, data.getArticle());
        }
        if (data.getAttachment() != null) {
            readFragment(activity, data.getAttachment());
        }
    }

    public static void readFragment(Activity activity, Attachment data, AbstractFragment abstractFragment) {
        readFragment(activity, data);
    }

    /**
     * Precondition: when the item has content, context must be a MenuActivity, because of the cast
     * below.
     */
    public static <T extends ReadItem> void readFragment(Context context, T data) {
        // isHas_content is true for any item when notes are on globally, so this alert can only
        // appear with notes off.
        if (!data.isHas_content()) {
            MyAlertDialog dialog = new MyAlertDialog(
                    context,
                    Definitions.getInstance().getInfo_color(),
                    R.drawable.icon_alert_info,
                    Arrays.asList(context.getResources().getString(data.getEmpty_title()), context.getResources().getString(data.getEmpty_content()))
            );
            dialog.setCancelable(true);
            dialog.show();
        } else {

            // Stored before addChild runs, so AppSingleton already holds this item's ReadData when
            // the fragment is added.
            AppSingleton.getInstance().setReadData(new ReadData(data));
            Bundle bundle = new Bundle();
            // "pdf" is true only for attachments; "link" carries the item's image, which for a
            // Person is photo_url.
            bundle.putBoolean("pdf", data instanceof Attachment);
            // ReadFragment is used only when notes are off and the item is not an Attachment. For
            // example, notes off with an Article gives ReadFragment, while notes off with an
            // Attachment, or notes on with any item, gives NoteFragment.
            bundle.putString("link", data.getImage());
            ((MenuActivity) context).addChild(!Definitions.getInstance().isNotes_on() && !(data instanceof Attachment) ? ReadFragment.class : NoteFragment.class, bundle);
        }
    }

    /**
     * Chooses by the notes flag alone, so unlike the generic readFragment it does not consider
     * whether the item is an attachment.
     */
    public static Class<? extends AbstractFragment> getReadFragmentClass(Resources resources) {
        return !Definitions.getInstance().isNotes_on() ? ReadFragment.class : NoteFragment.class;
    }
}
