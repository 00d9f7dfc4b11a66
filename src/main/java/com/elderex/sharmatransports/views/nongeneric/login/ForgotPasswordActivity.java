/*
 * Lets a user ask for password recovery by user name. Submit checks that the name is non-empty and
 * contains no '$', then, given a connection, starts a CustomAsyncTask tagged SERVICE_FORGOT_PWD.
 * Its background step sends a '$'-terminated request through Service.getSOAPResponse and keeps the
 * reply in getForgotPwdResponseStr, which onPostExecute reads once the task finishes. Success
 * shows a one-button alert whose OK closes the screen; failure shows the server's error message
 * and leaves the screen open.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;

public class ForgotPasswordActivity extends BaseActivity implements AsyncServiceCallBack, View.OnClickListener {
	/**
	 * Used both as the task tag checked in the callbacks and as the service name passed to
	 * Service.getSOAPResponse.
	 */
	private static final String SERVICE_FORGOT_PWD = "forgetpassword";

	/**
	 * Set in onBackground and read in onPostExecute; it stays null until the first request
	 * completes.
	 */
	private String getForgotPwdResponseStr;
	/**
	 * Progress dialog now on screen, or null; showLoader and dismissLoader keep at most one open
	 * at a time.
	 */
	private BaseProgressDialog dialog;

	private EditText etFPUserID;
	private Button btnFPSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar((Toolbar) findViewById(R.id.forgotPasswordToolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Password Recovery");
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		bindControls();
		btnFPSubmit.setOnClickListener(this);
	}

	private void bindControls() {
		etFPUserID = (EditText) findViewById(R.id.etFPUserID);
		btnFPSubmit = (Button) findViewById(R.id.btnFPSubmit);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showLoader() {
		if ((dialog == null) || (!dialog.isShowing())) {
			dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
		}
	}

	private void dismissLoader() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onPreExecute(String taskType) {
		showLoader();
	}

	@Override
	public void onBackground(String taskType) {
		if (taskType.equals(SERVICE_FORGOT_PWD)) {
			// Request is a leading U, three empty fields, then the user name, each ended by '$';
			// for the name abc this builds U$$$$abc$.
			String reqForgotPassStr = "U".concat("$");
			reqForgotPassStr += "".concat("$");
			reqForgotPassStr += "".concat("$");
			reqForgotPassStr += "".concat("$");
			reqForgotPassStr += etFPUserID.getText().toString().concat("$");
			getForgotPwdResponseStr = Service.getSOAPResponse(this, SERVICE_FORGOT_PWD, reqForgotPassStr);
		}
	}

	@Override
	public void onPostExecute(String taskType) {
		if (taskType.equals(SERVICE_FORGOT_PWD)) {
			dismissLoader();
			Log.i("", getForgotPwdResponseStr);
			if (AppUtil.isResponseSuccess(getForgotPwdResponseStr)) {
				CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, CustomAlertDialog.SINGLE_BUTTON, "Password Recovery", "Your password has been sent to your registered E-Mail!", new CustomAlertListener() {

					@Override
					public void onCANegativeButtonClick() {
					}

					@Override
					public void onCAPositiveButtonClick() {
						finish();
					}
				});
				customAlertDialog.setPositiveButtonTitle("OK");
				customAlertDialog.show();
			} else {
				// The screen stays open after a failure so the user can correct the name and
				// submit again.
				Toast.makeText(this, AppUtil.getResponseErrorMsg(getForgotPwdResponseStr), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFPSubmit: {
			// An empty name is stopped here, before any connection check or request, and gets the
			// error and the focus.
			if (TextUtils.isEmpty(etFPUserID.getText())) {
				etFPUserID.setError(AppUtil.formatedError("Please Enter Username"));
				etFPUserID.requestFocus();
				return;
			} else {
				etFPUserID.setError(null);
			}
			// "$" ends each field of the request, so a username holding one would shift them.
			if (etFPUserID.getText().toString().contains("$")) {
				etFPUserID.setError(AppUtil.formatedError("Username should not contain $"));
				etFPUserID.requestFocus();
				return;
			}
			if (AppUtil.checkConnectionShowStatus(this)) {
				new CustomAsyncTask(this, SERVICE_FORGOT_PWD).execute();
			}
			break;
		}
		}
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_forgot_password;
	}
}
