/*
 * Lists the gallery of the car held in AppSingleton as a grid of thumbnails. The MyFragment base
 * takes the car from getData instead of the network, turns it into rows with onGetObject, and
 * binds each row with onBindData_. A tap hands the whole gallery to AppSingleton as media items
 * and opens CarsSwitcherFragment at the tapped position.
 */
package zensator.com.fragments.cars;

import android.os.Bundle;

import java.util.List;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.GalleryItem;

public class CarImagesFragment extends MyFragment<GalleryItem, CarsFragment.Car> {

    @Override
    public boolean isFlowrFragment() {
        return false;
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_white, R.layout.gallery_grid_item, true);
    }

    @Override
    public boolean dataFromInternet() {
        return false;
    }

    @Override
    public CarsFragment.Car getData(){
        return AppSingleton.getInstance().getCar();
    }

    @Override
    public List<GalleryItem> onGetObject(CarsFragment.Car car) {
        return car.getGallery();
    }

    @Override
    public void onSelectData_(GalleryItem data, final int pos) {
        // The switcher reads its pages and the total for its "n of m" title from these media
        // items, so they must be set before it opens.
        AppSingleton.getInstance().setMediaItems(AppSingleton.getInstance().getCar().getGallery());
        final Bundle bundle = new Bundle();
        // A zero-based index; the switcher adds one for display.
        bundle.putInt("position", pos);
        if(getActivity() != null){
            ((MenuActivity) getActivity()).addChild(CarsSwitcherFragment.class, bundle);
        }
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, GalleryItem galleryItem) {
        ImageUtil.setRectangleImageWithListener(holder.imageSquare, getActivity(), galleryItem.getThumbnail_url(), holder.progressBar);
    }
}
