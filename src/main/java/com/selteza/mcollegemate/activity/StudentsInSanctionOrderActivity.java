/*
 * Fetches and lists the applicants in one sanction or disbursal order when the screen opens.
 * onCreate binds the views, sets the header from the "title" extra and starts GetSuggestions'
 * sibling task GetStudentsInSanctionOrder. In the background, that task builds the request URL
 * from intent extras and parses the JSON array into ApplicationDetailForReceive records. Back on
 * the UI thread it either attaches a StudentsInSanctionOrderAdapter to the list or shows an alert.
 * The task's applicantsList and success fields carry the result from doInBackground to
 * onPostExecute.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.StudentsInSanctionOrderAdapter;
import com.selteza.mcollegemate.helper.ApplicationDetailForReceive;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentsInSanctionOrderActivity extends BaseActivity {
    TextView tvStudentList;
    ListView lvStudentsInSanctionOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_in_sanction_order);
      // Must run before the setText below, because tvStudentList stays null until findViewById
      // assigns it.
      initializeViews();
        // If the activity is started without extras, getExtras() returns null and this line
        // throws.
        tvStudentList.setText(getIntent().getExtras().getString("title"));
        showActionBar();
        // The task reads the "dfw", "sanctionId" and "instituteId" extras from this same intent
        // while it runs.
        new GetStudentsInSanctionOrder().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_students_in_sanction_order, menu);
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
public void initializeViews(){
	tvStudentList=(TextView)findViewById(R.id.tvStudentList);
	lvStudentsInSanctionOrder=(ListView)findViewById(R.id.lvStudentsInSanctionOrder);
}
    public class GetStudentsInSanctionOrder extends  AsyncTask<Void,Void,String>
    {
        ArrayList<ApplicationDetailForReceive> applicantsList;
        /**
         * Built when the task object is created, which happens on the UI thread inside onCreate,
         * so the dialog gets a valid activity context.
         */
        ProgressDialog pDialog=new ProgressDialog(StudentsInSanctionOrderActivity.this);
    /**
     * Written on the background thread and read in onPostExecute; it becomes true only after every
     * array element has been parsed.
     */
    boolean success=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage(getResources().getString(R.string.message_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            WebService ws=new WebService();
            String msg=null;
            applicantsList=new ArrayList<ApplicationDetailForReceive>();
            String url;
            // A "dfw" value of 1 selects the sanction-order endpoint. Any other value, including a
            // missing key (getInt then returns 0), selects the disbursal-order endpoint. Both
            // endpoints take their ID from the "sanctionId" extra.
            if(getIntent().getExtras().getInt("dfw")==1)
           url= "https://scholarshipportal.example/WebServices/ApplicationMWS.asmx/Get_Students_In_SanctionOrder?Sanction_ID="
                    +getIntent().getExtras().getString("sanctionId")+
                    "&institute_ID="+getIntent().getExtras().getString("instituteId");
            else
                url= "https://scholarshipportal.example/WebServices/ApplicationMWS.asmx/Get_Students_Details_In_Disbursal_Order?Disbursal_ID="
                        +getIntent().getExtras().getString("sanctionId")+
                        "&institute_ID="+getIntent().getExtras().getString("instituteId");
            // A null response is treated as a failed call and produces the generic error message
            // below.
            String response=ws.callService(url);
            if(response!=null)
            {
                try{
                    // The body must be a top-level JSON array of objects. getString throws
                    // JSONException on any missing key, which aborts the whole loop, leaves
                    // success false and shows the exception text instead of a partial list.
                    JSONArray jsonArray=new JSONArray(response);
                    for(int i=0;i<jsonArray.length();i++){
                    ApplicationDetailForReceive ad=new ApplicationDetailForReceive();
               JSONObject jsonObject=jsonArray.getJSONObject(i);
                        ad.setApplicationId(jsonObject.getString("ApplicationID"));
                        ad.setApplicantId(jsonObject.getString("ApplicantID"));
                        ad.setVersionNo(jsonObject.getString("VersionNo"));
                        ad.setApplicationType(jsonObject.getString("ApplicationType"));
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
                        ad.setRejectionReason(jsonObject.getString("RejectionReason"));
                        ad.setMessage(jsonObject.getString("Message"));
                        applicantsList.add(ad);
                    }
                // An empty array still reaches here, so the user sees an empty list rather than an
                // alert.
                success=true;
                }catch (JSONException e){msg=e.getMessage();}
            }else
            {
                msg=getResources().getString(R.string.message_error);
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Checked first so that an already closed dialog is not dismissed again.
            if(pDialog.isShowing())
                pDialog.dismiss();
            if(success){
                StudentsInSanctionOrderAdapter adapter=new StudentsInSanctionOrderAdapter(StudentsInSanctionOrderActivity.this,applicantsList);
                lvStudentsInSanctionOrder.setAdapter(adapter);
            }else{
               showAlert(StudentsInSanctionOrderActivity.this,"Alert",message,0);
            }
        }
    }
}
