/*
 * Reports that a BookAckPassDet entry was selected or deselected for PNR cancellation.
 */
package com.elderex.sharmatransports.interfaces;

import com.elderex.sharmatransports.models.servicedatamodels.BookAckPassDet;

public interface PNRCancelListener
{
        void onPNRCancelSelected(boolean isSelected,BookAckPassDet passDet);
}
