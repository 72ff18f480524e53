/*
 * Displays a list of news articles. The overrides give the base fragment its layouts, an API
 * request built from the language and the "id" argument, a check that the response holds an
 * "articles" list, a way to pull that list out, a selection handler that opens the article, and
 * the drawing of each row.
 */
package zensator.com.fragments.newslist;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.Article;
import zensator.com.model.ReadDetails;
import zensator.com.network.ApiInterface;

public class NewsListFragment extends MyFragment<Article, HashMap<String,List<Article>>> {

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_black, R.layout.view_paralax_image);
    }

    @Override
    public Call<HashMap<String, List<Article>>> getCallback(ApiInterface service) {
        // A missing "id" argument falls back to 0, but getArguments() itself must not be null
        // here.
        return service.news(getLang(),getArguments().getInt("id",0));
    }

    @Override
    public boolean onRightResponse(HashMap<String,List<Article>> response) {
        // An empty list still passes this check; it fails only when the key is missing or its
        // value is null.
        return response.containsKey("articles") && response.get("articles") != null;
    }

    @Override
    public List<Article> onGetObject(HashMap<String,List<Article>> response) {
        return response.get("articles");
    }

    @Override
    public void onSelectData_(Article object) {
        ReadDetails.readFragment(getActivity(), object, this);
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, Article object) {
        holder.name.setText(object.getTitle());
        // The flag is a fragment argument, so every row takes the same branch: either it shows the
        // formatted date or it hides the description.
        if(getArguments().getBoolean("sort_by_date", false)) {
            holder.description.setText(TestVariable.getFormatedTime(object.getDatetime()));
        } else {
            holder.description.setVisibility(View.GONE);
        }
        ImageUtil.setImageWithoutPlaceHolder(holder.imageParallax, getActivity(),object.getPhoto_url());
    }
}
