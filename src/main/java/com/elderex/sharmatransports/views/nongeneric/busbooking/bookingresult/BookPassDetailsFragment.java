/*
 * Builds the Tickets page of a booking result, with one row per passenger record in the
 * acknowledgement stored in AppDataInstance. Each row is inflated, filled and then appended to the
 * container, in list order. A null field keeps the row layout's default text. The boarding and
 * dropping points each show the first non-null value of id, landmark and address. An empty
 * passenger list leaves the container with no rows.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;

import java.util.ArrayList;

public class BookPassDetailsFragment extends Fragment{
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_book_passenger_details, container, false);

        // Passenger rows are added to this container in the same order as the passenger list.
        LinearLayout llPassengerList = rootView.findViewById(R.id.bookpassDetailsContainer);

        // The records are copied into a local ArrayList, and the loop runs over that copy.
        ArrayList<BookAckPassDet> passengerList = new ArrayList<>();
        passengerList.addAll(AppDataInstance.getInstance().getBookAcknowledge().getBookAckPassDet());
        if(passengerList.size()>0){
            for(BookAckPassDet passenger :  passengerList){
                // The container is passed as parent so the row's layout params are resolved
                // against it. attachToRoot is false because the row is added explicitly with
                // addView once its fields are filled.
                View passengerView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_details_ack_view, llPassengerList, false);
                TextView tvPassTicketNo = passengerView.findViewById(R.id.tvFPDTickNo);
                TextView tvPassSeatNo = passengerView.findViewById(R.id.tvFPDSeatNo);
                TextView tvPassName = passengerView.findViewById(R.id.tvFPDName);
                TextView tvPassFare = passengerView.findViewById(R.id.tvFPDFare);
                TextView tvPassBoardPoint = passengerView.findViewById(R.id.tvFPDBoarding);
                TextView tvPassBoardTime = passengerView.findViewById(R.id.tvFPDBoardingTime);
                TextView tvPassDropPoint = passengerView.findViewById(R.id.tvFPDDrop);
                TextView tvPassDropTime = passengerView.findViewById(R.id.tvFPDDropTime);
                TextView tvPassReportTime = passengerView.findViewById(R.id.tvFPDDropReportTime);

                if(passenger.getTicketNo() != null)
                    tvPassTicketNo.setText(passenger.getTicketNo());
                if(passenger.getSeatNo() != null)
                    tvPassSeatNo.setText(passenger.getSeatNo());
                if(passenger.getPassengerName() != null)
                    tvPassName.setText(passenger.getPassengerName());
                if(passenger.getFare() != null)
                    tvPassFare.setText(passenger.getFare());
                // The first non-null value wins: id, then landmark, then address. For example, a
                // null id with landmark "Bus Stand" shows "Bus Stand", and if all three are null
                // the layout text stays.
                if(passenger.getBoardingId() != null)
                    tvPassBoardPoint.setText(passenger.getBoardingId());
                else if(passenger.getBoardingLandMark() != null)
                    tvPassBoardPoint.setText(passenger.getBoardingLandMark());
                else if (passenger.getBoardingAddress() != null)
                    tvPassBoardPoint.setText(passenger.getBoardingAddress());
                if(passenger.getBoardingTime() != null)
                    tvPassBoardTime.setText(passenger.getBoardingTime());
                // The dropping point uses the same order as boarding: id, then landmark, then
                // address.
                if(passenger.getDroppingID() != null)
                    tvPassDropPoint.setText(passenger.getDroppingID());
                else if(passenger.getDroppingLandMark() != null)
                    tvPassDropPoint.setText(passenger.getDroppingLandMark());
                else if(passenger.getDroppingAdress() != null)
                    tvPassDropPoint.setText(passenger.getDroppingAdress());
                if(passenger.getDroppingTime() != null)
                    tvPassDropTime.setText(passenger.getDroppingTime());
                if(passenger.getReportTime() != null)
                    tvPassReportTime.setText(passenger.getReportTime());

                // The row is attached only after every field is set, so it appears complete.
                llPassengerList.addView(passengerView);
            }

        }

        return rootView;
    }
}
