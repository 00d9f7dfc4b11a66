/*
 * Checks the rules every service reply is read by. A reply is a status, a backtick and a payload,
 * and only status 1 followed by that backtick counts as success. Split fields keep trailing
 * empties, and payment encryption gives null for a key it cannot use. The last test runs the Guest
 * tab with no server rule, so that tab's call has nothing to reach.
 */
package com.elderex.sharmatransports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elderex.sharmatransports.manager.AppConstant;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules every service call rests on: the status envelope, splitting and payment encryption. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void statusEnvelopeNeedsStatusOneAndAPayloadField() {
        assertTrue(AppUtil.isResponseSuccess("1`1$Bangalore"));
        // An empty payload still passes; only the backtick after the 1 is required.
        assertTrue(AppUtil.isResponseSuccess("1`"));
        assertFalse(AppUtil.isResponseSuccess("1"));
        assertFalse(AppUtil.isResponseSuccess("0`Invalid PNR"));
        assertFalse(AppUtil.isResponseSuccess(""));

        // For status 0 the text after the backtick is the message the user sees.
        assertEquals("Invalid PNR", AppUtil.getResponseErrorMsg("0`Invalid PNR"));
        assertEquals(AppConstant.ERROR_UNEXPECTED, AppUtil.getResponseErrorMsg("1`ok"));
        // Success replies and replies with no backtick both fall back to the generic message.
        assertEquals(AppConstant.ERROR_UNEXPECTED, AppUtil.getResponseErrorMsg("garbage"));
    }

    @Test
    public void splittingKeepsTrailingEmptyFields() {
        // The separator is passed escaped, as a regular expression, and the trailing empty field
        // survives: three fields, not two.
        assertArrayEquals(new String[]{"a", "b", ""}, AppUtil.getSeparatedStr("a$b$", "\\$"));
        assertEquals(0, AppUtil.getSeparatedStr(null, "#").length);
    }

    @Test
    public void paymentEncryptionGivesNothingForABadKey() {
        // An unusable key yields null rather than an exception, or this assertion would never run.
        assertNull(AppUtil.encrypt("amount=1", "ERROR"));
    }

    @Test
    public void guestTabWithoutServerShowsTheGenericFailure() {
        LoginMainActivity login = (LoginMainActivity) AppRun.launch();

        // No server is listening: the service call fails and the generic message shows.
        login.findViewById(R.id.tvLMGuestTab).performClick();
        // Polls the main looper until the newest toast is the generic failure, giving up after
        // twenty seconds.
        AppRun.waitFor("the failure toast", () -> AppConstant.ERROR_UNEXPECTED.equals(ShadowToast.getTextOfLatestToast()));
    }
}
