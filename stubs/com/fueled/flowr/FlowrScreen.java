// Stand-in for Flowr's FlowrScreen (com.fueled.flowr, not served by any registry): written from this app's callers.
package com.fueled.flowr;

import android.support.v4.app.FragmentManager;

/**
 * The screen (an activity) whose fragment manager Flowr navigates in.
 */
public interface FlowrScreen {

    FragmentManager getScreenFragmentManager();
}
