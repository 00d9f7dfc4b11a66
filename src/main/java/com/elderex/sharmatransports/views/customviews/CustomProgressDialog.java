/*
 * Builds, shows and returns a title-less, non-cancelable spinner dialog with the given message,
 * sized to its content and centered. After the dialog is shown, the screen behind it is dimmed.
 * The caller must keep the returned dialog and dismiss it.
 */
package com.elderex.sharmatransports.views.customviews;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;

public class CustomProgressDialog {

    public static BaseProgressDialog showSimpleProgressDialog(Context context, String message) {
        BaseProgressDialog progressDialog = new BaseProgressDialog(context, R.style.ProgressDialog);

        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // Window features must be requested before show() adds content, or Android throws.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = progressDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        progressDialog.show();

        // The attributes are adjusted after show(). Assigning flags replaces every existing window
        // flag with FLAG_DIM_BEHIND alone.
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // 0 means no dimming and 1 means fully dark, so 0.7 darkens the background heavily.
        wmlp.dimAmount = 0.7f;
        wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        progressDialog.getWindow().setAttributes(wmlp);

        return progressDialog;
    }
}
