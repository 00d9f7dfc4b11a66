/*
 * Holds the app-wide singleton that keeps login state in the default SharedPreferences and the
 * password in memory only, and builds the session's track and order IDs from the current time. It
 * also builds '$'-delimited requests for Service.getSOAPResponse and parses the replies: the
 * origin and destination replies become sorted City lists in AppDataInstance. Trans type drives
 * the rest: "A" switches on the terminal ID, the agent request type and the ID prefix. Store trans
 * type and terminal ID before a track ID is generated, because generation reads them.
 */
package com.elderex.sharmatransports;

import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.elderex.sharmatransports.manager.AppDataInstance;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.models.servicedatamodels.City;
import com.elderex.sharmatransports.service.Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BusApplication extends MultiDexApplication {

    /**
     * Preference keys shared by each getter/update pair below; renaming one orphans values saved
     * under the old key.
     */
    private static final String KEY_TRANS_TYPE = "KEY_TRANS_TYPE";
    private static final String KEY_USERNAME = "KEY_USERNAME";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_TERMINAL_ID = "KEY_TERMINAL_ID";
    private static final String KEY_AGENT_QUOTA = "KEY_AGENT_QUOTA";
    private static final String KEY_LOGIN_PROFILE = "KEY_LOGIN_PROFILE";
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static BusApplication mInstance;
    /**
     * Both IDs come from one generateNewUserTrackID call, which shares one timestamp, and they
     * stay fixed until the next call.
     */
    private String mTrackID;
    private String mOrderID;
    // The password is kept for this run only: the password screen asks for it at each start.
    private String mPassword = "";

    public void setIsAppForeground(boolean isAppForeground) {
    }

    /**
     * @return BusApplication singleton instance
     */
    public static synchronized BusApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Lazily generates on first use; later calls return the same ID until generateNewUserTrackID
     * runs again.
     */
    public String getUserTrackID() {
        if (TextUtils.isEmpty(mTrackID)) {
            generateNewUserTrackID();
        }
        return mTrackID;
    }

    /**
     * Unlike getUserTrackID this never generates, so it yields "" until a track ID has been
     * generated.
     */
    public String getOrderID() {
        if (TextUtils.isEmpty(mOrderID)) {
            mOrderID = "";
        }
        return mOrderID;
    }

    /**
     * Each Calendar field comes from a separate getInstance call, so a field can roll over between
     * reads; day and month are zero-padded to two digits, while hour, minute, second and
     * millisecond are not, so hour 9 and minute 5 give "95".
     */
    public void generateNewUserTrackID() {
        String strTrackID = "INMAA060000000";
        String strOrderID;

        // For trans type "A" the fixed prefix is replaced by the stored terminal ID, which may be
        // "".
        if (getTransType().equalsIgnoreCase("A")) {
            strTrackID = getTerminalID();
        }
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = String.format(Locale.US, "%02d", (Calendar.getInstance().get(Calendar.MONTH) + 1));
        String day = String.format(Locale.US, "%02d", (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        String minutes = String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
        String seconds = String.valueOf(Calendar.getInstance().get(Calendar.SECOND));
        String milliSeconds = String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND));

        // The track ID is prefix + day + month + year + hour + minute + second + millisecond + the
        // APP_TRACK_NAME string; the order ID below is the same without the prefix.
        strTrackID = strTrackID + day + month + year + hour + minutes + seconds + milliSeconds + getString(R.string.APP_TRACK_NAME);
        strOrderID = day + month + year + hour + minutes + seconds + milliSeconds + getString(R.string.APP_TRACK_NAME);
        mTrackID = strTrackID;
        mOrderID = strOrderID;
    }

    /**
     * Missing or empty values fall back to "UN", and an empty stored value is written back as
     * "UN".
     */
    public String getTransType() {
        String transType = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(KEY_TRANS_TYPE, "UN");
        if (TextUtils.isEmpty(transType)) {
            transType = "UN";
            updateTransType(transType);
            return transType;
        } else {
            return transType;
        }
    }

    /**
     * Empty input, including the "" passed by logout, is stored as "UN", so the stored type is
     * never empty after this call.
     */
    public void updateTransType(String transType) {
        if (TextUtils.isEmpty(transType)) {
            transType = "UN";
        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(KEY_TRANS_TYPE, transType).apply();
    }

    /**
     * The terminal ID is only kept for trans type "A"; for any other type this getter also
     * overwrites the stored ID with "".
     */
    public String getTerminalID() {

        if (getTransType().equalsIgnoreCase("A")) {
            return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(KEY_TERMINAL_ID, "");
        }
        String terminalID = "";
        updateTerminalID(terminalID);
        return terminalID;
    }

    public void updateTerminalID(String terminalID) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(KEY_TERMINAL_ID, terminalID).apply();
    }

    public String getUserName() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(KEY_USERNAME, "");
    }

    public void updateUserName(String userName) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(KEY_USERNAME, userName).apply();
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Only the in-memory field holds the password; the preference entry under KEY_PASSWORD is
     * removed on every call.
     */
    public void updatePassword(final String password) {
        mPassword = password;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(KEY_PASSWORD).apply();
    }

    public String getLoginProfile() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(KEY_LOGIN_PROFILE, "");
    }

    public void updateLoginProfile(String loginProfile) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(KEY_LOGIN_PROFILE, loginProfile).apply();
    }

    public void updateAgentQuota(String agentQuota) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(KEY_AGENT_QUOTA, agentQuota).apply();
    }

    private String getAgentQuota() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(KEY_AGENT_QUOTA, "");
    }

    /**
     * The balance is the fourth '$' field of the first '*' group of the third '#' field of the
     * quota string: "a#b#x$y$z$150*q" gives "150". A missing level at any step yields "".
     */
    public String getAgentBalance() {
        String agentBalance = "";
        String[] strAgentQuotaDetails = AppUtil.getSeparatedStr(getAgentQuota(), "#");
        if (strAgentQuotaDetails.length > 2) {
            String[] strAgentQuota = AppUtil.getSeparatedStr(strAgentQuotaDetails[2], "\\*");
            if (strAgentQuota.length > 0) {
                String[] strAgentBalance = AppUtil.getSeparatedStr(strAgentQuota[0], "\\$");
                if (strAgentBalance.length > 3) {
                    agentBalance = strAgentBalance[3];
                }
            }
        }
        return agentBalance;
    }

    /**
     * Each field gets a trailing '$', so type "A", terminal "T1", user "u" and password "p" build
     * "A$T1$u$p$" and then add the service version and a final '$'. Agents use getagentdetails
     * with that version field; other types send getuserinfo with the four fields only.
     */
    public String downloadUserProfile(String transType, String terminalID, String userName, String password) {
        String requestType = "getuserinfo";
        String requestData = "";
        requestData = requestData + (transType).concat("$");
        requestData = requestData + (terminalID).concat("$");
        requestData = requestData + (userName).concat("$");
        requestData = requestData + (password).concat("$");
        String response;
        if (transType.equalsIgnoreCase("A")) {
            requestType = "getagentdetails";
            requestData = requestData + (getResources().getString(R.string.APP_SERVICE_VERSION)).concat("$");
            response = Service.getSOAPResponse(this, requestType, requestData);
        } else {
            response = Service.getSOAPResponse(this, requestType, requestData);
        }
        return response;
    }

    /**
     * Fetches origins and then the destinations of the chosen default origin. It returns null if
     * either city list parses empty, and otherwise returns the last raw response. If the origin
     * call fails, that failed response is returned and AppDataInstance is left unchanged.
     */
    public String downloadDefaultOriginDestination(String transType, String terminalID, String userName, String password) {
        String requestType = "getorigin";
        String requestData = "";
        requestData = requestData + (transType).concat("$");
        requestData = requestData + (terminalID).concat("$");
        requestData = requestData + (userName).concat("$");
        requestData = requestData + (password).concat("$");
        // A new track ID is generated here, and the same one is sent with both the origin and
        // destination requests.
        generateNewUserTrackID();
        requestData = requestData + getUserTrackID().concat("$");
        String response = Service.getSOAPResponse(this, requestType, requestData);
        if (AppUtil.isResponseSuccess(response)) {
            String defaultOriginID = "";
            String defaultOrigin = "";
            // The reply's second '`'-separated part is a '#'-separated list of "id$name" entries;
            // empty entries are skipped.
            String[] strOriginDetails = AppUtil.getSeparatedStr(response, "`");
            String[] strCityList = AppUtil.getSeparatedStr(strOriginDetails[1], "#");
            ArrayList<City> cityArrayList = new ArrayList();
            for (String city : strCityList) {
                if (!TextUtils.isEmpty(city)) {
                    City cityBean = new City();
                    String[] strIndividualCityDetails = AppUtil.getSeparatedStr(city, "\\$");
                    if (strIndividualCityDetails.length > 0) {
                        cityBean.setCityID(strIndividualCityDetails[0]);
                    }
                    if (strIndividualCityDetails.length > 1) {
                        cityBean.setCityName(strIndividualCityDetails[1]);
                        // The match is case-insensitive, and each later match overwrites the
                        // earlier one, so the last matching city becomes the default.
                        if (strIndividualCityDetails[1].toLowerCase().contains("bangalore")) {
                            defaultOriginID = strIndividualCityDetails[0];
                            defaultOrigin = strIndividualCityDetails[1];
                        }
                    }
                    cityArrayList.add(cityBean);
                }
            }
            // Sorts by name ignoring case before storing, so the fallback default below is the
            // alphabetically first city.
            Collections.sort(cityArrayList, new Comparator<City>() {
                @Override
                public int compare(City lhs, City rhs) {
                    return lhs.getCityName().compareToIgnoreCase(rhs.getCityName());
                }
            });
            if (cityArrayList.size() > 0) {
                AppDataInstance.getInstance().setOriginList(cityArrayList);
                if (!TextUtils.isEmpty(defaultOriginID)) {
                    AppDataInstance.getInstance().setDefaultOrigin(defaultOrigin);
                    AppDataInstance.getInstance().setDefaultOriginId(defaultOriginID);
                } else {
                    // With no name match, the first city of the sorted list just stored becomes
                    // the default origin.
                    defaultOriginID = AppDataInstance.getInstance().getOriginList().get(0).getCityID();
                    AppDataInstance.getInstance().setDefaultOrigin(AppDataInstance.getInstance().getOriginList().get(0).getCityName());
                    AppDataInstance.getInstance().setDefaultOriginId(defaultOriginID);
                }
            } else {
                return null;
            }
            // The destination request adds the default origin ID before the track ID, giving
            // "type$terminal$user$password$originID$trackID$".
            requestType = "getdestination";
            requestData = "";
            requestData = requestData + (transType).concat("$");
            requestData = requestData + (terminalID).concat("$");
            requestData = requestData + (userName).concat("$");
            requestData = requestData + (password).concat("$");
            requestData = requestData + (defaultOriginID).concat("$");
            requestData = requestData + getUserTrackID().concat("$");
            response = Service.getSOAPResponse(this, requestType, requestData);
            if (AppUtil.isResponseSuccess(response)) {
                strOriginDetails = AppUtil.getSeparatedStr(response, "`");
                strCityList = AppUtil.getSeparatedStr(strOriginDetails[1], "#");
                cityArrayList = new ArrayList();
                for (String city : strCityList) {
                    if (!TextUtils.isEmpty(city)) {
                        City cityBean = new City();
                        String[] strIndividualCityDetails = AppUtil.getSeparatedStr(city, "\\$");
                        if (strIndividualCityDetails.length > 0) {
                            cityBean.setCityID(strIndividualCityDetails[0]);
                        }
                        if (strIndividualCityDetails.length > 1) {
                            cityBean.setCityName(strIndividualCityDetails[1]);
                        }
                        cityArrayList.add(cityBean);
                    }
                }
                Collections.sort(cityArrayList, new Comparator<City>() {
                    @Override
                    public int compare(City lhs, City rhs) {
                        return lhs.getCityName().compareToIgnoreCase(rhs.getCityName());
                    }
                });
                if (cityArrayList.size() > 0) {
                    AppDataInstance.getInstance().setDestList(cityArrayList);
                } else {
                    // The origin list is already stored at this point, so a null here means the
                    // destinations are empty while the origins stay set.
                    return null;
                }
            }
        }
        return response;
    }

    /**
     * Takes the second '$' field of the stored login profile; the same field is the first name in
     * getCustomerName.
     */
    public String getCompanyName() {
        String companyName = "";
        String profileFields[] = AppUtil.getSeparatedStr(getLoginProfile(), "\\$");
        if (profileFields.length > 1)
            companyName = profileFields[1];
        return companyName;
    }

    /**
     * Joins the second and third '$' fields with a space, so an empty profile yields " ".
     */
    public String getCustomerName() {
        String profileFields[] = AppUtil.getSeparatedStr(getLoginProfile(), "\\$");
        String firstName = "", lastName = "";
        if (profileFields.length > 1)
            firstName = profileFields[1];
        if (profileFields.length > 2)
            lastName = profileFields[2];
        return firstName + " " + lastName;
    }

    /**
     * Clears the shared AppDataInstance data and resets every stored value. Trans type becomes
     * "UN" rather than "" because updateTransType maps empty input, and updatePassword also clears
     * the in-memory password.
     */
    public void logout() {
        AppDataInstance.getInstance().clearAllInstance();
        updateTransType("");
        updateLoginProfile("");
        updateTerminalID("");
        updateUserName("");
        updatePassword("");
        updateAgentQuota("");
    }
}
