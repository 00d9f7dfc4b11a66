/*
 * Modal alert with a title, a message and one or two buttons, all built in the constructor from a
 * layout. A click on either button first dismisses the dialog and then reports to the optional
 * CustomAlertListener. The neutral button reports as the negative callback. The dialog cannot be
 * cancelled, so the only ways out are the wired buttons or a dismiss() call from code.
 */
package com.elderex.sharmatransports.views.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.views.generic.BaseDialog;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Passed as buttonCount. Any other value wires neither button and hides neither.
     */
    public static int SINGLE_BUTTON = 1;
    public static int DOUBLE_BUTTON = 2;

    private TextView tvDATitle;
    private TextView tvDAMessage;
    private Button btnDAPositive;
    private Button btnDANeutral;
    private CustomAlertListener listener;

    public CustomAlertDialog(Context context, int buttonCount, String title, String message, CustomAlertListener alertListener) {
        super(context, R.style.CustomAlertDialogTheme);

        // Must run before the findViewById calls below, or they would find no views.
        setContentView(R.layout.dialog_alert_layout);

        if (alertListener != null) {
            listener = alertListener;
        }

        // get the References of views
        tvDATitle = (TextView) findViewById(R.id.tvDATitle);
        tvDAMessage = (TextView) findViewById(R.id.tvDAMessage);
        btnDAPositive = (Button) findViewById(R.id.btnDAPositive);
        btnDANeutral = (Button) findViewById(R.id.btnDANeutral);

        setAlertTitle(title);
        // A null message becomes empty text. The title is passed on as given.
        message = (message == null) ? "" : message;
        setAlertMessage(message);

        // In single-button mode the neutral button is hidden and unwired, so only the positive
        // button can close the dialog.
        if (buttonCount == SINGLE_BUTTON) {
            btnDAPositive.setOnClickListener(CustomAlertDialog.this);
            btnDANeutral.setOnClickListener(null);
            btnDANeutral.setVisibility(View.GONE);
        }

        if (buttonCount == DOUBLE_BUTTON) {
            btnDAPositive.setOnClickListener(CustomAlertDialog.this);
            btnDANeutral.setOnClickListener(CustomAlertDialog.this);
        }

        // Back key and outside touches do not close the dialog.
        this.setCancelable(false);
    }

    private void setAlertTitle(String title) {
        if (tvDATitle != null)
            tvDATitle.setText(title);
    }

    private void setAlertMessage(String message) {
        if (tvDAMessage != null)
            tvDAMessage.setText(message);
    }

    public void setPositiveButtonTitle(String title) {
        if (btnDAPositive != null)
            btnDAPositive.setText(title);
    }

    public void setNeutralButtonTitle(String title) {
        if (btnDANeutral != null)
            btnDANeutral.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The listener runs after the dialog is already dismissed, so a callback may safely show
        // another dialog.
        if (v.getId() == R.id.btnDAPositive) {
            this.dismiss();
            if (listener != null)
                listener.onCAPositiveButtonClick();

        } else if (v.getId() == R.id.btnDANeutral) {
            this.dismiss();
            if (listener != null)
                listener.onCANegativeButtonClick();
        }
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
