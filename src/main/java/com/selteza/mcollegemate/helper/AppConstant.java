/*
 * Central table of fixed values shared across the app: web-service endpoint addresses on two
 * hosts, status words, a table name and three enums that pair portal roles and proposal kinds with
 * the labels shown for them. Nothing here computes anything. Callers read the fields directly and
 * append their own parameters or method names.
 */
package com.selteza.mcollegemate.helper;

public class AppConstant {

    /**
     * Each of these constants is a full web-method path, so it is used as the complete request
     * address.
     */
    public static final String SUBMIT_COUNSE_VER_URL = "https://www.campusdesk.example/WebServices/MobileApp.asmx/Couns_applicant_verifications";
    public static final String COUNSE_VER_DETAIL_URL = "https://www.campusdesk.example/WebServices/MobileApp.asmx/Couns_Applicant_for_Verification";
    public static final String VER_STATUS_URL = "https://www.campusdesk.example/WebServices/MobileApp.asmx/Get_CounsellingVerification_Payment_Status";
    public static final String NEW_FEATURE_URL = "https://www.campusdesk.example/WebServices/mobileapp.asmx/Get_New_Features";
    public static final String LOGIN_URL = "https://www.campusdesk.example/WebServices/Authentication.ashx";
    /**
     * These summary and history addresses already end with "?", so callers append the query string
     * directly without adding the separator.
     */
    public static final String DISTRICT_WISE_SUMMARY_URL = "https://grantsite.example/WebServices/DistrictUserMWS.asmx/getStatusWiseSummary?";
    public static final String INSTITUTE_WISE_SUMMARY_URL = "https://grantsite.example/WebServices/InstituteMWS.asmx/GetStatusWiseSummary?";
    public static final String APPLICANT_STATUS_HISTORY_URL = "https://grantsite.example/WebServices/ApplicantMWS.asmx/GetApplicantStatusHistory?";
    /**
     * Holds the same address as APPLICANT_STATUS_HISTORY_URL, but the two are separate constants,
     * so editing one does not change the other.
     */
    public static final String APPLICANT_STATUS_HISTORY_URL_SM = "https://grantsite.example/WebServices/ApplicantMWS.asmx/GetApplicantStatusHistory?";
    public static final String STUDENT_PROFILE_URL = "https://www.campusdesk.example/WebServices/mobileapp.asmx/StudentDetailsByMobileNo";
    public static final String DISBURSAL_APPS_URL = "https://grantsite.example/WebServices/InstituteMWS.asmx/GetDisbursalDetailsForInstitutebyId";
    public static final String SANCTION_APPS_URL = "https://grantsite.example/WebServices/InstituteMWS.asmx/GetSanctionDetailsForInstitutebyId";
    public static final String VERIFY_CERTIFICATE_URL = "https://grantsite.example/Webservices/QRcode.asmx/VerifySimpleQRCode";
    public static final String FILE_UPLOAD_URL = "https://www.campusdesk.example/WebServices/mobileapp.asmx/InsertRaggingDetails";
    public static final String GET_APP_DETAIL_TO_RECEIVE_URL = "https://grantsite.example/WebServices/ApplicationMWS.asmx/GetApplicationToReceive";
    public static final String RECEIVE_APPLICATION = "https://grantsite.example/WebServices/ApplicationMWS.asmx/Receive_Student_Application";
    public static final String GET_STUDENTS_IN_DISBURSAL_ORDER = "https://grantsite.example/WebServices/ApplicationMWS.asmx/Get_Students_Details_In_Disbursal_Order";
    public static final String GET_STUDENTS_IN_SANCTION_ORDER = "https://grantsite.example/WebServices/ApplicationMWS.asmx/Get_Students_In_SanctionOrder";
    /**
     * Unlike the endpoints above, these status words and the URLs that follow are not final. Any
     * code can reassign them at run time, and every later reader sees the new value.
     */
    public static String success = "SUCCESS";
    public static String fail = "FAIL";
    public static String err = "ERROR";
    public static int expireInterval = 365;
    public static String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en";
    /**
     * MAIN_URL and GRIEVANCE_URL hold the same base, which ends in "/", so a web method name is
     * appended to reach a specific call.
     */
    public static String MAIN_URL = "https://www.campusdesk.example/WebServices/MobileApp.asmx/";
    public static String GRIEVANCE_URL = "https://www.campusdesk.example/WebServices/MobileApp.asmx/";
    public static String SUGGESTION_URL = "https://www.grantsite.example/WEbservices/Suggestionmws.asmx/";

    /**
     * Endpoints for registering the device's push id, for linking it with a portal user and for
     * registering a message for a target.
     */
    public static final String REGISTER_GCM_ID_URL = "https://www.campusdesk.example/WebServices/GCMMWS.asmx/RegisterGCMId";
    public static final String REGISTER_GCM_ID_WITH_PORTAL_USER_URL = "https://www.campusdesk.example/WebServices/GCMMWS.asmx/RegisterGCMIdWithPortalUser";
    public static final String REGISTER_GCM_MESSAGE_URL = "https://www.campusdesk.example/WebServices/GCMMWS.asmx/RegisterGCMMessageForATarget";
    public static String hedurlportal = "https://www.campusdesk.example";
    public static String scholarship = "https://www.grantsite.example";
    public static String Collge_Table = "Institutes";

    // Enums

    public enum RolesInThePortal{
        /**
         * Each constant pairs the role name used by the portal with the label shown to users. For
         * example, Applicant is displayed as "Student".
         */
        DistrictSchemeAdmin("DistrictSchemeAdmin", "District Admin"),
        InstituteAdmin("InstituteAdmin", "Institute Admin"),
        Applicant("Applicant", "Student");

        private String roleName;
        private String displayName;

        RolesInThePortal(String roleName, String displayName){
            this.roleName = roleName;
            this.displayName = displayName;
        }

        public String getDisplayName(){
            return displayName;
        }

        public String getRoleName(){
            return roleName;
        }
    }

    /**
     * Proposal kinds, each carrying three screen titles: one for the list of proposals, one for
     * the action that fetches them, and one for the students inside a single proposal. Disbursal
     * and Sanction differ only in this wording.
     */
    public enum Status{
        Disbursal("List of Disbursed Proposals", "Get Disbursed Proposals", "List of Students in a Disbursed Proposal"),
        Sanction("List of Sanctioned Proposals", "Get Sanctioned Proposals", "List of Students in a Sanctioned Proposal");

        private String title;
        private String titleList;
        private String titleApplicationList;

        Status(String title, String titleList, String titleApplicationList){
            this.title = title;
            this.titleList = titleList;
            this.titleApplicationList = titleApplicationList;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleList() {
            return titleList;
        }

        public String getTitleApplicationList() {
            return titleApplicationList;
        }
    }

    /**
     * Bare constants with no data. Their ordinal() values follow this declaration order, from
     * Alerts 0 to Suggestions 2, so reordering changes them.
     */
    public enum ModuleHeader{
        Alerts,
        Grievances,
        Suggestions
    }
}
