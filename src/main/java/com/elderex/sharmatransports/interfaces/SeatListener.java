/*
 * Click callbacks for a SeatView, split by the clicked seat's state; vacant and self-selected
 * seats share one handler.
 */
package com.elderex.sharmatransports.interfaces;

import com.elderex.sharmatransports.views.customviews.SeatView;

public interface SeatListener
{
    public void onVacantOrSelfSelectedSeatClick(SeatView seatView);

    public void onBlockedSeatClick(SeatView seatView);

    public void onSelfBlockedSeatClick(SeatView seatView);

    public void onBookedSeatClick(SeatView seatView);
}
