/*
 * Sets the fee-structure layout when created; onCreate does nothing else, so none of the declared
 * view, list or code-array fields is assigned here.
 */
package com.selteza.mcollegemate.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.FeeStructure;

import java.util.ArrayList;

public class FeeStructureActivity extends BaseActivity {
    Spinner spinAcademicYear;
    ExpandableListView expListInstitute;
    Button btnCancel;EditText etInstituteCode,etCourseCode;Button btnSearchCollegeCode,btnSearchCourseCode;Button btnShow;
    ViewFlipper flipper;
    ArrayList<FeeStructure> feeStructureList;
    int[] instituteCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs before the layout is set, as in the other screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_structure);

    }
}
