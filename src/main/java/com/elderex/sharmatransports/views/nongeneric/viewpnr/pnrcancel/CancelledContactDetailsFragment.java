/*
 * Fills a static contact page from the cancelled booking held in AppDataInstance, in three groups:
 * the transport details, the booked-by details and the agent company details. Every value is read
 * straight from the singleton inside onCreateView, so the cancelled details and their transport
 * and company sub-objects must be set before the page is created; a null at any of those levels
 * raises a NullPointerException. Each text field is written only when its value is non-null, so a
 * missing value leaves whatever text the layout gives that view.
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

public class CancelledContactDetailsFragment extends Fragment {

    /**
     * Only defers to the superclass; all the work happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parentView = inflater.inflate(R.layout.fragment_cancel_contact_details, container, false);
        // Views are looked up in the freshly inflated parentView, not in the activity, so these
        // ids must exist in fragment_cancel_contact_details.
        TextView txtTranspName = (TextView) parentView.findViewById(R.id.tvFBDTranspName);
        TextView txtTranspAddr = (TextView) parentView.findViewById(R.id.tvFBDTranspAddr);
        TextView txtTranspCity = (TextView) parentView.findViewById(R.id.tvFBDTranspCity);
        TextView txtTranspPhone = (TextView) parentView.findViewById(R.id.tvFBDTranspPhone);
        TextView txtTranspFax = (TextView) parentView.findViewById(R.id.tvFBDTranspFax);
        TextView txtTranspWeb = (TextView) parentView.findViewById(R.id.tvFBDTranspWebsite);
        TextView txtTranspMail = (TextView) parentView.findViewById(R.id.tvFBDTranspMail);

        // strAdd collects the agent address and strTranspAddr the transport address; both start
        // empty, so the address views get an empty string when every part is null.
        String strAdd = "";
        String strTranspAddr = "";

        // Each field repeats the full getInstance() chain, so every check and every set reads the
        // singleton's state at that moment.
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getTransportName() != null) {

            txtTranspName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getTransportName());
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress1() != null) {

            // Transport address parts are joined in the order 1, 2, 3 with nothing between them,
            // e.g. "A" and "B" give "AB"; null parts are skipped.
            strTranspAddr = strTranspAddr + AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress1();
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress2() != null) {

            strTranspAddr = strTranspAddr + AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress2();
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress3() != null) {

            strTranspAddr = strTranspAddr + AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getAddress3();
        }

        // Set unconditionally, unlike the other fields, so this view is always overwritten, with
        // an empty string when no part is present.
        txtTranspAddr.setText(strTranspAddr);

        // City, phone, fax, website and mail follow one rule: write when non-null, otherwise keep
        // the layout's default.
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getCity() != null) {

            txtTranspCity.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getCity());
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getPhone() != null) {

            txtTranspPhone.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getPhone());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getFax() != null) {

            txtTranspFax.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getFax());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getWebsite() != null) {

            txtTranspWeb.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getWebsite());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getMail() != null) {

            txtTranspMail.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookTransDet().getMail());
        }

        // The booked-by fields come from the cancelled details object itself rather than from a
        // nested sub-object.
        TextView txtBookBy = (TextView) parentView.findViewById(R.id.tvFBDBookBy);
        TextView txtBookByAdd = (TextView) parentView.findViewById(R.id.tvFBDBookByAdd1);
        TextView txtBookByPhone = (TextView) parentView.findViewById(R.id.tvFBDBookByPhone);
        TextView txtBookByEmail = (TextView) parentView.findViewById(R.id.tvFBDBookByEmail);

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookedBy() != null) {

            txtBookBy.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookedBy());
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getAddress() != null) {

            txtBookByAdd.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getAddress());
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getContactNo() != null) {

            txtBookByPhone.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getContactNo());
        }

        if (AppDataInstance.getInstance().getCancelledPNRDetails().getEmail() != null) {
            txtBookByEmail.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getEmail());
        }

        // The agent block is cast to LinearLayout; the id must refer to that type or the cast
        // fails at run time.
        LinearLayout agentLinearLayout = (LinearLayout) parentView.findViewById(R.id.llFBDAgentDetails);
        // The agent section is made visible on every load, whether or not any agent value is
        // present.
        agentLinearLayout.setVisibility(View.VISIBLE);

        TextView txtAgentCompName = (TextView) parentView.findViewById(R.id.tvFBDAgentCompName);
        TextView txtAgentAdd1 = (TextView) parentView.findViewById(R.id.tvFBDAgentAdd1);
        TextView txtAgentCity = (TextView) parentView.findViewById(R.id.tvFBDAgentCity);
        TextView txtAgentState = (TextView) parentView.findViewById(R.id.tvFBDAgentState);
        TextView txtAgentCountry = (TextView) parentView.findViewById(R.id.tvFBDAgentCountry);
        TextView txtAgentPhoneOff = (TextView) parentView.findViewById(R.id.tvFBDAgentPhoneOff);

        TextView txtAgentMobile = (TextView) parentView.findViewById(R.id.tvFBDAgentMobile);
        TextView txtAgentFax = (TextView) parentView.findViewById(R.id.tvFBDAgentFax);
        TextView txtAgentEmail = (TextView) parentView.findViewById(R.id.tvFBDAgentEmail);

        // Agent values come from getBookCompDet(), the second nested object after
        // getBookTransDet().
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCompanyName() != null) {

            txtAgentCompName.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCompanyName());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress1() != null) {

            strAdd = strAdd + AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress1();
        }
        // Agent address parts after the first are prefixed with ", ": Address1 "A", Address2 "B"
        // and Address3 null give "A, B"; with Address1 null and Address2 "B" the result is ", B".
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress2() != null) {

            strAdd = strAdd + ", " + AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress2();
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress3() != null) {

            strAdd = strAdd + ", " + AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getAddress3();
        }

        txtAgentAdd1.setText(strAdd);

        // The same null rule covers the remaining agent fields; no separators or formatting are
        // applied to them.
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCity() != null) {

            txtAgentCity.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCity());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getState() != null) {

            txtAgentState.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getState());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCountry() != null) {

            txtAgentCountry.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getCountry());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getPhoneOff() != null) {

            txtAgentPhoneOff.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getPhoneOff());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getMobile() != null) {

            txtAgentMobile.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getMobile());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getFax() != null) {

            txtAgentFax.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getFax());
        }
        if (AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getEmail() != null) {

            txtAgentEmail.setText(AppDataInstance.getInstance().getCancelledPNRDetails().getBookCompDet().getEmail());
        }

        // The view is returned fully filled; nothing in this fragment updates it later, so changes
        // to AppDataInstance show only when the view is created again.
        return parentView;
    }
}
