package zensator.com.additional.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;

import zensator.com.R;

/**
 * Fills MyFragment's list, empty-view and pull-to-refresh fields, and the search bar and app bar where the layout
 * has them. The bindings of MyFragment's subclasses build on this one.
 */
public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;

    @UiThread
    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // Optional: only the layouts with a search bar hold these three, and a missing one stays null.
        target.clear = Utils.findOptionalViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
        target.searchEditText = Utils.findOptionalViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        // Throws if the layout lacks one of these ids or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.noitemsimage = Utils.findRequiredViewAsType(source, R.id.noitemsimage, "field 'noitemsimage'", ImageView.class);
        target.noitemstext1 = Utils.findRequiredViewAsType(source, R.id.noitemstext1, "field 'noitemstext1'", TextView.class);
        target.noitemstext2 = Utils.findRequiredViewAsType(source, R.id.noitemstext2, "field 'noitemstext2'", TextView.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
        target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clear = null;
        target.searchEditText = null;
        target.appBarLayout = null;
        target.mRecyclerView = null;
        target.noitemsimage = null;
        target.noitemstext1 = null;
        target.noitemstext2 = null;
        target.pullRefreshLayout = null;
        target.noItemsContainer = null;
    }
}
