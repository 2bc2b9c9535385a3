package com.miritix.aplus.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.miritix.aplus.control.App;
import com.miritix.aplus.model.TCodes;
import com.miritix.aplus.model.TUserSettings;
import com.facebook.CallbackManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Activity de login.
 * 
 */
public class ActivityLogin extends FragmentActivity {

	private LoginFragment loginFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// callback do facebook
		App.callbackManager = CallbackManager.Factory.create();

		// On recreation the fragment manager has already restored the fragment. Adding another
		// would show two copies, so the existing one is looked up instead.
		if (savedInstanceState == null) {
			// Add the fragment on initial activity setup
			loginFragment = new LoginFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, loginFragment).commit();
		} else {
			// Or set the fragment from restored state info
			loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(
					android.R.id.content);
		}

		// se o google serviços estiver ativo então registra-se no gcm e no app
		if (getApp().checkPlayServices(this)) {

			getApp().setGcm(GoogleCloudMessaging.getInstance(this));
			getApp().setRegid(getApp().getRegistrationId(this));

			// se não há push id salvo nas settings entao recebe um novo
			if (getSettings().getData(this, TCodes.PUSH_ID) == null) {
				getApp().registerInBackground(this);
			}

		}

		// inicia alguns dados no app para ser acessado pela acitivitys em form
		// de
		// parametros GLOBAL
		inicializarParametros();

	}

	/**
	 * Método inicializa a variavel global app com alguns dados do aparelho
	 * 
	 * */
	private void inicializarParametros() {

		// Failures here are only logged, and login goes on without these values.
		try {
			getApp().getPhoneName(this);
			getApp().getDeviceUniqueId(this);
			getApp().gerarDeviceId(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected App getApp() {
		return (App) getApplication();
	}

	protected TUserSettings getSettings() {
		return App.getUserSettings();
	}

	/**
	 * Verifica novamente se o Google Play Services está disponível
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		// The result is not used here. The check runs again each time the activity returns to the
		// foreground.
		getApp().checkPlayServices(this);
	}

}
