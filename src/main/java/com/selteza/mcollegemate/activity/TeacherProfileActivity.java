/*
 * Shows a teacher's profile fetched from a web service and lets the teacher edit the email and
 * mobile number. onCreate binds the views, hides the table and starts GetTeacherProfile. That task
 * requests the record for UserProfile's employee id, parses one row into the shared teacherProfile
 * field and, on success, fills the table on the UI thread. The update button opens
 * CustomDialogUpdateDetails, which prefills from that same field, validates both inputs and starts
 * UpdateDetails to POST the new values. The response text, or a fallback message, is then shown in
 * an alert.
 */
package com.selteza.mcollegemate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.TeacherProfile;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;
import com.selteza.mcollegemate.webutils.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * showAlert, showActionBar, viewClick and checkETValidation come from BaseActivity.
 */
public class TeacherProfileActivity extends BaseActivity implements View.OnClickListener {
    TextView tvInsId, tvInsName, tvEmpName, tvDesignation, tvDOB, tvEmail, tvMobileNo, tvEmpId;
    Button btnUpdateContactDetail;
    TableLayout tableView;
    /**
     * GetTeacherProfile assigns this on its background thread. The update dialog reads it; until
     * that task's doInBackground has run it is an empty profile, so the dialog opens with empty
     * fields.
     */
    TeacherProfile teacherProfile = new TeacherProfile();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
        initializeViews();
        showActionBar();
        new GetTeacherProfile().execute();
        // This runs before onPostExecute, which is posted to the UI thread only after onCreate
        // returns, so a successful load still makes the table visible.
        tableView.setVisibility(View.GONE);

    }
    public void initializeViews(){
        tvInsId = (TextView)findViewById(R.id.tvInsIdTProfile);
        tvInsName = (TextView)findViewById(R.id.tvInsNameTProfile);
        tvEmpName = (TextView)findViewById(R.id.tvEmpNameTProfile);
        tvDesignation = (TextView)findViewById(R.id.tvDesignationTProfile);
        tvDOB = (TextView)findViewById(R.id.tvDOBTProfile);
        tvEmail = (TextView)findViewById(R.id.tvEmailTProfile);
        tvMobileNo = (TextView)findViewById(R.id.tvMobileTProfile);
        tvEmpId = (TextView)findViewById(R.id.tvEmpCodeTProfile);
        btnUpdateContactDetail = (Button)findViewById(R.id.btnUpdateContactDetail);
        btnUpdateContactDetail.setOnClickListener(this);
        tableView = (TableLayout)findViewById(R.id.tableViewTProfile);

    }

    @Override
    public void onClick(View v) {
        v.startAnimation(viewClick);
        switch (v.getId()){
            case R.id.btnUpdateContactDetail:
                new CustomDialogUpdateDetails(TeacherProfileActivity.this).show();
                break;
            default:
                break;
        }
    }
    /**
     * An inner (non-static) class, so it can read the activity's teacherProfile field and call the
     * activity's showAlert and checkETValidation.
     */
    public class CustomDialogUpdateDetails extends Dialog{
        public Activity c;
        public Dialog d;
        public Button btnUpdateDetails;
        public EditText etMail, etMobile;
        public Spinner spinGrieType;
        List<String> grieTypes = new ArrayList<>();
        String GRIEVANCE_PREFERENCE = "grievance_preference";

        public CustomDialogUpdateDetails(Activity activity) {
            super(activity);
            this.c = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_update_details);
            btnUpdateDetails = (Button)findViewById(R.id.btnUpdateCDUpdate);
            etMail = (EditText)findViewById(R.id.etEMailCDUpdate);
            etMobile = (EditText)findViewById(R.id.etMobileCDUpdate);

            // Empty until GetTeacherProfile.doInBackground has filled teacherProfile.
            etMail.setText(teacherProfile.getMail());
            etMobile.setText(teacherProfile.getMobileNo());
            btnUpdateDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must pass checkETValidation; otherwise the dialog stays open and
                    // an alert asks the user to check the input.
                    if (checkETValidation(etMail) && checkETValidation(etMobile)) {
                        String updateDetailsUrl = AppConstant.MAIN_URL+"Employee_MobNo_Email_Update";
                        try {
                            URLEncoder.encode(updateDetailsUrl, "UTF-8");
                            // execute runs onPreExecute synchronously on this thread, so etMobile
                            // and etMail are read before dismiss below closes the dialog.
                            new UpdateDetails().execute(updateDetailsUrl);
                        } catch (UnsupportedEncodingException e) {

                        }

                        dismiss();
                    }else{
                        showAlert(TeacherProfileActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input) , 0);
                    }


                }
            });
        }
        public class UpdateDetails extends AsyncTask<String, Void, String>{
            ProgressDialog pDialog;
            HashMap<String, String> postDataParams;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(TeacherProfileActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
                // Parameters are built here on the UI thread, where the EditTexts can be read;
                // EmpId, MobNo and EmailId are the POST fields passed to CommonWebService.
                postDataParams = new HashMap<>();
                postDataParams.put("EmpId", UserProfile.getEmployeeId());
                postDataParams.put("MobNo", etMobile.getText().toString());
                postDataParams.put("EmailId", etMail.getText().toString());


            }

            @Override
            protected String doInBackground(String... params) {
                CommonWebService cws = new CommonWebService();
                String response = cws.callService(params[0], "POST", postDataParams);
                // A null result from callService is replaced by a fixed message, so onPostExecute
                // always has text to show; a non-null body is shown as returned.
                if (response == null) {
                    response = "Unable to update. Please try Again!!!";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pDialog belongs to the activity's context, so it can still be dismissed here
                // after the dialog that started the task has closed.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showAlert(TeacherProfileActivity.this,"Response", s, 0);
            }
        }
    }
    public class GetTeacherProfile extends AsyncTask<Void, Void, TeacherProfile>{
        ProgressDialog pDialog;
        String getProfileUrl;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TeacherProfileActivity.this);
            pDialog.setMessage("Pleas wiat...");
            pDialog.show();
            // The URL is built before the background step, from the employee id stored at login.
            getProfileUrl = AppConstant.MAIN_URL+"GetEmp_byId?EmpId="+ UserProfile.getEmployeeId();

        }

        @Override
        protected TeacherProfile doInBackground(Void... params) {
            WebService ws = new WebService();
            String response = ws.callService(getProfileUrl);
            // A fresh object replaces the field on each run. setIsSuccess(true) is reached only
            // after all eight columns are read, so a null response or any JSON exception returns a
            // profile on which it was never called.
            teacherProfile = new TeacherProfile();
            if (response != null){
                try{
                    // Expected shape: an object whose "d" holds "rows". The first row is an array
                    // of at least eight values in this order: institute id, institute name,
                    // employee code, name, designation, date of birth, email and mobile.
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONObject jsonObject = jsonResponse.getJSONObject("d");
                    JSONArray jaRows = jsonObject.getJSONArray("rows");
                    JSONArray jaData = jaRows.getJSONArray(0);
                    teacherProfile.setInsId(jaData.getString(0));
                    teacherProfile.setInsName(jaData.getString(1));
                    teacherProfile.setEmpCode(jaData.getString(2));
                    teacherProfile.setEmpName(jaData.getString(3));
                    teacherProfile.setDesignationName(jaData.getString(4));
                    teacherProfile.setDob(jaData.getString(5));
                    teacherProfile.setMail(jaData.getString(6));
                    teacherProfile.setMobileNo(jaData.getString(7));
                    teacherProfile.setIsSuccess(true);
                }catch (Exception e){}
            }
            return teacherProfile;
        }

        @Override
        protected void onPostExecute(TeacherProfile teacherProfile) {
            super.onPostExecute(teacherProfile);
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }
            // On failure the table stays hidden and the error is shown.
            if (teacherProfile.isSuccess()){
                tableView.setVisibility(View.VISIBLE);
                tvInsId.setText(teacherProfile.getInsId());
                tvInsName.setText(teacherProfile.getInsName());
                tvEmpId.setText(teacherProfile.getEmpCode());
                tvEmpName.setText(teacherProfile.getEmpName());
                tvDesignation.setText(teacherProfile.getDesignationName());
                tvDOB.setText(teacherProfile.getDob());
                tvEmail.setText(teacherProfile.getMail());
                tvMobileNo.setText(teacherProfile.getMobileNo());

            } else {
                // Only a generic error message is shown; the profile is not requested again.
                showAlert(TeacherProfileActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_error), 0);
            }
        }
    }
}
