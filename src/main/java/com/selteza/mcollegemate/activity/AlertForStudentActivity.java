/*
 * Shows a list of student alerts loaded from a URL that the launching intent supplies. onCreate
 * binds the list view and action bar, then starts GetAlerts. That task shows a progress dialog,
 * fetches and parses the alerts off the UI thread into alertList, then on the UI thread either
 * binds them through AlertForStudentAdapter or shows an alert dialog. alertList and isSuccess are
 * written in the background step and read afterwards in onPostExecute.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.AlertForStudentAdapter;
import com.selteza.mcollegemate.helper.AlertForStudents;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertForStudentActivity extends BaseActivity {

    ArrayList<AlertForStudents> alertList;
    ListView lvAlerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_for_student);
        initializeView();
        showActionBar();
        new GetAlerts().execute();
    }


    public void initializeView(){
        lvAlerts = (ListView) findViewById(R.id.lvAlertsForStudents);
    }

    public class GetAlerts extends AsyncTask<Void,Void,String>{
        /**
         * The dialog is built when the task object is created, so the task must be created while
         * the activity is alive.
         */
        ProgressDialog pDialog = new ProgressDialog(AlertForStudentActivity.this);
        /**
         * Set to true only after every row has parsed, so a JSONException part way through leaves
         * it false and the partial list is never shown.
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
            WebService ws = new WebService();
            // Kept as the message for a null response or a JSON error; only a "Fail" response
            // replaces it.
            String errorMessage="Some problem, please try again..";
            alertList = new ArrayList<AlertForStudents>();
            // The launching intent must carry a "url" string extra.
            String url = getIntent().getExtras().getString("url");
            String response = ws.callService(url);
            if (response != null) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expected shape: {"r":{"Response":...},"d":{"rows":[[...],...]}}; any other
                    // shape throws and falls through to the generic message.
                    String rResponse = jsonObject.getJSONObject("r").getString("Response");
                    if(rResponse.equalsIgnoreCase("Fail")){
                        errorMessage ="No record found for your college";
                    }else{
                        JSONArray jsonArray = jsonObject.getJSONObject("d").getJSONArray("rows");
                        // Each row is a positional array: 0 date, 1 title, 2 category, 3
                        // description, 4 department, 5 id; a row with fewer than six entries
                        // throws JSONException.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray dataArray = jsonArray.getJSONArray(i);
                            AlertForStudents alertForStudents = new AlertForStudents();
                            alertForStudents.setAlertDate(dataArray.get(0).toString());
                            alertForStudents.setAlertTitle(dataArray.get(1).toString());
                            alertForStudents.setAlertCategory(dataArray.get(2).toString());
                            alertForStudents.setAlertDescription(dataArray.get(3).toString());
                            alertForStudents.setAlertDeptName(dataArray.get(4).toString());
                            alertForStudents.setAlertId(dataArray.get(5).toString());
                            alertList.add(alertForStudents);
                        }
                        // An empty rows array still counts as success and shows an empty list.
                        isSuccess = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String errorMessage) {
            super.onPostExecute(errorMessage);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if(isSuccess){
                AlertForStudentAdapter adapter = new AlertForStudentAdapter(AlertForStudentActivity.this,alertList);
                lvAlerts.setAdapter(adapter);
            }else{
                showAlert(AlertForStudentActivity.this,"Alert",errorMessage,1);
            }
        }
    }
}
