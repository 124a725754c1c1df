/*
 * Shows a fixed text asking the user to update the app, then downloads the college list and then
 * the course list from the portal and imports each into the local Database. onCreate starts
 * GetColleges, whose onPostExecute starts GetCourses, so the two requests run one after the other
 * and never overlap. Each task's background step calls the matching outer method, which posts an
 * empty form with a 30-second connect timeout and returns the raw body, or null after queuing a
 * toast. A null body ends the task quietly, while a JSON parse failure returns an error string
 * that is shown as a toast.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.database.Database;
import com.selteza.mcollegemate.helper.AppConstant;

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

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessage extends BaseActivity {
    /**
     * Assigned in onCreate before either task starts, because both tasks use it for their progress
     * dialogs and toasts.
     */
    Context context;
    /**
     * Shared by both tasks and created before the first one runs, so the imports always have a
     * database to write to.
     */
    Database db;

    public static final String MyPREFERENCES = "MyPrefs";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        // The whole screen is one TextView built in code, so no layout views are looked up.
        TextView txt = new TextView(this);
        context = this;
        db = new Database(context);
        txt.setText("Please update your ePravesh App from www.mphighereducation.nic.in");
        setContentView(txt);
        GetColleges gc = new GetColleges();
        // Because the download chain starts in onCreate, it runs again every time the activity is
        // created.
        gc.execute();


    }


    /**
     * Runs on the background thread through GetCourses and returns the whole response body as one
     * string, or null if building, sending or reading the request throws.
     */
    protected String getCourses() {

        String result = null;
        // 30000 ms is 30 seconds and limits only how long connecting may take, not how long
        // reading the response may take.
        int timeoutConnection = 30000;
        ArrayList<NameValuePair> params;
        HttpResponse response = null;
        try {
            params = new ArrayList<NameValuePair>();
            HttpPost post = new HttpPost(AppConstant.hedurlportal + "/public/Handlers/Course_List.ashx");

            HttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);


            // No pairs are ever added, so the request goes out with an empty URL-encoded body.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params));
            }

            response = client.execute(post);

            HttpEntity httpEntity = response.getEntity();
            // Reads the whole entity into memory at once; the caller parses this string as a
            // single JSON object.
            result = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            // This runs inside the background task, so the toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "There is some problem with internet connectivity or Server.Try again later!!", Toast.LENGTH_LONG).show();
                }
            });
        }

        // Null means the request failed and a toast has already been queued, so callers should not
        // show another message.
        return result;
    }

    /**
     * Follows the same request steps as getCourses, but against the college handler, and shows a
     * string resource rather than literal text when it fails.
     */
    protected String getColleges() {
        String result = null;
        int timeoutConnection = 30000;

        ArrayList<NameValuePair> params;
        HttpResponse response = null;
        try {
            params = new ArrayList<NameValuePair>();
            HttpPost post = new HttpPost(AppConstant.hedurlportal + "/public/Handlers/College_List.ashx");

            HttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);


            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params));
            }

            response = client.execute(post);

            HttpEntity httpEntity = response.getEntity();
            result = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            // This runs inside the background task, so the toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, getResources().getString(R.string.message_check_input), Toast.LENGTH_LONG).show();
                }
            });
        }

        return result;
    }

    /**
     * First step of the chain: it fills the college data and then hands over to GetCourses.
     */
    private class GetColleges extends AsyncTask<String, Void, String> {
        String jsonresponse;


        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates and shows the dialog on the UI thread before the background step;
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "ePravesh", "Getting Colleges...");

        }


        @Override
        protected String doInBackground(String... arg) {
            // A null here means getColleges already queued its own toast, so returning null avoids
            // a second message.
            jsonresponse = NotifyMessage.this.getColleges();
            if (jsonresponse == null)
                return null;
            try {

                JSONObject jsonobj = new JSONObject(jsonresponse);
                // Receives the whole parsed object; this task handles only JSONException, so any
                // other failure inside the import is not caught here.
                db.collegeImport(jsonobj);


            } catch (JSONException e) {
                e.printStackTrace();
                return getResources().getString(R.string.message_error);
            }


            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing first means the toast is not hidden behind the dialog.
            progressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            // Courses are loaded once the colleges are in
            GetCourses gc = new GetCourses();
            // Runs even when the college step failed or returned an error, so course loading is
            // attempted anyway.
            gc.execute();
        }

    }

    /**
     * Mirrors GetColleges for courses and is the last step of the chain, so it starts no further
     * task.
     */
    private class GetCourses extends AsyncTask<String, Void, String> {
        String jsonresponse;


        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "ePravesh", "Getting Courses...");

        }


        @Override
        protected String doInBackground(String... arg) {
            jsonresponse = NotifyMessage.this.getCourses();
            if (jsonresponse == null)
                return null;
            try {

                JSONObject jsonobj = new JSONObject(jsonresponse);

                // Runs only after the college import step has finished, because this task is
                // started from GetColleges.onPostExecute.
                db.coursesImport(jsonobj);


            } catch (JSONException e) {
                e.printStackTrace();
                return getResources().getString(R.string.message_error);
            }


            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result here can only be the parse-error string; network failures were
            // already reported by getCourses.
            progressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();

        }

    }
}
