/*
 * Looks up the status of a scholarship application from an applicant id and an academic year
 * picked in a spinner. When the button is clicked and both inputs pass validation, a
 * GetStudentAppStatus task builds the request URL, calls the web service off the UI thread, and
 * parses the profile fields and a yearly history array from the JSON reply. On success it switches
 * the ViewFlipper from the form (child 0) to the result view (child 1), then fills the text views
 * and the history list. The task's two steps share the isSuccess flag and the summaryList field;
 * the back button returns from results to the form before it leaves the screen.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.StudentAppStatusHistoryAdapter;
import com.selteza.mcollegemate.helper.StudentAppHistory;
import com.selteza.mcollegemate.helper.StudentProfile;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentScholarAppStatusActivity extends BaseActivity {

	ViewFlipper flipper;

	Button btnTrackStatus;
	EditText etApplicantId;
	Spinner spinAcademicYear;
	TextView tvApplicantId, tvStudentName, tvDob, tvAddress, tvCategory,
			tvFname, tvHistoryYear, tvInstituteId, tvInstituteName;
	ListView lvStatusList;
	ArrayList<StudentAppHistory> summaryList;
	SharedPreferences sharedPreferences;
	/**
	 * Set on the background thread and read in onPostExecute. It is reset to false after a
	 * successful display, so each run starts false and only a fully parsed reply with history
	 * turns it true.
	 */
	boolean isSuccess = false;
	String STUDENT_PREFERENCES = "student_preferences";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_scholar_app_status);
		initializeView();
		showActionBar();
		spinAcademicYear.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, getResources()
						.getStringArray(R.array.spinAcademicYear)));
		if (UserProfile.isLoggedIn()) {
			if (UserProfile.getRole().equalsIgnoreCase("Applicants")) {
			}
		}
		btnTrackStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass before a task starts; otherwise the user gets the
				// check-input alert and no request is made.
				if (checkETValidation(etApplicantId)
						&& checkSpinnerValidation(spinAcademicYear)) {
					GetStudentAppStatus task = new GetStudentAppStatus();
					task.execute();
				} else {
					showAlert(StudentScholarAppStatusActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);
				}

			}
		});

	}

	public void initializeView() {

		flipper = (ViewFlipper) findViewById(R.id.flipperStudentAppStatus);

		btnTrackStatus = (Button) findViewById(R.id.btnTrackStatusAppStatus);
		etApplicantId = (EditText) findViewById(R.id.etApplicantIdStudent);
		spinAcademicYear = (Spinner) findViewById(R.id.spinAcademicYearStudent);

		tvApplicantId = (TextView) findViewById(R.id.tvApplicantIdStudent);
		tvStudentName = (TextView) findViewById(R.id.tvStudentNameStudent);
		tvDob = (TextView) findViewById(R.id.tvDOBStudent);
		tvAddress = (TextView) findViewById(R.id.tvStudentAddressStudent);
		tvInstituteId = (TextView) findViewById(R.id.tvInstituteIdStudent);
		tvInstituteName = (TextView) findViewById(R.id.tvInstituteNameStudent);

		tvCategory = (TextView) findViewById(R.id.tvStudentCategoryStudent);
		tvFname = (TextView) findViewById(R.id.tvFnameStudent);
		tvHistoryYear = (TextView) findViewById(R.id.tvHistoryYearStudent);
		lvStatusList = (ListView) findViewById(R.id.lvAppStatusHistoryStudent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_student_scholar_app_status, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.actionUserHomeAlert) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back from the result view returns to the form instead of closing the activity; back from
		// the form finishes it.
		switch (flipper.getDisplayedChild()) {
		case 0:
			finish();
			break;
		case 1:
			flipper.setDisplayedChild(0);
			break;
		default:
			break;
		}
	}

	public class GetStudentAppStatus extends
			AsyncTask<Void, Void, StudentProfile> {

		/**
		 * Built when the task object is constructed on the UI thread during the click, so it
		 * captures the text and spinner selection at that moment. AcademicYearId is the zero-based
		 * spinner position, e.g. the third entry sends 2.
		 */
		String url = "https://portal.example/WebServices/ApplicantMWS.asmx/GetApplicantStatusHistory?ApplicantId="
				+ etApplicantId.getText() + "&AcademicYearId="
				+ spinAcademicYear.getSelectedItemPosition();
		ProgressDialog pDialog;
		StudentProfile sp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(StudentScholarAppStatusActivity.this);
			pDialog.setMessage(getResources().getString(R.string.message_wait));
			pDialog.show();
		}

		@Override
		protected StudentProfile doInBackground(Void... params) {

			// Replaced on every run, so history from an earlier lookup is never mixed into the new
			// list.
			summaryList = new ArrayList<StudentAppHistory>();
			WebService ws = new WebService();
			sp = new StudentProfile();
			// A null reply skips parsing and falls through to the check-input message below,
			// leaving isSuccess false.
			String response = ws.callService(url);
			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					sp.setStudentId(jsonObject.getInt("ApplicantId"));
					sp.setStudentName(jsonObject.getString("Name"));
					sp.setDob(jsonObject.getString("Dob"));
					sp.setAddress(jsonObject.getString("Address"));
					sp.setCategoryName(jsonObject.getString("CategoryName"));
					sp.setfName(jsonObject.getString("Fname"));
					sp.setInstituteId(jsonObject.getInt("InstituteId"));
					sp.setInstituteName(jsonObject.getString("InstituteName"));
					JSONArray jsonArray = jsonObject
							.getJSONArray("HistoryofApplicationInaYear");
					// Returns early with the no-history message, which also keeps summaryList
					// non-empty whenever isSuccess is true; onPostExecute relies on that to read
					// the first entry's year.
					if(jsonArray.length()==0){
						sp.setResponse(getResources().getString(R.string.message_no_history));
						isSuccess = false;
						return sp;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						StudentAppHistory ah = new StudentAppHistory();
						ah.setYear(dataObject.getInt("Year"));
						// The entry's StatusId value is stored through setStudentId.
						ah.setStudentId(dataObject.getInt("StatusId"));
						ah.setStatus(dataObject.getString("Status"));
						ah.setCrudId(dataObject.getInt("CrudbyId"));
						ah.setCrudByName(dataObject.getString("CrudbyName"));
						ah.setInsertTime(dataObject.getString("InsertTime"));
						summaryList.add(ah);
					}
					isSuccess = true;
				} catch (Exception e) {
				}
			}
			// Also reached after a successful parse, but onPostExecute shows this response text
			// only when isSuccess is false.
			sp.setResponse(getResources().getString(R.string.message_check_input));
			return sp;
		}

		@Override
		protected void onPostExecute(StudentProfile sp) {
			super.onPostExecute(sp);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Results are shown only when parsing finished with at least one history entry; in
			// every other case the response text stored on sp is shown in an alert.
			if (isSuccess) {
				
				flipper.setDisplayedChild(1);
				tvApplicantId.setText("" + sp.getStudentId());
				tvStudentName.setText(sp.getStudentName());
				tvDob.setText(sp.getDob());
				tvAddress.setText(sp.getAddress());
				tvFname.setText(sp.getfName());
				tvCategory.setText(sp.getCategoryName());
				// The heading takes the year from the first history entry alone, assuming every
				// entry in the reply belongs to that same year.
				tvHistoryYear.setText("History for Year " + summaryList.get(0).getYear());

				tvInstituteId.setText("" + sp.getInstituteId());
				tvInstituteName.setText(sp.getInstituteName());

				StudentAppStatusHistoryAdapter listAdapter = new StudentAppStatusHistoryAdapter(
						StudentScholarAppStatusActivity.this, summaryList);
				lvStatusList.setAdapter(listAdapter);
				// Cleared so that a later lookup that fails does not reuse this success.
				isSuccess = false;
			} else {
				showAlert(StudentScholarAppStatusActivity.this,
						"Alert", sp.getResponse(), 0);
			}

		}

	}

}
