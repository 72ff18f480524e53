// Stand-in for Flowr's base fragment (com.fueled.flowr, not served by any registry): written from this app's callers.
package com.fueled.flowr;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.UUID;

/**
 * A fragment Flowr shows: it gives the toolbar title, is offered the back press first, and has an id that results
 * are addressed to.
 */
public abstract class AbstractFlowrFragment extends Fragment {
    private static final String KEY_FRAGMENT_ID = "com.fueled.flowr.FRAGMENT_ID";

    private String fragmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment keeps its id, so results still find it.
        if (savedInstanceState != null) {
            fragmentId = savedInstanceState.getString(KEY_FRAGMENT_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FRAGMENT_ID, getFragmentId());
    }

    public String getFragmentId() {
        if (fragmentId == null) {
            fragmentId = UUID.randomUUID().toString();
        }
        return fragmentId;
    }

    /**
     * The toolbar title while this fragment is Flowr's current one.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Returns true when the fragment used the back press itself; otherwise Flowr closes it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A result published for this fragment's id.
     */
    protected void onFragmentResults(int requestCode, int resultCode, Bundle data) {
    }
}
