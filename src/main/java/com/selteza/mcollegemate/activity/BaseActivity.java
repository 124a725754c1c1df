/*
 * Shared parent for the app's screens, giving them helpers for alert dialogs, input checks, a
 * network check, a device ID lookup, a district code lookup and a styled action bar. Subclasses
 * call showActionBar after setting their layout, and call showAlert with code 1 to close the
 * screen once the user taps OK.
 */
package com.selteza.mcollegemate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.mcollegemate.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    int[] districtCode;
    ArrayList<Integer> districtCodeBase;
	public AlphaAnimation viewClick = new AlphaAnimation(1.0f, 0.6f);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Code 1 makes the OK button finish ctx, closing the screen behind the dialog; any other code
	 * only dismisses the dialog.
	 */
	public void showAlert(final AppCompatActivity ctx, String title,
			String msg, final int code) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
        builder.setIcon(R.mipmap.app_icon);
		builder.setMessage(msg);
		builder.setPositiveButton(("OK"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (code == 1) {
							ctx.finish();
						}
					}
				});
		builder.show();
	}

	/**
	 * True only when the text has at least one non-whitespace character, so both "" and "   "
	 * fail.
	 */
	public boolean checkETValidation(EditText et) {
		if (!et.getText().toString().equals("")
				&& et.getText().toString().trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Position 0 is treated as the placeholder entry, so only a later choice passes.
	 */
	public boolean checkSpinnerValidation(Spinner spin) {
		int position = spin.getSelectedItemPosition();
		if (position == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only WIFI and MOBILE network types count; a connected network of any other type still gives
	 * false.
	 */
	public boolean isHaveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}


	/**
	 * Clears the hidden permanent-menu-key flag through reflection, so the action bar shows its
	 * overflow menu even on devices with a hardware menu key; any failure is only logged at debug
	 * level.
	 */
	public void makeActionOverflowMenuShown() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Log.d("Problem", e.getLocalizedMessage());
		}
	}

	public void handlerPostDelayed() {
		int DELAY_TIME = 1000;
		new Handler().postDelayed(new Runnable() {
			public void run() {

			}
		}, DELAY_TIME);
	}

	public String getIMEI(Context context) {
		TelephonyManager mngr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId(); // Requires READ_PHONE_STATE
		return imei;
	}

    /**
     * Returns the position of districtId in the districtCode resource array; for example, codes
     * {11, 14, 20} and id 14 give 1. An unknown id also gives 0, the same result as a match on the
     * first entry.
     */
    public int getDistrictIndexById(int districtId){
        districtCodeBase=new ArrayList<Integer>();
        int i=0;
        districtCode=getResources().getIntArray(R.array.districtCode);
        for (i = 0; i < districtCode.length; i++) {
            if(districtId==districtCode[i]){
                return i;
            }
        }
        return 0;
    }
	public void showActionBar(){
		makeActionOverflowMenuShown();
		// Shows the app icon on a yellow bar, with the title drawn in black through HTML font
		// markup.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.mipmap.app_icon);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffce54")));
	ab.setTitle(Html.fromHtml("<font color='#000000'>My College Mate </font>"));

	}
}
