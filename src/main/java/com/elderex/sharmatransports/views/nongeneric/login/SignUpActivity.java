/*
 * New-user registration screen. The layout comes from getContentViewResourceId, and the Submit and
 * Cancel buttons route through onClick. validateAndSignUp checks fields in a fixed order, stops at
 * the first failure and marks it. When all pass and a connection is available, it starts one
 * CustomAsyncTask. That task's onBackground builds a "$"-terminated request from the form and
 * stores the reply. onPostExecute then shows a success dialog that closes the screen, or a toast
 * with the parsed error. Back and the toolbar Up button ask for confirmation before leaving.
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

public class SignUpActivity extends BaseActivity implements View.OnClickListener, AsyncServiceCallBack {

    /**
     * The tag routed through the task callbacks, with the same text as the SOAP method name used
     * in onBackground.
     */
    private static final String SERVICE_SIGNUP = "userregistration";

    private RadioButton rbNWMale, rbNWFemale, rbNWMarried, rbNWSingle;

    private EditText etNWEmail, etNWPass, etNWConfPass, etNWFirstName, etNWLastName, etNWOccupation, etNWAddress1;
    private EditText  etNWAddress2, etNWCity, etNWPinCode, etNWPhoneNo, etNWMobileNo, etNWIDProof, etNWAltEmail;

    private Spinner spinnerNWState, spinnerNWIDProof, spinnerNWTitle;

    private Button btnNWSubmit, btnNWCancel;

    /**
     * Reply written by onBackground and read by onPostExecute. It has no value until the task has
     * run.
     */
    private String getSignUpServiceResStr;
    private BaseProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar is looked up without a setContentView in this class, so it depends on the
        // layout id this activity returns from getContentViewResourceId.
        Toolbar toolbar = (Toolbar) findViewById(R.id.newUserToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("New User Sign-Up");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        bindControls();

        btnNWSubmit.setOnClickListener(this);
        btnNWCancel.setOnClickListener(this);
    }

    private void bindControls() {
        etNWFirstName = (EditText) findViewById(R.id.etNWFirstName);
        etNWLastName = (EditText) findViewById(R.id.etNWLastName);
        etNWEmail = (EditText) findViewById(R.id.etNWEmail);
        etNWPass = (EditText) findViewById(R.id.etNWPass);
        etNWConfPass = (EditText) findViewById(R.id.etNWConfPass);
        etNWOccupation = (EditText) findViewById(R.id.etNWOccupation);
        etNWAddress1 = (EditText) findViewById(R.id.etNWAddress1);
        etNWAddress2 = (EditText) findViewById(R.id.etNWAddress2);
        etNWCity = (EditText) findViewById(R.id.etNWCity);
        etNWPinCode = (EditText) findViewById(R.id.etNWPinCode);
        etNWPhoneNo = (EditText) findViewById(R.id.etNWPhoneNo);
        etNWMobileNo = (EditText) findViewById(R.id.etNWMobileNo);
        etNWIDProof = (EditText) findViewById(R.id.etNWIDProof);
        etNWAltEmail = (EditText) findViewById(R.id.etNWAltEmail);

        spinnerNWIDProof = (Spinner) findViewById(R.id.spinnerNWIDProof);
        spinnerNWState = (Spinner) findViewById(R.id.spinnerNWState);
        spinnerNWTitle = (Spinner) findViewById(R.id.spinnerNWTitle);

        btnNWSubmit = (Button) findViewById(R.id.btnNWSubmit);
        btnNWCancel = (Button) findViewById(R.id.btnNWCancel);

        rbNWMale = (RadioButton) findViewById(R.id.rbNWMale);
        rbNWFemale = (RadioButton) findViewById(R.id.rbNWFemale);
        rbNWSingle = (RadioButton) findViewById(R.id.rbNWSingle);
        rbNWMarried = (RadioButton) findViewById(R.id.rbNWMarried);
    }

    /**
     * The sign-up layout id returned to BaseActivity. Every findViewById here expects ids from
     * this layout.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up asks for confirmation, and the item is still passed to the superclass afterwards.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                cancelAlert();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        cancelAlert();
    }

    /**
     * Two-button confirmation. The positive button finishes the activity and the negative one just
     * closes the dialog, keeping the form.
     */
    private void cancelAlert() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, CustomAlertDialog.DOUBLE_BUTTON,
                "Sign-Up", "Do you want to cancel Sign-Up?", new CustomAlertListener() {
            @Override
            public void onCAPositiveButtonClick() {
                finish();
            }

            @Override
            public void onCANegativeButtonClick() {

            }
        });
        customAlertDialog.show();
    }

    /**
     * A dialog is built only when none is held or the held one has stopped showing.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    /**
     * Nulling the field lets a later showLoader create a new dialog.
     */
    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String serviceName) {
        showLoader();
    }

    @Override
    public void onBackground(String serviceName) {
        // The server reads 21 fields in fixed order, each ending in "$", so adding or moving one
        // shifts every later field. The first is "U" and the second is sent empty.
        if (serviceName.equals(SERVICE_SIGNUP)) {
            String requestBody = "U".concat("$");
            requestBody = requestBody + "".concat("$");
            requestBody = requestBody + etNWEmail.getText().toString().concat("$");
            // The confirmation field is sent as the password. validateAndSignUp has already
            // required it to equal the password field.
            requestBody = requestBody + etNWConfPass.getText().toString().concat("$");
            // The spinner position is sent 1-based, so the first entry gives "1".
            requestBody = requestBody + String.valueOf(spinnerNWTitle.getSelectedItemPosition()+1).concat("$");
            requestBody = requestBody + etNWFirstName.getText().toString().concat("$");
            requestBody = requestBody + etNWLastName.getText().toString().concat("$");

            // "M" is the fallback, but validation requires one of the two gender buttons to be
            // checked.
            if (rbNWFemale.isChecked()) {
                requestBody = requestBody + "F".concat("$");
            } else {
                requestBody = requestBody + "M".concat("$");
            }

            requestBody = requestBody + etNWOccupation.getText().toString().concat("$");
            requestBody = requestBody + etNWAddress1.getText().toString().concat("$");
            requestBody = requestBody + etNWAddress2.getText().toString().concat("$");
            requestBody = requestBody + etNWCity.getText().toString().concat("$");
            requestBody = requestBody + etNWPinCode.getText().toString().concat("$");

            // The selected state's text is cast to String. If the cast throws, the stack trace is
            // printed and the field stays empty.
            String strState = "";
            try {
                strState = (String) spinnerNWState.getSelectedItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestBody = requestBody + strState.concat("$");

            // A fixed value, always sent between the state and the phone number.
            requestBody = requestBody + "91".concat("$");
            requestBody = requestBody + etNWPhoneNo.getText().toString().concat("$");
            requestBody = requestBody + etNWMobileNo.getText().toString().concat("$");

            // Marital status is optional: "S", "M", or an empty field when neither button is
            // checked.
            if (rbNWSingle.isChecked()) {
                requestBody = requestBody + "S".concat("$");
            } else if (rbNWMarried.isChecked()) {
                requestBody = requestBody + "M".concat("$");
            } else {
                requestBody = requestBody + "".concat("$");
            }


            // With no ID number entered, the type is sent as "0" with an empty number. Otherwise
            // the spinner position +1 and the typed number are sent.
            if (TextUtils.isEmpty(etNWIDProof.getText().toString())) {
                requestBody = requestBody + "0".concat("$");
                requestBody = requestBody + "".concat("$");     //ID Proof
            } else {
                requestBody = requestBody + String.valueOf(spinnerNWIDProof.getSelectedItemPosition()+1).concat("$");
                requestBody = requestBody + etNWIDProof.getText().toString().concat("$");
            }

            requestBody = requestBody + etNWAltEmail.getText().toString().concat("$");

            // The blocking SOAP call. Its reply is kept for onPostExecute.
            getSignUpServiceResStr = Service.getSOAPResponse(this, "userregistration", requestBody);
        }
    }

    @Override
    public void onPostExecute(String serviceName) {
        if (serviceName.equals(SERVICE_SIGNUP)) {
            dismissLoader();

            Log.i("", getSignUpServiceResStr);
            // Success informs the user and closes the screen only after OK is pressed.
            if (AppUtil.isResponseSuccess(getSignUpServiceResStr)) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(SignUpActivity.this,
                        CustomAlertDialog.SINGLE_BUTTON, "New Sign-Up",
                        "Profile has been created! Please login with your registered E-Mail.", new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {
                        finish();
                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });
                customAlertDialog.show();
            } else {
                // On failure the reply is split on "`". The second part's second ","-piece
                // replaces the default text only when the first part is not "1" and that piece
                // exists. For example "0`E1,Email exists" shows "Email exists".
                String messageString = "No response or Connection failed. Please try again!";
                String[] mainResponseStrings = AppUtil.getSeparatedStr(getSignUpServiceResStr, "`");
                if (mainResponseStrings.length > 1) {
                    if (!mainResponseStrings[0].equalsIgnoreCase("1")) {
                        String[] resMsgStrings = AppUtil.getSeparatedStr(mainResponseStrings[1], ",");
                        if (resMsgStrings.length > 1) {
                            messageString = resMsgStrings[1];
                        }
                    }
                }

                Toast.makeText(SignUpActivity.this, messageString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void validateAndSignUp() {
        if (TextUtils.isEmpty(etNWEmail.getText().toString())) {
            etNWEmail.setError(AppUtil.formatedError("E-Mail ID Required"));
            etNWEmail.requestFocus();
            return;
        } else {
            etNWEmail.setError(null);
        }

        if (!AppUtil.isValidEmail(etNWEmail.getText().toString())) {
            etNWEmail.setError(AppUtil.formatedError("E-Mail ID not valid"));
            etNWEmail.requestFocus();
            return;
        } else {
            etNWEmail.setError(null);
        }

        if (TextUtils.isEmpty(etNWFirstName.getText().toString())) {
            etNWFirstName.setError(AppUtil.formatedError("First Name Required"));
            etNWFirstName.requestFocus();
            return;
        } else {
            etNWFirstName.setError(null);
        }

        if (TextUtils.isEmpty(etNWLastName.getText().toString())) {
            etNWLastName.setError(AppUtil.formatedError("Last Name Required"));
            etNWLastName.requestFocus();
            return;
        } else {
            etNWLastName.setError(null);
        }

        if (TextUtils.isEmpty(etNWPass.getText().toString())) {
            etNWPass.setError(AppUtil.formatedError("Enter password"));
            etNWPass.requestFocus();
            return;
        } else {
            etNWPass.setError(null);
        }

        // "$" ends each field of the request, so a password holding one would shift them.
        if (etNWPass.getText().toString().contains("$")) {
            etNWPass.setError(AppUtil.formatedError("Password should not contain $"));
            etNWPass.requestFocus();
            return;
        }

        // The length check comes after the "$" check. For example "abc12" has 5 characters and is
        // rejected.
        if (etNWPass.getText().toString().length() < 6) {
            etNWPass.setError(AppUtil.formatedError("Password should be at least 6 characters"));
            etNWPass.requestFocus();
            return;
        } else {
            etNWPass.setError(null);
        }

        if (TextUtils.isEmpty(etNWConfPass.getText().toString())) {
            etNWConfPass.setError(AppUtil.formatedError("Confirm your password"));
            etNWConfPass.requestFocus();
            return;
        } else {
            etNWConfPass.setError(null);
        }

        // This exact-match check ensures the confirmation value sent as the password equals what
        // was typed in the password field.
        if (!etNWConfPass.getText().toString().equals(etNWPass.getText().toString())) {
            etNWConfPass.setError(AppUtil.formatedError("Confirm password not matching"));
            etNWConfPass.requestFocus();
            return;
        } else {
            etNWConfPass.setError(null);
        }

        // Radio buttons carry no inline error, so a missing gender is reported with a toast.
        if (rbNWMale.isChecked() || rbNWFemale.isChecked()) {
            //Do Nothing
        } else {
            Toast.makeText(SignUpActivity.this, "Please select male/female", Toast.LENGTH_SHORT).show();
            return;
        }

        //Occupation not required

        if (TextUtils.isEmpty(etNWAddress1.getText().toString())) {
            etNWAddress1.setError(AppUtil.formatedError("Address1 is required"));
            etNWAddress1.requestFocus();
            return;
        } else {
            etNWAddress1.setError(null);
        }

        //Address2 not required

        if (TextUtils.isEmpty(etNWCity.getText().toString())) {
            etNWCity.setError(AppUtil.formatedError("City is required"));
            etNWCity.requestFocus();
            return;
        } else {
            etNWCity.setError(null);
        }

        if (TextUtils.isEmpty(etNWPinCode.getText().toString())) {
            etNWPinCode.setError(AppUtil.formatedError("Pincode is required"));
            etNWPinCode.requestFocus();
            return;
        } else {
            etNWPinCode.setError(null);
        }

        if (TextUtils.isEmpty(etNWPhoneNo.getText().toString())) {
            etNWPhoneNo.setError(AppUtil.formatedError("Contact No. is required"));
            etNWPhoneNo.requestFocus();
            return;
        } else {
            etNWPhoneNo.setError(null);
        }

        if (TextUtils.isEmpty(etNWMobileNo.getText().toString())) {
            etNWMobileNo.setError(AppUtil.formatedError("Mobile No. is required"));
            etNWMobileNo.requestFocus();
            return;
        } else {
            etNWMobileNo.setError(null);
        }

        // The alternate e-mail is optional. It is checked for format only when it is not empty.
        if (!TextUtils.isEmpty(etNWAltEmail.getText().toString())) {
            if (!AppUtil.isValidEmail(etNWAltEmail.getText().toString())) {
                etNWAltEmail.setError(AppUtil.formatedError("E-Mail ID not valid"));
                etNWAltEmail.requestFocus();
                return;
            } else {
                etNWAltEmail.setError(null);
            }
        } else {
            etNWAltEmail.setError(null);
        }

        // The request starts only when checkConnectionShowStatus returns true.
        if (AppUtil.checkConnectionShowStatus(this)) {
            new CustomAsyncTask(SignUpActivity.this, SERVICE_SIGNUP).execute();
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen at once, without the confirmation that Back and Up show.
        if (view.getId() == R.id.btnNWSubmit) {
            validateAndSignUp();
        } else if (view.getId() == R.id.btnNWCancel) {
            finish();
        }
    }
}
