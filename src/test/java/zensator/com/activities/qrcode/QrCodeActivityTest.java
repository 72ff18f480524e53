/*
 * Covers scanning a place's QR code from the map list. setUp grants the camera permission and
 * opens the map list, then waits for its rows. scan taps the scan button and builds QrCodeActivity
 * from the recorded request. It then feeds the scanner's camera one generated frame holding the
 * code and hands the activity's result back to the menu. A code naming a known place should open
 * its area's map at that point. An unknown place and a non-place code should each bring up a
 * dialog.
 */
package zensator.com.activities.qrcode;

import android.Manifest;
import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import zensator.com.AppDriver;
import zensator.com.additional.method.AppSingleton;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a place's QR code on the map list. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(0);
        // CAMERA is granted before the map opens, so the app sees the permission as held when the
        // scanner starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.open(Type.MAP);
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).contains("Riverside Park"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A camera preview frame (NV21, 640 x 480: the grey picture, then the colour at its middle value) showing the code. */
    private static byte[] frame(String text) throws Exception {
        // The code is drawn as a 300 x 300 module matrix that fits inside the 640 x 480 frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full luma plane of 640 x 480 bytes and then interleaved chroma at half that
        // size, so 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Filling with 128 leaves the chroma neutral. The loop below then rewrites every luma
        // byte.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The code is centred: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90. Dark
                // modules get luma 0 and everything else 255.
                boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && code.get(x - 170, y - 90);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Taps the scan button, shows the scanner's camera the code and hands its result back. */
    private void scan(String text) throws Exception {
        AppDriver.tap(app.menu, "Scan a QR code");
        // The scan is started for a result, so the request is read from the shadow's for-result
        // queue.
        ShadowActivity.IntentForResult request = shadowOf(app.menu).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<QrCodeActivity> scanner = Robolectric.buildActivity(QrCodeActivity.class, request.intent).setup();
        // The preview callback gets the frame as a camera preview would deliver it, and the
        // decoding runs from there.
        shadowOf(scanner.get().camera).invokePreviewCallback(frame(text));
        assertTrue(scanner.get().isFinishing());
        ShadowActivity result = shadowOf(scanner.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // receiveResult passes the result to the menu as if the scanner had returned, with the
        // same request intent.
        shadowOf(app.menu).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        // The scanner is taken through the rest of its lifecycle so its camera is let go before
        // the next scan.
        scanner.pause().stop().destroy();
        AppDriver.idle(500);
    }

    @Test
    public void aPlacesCodeOpensItsAreasMapAtThatPlace() throws Exception {
        scan("{\"map_area_id\":1,\"map_point_id\":4}");

        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof MapFragment);
        AppDriver.idle(500);
        assertEquals("Exhibition Centre", AppDriver.texts(app.menu).get(0));
        // The chosen area is read from AppSingleton, which must now hold area 1.
        assertEquals(1, AppSingleton.getInstance().getMapArea().getId());
        assertEquals(4, app.menu.getFlowr().getCurrentFragment().getArguments().getInt(MapFragment.MAP_POINT_ID));
    }

    @Test
    public void aCodeOfNoKnownPlaceAndACodeThatIsNoPlaceEachShowTheirDialog() throws Exception {
        scan("{\"map_area_id\":2,\"map_point_id\":4}");
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Place not found", "This code does not belong to any place of the event.")));
        // The dialog is dismissed before the next scan, so the second dialog's texts are read on
        // their own.
        AppDriver.tap(app.menu, "OK");

        scan("https://example.com/ticket");
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Unknown code", "This QR code is not a place of the event.")));
    }
}
