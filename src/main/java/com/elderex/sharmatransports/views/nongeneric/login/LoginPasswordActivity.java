/*
 * Password step of sign-in for a user whose transaction type, terminal ID and user name are
 * already held by BusApplication. Pressing the login button or the keyboard Go action checks the
 * password and starts a chain of three CustomAsyncTask calls: login, then profile download, then
 * route download. Each call passes a service name that comes back through onPreExecute,
 * onBackground and onPostExecute. onBackground stores its result in a field, and onPostExecute
 * reads that field and starts the next call only on success. The chain ends by saving the password
 * and opening the search screen.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;

public class LoginPasswordActivity extends AppCompatActivity implements AsyncServiceCallBack, TextView.OnEditorActionListener {

    /**
     * Tags that select a branch in each callback. The login tag is matched with equals and the
     * other two with equalsIgnoreCase, so the tags must stay distinct even ignoring case.
     */
    private static final String SERVICE_LOGIN = "login";
    private static final String SERVICE_GET_PROFILE = "SERVICE_GET_PROFILE";
    private static final String SERVICE_GET_ROUTES = "SERVICE_GET_ROUTES";

    private EditText etPwdPassword;
    private ImageButton imgBtnPwdLogin;

    private TextView tvPLWelcomeTitle;

    /**
     * Raw service replies. Each is written in onBackground and read in onPostExecute for the same
     * tag. They start empty.
     */
    private String getLoginResponseStr = "";
    private String getRoutesResStr = "";
    private String getProfileResStr = "";

    /**
     * Current progress dialog, or null when none is held. It is shared by showLoader and
     * dismissLoader.
     */
    private BaseProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);

        bindControls();

        imgBtnPwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        // Lets the keyboard's Go action submit the password, handled in onEditorAction.
        etPwdPassword.setOnEditorActionListener(this);

        etPwdPassword.requestFocus();

        // The title greets by company name for type "A" and by customer name for type "U". Any
        // other type leaves the layout's own text.
        String transType = ((BusApplication)getApplication()).getTransType();
        if (transType.equalsIgnoreCase("A")) {
            tvPLWelcomeTitle.setText("Welcome ".concat(((BusApplication) this.getApplication()).getCompanyName()));
        } else if (transType.equalsIgnoreCase("U")) {
            tvPLWelcomeTitle.setText("Welcome ".concat(((BusApplication) this.getApplication()).getCustomerName()));
        }

        //Logout
        TextView tvPLLogout = (TextView) findViewById(R.id.tvPLLogout);
        // Clears the stored session, goes back to the main login screen and finishes this one, so
        // Back cannot return to the password prompt.
        tvPLLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BusApplication) getApplication()).logout();
                startActivity(new Intent(LoginPasswordActivity.this, LoginMainActivity.class));
                finish();
            }
        });

        //Forgot Password
        TextView tvPLForgotPwd = (TextView) findViewById(R.id.tvPLForgotPwd);
        // Forgot-password is offered only for type "U". INVISIBLE hides the link but keeps its
        // space in the layout.
        if (((BusApplication)getApplication()).getTransType().equalsIgnoreCase("U")) {
            tvPLForgotPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LoginPasswordActivity.this, ForgotPasswordActivity.class));
                }
            });
            tvPLForgotPwd.setVisibility(View.VISIBLE);
        } else {
            tvPLForgotPwd.setVisibility(View.INVISIBLE);
        }
    }

    private void bindControls() {
        etPwdPassword = (EditText) findViewById(R.id.etPwdPassword);
        imgBtnPwdLogin = (ImageButton) findViewById(R.id.imgBtnPwdLogin);
        tvPLWelcomeTitle = (TextView) findViewById(R.id.tvPLWelcomeTitle);
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only IME_ACTION_GO submits. Returning false for other actions leaves them to the default
        // handling.
        if (id == EditorInfo.IME_ACTION_GO) {
            login();
            return true;
        }
        return false;
    }

    /**
     * An empty password or one holding "$" gets an inline error and focus and sends nothing.
     * Otherwise the error is cleared and the login task starts.
     */
    private void login() {
        if (TextUtils.isEmpty(etPwdPassword.getText())) {
            etPwdPassword.setError(AppUtil.formatedError("Please Enter Password"));
            etPwdPassword.requestFocus();
        } else if (etPwdPassword.getText().toString().contains("$")) {
            // "$" ends each field of the request, so a password holding one would shift them.
            etPwdPassword.setError(AppUtil.formatedError("Password should not contain $"));
            etPwdPassword.requestFocus();
        } else {
            etPwdPassword.setError(null);
            // The task starts only when checkConnectionShowStatus returns true.
            if (AppUtil.checkConnectionShowStatus(this)) {
                new CustomAsyncTask(LoginPasswordActivity.this, SERVICE_LOGIN).execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the OTP login result, OK opens the home screen, and any other result clears the
        // shared AppDataInstance data.
        switch (requestCode) {
            case AppConstant.REQ_CODE_OTP_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    openHomeScreen();
                } else {
                    AppDataInstance.getInstance().clearAllInstance();
                }
                break;
        }
    }

    /**
     * finish() removes this screen, so Back from the search screen does not return here.
     */
    private void openHomeScreen() {
        startActivity(new Intent(LoginPasswordActivity.this, SearchInputActivity.class));
        finish();
    }

    private void showLoader() {
        // A new dialog is made only when none is held or the held one is no longer showing. This
        // keeps back-to-back tasks from stacking dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    /**
     * Resetting to null lets the next showLoader build a fresh dialog.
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
        // The transaction type is read on every call. The profile and route downloads get the same
        // type, terminal ID, user name and the password as typed at that moment.
        String transType = ((BusApplication)getApplication()).getTransType();

        // The body is five fields, each ending in "$". For example type "A", terminal "T1", user
        // "bob", password "pw" and version "v" give "A$T1$bob$pw$v$".
        if (serviceName.equals(SERVICE_LOGIN)) {
            // Login
            String requestBody = transType.concat("$");
            requestBody = requestBody + ((BusApplication) this.getApplication()).getTerminalID().concat("$");
            requestBody = requestBody + ((BusApplication) this.getApplication()).getUserName().concat("$");
            requestBody = requestBody + etPwdPassword.getText().toString().concat("$");
            requestBody = requestBody + this.getResources().getString(R.string.APP_SERVICE_VERSION).concat("$");

            // Type "A" calls the agent-details method and "U" the user-details method, with the
            // same body.
            if (transType.equalsIgnoreCase("A")) {
                //Agent
                getLoginResponseStr = Service.getSOAPResponse(this, "getagentdetails", requestBody);
            } else if (transType.equalsIgnoreCase("U")) {
                //User
                getLoginResponseStr = Service.getSOAPResponse(this, "getuserdetails", requestBody);
            } else {
                // No call is made for an unknown type. The empty reply skips parsing in the
                // failure branch of onPostExecute and shows the default message.
                getLoginResponseStr = "";
            }
        } else if (serviceName.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
            //Get Profile
            getProfileResStr = ((BusApplication)getApplication()).downloadUserProfile(
                    transType, ((BusApplication)this.getApplication()).getTerminalID(),
                    ((BusApplication)this.getApplication()).getUserName(), etPwdPassword.getText().toString());
        } else if (serviceName.equalsIgnoreCase(SERVICE_GET_ROUTES)) {
            //Routes
            getRoutesResStr = ((BusApplication)getApplication()).downloadDefaultOriginDestination(
                    transType, ((BusApplication)this.getApplication()).getTerminalID(),
                    ((BusApplication)this.getApplication()).getUserName(), etPwdPassword.getText().toString());
        }
    }

    @Override
    public void onPostExecute(String serviceName) {
        // Each branch dismisses the loader first. The next task's onPreExecute shows it again, so
        // the chain shows one dialog per call.
        if (serviceName.equals(SERVICE_LOGIN)) {
            dismissLoader();

            Log.i("", getLoginResponseStr);
            // Only a successful login moves on to the profile download. A failure stays on this
            // screen behind an alert.
            if (AppUtil.isResponseSuccess(getLoginResponseStr)) {
                new CustomAsyncTask(LoginPasswordActivity.this, SERVICE_GET_PROFILE).execute();
            } else {
                // The message is parsed from the reply. It is split on "`", and if there are two
                // or more parts and the first is not "1", the second part is split on ",". The
                // second piece is shown if present, otherwise the first. For example "0`E1,Bad
                // password" shows "Bad password".
                String messageString = "No response or Connection failed. Please try again!";
                if (!TextUtils.isEmpty(getLoginResponseStr)) {
                    String[] mainResponseStrings = AppUtil.getSeparatedStr(getLoginResponseStr, "`");
                    if (mainResponseStrings.length > 1) {
                        if (!mainResponseStrings[0].equalsIgnoreCase("1")) {
                            String[] resMsgStrings = AppUtil.getSeparatedStr(mainResponseStrings[1], ",");
                            if (resMsgStrings.length > 1) {
                                messageString = resMsgStrings[1];
                            } else {
                                messageString = resMsgStrings[0];
                            }
                        }
                    }
                }

                // A single OK button whose listener does nothing, so the alert only informs and
                // the user can retry.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(LoginPasswordActivity.this,
                        CustomAlertDialog.SINGLE_BUTTON, "Login", messageString, new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {

                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });
                customAlertDialog.setPositiveButtonTitle("OK");
                customAlertDialog.show();
            }
        } else if (serviceName.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
            dismissLoader();
            // The profile string passed on is the second "`"-separated part of the reply. Only
            // then is the route download started.
            if (AppUtil.isResponseSuccess(getProfileResStr)) {
                String[] mainResStringArr = AppUtil.getSeparatedStr(getProfileResStr, "`");
                ((BusApplication) this.getApplication()).updateLoginProfile(mainResStringArr[1]);
                new CustomAsyncTask(LoginPasswordActivity.this, SERVICE_GET_ROUTES).execute();
            } else {
                // On failure the error is shown, the stored profile is cleared to "", and the
                // chain stops here.
                Toast.makeText(LoginPasswordActivity.this, AppUtil.getResponseErrorMsg(getProfileResStr), Toast.LENGTH_SHORT).show();
                ((BusApplication) this.getApplication()).updateLoginProfile("");
            }
        } else if (serviceName.equalsIgnoreCase(SERVICE_GET_ROUTES)) {
            dismissLoader();
            // The password is stored only after all three calls have succeeded. A route failure
            // shows a toast and keeps the profile saved by the step before.
            if (AppUtil.isResponseSuccess(getRoutesResStr)) {
                ((BusApplication) LoginPasswordActivity.this.getApplication()).updatePassword(etPwdPassword.getText().toString());
                openHomeScreen();
            } else {
                Toast.makeText(LoginPasswordActivity.this, AppUtil.getResponseErrorMsg(getRoutesResStr), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
