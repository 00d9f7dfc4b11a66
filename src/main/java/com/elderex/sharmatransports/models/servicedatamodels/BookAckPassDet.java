/*
 * Holds one ticket of a booking as Strings: the seat and passenger, the fare figures, and a
 * boarding point and a dropping point, each with its id, address, landmark, phone and time. A
 * caller fills it through the setters and reads it back through the getters; nothing is computed
 * or checked. The same type makes up the passenger lists of CancelPNRDetails and
 * FinalCancelTktPassenger.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * One passenger ticket of a booking: seat, name, fare and boarding and drop points. All fields stay null until set.
 */
public class BookAckPassDet {
    /**
     * Money values (amount, fare, commission, gst, netAmount, tds) are Strings, so no arithmetic
     * or rounding happens here. A caller must parse them, and parsing fails on null or non-numeric
     * text. Nothing ties amount or netAmount to fare and the deductions.
     */
    private String amount;
    private String boardingAddress;
    /**
     * The boarding and dropping fields are set one by one, and nothing checks that an address,
     * landmark, phone or time belongs to the point whose id is stored.
     */
    private String boardingId;
    private String boardingLandMark;
    private String boardingTelpNo;
    /**
     * Report, boarding and dropping times are text, so they are neither compared nor ordered here.
     */
    private String boardingTime;
    private String droppingAdress;
    private String droppingID;
    private String droppingLandMark;
    private String droppingTelpNo;
    private String droppingTime;
    private String fare;
    private String passengerName;
    private String reportTime;
    private String seatNo;
    /**
     * The class does not enforce that ticketNo or seatNo is unique within a list.
     */
    private String ticketNo;
    /**
     * Age is a String too; empty or non-numeric text is stored without complaint.
     */
    private String age;
    private String commission;
    private String gst;
    private String netAmount;
    private String seatType;
    private String sex;
    private String tds;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBoardingAddress() {
        return boardingAddress;
    }

    public void setBoardingAddress(String boardingAddress) {
        this.boardingAddress = boardingAddress;
    }

    public String getBoardingId() {
        return boardingId;
    }

    public void setBoardingId(String boardingId) {
        this.boardingId = boardingId;
    }

    public String getBoardingLandMark() {
        return boardingLandMark;
    }

    public void setBoardingLandMark(String boardingLandMark) {
        this.boardingLandMark = boardingLandMark;
    }

    public String getBoardingTelpNo() {
        return boardingTelpNo;
    }

    public void setBoardingTelpNo(String boardingTelpNo) {
        this.boardingTelpNo = boardingTelpNo;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getDroppingAdress() {
        return droppingAdress;
    }

    public void setDroppingAdress(String droppingAdress) {
        this.droppingAdress = droppingAdress;
    }

    public String getDroppingID() {
        return droppingID;
    }

    public void setDroppingID(String droppingID) {
        this.droppingID = droppingID;
    }

    public String getDroppingLandMark() {
        return droppingLandMark;
    }

    public void setDroppingLandMark(String droppingLandMark) {
        this.droppingLandMark = droppingLandMark;
    }

    public String getDroppingTelpNo() {
        return droppingTelpNo;
    }

    public void setDroppingTelpNo(String droppingTelpNo) {
        this.droppingTelpNo = droppingTelpNo;
    }

    public String getDroppingTime() {
        return droppingTime;
    }

    public void setDroppingTime(String droppingTime) {
        this.droppingTime = droppingTime;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }
}
