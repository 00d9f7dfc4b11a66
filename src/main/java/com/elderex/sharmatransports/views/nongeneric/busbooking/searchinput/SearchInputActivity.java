/*
 * Lets the user choose an origin city, a destination city and a travel date, then asks a SOAP
 * service for the buses on that route and hands the parsed results to the search-result screen.
 * Each network call goes through CustomAsyncTask, which calls back onPreExecute, onBackground and
 * onPostExecute with one of three service names. onBackground builds a "$"-joined request and
 * stores the raw reply in a field, and onPostExecute reads that same field back to parse it. A
 * newly chosen origin is held in the tmp fields until its destination list arrives, and is
 * committed only if that reply yields at least one city. The header shows the agent's balance, the
 * customer's name or a guest greeting, depending on the application's transaction type.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BoardingDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BusDetails;
import com.elderex.sharmatransports.models.servicedatamodels.BusSeatFare;
import com.elderex.sharmatransports.models.servicedatamodels.City;
import com.elderex.sharmatransports.models.servicedatamodels.DropDetails;
import com.elderex.sharmatransports.models.servicedatamodels.SearchResponse;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseDatePickerDialog;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.generic.SideBarBaseActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchresult.SearchResultActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The content layout is inflated into the drawer base's flContent frame. The activity is its own
 * click listener for the date box, both city fields and the Search button, and its own
 * AsyncServiceCallBack for every CustomAsyncTask it starts.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SearchInputActivity extends SideBarBaseActivity implements AsyncServiceCallBack, View.OnClickListener {
    /*region===========================VARIABLES========================*/
    private static final String SERVICE_GET_DESTINATION = "getdestination";
    // Each service name is both the key handed to CustomAsyncTask and the operation name passed to
    // Service.getSOAPResponse. onBackground and onPostExecute compare it case-insensitively to
    // choose their branch.
    private static final String SERVICE_SEARCH = "search";
    private static final String SERVICE_QUOTA = "quota";

    private TextView tvHLUserTitle1, tvHLUserTitle2, tvSearchInDay, tvHLCheckBalance;
    private EditText etSearchInFrom, etSearchInTo;
    private RelativeLayout rlSearchDateContainer;
    private Button btnSearch;
    // Raw replies, one per service. Each is written in onBackground and read back in onPostExecute
    // for the same service name, so every call overwrites the previous reply of its kind.
    private String getDestResponseStr = "";
    private String getSearchResponseStr = "";
    private String getQuotaResponseStr;

    // A pending origin. onBackground sends tmpSelectedFromCityCode when fetching destinations, and
    // onPostExecute copies the pair into selectedFromCity/Code only when the reply parses to at
    // least one city, so a failed lookup leaves the committed origin as it was.
    private String tmpSelectedFromCityCode, tmpSelectedFromCity;
    private String selectedFromCityCode, selectedFromCity;
    private String selectedToCityCode, selectedToCity;
    // Sent to the search service as MM/dd/yyyy; for example, month index 2 and day 7 become
    // "03/07/" followed by the four-digit year.
    private String selectedDate;

    private Context context;
    private BaseProgressDialog dialog;
    // A value of -1 in any of these means there is no valid picked date; openGingerBreadPicker
    // then opens on today. They are reset to -1 when an out-of-range date is rejected, while
    // selectedDate keeps its earlier value.
    private int mYear = -1, mMonth = -1, mDay = -1;

    // The drawer's Search item resets this screen: it starts it again with CLEAR_TOP, as Home does.
    private final BroadcastReceiver clearSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(context, SearchInputActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    };
    /*endregion=======================VARIABLES========================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // On API 33 (TIRAMISU) and up, a runtime receiver must be registered with an export flag;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app. Registration
        // happens before the possible finish() below, so onDestroy always has a receiver to
        // unregister.
        IntentFilter clearSearch = new IntentFilter(AppConstant.ACTION_CLEAR_SEARCH_CLEAR_RECEIVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(clearSearchReceiver, clearSearch, RECEIVER_NOT_EXPORTED);
        else registerReceiver(clearSearchReceiver, clearSearch);
        FrameLayout llContentContainer = (FrameLayout) findViewById(R.id.flContent);
        // The screen's views exist only after this inflate, so bindControls must come after it.
        getLayoutInflater().inflate(R.layout.activity_search_input, llContentContainer);

        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Select Your Route");
        bindControls();

        rlSearchDateContainer.setOnClickListener(this);
        etSearchInFrom.setOnClickListener(this);
        etSearchInTo.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // Tapping the balance link fetches the agent quota. For transaction type "A",
        // showHeaderTitleInfo sets an equivalent listener again.
        tvHLCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnectionShowStatus(v.getContext()))
                    new CustomAsyncTask(SearchInputActivity.this, SERVICE_QUOTA).execute();
            }
        });
        // false shows the name line and hides the balance line; true is used only after a quota
        // reply.
        showHeaderTitleInfo(false);

        // Origins and destinations must already be loaded into AppDataInstance. When the origin
        // list is empty, the screen closes at once; otherwise the first destination entry is taken
        // as the default.
        if (AppDataInstance.getInstance().getOriginList().size() > 0) {
            selectedFromCity = AppDataInstance.getInstance().getDefaultOrigin();
            selectedFromCityCode = AppDataInstance.getInstance().getDefaultOriginId();
            // The tmp pair starts equal to the committed origin, so an unchanged origin pick later
            // compares equal.
            tmpSelectedFromCity = selectedFromCity;
            tmpSelectedFromCityCode = selectedFromCityCode;
            selectedToCity = AppDataInstance.getInstance().getDestList().get(0).getCityName();
            selectedToCityCode = AppDataInstance.getInstance().getDestList().get(0).getCityID();

            etSearchInFrom.setText(selectedFromCity);
            etSearchInTo.setText(selectedToCity);

            // Defaults the travel date to today, using the same MM/dd/yyyy building as the picker
            // listener.
            Calendar cal = Calendar.getInstance();
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            selectedDate = String.format(Locale.US, "%02d", mMonth + 1).concat("/");
            selectedDate += String.format(Locale.US, "%02d", mDay).concat("/");
            selectedDate += (String.valueOf(mYear));
            showSelectedDate();
        } else finish();
    }

    // Looks up the views by id; the casts must match the view types in activity_search_input and
    // the header it contains.
    private void bindControls() {
        etSearchInFrom = (EditText) findViewById(R.id.etSearchInFrom);
        etSearchInTo = (EditText) findViewById(R.id.etSearchInTo);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        tvHLUserTitle1 = (TextView) findViewById(R.id.tvHLUserTitle1);
        tvHLUserTitle2 = (TextView) findViewById(R.id.tvHLUserTitle2);
        tvHLCheckBalance = (TextView) findViewById(R.id.tvHLCheckBalance);
        tvSearchInDay = (TextView) findViewById(R.id.tvSearchInDay);
        rlSearchDateContainer = (RelativeLayout) findViewById(R.id.rlSearchDateContainer);
    }

    // Transaction type "A" shows the company name and balance line and makes the balance link
    // visible; "U" greets the customer by name; any other value greets a guest. With isClick true,
    // the balance line is shown first and then faded out, after which the name line returns.
    private void showHeaderTitleInfo(boolean isClick) {
        if (((BusApplication) getApplication()).getTransType().equalsIgnoreCase("A")) {
            tvHLCheckBalance.setVisibility(View.VISIBLE);
            tvHLUserTitle1.setText(((BusApplication) getApplication()).getCompanyName());
            String balance = ((BusApplication) getApplication()).getAgentBalance();
            tvHLUserTitle2.setText("Your balance is ".concat(balance));

            if (isClick) {
                tvHLUserTitle1.setVisibility(View.GONE);
                tvHLUserTitle2.setVisibility(View.VISIBLE);
                // The balance stays visible only for the fade's duration; the animation listener
                // then swaps it back to the company name.
                fadeOutAndHideTextView(tvHLUserTitle2, tvHLUserTitle1);
            } else {
                tvHLUserTitle1.setVisibility(View.VISIBLE);
                tvHLUserTitle2.setVisibility(View.GONE);
            }

            // Replaces the listener set in onCreate with one that does the same quota fetch.
            tvHLCheckBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.checkConnectionShowStatus(v.getContext()))
                        new CustomAsyncTask(SearchInputActivity.this, SERVICE_QUOTA).execute();
                }
            });
        } else if (((BusApplication) getApplication()).getTransType().equalsIgnoreCase("U")) {
            tvHLUserTitle1.setVisibility(View.VISIBLE);
            tvHLUserTitle2.setVisibility(View.GONE);
            tvHLCheckBalance.setVisibility(View.GONE);
            tvHLUserTitle1.setText("Welcome ".concat(((BusApplication) getApplication()).getCustomerName()));
        } else {
            tvHLUserTitle1.setVisibility(View.VISIBLE);
            tvHLUserTitle2.setVisibility(View.GONE);
            tvHLCheckBalance.setVisibility(View.GONE);
            tvHLUserTitle1.setText("Welcome Guest");
        }
    }

    // Fades hideTV from full to zero opacity over AppConstant.ACCNT_BAL_ANIM_TIMEOUT milliseconds,
    // speeding up toward the end. The visibility swap waits for onAnimationEnd, so showTV appears
    // only once hideTV has fully faded.
    private void fadeOutAndHideTextView(final TextView hideTV, final TextView showTV) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(AppConstant.ACCNT_BAL_ANIM_TIMEOUT);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideTV.setVisibility(View.GONE);
                showTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideTV.startAnimation(animation);
    }


    // The drawer is closed first, and then a confirmation is always shown. Only the positive
    // button finishes the activity; the negative button leaves the screen as it is.
    @Override
    public void onBackPressed() {
        closeDrawers();
        CustomAlertDialog alert = new CustomAlertDialog(this, CustomAlertDialog.DOUBLE_BUTTON,
                "Alert",
                "Do you want to close app?",
                new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {
                        finish();
                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });

        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate and runs before super.onDestroy.
        unregisterReceiver(clearSearchReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time this screen comes to the front, including on return from
        // SearchResultActivity, so whatever clearAllInstance resets is reset on each of those
        // returns.
        AppDataInstance.getInstance().clearAllInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the date box opens the picker, the city fields open
        // SelectCityActivity, and the Search button validates the inputs and searches.
        if (v.getId() == R.id.rlSearchDateContainer) openGingerBreadPicker();
        else if (v.getId() == R.id.etSearchInFrom) {
            Intent intent = new Intent(v.getContext(), SelectCityActivity.class);
            Bundle b = new Bundle();
            // The "cityType" extra tells SelectCityActivity which list to offer; the chosen city
            // comes back to onActivityResult under REQ_CODE_CITY_FROM or REQ_CODE_CITY_TO.
            b.putString("cityType", "from");
            intent.putExtras(b);
            startActivityForResult(intent, AppConstant.REQ_CODE_CITY_FROM);
        } else if (v.getId() == R.id.etSearchInTo) {
            Intent intent = new Intent(v.getContext(), SelectCityActivity.class);
            Bundle b = new Bundle();
            b.putString("cityType", "to");
            intent.putExtras(b);
            startActivityForResult(intent, AppConstant.REQ_CODE_CITY_TO);
        } else if (v.getId() == R.id.btnSearch) {
            // Checks run in a fixed order (origin, destination, date), and only the first missing
            // value is reported. A destination cleared during a pending or failed origin change
            // stops the search at the second check.
            if (TextUtils.isEmpty(selectedFromCity))
                Toast.makeText(v.getContext(), "Please select city(from)", Toast.LENGTH_SHORT).
                        show();
            else if (TextUtils.isEmpty(selectedToCity))
                Toast.makeText(v.getContext(), "Please select city(to)", Toast.LENGTH_SHORT).
                        show();
            else if (TextUtils.isEmpty(selectedDate))
                Toast.makeText(v.getContext(), "Please select date", Toast.LENGTH_SHORT).
                        show();
            else {
                // The search starts only when checkConnectionShowStatus returns true.
                if (AppUtil.checkConnectionShowStatus(this))
                    new CustomAsyncTask(this, SERVICE_SEARCH).execute();
            }
        }
    }

    // Opens a date picker limited to the range from now through 23:59 thirty days ahead, and
    // stores a valid pick in the m-fields and selectedDate.
    private void openGingerBreadPicker() {
        Calendar cal = Calendar.getInstance();

        // Start the picker on the last valid selection, or on today if there is none
        int year = mYear, month = mMonth, day = mDay;
        if (year < 0 || month < 0 || day < 0) {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // This check repeats the picker's bounds, because setMinDate and setMaxDate are
                // applied only on HONEYCOMB and later.
                Calendar today = Calendar.getInstance();
                // selectedDay keeps the current time of day and is created after today, so picking
                // today's date is not "before" today and is accepted.
                Calendar selectedDay = Calendar.getInstance();
                selectedDay.set(year, month, day);

                Calendar nextValidDay = Calendar.getInstance();
                // Moving the upper bound to 23:59 on day thirty lets any pick on that last day
                // pass. For example, picks from today through thirty days ahead are allowed, and
                // the thirty-first day is rejected.
                nextValidDay.set(Calendar.HOUR_OF_DAY, 23);
                nextValidDay.set(Calendar.MINUTE, 59);
                nextValidDay.add(Calendar.DATE, 30);

                // only dates from today up to 30 days ahead are allowed
                if (selectedDay.before(today) || selectedDay.after(nextValidDay)) {
                    // Clearing the fields makes the next picker open on today rather than on the
                    // rejected date.
                    mYear = -1;
                    mMonth = -1;
                    mDay = -1;
                    Toast.makeText(view.getContext(), "Selected date not allowed", Toast.LENGTH_SHORT).show();
                } else {
                    // A valid date is stored only while a connection is present; otherwise the
                    // earlier selection stays in place.
                    if (AppUtil.checkConnectionShowStatus(context)) {
                        // Reading the fields back from a Calendar gives the normalized year, month
                        // and day that selectedDate and showSelectedDate are built from.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, day);
                        mYear = newDate.get(Calendar.YEAR);
                        mMonth = newDate.get(Calendar.MONTH);
                        mDay = newDate.get(Calendar.DAY_OF_MONTH);

                        selectedDate = String.format(Locale.US, "%02d", mMonth + 1).concat("/");
                        selectedDate += String.format(Locale.US, "%02d", mDay).concat("/");
                        selectedDate += (String.valueOf(mYear));
                        showSelectedDate();
                    }
                }
            }
        };

        // Opens on the last valid pick when there is one, and on today otherwise.
        android.app.DatePickerDialog datePickerDialog = new BaseDatePickerDialog(this, dateSetListener, year, month, day);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Calendar nextValidDay = Calendar.getInstance();
            nextValidDay.set(Calendar.HOUR_OF_DAY, 23);
            nextValidDay.set(Calendar.MINUTE, 59);
            nextValidDay.add(Calendar.DATE, 30);
            // The minimum is the moment this method began, taken from cal; the maximum is 23:59
            // thirty days ahead, matching the listener's check.
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(nextValidDay.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == AppConstant.REQ_CODE_CITY_FROM) {
            if (resultCode == RESULT_OK) {
                Bundle b = intent.getExtras();

                // Picking the same origin again does nothing, so no needless destination fetch is
                // made.
                if (!selectedFromCity.equalsIgnoreCase(b.getString("city")) || !selectedFromCityCode.equalsIgnoreCase(b.getString("citycode"))) {
                    if (AppUtil.checkConnectionShowStatus(this)) {
                        tmpSelectedFromCity = b.getString("city");
                        tmpSelectedFromCityCode = b.getString("citycode");
                        // The destination is cleared before the fetch, so a stale destination
                        // cannot be searched with the new origin; if the fetch fails, Search stops
                        // with "Please select city(to)".
                        selectedToCity = "";
                        selectedToCityCode = "";
                        etSearchInTo.setText("");
                        new CustomAsyncTask(this, SERVICE_GET_DESTINATION).execute();
                    }
                }
            }
        } else if (requestCode == AppConstant.REQ_CODE_CITY_TO) {
            if (resultCode == RESULT_OK) {
                Bundle b = intent.getExtras();

                if (!selectedToCity.equalsIgnoreCase(b.getString("city")) || !selectedToCityCode.equalsIgnoreCase(b.getString("citycode"))) {
                    selectedToCity = b.getString("city");
                    selectedToCityCode = b.getString("citycode");
                    etSearchInTo.setText(selectedToCity);
                }
            }
        }
    }

    // A new progress dialog is created only when none is showing, so overlapping calls do not
    // stack dialogs.
    private void showLoader() {
        if (dialog == null || !dialog.isShowing())
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
    }

    // Setting dialog to null makes the next showLoader create a fresh dialog.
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

    @Override
    public void onBackground(String serviceName) {
        if (serviceName.equalsIgnoreCase(SERVICE_GET_DESTINATION)) {
            String soapMsg = ((BusApplication) getApplication()).getTransType().concat("$");
            soapMsg += ((BusApplication) getApplication()).getTerminalID().concat("$");
            soapMsg += ((BusApplication) getApplication()).getUserName().concat("$");
            soapMsg += ((BusApplication) getApplication()).getPassword().concat("$");
            soapMsg += tmpSelectedFromCityCode.concat("$");
            ((BusApplication) getApplication()).generateNewUserTrackID();
            soapMsg += ((BusApplication) getApplication()).getUserTrackID().concat("$");

            getDestResponseStr = Service.getSOAPResponse(this, SERVICE_GET_DESTINATION, soapMsg);
        } else if (serviceName.equalsIgnoreCase(SERVICE_SEARCH)) {
            String soapMsg = ((BusApplication) getApplication()).getTransType().concat("$");
            soapMsg += ((BusApplication) getApplication()).getTerminalID().concat("$");
            soapMsg += ((BusApplication) getApplication()).getUserName().concat("$");
            soapMsg += ((BusApplication) getApplication()).getPassword().concat("$");
            soapMsg += selectedFromCityCode.concat("$");
            soapMsg += selectedToCityCode.concat("$");
            // The date goes out in the MM/dd/yyyy form built in onCreate or in the picker
            // listener.
            soapMsg += selectedDate.concat("$");
            ((BusApplication) getApplication()).generateNewUserTrackID();
            soapMsg += ((BusApplication) getApplication()).getUserTrackID().concat("$");

            // Un-registered users also send the app service version
            if(((BusApplication) getApplication()).getTransType().equalsIgnoreCase("UN")) {
                String appVersionStr = getResources().getString(R.string.APP_SERVICE_VERSION);
                soapMsg += appVersionStr.concat("$");
            }

            getSearchResponseStr = Service.getSOAPResponse(this, SERVICE_SEARCH, soapMsg);
        } else if (serviceName.equalsIgnoreCase(SERVICE_QUOTA)) {
            String soapMsg = ((BusApplication) getApplication()).getTransType().concat("$");
            soapMsg += ((BusApplication) getApplication()).getTerminalID().concat("$");
            soapMsg += ((BusApplication) getApplication()).getUserName().concat("$");
            soapMsg += ((BusApplication) getApplication()).getPassword().concat("$");
            // The quota request has only the common fields plus the current track ID, with no
            // route or date.
            soapMsg += ((BusApplication) getApplication()).getUserTrackID().concat("$");

            getQuotaResponseStr = Service.getSOAPResponse(this, SERVICE_QUOTA, soapMsg);
        }
    }

    @Override
    public void onPostExecute(String serviceName) {
        // Every branch dismisses the loader before parsing, so an error toast never appears under
        // the progress dialog.
        if (serviceName.equalsIgnoreCase(SERVICE_GET_DESTINATION)) {
            dismissLoader();
            Log.i("", getDestResponseStr);

            // The payload is the second "`"-separated segment. Destinations are "#"-separated, and
            // each is "id$name"; for example, "12$Alpha#15$Beta" yields two cities, and empty
            // entries are skipped.
            if (AppUtil.isResponseSuccess(getDestResponseStr)) {
                String[] tmpArr = AppUtil.getSeparatedStr(getDestResponseStr, "`");
                String[] destDataArr = AppUtil.getSeparatedStr(tmpArr[1], "#");
                ArrayList<City> cities = new ArrayList<>();

                for (String cityStr : destDataArr) {
                    if (!TextUtils.isEmpty(cityStr)) {
                        City city = new City();
                        String[] tmp = AppUtil.getSeparatedStr(cityStr, "\\$");
                        if (tmp.length > 0) city.setCityID(tmp[0]);
                        if (tmp.length > 1) city.setCityName(tmp[1]);
                        cities.add(city);
                    }
                }

                // When no city parses, nothing is committed: the old origin stays, and the
                // destination stays empty.
                if (cities.size() > 0) {
                    AppDataInstance.getInstance().setDestList(cities);
                    selectedFromCity = tmpSelectedFromCity;
                    selectedFromCityCode = tmpSelectedFromCityCode;
                    selectedToCity = cities.get(0).getCityName();
                    selectedToCityCode = cities.get(0).getCityID();

                    // Updating the shared default origin makes the next onCreate of this screen
                    // start from the new route.
                    AppDataInstance.getInstance().setDefaultOriginId(selectedFromCityCode);
                    AppDataInstance.getInstance().setDefaultOrigin(selectedFromCity);

                    etSearchInFrom.setText(selectedFromCity);
                    etSearchInTo.setText(selectedToCity);
                }
            } else {
                String errMsg = AppUtil.getResponseErrorMsg(getDestResponseStr);
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (serviceName.equalsIgnoreCase(SERVICE_SEARCH)) {
            dismissLoader();
            Log.i("", getSearchResponseStr);

            if (AppUtil.isResponseSuccess(getSearchResponseStr)) {
                SearchResponse searchResponse = new SearchResponse();
                ArrayList<BusDetails> busDetailsList = new ArrayList<>();

                // Buses are "|"-separated, and each bus's fields are "$"-separated by position: 0
                // to 4 are ids and name; 5 holds "#"-separated fares, each split on "~"; 6 to 14
                // are single values; 15 and 16 hold boarding and drop points; 19 is the bus type.
                // Indexes 17 and 18 are not read, and any missing trailing field is simply left
                // unset.
                String[] tmpStr = AppUtil.getSeparatedStr(getSearchResponseStr, "`");
                String[] busDetailsArr = AppUtil.getSeparatedStr(tmpStr[1], "\\|");
                for (String busDetailsStr : busDetailsArr) {
                    if (!TextUtils.isEmpty(busDetailsStr)) {
                        String[] busDetailsDataArr = AppUtil.getSeparatedStr(busDetailsStr, "\\$");
                        BusDetails busDetails = new BusDetails();
                        if (busDetailsDataArr.length > 0)
                            busDetails.setScheduleID(busDetailsDataArr[0]);
                        if (busDetailsDataArr.length > 1)
                            busDetails.setStationID(busDetailsDataArr[1]);
                        if (busDetailsDataArr.length > 2)
                            busDetails.setBusID(busDetailsDataArr[2]);
                        if (busDetailsDataArr.length > 3)
                            busDetails.setBusName(busDetailsDataArr[3]);
                        if (busDetailsDataArr.length > 4)
                            busDetails.setTransportID(busDetailsDataArr[4]);

                        ArrayList<BusSeatFare> busSeatFareList = new ArrayList<>();
                        // The fare list is always set, even when empty. The boarding and drop
                        // lists below are set only when their field exists.
                        if (busDetailsDataArr.length > 5) {
                            String[] busSeatFareDataArr = AppUtil.getSeparatedStr(busDetailsDataArr[5], "#");
                            for (String busSeatFareStr : busSeatFareDataArr) {
                                if (!TextUtils.isEmpty(busSeatFareStr)) {
                                    BusSeatFare fare = new BusSeatFare();
                                    String[] fareDataArr = AppUtil.getSeparatedStr(busSeatFareStr, "~");
                                    if (fareDataArr.length > 0) fare.setSeatTypeIDs(fareDataArr[0]);
                                    if (fareDataArr.length > 1) fare.setSeatTypeDes(fareDataArr[1]);
                                    if (fareDataArr.length > 2) fare.setFares(fareDataArr[2]);
                                    busSeatFareList.add(fare);
                                }
                            }
                        }
                        busDetails.setBusSeatFares(busSeatFareList);

                        if (busDetailsDataArr.length > 6)
                            busDetails.setCoachTypeID(busDetailsDataArr[6]);
                        if (busDetailsDataArr.length > 7)
                            busDetails.setDepTime(busDetailsDataArr[7]);
                        if (busDetailsDataArr.length > 8)
                            busDetails.setArrTime(busDetailsDataArr[8]);
                        if (busDetailsDataArr.length > 9)
                            busDetails.setSeatsAvailable(busDetailsDataArr[9]);
                        if (busDetailsDataArr.length > 10)
                            busDetails.setBusStatusID(busDetailsDataArr[10]);
                        if (busDetailsDataArr.length > 11)
                            busDetails.setBusStatusDesc(busDetailsDataArr[11]);
                        if (busDetailsDataArr.length > 12)
                            busDetails.setHosting(busDetailsDataArr[12]);
                        if (busDetailsDataArr.length > 13)
                            busDetails.setAgentCommission(busDetailsDataArr[13]);
                        if (busDetailsDataArr.length > 14)
                            busDetails.setTripID(busDetailsDataArr[14]);

                        ArrayList<BoardingDetails> boardingDetailsArrayList = new ArrayList<>();
                        if (busDetailsDataArr.length > 15) {
                            // Boarding points are "~"-separated, and each point's parts are
                            // "#"-separated in the order: name, time, id, address, landmark,
                            // contact.
                            String[] boardingDetailsArr = AppUtil.getSeparatedStr(busDetailsDataArr[15], "~");
                            for (String boardingDetailsStr : boardingDetailsArr) {
                                if (!TextUtils.isEmpty(boardingDetailsStr)) {
                                    BoardingDetails boardingDetails = new BoardingDetails();
                                    String[] boardingDetailsDataArr = AppUtil.getSeparatedStr(boardingDetailsStr, "#");
                                    if (boardingDetailsDataArr.length > 0)
                                        boardingDetails.setBoarding(boardingDetailsDataArr[0]);
                                    if (boardingDetailsDataArr.length > 1)
                                        boardingDetails.setBoardingTime(boardingDetailsDataArr[1]);
                                    if (boardingDetailsDataArr.length > 2)
                                        boardingDetails.setBoardingId(boardingDetailsDataArr[2]);
                                    if (boardingDetailsDataArr.length > 3)
                                        boardingDetails.setBoardingAddress(boardingDetailsDataArr[3]);
                                    if (boardingDetailsDataArr.length > 4)
                                        boardingDetails.setBoardingLandMark(boardingDetailsDataArr[4]);
                                    if (boardingDetailsDataArr.length > 5)
                                        boardingDetails.setBoardingContactNo(boardingDetailsDataArr[5]);
                                    boardingDetailsArrayList.add(boardingDetails);
                                }
                            }
                            busDetails.setBoardingDetailsList(boardingDetailsArrayList);
                        }

                        ArrayList<DropDetails> dropDetailsArrayList = new ArrayList<>();
                        if (busDetailsDataArr.length > 16) {
                            String[] dropDetailsArr = AppUtil.getSeparatedStr(busDetailsDataArr[16], "~");
                            for (String dropDetailsStr : dropDetailsArr) {
                                if (!TextUtils.isEmpty(dropDetailsStr)) {
                                    DropDetails dropDetails = new DropDetails();
                                    String[] dropDetailsDataArr = AppUtil.getSeparatedStr(dropDetailsStr, "#");
                                    if (dropDetailsDataArr.length > 0) {
                                        // The first "#" part holds the place and address separated
                                        // by a comma; only the first two comma pieces are read.
                                        String[] addressDetails = AppUtil.getSeparatedStr(dropDetailsDataArr[0], ",");
                                        if (addressDetails.length > 0)
                                            dropDetails.setDroppingPlace(addressDetails[0]);
                                        if (addressDetails.length > 1)
                                            dropDetails.setDropAddress(addressDetails[1]);
                                    }
                                    if (dropDetailsDataArr.length > 1)
                                        dropDetails.setDroppingTime(dropDetailsDataArr[1]);
                                    if (dropDetailsDataArr.length > 2)
                                        dropDetails.setDroppingID(dropDetailsDataArr[2]);
                                    dropDetailsArrayList.add(dropDetails);
                                }
                            }
                            busDetails.setDropDetailsList(dropDetailsArrayList);
                        }
                        if (busDetailsDataArr.length > 19) busDetails.setBusType(busDetailsDataArr[19]);

                        busDetailsList.add(busDetails);
                    }
                }
                searchResponse.setResultList(busDetailsList);
                // The parsed results travel through the AppDataInstance singleton, and the route
                // and date travel as extras. The destination-name key is spelled "SelectedToCity",
                // and the receiver must read that exact key.
                AppDataInstance.getInstance().setSearchResponse(searchResponse);

                Intent intent = new Intent(this, SearchResultActivity.class);
                Bundle b = new Bundle();
                b.putString("selectedDate", selectedDate);
                b.putString("selectedFromCity", selectedFromCity);
                b.putString("SelectedToCity", selectedToCity);
                b.putString("selectedFromCityCode", selectedFromCityCode);
                b.putString("selectedToCityCode", selectedToCityCode);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                String errMsg = AppUtil.getResponseErrorMsg(getSearchResponseStr);
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (serviceName.equalsIgnoreCase(SERVICE_QUOTA)) {
            dismissLoader();
            Log.i("", getQuotaResponseStr);

            // The quota payload updates the application's stored agent quota. The header is then
            // redrawn with isClick true, which briefly shows the balance line.
            if (AppUtil.isResponseSuccess(getQuotaResponseStr)) {
                String[] tmpArr = AppUtil.getSeparatedStr(getQuotaResponseStr, "`");
                ((BusApplication) getApplication()).updateAgentQuota(tmpArr[1]);
                showHeaderTitleInfo(true);
            } else {
                String errMsg = AppUtil.getResponseErrorMsg(getQuotaResponseStr);
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Reparses selectedDate as MM/dd/yyyy and shows it as "dd MMM yy, EEEE"; for example, month 03
    // and day 07 show as "07 Mar", the two-digit year and the full weekday name. If parsing fails,
    // the error is only printed and the label keeps its old text.
    private void showSelectedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = sdf.parse(selectedDate);
            sdf = new SimpleDateFormat("dd MMM yy, EEEE", Locale.US);
            tvSearchInDay.setText(sdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
