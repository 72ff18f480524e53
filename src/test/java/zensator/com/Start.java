package zensator.com;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zensator.com.additional.method.AppSingleton;
import zensator.com.fragments.map.library.MapView;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;
import zensator.com.model.Type;

/**
 * The start: the app as Android runs it, here under Robolectric, against the stub backend. It is not
 * part of the test run; README gives the command:
 * mvn -q test -Dtest=Start [-Devent=1] [-Dscreen=SCHEDULE] [-Dlogin=anna@example.com:secret] [-Dtap="Exhibition Centre"]
 * [-Dnavigate="Hall B stage"] [-Dpush='{...}']
 * Each step writes a PNG of the window to target/screens/ and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class Start {

    @Test
    public void start() throws Exception {
        int event = Integer.getInteger("event", 1);
        String screen = System.getProperty("screen", "DASHBOARD");
        String login = System.getProperty("login");
        String push = System.getProperty("push");
        String tap = System.getProperty("tap");
        String navigate = System.getProperty("navigate");

        AppDriver app = new AppDriver();
        try {
            Activity events = app.launch();
            RecyclerView list = events.findViewById(R.id.recycler_view);
            // The list is shown once each event's logo has come from its server.
            AppDriver.waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) return false;
                }
                return list.getChildCount() > 0;
            });
            show("1-events", events);
            app.start(event - 1);
            show("2-main", app.menu);
            if (login != null) {
                String[] credentials = login.split(":", 2);
                app.login(credentials[0], credentials[1]);
                AppDriver.idle(1000);
                show("3-login", app.menu);
            }
            app.open(Type.valueOf(screen));
            AppDriver.idle(1500);
            show("4-" + screen.toLowerCase(), app.menu);
            if (tap != null) {
                AppDriver.tap(app.menu, tap);
                AppDriver.idle(1500);
                show("4a-tap", app.menu);
            }
            if (navigate != null) {
                navigate(app.menu, navigate);
                show("4b-navigate", app.menu);
            }
            if (push != null) {
                app.push(push);
                app.tapNotification();
                AppDriver.idle(1500);
                show("5-push", app.menu);
            }
        } finally {
            app.stop();
        }
    }

    /**
     * On the map shown: taps the point of that name, presses Navigate, touches the start point the map puts 50 px to
     * its right (which hides the hint) and accepts it where it is; the route is drawn.
     */
    private static void navigate(Activity menu, String name) {
        MapView map = menu.findViewById(R.id.mapview);
        AppDriver.waitFor(() -> map.getMapWidth() > 0);
        MapPoint point = null;
        for (MapCategory category : AppSingleton.getInstance().getMapArea().getMap_categories()) {
            for (MapPoint each : category.getMap_points()) {
                if (each.getName().equals(name)) point = each;
            }
        }
        AppDriver.touchMap(map, point.getMap_x(), point.getMap_y());
        AppDriver.tap(menu, menu.getString(R.string.navigate));
        AppDriver.touchMap(map, point.getMap_x() + 50, point.getMap_y());
        menu.findViewById(R.id.acceptPositionButton).performClick();
        AppDriver.waitFor(() -> menu.findViewById(R.id.clearButton).getVisibility() == View.VISIBLE);
        AppDriver.idle(1000);
    }

    private static void show(String name, Activity activity) throws IOException {
        AppDriver.idle(300);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((window.getWidth() - top.getWidth()) / 2f, (window.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + ": " + String.join(" | ", AppDriver.texts(activity)));
    }
}
