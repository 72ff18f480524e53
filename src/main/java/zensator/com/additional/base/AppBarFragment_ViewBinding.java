/*
 * Fills AppBarFragment's view fields from a root view it is given, and clears them again in
 * unbind. It needs an already inflated layout, since it offers no constructor that finds the root
 * by itself. The field set in the constructor and the field set in unbind must stay the same: a
 * field that is bound but not cleared keeps its view alive, and one that is cleared but not bound
 * stays null.
 */
package zensator.com.additional.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;

/**
 * Fills AppBarFragment's header, content and button fields. ReadFragment and AboutFragment have no binding of their
 * own, so ButterKnife uses this one for them.
 */
public class AppBarFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; clearing it marks the binding as spent.
     */
    private AppBarFragment target;

    /**
     * source must be the root of the fragment's inflated layout. Fields are assigned one after
     * another, so an exception partway leaves the earlier fields set and the later ones untouched.
     */
    @UiThread
    public AppBarFragment_ViewBinding(AppBarFragment target, View source) {
        this.target = target;

        // Every view is required: a missing id or another view type throws at bind time.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        // Both image1 and image1label are CircleImageView, so changing either view in the layout
        // to a plain ImageView makes binding throw.
        target.image1 = Utils.findRequiredViewAsType(source, R.id.image, "field 'image1'", CircleImageView.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundImage'", ImageView.class);
        target.image1label = Utils.findRequiredViewAsType(source, R.id.image1label, "field 'image1label'", CircleImageView.class);
        // The three texts each pair a value TextView with its own label TextView (text1 with
        // text1label, and so on).
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text1label = Utils.findRequiredViewAsType(source, R.id.text1label, "field 'text1label'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text2label = Utils.findRequiredViewAsType(source, R.id.text2label, "field 'text2label'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
        target.text3label = Utils.findRequiredViewAsType(source, R.id.text3label, "field 'text3label'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.attachmentsList = Utils.findRequiredViewAsType(source, R.id.attachmentsList, "field 'attachmentsList'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", LinearLayout.class);
        // Each of the four actions (share, fav, vote, calendar) has three views: an ImageView
        // button, a TextView and a LinearLayout container.
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
        target.favButton = Utils.findRequiredViewAsType(source, R.id.favButton, "field 'favButton'", ImageView.class);
        target.voteButton = Utils.findRequiredViewAsType(source, R.id.voteButton, "field 'voteButton'", ImageView.class);
        target.calendarButton = Utils.findRequiredViewAsType(source, R.id.calendarButton, "field 'calendarButton'", ImageView.class);
        target.shareTextView = Utils.findRequiredViewAsType(source, R.id.shareTextView, "field 'shareTextView'", TextView.class);
        target.favTextView = Utils.findRequiredViewAsType(source, R.id.favTextView, "field 'favTextView'", TextView.class);
        target.voteTextView = Utils.findRequiredViewAsType(source, R.id.voteTextView, "field 'voteTextView'", TextView.class);
        target.calendarTextView = Utils.findRequiredViewAsType(source, R.id.calendarTextView, "field 'calendarTextView'", TextView.class);
        // All containers are cast to LinearLayout, so wrapping any of them in another layout type
        // in the XML breaks binding.
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttonsContainer, "field 'buttonsContainer'", LinearLayout.class);
        target.shareContainer = Utils.findRequiredViewAsType(source, R.id.shareContainer, "field 'shareContainer'", LinearLayout.class);
        target.calendarContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'calendarContainer'", LinearLayout.class);
        target.favContainer = Utils.findRequiredViewAsType(source, R.id.favContainer, "field 'favContainer'", LinearLayout.class);
        target.voteContainer = Utils.findRequiredViewAsType(source, R.id.voteContainer, "field 'voteContainer'", LinearLayout.class);
        // The event, people and places lists, together with attachmentsList above, each have a
        // matching header view, bound at the end.
        target.eventList = Utils.findRequiredViewAsType(source, R.id.eventList, "field 'eventList'", LinearLayout.class);
        target.peopleList = Utils.findRequiredViewAsType(source, R.id.peopleList, "field 'peopleList'", LinearLayout.class);
        target.placesList = Utils.findRequiredViewAsType(source, R.id.placesList, "field 'placesList'", LinearLayout.class);
        // The four header views use findRequiredView without a type, so only their presence is
        // checked and any View subclass is accepted.
        target.people_header_view = Utils.findRequiredView(source, R.id.people_header_view, "field 'people_header_view'");
        target.event_header_view = Utils.findRequiredView(source, R.id.event_header_view, "field 'event_header_view'");
        target.attachments_header_view = Utils.findRequiredView(source, R.id.attachments_header_view, "field 'attachments_header_view'");
        target.places_header_view = Utils.findRequiredView(source, R.id.places_header_view, "field 'places_header_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the fields can still be cleared after this.target has been
        // nulled.
        AppBarFragment target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so even a partly finished unbind counts as done.
        this.target = null;

        // Setting every view field to null drops the fragment's references to a view hierarchy
        // that is being torn down.
        target.appBarLayout = null;
        target.image1 = null;
        target.backgroundImage = null;
        target.image1label = null;
        target.text1 = null;
        target.text1label = null;
        target.text2 = null;
        target.text2label = null;
        target.text3 = null;
        target.text3label = null;
        target.webView = null;
        target.attachmentsList = null;
        target.nestedScrollView = null;
        target.label = null;
        target.shareButton = null;
        target.favButton = null;
        target.voteButton = null;
        target.calendarButton = null;
        target.shareTextView = null;
        target.favTextView = null;
        target.voteTextView = null;
        target.calendarTextView = null;
        target.buttonsContainer = null;
        target.shareContainer = null;
        target.calendarContainer = null;
        target.favContainer = null;
        target.voteContainer = null;
        target.eventList = null;
        target.peopleList = null;
        target.placesList = null;
        // The header views are cleared like the typed fields; adding a header in the constructor
        // needs a matching line here.
        target.people_header_view = null;
        target.event_header_view = null;
        target.attachments_header_view = null;
        target.places_header_view = null;
    }
}
