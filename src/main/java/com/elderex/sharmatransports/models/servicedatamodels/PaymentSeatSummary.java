/*
 * Holds the fare breakdown of a single seat: seat number, seat type identifier, base fare, seat
 * fare, GST and discount. All six are Strings stored as set, so no relation among the fare figures
 * is computed or checked here, and each is null until its setter runs.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class PaymentSeatSummary {
    private String seatNo;
    private String seatTypeID;
    private String baseFare;
    private String seatFare;
    private String gst;
    private String discount;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSeatTypeID() {
        return seatTypeID;
    }

    public void setSeatTypeID(String seatTypeID) {
        this.seatTypeID = seatTypeID;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getSeatFare() {
        return seatFare;
    }

    public void setSeatFare(String seatFare) {
        this.seatFare = seatFare;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
