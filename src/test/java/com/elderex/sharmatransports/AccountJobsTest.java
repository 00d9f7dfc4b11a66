package com.elderex.sharmatransports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.login.AgentProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.ChangePasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.CustomerProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.ForgotPasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginPasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.SignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import busstub.BusStubServer;

import java.time.Duration;

/** Issue 4: the account jobs, each driven from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static final String USER = "ravi.kumar@example.com";
    static final String USER_PASS = "ravi1234";
    static final String TERMINAL = "STANDINAGENT01";
    static final String AGENT = "agent01";
    static final String AGENT_PASS = "agent123";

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
    public void guestGoesHomeWithDefaultRoute() {
        Activity login = AppRun.launch();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.tvLMGuestTab).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        login.findViewById(R.id.tvLMGuestTab).performClick();
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);

        assertEquals("Welcome Guest", text(home, R.id.tvHLUserTitle1));
        assertEquals("Bangalore", text(home, R.id.etSearchInFrom));
        assertEquals("Chennai", text(home, R.id.etSearchInTo));
    }

    @Test
    public void userLogsInAndIsGreetedByName() {
        Activity login = AppRun.launch();

        typeLogin(login, R.id.tvLMUserTab, null, USER, "");
        assertEquals("Please Enter Password", error(login, R.id.etPassword));

        typeLogin(login, R.id.tvLMUserTab, null, USER, "wrong-pass");
        assertEquals("Invalid user name or password", awaitAlert("Login"));
        tapAlertOk();

        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASS);
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        assertEquals("Welcome Ravi Kumar", text(home, R.id.tvHLUserTitle1));
    }

    @Test
    public void agentLogsInSeesCompanyAndChecksBalance() {
        Activity login = AppRun.launch();

        typeLogin(login, R.id.tvLMAgentTab, "STANDINAGENT0", AGENT, AGENT_PASS);
        assertEquals("Please Enter Valid Terminal ID", error(login, R.id.etTerminalId));
        assertNull(shadowOf(login).peekNextStartedActivity());

        typeLogin(login, R.id.tvLMAgentTab, TERMINAL, AGENT, AGENT_PASS);
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        assertEquals("Example Travel Agency", text(home, R.id.tvHLUserTitle1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvHLCheckBalance).getVisibility());

        // The balance line shows for a 15 s fade; hold the frames and step the clock to catch it.
        ShadowChoreographer.setPaused(true);
        home.findViewById(R.id.tvHLCheckBalance).performClick();
        for (long end = System.currentTimeMillis() + 20000; home.findViewById(R.id.tvHLUserTitle2).getVisibility() != View.VISIBLE; ) {
            assertTrue("timed out waiting for the balance", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals("Your balance is 25000.00", text(home, R.id.tvHLUserTitle2));
        assertEquals(View.GONE, home.findViewById(R.id.tvHLUserTitle1).getVisibility());
    }

    @Test
    public void rememberedUserReopensOnPasswordScreen() {
        loginAsUser();

        LoginPasswordActivity again = (LoginPasswordActivity) AppRun.launch();
        assertEquals("Welcome Ravi Kumar", text(again, R.id.tvPLWelcomeTitle));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvPLForgotPwd).getVisibility());

        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        assertEquals("Please Enter Password", error(again, R.id.etPwdPassword));

        setText(again, R.id.etPwdPassword, USER_PASS);
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        SearchInputActivity home = awaitNext(again, SearchInputActivity.class);
        assertEquals("Welcome Ravi Kumar", text(home, R.id.tvHLUserTitle1));
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() {
        Activity login = AppRun.launch();
        login.findViewById(R.id.tvCenterLoginSignUp).performClick();
        SignUpActivity signUp = AppRun.next(login, SignUpActivity.class);

        setText(signUp, R.id.etNWEmail, "asha.rao@example.com");
        setText(signUp, R.id.etNWPass, "asha1234");
        setText(signUp, R.id.etNWConfPass, "asha4321");
        setText(signUp, R.id.etNWFirstName, "Asha");
        setText(signUp, R.id.etNWLastName, "Rao");
        ((CompoundButton) signUp.findViewById(R.id.rbNWFemale)).setChecked(true);
        setText(signUp, R.id.etNWAddress1, "5 Sample Lane");
        setText(signUp, R.id.etNWCity, "Mysore");
        setText(signUp, R.id.etNWPinCode, "570001");
        setText(signUp, R.id.etNWPhoneNo, "08210000001");
        setText(signUp, R.id.etNWMobileNo, "9811111111");
        signUp.findViewById(R.id.btnNWSubmit).performClick();
        assertEquals("Confirm password not matching", error(signUp, R.id.etNWConfPass));

        setText(signUp, R.id.etNWConfPass, "asha1234");
        signUp.findViewById(R.id.btnNWSubmit).performClick();
        assertEquals("Profile has been created! Please login with your registered E-Mail.", awaitAlert("New Sign-Up"));
        tapAlertOk();
        assertTrue(signUp.isFinishing());

        typeLogin(login, R.id.tvLMUserTab, null, "asha.rao@example.com", "asha1234");
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        assertEquals("Welcome Asha Rao", text(home, R.id.tvHLUserTitle1));
    }

    @Test
    public void forgotPasswordAnswersKnownAndRefusesUnknownEmail() {
        Activity login = AppRun.launch();
        login.findViewById(R.id.tvLMUserTab).performClick();
        login.findViewById(R.id.tvLoginForgot).performClick();
        ForgotPasswordActivity forgot = AppRun.next(login, ForgotPasswordActivity.class);

        forgot.findViewById(R.id.btnFPSubmit).performClick();
        assertEquals("Please Enter Username", error(forgot, R.id.etFPUserID));

        setText(forgot, R.id.etFPUserID, "nobody@example.com");
        forgot.findViewById(R.id.btnFPSubmit).performClick();
        assertEquals("No account is registered with the user ID nobody@example.com", awaitToast());
        assertTrue(!forgot.isFinishing());

        setText(forgot, R.id.etFPUserID, USER);
        forgot.findViewById(R.id.btnFPSubmit).performClick();
        assertEquals("Your password has been sent to your registered E-Mail!", awaitAlert("Password Recovery"));
        tapAlertOk();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void userChangesPasswordThenLogsInWithTheNewOne() {
        SearchInputActivity home = loginAsUser();
        ChangePasswordActivity change = openFromMenu(home, "Account", "Change Password", ChangePasswordActivity.class);

        setText(change, R.id.etOldPassword, USER_PASS);
        setText(change, R.id.etNewPassword, "ravi5678");
        setText(change, R.id.etConfirmPassword, "ravi5679");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Confirm Password not matching", error(change, R.id.etConfirmPassword));

        setText(change, R.id.etConfirmPassword, "ravi5678");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Password has ben changed successfully", awaitToast());

        // Log out from the password screen and log in again on the login screen.
        Activity again = AppRun.launch();
        again.findViewById(R.id.tvPLLogout).performClick();
        Activity login = AppRun.next(again, LoginMainActivity.class);
        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASS);
        assertEquals("Invalid user name or password", awaitAlert("Login"));
        tapAlertOk();
        typeLogin(login, R.id.tvLMUserTab, null, USER, "ravi5678");
        awaitNext(login, SearchInputActivity.class);
    }

    @Test
    public void agentChangesPasswordThenLogsInWithTheNewOne() {
        SearchInputActivity home = loginAsAgent();
        ChangePasswordActivity change = openFromMenu(home, "Account", "Change Password", ChangePasswordActivity.class);

        setText(change, R.id.etOldPassword, AGENT_PASS);
        setText(change, R.id.etNewPassword, "agent789");
        setText(change, R.id.etConfirmPassword, "agent789");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Password has ben changed successfully", awaitToast());

        // The remembered agent reopens the app on the password screen.
        LoginPasswordActivity again = (LoginPasswordActivity) AppRun.launch();
        assertEquals("Welcome Example Travel Agency", text(again, R.id.tvPLWelcomeTitle));
        setText(again, R.id.etPwdPassword, AGENT_PASS);
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        assertEquals("Invalid terminal ID or user name or password", awaitAlert("Login"));
        tapAlertOk();

        setText(again, R.id.etPwdPassword, "agent789");
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        SearchInputActivity back = awaitNext(again, SearchInputActivity.class);
        assertEquals("Example Travel Agency", text(back, R.id.tvHLUserTitle1));
    }

    @Test
    public void myProfileShowsAndUpdatesTheStoredProfile() {
        SearchInputActivity home = loginAsUser();
        CustomerProfileActivity profile = openFromMenu(home, "Account", "My Profile", CustomerProfileActivity.class);
        AppRun.waitFor("the profile", () -> text(profile, R.id.etMPFirstName).length() > 0);

        assertEquals(USER, text(profile, R.id.etMPEmail));
        assertEquals("Ravi", text(profile, R.id.etMPFirstName));
        assertEquals("Kumar", text(profile, R.id.etMPLastName));
        assertEquals("12 Example Road", text(profile, R.id.etMPAddress1));
        assertEquals("Karnataka", selected(profile, R.id.spinnerMPState));
        assertEquals("9876543210", text(profile, R.id.etMPMobileNo));
        assertEquals("PAN Card", selected(profile, R.id.spinnerMPIDProof));
        assertEquals("ABCDE1234F", text(profile, R.id.etMPIDProof));
        assertTrue(((CompoundButton) profile.findViewById(R.id.rbMPSingle)).isChecked());

        setText(profile, R.id.etMPMobileNo, "");
        profile.findViewById(R.id.btnMPUpdate).performClick();
        assertEquals("Mobile No. is required", error(profile, R.id.etMPMobileNo));

        setText(profile, R.id.etMPMobileNo, "9876500000");
        setText(profile, R.id.etMPAddress1, "7 New Street");
        ((Spinner) profile.findViewById(R.id.spinnerMPState)).setSelection(position(profile, R.id.spinnerMPState, "Kerala"));
        profile.findViewById(R.id.btnMPUpdate).performClick();
        assertEquals("Profile Updated Successfully", awaitToast());

        CustomerProfileActivity reopened = openFromMenu(home, "Account", "My Profile", CustomerProfileActivity.class);
        AppRun.waitFor("the profile", () -> text(reopened, R.id.etMPFirstName).length() > 0);
        assertEquals("7 New Street", text(reopened, R.id.etMPAddress1));
        assertEquals("9876500000", text(reopened, R.id.etMPMobileNo));
        assertEquals("Kerala", selected(reopened, R.id.spinnerMPState));
    }

    @Test
    public void agentProfileShowsAndUpdatesTheAgentDetails() {
        SearchInputActivity home = loginAsAgent();
        AgentProfileActivity profile = openFromMenu(home, "Account", "My Profile", AgentProfileActivity.class);
        AppRun.waitFor("the profile", () -> text(profile, R.id.etAPTerminalID).length() > 0);

        assertEquals(TERMINAL, text(profile, R.id.etAPTerminalID));
        assertEquals("Example Travel Agency", text(profile, R.id.etAPCompanyName));
        assertEquals("22 Sample Street", text(profile, R.id.etAPAddress1));
        assertEquals("Bangalore", text(profile, R.id.etAPCity));
        assertEquals("Karnataka", text(profile, R.id.etAPState));
        assertEquals("agency@example.com", text(profile, R.id.etAPEmail));
        assertEquals("08040000011", text(profile, R.id.etAPFaxNo));
        assertEquals("04/01/2020", text(profile, R.id.etAPRegDate));

        setText(profile, R.id.etAPFaxNo, "");
        profile.findViewById(R.id.btnAPUpdate).performClick();
        assertEquals("Fax No. is required", error(profile, R.id.etAPFaxNo));

        setText(profile, R.id.etAPFaxNo, "08040000099");
        setText(profile, R.id.etAPAddress1, "9 Market Road");
        profile.findViewById(R.id.btnAPUpdate).performClick();
        assertEquals("Profile Updated Successfully", awaitToast());

        AgentProfileActivity reopened = openFromMenu(home, "Account", "My Profile", AgentProfileActivity.class);
        AppRun.waitFor("the profile", () -> text(reopened, R.id.etAPTerminalID).length() > 0);
        assertEquals("9 Market Road", text(reopened, R.id.etAPAddress1));
        assertEquals("08040000099", text(reopened, R.id.etAPFaxNo));
    }

    // ------------------------------------------------------------------ shared helpers

    /** Launches the app and logs in on the user tab; returns the home screen. */
    static SearchInputActivity loginAsUser() {
        Activity login = AppRun.launch();
        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASS);
        return awaitNext(login, SearchInputActivity.class);
    }

    /** Launches the app and logs in on the agent tab; returns the home screen. */
    static SearchInputActivity loginAsAgent() {
        Activity login = AppRun.launch();
        typeLogin(login, R.id.tvLMAgentTab, TERMINAL, AGENT, AGENT_PASS);
        return awaitNext(login, SearchInputActivity.class);
    }

    /** Taps a tab of the login screen, fills its form and taps Login. */
    static void typeLogin(Activity login, int tab, String terminal, String user, String password) {
        login.findViewById(tab).performClick();
        if (terminal != null) {
            setText(login, R.id.etTerminalId, terminal);
        }
        setText(login, R.id.etUserName, user);
        setText(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Taps a side-menu item of the home screen (a group, or a group and then its child) and
     * returns the intent it started, or null.
     */
    static Intent menuIntent(SearchInputActivity home, String group, String child) {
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

    /** Taps a side-menu item and starts the screen it opened, checking its class. */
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

    /** Waits until the screen has started another one, and starts it. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        AppRun.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.next(from, expected);
    }

    /** Waits for the app's alert dialog with this title and returns its message. */
    static String awaitAlert(String title) {
        AppRun.waitFor("the dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvDATitle) != null
                    && title.equals(((TextView) d.findViewById(R.id.tvDATitle)).getText().toString());
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDAMessage)).getText().toString();
    }

    static void tapAlertOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
    }

    /** Waits for the next toast and returns its text. */
    static String awaitToast() {
        int before = ShadowToast.shownToastCount();
        AppRun.waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    static void setText(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String error(Activity screen, int id) {
        CharSequence e = ((TextView) screen.findViewById(id)).getError();
        assertNotNull("no error on the field", e);
        return e.toString();
    }

    private static String selected(Activity screen, int id) {
        return String.valueOf(((Spinner) screen.findViewById(id)).getSelectedItem());
    }

    private static int position(Activity screen, int id, String item) {
        Spinner s = screen.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError("no entry " + item);
    }
}
