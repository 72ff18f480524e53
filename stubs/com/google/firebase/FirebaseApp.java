// Stand-in for Firebase's FirebaseApp (com.google.firebase). The push service needs Google Play
// services, which these machines lack: initializeApp keeps the app context and the options, which
// FirebaseInstanceId needs.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        instance = new FirebaseApp(context.getApplicationContext(), options);
        return instance;
    }

    /** Throws IllegalStateException until initializeApp has run, as Firebase does. */
    public static FirebaseApp getInstance() {
        if (instance == null)
            throw new IllegalStateException("FirebaseApp is not initialized in this process");
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
