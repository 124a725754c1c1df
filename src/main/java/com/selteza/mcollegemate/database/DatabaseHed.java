/*
 * Manages a SQLite database that ships as an app asset: on first construction the asset is copied
 * into the app's database folder, and the helper then opens that copy. Three import methods each
 * empty one table (colleges, students or courses) and refill it from a JSON object whose "rows"
 * array holds positional arrays. Query methods read those tables back as College, Course and
 * Student objects or as strings. Each import and query opens its own connection through the helper
 * and closes it before returning. openDataBase and close manage a separate handle kept in a field,
 * and exportDatabse copies the database file to external storage.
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

import com.selteza.mcollegemate.masters.College;
import com.selteza.mcollegemate.masters.Constants;
import com.selteza.mcollegemate.masters.Course;
import com.selteza.mcollegemate.masters.Student;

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

public class DatabaseHed extends SQLiteOpenHelper {
	/**
	 * Set only by openDataBase and closed by close(); the query and import methods declare their
	 * own local db and never touch this field.
	 */
	private SQLiteDatabase db;
	/**
	 * onCreate and onUpgrade are empty, so raising this number only makes the helper restamp the
	 * file's version. The schema comes wholly from the copied asset.
	 */
	private static final int DATABASE_VERSION = 11;
	private static final String DATABASE_NAME = "hed.sqlite";
	private Context ctx;

	public DatabaseHed(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
        try {
			// Runs on the calling thread on every construction, but copies only when the database
			// file is missing. A failed copy leaves as an Error, which this catch does not
			// intercept.
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 after all rows are inserted. Returns 0 when "rows" is missing, when an entry is
	 * not an array, or when an entry has fewer than 29 values. No transaction wraps the loop, so
	 * rows inserted before a failure stay, and the old rows are already deleted.
	 */
	public int collegeImport(JSONObject collegeJSON) {
		SQLiteDatabase db = getReadableDatabase();
		// Deleting the old table
		try {
			db.execSQL("DELETE FROM " + Constants.Collge_Table + ";");
		} catch (Exception e) {
			// A failed delete is only logged, and the insert still runs against whatever table
			// exists.
			Log.i("ERROR WHILE DELETING","WORKS TABLE NOT THERE");
		}
		// Column indexes are looked up once here and reused for every row of the loop.
		final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, Constants.Collge_Table);
		
		final int Institute_Name=ih.getColumnIndex("Institute_Name");
		final int Institute_Name_LL = ih.getColumnIndex("Institute_Name_LL");
		final int District_ID=ih.getColumnIndex("District_ID");
		final int Tehsil_ID=ih.getColumnIndex("Tehsil_ID");
		
		final int Block_ID=ih.getColumnIndex("Block_ID");
		final int Institute_Type_ID=ih.getColumnIndex("Institute_Type_ID");
		final int TInstitute_Level_ID = ih.getColumnIndex("Institute_Level_ID");
		
		final int Mode=ih.getColumnIndex("Mode");
		
		final int Institute_Area_Type=ih.getColumnIndex("Institute_Area_Type");
		final int Recognition_id=ih.getColumnIndex("Recognition_id");
		final int Sanction_Authority=ih.getColumnIndex("Sanction_Authority");
		
		final int Is_Lead_College=ih.getColumnIndex("Is_Lead_College");
		final int Lead_College_ID=ih.getColumnIndex("Lead_College_ID");
		
		final int Ins_User_Name=ih.getColumnIndex("Ins_User_Name");
		final int Devistion_ID=ih.getColumnIndex("Division_ID");
		final int Insert_date_time=ih.getColumnIndex("insert_date_time");
		final int IS_Active = ih.getColumnIndex("Is_Active");
		final int Is_Approved=ih.getColumnIndex("Is_Approved");
		final int Is_eligible_2013=ih.getColumnIndex("Is_eligible_2013");
		
		
		final int Is_Offline_Entry=ih.getColumnIndex("Is_Offline_Entry");
		final int Adress=ih.getColumnIndex("Address");
		final int Establishment_Year=ih.getColumnIndex("Establishment_Year");
		final int CRUD_BY=ih.getColumnIndex("CRUD_BY");
		
		final int mobile_number = ih.getColumnIndex("mobile_number");
		final int College_Code = ih.getColumnIndex("College_Code");
		final int insll = ih.getColumnIndex("Ins_LL");
		final int add = ih.getColumnIndex("Address2");
		final int email = ih.getColumnIndex("Ins_Email");
		final int website = ih.getColumnIndex("web_site");
		try {
			JSONArray rows = collegeJSON.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONArray row = rows.getJSONArray(i);
				// Clears the previous row's bindings, so a value from one row never carries into
				// the next.
				ih.prepareForInsert();
				ih.bind(Institute_Name, row.getString(1));
				ih.bind(Institute_Name_LL, row.getString(2));
				ih.bind(District_ID, row.getString(3));
				ih.bind(Tehsil_ID, row.getString(4));
				
				// Positions do not follow column order. Index 0 goes to Block_ID, 19 to Address,
				// 20 to Is_Offline_Entry, 25 to Ins_Email, 26 to Ins_LL, 27 to web_site and 28 to
				// Address2. Every row therefore needs indexes 0 through 28.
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
				ih.execute();
				
				Log.i("DONE", "DOWNLOADING");
				}
			db.close();
			return 1;
		} catch (JSONException e) {
			db.close();
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Same replace-all pattern as collegeImport, with 1 for success and 0 on a JSON error. Each
	 * row needs at least seven values, and rows inserted before a failure remain.
	 */
	public int studentImport(JSONObject studentJSOn){
		SQLiteDatabase db = getReadableDatabase();
		try {
			db.execSQL("DELETE FROM students;");
		} catch (Exception e) {
			Log.i("ERROR WHILE DELETING","STUDENT TABLE NOT THERE");
		}
		final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "students");
		final int student_id=ih.getColumnIndex("student_id");
		final int student_name=ih.getColumnIndex("student_name");
		final int student_college = ih.getColumnIndex("student_college");
		final int student_course=ih.getColumnIndex("student_course");
		final int student_dob=ih.getColumnIndex("dob");
		final int student_mob=ih.getColumnIndex("student_mob");
		final int student_email=ih.getColumnIndex("student_email");
		// These lookups are discarded and the two columns are never bound. Imported students
		// therefore get NULL there, which getStudent later reads back as null.
		ih.getColumnIndex("student_imei");
		ih.getColumnIndex("student_sno");
		
		
		try {
			JSONArray rows = studentJSOn.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONArray row = rows.getJSONArray(i);
				ih.prepareForInsert();
				ih.bind(student_id, row.getString(0));
				ih.bind(student_name, row.getString(1));
				ih.bind(student_college, row.getString(2));
				// Index 3 holds the date of birth and index 4 the course, the reverse of the
				// column lookup order above.
				ih.bind(student_dob, row.getString(3));
				ih.bind(student_course, row.getString(4));
				ih.bind(student_mob, row.getString(5));
				ih.bind(student_email, row.getString(6));
				ih.execute();
				
				Log.i("DONE", "DOWNLOADING STUDENTS");
				}
			db.close();
			return 1;
		} catch (JSONException e) {
			db.close();
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Loads every row of Institutes into a College. An empty table yields an empty list, and the
	 * connection is closed before returning.
	 */
	public ArrayList<College> getColleges() {
		ArrayList<College> collegeList = new ArrayList<College>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from Institutes", new String[] {});
		if (c != null && c.moveToFirst()) {
			do {
				College college = new College();
				// Column positions are looked up by name on each row, so the read does not depend
				// on the table's column order.
				college.id = c.getInt(c.getColumnIndex("ID"));
				college.collegeName = c.getString(c.getColumnIndex("Institute_Name"));
				college.districtID = c.getInt(c.getColumnIndex("District_ID"));
				college.collegeCode = c.getString(c.getColumnIndex("College_Code"));
				college.collegeAddress = c.getString(c.getColumnIndex("Address"));
				college.collegeMobile = c.getString(c.getColumnIndex("mobile_number"));
				college.add = c.getString(c.getColumnIndex("Address2"));
				college.email = c.getString(c.getColumnIndex("Ins_Email"));
				college.website = c.getString(c.getColumnIndex("web_site"));
				college.insll = c.getString(c.getColumnIndex("Ins_LL"));
				college.collegeType = c.getString(c.getColumnIndex("Institute_Type_ID"));
				collegeList.add(college);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return collegeList;
	}
	/**
	 * Copies the named database file to the app's own external files folder as hed2.sqlite,
	 * overwriting any earlier copy. Nothing happens when storage is not writable, and errors are only
	 * logged.
	 */
	public void exportDatabse(String databaseName) {
	    try {
	        // getExternalFilesDir points to app-specific storage, so the copy needs no external
	        // storage permission on recent platform versions.
	        File sd = ctx.getExternalFilesDir(null);
	        File data = Environment.getDataDirectory();

	        if (sd.canWrite()) {
	            // java.io.File collapses the doubled slashes. With hed.sqlite this resolves to
	            // /data/data/com.selteza.mcollegemate/databases/hed.sqlite.
	            String currentDBPath = "//data//" + ctx.getPackageName() + "//databases//" + databaseName + "";
	            String backupDBPath = "hed2.sqlite";
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);
	            Log.e("PATH",backupDB.getAbsolutePath());
	            if (currentDB.exists()) {
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupDB).getChannel();
	                dst.transferFrom(src, 0, src.size());
	                src.close();
	                dst.close();
	            }
	            // Logged whenever storage is writable, whether or not the source file existed.
	            Log.e("PATH","COPIED");
	        }
	    } catch (Exception e) {
	    	Log.e("PATH","COPY ERROR");
	    }
	}

	/**
	 * Returns every Courses row, one per sub-branch, whose CollegeCode equals the argument
	 * exactly. The argument is passed as a bound parameter, not spliced into the SQL.
	 */
	public ArrayList<Course> getCourse(String CollegeCode){
		ArrayList<Course> courseList = new ArrayList<Course>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from Courses where CollegeCode= ?" , new String[]{CollegeCode});
		if (c != null && c.moveToFirst()) {
			do {
				Course course = new Course();
				course.id = c.getInt(c.getColumnIndex("id"));
				course.collegeCode = c.getString(c.getColumnIndex("CollegeCode"));
				course.courseName = c.getString(c.getColumnIndex("CourseName"));
				course.subbranchName = c.getString(c.getColumnIndex("SubBranchName"));
				course.seats = c.getInt(c.getColumnIndex("Seats"));
				course.annualFee = c.getInt(c.getColumnIndex("AnnualFee"));
				course.annualFeeSC = c.getInt(c.getColumnIndex("AnnualFeeSC"));
				course.annualFeeST = c.getInt(c.getColumnIndex("AnnualFeeST"));
				course.courseCode =  c.getString(c.getColumnIndex("CourseCode"));
				courseList.add(course);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return courseList;
	}
	
	/**
	 * With no matching row, the returned Student has every field unset. With several matches, each
	 * pass overwrites the fields, so the last row read wins.
	 */
	public Student getStudent(String student_id){
		Student s=new Student();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from students where student_id= ?" , new String[]{student_id});
		if (c != null && c.moveToFirst()) {
			do {
				// The id comes from the argument rather than the column, so it equals the value
				// that was searched for.
				s._id=student_id;
				s._studentName = c.getString(c.getColumnIndex("student_name"));
				s._collegeName=c.getString(c.getColumnIndex("student_college"));
				s._course=c.getString(c.getColumnIndex("student_course"));
				s._mob=c.getString(c.getColumnIndex("student_mob"));
				s._dob=c.getString(c.getColumnIndex("dob"));
				s._email=c.getString(c.getColumnIndex("student_email"));
				s._imei=c.getString(c.getColumnIndex("student_imei"));
				s._sno=c.getString(c.getColumnIndex("student_sno"));
				
				
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return s;
		
	}
	/**
	 * Narrows getCourse to one course name, for example, after a name picked from getCourses, this
	 * gives that course's sub-branches with their seats and fees.
	 */
	public List<Course> getCourseWithSubBranch(String CollegeCode ,String CourseName){
		List<Course> courseList = new ArrayList<Course>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from Courses where CollegeCode= ? and CourseName= ?" , new String[]{CollegeCode , CourseName});
		if (c != null && c.moveToFirst()) {
			do {
				Course course = new Course();
				course.id = c.getInt(c.getColumnIndex("id"));
				course.collegeCode = c.getString(c.getColumnIndex("CollegeCode"));
				course.courseName = c.getString(c.getColumnIndex("CourseName"));
				course.subbranchName = c.getString(c.getColumnIndex("SubBranchName"));
				course.annualFee = c.getInt(c.getColumnIndex("AnnualFee"));
				course.seats = c.getInt(c.getColumnIndex("Seats"));
				course.annualFeeSC = c.getInt(c.getColumnIndex("AnnualFeeSC"));
				course.annualFeeST = c.getInt(c.getColumnIndex("AnnualFeeST"));
				course.courseCode =  c.getString(c.getColumnIndex("CourseCode"));
				courseList.add(course);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return courseList;
	}
	
	public ArrayList<String> getCourses(String CollegeCode){
		ArrayList<String> courseList = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// DISTINCT gives each course name once even when it has several sub-branches. There is no
		// ORDER BY, so the order is whatever SQLite returns.
		Cursor c = db.rawQuery("select DISTINCT CourseName from Courses where CollegeCode= ?" , new String[]{CollegeCode});
		if (c != null && c.moveToFirst()) {
			do {
				courseList.add(c.getString(c.getColumnIndex("CourseName")));
				
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return courseList;
	}

	/**
	 * Replaces all Courses rows. Each row needs nine values: college code, institute id, seats,
	 * course name, sub-branch, three fees and course code. Returns 1 on success or 0 on a JSON
	 * error, keeping any rows already inserted.
	 */
	public int coursesImport(JSONObject courses) {
		SQLiteDatabase db = getReadableDatabase();
		try {
			db.execSQL("DELETE FROM Courses;");
		} catch (Exception e) {
			Log.i("ERROR WHILE DELETING","COURSES TABLE NOT THERE");
		}
		final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "Courses");
		
		final int CollegeCode=ih.getColumnIndex("CollegeCode");
		final int InstituteId=ih.getColumnIndex("InstituteId");
		final int Seats=ih.getColumnIndex("Seats");
		final int CourseName=ih.getColumnIndex("CourseName");
		final int SubBranchName=ih.getColumnIndex("SubBranchName");
		final int AnnualFee=ih.getColumnIndex("AnnualFee");
		final int AnnualFeeSC=ih.getColumnIndex("AnnualFeeSC");
		final int AnnualFeeST=ih.getColumnIndex("AnnualFeeST");
		final int CourseCode=ih.getColumnIndex("CourseCode");
		try {
			JSONArray rows = courses.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONArray row = rows.getJSONArray(i);
				ih.prepareForInsert();
				ih.bind(CollegeCode, row.getString(0));
				ih.bind(InstituteId, row.getString(1));
				// Seats and fees are bound as strings. getCourse and getCourseWithSubBranch later
				// read them back with getInt.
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
		} catch (JSONException e) {
			db.close();
			e.printStackTrace();
			return 0;
		}
	}
/**
 * Empty because the schema comes from the copied asset, not from SQL run here.
 */
@Override
public void onCreate(SQLiteDatabase db) {
	
}

/**
 * Empty, so a version bump changes no tables; only the stored version number is updated.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
}

/**
 * Copies the asset only when checkDataBase finds no file. A copy failure is rethrown as an Error
 * with the message "Error copying database".
 */
public void createDataBase() throws IOException {
    boolean mDataBaseExist = checkDataBase();
    if (!mDataBaseExist) {
        // Opening through the helper first creates the databases folder and a file there. Without
        // it, the FileOutputStream in copyDataBase could not open the path.
        this.getReadableDatabase();
        try {

            //Copy the database from assets
            copyDataBase();
        } catch (IOException mIOException) {
            mIOException.printStackTrace();
            throw new Error("Error copying database");
        }
        finally{
        	// Releases the helper's handle on the database it opened before the copy, so the next
        	// getReadableDatabase opens the copied file instead.
        	close();
        }
    }
}

/**
 * Returns true as soon as a file exists at the database path, even one left by an earlier,
 * interrupted start.
 */
private boolean checkDataBase() {
    boolean mDataBaseExist = false;
    try {
        // Only the file's existence is checked, not its contents. A failed copy deletes the file,
        // so the copy is tried again on the next start.
        File file = new File(ctx.getDatabasePath(DATABASE_NAME).getPath());
        if (file.exists()) {
            mDataBaseExist = true;
        }
    } catch (SQLiteException mSQLiteException) {
        mSQLiteException.printStackTrace();
    }
    return mDataBaseExist;

}

//Copy the database from assets
private void copyDataBase() throws IOException {
	try {
		Log.i("MYDATABASE", "COPY DB");
	  InputStream mInputStream = ctx.getAssets().open(DATABASE_NAME);
	  String outFileName = ctx.getDatabasePath(DATABASE_NAME).getPath();
	  OutputStream mOutputStream = new FileOutputStream(outFileName);
	  // Copies in 1024-byte chunks until read reports the end. For example, a 2500-byte asset is
	  // written as 1024, 1024 and then 452 bytes.
	  byte[] buffer = new byte[1024];
	  int length;
	  while ((length = mInputStream.read(buffer)) > 0) {
	    mOutputStream.write(buffer, 0, length);
	  }
	  mOutputStream.flush();
	  mOutputStream.close();
	  mInputStream.close();
	 } catch (Exception e) {
	  e.printStackTrace();
	  // The partial file is removed so that the next start copies the asset again.
	  ctx.getDatabasePath(DATABASE_NAME).delete();
	  throw new IOException(e);
	 }
	}

/**
 * Opens a second, read-write handle on the copied file and keeps it in the db field. It returns
 * whether that handle is open and throws SQLException if the file cannot be opened.
 */
public boolean openDataBase() throws SQLException {
    String mPath = ctx.getDatabasePath(DATABASE_NAME).getPath();
    db = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
    return db.isOpen();
}



/**
 * Closes both handles: the field opened by openDataBase, when there is one, and, through
 * super.close, the one cached by the helper.
 */
@Override
public synchronized void close() {
    if (db != null)
        db.close();
    // Asks SQLite to free memory it is not using, such as cache pages.
    SQLiteDatabase.releaseMemory();
    super.close();
}


}
