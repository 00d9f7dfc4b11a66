/*
 * Holds a trip selection: origin and destination names with their IDs, an array of seat type IDs,
 * a coach type ID, a travel time and a transport ID, all stored as given with no checks.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class PurchaseResult {
    private String origin;
    private String originID;
    private String destination;
    private String destinationID;
    /**
     * An array, so getSeatTypeID hands out the stored array itself; writing into it changes this
     * object, and it is null until set.
     */
    private String[] seatTypeID;
    private String coachTypeID;
    private String travelTime;
    /**
     * Starts with a capital letter, so in setTransportID the parameter transportID does not shadow
     * it and the plain assignment reaches the field without this.
     */
    private String TransportID;

    public String getOriginID() {
        return originID;
    }

    public void setOriginID(String originID) {
        this.originID = originID;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(String destinationID) {
        this.destinationID = destinationID;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCoachTypeID() {
        return coachTypeID;
    }

    public void setCoachTypeID(String coachTypeID) {
        this.coachTypeID = coachTypeID;
    }

    public String[] getSeatTypeID() {
        return seatTypeID;
    }

    public void setSeatTypeID(String[] seatTypeID) {
        this.seatTypeID = seatTypeID;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getTransportID() {
        return TransportID;
    }

    public void setTransportID(String transportID) {
        TransportID = transportID;
    }
}
