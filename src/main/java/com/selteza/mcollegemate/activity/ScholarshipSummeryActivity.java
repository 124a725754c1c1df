/*
 * Shows a status-wise summary of scholarship applications for an institute or a district, chosen
 * by academic year and scheme. The button checks the inputs, saves the chosen scheme position to
 * shared preferences, and runs GetApplicationSummary; the saved position is restored into the
 * spinner on the next onCreate. The task builds the URL for the caller's role on the UI thread. It
 * then parses the StatusWiseSummaries array in the background into summaryList, along with an id
 * and a name kept in activity fields. Back on the UI thread it either shows the header and list or
 * shows an alert.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.DistrictAppStatusSummaryAdapter;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.DistrictSummary;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScholarshipSummeryActivity extends BaseActivity {

    Spinner spinCategory, spinAcademicYear;
    Button btnShowApplications, btnShowSummary, btnGetAppStatus, btnProcessApp;
    ViewFlipper flipper;
    TextView tvInstituteCode, tvInstituteName;
    EditText etInstituteCode;
    int[] districtCode;
    ArrayList<DistrictSummary> summaryList;
    ListView lvAppSummaryList;
    LinearLayout llMonitoringStatusHeader;
    /**
     * Activity-level flag set by the background parse and read in onPostExecute, so it must be
     * reset after each success.
     */
    boolean isSuccess = false;
    String userType;
    /**
     * Name of the private preferences file that holds the last chosen scheme position under the
     * key Scheme.
     */
    String INSTITUTE_PREFERENCES = "institute_preferences";
    /**
     * The name and the id are written in the background from the response, using the institute or
     * district keys according to the role, and are shown in onPostExecute.
     */
    String iName;
    int iId;
    SharedPreferences sharedpreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applications);
        initializeViews();
        showActionBar();
        btnShowApplications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs only when both the academic year spinner and the code field
                // pass their checks; otherwise the check-input alert is shown.
                if (checkSpinnerValidation(spinAcademicYear) && checkETValidation(etInstituteCode)) {
                    sharedpreferences  =  getSharedPreferences(INSTITUTE_PREFERENCES , Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor =sharedpreferences.edit();
                    // Stores the spinner position, not the label. commit() writes synchronously
                    // before the request starts.
                    editor.putInt("Scheme", spinCategory.getSelectedItemPosition());
                    editor.commit();
                    new GetApplicationSummary().execute();
                } else {
                    showAlert(ScholarshipSummeryActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);
                }
            }
        });

        spinCategory.setAdapter(new ArrayAdapter(ScholarshipSummeryActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinScheme)));
        spinAcademicYear.setAdapter(new ArrayAdapter(ScholarshipSummeryActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinAcademicYear)));

        sharedpreferences = getSharedPreferences(INSTITUTE_PREFERENCES , Context.MODE_PRIVATE);
        // Restores the last saved scheme position, or the first entry (0) when nothing has been
        // saved yet.
        spinCategory.setSelection(sharedpreferences.getInt("Scheme",0));

        // The status header stays hidden until a summary has loaded.
        llMonitoringStatusHeader.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_applications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu actions start their screen and still fall through to the superclass handler.
        switch (item.getItemId()) {
            case R.id.action_home:
                startActivity(new Intent(ScholarshipSummeryActivity.this, MainActivity.class));
                break;
            case R.id.action_aboutApp:
                startActivity(new Intent(ScholarshipSummeryActivity.this, AboutAppActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initializeViews() {
        spinCategory = (Spinner) findViewById(R.id.spinCategoryInstitute);
        spinAcademicYear = (Spinner) findViewById(R.id.spinAcademicYearInstitute);
        btnShowApplications = (Button) findViewById(R.id.btnShowApplicationsInstitute);
        flipper = (ViewFlipper) findViewById(R.id.flipperInstitute);
        tvInstituteCode = (TextView) findViewById(R.id.tvInstituteCodeInstitute);
        tvInstituteName = (TextView) findViewById(R.id.tvInstituteNameInstitute);
        lvAppSummaryList = (ListView) findViewById(R.id.lvInstituteSummaryList);
        etInstituteCode = (EditText) findViewById(R.id.etInstituteCodeInstitute);
        llMonitoringStatusHeader = (LinearLayout) findViewById(R.id.llMonitoringStatusHeader);
        districtCode = getResources().getIntArray(R.array.districtCode);
        userType = getIntent().getExtras().getString("userType");
        if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
            if (UserProfile.isLoggedIn()) {
                if (UserProfile.getRole().equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                    etInstituteCode.setText(UserProfile.getInstituteId());
                }
            }
        } else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {
            // For district admins only the code label is hidden; the institute code field stays
            // visible.
            tvInstituteCode.setVisibility(View.INVISIBLE);
        }
    }

    public class GetApplicationSummary extends AsyncTask<Void, Void, String> {

        ProgressDialog pDialog;
        String url=null;
        int totalApps = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ScholarshipSummeryActivity.this);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
            // Spinner positions are sent as ids. For district admins the text of the code field is
            // sent as DistrictId, URL-encoded.
            if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName()))
                url = "https://portal.example/WebServices/InstituteMWS.asmx/GetStatusWiseSummary?AcademicYearId=" + spinAcademicYear.getSelectedItemPosition() + "&CategoryId=" + spinCategory.getSelectedItemPosition() + "&InstituteId=" + Uri.encode(etInstituteCode.getText().toString());
            else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName()))
                url = AppConstant.DISTRICT_WISE_SUMMARY_URL + "AcademicYearId=" + spinAcademicYear.getSelectedItemPosition() + "&CategoryId=" + spinCategory.getSelectedItemPosition() + "&DistrictId=" + Uri.encode(etInstituteCode.getText().toString());

        }

        @Override
        protected String doInBackground(Void... params) {
            // A fresh list is made for each run, replacing the activity's summaryList from the
            // background thread.
            summaryList = new ArrayList<>();
            WebService ws = new WebService();
            JSONObject dataObject =null;
            String result = ws.callService(url);
            if (result != null) {

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // The id and name keys depend on the role. getInt throws if the id is missing
                    // or not a number, and that exception is caught below.
                    if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                        iId = jsonObject.getInt("InstituteId");
                        iName = jsonObject.getString("InstituteName");
                    }
                    else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {
                        iId = jsonObject.getInt("DistrictId");
                        iName = jsonObject.getString("DistrictName");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("StatusWiseSummaries");
                    // Returns early with isSuccess still false, so the alert shows this text.
                    if (jsonArray.length() == 0)
                        return "No records found!!";
                    else {
                        for(int i = 0; i < jsonArray.length(); i++) {
                            dataObject = jsonArray.getJSONObject(i);
                            DistrictSummary ds = new DistrictSummary();
                            ds.setNoOfStudents(dataObject.getInt("NoOfStudents"));
                            ds.setStatus(dataObject.getString("Status"));
                            summaryList.add(ds);
                        }
                        isSuccess = true;
                    }

                } catch (Exception e) { }
            }
            // Also reached after a successful parse, where the string is ignored because isSuccess
            // is true.
            return getResources().getString(R.string.message_error);
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (isSuccess) {
                llMonitoringStatusHeader.setVisibility(View.VISIBLE);
                if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                    tvInstituteCode.setText("Institute Code :- " + iId);
                    tvInstituteName.setText("Institute Name :- " + iName);
                }
                else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {
                    tvInstituteName.setText("District Name :- " + iName);
                    tvInstituteCode.setVisibility(View.INVISIBLE);
                }
                else {
                    tvInstituteCode.setVisibility(View.INVISIBLE);
                    tvInstituteName.setVisibility(View.INVISIBLE);
                }

                DistrictAppStatusSummaryAdapter listAdapter = new DistrictAppStatusSummaryAdapter(ScholarshipSummeryActivity.this, summaryList);
                lvAppSummaryList.setAdapter(listAdapter);

                // Adds up the student counts of every status row, so rows of 3 and 5 give 8.
                // totalApps starts at 0 for each new task.
                for (DistrictSummary ds : summaryList) {
                    totalApps = totalApps + ds.getNoOfStudents();
                }
                // reset so a later failed request shows the error alert
                isSuccess = false;
            } else {
                showAlert(ScholarshipSummeryActivity.this, getResources().getString(R.string.message_title), msg, 0);
            }
        }


    }
}
