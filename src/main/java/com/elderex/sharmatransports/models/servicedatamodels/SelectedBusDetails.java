/*
 * Collects the state of one bus selection: the chosen bus and its seat map, the travel cities with
 * their codes, the date, a payment summary and three maps for the picked seats. The maps start
 * empty and are returned by reference, so callers add or remove seats by changing the getter's
 * result. Only getPaymentSummary has logic, guarding against a missing summary.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import com.elderex.sharmatransports.models.appmodels.SeatInfo;

import java.util.HashMap;

public class SelectedBusDetails {
    private BusDetails busDetails;
    private BusSeatMapDetails busSeatMapDetails;
    private PaymentSummary paymentSummary;
    private String travelFromCity;
    private String travelToCity;
    private String travelDate;
    private String travelFromCityCode;
    private String travelToCityCode;
    /**
     * Both String-to-String maps start empty; a setter may replace either one with another map or
     * with null, and the getter then returns that value.
     */
    private HashMap<String, String> selectedSeatFareList = new HashMap<>();
    private HashMap<String, String> selectedSeatTypeList = new HashMap<>();
    /**
     * Maps String keys to SeatInfo objects; like the other two maps, the stored map is shared with
     * callers, not copied.
     */
    private HashMap<String, SeatInfo> seatInfoMap = new HashMap<>();

    public BusDetails getBusDetails() {
        return busDetails;
    }

    public void setBusDetails(BusDetails busDetails) {
        this.busDetails = busDetails;
    }

    public BusSeatMapDetails getBusSeatMapDetails() {
        return busSeatMapDetails;
    }

    public void setBusSeatMapDetails(BusSeatMapDetails busSeatMapDetails) {
        this.busSeatMapDetails = busSeatMapDetails;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getTravelFromCity() {
        return travelFromCity;
    }

    public void setTravelFromCity(String travelFromCity) {
        this.travelFromCity = travelFromCity;
    }

    public String getTravelToCity() {
        return travelToCity;
    }

    public void setTravelToCity(String travelToCity) {
        this.travelToCity = travelToCity;
    }

    public String getTravelFromCityCode() {
        return travelFromCityCode;
    }

    public void setTravelFromCityCode(String travelFromCityCode) {
        this.travelFromCityCode = travelFromCityCode;
    }

    public String getTravelToCityCode() {
        return travelToCityCode;
    }

    public void setTravelToCityCode(String travelToCityCode) {
        this.travelToCityCode = travelToCityCode;
    }

    public HashMap<String, String> getSelectedSeatFareList() {
        return selectedSeatFareList;
    }

    public void setSelectedSeatFareList(HashMap<String, String> selectedSeatFareList) {
        this.selectedSeatFareList = selectedSeatFareList;
    }

    public HashMap<String, String> getSelectedSeatTypeList() {
        return selectedSeatTypeList;
    }

    public void setSelectedSeatTypeList(HashMap<String, String> selectedSeatTypeList) {
        this.selectedSeatTypeList = selectedSeatTypeList;
    }

    public HashMap<String, SeatInfo> getSeatInfoMap() {
        return seatInfoMap;
    }

    public void setSeatInfoMap(HashMap<String, SeatInfo> seatInfoMap) {
        this.seatInfoMap = seatInfoMap;
    }

    public PaymentSummary getPaymentSummary() {
        // Returns a fresh empty PaymentSummary when none is stored, without saving it: each call
        // then yields a different object, so changes made to it are lost until setPaymentSummary
        // stores one.
        return paymentSummary == null ? new PaymentSummary() : paymentSummary;
    }

    /**
     * Passing null brings back the fallback behaviour of getPaymentSummary.
     */
    public void setPaymentSummary(PaymentSummary paymentSummary) {
        this.paymentSummary = paymentSummary;
    }
}
