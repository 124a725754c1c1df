/*
 * Downloads syllabus entries from a URL passed in the intent and lists them. onCreate sets the
 * header from the "label" extra and starts GetSyllabus. That task fetches the URL in the
 * background, parses the rows into Syllabus objects and, on the UI thread, either installs a
 * SyllabusListAdapter built with the "title" extra or shows an alert with the message chosen while
 * parsing.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.SyllabusListAdapter;
import com.selteza.mcollegemate.helper.Syllabus;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusActivity extends BaseActivity {
    ListView lvSyllabus;

    ArrayList<Syllabus> syllabusList;
    TextView tvLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        initializeView();
        showActionBar();
        tvLabel.setText(getIntent().getExtras().getString("label"));
        new GetSyllabus().execute();
    }

    public void initializeView(){
        lvSyllabus=(ListView)findViewById(R.id.lvSyllabus);
        tvLabel=(TextView)findViewById(R.id.tvLabelSyllabus);
    }
    public class GetSyllabus extends AsyncTask<Void,Void,String>{
        ProgressDialog pDialog=new ProgressDialog(SyllabusActivity.this);
        /**
         * Becomes true only when the status is not "Fail" and every row has been parsed;
         * onPostExecute uses it to choose between the list and the alert.
         */
        boolean isSuccess=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            WebService ws=new WebService();
            // This default stays when the response is null or parsing throws, so those cases show
            // the generic error.
            String message="Error! Please try later...";
            syllabusList=new ArrayList<Syllabus>();
            String url=getIntent().getExtras().getString("url");
            String response=ws.callService(url);
            if (response!=null){
                try{
                    // The expected shape is an object whose "r" holds a "Response" status and
                    // whose "d" holds "rows", an array of arrays.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject jsonObjectInfo=jsonObject.getJSONObject("r");
                    String status=jsonObjectInfo.getString("Response");

                    // The comparison ignores case. Any status other than "Fail" is treated as
                    // success and the rows are read.
                    if(status.equalsIgnoreCase("Fail")){
                        message="No record found for your college";
                    }else{
                        JSONObject jsonObjectD=jsonObject.getJSONObject("d");
                        JSONArray jsonArray=jsonObjectD.getJSONArray("rows");
                        for(int i=0;i<jsonArray.length();i++){
                            // Fields are read by position: 0 title, 1 sub-branch, 2 academic year,
                            // 3 semester, 4 web URL. A row with only four entries throws
                            // JSONException at index 4, which stops parsing and leaves the generic
                            // error.
                            JSONArray dataArray=jsonArray.getJSONArray(i);
                            Syllabus syllabus=new Syllabus();
                            syllabus.setTitle(dataArray.get(0).toString());
                            syllabus.setSubBranch(dataArray.get(1).toString());
                            syllabus.setAcademicYear(dataArray.get(2).toString());
                            syllabus.setSemesterName(dataArray.get(3).toString());
                            syllabus.setWebUrl(dataArray.get(4).toString());
                            syllabusList.add(syllabus);
                        }
                        isSuccess=true;
                    }
                }catch (JSONException e){e.printStackTrace();}
            }

            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if (pDialog.isShowing())pDialog.dismiss();
            if (isSuccess){
                SyllabusListAdapter adapter=new SyllabusListAdapter(SyllabusActivity.this,syllabusList,getIntent().getExtras().getString("title"));
                lvSyllabus.setAdapter(adapter);
            }else{
                showAlert(SyllabusActivity.this,"Alert",message,1);
            }
        }
    }

}
