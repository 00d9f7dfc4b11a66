/*
 * Runs the login screen for a bus booking app. Tapping the agent or user tab picks the value of
 * transType and shows the form. Tapping the guest tab skips credentials. A valid login starts a
 * chain of background tasks: login, then profile, then user routes. Each task is a CustomAsyncTask
 * named by one of the SERVICE_ constants, and onPreExecute, onBackground and onPostExecute branch
 * on that name. Each task's result goes into a response-string field in onBackground and is read
 * back in onPostExecute, which starts the next task or opens SearchInputActivity.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Serves as both the callback target for its CustomAsyncTask instances and the click listener for
 * the tab and link views.
 */
public class LoginMainActivity extends Activity implements AsyncServiceCallBack, View.OnClickListener {

    /**
     * The progress dialog now on screen, or null when none is shown; only showLoader and
     * dismissLoader change it.
     */
    private BaseProgressDialog dialog;
    private TextView tvLMAgentTab, tvLMUserTab, tvLMGuestTab, tvLoginForgot, tvLoginSignUp, tvCenterLoginSignUp;
    private EditText etTerminalId, etUserName, etPassword;
    private LinearLayout llLoginTerminal, loginFormContent;
    private RelativeLayout rlLoginCustomerOption;

    /**
     * Task names passed to CustomAsyncTask; the callbacks compare against them to decide which
     * request or result to handle.
     */
    private static final String SERVICE_LOGIN = "login";
    private static final String SERVICE_GET_PROFILE = "SERVICE_GET_PROFILE";
    private static final String SERVICE_GET_USER_ROUTES = "SERVICE_GET_USER_ROUTES";
    private static final String SERVICE_GET_GUEST_ROUTES = "SERVICE_GET_GUEST_ROUTES";

    /**
     * Each holds the raw reply of one task; onBackground fills it and onPostExecute of the same
     * task reads it.
     */
    private String getLoginResponseStr = "";
    private String getUserRoutesResStr = "";
    private String getProfileResStr = "";
    private String getGuestRoutesResStr = "";
    /**
     * Set to "A" by the agent tab and "U" by the user tab. It becomes the first field of the login
     * request and picks the SOAP operation in onBackground.
     */
    private String transType = "U";
    private ImageView ImgViewLoginBus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run before the listener and filter calls below, since those use the fields it
        // assigns.
        bindControls();

