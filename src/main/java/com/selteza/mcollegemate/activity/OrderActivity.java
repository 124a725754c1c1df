/*
 * Lists orders fetched from a URL passed in the launching intent, which must carry the "label" and
 * "url" extras. onCreate inflates the layout, finds the ListView and starts GetOrders. That task
 * calls WebService in the background, parses the rows into Orders objects held in orderList, and
 * on success binds them through OrderListAdapter. Otherwise it shows an alert with a "not found"
 * message built from the label.
 */
package com.selteza.mcollegemate.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.OrderListAdapter;
import com.selteza.mcollegemate.helper.Orders;
import com.selteza.mcollegemate.webutils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

    ListView lvOrders;
    /**
     * Replaced with a new list each time GetOrders runs in the background, and read on the UI
     * thread only after that step ends.
     */
    ArrayList<Orders> orderList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Must run before the task starts so lvOrders is set by the time onPostExecute binds the
        // adapter.
        initializeView();
        showActionBar();
        new GetOrders().execute();
    }

    public void initializeView() {
        lvOrders=(ListView) findViewById(R.id.lvOrders);
    }

    public class GetOrders extends AsyncTask<Void, Void, String> {


        ProgressDialog pDialog = new ProgressDialog(OrderActivity.this);
        /**
         * Set only after the reply is not "Fail" and every row has parsed; a JSONException partway
         * through leaves it false.
         */
        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            WebService ws = new WebService();
            // For a label of "Orders" this reads "No Orders found, please try later"; it is kept
            // when the response is null or malformed.
            String message = "No " + getIntent().getExtras().getString("label") + " found, please try later";
            orderList = new ArrayList<>();
            String url = getIntent().getExtras().getString("url");
            String response = ws.callService(url);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject r=jsonObject.getJSONObject("r");
                    // The match ignores case, so "FAIL" also counts as no records.
                    if(r.getString("Response").equalsIgnoreCase("Fail")){
                        message = "No record found for your college";
                    }
                    else {
                        // Each row is a positional array: index 0 is the display name, 1 the order
                        // date and 2 the id. toString turns numeric cells into text.
                        JSONArray jsonArray = jsonObject.getJSONObject("d").getJSONArray("rows");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray dataArray = jsonArray.getJSONArray(i);
                            Orders orders = new Orders();
                            orders.setDisplayName(dataArray.get(0).toString());
                            orders.setOrderDate(dataArray.get(1).toString());
                            orders.setId((dataArray.get(2).toString()));
                            orderList.add(orders);

                        }
                        // An empty rows array still counts as success and binds an empty list
                        // without an alert.
                        isSuccess = true;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return message;

        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // The list is bound or the alert shown only while the dialog is still up, so nothing
            // happens if it was dismissed some other way.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                if(isSuccess) {
                    OrderListAdapter adapter = new OrderListAdapter(OrderActivity.this, orderList);
                    lvOrders.setAdapter(adapter);
                }else{
                    showAlert(OrderActivity.this,"Alert",message,1);
                }
            }
        }
    }
}
