package zensator.com.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import zensator.com.R;
import zensator.com.additional.customViews.MySwipeRevealLayout;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    @UiThread
    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        // Each id must exist in the layout with the given type, or the required lookup throws.
        target.infoContainer = Utils.findRequiredViewAsType(source, R.id.infoContainer, "field 'infoContainer'", FrameLayout.class);
        target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipeRevealLayout, "field 'swipeRevealLayout'", MySwipeRevealLayout.class);
        target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", FloatingActionMenu.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.menu_item, "field 'phone'", FloatingActionButton.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.menu_item_2, "field 'email'", FloatingActionButton.class);

        target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", RelativeLayout.class);
        target.noitemsimage = Utils.findRequiredViewAsType(source, R.id.noitemsimage, "field 'noitemsimage'", ImageView.class);
        target.noitemstext1 = Utils.findRequiredViewAsType(source, R.id.noitemstext1, "field 'noitemstext1'", TextView.class);
        target.noitemstext2 = Utils.findRequiredViewAsType(source, R.id.noitemstext2, "field 'noitemstext2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFragment target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound view so the fragment holds none after unbind.
        target.infoContainer = null;
        target.swipeRevealLayout = null;
        target.menu = null;
        target.phone = null;
        target.email = null;
        target.noItemsContainer = null;
        target.noitemsimage = null;
        target.noitemstext1 = null;
        target.noitemstext2 = null;
    }
}
