package com.elderex.sharmatransports.views.generic;

import android.app.Dialog;
import android.content.Context;

/**
 * Thin Dialog subclass; the two-argument form passes a theme resource id.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

}
