/*
 * Lists exhibitors for the current language as expandable rows and links each one to its details
 * and to its place on a map. The Retrofit call from getCallback supplies an Exhibitors body, and
 * any non-null body is accepted. ExpandableDataManager turns the body into rows, with or without a
 * subName. onBindMapPoint fills each row and wires two taps: one opens the details through
 * ReadDetails, and the other finds the exhibitor's map area, stores it in AppSingleton and opens
 * MapFragment inside MenuActivity.
 */
package zensator.com.fragments.exhibitors;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.Exhibitors;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.ReadDetails;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

public class ExhibitorsFragment extends MyFragment<MapPoint, Exhibitors> {

    @Override
    public Call<Exhibitors> getCallback(ApiInterface apiInterface) {
        return apiInterface.exhibitiorselement(getLang());
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(Exhibitors data, String subName) {
        return ExpandableDataManager.getExhibitors(data, subName);
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(Exhibitors data) {
        return ExpandableDataManager.getExhibitors(data);
    }

    @Override
    public MyFragment<MapPoint, Exhibitors>.FragmentData setFragmentData() {
        FragmentData data = new FragmentData(R.layout.fragment_background);

        data.setExpandableLayout(true);

        return data;
    }


    @Override
    public void onBindMapPoint(MyGroupViewHolder holder, MapPoint element) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        holder.text1.setText(element.getName());
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());

        // A null or empty stand number hides the line; otherwise the line shows the stand string
        // resource followed by the number, for example the label then 12.
        if (!TextUtils.isEmpty(element.getStand_number())) {
            holder.text3.setVisibility(View.VISIBLE);
            holder.text3.setText(String.format("%s %s", getString(R.string.stand), element.getStand_number()));
            holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());
        } else {
            holder.text3.setVisibility(View.GONE);
        }

        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), element.getLogo_url(), R.drawable.placeholder_place);

        // Only the opacity depends on has_content; the details click below is attached either way.
        holder.imageGo.setAlpha(element.isHas_content() ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);


        holder.linearLayout.setOnClickListener(view -> {
            hideKeyboardIfVisible();
            ReadDetails.readFragment(getActivity(), element, this);
        });


        holder.image1.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        // The area is looked up once, at bind time, and captured by the click handler. Without an
        // area or map URL, the button is drawn at 30% opacity and its tap does nothing.
        final MapArea properMapArea = getProperMapArea(element);
        holder.frameLayout.setAlpha(properMapArea != null && properMapArea.getMap_url() != null ? 1f : 0.3f);

        holder.frameLayout.setOnClickListener(view -> {
            hideKeyboardIfVisible();
            if (properMapArea != null && properMapArea.getMap_url() != null) {
                // The exhibitor categories are set on the area, and the area is stored in
                // AppSingleton before addChild, so both are in place when the map fragment opens.
                // The cast requires the host activity to be a MenuActivity.
                properMapArea.setMap_categories(getData().getExhibitors_categories());

                AppSingleton.getInstance().setMapArea(properMapArea);

                ((MenuActivity) getActivity()).addChild(MapFragment.class, MapFragment.getBundle(element, false));
            }
        });

    }

    /**
     * Scans the data's map areas in order and returns the first whose id equals the exhibitor's
     * map area id, or null when none matches; with duplicate ids, the earliest one wins.
     */
    private MapArea getProperMapArea(MapPoint element) {
        for (MapArea map_area : getData().getMap_areas()) {
            if(element.getMap_area_id() == map_area.getId()){
                return map_area;
            }
        }

        return null;
    }

    @Override
    public boolean onRightResponse(Exhibitors body){
        // Any non-null body is accepted, even one whose lists are empty.
        return body != null;
    }

    @Override
    public boolean showSearchLayout(){
        return true;
    }
}
