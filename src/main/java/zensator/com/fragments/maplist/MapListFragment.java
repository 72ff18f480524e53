/*
 * Shows the map areas fetched from the API, sorted by name, and opens a map screen either for a
 * tapped area or for a map point scanned from a QR code. The base class drives the fetch:
 * getCallback builds the request, onRightResponse checks for a "map_areas" entry, onGetObject
 * keeps and sorts that list, and onBindData_ fills each row. The scan button asks for the camera
 * permission, launches QrCodeActivity, and onActivityResult parses the returned JSON into a QrCode
 * and looks it up in the stored mapAreas. The static lookups walk area, then its categories, then
 * their points, and hasMapAreasWithPoint also records the matching area in AppSingleton.
 */
package zensator.com.fragments.maplist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.activities.qrcode.QrCodeActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;
import zensator.com.model.QrCode;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

public class MapListFragment extends MyFragment<MapArea, Map<String, List<MapArea>>> {

  /**
   * Request code for the scanner launch; onActivityResult below handles any OK result that carries
   * a "result" extra, without comparing the request code.
   */
  private static final int MY_CAMERA_REQUEST_CODE = 888;

  /**
   * Set by onGetObject; stays null until the first accepted response, and then a scan finds no
   * area and shows the not-found dialog.
   */
  List<MapArea> mapAreas;
  @BindView(R.id.scan_container)
  public RelativeLayout scanContainer;
  @BindView(R.id.scan_image)
  public ImageView scan_image;
  @BindView(R.id.scan_text)
  public TextView scan_text;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled scan, or a result without the "result" extra, is ignored with no dialog.
    if (resultCode == Activity.RESULT_OK && data.hasExtra("result")) {
      // Malformed JSON, or any other exception during parsing or lookup, lands in the catch and
      // shows the wrong-code dialog.
      try {
        QrCode qrCode =
            new Gson().fromJson(data.getStringExtra("result"), QrCode.class);
        // The lookup has already stored the matching area in AppSingleton, so the MapFragment
        // pushed here is opened with the scanned point id and false.
        if (hasMapAreasWithPoint(mapAreas, qrCode)) {
          ((MenuActivity) getActivity()).addChild(MapFragment.class,
              MapFragment.getBundle(qrCode.getMap_point_id(), false));
        } else {
          // The code parsed but names an area and point pair that is not in the loaded list.
          new MyAlertDialog(getActivity(), Arrays.asList(R.string.no_map_point_found_title, R.string.no_map_point_found_content),
              Definitions.getInstance().getError_color(), R.drawable.icon_alert_info).show();
        }
      } catch (Exception e) {
        new MyAlertDialog(getActivity(), Arrays.asList(R.string.wrong_map_point_qr_code_title, R.string.wrong_map_point_qr_code_content),
            Definitions.getInstance().getError_color(), R.drawable.icon_alert_info).show();
      }
    }
  }

  @Override
  public FragmentData setFragmentData() {
    // Pairs the screen layout that has the bottom scan button with the layout used for each area
    // row.
    return new FragmentData(R.layout.fragment_background_bottom_button, R.layout.view_point_row);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The scan button appears only when the Definitions flag allows scanning, and it is tinted
    // from the shared theme colours.
    scanContainer.setVisibility(Definitions.getInstance().isScan_map_points() ? View.VISIBLE : View.GONE);
    scanContainer.setBackgroundColor(Definitions.getInstance().getMain_color());
    scan_text.setTextColor(Definitions.getInstance().getMain_contrast_color());
    scan_image.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
    return view;
  }

  @OnClick(R.id.scan_container)
  void scan_container() {
    // Passes a method reference, so the scanner is launched through checkPerm for the CAMERA
    // permission; the two string ids are the no-permission title and content.
    checkPerm(this::scanQrCoderResult,
        113, Arrays.asList(R.string.no_required_permission_title, R.string.no_required_permission_content),
        Manifest.permission.CAMERA);
  }

  void scanQrCoderResult() {
    startActivityForResult(new Intent(getActivity(), QrCodeActivity.class),
        MY_CAMERA_REQUEST_CODE);
  }

  @Override
  public Call<Map<String, List<MapArea>>> getCallback(ApiInterface apiInterface) {
    return apiInterface.mapelement(getLang());
  }

  @Override
  public boolean onRightResponse(Map<String, List<MapArea>> response) {
    // A response is accepted only with a non-null "map_areas" list; otherwise onGetObject would
    // receive null and the sort would fail.
    return response.containsKey("map_areas") && response.get("map_areas") != null;
  }

  @Override
  public List<MapArea> onGetObject(Map<String, List<MapArea>> object) {
    // Sorts the response's own list in place and keeps it for later scans. compareTo is
    // case-sensitive, so "Zoo" sorts before "alpha", and a null name throws.
    mapAreas = object.get("map_areas");
    Collections.sort(mapAreas, (a1, a2) -> a1.getName().compareTo(a2.getName()));
    return mapAreas;
  }

  @Override
  public void onSelectData_(MapArea data) {
    // Stores the tapped area in AppSingleton, then opens MapFragment with no point id and true.
    AppSingleton.getInstance().setMapArea(data);
    ((MenuActivity) getActivity()).addChild(MapFragment.class, MapFragment.getBundle(null, true));
  }

  @Override
  public void onBindData_(GlobalRowHolder holder, MapArea data) {
    holder.colorContainer.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
    // No URL is passed, so every row shows the placeholder image.
    ImageUtil.setImage(holder.image1, getActivity(), null, R.drawable.placeholder_place);
    holder.name.setText(data.getName());
    holder.name.setTextColor(Definitions.getInstance().getContent_title_color());
    holder.description.setText(TestVariable.getAddress(data.getAddress()));
    holder.description.setTextColor(Definitions.getInstance().getContent_text_color());
    // The arrow is fully opaque for every area; MapPointsFragment dims it for points without
    // content.
    holder.imageGo.setAlpha(1f);
    holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
  }

  /**
   * Wraps the two ids in a QrCode so both overloads share one search.
   */
  public static boolean hasMapAreasWithPoint(List<MapArea> mapAreas, int mapAreaId, int mapPointId) {
    return hasMapAreasWithPoint(mapAreas, QrCode.builder().map_area_id(mapAreaId).map_point_id(mapPointId).build());
  }

  // Also stores the matching area (or null) in AppSingleton.
  public static boolean hasMapAreasWithPoint(List<MapArea> mapAreas, QrCode qrCode) {
    // A null or empty list, or a null code, returns false without touching AppSingleton. Otherwise
    // the singleton is overwritten, with null when nothing matches.
    if (mapAreas == null) {
      return false;
    }
    if (mapAreas.size() == 0) {
      return false;
    }
    if (qrCode == null) {
      return false;
    }
    MapArea mapArea = getMapAreasWithPoint(mapAreas, qrCode);
    AppSingleton.getInstance().setMapArea(mapArea);
    return mapArea != null;
  }

  public static MapArea getMapAreasWithPoint(List<MapArea> mapAreas, int mapAreaId, int mapPointId) {
    return getMapAreasWithPoint(mapAreas, QrCode.builder().map_area_id(mapAreaId).map_point_id(mapPointId).build());
  }

  /**
   * The code must be non-null. Returns the first area whose id equals the code's area id and that
   * holds a point with the code's point id. Example: area 3 containing point 7 matches (3, 7),
   * while (3, 8) returns null.
   */
  public static MapArea getMapAreasWithPoint(List<MapArea> mapAreas, QrCode qrCode) {
    if (mapAreas != null && mapAreas.size() > 0) {
      for (MapArea mapArea : mapAreas) {
        // An area with the right id but without the point does not end the search; a later area
        // with the same id is still checked.
        if (mapArea.getId() == qrCode.getMap_area_id()) {
          if (mapArea.getMap_categories() != null && mapArea.getMap_categories().size() > 0) {
            for (MapCategory mapCategory : mapArea.getMap_categories()) {
              if (mapCategory.getMap_points() != null && mapCategory.getMap_points().size() > 0) {
                for (MapPoint mapPoint : mapCategory.getMap_points()) {
                  if (mapPoint.getId() == qrCode.getMap_point_id()) {
                    return mapArea;
                  }
                }
              }
            }
          }
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Same area, category and point walk as getMapAreasWithPoint, but it returns the matching point
   * itself, or null when there is none.
   */
  public static MapPoint getMapPointFromMapArea(List<MapArea> mapAreas, int mapAreaId, int mapPointId) {
    if (mapAreas != null && mapAreas.size() > 0) {
      for (MapArea mapArea : mapAreas) {
        if (mapArea.getId() == mapAreaId) {
          if (mapArea.getMap_categories() != null && mapArea.getMap_categories().size() > 0) {
            for (MapCategory mapCategory : mapArea.getMap_categories()) {
              if (mapCategory.getMap_points() != null && mapCategory.getMap_points().size() > 0) {
                for (MapPoint mapPoint : mapCategory.getMap_points()) {
                  if (mapPoint.getId() == mapPointId) {
                    return mapPoint;
                  }
                }
              }
            }
          }
        }
      }
      return null;
    }
    return null;
  }
}
