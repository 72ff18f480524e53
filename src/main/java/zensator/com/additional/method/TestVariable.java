/*
 * Static helpers for formatting, files, images and maps. They turn server timestamps into locale
 * display strings, save downloaded response bodies in the cache directory, convert and rescale
 * bitmaps, build address strings, and place a marker on an osmdroid map. Other helpers share a
 * cached PNG through a FileProvider and scale a colour's alpha. getPath and
 * writeResponseBodyToDisk use the same naming, so the same name and filename arguments lead to the
 * same file again. setMap uses getAddress for its marker title.
 */
package zensator.com.additional.method;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import zensator.com.R;
import zensator.com.model.Address;

public class TestVariable {


    /**
     * sdf parses timestamps such as yyyy-MM-ddTHH:mm:ss with a literal T and no zone part.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");

    public static String getFormatedTime(String time) {
        // Any failure while parsing, including unparseable input, is caught and yields an empty
        // string instead of an exception.
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(time));
            Date date = cal.getTime();
            return new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm", Locale.getDefault()).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPath(Context context, String filename, String name) {
        // Prefixes the file name with md5(name), so equal filenames under different names do not
        // overwrite each other. The path is deterministic, so it also serves to find an earlier
        // download.
        File file = new File(context.getCacheDir(), TestVariable.md5(name) + "_" + filename);
        return file.getAbsolutePath();
    }

    /**
     * Copies the body in 4 KB chunks until read returns -1, and returns true only after the flush.
     * An IOException from opening, copying or closing gives false, and the finally block closes
     * whichever streams were opened.
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, String filename, String name) {
        try {
            File file = new File(getPath(context, filename, name));

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns them as hex. It
     * returns "" if MD5 is unavailable.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the non-empty street and city with ", ". Both give "street, city", only one gives that
     * part alone, and neither or a null address gives "".
     */
    public static String getAddress(Address address) {
        if (address == null) {
            return "";
        }
        String add = "";
        List<String> adds = new LinkedList<>();
        if (!TextUtils.isEmpty(address.getStreet())) {
            adds.add(address.getStreet());
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            adds.add(address.getCity());
        }
        for (int i = 0; i < adds.size(); i++) {
            add += adds.get(i);
            if (i != adds.size() - 1) {
                add += ", ";
            }
        }
        return add;
    }

    /**
     * Wraps a non-empty nick in parentheses, for example "abc" becomes "(abc)". Null or empty
     * gives "".
     */
    public static String getNickString(String nick) {
        if (nick == null || nick.length() == 0) {
            return "";
        }
        return "("+nick+")";
    }

    public static String getBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 is then Base64-encoded with DEFAULT flags, which break the output
        // into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap getBitmapFromUri(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Treats the uri's path as a local file path. BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /**
     * Stretches the source to exactly width×height without keeping its aspect ratio. The source is
     * drawn centred on the target centre and scaled about that point. Example: a 200×100 source
     * into 100×100 gives scaleX 0.5 and is drawn from x = -50 to 150, which maps to 0 to 100.
     */
    public static Bitmap getScaledBitmap(Bitmap sourceBitmap, int width, int height) {
        float targetWidth = width;
        float targetHeight = height;

        Bitmap result_image = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);

        float scaleX = targetWidth / sourceBitmap.getWidth();
        float scaleY = targetHeight / sourceBitmap.getHeight();
        float pX = targetWidth / 2.0f;
        float pY = targetHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pX, pY);

        Canvas canvas = new Canvas(result_image);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(sourceBitmap, pX - sourceBitmap.getWidth() / 2, pY - sourceBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result_image;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setMap(MapView mapView, Address address) {

        // A missing view or address leaves the map untouched.
        if (mapView == null || address == null) {
            return;
        }

        IMapController mapController = mapView.getController();
            mapController.setZoom(14);

        Marker startMarker = new Marker(mapView);
        startMarker.setPosition(new GeoPoint(address.getLat(), address.getLon()));
        // Anchoring at centre-bottom puts the tip of the pin icon on the coordinate.
        startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        startMarker.setIcon(AppCompatResources.getDrawable(mapView.getContext(),R.drawable.a_location));
        startMarker.setTitle(getAddress(address));
            mapView.getOverlays().add(startMarker);

        mapController.setCenter(new GeoPoint(address.getLat(), address.getLon()));
    }

    public static Uri getLocalBitmapUri(final Context context, Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            // The current millisecond timestamp keeps file names distinct between shares. Any
            // IOException leaves the result null.
            File file = new File(context.getCacheDir(), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // The authority has to match the FileProvider declared for the app, or getUriForFile
            // throws.
            bmpUri = FileProvider.getUriForFile(
                    context,
                    "com.zensator.DigitalPayments.zensator.com.provider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, alpha 255 with
     * factor 0.5 gives 127.5, which rounds to 128.
     */
    public static int adjustAlpha(int color, float factor) {
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}
