/*
 * Hosts the courier booking screens behind a left navigation drawer. onCreate builds a seven-entry
 * menu shown by SdcsSideMenuListAdapter, ties an ActionBarDrawerToggle to the home icon, and loads
 * SdcsCourierOptionsFragment into fragmentContainer. Drawer taps go through
 * DrawerItemClickListener to displayView, which swaps the fragment, starts another activity or
 * logs the user out, depending on the tapped position. mTitle is shared state: the overridden
 * setTitle updates it, and the drawer open and close callbacks reapply it to the action bar.
 */
package com.garvonix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsSideMenuListAdapter;
import com.garvonix.model.SdcsSideMenu;
import com.garvonix.util.SdcsCommon;

import java.util.ArrayList;
import java.util.List;

public class SdcsBookingCourierSideMenuActivity extends ActionBarActivity {
	
	private CharSequence mTitle;
	private List<SdcsSideMenu> mMenuItems;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String Name;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.activity_booking_side_menu);

		
		mTitle = " Book New Courier";
		mMenuItems = new ArrayList<SdcsSideMenu>();
		// The order of this list fixes the positions displayView switches on: 0 Book New Courier,
		// 1 Track My Courier, 2 Cancel Courier, 3 My Profile, 4 My History, 5 Change Office, 6
		// Logout. Inserting or reordering entries changes which action each row triggers.
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_book_new_courier), "Book New Courier"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_track_courier), "Track My Courier"));
		
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_track_courier), "Cancel Courier"));
			
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_my_profile), "My Profile"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_courier_history), "My History"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.quick_change_office), "Change Office"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_logout), "Logout"));

		mDrawerLayout = (DrawerLayout) findViewById(R.id.leftSideMenu);
		mDrawerList = (ListView) findViewById(R.id.lstSideMenu);
		mDrawerList.setAdapter(new SdcsSideMenuListAdapter(this, mMenuItems));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// enable ActionBar app icon to behave as action to toggle nav
		// drawer
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {

				// Both callbacks apply the same mTitle, so the bar keeps showing the last chosen
				// menu name whether the drawer is open or closed.
				getSupportActionBar().setTitle(mTitle);
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {

				getSupportActionBar().setTitle(mTitle);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		
		getSupportActionBar().setTitle(mTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#14C1C1")));

		// This first fragment matches menu position 0, so the screen opens on Book New Courier
		// before any drawer tap.
		getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new SdcsCourierOptionsFragment()).commit();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after the state is restored makes the drawer indicator match whether the drawer
		// is currently open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding lets the toggle reload its configuration-dependent resources after a change
		// such as rotation.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		

		// Activate the navigation drawer toggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Only reached when the toggle did not handle the item, which is the case for anything
		// other than the home icon.
		return super.onOptionsItemSelected(item);
	}
	
	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position indexes directly into mMenuItems.
			displayView(position);
		}
	}

	private void selectItem(int position) {
		SdcsSideMenu mClickedMenu = mMenuItems.get(position);
		mDrawerList.setItemChecked(position, true);
		setTitle(mClickedMenu.mStrMenuName);
		mDrawerLayout.closeDrawer(mDrawerList);
		if(position == 3){
			Toast.makeText(this, "Thank You. Successfully logged out.", Toast.LENGTH_LONG).show();
			Intent logout = new Intent(this,SdcsBookCourierLoginActivity.class);
			startActivity(logout);
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title in mTitle, not only on the bar, is what lets the drawer callbacks
		// restore it later.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	
	
	/* Diplaying fragment view for selected navigation drawer list item */
	private void displayView(int position) {
		Fragment mFragment = null;
		
		// Positions 0 to 2 swap a fragment, 3 starts an activity, and 1 to 3 clear "historyFor".
		// Positions 4 and 5 do nothing here.
		switch (position) {
			
		case 0:
			mFragment = new SdcsCourierOptionsFragment();
			
			break;

		
		
		case 1:
			SdcsCommon.updateSharedPreferences(this, "historyFor", null);

			mFragment = new SdcsTrackCourierFragment();
			break;
			
		case 2:
			SdcsCommon.updateSharedPreferences(this, "historyFor", null);
			mFragment = new SdcsCancelCourierFragment();
			break;
		
		case 3:
			SdcsCommon.updateSharedPreferences(this, "historyFor", null);
			Intent profile = new Intent(this,SdcsProfileFragment.class);
			startActivity(profile);

		}

		// mFragment is set only for positions 0 to 2. Only those positions update the checked row,
		// the title and the drawer state here.
		if (mFragment != null) {
			
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mFragment).commit();
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// The title comes from the menu entry. For example, position 1 sets it to "Track My
			// Courier".
			SdcsSideMenu mClickedMenu = mMenuItems.get(position);
			setTitle(mClickedMenu.mStrMenuName);
			mDrawerLayout.closeDrawer(mDrawerList);
			
		} else if(position == 6) {

			// Position 6 is the Logout entry. customerId is reset to "0" before the login screen
			// opens, and finish removes this activity so pressing back does not return to it.
			SdcsCommon.updateSharedPreferences(this, "customerId", "0");
			Toast.makeText(this, "Thank You.Logged out successfully.", Toast.LENGTH_LONG).show();
			Intent intentLogout = new Intent(this,SdcsBookCourierLoginActivity.class);
			startActivity(intentLogout);
			finish();
			
		}   
	}
	
}
