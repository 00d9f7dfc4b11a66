/*
 * Lets the signed-in user change their password. onClick validates the three fields and, when a
 * connection is available, starts a background task. onBackground builds a $-separated request and
 * sends it to an agent or user endpoint picked by the stored transaction type. onPostExecute reads
 * the reply, which onBackground left in a field. On success it saves the new password in
 * BusApplication and clears the form; otherwise it shows an error.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
		AsyncServiceCallBack {

	/**
	 * Names the task only; the SOAP method actually called is chosen from the transaction type in
	 * onBackground.
	 */
	private static final String SERVICE_CHANGE_PWD = "changepassword";
	private String getChangePwdResponseStr;

	private TextView etOldPassword , etNewPassword, etConfirmPassword;
	private Button btnChangePassword;

    private BaseProgressDialog dialog;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_change_pasword;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar((Toolbar) findViewById(R.id.changePasswordToolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Change Password");
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		bindControls();
		btnChangePassword.setOnClickListener(this);
	}

	private void bindControls() {
		btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
		etOldPassword = (TextView) findViewById(R.id.etOldPassword);
		etNewPassword = (TextView) findViewById(R.id.etNewPassword);
		etConfirmPassword = (TextView) findViewById(R.id.etConfirmPassword);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, so the menu event always counts as handled; up simply
		// closes the screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		// Checks run in order and stop at the first failure: old empty, new empty, $ in old, $ in
		// new, confirm empty, confirm differs from new. The confirm value needs no $ check of its
		// own, since it must equal the new password, which already passed one.
		if (v.getId() == R.id.btnChangePassword) {
			if (TextUtils.isEmpty(etOldPassword.getText().toString())) {
				etOldPassword.setError(AppUtil.formatedError("Please Enter Old Password"));
				etOldPassword.requestFocus();
				return;
			} else
				etOldPassword.setError(null);
			if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
				etNewPassword.setError(AppUtil.formatedError("Please Enter New Password"));
				etNewPassword.requestFocus();
				return;
			} else
				etNewPassword.setError(null);
			// "$" ends each field of the request, so a password holding one would shift them.
			if (etOldPassword.getText().toString().contains("$")) {
				etOldPassword.setError(AppUtil.formatedError("Password should not contain $"));
				etOldPassword.requestFocus();
				return;
			}
			if (etNewPassword.getText().toString().contains("$")) {
				etNewPassword.setError(AppUtil.formatedError("Password should not contain $"));
				etNewPassword.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
				etConfirmPassword.setError(AppUtil.formatedError("Please Enter Confirm Password"));
				etConfirmPassword.requestFocus();
				return;
			} else
				etConfirmPassword.setError(null);

			// The comparison is exact, as on sign-up. The confirm value is the one sent and stored.
			if (!etConfirmPassword.getText().toString().equals(etNewPassword.getText().toString())) {
				etConfirmPassword.setError(AppUtil.formatedError("Confirm Password not matching"));
				etConfirmPassword.requestFocus();
				return;
			} else
				etConfirmPassword.setError(null);
			if (AppUtil.checkConnectionShowStatus(this)) {
				new CustomAsyncTask(this, SERVICE_CHANGE_PWD).execute();
			}
		}
	}

	@Override
	public void onPreExecute(String functionName) {
        showLoader();
	}

    /**
     * Creates a dialog only when none is showing; dismissLoader nulls the field so the next task
     * gets a fresh one.
     */
    private void showLoader() {
        if(dialog == null || !dialog.isShowing())
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
    }
    private void dismissLoader(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
	@Override
	public void onBackground(String functionName) {
		if (functionName.equals(SERVICE_CHANGE_PWD)) {

			// Request fields, each followed by $: transaction type, terminal ID, user name, old
			// password, new password and a fixed 1.
			String requestStr = ((BusApplication)getApplication()).getTransType().concat("$");
			requestStr += ((BusApplication)getApplication()).getTerminalID().concat("$");
			requestStr += ((BusApplication)getApplication()).getUserName().concat("$");
			requestStr += etOldPassword.getText().toString().concat("$");
			requestStr += etConfirmPassword.getText().toString().concat("$");
			requestStr += "1".concat("$");

			// Only types "A" and "U" make a call; any other type sends nothing and gets the generic
			// error.
			if (((BusApplication)getApplication()).getTransType().equalsIgnoreCase("A")) {
				getChangePwdResponseStr = Service.getSOAPResponse(this, "changepasswordagent", requestStr);

			} else if (((BusApplication)getApplication()).getTransType().equalsIgnoreCase("U")) {
				getChangePwdResponseStr = Service.getSOAPResponse(this, "changepassworduser", requestStr);
			} else {
				getChangePwdResponseStr = "";
			}

		}
	}

	@Override
	public void onPostExecute(String functionName) {
		if (functionName.equals(SERVICE_CHANGE_PWD)) {
            dismissLoader();
			Log.i("", getChangePwdResponseStr);

			if (AppUtil.isResponseSuccess(getChangePwdResponseStr)) {

				Toast.makeText(ChangePasswordActivity.this, "Password has ben changed successfully",Toast.LENGTH_SHORT).show();
				((BusApplication)getApplication()).updatePassword(etConfirmPassword.getText().toString());
				etOldPassword.setText("");
				etNewPassword.setText("");
				etConfirmPassword.setText("");

			} else {
				// Failure replies are split on backticks. When a second part exists, its text
				// before the first comma is shown, so a reply of the form a`b,c shows b; otherwise
				// AppUtil supplies the message.
				String[] responseStrArray = AppUtil.getSeparatedStr(getChangePwdResponseStr, "`");
				if(responseStrArray.length > 1) {
                    String[] errorFields = AppUtil.getSeparatedStr(responseStrArray[1], ",");
                    Toast.makeText(this, errorFields[0], Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, AppUtil.getResponseErrorMsg(getChangePwdResponseStr),

							Toast.LENGTH_SHORT).show();

				}

			}


		}
	}
}
