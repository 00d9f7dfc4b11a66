/*
 * Holds the tickets left on a PNR after cancelling some, with the discount, remaining count and
 * total as Strings. The list is stored and returned as the same object, and nothing checks
 * remainingTkts against its size.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

/**
 * The tickets of a PNR that remain after a cancellation. All fields stay null until set.
 */
public class FinalCancelTktPassenger {
    private ArrayList<BookAckPassDet> finalPassDetList;
    private String discount;
    private String remainingTkts;
    private String totalAmount;

    public ArrayList<BookAckPassDet> getFinalPassDetList() {
        return finalPassDetList;
    }

    public void setFinalPassDetList(ArrayList<BookAckPassDet> finalPassDetList) {
        this.finalPassDetList = finalPassDetList;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setRemainingTkts(String remainingTkts) {
        this.remainingTkts = remainingTkts;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
