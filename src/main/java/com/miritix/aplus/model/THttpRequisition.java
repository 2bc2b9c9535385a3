/*
 * Base for the request methods in THttpReq: each one builds a GET URL from stored settings and
 * passes it to getInputStreamFromUrl. That method checks connectivity, fetches the body on an
 * AsyncTask and hands the text, or null, to the TCallback. Encode URL-encodes each query value,
 * and getSettings and getApp reach the shared App objects.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.miritix.aplus.control.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class THttpRequisition {

	public boolean isOnline(Activity act) {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	protected int getInputStreamFromUrl(final Activity act, final String url, final TCallback callback) {

		/* verifica a conexao com a internet */
		if (!isOnline(act)) {
			// o aparelho nao possui conexao com a internet
			getApp().showErrorDialog(act, "Verifique sua conexao", "Erro", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// When offline it returns 1000 instead of 0, shows a dialog and never starts the task,
			// so the callback is not invoked.
			return 1000;
		}

		// requisicao em segundo plano, resultado entregue na callback
		new AsyncTask<String, String, String>() {

			// AsyncTask runs this on the UI thread, so the callback may update views; response is
			// null when there is no entity or an exception occurred.
			protected void onPostExecute(String response) {
				if (callback != null)
					callback.onResult(response);
				super.onPostExecute(response);
			}

			@Override
			protected String doInBackground(String... params) {

				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);

				try {

					// This blocking GET runs off the main thread. The status line is only logged,
					// so the body of an error status is still returned as the response.
					HttpResponse response = httpclient.execute(httpget);
					Log.i("Praeda", response.getStatusLine().toString());

					HttpEntity entity = response.getEntity();

					if (entity != null) {
						InputStream instream = entity.getContent();
						String busca = convertStreamToString(instream);
						instream.close();
						return busca;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// After the dialog it falls through to return null, so the callback still
					// fires, with null.
					getApp().showErrorDialog(act, e.getMessage(), "Erro", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}

				return null;
			}

		}.execute();
		// A 0 means only that the request was queued; the result arrives later through the
		// callback.
		return 0;

	}

	private static String convertStreamToString(final InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		final StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine drops line terminators and each line gets "\n", so a two-line body "a\r\nb"
			// becomes "a\nb\n", and an empty body gives "".
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a resposta cortada segue como falha, nao como sucesso
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();

	}

	/**
	 * A null input stays null, and string concatenation then writes the text "null" into the URL.
	 * For example, getData returns null for an unset or blank value, which yields "nome=null".
	 */
	protected String Encode(String str) {
		if (str == null)
			return null;
		try {
			// Uses form encoding, so "Sala 1" becomes "Sala+1"; if the charset were unsupported,
			// the raw string would be returned.
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 
	 * @return TUserSettings para abrir a instancia de userSettings, objeto que
	 *         abstrai a manipulacao de dados salvos no dispositivo
	 */
	protected TUserSettings getSettings() {
		return App.getUserSettings(); // para controle de configuracoes do usuarios
										// sharedPreferences
	}
	
	protected App getApp() {
		return App.uniqueInstance;
	}
}
