/*
 * Shows grievances in an expandable list and lets the user file a new one through a dialog. The
 * screen reads its list address and an action flag from the launching intent, and an "Add" action
 * opens the filing dialog at once. The dialog loads grievance types into its spinner in the
 * background and prefills the contact fields from private preferences. On save it stores those
 * fields and posts the form with RegisterGrievance. GetGrievances downloads the list from the
 * intent's address into grievanceList and binds it through ExpListGrievanceAdapter when parsing
 * produced entries, or shows a message otherwise.
 */
package com.selteza.mcollegemate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.database.ExpListGrievanceAdapter;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.Grievances;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;
import com.selteza.mcollegemate.webutils.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrievanceActivity extends BaseActivity {
    ExpandableListView expListGrievance;
    TextView tvGrievanceForUser;
    Button btnRefreshGrievances, btnIssueGrievance;
    ViewFlipper flipper;
    /**
     * Address that GetGrievances downloads, taken from the intent extra "grievanceUrl" in
     * onCreate.
     */
    String grievanceUrl;

    /**
     * Filled on the background thread by GetGrievances, which replaces it with a new list on each
     * run, then handed to the list adapter in onPostExecute.
     */
    ArrayList<Grievances> grievanceList;
    ArrayList<Grievances> dataList;
    /**
     * Set in GetGrievances.doInBackground once at least one entry is parsed; onPostExecute uses it
     * to choose between binding the list and showing the message.
     */
    boolean isSuccess = false;
    int[] districtCode;
    /**
     * Shared with the filing dialog, which points it at its private preferences file to prefill
     * and save the contact fields.
     */
    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance);
        initializeViews();
        // The launching intent must carry extras; without them getExtras() returns null and this
        // call throws.
        grievanceUrl = getIntent().getExtras().getString("grievanceUrl");
        showActionBar();
        tvGrievanceForUser.setText("Grievances");
        districtCode = getResources().getIntArray(R.array.districtCode);
        // The "Action" extra must be present; a match ignoring case, such as "add", opens the
        // filing dialog on top of the screen straight away.
        if (getIntent().getExtras().getString("Action").equalsIgnoreCase("Add")) {
            CustomDialogRegisterGrievance cdRegisterGrievance = new CustomDialogRegisterGrievance(this);
            cdRegisterGrievance.show();
        }
        // This button opens the dialog without a login check, unlike the menu item; it is hidden
        // for logged-in users below.
        btnIssueGrievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogRegisterGrievance cdRegisterGrievance = new CustomDialogRegisterGrievance(GrievanceActivity.this);
                cdRegisterGrievance.show();
            }
        });
        // Refresh starts hidden; the login branches below show it to a logged-in user and keep the
        // issue button for the others.
        btnRefreshGrievances.setVisibility(View.GONE);
        btnRefreshGrievances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                // Without a connection only an alert is shown and no task starts.
                if (!isHaveNetworkConnection()) {
                    showAlert(GrievanceActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                } else {
                    new GetGrievances().execute();
                }
            }
        });
        if (UserProfile.isLoggedIn()) {
            btnIssueGrievance.setVisibility(View.GONE);
            btnRefreshGrievances.setVisibility(View.VISIBLE);
        } else {
            btnRefreshGrievances.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated activity_grievance
     * layout.
     */
    public void initializeViews() {
        expListGrievance = (ExpandableListView) findViewById(R.id.expListGrievance);
        tvGrievanceForUser = (TextView) findViewById(R.id.tvGrievanceForUserGrievance);
        btnRefreshGrievances = (Button) findViewById(R.id.btnRefreshGrievance);
        btnIssueGrievance = (Button) findViewById(R.id.btnIssueGrievance);
        flipper = (ViewFlipper) findViewById(R.id.flipperGrievance);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grievance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.actionUserHome:
                finish();
                break;
            // Adding from the menu requires a login; others get the login alert instead of the
            // dialog.
            case R.id.actionAddGrievances:
                if (UserProfile.isLoggedIn()) {
                    CustomDialogRegisterGrievance cdRegisterGrievance = new CustomDialogRegisterGrievance(this);
                    cdRegisterGrievance.show();
                } else {
                    showAlert(GrievanceActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_login), 0);
                }
                break;
            default:
                break;
        }
        // Reached for every item, including after finish(), so the base class still sees the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /*
        custom dialog to get the information regarding the grievance
     */
    public class CustomDialogRegisterGrievance extends Dialog {
        public Activity activity;
        public Button btnSaveGrievance;
        public EditText etName, etMail, etMobile, etGrievanceDesc;
        public Spinner spinGrieType;
        /**
         * Filled by GetGrievanceTypes with a placeholder followed by the server's type names; each
         * new dialog starts with an empty list.
         */
        List<String> grieTypes = new ArrayList<>();

        /**
         * Name of the private preferences file that holds the last name, mail and mobile entered.
         */
        String GRIEVANCE_PREFERENCE = "grievance_preference";

        public CustomDialogRegisterGrievance(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A window feature has to be requested before setContentView adds content, so these
            // two calls cannot swap.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_register_grievance);
            btnSaveGrievance = (Button) findViewById(R.id.btnSaveCDRegisterGrievance);
            etName = (EditText) findViewById(R.id.etNameGrievance);
            etMail = (EditText) findViewById(R.id.etMailGrievance);
            etMobile = (EditText) findViewById(R.id.etMobileGrievance);
            spinGrieType = (Spinner) findViewById(R.id.spinGrieTypeGrievance);
            etGrievanceDesc = (EditText) findViewById(R.id.etGrieDescGrievance);
            // Starts the type download before the spinner has an adapter; the spinner stays empty
            // until onPostExecute sets one.
            new GetGrievanceTypes().execute();
            // getSharedPreferences resolves to the enclosing activity, so the saved values outlive
            // the dialog.
            sharedpreferences = getSharedPreferences(GRIEVANCE_PREFERENCE, Context.MODE_PRIVATE);
            // Missing keys yield empty text, so a first-time user sees blank fields.
            etName.setText(sharedpreferences.getString("Name", ""));
            etMail.setText(sharedpreferences.getString("Mail", ""));
            etMobile.setText(sharedpreferences.getString("Mobile", ""));
            btnSaveGrievance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The && chain stops at the first failing check, so later fields are not
                    // checked once one fails.
                    if (checkETValidation(etName) && checkETValidation(etMail) && checkETValidation(etMobile)
                            && checkSpinnerValidation(spinGrieType) && checkETValidation(etGrievanceDesc)) {
                        sharedpreferences = getSharedPreferences(GRIEVANCE_PREFERENCE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("Name", etName.getText().toString());
                        editor.putString("Mail", etMail.getText().toString());
                        editor.putString("Mobile", etMobile.getText().toString());
                        // commit() writes synchronously, so the details are stored before the
                        // request starts and stay stored even if it fails.
                        editor.commit();
                        String registerGrievanceUrl = AppConstant.GRIEVANCE_URL + "Grievances_Insert";
                        try {
                            URLEncoder.encode(registerGrievanceUrl, "UTF-8");
                            // execute() runs onPreExecute on this thread before returning, so the
                            // form values are read before dismiss() below closes the dialog.
                            new RegisterGrievance().execute(registerGrievanceUrl);
                        } catch (UnsupportedEncodingException e) {

                        }
                        dismiss();
                    } else {
                        // The dialog stays open so the user can correct the input.
                        showAlert(GrievanceActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);
                    }
                }
            });
        }

        /*
            get the grievance types for the spinner
         */
        public class GetGrievanceTypes extends AsyncTask<Void, Void, Void> {
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(GrievanceActivity.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                WebService ws = new WebService();
                // A null response leaves grieTypes empty, and the spinner then gets an empty
                // adapter.
                String response = ws.callService(AppConstant.GRIEVANCE_URL + "Grievance_Types");
                if (response != null) {
                    try {
                        // The reply is expected as an object whose "d" member holds a "rows"
                        // array, each row itself an array.
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject = jsonObject.getJSONObject("d");
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        // The placeholder is added only after "rows" is found, so it sits at
                        // position 0 and real types start at position 1.
                        grieTypes.add("Grievance Type");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray dataArray = jsonArray.getJSONArray(i);
                            // Column 1 of each row supplies the display name; the other columns
                            // are ignored.
                            grieTypes.add(dataArray.getString(1));

                        }
                    } catch (JSONException e) {
                        // A parse error part way through keeps the names added so far.
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // toArray fills the sized array in order, so spinner positions match list indices,
                // placeholder first.
                String[] grieTypesArr = new String[grieTypes.size()];
                grieTypesArr = grieTypes.toArray(grieTypesArr);
                spinGrieType.setAdapter(new ArrayAdapter(GrievanceActivity.this, android.R.layout.simple_dropdown_item_1line, grieTypesArr));
            }
        }

        /*
             Save New Grievance to server
         */
        public class RegisterGrievance extends AsyncTask<String, Void, String> {
            ProgressDialog pDialog;
            /**
             * Built on the UI thread in onPreExecute and only read in doInBackground.
             */
            HashMap<String, String> postDataParams;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(GrievanceActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                // With the placeholder at position 0, the first real type sits at position 1 and
                // is sent as GrieType 15.
                postDataParams = new HashMap<>();
                postDataParams.put("Name", etName.getText().toString());
                postDataParams.put("Email", etMail.getText().toString());
                postDataParams.put("Mobile", etMobile.getText().toString());
                // spinner position is offset by 14 to give the server's grievance type id
                postDataParams.put("GrieType", "" + (spinGrieType.getSelectedItemPosition() + 14));
                postDataParams.put("GrievanceDesc", etGrievanceDesc.getText().toString());
                postDataParams.put("IMEI", getIMEI(GrievanceActivity.this));
            }

            @Override
            protected String doInBackground(String... params) {
                CommonWebService cws = new CommonWebService();
                // params[0] is the insert address passed to execute; the fields go with the POST
                // method.
                String response = cws.callService(params[0], "POST", postDataParams);
                // A null reply becomes a retry message, so onPostExecute always has text to show.
                if (response == null) {
                    response = "Unable to save the Grievance. Please try Again!!!";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Whatever string came back, server reply or fallback text, is shown as is under
                // the title "Response".
                showAlert(GrievanceActivity.this, "Response", s, 0);
            }
        }
    }

    /*
          get All The Grievances
     */
    public class GetGrievances extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GrievanceActivity.this);
            pDialog.setMessage(getResources().getString(R.string.message_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A fresh list on each run, so a refresh replaces entries rather than appending to
            // them.
            grievanceList = new ArrayList<Grievances>();
            WebService ws = new WebService();
            String response = ws.callService(grievanceUrl);
            // Default message, returned when the response is null or parsing throws.
            String userMessage = "Some problem, please try again..";
            try {
                if (response != null) {
                    // The reply must be a top-level JSON array of objects.
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array returns the no-grievance message at once.
                    if (jsonArray.length() == 0) {
                        userMessage = getResources().getString(R.string.message_no_grievance);
                        return userMessage;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Grievances grievance = new Grievances();
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        // Each object must carry all eight keys; getString throws on a missing
                        // one, which ends the loop and keeps the entries added so far.
                        grievance.setId(dataObject.getString("ID"));
                        grievance.setSenderName(dataObject.getString("Name"));
                        grievance.setSenderMail(dataObject.getString("Email"));
                        grievance.setSenderMobile(dataObject.getString("Mobile"));
                        grievance.setGrieType(dataObject.getString("Grievance_Type_Name_EN"));
                        grievance.setGriDescription(dataObject.getString("Discription"));
                        grievance.setReview_note(dataObject.getString("review_Note"));
                        grievance.setResponseDate(dataObject.getString("ResponseDate"));
                        grievanceList.add(grievance);
                        // Set after the first stored entry, so a failure on a later object still
                        // shows the earlier ones.
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {

            }
            return userMessage;
        }

        @Override
        protected void onPostExecute(String userMessage) {
            super.onPostExecute(userMessage);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (isSuccess) {
                // The new adapter replaces any previous one, so the list shows this run's entries.
                expListGrievance.setAdapter(new ExpListGrievanceAdapter(GrievanceActivity.this, grievanceList));
            } else {
                showAlert(GrievanceActivity.this, "Information", userMessage, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Child 0 closes the screen and child 1 returns to child 0; any other index does nothing.
        switch (flipper.getDisplayedChild()) {
            case 0:
                finish();
                break;
            case 1:
                flipper.setDisplayedChild(0);
                break;
        }
    }
}
