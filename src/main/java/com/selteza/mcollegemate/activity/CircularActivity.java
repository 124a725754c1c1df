/*
 * Shows a list of circulars fetched from a web service. The intent must carry a "label" extra,
 * used for the heading and the empty message, and a "url" extra for the request. GetCirculars runs
 * after the views are bound: it shows a progress dialog, fetches and parses the JSON off the main
 * thread into circularList, then on the main thread either fills the list view or shows an alert
 * that closes the screen.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.CircularListAdapter;
import com.selteza.mcollegemate.helper.Circulars;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularActivity extends BaseActivity {
    ListView lvCirculars;TextView tvLabel;
    ArrayList<Circulars> circularList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        initializeView();showActionBar();
        tvLabel.setText(getIntent().getExtras().getString("label"));
        new GetCirculars().execute();

    }
    public void initializeView(){
        lvCirculars=(ListView)findViewById(R.id.lvCirculars);
        tvLabel=(TextView)findViewById(R.id.tvLabelCircular);
    }
    public class GetCirculars extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog = new ProgressDialog(CircularActivity.this);
        /**
         * Set only when the rows were parsed; onPostExecute reads it to choose between showing the
         * list and showing the alert.
         */
        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Creating service handler class instance
            WebService ws = new WebService();
            // Default message; for example, label "Notices" gives "No Notices found, please try
            // later". It is kept when the response is null or the JSON can't be parsed.
            String message = "No "+getIntent().getExtras().getString("label")+" found, please try later";
            circularList = new ArrayList<>();
            String url = getIntent().getExtras().getString("url");
            String response = ws.callService(url);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseObj = jsonObject.getJSONObject("r");
                    String status = responseObj.getString("Response");
                    // Any status other than "Fail", in any letter case, is treated as success, and
                    // an empty rows array still counts as success with an empty list.
                    if (status.equalsIgnoreCase("Fail")) {
                        message = "No record found for your college";
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONObject("d").getJSONArray("rows");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is a positional array holding name, total views, date,
                            // issuer and web URL at indexes 0 to 4.
                            JSONArray dataArray = jsonArray.getJSONArray(i);
                            Circulars circulars = new Circulars();
                            circulars.setDisplayName(dataArray.get(0).toString());
                            circulars.setTotalViews(dataArray.get(1).toString());
                            circulars.setCircularDate(dataArray.get(2).toString());
                            circulars.setIssuedBy(dataArray.get(3).toString());
                            circulars.setWebUrl(dataArray.get(4).toString());
                            circularList.add(circulars);

                        }
                        isSuccess = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return message;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Results are applied only while the progress dialog is still showing; if it was
            // already dismissed, nothing is shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                if (isSuccess) {
                    CircularListAdapter adapter = new CircularListAdapter(CircularActivity.this, circularList);
                    lvCirculars.setAdapter(adapter);
                } else {
                    // Code 1 makes OK finish this activity.
                    showAlert(CircularActivity.this, "Alert", message, 1);
                }
            }
        }
    }
}
