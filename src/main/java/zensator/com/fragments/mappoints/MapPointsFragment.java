/*
 * Lists the points of the map area held in AppSingleton as an expandable, searchable list, with no
 * network fetch. Grouping into expandable rows is delegated to ExpandableDataManager, with a
 * filter overload used for search text. Each row binds a name, an optional stand label and a logo.
 * Tapping the row body opens the point's details through ReadDetails. Tapping the frame closes the
 * stack back to the MapFragment entry with an OK result bundle naming the point.
 */
package zensator.com.fragments.mappoints;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import com.fueled.flowr.Flowr;

import java.util.List;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.ReadDetails;
import zensator.com.network.Definitions;

public class MapPointsFragment extends MyFragment<MapPoint, MapArea> {

  @Override
  public String getTitle() {
    MapArea mapArea = AppSingleton.getInstance().getMapArea();
    // The title is empty when the fragment is detached, no area is stored, or the area has no
    // name.
    if (getActivity() != null && mapArea != null && !TextUtils.isEmpty(mapArea.getName())) {
      return mapArea.getName();
    }
    return "";
  }

  @Override
  public MapArea getData() {
    // Relies on the area that MapListFragment stored earlier, either from a tap or from a QR
    // lookup.
    return AppSingleton.getInstance().getMapArea();
  }

  @Override
  public List<ExpandableData> onGetExpandableObject(MapArea data) {
    return ExpandableDataManager.getMapPoints(data);
  }

  @Override
  public List<ExpandableData> onGetExpandableObject(MapArea data, String filter) {
    return ExpandableDataManager.getMapPoints(data, filter);
  }

  @Override
  public FragmentData setFragmentData() {
    FragmentData data = new FragmentData(R.layout.fragment_background);
    data.setExpandableLayout(true);
    return data;
  }

  @Override
  public void onBindMapPoint(MyGroupViewHolder holder, MapPoint child) {

    holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
    holder.text1.setText(child.getName());
    holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());
    // A stand number "12" shows as the stand string followed by "12". Without a number the view is
    // hidden, so a reused row does not keep an old label.
    if (!TextUtils.isEmpty(child.getStand_number())) {
      holder.text3.setVisibility(View.VISIBLE);
      holder.text3.setText(String.format("%s %s", getString(R.string.stand), child.getStand_number()));
      holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());
    } else {
      holder.text3.setVisibility(View.GONE);
    }

    ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), child.getLogo_url(), R.drawable.placeholder_place);
    // The arrow is dimmed to 0.3 alpha for points that have no content to open.
    holder.imageGo.setAlpha(child.isHas_content() ? 1f : 0.3f);
    holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

    holder.linearLayout.setOnClickListener(view -> {
      hideKeyboardIfVisible();
      ReadDetails.readFragment(getActivity(), child, this);
    });

    holder.image1.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
    // Builds the results from this fragment's arguments with RESULT_OK and a MapFragment bundle
    // for the point, and closes fragments up to MapFragment's back stack entry.
    holder.frameLayout.setOnClickListener(view -> {
      hideKeyboardIfVisible();
      ((MenuActivity) getActivity()).getFlowr().closeUptoWithResults(Flowr.getResultsResponse(getArguments(), Activity.RESULT_OK, MapFragment.getBundle(child, true)), MapFragment.backStackIdentifier);
    });
  }

  @Override
  public boolean dataFromInternet() {
    // The data comes from AppSingleton, so no request is made.
    return false;
  }

  @Override
  public boolean showSearchLayout() {
    return true;
  }
}
