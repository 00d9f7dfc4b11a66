/*
 * Robolectric tests that book seats through the app and then view and cancel them, as a guest and
 * as a logged-in user. Each test books from the home screen to get a PNR, reaches the PNR input
 * screen from the side menu and checks the request extra that tells that screen which flow it
 * serves. A guest must give the booking's mobile as well as the PNR, while a user gives only the
 * PNR. The cancellation tests read the acknowledgement tabs. The partial case also reopens the
 * seat map and the cancellation list to see the freed seat.
 */
package com.elderex.sharmatransports;

import static com.elderex.sharmatransports.Journeys.alertText;
import static com.elderex.sharmatransports.Journeys.awaitAlert;
import static com.elderex.sharmatransports.Journeys.awaitNext;
import static com.elderex.sharmatransports.Journeys.click;
import static com.elderex.sharmatransports.Journeys.error;
import static com.elderex.sharmatransports.Journeys.tab;
import static com.elderex.sharmatransports.Journeys.tabTitles;
import static com.elderex.sharmatransports.Journeys.tapOk;
import static com.elderex.sharmatransports.Journeys.text;
import static com.elderex.sharmatransports.Journeys.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.views.customviews.PassengerTktCancelView;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.busbooking.seatselection.SeatSelectionActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.details.PNRDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.input.ViewPNRInputActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelPNRDetailsActivity;
import com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel.CancelTicketAckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** View a PNR and cancel tickets, on bookings made through the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Journeys.PostRecordingWebView.class)
public class TicketJobsTest {

    /**
     * JUnit sets up the resource from AppRun.standInServer before each test and tears it down
     * after.
     */
    @Rule
    public final ExternalResource server = AppRun.standInServer();

    /** View PNR as a guest: side menu View PNR, PNR and the booking's mobile, the ticket's three tabs. */
    @Test
    public void guestViewsPnrWithBookingMobile() {
        SearchInputActivity home = Journeys.guestHome();
        // Two seats are booked so that the Passenger tab can be checked for two rows.
        String pnr = Journeys.bookSeats(home, 2);

        ViewPNRInputActivity input = Journeys.openFromMenu(home, "View PNR", null, ViewPNRInputActivity.class);
        // GUEST_PNR_PRINT marks the guest print flow; the user test expects LOGIN_PNR_PRINT on the
        // same screen.
        assertEquals("GUEST_PNR_PRINT", input.getIntent().getStringExtra("request"));
        type(input, R.id.etviewPNRIn, pnr);
        // With a PNR but no mobile, the error lands on the mobile field. The PNR is then cleared
        // to show that an empty PNR is still caught when the mobile is filled.
        click(input, R.id.btnGetPNRDetails);
        assertEquals("Please enter Mobile No.", error(input, R.id.etviewPNRPhone));
        type(input, R.id.etviewPNRPhone, Journeys.CONTACT_MOBILE);
        type(input, R.id.etviewPNRIn, "");
        click(input, R.id.btnGetPNRDetails);
        assertEquals("Please enter PNR", error(input, R.id.etviewPNRIn));

        type(input, R.id.etviewPNRIn, pnr);
        // A mobile other than the booking's passes the local checks and is refused after lookup.
        // The alert reads as its title, a colon, then the message, and it must be dismissed with
        // OK before the right mobile is tried.
        type(input, R.id.etviewPNRPhone, "9000000001");
        click(input, R.id.btnGetPNRDetails);
        awaitAlert();
        assertEquals("PNR Details: The mobile number does not match PNR " + pnr, alertText());
        tapOk("PNR Details");

        type(input, R.id.etviewPNRPhone, Journeys.CONTACT_MOBILE);
        click(input, R.id.btnGetPNRDetails);
        // Only the booking's own mobile leads on to the details screen.
        PNRDetailsActivity details = awaitNext(input, PNRDetailsActivity.class);
        assertEquals("Ticket, Passenger, Contact", tabTitles(details, R.id.printPNRTabLayout));
        assertEquals("CLOSE", text(details, R.id.btnPNRViewSubmit));

        View ticket = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 0);
        assertEquals(pnr, text(ticket, R.id.tvFPTDPNR));
        assertEquals("Bangalore", text(ticket, R.id.tvFPTDOrigin));
        assertEquals("Chennai", text(ticket, R.id.tvFPTDDest));
        assertEquals("2", text(ticket, R.id.tvFPTDTotTickets));

