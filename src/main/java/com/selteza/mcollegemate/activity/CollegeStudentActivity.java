/*
 * Builds a college student home screen of clickable tiles, a navigation drawer and three profile
 * dialogs. The saved profile (district, college, department, course, branch, applicant, admission
 * year and college code) lives in a private SharedPreferences file. getDataFromPreferences copies
 * it into activity fields, and most tiles build a web service URL from those fields. When no
 * profile is saved, onCreate first opens a dialog that looks the profile up by mobile number. If
 * that lookup fails, the student can fill in a manual form whose college and department spinners
 * are filled by two AsyncTasks that run one after the other.
 */
package com.selteza.mcollegemate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.Departments;
import com.selteza.mcollegemate.helper.Institute;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener and as the shared click listener for most tiles; four tiles
 * instead get their own anonymous listeners in onCreate.
 */
public class CollegeStudentActivity extends BaseActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener {

    /**
     * Tile views looked up in initializeView; every field here stays null until initializeView
     * runs.
     */
    LinearLayout llColleges, llCourses, llAlertsForStudent;
    LinearLayout llMoreSrvices, llStudentProfile, llAntiRagging, llCollegeCirculars, llJobAlerts, llCampusInfo;
    LinearLayout llVideos, llFeeStructure, llExamPapers, llSyllabus, llWorkshop, llTimeTable, llNews;

    /**
     * Grievance, suggestion and application status tiles; in onClick these open their screens
     * without checking isProfileSet.
     */
    LinearLayout llRegisterGrievance, llTrackGrievanceStatus, llSubmitSuggestion, llTrackAppStatus;

    //Shared Preference
    String PROFILE_PREFERENCE = "profile_preference";
    /**
     * Reassigned by each method that reads or writes the profile, always to the same private
     * preference file named by PROFILE_PREFERENCE.
     */
    SharedPreferences sharedpreferences;

    //Shared preferences data
    String districtId, insId, collegeCode, applicantId, admissionYearId, courseBranchId, branchId, deptId;
    /**
     * Gate for most tiles in onClick; it is refreshed from the "isSetProfile" preference in
     * getDataFromPreferences and set to true directly after each profile save.
     */
    boolean isProfileSet = false;

