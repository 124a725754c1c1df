/*
 * Shows a fixed list of five related apps, each with a title, a store link and a logo, in a
 * ListView. onCreate sets up the logo array and starts GetHotLinks. That task shows a progress
 * dialog and allocates hotLinksList in the background. In onPostExecute it fills the list and
 * binds it through AdapterHotLink together with appLogos.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.AdapterHotLink;
import com.selteza.mcollegemate.helper.HotLinks;

import java.util.ArrayList;

public class HotLinksActivity extends BaseActivity {

    ListView lvHotLinks;
    ArrayList<HotLinks> hotLinksList;
    /**
     * Logos are listed in the same order as the entries are added in onPostExecute, and the two
     * are passed to the adapter side by side.
     */
    int[] appLogos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotlinks);
        initializeViews();
        showActionBar();
        appLogos = new int[]{R.drawable.shiksha, R.drawable.pension, R.drawable.uttara,R.drawable.shram_sewa,R.drawable.census};
        new GetHotLinks().execute();
    }

    public void initializeViews() {
        lvHotLinks = (ListView) findViewById(R.id.lvHotLink);
    }

    /*
        get All HotLinks
     */
    public class GetHotLinks extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed in onCreate on the UI thread, so the dialog exists
         * before onPreExecute shows it.
         */
        ProgressDialog pDialog = new ProgressDialog(HotLinksActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage(getResources().getString(R.string.message_wait));
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the empty list is made here; entries are added on the UI thread in
            // onPostExecute.
            hotLinksList = new ArrayList<>();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed if it is still showing; the links and the adapter are set
            // either way.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Adding, removing or reordering entries needs the same change in appLogos, which
            // lists the logos in this order.
            HotLinks hl5 = new HotLinks();
            hl5.setTitle("m-Shiksha Mitra");
            hl5.setLink("https://play.google.com/store/apps/details?id=com.selteza.bhopal.sed.mshikshamitra&hl=en");
            hotLinksList.add(hl5);
            HotLinks hl = new HotLinks();
            hl.setTitle("m-Pension Mitra");
            hl.setLink("https://play.google.com/store/apps/details?id=com.selteza.mpensionmitra&hl=en");
            hotLinksList.add(hl);
            HotLinks hl1 = new HotLinks();
            hl1.setTitle("m-Uttara Mitra");
            hl1.setLink("https://play.google.com/store/apps/details?id=com.selteza.uttara&hl=en");
            hotLinksList.add(hl1);
            HotLinks hl2 = new HotLinks();
            hl2.setTitle("m-Shram Sewa Mitra");
            hl2.setLink("https://play.google.com/store/apps/details?id=com.selteza.labourserviceportal&hl=en");
            hotLinksList.add(hl2);
            HotLinks hl3 = new HotLinks();
            hl3.setTitle("m-Census Mitra");
            hl3.setLink("https://play.google.com/store/apps/details?id=com.selteza.censusmpnew&hl=en");
            hotLinksList.add(hl3);


            //update the adapter for the listview
            AdapterHotLink adapter = new AdapterHotLink(HotLinksActivity.this, hotLinksList, appLogos);
            lvHotLinks.setAdapter(adapter);
        }
    }
}
