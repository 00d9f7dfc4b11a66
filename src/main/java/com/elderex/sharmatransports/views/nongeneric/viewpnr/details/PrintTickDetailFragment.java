/*
 * Fills a ticket summary screen from the booking details held in the shared AppDataInstance
 * singleton. All the work happens in onCreateView: it inflates the layout, looks up each text
 * view, then copies each field of the stored PrintPNRDetails into its view. The details must be
 * stored in the singleton before this fragment is shown, or it produces no view.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.models.servicedatamodels.PrintPNRDetails;

public class PrintTickDetailFragment extends Fragment {

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment after a
     * restore.
     */
    public PrintTickDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false because the fragment manager attaches the
        // returned view to the container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_print_ticket_details, container, false);

        TextView route = (TextView) fragmentView.findViewById(R.id.tvFPTDRoute);
        TextView coach = (TextView) fragmentView.findViewById(R.id.tvFPTDCoach);
        TextView pnr = (TextView) fragmentView.findViewById(R.id.tvFPTDPNR);
        TextView origin = (TextView) fragmentView.findViewById(R.id.tvFPTDOrigin);
        TextView destination = (TextView) fragmentView.findViewById(R.id.tvFPTDDest);
        TextView travelDate = (TextView) fragmentView.findViewById(R.id.tvFPTDTravDate);

        TextView depTime = (TextView) fragmentView.findViewById(R.id.tvFPTDDepTime);
        TextView bookOn = (TextView) fragmentView.findViewById(R.id.tvFPTDBookOn);
        TextView totalTickets = (TextView) fragmentView.findViewById(R.id.tvFPTDTotTickets);
        TextView totalAmount = (TextView) fragmentView.findViewById(R.id.tvFPTDTotAmt);
        TextView paidAmount = (TextView) fragmentView.findViewById(R.id.tvFPTDPayAmt);

        // When no details are stored, this returns null, so the fragment shows no UI even though
        // the layout was already inflated.
        if (AppDataInstance.getInstance().getPrintPNRDetails() == null) return null;

        PrintPNRDetails details = AppDataInstance.getInstance().getPrintPNRDetails();
        // Only the route and coach rows are hidden when their value is null; other null fields
        // just keep the layout's default text.
        if (details.getBusName() != null) {
            route.setText(details.getBusName());
        } else {
            route.setVisibility(View.GONE);
        }
        if (details.getCoachName() != null) {
            coach.setText(details.getCoachName());
        } else {
            coach.setVisibility(View.GONE);
        }
        if (details.getTransactionID() != null) pnr.setText(details.getTransactionID());
        if (details.getOriginName() != null) origin.setText(details.getOriginName());
        if (details.getDestName() != null) destination.setText(details.getDestName());
        if (details.getTravelDate() != null) travelDate.setText(details.getTravelDate());

        if (details.getDepTime() != null) depTime.setText(details.getDepTime());
        if (details.getBookDate() != null) bookOn.setText(details.getBookDate());
        if (details.getTotalTickets() != null) totalTickets.setText(details.getTotalTickets());

        // TextUtils.isEmpty treats both null and "" as empty, so either case shows "0.0" rather
        // than a blank amount.
        if (!TextUtils.isEmpty(details.getTotalAmount()))
            totalAmount.setText(details.getTotalAmount());
        else totalAmount.setText("0.0");

        if (!TextUtils.isEmpty(details.getPaidAmount()))
            paidAmount.setText(details.getPaidAmount());
        else paidAmount.setText("0.0");
        return fragmentView;
    }
}
