package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * The payment details of a booking. All fields stay null until set.
 */
public class BookAckPayDet {
    private String custAmount;
    private String paymentDetails;

    public String getCustAmount() {
        return custAmount;
    }

    public void setCustAmount(String custAmount) {
        this.custAmount = custAmount;
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }
}
