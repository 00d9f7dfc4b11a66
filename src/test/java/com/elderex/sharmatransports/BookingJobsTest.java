package com.elderex.sharmatransports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.sharmatransports.views.customviews.PassengerDetailsView;
import com.elderex.sharmatransports.views.customviews.SeatView;
import com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult.BookResultActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.PassengerDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.SelectBoardingActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.SelectDroppingActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.WebViewActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchresult.SearchResultActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.seatselection.SeatSelectionActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import busstub.BusStubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Issue 5, booking: seats, passenger details, paying (guest and user) and agent bookings, each
 * from the launcher with the stand-in server running. The static helpers below reach the
 * passenger-details screen and are meant for the tickets tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingJobsTest.PostRecordingWebView.class)
public class BookingJobsTest {

    static final String EXPRESS = "Sharma Express";          // bus 102, non-AC seater, Rs 550 a seat, one boarding and one drop point
    static final String VOLVO = "Sharma Volvo Multi-Axle";   // bus 101, AC sleeper, L* Rs 1100, U* Rs 950, two boarding and two drop points

    private BusStubServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void seatScreenShowsLayoutSelectsUpToSixSeatsAndOpensFareSummary() {
        SeatSelectionActivity seats = openBus(search(homeAsGuest()), VOLVO);

        assertEquals(30, seatNumbers(seats).size());
        seats.findViewById(R.id.tvSSLegendInfo).performClick();
        PopupWindow legend = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(legend.isShowing());
        assertTrue(textsOf(legend.getContentView()).containsAll(List.of("Booked (male)", "Booked (ladies)", "Vacant", "Selected", "Blocked")));

        for (String no : new String[] {"L1", "L2", "L3", "U1", "U2", "U3"}) seat(seats, no).performClick();
        seat(seats, "U4").performClick();
        assertEquals("Cannot select more than 6 seats", snackbarText(seats));
        assertFalse(seat(seats, "U4").isSelected());

        for (String no : new String[] {"L2", "L3", "U2", "U3"}) seat(seats, no).performClick();
        assertFalse(seat(seats, "L2").isSelected());
        assertEquals("Rs 2050.0", text(seats, R.id.tvSSFare));
        assertTrue(text(seats, R.id.tvSSSelectedSeats).matches("\\((L1,U1|U1,L1)\\)"));

        seats.findViewById(R.id.btnSSDone).performClick();
        PassengerDetailsActivity details = nextScreen(seats, PassengerDetailsActivity.class);
        assertEquals("2050.00", text(details, R.id.tvPDNetAmt));
        assertEquals("97.62", text(details, R.id.tvPDGST));
        assertEquals("0.00", text(details, R.id.tvPDDiscount));
        assertEquals(2, passengerRows(details).size());
    }

