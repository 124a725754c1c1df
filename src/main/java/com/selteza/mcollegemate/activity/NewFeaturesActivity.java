/*
 * Loads title and link pairs for new features from a fixed service endpoint and shows them in a
 * ListView, with a progress dialog while loading. The GetFeatures task fills the featureList field
 * in the background, and onPostExecute decides by that list's size whether to bind an adapter or
 * show an alert.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.NewFeatureAdapter;
import com.selteza.mcollegemate.helper.NewFeatures;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFeaturesActivity extends BaseActivity {

    ListView lvNewFeature;
    ArrayList<NewFeatures> featureList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_features);

        initializeViews();

        GetFeatures getFeatures = new GetFeatures();
        getFeatures.execute();
    }

    public void initializeViews()
    {
        lvNewFeature = (ListView)findViewById(R.id.lvNewFeatures);
    }

    /**
     * The result type is Void; onPostExecute judges the outcome only by how many items are in
     * featureList.
     */
    public class GetFeatures extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewFeaturesActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService dataService = new WebService();
            // The list is recreated on each run, so a null response or a JSON error on the first
            // row leaves it empty and leads to the alert.
            featureList = new ArrayList<>();
            String response = dataService.callService("https://campus.example/WebServices/mobileapp.asmx/Get_New_Features");

            if(response!=null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseJson = jsonObject.getJSONObject("d");
                    // Each entry under "d" then "rows" is an array of title at index 0 and link at
                    // index 1.
                    JSONArray jsonArray = responseJson.getJSONArray("rows");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONArray dataArray = jsonArray.getJSONArray(i);
                        NewFeatures nf = new NewFeatures();
                        nf.setFeatureTitle(dataArray.getString(0));
                        nf.setFeatureLink(dataArray.getString(1));
                        featureList.add(nf);
                    }
                } catch (JSONException e) {
                    // Rows parsed before an error stay in the list. For example, a bad third row
                    // still leaves two features shown.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            if(featureList.size()!=0) {
                NewFeatureAdapter adapter = new NewFeatureAdapter(NewFeaturesActivity.this, featureList);
                lvNewFeature.setAdapter(adapter);
            }
            else
            {
                showAlert(NewFeaturesActivity.this,"Alert","No new feature found",  0);
            }
        }
    }
}
