/*
 * Hosts the booking result as three tabbed pages, Summary, Tickets and Contact, each backed by a
 * fragment that reads the stored acknowledgement. The Done button, the home menu item and the back
 * key all leave through goToHomeScreen, which opens the search input screen.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.views.customviews.ViewPagerAdapter;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

public class BookResultActivity extends BaseActivity implements View.OnClickListener{

    private Button btnBRDone;
    private ViewPager brViewPager;
    private TabLayout brTabLayout;

    /**
     * bindControls runs after super.onCreate and looks up its views by ids from this layout.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_book_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViewPager and setupWithViewPager, which use the fields it assigns.
        bindControls();
        Toolbar toolbar = findViewById(R.id.bookingResultToolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Booking Details");
        }

        // The adapter must be set before setupWithViewPager so that the tabs are created from its
        // page titles.
        setupViewPager(brViewPager);
        brTabLayout.setupWithViewPager(brViewPager);
        btnBRDone.setOnClickListener(this);
    }

    private void bindControls() {
        btnBRDone = findViewById(R.id.btnBRDone);
        brViewPager = findViewById(R.id.brViewPager);
        brTabLayout = findViewById(R.id.brTabLayout);
    }

    private void setupViewPager(ViewPager viewPager)
    {
        // The order of the addFragment calls sets the tab order.
        ViewPagerAdapter viewPagerAdapter= new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new BookTickDetailFragment(),"Summary");
        viewPagerAdapter.addFragment(new BookPassDetailsFragment(),"Tickets");
        viewPagerAdapter.addFragment(new BookContactDetailsFragment(),"Contact");
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, including items other than
        // menuHome.
        int id = item.getItemId();
        if (id == R.id.menuHome) {
            goToHomeScreen();
        }
        return true;
    }

    /**
     * Back does not just close this screen; like Done, it goes to the search screen.
     */
    @Override
    public void onBackPressed() {
        goToHomeScreen();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.btnBRDone)
            goToHomeScreen();
    }

    private void goToHomeScreen(){
        Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a SearchInputActivity is already in the task, every
        // activity above it, this one included, is finished and that instance comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
