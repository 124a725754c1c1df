/*
 * Keeps the app's local SQLite store of institutes, courses and students, backed by a prebuilt
 * file that is copied from assets when the helper is first constructed. Each of the three import
 * methods empties one table and then inserts every entry of a JSON "rows" array by position,
 * returning 1 when all rows went in and 0 on a JSON error. The query methods map cursor rows into
 * College, Course and Student objects or into plain course names. Each import and query gets the
 * helper's database through getReadableDatabase and closes it before returning normally, so no
 * handle stays open between calls. exportDatabse copies a named database file to the app's
 * external files folder.
 */
package com.selteza.mcollegemate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.smartphone.College;
import com.selteza.mcollegemate.smartphone.Course;
import com.selteza.mcollegemate.smartphone.Student;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a prebuilt SQLite file shipped in assets as hed.sqlite. It is copied to the context's database path on
 * first construction, and onCreate and onUpgrade do nothing, so the schema comes only from that
 * file.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * Set only by openDataBase and closed by close(); the import and query methods use their own
     * local handles from the helper instead.
     */
    private SQLiteDatabase db;


    /**
     * Passed to the helper as the schema version. Since onUpgrade is empty, raising it runs no
     * migration, and since checkDataBase tests only for existence, an already copied file is not
     * replaced.
     */
    private final static int DATABASE_VERSION = 11;
    /**
     * Used both as the asset file name and as the on-device database file name.
     */
    private static final String DATABASE_NAME = "hed.sqlite";

    public Database(Context context){
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
        // Must be set before createDataBase runs, because checkDataBase and copyDataBase read ctx
        // for the asset manager and the database path.
        this.ctx = context;
        try {
            // Construction does the asset copy on the calling thread. An IOException here is only
            // printed, and the object is still built; a failed asset copy ends in an Error.
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Context ctx ;

    /**
     * Left empty: when getReadableDatabase first creates the file it holds no tables, and the
     * asset copy then replaces it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Creates an empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException {

        boolean mDataBaseExist = checkDataBase();
        if(!mDataBaseExist){
            // Opening the helper here creates the database file and its folder, so the
            // FileOutputStream in copyDataBase has a place to write; the copy then overwrites that
            // file.
            this.getReadableDatabase();
            try {
                copyDataBase();

            } catch (IOException mIOException) {
                mIOException.printStackTrace();
                // Thrown as an Error rather than an IOException, so the constructor's IOException
                // catch does not stop it and it reaches whoever builds the Database.
                throw new Error("Error copying database");

            } finally {
                // Runs on success and on failure, closing the handle opened above so it does not
                // stay attached to the empty file that the copy replaced.
                this.close();
            }

        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){

        boolean mDataBaseExist = false;
        try{
            // Existence is the only test. A failed copy deletes its file, so it is copied again on
            // the next start.
            File f = new File(ctx.getDatabasePath(DATABASE_NAME).getPath());
            if(f.exists()){
                mDataBaseExist= true;
            }
        }catch (SQLiteException mSQLiteException){
            mSQLiteException.printStackTrace();
        }

        return  mDataBaseExist;

    }

    /**
     * Copies the bundled database from the assets to the database path.
     */
    private void copyDataBase() throws IOException {
        try {
            Log.i("MYDATABASE", "COPY DB");
            // The asset is opened under the same name as the database file.
            InputStream mInputStream = ctx.getAssets().open(DATABASE_NAME);
            String outFileName = ctx.getDatabasePath(DATABASE_NAME).getPath();
            OutputStream mOutputStream = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in blocks of up to 1024 bytes until read returns -1 at the end of the asset.
            // For example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((length = mInputStream.read(buffer)) > 0) {
                mOutputStream.write(buffer, 0, length);
            }
            mOutputStream.flush();
            mOutputStream.close();
            mInputStream.close();
        }catch(Exception e){
            // Copy failures are printed, the partial file is removed so that the next start copies
            // again, and the failure is rethrown.
            e.printStackTrace();
            ctx.getDatabasePath(DATABASE_NAME).delete();
            throw new IOException(e);
        }
    }

    /**
     * This method will open the database
     * @throws SQLException
     */
    public boolean openDataBase() throws SQLException {

        // Opens the copied file read-write straight from its path into the db field, apart from
        // the helper's own handle. A file that cannot be opened raises SQLException; otherwise the
        // method returns whether the handle is open.
        db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);

        return db.isOpen();
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase if there is one, asks SQLite to free the memory it
        // can spare, and then lets the helper close its own cached handle.
        if (db != null)
            db.close();
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    // HELPER FUNCTIONS
    public int collegeImport(JSONObject collegeJSON){
        // getReadableDatabase is used even though this method deletes and inserts; the helper
        // tries to open a writable database first and returns that when it can.
        SQLiteDatabase db = this.getReadableDatabase();
        // THIS IS FULL IMPORT SO DELETE ALL EXISTING DATA
        try {
            // A failed delete is only logged, and the import goes on.
            db.execSQL("DELETE FROM "+AppConstant.Collge_Table+";");
        }catch (Exception e){
            Log.i("ERROR WHILE DELETING", "WORKS TABLE NOT THERE");
        }
        // Column positions are looked up once by name and reused for every row; each bind targets
        // the column found by name, not the JSON position.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, AppConstant.Collge_Table);
        final int Institute_Name = ih.getColumnIndex("Institute_Name");
        final int Institute_Name_LL = ih.getColumnIndex("Institute_Name_LL");
        final int District_ID = ih.getColumnIndex("District_ID");
        final int Tehsil_ID = ih.getColumnIndex("Tehsil_ID");
        final int Block_ID = ih.getColumnIndex("Block_ID");
        final int Institute_Type_ID = ih.getColumnIndex("Institute_Type_ID");
        final int TInstitute_Level_ID = ih.getColumnIndex("Institute_Level_ID");
        final int Mode = ih.getColumnIndex("Mode");
        final int Institute_Area_Type = ih.getColumnIndex("Institute_Area_Type");
        final int Recognition_id = ih.getColumnIndex("Recognition_id");
        final int Sanction_Authority = ih.getColumnIndex("Sanction_Authority");
        final int Is_Lead_College = ih.getColumnIndex("Is_Lead_College");
        final int Lead_College_ID = ih.getColumnIndex("Lead_College_ID");
        final int Ins_User_Name = ih.getColumnIndex("Ins_User_Name");
        final int Devistion_ID = ih.getColumnIndex("Division_ID");
        final int Insert_date_time = ih.getColumnIndex("insert_date_time");
        final int IS_Active = ih.getColumnIndex("Is_Active");
        final int Is_Approved = ih.getColumnIndex("Is_Approved");
        final int Is_eligible_2013 = ih.getColumnIndex("Is_eligible_2013");
        final int Is_Offline_Entry = ih.getColumnIndex("Is_Offline_Entry");
        final int Adress = ih.getColumnIndex("Address");
        final int Establishment_Year = ih.getColumnIndex("Establishment_Year");
        final int CRUD_BY = ih.getColumnIndex("CRUD_BY");
        final int  mobile_number = ih.getColumnIndex("mobile_number");
        final int  College_Code = ih.getColumnIndex("College_Code");
        final int  insll = ih.getColumnIndex("Ins_LL");
        final int  add = ih.getColumnIndex("Address2");
        final int  email = ih.getColumnIndex("Ins_Email");
        final int  website = ih.getColumnIndex("web_site");

        try {
            // The input must hold a "rows" array whose entries are arrays. A missing key, a
            // non-array row or a row too short for an index throws JSONException, and the method
            // returns 0. There is no transaction, so the table is already empty and any rows
            // inserted before the bad one stay: a failure at row 3 leaves rows 0 to 2 in place.
            JSONArray rows = collegeJSON.getJSONArray("rows");
            for (int i=0; i<rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                ih.prepareForInsert();
                // JSON positions do not follow column order. Block_ID comes from position 0,
                // Address from 19 ahead of Is_Offline_Entry from 20, and Ins_Email, Ins_LL,
                // web_site and Address2 from 25 to 28, so each row needs at least 29 entries.
                ih.bind(Institute_Name, row.getString(1));
                ih.bind(Institute_Name_LL, row.getString(2));
                ih.bind(District_ID, row.getString(3));
                ih.bind(Tehsil_ID, row.getString(4));
                ih.bind(Block_ID, row.getString(0));
                ih.bind(Institute_Type_ID, row.getString(5));
                ih.bind(TInstitute_Level_ID, row.getString(6));
                ih.bind(Mode, row.getString(7));
                ih.bind(Institute_Area_Type, row.getString(8));
                ih.bind(Recognition_id, row.getString(9));
                ih.bind(Sanction_Authority, row.getString(10));
                ih.bind(Is_Lead_College, row.getString(11));
                ih.bind(Lead_College_ID, row.getString(12));
                ih.bind(Ins_User_Name, row.getString(13));
                ih.bind(Devistion_ID, row.getString(14));
                ih.bind(Insert_date_time, row.getString(15));
                ih.bind(IS_Active, row.getString(16));
                ih.bind(Is_Approved, row.getString(17));
                ih.bind(Is_eligible_2013, row.getString(18));
                ih.bind(Is_Offline_Entry, row.getString(20));
                ih.bind(Adress, row.getString(19));
                ih.bind(Establishment_Year, row.getString(21));
                ih.bind(CRUD_BY, row.getString(22));
                ih.bind(mobile_number, row.getString(23));
                ih.bind(College_Code, row.getString(24));
                ih.bind(insll, row.getString(26));
                ih.bind(add, row.getString(28));
                ih.bind(email, row.getString(25));
                ih.bind(website, row.getString(27));
                // Each row is inserted and committed on its own as soon as execute runs.
                ih.execute();
                Log.i("DONE", "DOWNLOADING");
            }
            // The handle is closed on both the success path and the JSONException path before the
            // result code is returned.
            db.close();
            return 1;
        }catch (JSONException e){
            db.close();
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Replaces the students table from a JSON "rows" array with seven entries per row. It deletes
     * and inserts the same way as collegeImport and returns 1 or 0 in the same way.
     */
    public int studentImport(JSONObject studentJSOn){
        SQLiteDatabase db = this.getReadableDatabase();
        // THIS IS FULL IMPORT SO DELETE ALL EXISTING DATA
        try {
            // TABLE NAME IS STUDENTS
            db.execSQL("DELETE FROM students;");
        }catch (Exception e){
            Log.i("ERROR WHILE DELETING", "STUDENT TABLE NOT THERE");
        }
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "students");
        final int student_id = ih.getColumnIndex("student_id");
        final int student_name = ih.getColumnIndex("student_name");
        final int student_college = ih.getColumnIndex("student_college");
        final int student_course = ih.getColumnIndex("student_course");
        final int student_dob = ih.getColumnIndex("dob");
        final int student_mob = ih.getColumnIndex("student_mob");
        final int student_email = ih.getColumnIndex("student_email");
        ih.getColumnIndex("student_imei");
        ih.getColumnIndex("student_sno");

        try {
            JSONArray rows = studentJSOn.getJSONArray("rows");
            for (int i=0; i<rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                // Position 3 feeds dob and position 4 feeds student_course, so each row must list
                // the date of birth before the course.
                ih.prepareForInsert();
                ih.bind(student_id, row.getString(0));
                ih.bind(student_name, row.getString(1));
                ih.bind(student_college, row.getString(2));
                ih.bind(student_dob, row.getString(3));
                ih.bind(student_course, row.getString(4));
                ih.bind(student_mob, row.getString(5));
                ih.bind(student_email, row.getString(6));
                ih.execute();
                Log.i("DONE", "DOWNLOADING STUDENTS");
            }
            db.close();
            return 1;
        }catch (JSONException e){
            db.close();
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads every row of the Institutes table into College objects in cursor order.
     */
    public ArrayList<College> getColleges(){
        ArrayList<College> collegeList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Institutes", new String []{});
        // moveToFirst is false when the query returns no rows, so the loop body is skipped and an
        // empty list is returned.
        if(c!=null && c.moveToFirst()){
            do{
                College college = new College();
                college.id=c.getInt(c.getColumnIndex("ID"));
                college.collegeName=c.getString(c.getColumnIndex("Institute_Name"));
                college.districtID=c.getInt(c.getColumnIndex("District_ID"));
                college.collegeCode=c.getString(c.getColumnIndex("College_Code"));
                college.collegeAddress=c.getString(c.getColumnIndex("Address"));
                college.collegeMobile=c.getString(c.getColumnIndex("mobile_number"));
                college.add=c.getString(c.getColumnIndex("Address2"));
                college.email=c.getString(c.getColumnIndex("Ins_Email"));
                college.website=c.getString(c.getColumnIndex("web_site"));
                college.insll=c.getString(c.getColumnIndex("Ins_LL"));
                college.collegeType=c.getString(c.getColumnIndex("Institute_Type_ID"));
                collegeList.add(college);
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return collegeList;
    }

    public void exportDatabse(String databaseName) {
        try {
            File sd = ctx.getExternalFilesDir(null);
            File data = Environment.getDataDirectory();

            // When external storage is unavailable, getExternalFilesDir returns null; the
            // resulting NullPointerException is caught below, and only "COPY ERROR" is logged.
            if (sd.canWrite()) {
                // Environment.getDataDirectory is the /data folder, so for package p and name n
                // the source is /data/data/p/databases/n; java.io.File reads the doubled slashes
                // as single ones.
                String  currentDBPath= "//data//"+ ctx.getPackageName() +"//databases//"+  databaseName;
                // The backup is written to the app's own external files folder and overwrites any
                // earlier hed2.sqlite.
                String backupDBPath  =  "hed2.sqlite";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                Log.e("PATH", backupDB.getAbsolutePath());
                // When the source file does not exist, nothing is copied, and the log line below
                // is still written.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Transfers the whole source into the backup file, starting at position 0 and
                    // running for the source's full size.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();


                }
                Log.e("PATH", "COPIED");
            }
        } catch (Exception e) {


            Log.e("PATH", "COPY ERROR");

        }
    }

    /**
     * Returns every Courses row whose CollegeCode equals the argument, which is bound as a query
     * parameter; no match gives an empty list.
     */
    public ArrayList<Course> getCourse(String CollegeCode){
        ArrayList<Course> courseList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Courses where CollegeCode= ?", new String []{CollegeCode});
        if(c!=null && c.moveToFirst()){
            do{
                Course course = new Course();
                course.id=c.getInt(c.getColumnIndex("id"));
                course.collegeCode=c.getString(c.getColumnIndex("CollegeCode"));
                course.courseName=c.getString(c.getColumnIndex("CourseName"));
                course.subbranchName=c.getString(c.getColumnIndex("SubBranchName"));
                course.seats=c.getInt(c.getColumnIndex("Seats"));
                course.annualFee=c.getInt(c.getColumnIndex("AnnualFee"));
                course.annualFeeSC=c.getInt(c.getColumnIndex("AnnualFeeSC"));
                course.annualFeeST=c.getInt(c.getColumnIndex("AnnualFeeST"));
                course.courseCode=c.getString(c.getColumnIndex("CourseCode"));
                courseList.add(course);
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return courseList;
    }



    /**
     * Always returns a Student object. With no matching row its fields, including _id, stay as the
     * Student constructor leaves them. With several matches each pass overwrites the previous one,
     * so the last row wins.
     */
    public Student getStudent(String student_id){
        Student student = new Student();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from students where student_id= ?", new String []{student_id});
        if(c!=null && c.moveToFirst()){
            do{
                student._id=student_id;
                student._studentName=c.getString(c.getColumnIndex("student_name"));
                student._collegeName=c.getString(c.getColumnIndex("student_college"));
                student._course=c.getString(c.getColumnIndex("student_course"));
                student._mob=c.getString(c.getColumnIndex("student_mob"));
                student._dob=c.getString(c.getColumnIndex("dob"));
                student._email=c.getString(c.getColumnIndex("student_email"));
                student._imei=c.getString(c.getColumnIndex("student_imei"));
                student._sno=c.getString(c.getColumnIndex("student_sno"));
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return student;
    }

    /**
     * Like getCourse, but it also matches CourseName, giving the sub-branch rows of one course at
     * one college with the same fields mapped.
     */
    public List<Course> getCourseWithSubBranch(String CollegeCode, String CourseName){
        List<Course> courseList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Courses where CollegeCode= ? and CourseName= ?", new String []{CollegeCode, CourseName});
        if(c!=null && c.moveToFirst()){
            do{
                Course course = new Course();
                course.id=c.getInt(c.getColumnIndex("id"));
                course.collegeCode=c.getString(c.getColumnIndex("CollegeCode"));
                course.courseName=c.getString(c.getColumnIndex("CourseName"));
                course.subbranchName=c.getString(c.getColumnIndex("SubBranchName"));
                course.annualFee=c.getInt(c.getColumnIndex("AnnualFee"));
                course.seats=c.getInt(c.getColumnIndex("Seats"));
                course.annualFeeSC=c.getInt(c.getColumnIndex("AnnualFeeSC"));
                course.annualFeeST=c.getInt(c.getColumnIndex("AnnualFeeST"));
                course.courseCode=c.getString(c.getColumnIndex("CourseCode"));
                courseList.add(course);
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return courseList;
    }

    /**
     * Lists each CourseName of the college once; with no ORDER BY, the order is whatever SQLite
     * returns.
     */
    public ArrayList<String> getCourses(String CollegeCode){
        ArrayList<String> courseList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select DISTINCT CourseName from Courses where CollegeCode= ?", new String []{CollegeCode});
        if(c!=null && c.moveToFirst()){
            do{
                courseList.add(c.getString(c.getColumnIndex("CourseName")));
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return courseList;
    }

    /**
     * Replaces the Courses table from a JSON "rows" array in which each row holds nine entries in
     * column order, from CollegeCode at position 0 to CourseCode at position 8. Every value is
     * bound as a string. It returns 1 on success, or 0 on a JSON error, with the same
     * partial-insert outcome as collegeImport.
     */
    public int coursesImport(JSONObject courses){
        SQLiteDatabase db = this.getReadableDatabase();
        // THIS IS FULL IMPORT SO DELETE ALL EXISTING DATA
        try {
            // TABLE NAME IS COURSES
            db.execSQL("DELETE FROM Courses;");
        }catch (Exception e){
            Log.i("ERROR WHILE DELETING", "COURSES TABLE NOT THERE");
        }
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "Courses");
        final int CollegeCode = ih.getColumnIndex("CollegeCode");
        final int InstituteId = ih.getColumnIndex("InstituteId");
        final int Seats = ih.getColumnIndex("Seats");
        final int CourseName = ih.getColumnIndex("CourseName");
        final int SubBranchName = ih.getColumnIndex("SubBranchName");
        final int AnnualFee = ih.getColumnIndex("AnnualFee");
        final int AnnualFeeSC = ih.getColumnIndex("AnnualFeeSC");
        final int AnnualFeeST = ih.getColumnIndex("AnnualFeeST");
        final int CourseCode = ih.getColumnIndex("CourseCode");

        try {
            JSONArray rows = courses.getJSONArray("rows");
            for (int i=0; i<rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                ih.prepareForInsert();
                ih.bind(CollegeCode, row.getString(0));
                ih.bind(InstituteId, row.getString(1));
                ih.bind(Seats, row.getString(2));
                ih.bind(CourseName, row.getString(3));
                ih.bind(SubBranchName, row.getString(4));
                ih.bind(AnnualFee, row.getString(5));
                ih.bind(AnnualFeeSC, row.getString(6));
                ih.bind(AnnualFeeST, row.getString(7));
                ih.bind(CourseCode, row.getString(8));
                ih.execute();
                Log.i("DONE", "DOWNLOADING COURSES");
            }
            db.close();
            return 1;
        }catch (JSONException e){
            db.close();
            e.printStackTrace();
            return 0;
        }
    }

}
