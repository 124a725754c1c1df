/*
 * Loads one counselling applicant's record from a web service, shows it read-only, and lets a
 * logged-in user send a verify or reject decision with a remark. onCreate reads three intent
 * extras and starts GetDetails only when all three are present. GetDetails fetches and parses the
 * record off the main thread, then fills the text views and reveals the hidden scroll view. The
 * Verify and Reject buttons set the shared isVerified flag before opening the remark dialog. The
 * dialog's nested task builds the submission URL from that flag, applicantId and the logged-in
 * user's ids.
 */
package com.selteza.mcollegemate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.UserProfile;
import com.selteza.mcollegemate.helper.VerifyCounselingApp;
import com.selteza.mcollegemate.webutils.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields so the nested dialog and both tasks can read applicantId and
 * isVerified when they run, not when they are created.
 */
public class StudentVerificationCounselling extends BaseActivity {

    //UI
    Button btnVerify, btnReject, btnCancel;
    ScrollView scrollView;

    TextView tvExamYearTenth, tvRollNumberTenth, tvBoardTenth,
            tvExamYear12, tvRollNumber12, tvBoard12, tvDob, tvSubjectGroup,
            tvLastInstitute, tvResult, tvMarksObtained, tvTotalMarks, tvPercentage,
            tvProfCourse, tvAddSubject, tvFirstName, tvLastName, tvFatherName, tvMotherName, tvDomicile,
            tvGender, tvReligion, tvNationality, tvBloodGroup, tvCategory, tvSpecialClass, tvAnnualIncome,
            tvAddress, tvCityVillage, tvDistrict, tvState, tvPinCode, tvMobNo, tvAltMobNo, tvMail,
            tvAreYouEmployee, tvEmployerName, tvEmployerAddress;

    /**
     * These five views are bound to layout ids named tvOther... and tvMisconduct... and are filled
     * from the otherOne, otherTwo and misconduct getters of VerifyCounselingApp.
     */
    TextView tvAreParentsInHed, tvIsSponsored,tvIsMisconductDetailAvailable,tvIsCaseDetailAvailable,tvWeightageCertificate;

    //VARIABLE
    String applicantId, verCode, version;
    /**
     * Holds whichever of Verify or Reject was tapped last; SubmitCounseVerification reads it in
     * onPreExecute, where string concatenation turns it into "true" or "false".
     */
    boolean isVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_verification_councelling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Views must be bound before the scroll view is hidden and listeners are attached, because
        // until then those fields are null.
        initializeView();

        // Hidden until GetDetails succeeds, so the record area is never seen after a skipped or
        // failed fetch.
        scrollView.setVisibility(View.GONE);

        // getExtras() must return a non-null bundle here; a key that is absent from the bundle
        // only yields null for that one value.
        applicantId = getIntent().getExtras().getString("applicantId");
        verCode = getIntent().getExtras().getString("verCode");
        version = getIntent().getExtras().getString("version");

