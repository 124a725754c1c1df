package com.selteza.mcollegemate.webutils;

import com.selteza.mcollegemate.helper.WebMethods;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonWebService {

    /**
     * method is "GET" or "POST". params (may be null) are form-encoded: the body of a POST, the
     * query of a GET. Returns the body, or null when the request fails or the answer is not 2xx.
     */
    public String callService(String url, String method, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            boolean post = WebMethods.POST.name().equals(method);
            if (!post && query.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
            conn = WebService.open(url);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            return WebService.readBody(conn);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
