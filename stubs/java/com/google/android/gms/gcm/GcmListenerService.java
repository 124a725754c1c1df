// Stand-in for Google Play services GCM (com.google.android.gms.gcm), which no registry serves.
// The push service is not rebuilt: nothing delivers messages; subclasses override onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
