/*
 * Stateless static helpers used across the app: input validation, splitting and checking the
 * backtick-delimited service responses, building "name=value&" post strings, dp-to-pixel
 * conversion, seat-type colours, network checks with a toast, and RSA encryption with a Base64
 * public key. Response handling rests on getSeparatedStr, which both isResponseSuccess and
 * getResponseErrorMsg call with AppConstant.ACUTE.
 */
package com.elderex.sharmatransports.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class AppUtil
{
    //Displays any string passed to it in red
    public static SpannableStringBuilder formatedError(String errorText)
    {
        // The span runs from 0 to the text length, so the whole string is drawn in red.
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder str = new SpannableStringBuilder(errorText);
        // errorText must not be null, since its length is read to span the whole text.
        str.setSpan(fcsRed, 0, errorText.length(), 0);
        return str;
    }

    public static boolean isValidPhone(String phnum)
    {
        // Exactly ten digits, or, because the group is optional, the empty string: "9876543210"
        // and "" match, "98765" does not.
        String regex = "^([0-9]{10})?$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phnum);
        return matcher.matches();
    }

    public static boolean isValidEmail(CharSequence target)
    {
        // Null or empty input returns false before the email pattern runs.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The separator is a regular expression, and limit -1 keeps trailing empty fields: "1`ok`"
     * gives ["1", "ok", ""]. A null string or separator gives an empty array.
     */
    public static String[] getSeparatedStr(String str, String separator)
    {
        if (str == null)
        {
            return new String[]{};
        }
        if (separator == null)
        {
            return new String[]{};
        }
        return str.split(separator, -1);
    }

    /**
     * ("amount", "100") gives "amount=100&"; a null value gives "", so that field drops out of the
     * joined string. The value is concatenated as given, and every pair ends in "&", so the joined
     * string also ends in "&".
     */
    public static String addToPostParams(String field, String value)
    {
        return value != null ?
                field.concat(AppConstant.PARAMETER_EQUALS)
                        .concat(value)
                        .concat(AppConstant.PARAMETER_SEP) :
                "";
    }

    public static float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density; at 320 dpi, 10 dp becomes 10 × 2 = 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    public static void setTextViewBackground(TextView v,Context context,int resId){
        // setBackground exists only from API 16 (Jelly Bean), so older devices take the
        // setBackgroundDrawable path.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            v.setBackgroundDrawable(context.getResources().getDrawable(resId));
        }else{
            v.setBackground(ContextCompat.getDrawable(context, resId));
        }
    }
    /**
     * Seat types 1 to 4 get their own colour resources; 0 and any other value fall back to white.
     */
    public static int getSeatTypeColor(Context context,int seatType){
        switch (seatType){
            case 0:
                return ContextCompat.getColor(context, R.color.white);
            case 1:
                return ContextCompat.getColor(context, R.color.seatTypeColor1);
            case 2:
                return ContextCompat.getColor(context, R.color.seatTypeColor2);
            case 3:
                return ContextCompat.getColor(context, R.color.seatTypeColor3);
            case 4:
                return ContextCompat.getColor(context, R.color.seatTypeColor4);
            default:return ContextCompat.getColor(context, R.color.white);
        }
    }
    /**
     * Shows a toast only when offline, then returns the same status to the caller.
     */
    public static boolean checkConnectionShowStatus(Context context) {
        boolean isConnected=isNetworkConnected();
        showConnectionStatusToast(context,isConnected);
        return isConnected;
    }
    private static void showConnectionStatusToast(Context context,boolean isConnected) {
        if(!isConnected){
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    private static boolean isNetworkConnected() {
        // Uses the application context from BusApplication rather than the context passed in, so
        // the check does not depend on the calling screen.
        ConnectivityManager cm = (ConnectivityManager) BusApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Success needs at least two backtick fields with "1" first: "1`data" is true, while "1" and
     * "0`msg" are false.
     */
    public static boolean isResponseSuccess(String response){
        if(TextUtils.isEmpty(response)){
            return false;
        }
        String[] temp= getSeparatedStr(response, AppConstant.ACUTE);
        return temp.length > 1 && temp[0].equalsIgnoreCase("1");
    }

    /**
     * Returns the second field only for a non-success status: "0`Seat taken" gives "Seat taken",
     * while "1`x", a single field or an empty response give ERROR_UNEXPECTED.
     */
    public static String getResponseErrorMsg(String response){
        if(TextUtils.isEmpty(response)){
            return AppConstant.ERROR_UNEXPECTED;
        }
        String[] temp= getSeparatedStr(response, AppConstant.ACUTE);
        if(temp.length>1){
            return temp[0].equalsIgnoreCase("1")?AppConstant.ERROR_UNEXPECTED:temp[1];
        }else{
            return AppConstant.ERROR_UNEXPECTED;
        }
    }

    /**
     * publicKeyValue must be the Base64 form of an X.509 SubjectPublicKeyInfo key. With PKCS#1
     * v1.5 padding, data is limited to the key size in bytes minus 11, for example 245 bytes for a
     * 2048-bit key. Any failure is printed and returns null, so callers must check for null.
     */
    public static String encrypt(String data,String publicKeyValue) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new
                    X509EncodedKeySpec( Base64.decode(publicKeyValue, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Base64.DEFAULT inserts line breaks into long output, so the ciphertext string may
            // contain newlines.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")),Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
