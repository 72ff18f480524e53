// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid). The push service needs
// Google Play services, which these machines lack; the token never changes, so nothing calls
// onTokenRefresh but the host.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
