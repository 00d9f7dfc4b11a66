/*
 * Fills the Summary page of a booking result from the acknowledgement stored in AppDataInstance:
 * the trip, the booking and the payment figures. If no acknowledgement is stored, onCreateView
 * returns null and the fragment has no view. Missing route and coach views are hidden, while a
 * missing tax or customer amount is shown as "0.0". The discount row stays visible only when the
 * discount text parses to a positive number.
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

public class BookTickDetailFragment extends Fragment{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_book_ticket_details, container, false);

        TextView tvRouteName = rootView.findViewById(R.id.tvFBDRoute);
        TextView tvCoachName = rootView.findViewById(R.id.tvFBDCoach);
        TextView tvPNR = rootView.findViewById(R.id.tvFBDPNR);
        TextView tvOrigin = rootView.findViewById(R.id.tvFBDOrigin);
        TextView tvDest = rootView.findViewById(R.id.tvFBDDest);
        TextView tvJourneyDate = rootView.findViewById(R.id.tvFBDTravDate);
        TextView tvJourneyTime = rootView.findViewById(R.id.tvFBDDepTime);
        TextView tvBookingDate = rootView.findViewById(R.id.tvFBDBookOn);
        TextView tvTicketQty = rootView.findViewById(R.id.tvFBDTotTickets);
        TextView tvTotTaxAmt = rootView.findViewById(R.id.tvFBDTaxAmt);
        TextView tvTotFareAmt = rootView.findViewById(R.id.tvFBDTotAmt);
        LinearLayout llDisConatiner = rootView.findViewById(R.id.llFBDDisContainer);
        TextView tvCustAmt = rootView.findViewById(R.id.tvFBDCusAmt);
        TextView tvDiscount = rootView.findViewById(R.id.tvFBDDiscount);
        TextView tvPayType = rootView.findViewById(R.id.tvFBDPayType);

        // This check comes after the view lookups. Returning null here means the fragment has no
        // view, and every read below relies on the acknowledgement being non-null.
        if(AppDataInstance.getInstance().getBookAcknowledge() == null)
            return null;

        // Route and coach are set to GONE when null, so they take no space at all instead of
        // keeping the layout text.
        if(AppDataInstance.getInstance().getBookAcknowledge().getRouteName() != null)
            tvRouteName.setText(AppDataInstance.getInstance().getBookAcknowledge().getRouteName());
        else tvRouteName.setVisibility(View.GONE);
        if(AppDataInstance.getInstance().getBookAcknowledge().getCoachName() != null)
            tvCoachName.setText(AppDataInstance.getInstance().getBookAcknowledge().getCoachName());
        else tvCoachName.setVisibility(View.GONE);
        // The transaction id is the value shown in the PNR view.
        if(AppDataInstance.getInstance().getBookAcknowledge().getTransactionID() != null)
            tvPNR.setText(AppDataInstance.getInstance().getBookAcknowledge().getTransactionID());
        if(AppDataInstance.getInstance().getBookAcknowledge().getOriginName() != null)
            tvOrigin.setText(AppDataInstance.getInstance().getBookAcknowledge().getOriginName());
        if(AppDataInstance.getInstance().getBookAcknowledge().getDestName() != null)
            tvDest.setText(AppDataInstance.getInstance().getBookAcknowledge().getDestName());
        if(AppDataInstance.getInstance().getBookAcknowledge().getTravelDate() != null)
            tvJourneyDate.setText(AppDataInstance.getInstance().getBookAcknowledge().getTravelDate());
        if(AppDataInstance.getInstance().getBookAcknowledge().getDepTime() != null)
            tvJourneyTime.setText(AppDataInstance.getInstance().getBookAcknowledge().getDepTime());
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookDate() != null)
            tvBookingDate.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookDate());
        if(AppDataInstance.getInstance().getBookAcknowledge().getTotalTickets() != null)
            tvTicketQty.setText(AppDataInstance.getInstance().getBookAcknowledge().getTotalTickets());
        // Tax shows "0.0" when null, whereas the total amount below has no fallback and keeps the
        // layout text.
        if(AppDataInstance.getInstance().getBookAcknowledge().getServiceTaxAmount() != null)
            tvTotTaxAmt.setText(AppDataInstance.getInstance().getBookAcknowledge().getServiceTaxAmount());
        else tvTotTaxAmt.setText("0.0");
        if(AppDataInstance.getInstance().getBookAcknowledge().getTotalAmount() != null)
            tvTotFareAmt.setText(AppDataInstance.getInstance().getBookAcknowledge().getTotalAmount());


        // The discount string is parsed only to decide what to show; when positive, the view gets
        // the original string. For example, "25.50" parses to 25.5, which is greater than 0, so
        // "25.50" is shown. For "0", null, or unparsable text such as "abc", the exception is
        // caught and disAmt stays 0.
        float disAmt = 0f;
        try{
            if(AppDataInstance.getInstance().getBookAcknowledge().getDiscount() != null)
                disAmt = Float.valueOf(AppDataInstance.getInstance().getBookAcknowledge().getDiscount());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(disAmt > 0)
            tvDiscount.setText(AppDataInstance.getInstance().getBookAcknowledge().getDiscount());
        else {
            tvDiscount.setText("0.0");
            // Hides the whole discount container rather than only the value view.
            llDisConatiner.setVisibility(View.GONE);
        }
        // Both payment fields come from the nested payment-detail object. The customer amount
        // falls back to "0.0", while the payment type keeps the layout text when null.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckPayDet().getCustAmount() != null)
            tvCustAmt.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckPayDet().getCustAmount());
        else tvCustAmt.setText("0.0");

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckPayDet().getPaymentDetails() != null)
            tvPayType.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckPayDet().getPaymentDetails());

        return rootView;
    }
}
