/*
 * Reads the report's fields and the photo path from the Intent extras, and shows an eighth-size
 * preview of the photo. On upload it reads the whole file, Base64-encodes it and posts it with the
 * other fields through CommonWebService to AppConstant.FILE_UPLOAD_URL. The server's answer, or a
 * local failure message, is put in tvResponse and also shown in an alert.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.webutils.CommonWebService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows the ragging photo that AntiRaggingActivity took and uploads it, Base64 encoded, with the
 * report's details to the portal; the portal's answer is shown.
 */
public class UploadImageActivity extends BaseActivity {
	ImageView ivPhoto;
	TextView tvResponse;
	Button btnUpload;
	String studentId, yearId, imeiNo, raggingDetails, imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_image);
		showActionBar();
		ivPhoto = (ImageView) findViewById(R.id.ivPhotoUploadImage);
		tvResponse = (TextView) findViewById(R.id.tvResponseUploadImage);
		btnUpload = (Button) findViewById(R.id.btnUploadImage);

		Bundle extras = getIntent().getExtras();
		studentId = extras.getString("StudentId");
		yearId = extras.getString("YearId");
		imeiNo = extras.getString("IMEINo");
		raggingDetails = extras.getString("RaggingDetails");
		// The "ImageBinary" extra carries a file path here; the Base64 content sent under the same
		// key is produced only in doInBackground.
		imagePath = extras.getString("ImageBinary");

		// A reduced copy is enough to show; the upload sends the file itself.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 8 decodes every eighth pixel in each direction, so a 4000x3000 photo is
		// shown as a 500x375 bitmap.
		options.inSampleSize = 8;
		ivPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));

		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing "StudentId" extra stops the upload before any network check.
				if (studentId == null) {
					showAlert(UploadImageActivity.this, getResources().getString(R.string.message_title),
							"No student details found, please enter your mobile number first", 0);
				} else if (!isHaveNetworkConnection()) {
					showAlert(UploadImageActivity.this, getResources().getString(R.string.message_title),
							getResources().getString(R.string.message_net_connection), 0);
				} else {
					new UploadImage().execute();
				}
			}
		});
	}

	/**
	 * UploadImage returns the text to show: either the server's response or a message describing
	 * why the photo could not be read or uploaded.
	 */
	public class UploadImage extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(UploadImageActivity.this);
			pDialog.setMessage("Uploading...");
			// The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
			// it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String imageBinary;
			try {
				// NO_WRAP yields a single line of Base64 with no line breaks; every 3 bytes become
				// 4 characters, so a 3000-byte file becomes 4000 characters.
				imageBinary = Base64.encodeToString(readFile(imagePath), Base64.NO_WRAP);
			} catch (IOException e) {
				return "Unable to read the photo, please take it again";
			}
			HashMap<String, String> postDataParams = new HashMap<>();
			postDataParams.put("StudentId", studentId);
			postDataParams.put("YearId", yearId);
			postDataParams.put("IMEINo", imeiNo);
			postDataParams.put("RaggingDetails", raggingDetails);
			postDataParams.put("ImageBinary", imageBinary);
			String response = new CommonWebService().callService(AppConstant.FILE_UPLOAD_URL, "POST", postDataParams);
			// A null answer from the web service becomes a readable message, so onPostExecute
			// always gets text to show.
			if (response == null) {
				response = "Unable to upload the photo, please try again";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			tvResponse.setText(response);
			showAlert(UploadImageActivity.this, "Response", response, 0);
		}
	}

	/**
	 * Reads the whole file into memory 4096 bytes at a time; the finally block closes the stream
	 * even when a read throws.
	 */
	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// The loop ends when read returns -1 at the end of the file, and each pass copies only
			// the length actually read.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
