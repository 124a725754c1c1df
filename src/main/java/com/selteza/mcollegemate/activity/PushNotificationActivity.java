/*
 * Form for sending a push notification: the user enters a subject and detail and picks a type,
 * priority and target. Institute users, whose id is above 0, get the full target list locked at
 * position 5. Others get the district list. On a valid submit, PushNotification reads the form on
 * the UI thread, posts it through CommonWebService in the background, then shows the server's
 * reply in an alert and clears the form when the reply starts with "SUCCESS".
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.CommonWebService;

import java.util.HashMap;

public class PushNotificationActivity extends BaseActivity {

    Button btnPushNotification, btnCancel;
    EditText etNotificationSubj, etNotificationDetail;
    Spinner spinNotificationType, spinNotificationPriority, spinNotificationTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification);

        initializeViews();
        showActionBar();

        spinNotificationType.setAdapter(new ArrayAdapter(PushNotificationActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinNotificationType)));
        spinNotificationPriority.setAdapter(new ArrayAdapter(PushNotificationActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinNotificationPriority)));

        // The institute id must be numeric text; parseInt turns it into a number, and an id of 0
        // or below selects the district list.
        if(Integer.parseInt(UserProfile.getInstituteId())>0){
            spinNotificationTarget.setAdapter(new ArrayAdapter(PushNotificationActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinTarget)));
            // Selecting position 5 and disabling the spinner fixes the target, so onPreExecute
            // sends TargetId 5 for these users unless their role is DistrictSchemeAdmin.
            spinNotificationTarget.setSelection(5);
            spinNotificationTarget.setEnabled(false);
        }else {
            spinNotificationTarget.setAdapter(new ArrayAdapter(PushNotificationActivity.this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinPushTargetDistrict)));
        }

        btnPushNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks short-circuit, so the first one that fails skips the rest; the target
                // spinner is not checked here.
                if (checkSpinnerValidation(spinNotificationType)
                    && checkSpinnerValidation(spinNotificationPriority)
                    && checkETValidation(etNotificationSubj)
                    && checkETValidation(etNotificationDetail)) {
                        // A new task instance is made for each click, because an AsyncTask can be
                        // executed only once.
                        new PushNotification().execute();
                }else {
                    showAlert(PushNotificationActivity.this, getResources().getString(R.string.message_title),getResources().getString(R.string.message_check_input), 0);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void initializeViews() {
        btnPushNotification = (Button) findViewById(R.id.btnPushNotification);
        btnCancel = (Button) findViewById(R.id.btnCancelNotification);
        etNotificationSubj = (EditText) findViewById(R.id.etNotificationSubject);
        etNotificationDetail = (EditText) findViewById(R.id.etNotificationDetail);
        spinNotificationType = (Spinner) findViewById(R.id.spinNotificationType);
        spinNotificationPriority = (Spinner) findViewById(R.id.spinNotificationPriority);
        spinNotificationTarget = (Spinner) findViewById(R.id.spinNotificationTarget);
    }

    public class PushNotification extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog = new ProgressDialog(PushNotificationActivity.this);
        /**
         * Built fresh for each task instance, so values from an earlier send do not carry over.
         */
        HashMap<String, String> postDataParams = new HashMap<>();
        String msg;
        /**
         * An int field starts at 0, which is what gets sent when no branch below assigns it.
         */
        int target;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setTitle(getResources().getString(R.string.message_wait));
            pDialog.show();
            // District admins pick from a shorter list whose positions map to other target ids
            if(UserProfile.getRole().equalsIgnoreCase("DistrictSchemeAdmin")){
                // For this role, position 2 sends 4 and position 3 sends 5; any other position
                // leaves target at 0. For other roles the position itself is sent.
                if (spinNotificationTarget.getSelectedItemPosition() == 2) {
                    target = 4;
                } else if (spinNotificationTarget.getSelectedItemPosition() == 3) {
                    target = 5;
                }
            }else{
                target = spinNotificationTarget.getSelectedItemPosition();
            }

            // The fields are read here on the UI thread, because the views must not be touched
            // from doInBackground.
            postDataParams.put("Heading", etNotificationSubj.getText().toString());
            postDataParams.put("MessageText", etNotificationDetail.getText().toString());
            postDataParams.put("MessageType", spinNotificationType.getSelectedItem().toString());
            postDataParams.put("Sender", UserProfile.getUserId());
            postDataParams.put("IsAPriorityMessage", spinNotificationPriority.getSelectedItem().toString());
            // Concatenating with an empty string turns the int into text, so 4 is sent as "4".
            postDataParams.put("TargetId", "" + target);
        }

        @Override
        protected String doInBackground(Void... params) {

            CommonWebService cws = new CommonWebService();
            String endPoint = "https://www.mphighereducation.nic.in/WebServices/GCMMWS.asmx/RegisterGCMMessageForATarget";
            // Sends the map as the POST body to the notification endpoint; a null reply is
            // replaced below with a fixed message.
            msg = cws.callService(endPoint, "POST", postDataParams);
            // Because of this fallback, onPostExecute always receives a non-null string, so
            // startsWith cannot hit null.
            return msg !=null? msg:getResources().getString(R.string.message_unable_to_push);
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The prefix test is case-sensitive, so only an upper-case "SUCCESS" reply clears the
            // form.
            if(msg.startsWith("SUCCESS")) {
                etNotificationDetail.setText("");
                etNotificationSubj.setText("");
                spinNotificationType.setSelection(0);
                spinNotificationPriority.setSelection(0);
            }
            // Shown for both success and failure, with the server's text or the fallback message.
            showAlert(PushNotificationActivity.this, "Alert", msg, 0);
        }
    }
}
