/*
 * Shows and edits the logged-in user's profile on one screen. On creation it starts a
 * CustomAsyncTask tagged SERVICE_GET_PROFILE. That task calls back onPreExecute, then
 * onBackground, then onPostExecute. The downloaded reply is split on '`', its second part is
 * stored in the application as the login profile, and showProfileData fills the form from it. The
 * Update button validates the form and starts a task tagged SERVICE_PROFILE_UPDATE, whose
 * background step sends the fields as a '$'-terminated request through Service.getSOAPResponse; on
 * success the profile is downloaded again to refresh the form. If either task fails, the server's
 * error message is shown and the screen closes.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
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

/*
 * User Profile 
 */
public class CustomerProfileActivity extends BaseActivity implements View.OnClickListener, AsyncServiceCallBack {
	/**
	 * Task tag for the update, and also the service name passed to Service.getSOAPResponse, so
	 * changing it changes which service is called.
	 */
	private static final String SERVICE_PROFILE_UPDATE = "webuserupdate";
	/**
	 * Only a task tag that tells the profile download apart in the callbacks; it is never sent to
	 * Service.getSOAPResponse.
	 */
	private static final String SERVICE_GET_PROFILE = "SERVICE_GET_PROFILE";

	/**
	 * Raw replies are written in onBackground and read in onPostExecute, so the two callbacks
	 * share them through these fields instead of passing a result.
	 */
	private String getUpdateServiceResStr = "";
	private String getProfileResStr = "";

