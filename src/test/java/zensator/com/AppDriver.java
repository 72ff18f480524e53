package zensator.com;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import zensator.com.activities.events.EventsActivity;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.activities.splash.SplashActivity;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fcm.MyFirebaseMessagingService;
import zensator.com.fragments.map.library.MapView;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.ExpandableData;
import zensator.com.model.Type;
import zensator.com.network.Definitions;
import zensator.com.network.ServiceGenerator;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android starts it, against the stub backend: the launcher (EventsActivity), a tap
 * on an event, the splash and the main screen. The tests and the start command drive it.
 */
public class AppDriver {

    /** The activity in front, drawn at each frame. */
    private static Activity shown;

    public final StubBackend backend;
    public EventsActivity events;
    public ActivityController<MenuActivity> menuController;
    public MenuActivity menu;

    public AppDriver() {
        backend = StubBackend.start();
        installContentProviders();
        // A fresh process: nothing has filled Definitions yet (Robolectric keeps static state from an earlier test).
        Definitions.getInstance().setDataSet(false);
    }

    /** What Android does when the app's process starts, and Robolectric leaves out: create the manifest's providers. */
    @SuppressWarnings("unchecked")
    private static void installContentProviders() {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches EventsActivity as the launcher and taps the event at that index of R.array.events. */
    public EventsActivity launch() {
        return show(Robolectric.buildActivity(EventsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
    }

    /** Marks the activity as the one in front. */
    public static <T extends Activity> T show(T activity) {
        shown = activity;
        return activity;
    }

    /** From the event list to the main screen with its first content loaded. */
    public MenuActivity start(int event) {
        events = launch();
        RecyclerView list = events.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(event) != null);
        list.findViewHolderForAdapterPosition(event).itemView.findViewById(R.id.container).performClick();
        Intent splashIntent = nextStartedActivity(SplashActivity.class);
        return startMenu(passSplash(splashIntent));
    }

    /** The splash with that intent, until it opens the main screen: the main screen's intent. */
    public Intent passSplash(Intent splashIntent) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        show(splash.get());
        Intent menuIntent = nextStartedActivity(MenuActivity.class);
        splash.pause().stop().destroy();
        return menuIntent;
    }

    public MenuActivity startMenu(Intent intent) {
        menuController = Robolectric.buildActivity(MenuActivity.class, intent).setup();
        menu = show(menuController.get());
        waitFor(() -> menu.getFlowr().getCurrentFragment() != null);
        idle(500);
        return menu;
    }

    /** The next activity the app started, waiting (and letting time pass) until it comes. */
    public Intent nextStartedActivity(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens a menu screen as the drawer does: the first menu entry of that type, else a plain item of it. */
    public Fragment open(Type type) {
        CustomMenuItem item = menuItem(type);
        menu.onClick(item != null ? item : new CustomMenuItem(type));
        idle(400);
        waitFor(() -> menu.getFlowr().getCurrentFragment() != null
                && menu.getFlowr().getCurrentFragment().getClass() == type.getFragment(menu.getResources()));
        idle(300);
        return menu.getFlowr().getCurrentFragment();
    }

    /** The entry of that type in the loaded menu drawer, or null. */
    public CustomMenuItem menuItem(Type type) {
        waitFor(() -> menu.getMenuFragment().expandableAdapter != null
                && menu.getMenuFragment().expandableAdapter.getExpandableData() != null);
        for (ExpandableData group : menu.getMenuFragment().expandableAdapter.getExpandableData()) {
            if (group.getChildData() == null) continue;
            for (ExpandableData.ChildData child : group.getChildData()) {
                if (child.getCustomMenuItems() == null) continue;
                for (CustomMenuItem item : child.getCustomMenuItems()) {
                    if (item.getType() == type) return item;
                }
            }
        }
        return null;
    }


    /** Types the e-mail and password into the login form in the menu drawer, presses its button and waits for the answer. */
    public void login(String email, String password) {
        menu.drawerLayout.openDrawer(GravityCompat.START);
        RecyclerView list = menu.getMenuFragment().mRecyclerView;
        MyGroupViewHolder[] form = new MyGroupViewHolder[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof MyGroupViewHolder && ((MyGroupViewHolder) holder).editText2 != null) {
                    form[0] = (MyGroupViewHolder) holder;
                }
            }
            return form[0] != null;
        });
        form[0].editText1.setText(email);
        form[0].editText2.setText(password);
        Dialog before = ShadowDialog.getLatestDialog();
        form[0].frameLayout.performClick();
        // The outcome: a field left empty, the server's refusal in a dialog, or the login kept (its screen then opens).
        waitFor(() -> form[0].editText1.getError() != null || form[0].editText2.getError() != null
                || ShadowDialog.getLatestDialog() != before || MenuManager.INSTANCE.hasLoginData());
        idle(500);
    }

    /** Delivers a push as the push service does: it starts the messaging service with the push's data. */
    public void push(String messageJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("message", messageJson);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
    }

    /**
     * Taps the push's notification, shown under the event's id (the network inspector shows one of its own): its
     * intent opens the splash, which leads to the main screen again.
     */
    public MenuActivity tapNotification() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(Definitions.getInstance().getEvent_id()).contentIntent.send();
        Intent splashIntent = nextStartedActivity(SplashActivity.class);
        if (menuController != null) {
            menuController.pause().stop().destroy();
        }
        return startMenu(passSplash(splashIntent));
    }

    /**
     * Ends the run as the end of the app's process would. The next test's MyApplication installs
     * LeakCanary again in this same JVM, so its one-install-per-process record is cleared, and FileProvider's
     * folders, kept statically from this test's data folder, are forgotten, as is the app's network inspector.
     */
    public void stop() {
        // Runs what is still queued, e.g. ButterKnife's re-enabling of clicks after the last tap, which is static.
        shadowOf(Looper.getMainLooper()).idle();
        if (menuController != null) {
            menuController.pause().stop().destroy();
        }
        shown = null;
        LeakCanaryInternals.installedRefWatcher = null;
        try {
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
            staticField(ServiceGenerator.class, "chuckInterceptor").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        backend.stop();
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Lets that much time pass on the main looper, running what falls due. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            frame();
            sleep(5);
        }
    }

    /** One frame of the screen: 50 ms pass on the main looper, then, as drawing the window does, its views scroll on. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (shown != null && !shown.isDestroyed()) {
            computeScroll(shown.getWindow().getDecorView());
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper, and lets time pass, until the condition holds (30 s of real time at most: the machine may be busy). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            frame();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts shown in the window and in a dialog on top of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps what shows that text, once it shows (in a dialog on top first), through the nearest view that takes clicks. */
    public static void tap(Activity activity, String text) {
        View[] shown = new View[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            shown[0] = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            return (shown[0] = shown[0] != null ? shown[0] : find(activity.getWindow().getDecorView(), text)) != null;
        });
        View view = shown[0];
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle(500);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A finger on the map: down at the first map position (x, y), moving through the others, up at the last. Screen
     * positions come from the map's own screen-to-map conversion.
     */
    public static void touchMap(MapView map, float... xy) {
        float zoom = map.getCurrentZoom();
        float[] origin = map.convertScreenXYToMapXY(0, 0);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            map.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action,
                    (xy[i] - origin[0]) * zoom, (xy[i + 1] - origin[1]) * zoom, 0));
        }
        int last = xy.length - 2;
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + xy.length * 10, MotionEvent.ACTION_UP,
                (xy[last] - origin[0]) * zoom, (xy[last + 1] - origin[1]) * zoom, 0));
        idle(300);
    }

    /** The child of the list (a RecyclerView or any view group) that shows that text, waiting until there is one. */
    public static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (find(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
