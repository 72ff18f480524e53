/*
 * Full-screen host for a single MediaItemFragment, chosen by the "id" int extra, with -1 used when
 * there are no extras. The fragment is placed in frame_container through replaceFragment. Both the
 * back button and the system Back key finish the whole activity.
 */
package zensator.com.activities.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import zensator.com.R;
import zensator.com.fragments.media.MediaItemFragment;

public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ButterKnife.bind(this);

        // -1 is used both when there is no intent or extras and when the extras lack "id".
        int id = -1;
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getInt("id", -1);
        }

        replaceFragment(MediaItemFragment.getInstance(id), MediaItemFragment.class);

    }

    /**
     * Looks the view up on every call; it fails if the current layout has no R.id.text.
     */
    public void setText(String string) {
        TextView view = findViewById(R.id.text);
        view.setText(string);
    }

    public void replaceFragment(final Fragment fragment, Class fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // The back-stack entry is named with Class.toString, for example "class
        // zensator.com.fragments.media.MediaItemFragment".
        fragmentTransaction.addToBackStack(fragmentClass.toString());
        fragmentTransaction.commit();
    }

    @OnClick(R.id.backButton)
    void backButton() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back is routed to finish() instead of super, so entries added by replaceFragment are
        // never popped one by one.
        backButton();
    }
}
