/*
 * Screen where the user enters a PNR, plus a mobile number when the application's transaction type
 * is "UN", and looks up that booking for reprinting or cancellation. The "request" intent extra
 * picks one of three service names, and a CustomAsyncTask calls back into this activity.
 * onPreExecute shows a loader. onBackground builds a "$"-terminated parameter string and stores
 * the raw SOAP reply in a field. onPostExecute reads that same field back and parses it into model
 * objects. Those objects are placed in the AppDataInstance singleton before a details or cancel
 * screen starts. A successful guest check chains a second task, which is handled by the reprint or
 * cancel-details branch.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckIdProof;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckQutaDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckTransDet;
import com.elderex.sharmatransports.models.servicedatamodels.CancelPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.PrintPNRDetails;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.details.PNRDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelPNRDetailsActivity;

import java.util.ArrayList;

/**
 * One instance serves as click listener, keyboard action listener and async callback, so the
 * button, the keyboard's Go/Done key and every task it starts all route back into the methods
 * below.
 */
public class ViewPNRInputActivity extends BaseActivity implements View.OnClickListener,AsyncServiceCallBack,EditText.OnEditorActionListener {

    /**
     * These service names are passed to CustomAsyncTask, compared again in onBackground and
     * onPostExecute to pick a branch, and sent as the operation name to Service.getSOAPResponse.
     */
    private static final String SERVICE_LOGIN_REPRINT="reprint";
    private static final String SERVICE_LOGIN_CANCEL_DETAILS="getcanceldetails";
    /**
     * Holds the loader only while one is showing; dismissLoader sets it back to null so the next
     * showLoader creates a new one.
     */
    private BaseProgressDialog dialog;
    private static final String SERVICE_GUEST_REPRINT_CANCEL ="getusercanceldetails";
    // String response
    private String getLoginPrintPNRServiceResStr;
    /**
     * Each response field is written in onBackground for its own service name and read in
     * onPostExecute for the same name. The guest response is only tested for success and used for
     * its error message.
     */
    private String getLoginCancelDetailsServiceResStr;
    private String getguestPNRServiceResStr;

    /**
     * Starts as "" so the equalsIgnoreCase checks in callWebService never see null; if no known
     * request value is set, pressing submit starts no task.
     */
    private String requestType="";
    private Button btnGetPNRDetails;
    private EditText etviewPNRIn,etviewPNRPhone;

