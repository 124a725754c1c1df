/*
 * Acts as the home screen for an institute user. It inflates the institute layout, sets up a
 * toolbar and navigation drawer, and turns taps on tiles or drawer entries into Intents that open
 * other activities. Tile taps arrive in onClick, and drawer taps arrive through
 * onDrawerItemSelected and then displayView. Both paths build the same extras for the summary,
 * sanction and disbursal screens, so a change to one path's extras belongs in the other too. Login
 * state read from UserProfile controls access to the push-notification screen and, on each resume,
 * the welcome label. onCreate must inflate the layout before the drawer and views are looked up.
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

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.UserProfile;

public class InstituteAsUserActivity extends BaseActivity implements View.OnClickListener,FragmentDrawer.FragmentDrawerListener {

    Button  btnLogin;
    LinearLayout llMonitoringDashboard, llTrackAppStatus, llSanctionApps,llDisbursedApps,llPushNotification,
    llColleges,llCourses,llFeeStructure,llRegisterGrievance;
    TextView tvUserName;
    private FragmentDrawer drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null when no action bar is attached, so the two calls are
        // guarded and the user gets an alert instead of a crash.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch (Exception ex)
        {
            showAlert(this,"Alert","Unable to show action bar on your device", 0);
        }

        // The drawer fragment must be declared under this id in activity_institute. Registering
        // this activity as its listener is what routes drawer taps into onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // This must run after setContentView, because findViewById only searches the inflated
        // layout and would return null before it.
        initializeView();
        showActionBar();
    }

    /**
     * Binds the tappable views and registers this activity as their shared click listener, so
     * every tap is handled by the id switch in onClick. tvUserName gets no listener; its text is
     * set in onResume.
     */
    public void initializeView()
    {
        btnLogin = (Button)findViewById(R.id.btnLoginInstitute);
        btnLogin.setOnClickListener(this);

        llMonitoringDashboard = (LinearLayout)findViewById(R.id.llScholarshipSummaryInstitute);
        llMonitoringDashboard.setOnClickListener(this);

        llTrackAppStatus = (LinearLayout)findViewById(R.id.llAppStatusInstitute);
        llTrackAppStatus.setOnClickListener(this);

        llSanctionApps = (LinearLayout)findViewById(R.id.llSanctionAppInstitute);
        llSanctionApps.setOnClickListener(this);

        llDisbursedApps = (LinearLayout)findViewById(R.id.llDisbursedAppInstitute);
        llDisbursedApps.setOnClickListener(this);

        llPushNotification = (LinearLayout)findViewById(R.id.llPushNotificationInstitute);
        llPushNotification.setOnClickListener(this);


        tvUserName = (TextView)findViewById(R.id.tvUserWelcome);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // viewClick is an inherited animation that plays on every tap before the tap is handled.
        v.startAnimation(viewClick);

        Intent i;
        String url;
        // Each case that needs the server shows an alert and returns early when there is no
        // connection, so no screen opens offline.
        switch (id) {
            case R.id.btnLoginInstitute:

                if(!isHaveNetworkConnection())
                {
                    showAlert(this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }
                i = new Intent(this,LoginActivity.class);
                startActivity(i);
                break;

            case R.id.llScholarshipSummaryInstitute:

                if(!isHaveNetworkConnection())
                {
                    showAlert(this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }
                i = new Intent(this,ScholarshipSummeryActivity.class);
                // The userType extra carries the institute-admin role name from AppConstant. Case
                // 5 of displayView sends the same value.
                i.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                startActivity(i);
                break;

            case R.id.llAppStatusInstitute:

                i = new Intent(this,StudentScholarAppStatusActivity.class);
                startActivity(i);
                break;

            case R.id.llSanctionAppInstitute:

                if(!isHaveNetworkConnection())
                {
                    showAlert(this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }
                // Sanction and disbursal open the same activity, and only the extras tell them
                // apart: endpoint, titles and order, where 1 means sanction and 2 means disbursal.
                // Drawer cases 7 and 8 repeat these values.
                i = new Intent(this,SanctionAndDisbursedAppListActivity.class);

                url = "https://grants.example/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId";
                i.putExtra("url",url);
                i.putExtra("title", AppConstant.Status.Sanction.getTitle());
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i.putExtra("titleList",AppConstant.Status.Sanction.getTitleList());
                i.putExtra("titleApplicationList",AppConstant.Status.Sanction.getTitleApplicationList());
                i.putExtra("order",1);
                startActivity(i);
                break;

            case R.id.llDisbursedAppInstitute:

                if(!isHaveNetworkConnection())
                {
                    showAlert(this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }
                i = new Intent(this,SanctionAndDisbursedAppListActivity.class);

                url = "https://grants.example/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId";
                i.putExtra("url",url);
                i.putExtra("title", AppConstant.Status.Disbursal.getTitle());
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                i.putExtra("titleList",AppConstant.Status.Disbursal.getTitleList());
                i.putExtra("titleApplicationList",AppConstant.Status.Disbursal.getTitleApplicationList());
                i.putExtra("order",2);
                startActivity(i);
                break;

            case R.id.llPushNotificationInstitute:

                if(!isHaveNetworkConnection())
                {
                    showAlert(this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }
                // Both conditions must hold. For example, a logged-in profile whose institute id
                // is "0" fails the > 0 test and gets the login alert. The institute id must be a
                // numeric string for parseInt.
                if(UserProfile.isLoggedIn() && Integer.parseInt(UserProfile.getInstituteId()) > 0) {
                    Intent pushNotificationIntent = new Intent(this, PushNotificationActivity.class);
                    startActivity(pushNotificationIntent);
                }else {
                    showAlert(this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_login), 0);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserProfile.isLoggedIn())
        {

            Integer employeeId = Integer.parseInt(UserProfile.getEmployeeId());
            // Only an employee id of 0 replaces the label with the institute id. Any other id
            // leaves whatever the layout already shows.
            if(employeeId ==0) {
                tvUserName.setText("Welcome "+UserProfile.getInstituteId());
            }
        }

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Maps drawer positions 0 to 8 to activities. Any other position falls through to default and
     * does nothing.
     */
    public void displayView(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this,AboutAppActivity.class));
                break;
            case 1:
                startActivity(new Intent(this,NewsAndCircularsActivity.class));
                break;
            case 2:
                startActivity(new Intent(this,CollegeActivityHed.class));
                break;
            case 3:
                startActivity(new Intent(this,AntiRaggingActivity.class));
                break;
            case 4:
                startActivity(new Intent(this,InfoBar.class));
                break;
            case 5:
                Intent i = new Intent(this, ScholarshipSummeryActivity.class);
                i.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                startActivity(i);
                break;
            case 6:
                startActivity(new Intent(this,StudentScholarAppStatusActivity.class));
                break;
            case 7:
                // Carries the same extras as the sanction tile in onClick, including order 1.
                Intent intent = new Intent(this,SanctionAndDisbursedAppListActivity.class);
                intent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                String url = "https://grants.example/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId";
                intent.putExtra("url",url);
                intent.putExtra("title", AppConstant.Status.Sanction.getTitle());
                intent.putExtra("userType",AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                intent.putExtra("titleList",AppConstant.Status.Sanction.getTitleList());
                intent.putExtra("titleApplicationList",AppConstant.Status.Sanction.getTitleApplicationList());
                intent.putExtra("order",1);
                startActivity(intent);
                break;
            case 8:
                // Java switch cases share one scope, so this assigns the intent variable declared
                // in case 7. That is legal even when case 7 did not run, because the variable is
                // assigned before it is used.
                intent = new Intent(this, SanctionAndDisbursedAppListActivity.class);
                intent.putExtra("url", "https://grants.example/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId");
                intent.putExtra("title", AppConstant.Status.Disbursal.getTitle());
                intent.putExtra("userType", AppConstant.RolesInThePortal.InstituteAdmin.getRoleName());
                intent.putExtra("titleList", AppConstant.Status.Disbursal.getTitleList());
                intent.putExtra("titleApplicationList", AppConstant.Status.Disbursal.getTitleApplicationList());
                intent.putExtra("order", 2);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
