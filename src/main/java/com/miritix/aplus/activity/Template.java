package com.miritix.aplus.activity;

import android.app.Activity;

import com.miritix.aplus.control.App;

/**
 * Base activity for the screens without an action bar, with the same app accessor as
 * TemplateActionBar.
 */
public class Template extends Activity {

    public App getApp() {
        return (App) getApplication();
    }
}
