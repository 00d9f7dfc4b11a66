/*
 * Collects passenger and contact details for the seats chosen earlier, shows the fare summary read
 * from AppDataInstance, and drives the booking through two service calls. Book Now validates the
 * form and, after a confirmation dialog, either sends the booking at once for trans type "A" or
 * first requests a key ("getrsa"), encrypts the amount with it and opens WebViewActivity for
 * payment. The payment result arrives in onActivityResult, where its fields are folded into
 * paymentRespStr before the booking call runs. Both calls share getBookingInput, and onBackground
 * leaves raw replies in fields that onPostExecute parses. A successful booking reply becomes a
 * BookAcknowledge stored in AppDataInstance for BookResultActivity, while failures show an error
 * dialog that leads back to the search screen.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.appmodels.SeatInfo;
import com.elderex.sharmatransports.models.servicedatamodels.BoardingDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckCompDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckIdProof;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPayDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckQutaDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckTransDet;
import com.elderex.sharmatransports.models.servicedatamodels.BookAcknowledge;
import com.elderex.sharmatransports.models.servicedatamodels.DropDetails;
import com.elderex.sharmatransports.models.servicedatamodels.PaymentSeatSummary;
import com.elderex.sharmatransports.models.servicedatamodels.SeatFare;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.customviews.PassengerDetailsView;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult.BookResultActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Listens for three kinds of event: clicks on the section titles, the boarding and drop pickers
 * and Book Now; async callbacks keyed by service name; and focus callbacks from each
 * PassengerDetailsView, which collapse the contact section.
 */
public class PassengerDetailsActivity extends BaseActivity implements View.OnClickListener, AsyncServiceCallBack, PassengerDetailsView.PassengerFocusListener {


    private Context context;
    private LinearLayout llPassengerContainer, llPDContactContainer, llPDDropContainer, llPDAgentTickNo;
    private Button btnPDBookNow;
    private TextView tvPDContactTitle, tvPDDropTitle, tvPDPassTitle, tvPDBoarding, tvPDDropping, tvPDNetAmt, tvPDDiscount, tvPDBaseFare, tvPDGST, tvPDDiscountedBasefare;
    private LinearLayout llPDDisBFContainer;
    private EditText etPDContactName, etPDMobileNo, etPDEmail, etPDAgentTickNo;
    /**
     * Transaction type from BusApplication. "A" switches the screen and the request to the agent
     * path: ticket number field, payment mode 2, no payment page. Any other value goes through the
     * key request and the payment page.
     */
    private String mTransType;
    /**
     * Current loader dialog, null when none is open; only showLoader and dismissLoader change it.
     */
    private BaseProgressDialog dialog;
    /**
     * Raw service replies, written by onBackground and parsed by onPostExecute for the same
     * service name.
     */
    private String getBusBookRespStr;
    private String getRSAResponseStr;
    /**
     * Amount and currency text after encryption with the key from the getrsa reply; passed to
     * WebViewActivity as enc_val.
     */
    private String encVal;
    private AppCompatSpinner spinnerPDTitle;
    /**
     * Attempt counter for showRSARetry; it is reset to zero once the limit is passed.
     */
    private int rsaRetryCount;
    /**
     * One view per selected seat, in the order they were added to llPassengerContainer. Validation
     * and the passenger block of the request both walk this list.
     */
    private ArrayList<PassengerDetailsView> passengerDetailsViewsList = new ArrayList<>();
    /**
     * Service names handed to CustomAsyncTask and passed back to the callbacks, which branch on
     * them.
     */
    private static final String SERVICE_BUSBOOK = "booking";
    private static final String SERVICE_GETRSA = "getrsa";
    /**
     * True only when the seat map lists at least one drop point. It gates the drop row, the
     * drop-point preselection and the drop validation.
     */
    private boolean isDropPlaceAvailable = false;
    /**
     * Fare totals kept as the strings the payment summary supplies, with "0.0" substituted for
     * empty values. mNetFare and mTotDiscount are copied into the request.
     */
    private String mNetFare = "0.0", mTotDiscount = "0.0", mTotalGST = "0.0", mTotalBaseFare = "0.0";

    /**
     * Read from BusApplication in onCreate. The track ID enters every request; the order ID goes
     * to the key request and the payment page.
     */
    private String mTrackID = "", mOrderID = "";
    /**
     * These stay null until a point is picked or preselected; validation treats null as a missing
     * choice.
     */
    private String selectedBoardingId, selectedDroppingId;
    /**
     * Stays true for agent bookings. For gateway payments it is recomputed from order_status and
     * chooses the service-charge flag "1" or "0" in the booking request.
     */
    private boolean isPGPaymentSuccess = true;
    /**
     * Holds only the gateway fields accepted by isRequiredResponse, each written as key=value
     * followed by '&'. For non-agent types it becomes the last field of the booking request.
     */
    private String paymentRespStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.passengerDetailsToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Passenger details");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        context = this;
        // Track ID, order ID and trans type are read once here and reused for the rest of the
        // booking flow.
        mTrackID = ((BusApplication) getApplication()).getUserTrackID();
        mOrderID = ((BusApplication) getApplication()).getOrderID();
        mTransType = ((BusApplication) getApplication()).getTransType();

        // Views must be bound before any of the visibility or listener calls below touch them.
        bindControls();
        // Only agents see the agent ticket number row; validation and the request check the same
        // "A" type.
        if (mTransType.equalsIgnoreCase("A"))
            llPDAgentTickNo.setVisibility(View.VISIBLE);
        else
            llPDAgentTickNo.setVisibility(View.GONE);

        tvPDBoarding.setOnClickListener(this);
        // The drop row, its title and its click listener are switched together. With a null or
        // empty drop list the row is hidden and its listener removed, so tapping it does nothing.
        if (AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getDropDetailsList() != null && AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getDropDetailsList().size() != 0) {
            isDropPlaceAvailable = true;
            llPDDropContainer.setVisibility(View.VISIBLE);
            tvPDDropTitle.setVisibility(View.VISIBLE);
            tvPDDropping.setOnClickListener(this);
        } else {
            isDropPlaceAvailable = false;
            llPDDropContainer.setVisibility(View.GONE);
            tvPDDropTitle.setVisibility(View.GONE);
            tvPDDropping.setOnClickListener(null);
        }
        btnPDBookNow.setOnClickListener(this);
        tvPDPassTitle.setOnClickListener(this);
        tvPDContactTitle.setOnClickListener(this);

//       populating data to the name title spinner
        ArrayAdapter<CharSequence> nameTitles = ArrayAdapter.createFromResource(this, R.array.name_title, android.R.layout.simple_list_item_1);
        nameTitles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPDTitle.setAdapter(nameTitles);

