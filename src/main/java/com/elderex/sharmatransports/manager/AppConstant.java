/*
 * Shared compile-time constants: activity request codes, user types, the date display pattern,
 * payment post field names, separators for splitting service responses, and fixed messages and
 * limits. Other classes read them directly; AppUtil uses the separators with getSeparatedStr and
 * the field names with addToPostParams.
 */
package com.elderex.sharmatransports.manager;

public class AppConstant
{
    public static final String TITLE_SIGN_IN="Login / Sign-Up";

    /**
     * Request codes are distinct values, so a result handler can tell which screen returned.
     */
    public static final int REQ_CODE_CITY_FROM=11;
    public static final int REQ_CODE_CITY_TO=12;
    public static final int REQ_CODE_CCAVENUE_PAY=100;
    public static final int REQ_CODE_BOARDING=14;
    public static final int REQ_CODE_DROPPING=15;
    public static final int REQ_CODE_OTP_LOGIN=16;

    public static final String LOGIN_PNR_PRINT="LOGIN_PNR_PRINT";
    public static final String LOGIN_PNR_CANCEL="LOGIN_PNR_CANCEL";
    public static final String GUEST_PNR_PRINT="GUEST_PNR_PRINT";
    public static final String GUEST_PNR_CANCEL="GUEST_PNR_CANCEL";

    public static final String TRANS_TYPE_USER ="U" ;
    public static final String TRANS_TYPE_GUEST ="UN" ;
    public static final String TRANS_TYPE_AGENT ="A" ;


    /**
     * SimpleDateFormat-style pattern: two-digit day, abbreviated month, four-digit year, then the
     * full weekday name.
     */
    public static final String DATE_DISPLAY_FORMAT="dd MMM yyyy EEEE";

    public static final int SEAT_BOOKING_LIMIT=6;

    /**
     * Post field names for the payment request; each is joined to its value by
     * AppUtil.addToPostParams as "name=value&".
     */
    public static final String MERCHANT_ID="merchant_id";
    public static final String ORDER_ID="order_id";
    public static final String AMOUNT="amount";
    public static final String CURRENCY="currency";
    public static final String REDIRECT_URL="redirect_url";
    public static final String CANCEL_URL="cancel_url";
    public static final String BILLING_NAME="billing_name";
    public static final String BILLING_EMAIL="billing_email";
    public static final String BILLING_PHONE="billing_tel";
    public static final String BILLING_COUNTRY="billing_country";
    public static final String CUSTOMER_ID="customer_identifier";


    public static final String CURRENCY_VALUE="INR";

    public static final String ENC_VAL="enc_val";
    public static final String ACCESS_CODE="access_code";
    public static final String PAYMENT_RESPONSE="ccavenue_response";


    /**
     * These go to String.split through getSeparatedStr, which treats them as regular expressions;
     * STAR, PIPE, DOLLAR and CAP are regex metacharacters, so they carry a backslash escape, while
     * the rest match literally.
     */
    public static final String PARAMETER_SEP="&";
    public static final String PARAMETER_EQUALS="=";
    public static final String TILDE="~";
    public static final String COMMA=",";
    public static final String STAR="\\*";
    public static final String HASH="#";
    public static final String AMP="&";
    public static final String PIPE="\\|";
    public static final String COLON=":";
    public static final String AT="@";
    public static final String PERCENT="%";
    public static final String DOLLAR="\\$";
    /**
     * AppUtil splits service responses on this backtick, for example "0`message" into a status and
     * a message.
     */
    public static final String ACUTE="`";
    public static final String CAP="\\^";

    /**
     * Returned by AppUtil.getResponseErrorMsg whenever a response carries no usable error text.
     */
    public static final String ERROR_UNEXPECTED="No response or Connection failed. Please try again!";


    /*=================================BROAD CAST CONS===================================*/
    public static final String ACTION_CLEAR_SEARCH_CLEAR_RECEIVER="ACTION_CLEAR_SEARCH_CLEAR_RECEIVER";

    public static final int ACCNT_BAL_ANIM_TIMEOUT=15000;
    public static final String NET_FARE="fare";


    public static final int V_TERMINAL_ID_LENGTH=14;
    public static final int V_PNR_NUMBER_LENGTH=10;

}
