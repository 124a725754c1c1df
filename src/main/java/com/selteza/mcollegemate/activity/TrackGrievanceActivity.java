/*
 * Lets the user look up a grievance by its ID and shows the stored details in a table. onCreate
 * binds the views and hides the table. The track button checks connectivity and the input before
 * it starts a TrackGrievance task. That task builds the request URL on the UI thread, fetches and
 * parses the JSON reply in the background into a Grievances object, and then either fills the
 * table or shows an alert. The Grievances success flag is the only signal passed from the
 * background step to the UI step.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.Grievances;
import com.selteza.mcollegemate.webutils.WebService;

import org.json.JSONObject;

public class TrackGrievanceActivity extends BaseActivity implements View.OnClickListener {
	EditText etGrievanceId;
	TextView tvGrievanceId, tvSenderName, tvSenderMail, tvSenderMobile, tvGrievanceType,
	tvDescription, tvReviewNote, tvResponseDate;
	Button btnTrackGrievance, btnBack;
	TableLayout tableLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_grievance);
        initializeViews();
        showActionBar();
        // Must follow initializeViews, since tableLayout is null until then; the table stays
        // hidden until a lookup succeeds.
        tableLayout.setVisibility(View.GONE);
	}
	
	public  void initializeViews(){
		etGrievanceId = (EditText) findViewById(R.id.etGrievanceId);
	    btnTrackGrievance =(Button) findViewById(R.id.btnTrackGrievance);
	    btnBack = (Button) findViewById(R.id.btnBackGrievance);
	    btnBack.setOnClickListener(this);
	    btnTrackGrievance.setOnClickListener(this);
	    
	    //TextView initialisation
	    tvGrievanceId = (TextView) findViewById(R.id.tvIdTrackGrievance);
	    tvSenderName = (TextView) findViewById(R.id.tvSenderNameTrackGrievance);
	    tvSenderMail = (TextView) findViewById(R.id.tvSenderMailTrackGrievance);
	    tvSenderMobile = (TextView) findViewById(R.id.tvSenderMobileTrackGrievance);
	    tvGrievanceType = (TextView) findViewById(R.id.tvGrievanceTypeTrackGrievance);
	    tvDescription = (TextView) findViewById(R.id.tvDescriptionTrackGrievance);
	    tvReviewNote = (TextView) findViewById(R.id.tvReviewNoteTrackGrievance);
	    tvResponseDate = (TextView) findViewById(R.id.tvResponseDateTrackGrievance);
	    
	    tableLayout = (TableLayout) findViewById(R.id.tableView); 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTrackGrievance:
			 // Connectivity is checked before input, so an offline user sees the connection
			 // message even when the ID field is invalid.
			 if (!isHaveNetworkConnection()) {
				showAlert(this, getResources().getString(R.string.message_title), 
						getResources().getString(R.string.message_net_connection),0);
			  } else if (checkETValidation(etGrievanceId)) {
				  // A fresh task is created on every click, because an AsyncTask instance can be
				  // executed only once.
				  new TrackGrievance().execute();
			  } else {
				  showAlert(this, getResources().getString(R.string.message_title), 
						  getResources().getString(R.string.message_check_input),0);
		      }
			break;
			
		case R.id.btnBackGrievance:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	
	/*-------------------------------Asyntask Class to access data from web service----------------------------------*/
	
	public class TrackGrievance extends AsyncTask<Void, Void, Grievances> {
		ProgressDialog pDialog;
		String trackGrievanceUrl;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built here rather than in doInBackground because it reads the EditText, which
			// belongs to the UI thread; Uri.encode escapes the ID, so "12 3" is sent as "12%203".
			trackGrievanceUrl=AppConstant.MAIN_URL+"Grivances_Track?GrievanceID="+Uri.encode(etGrievanceId.getText().toString());
			pDialog = new ProgressDialog(TrackGrievanceActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected Grievances doInBackground(Void... arg0) {

			WebService ws = new WebService(); 
			String response=ws.callService(trackGrievanceUrl); 
			Grievances grievances = new Grievances();
			
			// A null response skips parsing, and the untouched Grievances object goes to
			// onPostExecute.
			if (response != null) {
				try {
					JSONObject jobject = new JSONObject(response);
					// The record sits inside a "d" object; getString throws if any of the keys
					// below is missing, and the catch swallows it.
					JSONObject dataObject = jobject.getJSONObject("d");
					grievances.setId(dataObject.getString("ID"));
					grievances.setSenderName(dataObject.getString("Name"));
					grievances.setSenderMail(dataObject.getString("Email"));
					grievances.setSenderMobile(dataObject.getString("Mobile"));
					grievances.setGrieType(dataObject.getString("Grievance_Type_Name_EN"));
					grievances.setGriDescription(dataObject.getString("Discription"));
					grievances.setReview_note(dataObject.getString("review_Note"));
					grievances.setResponseDate(dataObject.getString("ResponseDate"));
					// Set last, so the flag turns true only after all eight fields have been read
					// without an exception.
					grievances.setIsSuccess(true);
				} catch (Exception e) {
				}
			    
			}
			return grievances;
		}

		@Override
		protected void onPostExecute(Grievances grievances) {
			super.onPostExecute(grievances);
			// The dialog is dismissed before either branch, so the alert or the table is never
			// hidden behind it.
			if (pDialog.isShowing())
				pDialog.dismiss();
			if (grievances.isSuccess()) {
				tableLayout.setVisibility(View.VISIBLE);
				tvGrievanceId.setText(grievances.getId());
				tvSenderName.setText(grievances.getSenderName());
				tvSenderMail.setText(grievances.getSenderMail());
				tvSenderMobile.setText(grievances.getSenderMobile());
				tvGrievanceType.setText(grievances.getGrieType());
				tvDescription.setText(grievances.getGriDescription());
				tvReviewNote.setText(grievances.getReview_note());
				tvResponseDate.setText(grievances.getResponseDate());
				
			}else
				showAlert(TrackGrievanceActivity.this, getResources().getString(R.string.message_title), 
						getResources().getString(R.string.message_unable_to_track_grievance),0);

		}
	}

	
	
	

}