    /**
     * The views that bindControls looks up come from this layout, and onCreate calls findViewById
     * right after super.onCreate.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_view_pnrinput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.viewPNRInToolbar);
        setSupportActionBar(toolbar);
        bindControls();
        // The request extra is read only when an action bar exists; otherwise requestType stays
        // empty. Without the extra, finish() is called, but the rest of onCreate still runs before
        // the activity closes.
        if(getSupportActionBar() != null) {
            if(getIntent()!=null && getIntent().getStringExtra("request")!=null){
                getSupportActionBar().setTitle("TICKET DETAILS");
                btnGetPNRDetails.setText("SUBMIT");
                requestType=getIntent().getStringExtra("request");

            }else{
                finish();
            }
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // bindControls has already run, so the button and field are non-null when their listeners
        // are attached.
        btnGetPNRDetails.setOnClickListener(this);
        etviewPNRIn.setOnEditorActionListener(this);

        // The length filter caps the PNR at AppConstant.V_PNR_NUMBER_LENGTH characters, so typing
        // past the limit is rejected instead of being caught by validation.
        etviewPNRIn.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(AppConstant.V_PNR_NUMBER_LENGTH) });// For uppercase

        // The phone field is shown only for transaction type "UN", matching the phone check in
        // callWebService. Otherwise it stays gone, but it is still read when the guest parameters
        // are built.
        String type=((BusApplication)getApplication()).getTransType();

        if(type.equalsIgnoreCase("UN")){
            etviewPNRPhone.setVisibility(View.VISIBLE);
        }else{
            etviewPNRPhone.setVisibility(View.GONE);
        }
    }
    private void bindControls(){
        etviewPNRIn= (EditText) findViewById(R.id.etviewPNRIn);
        etviewPNRPhone= (EditText) findViewById(R.id.etviewPNRPhone);
        btnGetPNRDetails= (Button) findViewById(R.id.btnGetPNRDetails);
    }
    /**
     * Up/home closes this screen; the item still goes on to the superclass handler afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Clears three shared lookup results each time the screen comes back into view, so values from
     * an earlier PNR are gone before onPostExecute stores new ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppDataInstance.getInstance().clearViewPassByPNRInstance();
        AppDataInstance.getInstance().clearCancelPNRDetailsInstance();
        AppDataInstance.getInstance().clearCancelledPNRInstance();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnGetPNRDetails:
                callWebService();
                break;
        }
    }


    /**
     * Checks fields in a fixed order: the phone number first (only for type "UN"), then the PNR.
     * The first empty field gets an error and focus and stops the call. A field that passes has
     * its old error cleared. Only after a connection check is a task started, chosen by
     * requestType. For example, "GUEST_PNR_CANCEL" starts SERVICE_GUEST_REPRINT_CANCEL, and an
     * unrecognised value starts nothing.
     */
    private void callWebService() {
        // phone number validation

        //if user type is UN
        String type=((BusApplication)getApplication()).getTransType();
        if(type.equalsIgnoreCase("UN")){
            if(TextUtils.isEmpty(etviewPNRPhone.getText().toString())){
                etviewPNRPhone.setError(AppUtil.formatedError("Please enter Mobile No."));
                etviewPNRPhone.requestFocus();
                return;
            }
            etviewPNRPhone.setError(null);
        }
        if(TextUtils.isEmpty(etviewPNRIn.getText().toString())){
            etviewPNRIn.setError(AppUtil.formatedError("Please enter PNR"));
            etviewPNRIn.requestFocus();
            return;
        }
        etviewPNRIn.setError(null);
        if(AppUtil.checkConnectionShowStatus(this)){

            if(requestType.equalsIgnoreCase("LOGIN_PNR_PRINT")){ //Login Print pnr service call
                /**** Async CallBack ****/
                new CustomAsyncTask(this,SERVICE_LOGIN_REPRINT).execute();
            }else if(requestType.equalsIgnoreCase("LOGIN_PNR_CANCEL")){
                // The cancel flow fetches cancellation details rather than the printable ticket;
                // its result opens CancelPNRDetailsActivity.
                new CustomAsyncTask(this,SERVICE_LOGIN_CANCEL_DETAILS).execute();
            }else if(requestType.equalsIgnoreCase("GUEST_PNR_PRINT") ||
                    requestType.equalsIgnoreCase("GUEST_PNR_CANCEL")){
                // Both guest requests first go through the same guest service. The specific print
                // or cancel task is only started in onPostExecute once that call succeeds.
                new CustomAsyncTask(this,SERVICE_GUEST_REPRINT_CANCEL).execute();
            }
        }
    }

    /**
     * The guard stops a second dialog being stacked when a loader is already visible. In the guest
     * flow, the loader is dismissed and shown again when the chained task starts.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }
    private void dismissLoader(){
        if(dialog!=null) {
            dialog.dismiss();
            dialog=null;
        }
    }
    /**
     * Runs before every service call, including the one chained from the guest branch, so each
     * call gets a loader.
     */
    @Override
    public void onPreExecute(String serviceName) {
        showLoader();
    }

