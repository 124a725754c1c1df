// Stand-in for the scholarship portal's services (part of PortalServer): summaries, orders, status histories, receiving applications, certificates.
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static portal.PortalServer.all;
import static portal.PortalServer.find;
import static portal.PortalServer.listId;
import static portal.PortalServer.listItem;
import static portal.PortalServer.now;
import static portal.PortalServer.parseInt;

/** Application years, schemes and statuses are 1-based positions in the seed's lists. */
class Scholarship {

    static Object answer(String m, Map<String, String> p) throws Exception {
        switch (m) {
            case "getstatuswisesummary": {
                TreeMap<Integer, Integer> counts = new TreeMap<>();
                for (JSONObject a : apps(p.get("instituteid"), parseInt(p.get("academicyearid")))) {
                    if (a.getInt("scheme") == parseInt(p.get("categoryid"))) {
                        counts.merge(status(a), 1, Integer::sum);
                    }
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
                    list.put(new JSONObject().put("Status", listItem("statuses", c.getKey())).put("NoOfStudents", c.getValue()));
                }
                return institute(p).put("StatusWiseSummaries", list);
            }
            case "getsanctiondetailsforinstitutebyid":
            case "getdisbursaldetailsforinstitutebyid": {
                JSONArray list = new JSONArray();
                for (JSONObject o : all(m.contains("sanction") ? "sanctions" : "disbursals")) {
                    if (o.getString("institute").equals(p.get("instituteid")) && o.getInt("scheme") == parseInt(p.get("schemeid"))
                            && o.getInt("year") == parseInt(p.get("academicyearid"))) {
                        long amount = 0;
                        for (JSONObject a : orderApps(o)) {
                            amount += a.getLong("amount");
                        }
                        list.put(new JSONObject().put("RegisterNumber", o.get("register")).put("Date", o.get("date"))
                                .put("Scheme", listItem("schemes", o.getInt("scheme")))
                                .put("TotalApplication", o.getJSONArray("apps").length()).put("Amount", amount));
                    }
                }
                return institute(p).put("Proposals", list);
            }
            case "getapplicantstatushistory": {
                JSONObject s = find("scholars", "id", p.get("applicantid"));
                if (s == null) {
                    return new JSONObject().put("Message", "No applicant with id " + p.get("applicantid"));
                }
                int year = parseInt(p.get("academicyearid"));
                JSONArray history = new JSONArray();
                JSONObject at = null;
                for (JSONObject a : all("applications")) {
                    if (a.getString("applicant").equals(s.getString("id")) && (at == null || a.getInt("year") == year)) {
                        at = a;
                    }
                    if (a.getString("applicant").equals(s.getString("id")) && a.getInt("year") == year) {
                        JSONArray h = a.getJSONArray("history");
                        for (int i = 0; i < h.length(); i++) {
                            JSONArray e = h.getJSONArray(i);
                            history.put(new JSONObject().put("Year", Integer.parseInt(listItem("years", year).substring(0, 4)))
                                    .put("StatusId", e.getInt(0)).put("Status", listItem("statuses", e.getInt(0)))
                                    .put("CrudbyId", e.getInt(1)).put("CrudbyName", e.get(2)).put("InsertTime", e.get(3)));
                        }
                    }
                }
                String inst = at == null ? "0" : at.getString("institute");
                return new JSONObject().put("ApplicantId", s.getInt("id")).put("Name", s.get("name")).put("Dob", s.get("dob"))
                        .put("Address", s.get("address")).put("CategoryName", s.get("category")).put("Fname", s.get("father"))
                        .put("InstituteId", Integer.parseInt(inst)).put("InstituteName", PortalServer.name("institutes", inst))
                        .put("HistoryofApplicationInaYear", history);
            }
            case "get_students_in_sanctionorder":
            case "get_students_details_in_disbursal_order": {
                boolean sanction = m.contains("sanction");
                String id = p.get(sanction ? "sanction_id" : "disbursal_id");
                JSONArray list = new JSONArray();
                for (JSONObject o : all(sanction ? "sanctions" : "disbursals")) {
                    String reg = o.getString("register");
                    if ((sanction ? reg.endsWith("/" + id) : reg.equals(id)) && o.getString("institute").equals(p.get("institute_id"))) {
                        for (JSONObject a : orderApps(o)) {
                            list.put(detail(a, ""));
                        }
                    }
                }
                return list;
            }
            case "getapplicationtoreceive":
            case "receive_student_application": {
                boolean receive = m.startsWith("receive");
                int year = receive ? listId("years", p.get("yearid")) : parseInt(p.get("academicyearid"));
                List<JSONObject> found = apps(p.get("instituteid"), year);
                JSONObject a = null;
                for (JSONObject o : found) {
                    if (o.getString("applicant").equals(p.get("applicantid"))) {
                        a = o;
                    }
                }
                String error = a == null ? "No application of applicant " + p.get("applicantid") + " at institute "
                        + p.get("instituteid") + " for that year"
                        : !a.getString("code").equalsIgnoreCase(p.get("verificationcode")) ? "Verification code does not match"
                        : a.getBoolean("received") ? "Application " + a.get("id") + " is already received" : null;
                if (error != null) {
                    return new JSONArray().put(detail(null, "Error:" + error));
                }
                if (!receive) {
                    return new JSONArray().put(detail(a, ""));
                }
                JSONObject inst = find("institutes", "id", a.getString("institute"));
                a.put("received", true).getJSONArray("history").put(PortalServer.row(listId("statuses", "Received by Institute"),
                        inst.get("id"), inst.get("name"), now()));
                return new JSONArray().put(new JSONObject().put("Message", "Success:Application " + a.get("id") + " of "
                        + find("scholars", "id", a.getString("applicant")).get("name") + " received by " + inst.get("name")));
            }
            case "verifysimpleqrcode": {
                String data = p.get("data"), word = p.get("word");
                if (data == null || data.isEmpty() || word == null || word.isEmpty()) {
                    return "ERROR";
                }
                for (JSONObject c : all("certificates")) {
                    if (c.getString("data").equals(data) && c.getString("word").equals(word)) {
                        return "SUCCESS";
                    }
                }
                return "FAIL";
            }
            default:
                return null;
        }
    }

