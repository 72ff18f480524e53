/*
 * Shows a map image for the map area held in AppSingleton and leaves data loading, point editing
 * and navigation to subclasses through abstract hooks. onCreateView binds the views, reads the map
 * area, tints the controls and builds the category legend, then has Glide decode the map URL into
 * a Bitmap for MapView; MapView reports back through onMapLoadSuccess or onMapLoadFail, and
 * success calls loadData. Location follows a separate path: gpsButton, then startOrTurnOnGps, the
 * permission check, initializeGps and onLocationChanged, which turns each fix into a MapPoint for
 * locationChange. The mapArea field and the two GPS click flags are the state these paths share.
 */
package zensator.com.fragments.map;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.adapters.CustomAdapter;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.GlideApp;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.fragments.map.library.MapView;
import zensator.com.fragments.map.library.MapViewListener;
import zensator.com.fragments.map.library.layer.MapBaseLayer;
import zensator.com.fragments.mappoints.MapPointsFragment;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;
import zensator.com.model.ReadDetails;
import zensator.com.network.Definitions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static java.util.Arrays.asList;

public abstract class BaseMapFragment extends AbstractFragment implements LocationListener, MapViewListener {

    /**
     * Bundle keys written by the getBundle factories; defineColors reads MAP_SWITCHER back from
     * the fragment arguments.
     */
    public static String MAP_X = "MAP_X";
    public static String MAP_Y = "MAP_Y";
    public static String MAP_POINT_ID = "MAP_POINT_ID";
    public static String MAP_SWITCHER = "MAP_SWITCHER";

    /**
     * Set in onCreateView and read later by defineColors, onLocationChanged and onMapLoadSuccess,
     * so those run with the area that was current when the view was created.
     */
    MapArea mapArea;

