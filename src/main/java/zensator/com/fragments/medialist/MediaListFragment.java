/*
 * Shows media galleries as rows. The request asks the API for media categories in the current
 * language. A response is accepted only when its "galleries" key maps to a non-null list, and that
 * list supplies the rows. Each row shows the gallery's name and icon with the description hidden.
 * Selecting a row opens GalleryActivity with the gallery id.
 */
package zensator.com.fragments.medialist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.gallery.GalleryActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.Gallery;
import zensator.com.network.ApiInterface;

public class MediaListFragment extends MyFragment<Gallery, Map<String, List<Gallery>>>
{
	public MediaListFragment()
	{
	}
	
	@Override
	public FragmentData setFragmentData()
	{
		return new FragmentData(R.layout.fragment_black, R.layout.view_paralax_image);
	}
	
	@Override
	public Call<Map<String, List<Gallery>>> getCallback(ApiInterface ai)
	{
		return ai.mediacategories(getLang());
	}
	
	@Override
	public boolean onRightResponse(Map<String, List<Gallery>> response)
	{
		// Rejects both a missing key and a key mapped to null, the same key onGetObject reads.
		return response.containsKey("galleries") && (response.get("galleries") != null);
	}
	
	@Override
	public List<Gallery> onGetObject(Map<String, List<Gallery>> response)
	{
		return response.get("galleries");
	}
	
	@Override public void onSelectData_(Gallery object)
	{
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", object.getId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onBindData_(GlobalRowHolder holder, Gallery object)
	{
		holder.name.setText(object.getName());
		holder.description.setVisibility(View.GONE);
		
		// The row's progress bar is passed along with the parallax image view and the icon URL.
		ImageUtil.setImageWithListener(holder.imageParallax, holder.imageParallax.getContext(),
		                               object.getIcon_url(), holder.progressBar);
	}
}
