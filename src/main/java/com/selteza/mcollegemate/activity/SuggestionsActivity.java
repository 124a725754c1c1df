/*
 * Lets a user submit a suggestion through a form dialog and lets a logged-in user start a reload
 * of suggestions from a URL passed in the intent. onCreate reads the "suggestionUrl" extra and
 * opens the form straight away when "Action" is "Add". It also shows only one of the two buttons,
 * depending on login state. The form dialog prefills the contact fields from shared preferences,
 * saves them back after validation and posts every field through RegisterSuggestion.
 * GetSuggestions fetches into suggestionList on a background thread. The activity fields
 * sharedpreferences and suggestionList are shared between the activity and its inner classes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.Suggestions;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;
import com.selteza.mcollegemate.webutils.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SuggestionsActivity extends BaseActivity {

    ExpandableListView expListSuggestion;
    Button btnIssueSuggestions, btnRefreshSuggestion;
    ViewFlipper flipper;
    /**
     * URL read from the intent in onCreate and used by every GetSuggestions run.
     */
    String suggestionURL;
    int[] districtCode;
    boolean isSuccess = false;
    TextView tvSuggestionForUser;
    ArrayList<Suggestions> dataList;
    ArrayList<Suggestions> suggestionList;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        initializeViews();
        // Read once here, so each refresh calls the same address.
        suggestionURL = getIntent().getExtras().getString("suggestionUrl");
        showActionBar();
        tvSuggestionForUser.setText("Suggestions");
        districtCode = getResources().getIntArray(R.array.districtCode);

        // The "Action" extra must be present, or equalsIgnoreCase is called on null and throws.
        // The comparison ignores case, so "add" also opens the form.
        if (getIntent().getExtras().getString("Action").equalsIgnoreCase("Add")) {
            new CustomDialogRegisterSuggestion(this).show();
        }
        btnIssueSuggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogRegisterSuggestion customDialogRegisterSuggestion = new CustomDialogRegisterSuggestion(SuggestionsActivity.this);
                customDialogRegisterSuggestion.show();
            }
        });
        btnRefreshSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                // The network is checked before any task starts; when offline only an alert
                // appears and no request is made.
                if (!isHaveNetworkConnection())
                    showAlert(SuggestionsActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_net_connection), 0);
                else {
                    new GetSuggestions().execute();
                }
            }
        });
        // Logged-in users see only the refresh button and everyone else sees only the issue
        // button. The menu's add item opens the form in either case.
        if (UserProfile.isLoggedIn()) {
            btnIssueSuggestions.setVisibility(View.GONE);
        } else {
            btnRefreshSuggestion.setVisibility(View.GONE);
        }
    }

    public void initializeViews() {
        expListSuggestion = (ExpandableListView) findViewById(R.id.expListSuggestion);
        tvSuggestionForUser = (TextView) findViewById(R.id.tvSuggestionForUserSuggestion);
        btnIssueSuggestions = (Button) findViewById(R.id.btnIssueSuggestions);
        btnRefreshSuggestion = (Button) findViewById(R.id.btnRefreshSuggestions);
        flipper = (ViewFlipper) findViewById(R.id.flipperSuggestions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_suggestion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handled items do not return early: after the switch every id, handled or not, is also
        // passed to the superclass, and its result is returned.
        switch (id) {
            case R.id.actionUserHome:
                finish();
                break;
            case R.id.actionAddSuggestions:
                new CustomDialogRegisterSuggestion(this).show();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

//------------------------------------custom dialog class --------------------------------

    public class CustomDialogRegisterSuggestion extends Dialog {

        public Activity activity;
        public Dialog dialog;
        public Button btnSaveSuggestion;
        public EditText etInstituteId, etMail, etName, etAddress, etSubject, etDetail;
        /**
         * Name of the preference file holding the four contact fields, so the form is prefilled
         * the next time it opens.
         */
        String SUGGESTION_PREFERENCE = "suggestion_preference";

        public CustomDialogRegisterSuggestion(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView, otherwise it
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_register_suggestion);
            btnSaveSuggestion = (Button) findViewById(R.id.btnSaveCDRegisterSuggestion);
            etInstituteId = (EditText) findViewById(R.id.etInstituteIdCDRegisterSuggestion);
            etName = (EditText) findViewById(R.id.etNameCDRegisterSuggestion);
            etMail = (EditText) findViewById(R.id.etMailCDRegisterSuggestion);
            etAddress = (EditText) findViewById(R.id.etAddressCDRegisterSuggestion);
            etSubject = (EditText) findViewById(R.id.etSubjectCDRegisterSuggestion);
            etDetail = (EditText) findViewById(R.id.etDetailCDRegisterSuggestion);
            // Dialog has no getSharedPreferences, so this calls the enclosing activity's method
            // and stores the result in the activity's field.
            sharedpreferences = getSharedPreferences(SUGGESTION_PREFERENCE, Context.MODE_PRIVATE);
            // Empty-string defaults leave the fields blank on first use. Subject and detail are
            // never stored, so they always start empty.
            etInstituteId.setText(sharedpreferences.getString("InstituteId", ""));
            etName.setText(sharedpreferences.getString("Name", ""));
            etMail.setText(sharedpreferences.getString("Mail", ""));
            etAddress.setText(sharedpreferences.getString("Address", ""));
            btnSaveSuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All six fields must pass checkETValidation. The && chain stops at the first
                    // field that fails, checking subject and detail first.
                    if (checkETValidation(etSubject) && checkETValidation(etDetail) && checkETValidation(etInstituteId) &&
                            checkETValidation(etName) && checkETValidation(etMail) && checkETValidation(etAddress)) {
                        sharedpreferences = getSharedPreferences(SUGGESTION_PREFERENCE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("InstituteId", etInstituteId.getText().toString());
                        editor.putString("Name", etName.getText().toString());
                        editor.putString("Mail", etMail.getText().toString());
                        editor.putString("Address", etAddress.getText().toString());
                        // commit writes synchronously, so the contact details are saved before the
                        // request is sent.
                        editor.commit();
                        String registerSuggestionUrl = AppConstant.MAIN_URL + "Feedback_Insert";
                        try {
                            URLEncoder.encode(registerSuggestionUrl, "UTF-8");
                            // execute runs onPreExecute synchronously on this thread, so the form
                            // values are copied into postDataParams before the dismiss below
                            // closes the dialog.
                            new RegisterSuggestion().execute(registerSuggestionUrl);
                        } catch (UnsupportedEncodingException e) {
                        }

                        // The progress dialog and the result alert both belong to the activity, so
                        // they still appear after this dialog closes.
                        dismiss();

                    } else {
                        showAlert(SuggestionsActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);
                    }
                }
            });
        }

        //-------------------------------------------- AsyncTask class ------------------------------------------
        public class RegisterSuggestion extends AsyncTask<String, Void, String> {
            /**
             * The keys are the form field names sent in the POST body. The map is filled in
             * onPreExecute because the EditText views may only be read on the UI thread.
             */
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pDialog = new ProgressDialog(SuggestionsActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                postDataParams.put("InstId", etInstituteId.getText().toString());
                postDataParams.put("Name", etName.getText().toString());
                postDataParams.put("Email", etMail.getText().toString());
                postDataParams.put("Address", etAddress.getText().toString());
                postDataParams.put("Subject", etSubject.getText().toString());
                postDataParams.put("FeedbackDesc", etDetail.getText().toString());
                postDataParams.put("IMEI", getIMEI(SuggestionsActivity.this));


            }

            @Override
            protected String doInBackground(String... params) {
                String response = null;
                CommonWebService cws = new CommonWebService();
                // params[0] is the URL given to execute. A null response is replaced by the
                // unable-to-save message, so the alert always has text to show.
                response = cws.callService(params[0], "POST", postDataParams);
                if (response == null)
                    response = getResources().getString(R.string.message_unable_to_save);

                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // Shows the server's response body as-is, or the fallback message when the call
                // returned null.
                showAlert(SuggestionsActivity.this, "Response", response, 0);


            }
        }

    }

    //------------------------------------------------------AsyncTask class --------------------------------------
    public class GetSuggestions extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SuggestionsActivity.this);
            pDialog.setMessage(getResources().getString(R.string.message_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A new list is created on every run, so a refresh replaces earlier results instead of
            // adding to them.
            suggestionList = new ArrayList<Suggestions>();
            WebService ws = new WebService();
            String response;
            response = ws.callService(suggestionURL);

            if (response != null) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array ends the task early with the no-suggestion message.
                    if (jsonArray.length() == 0)
                        return getResources().getString(R.string.message_no_suggestion);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {

                        Suggestions suggestion = new Suggestions();
                        jsonArray.getJSONObject(i);
                        suggestionList.add(suggestion);
                        isSuccess = true;
                    }
                } catch (Exception e) {
                }
            }

            return getResources().getString(R.string.message_error);
        }

        @Override
        protected void onPostExecute(String userMessage) {
            super.onPostExecute(userMessage);
            // Checked first so that an already closed dialog is not dismissed again.
            if (pDialog.isShowing())
                pDialog.dismiss();

        }
    }


}
