/*
 * Drives booking from the launcher against a local server seeded fresh for each test. It covers
 * the seat map, the passenger form's checks, a guest's unpaid payment and a user's cancelled one.
 * It also covers a user's paid booking and an agent's quota booking that includes a seat the agent
 * already holds. Payment is played by posting the recorded form to the gateway URL and handing its
 * answer to the page's script interface. The finished payment screen's result then goes back to
 * the passenger screen, which opens the result or a failure alert.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.AppRun.returnResult;
import static com.elderex.sharmatransports.AppRun.settle;
import static com.elderex.sharmatransports.Journeys.EXPRESS;
import static com.elderex.sharmatransports.Journeys.VOLVO;
import static com.elderex.sharmatransports.Journeys.awaitAlert;
import static com.elderex.sharmatransports.Journeys.awaitNext;
import static com.elderex.sharmatransports.Journeys.bookNow;
import static com.elderex.sharmatransports.Journeys.checkBalance;
import static com.elderex.sharmatransports.Journeys.error;
import static com.elderex.sharmatransports.Journeys.fillContact;
import static com.elderex.sharmatransports.Journeys.fillForm;
import static com.elderex.sharmatransports.Journeys.fillPassenger;
import static com.elderex.sharmatransports.Journeys.gatewayAnswer;
import static com.elderex.sharmatransports.Journeys.guestHome;
import static com.elderex.sharmatransports.Journeys.loginAsAgent;
import static com.elderex.sharmatransports.Journeys.loginAsUser;
import static com.elderex.sharmatransports.Journeys.openBus;
import static com.elderex.sharmatransports.Journeys.pageCallsGotMsg;
import static com.elderex.sharmatransports.Journeys.passengerDetails;
import static com.elderex.sharmatransports.Journeys.passengerRows;
import static com.elderex.sharmatransports.Journeys.paymentPage;
import static com.elderex.sharmatransports.Journeys.pickBoarding;
import static com.elderex.sharmatransports.Journeys.pickDrop;
import static com.elderex.sharmatransports.Journeys.search;
import static com.elderex.sharmatransports.Journeys.seat;
import static com.elderex.sharmatransports.Journeys.seatNumbers;
import static com.elderex.sharmatransports.Journeys.text;
import static com.elderex.sharmatransports.Journeys.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult.BookResultActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.PassengerDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails.WebViewActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.seatselection.SeatSelectionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Booking: seats, passenger details, paying (guest and user) and agent bookings, each
 * from the launcher with the stand-in server running. The steps they share with the other job
 * tests are in {@link Journeys}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Journeys.PostRecordingWebView.class)
public class BookingJobsTest {

    /**
     * A new server per test from the seed, so seats booked in one test are vacant again in the
     * next.
     */
    @Rule
    public final ExternalResource server = AppRun.standInServer();

    // ------------------------------------------------------------------ jobs

    @Test
    public void seatScreenShowsLayoutSelectsUpToSixSeatsAndOpensFareSummary() {
        // A guest's default search, Bangalore to Chennai today, then the Volvo's seat map.
        SeatSelectionActivity seats = openBus(search(guestHome()), VOLVO);

        // Counts the visible cells, which for this bus are its 30 seats.
        assertEquals(30, seatNumbers(seats).size());
        seats.findViewById(R.id.tvSSLegendInfo).performClick();
        // The legend opens as a popup window, read from Robolectric's latest popup.
        PopupWindow legend = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(legend.isShowing());
        assertTrue(textsOf(legend.getContentView()).containsAll(List.of("Booked (male)", "Booked (ladies)", "Vacant", "Selected", "Blocked")));

        // Six seats, the most allowed.
        for (String no : new String[] {"L1", "L2", "L3", "U1", "U2", "U3"}) seat(seats, no).performClick();
        // A seventh is refused with a snackbar and stays unselected.
        seat(seats, "U4").performClick();
        assertEquals("Cannot select more than 6 seats", snackbarText(seats));
        assertFalse(seat(seats, "U4").isSelected());

        // Tapping a selected seat frees it, leaving only L1 and U1.
        for (String no : new String[] {"L2", "L3", "U2", "U3"}) seat(seats, no).performClick();
        assertFalse(seat(seats, "L2").isSelected());
        // L1 at Rs 1100 plus U1 at Rs 950 gives 2050.
        assertEquals("Rs 2050.0", text(seats, R.id.tvSSFare));
        // Either order of the two seats is accepted.
        assertTrue(text(seats, R.id.tvSSSelectedSeats).matches("\\((L1,U1|U1,L1)\\)"));

        seats.findViewById(R.id.btnSSDone).performClick();
        PassengerDetailsActivity details = awaitNext(seats, PassengerDetailsActivity.class);
        // The seed gives this bus 10% off the base fare: 104.76 on L1 and 90.48 on U1.
        assertEquals("195.24", text(details, R.id.tvPDDiscount));
        // 1757.14 plus the 195.24 discount is 1952.38, the undiscounted base fare of both seats.
        assertEquals("1757.14", text(details, R.id.tvPDDiscountedBasefare));
        // 1757.14 plus the 97.62 GST gives 1854.76.
        assertEquals("1854.76", text(details, R.id.tvPDNetAmt));
        assertEquals("97.62", text(details, R.id.tvPDGST));
        // One passenger row per selected seat.
        assertEquals(2, passengerRows(details).size());
    }

    @Test
    public void passengerFormChecksContactAndNeedsBoardingAndDropPoints() {
        // Two seats, so the form has two passenger rows.
        PassengerDetailsActivity details = passengerDetails(guestHome(), VOLVO, "L1", "U1");

        // An empty form stops at the contact name first.
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Contact name required", error(details, R.id.etPDContactName));
        // Five digits fail the phone check.
        fillContact(details, "Asha Rao", "98765", "asha@example.com");
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Enter valid phone", error(details, R.id.etPDMobileNo));
        // "a@b" fails the e-mail check, so the mail needs more than an at sign.
        fillContact(details, "Asha Rao", "9876501234", "a@b");
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Enter valid E-Mail", error(details, R.id.etPDEmail));
        fillContact(details, "Asha Rao", "9876501234", "asha@example.com");

        fillPassenger(details, "L1", "Asha Rao", "34", true);
        fillPassenger(details, "U1", "Vikram Rao", "36", false);
        details.findViewById(R.id.btnPDBookNow).performClick();
        // Checks run in order: contact, then boarding place, then drop place, each shown as a
        // toast.
        assertEquals("Please select your boarding place", ShadowToast.getTextOfLatestToast());

        pickBoarding(details, "Silk Board");
        // The picker's result fills the field with the place and its time.
        assertEquals("Silk Board 11:00 PM", text(details, R.id.tvPDBoarding));
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Please select your drop place", ShadowToast.getTextOfLatestToast());

        pickDrop(details, "Guindy");
        assertEquals("Guindy 05:00 AM", text(details, R.id.tvPDDropping));
        details.findViewById(R.id.btnPDBookNow).performClick();
        // All checks pass, so Book Now asks for confirmation; the test stops before OK, so nothing
        // is booked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Booking Confirmation", text(confirm, R.id.tvDATitle));
        assertEquals("Are you sure all details are correct and book ticket?", text(confirm, R.id.tvDAMessage));
    }

    @Test
    public void guestPaymentThatTheGatewayDoesNotTakeEndsInBookingFailedAndHome() throws Exception {
        PassengerDetailsActivity details = passengerDetails(guestHome(), VOLVO, "L1");
        // Fills the form, confirms and reaches the payment screen, whose WebView post was
        // recorded.
        WebViewActivity payment = paymentPage(details);

        // Posts the recorded form to the gateway URL and takes the text its page hands to gotMsg.
        String answer = gatewayAnswer(payment);
        // The server's own answer is always unpaid.
        assertTrue(answer, answer.contains("order_status=Aborted"));
        pageCallsGotMsg(payment, answer);
        // The payment screen has finished with RESULT_OK; its result goes back to the passenger
        // screen.
        returnResult(details, payment);

        // An aborted payment issues no ticket and shows the failure alert.
        Dialog failed = awaitAlert("Ticket Booking Failed");
        assertEquals("Payment was not completed (status Aborted) so no ticket was issued", text(failed, R.id.tvDAMessage));
        // OK on the alert takes the user home.
        failed.findViewById(R.id.btnDAPositive).performClick();
        assertHomeStarted(details);
    }

    @Test
    public void backOnThePaymentPageCancelsThePayment() {
        PassengerDetailsActivity details = passengerDetails(loginAsUser(), VOLVO, "U5");
        WebViewActivity payment = paymentPage(details);

        // Back does not leave straight away; it asks first.
        payment.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel?", text(ask, R.id.tvDAMessage));
        assertEquals("YES", text(ask, R.id.btnDAPositive));
        ask.findViewById(R.id.btnDAPositive).performClick();
        // YES finishes the screen as cancelled, with the reason in the "ccavenue_response" extra.
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertEquals("Payment has been canceled", shadowOf(payment).getResultIntent().getStringExtra("ccavenue_response"));

        returnResult(details, payment);
        Dialog failed = awaitAlert("Ticket Booking Failed");
        // The passenger screen shows that reason as the failure message.
        assertEquals("Payment has been canceled", text(failed, R.id.tvDAMessage));
    }

    @Test
    public void paidUserBookingShowsTheTicket() throws Exception {
        PassengerDetailsActivity details = passengerDetails(loginAsUser(), VOLVO, "L4");
        WebViewActivity payment = paymentPage(details);

        // Only test code turns the stand-in gateway's unpaid answer into a paid one.
        String paid = gatewayAnswer(payment).replace("order_status=Aborted", "order_status=Success");
        pageCallsGotMsg(payment, paid);
        returnResult(details, payment);

        BookResultActivity result = awaitNext(details, BookResultActivity.class);
        // Lets the result pager lay out its pages before they are read.
        settle();
        // The PNR is SB and eight characters from A to Z and 2 to 9.
        assertTrue(text(result, R.id.tvFBDPNR).matches("SB[A-Z2-9]{8}"));
        assertEquals("1100.00", text(result, R.id.tvFBDTotAmt));
        assertEquals("104.76", text(result, R.id.tvFBDDiscount));
        // 1100.00 less the 104.76 discount leaves 995.24 for the customer.
        assertEquals("995.24", text(result, R.id.tvFBDCusAmt));
        assertEquals("Card", text(result, R.id.tvFBDPayType));
        View pager = result.findViewById(R.id.brViewPager);
        assertEquals(List.of("L4"), textsOf(pager, R.id.tvFPDSeatNo));
        // fillForm names the first passenger after the contact.
        assertEquals(List.of("Asha Rao"), textsOf(pager, R.id.tvFPDName));
    }

    @Test
    public void agentBooksFromQuotaAndItsOwnHeldSeatAndTheSeatsShowAsBooked() {
        SearchInputActivity home = loginAsAgent();
        // The seed agent starts with 25000.00 of quota.
        assertEquals("Your balance is 25000.00", checkBalance(home));

        SeatSelectionActivity held = openBus(search(home), EXPRESS);
        // In the seed, S11 is held by another party, and S6 is held by this agent.
        assertTrue(seat(held, "S11").isBlocked() && seat(held, "S6").isSelfBlocked());
        // A long press on a held seat explains who holds it.
        assertTrue(seat(held, "S11").performLongClick());
        assertEquals("Seat Blocked\nTransport: City Tours and Travels\nName: Arun Nair\n", snackbarText(held));
        assertTrue(seat(held, "S6").performLongClick());
        // Built from today plus two days, so the expected text follows the run date.
        String release = LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
        assertEquals("Seat Blocked\nName: Kiran Das\nRelease Date: " + release + "\n", snackbarText(held));
        seat(held, "S11").performClick();
        // A seat held by someone else cannot be selected.
        assertFalse(seat(held, "S11").isSelected());

        // The agent can book its own held seat S6 next to the vacant S1.
        PassengerDetailsActivity details = passengerDetails(held, "S1", "S6");
        assertEquals(View.VISIBLE, details.findViewById(R.id.llPDAgentTickNo).getVisibility());
        // fillForm leaves the agent ticket number empty, so Book Now stops there.
        fillForm(details);
        details.findViewById(R.id.btnPDBookNow).performClick();
        assertEquals("Agent Ticket No. Required", error(details, R.id.etPDAgentTickNo));
        ((EditText) details.findViewById(R.id.etPDAgentTickNo)).setText("AT1001");

        // Quota bookings skip the payment page and open the result directly.
        BookResultActivity result = bookNow(details, BookResultActivity.class);
        settle();
        String pnr = text(result, R.id.tvFBDPNR);
        assertTrue(pnr, pnr.matches("SB[A-Z2-9]{8}"));
        // Two Express seats at Rs 550 each make 1100.00.
        assertEquals("1100.00", text(result, R.id.tvFBDTotAmt));
        assertEquals("Agent Quota", text(result, R.id.tvFBDPayType));
        View pager = result.findViewById(R.id.brViewPager);
        // Sets, since the pager's page order is not relied on.
        assertEquals(Set.of("S1", "S6"), Set.copyOf(textsOf(pager, R.id.tvFPDSeatNo)));
        assertEquals(Set.of("Asha Rao", "Passenger 2"), Set.copyOf(textsOf(pager, R.id.tvFPDName)));
        ((TabLayout) result.findViewById(R.id.brTabLayout)).getTabAt(2).select();
        settle();
        assertEquals("Mr. Asha Rao", text(pager, R.id.tvFBDBookBy));
        assertEquals("Example Travel Agency", text(pager, R.id.tvFBDAgentCompName));

        result.findViewById(R.id.btnBRDone).performClick();
        // Done goes back to the home screen.
        home = AppRun.next(result, SearchInputActivity.class);
        SeatSelectionActivity seats = openBus(search(home), EXPRESS);
        // S6 is now booked and no longer held by the agent.
        assertTrue(seat(seats, "S1").isBooked() && seat(seats, "S6").isBooked() && !seat(seats, "S6").isSelfBlocked());
        assertEquals("", text(seat(seats, "S1"), R.id.tvSeatNo)); // a booked cell shows no number
        // S3 was not booked and still shows its number.
        assertFalse(seat(seats, "S3").isBooked());
        assertEquals("S3", text(seat(seats, "S3"), R.id.tvSeatNo));

        // 25000.00 less the 1100.00 booking leaves 23900.00.
        assertEquals("Your balance is 23900.00", checkBalance(home));
    }

    // ------------------------------------------------------------------ helpers

    private static void assertHomeStarted(Activity from) {
        // Checks the next screen started is home with CLEAR_TOP set, so the screens above it are
        // dropped.
        Intent home = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", home);
        assertEquals(SearchInputActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The text of the Snackbar now showing on that screen, or null. */
    private static String snackbarText(Activity screen) {
        // Runs the looper so a snackbar just shown is laid out and visible.
        settle();
        List<String> texts = textsOf(screen.getWindow().getDecorView(), R.id.snackbar_text);
        // Takes the last snackbar text in layout order, or null when none shows.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }
}
