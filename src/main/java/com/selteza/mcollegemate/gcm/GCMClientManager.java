/*
 * Gets a push registration id from GoogleCloudMessaging for the given project number the first
 * time it is asked. It keeps the id in the app's private SharedPreferences file, named after the
 * package, and on later calls hands that stored id to the handler without a network call. The
 * result reaches the caller through RegistrationCompletedHandler on the UI thread.
 */
package com.selteza.mcollegemate.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for push messages once and keeps the registration id in the app's
 * SharedPreferences; later calls report the stored id.
 */
public class GCMClientManager {
    public static final String TAG = "GCMClientManager";
    public static final String PROPERTY_REG_ID = "registration_id";

    private Activity activity;
    private String projectNumber;

    /**
     * Subclasses must handle success; failure only logs by default unless it is overridden.
     * isNewRegistration is true only when the id has just been obtained from the server.
     */
    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e(TAG, "Registration failed: " + ex);
        }
    }

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.projectNumber = projectNumber;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        // The empty-string default makes an absent key and an empty stored value lead to the same
        // result, a fresh registration.
        String regId = getGCMPreferences().getString(PROPERTY_REG_ID, "");
        if (regId.isEmpty()) {
            registerInBackground(handler);
        } else {
            // A stored id is reported at once on the calling thread, with isNewRegistration false.
            handler.onSuccess(regId, false);
        }
    }

    private void registerInBackground(final RegistrationCompletedHandler handler) {
        // Registering does blocking network I/O, so it runs in doInBackground; onPostExecute then
        // runs on the UI thread, which is where the handler is called.
        new AsyncTask<Void, Void, String>() {
            String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(projectNumber);
                } catch (IOException ex) {
                    // Only the message is kept, because doInBackground can return just one value;
                    // null signals the failure to onPostExecute.
                    error = ex.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                if (regId != null) {
                    // commit writes the preference synchronously, so the id is stored before
                    // onSuccess runs and a registerIfNeeded call made from inside the handler
                    // finds it.
                    getGCMPreferences().edit().putString(PROPERTY_REG_ID, regId).commit();
                    handler.onSuccess(regId, true);
                } else {
                    handler.onFailure(error);
                }
            }
        }.execute();
    }

    private SharedPreferences getGCMPreferences() {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }
}
