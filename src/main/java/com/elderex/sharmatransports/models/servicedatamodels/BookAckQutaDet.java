/*
 * Groups four quota values of a booking acknowledgement, including an unlimited marker, a quota
 * type and an amount, as plain strings with getters and setters.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

public class BookAckQutaDet {
    /**
     * Even the flag-like and numeric values are strings, so callers must parse them before testing
     * them or doing arithmetic.
     */
    private String unlimited;
    private String quotaType;
    private String quotaAmt;
    private String reorder;

    public String getUnlimited() {
        return unlimited;
    }

    public void setUnlimited(String unlimited) {
        this.unlimited = unlimited;
    }

    public String getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
    }

    public String getQuotaAmt() {
        return quotaAmt;
    }

    public void setQuotaAmt(String quotaAmt) {
        this.quotaAmt = quotaAmt;
    }

    public String getReorder() {
        return reorder;
    }

    public void setReorder(String reorder) {
        this.reorder = reorder;
    }

}
