/*
 * Shows access information from the Address held in AppSingleton: a map, a description and tag
 * lists for buses, trams and subways. onCreateView binds the views with ButterKnife and tints the
 * background, text, marks and divider lines with colors from Definitions. It fills in the content
 * only when an access item exists, so a null item leaves views that are themed but empty.
 */
package zensator.com.fragments.access;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import java.util.Arrays;
import java.util.List;

import org.osmdroid.views.MapView;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.TestVariable;
import zensator.com.model.Address;
import zensator.com.network.Definitions;

public class AccessFragment extends AbstractFragment {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindViews({R.id.busesTags, R.id.tramsTags, R.id.subwayTags})
    List<TagContainerLayout> tagContainerLayouts;
    @BindViews({R.id.mark_bcg, R.id.mark_bcg_2, R.id.mark_bcg_3})
    List<ImageView> markBcgViews;
    @BindViews({R.id.mark, R.id.mark_2, R.id.mark_3})
    List<ImageView> markViews;
    @BindViews({R.id.lineView, R.id.lineView2, R.id.lineView3})
    List<View> lineViews;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.description)
    TextView description;

    @Override
    public String getTitle() {
        return getString(R.string.access);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_access_map, container, false);
        // Binding fills every @BindView and @BindViews field, so it must run before any of them is
        // used below.
        ButterKnife.bind(this, view);
        this.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        description.setTextColor(Definitions.getInstance().getContent_text_color());
        // Background circles take the second color and the marks on them its contrast color;
        // SRC_IN keeps each drawable's shape but replaces its color.
        for (ImageView item : markBcgViews) {
            item.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        }
        for (ImageView item : markViews) {
            item.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        }
        for (View item : lineViews) {
            item.setBackgroundColor(Definitions.getInstance().getContent_title_color());
        }
        Address item = AppSingleton.getInstance().getAccessItem();

        if (item != null) {

            TestVariable.setMap(mapView, item);
            description.setText(item.getAccess_details());
            // Indexes 0, 1 and 2 follow the @BindViews order of buses, trams and subways.
            // split(",") keeps surrounding spaces, so "12, 34" gives the tags "12" and " 34", and
            // an empty string gives one empty tag.
            setData(tagContainerLayouts.get(0), Arrays.asList(item.getBuses().split(",")));
            setData(tagContainerLayouts.get(1), Arrays.asList(item.getTrams().split(",")));
            setData(tagContainerLayouts.get(2), Arrays.asList(item.getSubways().split(",")));
        }

        return view;
    }

    private void setData(TagContainerLayout tagContainerLayout, List<String> tags) {
        // The typeface is set before tags are added, and the check makes a null or empty list add
        // nothing.
        tagContainerLayout.setTagTypeface(ResourcesCompat.getFont(tagContainerLayout.getContext(), R.font.oswald_light));

        if (tags != null && tags.size() > 0) {
            for (String item : tags) {
                tagContainerLayout.addTag(item);
            }
        }
    }
}
