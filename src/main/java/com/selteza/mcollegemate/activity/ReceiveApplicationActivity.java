/*
 * Lets a user look up a student application by institute code, application id, verification code
 * and academic year, show its details, and then mark it received through a second web call. Both
 * background tasks share the single `ad` object: GetApplicationDetail fills it from the lookup
 * response, and ReceiveApplication reads its institute id, applicant id and academic year. The
 * receive button is enabled only after a successful lookup. A QR path switches the ViewFlipper to
 * a camera page and decodes preview frames with ZBar. It copies the applicant id found in the code
 * into the application id field, then flips back to the form.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.ApplicationDetailForReceive;
import com.selteza.mcollegemate.helper.CameraPreview;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.WebService;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveApplicationActivity extends BaseActivity {

	EditText etVerificationCode;
	EditText etInstituteCode;
	EditText etApplicationId;
	Button btnShowAppDetail;
	Button btnReceiveApplication;
	Button btnCancel;
	TableLayout tlApplicantDetail;
	Button btnQRScanner;

	TextView tvApplicationId;
	TextView tvApplicantId;
	TextView tvVersionNo;
	TextView tvApplicationType;
	TextView tvApplicantName;
	TextView tvFatherName;
	TextView tvMotherName;
	TextView tvDOB;
	TextView tvGender;
	TextView tvReligion;
	TextView tvCategory;
	TextView tvInstituteID;
	TextView tvBranch;
	TextView tvAcademicYear;
	TextView tvAnnualIncome;
	TextView tvRejectionReason;
	TextView tvMessage;
	Spinner spinAcademicYear;

	/**
	 * One shared result object for both tasks. Each lookup overwrites its fields, and only
	 * GetApplicationDetail resets the success flag, so values from an earlier lookup stay until
	 * replaced.
	 */
	ApplicationDetailForReceive ad = new ApplicationDetailForReceive();

	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	TextView scanText;
	Button scanButton;

	ImageScanner scanner;

	/**
	 * Set true only after a scanned code yields an applicant id; the scan button restarts the
	 * preview only while this is true.
	 */
	private boolean barcodeScanned = false;
	/**
	 * Guards doAutoFocus, so a queued autofocus run does nothing once the preview is stopped or
	 * the camera is released.
	 */
	private boolean previewing = true;

	static {
		// Runs once, when the class is first initialised, so the native library is loaded before
		// onCreate can ever build an ImageScanner.
		System.loadLibrary("iconv");
	}

	/**
	 * Child 0 holds the input form and child 1 the camera preview page, as the scan button and the
	 * scan callback switch between them.
	 */
	ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_application);
		initializeViews();
		showActionBar();
		// Pre-fills the institute code for a logged-in user; the field stays editable and Cancel
		// clears it too.
		if (UserProfile.isLoggedIn()) {
			etInstituteCode.setText(UserProfile.getInstituteId());
		}
		// Details stay hidden and receiving stays disabled until GetApplicationDetail reports
		// success.
		tlApplicantDetail.setVisibility(View.GONE);
		btnReceiveApplication.setEnabled(false);

		btnShowAppDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once.
				new GetApplicationDetail().execute();
			}
		});

		btnReceiveApplication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ReceiveApplication().execute();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etInstituteCode.setText("");
				etVerificationCode.setText("");
				etApplicationId.setText("");
				tlApplicantDetail.setVisibility(View.GONE);
				btnReceiveApplication.setEnabled(false);
				btnShowAppDetail.setEnabled(true);
			}
		});
		btnQRScanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the camera page first so the preview added by ScanQRCode is visible.
				flipper.setDisplayedChild(1);
				ScanQRCode();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_receive_application, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void initializeViews() {
		etInstituteCode = (EditText) findViewById(R.id.etInstituteCodeReceiveApp);
		etApplicationId = (EditText) findViewById(R.id.etApplicationIdReceiveApp);
		etVerificationCode = (EditText) findViewById(R.id.etVerificationCodeReceiveApp);
		btnShowAppDetail = (Button) findViewById(R.id.btnShowApplicationReceiveApp);
		btnReceiveApplication = (Button) findViewById(R.id.btnReceiverApplicationReceiveApp);
		btnCancel = (Button) findViewById(R.id.btnCancelReceiveApp);
		btnQRScanner = (Button) findViewById(R.id.scanner);

		tvApplicationId = (TextView) findViewById(R.id.tvApplicationIdRA);
		tvApplicantId = (TextView) findViewById(R.id.tvApplicantIdRA);
		tvVersionNo = (TextView) findViewById(R.id.tvVersionNoRA);
		tvApplicationType = (TextView) findViewById(R.id.tvApplicationTypeRA);
		tvApplicantName = (TextView) findViewById(R.id.tvApplicantNameRA);
		tvFatherName = (TextView) findViewById(R.id.tvFatherNameRA);
		tvMotherName = (TextView) findViewById(R.id.tvMotherNameRA);
		tvDOB = (TextView) findViewById(R.id.tvDOBRA);
		tvGender = (TextView) findViewById(R.id.tvGenderRA);
		tvReligion = (TextView) findViewById(R.id.tvReligionRA);
		tvCategory = (TextView) findViewById(R.id.tvCategoryRA);
		tvInstituteID = (TextView) findViewById(R.id.tvInstituteIdRA);
		tvBranch = (TextView) findViewById(R.id.tvBranchNameRA);
		tvAcademicYear = (TextView) findViewById(R.id.tvAcademicYearRA);
		tvAnnualIncome = (TextView) findViewById(R.id.tvAnnualIncomeRA);
		tvRejectionReason = (TextView) findViewById(R.id.tvRejectionReasonRA);
		tvMessage = (TextView) findViewById(R.id.tvMessageRA);

		tlApplicantDetail = (TableLayout) findViewById(R.id.tlApplicantProfile);
		flipper = (ViewFlipper) findViewById(R.id.flipperRA);
		spinAcademicYear = (Spinner) findViewById(R.id.spinAcademicYearRA);
		// The list comes from a string array resource; the position of the chosen entry, not its
		// text, is later sent as AcademicYearID.
		spinAcademicYear.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, getResources()
						.getStringArray(R.array.spinAcademicYear)));
	}

	/**
	 * Sends the receive request for the application held in `ad`, re-reading only the verification
	 * code from the form, and reports the server message in an alert.
	 */
	public class ReceiveApplication extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog = new ProgressDialog(
				ReceiveApplicationActivity.this);
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
			// The URL is built in onPreExecute because it reads views, which must happen on the UI
			// thread. The ids come from the last lookup, not from the edit fields.
			url = "https://scholarship-portal.example/WebServices/ApplicationMWS.asmx/"
					+ "Receive_Student_Application"
					+ "?InstituteId="
					+ ad.getInstituteId()
					+ "&ApplicantID="
					+ ad.getApplicantId()
					+ "&YearId="
					+ ad.getAcademicYear()
					+ "&VerificationCode="
					+ Uri.encode(etVerificationCode.getText().toString())
					+ "&IMEI=" + getIMEI(ReceiveApplicationActivity.this)
					+ "&MobileNo=3215468710";
		}

		@Override
		protected Void doInBackground(Void... params) {
			WebService ws = new WebService();
			String response = ws.callService(url);
			// A null response or any JSON failure, including a missing Message key, leaves a
			// generic retry message in `ad`.
			if (response != null) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					ad.setMessage(jsonObject.getString("Message"));
					ad.setIsSuccess(true);
				} catch (JSONException e) {
					ad.setMessage("Please check input values and try again");
				}
			} else {
				ad.setMessage("Please check input values and try again");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// INVISIBLE keeps the table's layout space, unlike the GONE used elsewhere. The button
			// states return to allow a fresh lookup.
			tlApplicantDetail.setVisibility(View.INVISIBLE);
			btnReceiveApplication.setEnabled(false);
			btnShowAppDetail.setEnabled(true);
			// Shows the text after the first colon. For "Status:Received" the alert reads
			// "Received". With no colon, indexOf gives -1 and the whole message is shown.
			showAlert(ReceiveApplicationActivity.this, "Information", ad
					.getMessage().substring(ad.getMessage().indexOf(":") + 1),
					0);
		}
	}

	/**
	 * Fetches one application's details for the entered inputs, fills `ad`, and either shows them
	 * with receiving enabled or shows the message as an alert.
	 */
	public class GetApplicationDetail extends
			AsyncTask<Void, Void, ApplicationDetailForReceive> {

		ProgressDialog pDialog = new ProgressDialog(
				ReceiveApplicationActivity.this);
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
			// Clearing success first stops a failed lookup from displaying the previous
			// application's details.
			ad.setIsSuccess(false);
			// Each text input is URL-encoded. AcademicYearID is the spinner index, so the first
			// entry sends 0.
			url = "https://scholarship-portal.example/WebServices/ApplicationMWS.asmx/"
					+ "GetApplicationToReceive"
					+ "?InstituteId="
					+ Uri.encode(etInstituteCode.getText().toString())
					+ "&ApplicantID="
					+ Uri.encode(etApplicationId.getText().toString())
					+ "&VerificationCode="
					+ Uri.encode(etVerificationCode.getText().toString())
					+ "&IMEI="
					+ getIMEI(ReceiveApplicationActivity.this)
					+ "&MobileNo=3215468710&AcademicYearID="
					+ spinAcademicYear.getSelectedItemPosition();
		}

		@Override
		protected ApplicationDetailForReceive doInBackground(Void... params) {
			WebService ws = new WebService();
			String response = ws.callService(url);
			if (response != null) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					// An empty array means no application matched the inputs.
					if (jsonArray.length() == 0) {
						ad.setMessage(getResources().getString(
								R.string.message_check_input));
						return ad;
					}

					// getString throws JSONException for any missing key. That aborts the mapping,
					// the exception text becomes the message, and success stays false.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					ad.setApplicationId(jsonObject.getString("ApplicationID"));
					ad.setApplicantId(jsonObject.getString("ApplicantID"));
					ad.setVersionNo(jsonObject.getString("VersionNo"));
					ad.setApplicationType(jsonObject
							.getString("ApplicationType"));
					ad.setApplicantName(jsonObject.getString("ApplicantName"));
					ad.setMotherName(jsonObject.getString("MotherName"));
					ad.setFatherName(jsonObject.getString("FatherName"));
					ad.setDob(jsonObject.getString("DOB"));
					ad.setGender(jsonObject.getString("GenderName"));
					ad.setReligion(jsonObject.getString("ReligionName"));
					ad.setCategoryName(jsonObject.getString("CategoryName"));
					ad.setInstituteId(jsonObject.getString("Institute_ID"));
					ad.setBranchName(jsonObject.getString("BranchName"));
					ad.setAcademicYear(jsonObject.getString("AcademicYear"));
					ad.setAnnualIncome(jsonObject.getString("AnnualIncome"));
					ad.setRejectionReason(jsonObject
							.getString("RejectionReason"));
					// Success requires the raw Message to be empty. For "" the table is shown; for
					// "Error:Invalid code" the alert shows "Invalid code".
					String originalMsg = jsonObject.getString("Message");
					ad.setMessage(originalMsg.substring(originalMsg
							.indexOf(":") + 1));
					if (jsonObject.getString("Message").equalsIgnoreCase("")) {
						ad.setIsSuccess(true);
					}
				} catch (JSONException e) {
					ad.setMessage(e.getMessage());
				}
			} else {
				ad.setMessage(getResources().getString(
						R.string.message_check_input));
			}
			return ad;
		}

		@Override
		protected void onPostExecute(ApplicationDetailForReceive ad) {
			super.onPostExecute(ad);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// On success the lookup button is locked, so the shown details cannot change before
			// receiving or Cancel.
			if (ad.isSuccess()) {
				tlApplicantDetail.setVisibility(View.VISIBLE);
				tvApplicationId.setText(ad.getApplicationId());
				tvApplicantId.setText(ad.getApplicantId());
				tvVersionNo.setText(ad.getVersionNo());
				tvApplicationType.setText(ad.getApplicationType());
				tvApplicantName.setText(ad.getApplicantName());
				tvFatherName.setText(ad.getFatherName());
				tvMotherName.setText(ad.getMotherName());
				tvDOB.setText(ad.getDob());
				tvGender.setText(ad.getGender());
				tvReligion.setText(ad.getReligion());
				tvCategory.setText(ad.getCategoryName());
				tvInstituteID.setText(ad.getInstituteId());
				tvBranch.setText(ad.getBranchName());
				tvAcademicYear.setText(ad.getAcademicYear());
				tvAnnualIncome.setText(ad.getAnnualIncome());
				tvRejectionReason.setText(ad.getRejectionReason());
				tvMessage.setText(ad.getMessage());
				btnReceiveApplication.setEnabled(true);
				btnShowAppDetail.setEnabled(false);
			} else {
				showAlert(ReceiveApplicationActivity.this, getResources()
						.getString(R.string.message_title), ad.getMessage(), 0);
			}

		}
	}

	/**
	 * Opens the camera, sets the ZBar scan density to 3 on both axes, and puts a CameraPreview
	 * wired to previewCb and autoFocusCB into the cameraPreview frame.
	 */
	public void ScanQRCode() {
		autoFocusHandler = new Handler();
		// May be null when the camera cannot be opened, since getCameraInstance swallows the
		// failure.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview);

		scanText = (TextView) findViewById(R.id.scanText);

		scanButton = (Button) findViewById(R.id.ScanButton);

		// The scan button only re-arms scanning after a successful read. It re-registers the frame
		// callback, restarts the preview and restarts the one-second autofocus loop.
		scanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (barcodeScanned) {
					barcodeScanned = false;
					scanText.setText("Scanning...");
					mCamera.setPreviewCallback(previewCb);
					mCamera.startPreview();
					previewing = true;
					mCamera.autoFocus(autoFocusCB);
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing in onPause frees the camera for other apps and leaves mCamera null.
		releaseCamera();
	}

	/**
	 * Camera.open() opens the first back-facing camera. Any exception is caught, so callers
	 * receive null if no camera can be opened.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// previewing is cleared first so pending autofocus runs skip the camera. The callback
			// is removed before release so no frame arrives for a released camera. Nulling mCamera
			// makes repeat calls no-ops.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Posted by autoFocusCB; each run requests a new focus only while the preview is active.
	 */
	private Runnable doAutoFocus = new Runnable() {
		@Override
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	/**
	 * Scans each preview frame. The buffer is passed as Y800, a single 8-bit luminance plane the
	 * size of the preview, which ZBar reads from the start of the data.
	 */
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			int result = scanner.scanImage(barcode);

			// A non-zero result means at least one symbol was found. The preview and callback are
			// stopped so no further frames are scanned until the scan button re-arms it.
			if (result != 0) {
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms) {
					String str = sym.getData();
					try {
						// Takes the text between the 14-character marker "Applicant ID:-" and the
						// first comma. "Applicant ID:-12345,Name" yields "12345". A missing
						// marker, or a comma missing or before it, throws, and the catch shows an
						// alert.
						int startIndex = str.indexOf("Applicant ID:-");
						int endIndex = str.indexOf(',');
						if (startIndex < 0)
							throw new IllegalArgumentException(str);
						str = str.substring(startIndex + 14, endIndex);
						etApplicationId.setText(str);
						// After a good read the form returns and the scanner button is disabled,
						// so only one scan per screen is taken.
						flipper.setDisplayedChild(0);
						btnQRScanner.setEnabled(false);
						barcodeScanned = true;
					} catch (Exception e) {
						showAlert(ReceiveApplicationActivity.this, "Alert",
								"Data is not in correct format, please enter manually",
								0);
					}
				}
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Schedules another focus attempt one second after each one completes, giving repeated
			// focusing while previewing is true.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * Returns the six characters at indices 20 to 25. A string shorter than 26 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getApplicantId(String str) {
		return (str.substring(20, 26));
	}
}
