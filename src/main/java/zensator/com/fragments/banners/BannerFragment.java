/*
 * Shows one banner image from the shared Definitions settings and opens its URL with an
 * ACTION_VIEW intent when tapped. With exactly one banner, the image and click target are set
 * once. With several, a Timer fires at once and then every 10 seconds; each tick picks a different
 * index on the timer thread, posts the image load to the UI thread and rebinds the click handler.
 * The randPos and lastRandom fields carry the pick between ticks, and onDestroyView cancels the
 * timer so ticks stop once the view is gone.
 */
package zensator.com.fragments.banners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zensator.com.R;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.model.Banner;
import zensator.com.network.Definitions;

public class BannerFragment extends Fragment {

    @BindView(R.id.image)
    ImageView image;
    /**
     * Created only when there is more than one banner; it stays null otherwise, which
     * onDestroyView checks.
     */
    Timer bannerTimer;

    /**
     * Index shown on the previous tick; because it starts at 0, a first draw of 0 is moved to 1.
     */
    int lastRandom = 0;
    int randPos = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        ButterKnife.bind(this, view);
        final List<Banner> banners = Definitions.getInstance().getBanners();
        // Nothing is loaded when banners are turned off, absent or empty, and the image view stays
        // as inflated.
        if (Definitions.getInstance().isDisplay_banners() && banners != null && banners.size() > 0) {
            if (banners.size() == 1) {

                if(getActivity() != null){
                    getActivity().runOnUiThread(() -> {
                        ImageUtil.setImageWithoutPlaceHolder(image, image.getContext(), banners.get(0).getImage());
                    });
                }

                image.setOnClickListener(clickview -> {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(banners.get(0).getUrl())));
                });
            } else {
                final Random generator = new Random();
                bannerTimer = new Timer();
                // Rotate to a different random banner every 10 seconds
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Skips the tick when the fragment is detached, since both the UI post and
                        // startActivity need the activity.
                        if(getActivity() != null){
                            // nextInt(size - 1) yields 0 to size - 2, and a draw equal to the last
                            // shown index is moved up by one. With three banners and lastRandom =
                            // 1, a draw of 1 becomes 2, so two ticks in a row never show the same
                            // banner.
                            randPos = generator.nextInt(banners.size() - 1);
                            if (randPos == lastRandom) {
                                randPos += 1;
                                if (randPos > banners.size()) {
                                    randPos = 0;
                                }
                            }
                            lastRandom = randPos;
                            getActivity().runOnUiThread(() -> {
                                ImageUtil.setImageWithoutPlaceHolder(image, image.getContext(), banners.get(randPos).getImage());
                            });
                            // The listener reads randPos only when tapped, so it opens the URL of
                            // the banner drawn most recently.
                            image.setOnClickListener(clickview -> {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(banners.get(randPos).getUrl())));
                            });
                        }
                    }
                }, 0, 10000);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops future ticks, so the timer thread no longer touches this fragment's
        // image once its view is destroyed.
        if(bannerTimer != null){
            bannerTimer.cancel();
        }
        super.onDestroyView();
    }

}
