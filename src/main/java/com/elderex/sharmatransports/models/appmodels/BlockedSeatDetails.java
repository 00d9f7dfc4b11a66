/*
 * Plain holder of one blocked-seat record. Each setter stores its String argument as given, with
 * no check, trimming or parsing, and each getter returns that same reference. Dates and ids stay
 * text in whatever format the caller supplies.
 */
package com.elderex.sharmatransports.models.appmodels;

/**
 * A seat that another party holds blocked: who and for which transport. All fields stay null until set.
 */
public class BlockedSeatDetails {
    /**
     * Gender is free text; no set of allowed values is enforced here.
     */
    private String gender;
    private String name;
    private String seatNo;
    private String transPortName;
    private String blockedDate;
    private String id;
    private String transPortID;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getTransPortName() {
        return transPortName;
    }

    public void setTransPortName(String transPortName) {
        this.transPortName = transPortName;
    }

    public void setBlockedDate(String blockedDate) {
        this.blockedDate = blockedDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTransPortID(String transPortID) {
        this.transPortID = transPortID;
    }
}
