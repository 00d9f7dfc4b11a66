/*
 * A DatePickerDialog that applies the app's CustomDatePickerStyle and registers itself as its own
 * show and dismiss listener with empty handlers.
 */
package com.elderex.sharmatransports.views.generic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elderex.sharmatransports.R;

public class BaseDatePickerDialog extends DatePickerDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener{

	public BaseDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,int dayOfMonth) {
		super(context,R.style.CustomDatePickerStyle, callBack, year, monthOfYear, dayOfMonth);
		// A dialog holds one listener of each kind, so a caller setting its own listeners replaces
		// these empty handlers.
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}


}
