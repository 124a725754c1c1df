/*
 * Lists the colleges that DatabaseHed returns in a ListView through a CollegeAdapter and filters
 * that adapter on every edit of the search box. A tap puts the adapter's item for the tapped row
 * into an Intent under "COLLEGE" and starts CollegeDetails. The adapter and database are fields so
 * that the listeners can reach them after onCreate returns.
 */
package com.selteza.mcollegemate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.CollegeAdapter;
import com.selteza.mcollegemate.database.DatabaseHed;

/**
 * College directory: every college of the local database, narrowed by the search box; a tap
 * opens CollegeDetails with that college.
 */
public class CollegeActivityHed extends BaseActivity {
    ListView lvColleges;
    EditText etSearch;
    CollegeAdapter adapter;
    DatabaseHed db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_hed);
        showActionBar();
        lvColleges = (ListView) findViewById(R.id.lvCollegesHed);
        etSearch = (EditText) findViewById(R.id.etSearchCollegeHed);
        // The empty view replaces the list whenever the adapter reports zero items, for example
        // when a search matches no college.
        lvColleges.setEmptyView(findViewById(R.id.tvEmptyCollegeHed));

        db = new DatabaseHed(this);
        // The full college list is read once, at creation, and the adapter is filled with it;
        // later searches only narrow what the adapter shows.
        adapter = new CollegeAdapter(this, db.getColleges());
        lvColleges.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each finished edit with the whole current text, not just
                // the changed part, so typing "ab" filters first on "a" and then on "ab".
                adapter.filter(s.toString());
            }
        });

        lvColleges.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollegeActivityHed.this, CollegeDetails.class);
                // The row position is resolved through the adapter that backs the list, so the
                // college sent is the one on the tapped row as currently shown.
                intent.putExtra("COLLEGE", adapter.getItem(position));
                startActivity(intent);
            }
        });
    }
}
