/*
 * Builds a navigation drawer whose ListView shows the R.array.nav_drawer_labels strings. The host
 * activity calls setUp with the drawer layout and toolbar, and setDrawerListener with the
 * listener. A tap passes the view and position to that listener and then closes the drawer. Both
 * calls are optional for tapping to work, because the click handler checks each one for null
 * before use.
 */
package com.selteza.mcollegemate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selteza.mcollegemate.R;

/**
 * Navigation drawer listing R.array.nav_drawer_labels; a tap reports its position to the
 * listener and closes the drawer.
 */
public class FragmentDrawer extends Fragment {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    /**
     * Receives the tapped row and its position; positions match the order of
     * R.array.nav_drawer_labels, starting at 0.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView lvDrawer = (ListView) layout.findViewById(R.id.lvNavigationDrawer);
        lvDrawer.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No listener has been set yet, so the tap is ignored apart from closing the
                // drawer.
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
                // mDrawerLayout stays null until setUp runs, so the drawer is only closed once
                // setUp has been called.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(containerView);
                }
            }
        });
        return layout;
    }

    /**
     * Must be called once the activity has its views, since it looks up the fragment's container
     * through getActivity(); the container found there is what closeDrawer later closes.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The app name serves as both the open and the close description of the toggle.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Brings the toolbar's toggle icon into line with the drawer's current open or closed
        // state right after it is attached.
        mDrawerToggle.syncState();
    }
}
