/*
 * Shows the detail screen for the car held in AppSingleton: a collapsing app bar with photo, brand
 * logo and name, an HTML description in a WebView, a gallery child fragment and a vote button.
 * Colours come from Definitions. onResume adds this fragment as the app bar's offset listener and
 * onPause removes it, so the label moves only while the screen is active. Voting goes through
 * PollDialog, which calls back onVote to refresh the button text; users without login data get an
 * info dialog instead.
 */
package zensator.com.fragments.cars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import zensator.com.R;
import zensator.com.additional.base.AppBarFragment;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.interfaces.OnVoteReady;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.poll.PollDialog;
import zensator.com.network.Definitions;

public class CarDetails extends AbstractFragment implements AppBarLayout.OnOffsetChangedListener, OnVoteReady{

    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.label)
    public LinearLayout label;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.image1)
    public ImageView image1;
    @BindView(R.id.circleImage)
    public CircleImageView circleImage;
    @BindView(R.id.text1label)
    public TextView text1label;
    @BindView(R.id.voteButton)
    public Button voteButton;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;

    /**
     * Makes the base fragment return a result to the opener. CarsFragment starts this screen with
     * startFragmentWithResult and redraws its list in onResult, so its voted badges update.
     */
    @Override
    public boolean waitForResult() {
        return true;
    }

    @Override
    public void onCustomBackPressed() {
        // This bundle is the result sent back when the user presses back.
        Bundle returnData = new Bundle();
        returnData.putInt("aaa",123);
        setResult(returnData);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_paralax_car, container, false);
        ButterKnife.bind(this, view);

        label.setBackgroundColor(Definitions.getInstance().getSecond_color());
        text1label.setTextColor(Definitions.getInstance().getSecond_contrast_color());
        nestedScrollView.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        // May be null; the vote button is then hidden and no content is filled in.
        final CarsFragment.Car car = AppSingleton.getInstance().getCar();

        ViewCompat.setBackgroundTintList(voteButton, ColorStateList.valueOf(Definitions.getInstance().getError_color()));
        // The button appears only for a car that has a poll.
        voteButton.setVisibility(car != null && car.getPoll() != null ? View.VISIBLE : View.GONE);

        if(car != null){
            // The label shows whether MenuManager records a vote for this car id under the "Car"
            // type.
            voteButton.setText(MenuManager.INSTANCE.isCarVoted("Car", car.getId()) ? R.string.rate_car_rated : R.string.rate_car);

            ImageUtil.setImageWithoutPlaceHolder(image1, image1.getContext(), car.getPhoto_url());
            text1label.setText(String.format("%s %s", car.getBrand().getName(), car.getModel()));
            ImageUtil.setImageWithoutPlaceHolder(circleImage, getActivity(), car.getBrand().getLogo_url());
            // The car details are wrapped in the html_content_part1 template, with its @font-size
            // and @background-color placeholders filled in, and closed by html_content_part2. The
            // asset base URL lets the page load files bundled in assets.
            webView.loadDataWithBaseURL("file:///android_asset/", getString(R.string.html_content_part1).replaceAll("@font-size", "18px").replaceAll("@background-color", Definitions.getInstance().getRawContent_main_background_color()) + car.getDetails() + getString(R.string.html_content_part2), "text/html", "utf-8", "about:blank");

            // Size the gallery grid to fit all rows of three thumbnails
            final Fragment childFrag = getChildFragmentManager().findFragmentByTag("zensator.com.fragments.cars.CarImagesFragment");
            // The child fragment is found by tag, and its view and layout params may not exist
            // yet, so each step is checked. Without a match the grid keeps the height from its
            // layout.
            if(childFrag != null){
                if(childFrag.getView() != null){
                    if(childFrag.getView().getLayoutParams() != null){
                        final WindowManager wm = (WindowManager)childFrag.getView().getContext().getSystemService(Context.WINDOW_SERVICE);
                        if(wm != null && car.getGallery() != null && car.getGallery().size() > 0){
                            final Display display = wm.getDefaultDisplay();

                            ViewGroup.LayoutParams params = childFrag.getView().getLayoutParams();
                            // The grid has rows of three square cells, each a third of the screen
                            // width. For example, 7 gallery items give ceil(7 / 3) = 3 rows, and
                            // on a display 1080 pixels wide the height is 3 * 360 = 1080 pixels.
                            // Casting to double keeps the division from truncating before ceil.
                            params.height = (int)(Math.ceil((double)car.getGallery().size() / 3) * (display.getWidth() / 3));
                            childFrag.getView().setLayoutParams(params);
                        }
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the callback never runs on a paused fragment and
        // is not registered twice across resumes.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repositions the label as the bar collapses or expands.
        AppBarFragment.changeLabelPosition(getResources(), appBarLayout, verticalOffset, label, true);
    }

    @OnClick(R.id.voteButton)
    void voteButton(){
        // Rating requires login data; PollDialog gets this fragment as the OnVoteReady callback.
        if(MenuManager.INSTANCE.getLoginData() != null){
            // Reads the car from AppSingleton again; the button is visible only if a car with a
            // poll was present when the view was created.
            PollDialog.show(getChildFragmentManager(), "Car", AppSingleton.getInstance().getCar().getId(), this);
        } else {
            final MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), Definitions.getInstance().getInfo_color(),
                    R.drawable.icon_alert_info,
                    Arrays.asList(getString(R.string.you_must_be_logged_in_to_rate_title),
                            getString(R.string.you_must_be_logged_in_to_rate_content)), new MyAlertDialog.OnSweetClickListener() {
                        @Override
                        public String displayTitle() {
                            return getString(android.R.string.ok);
                        }

                        @Override
                        public void onClick(MyAlertDialog myAlertDialog) {
                        }
                    });
            myAlertDialog.setCancelable(true);
            myAlertDialog.show();
        }
    }

    @Override
    public void onVote(boolean vote) {
        // Reads the vote state back from MenuManager instead of using the vote flag, so the label
        // matches what was stored.
        voteButton.setText(MenuManager.INSTANCE.isCarVoted("Car", AppSingleton.getInstance().getCar().getId()) ? R.string.rate_car_rated : R.string.rate_car);
    }


    @Override
    public String getTitle() {
        return "Fleet Awards Polska 2018";
    }
}
