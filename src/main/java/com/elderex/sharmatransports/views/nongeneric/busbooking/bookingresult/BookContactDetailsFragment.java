/*
 * Fills the Contact page of a booking result from the booking acknowledgement held by the
 * AppDataInstance singleton. It covers three groups: the transport operator, the person who
 * booked, and the agent with the agent's company. onCreateView inflates the layout, looks up each
 * TextView and copies one acknowledgement field into it. A null field is skipped, so its TextView
 * keeps whatever text the layout gives it, and each of the two address lines is built by joining
 * up to three parts. All values are read once, when the view is created, so the acknowledgement
 * must already be stored before this fragment's view is built.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.bookingresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.manager.AppDataInstance;

public class BookContactDetailsFragment extends Fragment{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_book_contact_details, container, false);

        // These are the transport operator's details, read from the acknowledgement's
        // transport-detail object.
        TextView transpName = rootView.findViewById(R.id.tvFBDTranspName);
        TextView transpAddr = rootView.findViewById(R.id.tvFBDTranspAddr);
        TextView transpCity = rootView.findViewById(R.id.tvFBDTranspCity);
        TextView transpPhone = rootView.findViewById(R.id.tvFBDTranspPhone);
        TextView transpFax = rootView.findViewById(R.id.tvFBDTranspFax);
        TextView transpWebsite = rootView.findViewById(R.id.tvFBDTranspWebsite);
        TextView transpMail = rootView.findViewById(R.id.tvFBDTranspMail);

        // Each null check here and below leaves the layout's own text in place rather than passing
        // null to setText.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getTransportName() != null)
            transpName.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getTransportName());

        // Starts as an empty string, so when all three parts are null the view is set to "" and
        // any text from the layout is cleared.
        String transportAddress = "";

        // The parts are appended back to back with no separator, e.g. "A", "B" and "C" give "ABC";
        // the company address further down inserts ", " between its parts instead.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress1() != null)
            transportAddress += AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress1();
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress2() != null)
            transportAddress += AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress2();
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress3() != null)
            transportAddress += AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getAddress3();

        // This is set unconditionally, unlike the other fields, because the joined string is never
        // null.
        transpAddr.setText(transportAddress);

        // City, phone, fax, website and mail all follow the same rule: a null value leaves the
        // layout text.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getCity() != null)
            transpCity.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getCity());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getPhone() != null)
            transpPhone.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getPhone());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getFax() != null)
            transpFax.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getFax());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getWebsite() != null)
            transpWebsite.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getWebsite());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getMail() != null)
            transpMail.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckTransDet().getMail());


        // The booker's name, address, contact number and email come straight from the
        // acknowledgement, not from a nested detail object.
        TextView bookBy = rootView.findViewById(R.id.tvFBDBookBy);
        TextView bookByAddress = rootView.findViewById(R.id.tvFBDBookByAdd1);
        TextView bookByPhone = rootView.findViewById(R.id.tvFBDBookByPhone);
        TextView bookByEmail = rootView.findViewById(R.id.tvFBDBookByEmail);

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookedBy() != null)
            bookBy.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookedBy());

        if(AppDataInstance.getInstance().getBookAcknowledge().getAddress() != null)
            bookByAddress.setText(AppDataInstance.getInstance().getBookAcknowledge().getAddress());

        if(AppDataInstance.getInstance().getBookAcknowledge().getContactNo() != null)
            bookByPhone.setText(AppDataInstance.getInstance().getBookAcknowledge().getContactNo());

        if(AppDataInstance.getInstance().getBookAcknowledge().getEmail() != null)
            bookByEmail.setText(AppDataInstance.getInstance().getBookAcknowledge().getEmail());

        // For the agent, the name is read from the acknowledgement itself and every other field
        // from its company-detail object.
        TextView agentName = rootView.findViewById(R.id.tvFBDAgentName);
        TextView agentCompanyName = rootView.findViewById(R.id.tvFBDAgentCompName);
        TextView agentAddress = rootView.findViewById(R.id.tvFBDAgentAdd1);
        TextView agentCity = rootView.findViewById(R.id.tvFBDAgentCity);
        TextView agentState = rootView.findViewById(R.id.tvFBDAgentState);
        TextView agentCountry = rootView.findViewById(R.id.tvFBDAgentCountry);
        TextView agentPhoneOff = rootView.findViewById(R.id.tvFBDAgentPhoneOff);
        TextView agentMobile = rootView.findViewById(R.id.tvFBDAgentMobile);
        TextView agentFax = rootView.findViewById(R.id.tvFBDAgentFax);
        TextView agentEmail = rootView.findViewById(R.id.tvFBDAgentEmail);


        if(AppDataInstance.getInstance().getBookAcknowledge().getAgentName() != null)
            agentName.setText(AppDataInstance.getInstance().getBookAcknowledge().getAgentName());

        // The company name and the fields after it are read through getBookAckCompDet, one call
        // chain per field.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCompanyName() != null)
            agentCompanyName.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCompanyName());

        // Address1 is appended as is, and Address2 and Address3 each get a ", " prefix when
        // present. For example, "A", "B" and "C" give "A, B, C", and "A", null and "C" give "A,
        // C".
        String companyAddress = "";

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress1() != null)
            companyAddress += AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress1();
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress2() != null)
            companyAddress += ", " + AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress2();
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress3() != null)
            companyAddress += ", " + AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getAddress3();
        // This is always set; the text is empty when all three parts are null.
        agentAddress.setText(companyAddress);

        // City, state, country, office phone, mobile, fax and email each keep the layout text when
        // null.
        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCity() != null)
            agentCity.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCity());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getState() != null)
            agentState.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getState());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCountry() != null)
            agentCountry.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getCountry());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getPhoneOff() != null)
            agentPhoneOff.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getPhoneOff());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getMobile() != null)
            agentMobile.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getMobile());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getFax() != null)
            agentFax.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getFax());

        if(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getEmail() != null)
            agentEmail.setText(AppDataInstance.getInstance().getBookAcknowledge().getBookAckCompDet().getEmail());

        // This view is the page the pager shows under the Contact tab set up in
        // BookResultActivity.
        return rootView;
    }
}
