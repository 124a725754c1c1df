// Stand-in for the colleges' and scholarship portals' web services: tests and the start command run it in-process on 127.0.0.1:443 (https, key and certificate in stubs/portal.p12); its data is stubs/portal-seed.json.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every service by the last segment of its path, without regard to case; the host is
 * ignored. Query parameters and form bodies are merged, their names lower-cased. What is posted
 * is added to the seed's arrays in memory until the next reset().
 */
public class PortalServer {

    private static HttpServer server;
    private static JSONObject db;
    private static final Map<String, byte[]> images = new HashMap<>();

    /** Row columns of each list service: method, kind of post, columns. */
    private static final String[][] FEEDS = {
            {"circulars_recent5", "circular", "name,views,date,by,url"},
            {"orders_recent5", "order", "name,date,id"},
            {"get_syllabus", "syllabus", "title,sub,year,sem,url"},
            {"get_timetable", "timetable", "title,sub,year,sem,url"},
            {"get_exampapers", "paper", "title,sub,year,sem,url"},
            {"get_circulars_college", "college", "name,views,date,by,url"},
            {"get_news", "news", "name,views,date,by,url"},
            {"get_videos", "video", "name,views,date,by,url"},
            {"get_workshopsseminars", "workshop", "name,views,date,by,url"},
            {"get_campusplacements", "placement", "name,views,date,by,url"},
            {"get_appservices", "service", "name,views,date,by,url"},
            {"get_alerts", "alert", "date,title,category,desc,deptName,id"},
            {"get_job_alerts", "job", "date,title,employer,nature,last,url,id"}};
    /** Request parameter and the post field it filters; "0" or empty means any. */
    private static final String[][] FILTERS = {{"distid", "district"}, {"collegeid", "institute"},
            {"deptid", "dept"}, {"coursecode", "course"}, {"stakeholderid", "stakeholder"}};
    /** Counselling form field at each index StudentVerificationCounselling reads (54 columns). */
    private static final String[] FORM = (",dob,,result,marks,total,percent,group,gender,nationality,domicile,"
            + "category,special,parentsInHed,sponsored,income,misconduct,,caseDetail,weightage,,year10,roll10,,"
            + "board10,year12,roll12,board12,profCourse,addSubject,lastInstitute,first,last,father,,mother,,blood,"
            + "address,,state,district,city,pin,,mobile,altMobile,email,employee,,,,employer,employerAddress").split(",");

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        try {
            // Another Robolectric sandbox may have loaded this class too: its server gives way.
            Object old = System.getProperties().get("portal.server");
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            // Listens where the hosts file sends the portals' names (127.0.0.1), over https.
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.campusdesk.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server = https;
            server.createContext("/", PortalServer::handle);
            server.start();
            System.getProperties().put("portal.server", server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * TLS with stubs/portal.p12, whose certificate names every host of stubs/hosts; the tests trust
     * it (javax.net.ssl.trustStore in the pom). Conscrypt, the host's TLS, on both ends.
     */
    private static SSLContext tls() throws IOException {
        char[] password = "portal-stand-in".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/portal.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void stop() {
        HttpServer s;
        synchronized (PortalServer.class) {
            s = server;
            server = null;
        }
        // Outside the lock: stopping waits for the exchange in progress, which may wait for it.
        if (s != null) {
            s.stop(0);
            System.getProperties().remove("portal.server");
        }
    }

    public static synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("portal.seed", "stubs/portal-seed.json"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("portal seed: " + e, e);
        }
        images.clear();
    }

    /**
     * The records of one kind as text: grievances, feedback, ragging, devices, messages,
     * verifications, employees, applications, ...
     */
    public static synchronized List<Map<String, String>> stored(String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JSONObject o : all(kind)) {
            Map<String, String> m = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, o.optString(k));
            }
            list.add(m);
        }
        return list;
    }

    /** The decoded photo of a stored ragging report. */
    public static synchronized byte[] image(String reportId) {
        return images.get(reportId);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String target = ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).toLowerCase();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new HashMap<>();
        parse(q < 0 ? null : target.substring(q + 1), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Object answer;
        try {
            answer = answer(method, p);
        } catch (Exception e) {
            answer = "Error: " + e;
        }
        byte[] body = (answer == null ? "Not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/plain" : "application/json")
                + "; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Object answer(String m, Map<String, String> p) throws Exception {
        for (String[] feed : FEEDS) {
            if (feed[0].equals(m)) {
                return rd(feed(feed[1], feed[2].split(","), p, m.endsWith("recent5") ? 5 : Integer.MAX_VALUE));
            }
        }
        JSONArray rows = new JSONArray();
        switch (m) {
            case "list_institutes":
                for (JSONObject i : all("institutes")) {
                    if (i.getString("district").equals(p.get("distid"))) {
                        rows.put(row(i.get("id"), i.get("name")));
                    }
                }
                return rowsOnly(rows);
            case "list_departments":
                for (JSONObject d : all("departments")) {
                    rows.put(row(d.get("id"), d.get("name")));
                }
                return rowsOnly(rows);
            case "get_new_features":
                for (JSONObject f : all("features")) {
                    rows.put(row(f.get("title"), f.get("link")));
                }
                return rowsOnly(rows);
            case "grievance_types":
                JSONArray types = db.getJSONArray("grievanceTypes");
                for (int i = 0; i < types.length(); i++) {
                    rows.put(row(15 + i, types.get(i)));
                }
                return rowsOnly(rows);
            case "get_studentdetails_bymobileno":
            case "studentdetailsbymobileno": {
                JSONObject s = find("students", "mobile", p.get("mobileno"));
                if (s != null) {
                    JSONObject inst = find("institutes", "id", s.getString("institute"));
                    rows.put(m.startsWith("get") ? row(inst.get("id"), s.get("course"), s.get("branch"), s.get("dept"),
                            s.get("applicant"), s.get("year"), inst.get("code"), inst.get("district"))
                            : row(s.get("name"), s.get("father"), inst.get("name"), courseName(s), s.get("id")));
                }
                return rd(rows);
            }
            case "student_list.ashx":
                for (JSONObject s : all("students")) {
                    if (s.getString("id").equals(p.get("studentid"))) {
                        rows.put(row(s.get("id"), s.get("name"), name("institutes", s.getString("institute")),
                                s.get("dob"), courseName(s), s.get("mobile"), s.get("email")));
                    }
                }
                return new JSONObject().put("rows", rows);
            case "college_list.ashx":
                for (JSONObject i : all("institutes")) {
                    rows.put(row("0", i.get("name"), i.get("name"), i.get("district"), "", i.get("type"), "UG",
                            "Regular", "Urban", "UGC", "State", "0", "0", "ins" + i.get("id"), "1", "01/01/2015",
                            "1", "1", "1", i.get("address"), "0", i.get("est"), "", i.get("mobile"), i.get("code"),
                            i.get("email"), "", i.get("web"),
                            name("districts", i.getString("district")) + " district"));
                }
                return new JSONObject().put("rows", rows);
            case "course_list.ashx":
                for (JSONObject c : all("courses")) {
                    JSONObject inst = find("institutes", "id", c.getString("institute"));
                    rows.put(row(inst.get("code"), inst.get("id"), c.get("seats"), c.get("name"), c.get("sub"),
                            c.get("fee"), c.get("feeSC"), c.get("feeST"), c.get("code")));
                }
                return new JSONObject().put("rows", rows);
            case "grievances_insert":
                // A request with no fields (the grievance screen's Refresh) lists the stored grievances.
                if (p.isEmpty()) {
                    for (JSONObject g : all("grievances")) {
                        rows.put(grievance(g));
                    }
                    return rows;
                }
                return insertGrievance(p);
            case "grivances_track": {
                JSONObject g = find("grievances", "ID", p.get("grievanceid"));
                if (g == null) {
                    return new JSONObject().put("Message", "No grievance with id " + p.get("grievanceid"));
                }
                return new JSONObject().put("d", grievance(g));
            }
            case "feedback_insert": {
                String missing = missing(p, "InstId", "Name", "Email", "Address", "Subject", "FeedbackDesc");
                if (missing != null) {
                    return missing;
                }
                JSONObject inst = find("institutes", "id", p.get("instid"));
                if (inst == null) {
                    return "No institute with id " + p.get("instid");
                }
                JSONObject f = store("feedback", p, "InstId", "Name", "Email", "Address", "Subject", "FeedbackDesc", "IMEI");
                return "Suggestion saved successfully for " + inst.get("name") + ". Your suggestion id is " + f.get("ID");
            }
            case "getemp_byid": {
                JSONObject e = find("employees", "id", p.get("empid"));
                if (e != null) {
                    rows.put(row(e.get("institute"), name("institutes", e.getString("institute")), e.get("code"),
                            e.get("name"), e.get("designation"), e.get("dob"), e.get("email"), e.get("mobile")));
                }
                return rowsOnly(rows);
            }
            case "employee_mobno_email_update": {
                String missing = missing(p, "EmpId", "MobNo", "EmailId");
                JSONObject e = find("employees", "id", p.get("empid"));
                if (missing != null || e == null) {
                    return missing != null ? missing : "No employee with id " + p.get("empid");
                }
                e.put("mobile", p.get("mobno")).put("email", p.get("emailid"));
                return "Contact details of " + e.get("name") + " updated: mobile " + p.get("mobno") + ", email " + p.get("emailid");
            }
            case "couns_applicant_for_verification": {
                JSONObject a = find("applicants", "id", p.get("appid"));
                String reason = a == null ? "No applicant with id " + p.get("appid")
                        : !a.getString("code").equalsIgnoreCase(p.get("vercode")) ? "Verification code does not match"
                        : !a.getString("revision").equals(p.get("revisionno")) ? "Revision number does not match" : null;
                if (reason != null) {
                    return new JSONObject().put("r", new JSONObject().put("Response", reason));
                }
                JSONArray form = new JSONArray();
                for (String f : FORM) {
                    form.put(f.isEmpty() ? "" : a.getJSONObject("form").optString(f));
                }
                return rd(rows.put(form));
            }
            case "couns_applicant_verifications":
                return verify(p);
            case "get_counsellingverification_payment_status": {
                JSONObject a = find("applicants", "id", p.get("appid"));
                if (a != null) {
                    JSONObject v = null;
                    for (JSONObject o : all("verifications")) {
                        if (o.getString("applicant").equals(a.getString("id"))) {
                            v = o;
                        }
                    }
                    JSONObject f = a.getJSONObject("form");
                    rows.put(row(a.get("id"), v == null ? "Pending" : v.getBoolean("verified") ? "Verified" : "Rejected",
                            f.getString("first") + " " + f.getString("last"), v == null ? "" : v.get("date"),
                            v == null ? "" : v.get("remarks"), v == null ? "" : v.get("officer"),
                            name("institutes", (v == null ? a : v).getString("institute")), f.get("father"), a.get("payment")));
                }
                return rd(rows);
            }
            case "insertraggingdetails":
                return ragging(p);
            case "authentication.ashx": {
                JSONObject u = find("users", "user", p.get("username"));
                boolean ok = u != null && u.getString("password").equals(p.get("password"));
                return new JSONObject().put("Status", ok ? "Success" : "Fail")
                        .put("Tehsil_ID", ok ? u.getString("tehsil") : "0")
                        .put("InstituteID", ok ? u.getString("institute") : "0")
                        .put("Employee_ID", ok ? u.getString("employee") : "0")
                        .put("UserID", ok ? u.getString("user") : "")
                        .put("Role", ok ? u.getString("role") : "");
            }
            case "registergcmid":
            case "registergcmidwithportaluser": {
                String missing = missing(p, "GCMRegistrationID");
                if (missing != null) {
                    return "FAIL: " + missing;
                }
                JSONObject d = find("devices", "GCMRegistrationID", p.get("gcmregistrationid"));
                if (d == null) {
                    d = store("devices", p, "GCMRegistrationID", "IMEINo", "UserID");
                } else if (p.containsKey("userid")) {
                    d.put("UserID", p.get("userid"));
                }
                return "SUCCESS: device " + d.get("ID") + " registered with id " + d.get("GCMRegistrationID")
                        + (d.getString("UserID").isEmpty() ? "" : " for user " + d.get("UserID"));
            }
            case "registergcmmessageforatarget": {
                String missing = missing(p, "Heading", "MessageText", "MessageType", "Sender", "IsAPriorityMessage", "TargetId");
                if (missing != null) {
                    return "FAIL: " + missing;
                }
                JSONObject msg = store("messages", p, "Heading", "MessageText", "MessageType", "Sender",
                        "IsAPriorityMessage", "TargetId");
                return "SUCCESS: message " + msg.get("ID") + " '" + msg.get("Heading") + "' (" + msg.get("MessageType")
                        + ", priority " + msg.get("IsAPriorityMessage") + ") from " + msg.get("Sender")
                        + " stored for target " + msg.get("TargetId");
            }
            default:
                return Scholarship.answer(m, p);
        }
    }

    private static String insertGrievance(Map<String, String> p) throws Exception {
        String missing = missing(p, "Name", "Email", "Mobile", "GrieType", "GrievanceDesc");
        if (missing != null) {
            return missing;
        }
        if (grievanceType(p.get("grietype")) == null) {
            return "Unknown grievance type " + p.get("grietype");
        }
        p.put("discription", p.get("grievancedesc"));
        p.put("review_note", "");
        p.put("responsedate", "");
        JSONObject g = store("grievances", p, "Name", "Email", "Mobile", "GrieType", "Discription", "IMEI",
                "review_Note", "ResponseDate");
        return "Grievance registered successfully. Your grievance id is " + g.get("ID");
    }

    /** A stored grievance in the fields the app reads, with its type's name. */
    private static JSONObject grievance(JSONObject g) throws Exception {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"ID", "Name", "Email", "Mobile", "Grievance_Type_Name_EN", "Discription",
                "review_Note", "ResponseDate"}) {
            d.put(k, k.startsWith("Grievance_Type") ? grievanceType(g.getString("GrieType")) : g.get(k));
        }
        return d;
    }

    private static String grievanceType(String id) throws Exception {
        JSONArray types = db.getJSONArray("grievanceTypes");
        try {
            int i = Integer.parseInt(id) - 15;
            return i >= 0 && i < types.length() ? types.getString(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String verify(Map<String, String> p) throws Exception {
        String missing = missing(p, "applicant_id", "is_verified", "Emp_id", "institute_id", "remarks");
        if (missing != null) {
            return missing;
        }
        JSONObject a = find("applicants", "id", p.get("applicant_id"));
        JSONObject inst = find("institutes", "id", p.get("institute_id"));
        JSONObject e = find("employees", "id", p.get("emp_id"));
        if (a == null || inst == null || (e == null && !p.get("emp_id").equals("0"))) {
            return a == null ? "No applicant with id " + p.get("applicant_id")
                    : inst == null ? "No institute with id " + p.get("institute_id") : "No employee with id " + p.get("emp_id");
        }
        boolean ok = Boolean.parseBoolean(p.get("is_verified"));
        db.getJSONArray("verifications").put(new JSONObject().put("applicant", a.get("id")).put("verified", ok)
                .put("employee", p.get("emp_id")).put("institute", inst.get("id"))
                .put("officer", e != null ? e.get("name") : "Administrator, " + inst.get("name"))
                .put("remarks", p.get("remarks")).put("date", now()));
        return "Applicant " + a.get("id") + (ok ? " verified" : " rejected") + " successfully by "
                + (e != null ? e.get("name") : inst.get("name"));
    }

    private static String ragging(Map<String, String> p) throws Exception {
        String missing = missing(p, "StudentId", "RaggingDetails", "ImageBinary");
        if (missing != null) {
            return missing;
        }
        if (find("students", "id", p.get("studentid")) == null) {
            return "No student with id " + p.get("studentid");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(p.get("imagebinary"));
        } catch (IllegalArgumentException e) {
            return "ImageBinary is not valid Base64";
        }
        p.put("imagesize", "" + image.length);
        JSONObject r = store("ragging", p, "StudentId", "YearId", "IMEINo", "RaggingDetails", "ImageSize");
        images.put(r.getString("ID"), image);
        return "Ragging report " + r.get("ID") + " saved with a photo of " + image.length + " bytes";
    }

    /** The posts of one kind matching the request's filters, newest first, as rows of the given columns. */
    private static JSONArray feed(String kind, String[] cols, Map<String, String> p, int limit) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : all("posts")) {
            boolean ok = o.getString("kind").equals(kind);
            for (String[] f : FILTERS) {
                String v = p.get(f[0]);
                if (v != null && !v.isEmpty() && !v.equals("0") && o.has(f[1]) && !o.getString(f[1]).equalsIgnoreCase(v)) {
                    ok = false;
                }
            }
            if (ok) {
                list.add(o);
            }
        }
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray rows = new JSONArray();
        for (JSONObject o : list.subList(0, Math.min(limit, list.size()))) {
            JSONArray r = new JSONArray();
            for (String c : cols) {
                r.put(c.equals("deptName") ? name("departments", o.getString("dept")) : o.optString(c));
            }
            rows.put(r);
        }
        return rows;
    }

    static String courseName(JSONObject s) throws Exception {
        for (JSONObject c : all("courses")) {
            if (c.getString("code").equals(s.getString("course")) && c.getString("institute").equals(s.getString("institute"))) {
                return c.getString("name") + " (" + c.getString("sub") + ")";
            }
        }
        return s.getString("course");
    }

    /** Adds a record of the given fields from the request, with a new ID and the date. */
    static JSONObject store(String kind, Map<String, String> p, String... fields) throws Exception {
        int id = 1;
        for (JSONObject o : all(kind)) {
            id = Math.max(id, o.optInt("ID") + 1);
        }
        JSONObject o = new JSONObject().put("ID", id);
        for (String f : fields) {
            String v = p.get(f.toLowerCase());
            o.put(f, v == null ? "" : v);
        }
        db.getJSONArray(kind).put(o.put("Date", now()));
        return o;
    }

    /** "Please give: a, b" for the fields the request lacks, or null. */
    static String missing(Map<String, String> p, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            String v = p.get(f.toLowerCase());
            if (v == null || v.isEmpty()) {
                sb.append(sb.length() == 0 ? "Please give: " : ", ").append(f);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    static List<JSONObject> all(String kind) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = db.optJSONArray(kind);
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optJSONObject(i));
        }
        return list;
    }

    /** The first record whose field equals the value, ignoring case. */
    static JSONObject find(String kind, String field, String value) {
        for (JSONObject o : all(kind)) {
            if (value != null && o.optString(field).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    static String name(String kind, String id) {
        JSONObject o = find(kind, "id", id);
        return o == null ? "" : o.optString("name");
    }

    static String listItem(String list, int id) throws Exception {
        JSONArray a = db.getJSONArray(list);
        return id >= 1 && id <= a.length() ? a.getString(id - 1) : "";
    }

    static int listId(String list, String text) throws Exception {
        JSONArray a = db.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equalsIgnoreCase(text)) {
                return i + 1;
            }
        }
        return 0;
    }

    static JSONArray row(Object... values) {
        JSONArray r = new JSONArray();
        for (Object v : values) {
            r.put(v);
        }
        return r;
    }

    static JSONObject rd(JSONArray rows) throws Exception {
        JSONObject o = new JSONObject().put("r", new JSONObject().put("Response", rows.length() > 0 ? "Success" : "Fail"));
        return rows.length() > 0 ? o.put("d", new JSONObject().put("rows", rows)) : o;
    }

    static JSONObject rowsOnly(JSONArray rows) throws Exception {
        return new JSONObject().put("d", new JSONObject().put("rows", rows));
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)).toLowerCase(), decode(i < 0 ? "" : kv.substring(i + 1)).trim());
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
