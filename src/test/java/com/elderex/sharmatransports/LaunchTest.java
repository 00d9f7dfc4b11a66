/*
 * Launches the app under Robolectric as a new install and checks that it opens on the login
 * screen. The guest, user and agent tabs show at once, but the login form stays hidden until a tab
 * is chosen. Clicking the user tab shows the form with its name and password fields.
 */
package com.elderex.sharmatransports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elderex.sharmatransports.views.nongeneric.login.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void newInstallOpensLoginScreenWithTabsAndForm() {
        Activity login = AppRun.launch();

        assertTrue(login instanceof LoginMainActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvLMGuestTab).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvLMUserTab).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvLMAgentTab).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginFormContent).getVisibility());

        // The form's fields are only checked after this click, because the form is gone until a
        // tab is picked.
        login.findViewById(R.id.tvLMUserTab).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginFormContent).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etUserName).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPassword).getVisibility());
    }
}