        // Passenger rows are compared as sets because the test does not fix their order.
        ViewGroup rows = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 1)
                .findViewById(R.id.printPassDetailsContainer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(text(rows.getChildAt(i), R.id.tvPDPVName));
        assertEquals(new HashSet<>(Arrays.asList("Passenger 1", "Passenger 2")), new HashSet<>(names));

        View contact = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 2);
        // endsWith allows a prefix, such as a title, before the contact's name.
        assertTrue(text(contact, R.id.tvFPCDBookBy).endsWith(Journeys.CONTACT_NAME));
        assertEquals(Journeys.CONTACT_MOBILE, text(contact, R.id.tvFPCDBookByPhone));
        assertEquals(Journeys.CONTACT_EMAIL, text(contact, R.id.tvFPCDBookByEmail));
        assertEquals("Sharma Transports", text(contact, R.id.tvFPCDTranspName));

        // CLOSE finishes the details screen.
        click(details, R.id.btnPNRViewSubmit);
        assertTrue(details.isFinishing());
    }

    /** View PNR as a logged-in user: no mobile asked, the PNR alone opens the ticket. */
    @Test
    public void userViewsOwnPnr() {
        SearchInputActivity home = Journeys.loginAsUser();
        String pnr = Journeys.bookSeats(home, 1);

        ViewPNRInputActivity input = Journeys.openFromMenu(home, "View PNR", null, ViewPNRInputActivity.class);
        assertEquals("LOGIN_PNR_PRINT", input.getIntent().getStringExtra("request"));
        // For a user the mobile field is GONE, so the PNR is the only input and the only one that
        // gets an error.
        assertEquals(View.GONE, input.findViewById(R.id.etviewPNRPhone).getVisibility());
        click(input, R.id.btnGetPNRDetails);
        assertEquals("Please enter PNR", error(input, R.id.etviewPNRIn));

        // The PNR is typed in lower case, yet the ticket must show it as booked, so the lookup is
        // expected to ignore case.
        type(input, R.id.etviewPNRIn, pnr.toLowerCase());
        click(input, R.id.btnGetPNRDetails);
        PNRDetailsActivity details = awaitNext(input, PNRDetailsActivity.class);
        View ticket = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 0);
        assertEquals(pnr, text(ticket, R.id.tvFPTDPNR));
        assertEquals("1", text(ticket, R.id.tvFPTDTotTickets));
        // A user booking's print details, as held in AppDataInstance, must carry a non-null ID
        // proof.
        assertNotNull(AppDataInstance.getInstance().getPrintPNRDetails().getBookIdProof());
        ViewGroup rows = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 1)
                .findViewById(R.id.printPassDetailsContainer);
        assertEquals(1, rows.getChildCount());
        assertEquals("Passenger 1", text(rows.getChildAt(0), R.id.tvPDPVName));
        View contact = tab(details, R.id.printPNRTabLayout, R.id.printPNRViewPager, 2);
        assertEquals(Journeys.CONTACT_MOBILE, text(contact, R.id.tvFPCDBookByPhone));
    }

    /** Cancellation as a guest: cancel one of two tickets; its seat is vacant again and it is not offered again. */
    @Test
    public void guestCancelsSomeTicketsAndTheirSeatsAreFreed() {
        SearchInputActivity home = Journeys.guestHome();
        String pnr = Journeys.bookSeats(home, 2);

        CancelPNRDetailsActivity cancel = openCancellation(home, pnr, Journeys.CONTACT_MOBILE);
        List<PassengerTktCancelView> rows = ticketRows(cancel);
        assertEquals(2, rows.size());
        // The status reads Booked while no ticket of the PNR is cancelled.
        assertEquals("Booked", text(cancel, R.id.tvPDPNRStatus));
        click(cancel, R.id.btnPNRCancel);
        // Cancelling with nothing ticked only raises a toast; the same screen is used below.
        assertEquals("Please select any one ticket to cancel", ShadowToast.getTextOfLatestToast());

        // The first row's seat and ticket numbers are read before ticking so they can be matched
        // later on the acknowledgement and the seat map.
        String cancelledSeat = text(rows.get(0), R.id.tvPDPNRSeatNo);
        String cancelledTicket = text(rows.get(0), R.id.tvPDPNRTickNo);
        String keptSeat = text(rows.get(1), R.id.tvPDPNRSeatNo);
        rows.get(0).findViewById(R.id.chktvCancelTicket).performClick();
        // One ticked ticket shows a penalty of 50.0, and the user test expects 100.0 for two, so
        // these expected values assume a flat 50 per ticket.
        assertEquals("50.0", text(cancel, R.id.tvPDPNRPenality));
        // The gross refund is kept exactly so the net can be recomputed; a gross of 450.00, for
        // instance, must show 400.00 as the total after the 50.00 penalty.
        BigDecimal fare = new BigDecimal(text(cancel, R.id.tvPDPNRGrossRefund));
        click(cancel, R.id.btnPNRCancel);
        assertEquals("Cancellation: Are you sure want to cancel the selected tickets?", alertText());
        tapOk("Cancellation");

        CancelTicketAckActivity ack = awaitNext(cancel, CancelTicketAckActivity.class);
        // With a ticket left, the acknowledgement has four tabs; when all are cancelled the
        // Tickets tab is absent, as the user test checks.
        assertEquals("Summary, Tickets, Cancellation, Contact", tabTitles(ack, R.id.pnrAckTabLayout));
        View summary = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 0);
        assertEquals(pnr, text(summary, R.id.tvFCTDPNR));
        assertEquals("50.00", text(summary, R.id.tvFCTDCancelPenalty));
        assertEquals(fare.subtract(new BigDecimal("50.00")).toPlainString(), text(summary, R.id.tvFCTDTotAmt));
        // Tab 1 lists the ticket still held and tab 2 the one just cancelled, each found by its
        // seat and, for the cancelled one, its ticket number.
        ViewGroup left = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 1).findViewById(R.id.cancelpassDetailsContainer);
        assertEquals(1, left.getChildCount());
        assertEquals(keptSeat, text(left.getChildAt(0), R.id.tvFPDSeatNo));
        ViewGroup gone = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 2).findViewById(R.id.cancelpassDetailsContainer);
        assertEquals(1, gone.getChildCount());
        assertEquals(cancelledTicket, text(gone.getChildAt(0), R.id.tvFPDTickNo));
        assertEquals(cancelledSeat, text(gone.getChildAt(0), R.id.tvFPDSeatNo));

        // The seat map for the same journey must show the cancelled seat vacant again and the kept
        // seat still taken.
        SeatSelectionActivity seatMap = Journeys.seatMap(home);
        assertTrue(Journeys.seat(seatMap, cancelledSeat).isVacant());
        assertFalse(Journeys.seat(seatMap, keptSeat).isVacant());

        // Opening cancellation for the same PNR again offers only the remaining ticket.
        List<PassengerTktCancelView> offered = ticketRows(openCancellation(home, pnr, Journeys.CONTACT_MOBILE));
        assertEquals(1, offered.size());
        assertEquals(keptSeat, text(offered.get(0), R.id.tvPDPNRSeatNo));
    }

    /** Cancellation as a user: select all, cancel; the PNR is then refused for cancellation. */
    @Test
    public void userCancelsAllTicketsOfPnr() {
        SearchInputActivity home = Journeys.loginAsUser();
        String pnr = Journeys.bookSeats(home, 2);

        // A null mobile makes openCancellation take the user flow and skip the mobile field.
        CancelPNRDetailsActivity cancel = openCancellation(home, pnr, null);
        assertEquals(2, ticketRows(cancel).size());
        // The select-all box must tick every row, which the loop checks through isCancelTicket.
        click(cancel, R.id.chktvPDPNRAll);
        for (PassengerTktCancelView row : ticketRows(cancel)) assertTrue(row.isCancelTicket());
        assertEquals("100.0", text(cancel, R.id.tvPDPNRPenality));
        BigDecimal fares = new BigDecimal(text(cancel, R.id.tvPDPNRGrossRefund));
        click(cancel, R.id.btnPNRCancel);
        tapOk("Cancellation");

        CancelTicketAckActivity ack = awaitNext(cancel, CancelTicketAckActivity.class);
        assertEquals("Summary, Cancellation, Contact", tabTitles(ack, R.id.pnrAckTabLayout));
        View summary = tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 0);
        assertEquals("100.00", text(summary, R.id.tvFCTDCancelPenalty));
        // Two tickets cost 100.00; a gross of 900.00, for example, nets 800.00.
        assertEquals(fares.subtract(new BigDecimal("100.00")).toPlainString(), text(summary, R.id.tvFCTDTotAmt));
        // With no ticket left there is no Tickets tab, so index 1 is the Cancellation tab, holding
        // both cancelled tickets.
        assertEquals(2, tab(ack, R.id.pnrAckTabLayout, R.id.pnrAckViewPager, 1)
                .<ViewGroup>findViewById(R.id.cancelpassDetailsContainer).getChildCount());

        // A PNR with every ticket cancelled is refused at the input screen, and the alert names
        // the PNR.
        ViewPNRInputActivity again = Journeys.openFromMenu(home, "Cancellation", null, ViewPNRInputActivity.class);
        type(again, R.id.etviewPNRIn, pnr);
        click(again, R.id.btnGetPNRDetails);
        awaitAlert();
        assertEquals("Cancellation: All tickets of PNR " + pnr + " are already cancelled", alertText());
    }

    /** Side menu Cancellation → PNR (and, for a guest, the booking's mobile) → the screen listing the tickets. */
    private CancelPNRDetailsActivity openCancellation(SearchInputActivity home, String pnr, String mobile) {
        ViewPNRInputActivity input = Journeys.openFromMenu(home, "Cancellation", null, ViewPNRInputActivity.class);
        // The request extra tells the flows apart: a non-null mobile means the guest flow, so
        // guest callers must pass the booking's mobile and user callers must pass null.
        assertEquals(mobile != null ? "GUEST_PNR_CANCEL" : "LOGIN_PNR_CANCEL", input.getIntent().getStringExtra("request"));
        type(input, R.id.etviewPNRIn, pnr);
        if (mobile != null) type(input, R.id.etviewPNRPhone, mobile);
        click(input, R.id.btnGetPNRDetails);
        CancelPNRDetailsActivity cancel = awaitNext(input, CancelPNRDetailsActivity.class);
        // The action bar shows the route, so every booking made by these tests is expected to run
        // from Bangalore to Chennai.
        assertEquals("Bangalore - Chennai", cancel.getSupportActionBar().getTitle().toString());
        return cancel;
    }

    /**
     * Collects the ticket container's children in screen order, casting each to
     * PassengerTktCancelView; calling it again after a change reads the current rows.
     */
    private static List<PassengerTktCancelView> ticketRows(CancelPNRDetailsActivity cancel) {
        ViewGroup container = cancel.findViewById(R.id.llPNRViewPassContainer);
        List<PassengerTktCancelView> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) rows.add((PassengerTktCancelView) container.getChildAt(i));
        return rows;
    }
}
