/*
 * Process-wide singleton that caches the data the booking screens pass between each other: origin
 * and destination city lists, the default origin, the search response, the selected bus, the
 * booking acknowledgement, PNR print and cancel details, cancelled-PNR details and booking
 * history. Each clear method swaps in a fresh empty object rather than null, so getters keep
 * returning usable objects after a reset. clearAllInstance resets the per-booking data in one call
 * but leaves the city lists and default origin in place.
 */
package com.elderex.sharmatransports.manager;

import com.elderex.sharmatransports.models.servicedatamodels.BookAcknowledge;
import com.elderex.sharmatransports.models.servicedatamodels.BookHistDet;
import com.elderex.sharmatransports.models.servicedatamodels.CancelPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.CancelledPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.City;
import com.elderex.sharmatransports.models.servicedatamodels.PrintPNRDetails;
import com.elderex.sharmatransports.models.servicedatamodels.SearchResponse;
import com.elderex.sharmatransports.models.servicedatamodels.SelectedBusDetails;

import java.util.ArrayList;

public class AppDataInstance
{
    /**
     * Created eagerly when the class loads; the private constructor below means this is the only
     * instance.
     */
    private static AppDataInstance ourInstance = new AppDataInstance();
    private ArrayList<City> originList = new ArrayList<>();

    /**
     * Start as empty strings rather than null, so callers can read them before any setter runs.
     */
    private String defaultOrigin = "";
    private String defaultOriginId = "";

    private ArrayList<City> destList = new ArrayList<>();
    private SearchResponse searchResponse=new SearchResponse();
    private SelectedBusDetails selectedBusDetails = new SelectedBusDetails();
    private BookAcknowledge bookAcknowledge=new BookAcknowledge();
    private PrintPNRDetails printPNRDetails=new PrintPNRDetails();
    private CancelPNRDetails cancelPNRDetails=new CancelPNRDetails();
    private CancelledPNRDetails cancelledPNRDetails=new CancelledPNRDetails();
    private ArrayList<BookHistDet> bookHistDetList=new ArrayList<>();

    private AppDataInstance()
    {
    }

    public static AppDataInstance getInstance()
    {

        return ourInstance;
    }

    /**
     * A null field yields a new SelectedBusDetails that is not stored, so changes made to that
     * fallback object are lost.
     */
    public SelectedBusDetails getSelectedBusDetails()
    {
        return selectedBusDetails == null ? new SelectedBusDetails() : selectedBusDetails;
    }

    /**
     * Private, so outside code can only replace the selection through clearSelectedBusInstance and
     * must otherwise mutate the returned object.
     */
    private void setSelectedBusDetails(SelectedBusDetails selectedBusDetails)
    {
        this.selectedBusDetails = selectedBusDetails;
    }

    /**
     * Private; reachable only through clearAllInstance.
     */
    private void clearBusSearchInstance()
    {
        // ourInstance and this are the same object here, since only one instance exists.
        ourInstance.setSearchResponse(new SearchResponse());
    }

    public void clearSelectedBusInstance()
    {
        ourInstance.setSelectedBusDetails(new SelectedBusDetails());
    }
    public void clearBookingHistoryInstance()
    {
        ourInstance.setBookHistDetList(new ArrayList<BookHistDet>());
    }


    public void clearViewPassByPNRInstance()
    {
        ourInstance.setPrintPNRDetails(new PrintPNRDetails());
    }
    public void clearCancelPNRDetailsInstance()
    {
        ourInstance.setCancelPNRDetails(new CancelPNRDetails());
    }

    public void clearCancelledPNRInstance()
    {
        ourInstance.setCancelledPNRDetails(new CancelledPNRDetails());
    }

    /**
     * Private as well; the acknowledgement is reset only through clearAllInstance or replaced with
     * setBookAcknowledge.
     */
    private void clearBookingAckInstance()
    {
        ourInstance.setBookAcknowledge(new BookAcknowledge());
    }

    /**
     * Resets all seven per-booking holders; each call is independent, so their order does not
     * matter. originList, destList, defaultOrigin and defaultOriginId are not touched.
     */
    public void clearAllInstance()
    {
        getInstance().clearBusSearchInstance();
        getInstance().clearSelectedBusInstance();
        getInstance().clearBookingAckInstance();
        getInstance().clearCancelPNRDetailsInstance();
        getInstance().clearViewPassByPNRInstance();
        getInstance().clearCancelledPNRInstance();
        getInstance().clearBookingHistoryInstance();

    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes the cached state.
     */
    public ArrayList<City> getOriginList()
    {
        return originList;
    }

    /**
     * Stores the reference as given; unlike getSelectedBusDetails, a null set here comes straight
     * back from the getter.
     */
    public void setOriginList(ArrayList<City> originList)
    {
        this.originList = originList;
    }

    public String getDefaultOrigin()
    {
        return defaultOrigin;
    }

    public void setDefaultOrigin(String defaultOrigin)
    {
        this.defaultOrigin = defaultOrigin;
    }

    public String getDefaultOriginId()
    {
        return defaultOriginId;
    }

    public void setDefaultOriginId(String defaultOriginId)
    {
        this.defaultOriginId = defaultOriginId;
    }

    public ArrayList<City> getDestList()
    {
        return destList;
    }

    public void setDestList(ArrayList<City> destList)
    {
        this.destList = destList;
    }

    public SearchResponse getSearchResponse()
    {
        return searchResponse;
    }

    public void setSearchResponse(SearchResponse searchResponse)
    {
        this.searchResponse = searchResponse;
    }

    public BookAcknowledge getBookAcknowledge()
    {
        return bookAcknowledge;
    }

    public void setBookAcknowledge(BookAcknowledge bookAcknowledge)
    {
        this.bookAcknowledge = bookAcknowledge;
    }

    public PrintPNRDetails getPrintPNRDetails()
    {
        return printPNRDetails;
    }

    public void setPrintPNRDetails(PrintPNRDetails printPNRDetails)
    {
        this.printPNRDetails = printPNRDetails;
    }

    public CancelPNRDetails getCancelPNRDetails()
    {
        return cancelPNRDetails;
    }

    public void setCancelPNRDetails(CancelPNRDetails cancelPNRDetails)
    {
        this.cancelPNRDetails = cancelPNRDetails;
    }

    public CancelledPNRDetails getCancelledPNRDetails()
    {
        return cancelledPNRDetails;
    }

    public void setCancelledPNRDetails(CancelledPNRDetails cancelledPNRDetails)
    {
        this.cancelledPNRDetails = cancelledPNRDetails;
    }

    public ArrayList<BookHistDet> getBookHistDetList()
    {
        return bookHistDetList;
    }

    public void setBookHistDetList(ArrayList<BookHistDet> bookHistDetList)
    {
        this.bookHistDetList = bookHistDetList;
    }

}
