/*
 * Splash screen that shows a progress bar, initializes the Facebook SDK and App, then opens the
 * main screen for a logged-in user or the login screen otherwise.
 */
package com.miritix.aplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.miritix.aplus.R;
import com.facebook.FacebookSdk;

public class ActivitySplash extends Template {
    LinearLayout layout;
    Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plash);

        layout = (LinearLayout) findViewById(R.id.progressbar_view);
        act = this;

        layout.setVisibility(View.VISIBLE);
        FacebookSdk.sdkInitialize(getApplicationContext());

        int result = getApp().inicializar();
        // Only a result of 0 leads on; any other value leaves the splash open with its progress
        // bar showing.
        if (result == 0) {
            if (getApp().isLogado(act)) {
                startActivity(new Intent(this, ActivityPrincipal.class));
            } else {
                startActivity(new Intent(this, ActivityLogin.class));
            }
            finish();
        }
    }
}
