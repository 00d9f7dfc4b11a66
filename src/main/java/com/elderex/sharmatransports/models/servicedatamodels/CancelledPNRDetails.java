/*
 * Carries the data of a cancelled booking as a mutable bean: route and coach, travel and booking
 * dates, who booked it, contact fields, the cancelled passenger entries, the penalty, the
 * cancellation reference and several nested detail objects. Every amount, count and date is a
 * String kept exactly as set, so nothing here parses, validates or totals them, and callers do any
 * arithmetic. Apart from the boolean flag, every field is null until its setter runs, and setters
 * accept null. No getter or setter copies anything, so the list and nested objects are shared with
 * whoever passed them in.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * field by field through the setters.
 */
public class CancelledPNRDetails {
    private String routeName;
    private String coachName;
    private String totalTickets;
    /**
     * totalTickets and totalAmount are text, so a caller that needs numbers must parse them and
     * cope with blank or non-numeric values itself.
     */
    private String totalAmount;
    private String busNumber;
    private String agentTicketNo;
    private String discount;
    private String travelDate;
    private String bookDate;
    private String depTime;
    private String bookedBy;
    private String bookedByTerminal;
    private String address;
    private String contactNo;
    private String email;
    /**
     * This and the other nested detail objects (bookQutaDet, bookTransDet,
     * finalCancelTktPassenger, bookCompDet) are stored by reference and start null, so readers
     * should check them before dereferencing.
     */
    private BookAckIdProof bookIdProof;
    /**
     * Stays null unless setCancelledPassDetList is called, so iterate it only after a null check.
     */
    private ArrayList<BookAckPassDet> cancelledPassDetList;

    private String payDetails;
    /**
     * Stored like the other amounts; this class keeps no relation between it and totalAmount or
     * discount.
     */
    private String cancelPenality;
    private BookAckQutaDet bookQutaDet;
    private String transportPNR;
    private String otherRefNo;
    private String cancellationNo;
    private String cancellationDateTime;

    private BookAckTransDet bookTransDet;
    private String originName;
    private String destName;
    private String transactionID;
    private String disClaimerID;
    private String serviceTax;
    /**
     * The only primitive field, so it would default to false even without the initialiser; nothing
     * in this class derives it from cancelledPassDetList, so it changes only through its setter.
     */
    private boolean isAllTicketCancelled = false;
    private FinalCancelTktPassenger finalCancelTktPassenger;
    private String groupBooking;

    private BookAckCompDet bookCompDet;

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
     * Returns the stored list itself, not a copy: adding or removing entries through the result
     * changes this object, and the result is null if no list was set.
     */
    public ArrayList<BookAckPassDet> getCancelledPassDetList() {
        return cancelledPassDetList;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to that list show
     * through getCancelledPassDetList.
     */
    public void setCancelledPassDetList(ArrayList<BookAckPassDet> cancelledPassDetList) {
        this.cancelledPassDetList = cancelledPassDetList;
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

    public String getPayDetails() {
        return payDetails;
    }

    public void setPayDetails(String payDetails) {
        this.payDetails = payDetails;
    }

    public String getCancelPenality() {
        return cancelPenality;
    }

    public void setCancelPenality(String cancelPenality) {
        this.cancelPenality = cancelPenality;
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

    public String getTransportPNR() {
        return transportPNR;
    }

    public void setTransportPNR(String transportPNR) {
        this.transportPNR = transportPNR;
    }

    public String getOtherRefNo() {
        return otherRefNo;
    }

    public void setOtherRefNo(String otherRefNo) {
        this.otherRefNo = otherRefNo;
    }

    public String getCancellationNo() {
        return cancellationNo;
    }

    public void setCancellationNo(String cancellationNo) {
        this.cancellationNo = cancellationNo;
    }

    public String getCancellationDateTime() {
        return cancellationDateTime;
    }

    public void setCancellationDateTime(String cancellationDateTime) {
        this.cancellationDateTime = cancellationDateTime;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    /**
     * The getter is named isAllTicketCancelled and the setter setIsAllTicketCancelled; any code or
     * mapping that reaches this flag by accessor name must use these exact names.
     */
    public boolean isAllTicketCancelled() {
        return isAllTicketCancelled;
    }

    public void setIsAllTicketCancelled(boolean isAllTicketCancelled) {
        this.isAllTicketCancelled = isAllTicketCancelled;
    }

    public FinalCancelTktPassenger getFinalCancelTktPassenger() {
        return finalCancelTktPassenger;
    }

    public void setFinalCancelTktPassenger(FinalCancelTktPassenger finalCancelTktPassenger) {
        this.finalCancelTktPassenger = finalCancelTktPassenger;
    }

    public String getGroupBooking() {
        return groupBooking;
    }

    public void setGroupBooking(String groupBooking) {
        this.groupBooking = groupBooking;
    }

    public BookAckCompDet getBookCompDet() {
        return bookCompDet;
    }

    public void setBookCompDet(BookAckCompDet bookCompDet) {
        this.bookCompDet = bookCompDet;
    }
}
