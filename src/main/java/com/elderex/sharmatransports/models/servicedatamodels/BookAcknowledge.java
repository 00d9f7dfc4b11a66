/*
 * Gathers the data of an acknowledged booking: track, transaction and ticket ids, route, coach,
 * origin and destination, travel and booking dates, departure time, booker contact details, a
 * passenger list, totals, discount, tax, agent and terminal. It also holds nested BookAckTransDet,
 * BookAckIdProof, BookAckPayDet, BookAckQutaDet and BookAckCompDet objects. Each value sits in its
 * own field behind a plain getter and setter. No field is computed from another, and the class
 * checks nothing. Nested objects and the passenger list are stored and handed back by reference.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

public class BookAcknowledge {
    private String trackId;
    private String transactionID;
    /**
     * Null until its setter runs, as with each nested object here, so callers must check before
     * reading through it.
     */
    private BookAckTransDet bookAckTransDet;
    private String routeName;
    private String coachName;
    private String originName;
    private String destName;
    /**
     * Travel date, booking date and departure time are separate strings, and nothing here combines
     * them or checks their format.
     */
    private String travelDate;
    private String busNumber;
    private String agentTicketNo;
    private String bookDate;
    private String depTime;
    private String bookedBy;
    private String address;
    private String contactNo;
    private String email;
    private BookAckIdProof bookAckIdProof;
    /**
     * Has no initializer, so this list is null on a new object, unlike the lists in BusDetails.
     * Callers must set it before adding passengers or iterating.
     */
    private ArrayList<BookAckPassDet> bookAckPassDet;
    /**
     * Ticket count, total amount, discount and tax are unrelated strings. Nothing here checks that
     * the total matches the tickets or the passengers, and any sum needs parsing first.
     */
    private String totalTickets;
    private String totalAmount;
    private String discount;
    private BookAckPayDet bookAckPayDet;
    /**
     * Refers to the BookAckQutaDet type in this package, whose values are also strings.
     */
    private BookAckQutaDet bookAckQutaDet;
    private String disClaimerID;
    /**
     * Its accessors are spelled getbGroupBooking and setbGroupBooking, with a lower-case b after
     * get and set, and code calling them must use that spelling.
     */
    private String bGroupBooking;
    /**
     * The PNR is held apart from trackId, transactionID and agentTicketNo, and nothing here ties
     * these identifiers together.
     */
    private String transportPNR;
    private String serviceTaxAmount;
    private String agentName;
    private BookAckCompDet bookAckCompDet;
    private String bookedByTerminal;

    public String getBookedByTerminal() {
        return bookedByTerminal;
    }

    public void setBookedByTerminal(String bookedByTerminal) {
        this.bookedByTerminal = bookedByTerminal;
    }

    public String getAgentTicketNo() {
        return agentTicketNo;
    }

    public void setAgentTicketNo(String agentTicketNo) {
        this.agentTicketNo = agentTicketNo;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public BookAckTransDet getBookAckTransDet() {
        return bookAckTransDet;
    }

    public void setBookAckTransDet(BookAckTransDet bookAckTransDet) {
        this.bookAckTransDet = bookAckTransDet;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getBookedBy() {
        return bookedBy;
    }

    public void setBookedBy(String bookedBy) {
        this.bookedBy = bookedBy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored BookAckIdProof itself, so changes made through it are visible to every
     * holder of this acknowledgement.
     */
    public BookAckIdProof getBookAckIdProof() {
        return bookAckIdProof;
    }

    public void setBookAckIdProof(BookAckIdProof bookAckIdProof) {
        this.bookAckIdProof = bookAckIdProof;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this
     * acknowledgement. It returns null if no list was set.
     */
    public ArrayList<BookAckPassDet> getBookAckPassDet() {
        return bookAckPassDet;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show up
     * here too.
     */
    public void setBookAckPassDet(ArrayList<BookAckPassDet> bookAckPassDet) {
        this.bookAckPassDet = bookAckPassDet;
    }

    public String getTotalTickets() {
        return totalTickets;
    }

    public void setTotalTickets(String totalTickets) {
        this.totalTickets = totalTickets;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public BookAckPayDet getBookAckPayDet() {
        return bookAckPayDet;
    }

    /**
     * Stores the given BookAckPayDet by reference, with no copy and no null check.
     */
    public void setBookAckPayDet(BookAckPayDet bookAckPayDet) {
        this.bookAckPayDet = bookAckPayDet;
    }

    public BookAckQutaDet getBookAckQutaDet() {
        return bookAckQutaDet;
    }

    public void setBookAckQutaDet(BookAckQutaDet bookAckQutaDet) {
        this.bookAckQutaDet = bookAckQutaDet;
    }

    public String getDisClaimerID() {
        return disClaimerID;
    }

    public void setDisClaimerID(String disClaimerID) {
        this.disClaimerID = disClaimerID;
    }

    public String getbGroupBooking() {
        return bGroupBooking;
    }

    public void setbGroupBooking(String bGroupBooking) {
        this.bGroupBooking = bGroupBooking;
    }

    public String getTransportPNR() {
        return transportPNR;
    }

    public void setTransportPNR(String transportPNR) {
        this.transportPNR = transportPNR;
    }

    public String getServiceTaxAmount() {
        return serviceTaxAmount;
    }

    public void setServiceTaxAmount(String serviceTaxAmount) {
        this.serviceTaxAmount = serviceTaxAmount;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public BookAckCompDet getBookAckCompDet() {
        return bookAckCompDet;
    }

    /**
     * Like the other nested setters, this replaces the reference outright, so passing null clears
     * it.
     */
    public void setBookAckCompDet(BookAckCompDet bookAckCompDet) {
        this.bookAckCompDet = bookAckCompDet;
    }

}
