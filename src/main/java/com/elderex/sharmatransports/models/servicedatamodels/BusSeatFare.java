/*
 * Holds seat type ids, a seat type description and fares as three plain strings. Nothing here
 * splits, parses or checks them. BusDetails keeps its fares as a list of this type.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class BusSeatFare {

    private String seatTypeIDs;
    private String seatTypeDes;
    private String fares;

    public String getSeatTypeIDs() {
        return seatTypeIDs;
    }

    public void setSeatTypeIDs(String seatTypeIDs) {
        this.seatTypeIDs = seatTypeIDs;
    }

    public String getSeatTypeDes() {
        return seatTypeDes;
    }

    public void setSeatTypeDes(String seatTypeDes) {
        this.seatTypeDes = seatTypeDes;
    }

    public String getFares() {
        return fares;
    }

    public void setFares(String fares) {
        this.fares = fares;
    }

}
