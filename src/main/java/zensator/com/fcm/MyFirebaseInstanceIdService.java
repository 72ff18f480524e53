package zensator.com.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import zensator.com.additional.method.MenuManager;
import zensator.com.model.Task;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        sendRegistrationToServer(getApplicationContext());
    }

    /**
     * The same language value is passed as both of the first two arguments of register below.
     */
    public static String getLang(Context context) {
        return Definitions.getInstance().getLang(context);
    }

    public static void sendRegistrationToServer(final Context context) {
        // Stays null when getToken throws, and the empty check below treats that like a missing
        // token.
        String refreshedToken = null;
        try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException e) {
            // FirebaseApp is not initialized
        }

        // Nothing is saved or sent until Definitions data is set; a token refreshed before then is
        // dropped by this call, so the public static method has to be called again later.
        if (!TextUtils.isEmpty(refreshedToken) && Definitions.getInstance().isDataSet()) {
            Log.d("MyRefreshedToken", refreshedToken);
            // Save Firebase ID
            MenuManager.INSTANCE.saveFcmToken(refreshedToken);

            // sending it to the app server
            ServiceGenerator.createService(ApiInterface.class, context)
                    .register(getLang(context), getLang(context), "register", new Task(refreshedToken))
                    .enqueue(new MyCallback<String>() {
                    });
        }
    }
}
