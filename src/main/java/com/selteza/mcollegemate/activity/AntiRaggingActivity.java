/*
 * Lets a student report ragging with a photo. The student first enters a 10-digit mobile number;
 * GetStudentProfile looks the student up, fills the profile text views and stores studentId. With
 * a comment entered, the capture button starts the camera with a file in the public Pictures
 * directory, and onActivityResult, on success, opens UploadImageActivity with the student id,
 * comment and file path. fileUri and studentId survive activity recreation through the
 * saved-instance bundle, since the camera app may push this activity out while it runs.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.StudentProfile;
import com.selteza.mcollegemate.webutils.WebService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntiRaggingActivity extends BaseActivity {

	Button btnCapturePicture, btnRecordVideo,btnSave,btnOkMobileno;
	TextView tvStudentName, tvfName, tvCource, tvStudentId, tvInstituteName;
	EditText etRaggingComment,etMobileNumber;
	SharedPreferences sharedpreferences;
	/**
	 * Name of the private preferences file read in onCreate for a stored mobile number.
	 */
	public String ANTI_RAGGING_PREFERENCES = "anti_ragging_preferences";
	/**
	 * studentId is set only by a successful profile lookup, on the task's background thread, and
	 * is later passed on to the upload screen.
	 */
	String studentId,mobileNumber,haveProfile;

	/**
	 * Request codes let onActivityResult tell image results from video results.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;

	// directory name to store captured images and videos
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";

	private Uri fileUri; // file url to store image/video

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anti_ragging);

		initializeViews();

		makeActionOverflowMenuShown();

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.mipmap.app_icon);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffce54")));

		// prefill or hint the mobile number from stored preferences
		sharedpreferences = getSharedPreferences(ANTI_RAGGING_PREFERENCES, Context.MODE_PRIVATE);

		// When "isFirstRun" is true the stored number is filled in as editable text; otherwise it
		// only appears as a hint, and the field stays empty.
		if (sharedpreferences.getBoolean("isFirstRun", false)) {
			etMobileNumber.setText(sharedpreferences.getString("MobileNo", "Enter Mobile Number"));
		} else {
			etMobileNumber.setHint(sharedpreferences.getString("MobileNo", "Enter Your Mobile Number"));
		}
		
		
		//get student personal details by using his mobile number...
		btnOkMobileno.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text must pass the shared validation and be exactly 10 characters; for example a
				// 9-digit entry shows the 10-digit alert and no lookup starts.
				if(checkETValidation(etMobileNumber)){
					if(etMobileNumber.getText().length()==10){
						mobileNumber = etMobileNumber.getText().toString();
						new GetStudentProfile().execute();
					}else{
						showAlert(AntiRaggingActivity.this, "Alert", "Please enter 10 digit mobile number",0);
					}
				}else{
					showAlert(AntiRaggingActivity.this, "Alert", "Please enter valid mobile number",0);
				}
			}
		});

		/**
		 * Capture image button click event
		 */
		btnCapturePicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A comment is required before the camera opens, because the comment text is read
				// again when the upload screen is launched.
				if(checkETValidation(etRaggingComment)){
					captureImage();
				}else{
					showAlert(AntiRaggingActivity.this, "Alert", "Please enter comment",0);
				}
			}
		});

		/**
		 * Record video button click event
		 */
		btnRecordVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The video button only shows a placeholder message; it starts no recording.
				showAlert(AntiRaggingActivity.this, "Alert", "Coming soon...",0);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_alert, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.actionUserHomeAlert) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Initialize views....
	 */
	public void initializeViews() {
		btnCapturePicture = (Button) findViewById(R.id.btnCaptureImageAntiRagging);
		btnRecordVideo = (Button) findViewById(R.id.btnRecordVideoAntiRagging);
		btnOkMobileno = (Button) findViewById(R.id.btnOkMobileNumberAntiRagging);
		tvStudentName = (TextView) findViewById(R.id.tvStudentNameAntiRagging);
		tvfName = (TextView) findViewById(R.id.tvFatehrNameAntiRagging);
		tvCource = (TextView) findViewById(R.id.tvBranchAntiRagging);
		tvStudentId = (TextView) findViewById(R.id.tvEnrollmentAntiRagging);
		tvInstituteName = (TextView) findViewById(R.id.tvCollegeNameAntiRagging);
		etRaggingComment = (EditText) findViewById(R.id.etRaggingCommentAntiRagging);
		etMobileNumber = (EditText) findViewById(R.id.etMobileNumberAntiRagging);
	}

	/**
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The URI is stored on the activity before launch, because the camera result returns no
		// path and launchUploadActivity reads it from here.
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		if (fileUri == null) {
			showAlert(AntiRaggingActivity.this, "Alert", "Sorry! Failed to capture image", 0);
			return;
		}

		// EXTRA_OUTPUT makes the camera app write the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		// start the image capture Intent
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	/**
	 * ------------ Helper Methods ---------------------- * Creating file uri to
	 * store image/video
	 */

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Returns null whenever getOutputMediaFile does, which captureImage treats as a failure.
	 */
	public Uri getOutputMediaFileUri(int type) {
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * returns image path and create image here....
	 */
	private static File getOutputMediaFile(int type) {

		// Builds the path <Pictures>/Hello Camera/IMG_<yyyyMMdd_HHmmss>.jpg (or VID_ ... .mp4);
		// only the directory is created here, not the file itself, and two calls in the same
		// second yield the same name.
		File mediaFile = null;
		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the directory cannot be created, null is returned and the caller shows "Failed to
			// capture image".
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());

		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			// Any type other than the two MEDIA_TYPE constants yields null.
			return null;
		}

		return mediaFile;
	}

	/**
	 * The file uri and the student id outlive the activity's recreation while the camera app is in front
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
		outState.putString("studentId", studentId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
		studentId = savedInstanceState.getString("studentId");
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Dispatches first on which request finished, then on its result: OK launches the upload,
		// cancel or any other code only shows a toast.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// successfully captured the image
				launchUploadActivity(true);
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to capture image
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// video successfully recorded
				launchUploadActivity(false);
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled recording
				Toast.makeText(getApplicationContext(),
						"User cancelled video recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to record video
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record video", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * launch the upload activity for the captured media
	 * 
	 */
	private void launchUploadActivity(boolean isImage) {
		// fileUri is non-null here: captureImage returns before launching the camera when it is
		// null, and the bundle restores it after recreation.
		Intent i = new Intent(this, UploadImageActivity.class);
		i.putExtra("StudentId", studentId);
		// The year id is always sent as "1".
		i.putExtra("YearId", "1");
		i.putExtra("IMEINo", getIMEI(this));
		i.putExtra("RaggingDetails", etRaggingComment.getText().toString());
		// A file path, not the URI itself, is handed to the upload screen.
		i.putExtra("ImageBinary", fileUri.getPath());
		i.putExtra("isImage", isImage);
		startActivity(i);
	}


	//get student profile by using his mobile number...
	public class GetStudentProfile extends AsyncTask<Void, Void, StudentProfile> {

		/**
		 * Filled in doInBackground and handed to onPostExecute; haveProfile is "Success", "Fail"
		 * or "Excepton" and picks the branch shown to the user.
		 */
		StudentProfile studentProfile;
		String url;
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL is built in onPreExecute because it reads the EditText, which must happen on
			// the UI thread; the number is URI-encoded before being appended.
			url = "https://www.higher-education.example/WebServices/mobileapp.asmx/StudentDetailsByMobileNo?MobileNo=" + Uri.encode(etMobileNumber.getText().toString());
			pDialog = new ProgressDialog(AntiRaggingActivity.this);
			pDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot dismiss the dialog while the lookup is still
			// running.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected StudentProfile doInBackground(Void... arg0) {
			WebService ws = new WebService();
			studentProfile = new StudentProfile();
			// Getting JSON from URL
			String response = ws.callService(url);

			if (response != null) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject responseObj = jsonObj.getJSONObject("r");
					String haveProfile = responseObj.getString("Response");
					// Only on "Success" is the first row read, positionally: 0 name, 1 father's
					// name, 2 institute, 3 course, 4 student id.
					if (haveProfile.equalsIgnoreCase("Success")) {
						JSONArray rows = jsonObj.getJSONObject("d").getJSONArray("rows");
						JSONArray currentJArray = rows.getJSONArray(0);
						studentProfile.setStudentName(currentJArray.getString(0));
						studentProfile.setStudentId(Integer.parseInt(currentJArray.getString(4)));
						// Stored as the raw string for the later upload, alongside the parsed int
						// kept in the profile.
						studentId=currentJArray.getString(4);
						studentProfile.setfName(currentJArray.getString(1));
						studentProfile.setInstituteName(currentJArray.getString(2));
						studentProfile.setCourse(currentJArray.getString(3));
					}
					// Records the server's word, so "Fail" reaches onPostExecute as "no profile
					// found".
					studentProfile.setHaveProfile(responseObj.getString("Response"));

				} catch (JSONException e) {
					e.printStackTrace();
					// The "Excepton" marker matches neither "Success" nor "Fail", so onPostExecute
					// shows the generic try-later alert.
					studentProfile.setHaveProfile("Excepton");
				}
			}else{
				studentProfile.setHaveProfile("Excepton");
			}

			return studentProfile;
		}

		@Override
		protected void onPostExecute(StudentProfile student) {
			super.onPostExecute(student);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (student.getHaveProfile().equalsIgnoreCase("Success")) {
				tvStudentName.setText(student.getStudentName());
				tvfName.setText(student.getfName());
				tvInstituteName.setText(student.getInstituteName());
				tvCource.setText(student.getCourse());
				// Concatenating with "" turns the int id into text; passing the int itself to
				// setText would be taken as a resource id.
				tvStudentId.setText(student.getStudentId() + "");
			}else if (student.getHaveProfile().equalsIgnoreCase("Fail")) {

				showAlert(AntiRaggingActivity.this,"Alert","No profile found for entered mobile number..",0);

			}else{
				showAlert(AntiRaggingActivity.this, "Alert", "Can not get any data, please try later..", 0);
			}
		}}
}
