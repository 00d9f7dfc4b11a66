/*
 * Fills the Contact tab from the ticket held in AppDataInstance. It shows the transport operator's
 * name, address, city, phone, fax, website and mail first, then the booked-by name, address, phone
 * and email. The print PNR details and its transport details must both be non-null, since they are
 * used without checks.
 */
package com.elderex.sharmatransports.views.nongeneric.viewpnr.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.models.servicedatamodels.BookAckTransDet;
import com.elderex.sharmatransports.models.servicedatamodels.PrintPNRDetails;

public class PrintContactDetailsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_print_contact_details, container, false);

        TextView tvFPCDTranspName = (TextView) view.findViewById(R.id.tvFPCDTranspName);
        TextView tvFPCDTranspAddr = (TextView) view.findViewById(R.id.tvFPCDTranspAddr);
        TextView tvFPCDTranspCity = (TextView) view.findViewById(R.id.tvFPCDTranspCity);
        TextView tvFPCDTranspPhone = (TextView) view.findViewById(R.id.tvFPCDTranspPhone);
        TextView tvFPCDTranspFax = (TextView) view.findViewById(R.id.tvFPCDTranspFax);
        TextView tvFPCDTranspWebsite = (TextView) view.findViewById(R.id.tvFPCDTranspWebsite);
        TextView tvFPCDTranspMail = (TextView) view.findViewById(R.id.tvFPCDTranspMail);

        BookAckTransDet transDet = AppDataInstance.getInstance().getPrintPNRDetails().getBookTransDet();
        // Each null field is skipped, so its TextView keeps whatever text the layout gives it.
        if (transDet.getTransportName() != null)
            tvFPCDTranspName.setText(transDet.getTransportName());
        // The three address lines are joined with no separator, and null lines are left out: "A",
        // null and "B" give "AB".
        String addr = "";
        if (transDet.getAddress1() != null)
            addr = addr + transDet.getAddress1();
        if (transDet.getAddress2() != null)
            addr = addr + transDet.getAddress2();
        if (transDet.getAddress3() != null)
            addr = addr + transDet.getAddress3();
        // Unlike the other fields, the address is always set, to an empty string when all three
        // lines are null.
        tvFPCDTranspAddr.setText(addr);
        if (transDet.getCity() != null)
            tvFPCDTranspCity.setText(transDet.getCity());
        if (transDet.getPhone() != null)
            tvFPCDTranspPhone.setText(transDet.getPhone());
        if (transDet.getFax() != null)
            tvFPCDTranspFax.setText(transDet.getFax());
        if (transDet.getWebsite() != null)
            tvFPCDTranspWebsite.setText(transDet.getWebsite());
        if (transDet.getMail() != null)
            tvFPCDTranspMail.setText(transDet.getMail());

        TextView tvFPCDBookBy = (TextView) view.findViewById(R.id.tvFPCDBookBy);
        TextView tvFPCDBookByAdd1 = (TextView) view.findViewById(R.id.tvFPCDBookByAdd1);
        TextView tvFPCDBookByPhone = (TextView) view.findViewById(R.id.tvFPCDBookByPhone);
        TextView tvFPCDBookByEmail = (TextView) view.findViewById(R.id.tvFPCDBookByEmail);
        // Same object as above, read again for the booked-by fields.
        PrintPNRDetails printPNRDetails = AppDataInstance.getInstance().getPrintPNRDetails();
        if (printPNRDetails.getBookedBy() != null)
            tvFPCDBookBy.setText(printPNRDetails.getBookedBy());
        if (printPNRDetails.getAddress() != null)
            tvFPCDBookByAdd1.setText(printPNRDetails.getAddress());
        if (printPNRDetails.getContactNo() != null)
            tvFPCDBookByPhone.setText(printPNRDetails.getContactNo());
        if (printPNRDetails.getEmail() != null)
            tvFPCDBookByEmail.setText(printPNRDetails.getEmail());
        return view;
    }
}
