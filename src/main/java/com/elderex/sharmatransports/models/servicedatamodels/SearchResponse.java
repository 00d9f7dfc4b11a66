/*
 * Wraps a list of BusDetails results; resultList is null until set, so check it before iterating.
 */
package com.elderex.sharmatransports.models.servicedatamodels;

import java.util.ArrayList;

public class SearchResponse {
    private ArrayList<BusDetails> resultList;

    public ArrayList<BusDetails> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<BusDetails> resultList) {
        this.resultList = resultList;
    }
}