	/**
	 * Progress dialog now on screen, or null; showLoader and dismissLoader keep at most one open
	 * at a time.
	 */
	private BaseProgressDialog dialog;
	private EditText etMPEmail;
	private EditText etMPFirstName;
	private EditText etMPLastName;
	private EditText etMPOccupation;
	private EditText etMPAddress1;
	private EditText etMPAddress2;
	private EditText etMPCity;
	private EditText etMPPinCode;
	private EditText etMPPhoneNo;
	private EditText etMPMobileNo;
	private EditText etMPIDProof;
	private EditText etMPAltEmail;
	private Spinner spinnerMPIDProof;
	private Spinner spinnerMPState;
	private Spinner spinnerMPTitle;
	private Button btnMPUpdate;
	private Button btnMPCancel;
	private RadioButton rbMPMale, rbMPFemale, rbMPSingle, rbMPMarried;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar((Toolbar) findViewById(R.id.userProfileToolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("My Profile");
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		bindControls();
		btnMPUpdate.setOnClickListener(this);
		btnMPCancel.setOnClickListener(this);
		// Without a connection the screen closes at once, because the form has nothing to show
		// until the profile download succeeds.
		if (AppUtil.checkConnectionShowStatus(this)) {
			new CustomAsyncTask(this, SERVICE_GET_PROFILE).execute();
		} else {
			finish();
		}
	}

	private void bindControls() {
		etMPFirstName = (EditText) findViewById(R.id.etMPFirstName);
		etMPLastName = (EditText) findViewById(R.id.etMPLastName);
		etMPEmail = (EditText) findViewById(R.id.etMPEmail);
		etMPOccupation = (EditText) findViewById(R.id.etMPOccupation);
		etMPAddress1 = (EditText) findViewById(R.id.etMPAddress1);
		etMPAddress2 = (EditText) findViewById(R.id.etMPAddress2);
		etMPCity = (EditText) findViewById(R.id.etMPCity);
		etMPPinCode = (EditText) findViewById(R.id.etMPPinCode);
		etMPPhoneNo = (EditText) findViewById(R.id.etMPPhoneNo);
		etMPMobileNo = (EditText) findViewById(R.id.etMPMobileNo);
		etMPIDProof = (EditText) findViewById(R.id.etMPIDProof);
		etMPAltEmail = (EditText) findViewById(R.id.etMPAltEmail);
		spinnerMPIDProof = (Spinner) findViewById(R.id.spinnerMPIDProof);
		spinnerMPState = (Spinner) findViewById(R.id.spinnerMPState);
		spinnerMPTitle = (Spinner) findViewById(R.id.spinnerMPTitle);
		btnMPUpdate = (Button) findViewById(R.id.btnMPUpdate);
		btnMPCancel = (Button) findViewById(R.id.btnMPCancel);
		rbMPMale = (RadioButton) findViewById(R.id.rbMPMale);
		rbMPFemale = (RadioButton) findViewById(R.id.rbMPFemale);
		rbMPSingle = (RadioButton) findViewById(R.id.rbMPSingle);
		rbMPMarried = (RadioButton) findViewById(R.id.rbMPMarried);
	}

	// Fills the form from the '$'-separated login profile stored in the application
	private void showProfileData() {
		// Each read below is guarded by a length check on the index it uses, so a profile with
		// fewer fields leaves the later controls as they were.
		String separatedStrArr[] = AppUtil.getSeparatedStr(((BusApplication) getApplication()).getLoginProfile(), "\\$");

		// The email box shows the login user name from the application, not a field of the profile
		// string.
		etMPEmail.setText(((BusApplication) getApplication()).getUserName());

		if (separatedStrArr.length > 0) {
			try {
				// Stored title codes start at 1 and spinner positions at 0, so code 2 selects
				// position 1; a non-numeric code is caught and the spinner keeps its current item.
				spinnerMPTitle.setSelection(Integer.parseInt(separatedStrArr[0]) - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (separatedStrArr.length > 1) {
			etMPFirstName.setText(separatedStrArr[1]);
		}
		if (separatedStrArr.length > 2) {
			etMPLastName.setText(separatedStrArr[2]);
		}
		if (separatedStrArr.length > 3) {
			// Only "L", in any case, checks Female; any other value, or a missing field, checks
			// Male.
			if (separatedStrArr[3].equalsIgnoreCase("L")) {
				rbMPFemale.setChecked(true);
			} else {
				rbMPMale.setChecked(true);
			}
		} else {
			rbMPMale.setChecked(true);
		}
		if (separatedStrArr.length > 4) {
			etMPOccupation.setText(separatedStrArr[4]);
		}
		if (separatedStrArr.length > 5) {
			etMPAddress1.setText(separatedStrArr[5]);
		}
		if (separatedStrArr.length > 6) {
			etMPAddress2.setText(separatedStrArr[6]);
		}
		if (separatedStrArr.length > 7) {
			etMPCity.setText(separatedStrArr[7]);
		}
		if (separatedStrArr.length > 8) {
			etMPPinCode.setText(separatedStrArr[8]);
		}
		// The state comes from field 16 and is matched by substring: the first adapter item whose
		// text occurs inside that field is selected, so item order matters when one item's text
		// contains another's.
		if (separatedStrArr.length > 16) {
			try {
				for (int i = 0; i < spinnerMPState.getAdapter().getCount(); i++) {
					final String spinnerItem = String.valueOf(spinnerMPState.getAdapter().getItem(i));
					if (separatedStrArr[16].contains(spinnerItem)) {
						spinnerMPState.setSelection(i);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (separatedStrArr.length > 10) {
			etMPPhoneNo.setText(separatedStrArr[10]);
		}
		if (separatedStrArr.length > 11) {
			etMPMobileNo.setText(separatedStrArr[11]);
		}
		if (separatedStrArr.length > 12) {
			// A value other than S or M clears both marital buttons, while a missing field leaves
			// them untouched.
			if (separatedStrArr[12].equalsIgnoreCase("S")) {
				rbMPSingle.setChecked(true);
			} else if (separatedStrArr[12].equalsIgnoreCase("M")) {
				rbMPMarried.setChecked(true);
			} else {
				rbMPSingle.setChecked(false);
				rbMPMarried.setChecked(false);
			}
		}
		// ID proof type and number are applied only when fields 13 and 14 are both non-empty; the
		// type is 1-based like the title.
		if ((separatedStrArr.length > 14) && (!TextUtils.isEmpty(separatedStrArr[14])) && (!TextUtils.isEmpty(separatedStrArr[13]))) {
			try {
				spinnerMPIDProof.setSelection(Integer.parseInt(separatedStrArr[13]) - 1);
				etMPIDProof.setText(separatedStrArr[14]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (separatedStrArr.length > 15) {
			etMPAltEmail.setText(separatedStrArr[15]);
		}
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
		// A new dialog is made only when none is showing, so a second task started right after the
		// first does not stack dialogs.
		if ((dialog == null) || (!dialog.isShowing())) {
			dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
		}
	}

	private void dismissLoader() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so the next showLoader builds a fresh dialog.
			dialog = null;
		}
	}

	@Override
	public void onPreExecute(String taskType) {
		showLoader();
	}

	@Override
	public void onBackground(String taskType) {
		// Fields carry no labels, and each is ended by '$', so the order of the lines below is the
		// request layout.
		if (taskType.equals(SERVICE_PROFILE_UPDATE)) {
			String reqStr = "U".concat("$");
			reqStr += ((BusApplication) getApplication()).getTerminalID().concat("$");
			reqStr += ((BusApplication) getApplication()).getUserName().concat("$");
			reqStr += ((BusApplication) getApplication()).getPassword().concat("$");
			// Spinner position 0 is sent as code 1, the reverse of the mapping in showProfileData.
			reqStr += String.valueOf(spinnerMPTitle.getSelectedItemPosition() + 1).concat("$");
			reqStr += etMPFirstName.getText().toString().concat("$");
			reqStr += etMPLastName.getText().toString().concat("$");
			// Gender goes out as L when Female is checked and M otherwise, matching how
			// showProfileData reads it.
			if (rbMPFemale.isChecked()) {
				reqStr += "L".concat("$");
			} else {
				reqStr += "M".concat("$");
			}
			reqStr += etMPOccupation.getText().toString().concat("$");
			reqStr += etMPAddress1.getText().toString().concat("$");
			reqStr += etMPAddress2.getText().toString().concat("$");
			reqStr += etMPCity.getText().toString().concat("$");
			reqStr += etMPPinCode.getText().toString().concat("$");
			String state = "";
			// A ClassCastException from a non-String selected item is caught, and the state is
			// then sent as an empty field instead of stopping the request.
			try {
				state = (String) spinnerMPState.getSelectedItem();
			} catch (Exception e) {
				e.printStackTrace();
			}
			reqStr += state.concat("$");
			// Fixed value sent in its own field between state and phone number.
			reqStr += "91".concat("$");
			reqStr += etMPPhoneNo.getText().toString().concat("$");
			reqStr += etMPMobileNo.getText().toString().concat("$");
			// Single is sent as S and Married as M; with neither checked, the field is sent empty
			// but its '$' is still written, so later fields keep their positions.
			if (rbMPSingle.isChecked()) {
				reqStr += "S".concat("$");
			} else if (rbMPMarried.isChecked()) {
				reqStr += "M".concat("$");
			} else {
				reqStr += "".concat("$");
			}

			// With no ID number, the type is sent as 0 and the number as empty, whatever the
			// spinner shows.
			if (TextUtils.isEmpty(etMPIDProof.getText().toString())) {
				reqStr += "0".concat("$");
				reqStr += "".concat("$");
			} else {
				reqStr += String.valueOf(spinnerMPIDProof.getSelectedItemPosition() + 1).concat("$");
				reqStr += etMPIDProof.getText().toString().concat("$");
			}

			reqStr += etMPAltEmail.getText().toString().concat("$");
			getUpdateServiceResStr = Service.getSOAPResponse(this, SERVICE_PROFILE_UPDATE, reqStr);
		} else if (taskType.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
			// Download arguments all come from the stored login session, not from the form.
			getProfileResStr = ((BusApplication) getApplication()).downloadUserProfile(((BusApplication) getApplication()).getTransType(), ((BusApplication) getApplication()).getTerminalID(), ((BusApplication) getApplication()).getUserName(), ((BusApplication) getApplication()).getPassword());
		}
	}

	@Override
	public void onPostExecute(String taskType) {
		if (taskType.equals(SERVICE_PROFILE_UPDATE)) {
			dismissLoader();
			Log.i("", getUpdateServiceResStr);
			// On success, the profile is fetched again so the form and the stored profile both
			// match the server's copy.
			if (AppUtil.isResponseSuccess(getUpdateServiceResStr)) {

				Toast.makeText(this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
				new CustomAsyncTask(this, SERVICE_GET_PROFILE).execute();
			} else {
				Toast.makeText(this, AppUtil.getResponseErrorMsg(getUpdateServiceResStr), Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (taskType.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
			dismissLoader();
			if (AppUtil.isResponseSuccess(getProfileResStr)) {
				// The part at index 1 is the '$'-separated profile that showProfileData reads back
				// from the application, so it must be stored before that call.
				String[] separatedStrArr = AppUtil.getSeparatedStr(getProfileResStr, "`");
				((BusApplication) getApplication()).updateLoginProfile(separatedStrArr[1]);
				showProfileData();
			} else {
				Toast.makeText(this, AppUtil.getResponseErrorMsg(getProfileResStr), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Checks run in form order and stop at the first failure, which gets the error and the focus;
	 * each passing field has its old error cleared. Occupation, second address line and ID proof
	 * are optional, and the alternate email is checked only when filled in. The update starts only
	 * if a connection is available.
	 */
	private void validateAndUpdate() {
		if (TextUtils.isEmpty(etMPFirstName.getText().toString())) {
			etMPFirstName.setError(AppUtil.formatedError("First Name Required"));
			etMPFirstName.requestFocus();
			return;
		} else {
			etMPFirstName.setError(null);
		}

		if (TextUtils.isEmpty(etMPLastName.getText().toString())) {
			etMPLastName.setError(AppUtil.formatedError("Last Name Required"));
			etMPLastName.requestFocus();
			return;
		} else {
			etMPLastName.setError(null);
		}

		if (!rbMPMale.isChecked() && !rbMPFemale.isChecked()) {
			Toast.makeText(this, "Please select male/female", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(etMPAddress1.getText().toString())) {
			etMPAddress1.setError(AppUtil.formatedError("Address1 is required"));
			etMPAddress1.requestFocus();
			return;
		} else {
			etMPAddress1.setError(null);
		}

		if (TextUtils.isEmpty(etMPCity.getText().toString())) {
			etMPCity.setError(AppUtil.formatedError("City is required"));
			etMPCity.requestFocus();
			return;
		} else {
			etMPCity.setError(null);
		}

		if (TextUtils.isEmpty(etMPPinCode.getText().toString())) {
			etMPPinCode.setError(AppUtil.formatedError("Pincode is required"));
			etMPPinCode.requestFocus();
			return;
		} else {
			etMPPinCode.setError(null);
		}

		if (TextUtils.isEmpty(etMPPhoneNo.getText().toString())) {
			etMPPhoneNo.setError(AppUtil.formatedError("Contact No. is required"));
			etMPPhoneNo.requestFocus();
			return;
		} else {
			etMPPhoneNo.setError(null);
		}

		if (TextUtils.isEmpty(etMPMobileNo.getText().toString())) {
			etMPMobileNo.setError(AppUtil.formatedError("Mobile No. is required"));
			etMPMobileNo.requestFocus();
			return;
		} else {
			etMPMobileNo.setError(null);
		}

		if (!TextUtils.isEmpty(etMPAltEmail.getText().toString())) {
			if (!AppUtil.isValidEmail(etMPAltEmail.getText().toString())) {
				etMPAltEmail.setError(AppUtil.formatedError("E-Mail ID not valid"));
				etMPAltEmail.requestFocus();
				return;
			}
		}
		// Reached only with an empty or valid alternate email, so any earlier error on it is
		// removed.
		etMPAltEmail.setError(null);
		if (AppUtil.checkConnectionShowStatus(this)) {
			new CustomAsyncTask(this, SERVICE_PROFILE_UPDATE).execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMPUpdate: {
			validateAndUpdate();
			break;
		}
		case R.id.btnMPCancel: {
			finish();
			break;
		}
		}
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_customer_profile;
	}
}
