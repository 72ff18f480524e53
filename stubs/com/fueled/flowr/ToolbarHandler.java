// Stand-in for Flowr's ToolbarHandler (com.fueled.flowr, not served by any registry): the members MenuActivity implements.
package com.fueled.flowr;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The toolbar Flowr keeps in step with the current fragment.
 */
public interface ToolbarHandler {

    void setCustomNavigationIcon(Drawable drawable);

    void setNavigationIcon(NavigationIconType navigationIconType);

    void setToolbarNavigationButtonListener(View.OnClickListener onClickListener);

    void setToolbarVisible(boolean visible);

    void setToolbarTitle(String title);
}