    @Test
    public void passengerFormChecksContactAndNeedsBoardingAndDropPoints() {
        PassengerDetailsActivity details = passengerDetails(homeAsGuest(), VOLVO, "L1", "U1");

        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Contact name required", error(details, R.id.etPDContactName));
        fillContact(details, "Asha Rao", "98765", "asha@example.com");
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Enter valid phone", error(details, R.id.etPDMobileNo));
        fillContact(details, "Asha Rao", "9876501234", "a@b");
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Enter valid E-Mail", error(details, R.id.etPDEmail));
        fillContact(details, "Asha Rao", "9876501234", "asha@example.com");

        fillPassenger(details, "L1", "Asha Rao", "34", true);
        fillPassenger(details, "U1", "Vikram Rao", "36", false);
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Please select your boarding place", ShadowToast.getTextOfLatestToast());

        pickBoarding(details, "Silk Board");
        assertEquals("Silk Board 11:00 PM", text(details, R.id.tvPDBoarding));
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Please select your drop place", ShadowToast.getTextOfLatestToast());

        pickDrop(details, "Guindy");
        assertEquals("Guindy 05:00 AM", text(details, R.id.tvPDDropping));
        details.findViewById(R.id.btnPDBookNow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Booking Confirmation", text(confirm, R.id.tvDATitle));
        assertEquals("Are you sure all details are correct and book ticket?", text(confirm, R.id.tvDAMessage));
    }

    @Test
    public void guestPaymentThatTheGatewayDoesNotTakeEndsInBookingFailedAndHome() throws Exception {
        PassengerDetailsActivity details = passengerDetails(homeAsGuest(), VOLVO, "L1");
        fillForm(details);
        WebViewActivity payment = bookNow(details, WebViewActivity.class);

        String answer = gatewayAnswer(payment);
        assertTrue(answer, answer.contains("order_status=Aborted"));
        pageCallsGotMsg(payment, answer);
        returnResult(details, payment);

        Dialog failed = waitForAlert("Ticket Booking Failed");
        assertEquals("Payment was not completed (status Aborted) so no ticket was issued", text(failed, R.id.tvDAMessage));
        failed.findViewById(R.id.btnDAPositive).performClick();
        assertHomeStarted(details);
    }

    @Test
    public void backOnThePaymentPageCancelsThePayment() {
        PassengerDetailsActivity details = passengerDetails(homeAsUser(), VOLVO, "U5");
        fillForm(details);
        WebViewActivity payment = bookNow(details, WebViewActivity.class);

        payment.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel?", text(ask, R.id.tvDAMessage));
        assertEquals("YES", text(ask, R.id.btnDAPositive));
        ask.findViewById(R.id.btnDAPositive).performClick();
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertEquals("Payment has been canceled", shadowOf(payment).getResultIntent().getStringExtra("ccavenue_response"));

        returnResult(details, payment);
        Dialog failed = waitForAlert("Ticket Booking Failed");
        assertEquals("Payment has been canceled", text(failed, R.id.tvDAMessage));
    }

    @Test
    public void paidUserBookingShowsTheTicket() throws Exception {
        PassengerDetailsActivity details = passengerDetails(homeAsUser(), VOLVO, "L4");
        fillForm(details);
        WebViewActivity payment = bookNow(details, WebViewActivity.class);

        // Only test code turns the stand-in gateway's unpaid answer into a paid one.
        String paid = gatewayAnswer(payment).replace("order_status=Aborted", "order_status=Success");
        pageCallsGotMsg(payment, paid);
        returnResult(details, payment);

        BookResultActivity result = nextScreen(details, BookResultActivity.class);
        settle();
        assertTrue(text(result, R.id.tvFBDPNR).matches("SB[A-Z2-9]{8}"));
        assertEquals("1100.00", text(result, R.id.tvFBDTotAmt));
        assertEquals("Card", text(result, R.id.tvFBDPayType));
        View pager = result.findViewById(R.id.brViewPager);
        assertEquals(List.of("L4"), textsOf(pager, R.id.tvFPDSeatNo));
        assertEquals(List.of("Asha Rao"), textsOf(pager, R.id.tvFPDName));
    }

    @Test
    public void agentBooksFromQuotaAndTheSeatsShowAsBooked() {
        SearchInputActivity home = homeAsAgent();
        assertEquals("Your balance is 25000.00", checkBalance(home));

        PassengerDetailsActivity details = passengerDetails(home, EXPRESS, "S1", "S2");
        assertEquals(View.VISIBLE, details.findViewById(R.id.llPDAgentTickNo).getVisibility());
        fillForm(details);
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Agent Ticket No. Required", error(details, R.id.etPDAgentTickNo));
        ((EditText) details.findViewById(R.id.etPDAgentTickNo)).setText("AT1001");

        BookResultActivity result = bookNow(details, BookResultActivity.class);
        settle();
        String pnr = text(result, R.id.tvFBDPNR);
        assertTrue(pnr, pnr.matches("SB[A-Z2-9]{8}"));
        assertEquals("1100.00", text(result, R.id.tvFBDTotAmt));
        assertEquals("Agent Quota", text(result, R.id.tvFBDPayType));
        View pager = result.findViewById(R.id.brViewPager);
        assertEquals(Set.of("S1", "S2"), Set.copyOf(textsOf(pager, R.id.tvFPDSeatNo)));
        assertEquals(Set.of("Asha Rao", "Passenger 2"), Set.copyOf(textsOf(pager, R.id.tvFPDName)));
        ((TabLayout) result.findViewById(R.id.brTabLayout)).getTabAt(2).select();
        settle();
        assertEquals("Mr. Asha Rao", text(pager, R.id.tvFBDBookBy));
        assertEquals("Example Travel Agency", text(pager, R.id.tvFBDAgentCompName));

        result.findViewById(R.id.btnBRDone).performClick();
        home = AppRun.next(result, SearchInputActivity.class);
        SeatSelectionActivity seats = openBus(search(home), EXPRESS);
        assertTrue(seat(seats, "S1").isBooked() && seat(seats, "S2").isBooked());
        assertEquals("", text(seat(seats, "S1"), R.id.tvSeatNo)); // a booked cell shows no number
        assertFalse(seat(seats, "S3").isBooked());
        assertEquals("S3", text(seat(seats, "S3"), R.id.tvSeatNo));
        // Long press on a booked seat: SeatView now routes it to onBookedSeatClick, which shows
        // nothing (it only reads the seat number), so no Snackbar and no toast appear.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(seat(seats, "S1").performLongClick());
        assertNull(snackbarText(seats));
        assertEquals(toasts, ShadowToast.shownToastCount());

        assertEquals("Your balance is 23900.00", checkBalance(home));
    }

    // ------------------------------------------------------------------ helpers: home screens

    /** Launcher → login screen → guest tab → home. */
    static SearchInputActivity homeAsGuest() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        login.findViewById(R.id.tvLMGuestTab).performClick();
        return nextScreen(login, SearchInputActivity.class);
    }

