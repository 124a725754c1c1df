/*
 * Serves as the app's home screen. It wires tile views, a toolbar options menu and a navigation
 * drawer to start other activities, some of them only after a connectivity check and with "url" or
 * "label" extras. On creation it also asks GCMClientManager for a push registration id and, when
 * the id is new, sends it with the device IMEI to a web service on a background task. The
 * syllabus, time-table and old-exam-paper tiles open an input dialog. Picking a district there
 * runs two chained AsyncTasks: the first loads institutes for that district and the second loads
 * departments, each into a spinner whose row 0 is a "Select ..." prompt. The dialog's OK button
 * builds a query URL from the typed course id and, for time tables, the chosen institute, then
 * opens SyllabusActivity.
 */
package com.selteza.mcollegemate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.selteza.mcollegemate.database.DatabaseHed;
import com.selteza.mcollegemate.gcm.GCMClientManager;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.Departments;
import com.selteza.mcollegemate.helper.Institute;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the drawer listener lets FragmentDrawer report item taps to this activity, which
 * routes them by position through displayView.
 */
public class MainActivity extends BaseActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * Home tiles bound in initializeViews. Each one gets a click listener in onCreate, so
     * initializeViews must run before those setOnClickListener calls or they would be made on null
     * fields.
     */
    LinearLayout llCollegeStudent, llAboutApp, llTeacher, llInstitute, llAppVerification,
            llOrdrs, llNewsAndCirculars, llColleges, llCourses, llMoreApps,llHotLinks,llSmartPhoneDistribution;

    /**
     * Public tiles. The first three open CustomDialogTakeInput with cases 1, 2 and 3, and the last
     * opens the new-features screen directly.
     */
    LinearLayout llSyllabus, llTimeTable, llOldExamPapers,llNewFeatures;

    /**
     * Found by fragment id in onCreate and linked there to the DrawerLayout and toolbar.
     */
    private FragmentDrawer drawerFragment;

    /**
     * Database helper built in onCreate with this activity as its context.
     */
    DatabaseHed db;
    /**
     * District codes from the districtCodeHed resource, indexed by the district spinner's selected
     * position. GetCollegeByDistrict sends districtCode[position] as DistId, so this array has to
     * line up entry for entry with the spinDistrict string array.
     */
    int[] districtCode;

    /**
     * Sender identifier handed to GCMClientManager in registerForGCM.
     */
    private final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    private final String API_KEY = "YOUR_API_KEY";

    private final String SH1 = "YOUR_SHA1_FINGERPRINT";

    /**
     * Order matters here: layout, toolbar, drawer, view binding, database helper, push
     * registration, and only then the listeners that read the bound tile fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // If enabling the home and up buttons throws, the user sees an alert and the rest of setup
        // still runs, so the drawer and tiles work without those buttons.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            showAlert(this, "Alert", "Unable to show action bar on your device", 0);
        }

        // **  NAVIGATION DRAWER  **//
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp ties the drawer fragment to the DrawerLayout and toolbar. setDrawerListener then
        // makes item taps arrive at onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // ************************************************************************************************ //

        initializeViews();

        db = new DatabaseHed(this);
        // Runs after the views are bound. The completion handler posts the id to the server only
        // when it is reported as a new registration.
        registerForGCM();

        llCollegeStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the shared viewClick animation on the tapped tile before starting the
                // screen. Most tiles below follow the same pattern.
                v.startAnimation(viewClick);
                startActivity(new Intent(MainActivity.this, CollegeStudentActivity.class));

            }
        });

        llAboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                startActivity(new Intent(MainActivity.this, AboutAppActivity.class));

            }
        });

        llTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                startActivity(new Intent(MainActivity.this, TeacherActivity.class));

            }
        });

        llInstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                startActivity(new Intent(MainActivity.this, InstituteAsUserActivity.class));

            }
        });

        llNewsAndCirculars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                // Tiles whose screens load remote data check connectivity first. When offline they
                // show an alert and start nothing.
                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, "Alert", "Please check your internet connection", 0);
                } else {
                    Intent i = new Intent(MainActivity.this, CircularActivity.class);
                    // CircularActivity gets its endpoint in the "url" extra and its display text
                    // in "label". The endpoint is built by appending a method name to
                    // AppConstant.MAIN_URL.
                    i.putExtra("url", AppConstant.MAIN_URL + "Circulars_Recent5");
                    i.putExtra("label", "Circulars from HED department");
                    startActivity(i);
                }
            }
        });

        llOrdrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, "Alert", "Please check your internet connection", 0);
                } else {
                    Intent i = new Intent(MainActivity.this, OrderActivity.class);
                    i.putExtra("label", "Orders");
                    // Same extras as the circulars tile, with the orders method name appended to
                    // MAIN_URL.
                    i.putExtra("url", AppConstant.MAIN_URL + "Orders_Recent5");
                    startActivity(i);
                }
            }
        });

        // This tile starts CollegeActivityHed with no extras, exactly as the courses tile below
        // does, so both lead to the same screen.
        llColleges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                Intent intent = new Intent(MainActivity.this, CollegeActivityHed.class);
                startActivity(intent);
            }
        });

        llCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                Intent intent = new Intent(MainActivity.this, CollegeActivityHed.class);
                startActivity(intent);
            }
        });

        llAppVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                Intent intent = new Intent(MainActivity.this, AppVerificationActivity.class);
                startActivity(intent);
            }
        });

        // The more-apps, hot-links and smartphone-distribution tiles all pass
        // AppConstant.MORE_APPS_URL as "url". They differ only in the activity they start.
        llMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    Intent i = new Intent(MainActivity.this, LoadPageByUrlActivity.class);
                    i.putExtra("url", AppConstant.MORE_APPS_URL);
                    startActivity(i);
                }
            }
        });

        llHotLinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    Intent i = new Intent(MainActivity.this, HotLinksActivity.class);
                    i.putExtra("url", AppConstant.MORE_APPS_URL);
                    startActivity(i);
                }
            }
        });

        llSmartPhoneDistribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);

                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    Intent i = new Intent(MainActivity.this, InfoBar.class);
                    i.putExtra("url", AppConstant.MORE_APPS_URL);
                    startActivity(i);
                }
            }
        });

        llSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    // Case 1 makes the dialog's OK button open the syllabus query for the typed
                    // course id.
                    CustomDialogTakeInput cd = new CustomDialogTakeInput(MainActivity.this, 1);
                    cd.show();
                }
            }
        });

        llTimeTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    // Case 2 makes OK build the time-table query, the only one that also needs the
                    // selected institute's id.
                    CustomDialogTakeInput cd = new CustomDialogTakeInput(MainActivity.this, 2);
                    cd.show();
                }
            }
        });

        llOldExamPapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                if (!isHaveNetworkConnection()) {
                    showAlert(MainActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    // Case 3 falls to the final else branch in the dialog, which builds the old
                    // exam papers query.
                    CustomDialogTakeInput cd = new CustomDialogTakeInput(MainActivity.this, 3);
                    cd.show();
                }
            }
        });

        // Unlike the other tiles, this one plays no click animation and makes no network check.
        llNewFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NewFeaturesActivity.class));
            }
        });


    }

    /**
     * Asks GCMClientManager for a registration id. The handler's onSuccess forwards the id to the
     * server only when isNewRegistration is true, so a launch that reuses an existing id makes no
     * server call from here.
     */
    private void registerForGCM() {
        GCMClientManager pushClientManager = new GCMClientManager(this,
                PROJECT_NUMBER);
        pushClientManager
                .registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                    @Override
                    public void onSuccess(String registrationId,
                                          boolean isNewRegistration) {
                        // Send a new registration id to the back-end server
                        if (isNewRegistration) {
                            // The id goes through an AsyncTask because RegisterGCMService makes a
                            // blocking web call that cannot run on the UI thread.
                            new RegisterGCMService().execute(registrationId);
                        }


                    }

                    @Override
                    public void onFailure(String ex) {
                        // Failures go to the handler's default onFailure. Nothing is shown to the
                        // user and the rest of onCreate is unaffected.
                        super.onFailure(ex);
                    }
                });
    }


    /**
     * Binds every tile field by resource id and loads districtCode. It must run before onCreate
     * attaches listeners and before any dialog computes a district URL.
     */
    public void initializeViews() {
        llCollegeStudent = (LinearLayout) findViewById(R.id.llCollegeStudents);
        llAboutApp = (LinearLayout) findViewById(R.id.llAboutApp);
        llNewsAndCirculars = (LinearLayout) findViewById(R.id.llNewsAndCirculars);
        llTeacher = (LinearLayout) findViewById(R.id.llTeacher);
        llInstitute = (LinearLayout) findViewById(R.id.llInstitute);
        llOrdrs = (LinearLayout) findViewById(R.id.llOrders);
        llColleges = (LinearLayout) findViewById(R.id.llCollegesMain);
        llCourses = (LinearLayout) findViewById(R.id.llCoursesMain);
        llAppVerification = (LinearLayout) findViewById(R.id.llAppVerification);
        llMoreApps = (LinearLayout) findViewById(R.id.llMoreAppsMain);
        llHotLinks = (LinearLayout) findViewById(R.id.llHotLinks);
        llSmartPhoneDistribution = (LinearLayout) findViewById(R.id.llSmartPhoneDistribution);

        llSyllabus = (LinearLayout) findViewById(R.id.llSyllabusPublic);
        llTimeTable = (LinearLayout) findViewById(R.id.llTimeTablePublic);
        llOldExamPapers = (LinearLayout) findViewById(R.id.llOldExamPapersPublic);
        llNewFeatures = (LinearLayout) findViewById(R.id.llNewFeatures);
        // Loaded from resources once here. GetCollegeByDistrict indexes it later without a bounds
        // check, so it needs at least as many entries as the district spinner.
        districtCode = getResources().getIntArray(R.array.districtCodeHed);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates menu_main. Returning true makes the toolbar show these items.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each recognised item starts its screen. Unrecognised ids do nothing here.
        switch (item.getItemId()) {
            case R.id.actionAboutApp:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.actionCollegeStudent:
                startActivity(new Intent(this, CollegeStudentActivity.class));
                break;
            case R.id.actionColleges:
                startActivity(new Intent(this, CollegeActivityHed.class));
                break;
            case R.id.actionFaculty:
                startActivity(new Intent(this, TeacherActivity.class));
                break;
            case R.id.actionInstitute:
                startActivity(new Intent(this, InstituteAsUserActivity.class));
                break;
            case R.id.actionScholarStatus:
                startActivity(new Intent(this,StudentScholarAppStatusActivity.class));
                break;
            case R.id.actionLogin:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }

        // Every item, handled or not, also goes to the superclass, so its return value is the
        // method's result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then marks the user as logged out through
        // UserProfile, ending the session whenever the home screen is backed out of.
        super.onBackPressed();
        //CLOSE SESSION
        UserProfile.setIsLoggedIn(false);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer positions are passed straight through to displayView.
        displayView(position);
    }


    /**
     * Maps drawer positions 0 to 8 to screens, so the cases must follow the drawer's item order.
     * Any other position starts nothing. Positions 5, 7 and 8 send the InstituteAdmin role name as
     * userType.
     */
    public void displayView(int position) {
        Intent i = null;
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
                // Scholarship summary opens with the InstituteAdmin role in the "userType" extra.
                i = new Intent(this, ScholarshipSummeryActivity.class);
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                startActivity(i);
                break;
            case 6:
                startActivity(new Intent(this,StudentScholarAppStatusActivity.class));
                break;
            case 7:
                // Positions 7 and 8 share SanctionAndDisbursedAppListActivity. They differ in
                // endpoint, in the titles taken from AppConstant.Status.Sanction or
                // Status.Disbursal, and in the "order" extra.
                i = new Intent(this,SanctionAndDisbursedAppListActivity.class);
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i.putExtra("url","https://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId");
                i.putExtra("title", AppConstant.Status.Sanction.getTitle());
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i.putExtra("titleList", AppConstant.Status.Sanction.getTitleList());
                i.putExtra("titleApplicationList", AppConstant.Status.Sanction.getTitleApplicationList());
                // For example, position 7 sends order 1 with the sanction titles, while position 8
                // sends order 2 with the disbursal endpoint and titles.
                i.putExtra("order",1);
                startActivity(i);
                break;
            case 8:
                i = new Intent(this, SanctionAndDisbursedAppListActivity.class);
                i.putExtra("url", "https://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId");
                i.putExtra("title", AppConstant.Status.Disbursal.getTitle());
                i.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i.putExtra("titleList", AppConstant.Status.Disbursal.getTitleList());
                i.putExtra("titleApplicationList", AppConstant.Status.Disbursal.getTitleApplicationList());
                i.putExtra("order", 2);
                startActivity(i);
                break;
            default:
                break;
        }
    }



    /**
     * Input dialog shared by the syllabus, time-table and exam-paper tiles. cdCase picks the query
     * OK builds: 1 is syllabus, 2 is time table, and any other value is old exam papers. insList,
     * deptList and insId are filled by the nested tasks and read by the OK handler.
     */
    public class CustomDialogTakeInput extends Dialog {
        public Activity c;
        public Spinner spinDistrict, spinCollege, spinDept, spinCourseYear;
        public EditText etCourseId;
        public Button btnOk, btnCancel;



        /**
         * Fixed at construction and read only in the OK click handler.
         */
        int cdCase;

        public CustomDialogTakeInput(Activity a, int cdCase) {
            super(a);

            this.c = a;
            this.cdCase = cdCase;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, which Android requires for
            // window features, so the dialog shows without a title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_take_input);
            btnCancel = (Button) findViewById(R.id.btnCancelCDStuProfile);
            btnOk = (Button) findViewById(R.id.btnUpdateCDStuProfile);
            etCourseId = (EditText) findViewById(R.id.etCourseIdCDStuProfile);
            spinDistrict = (Spinner) findViewById(R.id.spinDistrictCDStuProfile);
            spinCollege = (Spinner) findViewById(R.id.spinCollegeCDStuProfile);
            spinDept = (Spinner) findViewById(R.id.spinDeptCDStuProfile);
            spinCourseYear = (Spinner) findViewById(R.id.spinCourseYearCDStuProfile);

            // Row positions in this list also index districtCode, so the district resource arrays
            // must stay aligned.
            spinDistrict.setAdapter(new ArrayAdapter(MainActivity.this,
                    android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinDistrict)));

            spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 starts no lookup. Any other choice starts a new institute load, which
                    // in turn reloads departments, so changing the district refreshes both
                    // spinners.
                    if (position != 0) {
                        new GetCollegeByDistrict().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL is built only when the course id field and both the district and
                    // institute spinners pass validation. insId is read from insList at the
                    // spinner's selected row, which works because the spinner's names were copied
                    // from insList in the same order.
                    if (checkETValidation(etCourseId) && checkSpinnerValidation(spinDistrict) && checkSpinnerValidation(spinCollege)) {
                        // For example, with rows "Select Institute", A and B, choosing B reads
                        // insList.get(2).getId().
                        insId = insList.get(spinCollege.getSelectedItemPosition()).getId();
                        if (cdCase == 1) {
                            Intent i = new Intent(MainActivity.this, SyllabusActivity.class);
                            // The course id text is appended as typed. Only cases 1 and 3 ignore
                            // the institute.
                            i.putExtra("url", AppConstant.MAIN_URL + "Get_Syllabus?CourseCode=" + etCourseId.getText());
                            i.putExtra("label", "Syllabus");
                            i.putExtra("title", "Title:-");
                            startActivity(i);
                        } else if (cdCase == 2) {
                            Intent i = new Intent(MainActivity.this, SyllabusActivity.class);
                            // With insId "12" and course "BSC1", this produces the MAIN_URL base
                            // followed by Get_TimeTable?CollegeId=12&CourseCode=BSC1.
                            i.putExtra("url", AppConstant.MAIN_URL + "Get_TimeTable?CollegeId=" + insId + "&CourseCode=" + etCourseId.getText());
                            i.putExtra("label", "Time Table");
                            i.putExtra("title", "Section Name:-");
                            startActivity(i);
                        } else {
                            Intent i = new Intent(MainActivity.this, SyllabusActivity.class);
                            i.putExtra("url", AppConstant.MAIN_URL + "Get_ExamPapers?CourseCode=" + etCourseId.getText());
                            i.putExtra("label", "Old Exam Papers");
                            i.putExtra("title", "Paper Name:-");
                            startActivity(i);
                        }
                    } else {
                        // Shown when any check fails. No screen is started in that case.
                        showAlert(MainActivity.this, "Alert", "Pleae check input values", 0);
                    }
                    // The dialog closes after either outcome, so after the alert the user must
                    // reopen it from the tile to try again.
                    dismiss();
                }

            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * First step of the lookup chain. It fills insList from the district's institute list,
         * puts the names in spinCollege, then starts GetDepartmentsByCollege.
         */
        public class GetCollegeByDistrict extends AsyncTask<Void, Void, String> {
            String getCollegeUrl;
            HashMap<String, String> postDataParams;
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();

                // The selected position is read on the UI thread before the background call. For
                // example, position 3 sends districtCode[3] as DistId.
                getCollegeUrl = AppConstant.MAIN_URL + "List_Institutes?DistId=" +
                        districtCode[spinDistrict.getSelectedItemPosition()];
                // insList is replaced on the UI thread before doInBackground appends to it, so a
                // new district never mixes old and new institutes.
                insList = new ArrayList<>();
            }

            @Override
            protected String doInBackground(Void... params) {

                WebService ws = new WebService();

                // Blocking call, allowed here because doInBackground runs off the UI thread. A
                // null response leaves insList empty.
                String response = ws.callService(getCollegeUrl);

                if (response != null) {
                    try {
                        // Expects an object whose "d" holds a "rows" array. Each row is itself an
                        // array with the id at index 0 and the name at index 1.
                        JSONArray jsonArray = new JSONObject(response).getJSONObject("d").getJSONArray("rows");
                        JSONArray jdataArray;

                        // A prompt entry with id "0" goes first, so spinner row 0 is "Select
                        // Institute" and row n maps to insList.get(n).
                        Institute instituteFirst = new Institute();
                        instituteFirst.setId("0");
                        instituteFirst.setiName("Select Institute");
                        insList.add(instituteFirst);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jdataArray = jsonArray.getJSONArray(i);
                            Institute institute = new Institute();
                            institute.setId(jdataArray.getString(0));
                            institute.setiName(jdataArray.getString(1));
                            insList.add(institute);
                        }
                    } catch (JSONException e) {
                        // On a parse error the list keeps whatever was added before the failure
                        // and the spinner shows only those rows.
                        e.printStackTrace();
                    }
                }
                // The result is always null. onPostExecute reads insList directly.
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Copies names in list order so spinner positions and insList indexes match.
                String[] insArr = new String[insList.size()];

                for (int i = 0; i < insArr.length; i++) {
                    insArr[i] = insList.get(i).getiName();
                }

                spinCollege.setAdapter(new ArrayAdapter(MainActivity.this,
                        android.R.layout.simple_dropdown_item_1line, insArr));

                // Departments load only after institutes are shown, chaining the tasks so their
                // progress dialogs appear one after the other.
                new GetDepartmentsByCollege().execute();
            }
        }

        /**
         * Filled by the nested tasks. insId is set only when OK passes validation.
         */
        List<Departments> deptList;
        List<Institute> insList;
        String insId;

        /**
         * Second step of the chain. It requests List_Departments with no institute or district
         * parameter and fills spinDept, then fills spinCourseYear from resources.
         */
        public class GetDepartmentsByCollege extends AsyncTask<Void, Void, Void> {
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                WebService ws = new WebService();
                // deptList is replaced at the start of every run, on the background thread, before
                // the request is made.
                deptList = new ArrayList<>();
                String response = ws.callService(AppConstant.MAIN_URL + "List_Departments");

                if (response != null) {
                    try {
                        JSONArray jsonArray = new JSONObject(response)
                                .getJSONObject("d").getJSONArray("rows");

                        JSONArray dataArray = null;

                        // A prompt entry with id "0" keeps row 0 as "Select Department", matching
                        // the institute spinner.
                        Departments departmentsFirst = new Departments();
                        departmentsFirst.setdId("0");
                        departmentsFirst.setdName("Select Department");
                        deptList.add(departmentsFirst);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            dataArray = jsonArray.getJSONArray(i);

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

                // A null or unparsable response leaves only the rows added so far, possibly none,
                // so the spinner may be empty.
                String[] deptArr = new String[deptList.size()];
                for (int i = 0; i < deptArr.length; i++) {
                    deptArr[i] = deptList.get(i).getdName();
                }

                spinDept.setAdapter(new ArrayAdapter(MainActivity.this,
                        android.R.layout.simple_dropdown_item_1line, deptArr));

                // The course-year choices come from a static resource and are set each time
                // departments load.
                spinCourseYear.setAdapter(new ArrayAdapter(MainActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinCourseYear)));

            }
        }
    }


    /**
     * Dialog with a close button and two text views. Creating it starts GetMessage, which fills
     * tvContent and tvBy.
     */
    public class CustomDialogShowInfo extends Dialog {
        public Activity c;
        public Button btnClose;
        TextView tvContent, tvBy;

        public CustomDialogShowInfo(Activity a) {
            super(a);

            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cd_info);
            btnClose = (Button) findViewById(R.id.btnCloseInfo);
            tvContent = (TextView) findViewById(R.id.tvContentInfo);
            tvBy = (TextView) findViewById(R.id.tvByInfo);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Started once per dialog creation, after the views it writes to have been bound.
            new GetMessage().execute();

        }

        /**
         * Shows a progress dialog during the call, then dismisses it and fills the two text views
         * on the UI thread.
         */
        public class GetMessage extends AsyncTask<Void, Void, String> {

            HashMap<String, String> postDataParams;
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();

            }

            @Override
            protected String doInBackground(Void... params) {

                CommonWebService cws = new CommonWebService();

                // postDataParams is never assigned in this class, so the call receives null for
                // its parameters.
                return cws.callService("url", "GET", postDataParams);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // The JSON parsed here supplies "Message" for the content view and "By" for the
                // byline.
                String s = "{\"Message\":\"This is testing information message. This is main content to be displayed in front of user\", \"By\":\"HED\"}";
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    tvContent.setText(jsonObject.getString("Message"));
                    // The byline gets a "By:- " prefix before the value.
                    tvBy.setText("By:- " + jsonObject.getString("By"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Posts a registration id, passed as params[0], to the server together with the IMEI from
     * getIMEI, both as query parameters. The response is discarded.
     */
    public class RegisterGCMService extends AsyncTask<String, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            WebService ws = new WebService();

            // The id and IMEI are concatenated into the query string as they are.
            String url = "https://www.mphighereducation.nic.in/WebServices/GCMMWS.asmx/RegisterGCMId?GCMRegistrationID="
                    + params[0] + "&IMEINo=" + getIMEI(MainActivity.this);

            // The result is not read, so a failed call goes unnoticed and is not retried here.
            ws.callService(url);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }


}
