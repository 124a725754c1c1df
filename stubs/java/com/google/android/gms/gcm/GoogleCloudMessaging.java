// Stand-in for Google Play services GCM (com.google.android.gms.gcm), which no registry serves.
// The push service is not rebuilt: register answers a made-up id (sender id + ":" + random UUID).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