    /** Launcher → login screen → user tab with the seed user ravi.kumar@example.com → home. */
    static SearchInputActivity homeAsUser() {
        return logIn(R.id.tvLMUserTab, null, "ravi.kumar@example.com", "ravi1234");
    }

    /** Launcher → login screen → agent tab with the seed agent STANDINAGENT01 / agent01 → home. */
    static SearchInputActivity homeAsAgent() {
        return logIn(R.id.tvLMAgentTab, "STANDINAGENT01", "agent01", "agent123");
    }

    private static SearchInputActivity logIn(int tab, String terminal, String user, String password) {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        login.findViewById(tab).performClick();
        if (terminal != null) ((EditText) login.findViewById(R.id.etTerminalId)).setText(terminal);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return nextScreen(login, SearchInputActivity.class);
    }

    /**
     * The agent's "check balance" link (quota); returns the header line it fills. The app shows
     * that line and fades it out over 15 s; Robolectric ends the fade at once, so only its text is read.
     */
    static String checkBalance(SearchInputActivity home) {
        home.findViewById(R.id.tvHLCheckBalance).performClick();
        waitForServiceCall();
        return text(home, R.id.tvHLUserTitle2);
    }

    // ------------------------------------------------------------------ helpers: search and seats

    /** Search with what the home form holds (a new home: Bangalore → Chennai, today). */
    static SearchResultActivity search(SearchInputActivity home) {
        home.findViewById(R.id.btnSearch).performClick();
        SearchResultActivity results = nextScreen(home, SearchResultActivity.class);
        settle();
        return results;
    }

    /** The bus names in the result list's rows, top to bottom (none while the list is hidden). */
    static List<String> busNames(SearchResultActivity results) {
        settle();
        RecyclerView list = results.findViewById(R.id.srRecyclerView);
        return list.getVisibility() == View.VISIBLE ? textsOf(list, R.id.tvSRBusName) : List.of();
    }

    /** Taps the result row of that bus → seatmap → the seat screen. */
    static SeatSelectionActivity openBus(SearchResultActivity results, String busName) {
        settle();
        RecyclerView list = results.findViewById(R.id.srRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (busName.equals(text(row, R.id.tvSRBusName))) {
                row.performClick();
                SeatSelectionActivity seats = nextScreen(results, SeatSelectionActivity.class);
                settle();
                return seats;
            }
        }
        throw new AssertionError("no row for " + busName + " in " + busNames(results));
    }

    static SeatView seat(SeatSelectionActivity seats, String no) {
        for (SeatView v : seatViews(seats)) if (no.equals(v.getSeatNo())) return v;
        throw new AssertionError("no seat " + no + " in " + seatNumbers(seats));
    }

