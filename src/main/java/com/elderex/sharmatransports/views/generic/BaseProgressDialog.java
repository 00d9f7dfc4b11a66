/*
 * A thin ProgressDialog subclass that only passes its context and optional theme to the platform
 * constructors.
 */
package com.elderex.sharmatransports.views.generic;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseProgressDialog extends ProgressDialog {

	public BaseProgressDialog(Context context) {
		super(context);
	}

	public BaseProgressDialog(Context context, int theme) {
		super(context,theme);
	}

}
