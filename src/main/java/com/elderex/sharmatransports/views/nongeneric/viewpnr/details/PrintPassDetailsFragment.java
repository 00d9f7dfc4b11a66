/*
 * Builds the Passenger tab by adding one inflated row per passenger of the ticket held in
 * AppDataInstance to a LinearLayout. Each row shows ticket number, seat, name and fare, a boarding
 * point with its time and phone, a dropping point with its time and phone, and a report time. Null
 * values are skipped, so the row layout's own text remains.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.details;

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

public class PrintPassDetailsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_passenger_details, container, false);
        LinearLayout printPassDetailsContainer = (LinearLayout) view.findViewById(R.id.printPassDetailsContainer);
        // The list is copied into a new ArrayList before iterating. The stored list must be
        // non-null, or the copy constructor throws.
        ArrayList<BookAckPassDet> passDetArr = new ArrayList<>(AppDataInstance.getInstance().getPrintPNRDetails().getPassDetList());
        // With no passengers, the container is left with no rows.
        if (passDetArr.size() > 0) {
            for (BookAckPassDet passDet : passDetArr) {
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added by addView at the end of the loop. Rows appear in list order.
                View passengerView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_details_print_view, printPassDetailsContainer, false);
                TextView tvPDPVTickNo = (TextView) passengerView.findViewById(R.id.tvPDPVTickNo);
                TextView tvPDPVSeatNo = (TextView) passengerView.findViewById(R.id.tvPDPVSeatNo);
                TextView tvPDPVName = (TextView) passengerView.findViewById(R.id.tvPDPVName);
                TextView tvPDPVFare = (TextView) passengerView.findViewById(R.id.tvPDPVFare);
                TextView tvPDPVBoarding = (TextView) passengerView.findViewById(R.id.tvPDPVBoarding);
                TextView tvPDPVBoardingTime = (TextView) passengerView.findViewById(R.id.tvPDPVBoardingTime);
                TextView tvPDPVBoardPhone = (TextView) passengerView.findViewById(R.id.tvPDPVBoardPhone);
                TextView tvPDPVDrop = (TextView) passengerView.findViewById(R.id.tvPDPVDrop);
                TextView tvPDPVDropTime = (TextView) passengerView.findViewById(R.id.tvPDPVDropTime);
                TextView tvPDPVDropPhone = (TextView) passengerView.findViewById(R.id.tvPDPVDropPhone);
                TextView tvPDPVDropReportTime = (TextView) passengerView.findViewById(R.id.tvPDPVDropReportTime);
                if (passDet.getTicketNo() != null)
                    tvPDPVTickNo.setText(passDet.getTicketNo());
                if (passDet.getSeatNo() != null)
                    tvPDPVSeatNo.setText(passDet.getSeatNo());
                if (passDet.getPassengerName() != null)
                    tvPDPVName.setText(passDet.getPassengerName());
                if (passDet.getFare() != null)
                    tvPDPVFare.setText(passDet.getFare());
                // The boarding text uses the first non-null of ID, landmark and address, and if
                // all three are null the view keeps its layout text. For example, a null ID with
                // landmark "Gate 2" shows "Gate 2" even when an address exists.
                if (passDet.getBoardingId() != null)
                    tvPDPVBoarding.setText(passDet.getBoardingId());
                else if (passDet.getBoardingLandMark() != null)
                    tvPDPVBoarding.setText(passDet.getBoardingLandMark());
                else if (passDet.getBoardingAddress() != null)
                    tvPDPVBoarding.setText(passDet.getBoardingAddress());
                if (passDet.getBoardingTime() != null)
                    tvPDPVBoardingTime.setText(passDet.getBoardingTime());
                if (passDet.getBoardingTelpNo() != null)
                    tvPDPVBoardPhone.setText(passDet.getBoardingTelpNo());

                // The dropping point follows the same order: ID, then landmark, then address.
                if (passDet.getDroppingID() != null)
                    tvPDPVDrop.setText(passDet.getDroppingID());
                else if (passDet.getDroppingLandMark() != null)
                    tvPDPVDrop.setText(passDet.getDroppingLandMark());
                else if (passDet.getDroppingAdress() != null)
                    tvPDPVDrop.setText(passDet.getDroppingAdress());
                if (passDet.getDroppingTime() != null)
                    tvPDPVDropTime.setText(passDet.getDroppingTime());
                if (passDet.getDroppingTelpNo() != null)
                    tvPDPVDropPhone.setText(passDet.getDroppingTelpNo());
                // The report time goes into the dropping-section view, tvPDPVDropReportTime.
                if (passDet.getReportTime() != null)
                    tvPDPVDropReportTime.setText(passDet.getReportTime());

                printPassDetailsContainer.addView(passengerView);
            }
        }
        return view;
    }
}
