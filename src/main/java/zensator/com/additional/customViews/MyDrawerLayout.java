package zensator.com.additional.customViews;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

import zensator.com.additional.interfaces.OpenCloseDrawerInterface;

/**
 * A DrawerLayout that tells an OpenCloseDrawerInterface each time a drawer opens or closes. Its
 * own listener is added, so setDrawerListener does not replace it.
 */
public class MyDrawerLayout extends DrawerLayout {

    private OpenCloseDrawerInterface openCloseDrawerInterface;

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                onOpenClose();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                onOpenClose();
            }
        });
    }

    private void onOpenClose() {
        if (openCloseDrawerInterface != null) openCloseDrawerInterface.onOpenClose();
    }

    public void setOpenCloseDrawerInterface(OpenCloseDrawerInterface openCloseDrawerInterface) {
        this.openCloseDrawerInterface = openCloseDrawerInterface;
    }
}
