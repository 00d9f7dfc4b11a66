/*
 * Base activity that gives each screen built on it a toolbar and a navigation drawer whose entries
 * depend on the application's transaction type. onCreate builds navList, hands it to the
 * expandable list adapter, registers this activity for group and child clicks, and installs an
 * ActionBarDrawerToggle. Click handlers look up the clicked row in navList by position and route
 * on its title, which is why the titles must match the constants below. A row then starts an
 * activity, sends a broadcast, or shows a logout dialog. onPause and onResume keep the
 * application's foreground flag in step with this screen.
 */
package com.elderex.sharmatransports.views.generic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.models.appmodels.SideNavItem;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.nongeneric.bookinghistory.input.BookingHistoryInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.login.AgentProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.ChangePasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.CustomerProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.input.ViewPNRInputActivity;

import java.util.ArrayList;

public class SideBarBaseActivity extends AppCompatActivity implements
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ExpandableListView mDrawerList;
    private BaseExpandableListAdaptor adapter;
    private Toolbar toolbar;
    /**
     * Index of the drawer row that is marked checked when the activity is created and again each
     * time the drawer finishes opening.
     */
    private int currentPage = 0;
    /**
     * Group positions in the ExpandableListView match indexes in this list, so onGroupClick and
     * onChildClick read navList.get(groupPosition) to learn what was clicked.
     */
    private ArrayList<SideNavItem> navList = new ArrayList<>();
    private Context context;
    /**
     * These strings serve both as visible labels and as routing keys compared case-insensitively
     * in the click handlers, so a label change here changes both at once.
     */
    private static final String TITLE_LOGOUT = "Logout";
    private static final String TITLE_MY_PROFILE = "My Profile";
    private static final String TITLE_CHANGE_PASSWORD = "Change Password";
    private static final String TITLE_SEARCH = "Search";
    private static final String TITLE_VIEW_PNR = "View PNR";
    private static final String TITLE_CANCEL_PNR = "Cancellation";
    private static final String TITLE_BOOK_HIST = "Booking History";
    private static final String TITLE_ACCOUNT = "Account";

    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_bar_base);
        context = this;
        toolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Welcome");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.elvNavMenu);
        // updateSideBarList must run first because loadSideNavDrawerList passes the current
        // navList reference to the adapter.
        updateSideBarList();
        loadSideNavDrawerList();
        mDrawerList.setOnGroupClickListener(this);
        mDrawerList.setOnChildClickListener(this);
        mDrawerList.setItemChecked(currentPage, true);

        // The same string resource is passed for both the open and close accessibility
        // descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.string.app_name, /* "open drawer" description */
                R.string.app_name /* "close drawer" description */ ) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                // Re-applies the checked row on every open so the highlight matches currentPage.
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
                mDrawerList.setItemChecked(currentPage, true);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: when switching between two screens of this type, the old one's
        // onPause runs before the new one's onResume, so the flag ends up true.
        BusApplication.getInstance().setIsAppForeground(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        BusApplication.getInstance().setIsAppForeground(true);
    }

    /**
     * mDrawerToggle is created in onCreate, which always runs before this callback, so it is
     * non-null here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
// Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    /**
     * Every branch returns true, so the item is never handed on to the superclass. The home menu
     * item opens SearchInputActivity with CLEAR_TOP, which pops any screens above an existing
     * search screen in the task. Otherwise the toggle gets the item, which is how the toolbar's
     * home button opens and closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuHome) {
            Intent intent;
            intent = new Intent(getApplicationContext(), SearchInputActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
            return true;
        }else if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen in place; only when the drawer is
        // closed does it go back.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets subclasses close the drawer without access to the private DrawerLayout field.
     */
    protected void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Rebuilds navList from getTransType, which must not be null since equalsIgnoreCase is called
     * on it. For "UN" the result is Login / Sign-Up, Search, View PNR, Cancellation. For "A" it is
     * Search, Booking History, Account, Logout. Any other value, such as "U", yields Search, View
     * PNR, Cancellation, Booking History, Account, Logout.
     */
    private void updateSideBarList() {
        navList = new ArrayList<>();
        SideNavItem navItem = new SideNavItem();
        if(((BusApplication)getApplication()).getTransType().equalsIgnoreCase("UN")){
            navItem = new SideNavItem();
            navItem.setNavigationTitle("Login / Sign-Up");
            navItem.setNavigationIcon(R.drawable.ic_account);
            navList.add(navItem);
        }
        navItem = new SideNavItem();
        navItem.setNavigationTitle(TITLE_SEARCH);
        navItem.setNavigationIcon(R.drawable.ic_search);
        navList.add(navItem);
        if(!((BusApplication)getApplication()).getTransType().equalsIgnoreCase("A")){
            navItem = new SideNavItem();
            navItem.setNavigationTitle(TITLE_VIEW_PNR);
            navItem.setNavigationIcon(R.drawable.ic_pnr);
            navList.add(navItem);
            navItem = new SideNavItem();
            navItem.setNavigationTitle(TITLE_CANCEL_PNR);
            navItem.setNavigationIcon(R.drawable.ic_cancel);
            navList.add(navItem);
        }
        if(!((BusApplication)getApplication()).getTransType().equalsIgnoreCase("UN")){
            navItem = new SideNavItem();
            navItem.setNavigationTitle(TITLE_BOOK_HIST);
            navItem.setNavigationIcon(R.drawable.ic_history);
            navList.add(navItem);
        }
        if(!((BusApplication)getApplication()).getTransType().equalsIgnoreCase("UN")){
            navItem = new SideNavItem();
            navItem.setNavigationTitle(TITLE_ACCOUNT);
            navItem.setNavigationIcon(R.drawable.ic_control);
            // Account is the only group given children, so it is the only source of child clicks.
            // It holds My Profile then Change Password.
            ArrayList<SideNavItem> childNavList = new ArrayList<>();
            SideNavItem childNavItem = new SideNavItem();
            childNavItem.setNavigationTitle(TITLE_MY_PROFILE);
            childNavItem.setNavigationIcon(R.drawable.ic_account);
            childNavList.add(childNavItem);
            childNavItem = new SideNavItem();
            childNavItem.setNavigationTitle(TITLE_CHANGE_PASSWORD);
            childNavItem.setNavigationIcon(R.drawable.ic_password);
            childNavList.add(childNavItem);
            navItem.setSideChildNavItemList(childNavList);
            navList.add(navItem);
        }
        if (!((BusApplication) getApplication()).getTransType().equalsIgnoreCase("UN")) {
            navItem = new SideNavItem();
            navItem.setNavigationTitle(TITLE_LOGOUT);
            navItem.setNavigationIcon(R.drawable.ic_logout);
            navList.add(navItem);
        }
    }

    private void loadSideNavDrawerList() {
        adapter = new BaseExpandableListAdaptor(this, navList);
        mDrawerList.setAdapter(adapter);
    }

    /**
     * Returns true to consume the click. Returns false only for titles not matched below, such as
     * Account, so the ExpandableListView applies its default behaviour and expands or collapses
     * that group's children.
     */
    @Override
    public boolean onGroupClick(ExpandableListView list, View view, int groupPosition, long id) {
        String transType = ((BusApplication) getApplication()).getTransType();
        mDrawerList.setSelectedGroup(groupPosition);
        Intent intent = new Intent();
        // Search opens no activity. The drawer closes and a broadcast with this action is sent to
        // the search screen, which resets itself.
        if (navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase(TITLE_SEARCH)) {
            mDrawerLayout.closeDrawers();
            Intent searchInt = new Intent();
            searchInt.setAction("ACTION_CLEAR_SEARCH_CLEAR_RECEIVER");
            // Setting the package limits delivery to receivers in this app.
            searchInt.setPackage(getPackageName());
            context.sendBroadcast(searchInt);
            return true;
        } else if (navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase(TITLE_VIEW_PNR)) {
            intent = new Intent(this, ViewPNRInputActivity.class);
            // The request extra tells ViewPNRInputActivity whether to run the guest or the
            // logged-in flow. The same choice is made for Cancellation below.
            if(transType.equalsIgnoreCase("UN")) {
                intent.putExtra("request", "GUEST_PNR_PRINT");
            } else {
                intent.putExtra("request", "LOGIN_PNR_PRINT");
            }
        } else if (navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase(TITLE_CANCEL_PNR)) {
            intent = new Intent(this, ViewPNRInputActivity.class);
            if(transType.equalsIgnoreCase("UN")) {
                intent.putExtra("request", "GUEST_PNR_CANCEL");
            } else {
                intent.putExtra("request", "LOGIN_PNR_CANCEL");
            }
        } else if (navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase(TITLE_BOOK_HIST)) {
            intent = new Intent(this, BookingHistoryInputActivity.class);
        } else if (navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase(TITLE_LOGOUT)) {
            // Logout does not start anything right away. The dialog is shown after the drawer
            // closes, and the negative button does nothing, leaving the user on this screen.
            CustomAlertDialog alertDialog = new CustomAlertDialog(this, CustomAlertDialog.DOUBLE_BUTTON,
                    "Logout",
                    "Are your sure want to logout?",
                    new CustomAlertListener() {
                        @Override
                        public void onCAPositiveButtonClick() {
                            ((BusApplication) getApplication()).logout();
                            // The task is cleared, so no screen of the old session stays under the login screen.
                            startActivity(new Intent(SideBarBaseActivity.this, LoginMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            // Finishing removes this activity as well, in case it survives the
                            // task clear.
                            finish();
                        }

                        @Override
                        public void onCANegativeButtonClick() {
                        }
                    });
            closeDrawers();
            alertDialog.show();
            return true;
        }else if(navList.get(groupPosition).getNavigationTitle().equalsIgnoreCase("Login / Sign-Up")) {
            intent = new Intent(this,LoginMainActivity.class);
            intent.putExtra("fromScreen","menu");
        } else {
            return false;
        }
        // CLEAR_TOP applies to every branch that falls through here. If the target activity is
        // already in the task, the screens above it are removed rather than a second copy being
        // stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        mDrawerLayout.closeDrawers();
        return true;
    }

    /**
     * My Profile picks its screen by transaction type: "A" opens AgentProfileActivity and "U"
     * opens CustomerProfileActivity. Any other type returns true without closing the drawer or
     * starting anything. Change Password opens the same screen for all types. Any other child only
     * closes the drawer.
     */
    @Override
    public boolean onChildClick(ExpandableListView list, View view, int groupPosition, int childPosition, long id) {
        mDrawerList.setSelectedGroup(groupPosition);
        Intent intent = new Intent();
        final String ACTION_TITLE = navList.get(groupPosition).getNavigationTitle();
        // This assumes the clicked group has a non-null child list, which holds for Account, the
        // only group built with children.
        final String ACTION_TITLE_CHILD = navList.get(groupPosition).getSideChildNavItemList().get(childPosition).getNavigationTitle();
        if (ACTION_TITLE.equalsIgnoreCase(TITLE_ACCOUNT) && ACTION_TITLE_CHILD.equalsIgnoreCase(TITLE_MY_PROFILE)) {
            if(((BusApplication)getApplication()).getTransType().equalsIgnoreCase("A")){
                intent = new Intent(this, AgentProfileActivity.class);
            } else if(((BusApplication)getApplication()).getTransType().equalsIgnoreCase("U")){
                intent = new Intent(this, CustomerProfileActivity.class);
            } else {
                return true;
            }
        } else if (ACTION_TITLE.equalsIgnoreCase(TITLE_ACCOUNT) && ACTION_TITLE_CHILD.equalsIgnoreCase(TITLE_CHANGE_PASSWORD)) {
            intent = new Intent(this, ChangePasswordActivity.class);
        } else {
            mDrawerLayout.closeDrawers();
            return true;
        }
        // The drawer is closed before the new activity starts, so it is shut when the user comes
        // back to this screen.
        mDrawerLayout.closeDrawers();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }
}
