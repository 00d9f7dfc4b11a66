/*
 * Builds the Cancellation tab: one row per passenger in getCancelledPassDetList(), each inflated
 * from passenger_details_cancel_ack_view and appended to a vertical container. The list comes from
 * the cancelled booking in AppDataInstance and is copied before iteration, so the loop works on a
 * snapshot. Each row field is set only when its value is non-null, and boarding and dropping
 * points fall back through ID, landmark and address.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel;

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

public class CancelledPassDetailsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parentView = inflater.inflate(R.layout.fragment_cancel_passenger_details, container, false);

        LinearLayout passDetailContainer = (LinearLayout) parentView.findViewById(R.id.cancelpassDetailsContainer);

        // Copying into a new ArrayList means later changes to the shared list do not affect this
        // loop; a null list makes the copy constructor throw.
        ArrayList<BookAckPassDet> passDetList = new ArrayList<>(AppDataInstance.getInstance().getCancelledPNRDetails().getCancelledPassDetList());

        // An empty list adds no rows, leaving the container with only what the layout defines.
        if (passDetList.size() > 0) {

            for (BookAckPassDet passDet : passDetList) {

                // Inflating against the container with attachToRoot false gives the row layout
                // params from the parent; addView at the end attaches it.
                View passDetView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_details_cancel_ack_view, passDetailContainer, false);

                // Ids are resolved inside each new row, so each pass binds to its own views rather
                // than to the first row.
                TextView txtTicketNo = (TextView) passDetView.findViewById(R.id.tvFPDTickNo);
                TextView txtSeatNo = (TextView) passDetView.findViewById(R.id.tvFPDSeatNo);
                TextView txtPassName = (TextView) passDetView.findViewById(R.id.tvFPDName);
                TextView txtFare = (TextView) passDetView.findViewById(R.id.tvFPDFare);
                TextView txtBoarding = (TextView) passDetView.findViewById(R.id.tvFPDBoarding);
                TextView txtBoardingTime = (TextView) passDetView.findViewById(R.id.tvFPDBoardingTime);
                TextView txtDrop = (TextView) passDetView.findViewById(R.id.tvFPDDrop);
                TextView txtDropTime = (TextView) passDetView.findViewById(R.id.tvFPDDropTime);
                TextView txtDropPhone = (TextView) passDetView.findViewById(R.id.tvFPDDropPhone);
                TextView txtDropReportTime = (TextView) passDetView.findViewById(R.id.tvFPDDropReportTime);

                if (passDet.getTicketNo() != null) {

                    txtTicketNo.setText(passDet.getTicketNo());
                }
                if (passDet.getSeatNo() != null) {

                    txtSeatNo.setText(passDet.getSeatNo());
                }
                if (passDet.getPassengerName() != null) {

                    txtPassName.setText(passDet.getPassengerName());
                }
                if (passDet.getFare() != null) {

                    txtFare.setText(passDet.getFare());
                }
                // The first non-null of boarding ID, landmark and address is shown; e.g. ID null
                // and landmark "Bus Stand" shows "Bus Stand", and if all three are null the view
                // keeps its layout text.
                if (passDet.getBoardingId() != null) {

                    txtBoarding.setText(passDet.getBoardingId());
                } else if (passDet.getBoardingLandMark() != null) {
                    txtBoarding.setText(passDet.getBoardingLandMark());
                } else if (passDet.getBoardingAddress() != null) {
                    txtBoarding.setText(passDet.getBoardingAddress());
                }
                if (passDet.getBoardingTime() != null){

                    txtBoardingTime.setText(passDet.getBoardingTime());
                }
                // The dropping point uses the same fallback order: ID, then landmark, then
                // address.
                if (passDet.getDroppingID() != null) {

                    txtDrop.setText(passDet.getDroppingID());
                } else if (passDet.getDroppingLandMark() != null) {

                    txtDrop.setText(passDet.getDroppingLandMark());
                } else if (passDet.getDroppingAdress() != null) {
                    txtDrop.setText(passDet.getDroppingAdress());
                }
                if (passDet.getDroppingTime() != null) {
                    txtDropTime.setText(passDet.getDroppingTime());
                }
                if (passDet.getDroppingTelpNo() != null) {
                    txtDropPhone.setText(passDet.getDroppingTelpNo());
                }
                if (passDet.getReportTime() != null){
                    txtDropReportTime.setText(passDet.getReportTime());
                }
                // Rows are added in list order, so the on-screen order matches
                // getCancelledPassDetList().
                passDetailContainer.addView(passDetView);
            }
        }

        return parentView;
    }
}
