package com.selteza.mcollegemate.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.selteza.mcollegemate.activity.BaseActivity;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;

/**
 * Network helpers kept on an activity subclass. One checks whether any network interface is
 * connected, and the other sends a form-encoded HTTP POST and returns the response body as text.
 * The isConnected field records the outcome of the last check.
 */
public class Global extends BaseActivity {
    boolean isConnected = false;
    Location location;
    LocationManager locationManager;
    double latitude, longitude;

    /**
     * Walks every network the ConnectivityManager reports and returns true at the first one in
     * CONNECTED state. If none is connected, or the manager or list is null, it shows a toast when
     * ShowMessage is set and returns false.
     */
    public boolean isNetworkAvailable(Context context,
                                      boolean ShowMessage) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!isConnected) {
                            isConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        if (ShowMessage) {
            Toast.makeText(context, "Connection Not Available", Toast.LENGTH_LONG).show();
        }
        // Cleared here so the field reflects a failed check even after an earlier success.
        isConnected = false;
        return false;
    }

    /**
     * Posts nameValuePairs as a URL-encoded form body to URL and returns the response body decoded
     * as a string. The call blocks until the response arrives, so it must run off the Android main
     * thread. Any exception, such as a timeout, an unreachable host or an encoding failure, is
     * caught and turns into a null return, so callers must check for null before parsing.
     */
    public String HTTPRequest(String URL, ArrayList<NameValuePair> nameValuePairs) {
        String responseBody;
        try {
            HttpPost post = new HttpPost(URL);
            HttpParams httpParameters = new BasicHttpParams();
            // 30000 ms gives 30 seconds to establish the connection.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);
            // With null pairs, the request is sent with no body.
            if (nameValuePairs != null) {
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            }

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            responseBody = EntityUtils.toString(entity);
        } catch (Exception e) {
            responseBody = null;
        }
        return responseBody;
    }
}
