/*
 * Shows the about screen through AppBarFragment: it hides the button row, puts the about logo in
 * the round image view and passes the license string to setWebViewData.
 */
package zensator.com.fragments.about;

import android.support.v7.content.res.AppCompatResources;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.base.AppBarFragment;

public class AboutFragment extends AppBarFragment {

    @Override
    public void onInitCreateView(View view) {
        view.findViewById(R.id.buttonsContainer).setVisibility(View.GONE);
        ((CircleImageView) view.findViewById(R.id.image1label)).setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.logo_about));

        setWebViewData(getResources().getString(R.string.license));
    }
}
