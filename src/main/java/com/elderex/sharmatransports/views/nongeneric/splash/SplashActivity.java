/*
 * Sends the user to a login screen at launch, and also holds a routes-download flow with its own
 * loader and retry UI. onCreate opens LoginMainActivity when the application's trans type is "UN"
 * (any case) and LoginPasswordActivity otherwise, then finishes at once. The download flow runs
 * through the AsyncServiceCallBack methods keyed by SERVICE_GET_ROUTES: onPreExecute shows the
 * loader, onBackground stores the server reply in getRoutesResStr, and onPostExecute reads that
 * reply to open SearchInputActivity or show a retry message. The retry button starts the flow
 * again, and it is wired to this activity only while the retry state is shown.
 */
package com.elderex.sharmatransports.views.nongeneric.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.views.nongeneric.busbooking.searchinput.SearchInputActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;
import com.elderex.sharmatransports.views.nongeneric.login.LoginPasswordActivity;

public class SplashActivity extends AppCompatActivity implements AsyncServiceCallBack, View.OnClickListener {
    /**
     * Request tag given to CustomAsyncTask and compared, ignoring case, in each callback, so both
     * places must use this constant.
     */
    private static final String SERVICE_GET_ROUTES = "SERVICE_GET_ROUTES";

    private String transType;
    private String password;
    private String userName;
    private String terminalID;

    /**
     * Raw reply from the routes download. It is written in onBackground and read in onPostExecute,
     * so it holds a result only after onBackground has run for SERVICE_GET_ROUTES.
     */
    private String getRoutesResStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Local variable, separate from the transType field used by the routes request. Both
        // branches finish this activity, so it does not stay on the back stack.
        String transType = ((BusApplication) getApplication()).getTransType();
        if (transType.equalsIgnoreCase("UN")) {
            startActivity(new Intent(getApplicationContext(), LoginMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), LoginPasswordActivity.class));
            finish();
        }

    }

    private void openHomeScreen() {
        Intent in = new Intent(getApplicationContext(), SearchInputActivity.class);
        // CLEAR_TOP removes the activities above an existing SearchInputActivity in the task, and
        // finish also drops this screen.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    private void showLoader() {
        Button btnProgressAction = (Button) findViewById(R.id.btnProgressAction);
        btnProgressAction.setVisibility(View.INVISIBLE);
        // The button is hidden and its listener cleared, so a stale tap cannot start a second
        // request while one is running.
        btnProgressAction.setOnClickListener(null);

        ProgressBar pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        pbProgress.setVisibility(View.VISIBLE);

        TextView tvProgressText = (TextView) findViewById(R.id.tvProgressText);
        tvProgressText.setText("Please wait...");
        tvProgressText.setVisibility(View.VISIBLE);
    }

    private void dismissLoader() {
        Button btnProgressAction = (Button) findViewById(R.id.btnProgressAction);
        btnProgressAction.setVisibility(View.INVISIBLE);
        btnProgressAction.setOnClickListener(null);

        ProgressBar pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        pbProgress.setVisibility(View.INVISIBLE);

        TextView tvProgressText = (TextView) findViewById(R.id.tvProgressText);
        tvProgressText.setText("");
        tvProgressText.setVisibility(View.INVISIBLE);
    }

    private void showRetry(String message) {
        Button btnProgressAction = (Button) findViewById(R.id.btnProgressAction);
        btnProgressAction.setVisibility(View.VISIBLE);
        // Only here does the button get this activity as its listener, so onClick can restart the
        // request only after a failure message is shown.
        btnProgressAction.setOnClickListener(this);

        ProgressBar pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        pbProgress.setVisibility(View.INVISIBLE);

        TextView tvProgressText = (TextView) findViewById(R.id.tvProgressText);
        tvProgressText.setText(message);
        tvProgressText.setVisibility(View.VISIBLE);
    }

    private void startRoutesService() {
        // Fixed request values: trans type "UN", with empty terminal ID, user name and password.
        transType = "UN";
        password = "";
        userName = "";
        terminalID = "";

        new CustomAsyncTask(this, SERVICE_GET_ROUTES).execute();
    }

    @Override
    public void onPreExecute(String requestType) {
        showLoader();
    }

    @Override
    public void onBackground(String requestType) {
        if (requestType.equalsIgnoreCase(SERVICE_GET_ROUTES)) {
            getRoutesResStr = ((BusApplication) getApplication()).downloadDefaultOriginDestination(transType,
                    terminalID,
                    userName,
                    password);
        }
    }

    @Override
    public void onPostExecute(String requestType) {
        if (requestType.equalsIgnoreCase(SERVICE_GET_ROUTES)) {
            dismissLoader();

            // On failure, the error text taken from the same reply is shown beside the retry
            // button.
            if (AppUtil.isResponseSuccess(getRoutesResStr)) openHomeScreen();
            else showRetry(AppUtil.getResponseErrorMsg(getRoutesResStr));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProgressAction:
                startRoutesService();
                break;
        }
    }
}
