/*
 * Shows the seat map of the previously chosen bus, lets the user pick vacant seats up to a fixed
 * limit, and asks a discount service for the fare breakdown before moving on to passenger entry.
 * onCreate reads the selected bus from the AppDataInstance singleton and parses its delimited seat
 * strings into row and status lists. Once the scroll view has been laid out, it builds one row of
 * SeatView cells per seat row. SeatView taps come back through the SeatListener methods, which
 * keep the selected fare and type maps and the footer totals in step. The Done button starts a
 * CustomAsyncTask whose callbacks build the request and keep the raw reply in a field. The reply
 * is parsed into a PaymentSummary, written back to the singleton with copies of the selections,
 * and then PassengerDetailsActivity starts.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.seatselection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.SeatListener;
import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.appmodels.BlockedSeatDetails;
import com.elderex.sharmatransports.models.appmodels.BookedSeatDetails;
import com.elderex.sharmatransports.models.appmodels.SeatInfo;
import com.elderex.sharmatransports.models.appmodels.SelfBlockedSeatDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BusSeatFare;
import com.elderex.sharmatransports.models.servicedatamodels.PaymentSeatSummary;
import com.elderex.sharmatransports.models.servicedatamodels.PaymentSummary;
import com.elderex.sharmatransports.models.servicedatamodels.SeatFare;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.customviews.SeatView;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.PassengerDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for seat taps, for the legend and Done clicks, and for the discount
 * request's callbacks.
 */
public class SeatSelectionActivity extends BaseActivity implements SeatListener, View.OnClickListener, AsyncServiceCallBack {

    /**
     * Set to this activity in onCreate; used to build seat views and to convert dp to pixels.
     */
    private Context context;
    /**
     * Service name given to CustomAsyncTask and matched in onBackground and onPostExecute to
     * recognise the discount request.
     */
    private static final String SERVICE_DISCOUNT = "Discount";

    private RelativeLayout ssRoot;
    private HorizontalScrollView horizontalScroll;
    private LinearLayout ssFooterActionsLayout;

    private TextView tvSSSelectedSeats, tvSSFare;
    private TextView tvSSLegendInfo;
    private Button btnSSDone;

    /**
     * Replaced with a new map on every render; rendering only ever records the empty key, for
     * blank cells.
     */
    private HashMap<String, Integer> seatTypeColorsApplied = new HashMap<>();

    //used to display the seat-no and seat-type of all seats
    private ArrayList<ArrayList<String>> allSeats = new ArrayList<>();

    //used to display the booked seats along with other booked details
    private ArrayList<BookedSeatDetails> bookedList = new ArrayList<>();

    //used to display the available seats
    private ArrayList<String> availableSeatList = new ArrayList<>();

    //used to display the blocked seats along with other blocked details
    private ArrayList<BlockedSeatDetails> blockedSeatList = new ArrayList<>();

    /**
     * Vertical container that receives one horizontal LinearLayout per seat row; it is cleared
     * before each render.
     */
    private LinearLayout llSeatLayout;

    /**
     * Maps a selected seat number to its fare string as held by the SeatView. Its keys always
     * match selectedSeatTypeList, because onVacantOrSelfSelectedSeatClick adds to and removes from
     * both together.
     */
    private HashMap<String, String> selectedSeatFareList = new HashMap<>();

    /**
     * Raw reply of the discount service, written in onBackground and read in onPostExecute.
     */
    private String getServiceSeatFare = "";

    /**
     * Maps a selected seat number to its seat type ID; its size is what the booking limit is
     * checked against.
     */
    private HashMap<String, String> selectedSeatTypeList = new HashMap<>();

    /**
     * Maps a seat number to the neighbour-based gender rules worked out while rendering. Every
     * blank cell is stored under the empty key, so only the last blank's entry remains.
     */
    private HashMap<String, SeatInfo> seatInfoMap = new HashMap<>();

    private ArrayList<SelfBlockedSeatDetails> selfBlockedSeatList = new ArrayList<>();
    /**
     * Seat type of each self-blocked seat, recorded as the seat is drawn.
     */
    private HashMap<String, String> selfBlockedSeatTypeList = new HashMap<>();

    /**
     * Current progress dialog, or null when none is showing.
     */
    private BaseProgressDialog dialog;

    /**
     * Supplies the seat-selection layout to BaseActivity.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_seat_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Toolbar toolbar = findViewById(R.id.selectSeatToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Title reads "From - To", taken from the selected bus details.
            String source = AppDataInstance.getInstance().getSelectedBusDetails().getTravelFromCity().concat(" - ") +
                    AppDataInstance.getInstance().getSelectedBusDetails().getTravelToCity();
            getSupportActionBar().setTitle(source);

            // The stored travel date is expected as MM/dd/yyyy. It is shown as day, short month
            // name, year and weekday, followed by the departure time.
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date currentDate = null;
            try {
                currentDate = currentDateFormat.parse(AppDataInstance.getInstance().getSelectedBusDetails().getTravelDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat formattedDateFormat = new SimpleDateFormat("dd MMM yyyy EEEE", Locale.US);

            String date = formattedDateFormat.format(currentDate) + " ".concat(AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getDepTime());
            getSupportActionBar().setSubtitle(date);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //binding the controls
        bindControls();

        // Only the legend gets its listener here; the Done button's listener is attached or
        // removed by showOrHideFooterContent as the selection changes.
        tvSSLegendInfo.setOnClickListener(this);

        //load data from response
        loadAllDataFromResponse();

        //show/hide footer content
        showOrHideFooterContent();

        //generate the seats once the layout is measured
        horizontalScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so seats are built only once,
                // after the scroll view has a size. The lists filled by loadAllDataFromResponse
                // are ready by then because that call runs earlier in onCreate.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    horizontalScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    horizontalScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Each SeatView is 48dp square, converted to pixels for the screen density.
                int dpVal = (int) AppUtil.convertDpToPixel(48, context);
                showSeatsInView(dpVal, dpVal);
            }
        });
    }

    /**
     * Binding the necessary controls
     */
    private void bindControls() {
        // Must run before any listener setup or footer update in onCreate, since those use these
        // fields.
        ssRoot = findViewById(R.id.ssRoot);
        horizontalScroll = findViewById(R.id.horizontalScroll);
        tvSSSelectedSeats = findViewById(R.id.tvSSSelectedSeats);
        tvSSFare = findViewById(R.id.tvSSFare);
        ssFooterActionsLayout = findViewById(R.id.ssFooterActionsLayout);
        btnSSDone = findViewById(R.id.btnSSDone);
        llSeatLayout = findViewById(R.id.llSeatLayout);
        tvSSLegendInfo = findViewById(R.id.tvSSLegendInfo);
    }

