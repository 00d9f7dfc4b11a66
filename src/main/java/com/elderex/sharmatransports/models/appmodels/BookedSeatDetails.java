/*
 * Holds one booked seat's seat number, gender, transport id, transport name and booked date as
 * plain strings, with a getter and setter for each and no checks.
 */
package com.elderex.sharmatransports.models.appmodels;

public class BookedSeatDetails {

    private String seatNo;
    private String gender;
    private String transPortID;
    private String transPortName;
    /**
     * The date is kept as text, so any sorting or comparing of bookings by date needs the caller
     * to parse it first.
     */
    private String bookedDate;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTransPortID() {
        return transPortID;
    }

    public void setTransPortID(String transPortID) {
        this.transPortID = transPortID;
    }

    public String getTransPortName() {
        return transPortName;
    }

    public void setTransPortName(String transPortName) {
        this.transPortName = transPortName;
    }

    public String getBookedDate() {
        return bookedDate;
    }

    public void setBookedDate(String bookedDate) {
        this.bookedDate = bookedDate;
    }

}
