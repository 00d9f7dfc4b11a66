/*
 * Carries the data shown for a booked ticket: route, bus and coach, dates and departure time,
 * booking agent and terminal, contact fields, passenger entries, payment and penalty amounts,
 * remaining totals and nested detail objects. Every amount, count and date is a String kept as
 * set; no method computes paidAmount, the remaining figures or the tax amount from the others.
 * Each field starts null, and the list and nested objects are shared by reference with whoever set
 * them.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so instances start empty and are filled
 * through setters before use.
 */
public class PrintPNRDetails {
    private String trackId;
    private String routeName;
    private String busNumber;
    private String busName;
    private String agentTicketNo;
    private String coachName;
    /**
     * A String, not a boolean; this class gives its values no meaning, so readers compare it as
     * text.
     */
    private String bulkBooking;
    private String totalTickets;
    /**
     * Each amount field is stored on its own; changing totalAmount does not update
     * cancelledDiscount, paidAmount or any remaining figure.
     */
    private String totalAmount;
    private String cancelledDiscount;
    private String paidAmount;
    private String payType;
    /**
     * travelDate, bookDate and depTime are free text; nothing here checks their format or their
     * order.
     */
    private String travelDate;
    private String bookDate;
    private String depTime;
    /**
     * bookedBy, bookedByTerminal and bookedAgent are three separate fields; setting one leaves the
     * others as they were.
     */
    private String bookedBy;

    private String bookedByTerminal;
    private String address;
    private String contactNo;
    private String email;
    /**
     * This and the other nested objects (bookQutaDet, bookTransDet) are held by reference and
     * start null, so check them before reading their contents.
     */
    private BookAckIdProof bookIdProof;
    /**
     * Null until setPassDetList is called, so check it before iterating or reading its size.
     */
    private ArrayList<BookAckPassDet> passDetList;
    private String additionalAmount;
    private String cancellationPenalty;
    private BookAckQutaDet bookQutaDet;
    private String transportPNR;
    private BookAckTransDet bookTransDet;
    private String originName;
    private String destName;
    private String transactionID;
    /**
     * serviceTaxAmt and serviceTax are separate fields with separate accessors; setting one leaves
     * the other untouched.
     */
    private String serviceTaxAmt;
    private String disClaimerID;
    private String serviceTax;
    /**
     * remainingTotalTicket, remainingTotalAmount and remainingDiscount are only stored, not
     * computed from totalTickets, totalAmount or cancelledDiscount, so whoever builds this object
     * must fill them.
     */
    private String remainingTotalTicket;
    private String remainingTotalAmount;
    private String remainingDiscount;

    private String bookedAgent;
    /**
     * Read and written through getVisitingPaces and setVisitingPaces; any code or mapping that
     * reaches it by name must use that exact name.
     */
    private String visitingPaces;
    private String facilities;

    /**
     * A single String; any structure inside it is left to the code that sets and reads it.
     */
    private String boardingDetails;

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

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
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

    public BookAckTransDet getBookTransDet() {
        return bookTransDet;
    }

    public void setBookTransDet(BookAckTransDet bookTransDet) {
        this.bookTransDet = bookTransDet;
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

    public BookAckIdProof getBookIdProof() {
        return bookIdProof;
    }

    public void setBookIdProof(BookAckIdProof bookIdProof) {
        this.bookIdProof = bookIdProof;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this object;
     * returns null if nothing was set.
     */
    public ArrayList<BookAckPassDet> getPassDetList() {
        return passDetList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list
     * show here.
     */
    public void setPassDetList(ArrayList<BookAckPassDet> passDetList) {
        this.passDetList = passDetList;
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

    public String getCancelledDiscount() {
        return cancelledDiscount;
    }

    public void setCancelledDiscount(String cancelledDiscount) {
        this.cancelledDiscount = cancelledDiscount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCancellationPenalty() {
        return cancellationPenalty;
    }

    public void setCancellationPenalty(String cancellationPenalty) {
        this.cancellationPenalty = cancellationPenalty;
    }

    public BookAckQutaDet getBookQutaDet() {
        return bookQutaDet;
    }

    public void setBookQutaDet(BookAckQutaDet bookQutaDet) {
        this.bookQutaDet = bookQutaDet;
    }

    public String getDisClaimerID() {
        return disClaimerID;
    }

    public void setDisClaimerID(String disClaimerID) {
        this.disClaimerID = disClaimerID;
    }

    public String getRemainingTotalTicket() {
        return remainingTotalTicket;
    }

    public void setRemainingTotalTicket(String remainingTotalTicket) {
        this.remainingTotalTicket = remainingTotalTicket;
    }

    public String getRemainingTotalAmount() {
        return remainingTotalAmount;
    }

    public void setRemainingTotalAmount(String remainingTotalAmount) {
        this.remainingTotalAmount = remainingTotalAmount;
    }

    public String getRemainingDiscount() {
        return remainingDiscount;
    }

    public void setRemainingDiscount(String remainingDiscount) {
        this.remainingDiscount = remainingDiscount;
    }

    public String getBulkBooking() {
        return bulkBooking;
    }

    public void setBulkBooking(String bulkBooking) {
        this.bulkBooking = bulkBooking;
    }

    public String getTransportPNR() {
        return transportPNR;
    }

    public void setTransportPNR(String transportPNR) {
        this.transportPNR = transportPNR;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    public String getBookedAgent() {
        return bookedAgent;
    }

    public void setBookedAgent(String bookedAgent) {
        this.bookedAgent = bookedAgent;
    }

    public String getVisitingPaces() {
        return visitingPaces;
    }

    public void setVisitingPaces(String visitingPaces) {
        this.visitingPaces = visitingPaces;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getServiceTaxAmt() {
        return serviceTaxAmt;
    }

    public void setServiceTaxAmt(String serviceTaxAmt) {
        this.serviceTaxAmt = serviceTaxAmt;
    }

    public String getBoardingDetails() {
        return boardingDetails;
    }

    public void setBoardingDetails(String boardingDetails) {
        this.boardingDetails = boardingDetails;
    }
}
