package com.elderex.sharmatransports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A person's journeys through the app's own screens, shared by the job tests: log in, open a side
 * menu item, search and book seats. Each step taps the views the app listens to and follows the
 * screen the app starts.
 */
final class Journeys {

    static final String USER = "ravi.kumar@example.com";
    static final String USER_PASSWORD = "ravi1234";
    static final String TERMINAL = "STANDINAGENT01";
    static final String AGENT = "agent01";
    static final String AGENT_PASSWORD = "agent123";

    /** Contact details every booking made by bookSeats carries. */
    static final String CONTACT_NAME = "Asha Rao";
    static final String CONTACT_MOBILE = "9812345670";
    static final String CONTACT_EMAIL = "asha.rao@example.com";

    private static int agentTicketNo = 1000;

    private Journeys() {
    }

    // ------------------------------------------------------------------ login

    /** New install: the login screen's Guest tab leads to the home screen. */
    static SearchInputActivity guestHome() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        click(login, R.id.tvLMGuestTab);
        return awaitNext(login, SearchInputActivity.class);
    }

    static SearchInputActivity loginAsUser() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        click(login, R.id.tvLMUserTab);
        type(login, R.id.etUserName, USER);
        type(login, R.id.etPassword, USER_PASSWORD);
        click(login, R.id.btnLogin);
        return awaitNext(login, SearchInputActivity.class);
    }

    static SearchInputActivity loginAsAgent() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        click(login, R.id.tvLMAgentTab);
        type(login, R.id.etTerminalId, TERMINAL);
        type(login, R.id.etUserName, AGENT);
        type(login, R.id.etPassword, AGENT_PASSWORD);
        click(login, R.id.btnLogin);
        return awaitNext(login, SearchInputActivity.class);
    }

    // ------------------------------------------------------------------ side menu

    /** Opens the home screen's drawer, taps the item with this title and starts the screen it opens. */
    static <T extends Activity> T menu(SearchInputActivity home, String title, Class<T> expected) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        ExpandableListView list = home.findViewById(R.id.elvNavMenu);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tvNavMenuTitle);
            if (label != null && title.contentEquals(label.getText())) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return AppRun.next(home, expected);
            }
        }
        throw new AssertionError("no side menu item " + title);
    }

    // ------------------------------------------------------------------ search and book

    /** Home → Search (default Bangalore → Chennai, today) → tap the first bus → its seat map. */
    static SeatSelectionActivity seatMap(SearchInputActivity home) {
        click(home, R.id.btnSearch);
        SearchResultActivity results = awaitNext(home, SearchResultActivity.class);
        RecyclerView buses = results.findViewById(R.id.srRecyclerView);
        assertTrue("no bus listed", buses.getChildCount() > 0);
        buses.getChildAt(0).performClick();
        SeatSelectionActivity seats = awaitNext(results, SeatSelectionActivity.class);
        idle(); // the seat grid is built once the layout is measured
        return seats;
    }

    static List<SeatView> seats(SeatSelectionActivity seatMap) {
        List<SeatView> out = new ArrayList<>();
        collectSeats(seatMap.findViewById(R.id.llSeatLayout), out);
        assertTrue("empty seat map", !out.isEmpty());
        return out;
    }

    static SeatView seat(SeatSelectionActivity seatMap, String seatNo) {
        for (SeatView s : seats(seatMap)) {
            if (seatNo.equalsIgnoreCase(s.getSeatNo())) return s;
        }
        throw new AssertionError("no seat " + seatNo + " in the seat map");
    }

    private static void collectSeats(View v, List<SeatView> out) {
        if (v instanceof SeatView) {
            if (((SeatView) v).getSeatNo() != null && !((SeatView) v).getSeatNo().isEmpty()) out.add((SeatView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSeats(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Books n vacant seats of the first bus as whoever is logged in, and returns the PNR that the
     * booking result screen shows. A user's or guest's payment goes through WebViewActivity and
     * the gateway stand-in (see {@link PaymentPage}); an agent's booking is paid from the quota.
     */
    static String bookSeats(SearchInputActivity home, int n) {
        SeatSelectionActivity seatMap = seatMap(home);
        int picked = 0;
        for (SeatView s : seats(seatMap)) {
            if (picked < n && s.isVacant()) {
                s.performClick();
                picked++;
            }
        }
        assertEquals("vacant seats picked", n, picked);
        click(seatMap, R.id.btnSSDone);
        PassengerDetailsActivity details = awaitNext(seatMap, PassengerDetailsActivity.class);

        ViewGroup passengers = details.findViewById(R.id.llPassengerContainer);
        for (int i = 0; i < passengers.getChildCount(); i++) {
            PassengerDetailsView p = (PassengerDetailsView) passengers.getChildAt(i);
            ((EditText) p.findViewById(R.id.etPDName)).setText("Passenger " + (i + 1));
            ((EditText) p.findViewById(R.id.etPDAge)).setText(String.valueOf(30 + i));
            p.findViewById(R.id.rbPDMale).performClick();
        }
        if (details.findViewById(R.id.llPDAgentTickNo).getVisibility() == View.VISIBLE) {
            type(details, R.id.etPDAgentTickNo, "AGT" + (++agentTicketNo));
        }
        type(details, R.id.etPDContactName, CONTACT_NAME);
        type(details, R.id.etPDMobileNo, CONTACT_MOBILE);
        type(details, R.id.etPDEmail, CONTACT_EMAIL);
        pickFirst(details, R.id.tvPDBoarding, SelectBoardingActivity.class, R.id.lvSearchBoarding);
        if (details.findViewById(R.id.llPDDropContainer).getVisibility() == View.VISIBLE) {
            pickFirst(details, R.id.tvPDDropping, SelectDroppingActivity.class, R.id.lvSearchDropping);
        }

        click(details, R.id.btnPDBookNow);
        tapOk("Booking Confirmation");
        if (!"A".equals(BusApplication.getInstance().getTransType())) {
            pay(details);
        }
        BookResultActivity result = awaitNext(details, BookResultActivity.class);
        idle();
        String pnr = text(result, R.id.tvFBDPNR);
        assertTrue("no PNR shown: " + pnr, pnr.matches("[A-Z0-9]{6,}"));
        return pnr;
    }

    /** Taps a row that opens a picker for a result, taps the picker's first entry, hands the result back. */
    private static void pickFirst(Activity from, int rowId, Class<? extends Activity> picker, int listId) {
        click(from, rowId);
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity screen = AppRun.next(from, picker);
        idle();
        ListView list = screen.findViewById(listId);
        assertTrue(picker.getSimpleName() + " lists nothing", list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        returnResult(from, request, screen);
    }

    /** Hands the result that a screen started for a result has set back to the screen that started it. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    // ------------------------------------------------------------------ payment

    /**
     * Under Robolectric a WebView loads no page, so this shadow records the form that
     * WebViewActivity posts to the gateway. Register it with {@code @Config(shadows = Journeys.PaymentPage.class)}.
     */
    @Implements(WebView.class)
    public static class PaymentPage extends ShadowWebView {
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private static final Pattern GOT_MSG = Pattern.compile("AndroidFunction\\.gotMsg\\('([^']*)'\\)");

    /**
     * Plays the payment page: posts WebViewActivity's form to the gateway stand-in over HTTP, takes
     * the answer the page would hand to AndroidFunction.gotMsg, turns the stand-in's unpaid answer
     * into a paid one (test code only), hands it to the activity's AndroidFunction interface and
     * returns the activity's result to the passenger details screen.
     */
    private static void pay(PassengerDetailsActivity details) {
        PaymentPage.postedUrl = null;
        PaymentPage.postedData = null;
        AppRun.waitFor("the payment screen", () -> shadowOf(details).peekNextStartedActivity() != null || alertShowing());
        Intent request = shadowOf(details).peekNextStartedActivity();
        assertNotNull("no payment screen; alert: " + alertText(), request);
        WebViewActivity web = AppRun.next(details, WebViewActivity.class);
        assertNotNull("WebViewActivity posted nothing (is Journeys.PaymentPage registered?); finishing="
                + web.isFinishing(), PaymentPage.postedUrl);

        String page = post(PaymentPage.postedUrl, PaymentPage.postedData);
        Matcher m = GOT_MSG.matcher(page);
        assertTrue("the gateway page does not call gotMsg", m.find());
        String answer = m.group(1);
        assertTrue("unexpected gateway answer " + answer, answer.contains("order_status=Aborted"));
        String paid = answer.replace("order_status=Aborted", "order_status=Success");

        WebView webView = web.findViewById(R.id.webview);
        Object bridge = ((ShadowWebView) Shadow.extract(webView)).getJavascriptInterface("AndroidFunction");
        assertNotNull("no AndroidFunction interface", bridge);
        try {
            Method gotMsg = bridge.getClass().getDeclaredMethod("gotMsg", String.class);
            gotMsg.setAccessible(true);
            gotMsg.invoke(bridge, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        returnResult(details, request, web);
    }

    private static String post(String url, byte[] data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            assertEquals("gateway HTTP status", 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int r; (r = in.read(b)) > 0; ) buf.write(b, 0, r);
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError("gateway post failed", e);
        }
    }

    // ------------------------------------------------------------------ small steps

    /** Taps tab `index` of a screen's TabLayout and returns the view of the page it shows. */
    static View tab(Activity a, int tabsId, int pagerId, int index) {
        TabLayout tabs = a.findViewById(tabsId);
        tabs.getTabAt(index).select();
        idle();
        ViewPager pager = a.findViewById(pagerId);
        assertEquals(index, pager.getCurrentItem());
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        assertNotNull("tab " + tabs.getTabAt(index).getText() + " shows nothing", page);
        return page;
    }

    static String tabTitles(Activity a, int tabsId) {
        TabLayout tabs = a.findViewById(tabsId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) s.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        return s.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        return v.getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The field error an EditText shows, or null. */
    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Waits until the screen starts the next one (a background service call finishes meanwhile)
     * and starts it; fails with the alert or toast the screen shows instead.
     */
    static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        int toasts = ShadowToast.shownToastCount();
        AppRun.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                || alertShowing() || ShadowToast.shownToastCount() > toasts);
        if (shadowOf(from).peekNextStartedActivity() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + expected.getSimpleName()
                    + "; alert: " + alertText() + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
        return AppRun.next(from, expected);
    }

    /** Waits for the app's CustomAlertDialog and returns it. */
    static CustomAlertDialog awaitAlert() {
        AppRun.waitFor("an alert", Journeys::alertShowing);
        return (CustomAlertDialog) ShadowDialog.getLatestDialog();
    }

    static boolean alertShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof CustomAlertDialog && d.isShowing();
    }

    /** "title: message" of the showing alert, or null. */
    static String alertText() {
        if (!alertShowing()) return null;
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tvDATitle)).getText() + ": "
                + ((TextView) d.findViewById(R.id.tvDAMessage)).getText();
    }

    /** Checks the showing alert's title and taps its positive button (OK, Yes). */
    static void tapOk(String title) {
        CustomAlertDialog d = awaitAlert();
        assertEquals(title, ((TextView) d.findViewById(R.id.tvDATitle)).getText().toString());
        d.findViewById(R.id.btnDAPositive).performClick();
        idle();
    }
}
