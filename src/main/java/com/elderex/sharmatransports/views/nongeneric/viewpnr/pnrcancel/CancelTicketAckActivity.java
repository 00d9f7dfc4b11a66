/*
 * Shows the result of a ticket cancellation as a tabbed screen and sends the user to the search
 * input screen when they finish. onCreate binds the views, installs the toolbar as the action bar,
 * fills the ViewPager with fragments and then links the TabLayout to it. The fragments read the
 * cancelled booking from the shared AppDataInstance, which also decides whether the Tickets tab
 * appears. The Done button, the home menu item and the Back key all go through goToHomeScreen.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.views.customviews.ViewPagerAdapter;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

public class CancelTicketAckActivity extends BaseActivity implements View.OnClickListener {

    private Button btnPNRCancelAckDone;
    private ViewPager pnrAckViewPager;
    private TabLayout pnrAckTabLayout;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_final_cancel_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindControls();
        Toolbar toolbar = (Toolbar) findViewById(R.id.viewPNRAckToolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Cancellation Details");
        }
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        setupViewPager(pnrAckViewPager);
        pnrAckTabLayout.setupWithViewPager(pnrAckViewPager);
        btnPNRCancelAckDone.setOnClickListener(this);
    }

    private void bindControls() {

        btnPNRCancelAckDone   = (Button)    findViewById(R.id.btnPNRCancelAckDone);
        pnrAckViewPager = (ViewPager) findViewById(R.id.pnrAckViewPager);
        pnrAckTabLayout = (TabLayout) findViewById(R.id.pnrAckTabLayout);
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TickDetailFragment(), "Summary");
        // Tabs run Summary, Tickets, Cancellation, Contact; when every ticket was cancelled the
        // Tickets tab is left out, giving three pages instead of four.
        if(!AppDataInstance.getInstance().getCancelledPNRDetails().isAllTicketCancelled())
            adapter.addFragment(new FinallPassDetailsFragment(), "Tickets");
        adapter.addFragment(new CancelledPassDetailsFragment(), "Cancellation");
        adapter.addFragment(new CancelledContactDetailsFragment(), "Contact");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuHome) {
            goToHomeScreen();
        }
        // Returns true for every item, so all menu selections count as handled, not just menuHome.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens the search input screen just as
        // the Done button does.
        goToHomeScreen();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btnPNRCancelAckDone) {

            goToHomeScreen();
        }
    }

    private void goToHomeScreen()
    {
        Intent homeScreen = new Intent(getApplicationContext(), SearchInputActivity.class);
        // CLEAR_TOP removes the activities above an existing search input instance from the task,
        // this one included, instead of stacking a new copy over the cancellation screens.
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeScreen);
    }
}
