/*
 * Describes one bus service as string fields: schedule, station, bus, transport and trip ids, bus
 * name and type, coach type, departure and arrival times, seats available, status id and text,
 * hosting and agent commission. Alongside these it holds lists of seat fares, boarding points and
 * drop points. Every value has a plain getter and setter and nothing is checked. The boarding and
 * drop lists start empty, but the fare list stays null until it is set.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

public class BusDetails {

    /**
     * Several fields begin with a capital letter, so their setters assign them without this. The
     * parameter names differ in case and do not shadow the fields.
     */
    private String ScheduleID;
    private String StationID;
    private String BusID;
    private String BusName;
    private String TransportID;
    /**
     * Has no initializer, so it is null on a new object. Callers must set it or check for null
     * before iterating.
     */
    private ArrayList<BusSeatFare> busSeatFares;
    private String coachTypeID;
    /**
     * Departure and arrival times are plain text, so the arrival time is never checked against the
     * departure time.
     */
    private String DepTime;
    private String ArrTime;
    /**
     * The seat count is a string, so comparisons or arithmetic need parsing first, and a value
     * that is not a number passes through unchanged.
     */
    private String SeatsAvailable;
    private String BusStatusID;
    private String BusStatusDesc;
    private String hosting;
    /**
     * Commission is stored as given, with no parsing, rounding or range check.
     */
    private String agentCommission;
    private String tripID;
    private String busType;
    /**
     * Both lists start empty, so boarding or drop points can be added through the getters without
     * setting a list first.
     */
    private ArrayList<BoardingDetails> boardingDetailsList = new ArrayList<>();
    private ArrayList<DropDetails> dropDetailsList = new ArrayList<>();

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String stationID) {
        StationID = stationID;
    }

    public String getBusID() {
        return BusID;
    }

    public void setBusID(String busID) {
        BusID = busID;
    }

    public String getBusName() {
        return BusName;
    }

    public void setBusName(String busName) {
        BusName = busName;
    }

    public String getTransportID() {
        return TransportID;
    }

    public void setTransportID(String transportID) {
        TransportID = transportID;
    }

    public ArrayList<BusSeatFare> getBusSeatFares() {
        return busSeatFares;
    }

    public void setBusSeatFares(ArrayList<BusSeatFare> busSeatFares) {
        this.busSeatFares = busSeatFares;
    }

    public String getCoachTypeID() {
        return coachTypeID;
    }

    public void setCoachTypeID(String coachTypeID) {
        this.coachTypeID = coachTypeID;
    }

    public String getDepTime() {
        return DepTime;
    }

    public void setDepTime(String depTime) {
        DepTime = depTime;
    }

    public String getArrTime() {
        return ArrTime;
    }

    public void setArrTime(String arrTime) {
        ArrTime = arrTime;
    }

    public String getSeatsAvailable() {
        return SeatsAvailable;
    }

    public void setSeatsAvailable(String seatsAvailable) {
        SeatsAvailable = seatsAvailable;
    }

    public String getBusStatusID() {
        return BusStatusID;
    }

    public void setBusStatusID(String busStatusID) {
        BusStatusID = busStatusID;
    }

    public String getBusStatusDesc() {
        return BusStatusDesc;
    }

    public void setBusStatusDesc(String busStatusDesc) {
        BusStatusDesc = busStatusDesc;
    }

    public String getHosting() {
        return hosting;
    }

    public void setHosting(String hosting) {
        this.hosting = hosting;
    }

    public String getAgentCommission() {
        return agentCommission;
    }

    public void setAgentCommission(String agentCommission) {
        this.agentCommission = agentCommission;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public ArrayList<BoardingDetails> getBoardingDetailsList() {
        return boardingDetailsList;
    }

    /**
     * Keeps the given list by reference. Passing null replaces the empty default, and later calls
     * to the getter then return null.
     */
    public void setBoardingDetailsList(ArrayList<BoardingDetails> boardingDetailsList) {
        this.boardingDetailsList = boardingDetailsList;
    }

    public String getTripID() {
        return tripID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public ArrayList<DropDetails> getDropDetailsList() {
        return dropDetailsList;
    }

    public void setDropDetailsList(ArrayList<DropDetails> dropDetailsList) {
        this.dropDetailsList = dropDetailsList;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

}
