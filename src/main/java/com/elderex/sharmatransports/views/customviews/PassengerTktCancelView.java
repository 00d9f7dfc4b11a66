/*
 * One row per booked passenger on a PNR cancellation screen, showing the ticket and seat number
 * and a checkable cancel toggle. Each tap flips the toggle and reports the new state, with the
 * passenger, to PNRCancelListener. The one-argument constructor adds no child views, so the toggle
 * methods only work on rows built with the three-argument constructor.
 */
package com.elderex.sharmatransports.views.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.PNRCancelListener;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;

public class PassengerTktCancelView extends LinearLayout {

    private CheckedTextView chktvCancelTicket;
    private BookAckPassDet passengerDetails;
    private PNRCancelListener pnrCancelListener;

    public PassengerTktCancelView(Context context) {
        super(context);
    }

    public PassengerTktCancelView(Context context, final BookAckPassDet passengerDetails, final PNRCancelListener pnrCancelListener) {
        super(context);

        this.passengerDetails = passengerDetails;
        this.pnrCancelListener = pnrCancelListener;

        setOrientation(LinearLayout.VERTICAL);

        View mainView = LayoutInflater.from(context).inflate(R.layout.passenger_details_pnr_view, this, false);
        // The params exist because the layout was inflated against this LinearLayout as parent,
        // which also makes the cast valid.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        // A 10dp top margin, converted to pixels by AppUtil, separates stacked rows.
        params.setMargins(0, (int) AppUtil.convertDpToPixel(10, getContext()), 0, 0);  //means (left, top, right, bottom);

        TextView tvPDPNRTickNo = (TextView) mainView.findViewById(R.id.tvPDPNRTickNo);
        TextView tvPDPNRSeatNo = (TextView) mainView.findViewById(R.id.tvPDPNRSeatNo);
        chktvCancelTicket = (CheckedTextView) mainView.findViewById(R.id.chktvCancelTicket);

        LinearLayout llPDPNRCancelContainer = (LinearLayout) mainView.findViewById(R.id.llPDPNRCancelContainer);

        // Set Values on widgets
        if (passengerDetails.getTicketNo() != null)
            tvPDPNRTickNo.setText(passengerDetails.getTicketNo());
        // A null ticket or seat number leaves the layout's default text in place.
        if (passengerDetails.getSeatNo() != null)
            tvPDPNRSeatNo.setText(passengerDetails.getSeatNo());

        llPDPNRCancelContainer.setVisibility(View.VISIBLE);

        // CheckedTextView does not toggle itself on click, so the handler flips the state and
        // passes the new value to the listener.
        chktvCancelTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chktvCancelTicket.isChecked()) {
                    chktvCancelTicket.setChecked(false);
                    // Reports the passenger captured by the constructor, not the current field, so
                    // setPassengerDetails does not change what is reported.
                    pnrCancelListener.onPNRCancelSelected(false, passengerDetails);
                } else {
                    chktvCancelTicket.setChecked(true);
                    pnrCancelListener.onPNRCancelSelected(true, passengerDetails);
                }
            }
        });

        addView(mainView);
    }

    /**
     * Changes the check mark without notifying the PNRCancelListener.
     */
    public void setChktvCancelTicketChecked(boolean value) {
        chktvCancelTicket.setChecked(value);
    }

    public boolean isCancelTicket() {
        return chktvCancelTicket.isChecked();
    }

    public BookAckPassDet getPassengerDetails() {
        return passengerDetails;
    }

    /**
     * Only replaces the stored object; the ticket and seat text shown are not updated.
     */
    public void setPassengerDetails(BookAckPassDet passengerDetails) {
        this.passengerDetails = passengerDetails;
    }
}
