/*
 * Loads the media items of one gallery, picked by the id in the arguments, and shows their
 * thumbnails as a grid. Tapping a thumbnail opens a full-screen pager at that index. As hooks of
 * MyFragment, getCallback builds the request, onRightResponse accepts the reply only with a
 * non-null "items" list, and onGetObject returns that list. onGetObject also stores the list in
 * AppSingleton, where SwitcherFragment later reads it, so it must run before any row is tapped.
 */
package zensator.com.fragments.media;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.gallery.GalleryActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.GalleryItem;
import zensator.com.network.ApiInterface;

public class MediaItemFragment extends MyFragment<GalleryItem, Map <String, List<GalleryItem>>> {
    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_black, R.layout.gallery_grid_item, true);
    }

    @Override
    public Call<Map <String, List<GalleryItem>>> getCallback(ApiInterface apiInterface) {
        // With no arguments or no "id" entry the request is sent with -1; getInstance always
        // stores one.
        return apiInterface.mediadetails(getLang(), getArguments() != null ? getArguments().getInt("id", -1) : -1);
    }

    @Override
    public boolean onRightResponse(Map <String, List<GalleryItem>> response) {
        return response.containsKey("items") && response.get("items") != null;
    }

    @Override
    public List<GalleryItem> onGetObject(Map <String, List<GalleryItem>> response) {
        // SwitcherFragment pages over this stored list, so the grid and the pager index the same
        // items.
        AppSingleton.getInstance().setMediaItems(response.get("items"));
        setCurrentPageTitle(response.get("items").size());
        return response.get("items");
    }

    @SuppressLint("DefaultLocale")
    private void setCurrentPageTitle(int size) {
        if (getActivity() != null) {
            ((GalleryActivity) getActivity()).setText(String.format("%d %s", size,
                    getString(size == 1 ? R.string.photo : R.string.photos)));
        }
    }

    @Override
    public void onSelectData_(GalleryItem galleryItem, int position) {
        // The tapped position becomes the pager's start index in the list stored by onGetObject.
        if (getActivity() != null) {
            ((GalleryActivity) getActivity()).replaceFragment(SwitcherFragment.getInstance(position), SwitcherFragment.class);
        }
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, GalleryItem galleryItem) {

        ImageUtil.setRectangleImageWithListener(holder.imageSquare,
                getActivity(),
                galleryItem.getThumbnail_url(), holder.progressBar);
    }

    @Override
    public boolean isFlowrFragment() {
        return false;
    }

    public static MediaItemFragment getInstance(int id) {
        MediaItemFragment mediaItemFragment = new MediaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        mediaItemFragment.setArguments(bundle);
        return mediaItemFragment;
    }
}
