package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * One city of the origin or destination list: its id and name. All fields stay null until set.
 */
public class City {
    private String cityID;
    private String cityName;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
