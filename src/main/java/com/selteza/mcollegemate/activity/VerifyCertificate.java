/*
 * Reads QR codes from the live camera preview with ZBar and checks each one against a verification
 * web service. ScanQRCode opens the camera and configures the scanner. previewCb scans every
 * frame, and on a hit it stops the preview and pulls a data and word pair from the code, either as
 * JSON or in a data:'...' word:'...' text form. It then starts Verify, which sends the pair to the
 * service and shows the outcome in an alert. The shared flags barcodeScanned and previewing gate
 * the rescan button and the autofocus loop, and onDestroy ends that loop and releases the camera.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.CameraPreview;
import com.selteza.mcollegemate.webutils.WebService;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCertificate extends BaseActivity {

	private Camera mCamera;
	private CameraPreview mPreview;
	private boolean barcodeScanned = false;
	private boolean previewing = true;

	ImageScanner scanner;

	private Handler autoFocusHandler;

	TextView scanText;
	Button scanButton;

	static {
		// Runs once when the class is initialised, before any ImageScanner is created.
		System.loadLibrary("iconv");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_certificate);
		initializeViews();
		ScanQRCode();
		
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button does nothing until a code has been read; it then reattaches the frame
				// callback that previewCb cleared and restarts the autofocus loop.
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

	public void initializeViews() {
		scanButton = (Button) findViewById(R.id.ScanButtonVerifyCertificate);
		scanText = (TextView) findViewById(R.id.scanTextVerifyCertificate);
	}

	public void ScanQRCode() {
		autoFocusHandler = new Handler();
		// May be null, in which case no preview is added and the alert below is shown.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		// Densities of 3 make ZBar scan every third column and row of each frame, trading some
		// accuracy for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		if (mCamera != null) {
			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreviewVerifyCertificate);
			preview.addView(mPreview);
		} else {
			showAlert(VerifyCertificate.this, getResources().getString(R.string.message_title), 
					getResources().getString(R.string.message_unable_to_open_camera),0);
		}
		scanButton.setOnClickListener(new View.OnClickListener() {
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
	
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Opens the first back-facing camera; any failure is swallowed, so callers receive
			// null.
			c = Camera.open();
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c;
	}
	
	public String getApplicantId(String url) {
    	// Returns the six characters at indexes 20 to 25, and throws
    	// StringIndexOutOfBoundsException for input shorter than 26 characters.
    	return url.substring(20,26);
    }
	
	/**
	 * Returns true if the text parses as either an object or an array; "[1]" passes here, but then
	 * fails at the JSONObject parse in previewCb and is reported as a format error.
	 */
	public boolean isJSONValid(String test) {
	    try {
	        new JSONObject(test);
	    } catch (JSONException e) {	    	
	        try {
	            new JSONArray(test);
	        } catch (JSONException e2) {
	            return false;
	        }
	    }	
	    return true;	  
	}
	
	public void findDataAndWord(String test){
		String qrData = null, qrWord = null;
		// Example: "data:'AB12' word:'xyz'" gives a start of 0, reading from index 6 up to the
		// quote at 10, so qrData is "AB12" and qrWord is "xyz". If a closing quote is missing,
		// indexOf returns -1 and substring throws.
		if(test.contains("data:'") && test.contains("word:'")){
			int startIndexData = test.indexOf("data:'");
			int endIndexData = test.indexOf('\'',startIndexData+6);
			qrData = test.substring(startIndexData+6, endIndexData);
			
			int startIndexWord = test.indexOf("word:'");
			int endIndexWord = test.indexOf('\'',startIndexWord+6);
			qrWord = test.substring(startIndexWord+6,endIndexWord);
			new Verify().execute(qrData,qrWord);
			
		}else{
			showAlert(VerifyCertificate.this, getResources().getString(R.string.message_title), 
					getResources().getString(R.string.message_error),0);
		}
	}
	
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			String qrString = null;
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// "Y800" is 8-bit grayscale; the first width*height bytes of the default NV21 preview
			// frame are the luminance plane, which is what ZBar reads.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			// Returns the number of symbols found, with 0 meaning nothing was decoded in this
			// frame.
			int result = scanner.scanImage(barcode);

			if (result != 0) {
				// Clearing previewing ends the autofocus loop, and removing the callback stops
				// further frames from being scanned while verification runs.
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				// Every decoded symbol starts its own Verify task, so a frame holding two codes
				// produces two alerts.
				for (Symbol sym : syms) {					
					String symbolText = sym.getData();
					try {
						
						if(isJSONValid(symbolText)){
							JSONObject jsonObject = new JSONObject(symbolText);
							qrString = jsonObject.getString("data");
							String word = jsonObject.getString("word");
							new Verify()
							.execute(qrString,word);
						}else{
							findDataAndWord(symbolText);
						}
						// Set on success and on failure alike, so the scan button can always
						// restart scanning after a hit.
						barcodeScanned = true;
					} catch (Exception e) {
						barcodeScanned = true;
						showAlert(VerifyCertificate.this,getResources().getString(R.string.message_title), 
								getResources().getString(R.string.message_qr_string_format),0);
					}
					
				}
				
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Schedules another focus one second later, which makes the focus repeat for as long
			// as previewing stays true.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};
	
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the camera opened in onCreate is given back here; autofocus stops rescheduling
		autoFocusHandler.removeCallbacks(doAutoFocus);
		if (mCamera != null) {
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
	
	class Verify extends AsyncTask<String, Void, String> {
		/**
		 * Created when the task is constructed, which happens on the UI thread inside previewCb or
		 * findDataAndWord.
		 */
		ProgressDialog pDialog = new ProgressDialog(VerifyCertificate.this);;	
		 @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        pDialog.setMessage(getResources().getString(R.string.message_wait));
		        pDialog.show();
		    }

		@Override
		protected String doInBackground(String... params) {

			WebService ws = new WebService(); 
			 
			String resMsg = null;
			
			/*--------------------Webservice parameter-----------------------*/
			
			String url = "https://qr-verify.example/Webservices/QRcode.asmx/VerifySimpleQRCode?data="+Uri.encode(params[0])+"&word="+Uri.encode(params[1]);
			
			String response = ws.callService(url);
			
			if (response != null) {
				// The reply is matched by prefix against the AppConstant values; only the success
				// prefix produces the valid message, and every other reply produces the same error
				// text.
				if(response.startsWith(AppConstant.success)){
					resMsg = "Found data : "+params[0]+"\n"+getResources().getString(R.string.message_qr_is_valid);
				}else if (response.startsWith(AppConstant.fail)) {
					resMsg = "Found data : "+params[0]+"\n"+getResources().getString(R.string.message_error);
					
				}else if(response.startsWith(AppConstant.err)){
					resMsg = "Found data : "+params[0]+"\n"+getResources().getString(R.string.message_error);
				}else{
					resMsg = "Found data : "+params[0]+"\n"+getResources().getString(R.string.message_error);
				}
			} else {
				// With no response at all, the alert omits the scanned data.
				resMsg = getResources().getString(R.string.message_error);
			}
			return resMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			
			// Runs on the UI thread after doInBackground, showing whichever message that method
			// built.
			showAlert(VerifyCertificate.this, "Alert", result,0);
		}
	}
}
