/*
 * Plugs the address list into MyFragment's load-and-bind flow. getCallback builds the request in
 * the current language, and onRightResponse accepts the map only when it holds a non-null
 * "addresses" entry. onGetObject hands that list on, and each row is bound with theme colours from
 * Definitions.
 */
package zensator.com.fragments.accesslist;

import android.graphics.PorterDuff;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.fragments.access.AccessFragment;
import zensator.com.model.Address;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

/**
 * Lists the event's addresses from the access endpoint; a tap shows how to get to one in AccessFragment.
 */
public class AccessListFragment extends MyFragment<Address, Map<String, List<Address>>> {

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_background, R.layout.view_point_row);
    }

    @Override
    public Call<Map<String, List<Address>>> getCallback(ApiInterface apiInterface) {
        return apiInterface.access(getLang());
    }

    @Override
    public boolean onRightResponse(Map<String, List<Address>> response) {
        // A missing key and a key mapped to null both fail this check; containsKey alone would
        // accept a null value.
        return response.containsKey("addresses") && response.get("addresses") != null;
    }

    @Override
    public List<Address> onGetObject(Map<String, List<Address>> response) {
        return response.get("addresses");
    }

    @Override
    public void onSelectData_(Address address) {
        // AccessFragment reads the address from AppSingleton, so it is stored first.
        AppSingleton.getInstance().setAccessItem(address);
        ((MenuActivity) getActivity()).addChild(AccessFragment.class);
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, Address address) {
        holder.colorContainer.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        // The URL is null, so Glide shows the place placeholder and every row gets the same place
        // image.
        ImageUtil.setImage(holder.image1, getActivity(), null, R.drawable.placeholder_place);
        holder.name.setText(TestVariable.getAddress(address));
        holder.name.setTextColor(Definitions.getInstance().getContent_title_color());
        holder.description.setText(address.getAccess_details());
        holder.description.setTextColor(Definitions.getInstance().getContent_text_color());
        // SRC_IN keeps the arrow's shape and replaces its colour with the title colour.
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
    }
}
