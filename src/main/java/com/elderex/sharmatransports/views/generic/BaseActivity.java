package com.elderex.sharmatransports.views.generic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens: sets the layout that the subclass names, so that subclasses
 * can look up their views straight after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set by a screen that is leaving backwards (to home) rather than going on. */
    protected boolean isBackWard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResourceId());
    }

    /** The layout resource of the screen. */
    protected abstract int getContentViewResourceId();
}
