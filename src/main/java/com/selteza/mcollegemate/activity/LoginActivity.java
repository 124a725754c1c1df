/*
 * Signs a portal user in. It optionally prefills and saves the entered credentials in a private
 * preference file, posts them through CommonWebService, and copies the reply's fields into
 * UserProfile. On success it registers the device for GCM, sends the registration id to the
 * portal, and finishes so the calling screen resumes. Credentials are copied from the views into
 * fields on the UI thread before the Login task reads them in the background.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.gcm.GCMClientManager;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;
import com.selteza.mcollegemate.webutils.WebService;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    /**
     * Name of the preference file that holds the keys "User", "Password" and "IsRemember".
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference" ;
    EditText etUserName,etPassword;
    String uId,password;
    SharedPreferences sharedpreferences;
    Button btnLogin,btnHelp;
    CheckBox cbRemember;

    /**
     * Sender id passed to GCMClientManager in registerGCM.
     */
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initializeView();
        showActionBar();
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        // The fields are prefilled only when a previous login left IsRemember set to true.
        if(sharedpreferences.getBoolean("IsRemember",false)) {
            etUserName.setText(sharedpreferences.getString("User", ""));
            etPassword.setText(sharedpreferences.getString("Password", ""));
            cbRemember.setChecked(true);
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isHaveNetworkConnection())
                {
                    showAlert(LoginActivity.this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                    return;
                }

                // checkETValidation is inherited. Both fields must pass, or the login-message
                // alert is shown and no request is made.
                if(!checkETValidation(etUserName) ||  !checkETValidation(etPassword)) {
                    showAlert(LoginActivity.this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_login), 0);
                    return;
                }

                // Saving happens before the request, so the entered values are kept even if the
                // login then fails. Unchecking clears the whole preference file, IsRemember
                // included.
                if(cbRemember.isChecked()) {

                    sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("User",etUserName.getText().toString());
                    editor.putString("Password", etPassword.getText().toString());
                    editor.putBoolean("IsRemember", true);
                    editor.commit();
                } else {
                    sharedpreferences.edit().clear().commit();
                }

                // The values are copied into fields because the task's background thread reads
                // them instead of touching the views.
                uId = etUserName.getText().toString();
                password = etPassword.getText().toString();

                Login login = new Login();
                login.execute();
            }
        });

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button opens a fixed page in LoadPageByUrlActivity through its "url"
                // extra.
                Intent intent = new Intent(LoginActivity.this,LoadPageByUrlActivity.class);
                intent.putExtra("url","https://campus.example/public/app/about.aspx"
                        );
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed, returning true without doing anything; all other items go
        // to the base class.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);

    }


    /**
     * Returns a message for the failure alert. Success itself is signalled through UserProfile's
     * logged-in flag.
     */
    public class Login extends AsyncTask<Void,Void,String>
    {
        ProgressDialog pDialog = new ProgressDialog(LoginActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            CommonWebService dataService = new CommonWebService();
            new UserProfile();
            String url = "https://campus.example/WebServices/Authentication.ashx?Salt=SALT_PLACEHOLDER";
            // the user name and password go in the form body, not the query string
            HashMap<String, String> credentials = new HashMap<>();
            credentials.put("username", uId);
            credentials.put("password", password);

            String response = dataService.callService(url, "POST", credentials);

            if (response != null) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // All six fields are copied before the status check, so a failed reply still
                    // overwrites them. A missing key throws, and the catch below turns that into
                    // the fail message.
                    UserProfile.setStatus(jsonObject.getString("Status"));
                    UserProfile.setTehsilId(jsonObject.getString("Tehsil_ID"));
                    UserProfile.setInstituteId(jsonObject.getString("InstituteID"));
                    UserProfile.setEmployeeId(jsonObject.getString("Employee_ID"));
                    UserProfile.setUserId(jsonObject.getString("UserID"));
                    UserProfile.setRole(jsonObject.getString("Role"));

                    // Only a "Success" status, compared without regard to case, sets the logged-in
                    // flag.
                    if(UserProfile.getStatus().equalsIgnoreCase("Success"))
                    {
                        UserProfile.setIsLoggedIn(true);
                        response = "Login Success..";
                    }
                    else
                    {
                        response = "Login fail, please try again..";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    response = "Login fail, please try again..";
                }
            } else {
                response = "Login fail, please try again..";
            }
            return response;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);



            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            // Branches on the shared UserProfile flag rather than the returned message.
            if(UserProfile.isLoggedIn())
            {
                registerGCM();
                // Finishing returns to the screen that opened this one; InstituteAsUserActivity,
                // for example, refreshes its welcome label in onResume.
                LoginActivity.this.finish();
            }
            else
            {

                    showAlert(LoginActivity.this, "Alert", response, 0);

            }
        }
    }


    public void initializeView()
    {
        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnHelp = (Button)findViewById(R.id.btnHelpLogin);
        etUserName = (EditText)findViewById(R.id.etLoginUserName);
        etPassword = (EditText)findViewById(R.id.etLoginPassword);
        cbRemember = (CheckBox)findViewById(R.id.cbRememberLogin);
    }

    /**
     * registerIfNeeded reports a registration id to onSuccess, which forwards it to
     * RegisterGCMService. onFailure only runs the handler's base behaviour.
     */
    public void registerGCM()
    {
        GCMClientManager pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {


                RegisterGCMService registerGCMService = new RegisterGCMService();
                registerGCMService.execute(registrationId);
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);

            }
        });

    }

    /**
     * params[0] is the GCM registration id. The request also carries the user id stored during
     * login and the device identifier from getIMEI. The service's reply is not read.
     */
    public class RegisterGCMService extends AsyncTask<String,Void,Void>
    {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setTitle("Please wait");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            WebService dataService = new WebService();

            String url = "https://campus.example/WebServices/GCMMWS.asmx/" +
                    "RegisterGCMIdWithPortalUser?GCMRegistrationID="+params[0]+"&UserID="+UserProfile.getUserId()+
                    "&IMEINo="+getIMEI(LoginActivity.this);
            dataService.callService(url);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