        tvLMAgentTab.setOnClickListener(this);
        tvLMUserTab.setOnClickListener(this);
        tvLMGuestTab.setOnClickListener(this);
        tvLoginSignUp.setOnClickListener(this);
        tvLoginForgot.setOnClickListener(this);
        tvCenterLoginSignUp.setOnClickListener(this);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Upper-cases the terminal ID and caps its length; login() also rejects any length other
        // than this same constant.
        etTerminalId.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(AppConstant.V_TERMINAL_ID_LENGTH)});

        // Starts with no tab selected and the form hidden, so the user must pick a tab before the
        // fields appear.
        setDefaultTab();

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field submits just like the login
                // button; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    private void bindControls() {

        tvLMAgentTab = (TextView)findViewById(R.id.tvLMAgentTab);
        tvLMUserTab = (TextView)findViewById(R.id.tvLMUserTab);
        tvLMGuestTab = (TextView)findViewById(R.id.tvLMGuestTab);
        etTerminalId = (EditText)findViewById(R.id.etTerminalId);
        etUserName = (EditText)findViewById(R.id.etUserName);
        etPassword = (EditText)findViewById(R.id.etPassword);
        llLoginTerminal = (LinearLayout)findViewById(R.id.llLoginTerminal);
        rlLoginCustomerOption = (RelativeLayout)findViewById(R.id.rlLoginCustomerOption);
        tvLoginForgot = (TextView)findViewById(R.id.tvLoginForgot);
        tvLoginSignUp = (TextView)findViewById(R.id.tvLoginSignUp);
        tvCenterLoginSignUp=(TextView) findViewById(R.id.tvCenterLoginSignUp);
        ImgViewLoginBus=(ImageView)findViewById(R.id.ImgViewLoginBus);
        loginFormContent=(LinearLayout) findViewById(R.id.loginFormContent);
    }

    /**
     * Resets every tab to unselected black text and shows the sign-up link and bus image in place
     * of the form.
     */
    private void setDefaultTab() {
        tvLMAgentTab.setSelected(false);
        tvLMAgentTab.setTextColor(Color.BLACK);
        tvLMUserTab.setSelected(false);
        tvLMUserTab.setTextColor(Color.BLACK);
        tvLMGuestTab.setSelected(false);
        tvLMGuestTab.setTextColor(Color.BLACK);
        loginFormContent.setVisibility(View.GONE);
        tvCenterLoginSignUp.setVisibility(View.VISIBLE);
        ImgViewLoginBus.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the tab matching transType in white and greys the others. It also switches
     * between the terminal row (agent) and the customer options (user).
     */
    private void updateTabStatus() {


        if (transType.equalsIgnoreCase("A")) {
            tvLMAgentTab.setSelected(true);
            tvLMAgentTab.setTextColor(Color.WHITE);
            llLoginTerminal.setVisibility(View.VISIBLE);
            rlLoginCustomerOption.setVisibility(View.GONE);


            tvLMUserTab.setSelected(false);
            tvLMUserTab.setTextColor(Color.GRAY);

            tvLMGuestTab.setSelected(false);
            tvLMGuestTab.setTextColor(Color.GRAY);

            etTerminalId.clearFocus();

        } else if (transType.equalsIgnoreCase("U")) {
            tvLMAgentTab.setSelected(false);
            tvLMAgentTab.setTextColor(Color.GRAY);
            llLoginTerminal.setVisibility(View.GONE);
            rlLoginCustomerOption.setVisibility(View.VISIBLE);

            tvLMUserTab.setSelected(true);
            tvLMUserTab.setTextColor(Color.WHITE);

            tvLMGuestTab.setSelected(false);
            tvLMGuestTab.setTextColor(Color.GRAY);

            etTerminalId.clearFocus();
            etUserName.clearFocus();

        } else if (transType.equalsIgnoreCase("UN")) {
            tvLMAgentTab.setSelected(false);
            tvLMAgentTab.setTextColor(Color.GRAY);
            rlLoginCustomerOption.setVisibility(View.VISIBLE);
            llLoginTerminal.setVisibility(View.GONE);

            tvLMUserTab.setSelected(false);
            tvLMUserTab.setTextColor(Color.GRAY);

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
        // An OK result from the OTP screen goes straight home; any other result clears the shared
        // AppDataInstance data.
        if (requestCode == AppConstant.REQ_CODE_OTP_LOGIN) {
            if (resultCode == RESULT_OK) {
                openHomeScreen();
            } else {
                AppDataInstance.getInstance().clearAllInstance();
            }
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, putting the error and focus on
     * that field. The terminal ID is checked only for agents.
     */
    private void login() {

        if (transType.equalsIgnoreCase("A")) {
            if (TextUtils.isEmpty(etTerminalId.getText())) {
                etTerminalId.setError(AppUtil.formatedError("Please Enter Terminal ID"));
                etTerminalId.requestFocus();
                return;
            } else {
                etTerminalId.setError(null);
            }
            // After the AllCaps and LengthFilter, only an exact match to V_TERMINAL_ID_LENGTH
            // passes; shorter IDs are rejected here.
            if (etTerminalId.getText().toString().length() != AppConstant.V_TERMINAL_ID_LENGTH) {
                etTerminalId.setError(AppUtil.formatedError("Please Enter Valid Terminal ID"));
                etTerminalId.requestFocus();
                return;
            } else {
                etTerminalId.setError(null);
            }
        }
        if (TextUtils.isEmpty(etUserName.getText())) {
            etUserName.setError(AppUtil.formatedError("Please Enter Username"));
            etUserName.requestFocus();
            return;
        } else {
            etUserName.setError(null);
        }
        // "$" ends each field of the request, so a username or password holding one would shift
        // the fields after it.
        if (etUserName.getText().toString().contains("$")) {
            etUserName.setError(AppUtil.formatedError("Username should not contain $"));
            etUserName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            etPassword.setError(AppUtil.formatedError("Please Enter Password"));
            etPassword.requestFocus();
            return;
        } else {
            etPassword.setError(null);
        }
        if (etPassword.getText().toString().contains("$")) {
            etPassword.setError(AppUtil.formatedError("Password should not contain $"));
            etPassword.requestFocus();
            return;
        }

        // The login task starts only when a connection is available; otherwise nothing more
        // happens here.
        if (AppUtil.checkConnectionShowStatus(this)) {
            new CustomAsyncTask(this, SERVICE_LOGIN).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the menu, back just closes this screen; in other cases the default back
        // handling applies.
        if (getIntent() != null && getIntent().hasExtra("fromScreen") && getIntent().getStringExtra("fromScreen").equalsIgnoreCase("menu")) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Open Home Screen Activity.
     */
    private void openHomeScreen() {
        Intent intent = new Intent(this, SearchInputActivity.class);
        // Opened from the menu, CLEAR_TOP brings back an existing SearchInputActivity instead of
        // stacking a new one above it.
        if (getIntent() != null && getIntent().hasExtra("fromScreen") && getIntent().getStringExtra("fromScreen").equalsIgnoreCase("menu")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Closes the login screen so back from the home screen does not return here.
        finish();
    }

    @Override
    public void onPreExecute(String taskName) {
        // Runs before every task in the chain; showLoader keeps an open dialog rather than opening
        // a second one.
        showLoader();
    }

    @Override
    public void onBackground(String taskName) {

        if (taskName.equals(SERVICE_LOGIN)) {

            // Builds a "$"-terminated field list: type, terminal ID, username, password, service
            // version. For example, user "user1" with password "pw" gives "U$$user1$pw$", then the
            // version string and "$". The terminal field is empty because switching tabs cleared
            // it.
            String requestStr = transType.concat("$");
            requestStr = requestStr + etTerminalId.getText().toString().concat("$");
            requestStr = requestStr + etUserName.getText().toString().concat("$");
            requestStr = requestStr + etPassword.getText().toString().concat("$");
            requestStr = requestStr + getResources().getString(R.string.APP_SERVICE_VERSION).concat("$");

            if (transType.equalsIgnoreCase("A")) {
                getLoginResponseStr = Service.getSOAPResponse(this, "getagentdetails", requestStr);
            } else if (transType.equalsIgnoreCase("U")) {
                getLoginResponseStr = Service.getSOAPResponse(this, "getuserdetails", requestStr);
            } else {
                getLoginResponseStr = "";
            }
        } else if (taskName.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
            getProfileResStr = ((BusApplication) getApplication()).downloadUserProfile(transType, etTerminalId.getText().toString(), etUserName.getText().toString(), etPassword.getText().toString());
        } else if (taskName.equalsIgnoreCase(SERVICE_GET_USER_ROUTES)) {
            getUserRoutesResStr = ((BusApplication) getApplication()).downloadDefaultOriginDestination(transType, etTerminalId.getText().toString(), etUserName.getText().toString(), etPassword.getText().toString());
        } else if (taskName.equalsIgnoreCase(SERVICE_GET_GUEST_ROUTES)) {
            // Guest routes ignore the form and always ask with type "UN" and empty credentials.
            getGuestRoutesResStr = ((BusApplication) getApplication()).downloadDefaultOriginDestination("UN", "", "", "");
        }
    }

    @Override
    public void onPostExecute(String taskName) {
        // Each branch dismisses the loader first; the next task in the chain shows it again in its
        // onPreExecute.
        if (taskName.equals(SERVICE_LOGIN)) {
            dismissLoader();

            Log.i("", getLoginResponseStr);

            if (AppUtil.isResponseSuccess(getLoginResponseStr)) {

                new CustomAsyncTask(this, SERVICE_GET_PROFILE).execute();

            } else {
                String errMsg = "No response or Connection failed. Please try again!";
                if (!TextUtils.isEmpty(getLoginResponseStr)) {
                    // Takes the message from a reply whose first "`" field is not "1". For
                    // example, "0`X,Bad login" splits into "0" and "X,Bad login", then on "," into
                    // "X" and "Bad login", giving "Bad login". With no comma, the whole second
                    // part is shown.
                    String[] responseCheck = AppUtil.getSeparatedStr(getLoginResponseStr, "`");
                    if (responseCheck.length > 1 && !responseCheck[0].equalsIgnoreCase("1")) {
                        String[] errorMsg = AppUtil.getSeparatedStr(responseCheck[1], ",");
                        if (errorMsg.length > 1) {
                            errMsg = errorMsg[1];
                        } else {
                            errMsg = errorMsg[0];
                        }
                    }
                }

                // Both listener callbacks are empty; the dialog only reports the message.
                CustomAlertDialog alertDialog = new CustomAlertDialog(LoginMainActivity.this, CustomAlertDialog.SINGLE_BUTTON, "Login", errMsg, new CustomAlertListener() {
                    @Override
                    public void onCAPositiveButtonClick() {

                    }

                    @Override
                    public void onCANegativeButtonClick() {

                    }
                });
                alertDialog.setPositiveButtonTitle("OK");
                alertDialog.show();
            }

        } else if (taskName.equalsIgnoreCase(SERVICE_GET_PROFILE)) {
            dismissLoader();
            if (AppUtil.isResponseSuccess(getProfileResStr)) {
                // The profile data is the second "`"-separated field of the reply and is stored in
                // the application before the routes are fetched.
                String[] respLoginProfile = AppUtil.getSeparatedStr(getProfileResStr, "`");
                ((BusApplication) getApplication()).updateLoginProfile(respLoginProfile[1]);

                // The user routes task is the last step; only its success opens the home screen.
                new CustomAsyncTask(this, SERVICE_GET_USER_ROUTES).execute();
            } else {
                // A failed profile fetch stops the chain and clears the stored profile, leaving
                // the user on this screen.
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getProfileResStr), Toast.LENGTH_SHORT).show();
                ((BusApplication) getApplication()).updateLoginProfile("");
            }
        } else if (taskName.equalsIgnoreCase(SERVICE_GET_USER_ROUTES)) {
            dismissLoader();
            if (AppUtil.isResponseSuccess(getUserRoutesResStr)) {
                ((BusApplication) getApplication()).updateTransType(transType);
                ((BusApplication) getApplication()).updateTerminalID(etTerminalId.getText().toString());
                ((BusApplication) getApplication()).updateUserName(etUserName.getText().toString());
                ((BusApplication) getApplication()).updatePassword(etPassword.getText().toString());

                openHomeScreen();
            } else {
                // On failure the stored profile is cleared, so the earlier profile step leaves
                // nothing behind.
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getUserRoutesResStr), Toast.LENGTH_SHORT).show();
                ((BusApplication) getApplication()).updateLoginProfile("");
            }
        } else if (taskName.equalsIgnoreCase(SERVICE_GET_GUEST_ROUTES)) {
            dismissLoader();
            if (AppUtil.isResponseSuccess(getGuestRoutesResStr)) {
                // The guest path skips the profile and credentials and goes home once routes
                // arrive.
                openHomeScreen();
            } else {
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getGuestRoutesResStr), Toast.LENGTH_SHORT).show();
                ((BusApplication) getApplication()).updateLoginProfile("");
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tvLMAgentTab) {

            // Tapping the already selected tab keeps what was typed; only a real switch clears the
            // fields and sets transType.
            if (!tvLMAgentTab.isSelected()) {
                transType = "A";
                etTerminalId.setText("");
                etUserName.setText("");
                etPassword.setText("");
                etTerminalId.requestFocus();
            }
            updateTabStatus();
            // Any tab tap shows the form and hides the centre sign-up link and image that
            // setDefaultTab showed.
            loginFormContent.setVisibility(View.VISIBLE);
            tvCenterLoginSignUp.setVisibility(View.GONE);
            ImgViewLoginBus.setVisibility(View.GONE);
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);

        } else if (view.getId() == R.id.tvLMUserTab) {

            if (!tvLMUserTab.isSelected()) {
                transType = "U";
                etTerminalId.setText("");
                etUserName.setText("");
                etPassword.setText("");
                etUserName.requestFocus();
            }
            updateTabStatus();
            loginFormContent.setVisibility(View.VISIBLE);
            tvCenterLoginSignUp.setVisibility(View.GONE);
            ImgViewLoginBus.setVisibility(View.GONE);
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);

        } else if (view.getId() == R.id.tvLMGuestTab) {
            // From the menu, the guest tab just returns home. In other cases it logs out in the
            // application first, then fetches guest routes if a connection is available.
            if (getIntent() != null && getIntent().hasExtra("fromScreen") && getIntent().getStringExtra("fromScreen").equalsIgnoreCase("menu")) {
                openHomeScreen();
            } else {
                if (AppUtil.checkConnectionShowStatus(this)) {
                    ((BusApplication) getApplication()).logout();

                    new CustomAsyncTask(this, SERVICE_GET_GUEST_ROUTES).execute();
                }
            }
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);

        } else if (view.getId() == R.id.tvLoginForgot) {
            // The forgot and sign-up links open their screens without finishing this one, and
            // clear field errors so they are gone on return.
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);
        } else if (view.getId() == R.id.tvLoginSignUp) {
            startActivity(new Intent(LoginMainActivity.this, SignUpActivity.class));
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);
        }

        else if (view.getId() == R.id.tvCenterLoginSignUp) {
            startActivity(new Intent(LoginMainActivity.this, SignUpActivity.class));
            etTerminalId.setError(null);
            etUserName.setError(null);
            etPassword.setError(null);
        }

    }

    /**
     * A new dialog is made only when none is showing, so chained tasks don't stack dialogs.
     */
    private void showLoader() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
        }
    }

    /**
     * Clears the field after dismissing so the next showLoader makes a fresh dialog.
     */
    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
