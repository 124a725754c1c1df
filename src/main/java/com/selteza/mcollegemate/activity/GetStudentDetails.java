/*
 * Takes a student id, asks the portal's Student_List handler for that student on a background
 * thread, and hands the JSON answer to Database.studentImport. It then reads the student back
 * through Database.getStudent and shows the fields in a details panel. The button first checks for
 * a filled id field and then for a network connection, and only then starts the GetStudent task.
 * The task hides the panel and shows a progress dialog while it runs, then shows one of three
 * outcomes: no data, no student for the id, or the student's details.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.database.Database;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.smartphone.Student;
import com.selteza.mcollegemate.webutils.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smartphone distribution: fetches a student's record from the portal by student id, stores it
 * in the local database and shows it.
 */
public class GetStudentDetails extends BaseActivity {
    EditText etStudentId;
    Button btnGetDetails;
    LinearLayout llDetails;
    TextView tvStudentId, tvName, tvCollege, tvDob, tvCourse, tvMobile, tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_student_details);
        showActionBar();
        initializeViews();

        btnGetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check comes before the network check, so an empty field is reported even
                // when the device is offline.
                if (!checkETValidation(etStudentId)) {
                    showAlert(GetStudentDetails.this, getResources().getString(R.string.message_title),
                            "Please enter the student id", 0);
                } else if (!isHaveNetworkConnection()) {
                    showAlert(GetStudentDetails.this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                } else {
                    // The id is trimmed here, so both the request and the database lookup use the
                    // id without surrounding spaces.
                    new GetStudent().execute(etStudentId.getText().toString().trim());
                }
            }
        });
    }

    public void initializeViews() {
        etStudentId = (EditText) findViewById(R.id.etStudentIdGetStudent);
        btnGetDetails = (Button) findViewById(R.id.btnGetStudentDetails);
        llDetails = (LinearLayout) findViewById(R.id.llDetailsGetStudent);
        tvStudentId = (TextView) findViewById(R.id.tvStudentIdGetStudent);
        tvName = (TextView) findViewById(R.id.tvNameGetStudent);
        tvCollege = (TextView) findViewById(R.id.tvCollegeGetStudent);
        tvDob = (TextView) findViewById(R.id.tvDobGetStudent);
        tvCourse = (TextView) findViewById(R.id.tvCourseGetStudent);
        tvMobile = (TextView) findViewById(R.id.tvMobileGetStudent);
        tvEmail = (TextView) findViewById(R.id.tvEmailGetStudent);
    }

    /**
     * GetStudent takes one id as params[0] and produces a Student, or null when the request or the
     * parsing fails.
     */
    public class GetStudent extends AsyncTask<String, Void, Student> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any earlier result so that it is not shown next to the progress dialog of a
            // new search.
            llDetails.setVisibility(View.GONE);
            pDialog = new ProgressDialog(GetStudentDetails.this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Student doInBackground(String... params) {
            // Uri.encode escapes the id for the query string, so for example "AB 12" is sent as
            // "AB%2012" and an "&" in the id cannot start a new parameter.
            String response = new WebService().callService(AppConstant.hedurlportal
                    + "/public/Handlers/Student_List.ashx?StudentId=" + Uri.encode(params[0]));
            // A null response from the web service ends the task with null, which onPostExecute
            // shows as the generic "Can not get any data" alert.
            if (response == null) {
                return null;
            }
            try {
                // The database is written and read on the background thread; the student shown
                // comes from the database after the import, not straight from the JSON.
                Database db = new Database(GetStudentDetails.this);
                db.studentImport(new JSONObject(response));
                return db.getStudent(params[0]);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Student student) {
            super.onPostExecute(student);
            // The dialog is dismissed only if it is still showing, so the result is handled even
            // when the dialog was already closed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (student == null) {
                showAlert(GetStudentDetails.this, getResources().getString(R.string.message_title),
                        "Can not get any data, please try later..", 0);
            } else if (student._id == null) {
                showAlert(GetStudentDetails.this, getResources().getString(R.string.message_title),
                        "No student found for this id", 0);
            } else {
                tvStudentId.setText(student._id);
                tvName.setText(student._studentName);
                tvCollege.setText(student._collegeName);
                tvDob.setText(student._dob);
                tvCourse.setText(student._course);
                tvMobile.setText(student._mob);
                tvEmail.setText(student._email);
                // The panel is made visible only after every field is filled.
                llDetails.setVisibility(View.VISIBLE);
            }
        }
    }
}
