/*
 * Robolectric tests of the home screen's navigation drawer, for a guest and for a logged-in user.
 * For a guest they check the menu entries. They check that Search restarts the search screen with
 * its form back to the opening values, and that Login / Sign-Up opens the login screen tagged as
 * coming from the menu. For a user they check the longer menu and both answers to the Logout
 * confirmation. The menu helper flattens the expandable list into strings so a whole menu compares
 * in one assertEquals, and assertOpens checks an intent's target screen and its clear-top flag.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.Journeys.awaitAlert;
import static com.elderex.sharmatransports.Journeys.guestHome;
import static com.elderex.sharmatransports.Journeys.loginAsUser;
import static com.elderex.sharmatransports.Journeys.menuIntent;
import static com.elderex.sharmatransports.Journeys.menuTitle;
import static com.elderex.sharmatransports.Journeys.pickCity;
import static com.elderex.sharmatransports.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's side menu for a guest and a user. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /**
     * JUnit runs this ExternalResource's before and after steps around every test, so the resource
     * from AppRun.standInServer is set up afresh for each one.
     */
    @Rule
    public final ExternalResource server = AppRun.standInServer();

    @Test
    public void guestMenuResetsSearchAndOpensLogin() {
        SearchInputActivity home = guestHome();

        // A guest's menu starts with Login / Sign-Up and has neither an Account group nor Logout.
        assertEquals(Arrays.asList("Login / Sign-Up", "Search", "View PNR", "Cancellation"), menu(home));
        // The form's opening From, To and Day texts are captured before anything is edited, so the
        // restarted screen can be compared against them at the end.
        List<String> form = List.of(text(home, R.id.etSearchInFrom), text(home, R.id.etSearchInTo), text(home, R.id.tvSearchInDay));
        // Changing To to Mysore lets the final comparison prove that the fresh screen did not keep
        // the edit.
        pickCity(home, R.id.etSearchInTo, "Mysore");
        assertEquals("Mysore", text(home, R.id.etSearchInTo));
        // The returned intent is not used here; after the looper is idled, the intent under test
        // is read from the activity's shadow as the next started activity.
        menuIntent(home, "Search", null);
        AppRun.idle();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertOpens(again, SearchInputActivity.class, null, null);
        // Starting that intent builds a new SearchInputActivity, and its From, To and Day must
        // equal the captured list, so Search resets the form.
        SearchInputActivity fresh = (SearchInputActivity) AppRun.start(again);
        assertEquals(form, List.of(text(fresh, R.id.etSearchInFrom), text(fresh, R.id.etSearchInTo), text(fresh, R.id.tvSearchInDay)));
        // Login must be opened with the string extra fromScreen=menu as well as the clear-top
        // flag.
        assertOpens(menuIntent(home, "Login / Sign-Up", null), LoginMainActivity.class, "fromScreen", "menu");
    }

    @Test
    public void userMenuLogsOutToGuest() {
        SearchInputActivity home = loginAsUser();

        // For a user the login entry is gone and Account is a group, so its two children appear
        // flattened as Account > My Profile and Account > Change Password.
        assertEquals(Arrays.asList("Search", "View PNR", "Cancellation", "Booking History",
                "Account", "Account > My Profile", "Account > Change Password", "Logout"), menu(home));

        // Logout starts no activity directly; it asks for confirmation in a dialog titled Logout.
        assertNull(menuIntent(home, "Logout", null));
        assertEquals("Are your sure want to logout?", text(awaitAlert("Logout"), R.id.tvDAMessage));
        // The neutral button only closes the dialog, and the home screen keeps running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDANeutral).performClick();
        assertFalse(home.isFinishing());

        // The same flow runs again, this time confirming with the positive button.
        menuIntent(home, "Logout", null);
        awaitAlert("Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDAPositive).performClick();
        assertTrue(home.isFinishing());
        AppRun.next(home, LoginMainActivity.class);
        // After logout the default preferences hold the guest transaction type UN, and a fresh
        // launch lands on the login screen.
        assertEquals("UN", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("KEY_TRANS_TYPE", null));
        assertTrue(AppRun.launch() instanceof LoginMainActivity);
    }

    /** The menu's group titles in order, each group's children as "Group > Child". */
    private static List<String> menu(SearchInputActivity home) {
        ExpandableListView list = home.findViewById(R.id.elvNavMenu);
        List<String> titles = new ArrayList<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // The group title is read with child index -1 and each child with its own index, which
            // gives for example Account followed by Account > My Profile.
            String group = menuTitle(list, g, -1);
            titles.add(group);
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                titles.add(group + " > " + menuTitle(list, g, c));
            }
        }
        return titles;
    }

    /**
     * A null intent, or one aimed at another class, fails at the class-name comparison before
     * getFlags is reached. The clear-top flag must then be set, and when extra is given, its
     * string value must equal value.
     */
    private static void assertOpens(Intent intent, Class<? extends Activity> screen, String extra, String value) {
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }
}
