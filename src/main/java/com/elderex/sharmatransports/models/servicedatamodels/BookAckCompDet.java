/*
 * Holds the agent company's name, three address lines, city, state, country and contacts for a
 * booking acknowledgement as plain Strings. Each setter stores its argument unchanged and each
 * getter returns it. Nothing here joins the parts into one address block, so a screen that prints
 * them must skip null or empty lines itself.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * The company (agent) details of a booking. All fields stay null until set.
 */
public class BookAckCompDet {
    /**
     * The three address lines are independent fields; an empty second line is stored as given, not
     * filled from the third.
     */
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String companyName;
    private String country;
    /**
     * No format check is made: e-mail, fax, mobile and office phone hold whatever text the caller
     * set.
     */
    private String email;
    private String fax;
    private String mobile;
    private String phoneOff;
    private String state;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneOff() {
        return phoneOff;
    }

    public void setPhoneOff(String phoneOff) {
        this.phoneOff = phoneOff;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
