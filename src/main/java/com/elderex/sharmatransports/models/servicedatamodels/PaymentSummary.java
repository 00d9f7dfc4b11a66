/*
 * Groups four String totals (base fare, fare, GST, discount) with a list of per-seat
 * PaymentSeatSummary entries. No method derives the totals from the list, so whoever fills one
 * sets the other to match.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

public class PaymentSummary {
    private String totBaseFare;
    private String totFare;
    private String totGST;
    private String totDiscount;
    /**
     * Starts as an empty list so a new summary can be iterated or appended to at once;
     * setPaymentSeatSummaryList replaces it by reference and can also set it to null.
     */
    private ArrayList<PaymentSeatSummary> paymentSeatSummaryList = new ArrayList<>();

    public String getTotDiscount() {
        return totDiscount;
    }

    public void setTotDiscount(String totDiscount) {
        this.totDiscount = totDiscount;
    }

    public String getTotBaseFare() {
        return totBaseFare;
    }

    public void setTotBaseFare(String totBaseFare) {
        this.totBaseFare = totBaseFare;
    }

    public String getTotFare() {
        return totFare;
    }

    public void setTotFare(String totFare) {
        this.totFare = totFare;
    }

    public String getTotGST() {
        return totGST;
    }

    public void setTotGST(String totGST) {
        this.totGST = totGST;
    }

    public ArrayList<PaymentSeatSummary> getPaymentSeatSummaryList() {
        return paymentSeatSummaryList;
    }

    public void setPaymentSeatSummaryList(ArrayList<PaymentSeatSummary> paymentSeatSummaryList) {
        this.paymentSeatSummaryList = paymentSeatSummaryList;
    }


}