    /** The applications at an institute in a year. */
    private static List<JSONObject> apps(String institute, int year) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : all("applications")) {
            if (a.getString("institute").equals(institute) && a.getInt("year") == year) {
                list.add(a);
            }
        }
        return list;
    }

    private static List<JSONObject> orderApps(JSONObject order) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = order.getJSONArray("apps");
        for (int i = 0; i < ids.length(); i++) {
            list.add(find("applications", "id", ids.getString(i)));
        }
        return list;
    }

    /** The current status: the last entry of the history. */
    private static int status(JSONObject a) throws Exception {
        JSONArray h = a.getJSONArray("history");
        return h.getJSONArray(h.length() - 1).getInt(0);
    }

    private static JSONObject institute(Map<String, String> p) throws Exception {
        JSONObject inst = find("institutes", "id", p.get("instituteid"));
        return new JSONObject().put("InstituteId", inst == null ? 0 : inst.getInt("id"))
                .put("InstituteName", inst == null ? "" : inst.getString("name"));
    }

    /** An application as ApplicationMWS answers it; every field empty but the message when a is null. */
    private static JSONObject detail(JSONObject a, String message) throws Exception {
        JSONObject s = a == null ? new JSONObject() : find("scholars", "id", a.getString("applicant"));
        if (a == null) {
            a = new JSONObject();
        }
        return new JSONObject().put("ApplicationID", a.optString("id")).put("ApplicantID", a.optString("applicant"))
                .put("VersionNo", a.optString("version")).put("ApplicationType", a.optString("type"))
                .put("ApplicantName", s.optString("name")).put("MotherName", s.optString("mother"))
                .put("FatherName", s.optString("father")).put("DOB", s.optString("dob"))
                .put("GenderName", s.optString("gender")).put("ReligionName", s.optString("religion"))
                .put("CategoryName", s.optString("category")).put("Institute_ID", a.optString("institute"))
                .put("BranchName", a.optString("branch"))
                .put("AcademicYear", a.has("year") ? listItem("years", a.getInt("year")) : "")
                .put("AnnualIncome", s.optString("income")).put("RejectionReason", a.optString("rejection"))
                .put("Message", message);
    }
}
