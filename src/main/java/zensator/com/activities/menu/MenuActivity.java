/*
 * Hosts the app's main screen: a themed toolbar, a START drawer holding MenuFragment, an END
 * drawer listing push messages, and a content frame whose fragments Flowr switches. Colours and
 * the polling period come from the Definitions singleton. Menu choices replace the root content,
 * and addChild pushes child screens while swapping the hamburger icon for a back arrow. Back
 * presses swap it back once Flowr reports the home fragment. A Timer polls networking stats while
 * someone is logged in, EventBus pushes refresh the messages drawer, and both are released in
 * onDestroy.
 */
package zensator.com.activities.menu;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.flowr.Flowr;
import com.fueled.flowr.NavigationIconType;
import com.fueled.flowr.ToolbarHandler;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractActivity;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.base.flowr.FragmentResultPublisherImpl;
import zensator.com.additional.customViews.MyDrawerLayout;
import zensator.com.additional.interfaces.MenuInterface;
import zensator.com.additional.interfaces.OpenCloseDrawerInterface;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.chat.ChatFragment;
import zensator.com.fragments.menu.MenuFragment;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.PushMessage;
import zensator.com.model.Stats;
import zensator.com.model.Type;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

public class MenuActivity extends AbstractActivity implements MenuInterface, OpenCloseDrawerInterface, ToolbarHandler {
    ActionBarDrawerToggle actionBarDrawerToggle;
    @BindView(R.id.drawer_layout)
    public MyDrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    Timer secondTimer;
    private boolean mToolBarNavigationListenerIsRegistered = false;
    TextView mCounter;
    private Flowr flowr;
    private Bundle currentBundle = null;
    private PushMessagesAdapter pushMessagesAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.badgeMenu);
        if (item != null) {
            // The badge item uses a custom action view, so its click opens the END drawer here
            // instead of going through onOptionsItemSelected.
            RelativeLayout badge = (RelativeLayout) item.getActionView();

            badge.setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.END));

            mCounter = badge.findViewById(R.id.counter);
            mCounter.setTextColor(Definitions.getInstance().getSecond_contrast_color());
            ViewCompat.setBackgroundTintList(mCounter, ColorStateList.valueOf(Definitions.getInstance().getSecond_color()));
            AppCompatImageView image = badge.findViewById(R.id.image);
            image.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);

            // mCounter exists only after this inflation, so setNotificationCounter calls made
            // before the menu is built change nothing.
            setNotificationCounter();
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        drawerLayout.setOpenCloseDrawerInterface(this);
        setSupportActionBar(toolbar);

        toolbar_title.setTextColor(Definitions.getInstance().getMain_contrast_color());
        toolbar.setBackgroundColor(Definitions.getInstance().getMain_color());
        // The built-in title is made transparent because the visible title is toolbar_title, set
        // through setToolbarTitle.
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, android.R.string.ok,
                android.R.string.cancel);

        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(Definitions.getInstance().getMain_contrast_color());
        // With the drawer indicator off, the toolbar shows the tinted menu drawable set below, and
        // taps reach the listener on the next line instead of the toggle's default handling.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setToolbarNavigationClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        Drawable indicator = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.button_navigation_menu);
        if (indicator != null) {
            DrawableCompat.setTint(indicator, Definitions.getInstance().getMain_contrast_color());
        }

        actionBarDrawerToggle.setHomeAsUpIndicator(indicator);
        actionBarDrawerToggle.syncState();
        drawerLayout.setDrawerListener(actionBarDrawerToggle);


        // getMenuFragment returns null unless a MenuFragment was added under its canonical class
        // name as tag. In that case this line throws.
        getMenuFragment().setMenuInterface(this);

        // The END drawer lists the stored push messages; a push posted on the bus refreshes it and the badge.
        pushMessagesAdapter = new PushMessagesAdapter(this, findViewById(R.id.messages_drawer));
        // Registration comes after the adapter is created, because onEventMainThread uses
        // pushMessagesAdapter as soon as events arrive.
        EventBus.getDefault().register(this);

        // Every update_time seconds, from now on, the networking stats refresh the menu's badges
        // while someone is logged in.
        secondTimer = new Timer();
        secondTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the login check and the
                // stats request are posted to the main thread.
                runOnUiThread(() -> {
                    if (MenuManager.INSTANCE.hasLoginData()) updateStats();
                });
            }
        }, 0, Definitions.getInstance().getUpdate_time() * 1000);

        // A push payload arrives as JSON under this key and is routed through onMessageClick.
        // Otherwise the dashboard opens only when Flowr has no current fragment, so an existing
        // fragment is not replaced.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("zensator.com.model.PushMessage", null) != null) {
            String s = getIntent().getExtras().getString("zensator.com.model.PushMessage");
            onMessageClick(new Gson().fromJson(s, PushMessage.class));
        } else if (getFlowr().getCurrentFragment() == null) {
            onClick(new CustomMenuItem(Type.DASHBOARD));
        }

    }

    public void logout() {
        getMenuFragment().logout();
    }

    public void updateLoginData() {
        getMenuFragment().updateLoginData();
    }


    public MenuFragment getMenuFragment() {
        return (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getCanonicalName());
    }

    @Override
    public Flowr getFlowr() {
        // Created on first use and then reused, so callers should go through getFlowr() rather
        // than the field, which starts out null.
        if (flowr == null) {
            flowr = new Flowr(R.id.frame_container, this, this, null,
                    FragmentResultPublisherImpl.getInstance());
        }
        return flowr;
    }

    @Override
    public void setCustomNavigationIcon(Drawable drawable) {

    }

    @Override
    public void setNavigationIcon(NavigationIconType navigationIconType) {

    }

    @Override
    public void setToolbarNavigationButtonListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setToolbarVisible(boolean b) {

    }

    /**
     * A CUSTOM_LINK_BROWSER item with a non-empty URL opens in an external app. Any other item,
     * including a browser link with an empty URL, becomes the new root 300 ms later. That root
     * clears the back stack, is not recorded in it, and gets the given bundle, or the type's own
     * bundle when bundle is null.
     */
    public void onClick(final CustomMenuItem customMenuItem, final Bundle bundle) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        if (customMenuItem.getType() == Type.CUSTOM_LINK_BROWSER && !TextUtils.isEmpty(customMenuItem.getCustom_url())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customMenuItem.getCustom_url()));
            startActivity(intent);
        } else {
            new Handler().postDelayed(() -> getFlowr().open(customMenuItem.getType().getFragment(getResources()))
                    .setData(bundle == null ? customMenuItem.getType().getBundle(customMenuItem, getApplicationContext()) : bundle)
                    .clearBackStack(true)
                    .skipBackStack(true)
                    .replaceCurrentFragment(true)
                    .setCustomTransactionAnimation(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .displayFragment(), 300);
        }
    }

    @Override
    public void onClick(final CustomMenuItem customMenuItem) {
        onClick(customMenuItem, null);
    }

    public void addChild(Class<? extends AbstractFragment> fragmentClass) {
        addChild(fragmentClass, null);
    }

    public void addChild(Class<? extends AbstractFragment> fragmentClass, boolean skipBackStack) {
        addChild(fragmentClass, null, skipBackStack);
    }

    public void addChild(Class<? extends AbstractFragment> fragmentClass, Bundle bundle) {
        addChild(fragmentClass, bundle, false);
    }

    /**
     * The back arrow is switched on before the fragment opens. With skipBackStack false the child
     * goes on the back stack, so Back returns to the previous screen. The bundle is remembered in
     * currentBundle.
     */
    public void addChild(Class<? extends AbstractFragment> fragmentClass, Bundle bundle, boolean skipBackStack) {
        showBackButton(true);
        getFlowr().open(fragmentClass).skipBackStack(skipBackStack)
                .setData(bundle)
                .setCustomTransactionAnimation(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                        R.anim.pop_exit)
                .displayFragment();
        currentBundle = bundle;
    }

    /**
     * Hides the badge at zero unread. For example, five stored messages with two read show "3".
     */
    public void setNotificationCounter() {
        int count = getNumberUnreadedMessages();

        if (mCounter != null) {
            mCounter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mCounter.setText(count + "");
        }
    }

    private int getNumberUnreadedMessages() {
        int unreadCount = 0;
        for (PushMessage pushMessage : MenuManager.INSTANCE.getPushMessages()) {
            if (!pushMessage.isRead()) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * enable=true shows a tinted back arrow and locks the START drawer closed. It registers, once
     * per period of being enabled, a navigation listener that presses Back and restores the menu
     * icon on reaching home. enable=false unlocks the drawer, reinstalls the menu icon and the
     * open-drawer listener, and resets the flag so the next enable registers the back listener
     * again.
     */
    public void showBackButton(boolean enable) {
        if (enable) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                Drawable backIcon = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.button_navigation_back);
                if (backIcon != null) {
                    backIcon.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
                }

                getSupportActionBar().setHomeAsUpIndicator(backIcon);
            }

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

            if (!mToolBarNavigationListenerIsRegistered) {
                actionBarDrawerToggle.setToolbarNavigationClickListener(v -> {
                    // Handle the back button click
                    onBackPressed();
                    if (getFlowr().isHomeFragment()) {
                        showBackButton(false);
                    }
                });

                mToolBarNavigationListenerIsRegistered = true;
            }
        } else {
            // Remove back button
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

            actionBarDrawerToggle.setToolbarNavigationClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
            Drawable indicator = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.button_navigation_menu);

            if (indicator != null) {
                DrawableCompat.setTint(indicator, Definitions.getInstance().getMain_contrast_color());
            }

            actionBarDrawerToggle.setHomeAsUpIndicator(indicator);
            mToolBarNavigationListenerIsRegistered = false;
        }
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment back stack, or finishes the activity when it is empty; the home
        // check runs only afterwards, on the resulting fragment.
        super.onBackPressed();

        if (getFlowr().isHomeFragment()) {
            showBackButton(false);
        }
    }

    /**
     * A non-networking message opens the dashboard with the messages drawer shown. A networking
     * message without login opens the dashboard and the START menu. When logged in, the message is
     * routed by invitation status: no invitation or status opens a chat with message_person_id,
     * and ACCEPTED opens a chat with the invitation's person. RECEIVED and REJECTED_BY_RECEIVER
     * open their invitation screens, and any other status only closes the END drawer.
     */
    public void onMessageClick(PushMessage pushMessage) {

        if (!pushMessage.is_networking_message()) {
            onClick(new CustomMenuItem(Type.DASHBOARD));
            drawerLayout.openDrawer(GravityCompat.END);
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!MenuManager.INSTANCE.hasLoginData()) {
            onClick(new CustomMenuItem(Type.DASHBOARD));
            drawerLayout.closeDrawer(GravityCompat.END);
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (MenuManager.INSTANCE.hasLoginData()) {
            drawerLayout.closeDrawer(GravityCompat.END);

            if (pushMessage.getInvitation() == null || pushMessage.getInvitation().getContact_status() == null) {
                onClick(new CustomMenuItem(Type.NETWORKING_CHAT), ChatFragment.getBundle(pushMessage.getMessage_person_id()));
                return;
            }

            String status = pushMessage.getInvitation().getContact_status();

            if (status.equals("INVITATION_ACCEPTED")) {
                onClick(new CustomMenuItem(Type.NETWORKING_CHAT), ChatFragment.getBundle(pushMessage.getInvitation().getPerson_id()));
            } else if (status.equals("INVITATION_RECEIVED")) {
                onClick(new CustomMenuItem(Type.NETWORKING_RECEIVED_INVITATION));
            } else if (status.equals("INVITATION_REJECTED_BY_RECEIVER")) {
                onClick(new CustomMenuItem(Type.NETWORKING_SEND_INVITATION));
            }
        }
    }

    /**
     * Requests stats in the current language. The result is stored in MenuManager before
     * MenuFragment is told to redraw, and nothing is applied once the activity is finishing.
     */
    public void updateStats() {
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, this);
        service.stats(getLang()).enqueue(new MyCallback<Stats>() {
            @Override
            public void onResponse(Stats body) {
                if (!isFinishing()) {

                    MenuManager.INSTANCE.saveStats(body);
                    getMenuFragment().updateStats();
                }
            }
        });
    }

    public String getLang() {
        return Definitions.getInstance().getLang(getApplicationContext());
    }


    /**
     * Under EventBus's naming convention, this method receives every posted PushMessage on the
     * main thread. The message itself is not used; the adapter reloads its list.
     */
    public void onEventMainThread(PushMessage pushMessage) {
        pushMessagesAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling before super stops further push events and scheduled ticks.
        // A tick already posted to the UI thread can still run.
        EventBus.getDefault().unregister(this);
        if (secondTimer != null) {
            secondTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onOpenClose() {
        // Called by MyDrawerLayout, through the interface set in onCreate, whenever a drawer opens
        // or closes. The keyboard is hidden 300 ms later.
        new Handler().postDelayed(() -> UIUtil.hideKeyboard(MenuActivity.this), 300);
    }

    @Override
    public void setToolbarTitle(String toolbar_title) {
        this.toolbar_title.setText(toolbar_title);
    }

    /**
     * Returns true when either bundle is null, and false when sizes differ. It then checks every
     * key from both bundles, for example {a:1} against {b:1}: same size, but key b is missing from
     * the first, so the result is false. Nested Bundles are compared recursively, null values must
     * match null, and other values use equals, so array values match only when they are the same
     * instance.
     */
    public boolean equalBundles(Bundle one, Bundle two) {
        if (one == null) {
            return true;
        }
        if (two == null) {
            return true;
        }
        if (one.size() != two.size()) {
            return false;
        }

        Set<String> setOne = new HashSet<>(one.keySet());
        setOne.addAll(two.keySet());
        Object valueOne;
        Object valueTwo;

        for (String key : setOne) {
            if (!one.containsKey(key) || !two.containsKey(key)) {
                return false;
            }
            valueOne = one.get(key);
            valueTwo = two.get(key);

            if (valueOne instanceof Bundle && valueTwo instanceof Bundle) {
                if (!equalBundles((Bundle) valueOne, (Bundle) valueTwo)) {
                    return false;
                }
            } else if (valueOne == null) {
                if (valueTwo != null) {
                    return false;
                }
            } else if (!valueOne.equals(valueTwo)) {
                return false;
            }
        }
        return true;
    }
}
