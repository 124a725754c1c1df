/*
 * Lets a user pick an academic year and a scheme, give an institute code, and fetch a list of
 * sanction or disbursal orders from a web service, then open the students of a chosen order.
 * onCreate fills the spinners and the titles from intent extras. The button starts
 * GetSanctionApplications only for the institute-admin role, and only once checkETValidation
 * accepts the code field. That task builds the request URL on the UI thread in onPreExecute. It
 * then downloads and parses the Proposals JSON array in the background, and in onPostExecute it
 * either binds the parsed rows to the list view or shows an alert with the message it returned.
 * Tapping a row passes that order's id and institute code to StudentsInSanctionOrderActivity.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.SanctionAppForInstituteAdapter;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.SanctionAppList;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SanctionAndDisbursedAppListActivity extends BaseActivity {
    Spinner spinAcademicYear,spinScheme;
    EditText etInstituteCode;
    Button btnShowApplications;
    int[] districtCode;
    /**
     * Role name taken from the userType intent extra. It is compared case-insensitively with the
     * portal role names to choose the input setup, the request URL and the parsing branch.
     */
    String userType;
    /**
     * Rows currently bound to the list view. It is replaced only after a successful fetch and is
     * indexed by the clicked position when a row is opened, so it must stay in the same order as
     * the adapter's data.
     */
    ArrayList<SanctionAppList> sanctionAppList;
    ListView lvApplicationsList;
    TextView tvSanctionDisbursalTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanction_and_disbursed_app_list);
        // initializeView must run after setContentView, because it looks up views in this layout.
        // It must also run before the listeners below, because they read the fields it sets.
        initializeView();
        showActionBar();
        spinAcademicYear.setAdapter(new ArrayAdapter(SanctionAndDisbursedAppListActivity.this,
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinAcademicYear)));
        spinScheme.setAdapter(new ArrayAdapter(SanctionAndDisbursedAppListActivity.this,
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.spinScheme)));
        btnShowApplications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any role other than institute admin the click does nothing.
                if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                    if (checkETValidation(etInstituteCode))
                        new GetSanctionApplications().execute();
                    else
                        showAlert(SanctionAndDisbursedAppListActivity.this, getResources().getString(R.string.message_title),
                                getResources().getString(R.string.message_enter_insti_code), 0);
                }

            }
        });

        // The button label and the header text come from the titleList and title extras, so the
        // starting intent must carry extras or getExtras() returns null here.
        btnShowApplications.setText(getIntent().getExtras().getString("titleList"));
        tvSanctionDisbursalTitle.setText(getIntent().getExtras().getString("title"));

        lvApplicationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(SanctionAndDisbursedAppListActivity.this,StudentsInSanctionOrderActivity.class);
                String sanctionId;
                // The title extra chooses the mode: the sanction title trims the register number,
                // and any other title passes it through whole.
                if (getIntent().getExtras().getString("title").equalsIgnoreCase(AppConstant.Status.Sanction.getTitle())) {
                    sanctionId = sanctionAppList.get(position).getRegisterNumber();
                    // Keeps only the part after the last slash, so "A/B/42" gives "42". With no
                    // slash, lastIndexOf gives -1, the start index becomes 0, and the whole string
                    // is kept.
                    sanctionId = sanctionId.substring(sanctionId.lastIndexOf('/')+1);
                    // The dfw extra is 1 in sanction mode and 2 in the other branch, which lets
                    // the next screen tell the two apart.
                    i.putExtra("dfw",1);
                    i.putExtra("title",getIntent().getExtras().getString("titleApplicationList"));
                } else {
                    sanctionId = sanctionAppList.get(position).getRegisterNumber();
                    i.putExtra("dfw",2);
                    i.putExtra("title",getIntent().getExtras().getString("titleApplicationList"));
                }
                i.putExtra("sanctionId",sanctionId);
                // The institute code is stored per row by the parser, so the next screen gets the
                // institute of the tapped order.
                i.putExtra("instituteId",sanctionAppList.get(position).getInstituteCode());
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sanction_and_disbursed_app_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views and reads userType from the intent. The institute code is prefilled only
     * when the screen's role and the logged-in profile's role are both institute admin.
     */
    public void initializeView() {
        btnShowApplications = (Button) findViewById(R.id.btnGetSanctionApp);
        spinAcademicYear = (Spinner) findViewById(R.id.spinnerAcademicYearSanctionApps);
        spinScheme = (Spinner) findViewById(R.id.spinnerCategorySanctionApps);
        etInstituteCode = (EditText) findViewById(R.id.etInstituteCodeSanctionApp);
        lvApplicationsList = (ListView) findViewById(R.id.lvSanctionAppForInstitute);
        tvSanctionDisbursalTitle=(TextView)findViewById(R.id.tvSanctionDisbursalTitle);
        districtCode = getResources().getIntArray(R.array.districtCode);
        userType = getIntent().getStringExtra("userType");

        if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
            if (UserProfile.isLoggedIn()) {
                if (UserProfile.getRole().equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                    etInstituteCode.setText(UserProfile.getInstituteId());

                }
            }
        } else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {
            // INVISIBLE hides the code field but keeps its space in the layout.
            etInstituteCode.setVisibility(View.INVISIBLE);
            if (UserProfile.isLoggedIn()) {
                if (UserProfile.getRole().equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {

                }
            }
        }
    }

    /**
     * Returns the index of the n-th occurrence of needle, or -1. For example, "a/b/c" with '/' and
     * n = 2 returns 3. If n is 0 or negative, the first match takes n below zero, so the method
     * never returns a match and gives -1.
     */
    public int nthIndexOf(String text, char needle, int n) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == needle) {
                n--;
                if (n == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public class GetSanctionApplications extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String url;
        /**
         * Set in the background to true only after every row has parsed. onPostExecute reads it to
         * choose between showing the list and showing the returned string as an alert.
         */
        boolean res = false;
        // Filled in the background; it replaces the shown list only in onPostExecute, on the UI thread.
        ArrayList<SanctionAppList> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SanctionAndDisbursedAppListActivity.this);
            pDialog.setMessage("Getting List, please wait");
            pDialog.show();
            // The URL is built only for institute admin, on the UI thread, because it reads the
            // spinner and edit text values.
            if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                // Spinner positions are sent as ids, so the third scheme entry gives SchemeId=2.
                // The institute code is URL-encoded so that spaces or '&' cannot break the query.
                url = getIntent().getExtras().getString("url") + "?InstituteId=" + Uri.encode(etInstituteCode.getText().toString()) + "&SchemeId=" + spinScheme.getSelectedItemPosition() + "&AcademicYearId=" + spinAcademicYear.getSelectedItemPosition();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            WebService ws = new WebService();
            list = new ArrayList<>();
            // A null response skips parsing and returns the generic error message with res still
            // false.
            String response = ws.callService(url);
            if (response != null) {
                JSONObject jsonObj;
                JSONArray jsonArray;
                try {
                    if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.InstituteAdmin.getRoleName())) {
                        jsonObj = new JSONObject(response);
                        jsonArray = jsonObj.getJSONArray("Proposals");
                        // An empty Proposals array returns the not-found message instead of the
                        // response, so the alert explains that nothing matched.
                        if (jsonArray.length() == 0) {
                            response = getResources().getString(R.string.message_order_not_found);
                            res = false;
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SanctionAppList sal = new SanctionAppList();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                sal.setRegisterNumber(jsonObject.getString("RegisterNumber"));
                                sal.setDate(jsonObject.getString("Date"));
                                sal.setScheme(jsonObject.getString("Scheme"));
                                sal.setTotalApplications(jsonObject.getString("TotalApplication"));
                                sal.setAmount(jsonObject.getString("Amount"));
                                // In this branch the institute id and name are read from the
                                // top-level response object, so every row gets the same values.
                                sal.setInstituteCode(jsonObj.getString("InstituteId"));
                                sal.setInstituteName(jsonObj.getString("InstituteName"));
                                list.add(sal);
                            }
                            res = true;
                        }
                    } else if (userType.equalsIgnoreCase(AppConstant.RolesInThePortal.DistrictSchemeAdmin.getRoleName())) {
                        jsonObj = new JSONObject(response);
                        jsonArray = jsonObj.getJSONArray("Proposals");
                        if (jsonArray.length() == 0) {
                            response = getResources().getString(R.string.message_order_not_found);
                            res = false;
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SanctionAppList sal = new SanctionAppList();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                sal.setRegisterNumber(jsonObject.getString("RegisterNumber"));
                                sal.setDate(jsonObject.getString("Date"));
                                sal.setScheme(jsonObject.getString("Scheme"));
                                sal.setTotalApplications(jsonObject.getString("TotalApplication"));
                                sal.setAmount(jsonObject.getString("Amount"));
                                // In this branch the institute id and name are read from each
                                // proposal object.
                                sal.setInstituteCode(jsonObject.getString("InstituteId"));
                                sal.setInstituteName(jsonObject.getString("InstituteName"));
                                list.add(sal);
                            }
                            res = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = getResources().getString(R.string.message_error);
                }
            } else {
                response = getResources().getString(R.string.message_error);
            }
            // On success this is the raw response text, which onPostExecute ignores because res is
            // true.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before the list is shown or the alert opens.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (res) {
                // The shown list is swapped only here on the UI thread, so item clicks always
                // index the rows the adapter displays.
                sanctionAppList = list;
                SanctionAppForInstituteAdapter adapter = new SanctionAppForInstituteAdapter(SanctionAndDisbursedAppListActivity.this, sanctionAppList);
                lvApplicationsList.setAdapter(adapter);
                res = false;
            } else {
                showAlert(SanctionAndDisbursedAppListActivity.this, "Alert", response, 1);
            }
        }


        }

}