    @BindView(R.id.text) TextView text;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.mapview) MapView mapView;
    @BindView(R.id.gpsButton) ImageView gpsButton;
    @BindView(R.id.clearButton) ImageView clearButton;
    @BindView(R.id.myPositionButton) ImageView myPositionButton;
    @BindView(R.id.accessButton) ImageView accessButton;
    @BindView(R.id.bottomContainer) LinearLayout bottomContainer;
    @BindView(R.id.mapImage) ImageView mapImage;
    @BindView(R.id.mapText) TextView mapText;
    @BindView(R.id.listMapImage) ImageView listMapImage;
    @BindView(R.id.listMapText) TextView listMapText;
    @BindView(R.id.dragView) LinearLayout dragView;
    @BindView(R.id.rv) RecyclerView rv;

    @BindView(R.id.header_text) TextView headerText;
    @BindView(R.id.infoTextView) TextView infoTextView;
    @BindView(R.id.infoContainer) LinearLayout infoContainer;
    @BindView(R.id.acceptPositionButton) ImageView acceptPositionButton;
    @BindView(R.id.cancelPositionButton) ImageView cancelPositionButton;


    @Override
    public String getTitle() {
        // Reads the singleton directly rather than the field, so a title is available before
        // onCreateView; a null area or an empty name gives "".
        MapArea mapArea = AppSingleton.getInstance().getMapArea();
        if(mapArea != null && !TextUtils.isEmpty(mapArea.getName())) return mapArea.getName();
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because every later step touches the bound views.
        View view = inflater.inflate(R.layout.fragment_map, container, false); ButterKnife.bind(this, view);
        mapArea = AppSingleton.getInstance().getMapArea();
        // mapArea has to be assigned before defineColors, which passes it to MenuManager and
        // checks its address and outdoor flag.
        defineColors(); mapView.setMapViewListener(this);

        // The first touch on the map layer removes the tutorial hint started by
        // startTutorialAnimation.
        mapView.setLayerInitTouch(this::stopTutorialAnimation);

        // Loading starts last, so the MapView listener is already in place when the load callbacks
        // arrive.
        loadMap(mapArea.getMap_url());
        return view;
    }

    /**
     * Left empty: this fragment is already the map view of the switcher.
     */
    @OnClick(R.id.mapButton) void mapButton() { }

    @OnClick(R.id.listMapButton) void listMapButton() {
        // Opens the points list for a result; this fragment's id is recorded as the target, and
        // the back-stack identifier returned by the flow is kept.
        targetFragmentId = getFragmentId();
        backStackIdentifier = ((MenuActivity) getActivity()).getFlowr()
                .open(MapPointsFragment.class).setCustomTransactionAnimation(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .displayFragmentForResults(targetFragmentId, REQUEST_CODE);
    }

    @OnClick(R.id.gpsButton) void gpsButton() {
        startOrTurnOnGps(true);
    }

    public void startOrTurnOnGps(boolean cameraMoveFromClick) {
        // The flag is stored before either branch. When location is off, only the system settings
        // screen opens and no updates are requested.
        gpsPositionClicked = cameraMoveFromClick;
        if(isGpsEnabled()) {
            startGPS();
        } else {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public void startGPS() {
        // Request code 120; the two strings are passed to checkPerm along with both location
        // permissions, and initializeGps is the callback it is given.
        checkPerm(this::initializeGps, 120, asList(R.string.no_required_permission_title, R.string.no_required_permission_content), ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /**
     * moveEnabled makes showAlert(MapPoint, boolean) return at once. gpsPositionClicked is true
     * while a fix asked for by the button is still awaited.
     */
    boolean moveEnabled, gpsPositionClicked;

    @SuppressLint("MissingPermission") private void initializeGps() {
        if(gpsPositionClicked) { // with the permission given, block the button until a position arrives
            gpsButton.setEnabled(false); gpsButton.setAlpha(0.5f);
        }
        // Both providers are asked with zero minimum time and distance, so every fix arrives; the
        // main looper lets the callback touch views directly.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
    }

    LocationManager mLocationManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The manager is only available after attach, so isGpsEnabled and initializeGps depend on
        // onAttach having run.
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
    @Override public void onProviderEnabled(String provider) { }

    /**
     * Set together with gpsPositionClicked when a fix arrives after a click, so the else-if branch
     * below is taken on that same fix. outsideMapFixCount counts consecutive clicked fixes that
     * fell outside the map.
     */
    boolean isGpsPositionClicked;
    int outsideMapFixCount = 0;

    @Override public void onLocationChanged(Location location) {
        // A null point means the fix lies outside the map, as the branches below treat it.
        MapPoint point = mapArea.getGeoMapPosition(getContext(), location.getLatitude(), location.getLongitude());

        // The button was disabled in initializeGps, so any fix re-enables it, even one outside
        // the map.
        if(gpsPositionClicked) {
            gpsButton.setEnabled(true); gpsButton.setAlpha(1.0f);
            isGpsPositionClicked = true;
        }

        // Passive fixes go straight to locationChange, null or not. A clicked fix inside the map
        // goes through with isClicked true and clears the flags. Clicked fixes outside the map
        // only count up, and the eleventh (count 11 > 10) shows the warning and clears the flags
        // and the count.
        if(!gpsPositionClicked) {
            locationChange(point, false);
        } else if(isGpsPositionClicked) {
            if(point == null) {
                outsideMapFixCount++;
                if(outsideMapFixCount > 10) {
                    new MyAlertDialog(getContext(), Definitions.getInstance().getWarning_color(), R.drawable.icon_alert_warning, Collections.singletonList(getString(R.string.outside_map_title))).show();
                    gpsPositionClicked = isGpsPositionClicked = false; outsideMapFixCount = 0;
                }
            } else {
                locationChange(point, true);
                gpsPositionClicked = isGpsPositionClicked = false; outsideMapFixCount = 0;
            }
        }
    }

    /**
     * Turning off either provider clears the position by sending a null point.
     */
    @Override public void onProviderDisabled(String provider) { locationChange(null, false); }

    public boolean isGpsEnabled() {
        boolean gps_enabled = false;
        // A provider that throws counts as disabled; one enabled provider is enough for true.
        try {gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);} catch (Exception ignored) {}

        boolean network_enabled = false;
        try {network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);} catch (Exception ignored) {}

        return gps_enabled || network_enabled;
    }

    private void defineColors() {
        dragView.setBackgroundColor(Definitions.getInstance().getMain_color());

        bottomContainer.setBackgroundColor(Definitions.getInstance().getMain_color());
        // The switcher bar shows only when the MAP_SWITCHER argument is true, and setLegend can
        // still hide it.
        bottomContainer.setVisibility(getArguments() != null && getArguments().getBoolean(MAP_SWITCHER, false) ? View.VISIBLE : View.GONE);

        headerText.setTextColor(Definitions.getInstance().getMain_contrast_color());
        tintButton(mapImage, mapText); tintButton(listMapImage, listMapText);
        // The varargs overload styles the floating buttons, while the two-argument overload styles
        // the switcher icons with their labels.
        tintButton(accessButton, clearButton, gpsButton, myPositionButton, acceptPositionButton, cancelPositionButton);

        // The icon shows whether MenuManager already holds a saved position for this area.
        changeMyPositionButtonImageResource(MenuManager.INSTANCE.hasSavedMapPosition(mapArea));
        accessButton.setVisibility(mapArea != null && mapArea.getAddress() != null ? View.VISIBLE : View.GONE);
        gpsButton.setVisibility(mapArea != null && mapArea.is_outdoor_map() ? View.VISIBLE : View.GONE);

        // The subclass's onChangeVisibility becomes the legend listener, so each checkbox change
        // reaches it.
        setLegend(this::onChangeVisibility);
    }

    private void setLegend(Visibility listener) {
        MapArea mapArea = AppSingleton.getInstance().getMapArea();

        // With no categories, both the bottom bar and the legend panel are hidden, whatever the
        // switcher argument says.
        if(mapArea.getMap_categories() == null || mapArea.getMap_categories().size() <= 0) { // GONE BOTTOM CONTAINER
            bottomContainer.setVisibility(View.GONE);
            dragView.setVisibility(View.GONE);
        } else { // CREATE CHECKBOXES FOR BOTTOM CONTENT CONTAINER
            // One list shared by every row; checkboxes change it in place and pass it to the
            // listener.
            List<Integer> visibilityList = mapArea.getMapCategoryIds();
             CustomAdapter<MapCategory> adapter = new CustomAdapter<MapCategory>(getActivity(), R.layout.view_content, false) {
                 @Override public void onBindData(GlobalRowHolder view, MapCategory data) {
                     view.name.setText(data.getName()); view.name.setTextColor(Definitions.getInstance().getMain_contrast_color());
                     view.image.setImageDrawable(new ColorDrawable(Color.parseColor(data.getColor())));

                     CompoundButtonCompat.setButtonTintList(view.checkbox, ColorStateList.valueOf(Definitions.getInstance().getMain_contrast_color()));

                     // The initial check state comes from membership of the category id in the
                     // shared list.
                     view.checkbox.setChecked(visibilityList.contains(data.getId()));
                     view.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                         // Only changes to a checkbox that is on screen edit the list. Each add or
                         // remove first checks membership, so an id is never added twice. The
                         // Integer cast makes remove drop the id by value, so id 3 removes the
                         // entry 3, not position 3.
                         if(buttonView.isShown()) {
                             if(isChecked && !visibilityList.contains(data.getId())) visibilityList.add(data.getId());
                             else if(!isChecked && visibilityList.contains(data.getId())) visibilityList.remove((Integer) data.getId());

                             if(listener != null) listener.onChangeList(visibilityList);
                             // Redraws the map after the subclass has applied the new id list.
                             mapView.refresh();
                         }
                     });

                     view.line.setBackgroundColor(Definitions.getInstance().getMain_contrast_color());
                 }
                 @Override public void onSelectData(MapCategory data) { }
             };

            adapter.addElements(mapArea.getMap_categories());
            rv.setLayoutManager(new LinearLayoutManager(getActivity())); rv.setAdapter(adapter);
        }
    }

    private void tintButton(ImageView icon, TextView text) {
        // The switcher icon and its label both use the main contrast color.
        icon.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN); text.setTextColor(Definitions.getInstance().getMain_contrast_color());
    }
    private void tintButton(ImageView... icons) {
        // The floating buttons get the second color at alpha 230 of 255 as their background tint.
        ColorStateList list = ColorStateList.valueOf(ColorUtils.setAlphaComponent(Definitions.getInstance().getSecond_color(), 230));
        for(ImageView view : icons) {
            ViewCompat.setBackgroundTintList(view, list);
            view.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        }
    }

    protected void changeMyPositionButtonImageResource(boolean isAdded) {
        // The button is made visible here, whatever it was before.
        myPositionButton.setVisibility(View.VISIBLE);
        myPositionButton.setImageResource(isAdded ? R.drawable.a_icon_add_point_added : R.drawable.a_icon_add_point);
    }

    private void loadMap(String fileName) {
        // The map URL is decoded with the AT_MOST downsample strategy; the progress bar shows
        // during loading.
        GlideApp.with(mapView.getContext())
                .asBitmap().downsample(DownsampleStrategy.AT_MOST)
                .load(fileName)
                .into(new SimpleTarget<Bitmap>() {
                    @Override public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The progress bar is hidden before MapView takes the bitmap, and
                        // MapView's callbacks then decide between loadData and the error text.
                        onSuccess(true); mapView.loadMap(resource);
                    }
                    @Override public void onLoadFailed(@Nullable Drawable errorDrawable) { onSuccess(false); }
                });
    }

    @Override public void onMapLoadSuccess() {
        // Subclass data loads only after MapView has accepted the bitmap.
        loadData(mapArea);
    }

    @Override public void onMapLoadFail() {
        onSuccess(false);
    }

    /**
     * A failure hides the legend and bottom bar and shows the error text; the progress bar is
     * hidden in both cases.
     */
    private void onSuccess(boolean success) {
        if(!success) {
            bottomContainer.setVisibility(View.GONE);
            dragView.setVisibility(View.GONE);
        }
        text.setVisibility(success ? View.GONE : View.VISIBLE); progressBar.setVisibility(View.GONE);
    }

    /**
     * The id-only variant writes no MAP_X or MAP_Y.
     */
    public static Bundle getBundle(int pointID, boolean isSwitcherVisible) {
        Bundle bundle = new Bundle(); bundle.putInt(MAP_POINT_ID, pointID); bundle.putBoolean(MAP_SWITCHER, isSwitcherVisible); return bundle;
    }

    public static Bundle getBundle(MapPoint point, boolean isSwitcherVisible) {
        Bundle bundle = new Bundle();

        // A null point leaves out the id and coordinates, so only the switcher flag is written.
        if(point != null) {
            bundle.putInt(MAP_POINT_ID, point.getId());
            bundle.putFloat(MAP_X, point.getMap_x());
            bundle.putFloat(MAP_Y, point.getMap_y());
        }

        bundle.putBoolean(MAP_SWITCHER, isSwitcherVisible); return bundle;
    }

    public void showAlert() {
        // Dialog with a text field; Add passes the typed text to addPoint, and Cancel does
        // nothing.
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), Definitions.getInstance().getInfo_color(), R.drawable.icon_alert_edit, true, asList(getString(R.string.add_map_point_alert_title), getString(R.string.add_map_point_alert_content)),
                new MyAlertDialog.OnSweetClickListener() {
                    @Override public String displayTitle() {return getString(R.string.add_map_point_alert_add_button);}
                    @Override public void onClick(MyAlertDialog sweetAlertDialog) { addPoint(sweetAlertDialog.getEditText()); }
                }, new MyAlertDialog.OnSweetClickListener() {
            @Override public String displayTitle() {return getString(R.string.add_map_point_alert_cancel_button);}
            @Override public void onClick(MyAlertDialog sweetAlertDialog) { }
        });
        dialog.show();
        // The hint is set once the dialog has been shown.
        dialog.setEditTextHint(getString(R.string.add_map_point_alert_hint));
    }

    public void showAlert(MapPoint mapPoint, boolean wasAdded) {
        if(moveEnabled) return;

        // Buttons are added in order: Navigate when paths are enabled, Details for a point that
        // was not added and has content, Remove for an added point, and Close always last. For
        // example, an added point with paths off gives Remove and Close.
        List<MyAlertDialog.OnSweetClickListener> list = new ArrayList<>();

        if(Definitions.getInstance().isDisplay_map_paths()) {
            list.add(new MyAlertDialog.OnSweetClickListener() {
                @Override public String displayTitle() { return getString(R.string.navigate);}
                @Override public void onClick(MyAlertDialog sweetAlertDialog) { navigate(mapPoint); }
            });
        }

        if(!wasAdded && mapPoint.isHas_content()) {
            list.add(new MyAlertDialog.OnSweetClickListener() {
                @Override public String displayTitle() { return getString(R.string.show_details);}
                @Override public void onClick(MyAlertDialog sweetAlertDialog) { ReadDetails.readFragment(getActivity(), mapPoint, BaseMapFragment.this); }
            });
        }

        if(wasAdded) {
            list.add(new MyAlertDialog.OnSweetClickListener() {
                @Override public String displayTitle() { return getString(R.string.remove_map_point_alert_remove_button);}
                @Override public void onClick(MyAlertDialog sweetAlertDialog) { removePoint(); }
            });
        }

        list.add(new MyAlertDialog.OnSweetClickListener() {
            @Override public String displayTitle() { return getString(R.string.close_);}
            @Override public void onClick(MyAlertDialog sweetAlertDialog) { }
        });

        MyAlertDialog dialog = new MyAlertDialog(getActivity(), Definitions.getInstance().getInfo_color(), R.drawable.icon_alert_info, asList(mapPoint.getName()), list.toArray(new MyAlertDialog.OnSweetClickListener[list.size()]));
        dialog.setCancelable(true);
        dialog.show();
    }

    private ValueAnimator tutorialAnimator;

    public void startTutorialAnimation(String text) {
        infoContainer.setVisibility(View.VISIBLE);
        infoTextView.setText(text);

        // Posting waits for layout, so getHeight returns the measured height of the now visible
        // container.
        infoContainer.post(() -> {
            float scale = mapView.getCurrentZoom();
            // The offset is half the hint's height plus the point circle at the current zoom.
            // Height 200, circlePxSize 20 and zoom 2 give 100 + 40 = 140, so the top padding
            // swings 140, 210, 140 each second, repeating without end.
            int difference = (int) (infoContainer.getHeight() / 2 + MapBaseLayer.circlePxSize * scale);
            // A hint started again replaces the one still running.
            if (tutorialAnimator != null) tutorialAnimator.cancel();
            tutorialAnimator = ValueAnimator.ofInt(difference, difference * 3 / 2, difference);
            tutorialAnimator.addUpdateListener(animation -> infoContainer.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0));
            tutorialAnimator.setDuration(1000);
            tutorialAnimator.setRepeatCount(ValueAnimator.INFINITE);
            tutorialAnimator.start();
        });
    }

    public void stopTutorialAnimation() {
        // Only a visible hint is hidden and has its animator cancelled; otherwise the call does
        // nothing.
        if(infoContainer.getVisibility() == View.VISIBLE) {
            infoContainer.setVisibility(View.GONE);
            infoContainer.clearAnimation();
            if (tutorialAnimator != null) tutorialAnimator.cancel();
        }
    }

    /**
     * Returns a new bitmap of the same size in the given config, with the source drawn at the
     * origin.
     */
    private Bitmap convert(Bitmap bitmap, Bitmap.Config config) {
        Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(convertedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return convertedBitmap;
    }

    /**
     * Receives the shared category id list after each checkbox change, just before the map
     * refreshes.
     */
    public abstract void onChangeVisibility(final List<Integer> ids);

    public abstract void loadData(MapArea mapArea);
    /**
     * point is null for a fix outside the map or a disabled provider; isClicked is true only for a
     * fix inside the map that the GPS button asked for.
     */
    public abstract void locationChange(MapPoint point, boolean isClicked);
    public abstract void addPoint(String name);
    public abstract void removePoint();
    public abstract void navigate(MapPoint point);

    interface PositionSet {
        void onPositionSet();
    }

    /**
     * The listener type setLegend takes for checkbox changes.
     */
    interface Visibility {
        void onChangeList(final List<Integer> ids);
    }
}
