/*
 * Sends a payment request to a gateway's web page and returns the gateway's response to the caller
 * as an activity result. onCreate keeps the launching intent, whose extras supply the order and
 * billing fields. loadWebView then builds a form-encoded body and POSTs it into a
 * JavaScript-enabled WebView. The loaded page reports its outcome by calling gotMsg on the
 * injected bridge object, which finishes with RESULT_OK. A load error, a failure while building
 * the request, or a confirmed back press finishes with RESULT_CANCELED and a message under the
 * same extra key.
 */
package com.elderex.sharmatransports.views.nongeneric.busbooking.passengerdetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.interfaces.CustomAlertListener;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.views.customviews.CustomAlertDialog;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends BaseActivity implements AsyncServiceCallBack {

    private Intent mainIntent;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainIntent = getIntent();

        loadWebView();
    }

    private void showLoader() {
        // Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing())
            dialog = CustomProgressDialog.showSimpleProgressDialog(this, "Please wait...");
    }

    private void dismissLoader() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference lets the next showLoader create a new dialog instead of
            // checking a dismissed one.
            dialog = null;
        }
    }

    @Override
    public void onPreExecute(String operationKey) {
        showLoader();
    }

    @Override
    public void onBackground(String operationKey) {
        dismissLoader();
    }

    @Override
    public void onPostExecute(String operationKey) {
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_webview;
    }

    private void loadWebView() {
        final WebView webview = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        // Script must be enabled so the page can call back through the bridge registered on the
        // next line under the name AndroidFunction.
        webSettings.setJavaScriptEnabled(true);

        webview.addJavascriptInterface(new AndroidFunction(), "AndroidFunction");

        try {
            StringBuilder urlStringBuilder = new StringBuilder();
            urlStringBuilder.append(AppUtil.addToPostParams("access_code", getString(R.string.ccavenue_access_code)));
            urlStringBuilder.append(AppUtil.addToPostParams("merchant_id", getString(R.string.ccavenue_merchant_id)));
            urlStringBuilder.append(AppUtil.addToPostParams("order_id", mainIntent.getStringExtra("order_id")));
            urlStringBuilder.append(AppUtil.addToPostParams("billing_name", mainIntent.getStringExtra("billing_name")));
            urlStringBuilder.append(AppUtil.addToPostParams("billing_tel", mainIntent.getStringExtra("billing_tel")));
            urlStringBuilder.append(AppUtil.addToPostParams("billing_email", mainIntent.getStringExtra("billing_email")));
            urlStringBuilder.append(AppUtil.addToPostParams("billing_country", mainIntent.getStringExtra("billing_country")));
            // customer_identifier is added only when the app's transaction type is "U", compared
            // without regard to case.
            if (((BusApplication) getApplication()).getTransType().equalsIgnoreCase("U"))
                urlStringBuilder.append(AppUtil.addToPostParams("customer_identifier", mainIntent.getStringExtra("customer_identifier")));
            urlStringBuilder.append(AppUtil.addToPostParams("redirect_url", getString(R.string.ccavenue_return_url)));
            urlStringBuilder.append(AppUtil.addToPostParams("cancel_url", getString(R.string.ccavenue_return_url)));
            // Only enc_val is URL-encoded here, as UTF-8, before it is appended.
            urlStringBuilder.append(AppUtil.addToPostParams("enc_val", URLEncoder.encode(mainIntent.getStringExtra("enc_val"), "UTF-8")));

            // Drop the trailing separator
            String postData = urlStringBuilder.substring(0, urlStringBuilder.length() - 1);

            // The client is attached before postUrl so that errors during this load reach it.
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                }

                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    String errorMsg = "Some problem occurred. Please check your internet connection.";
                    try {
                        // The error description is appended only on Android M and later; if
                        // reading it throws, the plain message is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            errorMsg = "Some problem occurred. Please check your internet connection." + " " + error.getDescription().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cancelPayment(errorMsg);
                }
            });
            webview.postUrl(getString(R.string.ccavenue_trans_url), EncodingUtils.getBytes(postData, "UTF-8"));

        } catch (Exception e) {
            // Any exception while building the body or starting the load, such as a null enc_val
            // reaching the encoder, ends the screen through cancelPayment.
            cancelPayment("Initiate payment failed. Please try again");
        }
    }

    /**
     * Page script can call only the methods marked JavascriptInterface, under the name given to
     * addJavascriptInterface.
     */
    private class AndroidFunction {
        @JavascriptInterface
        public void gotMsg(String encResp) {

            String responseParam = "";
            try {
                // If decoding throws, responseParam stays empty and is still returned with
                // RESULT_OK.
                responseParam = URLDecoder.decode(encResp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Carriage returns and line feeds are stripped from the decoded response before it is
            // handed back.
            responseParam = responseParam.replaceAll("[\n\r]", "");

            Intent result = new Intent();
            result.putExtra("ccavenue_response", responseParam);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back leaves the screen only when the user
        // confirms and cancelPayment runs.
        CustomAlertDialog alertDialog = new CustomAlertDialog(WebViewActivity.this, CustomAlertDialog.DOUBLE_BUTTON, "Payment", "Do you want to cancel?", new CustomAlertListener() {
            @Override
            public void onCAPositiveButtonClick() {
                cancelPayment("Payment has been canceled");
            }

            @Override
            public void onCANegativeButtonClick() {
            }
        });
        alertDialog.setPositiveButtonTitle("YES");
        alertDialog.setNeutralButtonTitle("NO");
        alertDialog.show();
    }

    private void cancelPayment(String msg) {
        // Success and failure use the same extra key, so the caller tells them apart only by the
        // result code.
        Intent result = new Intent();
        result.putExtra("ccavenue_response", msg);
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

}