    static List<String> seatNumbers(SeatSelectionActivity seats) {
        List<String> out = new ArrayList<>();
        for (SeatView v : seatViews(seats)) if (v.getVisibility() == View.VISIBLE) out.add(v.getSeatNo());
        return out;
    }

    private static List<SeatView> seatViews(SeatSelectionActivity seats) {
        List<SeatView> out = new ArrayList<>();
        ViewGroup rows = seats.findViewById(R.id.llSeatLayout);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) out.add((SeatView) row.getChildAt(c));
        }
        return out;
    }

    /**
     * From home: search the default route, open the bus, tap the seats and Done → Discount → the
     * passenger-details screen with its fare summary.
     */
    static PassengerDetailsActivity passengerDetails(SearchInputActivity home, String busName, String... seatNos) {
        SeatSelectionActivity seats = openBus(search(home), busName);
        for (String no : seatNos) seat(seats, no).performClick();
        seats.findViewById(R.id.btnSSDone).performClick();
        return nextScreen(seats, PassengerDetailsActivity.class);
    }

    // ------------------------------------------------------------------ helpers: passenger details

    static List<PassengerDetailsView> passengerRows(PassengerDetailsActivity details) {
        List<PassengerDetailsView> out = new ArrayList<>();
        LinearLayout list = details.findViewById(R.id.llPassengerContainer);
        for (int i = 0; i < list.getChildCount(); i++) out.add((PassengerDetailsView) list.getChildAt(i));
        return out;
    }

    static void fillPassenger(PassengerDetailsActivity details, String seatNo, String name, String age, boolean female) {
        for (PassengerDetailsView row : passengerRows(details)) {
            if (!seatNo.equals(row.getSeatNo())) continue;
            ((EditText) row.findViewById(R.id.etPDName)).setText(name);
            ((EditText) row.findViewById(R.id.etPDAge)).setText(age);
            row.findViewById(female ? R.id.rbPDFemale : R.id.rbPDMale).performClick();
            return;
        }
        throw new AssertionError("no passenger row for seat " + seatNo);
    }

    static void fillContact(PassengerDetailsActivity details, String name, String mobile, String email) {
        ((EditText) details.findViewById(R.id.etPDContactName)).setText(name);
        ((EditText) details.findViewById(R.id.etPDMobileNo)).setText(mobile);
        ((EditText) details.findViewById(R.id.etPDEmail)).setText(email);
    }

    /** tvPDBoarding → SelectBoardingActivity → the row of that place → its result back to the form. */
    static void pickBoarding(PassengerDetailsActivity details, String place) {
        details.findViewById(R.id.tvPDBoarding).performClick();
        SelectBoardingActivity picker = AppRun.next(details, SelectBoardingActivity.class);
        clickRow(picker.findViewById(R.id.lvSearchBoarding), place);
        returnResult(details, picker);
    }

    /** tvPDDropping → SelectDroppingActivity → the row of that place → its result back to the form. */
    static void pickDrop(PassengerDetailsActivity details, String place) {
        details.findViewById(R.id.tvPDDropping).performClick();
        SelectDroppingActivity picker = AppRun.next(details, SelectDroppingActivity.class);
        clickRow(picker.findViewById(R.id.lvSearchDropping), place);
        returnResult(details, picker);
    }

    /**
     * Fills the form so that Book Now passes: every passenger (the first seat's name is the
     * contact's, the others' "Passenger N"), the first boarding and drop points when there is a
     * choice, and the contact Asha Rao. Agents still need their ticket number.
     */
    static void fillForm(PassengerDetailsActivity details) {
        int n = 0;
        for (PassengerDetailsView row : passengerRows(details)) {
            fillPassenger(details, row.getSeatNo(), n == 0 ? "Asha Rao" : "Passenger " + (n + 1), String.valueOf(30 + n), n % 2 == 0);
            n++;
        }
        fillContact(details, "Asha Rao", "9876501234", "asha@example.com");
        if (text(details, R.id.tvPDBoarding).equals("Select boarding point")) {
            pickFirst(details, R.id.tvPDBoarding, SelectBoardingActivity.class, R.id.lvSearchBoarding);
        }
        if (details.findViewById(R.id.llPDDropContainer).getVisibility() == View.VISIBLE
                && text(details, R.id.tvPDDropping).equals("Select drop point")) {
            pickFirst(details, R.id.tvPDDropping, SelectDroppingActivity.class, R.id.lvSearchDropping);
        }
    }

    private static void pickFirst(PassengerDetailsActivity details, int field, Class<? extends Activity> pickerType, int listId) {
        details.findViewById(field).performClick();
        Activity picker = AppRun.next(details, pickerType);
        ListView list = picker.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(details, picker);
    }

    /** Book Now → "Booking Confirmation" → OK; returns the screen that the booking or getrsa opens. */
    static <T extends Activity> T bookNow(PassengerDetailsActivity details, Class<T> next) {
        details.findViewById(R.id.btnPDBookNow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Booking Confirmation", text(confirm, R.id.tvDATitle));
        confirm.findViewById(R.id.btnDAPositive).performClick();
        return nextScreen(details, next);
    }

    // ------------------------------------------------------------------ helpers: payment page

    /**
     * Under Robolectric a WebView loads nothing, and postUrl is not shadowed: this records what
     * WebViewActivity posts, so the test can post it to the gateway stand-in itself.
     */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** Posts the form the payment page posted to the same URL; returns the text its page hands to gotMsg. */
    static String gatewayAnswer(WebViewActivity payment) throws Exception {
        PostRecordingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        assertEquals(payment.getString(R.string.ccavenue_trans_url), page.postedUrl);
        HttpURLConnection http = (HttpURLConnection) new URL(page.postedUrl).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(page.postedData);
        }
        assertEquals(200, http.getResponseCode());
        String html;
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            html = buf.toString(StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("AndroidFunction\\.gotMsg\\('([^']*)'\\)").matcher(html);
        assertTrue("no gotMsg call in " + html, call.find());
        return call.group(1);
    }

    /** What the page's script does: AndroidFunction.gotMsg(answer) on the activity's interface. */
    static void pageCallsGotMsg(WebViewActivity payment, String answer) throws Exception {
        PostRecordingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        Object bridge = page.getJavascriptInterface("AndroidFunction");
        assertNotNull("no AndroidFunction interface", bridge);
        Method gotMsg = bridge.getClass().getDeclaredMethod("gotMsg", String.class);
        gotMsg.setAccessible(true);
        gotMsg.invoke(bridge, answer);
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    // ------------------------------------------------------------------ helpers: general

    /** Starts the screen `from` starts next, after its background service call has finished. */
    static <T extends Activity> T nextScreen(Activity from, Class<T> type) {
        AppRun.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.next(from, type);
    }

    /** Hands the result a finished picker (or payment page) set to the screen that started it. */
    static void returnResult(Activity caller, Activity started) {
        assertTrue(started.getClass().getSimpleName() + " did not finish", started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Clicks the first list row whose texts contain the given text. */
    static void clickRow(ListView list, String contained) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (String t : textsOf(row)) {
                if (t.contains(contained)) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no row with " + contained);
    }

    /** Waits until the progress dialog of the service call just started is gone. */
    static void waitForServiceCall() {
        Dialog loader = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the service call", () -> !loader.isShowing());
    }

    static Dialog waitForAlert(String title) {
        AppRun.waitFor("the alert " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvDATitle) != null && title.equals(text(d, R.id.tvDATitle));
        });
        return ShadowDialog.getLatestDialog();
    }

    static void assertHomeStarted(Activity from) {
        Intent home = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", home);
        assertEquals(SearchInputActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The text of the Snackbar now showing on that screen, or null. */
    static String snackbarText(Activity screen) {
        settle();
        List<String> texts = textsOf(screen.getWindow().getDecorView(), R.id.snackbar_text);
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** Lets the main looper run its layout passes and posted work. */
    static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        List<String> texts = textsOf(root, id);
        assertFalse("no view " + id, texts.isEmpty());
        return texts.get(0);
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Texts of the visible TextViews with that id (0: any) under root, in layout order. */
    static List<String> textsOf(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** All texts under root. */
    static List<String> textsOf(View root) {
        return textsOf(root, 0);
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }
}
