/*
 * Lets the user pick which passengers of a booked ticket to cancel, shows the penalty with the
 * gross and net refund, then sends the cancellation and parses the reply. onCreate reads the
 * booking from the AppDataInstance singleton and adds one PassengerTktCancelView per passenger.
 * Those views are kept in a list, and every count, refund total and ticket list sent is worked out
 * from it. Ticking a passenger calls back onPNRCancelSelected, and the select-all box sets every
 * view; both paths recompute the totals. Confirming cancellation starts a CustomAsyncTask with
 * this activity as callback: onBackground stores the service reply in a field, and onPostExecute
 * parses it into a CancelledPNRDetails, puts that in AppDataInstance and opens
 * CancelTicketAckActivity.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.interfaces.PNRCancelListener;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckCompDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckIdProof;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckQutaDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckTransDet;
import com.elderex.sharmatransports.models.servicedatamodels.CancelPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.CancelledPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.FinalCancelTktPassenger;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.customviews.PassengerTktCancelView;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener for the cancel button, as the async callback for the cancel
 * request, and as the listener each passenger view notifies when its tick changes.
 */
public class CancelPNRDetailsActivity extends BaseActivity implements View.OnClickListener,
        AsyncServiceCallBack, PNRCancelListener {

    /**
     * Service-type tag. It is passed to CustomAsyncTask and Service.getSOAPResponse and matched in
     * onBackground and onPostExecute, so all three places must use this same constant.
     */
    private static final String SERVICE_CANCEL = "cancel";
    private TextView tvPDPNRStatus, tvPDPNRPenality;
    private Context context;

    private BaseProgressDialog dialog;
    /**
     * Raw service reply, written by onBackground and read by onPostExecute, so it only holds a
     * value after onBackground has run for the cancel service.
     */
    private String getCancelServiceResStr;
    /**
     * PNR from the "pnr" intent extra; it stays empty when the extra is missing, and it is sent as
     * the fifth '$' field of the request.
     */
    private String transactionID = "";
    private TextView tvPDPNRGrossRefund, tvPDPNRNetRefund;
    private CheckedTextView chktvPDPNRAll;
    private Button btnPNRCancel;
    /**
     * Penalty for one ticket, kept as a string. calculatePenaltyAmount multiplies it by the number
     * of ticked passengers. It stays "0" when no booking details are stored.
     */
    private String mPenaltyAmt = "0";
    /**
     * One view per passenger, in the order they were added to the container. Counting, refund
     * totals and the ticket numbers sent all walk this list, so a view left out of it is ignored
     * everywhere.
     */
    private ArrayList<PassengerTktCancelView> passengerTktCancelViewsList = new ArrayList<>();
    private LinearLayout llPNRViewPassContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the confirm dialog's anonymous listener can pass the activity to the connection
        // check.
        context = this;
        // Must run before anything below, because the toolbar setup, the listeners and the loaders
        // all use the views it looks up.
        bindControls();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.viewPNRToolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            if (AppDataInstance.getInstance().getCancelPNRDetails() != null) {
                CancelPNRDetails cPNRDetails = AppDataInstance.getInstance()
                        .getCancelPNRDetails();
                if (cPNRDetails.getFrom() != null && cPNRDetails.getTo() != null) {
                    String title = cPNRDetails.getFrom() +
                            " - " + cPNRDetails.getTo();
                    getSupportActionBar().setTitle(title);
                }
            }
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both checks are needed: getStringExtra returns null when the extra is absent, and
        // transactionID keeps its empty default in that case.
        if (getIntent() != null && getIntent().getStringExtra("pnr") != null) {
            transactionID = getIntent().getStringExtra("pnr");
        }
        btnPNRCancel.setOnClickListener(this);
        // Loads the passengers first, because calculatePenaltyAmount only counts views already in
        // passengerTktCancelViewsList; in the other order, the totals would show zero tickets.
        loadPassengerDetails();
        calculatePenaltyAmount();
        // A CheckedTextView does not toggle itself when clicked, so the listener flips its state
        // by hand, then sets every passenger to match and recomputes the totals.
        chktvPDPNRAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chktvPDPNRAll.isChecked()) {
                    chktvPDPNRAll.setChecked(false);
                    selectAllTickets(false);
                } else {
                    chktvPDPNRAll.setChecked(true);
                    selectAllTickets(true);
                }
                calculatePenaltyAmount();
            }
        });
    }

    /**
     * Looks up every widget by id from the layout returned by getContentViewResourceId.
     */
    private void bindControls() {
        btnPNRCancel = (Button) findViewById(R.id.btnPNRCancel);
        tvPDPNRStatus = (TextView) findViewById(R.id.tvPDPNRStatus);
        tvPDPNRPenality = (TextView) findViewById(R.id.tvPDPNRPenality);
        chktvPDPNRAll = (CheckedTextView) findViewById(R.id.chktvPDPNRAll);
        tvPDPNRGrossRefund = (TextView) findViewById(R.id.tvPDPNRGrossRefund);
        tvPDPNRNetRefund = (TextView) findViewById(R.id.tvPDPNRNetRefund);
        llPNRViewPassContainer = (LinearLayout) findViewById(R.id.llPNRViewPassContainer);
    }

    /**
     * Sets every passenger view's cancel tick to the same value; used only by the select-all box.
     */
    private void selectAllTickets(boolean isSelected) {
        for (PassengerTktCancelView passView : passengerTktCancelViewsList) {
            passView.setChktvCancelTicketChecked(isSelected);
        }
    }

    /**
     * Fills the screen from the stored CancelPNRDetails and does nothing when none is stored, in
     * which case the list stays empty and the penalty stays "0". The penalty text is not set here;
     * calculatePenaltyAmount sets it.
     */
    private void loadPassengerDetails() {

        if (AppDataInstance.getInstance().getCancelPNRDetails() == null) {
            return;
        }
        CancelPNRDetails cPNRDetails = AppDataInstance.getInstance()
                .getCancelPNRDetails();

        // On the first call the list is still empty, so this gives 0 and shows "0.00";
        // calculatePenaltyAmount in onCreate rewrites it once the views exist.
        float grossRefund = getGrossRefund();
        tvPDPNRGrossRefund.setText(String.format(Locale.US, "%.2f", grossRefund));
        if (cPNRDetails.getTicketStatus() != null) {
            tvPDPNRStatus.setText(cPNRDetails.getTicketStatus());
        }
        // Both null and "" fall back to "0.0", so the later Float.valueOf gets a number whenever
        // the server sends no penalty.
        if (!TextUtils.isEmpty(cPNRDetails.getPenaltyChanges())) {
            mPenaltyAmt = cPNRDetails.getPenaltyChanges();
        } else {
            mPenaltyAmt = "0.0";
        }
        tvPDPNRPenality.setEnabled(false);
        // Copies the passenger list and creates one view per passenger, passing this activity as
        // the PNRCancelListener so each tick change reaches onPNRCancelSelected.
        ArrayList<BookAckPassDet> passengerDetList = new ArrayList<>(cPNRDetails.getPassDetList());

        for (BookAckPassDet passDet : passengerDetList) {
            PassengerTktCancelView passengerTktCancelView = new PassengerTktCancelView(this, passDet, this);
            llPNRViewPassContainer.addView(passengerTktCancelView);
            passengerTktCancelViewsList.add(passengerTktCancelView);
        }
    }


    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_view_pnrdetails;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen, while menuHome goes back to the search screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuHome) {
            Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears every activity above an existing search screen in the
            // task, so this screen is removed too.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Returns true for every item, so any item reaching this method counts as handled, even
        // one matched by neither branch.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Counts the ticked passengers first: with none ticked, it shows a toast and sends
        // nothing; otherwise it asks for confirmation before any request.
        if (v.getId() == R.id.btnPNRCancel) {
            int noOfCheckedPnrView = 0;
            for (PassengerTktCancelView passengerTktCancelView : passengerTktCancelViewsList) {
                if (passengerTktCancelView.isCancelTicket()) {
                    noOfCheckedPnrView++;
                }
            }
            if (noOfCheckedPnrView == 0) {
                Toast.makeText(this, "Please select any one ticket to cancel", Toast.LENGTH_SHORT).show();
            } else {
                // Only the positive callback acts, and it sends the request only when
                // AppUtil.checkConnectionShowStatus allows. The negative callback does nothing, so
                // "No" just closes the dialog.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this,
                        CustomAlertDialog.DOUBLE_BUTTON,
                        "Cancellation",
                        "Are you sure want to cancel the selected tickets?",
                        new CustomAlertListener() {
                            @Override
                            public void onCAPositiveButtonClick() {
                                if (AppUtil.checkConnectionShowStatus(context)) {
                                    new CustomAsyncTask(CancelPNRDetailsActivity.this,
                                            SERVICE_CANCEL).execute();
                                }
                            }

                            @Override
                            public void onCANegativeButtonClick() {
                            }
                        });
                // The "No" label is set as the neutral button title, and the dialog calls
                // onCANegativeButtonClick when the user declines.
                customAlertDialog.setPositiveButtonTitle("Yes");
                customAlertDialog.setNeutralButtonTitle("No");
                customAlertDialog.show();
            }
        }
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls do not stack spinners;
     * dismissLoader nulls the field so the next call creates a fresh one.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog
                    .showSimpleProgressDialog(this,
                            "Please wait...");

        }
    }


    /**
     * Does nothing when the field is already null, so calling it twice in a row is harmless.
     */
    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows the spinner for every service type, while onPostExecute dismisses it only for the
     * cancel service.
     */
    @Override
    public void onPreExecute(String serviceType) {
        showLoader();
    }

    /**
     * Builds the request for the cancel service and stores the reply in getCancelServiceResStr.
     * Other service types leave that field unchanged.
     */
    @Override
    public void onBackground(String serviceType) {
        // Field order is transType, terminal ID, user name, password, PNR, penalty, ticket count,
        // ticket numbers, each followed by '$'. With PNR P1, penalty "100.0" and tickets T1 and T2
        // ticked, the end reads "P1$100.0$2$T1,T2,$".
        String cancelData = "";
        if (serviceType.equals(SERVICE_CANCEL)) {
            int count = 0;
            // Request fields are '$'-separated; selected ticket numbers are joined with ','
            cancelData = cancelData.concat(((BusApplication) getApplication()).getTransType()).concat("$");
            cancelData = cancelData.concat(((BusApplication) getApplication()).getTerminalID()).concat("$");
            cancelData = cancelData.concat(((BusApplication) getApplication()).getUserName()).concat("$");
            cancelData = cancelData.concat(((BusApplication) getApplication()).getPassword()).concat("$");
            cancelData = cancelData.concat(transactionID).concat("$");
            // Sends the penalty text exactly as calculatePenaltyAmount last wrote it, such as
            // "100.0", or an empty field if that method hit an exception.
            cancelData = cancelData.concat(tvPDPNRPenality.getText().toString()).concat("$");

            // Each ticked ticket number gets a trailing comma, including the last one, and count
            // is the number of ticked views.
            String ticketNos = "";
            for (PassengerTktCancelView passengerTktCancelView : passengerTktCancelViewsList) {
                if (passengerTktCancelView.isCancelTicket()) {
                    ticketNos = ticketNos.concat(passengerTktCancelView.getPassengerDetails().getTicketNo()).concat(",");
                    count++;
                }
            }

            cancelData = cancelData.concat(String.valueOf(count)).concat("$");
            cancelData = cancelData.concat(ticketNos).concat("$");
            getCancelServiceResStr = Service.getSOAPResponse(this,
                    SERVICE_CANCEL, cancelData);
        }
    }

    /**
     * Turns a successful cancel reply into a CancelledPNRDetails, stores it in AppDataInstance and
     * opens the acknowledgement screen; any other reply shows the server's error message in a
     * toast.
     */
    @Override
    public void onPostExecute(String serviceType) {
        if (serviceType.equalsIgnoreCase(SERVICE_CANCEL)) {
            dismissLoader();
            Log.i("", getCancelServiceResStr);
            // The first dismissLoader has already set dialog to null, so this call does nothing.
            dismissLoader();
            // A success reply must contain at least one '`'. The payload is the part after the
            // first one, and responseParts[1] throws if the reply has none.
            if (AppUtil.isResponseSuccess(getCancelServiceResStr)) {
                String[] responseParts = AppUtil.getSeparatedStr(
                        getCancelServiceResStr, "`");
                CancelledPNRDetails cancelledPNRDetails = new CancelledPNRDetails();
                // The payload splits on '*' into sections: 0 holds the cancelled ticket, 1 the
                // remaining tickets, 2 the group booking, 3 the company. Separators that are regex
                // metacharacters ('*', '$', '^') are passed escaped.
                String[] cancelSections = AppUtil.getSeparatedStr(
                        responseParts[1], "\\*");
                // Every index read below sits behind a length check, so a short reply only leaves
                // the later fields unset and never throws here.
                if (cancelSections.length > 0) {
                    String[] cancelledTktDet = AppUtil
                            .getSeparatedStr(cancelSections[0],
                                    "\\$");
                    // Section 0 splits on '$' into up to 30 fields, indexes 0 to 29. Fields 4, 16,
                    // 17 and 23 are split again on '~' or '^' into nested objects.
                    if (cancelledTktDet.length > 0) {
                        cancelledPNRDetails
                                .setBookedByTerminal(cancelledTktDet[0]);
                    }

                    if (cancelledTktDet.length > 1) {
                        cancelledPNRDetails
                                .setAgentTicketNo(cancelledTktDet[1]);
                    }
                    if (cancelledTktDet.length > 2) {
                        cancelledPNRDetails.setBusNumber(cancelledTktDet[2]);
                    }
                    if (cancelledTktDet.length > 3) {
                        cancelledPNRDetails.setTransactionID(cancelledTktDet[3]);
                    }

                    // Field 4 holds the transport details: up to nine '~'-separated values, from
                    // the name through the contact fields.
                    if (cancelledTktDet.length > 4) {
                        BookAckTransDet bookAckTransDet = new BookAckTransDet();
                        String[] busTrans = AppUtil
                                .getSeparatedStr(cancelledTktDet[4],
                                        "~");
                        if (busTrans.length > 0) {
                            bookAckTransDet.setTransportName(busTrans[0]);
                        }
                        if (busTrans.length > 1) {
                            bookAckTransDet.setAddress1(busTrans[1]);
                        }
                        if (busTrans.length > 2) {
                            bookAckTransDet.setAddress2(busTrans[2]);
                        }
                        if (busTrans.length > 3) {
                            bookAckTransDet.setAddress3(busTrans[3]);
                        }
                        if (busTrans.length > 4) {
                            bookAckTransDet.setCity(busTrans[4]);
                        }
                        if (busTrans.length > 5) {
                            bookAckTransDet.setPhone(busTrans[5]);
                        }
                        if (busTrans.length > 6) {
                            bookAckTransDet.setFax(busTrans[6]);
                        }
                        if (busTrans.length > 7) {
                            bookAckTransDet.setWebsite(busTrans[7]);
                        }
                        if (busTrans.length > 8) {
                            bookAckTransDet.setMail(busTrans[8]);
                        }
                        cancelledPNRDetails
                                .setBookTransDet(bookAckTransDet);
                    }

                    if (cancelledTktDet.length > 5) {
                        cancelledPNRDetails.setRouteName(cancelledTktDet[5]);
                    }

                    if (cancelledTktDet.length > 6) {
                        cancelledPNRDetails
                                .setCoachName(cancelledTktDet[6]);
                    }

                    if (cancelledTktDet.length > 7) {
                        cancelledPNRDetails
                                .setOriginName(cancelledTktDet[7]);
                    }

                    if (cancelledTktDet.length > 8) {
                        cancelledPNRDetails.setDestName(cancelledTktDet[8]);
                    }

                    if (cancelledTktDet.length > 9) {
                        cancelledPNRDetails
                                .setTravelDate(cancelledTktDet[9]);
                    }

                    if (cancelledTktDet.length > 10) {
                        cancelledPNRDetails
                                .setBookDate(cancelledTktDet[10]);
                    }

                    if (cancelledTktDet.length > 11) {
                        cancelledPNRDetails
                                .setDepTime(cancelledTktDet[11]);
                    }

                    if (cancelledTktDet.length > 12) {
                        cancelledPNRDetails
                                .setBookedBy(cancelledTktDet[12]);
                    }

                    if (cancelledTktDet.length > 13) {
                        cancelledPNRDetails
                                .setAddress(cancelledTktDet[13]);
                    }

                    if (cancelledTktDet.length > 14) {
                        cancelledPNRDetails
                                .setContactNo(cancelledTktDet[14]);
                    }

                    if (cancelledTktDet.length > 15) {
                        cancelledPNRDetails
                                .setEmail(cancelledTktDet[15]);
                    }

                    // Field 16 holds the ID proof: up to three '~'-separated values (passenger
                    // name, proof type, proof number).
                    if (cancelledTktDet.length > 16) {
                        BookAckIdProof bookAckIdProof = new BookAckIdProof();
                        String[] idProof = AppUtil
                                .getSeparatedStr(cancelledTktDet[16],
                                        "~");
                        if (idProof.length > 0) {
                            bookAckIdProof.setPassName(idProof[0]);
                        }
                        if (idProof.length > 1) {
                            bookAckIdProof.setIdProof(idProof[1]);
                        }
                        if (idProof.length > 2) {
                            bookAckIdProof.setIdProofNo(idProof[2]);
                        }
                        cancelledPNRDetails.setBookIdProof(bookAckIdProof);
                    }

                    // Field 17 lists the cancelled passengers, separated by '^', each with up to
                    // 18 '~'-separated values in the same order as the remaining-passenger list
                    // below. Empty entries are skipped, so "A~1^^B~2" yields two passengers.
                    if (cancelledTktDet.length > 17) {
                        ArrayList<BookAckPassDet> cancelledPassDetList = new ArrayList<BookAckPassDet>();
                        String[] passDetail = AppUtil.getSeparatedStr(
                                cancelledTktDet[17], "\\^");
                        for (String singlePassDet : passDetail) {
                            if (singlePassDet != null && singlePassDet.length() != 0) {
                                String[] splPassDet = AppUtil.getSeparatedStr(
                                        singlePassDet, "~");
                                BookAckPassDet bookAckPassDet = new BookAckPassDet();
                                if (splPassDet.length > 0) {
                                    bookAckPassDet
                                            .setTicketNo(splPassDet[0]);
                                }
                                if (splPassDet.length > 1) {
                                    bookAckPassDet
                                            .setBoardingId(splPassDet[1]);
                                }
                                if (splPassDet.length > 2) {
                                    bookAckPassDet
                                            .setBoardingAddress(splPassDet[2]);
                                }
                                if (splPassDet.length > 3) {
                                    bookAckPassDet
                                            .setBoardingLandMark(splPassDet[3]);
                                }
                                if (splPassDet.length > 4) {
                                    bookAckPassDet
                                            .setBoardingTime(splPassDet[4]);
                                }
                                if (splPassDet.length > 5) {
                                    bookAckPassDet
                                            .setBoardingTelpNo(splPassDet[5]);
                                }
                                if (splPassDet.length > 6) {
                                    bookAckPassDet.setSeatNo(splPassDet[6]);
                                }
                                if (splPassDet.length > 7) {
                                    bookAckPassDet.setSeatType(splPassDet[7]);
                                }
                                if (splPassDet.length > 8) {
                                    bookAckPassDet
                                            .setPassengerName(splPassDet[8]);
                                }
                                if (splPassDet.length > 9) {
                                    bookAckPassDet.setSex(splPassDet[9]);
                                }
                                if (splPassDet.length > 10) {
                                    bookAckPassDet.setAge(splPassDet[10]);
                                }
                                if (splPassDet.length > 11) {
                                    bookAckPassDet.setFare(splPassDet[11]);
                                }
                                if (splPassDet.length > 12) {
                                    bookAckPassDet
                                            .setDroppingID(splPassDet[12]);
                                }
                                if (splPassDet.length > 13) {
                                    bookAckPassDet
                                            .setDroppingAdress(splPassDet[13]);
                                }
                                if (splPassDet.length > 14) {
                                    bookAckPassDet
                                            .setDroppingLandMark(splPassDet[14]);
                                }
                                if (splPassDet.length > 15) {
                                    bookAckPassDet
                                            .setDroppingTime(splPassDet[15]);
                                }
                                if (splPassDet.length > 16) {
                                    bookAckPassDet
                                            .setDroppingTelpNo(splPassDet[16]);
                                }
                                if (splPassDet.length > 17) {
                                    bookAckPassDet
                                            .setReportTime(splPassDet[17]);
                                }
                                cancelledPassDetList.add(bookAckPassDet);
                            }
                        }
                        cancelledPNRDetails
                                .setCancelledPassDetList(cancelledPassDetList);
                    }

                    if (cancelledTktDet.length > 18) {
                        cancelledPNRDetails
                                .setTotalTickets(cancelledTktDet[18]);
                    }

                    if (cancelledTktDet.length > 19) {
                        cancelledPNRDetails
                                .setTotalAmount(cancelledTktDet[19]);
                    }

                    if (cancelledTktDet.length > 20) {
                        cancelledPNRDetails.setDiscount(cancelledTktDet[20]);
                    }

                    if (cancelledTktDet.length > 21) {
                        cancelledPNRDetails
                                .setPayDetails(cancelledTktDet[21]);
                    }

                    if (cancelledTktDet.length > 22) {
                        cancelledPNRDetails
                                .setCancelPenality(cancelledTktDet[22]);
                    }

                    // Field 23 holds the quota details: up to four '~'-separated values.
                    if (cancelledTktDet.length > 23) {
                        BookAckQutaDet bookAckQutaDet = new BookAckQutaDet();
                        String[] quotaDet = AppUtil.getSeparatedStr(
                                cancelledTktDet[23], "~");
                        if (quotaDet.length > 0) {
                            bookAckQutaDet.setUnlimited(quotaDet[0]);
                        }
                        if (quotaDet.length > 1) {
                            bookAckQutaDet.setQuotaType(quotaDet[1]);
                        }
                        if (quotaDet.length > 2) {
                            bookAckQutaDet.setQuotaAmt(quotaDet[2]);
                        }
                        if (quotaDet.length > 3) {
                            bookAckQutaDet.setReorder(quotaDet[3]);
                        }
                        cancelledPNRDetails.setBookQutaDet(bookAckQutaDet);
                    }

                    if (cancelledTktDet.length > 24) {
                        cancelledPNRDetails
                                .setDisClaimerID(cancelledTktDet[24]);
                    }

                    if (cancelledTktDet.length > 25) {
                        cancelledPNRDetails
                                .setTransportPNR(cancelledTktDet[25]);
                    }
                    if (cancelledTktDet.length > 26) {
                        cancelledPNRDetails
                                .setOtherRefNo(cancelledTktDet[26]);
                    }

                    if (cancelledTktDet.length > 27) {
                        cancelledPNRDetails
                                .setCancellationNo(cancelledTktDet[27]);
                    }

                    if (cancelledTktDet.length > 28) {
                        cancelledPNRDetails
                                .setCancellationDateTime(cancelledTktDet[28]);
                    }

                    if (cancelledTktDet.length > 29) {
                        cancelledPNRDetails
                                .setServiceTax(cancelledTktDet[29]);
                    }

                }

                // An empty section 1 means no tickets remain on the PNR. When the reply has only
                // section 0, setIsAllTicketCancelled is never called.
                if (cancelSections.length > 1) {
                    if (cancelSections[1].length() == 0) {
                        cancelledPNRDetails.setIsAllTicketCancelled(true);
                    } else {
                        cancelledPNRDetails.setIsAllTicketCancelled(false);
                        // Remaining-ticket section, split on '$': 0 is the '^'-separated passenger
                        // list, then the remaining ticket count, total amount and discount.
                        String[] remainingTktDet = AppUtil
                                .getSeparatedStr(cancelSections[1],
                                        "\\$");
                        FinalCancelTktPassenger finalCancelTktPassenger = new FinalCancelTktPassenger();
                        ArrayList<BookAckPassDet> finalPassengerDet = new ArrayList<BookAckPassDet>();
                        // Each non-empty passenger entry is parsed into the same 18 fields, in the
                        // same order, as the cancelled passengers of field 17.
                        if (remainingTktDet.length > 0) {
                            String[] finalPassDetail = AppUtil
                                    .getSeparatedStr(remainingTktDet[0], "\\^");
                            for (String str : finalPassDetail) {
                                if (str != null && str.length() != 0) {
                                    BookAckPassDet bookAckPassDet = new BookAckPassDet();
                                    String[] splPassfinal = AppUtil
                                            .getSeparatedStr(str, "~");
                                    if (splPassfinal.length > 0) {
                                        bookAckPassDet
                                                .setTicketNo(splPassfinal[0]);
                                    }
                                    if (splPassfinal.length > 1) {
                                        bookAckPassDet
                                                .setBoardingId(splPassfinal[1]);
                                    }
                                    if (splPassfinal.length > 2) {
                                        bookAckPassDet
                                                .setBoardingAddress(splPassfinal[2]);
                                    }
                                    if (splPassfinal.length > 3) {
                                        bookAckPassDet
                                                .setBoardingLandMark(splPassfinal[3]);
                                    }
                                    if (splPassfinal.length > 4) {
                                        bookAckPassDet
                                                .setBoardingTime(splPassfinal[4]);
                                    }
                                    if (splPassfinal.length > 5) {
                                        bookAckPassDet
                                                .setBoardingTelpNo(splPassfinal[5]);
                                    }
                                    if (splPassfinal.length > 6) {
                                        bookAckPassDet.setSeatNo(splPassfinal[6]);
                                    }
                                    if (splPassfinal.length > 7) {
                                        bookAckPassDet.setSeatType(splPassfinal[7]);
                                    }
                                    if (splPassfinal.length > 8) {
                                        bookAckPassDet
                                                .setPassengerName(splPassfinal[8]);
                                    }
                                    if (splPassfinal.length > 9) {
                                        bookAckPassDet.setSex(splPassfinal[9]);
                                    }
                                    if (splPassfinal.length > 10) {
                                        bookAckPassDet.setAge(splPassfinal[10]);
                                    }
                                    if (splPassfinal.length > 11) {
                                        bookAckPassDet.setFare(splPassfinal[11]);
                                    }
                                    if (splPassfinal.length > 12) {
                                        bookAckPassDet
                                                .setDroppingID(splPassfinal[12]);
                                    }
                                    if (splPassfinal.length > 13) {
                                        bookAckPassDet
                                                .setDroppingAdress(splPassfinal[13]);
                                    }
                                    if (splPassfinal.length > 14) {
                                        bookAckPassDet
                                                .setDroppingLandMark(splPassfinal[14]);
                                    }
                                    if (splPassfinal.length > 15) {
                                        bookAckPassDet
                                                .setDroppingTime(splPassfinal[15]);
                                    }
                                    if (splPassfinal.length > 16) {
                                        bookAckPassDet
                                                .setDroppingTelpNo(splPassfinal[16]);
                                    }
                                    if (splPassfinal.length > 17) {
                                        bookAckPassDet
                                                .setReportTime(splPassfinal[17]);
                                    }
                                    finalPassengerDet.add(bookAckPassDet);
                                }
                            }
                            finalCancelTktPassenger
                                    .setFinalPassDetList(finalPassengerDet);
                        }
                        if (remainingTktDet.length > 1) {
                            finalCancelTktPassenger
                                    .setRemainingTkts(remainingTktDet[1]);
                        }
                        if (remainingTktDet.length > 2) {
                            finalCancelTktPassenger
                                    .setTotalAmount(remainingTktDet[2]);
                        }
                        if (remainingTktDet.length > 3) {
                            finalCancelTktPassenger.setDiscount(remainingTktDet[3]);
                        }
                        cancelledPNRDetails
                                .setFinalCancelTktPassenger(finalCancelTktPassenger);
                    }
                }

                // Section 2 is stored as one raw string without further splitting.
                if (cancelSections.length > 2) {
                    cancelledPNRDetails
                            .setGroupBooking(cancelSections[2]);
                }

                // The company details in section 3 use '%' as their separator, not '~', with up to
                // 11 values from the company name through email.
                if (cancelSections.length > 3) {

                    String[] comDetails = AppUtil.getSeparatedStr(
                            cancelSections[3], "%");
                    BookAckCompDet bookAckCompDet = new BookAckCompDet();
                    if (comDetails.length > 0) {
                        bookAckCompDet.setCompanyName(comDetails[0]);
                    }
                    if (comDetails.length > 1) {
                        bookAckCompDet.setAddress1(comDetails[1]);
                    }
                    if (comDetails.length > 2) {
                        bookAckCompDet.setAddress2(comDetails[2]);
                    }
                    if (comDetails.length > 3) {
                        bookAckCompDet.setAddress3(comDetails[3]);
                    }
                    if (comDetails.length > 4) {
                        bookAckCompDet.setCity(comDetails[4]);
                    }
                    if (comDetails.length > 5) {
                        bookAckCompDet.setState(comDetails[5]);
                    }
                    if (comDetails.length > 6) {
                        bookAckCompDet.setCountry(comDetails[6]);
                    }
                    if (comDetails.length > 7) {
                        bookAckCompDet.setPhoneOff(comDetails[7]);
                    }
                    if (comDetails.length > 8) {
                        bookAckCompDet.setMobile(comDetails[8]);
                    }
                    if (comDetails.length > 9) {
                        bookAckCompDet.setFax(comDetails[9]);
                    }
                    if (comDetails.length > 10) {
                        bookAckCompDet.setEmail(comDetails[10]);
                    }
                    cancelledPNRDetails.setBookCompDet(bookAckCompDet);
                }

                // The result is handed over through the singleton, not the intent, so
                // CancelTicketAckActivity must read it from AppDataInstance. This activity stays
                // open under it.
                AppDataInstance.getInstance().setCancelledPNRDetails(
                        cancelledPNRDetails);
                Intent cancelPNRIntent = new Intent(this, CancelTicketAckActivity.class);
                startActivity(cancelPNRIntent);
            } else {
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getCancelServiceResStr), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after any passenger tick changes. It recomputes the totals and sets the select-all box
     * only when every view is ticked. With an empty list 0 equals 0, so the box is set.
     */
    @Override
    public void onPNRCancelSelected(boolean isChecked, BookAckPassDet passDet) {
        calculatePenaltyAmount();
        int noOfViewChecked = 0;
        for (PassengerTktCancelView passengerTktCancelView : passengerTktCancelViewsList) {
            if (passengerTktCancelView.isCancelTicket()) {
                noOfViewChecked++;
            }
        }

        if (noOfViewChecked == passengerTktCancelViewsList.size()) {
            chktvPDPNRAll.setChecked(true);
        } else {
            chktvPDPNRAll.setChecked(false);
        }
    }

    /**
     * Adds up the amount of each ticked passenger; two ticked at "500" give 1000.0. Parsing an
     * empty or non-numeric amount throws NumberFormatException, which only calculatePenaltyAmount
     * catches.
     */
    private float getGrossRefund() {
        float grossRefund = 0.0f;
        for (PassengerTktCancelView passengerTktCancelView : passengerTktCancelViewsList) {
            if (passengerTktCancelView.isCancelTicket()) {
                grossRefund += Float.parseFloat(passengerTktCancelView.getPassengerDetails().getAmount());
            }
        }
        return grossRefund;
    }

    /**
     * Writes the penalty, gross and net refund. The penalty is the per-ticket amount times the
     * number of ticked tickets. Example: penalty "50", three ticked at 500 each, so penalty
     * "150.0", gross "1500.00", net "1350.00".
     */
    private void calculatePenaltyAmount() {
        try {
            int totalNoOfTicket = 0;
            for (PassengerTktCancelView passengerTktCancelView : passengerTktCancelViewsList) {
                if (passengerTktCancelView.isCancelTicket()) {
                    totalNoOfTicket++;
                }
            }
            // Float.valueOf throws on a non-numeric mPenaltyAmt. The catch then blanks the penalty
            // and leaves gross and net showing their previous values.
            float penailtyAmt = Float.valueOf(mPenaltyAmt) * totalNoOfTicket;
            // String.valueOf prints the float as it is, such as "150.0", and onBackground sends
            // this text as the penalty field.
            tvPDPNRPenality.setText(String.valueOf(penailtyAmt));
            float grossRefund = getGrossRefund();
            tvPDPNRGrossRefund.setText(String.format(Locale.US, "%.2f", grossRefund));
            tvPDPNRNetRefund.setText(String.format(Locale.US, "%.2f", grossRefund - penailtyAmt));
        } catch (Exception ex) {
            tvPDPNRPenality.setText("");
            ex.printStackTrace();
        }
    }
}
