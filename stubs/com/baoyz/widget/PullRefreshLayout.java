// Stand-in for PullRefreshLayout (com.baoyz.widget). Pull to refresh is the support library's
// SwipeRefreshLayout: setOnRefreshListener, setRefreshing and setEnabled are its own.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
