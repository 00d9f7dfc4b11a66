/*
 * Exercises booking history end to end on bookings the test makes first through the app. Each test
 * logs in, books seats on the default route, then opens Booking History from the side menu, picks
 * dates and views the list. From the list it opens a booking's details. The agent test goes on to
 * cancel one ticket and then re-reads the list to see the new status. A fresh server per test
 * means the lists hold only that test's bookings.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.Journeys.awaitNext;
import static com.elderex.sharmatransports.Journeys.click;
import static com.elderex.sharmatransports.Journeys.pickDate;
import static com.elderex.sharmatransports.Journeys.tab;
import static com.elderex.sharmatransports.Journeys.tapOk;
import static com.elderex.sharmatransports.Journeys.text;
import static com.elderex.sharmatransports.Journeys.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.views.customviews.PassengerTktCancelView;
import com.elderex.sharmatransports.views.nongeneric.bookinghistory.input.BookingHistoryInputActivity;
import com.elderex.sharmatransports.views.nongeneric.bookinghistory.list.BookingHisListActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.details.PNRDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelPNRDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelTicketAckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Booking history, and cancelling from it, on bookings made through the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Journeys.PostRecordingWebView.class)
public class BookingHistoryJobsTest {

    /**
     * Starts the local server from its seed before each test and stops it after, so bookings never
     * carry over between tests.
     */
    @Rule
    public final ExternalResource server = AppRun.standInServer();

    /** As a user: dates (a To date before the From date is refused), the list, its search box, a booking's details. */
    @Test
    public void userBookingHistoryListsFiltersAndOpensBookings() {
        SearchInputActivity home = Journeys.loginAsUser();
        // Two one-seat bookings on the first bus of the default Bangalore to Chennai search, made
        // today so both fall under today's booking date.
        String first = Journeys.bookSeats(home, 1);
        String second = Journeys.bookSeats(home, 1);

        BookingHistoryInputActivity input = Journeys.openFromMenu(home, "Booking History", null, BookingHistoryInputActivity.class);
        // Switching to travel date lets the From date be moved while To stays today.
        click(input, R.id.rbBHITravel);
        click(input, R.id.tvBHIFromDate);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // From is tomorrow and To is today, so the range is backwards.
        pickDate(tomorrow);
        click(input, R.id.btnBHIView);
        // The toast text must match exactly, trailing space included.
        assertEquals("'To date' smaller than 'From Date' ", ShadowToast.getTextOfLatestToast());

        click(input, R.id.rbBHIBooking); // back to booking date: both dates are today again
        click(input, R.id.btnBHIView);
        // With both dates today the list is fetched from the server and opens on success.
        BookingHisListActivity list = awaitNext(input, BookingHisListActivity.class);
        // Only the prefix is checked, so the date format in the title does not matter.
        assertTrue(text(list, R.id.tvBHDListTitle).startsWith("Booking history for booking date "));
        RecyclerView rows = list.findViewById(R.id.bhlRecyclerView);
        // Both lists are sorted, so row order on screen does not matter.
        assertEquals(sorted(first, second), pnrs(rows));
        View row = rows.getChildAt(0);
        assertEquals("Bangalore - Chennai", text(row, R.id.tvBHLFromTo));
        assertEquals("Booked", text(row, R.id.tvBHLStatus));

        // Typing the second PNR's first six characters in lower case checks that the box matches
        // case-insensitively on part of the PNR.
        type(list, R.id.etToolbarSearch, second.substring(0, 6).toLowerCase());
        // Lets the filter's posted work run before the rows are read.
        AppRun.idle();
        assertEquals(sorted(second), pnrs(rows));

        // After filtering, row 0 is the second booking.
        rows.getChildAt(0).performClick();
        PNRDetailsActivity details = awaitNext(list, PNRDetailsActivity.class);
        // The button offers cancelling because the booking is still live.
        assertEquals("CANCEL TICKET", text(details, R.id.btnPNRViewSubmit));
        // Tab 0 of the details pager holds the ticket page.
        View ticket = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 0);
        assertEquals(second, text(ticket, R.id.tvFPTDPNR));
        // One seat was booked, so one ticket.
        assertEquals("1", text(ticket, R.id.tvFPTDTotTickets));
        // Opening the details also leaves the print data, with its ID proof, in the shared app
        // data.
        assertNotNull(AppDataInstance.getInstance().getPrintPNRDetails().getBookIdProof());
    }

    /** As an agent, its only cancel path: history, the booking's details, CANCEL TICKET, cancel one ticket. */
    @Test
    public void agentCancelsTicketFromBookingHistory() {
        SearchInputActivity home = Journeys.loginAsAgent();
        // Agents pay from their quota, so this two-seat booking needs no payment page; bookSeats
        // fills the agent ticket number.
        String pnr = Journeys.bookSeats(home, 2);

        BookingHistoryInputActivity input = Journeys.openFromMenu(home, "Booking History", null, BookingHistoryInputActivity.class);
        // Default dates are today's booking date, which covers the booking just made.
        click(input, R.id.btnBHIView);
        BookingHisListActivity list = awaitNext(input, BookingHisListActivity.class);
        RecyclerView rows = list.findViewById(R.id.bhlRecyclerView);
        // The fresh server holds just this one booking.
        assertEquals(sorted(pnr), pnrs(rows));
        rows.getChildAt(0).performClick();

        PNRDetailsActivity details = awaitNext(list, PNRDetailsActivity.class);
        assertEquals(pnr, text(tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 0), R.id.tvFPTDPNR));
        assertEquals("CANCEL TICKET", text(details, R.id.btnPNRViewSubmit));
        click(details, R.id.btnPNRViewSubmit);
        CancelPNRDetailsActivity cancel = awaitNext(details, CancelPNRDetailsActivity.class);
        // The cancel screen is told which PNR to load through the "pnr" extra.
        assertEquals(pnr, cancel.getIntent().getStringExtra("pnr"));
        ViewGroup tickets = cancel.findViewById(R.id.llPNRViewPassContainer);
        // One cancel row per ticket, two seats booked.
        assertEquals(2, tickets.getChildCount());
        PassengerTktCancelView cancelled = (PassengerTktCancelView) tickets.getChildAt(0);
        // Ticks only the first ticket, so the booking ends partly cancelled.
        cancelled.findViewById(R.id.chktvCancelTicket).performClick();
        click(cancel, R.id.btnPNRCancel);
        // Confirms the "Cancellation" alert; its OK sends the cancel request.
        tapOk("Cancellation");

        CancelTicketAckActivity ack = awaitNext(cancel, CancelTicketAckActivity.class);
        View summary = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 0);
        assertEquals(pnr, text(summary, R.id.tvFCTDPNR));
        // The penalty the server charged for the one ticket.
        assertEquals("50.00", text(summary, R.id.tvFCTDCancelPenalty));
        // Tab 2 of the acknowledgement lists the cancelled passengers.
        ViewGroup gone = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 2).findViewById(R.id.cancelpassDetailsContainer);
        // The cancelled row's ticket number matches the one ticked.
        assertEquals(text(cancelled, R.id.tvPDPNRTickNo), text(gone.getChildAt(0), R.id.tvFPDTickNo));

        // The input screen is still alive, so View fetches the list again with the updated status.
        click(input, R.id.btnBHIView);
        RecyclerView after = awaitNext(input, BookingHisListActivity.class).findViewById(R.id.bhlRecyclerView);
        // One of two tickets is gone, so the booking shows as partly cancelled.
        assertEquals("Partially Cancelled", text(after.getChildAt(0), R.id.tvBHLStatus));
    }

    /** The transaction IDs the history list shows, sorted. */
    private static List<String> pnrs(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        // Reads the transaction ID of each row the RecyclerView has laid out.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(text(rows.getChildAt(i), R.id.tvBHLTransactionID));
        // Sorting makes the comparison independent of row order.
        Collections.sort(out);
        return out;
    }

    private static List<String> sorted(String... pnrs) {
        // Copies first so the caller's varargs array is never reordered.
        List<String> out = new ArrayList<>(Arrays.asList(pnrs));
        Collections.sort(out);
        return out;
    }
}
