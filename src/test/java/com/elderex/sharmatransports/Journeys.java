package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.AppRun.idle;
import static com.elderex.sharmatransports.AppRun.returnResult;
import static com.elderex.sharmatransports.AppRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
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
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SelectCityActivity;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A person's journeys through the app's own screens, shared by the job tests: log in, open a side
 * menu item, search, pick seats, fill the passenger form, book and pay. Each step taps the views
 * the app listens to and follows the screen the app starts.
 */
final class Journeys {

    static final String USER = "ravi.kumar@example.com";
    static final String USER_PASSWORD = "ravi1234";
    static final String TERMINAL = "STANDINAGENT01";
    static final String AGENT = "agent01";
    static final String AGENT_PASSWORD = "agent123";

    static final String EXPRESS = "Sharma Express";          // bus 102, non-AC seater, Rs 550 a seat, one boarding and one drop point
    static final String VOLVO = "Sharma Volvo Multi-Axle";   // bus 101, AC sleeper, L* Rs 1100, U* Rs 950, two boarding and two drop points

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

    /** Launcher → login screen → user tab with the seed user → home. */
    static SearchInputActivity loginAsUser() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASSWORD);
        return awaitNext(login, SearchInputActivity.class);
    }

    /** Launcher → login screen → agent tab with the seed agent → home. */
    static SearchInputActivity loginAsAgent() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();
        typeLogin(login, R.id.tvLMAgentTab, TERMINAL, AGENT, AGENT_PASSWORD);
        return awaitNext(login, SearchInputActivity.class);
    }

    /** Taps a tab of the login screen, fills its form (the terminal ID only when given) and taps Login. */
    static void typeLogin(Activity login, int tab, String terminal, String user, String password) {
        click(login, tab);
        if (terminal != null) {
            type(login, R.id.etTerminalId, terminal);
        }
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
    }

    // ------------------------------------------------------------------ side menu

    /**
     * Opens the home screen's drawer and taps a side-menu item (a group, or a group and then its
     * child); returns the intent it started, or null.
     */
    static Intent menuIntent(SearchInputActivity home, String group, String child) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        ExpandableListView list = home.findViewById(R.id.elvNavMenu);
        int g = menuIndex(list, group, -1);
        if (child == null || !list.isGroupExpanded(g)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        }
        if (child != null) {
            int c = menuIndex(list, child, g);
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), g);
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps a side-menu item (child null: a group without children) and starts the screen it opened, checking its class. */
    static <T extends Activity> T openFromMenu(SearchInputActivity home, String group, String child, Class<T> expected) {
        Intent intent = menuIntent(home, group, child);
        assertNotNull(group + " opened nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(AppRun.start(intent));
    }

    /** The title the side menu shows for a group (child -1) or a child of group g. */
    static String menuTitle(ExpandableListView list, int g, int child) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        View row = child < 0 ? a.getGroupView(g, false, null, list) : a.getChildView(g, child, false, null, list);
        return ((TextView) row.findViewById(R.id.tvNavMenuTitle)).getText().toString();
    }

    private static int menuIndex(ExpandableListView list, String title, int group) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        int count = group < 0 ? a.getGroupCount() : a.getChildrenCount(group);
        for (int i = 0; i < count; i++) {
            if (title.equals(group < 0 ? menuTitle(list, i, -1) : menuTitle(list, group, i))) {
                return i;
            }
        }
        throw new AssertionError("no side-menu item " + title);
    }

    // ------------------------------------------------------------------ search and seats

    /** Taps the From or To field, picks the city in SelectCityActivity and returns its result; gives the cities it listed. */
    static List<String> pickCity(SearchInputActivity home, int field, String city) {
        home.findViewById(field).performClick();
        SelectCityActivity picker = AppRun.next(home, SelectCityActivity.class);
        ListView list = picker.findViewById(R.id.lvSearchCity);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) cities.addAll(textsOf(list.getAdapter().getView(i, null, list)));
        clickRow(list, city);
        returnResult(home, picker);
        return cities;
    }

    /** Search with what the home form holds (a new home: Bangalore → Chennai, today). */
    static SearchResultActivity search(SearchInputActivity home) {
        home.findViewById(R.id.btnSearch).performClick();
        SearchResultActivity results = awaitNext(home, SearchResultActivity.class);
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
                SeatSelectionActivity seats = awaitNext(results, SeatSelectionActivity.class);
                settle();
                return seats;
            }
        }
        throw new AssertionError("no row for " + busName + " in " + busNames(results));
    }

    /** Home → Search (default Bangalore → Chennai, today) → tap the first bus → its seat map. */
    static SeatSelectionActivity seatMap(SearchInputActivity home) {
        SearchResultActivity results = search(home);
        List<String> buses = busNames(results);
        assertFalse("no bus listed", buses.isEmpty());
        return openBus(results, buses.get(0));
    }

    /** The seat map's seats (the cells that carry a seat number), row by row. */
    static List<SeatView> seats(SeatSelectionActivity seatMap) {
        List<SeatView> out = new ArrayList<>();
        for (SeatView s : seatCells(seatMap)) {
            if (s.getSeatNo() != null && !s.getSeatNo().isEmpty()) out.add(s);
        }
        assertFalse("empty seat map", out.isEmpty());
        return out;
    }

    static SeatView seat(SeatSelectionActivity seatMap, String seatNo) {
        for (SeatView s : seatCells(seatMap)) {
            if (seatNo.equals(s.getSeatNo())) return s;
        }
        throw new AssertionError("no seat " + seatNo + " in " + seatNumbers(seatMap));
    }

    /** The numbers of the visible cells of the seat map, row by row. */
    static List<String> seatNumbers(SeatSelectionActivity seatMap) {
        List<String> out = new ArrayList<>();
        for (SeatView s : seatCells(seatMap)) if (s.getVisibility() == View.VISIBLE) out.add(s.getSeatNo());
        return out;
    }

    /** Every cell of the seat map, row by row, with or without a seat number. */
    private static List<SeatView> seatCells(SeatSelectionActivity seatMap) {
        List<SeatView> out = new ArrayList<>();
        collectSeatCells(seatMap.findViewById(R.id.llSeatLayout), out);
        return out;
    }

    private static void collectSeatCells(View v, List<SeatView> out) {
        if (v instanceof SeatView) {
            out.add((SeatView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSeatCells(((ViewGroup) v).getChildAt(i), out);
        }
    }

    // ------------------------------------------------------------------ passenger details

    /**
     * From home: search the default route, open the bus, tap the seats and Done → Discount → the
     * passenger-details screen with its fare summary.
     */
    static PassengerDetailsActivity passengerDetails(SearchInputActivity home, String busName, String... seatNos) {
        return passengerDetails(openBus(search(home), busName), seatNos);
    }

    /** On the seat screen: tap the seats and Done → Discount → the passenger-details screen with its fare summary. */
    static PassengerDetailsActivity passengerDetails(SeatSelectionActivity seatMap, String... seatNos) {
        for (String no : seatNos) seat(seatMap, no).performClick();
        seatMap.findViewById(R.id.btnSSDone).performClick();
        return awaitNext(seatMap, PassengerDetailsActivity.class);
    }

    static List<PassengerDetailsView> passengerRows(PassengerDetailsActivity details) {
        List<PassengerDetailsView> out = new ArrayList<>();
        ViewGroup list = details.findViewById(R.id.llPassengerContainer);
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
        type(details, R.id.etPDContactName, name);
        type(details, R.id.etPDMobileNo, mobile);
        type(details, R.id.etPDEmail, email);
    }

    /** tvPDBoarding → SelectBoardingActivity → the row of that place (null: the first row) → its result back to the form. */
    static void pickBoarding(PassengerDetailsActivity details, String place) {
        pickPlace(details, R.id.tvPDBoarding, SelectBoardingActivity.class, R.id.lvSearchBoarding, place);
    }

    /** tvPDDropping → SelectDroppingActivity → the row of that place (null: the first row) → its result back to the form. */
    static void pickDrop(PassengerDetailsActivity details, String place) {
        pickPlace(details, R.id.tvPDDropping, SelectDroppingActivity.class, R.id.lvSearchDropping, place);
    }

    private static void pickPlace(PassengerDetailsActivity details, int field, Class<? extends Activity> pickerType, int listId, String place) {
        details.findViewById(field).performClick();
        Activity picker = AppRun.next(details, pickerType);
        ListView list = picker.findViewById(listId);
        if (place != null) {
            clickRow(list, place);
        } else {
            assertTrue(pickerType.getSimpleName() + " lists nothing", list.getAdapter().getCount() > 0);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        }
        returnResult(details, picker);
    }

    /** Picks the first boarding point, and the first drop point when the form asks for one, unless already chosen. */
    static void pickFirstPoints(PassengerDetailsActivity details) {
        if (text(details, R.id.tvPDBoarding).equals("Select boarding point")) {
            pickBoarding(details, null);
        }
        if (details.findViewById(R.id.llPDDropContainer).getVisibility() == View.VISIBLE
                && text(details, R.id.tvPDDropping).equals("Select drop point")) {
            pickDrop(details, null);
        }
    }

    /**
     * Fills the form so that Book Now passes: every passenger (the first seat's name is the
     * contact's, the others' "Passenger N"), the first boarding and drop points when there is a
     * choice, and the contact CONTACT_NAME. Agents still need their ticket number.
     */
    static void fillForm(PassengerDetailsActivity details) {
        int n = 0;
        for (PassengerDetailsView row : passengerRows(details)) {
            fillPassenger(details, row.getSeatNo(), n == 0 ? CONTACT_NAME : "Passenger " + (n + 1), String.valueOf(30 + n), n % 2 == 0);
            n++;
        }
        fillContact(details, CONTACT_NAME, CONTACT_MOBILE, CONTACT_EMAIL);
        pickFirstPoints(details);
    }

    /** Fills the form ({@link #fillForm}) and books: Book Now → confirmation → the payment page. */
    static WebViewActivity paymentPage(PassengerDetailsActivity details) {
        fillForm(details);
        return bookNow(details, WebViewActivity.class);
    }

    /** Book Now → "Booking Confirmation" → OK; returns the screen that the booking or getrsa opens. */
    static <T extends Activity> T bookNow(PassengerDetailsActivity details, Class<T> next) {
        click(details, R.id.btnPDBookNow);
        tapOk("Booking Confirmation");
        return awaitNext(details, next);
    }

    /**
     * Books n vacant seats of the first bus as whoever is logged in, and returns the PNR that the
     * booking result screen shows. The passengers are "Passenger 1".."Passenger n" and the contact
     * is CONTACT_NAME. A user's or guest's payment goes through WebViewActivity and the gateway
     * stand-in (see {@link #pay}); an agent's booking is paid from the quota.
     */
    static String bookSeats(SearchInputActivity home, int n) {
        SeatSelectionActivity seatMap = seatMap(home);
        List<String> vacant = new ArrayList<>();
        for (SeatView s : seats(seatMap)) {
            if (vacant.size() < n && s.isVacant()) vacant.add(s.getSeatNo());
        }
        assertEquals("vacant seats picked", n, vacant.size());
        PassengerDetailsActivity details = passengerDetails(seatMap, vacant.toArray(new String[0]));

        List<PassengerDetailsView> passengers = passengerRows(details);
        for (int i = 0; i < passengers.size(); i++) {
            fillPassenger(details, passengers.get(i).getSeatNo(), "Passenger " + (i + 1), String.valueOf(30 + i), false);
        }
        if (details.findViewById(R.id.llPDAgentTickNo).getVisibility() == View.VISIBLE) {
            type(details, R.id.etPDAgentTickNo, "AGT" + (++agentTicketNo));
        }
        fillContact(details, CONTACT_NAME, CONTACT_MOBILE, CONTACT_EMAIL);
        pickFirstPoints(details);

        BookResultActivity result;
        if ("A".equals(BusApplication.getInstance().getTransType())) {
            result = bookNow(details, BookResultActivity.class);
        } else {
            pay(details, bookNow(details, WebViewActivity.class));
            result = awaitNext(details, BookResultActivity.class);
        }
        idle();
        String pnr = text(result, R.id.tvFBDPNR);
        assertTrue("no PNR shown: " + pnr, pnr.matches("[A-Z0-9]{6,}"));
        return pnr;
    }

    /**
     * The agent's "check balance" link (quota); returns the header line it fills. The app shows
     * that line and fades it out over 15 s; Robolectric ends the fade at once, so only its text is read.
     */
    static String checkBalance(SearchInputActivity home) {
        home.findViewById(R.id.tvHLCheckBalance).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the balance", () -> !loader.isShowing());
        return text(home, R.id.tvHLUserTitle2);
    }

    // ------------------------------------------------------------------ payment page

    /**
     * Under Robolectric a WebView loads nothing, and postUrl is not shadowed: this records what
     * WebViewActivity posts, so the test can post it to the gateway stand-in itself. Register it
     * with {@code @Config(shadows = Journeys.PostRecordingWebView.class)}.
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

    private static final Pattern GOT_MSG = Pattern.compile("AndroidFunction\\.gotMsg\\('([^']*)'\\)");

    private static PostRecordingWebView page(WebViewActivity payment) {
        ShadowWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        assertTrue("the payment page is not recorded (is Journeys.PostRecordingWebView registered?)",
                page instanceof PostRecordingWebView);
        return (PostRecordingWebView) page;
    }

    /** Posts the form the payment page posted to the same URL; returns the text its page hands to gotMsg. */
    static String gatewayAnswer(WebViewActivity payment) {
        PostRecordingWebView page = page(payment);
        assertEquals("the URL WebViewActivity posted to", payment.getString(R.string.ccavenue_trans_url), page.postedUrl);
        String html;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(page.postedUrl).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(page.postedData);
            }
            assertEquals("gateway HTTP status", 200, http.getResponseCode());
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                html = buf.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError("gateway post failed", e);
        }
        Matcher call = GOT_MSG.matcher(html);
        assertTrue("no gotMsg call in " + html, call.find());
        return call.group(1);
    }

    /** What the page's script does: AndroidFunction.gotMsg(answer) on the activity's interface. */
    static void pageCallsGotMsg(WebViewActivity payment, String answer) {
        Object bridge = page(payment).getJavascriptInterface("AndroidFunction");
        assertNotNull("no AndroidFunction interface", bridge);
        try {
            Method gotMsg = bridge.getClass().getDeclaredMethod("gotMsg", String.class);
            gotMsg.setAccessible(true);
            gotMsg.invoke(bridge, answer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    /**
     * Plays the payment page: takes the gateway stand-in's answer to the posted form, turns its
     * unpaid answer into a paid one (test code only), hands it to the activity's AndroidFunction
     * interface and returns the activity's result to the passenger details screen.
     */
    private static void pay(PassengerDetailsActivity details, WebViewActivity payment) {
        String answer = gatewayAnswer(payment);
        assertTrue("unexpected gateway answer " + answer, answer.contains("order_status=Aborted"));
        pageCallsGotMsg(payment, answer.replace("order_status=Aborted", "order_status=Success"));
        returnResult(details, payment);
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

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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

    /** Sets the date on the date picker the screen shows and taps its OK button. */
    static void pickDate(Calendar date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the dialog's button handler runs on the main looper
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        return v.getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the first visible TextView with that id under root (root included). */
    static String text(View root, int id) {
        List<String> texts = textsOf(root, id);
        assertFalse("no view " + root.getResources().getResourceEntryName(id), texts.isEmpty());
        return texts.get(0);
    }

    /** Texts of the visible TextViews with that id (0: any) under root, in layout order. */
    static List<String> textsOf(View root, int id) {
        List<String> out = new ArrayList<>();
        collectTexts(root, id, out);
        return out;
    }

    /** All texts under root. */
    static List<String> textsOf(View root) {
        return textsOf(root, 0);
    }

    private static void collectTexts(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), id, out);
        }
    }

    /** The field error a TextView (an EditText) shows, or null. */
    static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    // ------------------------------------------------------------------ next screen, alerts and toasts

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

    /** Waits for the app's CustomAlertDialog with this title and returns it. */
    static CustomAlertDialog awaitAlert(String title) {
        AppRun.waitFor("the alert " + title,
                () -> alertShowing() && title.equals(text(ShadowDialog.getLatestDialog(), R.id.tvDATitle)));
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
        return text(d, R.id.tvDATitle) + ": " + text(d, R.id.tvDAMessage);
    }

    /** Checks the showing alert's title and taps its positive button (OK, Yes). */
    static void tapOk(String title) {
        CustomAlertDialog d = awaitAlert();
        assertEquals(title, text(d, R.id.tvDATitle));
        d.findViewById(R.id.btnDAPositive).performClick();
        idle();
    }

    /** Waits for the next toast and returns its text. */
    static String awaitToast() {
        int before = ShadowToast.shownToastCount();
        AppRun.waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
