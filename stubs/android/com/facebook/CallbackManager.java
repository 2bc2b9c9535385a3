// Stand-in for the Facebook SDK (a sign-in service that is not rebuilt here): the members the app calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/** Hands the sign-in screen's result, forwarded by the app, to the LoginButton's callback. */
public class CallbackManager {
    private int loginRequestCode;
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        loginRequestCode = requestCode;
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginCallback == null || requestCode != loginRequestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            loginCallback.onSuccess(new LoginResult(
                    new AccessToken(data.getStringExtra("id"), data.getStringExtra("name"))));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
