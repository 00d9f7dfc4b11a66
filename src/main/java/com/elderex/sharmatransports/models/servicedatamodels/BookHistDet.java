/*
 * Holds one row of the booking history as Strings: the route, status, transaction id, booked and
 * travel dates, payment mode, totals, and the terminal and transport of the booking. Setters store
 * values unchanged and getters return them. Nothing is parsed, so sorting by date or summing
 * amounts needs the caller to convert the text first.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * One booking of the booking history list. All fields stay null until set.
 */
public class BookHistDet {
    private String destination;
    private String origin;
    private String status;
    /**
     * Not checked for null or uniqueness; two rows may carry the same transID.
     */
    private String transID;
    private String bookedDate;
    /**
     * A String, not a boolean, so a caller must compare its text; no allowed values are enforced.
     */
    private String isPackage;
    private String payMode;
    private String terminalID;
    private String terminalName;
    private String totalAmount;
    private String totalTickets;
    private String transportID;
    private String travelDate;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public void setBookedDate(String bookedDate) {
        this.bookedDate = bookedDate;
    }

    public void setIsPackage(String isPackage) {
        this.isPackage = isPackage;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalTickets(String totalTickets) {
        this.totalTickets = totalTickets;
    }

    public void setTransportID(String transportID) {
        this.transportID = transportID;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