    /**
     * District codes read from a resource array and indexed by the district spinner position, so
     * its entries must stay in the same order as the spinDistrict string array (position 2 in the
     * spinner selects districtCode[2]).
     */
    int districtCode[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_student);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must come before the listener calls below, because the tile fields are null until
        // initializeView assigns them and setOnClickListener on null would throw a
        // NullPointerException.
        initializeView();
        // The drawer fragment is declared in the layout, so it can be found only after
        // setContentView; selections come back through onDrawerItemSelected.
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // getSupportActionBar returns null when no action bar is set, and the resulting exception
        // is turned into an alert here instead of stopping onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            showAlert(this, "Alert", "Unable to show action bar on your device", 0);
        }


        // These four tiles start their screens directly, with no network or profile check;
        // colleges, courses and fee structure all open the same CollegeActivityHed screen.
        llColleges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                Intent intent = new Intent(CollegeStudentActivity.this, CollegeActivityHed.class);
                startActivity(intent);
            }
        });

        llCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                Intent intent = new Intent(CollegeStudentActivity.this, CollegeActivityHed.class);
                startActivity(intent);
            }
        });

        llFeeStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                Intent intent = new Intent(CollegeStudentActivity.this, CollegeActivityHed.class);
                startActivity(intent);
            }
        });

        llAntiRagging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                startActivity(new Intent(CollegeStudentActivity.this, AntiRaggingActivity.class));
            }
        });

        // The profile fields must be loaded before the check below; on a first run "isSetProfile"
        // is missing, its default false applies, and the mobile number lookup dialog opens at
        // once.
        getDataFromPreferences();
        if (!isProfileSet)
            new CustomDialogStudentProfileByNumber(this).show();

    }//End of onCreate()

    /**
     * Binds the tile views and routes every tile except the four handled in onCreate to this
     * activity's onClick; it also loads the district code array that both district based requests
     * rely on.
     */
    public void initializeView() {
        llColleges = (LinearLayout) findViewById(R.id.llCollegesColStu);
        llCourses = (LinearLayout) findViewById(R.id.llCoursesColStu);
        llFeeStructure = (LinearLayout) findViewById(R.id.llFeeStructureColStu);
        llAntiRagging = (LinearLayout) findViewById(R.id.llAntiRaggingColStu);

        llVideos = (LinearLayout) findViewById(R.id.llVideosColStu);
        llVideos.setOnClickListener(this);

        llTrackAppStatus = (LinearLayout) findViewById(R.id.llTrackStatusColStu);
        llTrackAppStatus.setOnClickListener(this);

        llSubmitSuggestion = (LinearLayout) findViewById(R.id.llSubmitSuggestionColStu);
        llSubmitSuggestion.setOnClickListener(this);

        llRegisterGrievance = (LinearLayout) findViewById(R.id.llRegisterGrievanceColStu);
        llRegisterGrievance.setOnClickListener(this);

        llTrackGrievanceStatus = (LinearLayout) findViewById(R.id.llTrackGrievanceStatusColStu);
        llTrackGrievanceStatus.setOnClickListener(this);

        llStudentProfile = (LinearLayout) findViewById(R.id.llProfileColStu);
        llStudentProfile.setOnClickListener(this);

        llCollegeCirculars = (LinearLayout) findViewById(R.id.llCollegeCircularColStu);
        llCollegeCirculars.setOnClickListener(this);

        llJobAlerts = (LinearLayout) findViewById(R.id.llJobAlertColStu);
        llJobAlerts.setOnClickListener(this);

        llCampusInfo = (LinearLayout) findViewById(R.id.llCampusInfoColStu);
        llCampusInfo.setOnClickListener(this);

        llNews = (LinearLayout) findViewById(R.id.llNewsColStu);
        llNews.setOnClickListener(this);

        llAlertsForStudent = (LinearLayout) findViewById(R.id.llAlertForStudent);
        llAlertsForStudent.setOnClickListener(this);

        llWorkshop = (LinearLayout) findViewById(R.id.llWorkshopColStu);
        llWorkshop.setOnClickListener(this);

        llSyllabus = (LinearLayout) findViewById(R.id.llSyllabus);
        llSyllabus.setOnClickListener(this);

        llTimeTable = (LinearLayout) findViewById(R.id.llTimeTableColStu);
        llTimeTable.setOnClickListener(this);

        llExamPapers = (LinearLayout) findViewById(R.id.llOldExamPapers);
        llExamPapers.setOnClickListener(this);

        llMoreSrvices = (LinearLayout) findViewById(R.id.llMoreServicesColStu);
        llMoreSrvices.setOnClickListener(this);

        // Read once here and used later by the manual profile dialog, both to fetch colleges and
        // to store the chosen district.
        districtCode = getResources().getIntArray(R.array.districtCodeHed);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onClick(View v) {
        // The click animation plays first, even when there is no connection and only the alert
        // follows.
        v.startAnimation(viewClick);
        // Every case below needs a connection, including the three that do not check the profile;
        // offline taps only show the alert at the end.
        if (isHaveNetworkConnection()) {

            switch (v.getId()) {

                // Shows the saved profile when there is one; otherwise it starts the mobile number
                // lookup again, as onCreate does.
                case R.id.llProfileColStu:
                    if (isProfileSet)
                        new CustomDialogShowProfile(this).show();
                    else
                        new CustomDialogStudentProfileByNumber(this).show();
                    break;

                // The URL joins the profile fields without encoding; with insId "12" and deptId
                // "3" it ends in "Get_Circulars_College?CollegeId=12&DeptId=3".
                case R.id.llCollegeCircularColStu:
                    if (isProfileSet) {
                        Intent i = new Intent(this, CircularActivity.class);
                        i.putExtra("label", "My College Circulars/Notices");
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_Circulars_College?CollegeId=" + insId + "&DeptId=" + deptId);
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);


                    break;

                case R.id.llAlertForStudent:
                    if (isProfileSet) {
                        Intent i = new Intent(this, AlertForStudentActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_Alerts?CollegeId=" + insId + "&DeptId=" + deptId);
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                // Syllabus, time table and old exam papers all reuse SyllabusActivity and change
                // only the URL, the label and the title prefix; syllabus and exam papers send just
                // the course id.
                case R.id.llSyllabus:
                    if (isProfileSet) {
                        Intent i = new Intent(this, SyllabusActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_Syllabus?CourseCode=" + courseBranchId);
                        i.putExtra("label", "Syllabus");
                        i.putExtra("title", "Title:-");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                case R.id.llTimeTableColStu:
                    if (isProfileSet) {
                        Intent i = new Intent(this, SyllabusActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_TimeTable?CollegeId=" + insId + "&CourseCode=" + courseBranchId);
                        i.putExtra("label", "Time Table");
                        i.putExtra("title", "Section Name:-");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                case R.id.llOldExamPapers:
                    if (isProfileSet) {
                        Intent i = new Intent(this, SyllabusActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_ExamPapers?CourseCode=" + courseBranchId);
                        i.putExtra("label", "Old Exam Papers");
                        i.putExtra("title", "Paper Name:-");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                // No profile is needed here. Intent i is declared directly in the switch block, so
                // it stays in scope for the later case labels, which assign it without declaring
                // it again.
                case R.id.llTrackStatusColStu:
                    Intent i = new Intent(this, StudentScholarAppStatusActivity.class);
                    startActivity(i);
                    break;

                // News and workshop requests send the district and college but always a department
                // of 0, while the campus request below sends the saved department.
                case R.id.llNewsColStu:
                    if (isProfileSet) {
                        i = new Intent(this, CircularActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_News?DistId=" + districtId +
                                "&CollegeId=" + insId + "&DeptId=0");
                        i.putExtra("label", "News Update");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                case R.id.llVideosColStu:
                    if (isProfileSet) {
                        i = new Intent(this, CircularActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_Videos?CollegeId=" + insId);
                        i.putExtra("label", "Videos");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                // Declared inside the if braces, so this name does not clash with the switch-level
                // i or with the intent in the campus case.
                case R.id.llWorkshopColStu:
                    if (isProfileSet) {
                        Intent intent = new Intent(this, CircularActivity.class);
                        intent.putExtra("url", AppConstant.MAIN_URL + "Get_WorkshopsSeminars?DistId=" + districtId +
                                "&CollegeId=" + insId + "&DeptId=0");
                        intent.putExtra("label", "Workshop/Seminar alerts");
                        startActivity(intent);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                case R.id.llJobAlertColStu:
                    if (isProfileSet) {
                        i = new Intent(this, JobAlertActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_Job_ALerts?CollegeId=" + insId + "&DeptId=" + deptId);
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                case R.id.llCampusInfoColStu:
                    if (isProfileSet) {
                        Intent intent = new Intent(this, CircularActivity.class);
                        intent.putExtra("url", AppConstant.MAIN_URL + "Get_CampusPlacements?DistId=" + districtId +
                                "&CollegeId=" + insId + "&DeptId=" + deptId);
                        intent.putExtra("label", "Campus alerts");
                        startActivity(intent);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                // Openform is also declared at switch-block level and is reused by the suggestion
                // case; grievances go to GRIEVANCE_URL while suggestions go to MAIN_URL.
                case R.id.llRegisterGrievanceColStu:
                    Intent Openform = new Intent(this, GrievanceActivity.class);
                    Openform.putExtra("grievanceUrl", AppConstant.GRIEVANCE_URL + "Grievances_Insert");
                    Openform.putExtra("User", "Applicants");
                    Openform.putExtra("GriOrSugg", "grievances");
                    Openform.putExtra("Action", "Add");
                    startActivity(Openform);
                    break;
                case R.id.llTrackGrievanceStatusColStu:
                    startActivity(new Intent(this, TrackGrievanceActivity.class));
                    break;
                case R.id.llSubmitSuggestionColStu:
                    Openform = new Intent(this, SuggestionsActivity.class);
                    Openform.putExtra("suggestionUrl", AppConstant.MAIN_URL + "Feedback_Insert");
                    // The suggestion form is sent the InstituteAdmin role name as its user.
                    Openform.putExtra("User", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                    Openform.putExtra("Action", "Add");
                    startActivity(Openform);
                    break;
                case R.id.llMoreServicesColStu:
                    // The More Services request uses only a fixed query parameter, yet the tile
                    // still needs a saved profile.
                    if (isProfileSet) {
                        i = new Intent(this, CircularActivity.class);
                        i.putExtra("url", AppConstant.MAIN_URL + "Get_AppServices?StakeHolderId=7");
                        i.putExtra("label", "More Services");
                        startActivity(i);
                    } else
                        showAlert(this, "Alert", "Please set your profile before performing any operation", 0);

                    break;

                default:
                    break;
            }
        } else
            showAlert(this, "Alert", "Please check your internet connection", 0);

    }

    /**
     * Maps drawer positions 0 to 8 to screens; any other position falls to default and does
     * nothing.
     */
    public void displayView(int position) {

        switch (position) {
            case 0:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, NewsAndCircularsActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, CollegeActivityHed.class));
                break;
            case 3:
                startActivity(new Intent(this, AntiRaggingActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, InfoBar.class));
                break;
            case 5:
                // Scholarship summary and the two list screens below are opened with the
                // InstituteAdmin role name as userType.
                Intent intent = new Intent(this, ScholarshipSummeryActivity.class);
                intent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                startActivity(intent);
                break;
            case 6:
                startActivity(new Intent(this, StudentScholarAppStatusActivity.class));
                break;
            case 7:
                // Positions 7 and 8 open the same list screen and differ only in the endpoint, the
                // Sanction or Disbursal status texts, and order 1 or 2.
                Intent proposalListIntent = new Intent(this, SanctionAndDisbursedAppListActivity.class);
                proposalListIntent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                proposalListIntent.putExtra("url", "https://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId");
                proposalListIntent.putExtra("title", AppConstant.Status.Sanction.getTitle());
                proposalListIntent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                proposalListIntent.putExtra("titleList", AppConstant.Status.Sanction.getTitleList());
                proposalListIntent.putExtra("titleApplicationList", AppConstant.Status.Sanction.getTitleApplicationList());
                proposalListIntent.putExtra("order", 1);
                startActivity(proposalListIntent);
                break;
            case 8:
                proposalListIntent = new Intent(this, SanctionAndDisbursedAppListActivity.class);
                proposalListIntent.putExtra("url", "https://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId");
                proposalListIntent.putExtra("title", AppConstant.Status.Disbursal.getTitle());
                proposalListIntent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                proposalListIntent.putExtra("titleList", AppConstant.Status.Disbursal.getTitleList());
                proposalListIntent.putExtra("titleApplicationList", AppConstant.Status.Disbursal.getTitleApplicationList());
                proposalListIntent.putExtra("order", 2);
                startActivity(proposalListIntent);
                break;
            default:
                break;
        }
    }


    /**
     * First profile dialog: the student types a mobile number, and a matching server record is
     * saved as the profile.
     */
    public class CustomDialogStudentProfileByNumber extends Dialog {

        public Activity c;
        public EditText etMobileNo;
        public Button btnGetProfile;

        public CustomDialogStudentProfileByNumber(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, since Android
            // rejects feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cd_student_profile_by_number);

            btnGetProfile = (Button) findViewById(R.id.btnGetProfileCDStuProfileByNumber);
            etMobileNo = (EditText) findViewById(R.id.etMobileNoCDStuProfileByNumber);

            btnGetProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(viewClick);
                    // The lookup runs only with a connection, and each tap starts a new task.
                    if (isHaveNetworkConnection())
                        new GetStudentProfileByMobilNumber().execute();
                    else
                        showAlert(CollegeStudentActivity.this, "Alert", getResources().getString(R.string.message_net_connection), 0);

                }
            });

        }

        /**
         * Fetches the profile for the typed number, saves it on success, and returns the server's
         * Response text so onPostExecute can choose between the saved profile and the manual form.
         */
        public class GetStudentProfileByMobilNumber extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog = new ProgressDialog(CollegeStudentActivity.this);
            String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A fresh progress dialog is shown before the background work starts.
                pDialog = new ProgressDialog(CollegeStudentActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
                // The URL is built here on the UI thread because it reads the EditText; Uri.encode
                // escapes the raw text, so for example a leading "+" becomes "%2B".
                url = AppConstant.MAIN_URL + "Get_StudentDetails_ByMobileNo?MobileNo=" + Uri.encode(etMobileNo.getText().toString());
            }

            @Override
            protected String doInBackground(Void... params) {
                WebService ws = new WebService();
                // A null response skips parsing and leaves r null, which onPostExecute treats as a
                // failure.
                String response = ws.callService(url);
                String r = null;
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject rObj = jsonObject.getJSONObject("r");
                        // r keeps whatever the server put in Response, not only "Success", and the
                        // comparison below ignores case.
                        r = rObj.getString("Response");
                        if (rObj.getString("Response").equalsIgnoreCase("Success")) {
                            // Only the first row is used. Its columns are read by position: 0
                            // college, 1 course, 2 sub branch, 3 department, 4 applicant, 5
                            // admission year, 6 college code, 7 district.
                            JSONArray dataArray = jsonObject.getJSONObject("d").getJSONArray("rows").getJSONArray(0);

                            sharedpreferences = getSharedPreferences(PROFILE_PREFERENCE,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("districtId", dataArray.getString(7));
                            editor.putString("collegeId", dataArray.getString(0));
                            editor.putString("deptId", dataArray.getString(3));
                            editor.putString("courseId", dataArray.getString(1));
                            editor.putString("sub_branch_id", dataArray.getString(2));
                            editor.putString("applicant_id", dataArray.getString(4));
                            editor.putString("admission_year_id", dataArray.getString(5));
                            editor.putString("college_code", dataArray.getString(6));
                            editor.putBoolean("isSetProfile", true);
                            // commit writes synchronously, so the preferences read back by
                            // getDataFromPreferences below already hold the new values.
                            editor.commit();
                            isProfileSet = true;
                            // Reloads the activity fields so that CustomDialogShowProfile, opened
                            // in onPostExecute, displays the values just saved.
                            getDataFromPreferences();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or wrong type in the JSON counts as a failed lookup, even
                        // when Response was already read.
                        r = null;
                    }
                }// Json parsing end
                // Either null or the Response text; the profile is saved only when that text
                // equals "Success" ignoring case.
                return r;
            }

            @Override
            protected void onPostExecute(String r) {
                super.onPostExecute(r);
                // The progress dialog is closed before either outcome dialog opens.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // AsyncTask has no dismiss method, so this closes the enclosing mobile number
                // dialog in both outcomes.
                dismiss();
                // A null or non-Success result opens the alert whose Update button leads to the
                // manual form; success shows the saved profile.
                if (r == null || !r.equalsIgnoreCase("Success"))
                    showLocalAlert(CollegeStudentActivity.this, "Alert", "Can not get profile from your mobile number, Please update manually");
                else
                    new CustomDialogShowProfile(CollegeStudentActivity.this).show();

            }

        }


    }

    /**
     * Manual profile form. Choosing a district fetches its colleges, that fetch then loads
     * departments and fills the course year spinner, and Update saves the selections plus three
     * typed ids.
     */
    public class CustomDialogStudentProfile extends Dialog {

        public Activity c;
        public Button btnUpdate, btnCancel;
        public Spinner spinDistrict, spinCourseYear, spinCollege, spinDept;
        public EditText etApplicantId, etScholarshipPortalId, etCourseId, etBranchId;

        /**
         * Each list matches its spinner adapter by index, with a placeholder at index 0, so a
         * spinner position can be used directly as a list index.
         */
        List<Institute> insList;
        List<Departments> deptList;

        public CustomDialogStudentProfile(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cd_student_profile);

            btnCancel = (Button) findViewById(R.id.btnCancelCDStuProfile);
            btnUpdate = (Button) findViewById(R.id.btnUpdateCDStuProfile);
            etApplicantId = (EditText) findViewById(R.id.etApplicantCDStuProfile);
            etBranchId = (EditText) findViewById(R.id.etBranchId);
            etCourseId = (EditText) findViewById(R.id.etCourseIdCDStuProfile);
            spinDistrict = (Spinner) findViewById(R.id.spinDistrictCDStuProfile);
            spinCollege = (Spinner) findViewById(R.id.spinCollegeCDStuProfile);
            spinDept = (Spinner) findViewById(R.id.spinDeptCDStuProfile);
            spinCourseYear = (Spinner) findViewById(R.id.spinCourseYearCDStuProfile);

            // The district entries come from a string array that must match districtCode position
            // for position.
            spinDistrict.setAdapter(new ArrayAdapter(CollegeStudentActivity.this, android.R.layout.simple_dropdown_item_1line,
                    CollegeStudentActivity.this.getResources().getStringArray(R.array.spinDistrict)));

            spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is skipped, so selecting the first entry, as a Spinner does when
                    // its adapter is first set, starts no college fetch.
                    if (position != 0)
                        new GetCollegeByDistrict().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The four checks run left to right and stop at the first false one; the typed
                    // course, applicant and branch ids are saved without any check.
                    if (checkSpinnerValidation(spinDistrict) && checkSpinnerValidation(spinCollege)
                            && checkSpinnerValidation(spinDept) && checkSpinnerValidation(spinCourseYear)) {
                        sharedpreferences = getSharedPreferences(PROFILE_PREFERENCE,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The spinner position picks the district code; with position 2 the saved
                        // value is the string form of districtCode[2].
                        editor.putString("districtId", "" + districtCode[spinDistrict.getSelectedItemPosition()]);
                        // The spinner position indexes insList directly because the college
                        // adapter was built from insList in the same order.
                        editor.putString("collegeId", insList.get(spinCollege.getSelectedItemPosition()).getId());
                        editor.putString("deptId", deptList.get(spinDept.getSelectedItemPosition()).getdId());
                        // The admission year is stored as the spinner position itself, so the
                        // third entry is saved as "2".
                        editor.putString("admission_year_id", "" + spinCourseYear.getSelectedItemPosition());
                        editor.putString("courseId", etCourseId.getText().toString());
                        editor.putString("applicant_id", etApplicantId.getText().toString());
                        editor.putString("sub_branch_id", etBranchId.getText().toString());
                        // The college code is saved with the same institute id as collegeId.
                        editor.putString("college_code", insList.get(spinCollege.getSelectedItemPosition()).getId());
                        editor.putBoolean("isSetProfile", true);
                        editor.commit();
                        // As in the mobile number lookup, the gate is set and the fields reloaded
                        // right after the commit, so tiles use the new profile at once.
                        isProfileSet = true;
                        getDataFromPreferences();
                        dismiss();
                    } else
                        showAlert(CollegeStudentActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } // end of onCreate()


        /**
         * Loads the colleges for the chosen district into insList, and when done fills the college
         * spinner and starts the department fetch.
         */
        public class GetCollegeByDistrict extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog;

            HashMap<String, String> postDataParams;
            String getCollegeUrl;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(CollegeStudentActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                // The district position is read on the UI thread, and insList is replaced before
                // doInBackground adds to it, so colleges from an earlier district are never kept.
                getCollegeUrl = AppConstant.MAIN_URL + "List_Institutes?DistId=" + districtCode[spinDistrict.getSelectedItemPosition()];
                insList = new ArrayList<Institute>();
            }

            @Override
            protected String doInBackground(Void... params) {

                WebService ws = new WebService();
                String response = ws.callService(getCollegeUrl);

                if (response != null) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONObject("d").getJSONArray("rows");
                        // The placeholder with id "0" is added first, so the first real institute
                        // sits at index 1, matching spinner position 1.
                        Institute instituteFirst = new Institute();
                        instituteFirst.setId("0");
                        instituteFirst.setiName("Select Institute");
                        insList.add(instituteFirst);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jdataArray = jsonArray.getJSONArray(i);
                            Institute institute = new Institute();
                            institute.setId(jdataArray.getString(0));
                            institute.setiName(jdataArray.getString(1));
                            insList.add(institute);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The result is always null; the data reaches onPostExecute through insList
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Copies the names in list order, which keeps the adapter positions aligned with
                // insList indexes.
                String insArr[] = new String[insList.size()];
                for (int i = 0; i < insArr.length; i++)
                    insArr[i] = insList.get(i).getiName();

                spinCollege.setAdapter(new ArrayAdapter(CollegeStudentActivity.this, android.R.layout.simple_dropdown_item_1line, insArr));

                // Starting the department task here makes departments load only after a college
                // fetch has finished.
                new GetDepartmentsByCollege().execute();
            }

        }


        /**
         * Loads the department list and then fills both the department and course year spinners;
         * it requests the same URL whatever college is chosen.
         */
        public class GetDepartmentsByCollege extends AsyncTask<Void, Void, Void> {
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(CollegeStudentActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                WebService ws = new WebService();
                // deptList is replaced on each run, so a repeated district choice rebuilds the
                // list instead of appending to it.
                deptList = new ArrayList<Departments>();
                String response = ws.callService(AppConstant.MAIN_URL + "List_Departments");
                if (response != null) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONObject("d").getJSONArray("rows");
                        // As for colleges, a placeholder with id "0" takes index 0, so spinner
                        // positions and deptList indexes match.
                        Departments departmentsFirst = new Departments();
                        departmentsFirst.setdId("0");
                        departmentsFirst.setdName("Select Department");
                        deptList.add(departmentsFirst);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray dataArray = jsonArray.getJSONArray(i);
                            Departments departments = new Departments();
                            departments.setdId(dataArray.getString(0));
                            departments.setdName(dataArray.getString(1));
                            deptList.add(departments);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Names are copied in list order for the same index alignment that the Update
                // handler relies on.
                String deptArr[] = new String[deptList.size()];
                for (int i = 0; i < deptArr.length; i++)
                    deptArr[i] = deptList.get(i).getdName();

                spinDept.setAdapter(new ArrayAdapter(CollegeStudentActivity.this, android.R.layout.simple_dropdown_item_1line, deptArr));

                // The course year spinner gets its adapter only here, so it stays empty until a
                // district is chosen and both fetches have finished.
                spinCourseYear.setAdapter(new ArrayAdapter(CollegeStudentActivity.this, android.R.layout.simple_dropdown_item_1line,
                        CollegeStudentActivity.this.getResources().getStringArray(R.array.spinCourseYear)));
            }
        }

    } // end of custom dialog

    /**
     * Read-only view of the saved profile, with an Update button that switches to the manual form.
     */
    public class CustomDialogShowProfile extends Dialog {
        public Activity c;
        public Button btnUpdate, btnClose;
        public TextView tvDistrictId, tvCollegeId, tvCollegeCode, tvCourseId, tvBranchId, tvApplicantId, tvAdmissionYear, tvDeptId;

        public CustomDialogShowProfile(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cd_show_student_profile);
            // Must run before the listeners below, because showProfile is where btnClose and
            // btnUpdate are looked up; without it both are null.
            showProfile();
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the manual form first and then closes this dialog.
                    new CustomDialogStudentProfile(CollegeStudentActivity.this).show();
                    dismiss();
                }
            });
        }

        /**
         * Shows the activity fields as of the last getDataFromPreferences call, not values read
         * fresh from the preferences; unset keys show as "0".
         */
        public void showProfile() {
            tvCollegeId = (TextView) findViewById(R.id.tvCollegeIdStuPro);
            tvDistrictId = (TextView) findViewById(R.id.tvDistrictIdStuPro);
            tvDeptId = (TextView) findViewById(R.id.tvDeptIdStuPro);
            tvCourseId = (TextView) findViewById(R.id.tvCourseIdStuPro);
            tvBranchId = (TextView) findViewById(R.id.tvBranchIdStuPro);
            tvApplicantId = (TextView) findViewById(R.id.tvApplicantIdStuPro);
            tvAdmissionYear = (TextView) findViewById(R.id.tvAdmissionYearStuPro);
            tvCollegeCode = (TextView) findViewById(R.id.tvCollegeCodeStuPro);
            btnClose = (Button) findViewById(R.id.btnCloseUpdateStuPro);
            btnUpdate = (Button) findViewById(R.id.btnUpdateStuPro);
            tvDistrictId.setText(districtId);
            tvCollegeId.setText(insId);
            tvCollegeCode.setText(collegeCode);
            tvCourseId.setText(courseBranchId);
            tvBranchId.setText(branchId);
            tvAdmissionYear.setText(admissionYearId);
            tvApplicantId.setText(applicantId);
            tvDeptId.setText(deptId);
        }
    }

    /**
     * Alert used after a failed mobile number lookup. Update opens the manual form and Cancel only
     * closes the alert.
     */
    public void showLocalAlert(Context ctx, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.app_icon);
        builder.setMessage(msg);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This starts a new manual form each time, so the district, college and department
                // lists are fetched again.
                new CustomDialogStudentProfile(CollegeStudentActivity.this).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * Loads every profile field from the private preference file; a missing string key becomes "0"
     * and a missing "isSetProfile" becomes false, so a first run is treated as having no profile.
     */
    public void getDataFromPreferences() {

        // The same file and keys are written by both profile dialogs; renaming a key in only one
        // place would make saved values read back as "0".
        sharedpreferences = getSharedPreferences(PROFILE_PREFERENCE,
                Context.MODE_PRIVATE);
        districtId = sharedpreferences.getString("districtId", "0");
        insId = sharedpreferences.getString("collegeId", "0");
        deptId = sharedpreferences.getString("deptId", "0");
        courseBranchId = sharedpreferences.getString("courseId", "0");
        collegeCode = sharedpreferences.getString("college_code", "0");
        applicantId = sharedpreferences.getString("applicant_id", "0");
        admissionYearId = sharedpreferences.getString("admission_year_id", "0");
        branchId = sharedpreferences.getString("sub_branch_id", "0");
        // Overwrites the gate from storage, so the saved flag wins over any value set directly
        // earlier.
        isProfileSet = sharedpreferences.getBoolean("isSetProfile", false);
    }
}//End of activity
