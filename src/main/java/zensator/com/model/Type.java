/*
 * Maps each menu entry kind that arrives in JSON to the screen it opens, the label it shows, the
 * icon name it uses and the arguments that screen receives. Gson picks the constant by matching
 * the JSON string against the @SerializedName values. Callers then ask that constant for a
 * fragment class and an argument Bundle built from a MenuItem and a Context. Every getBundle ends
 * in the shared addTitleToBundle, so each screen gets a "title" string and a "menu" flag on top of
 * its own keys. The ARTICLE entry also writes the article and its poll into AppSingleton before
 * returning its Bundle.
 */
package zensator.com.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.fragments.about.AboutFragment;
import zensator.com.fragments.accesslist.AccessListFragment;
import zensator.com.fragments.accounts.AccountsFragment;
import zensator.com.fragments.agenda.AgendaFragment;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.fragments.chat.ChatFragment;
import zensator.com.fragments.contact.ContactFragment;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.fragments.exhibitors.ExhibitorsFragment;
import zensator.com.fragments.guests.GuestsFragment;
import zensator.com.fragments.maplist.MapListFragment;
import zensator.com.fragments.medialist.MediaListFragment;
import zensator.com.fragments.newslist.NewsListFragment;
import zensator.com.fragments.notelist.NotesListFragment;
import zensator.com.fragments.profile.ProfileFragment;
import zensator.com.fragments.settings.SettingsFragment;
import zensator.com.fragments.url.CustomUrlFragment;

public enum Type {