        // Works on copies of the selection maps, all keyed by seat name: fare, seat type ID and
        // SeatInfo. Each key of the fare map must also be present in the SeatInfo map, because its
        // flags and gender are read without a null check.
        HashMap<String, String> tempFareList = new HashMap<>(AppDataInstance.getInstance().getSelectedBusDetails().getSelectedSeatFareList());
        HashMap<String, String> tempSeatTypeList = new HashMap<>(AppDataInstance.getInstance().getSelectedBusDetails().getSelectedSeatTypeList());
        HashMap<String, SeatInfo> tempSeatInfoList = new HashMap<>(AppDataInstance.getInstance().getSelectedBusDetails().getSeatInfoMap());
        float baseFare = 0.0f;
        // The list is rebuilt here so that only the views created in this loop are validated and
        // sent.
        passengerDetailsViewsList = new ArrayList<>();
        // One PassengerDetailsView per selected seat, created in HashMap iteration order, so the
        // on-screen order need not follow seat numbers.
        for (Map.Entry<String, String> entry : tempFareList.entrySet()) {
            PassengerDetailsView passengerDetails = new PassengerDetailsView(this, this);

            boolean isFemAllowed = tempSeatInfoList.get(entry.getKey()).isSelectedSeatFemaleAllowed();
            boolean isMaleAllowed = tempSeatInfoList.get(entry.getKey()).isSelectedSeatMaleAllowed();

            String selectedSeatName = entry.getKey();
            passengerDetails.setSeatNo(selectedSeatName);
            String seatTypeId = tempSeatTypeList.get(entry.getKey());
            passengerDetails.setSeatType(seatTypeId);

            ArrayList<SeatFare> seatFaresList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getSeatFaresList());
            // Takes the base fare of the first seat type whose ID matches, ignoring case. Only
            // positive fares add to the running sum: two seats with base fares 400 and 450 leave
            // baseFare at 850.0.
            for (SeatFare sfares : seatFaresList) {
                if (sfares.getSeatTypeID().equalsIgnoreCase(seatTypeId)) {
                    passengerDetails.setOriginalBasefare(sfares.getSeatBaseFare());
                    float originalBasefare = Float.parseFloat(sfares.getSeatBaseFare());
                    if (originalBasefare > 0)
                        baseFare += originalBasefare;
                    break;
                }
            }
            ArrayList<PaymentSeatSummary> paymentSeatSummaryList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getPaymentSeatSummaryList());
            String seatFare = entry.getValue();
            // Copies this seat's summary figures (fare, base fare, GST, discount) onto the view.
            // When no summary row has a matching seat number, none of these setters run for the
            // seat.
            for (PaymentSeatSummary paymentSeatSummary : paymentSeatSummaryList) {
                if (paymentSeatSummary.getSeatNo().equalsIgnoreCase(selectedSeatName)) {
                    passengerDetails.setOriginalSeatfare(seatFare);
                    passengerDetails.setUpdatedSeatFare(paymentSeatSummary.getSeatFare());
                    passengerDetails.setUpdateBaseFare(paymentSeatSummary.getBaseFare());
                    passengerDetails.setGst(paymentSeatSummary.getGst());
                    passengerDetails.setDiscountAmt(paymentSeatSummary.getDiscount());
                    break;
                }
            }
            // Applies the seat's preset gender and its female and male allowances before the view
            // is added to the screen and to the list.
            passengerDetails.setGender(tempSeatInfoList.get(entry.getKey()).getGender(), isFemAllowed, isMaleAllowed, true);
            llPassengerContainer.addView(passengerDetails);
            passengerDetailsViewsList.add(passengerDetails);
        }
        // Each summary total falls back to "0.0" when empty, so the labels and the request get
        // that string instead of an empty one.
        if (!TextUtils.isEmpty(AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotDiscount()))
            mTotDiscount = AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotDiscount();
        else
            mTotDiscount = "0.0";
        tvPDDiscount.setText(mTotDiscount);
        // A zero total discount hides the discounted base fare row: "0.0" hides it and "25.5"
        // shows it.
        if (Float.valueOf(mTotDiscount) == 0) {
            llPDDisBFContainer.setVisibility(View.GONE);
        } else {
            llPDDisBFContainer.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotGST()))
            mTotalGST = AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotGST();
        else
            mTotalGST = "0.0";
        tvPDGST.setText(mTotalGST);

        if (!TextUtils.isEmpty(AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotBaseFare()))
            mTotalBaseFare = AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotBaseFare();
        else
            mTotalBaseFare = "0.0";
        // The plain base fare label shows the per-seat sum from the loop, while the discounted
        // label shows the summary's total base fare. With a sum of 850.0 and a summary total of
        // 800, the labels read 850.0 and 800.
        tvPDBaseFare.setText(String.valueOf(baseFare));
        tvPDDiscountedBasefare.setText(mTotalBaseFare);

        if (!TextUtils.isEmpty(AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotFare()))
            mNetFare = AppDataInstance.getInstance().getSelectedBusDetails().getPaymentSummary().getTotFare();
        else
            mNetFare = "0.0";
        tvPDNetAmt.setText(mNetFare);

        // Runs after isDropPlaceAvailable is set, because the preselection returns early when that
        // flag is false.
        autoFillBoardingDropPlacePayment();

        // Both sections start expanded. The focus listeners attached next then collapse one
        // section whenever a field of the other section gains focus.
        expandContactView();
        expandPassengerView();
        expandCollapseListener();
    }

    /**
     * Focusing any contact field collapses the passenger section. The On...Focus callbacks below
     * do the reverse when a passenger field gains focus, so while typing only the section being
     * edited stays open.
     */
    private void expandCollapseListener() {
        etPDContactName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    collapsePassengerView();
                }
            }
        });

        etPDMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    collapsePassengerView();
                }
            }
        });

        etPDEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    collapsePassengerView();
                }
            }
        });
    }

    /**
     * Called by PassengerDetailsView when a passenger's age, name or gender gains focus; each one
     * collapses the contact section.
     */
    @Override
    public void OnAgeFocus() {
        collapseContactView();
    }

    @Override
    public void OnNameFocus() {
        collapseContactView();
    }

    @Override
    public void OnGenderFocus() {
        collapseContactView();
    }

    /**
     * These four helpers force a state by setting the selected flag to the opposite of the wanted
     * state and then toggling. For example, expandContactView sets false, the toggle sees false
     * and switches to selected, right arrow and a visible container.
     */
    private void expandContactView() {
        tvPDContactTitle.setSelected(false);
        expandCollapseContactView();
    }

    private void expandPassengerView() {
        tvPDPassTitle.setSelected(false);
        expandCollapsePassView();
    }

    private void collapseContactView() {
        tvPDContactTitle.setSelected(true);
        expandCollapseContactView();
    }

    private void collapsePassengerView() {
        tvPDPassTitle.setSelected(true);
        expandCollapsePassView();
    }

    /**
     * In this toggle, a selected title means the section is expanded: container shown with a right
     * arrow. An unselected title means hidden with a down arrow. Title taps call it directly.
     */
    private void expandCollapseContactView() {
        if (tvPDContactTitle.isSelected()) {
            tvPDContactTitle.setSelected(false);
            tvPDContactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            llPDContactContainer.setVisibility(View.GONE);
        } else {
            tvPDContactTitle.setSelected(true);
            tvPDContactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
            llPDContactContainer.setVisibility(View.VISIBLE);
        }
    }

    private void expandCollapsePassView() {
        if (tvPDPassTitle.isSelected()) {
            tvPDPassTitle.setSelected(false);
            tvPDPassTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            llPassengerContainer.setVisibility(View.GONE);
        } else {
            tvPDPassTitle.setSelected(true);
            tvPDPassTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
            llPassengerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view field by ID; it has to run before any of these fields is used, as
     * onCreate does.
     */
    private void bindControls() {
        llPassengerContainer = findViewById(R.id.llPassengerContainer);
        llPDContactContainer = findViewById(R.id.llPDContactContainer);
        tvPDBoarding = findViewById(R.id.tvPDBoarding);
        llPDDropContainer = findViewById(R.id.llPDDropContainer);
        llPDAgentTickNo = findViewById(R.id.llPDAgentTickNo);
        tvPDDropping = findViewById(R.id.tvPDDropping);
        tvPDDropTitle = findViewById(R.id.tvPDDropTitle);
        etPDContactName = findViewById(R.id.etPDContactName);
        etPDMobileNo = findViewById(R.id.etPDMobileNo);
        etPDEmail = findViewById(R.id.etPDEmail);
        etPDAgentTickNo = findViewById(R.id.etPDAgentTickNo);
        btnPDBookNow = findViewById(R.id.btnPDBookNow);
        tvPDNetAmt = findViewById(R.id.tvPDNetAmt);
        tvPDDiscount = findViewById(R.id.tvPDDiscount);
        tvPDDiscountedBasefare = findViewById(R.id.tvPDDiscountedBasefare);
        llPDDisBFContainer = findViewById(R.id.llPDDisBFContainer);
        tvPDGST = findViewById(R.id.tvPDGST);
        tvPDPassTitle = findViewById(R.id.tvPDPassTitle);
        tvPDContactTitle = findViewById(R.id.tvPDContactTitle);
        tvPDBaseFare = findViewById(R.id.tvPDBaseFare);
        spinnerPDTitle = findViewById(R.id.spinnerPDTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    /**
     * The up arrow closes this screen. The home item opens SearchInputActivity with CLEAR_TOP,
     * which removes the activities above an existing instance of it. Every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuHome) {
            Intent i = new Intent(getApplicationContext(), SearchInputActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results carry an ID plus place and time. The ID is stored even when place or time
        // is missing, in which case the label keeps its old text.
        if (requestCode == AppConstant.REQ_CODE_BOARDING && resultCode == RESULT_OK) {  // boarding result
            Bundle bundle = data.getExtras();
            selectedBoardingId = bundle.getString("boardingId");
            String boardingPlace = bundle.getString("boardingPlace");
            String boardingTime = bundle.getString("boardingTime");
            if (boardingPlace != null && boardingTime != null)
                tvPDBoarding.setText(boardingPlace.concat(" ").concat(boardingTime));
        } else if (requestCode == AppConstant.REQ_CODE_DROPPING && resultCode == RESULT_OK) {  //dropping result
            Bundle bundle = data.getExtras();
            selectedDroppingId = bundle.getString("dropId");
            String droppingPlace = bundle.getString("dropPlace");
            String droppingTime = bundle.getString("dropTime");
            if (droppingTime != null && droppingPlace != null)
                tvPDDropping.setText(droppingPlace.concat(" ").concat(droppingTime));
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String ccavenue_response = data.getExtras().getString("ccavenue_response");
                HashMap<String, String> paymentMap = new HashMap<>();
                // Reads the gateway reply as '&'-separated key=value pairs. Every pair goes into
                // paymentMap, but only keys accepted by isRequiredResponse are copied into
                // paymentRespStr. For "order_id=7&order_status=Success&x=1" the string becomes
                // "order_id=7&order_status=Success&". Pieces with no value after '=' are skipped.
                String[] payElements = AppUtil.getSeparatedStr(ccavenue_response, "&");
                // Both values are reset before parsing, so a second payment result does not append
                // to the first one.
                paymentRespStr = "";
                isPGPaymentSuccess = true;
                for (String ele : payElements) {
                    if (!TextUtils.isEmpty(ele)) {
                        String splEle[] = AppUtil.getSeparatedStr(ele, "=");
                        if (splEle.length > 1) {
                            paymentMap.put(splEle[0], splEle[1]);
                            if (isRequiredResponse(splEle[0])) {
                                paymentRespStr = "".concat(paymentRespStr);
                                paymentRespStr = "".concat(paymentRespStr).concat(splEle[0]);
                                paymentRespStr = "".concat(paymentRespStr).concat("=");
                                paymentRespStr = "".concat(paymentRespStr).concat(splEle[1]);
                                paymentRespStr = "".concat(paymentRespStr).concat("&");
                            }
                        }
                    }
                }

                // A missing order_status counts as failure; otherwise only a case-insensitive
                // "success" counts. The booking call is made either way, and the flag only sets
                // the service-charge field of that request.
                if (paymentMap.get("order_status") == null) {
                    isPGPaymentSuccess = false;
                } else {
                    String payRespStatus = paymentMap.get("order_status");
                    isPGPaymentSuccess = payRespStatus.equalsIgnoreCase("success");
                }
                CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, SERVICE_BUSBOOK);
                customAsyncTask.execute();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled payment page ends the flow with the returned reply text in the error
                // dialog, and the booking service is not called.
                String transactionResp = data.getExtras().getString("ccavenue_response");
                redirectHomeWithError(transactionResp);
            }
        }
    }

    /**
     * Whitelist of gateway reply keys, compared ignoring case, that are forwarded to the booking
     * service.
     */
    private boolean isRequiredResponse(String splEle) {
        if (splEle.equalsIgnoreCase("order_id"))
            return true;
        else if (splEle.equalsIgnoreCase("tracking_id"))
            return true;
        else if (splEle.equalsIgnoreCase("bank_ref_no"))
            return true;
        else if (splEle.equalsIgnoreCase("order_status"))
            return true;
        else if (splEle.equalsIgnoreCase("failure_message"))
            return true;
        else if (splEle.equalsIgnoreCase("payment_mode"))
            return true;
        else if (splEle.equalsIgnoreCase("card_name"))
            return true;
        else if (splEle.equalsIgnoreCase("status_code"))
            return true;
        else if (splEle.equalsIgnoreCase("status_message"))
            return true;
        else if (splEle.equalsIgnoreCase("amount"))
            return true;
        else if (splEle.equalsIgnoreCase("trans_date"))
            return true;

        return false;
    }

    /**
     * When the seat map offers exactly one boarding point, and separately exactly one drop point,
     * that point is chosen without the picker. With zero or several points the ID stays null and
     * validation asks the user.
     */
    private void autoFillBoardingDropPlacePayment() {
        // The boarding list is copied without a null check, so the seat map must supply a list
        // even when it is empty.
        ArrayList<BoardingDetails> boardingDetailsList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getBoardingDetailsList());
        if (boardingDetailsList.size() == 1) {
            selectedBoardingId = boardingDetailsList.get(0).getBoardingId();
            String boardingPlace = boardingDetailsList.get(0).getBoarding();
            String boardingTime = boardingDetailsList.get(0).getBoardingTime();
            if (boardingPlace != null && boardingTime != null)
                tvPDBoarding.setText(boardingPlace.concat(" ").concat(boardingTime));
        }
        // Without drop points (onCreate hides the drop row) there is nothing to preselect.
        if (!isDropPlaceAvailable)
            return;
        ArrayList<DropDetails> dropDetailsList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getDropDetailsList());
        if (dropDetailsList.size() == 1) {
            selectedDroppingId = dropDetailsList.get(0).getDroppingID();
            String droppingPlace = dropDetailsList.get(0).getDroppingPlace();
            String droppingTime = dropDetailsList.get(0).getDroppingTime();
            tvPDDropping.setText(droppingPlace.concat(" ").concat(droppingTime));
        }
    }


    /**
     * Dispatches by view ID. A drop-row click only arrives here when onCreate attached the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvPDBoarding) {
            Intent i = new Intent(v.getContext(), SelectBoardingActivity.class);
            startActivityForResult(i, AppConstant.REQ_CODE_BOARDING);
        } else if (v.getId() == R.id.tvPDDropping) {
            Intent i = new Intent(v.getContext(), SelectDroppingActivity.class);
            startActivityForResult(i, AppConstant.REQ_CODE_DROPPING);
        } else if (v.getId() == R.id.btnPDBookNow) {
            validateAndInitiateBooking();
        } else if (v.getId() == R.id.tvPDPassTitle) {
            expandCollapsePassView();
        } else if (v.getId() == R.id.tvPDContactTitle) {
            expandCollapseContactView();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets an inline error or a
     * toast. The order is: agent ticket number (type "A" only), contact name, mobile presence then
     * format, email presence then format, every passenger's age, every passenger's gender,
     * boarding point, and drop point when one exists. Fields that pass have their error markers
     * cleared.
     */
    private void validateAndInitiateBooking() {
        if (mTransType.equalsIgnoreCase("A")) {
            if (TextUtils.isEmpty(etPDAgentTickNo.getText().toString())) {
                etPDAgentTickNo.setError(AppUtil.formatedError("Agent Ticket No. Required"));
                etPDAgentTickNo.requestFocus();
                return;
            } else
                etPDAgentTickNo.setError(null);
        }

        if (TextUtils.isEmpty(etPDContactName.getText().toString())) {
            etPDContactName.setError(AppUtil.formatedError("Contact name required"));
            etPDContactName.requestFocus();
            // Reopens the contact section if it is collapsed, so the flagged field can be seen.
            if (!tvPDContactTitle.isSelected()) {
                // Expand
                expandContactView();
            }
            return;
        } else
            etPDContactName.setError(null);

        if (TextUtils.isEmpty(etPDMobileNo.getText().toString())) {
            etPDMobileNo.setError(AppUtil.formatedError("Contact number required"));
            etPDMobileNo.requestFocus();
            if (!tvPDContactTitle.isSelected()) {
                // Expand
                expandContactView();
            }
            return;
        } else
            etPDMobileNo.setError(null);

        if (!AppUtil.isValidPhone(etPDMobileNo.getText().toString())) {
            etPDMobileNo.setError(AppUtil.formatedError("Enter valid phone"));
            etPDMobileNo.requestFocus();
            if (!tvPDContactTitle.isSelected()) {
                // Expand
                expandContactView();
            }
            return;
        } else
            etPDMobileNo.setError(null);

        if (TextUtils.isEmpty(etPDEmail.getText().toString())) {
            etPDEmail.setError(AppUtil.formatedError("Email Required"));
            etPDEmail.requestFocus();
            if (!tvPDContactTitle.isSelected()) {
                // Expand
                expandContactView();
            }
            return;
        } else
            etPDEmail.setError(null);

        if (!AppUtil.isValidEmail(etPDEmail.getText().toString())) {
            etPDEmail.setError(AppUtil.formatedError("Enter valid E-Mail"));
            etPDEmail.requestFocus();
            if (!tvPDContactTitle.isSelected()) {
                // Expand
                expandContactView();
            }
            return;
        } else
            etPDEmail.setError(null);

        // Every age is checked before any gender, so an age problem on the last seat is reported
        // before a gender problem on the first.
        for (PassengerDetailsView passengerDetailsView : passengerDetailsViewsList) {
            if (!passengerDetailsView.validateAgeData()) {
                Toast.makeText(this, "Please Enter Valid Age", Toast.LENGTH_SHORT).show();
                // Reopens the passenger section so the entry that failed can be reached.
                tvPDPassTitle.setSelected(false);
                if (!tvPDPassTitle.isSelected()) {
                    // Expand
                    expandPassengerView();
                }
                return;
            }
        }

        for (PassengerDetailsView passengerDetailsView : passengerDetailsViewsList) {
            if (!passengerDetailsView.validateGenderData()) {
                Toast.makeText(this, "Please select gender", Toast.LENGTH_SHORT).show();
                tvPDPassTitle.setSelected(false);
                expandPassengerView();
                return;
            }
        }
        if (selectedBoardingId == null) {
            Toast.makeText(this, "Please select your boarding place", Toast.LENGTH_SHORT).show();
            return;
        }
        // A drop point is required only when the seat map offers one; otherwise the request
        // carries an empty drop ID.
        if (selectedDroppingId == null && isDropPlaceAvailable) {
            Toast.makeText(this, "Please select your drop place", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is sent until the user confirms. Agent bookings go straight to the booking
        // service. Other types first fetch the payment key, and the booking call then follows from
        // onActivityResult after payment.
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, CustomAlertDialog.DOUBLE_BUTTON, "Booking Confirmation", "Are you sure all details are correct and book ticket?",
                new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {
                        // Without a connection neither task is started and the form stays as it
                        // is.
                        if (AppUtil.checkConnectionShowStatus(context)) {
                            if (mTransType.equalsIgnoreCase("A")) {
                                CustomAsyncTask customAsyncTask = new CustomAsyncTask(PassengerDetailsActivity.this, SERVICE_BUSBOOK);
                                customAsyncTask.execute();
                            } else {
                                CustomAsyncTask customAsyncTask = new CustomAsyncTask(PassengerDetailsActivity.this, SERVICE_GETRSA);
                                customAsyncTask.execute();
                            }
                        }
                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });
        alertDialog.show();
    }

    /**
     * Creates a dialog only when none is showing, so overlapping calls keep a single loader.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");

        }
    }

    /**
     * Nulls the reference so the next showLoader builds a new dialog.
     */
    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String serviceName) {
        showLoader();
    }

    /**
     * Runs the call named by serviceName and keeps the raw reply for onPostExecute. Both calls use
     * getBookingInput: the booking passes paymentRespStr, and the key request passes
     * "access_code=...&order_id=..." built from a string resource and mOrderID. The boolean
     * chooses the trailing fields.
     */
    @Override
    public void onBackground(String serviceName) {
        if (serviceName.equals(SERVICE_BUSBOOK)) {
            getBusBookRespStr = Service.getSOAPResponse(this, SERVICE_BUSBOOK, getBookingInput(paymentRespStr, true));
        } else if (serviceName.equals(SERVICE_GETRSA)) {
            String getRSAParams = "access_code".concat("=").concat(getString(R.string.ccavenue_access_code));
            getRSAParams = getRSAParams.concat("&");
            getRSAParams = getRSAParams.concat("order_id".concat("=").concat(mOrderID));
            getRSAResponseStr = Service.getSOAPResponse(this, SERVICE_GETRSA, getBookingInput(getRSAParams, false));
        }
    }

    /**
     * Builds one request string in which each field ends with '$'. The order is: trans type,
     * terminal ID, user name, password, track ID, terminal ID again, agent ticket number or email,
     * bus number, seat count, net fare, transport, schedule and station IDs, and travel date. Then
     * come the contact, payment, discount, passenger and coupon blocks, settlement values, the
     * service-charge flag (booking) or bus name (key request), and finally endValue.
     */
    private String getBookingInput(String endValue, boolean isBooking) {
        String input = "";
        input = "".concat(((BusApplication) getApplication()).getTransType()).concat("$");
        input = "".concat(input).concat(((BusApplication) getApplication()).getTerminalID()).concat("$");
        input = "".concat(input).concat(((BusApplication) getApplication()).getUserName()).concat("$");
        input = "".concat(input).concat(((BusApplication) getApplication()).getPassword()).concat("$");
        input = "".concat(input).concat(mTrackID).concat("$");
        input = "".concat(input).concat(((BusApplication) getApplication()).getTerminalID()).concat("$");

        // Agent type sends its ticket number in this slot. Other types send the contact email
        // here, and the email appears again in the contact block.
        if (mTransType.equalsIgnoreCase("A"))
            input = "".concat(input).concat(etPDAgentTickNo.getText().toString()).concat("$");
        else
            input = "".concat(input).concat(etPDEmail.getText().toString()).concat("$");

        input = "".concat(input).concat(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getBusNumber()).concat("$");
        // The seat count is the size of the selected fare map, for example "2" for two seats. That
        // matches the number of passenger records below, since each view was built from the same
        // map.
        input = "".concat(input).concat(String.valueOf(AppDataInstance.getInstance().getSelectedBusDetails().getSelectedSeatFareList().size())).concat("$");
        input = "".concat(input).concat(String.valueOf(mNetFare)).concat("$");

        input = "".concat(input).concat(AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getTransportID()).concat("$");
        input = "".concat(input).concat(AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getScheduleID()).concat("$");
        input = "".concat(input).concat(AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getStationID()).concat("$");
        input = "".concat(input).concat(AppDataInstance.getInstance().getSelectedBusDetails().getTravelDate()).concat("$");

        // Contact details :
        int titlePos = spinnerPDTitle.getSelectedItemPosition() + 1;
        // Spinner positions start at zero but the title code sent starts at 1, so the first title
        // in the list is sent as "1".
        input = "".concat(input).concat(String.valueOf(titlePos)).concat("$");
        input = "".concat(input).concat(etPDContactName.getText().toString()).concat("$");
        input = "".concat(input).concat("hermes").concat("$");
        input = "".concat(input).concat(etPDMobileNo.getText().toString()).concat("$");
        input = "".concat(input).concat("").concat("$");  //telephone no. left empty
        input = "".concat(input).concat("91").concat("$");  //telephone country code
        input = "".concat(input).concat(etPDEmail.getText().toString()).concat("$");
        String paymentmode = "1";   // 1- card transaction     2- Agent bookings
        if (mTransType.equalsIgnoreCase("A")) {
            paymentmode = "2";
        }
        input = "".concat(input).concat(paymentmode).concat("$");
        input = "".concat(input).concat(mNetFare).concat("$");
        input = "".concat(input).concat("0").concat("$");  //mobile topup recharge amount
        input = "".concat(input).concat("").concat("$"); //mobile topup telephone no
        input = "".concat(input).concat(mTotDiscount).concat("$"); // discount offered
        input = "".concat(input).concat("0").concat("$"); //discount type

        // Empty discount-details block: two '~' separators and the closing '$'.
        String discountDetails = "~~";
        discountDetails = "".concat(discountDetails).concat("$");
        input = "".concat(input).concat(discountDetails);

        //Passengers Details
        String passengerDetails = "";
        // Each passenger becomes a '~'-separated record ending in '~^'. The fields are: boarding
        // ID, seat number, seat type, name, sex, age, fare, drop ID, two empty fields, discount,
        // GST and original seat fare. A blank name falls back to the contact name, and a blank age
        // is sent empty.
        for (PassengerDetailsView passengerDetailsView : passengerDetailsViewsList) {
            String seatno = passengerDetailsView.getSeatNo();
            String seatType = passengerDetailsView.getSeatType();
            String passengerName, passengerAge;
            if (TextUtils.isEmpty(passengerDetailsView.getName())) {
                passengerName = etPDContactName.getText().toString();
            } else
                passengerName = passengerDetailsView.getName();
            if (TextUtils.isEmpty(passengerDetailsView.getAge())) {
                passengerAge = "";
            } else
                passengerAge = passengerDetailsView.getAge();
            String sex = passengerDetailsView.getSelectedSex();
            passengerDetails = "".concat(passengerDetails).concat(selectedBoardingId.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(seatno.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(seatType.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(passengerName.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(sex.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(passengerAge.concat("~"));
            // discounted seats send the updated base fare
            float disAmt = 0.0f;
            try {
                disAmt = Float.valueOf(passengerDetailsView.getDiscountAmt());
            } catch (Exception nfe) {
                nfe.printStackTrace();
            }
            // The updated base fare is used only when the discount parses above zero. A zero,
            // negative or unparsable discount sends the original seat fare instead. With discount
            // "50" and updated base fare "350", "350" goes into the fare slot.
            if (disAmt > 0)
                passengerDetails = "".concat(passengerDetails).concat(passengerDetailsView.getUpdateBaseFare().concat("~"));
            else
                passengerDetails = "".concat(passengerDetails).concat(passengerDetailsView.getOriginalSeatfare().concat("~"));
            // A null drop ID (no drop points) is replaced by an empty string so the concat call
            // has a value. The field keeps that empty string after this method returns.
            if (selectedDroppingId == null)
                selectedDroppingId = "";
            passengerDetails = "".concat(passengerDetails).concat(selectedDroppingId.concat("~"));
            passengerDetails = "".concat(passengerDetails).concat("".concat("~"));
            passengerDetails = "".concat(passengerDetails).concat("".concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(passengerDetailsView.getDiscountAmt().concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(passengerDetailsView.getGst().concat("~"));
            passengerDetails = "".concat(passengerDetails).concat(passengerDetailsView.getOriginalSeatfare().concat("~^"));
        }
        // A single '$' closes the whole passenger block, after the last record's '^'.
        passengerDetails = "".concat(passengerDetails).concat("$");
        input = "".concat(input).concat(passengerDetails);

        //Coupons Details
        String couponDetails = "";
        // The coupon block is one entry of payment mode, an empty field and net fare. A card
        // payment of 850.0 gives "1~~850.0~^$", followed by the settlement value "0$".
        couponDetails = "".concat(couponDetails).concat(paymentmode).concat("~~").concat(String.valueOf(mNetFare)).concat("~^");
        String couponSettlement = "0";
        couponDetails = "".concat(couponDetails).concat("$");
        input = "".concat(input).concat(couponDetails);
        input = "".concat(input).concat(couponSettlement).concat("$");

        //concession proof details
        String concessionDetails = "";
        // The empty concession and partner blocks, the repeated settlement value and the two empty
        // fields that follow each add only their '$'.
        concessionDetails = "".concat(concessionDetails).concat("$");
        input = "".concat(input).concat(concessionDetails);

        //partner settlement
        String partnerDetails = "";
        partnerDetails = "".concat(partnerDetails).concat("$");
        input = "".concat(input).concat(partnerDetails);

        //CharacterVal
        String characterVal = "";
        characterVal = "".concat(characterVal).concat(couponSettlement);
        characterVal = "".concat(characterVal).concat("$");
        input = "".concat(input).concat(characterVal);

        String bcoupnandParam = "";
        bcoupnandParam = "".concat(bcoupnandParam).concat("");
        bcoupnandParam = "".concat(bcoupnandParam).concat("$");
        input = "".concat(input).concat(bcoupnandParam);

        String clevelDiscount = "";
        clevelDiscount = "".concat(clevelDiscount).concat("");
        clevelDiscount = "".concat(clevelDiscount).concat("$");
        input = "".concat(input).concat(clevelDiscount);

        // Booking requests carry a service-charge flag: "1" for agents and for successful gateway
        // payments, "0" when the payment failed. Key requests carry the bus name instead, which is
        // empty when the bus details or the name are null.
        if (isBooking) {
            String serviceCharge = "";
            if (mTransType.equalsIgnoreCase("A")) {
                serviceCharge = "".concat(serviceCharge).concat("1");
                serviceCharge = "".concat(serviceCharge).concat("$");
                input = "".concat(input).concat(serviceCharge);
            } else {
                if (isPGPaymentSuccess) {
                    serviceCharge = "".concat(serviceCharge).concat("1");
                    serviceCharge = "".concat(serviceCharge).concat("$");
                    input = "".concat(input).concat(serviceCharge);
                } else {
                    serviceCharge = "".concat(serviceCharge).concat("0");
                    serviceCharge = "".concat(serviceCharge).concat("$");
                    input = "".concat(input).concat(serviceCharge);
                }
            }
        } else {
            String busName = "";
            if (AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails() != null && AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getBusName() != null)
                busName = AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getBusName();
            busName = "".concat(busName).concat("$");
            input = "".concat(input).concat(busName);
        }
        // Last field: empty for agents. Otherwise it is endValue, meaning the forwarded gateway
        // fields for a booking or the access code and order ID for the key request.
        if (mTransType.equalsIgnoreCase("A"))
            input = "".concat(input).concat("").concat("$");
        else
            input = "".concat(input).concat(endValue).concat("$");

        return input;
    }

    /**
     * Closes the loader, then branches on the service name. A successful booking reply is parsed
     * into a BookAcknowledge and BookResultActivity is opened; a successful key reply opens the
     * payment page. A failure in either call shows an error dialog that leads back to the search
     * screen.
     */
    @Override
    public void onPostExecute(String serviceName) {
        dismissLoader();

        if (serviceName.equalsIgnoreCase(SERVICE_BUSBOOK)) {
            if (AppUtil.isResponseSuccess(getBusBookRespStr)) {
                BookAcknowledge bookAcknowledge = new BookAcknowledge();
                // The payload is the second backtick-separated part, split on '$' into positional
                // fields. Each field is read only when the array is long enough, so a short reply
                // leaves the later fields unset.
                String getResponse = AppUtil.getSeparatedStr(getBusBookRespStr, "`")[1];
                String[] tempResBook = AppUtil.getSeparatedStr(getResponse, "\\$");
                if (tempResBook.length > 0)
                    bookAcknowledge.setBookedByTerminal(tempResBook[0]);
                if (tempResBook.length > 1)
                    bookAcknowledge.setAgentTicketNo(tempResBook[1]);
                if (tempResBook.length > 2)
                    bookAcknowledge.setBusNumber(tempResBook[2]);
                if (tempResBook.length > 3)
                    bookAcknowledge.setTrackId(tempResBook[3]);
                if (tempResBook.length > 4) {
                    bookAcknowledge.setTransactionID(tempResBook[4]);
                }

                // Field 5 holds the transport's contact details separated by '~': name, three
                // address lines, city, phone, fax, website and mail.
                if (tempResBook.length > 5) {
                    BookAckTransDet bookAckTransDet = new BookAckTransDet();
                    String temp = tempResBook[5];
                    if (temp != null && tempResBook.length > 0) {
                        String[] transDetails = AppUtil.getSeparatedStr(temp, "~");
                        if (transDetails.length > 0)
                            bookAckTransDet.setTransportName(transDetails[0]);
                        if (transDetails.length > 1)
                            bookAckTransDet.setAddress1(transDetails[1]);
                        if (transDetails.length > 2)
                            bookAckTransDet.setAddress2(transDetails[2]);
                        if (transDetails.length > 3)
                            bookAckTransDet.setAddress3(transDetails[3]);
                        if (transDetails.length > 4)
                            bookAckTransDet.setCity(transDetails[4]);
                        if (transDetails.length > 5)
                            bookAckTransDet.setPhone(transDetails[5]);
                        if (transDetails.length > 6)
                            bookAckTransDet.setFax(transDetails[6]);
                        if (transDetails.length > 7)
                            bookAckTransDet.setWebsite(transDetails[7]);
                        if (transDetails.length > 8)
                            bookAckTransDet.setMail(transDetails[8]);
                    }
                    bookAcknowledge.setBookAckTransDet(bookAckTransDet);
                }

                if (tempResBook.length > 6)
                    bookAcknowledge.setRouteName(tempResBook[6]);
                if (tempResBook.length > 7)
                    bookAcknowledge.setCoachName(tempResBook[7]);
                if (tempResBook.length > 8)
                    bookAcknowledge.setOriginName(tempResBook[8]);
                if (tempResBook.length > 9)
                    bookAcknowledge.setDestName(tempResBook[9]);
                if (tempResBook.length > 10)
                    bookAcknowledge.setTravelDate(tempResBook[10]);
                if (tempResBook.length > 11)
                    bookAcknowledge.setBookDate(tempResBook[11]);
                if (tempResBook.length > 12)
                    bookAcknowledge.setDepTime(tempResBook[12]);
                if (tempResBook.length > 13)
                    bookAcknowledge.setBookedBy(tempResBook[13]);
                if (tempResBook.length > 14)
                    bookAcknowledge.setAddress(tempResBook[14]);
                if (tempResBook.length > 15)
                    bookAcknowledge.setContactNo(tempResBook[15]);
                if (tempResBook.length > 16)
                    bookAcknowledge.setEmail(tempResBook[16]);

                // Field 17 holds the ID proof as passenger name, proof type and proof number.
                // Empty text leaves an empty BookAckIdProof attached.
                if (tempResBook.length > 17) {
                    BookAckIdProof bookAckIdProof = new BookAckIdProof();
                    String temp = tempResBook[17];
                    if (temp != null && temp.length() > 0) {
                        String[] tempIdproofs = AppUtil.getSeparatedStr(temp, "~");
                        if (tempIdproofs.length > 0)
                            bookAckIdProof.setPassName(tempIdproofs[0]);
                        if (tempIdproofs.length > 1)
                            bookAckIdProof.setIdProof(tempIdproofs[1]);
                        if (tempIdproofs.length > 2)
                            bookAckIdProof.setIdProofNo(tempIdproofs[2]);
                    }
                    bookAcknowledge.setBookAckIdProof(bookAckIdProof);
                }

                // Field 18 lists passengers separated by '^', and each passenger is a '~' record.
                // Empty records, such as the one after a trailing '^', are skipped. Record
                // positions 18 and 19 are not read; position 20 is the GST.
                if (tempResBook.length > 18) {
                    ArrayList<BookAckPassDet> bookAckPassDetList = new ArrayList<>();
                    String temp = tempResBook[18];
                    if (temp != null && tempResBook.length > 0) {
                        String[] passDetList = AppUtil.getSeparatedStr(temp, "\\^");
                        if (passDetList != null && passDetList.length > 0) {
                            for (String passInfo : passDetList) {
                                if (passInfo == null || passInfo.length() == 0)
                                    continue;
                                BookAckPassDet bookAckPassDet = new BookAckPassDet();
                                String[] passInfoArray = AppUtil.getSeparatedStr(passInfo, "~");
                                if (passInfoArray.length > 0)
                                    bookAckPassDet.setTicketNo(passInfoArray[0]);
                                if (passInfoArray.length > 1)
                                    bookAckPassDet.setBoardingId(passInfoArray[1]);
                                if (passInfoArray.length > 2)
                                    bookAckPassDet.setBoardingAddress(passInfoArray[2]);
                                if (passInfoArray.length > 3)
                                    bookAckPassDet.setBoardingLandMark(passInfoArray[3]);
                                if (passInfoArray.length > 4)
                                    bookAckPassDet.setBoardingTime(passInfoArray[4]);
                                if (passInfoArray.length > 5)
                                    bookAckPassDet.setBoardingTelpNo(passInfoArray[5]);
                                if (passInfoArray.length > 6)
                                    bookAckPassDet.setSeatNo(passInfoArray[6]);
                                if (passInfoArray.length > 7)
                                    bookAckPassDet.setSeatType(passInfoArray[7]);
                                if (passInfoArray.length > 8)
                                    bookAckPassDet.setPassengerName(passInfoArray[8]);
                                if (passInfoArray.length > 9)
                                    bookAckPassDet.setSex(passInfoArray[9]);
                                if (passInfoArray.length > 10)
                                    bookAckPassDet.setAge(passInfoArray[10]);
                                if (passInfoArray.length > 11) {
                                    String fare = "";
                                    if (!TextUtils.isEmpty(passInfoArray[11])) {
                                        // The fare slot may carry extra parts after '*'. Only the
                                        // first part is kept, so "850*20" becomes "850", and an
                                        // empty slot stays "".
                                        fare = passInfoArray[11];
                                        String[] fareSplit = AppUtil.getSeparatedStr(fare, "\\*");
                                        if (fareSplit.length > 0) {
                                            fare = fareSplit[0];
                                        }
                                    }
                                    bookAckPassDet.setFare(fare);
                                }
                                if (passInfoArray.length > 12)
                                    bookAckPassDet.setDroppingID(passInfoArray[12]);
                                if (passInfoArray.length > 13)
                                    bookAckPassDet.setDroppingAdress(passInfoArray[13]);
                                if (passInfoArray.length > 14)
                                    bookAckPassDet.setDroppingLandMark(passInfoArray[14]);
                                if (passInfoArray.length > 15)
                                    bookAckPassDet.setDroppingTime(passInfoArray[15]);
                                if (passInfoArray.length > 16)
                                    bookAckPassDet.setDroppingTelpNo(passInfoArray[16]);
                                if (passInfoArray.length > 17)
                                    bookAckPassDet.setReportTime(passInfoArray[17]);
                                if (passInfoArray.length > 20)
                                    bookAckPassDet.setGst(passInfoArray[20]);

                                bookAckPassDetList.add(bookAckPassDet);
                            }
                        }
                    }
                    bookAcknowledge.setBookAckPassDet(bookAckPassDetList);
                }

                // Fields 19 to 21 are the totals: ticket count, amount and discount.
                if (tempResBook.length > 19) {
                    bookAcknowledge.setTotalTickets(tempResBook[19]);
                }
                if (tempResBook.length > 20) {
                    bookAcknowledge.setTotalAmount(tempResBook[20]);
                }
                if (tempResBook.length > 21) {
                    bookAcknowledge.setDiscount(tempResBook[21]);
                }

                // Field 22 holds the payment details and customer amount, and field 23 holds the
                // quota settings; both are '~'-separated.
                if (tempResBook.length > 22) {
                    BookAckPayDet bookAckPayDet = new BookAckPayDet();
                    String temp = tempResBook[22];
                    if (temp != null && temp.length() > 0) {
                        String[] payDetails = AppUtil.getSeparatedStr(temp, "~");
                        if (payDetails.length > 0)
                            bookAckPayDet.setPaymentDetails(payDetails[0]);
                        if (payDetails.length > 1)
                            bookAckPayDet.setCustAmount(payDetails[1]);

                    }
                    bookAcknowledge.setBookAckPayDet(bookAckPayDet);
                }

                if (tempResBook.length > 23) {
                    BookAckQutaDet bookAckQutaDet = new BookAckQutaDet();
                    String temp = tempResBook[23];
                    if (temp != null && temp.length() > 0) {
                        String[] quotaDetails = AppUtil.getSeparatedStr(temp, "~");
                        if (quotaDetails.length > 0)
                            bookAckQutaDet.setUnlimited(quotaDetails[0]);
                        if (quotaDetails.length > 1)
                            bookAckQutaDet.setQuotaType(quotaDetails[1]);
                        if (quotaDetails.length > 2)
                            bookAckQutaDet.setQuotaAmt(quotaDetails[2]);
                        if (quotaDetails.length > 3)
                            bookAckQutaDet.setReorder(quotaDetails[3]);

                    }
                    bookAcknowledge.setBookAckQutaDet(bookAckQutaDet);
                }

                // Fields 24, 25, 26, 30 and 33 are single values: disclaimer ID, group-booking
                // flag, transport PNR, service tax and agent name. The positions between them are
                // not read.
                if (tempResBook.length > 24) {
                    bookAcknowledge.setDisClaimerID(tempResBook[24]);
                }
                if (tempResBook.length > 25) {
                    bookAcknowledge.setbGroupBooking(tempResBook[25]);
                }
                if (tempResBook.length > 26) {
                    bookAcknowledge.setTransportPNR(tempResBook[26]);
                }
                if (tempResBook.length > 30) {
                    bookAcknowledge.setServiceTaxAmount(tempResBook[30]);
                }
                if (tempResBook.length > 33) {
                    bookAcknowledge.setAgentName(tempResBook[33]);
                }

                // Field 34 holds company details separated by '%' rather than '~': name, three
                // address lines, city, state, country, office phone, mobile, fax and email.
                if (tempResBook.length > 34) {
                    BookAckCompDet bookAckCompDet = new BookAckCompDet();
                    String temp = tempResBook[34];
                    if (temp != null && temp.length() > 0) {
                        String[] compDetails = AppUtil.getSeparatedStr(temp, "%");
                        if (compDetails.length > 0)
                            bookAckCompDet.setCompanyName(compDetails[0]);
                        if (compDetails.length > 1)
                            bookAckCompDet.setAddress1(compDetails[1]);
                        if (compDetails.length > 2)
                            bookAckCompDet.setAddress2(compDetails[2]);
                        if (compDetails.length > 3)
                            bookAckCompDet.setAddress3(compDetails[3]);
                        if (compDetails.length > 4)
                            bookAckCompDet.setCity(compDetails[4]);
                        if (compDetails.length > 5)
                            bookAckCompDet.setState(compDetails[5]);
                        if (compDetails.length > 6)
                            bookAckCompDet.setCountry(compDetails[6]);
                        if (compDetails.length > 7)
                            bookAckCompDet.setPhoneOff((compDetails[7]));
                        if (compDetails.length > 8)
                            bookAckCompDet.setMobile(compDetails[8]);
                        if (compDetails.length > 9)
                            bookAckCompDet.setFax(compDetails[9]);
                        if (compDetails.length > 10)
                            bookAckCompDet.setEmail(compDetails[10]);
                    }
                    bookAcknowledge.setBookAckCompDet(bookAckCompDet);
                }
                // The acknowledgement is stored in the shared AppDataInstance before
                // BookResultActivity starts; the intent itself carries no extras.
                AppDataInstance.getInstance().setBookAcknowledge(bookAcknowledge);
                startActivity(new Intent(this, BookResultActivity.class));
            } else {
                String errorDesc = AppUtil.getResponseErrorMsg(getBusBookRespStr);
                redirectHomeWithError(errorDesc);
            }
        } else if (serviceName.equals(SERVICE_GETRSA)) {
            if (AppUtil.isResponseSuccess(getRSAResponseStr)) {
                String key = "";
                // The key is the second backtick-separated part, or the first when only one part
                // comes back, with line breaks removed. An empty key or one containing "ERROR"
                // stops the flow with an error dialog.
                String[] tempStr = AppUtil.getSeparatedStr(getRSAResponseStr, "`");
                if (tempStr.length > 1)
                    key = tempStr[1];
                else if (tempStr.length > 0)
                    key = tempStr[0];

                key = key.replaceAll("[\n\r]", "");
                if (TextUtils.isEmpty(key) || key.contains("ERROR")) {
                    redirectHomeWithError("Failed to Initiate Payment");
                    return;
                }

                // Builds the amount and currency parameters, drops the last character of the
                // joined text, and encrypts the rest with the key.
                StringBuilder tobeEncrypted = new StringBuilder("");
                tobeEncrypted.append(AppUtil.addToPostParams("amount", mNetFare));
                tobeEncrypted.append(AppUtil.addToPostParams("currency", "INR"));

                encVal = tobeEncrypted.substring(0, tobeEncrypted.length() - 1);
                encVal = AppUtil.encrypt(encVal, key);
                // The payment page receives the order ID, encrypted value, fare and billing
                // contact, and type "U" also sends the user name as customer identifier. Its
                // result returns to onActivityResult with request code 100.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("order_id", mOrderID);
                intent.putExtra("enc_val", encVal);
                intent.putExtra("fare", mNetFare);
                if (mTransType.equalsIgnoreCase("U")) {
                    intent.putExtra("customer_identifier", ((BusApplication) getApplication()).getUserName());
                }
                intent.putExtra("billing_name", etPDContactName.getText().toString());
                intent.putExtra("billing_tel", etPDMobileNo.getText().toString());
                intent.putExtra("billing_email", etPDEmail.getText().toString());
                intent.putExtra("billing_country", "India");
                startActivityForResult(intent, 100);

            } else {
                String errorDesc = AppUtil.getResponseErrorMsg(getRSAResponseStr);
                redirectHomeWithError(errorDesc);
            }
        }
    }

    /**
     * Counts attempts, and after the third it resets the count and ends with an error dialog.
     * Calls one to three show the retry dialog and the fourth redirects home. A retry with no
     * connection calls this method again and uses up another attempt.
     */
    private void showRSARetry(final String message) {
        rsaRetryCount += 1;
        if (rsaRetryCount > 3) {
            rsaRetryCount = 0;
            redirectHomeWithError("Failed To Initiate Payment. Please try again!");
        } else {
            CustomAlertDialog retryAlertDialog = new CustomAlertDialog(this, CustomAlertDialog.DOUBLE_BUTTON, "Booking Failed",
                    message, new CustomAlertListener() {
                @Override
                public void onCAPositiveButtonClick() {
                    if (AppUtil.checkConnectionShowStatus(context)) {
                        CustomAsyncTask customAsyncTask = new CustomAsyncTask(PassengerDetailsActivity.this, SERVICE_GETRSA);
                        customAsyncTask.execute();
                    } else
                        showRSARetry(message);
                }

                @Override
                public void onCANegativeButtonClick() {
                    // Sets the inherited isBackWard flag, then returns to the search screen with
                    // CLEAR_TOP.
                    Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    isBackWard = true;
                    startActivity(intent);
                }
            });
            retryAlertDialog.setPositiveButtonTitle("Retry");
            retryAlertDialog.setNeutralButtonTitle("Cancel");
            retryAlertDialog.show();
        }
    }

    /**
     * Single-button error dialog whose button sets isBackWard and returns to SearchInputActivity
     * with CLEAR_TOP. It is used for a cancelled payment, failed service replies and an empty or
     * error key.
     */
    private void redirectHomeWithError(String errorDesc) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, CustomAlertDialog.SINGLE_BUTTON, "Ticket Booking Failed",
                errorDesc, new CustomAlertListener() {
            @Override
            public void onCAPositiveButtonClick() {
                Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                isBackWard = true;
                startActivity(intent);
            }

            @Override
            public void onCANegativeButtonClick() {
            }
        });
        alertDialog.setPositiveButtonTitle("Ok");
        alertDialog.show();
    }

    /**
     * Layout resource for this screen, supplied to BaseActivity.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_passenger_details;
    }
}