    /**
     * Builds the request as positional fields, each ending in "$": transaction type, terminal ID,
     * user name, password and PNR, with the phone number added only for the guest service.
     * Example: type "T1", terminal "7", user "a", password "b" and PNR "X1" give "T1$7$a$b$X1$".
     * The raw reply is kept in a field for onPostExecute.
     */
    @Override
    public void onBackground(String serviceName) {
        if(serviceName.equals(SERVICE_LOGIN_REPRINT)){ // Login Print ticket
            String requestParams="";

            String transType=((BusApplication)getApplication()).getTransType().concat("$");
            String terminalID=((BusApplication)getApplication()).getTerminalID().concat("$");
            String userName=((BusApplication)getApplication()).getUserName().concat("$");
            String password=((BusApplication)getApplication()).getPassword().concat("$");
            String pnrStr=etviewPNRIn.getText().toString().concat("$");
            requestParams=transType+terminalID+userName+password+pnrStr;

//*****  Call Service
            getLoginPrintPNRServiceResStr = Service.getSOAPResponse(ViewPNRInputActivity.this,SERVICE_LOGIN_REPRINT, requestParams);
        }else if(serviceName.equals(SERVICE_LOGIN_CANCEL_DETAILS)){
            String requestParams="";

            String transType=((BusApplication)getApplication()).getTransType().concat("$");
            String terminalID=((BusApplication)getApplication()).getTerminalID().concat("$");
            String userName=((BusApplication)getApplication()).getUserName().concat("$");
            String password=((BusApplication)getApplication()).getPassword().concat("$");
            String pnrStr=etviewPNRIn.getText().toString().concat("$");
            requestParams=transType+terminalID+userName+password+pnrStr;
            //*****  Call Service
            getLoginCancelDetailsServiceResStr = Service.getSOAPResponse(ViewPNRInputActivity.this,SERVICE_LOGIN_CANCEL_DETAILS, requestParams);
        }else if(serviceName.equals(SERVICE_GUEST_REPRINT_CANCEL)){
            String requestParams="";

            String transType=((BusApplication)getApplication()).getTransType().concat("$");
            String terminalID=((BusApplication)getApplication()).getTerminalID().concat("$");
            String userName=((BusApplication)getApplication()).getUserName().concat("$");
            String password=((BusApplication)getApplication()).getPassword().concat("$");
            String pnrStr=etviewPNRIn.getText().toString().concat("$");
            // An empty phone field still adds its "$", so with PNR "X1" the string ends "X1$$" and
            // the field count stays the same.
            String phoneStr=etviewPNRPhone.getText().toString().concat("$");
            requestParams=transType+terminalID+userName+password+pnrStr+phoneStr;
            //*****  Call Service
            getguestPNRServiceResStr = Service.getSOAPResponse(ViewPNRInputActivity.this,SERVICE_GUEST_REPRINT_CANCEL, requestParams);
        }
    }

