/*
 * Holds the transport operator's name, three address lines, city and contacts for a booking
 * acknowledgement as plain Strings. Setters store values unchanged and getters return them.
 * Nothing is validated, combined or defaulted, so a caller that shows the operator block must
 * handle null and empty parts itself.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * The transport operator of a booking: name, address and contacts. All fields stay null until set.
 */
public class BookAckTransDet {
    /**
     * Address lines are separate fields; an empty second line is stored as given, not replaced by
     * the third.
     */
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String fax;
    /**
     * Mail and website are free text; no address or link format is checked.
     */
    private String mail;
    private String phone;
    private String transportName;
    private String website;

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

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