        // If any extra is missing no fetch starts and the record area stays hidden, yet the
        // buttons below are still wired and can submit with whatever applicantId holds.
        if (applicantId != null && verCode != null && version != null) {
            new GetDetails().execute();
        }


        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, not on entry. The flag is set before the dialog is
                // shown because the submit task reads it later, not at this point.
                if (UserProfile.isLoggedIn()) {
                    isVerified = true;
                    new CustomDialogRemark(StudentVerificationCounselling.this).show();
                } else {
                    showAlert(StudentVerificationCounselling.this, "Alert", "Please login", 0);
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserProfile.isLoggedIn()) {
                    // Same path as Verify with the flag false; both buttons share one remark
                    // dialog class.
                    isVerified = false;
                    new CustomDialogRemark(StudentVerificationCounselling.this).show();
                } else {
                    showAlert(StudentVerificationCounselling.this, "Alert", "Please login", 0);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending any decision.
                finish();
            }
        });
    }

    /**
     * Several Java names differ from their layout ids; for example tvIsSponsored is bound to
     * tvOtherSecond and tvWeightageCertificate to tvMisconductThird.
     */
    public void initializeView() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        tvExamYearTenth = (TextView) findViewById(R.id.tvExamYear);
        tvRollNumberTenth = (TextView) findViewById(R.id.tvRollNumber);
        tvBoardTenth = (TextView) findViewById(R.id.tvBoardName);
        tvExamYear12 = (TextView) findViewById(R.id.tvExamYearTwelth);
        tvRollNumber12 = (TextView) findViewById(R.id.tvRollNumberTwelth);
        tvBoard12 = (TextView) findViewById(R.id.tvBoardNameTwelth);
        tvDob = (TextView) findViewById(R.id.tvDOB);
        tvSubjectGroup = (TextView) findViewById(R.id.tvSubjectGroup);
        tvLastInstitute = (TextView) findViewById(R.id.tvLastInstitute);
        tvMarksObtained = (TextView) findViewById(R.id.tvMarksObtained);
        tvTotalMarks = (TextView) findViewById(R.id.tvTotalMarks);
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvAddSubject = (TextView) findViewById(R.id.tvAdditionalSubject);
        tvProfCourse = (TextView) findViewById(R.id.tvProfessionalCourse);

        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvLastName = (TextView) findViewById(R.id.tvLastName);
        tvFatherName = (TextView) findViewById(R.id.tvFatherName);
        tvMotherName = (TextView) findViewById(R.id.tvMotherName);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvNationality = (TextView) findViewById(R.id.tvNationality);
        tvDomicile = (TextView) findViewById(R.id.tvDomicile);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvSpecialClass = (TextView) findViewById(R.id.tvSpecialClass);
        tvReligion = (TextView) findViewById(R.id.tvReligion);
        tvBloodGroup = (TextView) findViewById(R.id.tvBloodGroup);
        tvAnnualIncome = (TextView) findViewById(R.id.tvAnnualIncome);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCityVillage = (TextView) findViewById(R.id.tvCityVillage);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        tvState = (TextView) findViewById(R.id.tvState);
        tvPinCode = (TextView) findViewById(R.id.tvPinCode);
        tvMobNo = (TextView) findViewById(R.id.tvMobileNo);
        tvAltMobNo = (TextView) findViewById(R.id.tvAltrMobileNo);
        tvMail = (TextView) findViewById(R.id.tvEMail);
        tvAreYouEmployee = (TextView) findViewById(R.id.tvAreEmployee);
        tvEmployerName = (TextView) findViewById(R.id.tvEmployerName);
        tvEmployerAddress = (TextView) findViewById(R.id.tvEmployerAddress);
        // The five views from here on receive getOtherOne, getOtherTwo, getMisconductOne,
        // getMisconductTwo and getMisconductThree, in that order, in GetDetails.onPostExecute.
        tvAreParentsInHed=(TextView)findViewById(R.id.tvOtherOne);
        tvIsSponsored=(TextView)findViewById(R.id.tvOtherSecond);
        tvIsMisconductDetailAvailable=(TextView)findViewById(R.id.tvMisconductOne);
        tvIsCaseDetailAvailable=(TextView)findViewById(R.id.tvMisconductSecond);
        tvWeightageCertificate=(TextView)findViewById(R.id.tvMisconductThird);


    }

    /**
     * An inner, non-static class, so it can reach the activity's fields, showAlert and the network
     * check. A new instance is built on every Verify or Reject tap.
     */
    public class CustomDialogRemark extends Dialog {

        public Activity activity;
        public Button btnSubmitVerification;
        public EditText etRemark;

        public CustomDialogRemark(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cd_remark_couns_stu_verification);


            btnSubmitVerification = (Button) findViewById(R.id.btnSubmitCounsVerification);
            etRemark = (EditText) findViewById(R.id.etRemarkConseVerification);

            btnSubmitVerification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(viewClick);
                    // Connectivity is checked before the remark. With no connection the remark is
                    // not validated and the dialog stays open for a retry.
                    if (isHaveNetworkConnection()) {
                        if (checkETValidation(etRemark)) {

                            // Calling dismiss straight after execute is fine because execute runs
                            // onPreExecute synchronously on this thread, so the remark text is
                            // already copied into the URL before the dialog closes.
                            new SubmitCounseVerification().execute();
                            dismiss();
                        } else {
                            showAlert(StudentVerificationCounselling.this, "Alert", "Please enter remark", 0);

                        }
                    } else {
                        showAlert(StudentVerificationCounselling.this, "Alert", getResources().getString(R.string.message_net_connection), 0);

                    }
                }
            });
        }


        /**
         * Nested in the dialog so onPreExecute can read etRemark; results are still shown through
         * the activity's showAlert.
         */
        public class SubmitCounseVerification extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog = new ProgressDialog(StudentVerificationCounselling.this);
            String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(StudentVerificationCounselling.this);
                pDialog.setMessage("Please wait..");
                pDialog.show();
                // Only the remark is URI-encoded. For example, "ok & done" becomes
                // "ok%20%26%20done", so the ampersand cannot start a new query parameter. The ids
                // and the flag are appended as they are.
                url = AppConstant.MAIN_URL + "Couns_applicant_verifications?"
                        + "applicant_id=" + applicantId
                        + "&is_verified=" + isVerified
                        + "&Emp_id=" + UserProfile.getEmployeeId()
                        + "&institute_id=" + UserProfile.getInstituteId()
                        + "&remarks=" + Uri.encode(etRemark.getText().toString());
            }

            @Override
            protected String doInBackground(Void... params) {
                WebService ws = new WebService();
                // Whatever callService returns goes to onPostExecute, where null is treated as a
                // server failure.
                return ws.callService(url);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Dismissing the dialog again has no effect if it was already dismissed after
                // execute.
                dismiss();

                // The reply is handled as plain text, not JSON. Any reply containing
                // "successfully" is passed to showAlert with 1, and any other non-null text with
                // 0. For example, "Record updated successfully" gets 1 and "Already verified" gets
                // 0.
                if (result == null) {
                    showAlert(StudentVerificationCounselling.this, "Alert", "Fail! Server error, try again", 0);
                } else if (result.contains("successfully")) {
                    showAlert(StudentVerificationCounselling.this, "Alert", result, 1);
                } else {
                    showAlert(StudentVerificationCounselling.this, "Alert", result, 0);

                }

            }
        }

    }

    /**
     * Never throws to the caller. doInBackground always returns a VerifyCounselingApp whose
     * success flag decides whether onPostExecute fills the views or shows the response text.
     */
    public class GetDetails extends AsyncTask<Void, Void, VerifyCounselingApp> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the main thread, before the network call starts in
            // doInBackground.
            pDialog = new ProgressDialog(StudentVerificationCounselling.this);
            pDialog.setMessage("Getting Details...");
            pDialog.show();
        }

        @Override
        protected VerifyCounselingApp doInBackground(Void... params) {

            WebService ws = new WebService();
            VerifyCounselingApp vca = new VerifyCounselingApp();

            // verCode and version are appended without encoding, unlike the remark in the submit
            // task.
            String url = "https://www.college-portal.example/WebServices/MobileApp.asmx/Couns_Applicant_for_Verification?"
                    + "AppId=" + applicantId + "&VerCode=" + verCode + "&RevisionNo=" + version;

            String response = ws.callService(url);
            if (response != null) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be an object with "r" holding a "Response" string and "d"
                    // holding "rows", whose first element is itself an array of column values.
                    JSONObject status = jsonObject.getJSONObject("r");

                    // The comparison ignores case, so "SUCCESS" also passes. Any other Response
                    // value is kept and later shown to the user as is.
                    if (status.getString("Response").equalsIgnoreCase("Success")) {

                        JSONObject dObj = jsonObject.getJSONObject("d");
                        JSONArray dataArray = dObj.getJSONArray("rows");
                        // the applicant's fields are read by column position from the first row
                        JSONArray mainData = dataArray.getJSONArray(0);

                        // Success is set before the columns are read, but an exception in any read
                        // below resets it to false in the catch.
                        vca.setSuccess(true);
                        vca.setResponse("Success");
                        // Columns are not in display order; for example, the tenth-standard fields
                        // come from 21, 22 and 24 and the twelfth-standard fields from 25 to 27.
                        // The highest index read is 53, so a row with fewer than 54 entries throws
                        // JSONException and the whole record is rejected rather than partly shown.
                        vca.setExamYearTenth(mainData.getString(21));
                        vca.setRollNumberTenth(mainData.getString(22));
                        vca.setBoardNameTenth(mainData.getString(24));
                        vca.setExamYearTwelth(mainData.getString(25));
                        vca.setRollNumberTwelth(mainData.getString(26));
                        vca.setBoardNameTwelth(mainData.getString(27));
                        vca.setDob(mainData.getString(1));
                        vca.setSubjectGroup(mainData.getString(7));
                        vca.setLastInstitute(mainData.getString(30));
                        vca.setMarksObtained(mainData.getString(4));
                        vca.setTotalMarks(mainData.getString(5));
                        vca.setPercentage(mainData.getString(6));
                        vca.setResult(mainData.getString(3));
                        vca.setAddSubject(mainData.getString(29));
                        vca.setProfCourse(mainData.getString(28));
                        vca.setFirstName(mainData.getString(31));
                        vca.setLastName(mainData.getString(32));
                        vca.setFatherName(mainData.getString(33));
                        vca.setMotherName(mainData.getString(35));
                        vca.setGender(mainData.getString(8));
                        vca.setNationality(mainData.getString(9));
                        vca.setDomicile(mainData.getString(10));
                        vca.setCategory(mainData.getString(11));
                        vca.setSpecialClass(mainData.getString(12));
                        vca.setReligion(mainData.getString(12));
                        vca.setBloodGroup(mainData.getString(37));
                        vca.setAnnualIncome(mainData.getString(15));
                        vca.setAddress(mainData.getString(38));
                        vca.setCityVillage(mainData.getString(42));
                        vca.setDistrict(mainData.getString(41));
                        vca.setState(mainData.getString(40));
                        vca.setPinCode(mainData.getString(43));
                        vca.setMobileNo(mainData.getString(45));
                        vca.setAlternateMoNo(mainData.getString(46));
                        vca.seteMail(mainData.getString(47));
                        vca.setIsEmployee(mainData.getString(48));
                        vca.setEmployerName(mainData.getString(52));
                        vca.setEmployerAddress(mainData.getString(53));
                        vca.setOtherOne(mainData.getString(13));
                        vca.setOtherTwo(mainData.getString(14));
                        vca.setMisconductOne(mainData.getString(16));
                        vca.setMisconductTwo(mainData.getString(18));
                        vca.setMisconductThree(mainData.getString(19));



                    } else {
                        vca.setSuccess(false);
                        vca.setResponse(status.getString("Response"));
                    }
                } catch (Exception e) {
                    vca.setSuccess(false);
                    vca.setResponse("Fail! Server error, try again");
                }
            } else {
                // A null reply from callService gets the same message as a parse failure, so the
                // user cannot tell the two apart.
                vca.setSuccess(false);
                vca.setResponse("Fail! Server error, try again");
            }
            return vca;
        }

        @Override
        protected void onPostExecute(VerifyCounselingApp vca) {
            super.onPostExecute(vca);

            // pDialog is checked for null before use, then dismissed before any result is shown so
            // the alert is not covered.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // On success the scroll view is made visible and then every field is copied into its
            // view.
            if (vca.isSuccess()) {

                scrollView.setVisibility(View.VISIBLE);

                // Each setter passes the string read from its column straight to the view. There
                // is no formatting here, so dates, marks and percentages appear exactly as the
                // service sent them.
                tvExamYearTenth.setText(vca.getExamYearTenth());
                tvRollNumberTenth.setText(vca.getRollNumberTenth());
                tvBoardTenth.setText(vca.getBoardNameTenth());
                tvExamYear12.setText(vca.getExamYearTwelth());
                tvRollNumber12.setText(vca.getRollNumberTwelth());
                tvBoard12.setText(vca.getBoardNameTwelth());
                tvDob.setText(vca.getDob());
                tvSubjectGroup.setText(vca.getSubjectGroup());
                tvLastInstitute.setText(vca.getLastInstitute());
                tvMarksObtained.setText(vca.getMarksObtained());
                tvTotalMarks.setText(vca.getTotalMarks());
                tvPercentage.setText(vca.getPercentage());
                tvResult.setText(vca.getResult());
                tvAddSubject.setText(vca.getAddSubject());
                tvProfCourse.setText(vca.getProfCourse());

                tvFirstName.setText(vca.getFirstName());
                tvLastName.setText(vca.getLastName());
                tvFatherName.setText(vca.getFatherName());
                tvMotherName.setText(vca.getMotherName());
                tvGender.setText(vca.getGender());
                tvNationality.setText(vca.getNationality());
                tvDomicile.setText(vca.getDomicile());
                tvCategory.setText(vca.getCategory());
                tvSpecialClass.setText(vca.getSpecialClass());
                tvReligion.setText(vca.getReligion());
                tvBloodGroup.setText(vca.getBloodGroup());
                tvAnnualIncome.setText(vca.getAnnualIncome());
                tvAddress.setText(vca.getAddress());
                tvCityVillage.setText(vca.getCityVillage());
                tvDistrict.setText(vca.getDistrict());
                tvState.setText(vca.getState());
                tvPinCode.setText(vca.getPinCode());
                tvMobNo.setText(vca.getMobileNo());
                tvAltMobNo.setText(vca.getAlternateMoNo());
                tvMail.setText(vca.geteMail());
                tvAreYouEmployee.setText(vca.getIsEmployee());
                tvEmployerName.setText(vca.getEmployerName());
                tvEmployerAddress.setText(vca.getEmployerAddress());
                tvAreParentsInHed.setText(vca.getOtherOne());
                tvIsSponsored.setText(vca.getOtherTwo());
                tvIsMisconductDetailAvailable.setText(vca.getMisconductOne());
                tvIsCaseDetailAvailable.setText(vca.getMisconductTwo());
                tvWeightageCertificate.setText(vca.getMisconductThree());

            } else {
                // On failure the record area stays hidden, and the text is either the server's own
                // Response value or the generic server-error message.
                showAlert(StudentVerificationCounselling.this, "Alert", vca.getResponse(), 0);
            }

        }
    }

}
