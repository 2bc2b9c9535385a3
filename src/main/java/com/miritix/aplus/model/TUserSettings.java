package com.miritix.aplus.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class TUserSettings {
/*
 * Classe que abstrai a manipulacao dos dados
 */
	/**
	 * 
	 * Pega dados do sharedPreferences
	 * 
	 * @param act
	 *            activity usada para pegar os dados
	 * @param code
	 *            o codigo referente a propriedade a qual sera pego o dado
	 * @return null caso nao exista ou esteja vazio
	 */
	public String getData(Activity act, String code) {
		if (act == null)
			return null;

		SharedPreferences shared = act.getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (shared == null)
			return null;

		String data = shared.getString(code, null);
		if (data == null)
			return null;
		if (data.trim().equals(""))
			return null;
		return data;

	}

	public int setData(Activity act, String data, String code) {
		int erro = 0;
		try {
			SharedPreferences shared = act.getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString(code, data);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	public int getInt(String code, int minValue, Activity act) {
		SharedPreferences shared = act.getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE);
		int data = shared.getInt(code, minValue);
		return data;
	}

	public void setInt(String code, int value, Activity act) {
		SharedPreferences shared = act.getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE);
		shared.edit().putInt(code, value).commit();
	}

	/**
	 * Retorna se eh a primeira vez entrando na aplicacao e seta automaticamente
	 * no sharedPreferences de que ele já entrou
	 */
	public boolean isFirstTime(Activity act) {
		SharedPreferences shared = act.getSharedPreferences(TCodes.SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		boolean retorno;
		if (shared.getBoolean(TCodes.FIRST_TIME, true))
			retorno = true;
		else
			retorno = false;
		editor.putBoolean(TCodes.FIRST_TIME, false);
		editor.commit();
		return retorno;
	}

}
