/*
 * Runs the account journeys of the app under Robolectric. Each test starts from the launcher
 * activity through AppRun.launch, clicks and types through the real screens with the Journeys
 * helpers, and asserts on the texts, field errors, toasts and alert dialogs that result. A rule
 * from AppRun wraps every test. Tests that need a signed-in account begin with loginAsUser or
 * loginAsAgent, and several relaunch the app to see what was remembered. Two small helpers at the
 * end read and pick spinner entries by their text.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.Journeys.AGENT;
import static com.elderex.sharmatransports.Journeys.AGENT_PASSWORD;
import static com.elderex.sharmatransports.Journeys.TERMINAL;
import static com.elderex.sharmatransports.Journeys.USER;
import static com.elderex.sharmatransports.Journeys.USER_PASSWORD;
import static com.elderex.sharmatransports.Journeys.awaitAlert;
import static com.elderex.sharmatransports.Journeys.awaitNext;
import static com.elderex.sharmatransports.Journeys.awaitToast;
import static com.elderex.sharmatransports.Journeys.error;
import static com.elderex.sharmatransports.Journeys.loginAsAgent;
import static com.elderex.sharmatransports.Journeys.loginAsUser;
import static com.elderex.sharmatransports.Journeys.openFromMenu;
import static com.elderex.sharmatransports.Journeys.tapOk;
import static com.elderex.sharmatransports.Journeys.text;
import static com.elderex.sharmatransports.Journeys.type;
import static com.elderex.sharmatransports.Journeys.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.login.AgentProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.ChangePasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.CustomerProfileActivity;
import com.elderex.sharmatransports.views.nongeneric.login.ForgotPasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginPasswordActivity;
import com.elderex.sharmatransports.views.nongeneric.login.SignUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



/** The account jobs, each driven from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final ExternalResource server = AppRun.standInServer();

    // ------------------------------------------------------------------ jobs

    @Test
    public void guestGoesHomeWithDefaultRoute() {
        Activity login = AppRun.launch();

        // Keeps the current network info so it can be restored, then clears the active network so
        // the guest tap meets no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.tvLMGuestTab).performClick();
        // With no active network, the tap must end in this toast rather than a move to the home
        // screen.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        // Putting the saved info back lets the very same tap go through to the search screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        login.findViewById(R.id.tvLMGuestTab).performClick();
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);

        assertEquals("Welcome Guest", text(home, R.id.tvHLUserTitle1));
        // A guest gets a preset route, so both fields show text without any input.
        assertEquals("Bangalore", text(home, R.id.etSearchInFrom));
        assertEquals("Chennai", text(home, R.id.etSearchInTo));
    }

    @Test
    public void userLogsInAndIsGreetedByName() {
        Activity login = AppRun.launch();

        // The third argument of typeLogin carries a terminal ID: null on the user tab, a value on
        // the agent tab. An empty password is reported as a field error.
        typeLogin(login, R.id.tvLMUserTab, null, USER, "");
        assertEquals("Please Enter Password", error(login, R.id.etPassword));

        // A wrong password brings an alert titled Login rather than a field error. tapOk closes it
        // so the next attempt starts from the login screen.
        typeLogin(login, R.id.tvLMUserTab, null, USER, "wrong-pass");
        assertEquals("Invalid user name or password", text(awaitAlert("Login"), R.id.tvDAMessage));
        tapOk("Login");

        // A $ in the password is refused by a field check with its own message.
        typeLogin(login, R.id.tvLMUserTab, null, USER, "ravi$1234");
        assertEquals("Password should not contain $", error(login, R.id.etPassword));

        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASSWORD);
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        assertEquals("Welcome Ravi Kumar", text(home, R.id.tvHLUserTitle1));
        // After a successful login no value in the default shared preferences equals the password,
        // so it is not kept there as plain text.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getAll().containsValue(USER_PASSWORD));
    }

    @Test
    public void agentLogsInSeesCompanyAndChecksBalance() {
        Activity login = AppRun.launch();

        // This terminal ID fails on the terminal field, even though the user name and password are
        // right.
        typeLogin(login, R.id.tvLMAgentTab, "STANDINAGENT0", AGENT, AGENT_PASSWORD);
        assertEquals("Please Enter Valid Terminal ID", error(login, R.id.etTerminalId));

        typeLogin(login, R.id.tvLMAgentTab, TERMINAL, AGENT, AGENT_PASSWORD);
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        // An agent's home header shows the company name where a user sees a welcome line.
        assertEquals("Example Travel Agency", text(home, R.id.tvHLUserTitle1));
        // The balance link is visible only in the agent flow here; Journeys.checkBalance returns
        // the text it brings up, here with 25000.00.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvHLCheckBalance).getVisibility());
        assertEquals("Your balance is 25000.00", Journeys.checkBalance(home));
    }

    @Test
    public void rememberedUserReopensOnPasswordScreen() {
        // loginAsUser leaves the account remembered, so the next launch opens the password screen;
        // the cast fails if any other screen comes up.
        loginAsUser();

        LoginPasswordActivity again = (LoginPasswordActivity) AppRun.launch();
        assertEquals("Welcome Ravi Kumar", text(again, R.id.tvPLWelcomeTitle));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvPLForgotPwd).getVisibility());

        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        // An empty password is caught on this screen too, on its own password field.
        assertEquals("Please Enter Password", error(again, R.id.etPwdPassword));

        // Only the password is typed; the user name comes from what was remembered.
        type(again, R.id.etPwdPassword, USER_PASSWORD);
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        SearchInputActivity home = awaitNext(again, SearchInputActivity.class);
        assertEquals("Welcome Ravi Kumar", text(home, R.id.tvHLUserTitle1));
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() {
        Activity login = AppRun.launch();
        // The sign-up link on the login screen must lead to SignUpActivity.
        login.findViewById(R.id.tvCenterLoginSignUp).performClick();
        SignUpActivity signUp = AppRun.next(login, SignUpActivity.class);

        type(signUp, R.id.etNWEmail, "asha.rao@example.com");
        type(signUp, R.id.etNWPass, "asha1234");
        // The confirm password differs from the password in its last four digits, so the first
        // submit must stop on the confirm field.
        type(signUp, R.id.etNWConfPass, "asha4321");
        type(signUp, R.id.etNWFirstName, "Asha");
        type(signUp, R.id.etNWLastName, "Rao");
        ((CompoundButton) signUp.findViewById(R.id.rbNWFemale)).setChecked(true);
        type(signUp, R.id.etNWAddress1, "5 Sample Lane");
        type(signUp, R.id.etNWCity, "Mysore");
        type(signUp, R.id.etNWPinCode, "570001");
        type(signUp, R.id.etNWPhoneNo, "08210000001");
        type(signUp, R.id.etNWMobileNo, "9811111111");
        signUp.findViewById(R.id.btnNWSubmit).performClick();
        assertEquals("Confirm password not matching", error(signUp, R.id.etNWConfPass));

        // Only the confirm field is retyped; every other entry is kept from the first try.
        type(signUp, R.id.etNWConfPass, "asha1234");
        signUp.findViewById(R.id.btnNWSubmit).performClick();
        assertEquals("Profile has been created! Please login with your registered E-Mail.", text(awaitAlert("New Sign-Up"), R.id.tvDAMessage));
        tapOk("New Sign-Up");
        // Dismissing the success alert finishes the sign-up screen and leaves the login screen,
        // still held in login, for the next step.
        assertTrue(signUp.isFinishing());

        // The new account logs in with its e-mail as user name, and the header joins the first and
        // last names with a space.
        typeLogin(login, R.id.tvLMUserTab, null, "asha.rao@example.com", "asha1234");
        SearchInputActivity home = awaitNext(login, SearchInputActivity.class);
        assertEquals("Welcome Asha Rao", text(home, R.id.tvHLUserTitle1));
    }

    @Test
    public void forgotPasswordAnswersKnownAndRefusesUnknownEmail() {
        Activity login = AppRun.launch();
        // The forgot link is used from the user tab.
        login.findViewById(R.id.tvLMUserTab).performClick();
        login.findViewById(R.id.tvLoginForgot).performClick();
        ForgotPasswordActivity forgot = AppRun.next(login, ForgotPasswordActivity.class);

        // An empty user ID is a field error.
        forgot.findViewById(R.id.btnFPSubmit).performClick();
        assertEquals("Please Enter Username", error(forgot, R.id.etFPUserID));

        type(forgot, R.id.etFPUserID, "nobody@example.com");
        forgot.findViewById(R.id.btnFPSubmit).performClick();
        // An unregistered e-mail gives a toast that names it, and the screen stays open for
        // another try.
        assertEquals("No account is registered with the user ID nobody@example.com", awaitToast());
        assertTrue(!forgot.isFinishing());

        type(forgot, R.id.etFPUserID, USER);
        forgot.findViewById(R.id.btnFPSubmit).performClick();
        assertEquals("Your password has been sent to your registered E-Mail!", text(awaitAlert("Password Recovery"), R.id.tvDAMessage));
        tapOk("Password Recovery");
        // A known user gets the recovery alert, and closing the alert finishes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void userChangesPasswordThenLogsInWithTheNewOne() {
        SearchInputActivity home = loginAsUser();
        ChangePasswordActivity change = openFromMenu(home, "Account", "Change Password", ChangePasswordActivity.class);

        // New and confirm differ only in the case of their first letter, so the match is
        // case-sensitive and the confirm field reports it.
        type(change, R.id.etOldPassword, USER_PASSWORD);
        type(change, R.id.etNewPassword, "Ravi5678");
        type(change, R.id.etConfirmPassword, "ravi5678");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Confirm Password not matching", error(change, R.id.etConfirmPassword));

        // With both fields matching, a $ is still refused, this time on the new-password field.
        type(change, R.id.etNewPassword, "Ravi$5678");
        type(change, R.id.etConfirmPassword, "Ravi$5678");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Password should not contain $", error(change, R.id.etNewPassword));

        type(change, R.id.etNewPassword, "Ravi5678");
        type(change, R.id.etConfirmPassword, "Ravi5678");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The success toast is matched word for word.
        assertEquals("Password has ben changed successfully", awaitToast());

        // Log out from the password screen and log in again on the login screen.
        Activity again = AppRun.launch();
        again.findViewById(R.id.tvPLLogout).performClick();
        Activity login = AppRun.next(again, LoginMainActivity.class);
        typeLogin(login, R.id.tvLMUserTab, null, USER, USER_PASSWORD);
        // The old password is now refused with the same alert as any wrong password.
        assertEquals("Invalid user name or password", text(awaitAlert("Login"), R.id.tvDAMessage));
        tapOk("Login");
        // Only the new password gets through to the search screen.
        typeLogin(login, R.id.tvLMUserTab, null, USER, "Ravi5678");
        awaitNext(login, SearchInputActivity.class);
    }

    @Test
    public void agentChangesPasswordThenLogsInWithTheNewOne() {
        SearchInputActivity home = loginAsAgent();
        ChangePasswordActivity change = openFromMenu(home, "Account", "Change Password", ChangePasswordActivity.class);

        type(change, R.id.etOldPassword, AGENT_PASSWORD);
        type(change, R.id.etNewPassword, "agent789");
        type(change, R.id.etConfirmPassword, "agent789");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The agent change has no failing try; the first valid submit must succeed.
        assertEquals("Password has ben changed successfully", awaitToast());

        // The remembered agent reopens the app on the password screen.
        LoginPasswordActivity again = (LoginPasswordActivity) AppRun.launch();
        // The password screen greets a remembered agent with a welcome and the company name, while
        // the home header shows the name alone.
        assertEquals("Welcome Example Travel Agency", text(again, R.id.tvPLWelcomeTitle));
        type(again, R.id.etPwdPassword, AGENT_PASSWORD);
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        // For agents the refusal also names the terminal ID, unlike the user message.
        assertEquals("Invalid terminal ID or user name or password", text(awaitAlert("Login"), R.id.tvDAMessage));
        tapOk("Login");

        type(again, R.id.etPwdPassword, "agent789");
        again.findViewById(R.id.imgBtnPwdLogin).performClick();
        SearchInputActivity back = awaitNext(again, SearchInputActivity.class);
        // The new password restores the agent's home with the company header.
        assertEquals("Example Travel Agency", text(back, R.id.tvHLUserTitle1));
    }

    @Test
    public void myProfileShowsAndUpdatesTheStoredProfile() {
        SearchInputActivity home = loginAsUser();
        CustomerProfileActivity profile = openFromMenu(home, "Account", "My Profile", CustomerProfileActivity.class);
        // The fields fill some time after the screen opens; waiting on the first name keeps the
        // reads below from seeing empty text.
        AppRun.waitFor("the profile", () -> text(profile, R.id.etMPFirstName).length() > 0);

        assertEquals(USER, text(profile, R.id.etMPEmail));
        assertEquals("Ravi", text(profile, R.id.etMPFirstName));
        assertEquals("Kumar", text(profile, R.id.etMPLastName));
        assertEquals("12 Example Road", text(profile, R.id.etMPAddress1));
        // State and ID proof are spinners, so their shown values are read through selected.
        assertEquals("Karnataka", selected(profile, R.id.spinnerMPState));
        assertEquals("9876543210", text(profile, R.id.etMPMobileNo));
        assertEquals("PAN Card", selected(profile, R.id.spinnerMPIDProof));
        assertEquals("ABCDE1234F", text(profile, R.id.etMPIDProof));
        assertTrue(((CompoundButton) profile.findViewById(R.id.rbMPSingle)).isChecked());

        // Mobile number is required; an empty value stops the update with a field error.
        type(profile, R.id.etMPMobileNo, "");
        profile.findViewById(R.id.btnMPUpdate).performClick();
        assertEquals("Mobile No. is required", error(profile, R.id.etMPMobileNo));

        // The new mobile, address and state are set here. The state spinner is moved by finding
        // the entry's index with position, because setSelection takes an index rather than item
        // text.
        type(profile, R.id.etMPMobileNo, "9876500000");
        type(profile, R.id.etMPAddress1, "7 New Street");
        ((Spinner) profile.findViewById(R.id.spinnerMPState)).setSelection(position(profile, R.id.spinnerMPState, "Kerala"));
        profile.findViewById(R.id.btnMPUpdate).performClick();
        assertEquals("Profile Updated Successfully", awaitToast());

        // Reopening from the menu reads the profile again, so the three changed values must come
        // back from what the update saved.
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
        // Same wait as for the customer profile, keyed on the terminal ID field.
        AppRun.waitFor("the profile", () -> text(profile, R.id.etAPTerminalID).length() > 0);

        assertEquals(TERMINAL, text(profile, R.id.etAPTerminalID));
        assertEquals("Example Travel Agency", text(profile, R.id.etAPCompanyName));
        assertEquals("22 Sample Street", text(profile, R.id.etAPAddress1));
        assertEquals("Bangalore", text(profile, R.id.etAPCity));
        // Every agent field read here is a text field, the state included, unlike the customer
        // profile's state spinner.
        assertEquals("Karnataka", text(profile, R.id.etAPState));
        assertEquals("agency@example.com", text(profile, R.id.etAPEmail));
        assertEquals("08040000011", text(profile, R.id.etAPFaxNo));
        assertEquals("04/01/2020", text(profile, R.id.etAPRegDate));

        type(profile, R.id.etAPFaxNo, "");
        profile.findViewById(R.id.btnAPUpdate).performClick();
        // Fax is required on the agent profile; an empty value stops the update.
        assertEquals("Fax No. is required", error(profile, R.id.etAPFaxNo));

        type(profile, R.id.etAPFaxNo, "08040000099");
        type(profile, R.id.etAPAddress1, "9 Market Road");
        profile.findViewById(R.id.btnAPUpdate).performClick();
        assertEquals("Profile Updated Successfully", awaitToast());

        AgentProfileActivity reopened = openFromMenu(home, "Account", "My Profile", AgentProfileActivity.class);
        AppRun.waitFor("the profile", () -> text(reopened, R.id.etAPTerminalID).length() > 0);
        // The reopened profile must show the saved address and fax.
        assertEquals("9 Market Road", text(reopened, R.id.etAPAddress1));
        assertEquals("08040000099", text(reopened, R.id.etAPFaxNo));
    }

    // ------------------------------------------------------------------ helpers

    private static String selected(Activity screen, int id) {
        // String.valueOf turns a null selection into the text null, so an empty spinner fails the
        // comparison instead of throwing.
        return String.valueOf(((Spinner) screen.findViewById(id)).getSelectedItem());
    }

    /**
     * Returns the first index whose item text equals the given text exactly; with duplicate
     * entries the earliest wins.
     */
    private static int position(Activity screen, int id, String item) {
        Spinner s = screen.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                return i;
            }
        }
        // No match fails the test and names the missing entry, rather than returning an index that
        // could select the wrong item.
        throw new AssertionError("no entry " + item);
    }
}
