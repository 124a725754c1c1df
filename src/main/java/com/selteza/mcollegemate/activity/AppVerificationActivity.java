/*
 * Looks up an applicant's counselling verification and payment status by a 7-character applicant
 * id. The button checks the id, copies it into appId, clears the field and starts GetStatus. That
 * task calls the web service in the background, packs the first result row into an AppVerStatus,
 * and on the UI thread either fills and reveals the result table or shows the failure message.
 * appId is the only state passed from the click handler to the task.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppVerStatus;
import com.selteza.mcollegemate.webutils.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVerificationActivity extends BaseActivity {
	TextView tvApplicantId,tvVerStatus,tvApplicantName,tvVerDate,tvVerRemarks,tvVerOfficerName,tvInstituteName,tvFatherName,tvPaymentStatus;
	EditText etApplicantId;
	String appId;
	Button btnVerStatus;
	TableLayout tableLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_verification);
		initializeViews();
		// The result table stays hidden until a lookup succeeds.
		tableLayout.setVisibility(View.GONE);
		
		btnVerStatus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id must pass validation and be exactly 7 characters; for example a
				// 6-character entry shows "Invalid Applicant Id".
				if(checkETValidation(etApplicantId)
						&& etApplicantId.getText().length()==7){
					appId = etApplicantId.getText().toString();
					new GetStatus().execute();
				}else{
					showAlert(AppVerificationActivity.this, "Alert", "Invalid Applicant Id",0);
				}
				// The field is cleared in both branches, after appId has already been copied, so
				// the running task is not affected.
				etApplicantId.setText("");
			}
		});
	}
	
	public void initializeViews(){
		btnVerStatus = (Button) findViewById(R.id.btnVerStatus);
		etApplicantId = (EditText) findViewById(R.id.etApplicantId);
		tvApplicantId = (TextView) findViewById(R.id.tvApplicantId);
		tvVerStatus = (TextView) findViewById(R.id.tvVerStatus);
		tvApplicantName = (TextView) findViewById(R.id.tvApplicantName);
		tvVerDate = (TextView) findViewById(R.id.tvVerDate);
		tvVerRemarks = (TextView) findViewById(R.id.tvVerRemark);
		tvVerOfficerName = (TextView) findViewById(R.id.tvVerOfficerName);
		tvInstituteName = (TextView) findViewById(R.id.tvInstituteName);
		tvFatherName = (TextView) findViewById(R.id.tvFatherName);
		tvPaymentStatus = (TextView) findViewById(R.id.tvPaymentStatus);
		tableLayout = (TableLayout) findViewById(R.id.tableLayout);
	}
	
	
	public class GetStatus extends AsyncTask<Void, Void, AppVerStatus> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AppVerificationActivity.this);
			pDialog.setMessage("Getting status...");
			pDialog.show();
		}

		@Override
		protected AppVerStatus doInBackground(Void... arg0) {
			WebService ws = new WebService();
			AppVerStatus avs = new AppVerStatus();
			// Getting JSON from URL
			String response = ws.callService("https://www.higher-education.example/WebServices/MobileApp.asmx/Get_CounsellingVerification_Payment_Status?AppId=" + appId);
			if (response != null) {

				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject responseObj = jsonObject.getJSONObject("r");
					// On "Success" the first row is read positionally: 0 applicant id, 1 status, 2
					// name, 3 date, 4 remarks, 5 officer, 6 institute, 7 father's name, 8 payment
					// status.
					if(responseObj.getString("Response").equalsIgnoreCase("Success")) {
						JSONArray rows = jsonObject.getJSONObject("d").getJSONArray("rows");
						JSONArray row = rows.getJSONArray(0);
						avs.setSuccess(true);
						avs.setResponse("Success");
						avs.setApplicantId(row.getString(0));
						avs.setVerStatus(row.getString(1));
						avs.setApplicantName(row.getString(2));
						avs.setVerDate(row.getString(3));
						avs.setVerRemarks(row.getString(4));
						avs.setVerOfficerName(row.getString(5));
						avs.setInstituteName(row.getString(6));
						avs.setFatherName(row.getString(7));
						avs.setPaymentStatus(row.getString(8));
					}else{
						avs.setSuccess(false);
						avs.setResponse("Fail! please enter valid applicant id");
					}

				} catch (Exception e) {
					avs.setSuccess(false);
					avs.setResponse("Fail! Server error, try again");
				}
			}else{
				avs.setSuccess(false);
				avs.setResponse("Fail! Server error, try again");
			}
			
			return avs;
		}

		@Override
		protected void onPostExecute(AppVerStatus avs) {
			super.onPostExecute(avs);
			// The dialog field is null-checked before dismissal.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// On failure the table's visibility is left as it was, so a table from an earlier
			// successful lookup stays on screen beneath the alert.
			if(avs.isSuccess()){
				tableLayout.setVisibility(View.VISIBLE);
				tvApplicantId.setText(avs.getApplicantId());
				tvVerStatus.setText(avs.getVerStatus());
				tvApplicantName.setText(avs.getApplicantName());
				tvVerDate.setText(avs.getVerDate());
				tvVerRemarks.setText(avs.getVerRemarks());
				tvVerOfficerName.setText(avs.getVerOfficerName());
				tvInstituteName.setText(avs.getInstituteName());
				tvFatherName.setText(avs.getFatherName());
				tvPaymentStatus.setText(avs.getPaymentStatus());
			}else{
				showAlert(AppVerificationActivity.this, "Alert", avs.getResponse(),0);
			}
		}

	}

}