    /**
     * Dispatches on the service name to parse the reply stored by onBackground. Every branch
     * dismisses the loader and either opens the next screen or shows the server's error message.
     */
    @Override
    public void onPostExecute(String serviceName) {
        if(serviceName.equalsIgnoreCase(SERVICE_LOGIN_REPRINT)){//Login Reprint PNR

            dismissLoader();
            Log.i("", getLoginPrintPNRServiceResStr);
            dismissLoader();
            // The reply is split on backticks and the segment at index 1 is split on "$" into
            // positional fields. Each setter is guarded by a length check, so a shorter field list
            // leaves later properties unset instead of failing on a missing index.
            if(AppUtil.isResponseSuccess(getLoginPrintPNRServiceResStr)){
                // get PNR in list form using " ` "
                String[] pnrDetailsArr = AppUtil.getSeparatedStr(getLoginPrintPNRServiceResStr,"`");
                String[] tempArr;
                // object for PNR details list
                PrintPNRDetails pnrDetailsObj = new PrintPNRDetails();
                // Get each PNR details.
                tempArr = AppUtil.getSeparatedStr(pnrDetailsArr[1], "\\$");
                if (tempArr.length > 0) pnrDetailsObj.setBookedByTerminal(tempArr[0]);
                if (tempArr.length > 1) pnrDetailsObj.setAgentTicketNo(tempArr[1]);
                if (tempArr.length > 2) pnrDetailsObj.setBusNumber(tempArr[2]);
                if (tempArr.length > 3) pnrDetailsObj.setTrackId(tempArr[3]);

                if (tempArr.length > 4) pnrDetailsObj.setTransactionID(tempArr[4]);
                // Field 5 is itself a "~"-separated group of up to nine transport details (name,
                // three address lines, city, phone, fax, website, mail), stored as a
                // BookAckTransDet.
                if (tempArr.length > 5) {// BookTransDet
                    BookAckTransDet bookTransDet = new BookAckTransDet();
                    String[] bookTransDetArr = AppUtil.getSeparatedStr(tempArr[5], "~");
                    if (bookTransDetArr.length > 0)
                        bookTransDet.setTransportName(bookTransDetArr[0]);
                    if (bookTransDetArr.length > 1)
                        bookTransDet.setAddress1(bookTransDetArr[1]);
                    if (bookTransDetArr.length > 2)
                        bookTransDet.setAddress2(bookTransDetArr[2]);
                    if (bookTransDetArr.length > 3)
                        bookTransDet.setAddress3(bookTransDetArr[3]);
                    if (bookTransDetArr.length > 4)
                        bookTransDet.setCity(bookTransDetArr[4]);
                    if (bookTransDetArr.length > 5)
                        bookTransDet.setPhone(bookTransDetArr[5]);
                    if (bookTransDetArr.length > 6) bookTransDet.setFax(bookTransDetArr[6]);
                    if (bookTransDetArr.length > 7)
                        bookTransDet.setWebsite(bookTransDetArr[7]);
                    if (bookTransDetArr.length > 8) bookTransDet.setMail(bookTransDetArr[8]);
                    pnrDetailsObj.setBookTransDet(bookTransDet);
                }
                // Positions 6 to 16 are plain values, copied straight into the matching
                // properties.
                if (tempArr.length > 6) pnrDetailsObj.setBusName(tempArr[6]);

                if (tempArr.length > 7) pnrDetailsObj.setCoachName(tempArr[7]);
                if (tempArr.length > 8) pnrDetailsObj.setOriginName(tempArr[8]);
                if (tempArr.length > 9) pnrDetailsObj.setDestName(tempArr[9]);

                if (tempArr.length > 10) pnrDetailsObj.setTravelDate(tempArr[10]);
                if (tempArr.length > 11) pnrDetailsObj.setBookDate(tempArr[11]);
                if (tempArr.length > 12) pnrDetailsObj.setDepTime(tempArr[12]);
                if (tempArr.length > 13) pnrDetailsObj.setBookedBy(tempArr[13]);

                if (tempArr.length > 14) pnrDetailsObj.setAddress(tempArr[14]);
                if (tempArr.length > 15) pnrDetailsObj.setContactNo(tempArr[15]);
                if (tempArr.length > 16) pnrDetailsObj.setEmail(tempArr[16]);
                // Field 17 holds the ID proof as "~"-separated name, proof type and proof number.
                if (tempArr.length > 17) {// Id proofDet
                    BookAckIdProof idProof = new BookAckIdProof();
                    String[] idProofArr = AppUtil.getSeparatedStr(tempArr[17], "~");
                    if (idProofArr.length > 0) idProof.setPassName(idProofArr[0]);
                    if (idProofArr.length > 1) idProof.setIdProof(idProofArr[1]);
                    if (idProofArr.length > 2) idProof.setIdProofNo(idProofArr[2]);
                    pnrDetailsObj.setBookIdProof(idProof);
                }
                // Field 18 lists passengers separated by "^", each a "~"-separated record of up to
                // 19 values. Null or empty entries are skipped, so "A~B^^C~D" yields two
                // passengers rather than three.
                if (tempArr.length > 18) {

                    String[] passDetailsArr = AppUtil.getSeparatedStr(tempArr[18],
                            "\\^");// Get each passenger details.
                    ArrayList<BookAckPassDet> passDetLst = new ArrayList<BookAckPassDet>();
                    for (String passDet : passDetailsArr) {
                        if (passDet != null && passDet.length() != 0) {
                            String[] eachPassDetArr = AppUtil.getSeparatedStr(passDet, "~");
                            BookAckPassDet passDetObj = new BookAckPassDet();
                            if (eachPassDetArr.length > 0)
                                passDetObj.setTicketNo(eachPassDetArr[0]);
                            if (eachPassDetArr.length > 1)
                                passDetObj.setBoardingId(eachPassDetArr[1]);
                            if (eachPassDetArr.length > 2)
                                passDetObj.setBoardingAddress(eachPassDetArr[2]);
                            if (eachPassDetArr.length > 3)
                                passDetObj.setBoardingLandMark(eachPassDetArr[3]);
                            if (eachPassDetArr.length > 4)
                                passDetObj.setBoardingTime(eachPassDetArr[4]);
                            if (eachPassDetArr.length > 5)
                                passDetObj.setBoardingTelpNo(eachPassDetArr[5]);
                            if (eachPassDetArr.length > 6)
                                passDetObj.setSeatNo(eachPassDetArr[6]);
                            if (eachPassDetArr.length > 7)
                                passDetObj.setSeatType(eachPassDetArr[7]);
                            if (eachPassDetArr.length > 8)
                                passDetObj.setPassengerName(eachPassDetArr[8]);

                            if (eachPassDetArr.length > 9) passDetObj.setSex(eachPassDetArr[9]);
                            if (eachPassDetArr.length > 10) passDetObj.setAge(eachPassDetArr[10]);
                            if (eachPassDetArr.length > 11) passDetObj.setFare(eachPassDetArr[11]);

                            if (eachPassDetArr.length > 12)
                                passDetObj.setDroppingID(eachPassDetArr[12]);
                            if (eachPassDetArr.length > 13)
                                passDetObj.setDroppingAdress(eachPassDetArr[13]);
                            if (eachPassDetArr.length > 14)
                                passDetObj.setDroppingLandMark(eachPassDetArr[14]);
                            if (eachPassDetArr.length > 15)
                                passDetObj.setDroppingTime(eachPassDetArr[15]);
                            if (eachPassDetArr.length > 16)
                                passDetObj.setDroppingTelpNo(eachPassDetArr[16]);
                            if (eachPassDetArr.length > 17)
                                passDetObj.setReportTime(eachPassDetArr[17]);
                            if (eachPassDetArr.length > 18)
                                passDetObj.setGst(eachPassDetArr[18]);

                            passDetLst.add(passDetObj);
                        }
                    }
                    pnrDetailsObj.setPassDetList(passDetLst);

                }

                // Fields 19 to 21 carry the ticket count, total amount and remaining discount as
                // strings.
                if (tempArr.length > 19) pnrDetailsObj.setTotalTickets(tempArr[19]);
                if (tempArr.length > 20) pnrDetailsObj.setTotalAmount(tempArr[20]);
                if (tempArr.length > 21) pnrDetailsObj.setRemainingDiscount(tempArr[21]);
                // Field 22 splits on "~" into pay type and paid amount. These are set directly on
                // the details object, not on a nested one.
                if (tempArr.length > 22) {// PayDet
                    String[] payDetArr = AppUtil.getSeparatedStr(tempArr[22], "~");
                    if (payDetArr.length > 0) pnrDetailsObj.setPayType(payDetArr[0]);
                    if (payDetArr.length > 1) pnrDetailsObj.setPaidAmount(payDetArr[1]);
                }
                // Field 23 holds the quota group, four "~"-separated values stored as a
                // BookAckQutaDet.
                if (tempArr.length > 23) {
                    BookAckQutaDet bookAckQutaDet = new BookAckQutaDet();
                    String[] quaDetArr = AppUtil.getSeparatedStr(tempArr[23], "~");
                    if (quaDetArr.length > 0) bookAckQutaDet.setUnlimited(quaDetArr[0]);
                    if (quaDetArr.length > 1) bookAckQutaDet.setQuotaType(quaDetArr[1]);
                    if (quaDetArr.length > 2) bookAckQutaDet.setQuotaAmt(quaDetArr[2]);
                    if (quaDetArr.length > 3) bookAckQutaDet.setReorder(quaDetArr[3]);
                    pnrDetailsObj.setBookQutaDet(bookAckQutaDet);
                }

                // The remaining scalar fields run up to index 33; any fields beyond that are
                // ignored.
                if (tempArr.length > 24) pnrDetailsObj.setDisClaimerID(tempArr[24]);
                if (tempArr.length > 25) pnrDetailsObj.setBulkBooking(tempArr[25]);

                if (tempArr.length > 26) pnrDetailsObj.setTransportPNR(tempArr[26]);
                if (tempArr.length > 27) pnrDetailsObj.setServiceTax(tempArr[27]);
                if (tempArr.length > 28) pnrDetailsObj.setVisitingPaces(tempArr[28]);
                if (tempArr.length > 29) pnrDetailsObj.setFacilities(tempArr[29]);
                if (tempArr.length > 30) pnrDetailsObj.setServiceTaxAmt(tempArr[30]);
                if(tempArr.length>31) pnrDetailsObj.setBoardingDetails(tempArr[31]);
                if(tempArr.length>32) pnrDetailsObj.setAdditionalAmount(tempArr[32]);
                if(tempArr.length>33) pnrDetailsObj.setBookedAgent(tempArr[33]);

                // The parsed object goes into the shared singleton before the activity starts, not
                // into the intent.
                AppDataInstance.getInstance().setPrintPNRDetails(pnrDetailsObj);
                Intent intent=new Intent(this, PNRDetailsActivity.class);
                // Forwards the original request extra (or "" if absent) and the PNR as typed. In
                // the guest print flow this is "GUEST_PNR_PRINT", even though the login reprint
                // service produced the data.
                intent.putExtra("request",getIntent()!=null && getIntent().getStringExtra("request")!=null?getIntent().getStringExtra("request"):"");
                intent.putExtra("pnr",etviewPNRIn.getText().toString());
                startActivity(intent);
            }else{
                // On failure the text from getResponseErrorMsg is shown, and the user stays on
                // this screen to try again.
                showErrorMsg("PNR Details",AppUtil.getResponseErrorMsg(getLoginPrintPNRServiceResStr));
            }

        }else if(serviceName.equalsIgnoreCase(SERVICE_LOGIN_CANCEL_DETAILS)){
            // The cancel-details reply uses a different layout. Segment 1 holds nine "$" header
            // fields (transport, route, dates, status, departure, charges). Segment 2 lists
            // passengers separated by "|", each with nine "$" fields.
            Log.i("", getLoginCancelDetailsServiceResStr);
            dismissLoader();

            // get PNR in list form using " ` "
            String[] cancelDetailsArr = AppUtil.getSeparatedStr(getLoginCancelDetailsServiceResStr,"`");

            if(AppUtil.isResponseSuccess(getLoginCancelDetailsServiceResStr)){

                // Object for cancelled PNR details
                CancelPNRDetails cancelPNRDetailsObj = new CancelPNRDetails();
                String[] tempArr;

                // Each segment is parsed only if present. A reply with just a success marker still
                // stores an empty CancelPNRDetails and opens the cancel screen.
                if (cancelDetailsArr.length > 1) {// Get cancelled PNR details
                    tempArr = AppUtil.getSeparatedStr(cancelDetailsArr[1], "\\$");
                    if (tempArr.length > 0) cancelPNRDetailsObj.setTransportName(tempArr[0]);
                    if (tempArr.length > 1) cancelPNRDetailsObj.setFrom(tempArr[1]);
                    if (tempArr.length > 2) cancelPNRDetailsObj.setTo(tempArr[2]);
                    if (tempArr.length > 3) cancelPNRDetailsObj.setBookingDate(tempArr[3]);
                    if (tempArr.length > 4) cancelPNRDetailsObj.setTravelDate(tempArr[4]);
                    if (tempArr.length > 5) cancelPNRDetailsObj.setTicketStatus(tempArr[5]);
                    if (tempArr.length > 6) cancelPNRDetailsObj.setDepartureTime(tempArr[6]);
                    if (tempArr.length > 7) cancelPNRDetailsObj.setPenaltyChanges(tempArr[7]);
                    if (tempArr.length > 8)
                        cancelPNRDetailsObj.setRightsToChangeCharges(tempArr[8]);

                }

                if (cancelDetailsArr.length > 2) {

                    // Example: segment 2 "t1$Ann$F$30$4$100$5$1$94|t2$Bob$M$40$5$100$5$1$94" gives
                    // two passengers, each with ticket, name, sex, age, seat, amount, commission,
                    // tds and net amount.
                    String[] passDetArr = AppUtil.getSeparatedStr(cancelDetailsArr[2], "\\|");
                    ArrayList<BookAckPassDet> passDetLst = new ArrayList<BookAckPassDet>();

                    for (String passDet : passDetArr) {
                        // Empty pieces between or after "|" separators are skipped, so no blank
                        // passenger is added.
                        if (!TextUtils.isEmpty(passDet)) {
                            BookAckPassDet passDetObj = new BookAckPassDet();
                            String[] tempPassDetArr = AppUtil.getSeparatedStr(passDet, "\\$");
                            if (tempPassDetArr.length > 0)
                                passDetObj.setTicketNo(tempPassDetArr[0]);
                            if (tempPassDetArr.length > 1)
                                passDetObj.setPassengerName(tempPassDetArr[1]);
                            if (tempPassDetArr.length > 2) passDetObj.setSex(tempPassDetArr[2]);
                            if (tempPassDetArr.length > 3) passDetObj.setAge(tempPassDetArr[3]);
                            if (tempPassDetArr.length > 4) passDetObj.setSeatNo(tempPassDetArr[4]);
                            if (tempPassDetArr.length > 5) passDetObj.setAmount(tempPassDetArr[5]);
                            if (tempPassDetArr.length > 6)
                                passDetObj.setCommission(tempPassDetArr[6]);
                            if (tempPassDetArr.length > 7) passDetObj.setTds(tempPassDetArr[7]);
                            if (tempPassDetArr.length > 8)
                                passDetObj.setNetAmount(tempPassDetArr[8]);
                            passDetLst.add(passDetObj);
                        }
                    }
                    cancelPNRDetailsObj.setPassDetList(passDetLst);
                }

                // As in the reprint branch, the result is handed over through the singleton, and
                // only the PNR travels in the intent.
                AppDataInstance.getInstance().setCancelPNRDetails(cancelPNRDetailsObj);

                Intent intent = new Intent(ViewPNRInputActivity.this, CancelPNRDetailsActivity.class);
                intent.putExtra("pnr",etviewPNRIn.getText().toString());
                startActivity(intent);
            }else{
                showErrorMsg("Cancellation",AppUtil.getResponseErrorMsg(getLoginCancelDetailsServiceResStr));
            }

        }else if(serviceName.equals(SERVICE_GUEST_REPRINT_CANCEL)) { //Check Login
            dismissLoader();
            if(AppUtil.isResponseSuccess(getguestPNRServiceResStr)){
                if(requestType.equalsIgnoreCase("GUEST_PNR_PRINT")){
                    // Calling Print Ticket Service to get PNR Details.
                    new CustomAsyncTask(this,SERVICE_LOGIN_REPRINT).execute();
                }else if(requestType.equalsIgnoreCase("GUEST_PNR_CANCEL")){
                    // Calling Cancel Ticket Service to get PNR Details.
                    new CustomAsyncTask(this,SERVICE_LOGIN_CANCEL_DETAILS).execute();
                }
            }else{
                showErrorMsg("PNR Details",AppUtil.getResponseErrorMsg(getguestPNRServiceResStr));
            }
        }
    }
    /**
     * Shows a single OK button. Both listener callbacks are empty, so nothing more happens after
     * the alert, and the input form stays as it was for another attempt.
     */
    private void showErrorMsg(String title,String msg){
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this,
                CustomAlertDialog.SINGLE_BUTTON, title, msg, new CustomAlertListener() {
            @Override
            public void onCANegativeButtonClick() {

            }

            @Override
            public void onCAPositiveButtonClick() {

            }
        });
        customAlertDialog.setPositiveButtonTitle("OK");
        customAlertDialog.show();
    }

    /**
     * Go or Done on the PNR keyboard runs the same validation and service path as the submit
     * button and consumes the event. Any other action returns false and is left to the default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE){
            callWebService();
            return true;
        }
        return false;
    }
}
