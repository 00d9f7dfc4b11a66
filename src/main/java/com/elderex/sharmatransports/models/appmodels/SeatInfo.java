/*
 * Carries a gender string and three flags for the selected seat: whether a female may take it,
 * whether a male may take it, and whether partial validation is needed. Each has a plain getter
 * and setter.
 */
package com.elderex.sharmatransports.models.appmodels;

public class SeatInfo {

    private String gender;
    /**
     * The three booleans start false on a new object, so a seat reads as allowed for neither
     * gender until a setter marks it.
     */
    private boolean selectedSeatFemaleAllowed;
    private boolean selectedSeatMaleAllowed;
    private boolean selectedSeatPartialValidationNeed;

    public boolean isSelectedSeatFemaleAllowed() {
        return selectedSeatFemaleAllowed;
    }

    public void setSelectedSeatFemaleAllowed(boolean selectedSeatFemaleAllowed) {
        this.selectedSeatFemaleAllowed = selectedSeatFemaleAllowed;
    }

    public boolean isSelectedSeatMaleAllowed() {
        return selectedSeatMaleAllowed;
    }

    public void setSelectedSeatMaleAllowed(boolean selectedSeatMaleAllowed) {
        this.selectedSeatMaleAllowed = selectedSeatMaleAllowed;
    }

    public boolean isSelectedSeatPartialValidationNeed() {
        return selectedSeatPartialValidationNeed;
    }

    public void setSelectedSeatPartialValidationNeed(boolean selectedSeatPartialValidationNeed) {
        this.selectedSeatPartialValidationNeed = selectedSeatPartialValidationNeed;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
