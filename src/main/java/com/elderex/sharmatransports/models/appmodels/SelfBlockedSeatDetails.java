/*
 * Plain holder of one seat this terminal has blocked. Setters store the given Strings unchanged
 * and with no validation, and getters return them. The release date stays text, so any check
 * against the current time must parse it first.
 */
package com.elderex.sharmatransports.models.appmodels;

/**
 * A seat that this terminal holds blocked, and until when. All fields stay null until set.
 */
public class SelfBlockedSeatDetails {
    /**
     * Kept in the caller's format, so ordering two values as Strings only matches time order if
     * that format happens to sort that way.
     */
    private String blockRelDate;
    private String gender;
    private String name;
    private String seatNo;
    private String phone;
    private String terminalID;
    private String terminalName;

    public String getBlockRelDate() {
        return blockRelDate;
    }

    public void setBlockRelDate(String blockRelDate) {
        this.blockRelDate = blockRelDate;
    }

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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
}
