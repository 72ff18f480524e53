/*
 * Sets up process-wide libraries once, when the application starts: the osmdroid user agent,
 * Firebase with options built from string resources, Joda time zone data, Hawk storage and vector
 * drawables from resources. LeakCanary is installed last and is skipped inside its own analysis
 * process.
 */
package zensator.com.app;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.orhanobut.hawk.Hawk;
import com.squareup.leakcanary.LeakCanary;

import net.danlew.android.joda.JodaTimeAndroid;

import org.osmdroid.config.Configuration;

import zensator.com.R;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // osmdroid sends this value as the HTTP user agent when it downloads map tiles.
        Configuration.getInstance().setUserAgentValue(getPackageName());

        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.event_app_id)) // Required for Analytics.
                .setApiKey(getString(R.string.android_key))
                .build());
        JodaTimeAndroid.init(this);

        // Hawk has to be initialized before any other code reads or writes through it.
        Hawk.init(getApplicationContext()).build();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            return;
        }
        LeakCanary.install(this);
    }
}
