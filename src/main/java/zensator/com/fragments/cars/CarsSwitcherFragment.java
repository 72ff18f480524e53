/*
 * Pages through the media items stored in AppSingleton on a white background and shows the
 * position as "n of m" in the toolbar. Paging comes from SwitcherFragment. getTitle builds the
 * first title from the "position" argument, and setCurrentPageTitle rebuilds it from the pager's
 * current page.
 */
package zensator.com.fragments.cars;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.method.AppSingleton;
import zensator.com.fragments.media.SwitcherFragment;

public class CarsSwitcherFragment extends SwitcherFragment {

    @BindView(R.id.container)
    RelativeLayout container;

    @Override
    @SuppressLint("DefaultLocale")
    public String getTitle() {
        // Position 2 of 5 items gives "3", the R.string.of text, then "5".
        return String.format("%d %s %d", getBundleIntValue("position", 0) + 1, getString(R.string.of), AppSingleton.getInstance().getMediaItems().size());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The super call inflates and binds the view, so container is set only after it returns.
        final View view = super.onCreateView(inflater, container, bundle);
        this.container.setBackgroundColor(ContextCompat.getColor(this.container.getContext(), android.R.color.white));
        return view;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void setCurrentPageTitle() {
        if(getActivity() != null) {
            // Uses the pager's live index, so the title follows swipes rather than the starting
            // position.
            final int currentPos = viewPager.getCurrentItem();
            ((MenuActivity) getActivity()).setToolbarTitle(String.format("%d %s %d", currentPos + 1, getString(R.string.of), mediaItems.size()));
        }
    }

    @Override
    public boolean isFlowrFragment() {
        return true;
    }
}
