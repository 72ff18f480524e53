// Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging): the data map a push brings.
// The push service needs Google Play services, which these machines lack, so the host builds the
// message from the map it delivers.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