    /**
     * JSON keys mix lowercase ("dashboard", "profile", "notes") and capitalized forms ("Map",
     * "About"), so a key copied with the wrong case will not resolve to its constant.
     */
    @SerializedName("dashboard")
    DASHBOARD {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.dashboard);
        }

        // Plain entries pass no screen-specific keys: the Bundle holds only "title" and "menu"
        // from addTitleToBundle.
        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return DashboardFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * The JSON key "schedule" is shown with the schedule label but opens the agenda screen.
     */
    @SerializedName("schedule")
    SCHEDULE {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.schedule);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AgendaFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * Matches only the capitalized "Map"; a lowercase "map" from the server would not resolve to
     * this constant.
     */
    @SerializedName("Map")
    MAP {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.map);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return MapListFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    @SerializedName("Exhibitors")
    EXHIBITORS {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.exhibitors);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return ExhibitorsFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * People entries open the guests list screen rather than one named after people.
     */
    @SerializedName("People")
    PEOPLE {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.people);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return GuestsFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * Gallery entries open the media list screen.
     */
    @SerializedName("Gallery")
    GALLERY {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.gallery);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return MediaListFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * Access entries open the access list screen and pass only the title and menu flag.
     */
    @SerializedName("Access")
    ACCESS {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.access);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AccessListFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    @SerializedName("Contact")
    CONTACT {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.contact);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return ContactFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * Article categories and single articles both take their label from R.string.news but open
     * different screens.
     */
    @SerializedName("ArticlesCategory")
    ARTICLES_CATEGORY {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.news);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            // The category object must be present on the item; if getArticles_category() returns
            // null, the first put fails and no Bundle is produced.
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.getArticles_category().getId());
            // Passes the category's sort flag through unchanged, so the news list can order by
            // date only when the category asks for it.
            bundle.putBoolean("sort_by_date", item.getArticles_category().isSort_by_date());
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return NewsListFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    @SerializedName("Article")
    ARTICLE {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.news);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {

            // Stores the article and its poll in the shared AppSingleton before the Bundle is
            // built, so the detail screen can read them from there; calling getBundle therefore
            // changes global state even if the screen is never opened.
            AppSingleton.getInstance().setReadData(new ReadData(item.getArticle()));
            AppSingleton.getInstance().setPoll(item.getArticle().getPoll());

            Bundle bundle = new Bundle();
            // Here "type" is an int, while the networking entries put "type" as a String, so each
            // receiving fragment must read the key with the matching getter.
            bundle.putInt("type", 2);
            bundle.putInt("id", item.getArticle().getId());
            bundle.putString("link", item.getArticle().getPhoto_url());
            bundle.putString("text1", item.getArticle().getTitle());
            // The second text slot is always sent empty for articles, and the third carries the
            // article datetime after TestVariable.getFormatedTime formats it.
            bundle.putString("text2", "");
            bundle.putString("text3", TestVariable.getFormatedTime(item.getArticle().getDatetime()));
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            // The only getFragment that uses its Resources argument; ReadDetails chooses the
            // detail fragment class from the resources.
            return ReadDetails.getReadFragmentClass(resources);
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * About and Settings both send just the title and menu flag to their own screens.
     */
    @SerializedName("About")
    ABOUT {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.about);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AboutFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    @SerializedName("Settings")
    SETTINGS {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.settings);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return SettingsFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * The app-link and browser-link entries have identical code here: both send the item's URL
     * under "custom_url" to CustomUrlFragment.
     */
    @SerializedName("CustomLinkApp")
    CUSTOM_LINK_APP {
        @Override
        public String getName(Resources resources) {
            // Returns an empty name, so the shown title for custom links has to come from the item
            // itself through CustomMenuItem in addTitleToBundle.
            return "";
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            bundle.putString("custom_url", item.getCustom_url());
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return CustomUrlFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * Shares its Bundle and fragment class with CUSTOM_LINK_APP, so the two keys differ only in
     * the JSON string that selects them.
     */
    @SerializedName("CustomLinkBrowser")
    CUSTOM_LINK_BROWSER {
        @Override
        public String getName(Resources resources) {
            return "";
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            bundle.putString("custom_url", item.getCustom_url());
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return CustomUrlFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    @SerializedName("networking_account")
    NETWORKING_ACCOUNT {
        // The name is a fixed literal returned without any resource lookup, so unlike most entries
        // it is the same under every locale.
        @Override
        public String getName(Resources resources) {
            return "Jan Nowak";
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            // Passes the current login data from MenuManager as a Serializable under the key
            // "HashMap"; PROFILE sends the same key and value to the same fragment.
            bundle.putSerializable("HashMap", MenuManager.INSTANCE.getLoginData());
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return ProfileFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_contacts";
        }
    },
    @SerializedName("networking_participants")
    NETWORKING_PARTICIPANTS {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.networking_participants);
        }

        // Participants open AccountsFragment without a "type" key, which sets them apart from the
        // three entries below that also open that fragment.
        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AccountsFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_contacts";
        }
    },
    @SerializedName("networking_my_contacts")
    NETWORKING_MY_CONTACTS {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.networking_my_contacts);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            // "MY_CONTACTS" tells AccountsFragment which list of accounts to show; received and
            // sent invitations use the other two values below.
            bundle.putString("type", "MY_CONTACTS");
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AccountsFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_my_contacts";
        }
    },
    @SerializedName("networking_received_invitation")
    NETWORKING_RECEIVED_INVITATION {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.networking_invitations_received);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            // Received and sent invitations share the icon name and differ only in this "type"
            // value and their label.
            bundle.putString("type", "INVITATIONS_RECEIVED");
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AccountsFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_invitations";
        }
    },
    @SerializedName("networking_send_invitation")
    NETWORKING_SEND_INVITATION {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.networking_invitations_sent);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            // Third of the "type" strings AccountsFragment receives from this enum.
            bundle.putString("type", "INVITATIONS_SENT");
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return AccountsFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_invitations";
        }
    },
    /**
     * Chat sends only the title and menu flag and has its own networking chat icon name.
     */
    @SerializedName("networking_chat")
    NETWORKING_CHAT {
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.networking_chat);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return ChatFragment.class;
        }

        @Override
        public String getIconName() {
            return "button_tabbar_networking_chat";
        }
    },


    /**
     * PROFILE returns null from both getName and getIconName, so code that shows a label or loads
     * an icon for a Type must allow null here; its title still comes from addTitleToBundle.
     */
    @SerializedName("profile")
    PROFILE {
        @Override
        public String getName(Resources resources) {
            return null;
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            Bundle bundle = new Bundle();
            // Same login data handoff as NETWORKING_ACCOUNT, opening the same ProfileFragment.
            bundle.putSerializable("HashMap", MenuManager.INSTANCE.getLoginData());
            return addTitleToBundle(context, bundle, item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return ProfileFragment.class;
        }

        @Override
        public String getIconName() {
            return null;
        }
    },
    /**
     * Notes open the notes list screen and use the common disclosure icon name.
     */
    @SerializedName("notes")
    NOTES{
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.notes);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return NotesListFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    },
    /**
     * The label comes from R.string.vote_for_cars, not from a string named after the key.
     */
    @SerializedName("cars")
    CARS{
        @Override
        public String getName(Resources resources) {
            return resources.getString(R.string.vote_for_cars);
        }

        @Override
        public Bundle getBundle(MenuItem item, Context context) {
            return addTitleToBundle(context, new Bundle(), item);
        }

        @Override
        public Class<? extends AbstractFragment> getFragment(Resources resources) {
            return CarsFragment.class;
        }

        @Override
        public String getIconName() {
            return "indicator_disclosure";
        }
    };

    /**
     * Runs last in every getBundle, so a "title" or "menu" key put earlier in the same Bundle
     * would be overwritten; it mutates and returns the Bundle passed in rather than a copy.
     */
    public static Bundle addTitleToBundle(Context context, Bundle bundle, MenuItem item) {
        // The title is the item's visible name as CustomMenuItem computes it from the item and the
        // context's resources, which is how entries whose getName is empty or null still get a
        // title.
        bundle.putString("title", new CustomMenuItem(item).getVisibleName(context.getResources()));
        // Every Bundle built by this enum carries menu=true.
        bundle.putBoolean("menu", true);
        return bundle;
    }

    /**
     * Label for the kind itself; may be an empty string (custom links) or null (PROFILE).
     */
    public abstract String getName(Resources resources);

    /**
     * Builds the arguments for the fragment from getFragment, ending with addTitleToBundle.
     */
    public abstract Bundle getBundle(MenuItem item, Context context);

    /**
     * Class of the screen to open; only ARTICLE's choice depends on the Resources passed in.
     */
    public abstract Class<? extends AbstractFragment> getFragment(Resources resources);

    /**
     * Returns a resource-style icon name string, shared by 16 of the 23 constants as
     * "indicator_disclosure"; PROFILE returns null.
     */
    public abstract String getIconName();
}
