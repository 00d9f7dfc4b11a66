/*
 * Shows the bus search results for one route and date, lets the user narrow them, and fetches the
 * seat map for the bus they pick. onCreate copies the shared search response, works out the fare
 * range and the distinct boarding and dropping points, and wires up the results list, the
 * right-hand filter drawer and its two search sub-panels. The quick type buttons filter at once
 * through ResultRecyclerAdapter.filter. Drawer choices stay in view state and staged lists until
 * Apply copies them into the flag fields and the applied point lists. Tapping a result runs a
 * CustomAsyncTask: its background step sends a '$'-joined SOAP request, and its post step parses
 * the reply into BusSeatMapDetails before opening seat selection.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.searchresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.RecyclerItemClick;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BoardingDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BusDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BusSeatFare;
import com.elderex.sharmatransports.models.servicedatamodels.BusSeatMapDetails;
import com.elderex.sharmatransports.models.servicedatamodels.DropDetails;
import com.elderex.sharmatransports.models.servicedatamodels.SeatFare;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.seatselection.SeatSelectionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SearchResultActivity extends BaseActivity implements AsyncServiceCallBack, RecyclerItemClick, View.OnClickListener {
    /**
     * Tag handed to CustomAsyncTask and matched in onBackground and onPostExecute. The same value
     * is also passed to Service.getSOAPResponse as the service name.
     */
    private static final String SERVICE_SEAT_MAP = "seatmap";
    private RecyclerView srRecyclerView;
    private ResultRecyclerAdapter adapter;
    private DrawerLayout search_drawer_layout;
    private RelativeLayout search_right_drawer;
    private LinearLayout llSFFareContainer, llBefore10, llAfter10To5, llAfter5To11, llAfter11;
    private ImageButton fabAC, fabNonAC, fabSleeper, fabFilterAC, fabFilterNonAC, fabFilterSleeper, fabFilter;
    /**
     * Full result set, copied once in onCreate. filter always rebuilds from this list, and nothing
     * in this class narrows it.
     */
    private ArrayList<BusDetails> searchResultList = new ArrayList<>();
    /**
     * Rows the results list shows. ResultRecyclerAdapter reads this field directly for its count
     * and bindings, and onItemClick indexes it by layout position, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BusDetails> filteredResult = new ArrayList<>();

    /**
     * Filter state in force for the results list. The type flags change from the quick buttons or
     * from applyFilter. The boarding and drop flags are true only while the matching applied point
     * list is non-empty.
     */
    private boolean isAcSelected, isNonAcSelected, isSleeperSelected, isBoardingSelected, isDropSelected;
    /**
     * Departure slots in force, copied from the drawer's slot rows by applyFilter: before 10:00,
     * 10:00 to 16:59, 17:00 to 22:59, and 23:00 onward.
     */
    private boolean isBefore10Selected, is10To5Selected, is5To11Selected, isAfter11Selected;

    /**
     * Route and date from the intent extras. The date is in MM/dd/yyyy form; it goes into the seat
     * map request and anchors every departure-time check.
     */
    private String selectedDate, selectedFromCity, selectedToCity, selectedFromCityCode, selectedToCityCode;
    /**
     * IDs of the tapped bus, written by onItemClick and read in onBackground when the request is
     * built. seatMapResponseStr carries the raw reply from onBackground to onPostExecute.
     */
    private String selectedScheduleID, selectedStationID, selectedTransportID, seatMapResponseStr;
    private BaseProgressDialog dialog;
    private TextView tvRangebarRightPrice, tvRangebarLeftPrice;
    private TextView tvSFReset, tvSFApply, tvSFBoardingPoint, tvSFDropPoint, tvSFDropPointTitle;
    private Button btnSFApply, btnSFReset, btnSFBoardDone, btnSFDropDone;
    private SeekBar seekBarSFFare;
    private RecyclerView rvSFBoarding, rvSFDrop;
    private RelativeLayout searchFilterContainer, searchFilterBoardingContainer, searchFilterDropContainer;

    /**
     * Distinct boarding names across every result, in first-seen order. The search box always
     * filters from this list.
     */
    private ArrayList<String> boardingMainList = new ArrayList<>();
    /**
     * Rows the boarding sub-panel shows. The row click handler maps a layout position back into
     * this list, so it must match what the adapter last bound.
     */
    private ArrayList<String> boardingFilteredList = new ArrayList<>();
    /**
     * Boarding choices confirmed with Done but not yet applied. Opening the drawer overwrites this
     * list with a copy of the applied list.
     */
    private ArrayList<String> selectedFilterBoarding = new ArrayList<>();
    /**
     * Checkbox state while the boarding sub-panel is open. Row clicks toggle it, and
     * onBindViewHolder reads it.
     */
    private ArrayList<String> tempSelectFilterBoarding = new ArrayList<>();
    /**
     * Boarding points in force for filter. Only Apply sets this list, and Reset empties it.
     */
    private ArrayList<String> appliedFilterBoarding = new ArrayList<>();

    private BoardingRecyclerAdapter boardingAdapter;
    private EditText etToolbarBoardSearch;
    private ImageView imgViewBoardSearchClear, imgViewBoardSearch, imgViewBoardFilterBack;


    /**
     * Dropping points, staged in the same way as boarding points: main and filtered lists for the
     * sub-panel, then temporary, confirmed and applied selections.
     */
    private ArrayList<String> dropMainList = new ArrayList<>();
    private ArrayList<String> dropFilteredList = new ArrayList<>();
    private ArrayList<String> selectedFilterDrop = new ArrayList<>();
    private ArrayList<String> tempSelectFilterDrop = new ArrayList<>();
    private ArrayList<String> appliedFilterDrop = new ArrayList<>();

    private EditText etToolbarDropSearch;
    private ImageView imgViewDropSearchClear, imgViewDropSearch, imgViewDropFilterBack;
    private DropRecyclerAdapter dropAdapter;
    /**
     * Fare bounds over every seat fare of every result, plus the upper fare limit in force. The
     * seek bar spans maxFare - minFare, and filterMaxFare = progress + minFare. With fares from
     * 380 to 600, a progress of 120 gives a limit of 500.
     */
    private int maxFare, minFare, filterMaxFare;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.searchResultToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Everything below, including binding the views, runs only when the activity was started
        // with extras. Without extras the screen keeps its layout but nothing is wired.
        if(getIntent().getExtras() != null){
            bindControls();
            Bundle extras = getIntent().getExtras();
            selectedDate = extras.getString("selectedDate");
            selectedFromCity = extras.getString("selectedFromCity");
            selectedToCity = extras.getString("SelectedToCity");
            selectedFromCityCode = extras.getString("selectedFromCityCode");
            selectedToCityCode = extras.getString("selectedToCityCode");
            if(getSupportActionBar() != null){
                // The action bar title reads "<from> to <to>", built from the two city names in
                // the extras.
                String title = selectedFromCity.concat(" to ");
                title = title+selectedToCity;
                getSupportActionBar().setTitle(title);
                // The incoming date is parsed as MM/dd/yyyy and reformatted as day, short month
                // name, year and full weekday name for the subtitle. Both formats use the US
                // locale, so month and day names are in English.
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Date date = null;
                try {
                    date = sdf1.parse(selectedDate);
                } catch (ParseException e){
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy EEEE", Locale.US);
                String subTitle = sdf.format(date);
                getSupportActionBar().setSubtitle(subTitle);
            }

            // The results are copied out of the shared search response, so filtering here never
            // alters the singleton's list.
            searchResultList = new ArrayList<>
                    (AppDataInstance.getInstance().getSearchResponse().getResultList());
            // The shown list starts as a full copy, so the screen opens unfiltered.
            filteredResult = new ArrayList<>(searchResultList);

            adapter = new ResultRecyclerAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            srRecyclerView.setLayoutManager(layoutManager);
            // Rows are separated by a gap of 5 dp, converted to pixels through AppUtil and applied
            // by VerticalSpaceItemDecoration.
            int spaceInPixels = (int) AppUtil.convertDpToPixel(5, this);

            RecyclerView.ItemDecoration itemDecoration = new VerticalSpaceItemDecoration(spaceInPixels);
            srRecyclerView.addItemDecoration(itemDecoration);
            srRecyclerView.setItemAnimator(new DefaultItemAnimator());
            srRecyclerView.setAdapter(adapter);

            // Scans every seat fare of every bus for the overall range, with 0 meaning no minimum
            // seen yet. Fares 450, 600 and 380 give minFare 380 and maxFare 600. filterMaxFare
            // follows each new maximum, so the fare limit starts fully open. Integer.parseInt
            // throws on a fare string that is not a plain integer.
            maxFare = 0; minFare = 0;
            for(BusDetails busDetails: searchResultList){
                for(BusSeatFare seatFare: busDetails.getBusSeatFares()){
                    if(minFare == 0){
                        minFare = Integer.parseInt(seatFare.getFares());
                    } else {
                        if(Integer.parseInt(seatFare.getFares()) < minFare){
                            minFare = Integer.parseInt(seatFare.getFares());
                        }
                    }
                    if(Integer.parseInt(seatFare.getFares()) > maxFare){
                        maxFare = Integer.parseInt(seatFare.getFares());
                        filterMaxFare = maxFare;
                    }
                }
            }
            // Boarding Start

            boardingMainList = new ArrayList<>();
            // Collects distinct boarding names across all buses in first-seen order. List.contains
            // is case-sensitive, so names that differ only in case are listed separately, while
            // filter compares names ignoring case.
            for(BusDetails busDetails: searchResultList){
                ArrayList<BoardingDetails> boardingDetailsList = new ArrayList<>(busDetails.getBoardingDetailsList());
                for (BoardingDetails boardingDetails: boardingDetailsList) {
                    if(!boardingMainList.contains(boardingDetails.getBoarding())){
                        boardingMainList.add(boardingDetails.getBoarding());
                    }
                }
            }
            boardingFilteredList = new ArrayList<>(boardingMainList);

            // The adapter and its click handler exist only when at least one boarding point was
            // found. Otherwise the boarding entry is hidden further down, so its sub-panel cannot
            // be opened.
            if(boardingMainList.size() > 0){
                boardingAdapter = new BoardingRecyclerAdapter(SearchResultActivity.this, new RecyclerItemClick() {
                    @Override
                    public void onItemClick(View view) {
                        ImageView imgViewSFBoarding = view.findViewById(R.id.imgViewSFBoarding);
                        // The row's layout position indexes boardingFilteredList, the list the
                        // adapter bound from. The clicked name is therefore the one on screen,
                        // even after a search has narrowed the list.
                        int clickedID = rvSFBoarding.getChildLayoutPosition(view);
                        String selectedBoardingItem = boardingFilteredList.get(clickedID);
                        // Toggles the name in the temporary selection and swaps the checkbox
                        // drawable on the clicked row directly, without rebinding it. Platforms
                        // below Jelly Bean take the older setBackgroundDrawable path.
                        if(tempSelectFilterBoarding.contains(selectedBoardingItem)){
                            tempSelectFilterBoarding.remove(selectedBoardingItem);
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                imgViewSFBoarding.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.checkbox_off));
                            } else {
                                imgViewSFBoarding.setBackground(ContextCompat.getDrawable(view.getContext(),R.drawable.checkbox_off));
                            }
                        } else {
                            tempSelectFilterBoarding.add(selectedBoardingItem);
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                imgViewSFBoarding.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.checkbox_on));
                            } else {
                                imgViewSFBoarding.setBackground(ContextCompat.getDrawable(view.getContext(),R.drawable.checkbox_on));
                            }
                        }
                    }
                });
                LinearLayoutManager sfreLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
                rvSFBoarding.setLayoutManager(sfreLayoutManager);
                rvSFBoarding.setItemAnimator(new DefaultItemAnimator());
                rvSFBoarding.setAdapter(boardingAdapter);
            }
            // The drawer starts on its main panel, with the boarding sub-panel hidden.
            searchFilterContainer.setVisibility(View.VISIBLE);
            searchFilterBoardingContainer.setVisibility(View.GONE);
            // With no boarding points in the results, the boarding point entry is hidden, as the
            // drop point entry is below.
            if(boardingFilteredList.size() == 0){
                tvSFBoardingPoint.setVisibility(View.GONE);
            }
            // Boarding End

            // Drop Start
            dropMainList = new ArrayList<>();
            // Collects distinct dropping place names the same way as boarding names: first-seen
            // order, with a case-sensitive duplicate check.
            for(BusDetails busDetails: searchResultList){
                ArrayList<DropDetails> dropDetailsList = new ArrayList<>(busDetails.getDropDetailsList());
                for (DropDetails dropDetails: dropDetailsList) {
                    if(!dropMainList.contains(dropDetails.getDroppingPlace())){
                        dropMainList.add(dropDetails.getDroppingPlace());
                    }
                }
            }
            dropFilteredList = new ArrayList<>(dropMainList);

            // As with boarding, the drop adapter and its checkbox-toggling click handler are
            // created only when at least one dropping place exists. Positions map into
            // dropFilteredList.
            if(dropMainList.size() > 0) {
                dropAdapter = new DropRecyclerAdapter(SearchResultActivity.this, new RecyclerItemClick() {
                    @Override
                    public void onItemClick(View view) {
                        ImageView imgViewDFDrop = view.findViewById(R.id.imgViewDFDrop);
                        int clickedID = rvSFDrop.getChildLayoutPosition(view);
                        String selectedDropItem = dropFilteredList.get(clickedID);
                        if(tempSelectFilterDrop.contains(selectedDropItem)){
                            tempSelectFilterDrop.remove(selectedDropItem);
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                imgViewDFDrop.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.checkbox_off));
                            } else {
                                imgViewDFDrop.setBackground(ContextCompat.getDrawable(view.getContext(),R.drawable.checkbox_off));
                            }
                        } else {
                            tempSelectFilterDrop.add(selectedDropItem);
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                imgViewDFDrop.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.checkbox_on));
                            } else {
                                imgViewDFDrop.setBackground(ContextCompat.getDrawable(view.getContext(),R.drawable.checkbox_on));
                            }
                        }
                    }
                });
                LinearLayoutManager dfLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
                rvSFDrop.setLayoutManager(dfLayoutManager);
                rvSFDrop.setItemAnimator(new DefaultItemAnimator());
                rvSFDrop.setAdapter(dropAdapter);
            }
            // With no dropping places, both the drop title and its entry are hidden. Otherwise the
            // main panel is shown, the drop sub-panel is hidden and both entries are made visible.
            if(dropFilteredList.size() == 0){
                tvSFDropPointTitle.setVisibility(View.GONE);
                tvSFDropPoint.setVisibility(View.GONE);
            } else {
                searchFilterContainer.setVisibility(View.VISIBLE);
                searchFilterDropContainer.setVisibility(View.GONE);
                tvSFDropPointTitle.setVisibility(View.VISIBLE);
                tvSFDropPoint.setVisibility(View.VISIBLE);
            }
            // Drop End
            resetAll();
            // Each edit re-filters the boarding rows by the lowercased text, and swaps the search
            // icon for the clear icon while any text is present. An empty box restores the full
            // list and the search icon.
            etToolbarBoardSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(etToolbarBoardSearch.getText().toString().length() > 0){
                        String query = etToolbarBoardSearch.getText().toString().toLowerCase(Locale.getDefault());
                        boardingAdapter.filter(query);
                        imgViewBoardSearchClear.setVisibility(View.VISIBLE);
                        imgViewBoardSearch.setVisibility(View.INVISIBLE);
                    } else {
                        boardingAdapter.filter("");
                        imgViewBoardSearchClear.setVisibility(View.INVISIBLE);
                        imgViewBoardSearch.setVisibility(View.VISIBLE);

                    }
                }
            });
            // Clearing sets empty text, which fires the watcher above and so restores the full
            // list and the icons.
            imgViewBoardSearchClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etToolbarBoardSearch.setText("");
                }
            });
            // Tapping the search icon only moves focus to the box; filtering happens as text is
            // typed.
            imgViewBoardSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etToolbarBoardSearch.requestFocus();
                }
            });
            //Drop
            etToolbarDropSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Works like the boarding watcher: non-empty text filters the drop rows by the
                    // lowercased query, and empty text restores the full list, with the clear and
                    // search icons swapped to match.
                    if(etToolbarDropSearch.getText().toString().length() > 0){
                        String query = etToolbarDropSearch.getText().toString().toLowerCase(Locale.getDefault());
                        dropAdapter.filter(query);
                        imgViewDropSearchClear.setVisibility(View.VISIBLE);
                        imgViewDropSearch.setVisibility(View.INVISIBLE);
                    } else {
                        dropAdapter.filter("");
                        imgViewDropSearchClear.setVisibility(View.INVISIBLE);
                        imgViewDropSearch.setVisibility(View.VISIBLE);

                    }

                }
            });
            // Clearing fires the drop watcher, which restores the full drop list.
            imgViewDropSearchClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etToolbarDropSearch.setText("");
                }
            });
            imgViewDropSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etToolbarDropSearch.requestFocus();
                }
            });
            // The toggle is used only as a drawer listener here. When the drawer opens, it
            // invalidates the options menu so onCreateOptionsMenu runs again.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(SearchResultActivity.this, search_drawer_layout, R.string.app_name, R.string.app_name){
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }
            };
            search_drawer_layout.addDrawerListener(actionBarDrawerToggle);
            // Sets the right-hand drawer to 80% of the drawer layout's measured width once layout
            // has run; a 1080 px wide layout gives an 864 px drawer. The listener removes itself
            // first so the resize happens only once. Platforms below Jelly Bean use the older
            // removal method.
            search_drawer_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        search_drawer_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    else
                        search_drawer_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int drawerWidth = (int) (search_drawer_layout.getMeasuredWidth() * 0.8);
                    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) search_right_drawer.getLayoutParams();
                    params.width = drawerWidth;
                    search_right_drawer.setLayoutParams(params);
                }
            });
            // The right label shows progress + minFare: with minFare 380 and progress 120 it reads
            // 500. The left label always shows minFare.
            seekBarSFFare.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tvRangebarLeftPrice.setText(String.valueOf(minFare));
                    tvRangebarRightPrice.setText(String.valueOf(progress + minFare));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // After stopping the parent from intercepting, returning false leaves the event to the
            // seek bar itself, so dragging the thumb moves the bar instead of scrolling its
            // container.
            seekBarSFFare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    seekBarSFFare.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Every button and row below is routed to this activity's onClick, which branches on
            // the view ID.
            fabAC.setOnClickListener(this);
            fabNonAC.setOnClickListener(this);
            fabSleeper.setOnClickListener(this);
            fabFilterAC.setOnClickListener(this);
            fabFilterNonAC.setOnClickListener(this);
            fabFilterSleeper.setOnClickListener(this);
            fabFilter.setOnClickListener(this);
            btnSFApply.setOnClickListener(this);
            btnSFReset.setOnClickListener(this);
            tvSFReset.setOnClickListener(this);
            tvSFApply.setOnClickListener(this);
            tvSFBoardingPoint.setOnClickListener(this);
            tvSFDropPoint.setOnClickListener(this);
            llBefore10.setOnClickListener(this);
            llAfter10To5.setOnClickListener(this);
            llAfter5To11.setOnClickListener(this);
            llAfter11.setOnClickListener(this);
            imgViewBoardFilterBack.setOnClickListener(this);
            imgViewDropFilterBack.setOnClickListener(this);
            btnSFBoardDone.setOnClickListener(this);
            btnSFDropDone.setOnClickListener(this);
            seekBarSFFare.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tvRangebarLeftPrice.setText(String.valueOf(minFare));
                    tvRangebarRightPrice.setText(String.valueOf(progress + minFare));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            seekBarSFFare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    seekBarSFFare.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

    }

    /**
     * Looks up every view field that onCreate and the click handlers use. It must run before any
     * of them is touched, and onCreate calls it first inside the extras branch. The boarding
     * search box and its icons use the layout's generic search IDs, while the drop panel has IDs
     * of its own.
     */
    private void bindControls() {
        srRecyclerView = findViewById(R.id.srRecyclerView);
        search_drawer_layout = findViewById(R.id.search_drawer_layout);
        search_right_drawer = findViewById(R.id.search_right_drawer);
        llSFFareContainer = findViewById(R.id.llSFFareContainer);
        fabAC = findViewById(R.id.fabAC);
        fabNonAC = findViewById(R.id.fabNonAC);
        fabSleeper = findViewById(R.id.fabSleeper);
        fabFilterAC = findViewById(R.id.fabFilterAC);
        fabFilterNonAC = findViewById(R.id.fabFilterNonAC);
        fabFilterSleeper = findViewById(R.id.fabFilterSleeper);
        fabFilter = findViewById(R.id.fabFilter);
        tvRangebarRightPrice = findViewById(R.id.tvRangebarRightPrice);
        tvRangebarLeftPrice = findViewById(R.id.tvRangebarLeftPrice);
        tvSFReset = findViewById(R.id.tvSFReset);
        tvSFApply = findViewById(R.id.tvSFApply);
        tvSFBoardingPoint = findViewById(R.id.tvSFBoardingPoint);
        tvSFDropPoint = findViewById(R.id.tvSFDropPoint);
        tvSFDropPointTitle = findViewById(R.id.tvSFDropPointTitle);
        llBefore10 = findViewById(R.id.llBefore10);
        llAfter10To5 = findViewById(R.id.llAfter10To5);
        llAfter5To11 = findViewById(R.id.llAfter5To11);
        llAfter11 = findViewById(R.id.llAfter11);
        btnSFApply = findViewById(R.id.btnSFApply);
        btnSFReset = findViewById(R.id.btnSFReset);
        seekBarSFFare = findViewById(R.id.seekBarSFFare);
        rvSFBoarding = findViewById(R.id.rvSFBoarding);
        rvSFDrop = findViewById(R.id.rvSFDrop);
        searchFilterContainer = findViewById(R.id.searchFilterContainer);
        searchFilterBoardingContainer = findViewById(R.id.searchFilterBoardingContainer);
        etToolbarBoardSearch = findViewById(R.id.etToolbarSearch);
        imgViewBoardSearchClear = findViewById(R.id.imgViewSearchClear);
        imgViewBoardSearch = findViewById(R.id.imgViewSearch);
        imgViewBoardFilterBack = findViewById(R.id.imgViewBoardFilterBack);
        btnSFBoardDone = findViewById(R.id.btnSFBoardDone);
        etToolbarBoardSearch = findViewById(R.id.etToolbarSearch);

        searchFilterDropContainer = findViewById(R.id.searchFilterDropContainer);
        etToolbarDropSearch = findViewById(R.id.etToolbarDropSearch);
        imgViewDropSearchClear = findViewById(R.id.imgViewDropSearchClear);
        imgViewDropSearch = findViewById(R.id.imgViewDropSearch);
        imgViewDropFilterBack = findViewById(R.id.imgViewDropFilterBack);
        btnSFDropDone = findViewById(R.id.btnSFDropDone);
        etToolbarDropSearch = findViewById(R.id.etToolbarDropSearch);
    }

    /**
     * Puts every toggle and flag into the unfiltered state and sizes the fare bar to span maxFare
     * - minFare, so it must run after the fare scan in onCreate. When all fares are equal the span
     * is 0 and the fare section is hidden, since there is nothing to narrow.
     */
    private void resetAll() {
        fabAC.setSelected(false);
        fabNonAC.setSelected(false);
        fabSleeper.setSelected(false);
        fabFilterAC.setSelected(false);
        fabFilterNonAC.setSelected(false);
        fabFilterSleeper.setSelected(false);
        llBefore10.setSelected(false);
        llAfter10To5.setSelected(false);
        llAfter5To11.setSelected(false);
        llAfter11.setSelected(false);
        seekBarSFFare.setMax(maxFare - minFare);
        if(minFare == maxFare){
            llSFFareContainer.setVisibility(View.GONE);
        } else {
            llSFFareContainer.setVisibility(View.VISIBLE);
        }
        tvRangebarLeftPrice.setText(String.valueOf(minFare));
        tvRangebarRightPrice.setText(String.valueOf(maxFare));
        isDropSelected = false; isBoardingSelected = false;
        isAfter11Selected = false; is5To11Selected = false; is10To5Selected = false; isBefore10Selected = false;
        isSleeperSelected = false; isNonAcSelected = false; isAcSelected = false;
    }

    /**
     * Hides the results list when no bus matches, and shows it again as soon as one does.
     */
    private void showOrHideListView(){
        if(filteredResult.size() == 0){
            srRecyclerView.setVisibility(View.GONE);
        } else {
            srRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the drawer's controls to their defaults, with the fare bar at full span. It leaves
     * the flag fields untouched; the Reset branch then calls applyFilter, which copies these
     * defaults into the flags.
     */
    private void resetFilterScreenFlags(){
        fabFilterAC.setSelected(false);
        fabFilterNonAC.setSelected(false);
        fabFilterSleeper.setSelected(false);
        llBefore10.setSelected(false);
        llAfter10To5.setSelected(false);
        llAfter5To11.setSelected(false);
        llAfter11.setSelected(false);
        seekBarSFFare.setProgress(maxFare-minFare);
        tvRangebarLeftPrice.setText(String.valueOf(minFare));
        tvRangebarRightPrice.setText(String.valueOf(maxFare));
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back first leaves a boarding or drop sub-panel for the main
        // panel, and closes the drawer only from the main panel. With the drawer closed, the
        // default Back handling runs.
        if(search_drawer_layout.isDrawerOpen(GravityCompat.END)) {
            if(searchFilterBoardingContainer.getVisibility() == View.VISIBLE){
                searchFilterContainer.setVisibility(View.VISIBLE);
                searchFilterBoardingContainer.setVisibility(View.GONE);
            } else if(searchFilterDropContainer.getVisibility() == View.VISIBLE){
                searchFilterContainer.setVisibility(View.VISIBLE);
                searchFilterDropContainer.setVisibility(View.GONE);
            } else if(searchFilterContainer.getVisibility() == View.VISIBLE){
                search_drawer_layout.closeDrawers();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen. The home menu item brings up SearchInputActivity with
        // CLEAR_TOP, which removes activities above it in the task. Every item reports the event
        // as handled.
        if(item.getItemId() == android.R.id.home){
            finish();
        } else if(item.getItemId() == R.id.menuHome){
            Intent intent = new Intent(getApplicationContext(), SearchInputActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }


    @Override
    protected void onResume() {
        // Clears the shared selected-bus record whenever the screen returns to the front.
        // onItemClick fills it again before each seat map fetch.
        super.onResume();
        AppDataInstance.getInstance().clearSelectedBusInstance();
    }

    @Override
    public void onItemClick(View view) {
        // The tapped row's layout position indexes filteredResult, the list the adapter shows. The
        // bus's three IDs are kept for the request, and the bus itself is stored in the shared
        // selected-bus record. The fetch starts only when AppUtil's connection check passes.
        int clickedID = srRecyclerView.getChildLayoutPosition(view);
        selectedScheduleID = filteredResult.get(clickedID).getScheduleID();
        selectedStationID = filteredResult.get(clickedID).getStationID();
        selectedTransportID = filteredResult.get(clickedID).getTransportID();
        AppDataInstance.getInstance().getSelectedBusDetails().setBusDetails(filteredResult.get(clickedID));
        if (AppUtil.checkConnectionShowStatus(this)) {
            new CustomAsyncTask(this, SERVICE_SEAT_MAP).execute();
        }
    }
    private void showLoader() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. dismissLoader clears the field, so the next call creates a fresh dialog.
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String tag) {
        showLoader();
    }

    @Override
    public void onBackground(String tag) {
        // Builds the request as fields each followed by '$': transaction type, terminal ID, user
        // name and password from the application object, then the schedule, station and transport
        // IDs, the travel date, the user track ID and a literal 1. The raw reply is kept in
        // seatMapResponseStr for onPostExecute.
        switch (tag) {
            case SERVICE_SEAT_MAP:
                String requestStr = ((BusApplication) getApplication()).getTransType().concat("$");
                requestStr = requestStr + ((BusApplication) getApplication()).getTerminalID().concat("$");
                requestStr = requestStr + ((BusApplication) getApplication()).getUserName().concat("$");
                requestStr = requestStr + ((BusApplication) getApplication()).getPassword().concat("$");
                requestStr = requestStr + selectedScheduleID.concat("$");
                requestStr = requestStr + selectedStationID.concat("$");
                requestStr = requestStr + selectedTransportID.concat("$");
                requestStr = requestStr + selectedDate.concat("$");
                requestStr = requestStr + ((BusApplication) getApplication()).getUserTrackID().concat("$");
                requestStr = requestStr + "1".concat("$");
                seatMapResponseStr = Service.getSOAPResponse(this, SERVICE_SEAT_MAP, requestStr);
                break;
        }
    }

    @Override
    public void onPostExecute(String tag) {
        // The loader is dismissed whatever the outcome. When AppUtil judges the reply a success,
        // its second backtick-separated part is split on '$' into sections. A failed reply only
        // shows its error message in a toast and leaves this screen as it is.
        switch (tag) {
            case SERVICE_SEAT_MAP:
                Log.i("", seatMapResponseStr);
                dismissLoader();
                if (AppUtil.isResponseSuccess(seatMapResponseStr)) {
                    String[] backtickSeparated = AppUtil.getSeparatedStr(seatMapResponseStr, "`");
                    // Section order: [0] boarding points, [1] dropping points, [2] to [6] seat map
                    // flag, seat numbers, booked seats, vacant seats and bus number, [7] seat
                    // fares, [8] and [9] blocked seats. Each section is read only when the array
                    // is long enough, so a short reply leaves later fields unset.
                    String[] inputStrArray = AppUtil.getSeparatedStr(backtickSeparated[1], "\\$");
                    BusSeatMapDetails busSeatMapDetails = new BusSeatMapDetails();
                    if (inputStrArray.length > 0) {
                        String empTemp = inputStrArray[0];
                        ArrayList<BoardingDetails> boardingDetailsList = new ArrayList<>();
                        // Boarding entries are separated by '~', and each entry holds
                        // '#'-separated ID, name and time. An entry with only two fields sets the
                        // ID and name and leaves the time unset. Empty entries between separators
                        // are skipped.
                        String[] tildeSeparated = AppUtil.getSeparatedStr(empTemp, "~");
                        for (String aTildeSeparated : tildeSeparated) {
                            if (aTildeSeparated == null || aTildeSeparated.length() == 0) {
                                continue;
                            }
                            String[] strArray = AppUtil.getSeparatedStr(aTildeSeparated, "#");
                            BoardingDetails boardingDetails = new BoardingDetails();
                            if (strArray.length > 0) {
                                boardingDetails.setBoardingId(strArray[0]);
                            }
                            if (strArray.length > 1) {
                                boardingDetails.setBoarding(strArray[1]);
                            }
                            if (strArray.length > 2) {
                                boardingDetails.setBoardingTime(strArray[2]);
                            }
                            boardingDetailsList.add(boardingDetails);
                        }
                        busSeatMapDetails.setBoardingDetailsList(boardingDetailsList);
                    }
                    if (inputStrArray.length > 1) {
                        String empTemp = inputStrArray[1];
                        ArrayList<DropDetails> dropDetailsList = new ArrayList<>();
                        // Dropping entries follow the same shape as boarding entries:
                        // '~'-separated, each holding '#'-separated ID, place and time. Missing
                        // trailing fields stay unset and empty entries are skipped.
                        String[] tildeSeparated = AppUtil.getSeparatedStr(empTemp, "~");
                        for (String aTildeSeparated : tildeSeparated) {
                            if (aTildeSeparated == null || aTildeSeparated.length() == 0) {
                                continue;
                            }
                            String[] hashSeparated = AppUtil.getSeparatedStr(aTildeSeparated, "#");
                            DropDetails dropDetails = new DropDetails();
                            if (hashSeparated.length > 0) {
                                dropDetails.setDroppingID(hashSeparated[0]);
                            }
                            if (hashSeparated.length > 1) {
                                dropDetails.setDroppingPlace(hashSeparated[1]);
                            }
                            if (hashSeparated.length > 2) {
                                dropDetails.setDroppingTime(hashSeparated[2]);
                            }
                            dropDetailsList.add(dropDetails);
                        }
                        busSeatMapDetails.setDropDetailsList(dropDetailsList);
                    }
                    if (inputStrArray.length > 2) {
                        busSeatMapDetails.setSeatMapAvailable(inputStrArray[2]);
                    }
                    if (inputStrArray.length > 3) {
                        busSeatMapDetails.setSeatNo(inputStrArray[3]);
                    }
                    if (inputStrArray.length > 4) {
                        busSeatMapDetails.setBookedSeat(inputStrArray[4]);
                    }
                    if (inputStrArray.length > 5) {
                        busSeatMapDetails.setVacantSeat(inputStrArray[5]);
                    }
                    if (inputStrArray.length > 6) {
                        busSeatMapDetails.setBusNumber(inputStrArray[6]);
                    }
                    ArrayList<SeatFare> seatFaresList = new ArrayList<>();
                    // Fare entries are separated by '#', and each holds comma-separated seat type
                    // ID, seat name, fare, base fare and GST. Fields beyond those present stay
                    // unset and blank entries are skipped. The fares list is attached even when
                    // this section is missing, as an empty list.
                    if(inputStrArray.length > 7){
                        String empTemp = inputStrArray[7];
                        String[] hashSeparated = AppUtil.getSeparatedStr(empTemp, "#");
                        for (String aHashSeparated : hashSeparated) {
                            if (!TextUtils.isEmpty(aHashSeparated)) {
                                String[] commaSeparated = AppUtil.getSeparatedStr(aHashSeparated, ",");
                                SeatFare seatFare = new SeatFare();
                                if (commaSeparated.length > 0) {
                                    seatFare.setSeatTypeID(commaSeparated[0]);
                                }
                                if (commaSeparated.length > 1) {
                                    seatFare.setSeatName(commaSeparated[1]);
                                }
                                if (commaSeparated.length > 2) {
                                    seatFare.setSeatFare(commaSeparated[2]);
                                }
                                if (commaSeparated.length > 3) {
                                    seatFare.setSeatBaseFare(commaSeparated[3]);
                                }
                                if (commaSeparated.length > 4) {
                                    seatFare.setGst(commaSeparated[4]);
                                }
                                seatFaresList.add(seatFare);
                            }
                        }
                    }
                    // Sections 8 and 9 are the seats held by other terminals and by the requesting
                    // terminal itself. Any that are absent are left unset.
                    if (inputStrArray.length > 8) {
                        busSeatMapDetails.setBlockedSeat(inputStrArray[8]);
                    }
                    if (inputStrArray.length > 9) {
                        busSeatMapDetails.setSelfBlockedSeat(inputStrArray[9]);
                    }
                    busSeatMapDetails.setSeatFaresList(seatFaresList);
                    // The parsed map, the travel date and both cities with their codes go into the
                    // shared selected-bus record. The seat selection screen is then started with
                    // no extras, so the record is its only input from here.
                    AppDataInstance.getInstance().getSelectedBusDetails().setBusSeatMapDetails(busSeatMapDetails);
                    AppDataInstance.getInstance().getSelectedBusDetails().setTravelDate(selectedDate);
                    AppDataInstance.getInstance().getSelectedBusDetails().setTravelFromCity(selectedFromCity);
                    AppDataInstance.getInstance().getSelectedBusDetails().setTravelFromCityCode(selectedFromCityCode);

                    AppDataInstance.getInstance().getSelectedBusDetails().setTravelToCity(selectedToCity);
                    AppDataInstance.getInstance().getSelectedBusDetails().setTravelToCityCode(selectedToCityCode);
                    startActivity(new Intent(this, SeatSelectionActivity.class));
                } else {
                    // The toast text comes from the reply through AppUtil.getResponseErrorMsg.
                    Toast.makeText(this, AppUtil.getResponseErrorMsg(seatMapResponseStr), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /* Inner Adapter Class */
    class ResultRecyclerAdapter extends RecyclerView.Adapter<ResultRecyclerAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Receiver of row clicks. onCreate passes the activity itself, whose onItemClick maps the
         * row view back to a filteredResult entry.
         */
        RecyclerItemClick recyclerItemClick;

        ResultRecyclerAdapter(RecyclerItemClick recyclerItemClick){
            this.recyclerItemClick = recyclerItemClick;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row view gets this adapter as its click listener, and onClick forwards the
            // view to recyclerItemClick.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_item, parent, false);
            v.setOnClickListener(this);
            return new ViewHolder(v);
        }

        @Override
        public void onClick(View view) {
            if (recyclerItemClick != null) {
                recyclerItemClick.onItemClick(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Rows bind straight from the outer filteredResult field, so replacing that list and
            // calling notifyDataSetChanged is enough to redraw.
            holder.tvSRBusName.setText(filteredResult.get(position).getBusName());
            holder.tvSRDepTime.setText(filteredResult.get(position).getDepTime());
            holder.tvSRArrTime.setText(filteredResult.get(position).getArrTime());
            // Set Price
            boolean isPriceChanged = false;
            // Shows the bus's lowest fare, with 0 meaning no fare seen yet. A '+' is added only
            // when some later fare is below the running minimum: fares 500 then 400 show "400+",
            // while 400 then 500 show "400". When no fare is above 0, the price view is not
            // updated.
            int minPrice = 0;
            for(BusSeatFare seatFare: filteredResult.get(position).getBusSeatFares()){
                if(minPrice == 0){
                    minPrice = Integer.parseInt(seatFare.getFares());
                } else {
                    if(Integer.parseInt(seatFare.getFares()) < minPrice){
                        minPrice = Integer.parseInt(seatFare.getFares());
                        isPriceChanged = true;
                    }
                }
            }
            if(minPrice > 0){
                if(isPriceChanged){
                    holder.tvSRBusPrice.setText(String.valueOf(minPrice).concat("+"));
                } else {
                    holder.tvSRBusPrice.setText(String.valueOf(minPrice));
                }
            }
            // The availability string from the result is shown with " seats" appended.
            holder.tvSRBusSeats.setText(filteredResult.get(position).getSeatsAvailable().concat(" seats"));
        }

        @Override
        public int getItemCount() {
            return filteredResult.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvSRBusName, tvSRDepTime, tvSRArrTime, tvSRBusPrice, tvSRBusSeats;
            ViewHolder(View itemView) {
                super(itemView);
                tvSRBusName = itemView.findViewById(R.id.tvSRBusName);
                tvSRDepTime = itemView.findViewById(R.id.tvSRDepTime);
                tvSRArrTime = itemView.findViewById(R.id.tvSRArrTime);
                tvSRBusPrice = itemView.findViewById(R.id.tvSRBusPrice);
                tvSRBusSeats = itemView.findViewById(R.id.tvSRBusSeats);
            }
        }

        /**
         * Rebuilds filteredResult from searchResultList using the flag fields and filterMaxFare,
         * then redraws. With no flag set and the fare limit at maxFare, it takes a shortcut and
         * shows every result without running the per-bus checks.
         */
        private void filter(){
            if (!isAcSelected && !isNonAcSelected && !isSleeperSelected
                    && !isBefore10Selected && !is10To5Selected && !is5To11Selected
                    && !isAfter11Selected && !isBoardingSelected && !isDropSelected && maxFare == filterMaxFare) {
                filteredResult = new ArrayList<>(searchResultList);
                notifyDataSetChanged();
            } else {
                // Otherwise each bus passes through the type, departure slot, boarding, drop and
                // fare checks in turn, and any of them can skip the bus with continue.
                filteredResult.clear();
                for (BusDetails innerObj : searchResultList) {
                    // Null or empty types become "", so the comparisons below see a plain
                    // non-match instead of a null.
                    String busType = innerObj.getBusType();
                    if(TextUtils.isEmpty(busType)){
                        busType = "";
                    }
                    String seater = innerObj.getCoachTypeID();
                    if(TextUtils.isEmpty(seater)){
                        seater = "";
                    }
                    boolean isSleeper = false;
                    // A bus counts as sleeper when any seat type description, uppercased, contains
                    // BERTH or SLEEPER and contains none of SEMI SLEEPER, SEMISLEEPER, SEATER or
                    // ULTRA DELUXE. "SLEEPER" qualifies, but "SEATER/SLEEPER" does not.
                    for (BusSeatFare seatFare: innerObj.getBusSeatFares()) {
                        if (!seatFare.getSeatTypeDes().toUpperCase().contains("SEMI SLEEPER") && !seatFare.getSeatTypeDes().toUpperCase().contains("SEMISLEEPER") && !seatFare.getSeatTypeDes().toUpperCase().contains("SEATER") && !seatFare.getSeatTypeDes().toUpperCase().contains("ULTRA DELUXE")) {
                            if(seatFare.getSeatTypeDes().toUpperCase().contains("BERTH") || seatFare.getSeatTypeDes().toUpperCase().contains("SLEEPER")){
                                isSleeper = true;
                                break;
                            }
                        }
                    }
                    // isTypeValid: the bus matches the type filters; isTypeInvalid: the bus is ruled out by them
                    boolean isTypeValid = false, isTypeInvalid = false;
                    // isTimeValid: a selected departure slot matches; isTimeInvalid: none has matched so far
                    boolean isTimeValid = false, isTimeInvalid = false;
                    // Set when the bus serves none of the applied points
                    boolean isBoardingInvalid = false, isDropInvalid = false;
                    // Type filters work through two flags: isTypeValid becomes true when the bus passes,
                    // and isTypeInvalid makes the bus skip every later check. With no type filter
                    // selected, every bus starts as passing.
                    if((!isAcSelected && !isNonAcSelected && !isSleeperSelected)){
                        isTypeValid = true;
                    }
                    // With the AC filter on, only bus type "2" passes; any other type sets
                    // isTypeInvalid.
                    if(isAcSelected && busType.equalsIgnoreCase("2")){
                        isTypeValid = true; isTypeInvalid = false;
                    } else if(isAcSelected && !busType.equalsIgnoreCase("2")){
                        isTypeValid = false; isTypeInvalid = true;
                    }
                    // Bus type "1" is what the non-AC filter accepts. The isTypeValid guard below keeps
                    // an earlier AC match, so with both filters on a bus of type "1" or "2"
                    // passes.
                    if(isNonAcSelected && busType.equalsIgnoreCase("1")){
                        isTypeValid = true; isTypeInvalid = false;
                    } else if(isNonAcSelected && !busType.equalsIgnoreCase("1")){
                        if(!isTypeValid){
                            isTypeValid = false; isTypeInvalid = true;
                        }
                    } else {
                        // When the non-AC filter is off, this branch clears isTypeInvalid, so a
                        // bus the AC filter rejected still reaches the later checks. It is then
                        // dropped at the final isTypeValid test, unless a sleeper match has set
                        // isTypeValid in the meantime.
                        isTypeInvalid = false;
                    }
                    if(!isTypeInvalid){
                        // A sleeper match sets isTypeValid. When the sleeper filter is on, a non-sleeper
                        // bus is dropped whatever its AC type.
                        if(isSleeperSelected && isSleeper){
                            isTypeValid = true;
                        } else if(isSleeperSelected && !isSleeper){
                            continue;
                        }
                        // The slot flags combine as OR. A missed slot sets isTimeInvalid only
                        // while no earlier slot has matched, and a later match clears it. With the
                        // before-10 and 5-to-11 slots on, a bus leaving at 06:30 PM misses the
                        // first slot, which sets isTimeInvalid, then matches the second and
                        // passes.
                        if (!isBefore10Selected && !is10To5Selected && !is5To11Selected && !isAfter11Selected) {
                            isTimeValid = true;
                        }
                        if (isBefore10Selected && isBefore10AM(innerObj.getDepTime())) {
                            isTimeValid = true; isTimeInvalid = false;
                        } else if(isBefore10Selected && !isBefore10AM(innerObj.getDepTime())){
                            if(!isTimeValid){
                                isTimeInvalid = true;
                            }
                        }
                        // Selected 10 To 5
                        if (is10To5Selected && isAfter10AMBefore5PM(innerObj.getDepTime())) {
                            isTimeValid = true; isTimeInvalid = false;
                        } else if(is10To5Selected && !isAfter10AMBefore5PM(innerObj.getDepTime())){
                            if(!isTimeValid){
                                isTimeInvalid = true;
                            }
                        }

                        // Selected 5 To 11
                        if (is5To11Selected && isAfter5PMBefore11PM(innerObj.getDepTime())) {
                            isTimeValid = true; isTimeInvalid = false;
                        } else if(is5To11Selected && !isAfter5PMBefore11PM(innerObj.getDepTime())){
                            if(!isTimeValid){
                                isTimeInvalid = true;
                            }
                        }
                        // Selected After 11
                        if (isAfter11Selected && isAfter11PM(innerObj.getDepTime())) {
                            isTimeValid = true; isTimeInvalid = false;
                        } else if(isAfter11Selected && !isAfter11PM(innerObj.getDepTime())){
                            if(!isTimeValid){
                                isTimeInvalid = true;
                            }
                        }
                        if(isTimeInvalid){
                            continue;
                        }

                        // The boarding check passes when any applied boarding name equals any of
                        // the bus's boarding points, ignoring case. With no applied boarding
                        // filter, isBoardingInvalid stays false and the check is skipped.
                        if (isBoardingSelected) {
                            ArrayList<BoardingDetails> innerBoardingDetailsList = new ArrayList<>(innerObj.getBoardingDetailsList());
                            isBoardingInvalid = true;
                            for (String selectedBoarding : appliedFilterBoarding) {
                                for (BoardingDetails innerBoardObj : innerBoardingDetailsList) {
                                    if (innerBoardObj.getBoarding().equalsIgnoreCase(selectedBoarding)) {
                                        isBoardingInvalid = false;
                                    }
                                }
                            }
                        }
                        if (isBoardingInvalid) {
                            continue;
                        }
                        // The drop check works the same way: a single case-insensitive match
                        // between any applied dropping place and any of the bus's places keeps the
                        // bus.
                        if (isDropSelected) {
                            ArrayList<DropDetails> innerDropDetailsList = new ArrayList<>(innerObj.getDropDetailsList());
                            isDropInvalid = true;
                            for (String selectedDrop : appliedFilterDrop) {
                                for (DropDetails innerDropObj : innerDropDetailsList) {
                                    if (innerDropObj.getDroppingPlace().equalsIgnoreCase(selectedDrop)) {
                                        isDropInvalid = false;
                                    }
                                }
                            }
                        }
                        if (isDropInvalid) {
                            continue;
                        }
                        // The bus is kept when its lowest fare is within filterMaxFare: with a
                        // limit of 500, fares 450 and 700 give 450, which passes. This test is
                        // also where a false isTypeValid or isTimeValid finally drops the bus.
                        int lowestFare = 0;
                        for(BusSeatFare seatFare: innerObj.getBusSeatFares()){
                            if(lowestFare == 0){
                                lowestFare = Integer.parseInt(seatFare.getFares());
                            } else {
                                if(Integer.parseInt(seatFare.getFares()) < lowestFare){
                                    lowestFare = Integer.parseInt(seatFare.getFares());
                                }
                            }
                        }
                        if(lowestFare > filterMaxFare || !isTypeValid || !isTimeValid){
                            continue;
                        }
                        filteredResult.add(innerObj);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Parses the service date plus the departure time as "MM/dd/yyyy hh:mm aa" and compares
         * the result with 10:00:00.000 on the same day in the device time zone. It returns true
         * only for departures strictly before 10:00. A time that fails to parse yields false, so
         * that bus matches no slot.
         */
        private boolean isBefore10AM(String selectedTime) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                Date serviceDate = sdf.parse(selectedDate.concat(" ") + selectedTime);
                Calendar serviceCal = Calendar.getInstance();
                serviceCal.setTime(serviceDate);
                int serviceDay = serviceCal.get(Calendar.DAY_OF_MONTH);
                int serviceMonth = serviceCal.get(Calendar.MONTH);
                int serviceYear = serviceCal.get(Calendar.YEAR);

                Date currentDate = new Date();
                // desiredCal starts from the current instant, then takes the service day, month
                // and year and the boundary time. Every field that the comparison depends on is
                // therefore set explicitly.
                Calendar desiredCal = Calendar.getInstance(); desiredCal.setTime(currentDate);
                desiredCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                desiredCal.set(Calendar.MONTH, serviceMonth);
                desiredCal.set(Calendar.YEAR, serviceYear);
                desiredCal.set(Calendar.HOUR_OF_DAY, 10);
                desiredCal.set(Calendar.MINUTE, 0);
                desiredCal.set(Calendar.SECOND, 0);
                desiredCal.set(Calendar.MILLISECOND, 0);
                Date toDate = new Date(desiredCal.getTimeInMillis());
                return serviceCal.before(desiredCal);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * True when departure is strictly after 09:59 and strictly before 17:00 on the service
         * day, which at minute precision is 10:00 to 16:59. A departure at 09:59 exactly falls
         * into the before-10 slot instead.
         */
        private boolean isAfter10AMBefore5PM(String selectedTime) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                Date serviceDate = sdf.parse(selectedDate.concat(" ") + selectedTime);
                Calendar serviceCal = Calendar.getInstance();
                serviceCal.setTime(serviceDate);
                int serviceDay = serviceCal.get(Calendar.DAY_OF_MONTH);
                int serviceMonth = serviceCal.get(Calendar.MONTH);
                int serviceYear = serviceCal.get(Calendar.YEAR);

                Date fromDate, toDate;
                Date currentDate = new Date();
                Calendar desiredCal = Calendar.getInstance(); desiredCal.setTime(currentDate);
                desiredCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                desiredCal.set(Calendar.MONTH, serviceMonth);
                desiredCal.set(Calendar.YEAR, serviceYear);
                desiredCal.set(Calendar.HOUR_OF_DAY, 9);
                desiredCal.set(Calendar.MINUTE, 59);
                desiredCal.set(Calendar.SECOND, 0);
                desiredCal.set(Calendar.MILLISECOND, 0);
                fromDate = new Date(desiredCal.getTimeInMillis());

                Calendar currentCal = Calendar.getInstance(); currentCal.setTime(currentDate);
                currentCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                currentCal.set(Calendar.MONTH, serviceMonth);
                currentCal.set(Calendar.YEAR, serviceYear);
                currentCal.set(Calendar.HOUR_OF_DAY, 17);
                currentCal.set(Calendar.MINUTE, 0);
                currentCal.set(Calendar.SECOND, 0);
                currentCal.set(Calendar.MILLISECOND, 0);
                toDate = new Date(currentCal.getTimeInMillis());
                return serviceCal.after(desiredCal) && serviceCal.before(currentCal);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Uses the same pattern with bounds 16:59 and 23:00, so it accepts departures from 17:00
         * to 22:59. Each bound calendar carries the service date, so only the time of day decides.
         */
        private boolean isAfter5PMBefore11PM(String busStartTime){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                Date serviceDate = sdf.parse(selectedDate.concat(" ") + busStartTime);
                Calendar serviceCal = Calendar.getInstance();
                serviceCal.setTime(serviceDate);
                int serviceDay = serviceCal.get(Calendar.DAY_OF_MONTH);
                int serviceMonth = serviceCal.get(Calendar.MONTH);
                int serviceYear = serviceCal.get(Calendar.YEAR);

                Date fromDate, toDate;
                Calendar currentCal = Calendar.getInstance(); currentCal.setTime(new Date());
                currentCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                currentCal.set(Calendar.MONTH, serviceMonth);
                currentCal.set(Calendar.YEAR, serviceYear);

                Date currentDate = new Date();
                Calendar desiredCal = Calendar.getInstance(); desiredCal.setTime(currentDate);
                desiredCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                desiredCal.set(Calendar.MONTH, serviceMonth);
                desiredCal.set(Calendar.YEAR, serviceYear);
                desiredCal.set(Calendar.HOUR_OF_DAY, 16);
                desiredCal.set(Calendar.MINUTE, 59);
                desiredCal.set(Calendar.SECOND, 0);
                desiredCal.set(Calendar.MILLISECOND, 0);
                fromDate = new Date(desiredCal.getTimeInMillis());

                Calendar currentCal1 = Calendar.getInstance(); currentCal1.setTime(currentDate);
                currentCal1.set(Calendar.DAY_OF_MONTH, serviceDay);
                currentCal1.set(Calendar.MONTH, serviceMonth);
                currentCal1.set(Calendar.YEAR, serviceYear);
                currentCal1.set(Calendar.HOUR_OF_DAY, 23);
                currentCal1.set(Calendar.MINUTE, 0);
                currentCal1.set(Calendar.SECOND, 0);
                currentCal1.set(Calendar.MILLISECOND, 0);
                toDate = new Date(currentCal1.getTimeInMillis());
                return serviceCal.after(desiredCal) && serviceCal.before(currentCal1);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * True for departures strictly after 22:59 on the service day, that is 23:00 to 23:59. A
         * time such as 12:30 AM parses onto the same service date at 00:30, so it lands in the
         * before-10 slot instead.
         */
        private boolean isAfter11PM(String selectedTime) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                Date serviceDate = sdf.parse(selectedDate.concat(" ") + selectedTime);
                Calendar serviceCal = Calendar.getInstance();
                serviceCal.setTime(serviceDate);
                int serviceDay = serviceCal.get(Calendar.DAY_OF_MONTH);
                int serviceMonth = serviceCal.get(Calendar.MONTH);
                int serviceYear = serviceCal.get(Calendar.YEAR);

                Date currentDate = new Date();
                Calendar desiredCal = Calendar.getInstance(); desiredCal.setTime(currentDate);
                desiredCal.set(Calendar.DAY_OF_MONTH, serviceDay);
                desiredCal.set(Calendar.MONTH, serviceMonth);
                desiredCal.set(Calendar.YEAR, serviceYear);
                desiredCal.set(Calendar.HOUR_OF_DAY, 22);
                desiredCal.set(Calendar.MINUTE, 59);
                desiredCal.set(Calendar.SECOND, 0);
                desiredCal.set(Calendar.MILLISECOND, 0);
                Date fromDate = new Date(desiredCal.getTimeInMillis());

                return serviceCal.after(desiredCal);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private void openDrawers(){
        // Always opens the drawer on the end side, the one onBackPressed and the fabFilter toggle
        // check.
        search_drawer_layout.openDrawer(GravityCompat.END);
    }

    private void closeDrawers(){
        // Closes the drawers only when the end drawer is open, so calling it with the drawer shut
        // does nothing.
        if(search_drawer_layout.isDrawerOpen(GravityCompat.END)){
            search_drawer_layout.closeDrawers();
        }
    }

    @Override
    public void onClick(View v) {
        // The quick AC and non-AC buttons toggle on the view's selected state and filter at once.
        // The sleeper button toggles on its flag instead. Each branch refilters and then hides or
        // shows the list.
        if(v.getId() == R.id.fabAC){
            if(fabAC.isSelected()){
                isAcSelected = false;
                fabAC.setSelected(false);
            } else {
                isAcSelected = true;
                fabAC.setSelected(true);
            }
            adapter.filter();
            showOrHideListView();
        } else if(v.getId() == R.id.fabNonAC){
            if(fabNonAC.isSelected()){
                isNonAcSelected = false;
                fabNonAC.setSelected(false);
            } else {
                isNonAcSelected = true;
                fabNonAC.setSelected(true);
            }
            adapter.filter();
            showOrHideListView();
        } else if(v.getId() == R.id.fabSleeper){
            if(isSleeperSelected){
                isSleeperSelected = false;
                fabSleeper.setSelected(false);
            } else {
                isSleeperSelected = true;
                fabSleeper.setSelected(true);
            }
            adapter.filter();
            showOrHideListView();
        } else if(v.getId() == R.id.fabFilter){
            // Acts as a drawer toggle. On opening, it reloads the drawer from the state in force:
            // the confirmed point lists become copies of the applied ones, temporary choices are
            // cleared, and the type, slot and fare controls are set from the flag fields. Edits
            // left unapplied on the last visit are therefore dropped.
            if(search_drawer_layout.isDrawerOpen(GravityCompat.END)){
                closeDrawers();
            } else {
                openDrawers();
                selectedFilterBoarding = new ArrayList<>(appliedFilterBoarding);
                selectedFilterDrop = new ArrayList<>(appliedFilterDrop);
                searchFilterContainer.setVisibility(View.VISIBLE);
                searchFilterBoardingContainer.setVisibility(View.GONE);
                searchFilterDropContainer.setVisibility(View.GONE);
                tempSelectFilterBoarding.clear();
                tempSelectFilterDrop.clear();
                // Reset control starts
                if(isAcSelected){ fabFilterAC.setSelected(true); } else { fabFilterAC.setSelected(false); }
                if(isNonAcSelected){ fabFilterNonAC.setSelected(true); } else { fabFilterNonAC.setSelected(false); }
                if(isSleeperSelected){ fabFilterSleeper.setSelected(true); } else { fabFilterSleeper.setSelected(false); }
                // The fare bar is placed at the limit in force: minFare 380 and filterMaxFare 500
                // give a progress of 120.
                seekBarSFFare.setProgress(filterMaxFare-minFare);
                if(minFare == maxFare){
                    llSFFareContainer.setVisibility(View.GONE);
                } else {
                    llSFFareContainer.setVisibility(View.VISIBLE);
                }
                llBefore10.setSelected(isBefore10Selected);
                llAfter10To5.setSelected(is10To5Selected);
                llAfter5To11.setSelected(is5To11Selected);
                llAfter11.setSelected(isAfter11Selected);
            }
        } else if(v.getId() == R.id.fabFilterAC){
            // The drawer's type toggles only change view state; nothing is filtered until
            // applyFilter reads them.
            if(fabFilterAC.isSelected()){
                fabFilterAC.setSelected(false);
            } else {
                fabFilterAC.setSelected(true);
            }
        } else if(v.getId() == R.id.fabFilterNonAC){
            if(fabFilterNonAC.isSelected()){
                fabFilterNonAC.setSelected(false);
            } else {
                fabFilterNonAC.setSelected(true);
            }
        } else if(v.getId() == R.id.fabFilterSleeper){
            if(fabFilterSleeper.isSelected()){
                fabFilterSleeper.setSelected(false);
            } else {
                fabFilterSleeper.setSelected(true);
            }
        } else if(v.getId() == R.id.tvSFBoardingPoint){
            searchFilterContainer.setVisibility(View.GONE);
            searchFilterBoardingContainer.setVisibility(View.VISIBLE);
            // Opening the boarding sub-panel seeds the checkboxes from the confirmed list and
            // clears the search box, so every name shows.
            tempSelectFilterBoarding = new ArrayList<>(selectedFilterBoarding);
            etToolbarBoardSearch.setText("");
            boardingAdapter.filter("");
        } else if(v.getId() == R.id.tvSFDropPoint){
            searchFilterContainer.setVisibility(View.GONE);
            searchFilterDropContainer.setVisibility(View.VISIBLE);
            // The drop sub-panel opens the same way, seeded from the confirmed drop list with an
            // empty search.
            tempSelectFilterDrop = new ArrayList<>(selectedFilterDrop);
            etToolbarDropSearch.setText("");
            dropAdapter.filter("");
        } else if(v.getId() == R.id.imgViewBoardFilterBack){
            searchFilterContainer.setVisibility(View.VISIBLE);
            searchFilterBoardingContainer.setVisibility(View.GONE);
            // Going back from the sub-panel discards the temporary choices without touching the
            // confirmed list.
            tempSelectFilterBoarding.clear();
        } else if(v.getId() == R.id.imgViewDropFilterBack){
            searchFilterContainer.setVisibility(View.VISIBLE);
            searchFilterDropContainer.setVisibility(View.GONE);
            tempSelectFilterDrop.clear();
        } else if(v.getId() == R.id.btnSFBoardDone){
            searchFilterContainer.setVisibility(View.VISIBLE);
            searchFilterBoardingContainer.setVisibility(View.GONE);
            // Done turns the temporary choices into the confirmed list but does not filter; only
            // Apply puts them in force.
            selectedFilterBoarding = new ArrayList<>(tempSelectFilterBoarding);
        } else if(v.getId() == R.id.btnSFDropDone){
            searchFilterContainer.setVisibility(View.VISIBLE);
            searchFilterDropContainer.setVisibility(View.GONE);
            selectedFilterDrop = new ArrayList<>(tempSelectFilterDrop);
        } else if(v.getId() == R.id.llBefore10){
            if(llBefore10.isSelected()){
                llBefore10.setSelected(false);
            } else {
                llBefore10.setSelected(true);
            }
        } else if(v.getId() == R.id.llAfter10To5){
            if(llAfter10To5.isSelected()){
                llAfter10To5.setSelected(false);
            } else {
                llAfter10To5.setSelected(true);
            }
        } else if(v.getId() == R.id.llAfter5To11){
            if(llAfter5To11.isSelected()){
                llAfter5To11.setSelected(false);
            } else {
                llAfter5To11.setSelected(true);
            }
        } else if(v.getId() == R.id.llAfter11){
            if(llAfter11.isSelected()){
                llAfter11.setSelected(false);
            } else {
                llAfter11.setSelected(true);
            }
        } else if(v.getId() == R.id.btnSFReset || v.getId() == R.id.tvSFReset){
            // Reset empties every stage of both point lists, returns the drawer controls to their
            // defaults and applies at once. That leaves every flag false and filterMaxFare at
            // maxFare, so filter takes its show-all shortcut. The drawer stays open.
            tempSelectFilterBoarding.clear();
            selectedFilterBoarding.clear();
            appliedFilterBoarding.clear();
            tempSelectFilterDrop.clear();
            selectedFilterDrop.clear();
            appliedFilterDrop.clear();
            resetFilterScreenFlags();
            applyFilter();
        } else if(v.getId() == R.id.btnSFApply || v.getId() == R.id.tvSFApply){
            tempSelectFilterBoarding.clear();
            // Apply puts in force the lists confirmed with Done, not the temporary checkbox state,
            // then closes the drawer and filters.
            appliedFilterBoarding = new ArrayList<>(selectedFilterBoarding);
            tempSelectFilterDrop.clear();
            appliedFilterDrop = new ArrayList<>(selectedFilterDrop);
            closeDrawers();
            applyFilter();
        }
    }
    /**
     * Copies the drawer's control state into the flag fields and mirrors the type choices onto the
     * quick buttons, so the two sets agree. The boarding and drop flags follow whether the applied
     * lists are non-empty, and the fare limit becomes progress + minFare. It then refilters and
     * updates the list's visibility.
     */
    private void applyFilter(){
        // Flags
        if(fabFilterAC.isSelected()){
            isAcSelected = true; fabAC.setSelected(true);
        } else {
            isAcSelected = false; fabAC.setSelected(false);
        }
        if(fabFilterNonAC.isSelected()){
            isNonAcSelected = true; fabNonAC.setSelected(true);
        } else {
            isNonAcSelected = false; fabNonAC.setSelected(false);
        }
        if(fabFilterSleeper.isSelected()){
            isSleeperSelected = true; fabSleeper.setSelected(true);
        } else {
            isSleeperSelected = false; fabSleeper.setSelected(false);
        }
        isBefore10Selected = llBefore10.isSelected();
        is10To5Selected = llAfter10To5.isSelected();
        is5To11Selected = llAfter5To11.isSelected();
        isAfter11Selected = llAfter11.isSelected();
        isBoardingSelected = appliedFilterBoarding.size() > 0;
        isDropSelected = appliedFilterDrop.size() > 0;
        filterMaxFare = seekBarSFFare.getProgress() + minFare;
        adapter.filter();
        showOrHideListView();
    }

    /* Inner Boarding Adapter Class */
    class BoardingRecyclerAdapter extends RecyclerView.Adapter<BoardingRecyclerAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Context used to load the checkbox drawables while binding rows.
         */
        private Context context;
        RecyclerItemClick recyclerItemClick;

        BoardingRecyclerAdapter(Context context,RecyclerItemClick recyclerItemClick) {
            this.context = context;
            this.recyclerItemClick = recyclerItemClick;
        }

        @Override
        public void onClick(View view) {
            if (recyclerItemClick != null) {
                recyclerItemClick.onItemClick(view);
            }
        }

        @NonNull
        @Override
        public BoardingRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boarding_filter_list_item, parent, false);
            v.setOnClickListener(this);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull BoardingRecyclerAdapter.ViewHolder holder, int position) {
            // The checkbox is drawn as on when the name is in tempSelectFilterBoarding, compared
            // ignoring case, so choices survive as the search text narrows and widens the rows.
            holder.tvSFBoardingName.setText(boardingFilteredList.get(position));
            boolean isAvailable = false;
            for(String selectedBoarding: tempSelectFilterBoarding){
                if(selectedBoarding.equalsIgnoreCase(boardingFilteredList.get(position))){
                    isAvailable = true;
                }
            }
            if(isAvailable){
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    holder.imgViewSFBoarding.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_on));
                } else {
                    holder.imgViewSFBoarding.setBackground(ContextCompat.getDrawable(context,R.drawable.checkbox_on));
                }
            } else {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    holder.imgViewSFBoarding.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_off));
                } else {
                    holder.imgViewSFBoarding.setBackground(ContextCompat.getDrawable(context,R.drawable.checkbox_off));
                }
            }
        }

        @Override
        public int getItemCount() {
            return boardingFilteredList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSFBoardingName;
            ImageView imgViewSFBoarding;
            ViewHolder(View itemView) {
                super(itemView);
                tvSFBoardingName = itemView.findViewById(R.id.tvBFBoard);
                imgViewSFBoarding = itemView.findViewById(R.id.imgViewSFBoarding);
            }
        }
        // Filters the boarding points by the typed text
        void filter(String charText) {
            // Matching is a lowercase substring test against boardingMainList in the default
            // locale, and empty text restores a copy of the full list. The click handler and
            // onBindViewHolder both read the field, so after notifyDataSetChanged they see the
            // same list.
            charText = charText.toLowerCase(Locale.getDefault());
            boardingFilteredList.clear();
            if (charText.length() == 0) {
                boardingFilteredList = new ArrayList<>(boardingMainList);
            } else {
                for (String item : boardingMainList) {
                    if (item.toLowerCase(Locale.getDefault()).contains(charText)) {
                        boardingFilteredList.add(item);
                    }
                }

            }
            notifyDataSetChanged();
        }

    }

    /* Inner Drop Adapter Class */
    class DropRecyclerAdapter extends RecyclerView.Adapter<DropRecyclerAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Context used to load the checkbox drawables while binding drop rows.
         */
        private Context context;
        RecyclerItemClick recyclerItemClick;

        DropRecyclerAdapter(Context context,RecyclerItemClick recyclerItemClick) {
            this.context = context;
            this.recyclerItemClick = recyclerItemClick;
        }

        @Override
        public void onClick(View view) {
            if (recyclerItemClick != null) {
                recyclerItemClick.onItemClick(view);
            }
        }

        @NonNull
        @Override
        public DropRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.drop_filter_list_item, parent, false);
            v.setOnClickListener(this);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull DropRecyclerAdapter.ViewHolder holder, int position) {
            // A drop row's checkbox is on when the place is in tempSelectFilterDrop, compared
            // ignoring case.
            holder.tvDFDropName.setText(dropFilteredList.get(position));
            boolean isAvailable = false;
            for(String selectedDrop: tempSelectFilterDrop){
                if(selectedDrop.equalsIgnoreCase(dropFilteredList.get(position))){
                    isAvailable = true;
                }
            }
            if(isAvailable){
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    holder.imgViewDFDrop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_on));
                } else {
                    holder.imgViewDFDrop.setBackground(ContextCompat.getDrawable(context,R.drawable.checkbox_on));
                }
            } else {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    holder.imgViewDFDrop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_off));
                } else {
                    holder.imgViewDFDrop.setBackground(ContextCompat.getDrawable(context,R.drawable.checkbox_off));
                }
            }
        }

        @Override
        public int getItemCount() {
            return dropFilteredList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDFDropName;
            ImageView imgViewDFDrop;
            ViewHolder(View itemView) {
                super(itemView);
                tvDFDropName = itemView.findViewById(R.id.tvDFDropName);
                imgViewDFDrop = itemView.findViewById(R.id.imgViewDFDrop);
            }
        }
        // Filters the dropping points by the typed text
        void filter(String charText) {
            // Matching is a lowercase substring test against dropMainList; empty text restores a
            // copy of the full list before the redraw.
            charText = charText.toLowerCase(Locale.getDefault());
            dropFilteredList.clear();
            if (charText.length() == 0) {
                dropFilteredList = new ArrayList<>(dropMainList);
            } else {
                for (String item : dropMainList) {
                    if (item.toLowerCase(Locale.getDefault()).contains(charText)) {
                        dropFilteredList.add(item);
                    }
                }

            }
            notifyDataSetChanged();
        }

    }
    /* VerticalSpaceItemDecoration Class */
    private class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels added below every row, including the last one.
         */
        private final int verticalSpaceHeight;

        VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
