/*
 * Displays the details of a cancelled ticket booking on a read-only screen, copying each value
 * from the shared AppDataInstance singleton into a matching TextView. All the work happens in
 * onCreateView: it inflates the layout, looks up its views, and then fills each field only when
 * its value is non-null. The singleton must already hold the cancellation details before this
 * fragment creates its view, and nothing here writes to it.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.pnrcancel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;

public class TickDetailFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view from the fragment_cancel_ticket_details layout and fills it in one pass.
     * Each getter call reads the singleton again, so the screen shows whatever values are stored
     * when the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cancel_ticket_details, container, false);
        // Every one of these IDs must exist in the inflated layout. findViewById returns null for
        // a missing ID, and the later setText or setVisibility call on it would then throw.
        TextView routeName = rootView.findViewById(R.id.tvFCTDRoute);
        TextView coachName = rootView.findViewById(R.id.tvFCTDCoach);
        TextView cancellationNo = rootView.findViewById(R.id.tvFCTDCancelNo);
        TextView cancelDateTime = rootView.findViewById(R.id.tvFCTDCanceDateTime);
        TextView cancelPenalty = rootView.findViewById(R.id.tvFCTDCancelPenalty);
        TextView pnrNum = rootView.findViewById(R.id.tvFCTDPNR);
        TextView originName = rootView.findViewById(R.id.tvFCTDOrigin);
        TextView destName = rootView.findViewById(R.id.tvFCTDDest);
        TextView travelDate = rootView.findViewById(R.id.tvFCTDTravDate);
        TextView depTime = rootView.findViewById(R.id.tvFCTDDepTime);
        TextView bookOn = rootView.findViewById(R.id.tvFCTDBookOn);
        TextView totalTicketCount = rootView.findViewById(R.id.tvFCTDTotTickets);
        TextView serviceTax = rootView.findViewById(R.id.tvFCTDTax);
        TextView totalAmount = rootView.findViewById(R.id.tvFCTDTotAmt);
        TextView payType = rootView.findViewById(R.id.tvFCTDPayType);

        // When getCancelPNRDetails returns null, the method returns null, which Android treats as
        // a fragment with no UI. The inflated layout is discarded and nothing is shown.
        if (AppDataInstance.getInstance().getCancelPNRDetails() == null) {
            return null;
        } else {
            // Route and coach are the only fields set to GONE when their value is null, so their
            // space in the layout collapses instead of leaving a blank row.
            if (AppDataInstance.getInstance().getCancelledPNRDetails().getRouteName() != null) {
                routeName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getRouteName());
            } else {
                routeName.setVisibility(View.GONE);
            }
            if (AppDataInstance.getInstance().getCancelledPNRDetails().getCoachName() != null) {
                coachName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getCoachName());
            } else {
                coachName.setVisibility(View.GONE);
            }
            // For this field and every one after it, a null value leaves the view visible with
            // whatever text the layout defines. For example, a null transaction ID still shows the
            // PNR view with its default text.
            if (AppDataInstance.getInstance().getCancelledPNRDetails().getTransactionID() != null)
                pnrNum.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getTransactionID());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getCancellationNo() != null)
                cancellationNo.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getCancellationNo());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getCancellationDateTime() != null)
                cancelDateTime.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getCancellationDateTime());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getCancelPenality() != null)
                cancelPenalty.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getCancelPenality());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getOriginName() != null)
                originName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getOriginName());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getDestName() != null)
                destName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getDestName());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getTravelDate() != null)
                travelDate.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getTravelDate());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getDepTime() != null)
                depTime.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getDepTime());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookDate() != null)
                bookOn.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookDate());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getTotalTickets() != null)
                totalTicketCount.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getTotalTickets());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getServiceTax() != null)
                serviceTax.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getServiceTax());

            if (AppDataInstance.getInstance().getCancelledPNRDetails().getTotalAmount() != null)
                totalAmount.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getTotalAmount());

            // The pay type view shows the pay details value directly, with no formatting applied.
            if (AppDataInstance.getInstance().getCancelledPNRDetails().getPayDetails() != null)
                payType.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getPayDetails());
        }

        // This is reached only when the details check passed, and it returns the filled view for
        // the fragment manager to attach.
        return rootView;
    }
}
