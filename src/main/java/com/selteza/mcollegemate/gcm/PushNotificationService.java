/*
 * Turns each incoming cloud push message into a single status-bar notification that opens
 * MainActivity when tapped. onMessageReceived takes the "message" text from the payload and passes
 * it to generateNotification, which builds the notification and posts it. The manager and
 * notification fields only hold the values from the latest post. onCreate shows a short toast each
 * time a service instance is created.
 */
package com.selteza.mcollegemate.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.activity.MainActivity;

public class PushNotificationService extends GcmListenerService {

    NotificationManager manager;
    Notification notification;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null when the payload has no "message" key, and that null then
        // becomes the notification's body text.
        String message = data.getString("message");
        generateNotification(getApplicationContext(), message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(getApplicationContext(), "Hello", Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("deprecation")
    public void generateNotification(Context context, String message) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        Notification.Builder builder = new Notification.Builder(context);

        // The later setAutoCancel(true) call replaces this false, so the posted notification is
        // dismissed when it is tapped.
        builder.setAutoCancel(false);
        builder.setTicker("this is ticker text");
        builder.setContentTitle("Scholarship");
        builder.setContentText(message);
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.setNumber(100);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        builder.build();
        notification = builder.getNotification();
        // The notification id is always 0, so each new message replaces the one already shown
        // instead of stacking beside it.
        manager.notify(0, notification);
    }
}
