/*
 * Shows the booking history held in AppDataInstance as a list searchable by transaction id prefix,
 * and on a row tap fetches that transaction's reprint details and opens the PNR details screen.
 * onCreate titles the page from the intent, wires the toolbar search box and calls loadList, which
 * gives the adapter a displayed list shared with this activity and a full copy to filter from. A
 * tap saves the transaction id and starts a CustomAsyncTask whose callbacks show a loader, send
 * the reprint request, then parse the reply into a PrintPNRDetails stored in AppDataInstance
 * before starting PNRDetailsActivity.
 */
package com.elderex.sharmatransports.views.nongeneric.bookinghistory.list;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.interfaces.RecyclerItemClick;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckIdProof;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckQutaDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckTransDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookHistDet;
import com.elderex.sharmatransports.models.servicedatamodels.PrintPNRDetails;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.details.PNRDetailsActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own callback target in three roles: the async task reports its phases here,
 * the adapter forwards row clicks here, and the search EditText reports edits here.
 */
public class BookingHisListActivity extends BaseActivity implements AsyncServiceCallBack, RecyclerItemClick, TextWatcher {
    /**
     * The list the adapter displays; after loadList it is the same object as the adapter's
     * bookHisList, so filter() changes it in place and a row's layout position indexes it
     * directly.
     */
    private ArrayList<BookHistDet> bookHistDetList = new ArrayList<>(); //Booking His array
    private BookHisRecyclerAdapter adapter;
    private RecyclerView bhlRecyclerView;
    private ImageView imgViewSearch;
    private EditText etToolbarSearch;
    private ImageView imgViewSearchClear;
    /**
     * Current loader dialog, or null when none is shown; showLoader and dismissLoader keep to that
     * pairing.
     */
    private BaseProgressDialog dialog;
    /**
     * Service key passed to CustomAsyncTask and handed back to each callback, which uses it to
     * pick the request to build and the reply to parse.
     */
    private static final String SERVICE_REPRINT     =   "reprint";
    /**
     * Transaction id of the tapped row, set in onItemClick before the task starts and read by
     * onBackground when it builds the request.
     */
    private String selectedPNR;
    /**
     * Raw service reply, written by onBackground and read by onPostExecute.
     */
    private String getPrintPNRServiceResStr;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_booking_his_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /************************** Calling super method of super class *******************************************/
        super.onCreate(savedInstanceState);
        /*********************************** Setting toolbar as action bar ****************************************/
        Toolbar toolbar = findViewById(R.id.bookHisListToolbar);
        setSupportActionBar(toolbar);
        /************************************* Setting toolbar's features ******************************************/
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Booking History");                              //  Set Page title in toolbar
            getSupportActionBar().setHomeButtonEnabled(true);                               //  Enable to go to Home
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);                          //  Present Back button to go to previous screen
        }
        /************************************* Getting Intent from Previous Screen ******************************************/
        Intent intent;
        Bundle bundle;
        // Everything below runs only when the intent carries extras; without them the search box
        // gets no listeners and loadList is never called, so the list stays empty.
        if(getIntent() != null && getIntent().getExtras() != null) {
            intent = getIntent();
            bundle = intent.getExtras();
            String selectedDate = "";
            // selectedDate stays empty when the extra is missing, so the title then ends right
            // after the word 'date'.
            if (bundle.getString("selectedDate") != null) {
                selectedDate = intent.getStringExtra("selectedDate");
            }
            // Chooses the title wording: true means the list is for a booking date, while false,
            // also the default when the extra is absent, means a travel date.
            boolean isBookingDate = bundle.getBoolean("isBookingDate", false);
            etToolbarSearch         =   findViewById(R.id.etToolbarSearch);
            imgViewSearchClear      =   findViewById(R.id.imgViewSearchClear);
            imgViewSearch           =   findViewById(R.id.imgViewSearch);
            TextView tvBHDListTitle =   findViewById(R.id.tvBHDListTitle);

            // Registering this activity as the TextWatcher routes every edit to afterTextChanged,
            // which drives the filter.
            etToolbarSearch.addTextChangedListener(this);
            etToolbarSearch.setHint("Search transaction id...");

            imgViewSearchClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged with an empty box, which restores
                    // the full list and swaps the icons back.
                    etToolbarSearch.setText("");
                }
            });
            imgViewSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etToolbarSearch.requestFocus();
                }
            });

            if(isBookingDate){
                tvBHDListTitle.setText("Booking history for booking date ".concat(selectedDate));
            } else {
                tvBHDListTitle.setText("Booking history for travel date ".concat(selectedDate));
            }
            loadList();
        }
    }

    private void loadList(){
        // Copies the shared booking list so that filtering on this screen never alters the list
        // held by AppDataInstance; this copy is the full set the adapter filters from.
        ArrayList<BookHistDet> fullBookHisList    =   new ArrayList<>(AppDataInstance.getInstance().getBookHistDetList());
        bookHistDetList    =   new ArrayList<>(fullBookHisList);                                          //Initializing the displayed list with a copy of the full list
        // With an empty history no adapter is created and the RecyclerView gets no adapter;
        // afterTextChanged and clearSearchResult check for a null adapter for this case.
        if(bookHistDetList.size() > 0) {
            adapter = new BookHisRecyclerAdapter(bookHistDetList, fullBookHisList, this);
            bhlRecyclerView     =   findViewById(R.id.bhlRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            bhlRecyclerView.setLayoutManager(layoutManager);
            //Setting padding to recyclerview item
            int verticalSpaceHeight = (int) AppUtil.convertDpToPixel(5, this);
            // The decoration applies the converted pixel height as a bottom offset; on a screen
            // where 5 dp converts to 10 px, each row gets 10 px of space below it.
            bhlRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpaceHeight));
            bhlRecyclerView.setItemAnimator(new DefaultItemAnimator());
            bhlRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu that supplies the menuHome item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    /**********************************************************
     Back closes this screen; the home menu item returns to the search screen.
     ***********************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuHome){
            Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing SearchInputActivity
            // in the task, this one included, instead of stacking the search screen on top of
            // them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Returns true for every item, so the event counts as handled even for ids not matched
        // above.
        return true;
    }

    @Override
    public void onItemClick(View itemView) {
        // getChildLayoutPosition gives the row's position in the currently filtered list; because
        // bookHistDetList is the adapter's own list object, the same index picks the tapped
        // booking. Example: after filtering to two rows, tapping the second yields 1 and reads
        // bookHistDetList.get(1).
        int position = bhlRecyclerView.getChildLayoutPosition(itemView);
        // The reprint request is sent only when AppUtil reports a connection; otherwise the tap
        // goes no further here.
        if(AppUtil.checkConnectionShowStatus(this)) {
            selectedPNR   =   bookHistDetList.get(position).getTransID();
            // The service key routes the task's callbacks back into the reprint branches of
            // onBackground and onPostExecute.
            new CustomAsyncTask(this, SERVICE_REPRINT).execute();
        }
    }

    /**********************************************************
     Loading Progress Dialog to indicate the app running the process in background
     ***********************************************************/
    private void showLoader() {
        // Creates a new dialog only when none is showing, so repeated calls do not stack loaders.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    /**
     * Dismissing dialog shown by showLoader
     */
    private void dismissLoader() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Nulling the field lets the next showLoader create a fresh dialog.
            this.dialog = null;
        }
    }

    @Override
    public void onPreExecute(String service) {
        // Shows the loader before the request; onPostExecute dismisses it once the reply is in.
        showLoader();
    }

    @Override
    public void onBackground(String service) {
        String requestParams;
        // Only the reprint key builds a request; any other key leaves the stored reply as it was.
        if(service.equals(SERVICE_REPRINT)) {
            // The request is six values, each followed by '$', in the order transaction type,
            // terminal id, user name, password, selected transaction id and user track id; with
            // values A to F the string is 'A$B$C$D$E$F$'.
            requestParams = ((BusApplication)getApplication()).getTransType().concat("$");
            requestParams += ((BusApplication)getApplication()).getTerminalID().concat("$");
            requestParams += ((BusApplication)getApplication()).getUserName().concat("$");
            requestParams += ((BusApplication)getApplication()).getPassword().concat("$");
            requestParams += selectedPNR.concat("$");
            ((BusApplication)getApplication()).generateNewUserTrackID();
            requestParams += ((BusApplication)getApplication()).getUserTrackID().concat("$");
            // The reply is kept in a field rather than returned, since onPostExecute reads it
            // afterwards.
            getPrintPNRServiceResStr    =   Service.getSOAPResponse(this ,service, requestParams);
        }
    }

    @Override
    public void onPostExecute(String service) {
        // The loader is dismissed before any branching, so it closes whichever service finished.
        dismissLoader();
        if(service.equalsIgnoreCase(SERVICE_REPRINT)) {
            dismissLoader();
            Log.i("", getPrintPNRServiceResStr);
            dismissLoader();
            // Only a reply AppUtil accepts as successful is parsed; otherwise its error text is
            // shown in an alert and no screen opens.
            if(AppUtil.isResponseSuccess(getPrintPNRServiceResStr)){
                // The reply splits on backticks; the second segment holds the booking fields,
                // separated by '$', in a fixed order.
                String [] outArr    =   AppUtil.getSeparatedStr( getPrintPNRServiceResStr, "`");
                PrintPNRDetails printPNRDetails =   new PrintPNRDetails();
                String [] separatedStr;
                // Each field below is read by index and only when the array is long enough, so a
                // shorter reply leaves the later fields of printPNRDetails unset instead of
                // failing. Example: with 12 fields, indexes 0 to 11 are filled and bookedBy onward
                // stay unset.
                String [] separatedArr  =   AppUtil.getSeparatedStr( outArr[1], "\\$");
                if(separatedArr.length > 0){
                    printPNRDetails.setBookedByTerminal(separatedArr [0]);
                }
                if(separatedArr.length > 1){
                    printPNRDetails.setAgentTicketNo(separatedArr [1]);
                }
                if(separatedArr.length > 2){
                    printPNRDetails.setBusNumber(separatedArr [2]);
                }
                if(separatedArr.length > 3){
                    printPNRDetails.setTrackId(separatedArr [3]);
                }
                if(separatedArr.length > 4){
                    printPNRDetails.setTransactionID(separatedArr [4]);
                }
                if(separatedArr.length > 5){
                    // Field 5 is itself '~'-separated transport details: name, three address
                    // lines, city, phone, fax, website and mail, in that order.
                    BookAckTransDet bookAckTransDet    =   new BookAckTransDet();
                    separatedStr  =   AppUtil.getSeparatedStr( separatedArr [5], "~");
                    if(separatedStr.length > 0){
                        bookAckTransDet.setTransportName(separatedStr[0]);
                    }
                    if(separatedStr.length > 1){
                        bookAckTransDet.setAddress1(separatedStr[1]);
                    }
                    if(separatedStr.length > 2){
                        bookAckTransDet.setAddress2(separatedStr[2]);
                    }
                    if(separatedStr.length > 3){
                        bookAckTransDet.setAddress3(separatedStr[3]);
                    }
                    if(separatedStr.length > 4){
                        bookAckTransDet.setCity(separatedStr[4]);
                    }
                    if(separatedStr.length > 5){
                        bookAckTransDet.setPhone(separatedStr[5]);
                    }
                    if(separatedStr.length > 6){
                        bookAckTransDet.setFax(separatedStr[6]);
                    }
                    if(separatedStr.length > 7){
                        bookAckTransDet.setWebsite(separatedStr[7]);
                    }
                    if(separatedStr.length > 8){
                        bookAckTransDet.setMail(separatedStr[8]);
                    }
                    printPNRDetails.setBookTransDet(bookAckTransDet);
                }
                if(separatedArr.length > 6){
                    printPNRDetails.setBusName(separatedArr [6]);
                }
                if(separatedArr.length > 7){
                    printPNRDetails.setCoachName(separatedArr [7]);
                }
                if(separatedArr.length > 8){
                    printPNRDetails.setOriginName(separatedArr [8]);
                }
                if(separatedArr.length > 9){
                    printPNRDetails.setDestName(separatedArr [9]);
                }
                if(separatedArr.length > 10){
                    printPNRDetails.setTravelDate(separatedArr [10]);
                }
                if(separatedArr.length > 11){
                    printPNRDetails.setBookDate(separatedArr [11]);
                }
                if(separatedArr.length > 12){
                    printPNRDetails.setDepTime(separatedArr [12]);
                }
                if(separatedArr.length > 13){
                    printPNRDetails.setBookedBy(separatedArr [13]);
                }
                if(separatedArr.length > 14){
                    printPNRDetails.setAddress(separatedArr [14]);
                }
                if(separatedArr.length > 15){
                    printPNRDetails.setContactNo(separatedArr [15]);
                }
                if(separatedArr.length > 16){
                    printPNRDetails.setEmail(separatedArr [16]);
                }
                if(separatedArr.length > 17){
                    // Field 17 holds one ID proof as '~'-separated passenger name, proof type and
                    // proof number.
                    BookAckIdProof bookAckIdProof   = new BookAckIdProof();
                    separatedStr  =   AppUtil.getSeparatedStr( separatedArr [17], "~");
                    if(separatedStr.length > 0){
                        bookAckIdProof.setPassName(separatedStr[0]);
                    }
                    if(separatedStr.length > 1){
                        bookAckIdProof.setIdProof(separatedStr[1]);
                    }
                    if(separatedStr.length > 2){
                        bookAckIdProof.setIdProofNo(separatedStr[2]);
                    }
                    printPNRDetails.setBookIdProof(bookAckIdProof);
                }
                if(separatedArr.length > 18 ){
                    ArrayList<BookAckPassDet> bookAckPassDetArrayList   =   new ArrayList<>();
                    // Field 18 lists passengers separated by '^'; each entry is a '~'-separated
                    // record of up to 19 values, from ticket number through GST.
                    String [] passDetailsArr    =   AppUtil.getSeparatedStr( separatedArr [18], "\\^");
                    for (String s : passDetailsArr) {
                        // Null or empty segments from the split are skipped, so only entries with
                        // text become passengers.
                        if (s != null && s.length() != 0) {
                            separatedStr = AppUtil.getSeparatedStr(s, "~");
                            BookAckPassDet bookAckPassDet = new BookAckPassDet();
                            if (separatedStr.length > 0) {
                                bookAckPassDet.setTicketNo(separatedStr[0]);
                            }
                            if (separatedStr.length > 1) {
                                bookAckPassDet.setBoardingId(separatedStr[1]);
                            }
                            if (separatedStr.length > 2) {
                                bookAckPassDet.setBoardingAddress(separatedStr[2]);
                            }
                            if (separatedStr.length > 3) {
                                bookAckPassDet.setBoardingLandMark(separatedStr[3]);
                            }
                            if (separatedStr.length > 4) {
                                bookAckPassDet.setBoardingTime(separatedStr[4]);
                            }
                            if (separatedStr.length > 5) {
                                bookAckPassDet.setBoardingTelpNo(separatedStr[5]);
                            }
                            if (separatedStr.length > 6) {
                                bookAckPassDet.setSeatNo(separatedStr[6]);
                            }
                            if (separatedStr.length > 7) {
                                bookAckPassDet.setSeatType(separatedStr[7]);
                            }
                            if (separatedStr.length > 8) {
                                bookAckPassDet.setPassengerName(separatedStr[8]);
                            }
                            if (separatedStr.length > 9) {
                                bookAckPassDet.setSex(separatedStr[9]);
                            }
                            if (separatedStr.length > 10) {
                                bookAckPassDet.setAge(separatedStr[10]);
                            }
                            if (separatedStr.length > 11) {
                                bookAckPassDet.setFare(separatedStr[11]);
                            }
                            if (separatedStr.length > 12) {
                                bookAckPassDet.setDroppingID(separatedStr[12]);
                            }
                            if (separatedStr.length > 13) {
                                bookAckPassDet.setDroppingAdress(separatedStr[13]);
                            }
                            if (separatedStr.length > 14) {
                                bookAckPassDet.setDroppingLandMark(separatedStr[14]);
                            }
                            if (separatedStr.length > 15) {
                                bookAckPassDet.setDroppingTime(separatedStr[15]);
                            }
                            if (separatedStr.length > 16) {
                                bookAckPassDet.setDroppingTelpNo(separatedStr[16]);
                            }
                            if (separatedStr.length > 17) {
                                bookAckPassDet.setReportTime(separatedStr[17]);
                            }
                            if (separatedStr.length > 18) {
                                bookAckPassDet.setGst(separatedStr[18]);
                            }
                            // Each non-empty segment adds one passenger even when it has fewer
                            // than 19 values; the missing values stay unset.
                            bookAckPassDetArrayList.add(bookAckPassDet);
                        }
                    }
                    printPNRDetails.setPassDetList(bookAckPassDetArrayList);
                }
                if(separatedArr.length > 19){
                    printPNRDetails.setTotalTickets(separatedArr [19]);
                }
                if(separatedArr.length > 20){
                    printPNRDetails.setTotalAmount(separatedArr [20]);
                }
                if(separatedArr.length > 21){
                    printPNRDetails.setRemainingDiscount(separatedArr [21]);
                }
                if(separatedArr.length > 22){
                    // Field 22 packs the payment as type and amount joined by '~'; for 'X~250'
                    // payType becomes X and paidAmount 250.
                    separatedStr  =   AppUtil.getSeparatedStr( separatedArr [22], "~");
                    if(separatedStr.length > 0){
                        printPNRDetails.setPayType(separatedStr [0]);
                    }
                    if(separatedStr.length > 1){
                        printPNRDetails.setPaidAmount(separatedStr [1]);
                    }
                }
                if(separatedArr.length > 23){
                    // Field 23 holds quota details, '~'-separated: the unlimited value, quota
                    // type, quota amount and reorder value.
                    separatedStr  =   AppUtil.getSeparatedStr( separatedArr [23], "~");
                    BookAckQutaDet bookAckQutaDet   = new BookAckQutaDet();
                    if(separatedStr.length > 0){
                        bookAckQutaDet.setUnlimited(separatedStr[0]);
                    }
                    if(separatedStr.length > 1){
                        bookAckQutaDet.setQuotaType(separatedStr[1]);
                    }
                    if(separatedStr.length > 2){
                        bookAckQutaDet.setQuotaAmt(separatedStr[2]);
                    }
                    if(separatedStr.length > 3){
                        bookAckQutaDet.setReorder(separatedStr[3]);
                    }
                    printPNRDetails.setBookQutaDet(bookAckQutaDet);
                }
                if(separatedArr.length > 24){
                    // Fields 24 to 33 are plain values copied as they are.
                    printPNRDetails.setDisClaimerID(separatedArr [24]);
                }
                if(separatedArr.length > 25){
                    printPNRDetails.setBulkBooking(separatedArr [25]);
                }
                if(separatedArr.length > 26){
                    printPNRDetails.setTransportPNR(separatedArr [26]);
                }
                if(separatedArr.length > 27){
                    printPNRDetails.setServiceTax(separatedArr [27]);
                }
                if(separatedArr.length > 28){
                    printPNRDetails.setVisitingPaces(separatedArr [28]);
                }
                if(separatedArr.length > 29){
                    printPNRDetails.setFacilities(separatedArr [29]);
                }
                if(separatedArr.length > 30){
                    printPNRDetails.setServiceTaxAmt(separatedArr [30]);
                }
                if(separatedArr.length > 31){
                    printPNRDetails.setBoardingDetails(separatedArr [31]);
                }
                if(separatedArr.length > 32){
                    printPNRDetails.setAdditionalAmount(separatedArr [32]);
                }
                if(separatedArr.length > 33){
                    printPNRDetails.setBookedAgent(separatedArr [33]);
                }
                // Stored in AppDataInstance before the details screen starts; the intent itself
                // carries only the 'request' extra.
                AppDataInstance.getInstance().setPrintPNRDetails(printPNRDetails);
                Intent pnrDetailIntent  =   new Intent(this, PNRDetailsActivity.class);
                pnrDetailIntent.putExtra("request","cancel");
                startActivity(pnrDetailIntent);
            } else {
                // The alert title is fixed; its message comes from AppUtil's reading of the failed
                // reply.
                showErrorMsg("PNR Details", AppUtil.getResponseErrorMsg(getPrintPNRServiceResStr));
            }
        }
    }

    private void showErrorMsg(String title, String errorMessage) {
        // Shows a single-button alert whose listener callbacks do nothing, so the alert only
        // informs and triggers no follow-up action.
        CustomAlertDialog alert = new CustomAlertDialog(BookingHisListActivity.this, CustomAlertDialog.SINGLE_BUTTON, title,
                errorMessage, new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {

                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });
        alert.setPositiveButtonTitle("OK");
        alert.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the box itself rather than s, which holds the same text here. Non-empty text
        // filters the list and swaps the search icon for the clear icon.
        if(etToolbarSearch.getText().toString().length() > 0) {
            if(adapter != null) {
                // Lower-cased here with the default locale; filter lower-cases again, which leaves
                // the text unchanged.
                String text = etToolbarSearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
            imgViewSearchClear.setVisibility(View.VISIBLE);
            imgViewSearch.setVisibility(View.INVISIBLE);
        } else {
            // Empty text, whether typed away or cleared by the clear icon, restores the full list.
            clearSearchResult();
        }
    }

    private void clearSearchResult(){
        // Shows the search icon and hides the clear icon, then resets the adapter to every booking
        // by filtering with an empty string.
        imgViewSearchClear.setVisibility(View.INVISIBLE);
        imgViewSearch.setVisibility(View.VISIBLE);
        if(adapter != null) {
            adapter.filter("");
        }
    }

    /**
     * Holds two lists: bookHisList is what is shown and gets rebuilt by filter(), while fullBookHisList
     * stays the full set the filter draws from.
     */
    public class BookHisRecyclerAdapter extends RecyclerView.Adapter<BookHisRecyclerAdapter.ViewHolder> implements View.OnClickListener{
        private ArrayList<BookHistDet> bookHisList = new ArrayList<>();
        private ArrayList<BookHistDet> fullBookHisList   = new ArrayList<>();
        private RecyclerItemClick recyclerItemClick;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvBHLTransactionID, tvBHLFromTo, tvBHLStatus;
            public ViewHolder(View resourceView) {
                super(resourceView);
                tvBHLTransactionID      =   (TextView) resourceView.findViewById(R.id.tvBHLTransactionID);
                tvBHLFromTo             =   (TextView) resourceView.findViewById(R.id.tvBHLFromTo);
                tvBHLStatus             =   (TextView) resourceView.findViewById(R.id.tvBHLStatus);
            }
        }

        public BookHisRecyclerAdapter(ArrayList<BookHistDet> bookHisList, ArrayList<BookHistDet> fullBookHisList, RecyclerItemClick recyclerItemClick){
            // Both lists are kept by reference; they must be distinct objects, since filter()
            // clears the displayed list before refilling it from the full one.
            this.bookHisList    =   bookHisList;
            this.fullBookHisList      =   fullBookHisList;
            this.recyclerItemClick  =   recyclerItemClick;
        }

        @Override
        public BookHisRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create & set view for each item in the list.
            View resourceView   =   LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_history_list_item, parent, false);
            // One listener, the adapter itself, serves every row; onClick forwards the clicked
            // view so the receiver can look up its position.
            resourceView.setOnClickListener(this);
            return new BookHisRecyclerAdapter.ViewHolder(resourceView);
        }

        @Override
        public void onClick(View v) {
            recyclerItemClick.onItemClick(v);
        }

        @Override
        public void onBindViewHolder(final BookHisRecyclerAdapter.ViewHolder viewHolder, int position) {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData
            viewHolder.tvBHLTransactionID.setText(bookHisList.get(position).getTransID());
            // The leading empty string makes the expression a String, and a null origin prints as
            // 'null'. Example: origin X and destination Y give 'X - Y'.
            String fromTo   =   ""+bookHisList.get(position).getOrigin();
            fromTo  +=  " - ";
            fromTo  +=  bookHisList.get(position).getDestination();
            viewHolder.tvBHLFromTo.setText(fromTo);
            viewHolder.tvBHLStatus.setText(bookHisList.get(position).getStatus());
        }

        @Override
        public int getItemCount() {
            // Counts the displayed list, so after filtering only matching rows are laid out.
            return bookHisList.size();
        }

        // Filters the list by transaction id prefix
        public void filter(String charText) {
            // Case is ignored by lower-casing both sides with the default locale; the query 'ab'
            // keeps 'AB12' but drops 'XAB1', since only prefixes match.
            String charTextLower    =   charText.toLowerCase(Locale.getDefault());
            bookHisList.clear();
            // An empty query copies the whole full list back.
            if (charTextLower.length() == 0) {
                bookHisList.addAll(fullBookHisList);
            }
            else
            {
                for (BookHistDet det: fullBookHisList)
                {
                    if (det.getTransID().toLowerCase(Locale.getDefault()).startsWith(charTextLower))
                    {
                        bookHisList.add(det);
                    }
                }
            }
            // notifyDataSetChanged redraws every row, as the list is rebuilt wholesale rather than
            // changed item by item.
            notifyDataSetChanged();
        }
    }

    //Adds bottom spacing below each list item
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Only the bottom edge is offset, so each row, the last one included, gets the gap
            // below it and none above.
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
