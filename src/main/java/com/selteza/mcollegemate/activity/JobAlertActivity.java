/*
 * Fetches job alerts from a URL passed in the launching Intent, turns each returned row into a
 * JobAlerts object and binds the list to a ListView. A progress dialog covers the request. Results
 * that are empty or report failure end in an alert. onCreate starts GetJobs, which fills the
 * shared jobList field on a background thread; onPostExecute reads that field on the UI thread
 * once the work has finished.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.JobAlertsAdapter;
import com.selteza.mcollegemate.helper.JobAlerts;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAlertActivity extends BaseActivity {

    ListView lvJobAlerts;
    ArrayList<JobAlerts> jobList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_alert);

        initializeView();
        showActionBar();

        GetJobs jobs = new GetJobs();
        jobs.execute();

    }

    public void initializeView()
    {
        lvJobAlerts = (ListView)findViewById(R.id.lvJobAlerts);
    }



    /**
     * The String result is an error message for the alert. The isSuccess flag, not the message,
     * decides what onPostExecute shows.
     */
    public class GetJobs extends AsyncTask<Void,Void,String>
    {
        ProgressDialog pDialog = new ProgressDialog(JobAlertActivity.this);
        boolean isSuccess = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            WebService dataService = new WebService();

            jobList = new ArrayList<JobAlerts>();
            // The launching Intent must carry a "url" extra; it is the only request target.
            Bundle extras = getIntent().getExtras();
            String url = extras.getString("url");

            String response = dataService.callService(url);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    // The "r" object holds the status. A "Fail" value in any letter case returns
                    // the no-record message while isSuccess stays false.
                    JSONObject resJson = jsonObject.getJSONObject("r");

                    if (resJson.getString("Response").equalsIgnoreCase("Fail")) {
                        return "No record found for your college";

                    } else {
                        // Each row is a positional array read as date, title, employer, nature,
                        // last date, web URL and id, at indexes 0 to 6.
                        JSONArray jsonArray = jsonObject.getJSONObject("d").getJSONArray("rows");

                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONArray dataArray = jsonArray.getJSONArray(i);

                            JobAlerts jobAlerts = new JobAlerts();

                            jobAlerts.setjDate(dataArray.getString(0));
                            jobAlerts.setjTitle(dataArray.getString(1));
                            jobAlerts.setjEmployer(dataArray.getString(2));
                            jobAlerts.setjEmpNature(dataArray.getString(3));
                            jobAlerts.setjLastDate(dataArray.getString(4));
                            jobAlerts.setjWebUrl(dataArray.getString(5));
                            jobAlerts.setjId(dataArray.getString(6));

                            jobList.add(jobAlerts);
                            // The flag is set inside the loop, so an empty rows array leaves it
                            // false. For example, 0 rows leads to the "Some problem" alert.
                            isSuccess = true;
                        }
                    }
                }

            } catch (JSONException e) {
                // Rows parsed before a JSON error stay in jobList with isSuccess already true, so
                // a partly parsed list is still shown.
                e.printStackTrace();
            }
            return isSuccess ? null : "Some problem, please try again..";
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            if(isSuccess)
            {
                JobAlertsAdapter adapter = new JobAlertsAdapter(JobAlertActivity.this,jobList);
               lvJobAlerts.setAdapter(adapter);
            }
            else
            {

                showAlert(JobAlertActivity.this,"Alert",message, 1);

            }
        }
    }

}
