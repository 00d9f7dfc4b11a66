/*
 * Collects a from/to date range and a choice between filtering by booking date or travel date,
 * requests the matching booking history from a SOAP service, and opens the list screen with the
 * result. Each date is held twice: as year/month/day ints with a zero-based month, and as an
 * MM/dd/yyyy string with a one-based month that is sent in the request and reformatted for
 * display. The view button hands the activity to CustomAsyncTask as its callback along with a
 * process name, and every callback checks that name. onBackground stores the raw response in a
 * field that onPostExecute parses into BookHistDet records, which are passed to the list screen
 * through AppDataInstance.
 */
package com.elderex.sharmatransports.views.nongeneric.bookinghistory.input;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.models.servicedatamodels.BookHistDet;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseDatePickerDialog;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.bookinghistory.list.BookingHisListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingHistoryInputActivity extends BaseActivity implements AsyncServiceCallBack, View.OnClickListener {

    /**
     * Process name given to CustomAsyncTask; it is also the service name passed to
     * Service.getSOAPResponse, and the callbacks compare against it.
     */
    private static final String SERVICE_BOOK_DETAILS = "bookeddetails";
    private Button btnBHIView;
    private TextView tvBHIFromDate, tvBHIToDate;
    private RadioButton rbBHIBooking;
    /**
     * MM/dd/yyyy strings with a one-based month; these exact strings go into the request and are
     * parsed back by the show methods.
     */
    private String selectedFromDate, selectedToDate;
    /**
     * Written on the background path and read in onPostExecute, so it carries the response across
     * the two callbacks.
     */
    private String bookHisRespStr = "";
    private RadioGroup radioGroup;
    /**
     * -1 in any part marks a date cleared by a refused selection; the picker openers then start
     * from today instead.
     */
    private int mFYear = -1, mFMonth = -1, mFDay = -1;
    private int mTYear = -1, mTMonth = -1, mTDay = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the listeners are attached, since the fields it fills are null until
        // then.
        bindControls();
        tvBHIFromDate.setOnClickListener(BookingHistoryInputActivity.this);
        tvBHIToDate.setOnClickListener(BookingHistoryInputActivity.this);
        btnBHIView.setOnClickListener(BookingHistoryInputActivity.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bookHisInToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Booking History");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Any switch between the two radio buttons resets both dates to today, so a future date
        // picked in travel mode does not carry into booking mode, which refuses future dates.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                setDefaultInput();
            }
        });


        setDefaultInput();
    }

    /**
     * Sets both dates to today in ints, strings and text views, e.g. month index 2 and day 5 give
     * the string 03/05/ followed by the year.
     */
    private void setDefaultInput()
    {
        final Calendar c = Calendar.getInstance();
        mFYear = c.get(Calendar.YEAR);
        mFMonth = c.get(Calendar.MONTH);
        mFDay = c.get(Calendar.DAY_OF_MONTH);


        // Calendar.MONTH is zero-based, hence the +1; %02d pads to two digits so the string
        // matches the MM/dd/yyyy parse pattern.
        selectedFromDate = String.format(Locale.US, "%02d", mFMonth + 1).concat("/");
        selectedFromDate += String.format(Locale.US, "%02d", mFDay).concat("/");
        selectedFromDate += String.valueOf(mFYear);

        mTYear = c.get(Calendar.YEAR);
        mTMonth = c.get(Calendar.MONTH);
        mTDay = c.get(Calendar.DAY_OF_MONTH);

        // The to-date ints are set separately above, so both representations of the to date stay
        // in step with the from date.
        selectedToDate = selectedFromDate;

        showSelectedFromDate();
        showSelectedToDate();
    }

    /**
     * Opens a picker preset to the stored from date, or to today when a refused selection has
     * cleared it.
     */
    private void openGingerBreadFromDatePicker() {
        int fYear = mFYear;
        int fMonth = mFMonth;
        int fDay = mFDay;

        if (fYear < 0 || fMonth < 0 || fDay < 0) {
            final Calendar c = Calendar.getInstance();
            fYear = c.get(Calendar.YEAR);
            fMonth = c.get(Calendar.MONTH);
            fDay = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new BaseDatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // The upper limit is today at 23:59, keeping the current seconds, so in booking
                // mode only dates after today fail the check below.
                Calendar calendarMax = Calendar.getInstance();
                calendarMax.set(Calendar.HOUR_OF_DAY, 23);
                calendarMax.set(Calendar.MINUTE, 59);

                Calendar calendar = Calendar.getInstance();
                // set(year, month, day) keeps the current time of day, so picking today yields a
                // moment before the 23:59 limit.
                calendar.set(year, monthOfYear, dayOfMonth);

                // In booking mode a future date clears the from-date ints to -1, while
                // selectedFromDate and its text view keep their earlier value.
                if (calendar.after(calendarMax)&&rbBHIBooking.isChecked()) {
                    mFYear = -1;
                    mFMonth = -1;
                    mFDay = -1;
                    Toast.makeText(view.getContext(), "Selected date not allowed", Toast.LENGTH_SHORT).show();
                } else if (year != mFYear || monthOfYear != mFMonth
                        || dayOfMonth != mFDay) {

                    // Only runs when the picked day differs from the stored one; the date is read
                    // back through Calendar so the ints come from the normalised calendar.
                    calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);

                    mFYear = calendar.get(Calendar.YEAR);
                    mFMonth = calendar.get(Calendar.MONTH);
                    mFDay = calendar.get(Calendar.DAY_OF_MONTH);

                    selectedFromDate = String.format(Locale.US, "%02d", (mFMonth + 1)).concat("/");
                    selectedFromDate += String.format(Locale.US, "%02d", mFDay).concat("/");
                    selectedFromDate += String.valueOf(mFYear);
                    showSelectedFromDate();
                }
            }
        }, fYear, fMonth, fDay);

        // setMaxDate exists only from API 11; the check in the listener applies the same limit on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            if(rbBHIBooking.isChecked()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            }
        }
        datePickerDialog.show();
    }

    /**
     * Reformats the stored MM/dd/yyyy string for display, e.g. 03/05/yyyy becomes "05 Mar yyyy"
     * followed by the weekday name; on a parse failure the text view keeps its old text.
     */
    private void showSelectedFromDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date selectedDate = sdf.parse(selectedFromDate);
            sdf = new SimpleDateFormat("dd MMM yyyy EEEE", Locale.US);
            String newDate = sdf.format(selectedDate);
            tvBHIFromDate.setText(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the from-date picker but also refuses a to date earlier than the stored from
     * date.
     */
    private void openGingerBreadToDatePicker() {
        int tYear = mTYear;
        int tMonth = mTMonth;
        int tDay = mTDay;

        if (tYear < 0 || tMonth < 0 || tDay < 0) {
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new BaseDatePickerDialog(
                this,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                Calendar calendarMax = Calendar.getInstance();
                calendarMax.set(Calendar.HOUR_OF_DAY, 23);
                calendarMax.set(Calendar.MINUTE, 59);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);

                // Same booking-mode future-date rule as for the from date; the to-date ints are
                // cleared while the string and text view are left as they were.
                if (calendar.after(calendarMax)&&rbBHIBooking.isChecked()) {
                    mTYear = -1;
                    mTMonth = -1;
                    mTDay = -1;
                    Toast.makeText(view.getContext(), "Selected date not allowed", Toast.LENGTH_SHORT).show();
                }
                else if (year != mTYear || monthOfYear != mTMonth
                        || dayOfMonth != mTDay) {

                    calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);

                    // The from date is rebuilt from its ints at the start of its day for the
                    // comparison below.
                    Calendar calendarF = Calendar.getInstance();
                    calendarF.set(Calendar.YEAR, mFYear);
                    calendarF.set(Calendar.MONTH, mFMonth);
                    calendarF.set(Calendar.DAY_OF_MONTH, mFDay);
                    // The from day starts at midnight, so the from day itself passes as the to date.
                    calendarF.set(Calendar.MILLISECOND, 0);
                    calendarF.set(Calendar.SECOND, 0);
                    calendarF.set(Calendar.HOUR_OF_DAY, 0);
                    calendarF.set(Calendar.MINUTE, 0);

                    // Only a strictly earlier day is refused; a refused choice leaves the previous
                    // to date in place.
                    if(calendar.before(calendarF))
                    {
                        Toast.makeText(view.getContext(), "'To date' smaller than 'From Date' ", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        mTYear = calendar.get(Calendar.YEAR);
                        mTMonth = calendar.get(Calendar.MONTH);
                        mTDay = calendar.get(Calendar.DAY_OF_MONTH);

                        selectedToDate = String.format(Locale.US, "%02d", (mTMonth + 1)).concat("/");
                        selectedToDate += String.format(Locale.US, "%02d", mTDay).concat("/");
                        selectedToDate += String.valueOf(mTYear);
                        showSelectedToDate();
                    }
                }
            }
        }, tYear, tMonth, tDay);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (rbBHIBooking.isChecked()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            }

            // Also limits the picker's earliest day to the stored from date, so the dialog itself
            // hides days before it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, mFYear);
            calendar.set(Calendar.MONTH, mFMonth);
            calendar.set(Calendar.DAY_OF_MONTH, mFDay);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    private void showSelectedToDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date selectedDate = sdf.parse(selectedToDate);
            sdf = new SimpleDateFormat("dd MMM yyyy EEEE", Locale.US);
            String newDate = sdf.format(selectedDate);
            tvBHIToDate.setText(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindControls() {
        tvBHIFromDate = (TextView) findViewById(R.id.tvBHIFromDate);
        tvBHIToDate = (TextView) findViewById(R.id.tvBHIToDate);
        rbBHIBooking = (RadioButton) findViewById(R.id.rbBHIBooking);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btnBHIView = (Button) findViewById(R.id.btnBHIView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls AppDataInstance to clear booking-history data each time the screen resumes,
        // including on return from the list screen.
        AppDataInstance.getInstance().clearBookingHistoryInstance();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnBHIView) {
            if (TextUtils.isEmpty(selectedFromDate)) {
                Toast.makeText(v.getContext(), "Please select date", Toast.LENGTH_SHORT).show();
            } else {

                // Both calendars are set to midnight of their day, so the comparison is by day
                // only, e.g. a from day of 10 and a to day of 9 are refused.
                Calendar calendarT = Calendar.getInstance();
                calendarT.set(mTYear, mTMonth, mTDay);
                calendarT.set(Calendar.MILLISECOND, 0);
                calendarT.set(Calendar.SECOND, 0);
                calendarT.set(Calendar.HOUR_OF_DAY, 0);
                calendarT.set(Calendar.MINUTE, 0);

                Calendar calendarF = Calendar.getInstance();
                calendarF.set(Calendar.YEAR, mFYear);
                calendarF.set(Calendar.MONTH, mFMonth);
                calendarF.set(Calendar.DAY_OF_MONTH, mFDay);
                calendarF.set(Calendar.MILLISECOND, 0);
                calendarF.set(Calendar.SECOND, 0);
                calendarF.set(Calendar.HOUR_OF_DAY, 0);
                calendarF.set(Calendar.MINUTE, 0);

                if(calendarT.before(calendarF))
                {
                    Toast.makeText(BookingHistoryInputActivity.this, "'To date' smaller than 'From Date' ", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The request starts only when AppUtil.checkConnectionShowStatus returns true.
                    if (AppUtil.checkConnectionShowStatus(BookingHistoryInputActivity.this)) {
                        new CustomAsyncTask(BookingHistoryInputActivity.this, SERVICE_BOOK_DETAILS).execute();
                    }
                }
            }
        }
        else if (v.getId() == R.id.tvBHIFromDate) {
            openGingerBreadFromDatePicker();
        }
        else if (v.getId() == R.id.tvBHIToDate) {
            openGingerBreadToDatePicker();
        }
    }

    /**
     * Current loader dialog; null whenever no loader has been created or after it has been
     * dismissed.
     */
    private BaseProgressDialog dialog;

    private void showLoader() {
        // Reuses a dialog that is already showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing())
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
    }

    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference lets the next showLoader create a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String process) {
        showLoader();
    }

    @Override
    public void onBackground(String process) {

        if (process.equals(SERVICE_BOOK_DETAILS)) {
            // Builds the request as nine fields, each ended by "$": transaction type, terminal ID,
            // user name, password, from date, to date, date mode, then two literal zeros, e.g.
            // ...$03/05/yyyy$03/07/yyyy$B$0$0$.
            String str = ((BusApplication) getApplication()).getTransType().concat("$");
            str += ((BusApplication) getApplication()).getTerminalID().concat("$");
            str += ((BusApplication) getApplication()).getUserName().concat("$");
            str += ((BusApplication) getApplication()).getPassword().concat("$");
            str += selectedFromDate.concat("$");
            str += selectedToDate.concat("$");
            str += (rbBHIBooking.isChecked() ? "B" : "T").concat("$");  //"B" for booking date "T" for travel date
            str += "0".concat("$");
            str += "0".concat("$");

            // The response is kept in a field because only onPostExecute reads it.
            bookHisRespStr = Service.getSOAPResponse(this, SERVICE_BOOK_DETAILS, str);
        }
    }

    @Override
    public void onPostExecute(String process) {
        // The loader is dismissed before the process check, so it closes whatever the process name
        // is.
        dismissLoader();
        if (process.equalsIgnoreCase(SERVICE_BOOK_DETAILS)) {
            if (AppUtil.isResponseSuccess(bookHisRespStr)) {

                String str = bookHisRespStr;
                // The record list is the second part of the response when split on backticks;
                // records are split on "|" and fields on "$", both escaped as regex
                // metacharacters.
                str = AppUtil.getSeparatedStr(str, "`")[1];
                String[] recArray = AppUtil.getSeparatedStr(str, "\\|");
                String[] fieldsArray = null;
                ArrayList<BookHistDet> bookHistDetList = new ArrayList<>();

                for (String item : recArray) {
                    // Empty records, such as one after a trailing separator, are skipped and
                    // produce no entry.
                    if (item == null || item.length() == 0) {
                        continue;
                    }
                    fieldsArray = AppUtil.getSeparatedStr(item, "\\$");

                    BookHistDet bookHistDet = new BookHistDet();

                    // Fields map by position; a short record calls only the setters its fields
                    // reach, leaving the rest of that BookHistDet unset.
                    if (fieldsArray.length > 0)
                        bookHistDet.setTransportID(fieldsArray[0]);

                    if (fieldsArray.length > 1)
                        bookHistDet.setTerminalID(fieldsArray[1]);

                    if (fieldsArray.length > 2)
                        bookHistDet.setTerminalName(fieldsArray[2]);

                    if (fieldsArray.length > 3)
                        bookHistDet.setTransID(fieldsArray[3]);

                    if (fieldsArray.length > 4)
                        bookHistDet.setBookedDate(fieldsArray[4]);

                    if (fieldsArray.length > 5)
                        bookHistDet.setOrigin(fieldsArray[5]);

                    if (fieldsArray.length > 6)
                        bookHistDet.setDestination(fieldsArray[6]);

                    if (fieldsArray.length > 7)
                        bookHistDet.setTravelDate(fieldsArray[7]);

                    if (fieldsArray.length > 8)
                        bookHistDet.setTotalTickets(fieldsArray[8]);

                    if (fieldsArray.length > 9)
                        bookHistDet.setTotalAmount(fieldsArray[9]);

                    if (fieldsArray.length > 10)
                        bookHistDet.setPayMode(fieldsArray[10]);

                    if (fieldsArray.length > 11)
                        bookHistDet.setStatus(fieldsArray[11]);

                    if (fieldsArray.length > 12)
                        bookHistDet.setIsPackage(fieldsArray[12]);

                    bookHistDetList.add(bookHistDet);
                }

                // A successful response with no usable records shows "No Data!" instead of opening
                // the list.
                if (bookHistDetList.size() > 0) {
                    // The list is handed over through AppDataInstance, while the intent carries
                    // only the "from - to" range text and whether booking-date mode was used.
                    AppDataInstance.getInstance().setBookHistDetList(bookHistDetList);
                    Intent i = new Intent(BookingHistoryInputActivity.this, BookingHisListActivity.class);
                    i.putExtra("selectedDate", selectedFromDate.concat(" - ").concat(selectedToDate));
                    i.putExtra("isBookingDate", rbBHIBooking.isChecked());
                    startActivity(i);
                } else {
                    Toast.makeText(this, "No Data!", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, AppUtil.getResponseErrorMsg(bookHisRespStr), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Layout that BaseActivity inflates, and it must contain every ID looked up in bindControls
     * and the toolbar.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_booking_history_input;
    }
}
