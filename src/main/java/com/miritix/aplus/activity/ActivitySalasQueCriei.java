package com.miritix.aplus.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.miritix.aplus.R;
import com.miritix.aplus.model.Card;
import com.miritix.aplus.model.CardAdater;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;

import java.util.ArrayList;

/**
 * Activity responsável por exibir as sala que o usuário criou.
 * 
 */
public class ActivitySalasQueCriei extends TemplateActionBar {

	RecyclerView cardList;
	CardAdater adapter;
	RecyclerView.LayoutManager layoutManager;
	private Toolbar toolbar; // Declaring the Toolbar Object
	Activity act;
	/**
	 * True from onCreate until the first download's callback. onResume skips the background
	 * refresh while this is set, so two requests do not run at once.
	 */
	boolean gerandoCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oprincipal);

		act = this;

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		// inicia a lista sempre limpa
		ArrayList<Card> arraynulo = new ArrayList<Card>();
		// An empty adapter is attached first, so the list exists before the server answers.
		populateListView(arraynulo);

		// atualiza a lista
		gerandoCard = true;
		gerarCard(null);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes without the progress dialog on every return to the foreground, but not while
		// the first download is pending.
		if (!gerandoCard) {
			gerarCardBackground();
		}

	}

	/**
	 * Preenche lista de salas sem exibir janela de processamento
	 * */
	private void gerarCardBackground() {

		getApp().getSalasQueCriei(this, new TCallback() {

			@Override
			public void onResult(String result) {

				// preencher array de salas
				ArrayList<Card> arrayCard = preencherCards(act, result, null,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								// Retry repeats the background refresh, still without the progress
								// dialog.
								gerarCardBackground();
							}
						}, false);

				// seta as salas em cache
				getSettings().setData(act, result, TCodes.SALAS_QUE_CRIEI);

				// passar app para popular lista
				if (arrayCard != null) {
					populateListView(arrayCard);
				}

				// libera a atualização em background
				gerandoCard = false;

			}
		});

	}

	/** Coleta salas que o usuário criou e atualiza a lista */
	private void gerarCard(final String search) {

		// exibe a janela de processamento
		getApp().launchDialog(this, "Aguarde", "Baixando salas");

		// bucar em server as salas que o usuário criou
		getApp().getSalasQueCriei(this, new TCallback() {

			@Override
			public void onResult(String result) {

				// The progress dialog is closed before the response is parsed, whatever the
				// result.
				getApp().stopDialog();

				// preencher array de salas
				ArrayList<Card> arrayCard = preencherCards(act, result, search,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								gerarCard(search);
							}
						}, false);

				// seta as salas em cache
				getSettings().setData(act, result, TCodes.SALAS_QUE_CRIEI);

				// passar app para popular lista
				if (arrayCard != null) {
					// A null result keeps the list on screen unchanged.
					populateListView(arrayCard);
				}

				// libera a atualização em background
				gerandoCard = false;

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_salas_que_criei, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(search);
		searchView.setOnCloseListener(closeListener);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reset Search
	 */
	SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

		@Override
		public boolean onClose() {

			// Rebuilds the full list from the cache without a new request. Returning false lets
			// the SearchView close normally.
			ArrayList<Card> arrayCard = preencherCards(act, getSettings().getData(act,
					TCodes.SALAS_QUE_CRIEI), null, null, false);

			// passar app para popular lista
			if (arrayCard != null) {
				populateListView(arrayCard);
			}
			return false;
		}
	};

	// Buscar salas
	public SearchView.OnQueryTextListener search = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting downloads the rooms again with the query as a filter. Text changes are
			// ignored.
			callSearch(query);
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			return true;
		}

		public void callSearch(String query) {
			gerarCard(query);
		}

	};

	private void populateListView(ArrayList<Card> vetor) {

		// cria lista
		cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setHasFixedSize(true);

		// Each refresh creates a new layout manager and adapter, replacing the previous ones.
		layoutManager = new LinearLayoutManager(this);
		cardList.setLayoutManager(layoutManager);

		adapter = new CardAdater(vetor, this, TCodes.ActivitySalasQueCriei, getApp());
		cardList.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the back animations when leaving this screen.
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
}
