/*
 * Drives the guest search flow under Robolectric. The first test picks origin, destination and
 * date on the home screen, checks the server's message for a route with no buses, and then opens
 * the results for a route that has buses. The second test narrows those results with the AC and
 * non-AC toggles and with the filter drawer. Both tests expect the rule's server to answer with
 * fixed routes and buses, so they assert exact names, times, prices and seat counts.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.Journeys.EXPRESS;
import static com.elderex.sharmatransports.Journeys.VOLVO;
import static com.elderex.sharmatransports.Journeys.busNames;
import static com.elderex.sharmatransports.Journeys.pickCity;
import static com.elderex.sharmatransports.Journeys.pickDate;
import static com.elderex.sharmatransports.Journeys.text;
import static com.elderex.sharmatransports.Journeys.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SelectCityActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchresult.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Searching a route on a date and filtering the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * As a JUnit rule built on ExternalResource, the server is set up before each test method and
     * torn down after it.
     */
    @Rule
    public final ExternalResource server = AppRun.standInServer();

    @Test
    public void searchPicksCitiesAndDateThenListsTheRoutesBusesOrTheServersMessage() {
        SearchInputActivity home = Journeys.guestHome();
        assertEquals("Bangalore", text(home, R.id.etSearchInFrom));
        assertEquals("Chennai", text(home, R.id.etSearchInTo));

        // A new origin reloads the destinations (getdestination) and takes the first one.
        pickCity(home, R.id.etSearchInFrom, "Chennai");
        // Picking an origin starts a destination reload that finishes later, so the test waits for
        // the destination field to change instead of asserting at once.
        AppRun.waitFor("Chennai's destinations", () -> text(home, R.id.etSearchInTo).equals("Bangalore"));
        // pickCity returns the cities the picker listed; with Chennai as origin, Bangalore is the
        // only choice.
        assertEquals(List.of("Bangalore"), pickCity(home, R.id.etSearchInTo, "Bangalore"));
        pickCity(home, R.id.etSearchInFrom, "Bangalore");
        // Switching back to Bangalore restores Chennai as the destination, so the home screen is
        // as it began.
        AppRun.waitFor("Bangalore's destinations", () -> text(home, R.id.etSearchInTo).equals("Chennai"));
        // A city picker started without its city type lists nothing, and typing in it is harmless.
        Journeys.type(Robolectric.buildActivity(SelectCityActivity.class).setup().get(), R.id.etToolbarSearch, "Ch");

        // The expected labels are formatted from this same Calendar, so the assertions hold on
        // whatever day the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        home.findViewById(R.id.rlSearchDateContainer).performClick();
        pickDate(tomorrow);
        assertEquals(format("dd MMM yy, EEEE", tomorrow), text(home, R.id.tvSearchInDay));

        pickCity(home, R.id.etSearchInTo, "Mumbai");
        // Counting toasts before the click lets the wait see only the new one; an earlier toast
        // would satisfy a plain check for any toast.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.waitFor("the search answer", () -> ShadowToast.shownToastCount() > toasts);
        // The server's message writes the date as MM/dd/yyyy, a different pattern from the home
        // screen's label.
        assertEquals("No buses run from Bangalore to Mumbai on " + format("MM/dd/yyyy", tomorrow),
                ShadowToast.getTextOfLatestToast());

        pickCity(home, R.id.etSearchInTo, "Chennai");
        SearchResultActivity results = Journeys.search(home);
        assertEquals("Bangalore to Chennai", results.getSupportActionBar().getTitle().toString());
        // The subtitle spells out a four-digit year, while the home screen's label uses two
        // digits.
        assertEquals(format("dd MMM yyyy EEEE", tomorrow), results.getSupportActionBar().getSubtitle().toString());
        View list = results.findViewById(R.id.srRecyclerView);
        assertEquals(List.of(VOLVO, EXPRESS), busNames(results));
        assertEquals(List.of("10:30 PM", "07:00 AM"), textsOf(list, R.id.tvSRDepTime));
        assertEquals(List.of("950+", "550"), textsOf(list, R.id.tvSRBusPrice));
        assertEquals(List.of("30 seats", "21 seats"), textsOf(list, R.id.tvSRBusSeats)); // three seats of the Express are held
    }

    @Test
    public void quickTogglesAndTheFilterDrawerNarrowTheList() {
        SearchResultActivity results = Journeys.search(Journeys.guestHome());
        assertEquals(List.of(VOLVO, EXPRESS), busNames(results));

        // The AC toggle is clicked off again before non-AC is tried, so the two toggles are never
        // combined.
        results.findViewById(R.id.fabAC).performClick();
        assertEquals(List.of(VOLVO), busNames(results));
        results.findViewById(R.id.fabAC).performClick();
        results.findViewById(R.id.fabNonAC).performClick();
        assertEquals(List.of(EXPRESS), busNames(results));

        // The drawer keeps non-AC; adding "after 11 PM" leaves no bus, and the list is hidden.
        results.findViewById(R.id.fabFilter).performClick();
        // The drawer starts from the quick toggles' state, which is why non-AC is already selected
        // in it.
        assertTrue(results.findViewById(R.id.fabFilterNonAC).isSelected());
        results.findViewById(R.id.llAfter11).performClick();
        results.findViewById(R.id.btnSFApply).performClick();
        assertEquals(View.GONE, results.findViewById(R.id.srRecyclerView).getVisibility());

        results.findViewById(R.id.fabFilter).performClick();
        // Reset clears the carried-over non-AC choice as well as the time filter, so both buses
        // return.
        results.findViewById(R.id.btnSFReset).performClick();
        assertEquals(List.of(VOLVO, EXPRESS), busNames(results));
    }

    /**
     * Locale.US keeps month and weekday names in English, whatever the machine's default locale
     * is.
     */
    private static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }
}
