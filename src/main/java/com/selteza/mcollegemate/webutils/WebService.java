/*
 * Fetches a URL over HttpURLConnection and returns its body as UTF-8 text, or null on any
 * exception or a status outside 200 to 299. open sets the timeouts on a new connection and
 * readBody checks the status before draining the stream; CommonWebService reuses both for its GET
 * and POST calls.
 */
package com.selteza.mcollegemate.webutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebService {

    /**
     * Applied to both the connect and the read timeout, so a stalled call gives up after about 30
     * seconds at each stage and callService returns null.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * HTTP GET; returns the body, or null when the request fails or the answer is not 2xx.
     */
    public String callService(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            return readBody(conn);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        // Spaces in the callers' values go as %20, as Android's URL handling sends them.
        HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    static String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // A non-2xx status returns null without reading the body, so error pages never reach the
        // caller.
        if (code < 200 || code > 299) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
