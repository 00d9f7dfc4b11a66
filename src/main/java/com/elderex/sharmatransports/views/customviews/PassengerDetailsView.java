/*
 * One passenger's input block on the seat booking screen. It shows the seat number and fare and
 * records name and age as they are typed. Gaining focus on name or age, and any change on the
 * gender radios, is reported through PassengerFocusListener. Fare, base fare, discount, GST and
 * seat type are strings the caller stores here and reads back later. After setGender supplies the
 * allowed-gender flags, choosing a disallowed gender opens a confirmation dialog, and its buttons
 * set the radios.
 */
package com.elderex.sharmatransports.views.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;

/**
 * Also serves as the listener for both gender radios, but only after setGender attaches it.
 */
public class PassengerDetailsView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioButton rbPDMale, rbPDFemale;
    private TextView tvPDSeatNo;
    private TextView tvPDSeatFare;
    private EditText etPDAge;
    private Context context;
    private String seatNo;
    private String gender;
    private String name;
    private String age;
    private String originalSeatfare;
    private String seatType;
    private String updatedSeatFare;
    private String gst;
    private boolean isMaleAllowed, isFemaleAllowed, allowMaleFemale;
    private PassengerFocusListener listener;
    private String updateBaseFare;
    private String discountAmt;
    private String originalBasefare;

    /**
     * The listener must be non-null, because the focus handlers call it without a check.
     */
    public PassengerDetailsView(Context context, final PassengerFocusListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);

        // The view is inflated without attaching, and the result is added as this view's only
        // child at the end.
        View mainView = LayoutInflater.from(context).inflate(R.layout.passenger_seat_details_input, this, false);

        rbPDMale = (RadioButton) mainView.findViewById(R.id.rbPDMale);
        rbPDFemale = (RadioButton) mainView.findViewById(R.id.rbPDFemale);
        tvPDSeatNo = (TextView) mainView.findViewById(R.id.tvPDSeatNo);
        tvPDSeatFare = (TextView) mainView.findViewById(R.id.tvPDSeatFare);

        final EditText etPDName = (EditText) mainView.findViewById(R.id.etPDName);
        etPDAge = (EditText) mainView.findViewById(R.id.etPDAge);

        etPDName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // name stays null until the user edits the field, so getName() returns null for an
                // untouched field.
                name = editable.toString();
            }
        });

        etPDAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Holds the raw text, which may be empty or non-numeric. Use validateAgeData to
                // check it.
                age = editable.toString();
            }
        });

        etPDName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Fires only on gaining focus, not on losing it.
                if (hasFocus)
                    listener.OnNameFocus();
            }
        });

        etPDAge.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    listener.OnAgeFocus();
            }
        });

        addView(mainView);
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        tvPDSeatNo.setText(seatNo);
        this.seatNo = seatNo;
    }

    public String getOriginalSeatfare() {
        return originalSeatfare;
    }

    public void setOriginalSeatfare(String fare) {
        // The fare is shown after the R.string.Rs text and a space; for example, "450" appears as
        // that text, a space, then 450.
        tvPDSeatFare.setText(context.getString(R.string.Rs) + " " + fare);
        this.originalSeatfare = fare;
    }

    public String getOriginalBasefare() {
        return originalBasefare;
    }

    public void setOriginalBasefare(String originalBasefare) {
        this.originalBasefare = originalBasefare;
    }

    public String getUpdateBaseFare() {
        return updateBaseFare;
    }

    public void setUpdateBaseFare(String updateBaseFare) {
        this.updateBaseFare = updateBaseFare;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    /**
     * Returns "M" whenever female is not checked, including when neither radio is checked. Check
     * validateGenderData first.
     */
    public String getSelectedSex() {
        if (rbPDFemale.isChecked())
            return "F";
        else
            return "M";
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getUpdatedSeatFare() {
        return updatedSeatFare;
    }

    public void setUpdatedSeatFare(String updatedSeatFare) {
        this.updatedSeatFare = updatedSeatFare;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public boolean isMaleAllowed() {
        return isMaleAllowed;
    }

    public boolean isFemaleAllowed() {
        return isFemaleAllowed;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The gender string is only stored and does not change the radios. Each call re-registers this
     * view as the listener for both radios, so before the first call no gender checks or
     * OnGenderFocus callbacks happen.
     */
    public void setGender(String gender, boolean isFemaleAllowed, boolean isMaleAllowed,
                          boolean allowMaleFemale) {
        this.gender = gender;
        this.isFemaleAllowed = isFemaleAllowed;
        this.isMaleAllowed = isMaleAllowed;
        this.allowMaleFemale = allowMaleFemale;
        rbPDFemale.setOnCheckedChangeListener(this);
        rbPDMale.setOnCheckedChangeListener(this);
    }

    public boolean validateGenderData() {
        return rbPDFemale.isChecked() || rbPDMale.isChecked();
    }

    /**
     * "25" returns true; "-3" focuses the age field and returns false; "" returns false.
     * Non-numeric text such as "abc" fails to parse, the exception is printed, and the method
     * returns true.
     */
    public boolean validateAgeData() {

        if (!TextUtils.isEmpty(etPDAge.getText().toString())) {
            try {
                if (Integer.parseInt(etPDAge.getText().toString()) < 0) {
                    etPDAge.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // This runs for every checked-state change on either radio, including unchecks, and before
        // the allowance checks.
        listener.OnGenderFocus();
        // When both genders are allowed on the seat, no confirmation is shown.
        if (allowMaleFemale)
            return;
        if (compoundButton.getId() == rbPDFemale.getId()) {
            // Only a new check of a disallowed gender prompts. Unchecking never does.
            if (isChecked && !isFemaleAllowed) {

                CustomAlertDialog alertDialog = new CustomAlertDialog(context, CustomAlertDialog.DOUBLE_BUTTON, "Booking Confirmation",
                        "Co-passenger of this seat(" + seatNo + ") is male. Are you sure want to book this seat for female?", new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {
                        // OK keeps female. Setting an already checked radio fires no new change
                        // event.
                        rbPDFemale.setChecked(true);
                        rbPDMale.setChecked(false);
                    }

                    @Override
                    public void onCANegativeButtonClick() {
                        // CANCEL switches to male. That change re-enters this method, so if male
                        // is also disallowed the male prompt opens next.
                        rbPDFemale.setChecked(false);
                        rbPDMale.setChecked(true);
                    }
                });
                alertDialog.setPositiveButtonTitle("OK");
                alertDialog.setNeutralButtonTitle("CANCEL");
                alertDialog.show();
            }
        } else if (compoundButton.getId() == rbPDMale.getId()) {
            if (isChecked && !isMaleAllowed) {

                CustomAlertDialog alertDialog = new CustomAlertDialog(context, CustomAlertDialog.DOUBLE_BUTTON, "Booking Confirmation",
                        "Co-passenger of this seat(" + seatNo + ") is female. Are you sure want to book this seat for male?", new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {
                        rbPDMale.setChecked(true);
                        rbPDFemale.setChecked(false);
                    }

                    @Override
                    public void onCANegativeButtonClick() {
                        // CANCEL switches back to female. Like the female case, this re-enters
                        // this method and may open the female prompt.
                        rbPDFemale.setChecked(true);
                        rbPDMale.setChecked(false);
                    }
                });
                alertDialog.setPositiveButtonTitle("OK");
                alertDialog.setNeutralButtonTitle("CANCEL");
                alertDialog.show();
            }
        }
    }

    /**
     * Callbacks for name and age gaining focus and for any change on the gender radios.
     */
    public interface PassengerFocusListener {
        public void OnNameFocus();

        public void OnAgeFocus();

        public void OnGenderFocus();
    }
}
