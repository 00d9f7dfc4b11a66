/*
 * Holds seat map data for a bus: a seat number, booked, vacant, blocked and self-blocked values,
 * route, block limit time, bus number and a seat map availability value. It also holds boarding,
 * drop and SeatFare lists. Only getBusNumber changes what it returns, turning null into an empty
 * string. The other getters return fields as stored. All three lists start empty.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

public class BusSeatMapDetails {

    private String seatNo;
    /**
     * The four seat status values are independent strings, and nothing in this class keeps them
     * consistent with one another.
     */
    private String bookedSeat;
    private String vacantSeat;
    private String blockedSeat;
    private String selfBlockedSeat;
    private String route;
    /**
     * Stored as text. Nothing here parses it or compares it with the current time.
     */
    private String blockLimitTime;
    /**
     * Each list starts empty, so items can be added through its getter at once. A setter call
     * swaps in the caller's own list.
     */
    private ArrayList<BoardingDetails> boardingDetailsList = new ArrayList<>();
    private ArrayList<DropDetails> dropDetailsList = new ArrayList<>();
    private String busNumber;
    private String seatMapAvailable;
    private ArrayList<SeatFare> seatFaresList = new ArrayList<>();

    public ArrayList<BoardingDetails> getBoardingDetailsList() {
        return boardingDetailsList;
    }

    public void setBoardingDetailsList(ArrayList<BoardingDetails> boardingDetailsList) {
        this.boardingDetailsList = boardingDetailsList;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getBookedSeat() {
        return bookedSeat;
    }

    public void setBookedSeat(String bookedSeat) {
        this.bookedSeat = bookedSeat;
    }

    public String getVacantSeat() {
        return vacantSeat;
    }

    public void setVacantSeat(String vacantSeat) {
        this.vacantSeat = vacantSeat;
    }

    public String getBlockedSeat() {
        return blockedSeat;
    }

    public void setBlockedSeat(String blockedSeat) {
        this.blockedSeat = blockedSeat;
    }

    public String getSelfBlockedSeat() {
        return selfBlockedSeat;
    }

    public void setSelfBlockedSeat(String selfBlockedSeat) {
        this.selfBlockedSeat = selfBlockedSeat;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getBlockLimitTime() {
        return blockLimitTime;
    }

    public void setBlockLimitTime(String blockLimitTime) {
        this.blockLimitTime = blockLimitTime;
    }

    public ArrayList<DropDetails> getDropDetailsList() {
        return dropDetailsList;
    }

    public void setDropDetailsList(ArrayList<DropDetails> dropDetailsList) {
        this.dropDetailsList = dropDetailsList;
    }

    public String getBusNumber() {
        // Maps null to an empty string, so callers can display or concatenate the number without a
        // null check. As a result, a number never set and one set to an empty string read the
        // same.
        return busNumber == null ? "" : busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getSeatMapAvailable() {
        return seatMapAvailable;
    }

    public void setSeatMapAvailable(String seatMapAvailable) {
        this.seatMapAvailable = seatMapAvailable;
    }

    /**
     * Returns the live list, which is non-null unless null was passed to the setter.
     */
    public ArrayList<SeatFare> getSeatFaresList() {
        return seatFaresList;
    }

    public void setSeatFaresList(ArrayList<SeatFare> seatFaresList) {
        this.seatFaresList = seatFaresList;
    }

}
