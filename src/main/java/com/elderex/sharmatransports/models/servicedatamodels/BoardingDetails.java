/*
 * Describes one boarding point as six strings: id, name, time, address, landmark and contact
 * number, each with a plain getter and setter.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * BusDetails and BusSeatMapDetails in this package keep lists of these objects.
 */
public class BoardingDetails {
    private String boardingId;
    private String boarding;
    /**
     * The time is stored as text and nothing here parses or checks it, so its format is whatever
     * the setter was given.
     */
    private String boardingTime;
    private String boardingAddress;
    private String boardingLandMark;
    /**
     * Kept as a string, so leading zeros or a plus sign given to the setter are not lost to number
     * conversion.
     */
    private String boardingContactNo;

    public String getBoardingId() {
        return boardingId;
    }

    public void setBoardingId(String boardingId) {
        this.boardingId = boardingId;
    }

    public String getBoarding() {
        return boarding;
    }

    public void setBoarding(String boarding) {
        this.boarding = boarding;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getBoardingAddress() {
        return boardingAddress;
    }

    public void setBoardingAddress(String boardingAddress) {
        this.boardingAddress = boardingAddress;
    }

    public String getBoardingLandMark() {
        return boardingLandMark;
    }

    public void setBoardingLandMark(String boardingLandMark) {
        this.boardingLandMark = boardingLandMark;
    }

    public String getBoardingContactNo() {
        return boardingContactNo;
    }

    public void setBoardingContactNo(String boardingContactNo) {
        this.boardingContactNo = boardingContactNo;
    }

}
