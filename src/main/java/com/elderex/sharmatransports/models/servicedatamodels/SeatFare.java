/*
 * Describes one seat type's pricing: its identifier, display name, fare, base fare and GST, each a
 * String stored as set. Nothing here parses the amounts or checks how fare, base fare and GST
 * relate, and every field starts null.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class SeatFare {
    private String seatTypeID;
    private String seatName;
    private String seatFare;
    private String seatBaseFare;
    private String gst;

    public String getSeatTypeID() {
        return seatTypeID;
    }

    public void setSeatTypeID(String seatTypeID) {
        this.seatTypeID = seatTypeID;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSeatFare() {
        return seatFare;
    }

    public void setSeatFare(String seatFare) {
        this.seatFare = seatFare;
    }

    public String getSeatBaseFare() {
        return seatBaseFare;
    }

    public void setSeatBaseFare(String seatBaseFare) {
        this.seatBaseFare = seatBaseFare;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
}