    /**
     * Returns a new list holding 1, 2, 3 and 4; showSeatsInView copies it.
     */
    private ArrayList<Integer> getSeatTypeColors() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        return list;
    }

    //generating the seats
    private void showSeatsInView(int mWidth, int mHeight) {

        // Clearing first keeps a rebuild from stacking duplicate rows. Selection state survives a
        // rebuild because isSeatSelected reads selectedSeatFareList.
        if (llSeatLayout != null) {
            llSeatLayout.removeAllViews();
        }

        ArrayList<Integer> types = new ArrayList<>(getSeatTypeColors());

        seatTypeColorsApplied = new HashMap<>();

        // checking the genders of the neighbouring seats
        for (ArrayList<String> list : allSeats) {

            // Cells follow the reversed order that loadAllDataFromResponse gave each row.
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int len = list.size();

            // Left values carry over from the previous column and start empty on each row, so the
            // first seat in a row has no left neighbour.
            String leftSeatGender = "";
            String leftSeatType = "";
            String rightSeatGender = "";
            String rightSeatType = "";
            String curSeatGender = "";
            String curSeatType = "";

            for (int colIndex = 0; colIndex < len; colIndex++) {
                ArrayList<SeatView> seatViewList = new ArrayList<>();

                // Every cell, blanks included, gets a SeatView so columns stay aligned across
                // rows; blanks are made invisible rather than left out.
                SeatView view = new SeatView(context, mWidth, mHeight, this);

                // Reads ahead to the next cell to find the right neighbour's type and occupant
                // gender. A missing or empty cell leaves both empty, which later means that side
                // imposes no restriction.
                int rightindex = colIndex + 1;

                rightSeatGender = "";
                rightSeatType = "";

                if (rightindex < list.size() && list.get(rightindex) != null && list.get(rightindex).length() != 0) {
                    String[] values = AppUtil.getSeparatedStr(list.get(rightindex), "\\*");
                    String seatNo = values[0];
                    rightSeatType = values[1];

                    if (isBooked(seatNo)) {

                        BookedSeatDetails bookedSeatDetails = getBookedDetails(seatNo);
                        if (bookedSeatDetails != null && bookedSeatDetails.getGender() != null) {

                            // Ladies ("L") are folded into "F", so the neighbour gender is only
                            // ever "M", "F" or empty.
                            if (bookedSeatDetails.getGender().equalsIgnoreCase("M")) {
                                rightSeatGender = "M";
                            } else if (bookedSeatDetails.getGender().equalsIgnoreCase("F") || bookedSeatDetails.getGender().equalsIgnoreCase("L")) {
                                rightSeatGender = "F";
                            }
                        }
                    } else if (isBlocked(seatNo)) {
                        // isBlocked decides by elimination rather than by searching
                        // blockedSeatList, so this lookup can return null for a seat that appears
                        // in none of the lists.
                        BlockedSeatDetails blockedSeatDetails = getBlockedDetails(seatNo);
                        if (blockedSeatDetails != null) {
                            if (blockedSeatDetails.getGender().equalsIgnoreCase("M")) {
                                rightSeatGender = "M";
                            } else if (blockedSeatDetails.getGender().equalsIgnoreCase("F") || blockedSeatDetails.getGender().equalsIgnoreCase("L")) {
                                rightSeatGender = "F";
                            }
                        }
                    } else if (isSelfBlocked(seatNo)) {
                        SelfBlockedSeatDetails selfBlockedDetails = getSelfBlockedDetails(seatNo);
                        if (selfBlockedDetails != null) {
                            if (selfBlockedDetails.getGender().equalsIgnoreCase("M")) {
                                rightSeatGender = "M";
                            } else if (selfBlockedDetails.getGender().equalsIgnoreCase("F") || selfBlockedDetails.getGender().equalsIgnoreCase("L")) {
                                rightSeatGender = "F";
                            }
                        }
                    } else {
                        isVacant(seatNo);
                    }
                }

                view.setLeftSeatGender(leftSeatGender);
                view.setRightSeatGender(rightSeatGender);
                view.setLeftSeatType(leftSeatType);
                view.setRightSeatType(rightSeatType);

                String seatNo = "";

                // A cell reads "seatNo*seatType". The fare is looked up by seat type and is empty
                // when no fare entry matches.
                if (list.get(colIndex) != null && list.get(colIndex).length() != 0) {
                    String[] values = AppUtil.getSeparatedStr(list.get(colIndex), "\\*");
                    seatNo = values[0];
                    curSeatType = values[1];
                    String seatFare = getSeatFare(values[1]);

                    view.setSeatNo(seatNo);

                    view.setSeatType(curSeatType, 0);

                    //setting the seat fare
                    view.setSeatFare(seatFare);

                    view.setVisibility(View.VISIBLE);

                    // Status is tested as booked, then blocked, then self-blocked, then vacant,
                    // and the first match wins. isBlocked already excludes vacant and self-blocked
                    // seats, so the blocked branch never hides the later ones.
                    if (isBooked(seatNo)) {

                        view.setBookedSeatDetails(getBookedDetails(seatNo));

                        BookedSeatDetails bookedSeatDetails = getBookedDetails(seatNo);
                        String gender = "";

                        if (bookedSeatDetails != null && bookedSeatDetails.getGender() != null) {
                            gender = bookedSeatDetails.getGender();
                        }

                        // A missing gender leaves curSeatGender empty, so this seat places no
                        // restriction on its neighbours.
                        if (gender.equalsIgnoreCase("M")) {
                            curSeatGender = "M";
                        } else if (gender.equalsIgnoreCase("L") || gender.equalsIgnoreCase("F")) {
                            curSeatGender = "F";
                        }

                        view.setIsBooked(true, curSeatGender);
                    } else if (isBlocked(seatNo)) {
                        BlockedSeatDetails blockedSeatDetails = getBlockedDetails(seatNo);
                        view.setBlockedSeatDetails(blockedSeatDetails);
                        String gender = "";
                        if (blockedSeatDetails != null) {
                            gender = blockedSeatDetails.getGender();
                        }

                        if (gender.equalsIgnoreCase("M")) {
                            curSeatGender = "M";
                        } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("L")) {
                            curSeatGender = "F";
                        }

                        view.setIsBlocked(true, curSeatGender);
                    } else if (isSelfBlocked(seatNo)) {
                        SelfBlockedSeatDetails selfBlockedSeatDetails = getSelfBlockedDetails(seatNo);
                        view.setSelfBlockedSeatDetails(getSelfBlockedDetails(seatNo));
                        // Only self-blocked seats are recorded here.
                        selfBlockedSeatTypeList.put(seatNo, curSeatType);
                        String gender = "";
                        if (selfBlockedSeatDetails != null) {
                            gender = selfBlockedSeatDetails.getGender();
                        }

                        if (gender.equalsIgnoreCase("M")) {
                            curSeatGender = "M";
                        } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("L")) {
                            curSeatGender = "F";
                        }
                        view.setIsSelfBlocked(true, curSeatGender);
                    } else if (isVacant(seatNo)) {
                        view.setIsVacant(true);
                    }
                    // Re-marks seats that were already chosen before this render.
                    if (isSeatSelected(seatNo)) {
                        view.setSelected(true);
                    }
                } else {
                    // A blank cell gets an empty number and type, so the current values stay empty
                    // and the next cell sees no left neighbour.
                    view.setSeatNo("");
                    view.setSeatType("", 0);
                    view.setVisibility(View.INVISIBLE);
                    if (seatTypeColorsApplied.get("") == null) {
                        seatTypeColorsApplied.put("", 0);
                    }
                }

                SeatInfo seatInfo = new SeatInfo();

                // Males are barred from a seat when a neighbour of the same seat type is held by a
                // female. Example: in row [1*S, 2*S], seat 1 is booked with gender "F" and seat 2
                // is vacant. For seat 2, leftSeatGender is "F" and the types match, so male is not
                // allowed while female stays allowed. Seat 1 itself stays open to both, because
                // seat 2 has no gender.
                if ((leftSeatGender.equalsIgnoreCase("F") && curSeatType.equalsIgnoreCase(leftSeatType)) ||
                        (rightSeatGender.equalsIgnoreCase("F") && curSeatType.equalsIgnoreCase(rightSeatType))) {

                    seatInfo.setSelectedSeatMaleAllowed(false);
                } else {
                    seatInfo.setSelectedSeatMaleAllowed(true);
                }

                // Mirror rule: females are barred when a same-type neighbour is held by a male.
                if ((leftSeatGender.equalsIgnoreCase("M") && curSeatType.equalsIgnoreCase(leftSeatType)) ||
                        (rightSeatGender.equalsIgnoreCase("M") && curSeatType.equalsIgnoreCase(rightSeatType))) {

                    seatInfo.setSelectedSeatFemaleAllowed(false);
                } else {
                    seatInfo.setSelectedSeatFemaleAllowed(true);
                }

                seatInfo.setGender(curSeatGender);

                // This map is later handed to the passenger step as the same instance.
                seatInfoMap.put(seatNo, seatInfo);

                // Shifts the current seat into the left slot for the next column, then clears the
                // current values so a blank cell does not inherit them.
                leftSeatGender = curSeatGender;
                leftSeatType = curSeatType;
                curSeatGender = "";
                curSeatType = "";

                row.addView(view);
                seatViewList.add(view);
            }
            llSeatLayout.addView(row);
        }

        // Rebuilds the footer text from any selection kept across renders. Seat numbers are joined
        // as "(a,b)" and only positive fares are summed. With {"5":"450","6":"450"}, the label is
        // "(5,6)" in the map's iteration order and the fare is the Rs string, a space and "900.0".
        // Each stored fare must parse as a float.
        String seatNo = "", seatFare = "";

        float sumOfFare = 0;

        if (selectedSeatFareList != null) {
            for (Map.Entry<String, String> entry : selectedSeatFareList.entrySet()) {
                if (seatNo.length() > 0) {
                    seatNo = seatNo.concat(",").concat(entry.getKey());
                    float fare = Float.parseFloat(entry.getValue());
                    if (fare > 0)
                        sumOfFare = sumOfFare + fare;
                } else {
                    seatNo = seatNo.concat("(").concat(entry.getKey());
                    float fare = Float.parseFloat(entry.getValue());
                    if (fare > 0)
                        sumOfFare = fare;
                }
            }
        }
        // The bracket is closed only when at least one seat was added. With no selection the label
        // is empty and the fare reads as 0.0.
        if (seatNo.length() > 1) {
            seatNo = seatNo.concat(")");
        }
        tvSSSelectedSeats.setText(seatNo);
        seatFare = getString(R.string.Rs).concat(" ").concat(String.valueOf(sumOfFare));

        tvSSFare.setText(seatFare);
    }

    //Method to load complete Bus
    // All Seat nos including the Booked, Blocked and Vacant seats
    private void loadAllDataFromResponse() {

        ArrayList<ArrayList<String>> allList = new ArrayList<>();
        // Rows are separated by ":" and seats within a row by ",", and each row is reversed before
        // it is stored. For example, "1*S,2*S:3*S,4*S" becomes rows [2*S, 1*S] and [4*S, 3*S].
        String[] eachRowArray = AppUtil.getSeparatedStr(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getSeatNo(), ":");

        for (String eachRow : eachRowArray) {
            ArrayList<String> eachRowSeatsArray = new ArrayList<>();
            String[] eachSeat = AppUtil.getSeparatedStr(eachRow, ",");
            Collections.addAll(eachRowSeatsArray, eachSeat);
            Collections.reverse(eachRowSeatsArray);
            allList.add(eachRowSeatsArray);

        }
        allSeats = new ArrayList<>(allList);

        // This local list shadows the field and then replaces the field's contents wholesale.
        ArrayList<BookedSeatDetails> bookedList = new ArrayList<>();
        String[] strBookedArray = AppUtil.getSeparatedStr(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getBookedSeat(), ",");

        for (String eachSeat : strBookedArray) {

            if (eachSeat != null && eachSeat.length() != 0) {
                // A booked entry reads seatNo*gender*transportID*transportName*bookedDate.
                // Trailing fields may be absent; each one is set only if present.
                String[] individualSeatDetailArray = AppUtil.getSeparatedStr(eachSeat, "\\*");
                BookedSeatDetails bookedSeatDetails = new BookedSeatDetails();
                if (individualSeatDetailArray.length > 0) {
                    bookedSeatDetails.setSeatNo(individualSeatDetailArray[0]);
                }
                if (individualSeatDetailArray.length > 1) {
                    bookedSeatDetails.setGender(individualSeatDetailArray[1]);
                }
                if (individualSeatDetailArray.length > 2) {
                    bookedSeatDetails.setTransPortID(individualSeatDetailArray[2]);
                }
                if (individualSeatDetailArray.length > 3) {
                    bookedSeatDetails.setTransPortName(individualSeatDetailArray[3]);
                }
                if (individualSeatDetailArray.length > 4) {
                    bookedSeatDetails.setBookedDate(individualSeatDetailArray[4]);
                }
                bookedList.add(bookedSeatDetails);
            }
        }
        this.bookedList = new ArrayList<>(bookedList);

        //To load the available seats
        availableSeatList = new ArrayList<>();
        // Vacant entries are plain seat numbers with no "*" details.
        String[] vacantSeats = AppUtil.getSeparatedStr(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getVacantSeat(), ",");
        Collections.addAll(availableSeatList, vacantSeats);

        //To load blocked seats
        blockedSeatList = new ArrayList<>();
        ArrayList<BlockedSeatDetails> blockedList = new ArrayList<>();
        String[] strBlockedArray = AppUtil.getSeparatedStr(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getBlockedSeat(), ",");
        for (String eachSeat : strBlockedArray) {

            if (eachSeat != null && eachSeat.length() != 0) {
                // A blocked entry reads
                // seatNo*transportID*transportName*blockedDate*gender*name*id, so here gender is
                // the fifth field, not the second as in booked entries.
                String[] individualSeatDetailArray = AppUtil.getSeparatedStr(eachSeat, "\\*");
                BlockedSeatDetails blockedSeatDetails = new BlockedSeatDetails();
                // An entry is kept only when it splits into at least one field.
                if (individualSeatDetailArray.length > 0) {
                    blockedSeatDetails.setSeatNo(individualSeatDetailArray[0]);

                    if (individualSeatDetailArray.length > 1) {
                        blockedSeatDetails.setTransPortID(individualSeatDetailArray[1]);
                    }
                    if (individualSeatDetailArray.length > 2) {
                        blockedSeatDetails.setTransPortName(individualSeatDetailArray[2]);
                    }
                    if (individualSeatDetailArray.length > 3) {
                        blockedSeatDetails.setBlockedDate(individualSeatDetailArray[3]);
                    }
                    if (individualSeatDetailArray.length > 4) {
                        blockedSeatDetails.setGender(individualSeatDetailArray[4]);
                    }
                    if (individualSeatDetailArray.length > 5) {
                        blockedSeatDetails.setName(individualSeatDetailArray[5]);
                    }
                    if (individualSeatDetailArray.length > 6) {
                        blockedSeatDetails.setId(individualSeatDetailArray[6]);
                    }
                    blockedList.add(blockedSeatDetails);
                }
            }
        }
        blockedSeatList = new ArrayList<>(blockedList);

        //To load self blocked seats
        selfBlockedSeatList = new ArrayList<>();
        ArrayList<SelfBlockedSeatDetails> selfBlockedList = new ArrayList<>();
        String[] strSelfBlockedArray = AppUtil.getSeparatedStr(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getSelfBlockedSeat(), ",");
        for (String eachSeat : strSelfBlockedArray) {

            if (eachSeat != null && eachSeat.length() != 0) {
                // A self-blocked entry reads
                // seatNo*releaseDate*name*phone*gender*terminalID*terminalName.
                String[] individualSeatDetailArray = AppUtil.getSeparatedStr(eachSeat, "\\*");
                SelfBlockedSeatDetails selfBlockedSeatDetails = new SelfBlockedSeatDetails();
                if (individualSeatDetailArray.length > 0) {
                    selfBlockedSeatDetails.setSeatNo(individualSeatDetailArray[0]);
                }
                if (individualSeatDetailArray.length > 1) {
                    selfBlockedSeatDetails.setBlockRelDate(individualSeatDetailArray[1]);
                }
                if (individualSeatDetailArray.length > 2) {
                    selfBlockedSeatDetails.setName(individualSeatDetailArray[2]);
                }
                if (individualSeatDetailArray.length > 3) {
                    selfBlockedSeatDetails.setPhone(individualSeatDetailArray[3]);
                }
                if (individualSeatDetailArray.length > 4) {
                    selfBlockedSeatDetails.setGender(individualSeatDetailArray[4]);
                }
                if (individualSeatDetailArray.length > 5) {
                    selfBlockedSeatDetails.setTerminalID(individualSeatDetailArray[5]);
                }
                if (individualSeatDetailArray.length > 6) {
                    selfBlockedSeatDetails.setTerminalName(individualSeatDetailArray[6]);
                }
                selfBlockedList.add(selfBlockedSeatDetails);
            }
        }
        selfBlockedSeatList = new ArrayList<>(selfBlockedList);
    }

    //Method to get fare
    private String getSeatFare(String seatType) {

        // Uses the bus's own fare list, not the seat map's fare list that getBaseFare and getGST
        // read. The first case-insensitive match on seat type ID wins, and "" is returned when
        // none matches.
        ArrayList<BusSeatFare> faresList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusDetails().getBusSeatFares());
        for (BusSeatFare info : faresList) {
            if (info.getSeatTypeIDs().equalsIgnoreCase(seatType)) {
                return info.getFares();
            }
        }
        return "";
    }

    //Method to check whether seat is selected or not
    private boolean isSeatSelected(String seatNo) {

        // This is an exact, case-sensitive key match, unlike the status lookups below, which
        // ignore case.
        for (Map.Entry<String, String> entry : selectedSeatFareList.entrySet()) {
            if (entry.getKey().equals(seatNo)) {
                return true;
            }
        }
        return false;
    }

    //Method to check whether seat is Blocked or not
    private boolean isBlocked(String seatNo) {

        // A seat counts as blocked when it is in none of the vacant, booked or self-blocked lists.
        // For example, seat "7" missing from all three returns true even if blockedSeatList has no
        // entry for it.
        boolean isVacant = isVacant(seatNo);
        boolean isBooked = isBooked(seatNo);

        if (!isVacant && !isBooked) {
            boolean isSelfBlocked = isSelfBlocked(seatNo);
            return !isSelfBlocked;
        }
        return false;
    }

    //Method to check whether seat is SelfBlocked or not
    private boolean isSelfBlocked(String seatNo) {

        // Linear scan, case-insensitive on seat number; called several times per cell while
        // rendering.
        for (SelfBlockedSeatDetails details : selfBlockedSeatList) {
            if (details.getSeatNo().equalsIgnoreCase(seatNo)) {
                return true;
            }
        }
        return false;
    }

    //Method to check whether seat is booked or not
    private boolean isBooked(String seatNo) {

        // Same case-insensitive linear scan over the booked list.
        for (BookedSeatDetails details : bookedList) {
            if (details.getSeatNo().equalsIgnoreCase(seatNo)) {
                return true;
            }
        }
        return false;
    }

    //Method to get details of booked seat
    private BookedSeatDetails getBookedDetails(String seatNo) {
        // Returns the first booked entry with a matching seat number, or null.
        for (BookedSeatDetails details : bookedList) {
            if (details.getSeatNo().equalsIgnoreCase(seatNo)) {
                return details;
            }
        }
        return null;
    }

    //Method to get details of Blocked seat
    private BlockedSeatDetails getBlockedDetails(String seatNo) {
        // Returns the first blocked entry with a matching seat number, or null when the seat was
        // judged blocked only by elimination.
        for (BlockedSeatDetails details : blockedSeatList) {
            if (details.getSeatNo().equalsIgnoreCase(seatNo)) {
                return details;
            }
        }
        return null;
    }

    //Method to get details of Self Blocked seat
    private SelfBlockedSeatDetails getSelfBlockedDetails(String seatNo) {
        // Returns the first self-blocked entry with a matching seat number, or null.
        for (SelfBlockedSeatDetails details : selfBlockedSeatList) {
            if (details.getSeatNo().equalsIgnoreCase(seatNo)) {
                return details;
            }
        }
        return null;
    }

    //Method to check whether seat is vacant or not
    private boolean isVacant(String seatNo) {

        // Vacant seats are matched ignoring case, like the other status lists.
        for (String s : availableSeatList) {
            if (s.equalsIgnoreCase(seatNo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the shared common menu, which contains the home item handled below.
        inflater.inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuHome) {
            // CLEAR_TOP returns to an existing search screen in the task and finishes the
            // activities above it.
            Intent searchInput = new Intent(getApplicationContext(), SearchInputActivity.class);
            searchInput.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(searchInput);
        }

        // Returns true for every item, so every menu tap counts as handled here.
        return true;
    }

    @Override
    public void onVacantOrSelfSelectedSeatClick(SeatView view) {
        // A tap toggles the seat. Deselecting removes it from both maps so their keys stay equal.
        if (view.isSelected()) {
            this.selectedSeatFareList.remove(view.getSeatNo());
            this.selectedSeatTypeList.remove(view.getSeatNo());
            view.setSelected(false);
        } else {
            // The limit is checked only when adding, so a seat can always be deselected. A
            // rejected tap leaves the view, the maps and the footer unchanged.
            if (this.selectedSeatTypeList.size() >= AppConstant.SEAT_BOOKING_LIMIT) {
                Snackbar.make(ssRoot, "Cannot select more than " + String.valueOf(AppConstant.SEAT_BOOKING_LIMIT) + " seats", Snackbar.LENGTH_SHORT).show();
                return;
            }

            // Fare and type come from the view, which received them while rendering.
            this.selectedSeatFareList.put(view.getSeatNo(), view.getSeatFare());
            this.selectedSeatTypeList.put(view.getSeatNo(), view.getSeatType());
            view.setSelected(true);
        }

        String seatNo = "", seatFare = "";

        float sumOfFare = 0;

        // Same summary as the end of showSeatsInView: "(a,b,...)" plus the sum of the positive
        // fares.
        for (Map.Entry<String, String> entry : selectedSeatFareList.entrySet()) {
            if (seatNo.length() > 0) {
                seatNo = seatNo.concat(",").concat(entry.getKey());
                float fare = Float.parseFloat(entry.getValue());
                if (fare > 0)
                    sumOfFare = sumOfFare + fare;
            } else {
                seatNo = seatNo.concat("(").concat(entry.getKey());
                float fare = Float.parseFloat(entry.getValue());
                if (fare > 0)
                    sumOfFare = fare;
            }
        }

        if (seatNo.length() > 1) {
            seatNo = seatNo.concat(")");
        }
        this.tvSSSelectedSeats.setText(seatNo);
        seatFare = getString(R.string.Rs).concat(" ").concat(String.valueOf(sumOfFare));
        this.tvSSFare.setText(seatFare);

        // show or hide the footer of the seat selection view
        showOrHideFooterContent();
    }

    //Method to handle the event onBookedSeatClick
    @Override
    public void onBookedSeatClick(SeatView view) {
        // Tapping a booked seat only runs the connectivity check, which reports its status through
        // AppUtil.
        boolean isNetConnected = AppUtil.checkConnectionShowStatus(this.context);
        if (isNetConnected) {
            String seatNo = view.getSeatNo();
        }
    }

    //Method to handle the event onBlockedSeatClick
    @Override
    public void onBlockedSeatClick(SeatView view) {
        // Nothing is shown when the seat carries no blocked details, which happens when it was
        // judged blocked only by elimination.
        if (view.getBlockedSeatDetails() != null) {
            if (view.getBlockedSeatDetails() == null) {
                Snackbar.make(this.ssRoot, "Seat blocked", Snackbar.LENGTH_SHORT).show();
            } else {
                // Transport and name lines are added only when they are non-empty.
                String message = "Seat Blocked".concat("\n");

                if (!TextUtils.isEmpty(view.getBlockedSeatDetails().getTransPortName())) {
                    message = message.concat("Transport: " + view.getBlockedSeatDetails().getTransPortName()).concat("\n");
                }

                if (!TextUtils.isEmpty(view.getBlockedSeatDetails().getName())) {
                    message = message.concat("Name: " + view.getBlockedSeatDetails().getName()).concat("\n");
                }

                Snackbar snackbar = Snackbar.make(ssRoot, "", Snackbar.LENGTH_LONG);

                // The Snackbar's own text view is used so the multi-line message can span up to
                // four lines.
                TextView barTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                barTextView.setText(message);
                barTextView.setMaxLines(4);
                snackbar.show();
            }
        }
    }

    @Override
    public void onSelfBlockedSeatClick(SeatView view) {
        // Nothing is shown when the seat has no self-blocked details.
        if (view.getSelfBlockedSeatDetails() != null) {
            if (view.getSelfBlockedSeatDetails() == null) {
                Snackbar.make(this.ssRoot, "Seat blocked", Snackbar.LENGTH_SHORT).show();
            } else {
                String message = "Seat Blocked".concat("\n");

                if (!TextUtils.isEmpty(view.getSelfBlockedSeatDetails().getName())) {
                    message = message.concat("Name: " + view.getSelfBlockedSeatDetails().getName()).concat("\n");
                }

                // The release date line is added only when present.
                if (!TextUtils.isEmpty(view.getSelfBlockedSeatDetails().getBlockRelDate())) {
                    message = message.concat("Release Date: " + view.getSelfBlockedSeatDetails().getBlockRelDate()).concat("\n");
                }

                Snackbar snackbar = Snackbar.make(ssRoot, "", Snackbar.LENGTH_LONG);
                TextView barTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                barTextView.setText(message);
                barTextView.setMaxLines(4);
                snackbar.show();

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Done listener is attached only while seats are selected, yet the count is checked
        // again here. When a network connection is available, the discount request runs through
        // CustomAsyncTask, whose callbacks follow below.
        if (v.getId() == R.id.btnSSDone) {
            if (this.selectedSeatTypeList != null && this.selectedSeatTypeList.size() > 0) {
                boolean isNetworkAvailable = AppUtil.checkConnectionShowStatus(v.getContext());
                if (isNetworkAvailable) {
                    new CustomAsyncTask(this, SERVICE_DISCOUNT).execute();
                }
            } else {
                Toast.makeText(this, "Please select seat", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.tvSSLegendInfo) {
            //setting layout for popup window
            PopupWindow popup = new PopupWindow(this);

            // Builds six legend rows from the same row layout, each a colour swatch and a label,
            // inside a white vertical container.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            LinearLayout infoLayout = new LinearLayout(this);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            infoLayout.setOrientation(LinearLayout.VERTICAL);

            infoLayout.setLayoutParams(params);

            infoLayout.setBackgroundColor(Color.WHITE);

            View bkdMaleView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvBkdMaleColor = bkdMaleView.findViewById(R.id.tvSeatTypeColor);
            TextView tvBkdMaleName = bkdMaleView.findViewById(R.id.tvSeatTypeName);
            tvBkdMaleName.setText("Booked (male)");

            AppUtil.setTextViewBackground(tvBkdMaleColor, this, R.drawable.legent_seat_booked);
            infoLayout.addView(bkdMaleView);

            View bkdFemaleView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvBkdFemaleColor = bkdFemaleView.findViewById(R.id.tvSeatTypeColor);
            TextView tvBkdFemaleName = bkdFemaleView.findViewById(R.id.tvSeatTypeName);
            tvBkdFemaleName.setText("Booked (ladies)");

            AppUtil.setTextViewBackground(tvBkdFemaleColor, this, R.drawable.legend_female_seat_booked_red);
            infoLayout.addView(bkdFemaleView);

            View vacantView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvVacantColor = vacantView.findViewById(R.id.tvSeatTypeColor);
            TextView tvVacantName = vacantView.findViewById(R.id.tvSeatTypeName);
            tvVacantName.setText("Vacant");

            AppUtil.setTextViewBackground(tvVacantColor, this, R.drawable.legent_blankseat);
            infoLayout.addView(vacantView);

            View selectedView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvSelectedColor = selectedView.findViewById(R.id.tvSeatTypeColor);
            TextView tvSelectedName = selectedView.findViewById(R.id.tvSeatTypeName);
            tvSelectedName.setText("Selected");

            AppUtil.setTextViewBackground(tvSelectedColor, this, R.drawable.legent_selected_seat);
            infoLayout.addView(selectedView);

            View blockedView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvBlockedColor = blockedView.findViewById(R.id.tvSeatTypeColor);
            TextView tvBlockedName = blockedView.findViewById(R.id.tvSeatTypeName);
            tvBlockedName.setText("Blocked");

            AppUtil.setTextViewBackground(tvBlockedColor, this, R.drawable.legent_blocked_seat_blue);
            infoLayout.addView(blockedView);

            View blockedFemaleView = layoutInflater.inflate(R.layout.seat_layout_legend, infoLayout, false);

            TextView tvBlockedFemaleColor = blockedFemaleView.findViewById(R.id.tvSeatTypeColor);
            TextView tvBlockedFemaleName = blockedFemaleView.findViewById(R.id.tvSeatTypeName);
            tvBlockedFemaleName.setText("Blocked (Ladies)");

            AppUtil.setTextViewBackground(tvBlockedFemaleColor, this, R.drawable.legent_female_seat_pink);

            infoLayout.addView(blockedFemaleView);

            // Focusable so the popup takes input; it drops down under the legend text with no
            // offset.
            popup.setFocusable(true);
            popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setContentView(infoLayout);

            popup.showAsDropDown(this.tvSSLegendInfo, 0, 0);
        }
    }

    //hide or show the footer content
    private void showOrHideFooterContent() {
        // INVISIBLE keeps the footer's space, so the seat area does not shift as seats are picked.
        if (this.selectedSeatFareList == null || this.selectedSeatFareList.size() == 0) {
            this.ssFooterActionsLayout.setVisibility(View.INVISIBLE);
        } else {
            this.ssFooterActionsLayout.setVisibility(View.VISIBLE);
        }

        // With nothing selected, the Done button loses its listener and gets the light background.
        // Otherwise it is wired to onClick and gets the dark one.
        if (this.selectedSeatFareList == null || this.selectedSeatFareList.size() == 0) {
            this.btnSSDone.setOnClickListener(null);

            // setBackground only exists from Jelly Bean onward, so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.btnSSDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_light));
            } else {
                this.btnSSDone.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_light));
            }
        } else {
            this.btnSSDone.setOnClickListener(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.btnSSDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark));
            } else {
                this.btnSSDone.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_dark));
            }
        }
    }

    /**
     * Base fare per seat type, read from the seat map's fare list; returns "" when the type is not
     * found, which then appears as an empty field in the request.
     */
    private String getBaseFare(String seatType) {

        ArrayList<SeatFare> fareList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getSeatFaresList());
        for (SeatFare fare : fareList) {
            if (fare.getSeatTypeID().equalsIgnoreCase(seatType)) {
                return fare.getSeatBaseFare();
            }
        }
        return "";
    }

    /**
     * GST per seat type, read from the same seat map fare list; returns "" when the type is not
     * found.
     */
    private String getGST(String seatType) {
        ArrayList<SeatFare> fareList = new ArrayList<>(AppDataInstance.getInstance().getSelectedBusDetails().getBusSeatMapDetails().getSeatFaresList());
        for (SeatFare fare : fareList) {
            if (fare.getSeatTypeID().equalsIgnoreCase(seatType)) {
                return fare.getGst();
            }
        }
        return "";
    }

    /**
     * Skips creating a dialog while one is already showing, so repeated calls do not stack
     * loaders.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    /**
     * Clearing the field lets showLoader create a new dialog next time.
     */
    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String serviceName) {
        // The loader shows before the request runs and is dismissed in onPostExecute.
        showLoader();
    }

    @Override
    public void onBackground(String serviceName) {
        // Builds a "$"-separated request: trans type, terminal ID, user name, password and user
        // track ID, each followed by "$", then the seat block and a final "$". For example, two
        // seats give "...$5,S,400,450,50^6,S,400,450,50^$".
        if (serviceName.equalsIgnoreCase(SERVICE_DISCOUNT)) {
            String seatDetails = "";

            String nonSeatDetail = ((BusApplication) getApplication()).getTransType().concat("$");

            nonSeatDetail = nonSeatDetail.concat(((BusApplication) getApplication()).getTerminalID()).concat("$");

            nonSeatDetail = nonSeatDetail.concat(((BusApplication) getApplication()).getUserName()).concat("$");

            nonSeatDetail = nonSeatDetail.concat(((BusApplication) getApplication()).getPassword()).concat("$");

            nonSeatDetail = nonSeatDetail.concat(((BusApplication) getApplication()).getUserTrackID()).concat("$");

            // each seat: seatNo,seatType,baseFare,seatFare,gst^
            for (Map.Entry<String, String> entry : selectedSeatTypeList.entrySet()) {
                String strSeatNo = entry.getKey();
                String seatType = entry.getValue();
                // Non-null because the type and fare maps share keys.
                String seatFare = selectedSeatFareList.get(strSeatNo);
                String baseFare = getBaseFare(seatType);
                String gstFare = getGST(seatType);

                seatDetails = seatDetails.concat(strSeatNo).concat(",");
                seatDetails = seatDetails.concat(seatType).concat(",");
                seatDetails = seatDetails.concat(baseFare).concat(",");
                seatDetails = seatDetails.concat(seatFare).concat(",");
                seatDetails = seatDetails.concat(gstFare).concat("^");
            }

            nonSeatDetail = nonSeatDetail.concat(seatDetails).concat("$");

            // The reply is kept in a field because onPostExecute takes only the service name.
            getServiceSeatFare = Service.getSOAPResponse(SeatSelectionActivity.this, SERVICE_DISCOUNT, nonSeatDetail);

        }
    }

    @Override
    public void onPostExecute(String serviceName) {
        if (serviceName.equalsIgnoreCase(SERVICE_DISCOUNT)) {

            dismissLoader();

            Log.i("", getServiceSeatFare);

            // A successful reply is expected to contain a "`", and the part after it holds the
            // summary.
            boolean isResponseSuccess = AppUtil.isResponseSuccess(getServiceSeatFare);

            if (isResponseSuccess) {
                // The summary reads totDiscount$totBaseFare$totFare$totGST$seats. Seats are
                // separated by "^", and each one reads
                // seatNo,seatTypeID,baseFare,seatFare,gst,discount. For example,
                // "100$800$900$100$5,S,400,450,50,50^6,S,400,450,50,50^" yields a total discount
                // of 100 and two seat rows.
                String[] values = AppUtil.getSeparatedStr(getServiceSeatFare, "`");
                String[] seatDetails = AppUtil.getSeparatedStr(values[1], "\\$");
                PaymentSummary paymentSummary = new PaymentSummary();

                if (seatDetails.length > 0) {
                    paymentSummary.setTotDiscount(seatDetails[0]);
                }
                if (seatDetails.length > 1) {
                    paymentSummary.setTotBaseFare(seatDetails[1]);
                }
                if (seatDetails.length > 2) {
                    paymentSummary.setTotFare(seatDetails[2]);
                }
                if (seatDetails.length > 3) {
                    paymentSummary.setTotGST(seatDetails[3]);
                }

                ArrayList<PaymentSeatSummary> paymentSeatSummaryList = new ArrayList<>();

                if (seatDetails.length > 4) {
                    String[] seatSummaryArr = AppUtil.getSeparatedStr(seatDetails[4], "\\^");

                    for (String strSeatSummary : seatSummaryArr) {
                        // Empty pieces, such as the one after a trailing "^", are skipped.
                        if (!TextUtils.isEmpty(strSeatSummary)) {
                            PaymentSeatSummary paymentSeatSummary = new PaymentSeatSummary();
                            // get each seat information
                            String[] paymentSeatList = AppUtil.getSeparatedStr(strSeatSummary, ",");
                            if (paymentSeatList.length > 0) {
                                paymentSeatSummary.setSeatNo(paymentSeatList[0]);
                            }

                            if (paymentSeatList.length > 1) {
                                paymentSeatSummary.setSeatTypeID(paymentSeatList[1]);
                            }

                            if (paymentSeatList.length > 2) {
                                paymentSeatSummary.setBaseFare(paymentSeatList[2]);
                            }

                            if (paymentSeatList.length > 3) {
                                paymentSeatSummary.setSeatFare(paymentSeatList[3]);
                            }

                            if (paymentSeatList.length > 4) {
                                paymentSeatSummary.setGst(paymentSeatList[4]);
                            }

                            if (paymentSeatList.length > 5) {
                                paymentSeatSummary.setDiscount(paymentSeatList[5]);
                            }

                            paymentSeatSummaryList.add(paymentSeatSummary);
                        }
                    }

                }
                paymentSummary.setPaymentSeatSummaryList(paymentSeatSummaryList);

                // The selections are copied into new maps, so later taps on this screen do not
                // change what the passenger screen reads. The seat info map is stored as the same
                // instance.
                AppDataInstance.getInstance().getSelectedBusDetails().setPaymentSummary(paymentSummary);
                AppDataInstance.getInstance().getSelectedBusDetails().setSelectedSeatFareList(new HashMap<>(selectedSeatFareList));
                AppDataInstance.getInstance().getSelectedBusDetails().setSelectedSeatTypeList(new HashMap<>(selectedSeatTypeList));
                AppDataInstance.getInstance().getSelectedBusDetails().setSeatInfoMap(seatInfoMap);

                //navigate screen to PassengerDetailsActivity
                startActivity(new Intent(SeatSelectionActivity.this, PassengerDetailsActivity.class));

            } else {
                // On failure the user stays on this screen with the service's error message, and
                // the selection is kept.
                String errorMessage = AppUtil.getResponseErrorMsg(getServiceSeatFare);
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
