/*
 * Full-screen pager over the media list that MediaItemFragment stored in AppSingleton, opening at
 * the "position" argument. Each page loads its full image on demand. Back and next arrows move
 * between pages, the grid button pops the back stack, and the share button sends the current
 * thumbnail through a chooser. A tap on an image reaches onOpenClose through
 * OpenCloseDrawerInterface and toggles the bottom bar with a slide and fade. mediaItems and
 * showControls are the state shared by the adapter, the page listener and the click handlers, and
 * every page change also refreshes the activity title.
 */
package zensator.com.fragments.media;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import zensator.com.R;
import zensator.com.activities.gallery.GalleryActivity;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.customViews.CustomZoomableView;
import zensator.com.additional.customViews.ExtendedViewPager;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.interfaces.OpenCloseDrawerInterface;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.TestVariable;
import zensator.com.model.GalleryItem;

public class SwitcherFragment extends AbstractFragment implements OpenCloseDrawerInterface {

    @BindView(R.id.view_pager)
    public ExtendedViewPager viewPager;
    @BindView(R.id.bottomContainer)
    LinearLayout bottomContainer;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.nextImageView)
    ImageView nextImageView;

    /**
     * Read once in onCreateView; the adapter counts a null list as zero pages.
     */
    public List<GalleryItem> mediaItems;
    // Picasso holds a target only weakly: this keeps the share's target until its thumbnail comes.
    private Target shareTarget;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switcher, container, false);
        ButterKnife.bind(this, view);

        mediaItems = AppSingleton.getInstance().getMediaItems();

        // Each page's root layout is also its key object, which is why isViewFromObject compares
        // identity and destroyItem removes that same view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mediaItems != null ? mediaItems.size() : 0;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                ViewGroup layout = (ViewGroup) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.fragment_image_switcher, container, false);
                CustomZoomableView imageView = layout.findViewById(R.id.image);
                // Taps on the zoomable image come back to this fragment's onOpenClose() to show or
                // hide the bottom bar.
                imageView.setOpenCloseDrawerInterface(SwitcherFragment.this);
                ProgressBar progress = layout.findViewById(R.id.progress);
                // Pages use the full image URL, while share uses the smaller thumbnail.
                ImageUtil.setImageWithListener(imageView, imageView.getContext(),
                        mediaItems.get(position).getImage_url(),
                        progress);
                container.addView(layout);
                return layout;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // The first call jumps to the start page and skips hiding the controls; a missing argument
        // starts at index 0.
        setButtonsState(true, getArguments() != null ? getArguments().getInt("position", 0) : 0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping or using the arrows hides the bottom bar and updates the caption, alphas
                // and title for the new page.
                setButtonsState(false, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * When first is true, setCurrentItem runs before the alphas are read, so they match the start
     * page. Example: with 5 items and position 4, back is 1 and next is 0.5.
     */
    private void setButtonsState(boolean first, int position) {
        if (!first) {
            onOpenClose(false);
        }

        String details = mediaItems.get(position).getDetails();
        name.setText(TextUtils.isEmpty(details) ? "" : details);

        if (first) {
            viewPager.setCurrentItem(position);
        }

        backImageView.setAlpha(viewPager.getCurrentItem() == 0 ? .5f : 1f);
        nextImageView.setAlpha(viewPager.getCurrentItem() == mediaItems.size() - 1 ? .5f : 1f);

        setCurrentPageTitle();
    }

    /**
     * The title counts from 1: index 2 of 5 items shows "3", the "of" string and "5".
     */
    @SuppressLint("DefaultLocale")
    public void setCurrentPageTitle() {
        if (getActivity() != null) {
            ((GalleryActivity) getActivity()).setText(String.format("%d %s %d", viewPager.getCurrentItem() + 1,
                    getString(R.string.of),
                    mediaItems.size()));
        }
    }

    @OnClick(R.id.gridImageView)
    void grid() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.shareImageView)
    void share(final View view) {

        // Nothing is shared when the current index falls outside the list or the thumbnail URL is
        // empty.
        if (mediaItems == null || viewPager.getCurrentItem() < 0 || viewPager.getCurrentItem() >= mediaItems.size())
            return;

        final GalleryItem mediaItem = mediaItems.get(viewPager.getCurrentItem());
        if (TextUtils.isEmpty(mediaItem.getThumbnail_url())) return;

        // The chooser opens only after the bitmap loads and is saved to a local URI; a failed load
        // does nothing. The item's details, if any, go along as text.
        Picasso.get().load(mediaItems.get(viewPager.getCurrentItem()).getThumbnail_url()).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Uri bmpUri = TestVariable.getLocalBitmapUri(view.getContext(), bitmap);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    if (!TextUtils.isEmpty(mediaItem.getDetails())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mediaItem.getDetails());
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    @OnClick(R.id.backImageView)
    void back(View view) {
        // At index 0 the pager stays on 0, and the back arrow dims to 0.5.
        viewPager.setCurrentItem(viewPager.getCurrentItem() > 0 ? viewPager.getCurrentItem() - 1 : 0);
        view.setAlpha(viewPager.getCurrentItem() == 0 ? .5f : 1f);
        nextImageView.setAlpha(1f);
    }

    @OnClick(R.id.nextImageView)
    void next(View view) {
        // The next arrow dims to 0.5 once the pager is on the last index, and back is always
        // restored to full alpha.
        viewPager.setCurrentItem(viewPager.getCurrentItem() < mediaItems.size() ? viewPager.getCurrentItem() + 1 : 0);
        view.setAlpha(viewPager.getCurrentItem() == mediaItems.size() - 1 ? .5f : 1f);
        backImageView.setAlpha(1f);
    }

    /**
     * The position read by onCreateView is stored in the arguments.
     */
    public static SwitcherFragment getInstance(int currentPosition) {
        SwitcherFragment switcherFragment = new SwitcherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        switcherFragment.setArguments(bundle);
        return switcherFragment;
    }

    /**
     * Slides and fades a view over 300 ms. height is in dp, so 40 at density 2 gives 80 px. With
     * vertical false the offsets are negated: showing runs translationY 80 to 0 and alpha 0 to 1,
     * and hiding runs 0 to 80 and 1 to 0, so the bar drops out of view.
     */
    private static void animate(final View view, final boolean makeVisible, final boolean vertical, int height) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // dp converted to whole pixels
        int pixelValue = (int) (height * density);

        ObjectAnimator yFromTo = ObjectAnimator.ofFloat(view, "translationY", (makeVisible ? -pixelValue : 0) * (vertical ? 1 : -1), (makeVisible ? 0 : -pixelValue) * (vertical ? 1 : -1));
        yFromTo.setDuration(300);

        ObjectAnimator alphaFromTo = ObjectAnimator.ofFloat(view, "alpha", makeVisible ? 0 : 1, !makeVisible ? 0 : 1);
        alphaFromTo.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(yFromTo, alphaFromTo);
        animatorSet.start();
    }

    @Override
    public boolean isFlowrFragment() {
        return false;
    }

    /**
     * Starts true because the bottom bar is visible when the layout is inflated.
     */
    private boolean showControls = true;

    @Override
    public void onOpenClose() {
        // Toggles the bar, as asked for by the zoomable image's tap.
        onOpenClose(!showControls);
    }

    public void onOpenClose(boolean show) {
        // The title is refreshed before the early return, so calls that change nothing still
        // update it; the early return stops a repeated request from animating again.
        setCurrentPageTitle();
        if (showControls == show) return;

        animate(bottomContainer, show, false, 40);

        showControls = show;
    }
}
