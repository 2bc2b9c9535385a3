/*
 * Facebook login screen as a fragment. A successful login triggers a Graph "me" request. Its
 * callback stores the email, name, Facebook id and a logged-in flag in the user settings, then
 * registers the student through App and opens the main screen. Login results reach the button's
 * callback because onActivityResult forwards them to the shared App.callbackManager, and firstTime
 * keeps registration from running more than once per fragment instance.
 */
package com.miritix.aplus.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.aplus.R;
import com.miritix.aplus.control.App;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;
import com.miritix.aplus.model.TUserSettings;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONObject;

public class LoginFragment extends Fragment {
    private static final String TAG = "LoginFragment";
    Activity act;
    TextView textHash;
    /**
     * Cleared just before the first registration, so later Graph callbacks in this fragment only
     * rewrite the stored settings.
     */
    boolean firstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        act = getActivity();
        View view = inflater.inflate(R.layout.activity_login, parent, false);
        LoginButton authButton = (LoginButton) view.findViewById(R.id.authButton);
        // Binding the button to this fragment makes the login activity result come back through
        // this fragment's onActivityResult.
        authButton.setFragment(this);
        authButton.setReadPermissions(Arrays.asList("public_profile"));
        textHash = (TextView) view.findViewById(R.id.textHash);
        // The signature hash is only written to the log.
        printKeyHash(act);
        authButton.registerCallback(App.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e(TAG, "onSuccess");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e(TAG, "object = " + object);

                                // jsonToString returns null when the key is absent or the object
                                // is null, and both name and id are required to continue.
                                String name = jsonToString(object, "name");
                                String userid = jsonToString(object, "id");

                                if (name != null && userid != null) {
                                    // Any exception while saving or registering is printed here,
                                    // and the user stays on the login screen.
                                    try {
                                        // The email comes from the device accounts through
                                        // getEmail, not from the Graph reply, even though email is
                                        // among the requested fields.
                                        getSettings().setData(act, "" + getEmail(), TCodes.EMAIL);
                                        getSettings().setData(act, "" + name, TCodes.NOME);
                                        getSettings().setData(act, "" + userid, TCodes.FACEBOOK_ID_MINE);
                                        getSettings().setData(act, "true", TCodes.LOGADO_SUCESSO);

                                        if (getApp().isLogado(act) && firstTime) {
                                            firstTime = false;
                                            getApp().launchDialog(getActivity(), "Aguarde", "Registrando aluno");
                                            getApp().inserirEstudante(getActivity(), new TCallback() {
                                                @Override
                                                public void onResult(String result) {
                                                    // The main screen opens whatever string the
                                                    // registration returns; the result is not inspected.
                                                    getApp().stopDialog();
                                                    Log.i(TAG, "Logged in...");

                                                    startActivity(new Intent(getActivity(), ActivityPrincipal.class));
                                                    getActivity().finish();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                // Only name and id are read from the reply; the request still asks for the other
                // profile fields.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {

            }
        });


        return view;
    }


    /**
     * Turns a value of any type into text with toString, so a numeric value comes back as its
     * digits; any exception is printed and yields null.
     */
    public String jsonToString(JSONObject result, String key) {
        String s = null;
        try {
            s = result.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SDK's callback manager, which delivers it to the
        // FacebookCallback registered on the login button.
        App.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected TUserSettings getSettings() {
        return App.getUserSettings();
    }

    /**
     * Returns the name of the first device account of the given type. It falls back to the fixed
     * default address when there are no such accounts or reading the name throws.
     */
    private String getEmail() {
        String email = "nobody@mail.example";
        AccountManager mAccountManager = AccountManager.get(act.getApplicationContext());
        Account[] accounts = mAccountManager.getAccountsByType("asdadasd");
        if (accounts == null) {
            email = "nobody@mail.example";
        } else if (accounts.length == 0) {
            email = "nobody@mail.example";
        } else {
            try {
                email = accounts[0].name;
            } catch (Exception e) {
            }
        }
        return email;
    }

    public App getApp() {
        // Requires the fragment to be attached, since it reaches the App instance through the host
        // activity.
        return (App) getActivity().getApplication();
    }

    /**
     * Computes a SHA digest of each signing certificate and Base64-encodes it; with several
     * signatures only the last hash is kept. Every exception is swallowed, leaving key null, which
     * is then logged as "key1 = null".
     */
    public String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a trailing newline to the string.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
        }

        Log.e(TCodes.TAG, "key1 = " + key);
        return key;
    }
}
