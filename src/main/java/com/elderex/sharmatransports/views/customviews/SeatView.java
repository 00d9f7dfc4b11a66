/*
 * A single seat cell in a seat map. It inflates seat_cell, sizes the inner container to the given
 * pixel width and height, and listens for its own taps and long presses. Each state setter records
 * a flag and paints the seat-number TextView's background. The drawable comes in a berth or seat
 * variant, chosen from the seat number's first letter, and in a male or female variant, chosen
 * from a gender code. Because isBerth reads seatNo and setIsBooked reads seatType, setSeatNo and
 * setSeatType need to run before the state setters. Taps are passed to the SeatListener according
 * to the current flags.
 */
package com.elderex.sharmatransports.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.SeatListener;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.models.appmodels.BlockedSeatDetails;
import com.elderex.sharmatransports.models.appmodels.BookedSeatDetails;
import com.elderex.sharmatransports.models.appmodels.SelfBlockedSeatDetails;

public class SeatView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private LinearLayout llSeatTypeContainer;
    private TextView tvSeatNo;
    private float seatWidth, seatHeight;
    private SeatListener listener;
    private String seatNo;
    private String seatType;
    private String seatFare;
    private String leftSeatGender = "";
    private String rightSeatGender = "";
    private String leftSeatType = "";
    private String rightSeatType = "";
    private int seatTypeColor = 0;
    private boolean selected = false;
    private boolean isBooked = false;
    private boolean isVacant = false;
    private boolean isBlocked = false;
    private boolean isSelfBlocked = false;
    private String gender = "";
    /**
     * These start as empty instances, so the getters return an object even before any details are
     * assigned.
     */
    private BookedSeatDetails bookedSeatDetails = new BookedSeatDetails();
    private BlockedSeatDetails blockedSeatDetails = new BlockedSeatDetails();
    private SelfBlockedSeatDetails selfBlockedSeatDetails = new SelfBlockedSeatDetails();

    /**
     * This constructor does not inflate the layout and leaves tvSeatNo unset, so the styling
     * setters rely on the four-argument constructor.
     */
    public SeatView(Context context) {
        super(context);
    }

    public SeatView(Context context, int seatWidth, int seatHeight, SeatListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        this.seatWidth = seatWidth;
        this.seatHeight = seatHeight;
        // The layout is inflated against this view to get matching layout params but is not
        // attached yet; addView at the end attaches it after the inner container has been sized.
        View seatContainerView = LayoutInflater.from(context).inflate(R.layout.seat_cell, this, false);
        llSeatTypeContainer = (LinearLayout) seatContainerView.findViewById(R.id.llSeatTypeContainer);
        tvSeatNo = (TextView) seatContainerView.findViewById(R.id.tvSeatNo);
        LinearLayout seatContainer = (LinearLayout) seatContainerView.findViewById(R.id.llSeatContainer);
        // LayoutParams resolves to LinearLayout.LayoutParams and takes pixel sizes, so 40 and 48
        // give a 40 by 48 px seat box.
        LayoutParams seatParams = new LayoutParams(seatWidth, seatHeight);
        seatContainer.setLayoutParams(seatParams);
        // The listeners sit on the whole cell, so a press anywhere inside it counts.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        addView(seatContainerView);
    }

    public String getSeatFare() {
        return seatFare;
    }

    public void setSeatFare(String seatFare) {
        this.seatFare = seatFare;
    }


    @Override
    public void onClick(View view) {
        // A short tap acts only on vacant or self-blocked seats; on booked or blocked seats it
        // does nothing. The listener decides what selecting the seat means.
        if (isVacant || isSelfBlocked) {
            listener.onVacantOrSelfSelectedSeatClick(this);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Self-blocked is checked first, so a seat with several flags set reports as self-blocked.
        // Returning true consumes the long press. Returning false for other seats lets the press
        // still finish as an ordinary click.
        if (isSelfBlocked) {
            listener.onSelfBlockedSeatClick(this);
            return true;
        } else if (isBooked) {
            listener.onBookedSeatClick(this);
            return true;
        } else if (isBlocked) {
            listener.onBlockedSeatClick(this);
            return true;
        }
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This overrides View's selection methods without calling super, so the View's built-in
     * selected state is left unchanged. Selection here is only the field plus the background
     * chosen below.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            if (isBerth()) {
                AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_selected_berth_green);
            } else {
                AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_selected_seat_green);
            }
        } else {
            // When deselected, a self-blocked seat gets its self-blocked look back by replaying
            // setIsSelfBlocked with the stored gender. Any other seat falls back to the blank
            // vacant drawable.
            if (isSelfBlocked) {
                setIsSelfBlocked(isSelfBlocked, gender);
            } else {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blankberth_green);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blankseat);
                }
            }
        }
        tvSeatNo.setTextColor(Color.BLACK);
    }

    public boolean isBooked() {
        return isBooked;
    }

    public void setIsBooked(boolean isBooked, String gender) {
        this.gender = gender;
        // Nothing is painted while seatType is empty, but the flag and the cleared text still
        // apply. When booked with a type, gender is dereferenced without a null check, so it has
        // to be non-null.
        if (isBooked && seatType.length() > 0) {

            if (gender.equalsIgnoreCase("M")) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_male_berth_booked_red);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_male_seat_booked_red);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("L")) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_female_berth_booked_red);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_female_seat_booked_red);
                }
                tvSeatNo.setTextColor(Color.WHITE);
            } else {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_male_berth_booked_red);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legend_male_seat_booked_red);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            }

        }
        // The text is cleared whether the flag is true or false. Passing false does not restore
        // the number or the background, so call setSeatNo and setIsVacant for that.
        tvSeatNo.setText("");
        this.isBooked = isBooked;
    }

    public boolean isVacant() {
        return isVacant;
    }

    public void setIsVacant(boolean isVacant) {
        // Only true repaints the seat. False just clears the flag and keeps whatever background is
        // already there.
        if (isVacant) {
            if (isBerth()) {
                AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blankberth_green);
            } else {
                AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blankseat);
            }
            tvSeatNo.setTextColor(Color.BLACK);
        }
        this.isVacant = isVacant;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(boolean isBlocked, String gender) {
        this.gender = gender;
        if (isBlocked) {
            // A null gender is tolerated here and falls through to the red blocked drawable.
            if (gender != null && gender.equalsIgnoreCase("M")) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blocked_berth_red);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blocked_seat_red);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            } else if (gender != null && (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("L"))) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_female_berth_pink);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_female_seat_pink);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            } else {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blocked_berth_red);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_blocked_seat_red);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            }

        }
        this.isBlocked = isBlocked;
    }

    public boolean isSelfBlocked() {
        return isSelfBlocked;
    }

    public void setIsSelfBlocked(boolean isSelfBlocked, String gender) {
        this.gender = gender;
        // As in setIsBooked, gender is dereferenced without a null check when the flag is true.
        if (isSelfBlocked) {

            if (gender.equalsIgnoreCase("M")) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_self_blocked_berth_blue);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_self_blocked_seat_blue);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("L")) {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_female_berth_pink);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_female_seat_pink);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            } else {
                if (isBerth()) {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_self_blocked_berth_blue);
                } else {
                    AppUtil.setTextViewBackground(tvSeatNo, getContext(), R.drawable.legent_self_blocked_seat_blue);
                }
                tvSeatNo.setTextColor(Color.BLACK);
            }

        }
        this.isSelfBlocked = isSelfBlocked;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        // A booked seat hides its number. Since setIsBooked also clears the text, either call
        // order leaves a booked seat blank.
        if (!isBooked)
            tvSeatNo.setText(seatNo);
        else
            tvSeatNo.setText("");
        this.seatNo = seatNo;
    }

    // Seat numbers starting with L/U (lower/upper) are treated as berths
    private boolean isBerth() {
        // For example, "L12" or "u3" count as berths, while "12" or an empty string count as
        // seats. A null seatNo is not handled.
        return seatNo.startsWith("L") || seatNo.startsWith("l") || seatNo.startsWith("U") || seatNo.startsWith("u");
    }

    public String getSeatType() {
        return seatType;
    }

    /**
     * A non-empty seatType is what lets setIsBooked paint the booked drawables.
     */
    public void setSeatType(String seatType, int seatTypeColor) {
        this.seatType = seatType;
        this.seatTypeColor = seatTypeColor;
    }

    public BookedSeatDetails getBookedSeatDetails() {
        return bookedSeatDetails;
    }

    public void setBookedSeatDetails(BookedSeatDetails bookedSeatDetails) {
        this.bookedSeatDetails = bookedSeatDetails;
    }

    public BlockedSeatDetails getBlockedSeatDetails() {
        return blockedSeatDetails;
    }

    public void setBlockedSeatDetails(BlockedSeatDetails blockedSeatDetails) {
        this.blockedSeatDetails = blockedSeatDetails;
    }

    public SelfBlockedSeatDetails getSelfBlockedSeatDetails() {
        return selfBlockedSeatDetails;
    }

    public void setSelfBlockedSeatDetails(SelfBlockedSeatDetails selfBlockedSeatDetails) {
        this.selfBlockedSeatDetails = selfBlockedSeatDetails;
    }

    public void setLeftSeatGender(String leftSeatGender) {
        this.leftSeatGender = leftSeatGender;
    }

    public void setRightSeatGender(String rightSeatGender) {
        this.rightSeatGender = rightSeatGender;
    }

    public void setLeftSeatType(String leftSeatType) {
        this.leftSeatType = leftSeatType;
    }

    public void setRightSeatType(String rightSeatType) {
        this.rightSeatType = rightSeatType;
    }

}
