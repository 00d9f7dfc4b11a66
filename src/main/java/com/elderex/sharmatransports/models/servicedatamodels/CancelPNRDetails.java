/*
 * Holds what is known about a PNR before cancelling it: origin and destination, booking and travel
 * dates, departure time, operator, ticket status, charge texts and the passenger tickets as
 * BookAckPassDet. Setters store values unchanged. The list is kept by reference, so later changes
 * a caller makes to that ArrayList show through getPassDetList.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

/**
 * The cancellable state of a PNR: journey, penalty and its passenger tickets. All fields stay null until set.
 */
public class CancelPNRDetails {
    private String from;
    /**
     * A caller iterating this list must check for null as well as for an empty list.
     */
    private ArrayList<BookAckPassDet> passDetList;
    /**
     * Penalty and change-charge values are text; no amount is computed here or checked against the
     * ticket fares.
     */
    private String penaltyChanges;
    private String ticketStatus;
    private String to;
    private String bookingDate;
    private String departureTime;
    private String rightsToChangeCharges;
    private String transportName;
    private String travelDate;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ArrayList<BookAckPassDet> getPassDetList() {
        return passDetList;
    }

    public void setPassDetList(ArrayList<BookAckPassDet> passDetList) {
        this.passDetList = passDetList;
    }

    public String getPenaltyChanges() {
        return penaltyChanges;
    }

    public void setPenaltyChanges(String penaltyChanges) {
        this.penaltyChanges = penaltyChanges;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setRightsToChangeCharges(String rightsToChangeCharges) {
        this.rightsToChangeCharges = rightsToChangeCharges;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
