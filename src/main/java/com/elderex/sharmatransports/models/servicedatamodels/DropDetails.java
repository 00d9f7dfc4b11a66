/*
 * Holds one drop-off point as four String fields: an identifier, a place name, a time and an
 * address, each with a plain getter and setter. Nothing is parsed or checked, so droppingTime
 * stays in whatever text form it was set, and every field is null until set.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class DropDetails {
    private String droppingID;
    private String droppingPlace;
    private String droppingTime;
    private String dropAddress;

    public String getDroppingID() {
        return droppingID;
    }

    public void setDroppingID(String droppingID) {
        this.droppingID = droppingID;
    }

    public String getDroppingPlace() {
        return droppingPlace;
    }

    public void setDroppingPlace(String droppingPlace) {
        this.droppingPlace = droppingPlace;
    }

    public String getDroppingTime() {
        return droppingTime;
    }

    public void setDroppingTime(String droppingTime) {
        this.droppingTime = droppingTime;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }
}
