// Stand-in for the Facebook SDK (a sign-in service that is not rebuilt here): the members the app calls.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

/**
 * A tap signs in the person named by the system properties facebook.id and facebook.name, and
 * hands the result to the fragment's onActivityResult as the sign-in screen would; with either
 * property unset the sign-in is cancelled.
 */
public class LoginButton extends Button {
    private static final int REQUEST_CODE = 0xface;
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Entrar com Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = System.getProperty("facebook.id");
                String name = System.getProperty("facebook.name");
                int resultCode = id != null && name != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                fragment.onActivityResult(REQUEST_CODE, resultCode,
                        new Intent().putExtra("id", id).putExtra("name", name));
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The stand-in asks for no permissions. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(REQUEST_CODE, callback);
    }
}
