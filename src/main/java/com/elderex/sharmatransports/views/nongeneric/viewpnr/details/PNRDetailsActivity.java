/*
 * Shows a booked ticket's details in three tabs. When opened for cancellation, it first fetches
 * that ticket's cancellation details and then hands over to CancelPNRDetailsActivity. The tab
 * fragments and this activity all read the current ticket from the AppDataInstance singleton's
 * print PNR details, which must be set before this screen opens. The "request" intent extra
 * decides the bottom button: "cancel" runs the SERVICE_LOGIN_CANCEL_DETAILS request through
 * CustomAsyncTask, and anything else just closes. The reply is parsed into a CancelPNRDetails
 * object, which is stored back in AppDataInstance and read by the next screen.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;
import com.elderex.sharmatransports.models.servicedatamodels.CancelPNRDetails;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.customviews.ViewPagerAdapter;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelPNRDetailsActivity;

import java.util.ArrayList;

public class PNRDetailsActivity extends BaseActivity implements AsyncServiceCallBack {

    /**
     * Used both as the CustomAsyncTask request tag and as the operation name passed to
     * Service.getSOAPResponse.
     */
    private static final String SERVICE_LOGIN_CANCEL_DETAILS = "getcanceldetails";

    /**
     * Current progress dialog, or null when none is shown; showLoader and dismissLoader keep it in
     * step.
     */
    private BaseProgressDialog dialog;
    private ViewPager printPNRViewPager;
    private TabLayout printPNRTabLayout;
    private Button btnPNRViewSubmit;
    //  Response data..
    private String getLoginCancelDetailsServiceResStr;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_pnrdetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindControls();
        Toolbar toolbar = (Toolbar) findViewById(R.id.printPNRToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Details");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The adapter must be set before setupWithViewPager, so the tabs take their titles from
        // the fragments added in setupViewPager.
        setupViewPager(printPNRViewPager);
        printPNRTabLayout.setupWithViewPager(printPNRViewPager);
        // Cancel mode needs the extra to be present and equal to "cancel", ignoring case. A
        // missing extra or any other value gives the close button.
        if (this.getIntent() != null && this.getIntent().hasExtra("request") && this.getIntent().getStringExtra("request").equalsIgnoreCase("cancel")) {
            btnPNRViewSubmit.setText("CANCEL TICKET");
        } else {
            btnPNRViewSubmit.setText("CLOSE");
        }
        btnPNRViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is checked again on each click with the same rule, rather than
                // remembered from onCreate.
                if (PNRDetailsActivity.this.getIntent() != null && PNRDetailsActivity.this.getIntent().hasExtra("request") && PNRDetailsActivity.this.getIntent().getStringExtra("request").equalsIgnoreCase("cancel")) {
                    // When the connection check fails, no request is started.
                    if (AppUtil.checkConnectionShowStatus(v.getContext())) {
                        new CustomAsyncTask(PNRDetailsActivity.this, SERVICE_LOGIN_CANCEL_DETAILS).execute();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void bindControls() {
        printPNRViewPager = (ViewPager) findViewById(R.id.printPNRViewPager);
        printPNRTabLayout = (TabLayout) findViewById(R.id.printPNRTabLayout);
        btnPNRViewSubmit = (Button) findViewById(R.id.btnPNRViewSubmit);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order they are added: Ticket, Passenger, Contact.
        adapter.addFragment(new PrintTickDetailFragment(), "Ticket");
        adapter.addFragment(new PrintPassDetailsFragment(), "Passenger");
        adapter.addFragment(new PrintContactDetailsFragment(), "Contact");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen. The home menu item brings SearchInputActivity to the top with
        // CLEAR_TOP but does not call finish itself. True is returned for every item, handled or
        // not.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuHome) {
            Intent in = new Intent(getApplicationContext(), SearchInputActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }

        return true;
    }

    private void showLoader() {
        // A new dialog is created only when none exists or the old one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (null == dialog || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    private void dismissLoader() {
        if (null != dialog) {
            dialog.dismiss();
            // Nulling the reference lets the next showLoader create a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String requestType) {
        showLoader();
    }

    @Override
    public void onBackground(String requestType) {
        if (requestType.equals(SERVICE_LOGIN_CANCEL_DETAILS)) {
            // Builds a $-separated request that ends with a trailing $: trans type, terminal ID,
            // user name, password, then the ticket's transaction ID. For example, "UN", "T1", "u",
            // "p" and "123" give "UN$T1$u$p$123$".
            String reqStr = ((BusApplication) getApplication()).getTransType().concat("$");
            reqStr = reqStr.concat(((BusApplication) getApplication()).getTerminalID().concat("$"));
            reqStr = reqStr.concat(((BusApplication) getApplication()).getUserName().concat("$"));
            reqStr = reqStr.concat(((BusApplication) getApplication()).getPassword().concat("$"));
            reqStr = reqStr.concat(AppDataInstance.getInstance().getPrintPNRDetails().getTransactionID().concat("$"));

            getLoginCancelDetailsServiceResStr = Service.getSOAPResponse(this, SERVICE_LOGIN_CANCEL_DETAILS, reqStr);
        }
    }

    @Override
    public void onPostExecute(String requestType) {
        if (requestType.equalsIgnoreCase(SERVICE_LOGIN_CANCEL_DETAILS)) {
            Log.i("", getLoginCancelDetailsServiceResStr);
            dismissLoader();

            // The reply is split on backticks. Segment 1 holds the ticket fields separated by $,
            // and segment 2 holds passenger records separated by |, each record again separated by
            // $. Segment 0 is not read here.
            String[] outerStr = AppUtil.getSeparatedStr(getLoginCancelDetailsServiceResStr, "`");
            if (AppUtil.isResponseSuccess(getLoginCancelDetailsServiceResStr)) {
                CancelPNRDetails cancelPNRDetails = new CancelPNRDetails();
                String[] cancelPNRDetailsStr = new String[0];
                // Each field is set only when its index exists, so a short reply leaves the rest
                // unset. For example, a segment "Bus$A$B" sets only transport name, from and to.
                if (outerStr.length > 1) {
                    cancelPNRDetailsStr = AppUtil.getSeparatedStr(outerStr[1], "\\$");
                    if (cancelPNRDetailsStr.length > 0) {
                        cancelPNRDetails.setTransportName(cancelPNRDetailsStr[0]);
                    }
                    if (cancelPNRDetailsStr.length > 1) {
                        cancelPNRDetails.setFrom(cancelPNRDetailsStr[1]);
                    }
                    if (cancelPNRDetailsStr.length > 2) {
                        cancelPNRDetails.setTo(cancelPNRDetailsStr[2]);
                    }
                    if (cancelPNRDetailsStr.length > 3) {
                        cancelPNRDetails.setBookingDate(cancelPNRDetailsStr[3]);
                    }
                    if (cancelPNRDetailsStr.length > 4) {
                        cancelPNRDetails.setTravelDate(cancelPNRDetailsStr[4]);
                    }
                    if (cancelPNRDetailsStr.length > 5) {
                        cancelPNRDetails.setTicketStatus(cancelPNRDetailsStr[5]);
                    }
                    if (cancelPNRDetailsStr.length > 6) {
                        cancelPNRDetails.setDepartureTime(cancelPNRDetailsStr[6]);
                    }
                    if (cancelPNRDetailsStr.length > 7) {
                        cancelPNRDetails.setPenaltyChanges(cancelPNRDetailsStr[7]);
                    }
                    if (cancelPNRDetailsStr.length > 8) {
                        cancelPNRDetails.setRightsToChangeCharges(cancelPNRDetailsStr[8]);
                    }
                }
                // Without a third segment, the passenger list is never set on the result.
                if (outerStr.length > 2) {
                    String[] passDetSepStrArr = AppUtil.getSeparatedStr(outerStr[2], "\\|");

                    ArrayList<BookAckPassDet> passDetArr = new ArrayList<>();
                    for (String passDetStr : passDetSepStrArr) {
                        // Empty records, such as the one after a trailing |, are skipped rather
                        // than added as blank passengers.
                        if (!TextUtils.isEmpty(passDetStr)) {
                            BookAckPassDet passDet = new BookAckPassDet();
                            String[] passDetAttStr = AppUtil.getSeparatedStr(passDetStr, "\\$");
                            if (passDetAttStr.length > 0) {
                                passDet.setTicketNo(passDetAttStr[0]);
                            }
                            if (passDetAttStr.length > 1) {
                                passDet.setPassengerName(passDetAttStr[1]);
                            }
                            if (passDetAttStr.length > 2) {
                                passDet.setSex(passDetAttStr[2]);
                            }
                            if (passDetAttStr.length > 3) {
                                passDet.setAge(passDetAttStr[3]);
                            }
                            if (passDetAttStr.length > 4) {
                                passDet.setSeatNo(passDetAttStr[4]);
                            }
                            if (passDetAttStr.length > 5) {
                                passDet.setAmount(passDetAttStr[5]);
                            }
                            if (passDetAttStr.length > 6) {
                                passDet.setCommission(passDetAttStr[6]);
                            }
                            if (passDetAttStr.length > 7) {
                                passDet.setTds(passDetAttStr[7]);
                            }
                            if (passDetAttStr.length > 8) {
                                passDet.setNetAmount(passDetAttStr[8]);
                            }
                            passDetArr.add(passDet);
                        }
                    }
                    cancelPNRDetails.setPassDetList(passDetArr);

                }
                // Stored in the singleton so CancelPNRDetailsActivity can read it, and the
                // transaction ID also goes along as the "pnr" extra. This activity is not
                // finished, so back returns here.
                AppDataInstance.getInstance().setCancelPNRDetails(cancelPNRDetails);

                Intent in = new Intent(this, CancelPNRDetailsActivity.class);
                in.putExtra("pnr", AppDataInstance.getInstance().getPrintPNRDetails().getTransactionID());
                startActivity(in);

            } else {
                // On failure, the error message from the reply is shown as a short toast and the
                // screen stays as it was.
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getLoginCancelDetailsServiceResStr), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
