/*
 * Runs the teacher's home screen: a grid of tiles, a login button and a navigation drawer.
 * onCreate sets up the toolbar and drawer, and initializeViews registers this activity as the
 * click listener for every tile. onClick routes each tile's view id to another activity, to a
 * "Coming soon" alert or to the QR scan. Login state lives in UserProfile; onCreate and onResume
 * read it to set the button label and welcome text, and the button's logout branch clears it. The
 * verify-student tile starts an external scanner, and onActivityResult turns the scanned text into
 * extras for a verification screen.
 */
package com.selteza.mcollegemate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.UserProfile;

/**
 * Serves as the click listener for all tiles and the login button and as the drawer's listener, so
 * both kinds of navigation pass through the two switch methods below.
 */
public class TeacherActivity extends BaseActivity implements View.OnClickListener, FragmentDrawer.FragmentDrawerListener {
    LinearLayout llProfile, llRegisterGrievance, llLectureSchedule, llAlerts, llCirculars,
            llLecturesToday, llTrackGrievance, llSubmitSuggestion, llTeacherDiary, llMoreServices, llVerifyStudent;
    Button btnLogin;
    TextView tvUserWelcome;
    /**
     * Request code sent with the scanner intent; onActivityResult acts only on results that carry
     * this value.
     */
    public int SCANNER_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The drawer fragment is declared in the layout, so it is looked up by id rather than
        // created. setUp needs the DrawerLayout and toolbar from that same layout, so
        // setContentView and setSupportActionBar must run first.
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // getSupportActionBar can return null when no action bar is set; any exception here only
        // shows an alert and the screen carries on.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch(Exception e){
            showAlert(TeacherActivity.this, "Alert","Unable to show action bar on your device", 0);
        }

        // Views must be bound before the login check below, because that check writes to btnLogin.
        initializeViews();
        // Only the button label is set here; the welcome text is set in onResume, which always
        // follows onCreate.
        if (UserProfile.isLoggedIn()) {
            btnLogin.setText("Logout");

        }


    }
    /**
     * Each view is stored in a field and registered with this activity; onClick tells tiles apart
     * only by view id, so a tile left out here never reacts to taps. tvUserWelcome gets no
     * listener because it is only written to.
     */
    public void initializeViews(){
        llTrackGrievance = (LinearLayout)findViewById(R.id.llTrackGrievanceStatusTeacher);
        llTrackGrievance.setOnClickListener(this);
        llCirculars = (LinearLayout)findViewById(R.id.llCircularsTeacher);
        llCirculars.setOnClickListener(this);
        llSubmitSuggestion = (LinearLayout)findViewById(R.id.llSubmitSuggestionTeacher);
        llSubmitSuggestion.setOnClickListener(this);
        llRegisterGrievance = (LinearLayout)findViewById(R.id.llRegisterGrievanceTeacher);
        llRegisterGrievance.setOnClickListener(this);
        llProfile = (LinearLayout)findViewById(R.id.llProfileTeacher);
        llProfile.setOnClickListener(this);
        llLectureSchedule = (LinearLayout)findViewById(R.id.llLectureScheduleTeacher);
        llLectureSchedule.setOnClickListener(this);
        llLecturesToday = (LinearLayout)findViewById(R.id.llLectureTodayTeacher);
        llLecturesToday.setOnClickListener(this);
        llAlerts = (LinearLayout)findViewById(R.id.llAlertsTeacher);
        llAlerts.setOnClickListener(this);
        llTeacherDiary = (LinearLayout)findViewById(R.id.llMyDiaryTeacher);
        llTeacherDiary.setOnClickListener(this);
        llMoreServices = (LinearLayout)findViewById(R.id.llMoreServicesTeacher);
        llMoreServices.setOnClickListener(this);
        llVerifyStudent = (LinearLayout)findViewById(R.id.llVerifyStudent);
        llVerifyStudent.setOnClickListener(this);
        btnLogin = (Button)findViewById(R.id.btnLoginTeacher);
        btnLogin.setOnClickListener(this);
        tvUserWelcome = (TextView)findViewById(R.id.tvUserWelcome);

    }
    @Override
    public void onClick(View v) {
        // viewClick comes from BaseActivity; the animation plays on every tapped view before the
        // switch runs.
        v.startAnimation(viewClick);
        switch (v.getId()){
            case R.id.btnLoginTeacher:
                // The button's current label decides the action, so the label must stay in step
                // with UserProfile: "Login" (in any case) opens LoginActivity, and any other label
                // logs out.
                if (btnLogin.getText().toString().equalsIgnoreCase("Login")) {
                    Intent i = new Intent(TeacherActivity.this, LoginActivity.class);
                    startActivity(i);
                }else{
                    // The stored login flag is cleared, the button offers Login again and the
                    // welcome line goes back to the layout's default text.
                    UserProfile.setIsLoggedIn(false);
                    btnLogin.setText("Login");
                    tvUserWelcome.setText("Welcome");
                }
                break;
            case R.id.llProfileTeacher:
                // && short-circuits, so the employee id is parsed only when logged in;
                // Integer.parseInt throws NumberFormatException if the stored id is not numeric. A
                // logged-in user whose id is 0 gets the same login alert as a logged-out one.
                if (UserProfile.isLoggedIn() && Integer.parseInt(UserProfile.getEmployeeId()) !=0) {
                    Intent i = new Intent(TeacherActivity.this, TeacherProfileActivity.class);
                    startActivity(i);
                }else{
                    showAlert(this,getResources().getString(R.string.message_title), getResources().getString(R.string.message_login),0);
                }

                break;
            case R.id.llCircularsTeacher:
                // Both this tile and More Services open CircularActivity, with different "url" and
                // "label" extras; the query values are fixed in the URL.
                Intent i = new Intent(TeacherActivity.this, CircularActivity.class);
                i.putExtra("label", "My College Circulars/Notices");
                i.putExtra("url", AppConstant.MAIN_URL + "Get_Circulars_College?CollegeId=242&DeptId=2");
                startActivity(i);
                break;
            case R.id.llAlertsTeacher:
                Intent i1 = new Intent(TeacherActivity.this,AlertForStudentActivity.class);
                i1.putExtra("url", AppConstant.MAIN_URL + "Get_Alerts?CollegeId=242&DeptId=2");
                startActivity(i1);
                break;
            // These three tiles show the same placeholder alert and open nothing.
            case R.id.llLectureScheduleTeacher:
                showAlert(TeacherActivity.this, "Alert", "Coming soon...", 0);
                break;
            case R.id.llLectureTodayTeacher:
                showAlert(TeacherActivity.this, "Alert", "Coming soon...", 0);
                break;
            case R.id.llMyDiaryTeacher:
                showAlert(TeacherActivity.this, "Alert", "Coming soon...", 0);
                break;
            case R.id.llSubmitSuggestionTeacher:
                Intent i5 = new Intent(TeacherActivity.this,SuggestionsActivity.class);
                i5.putExtra("suggestionUrl", AppConstant.MAIN_URL + "Feedback_Insert");
                // Suggestions pass the InstituteAdmin role name as the "User" extra, while the
                // grievance tile below passes the fixed string "Applicants".
                i5.putExtra("User", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i5.putExtra("Action", "Add");
                startActivity(i5);
                break;
            case R.id.llRegisterGrievanceTeacher:
                Intent i6 = new Intent(TeacherActivity.this,GrievanceActivity.class);
                i6.putExtra("grievanceUrl", AppConstant.GRIEVANCE_URL + "Grievances_Insert");
                i6.putExtra("User", "Applicants");
                i6.putExtra("GriOrSugg","grievances");
                i6.putExtra( "Action", "Add");
                startActivity(i6);
                break;
            case R.id.llTrackGrievanceStatusTeacher:
                startActivity(new Intent(TeacherActivity.this,TrackGrievanceActivity.class));
                break;
            // scanQr checks connectivity before starting the scanner; the scanned text comes back
            // through onActivityResult.
            case R.id.llVerifyStudent:
                scanQr();
                break;
            case R.id.llMoreServicesTeacher:
                Intent i8 = new Intent(TeacherActivity.this,CircularActivity.class);
                i8.putExtra("url", AppConstant.MAIN_URL + "Get_AppServices?StakeHolderId=6");
                i8.putExtra("label", "More Services");
                startActivity(i8);
                break;
            default:
                break;
        }
    }
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions are drawer item indexes: each of 0 to 8 opens one screen and any other position
     * does nothing, so these cases depend on the drawer's item order.
     */
    public void displayView(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(TeacherActivity.this,AboutAppActivity.class));
                break;
            case 1:
                startActivity(new Intent(TeacherActivity.this,NewsAndCircularsActivity.class));
                break;
            case 2:
                startActivity(new Intent(TeacherActivity.this,CollegeActivityHed.class));
                break;
            case 3:
                startActivity(new Intent(TeacherActivity.this,AntiRaggingActivity.class));
                break;
            case 4:
                startActivity(new Intent(TeacherActivity.this,InfoBar.class));
                break;
            case 5:
                // The scholarship summary gets the InstituteAdmin role name as "userType", as the
                // sanction and disbursal lists below do.
                Intent i = new Intent(TeacherActivity.this,ScholarshipSummeryActivity.class);
                i.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                startActivity(i);
                break;
            case 6:
                startActivity(new Intent(TeacherActivity.this,StudentScholarAppStatusActivity.class));
                break;
            // Position 7 opens the sanctioned proposals, position 8 the disbursed ones.
            case 7:
                // Cases 7 and 8 open the same activity with the same extra keys. They differ in
                // the endpoint URL, the AppConstant.Status entry that supplies the titles, and
                // "order" (1 for sanction, 2 for disbursal).
                Intent intent1 = new Intent(TeacherActivity.this,SanctionAndDisbursedAppListActivity.class);
                intent1.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                intent1.putExtra("url", "https://sanction-service.example/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId");
                intent1.putExtra("title", AppConstant.Status.Sanction.getTitle());
                intent1.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                intent1.putExtra("titleList", AppConstant.Status.Sanction.getTitleList());
                intent1.putExtra("titleApplicationList", AppConstant.Status.Sanction.getTitleApplicationList());
                intent1.putExtra("order",1);
                startActivity(intent1);
                break;
            case 8:
                // intent1 is the variable declared in case 7, since all switch cases share one
                // scope; a new Intent is assigned, so no extras carry over from case 7.
                intent1 = new Intent(TeacherActivity.this, SanctionAndDisbursedAppListActivity.class);
                intent1.putExtra("url", "https://sanction-service.example/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId");
                intent1.putExtra("title", AppConstant.Status.Disbursal.getTitle());
                intent1.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                intent1.putExtra("titleList", AppConstant.Status.Disbursal.getTitleList());
                intent1.putExtra("titleApplicationList", AppConstant.Status.Disbursal.getTitleApplicationList());
                intent1.putExtra("order", 2);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs again after returning from LoginActivity, so the welcome text and the
        // button's Logout label update after login. The welcome text uses the same employee-id
        // rule as the profile tile: an id of 0 keeps the layout's default text.
        if (UserProfile.isLoggedIn() &&  Integer.parseInt(UserProfile.getEmployeeId())!=0) {
            // The check uses the employee id, but the greeting shows the user id.
            tvUserWelcome.setText("Welcome " + UserProfile.getUserId());
        }
        // In this class only the logout branch in onClick sets the label back to "Login".
        if (UserProfile.isLoggedIn()) {
            btnLogin.setText("Logout");
        }
    }
    public void scanQr() {
        // isHaveNetworkConnection comes from BaseActivity; without a connection no scan starts.
        if (isHaveNetworkConnection()){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_scan_qr),Toast.LENGTH_LONG).show();
            // Implicit intent for the ZXing scanner's scan action. If no installed app handles it,
            // startActivityForResult throws ActivityNotFoundException, and the catch turns that
            // into an install hint.
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "SCAN_MODE");
            try{
                startActivityForResult(intent, SCANNER_REQUEST_CODE);
            }catch(Exception e){
                showAlert(TeacherActivity.this,"Alert","Please install \"zxing\" app from play store to use this feature", 0);
            }
        }else{
            showAlert(TeacherActivity.this, "Alert","Please check your internet connection", 0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and a cancelled scan fall through with no action.
        if (requestCode == SCANNER_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");

                if (contents != null) {
                    // Scanned QR text is comma-separated; fields 2..4 hold applicant id, verification code and version
                    String []dataParts = contents.split(",");
                    // The intent is built before the length check; a short QR text returns without
                    // starting it.
                    Intent i = new Intent(TeacherActivity.this,StudentVerificationCounselling.class);
                    // The QR text needs at least five comma-separated fields; a shorter text is
                    // told as not in the expected format. For example, "a,b,123,XY9,2" gives
                    // applicantId "123", verCode "XY9" and version "2".
                    if (dataParts.length < 5) {
                        showAlert(TeacherActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_qr_string_format), 0);
                        return;
                    }
                    // trim removes spaces around the commas, so "a, b, 123, XY9, 2" still gives
                    // "123", "XY9" and "2". Any fields after the fifth are ignored.
                    i.putExtra("applicantId", dataParts[2].trim());
                    i.putExtra("verCode",dataParts[3].trim());
                    i.putExtra("version", dataParts[4].trim());
                    startActivity(i);
                }
            }

        }
    }
}
