package com.miritix.aplus.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.miritix.aplus.R;
import com.miritix.aplus.model.Card;
import com.miritix.aplus.model.CardAdater;
import com.miritix.aplus.model.MyAdapter;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;

import java.util.ArrayList;

/**
 * Activity responsável por exibir as salas, com menu lateral.
 * 
 */

public class ActivityPrincipal extends TemplateActionBar {

	RecyclerView cardList;
	RecyclerView mRecyclerView;
	RecyclerView.Adapter mAdapter;
	CardAdater adapter;
	RecyclerView.LayoutManager mLayoutManager, layoutManager;
	ActionBarDrawerToggle mDrawerToggle;
	DrawerLayout Drawer; // Declaring DrawerLayout
	private Toolbar toolbar;
	Activity act;
	/**
	 * True from onCreate until the first download's callback. onResume runs right after onCreate
	 * and skips the background refresh while this is set, so two requests do not run at once.
	 */
	boolean gerandoCard = false;

	String NAME = "Nome Exemplo";
	String EMAIL = "usuario@mail.example";
	int PROFILE = R.drawable.ic_salas_que_participo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oprincipal2);

		// Any exception during setup is only logged, and the activity stays open with whatever was
		// built.
		try {

			act = this;

			toolbar = (Toolbar) findViewById(R.id.tool_bar);
			toolbar.setTitle("Salas");
			setSupportActionBar(toolbar);

			// inicia a lista sempre limpa
			ArrayList<Card> arraynulo = new ArrayList<Card>();
			// An empty adapter is attached first, so the list exists before the server answers.
			populateListView(arraynulo);

			// atualiza a lista
			gerandoCard = true;
			gerarCard(null);

			// The user name stored under TCodes.NOME is passed to the drawer adapter.
			String nome = getSettings().getData(act, TCodes.NOME);

			// ///////////////////////////////MODELO DRAWERLAYOUT
			mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
			mRecyclerView.setHasFixedSize(true);
			int[] ICONS = { R.drawable.maca, R.drawable.ic_action_add_group };
			mAdapter = new MyAdapter(getResources().getStringArray(R.array.titles), ICONS, nome,
					"", this);
			mRecyclerView.setAdapter(mAdapter); // CreatingRecyclerView adapter
			// Only a single tap-up returns true, so drags and scrolls in the drawer do not select
			// an item.
			final GestureDetector mGestureDetector = new GestureDetector(this,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return true;
						}
					});

			mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

				@Override
				public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

					View child = recyclerView.findChildViewUnder(motionEvent.getX(),
							motionEvent.getY());

					if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
						Drawer.closeDrawers();
						// Position 1 opens the rooms the user created and position 2 the rooms the
						// user takes part in. Other positions only close the drawer.
						int position = recyclerView.getChildPosition(child);

						if (position == 1) {
							verSalasQueCriei();
						} else if (position == 2) {
							verSalasQueParticipo();
						}

						// Returning true consumes the touch, so the row gets no further events.
						return true;

					}

					return false;
				}

				@Override
				public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				}

				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				}
			});

			mLayoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(mLayoutManager);

			Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
			mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.openDrawer,
					R.string.closeDrawer) {

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					super.onDrawerSlide(drawerView, slideOffset);
				}
			};

			Drawer.setDrawerListener(mDrawerToggle);
			// Aligns the toggle icon with the drawer's current open or closed state.
			mDrawerToggle.syncState();

		} catch (Exception e) {
			Log.e("ActivityPrincipal", "e = " + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * <h1>Eventos onResume</h1>
	 * <p>
	 * Realiza a busca das salas do servidor, método executado sempre ao abrir
	 * em primeiro plano dada a activity
	 * </p>
	 * @see ActivityPrincipal
	 */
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
	 * <h1>Download em servidor</h1>
	 * <p>
	 * Busca as salas no servidor sem exibir janela de processamento e
	 * preenche a lista
	 * </p>
	 * @see ActivityPrincipal
	 */
	private void gerarCardBackground() {

		getApp().buscarTodasSalas(this, new TCallback() {

			@Override
			public void onResult(String result) {

				// preencher array de salas
				ArrayList<Card> arrayCard = preencherCards(null, result, null,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								gerarCardBackground();
							}
						}, false);

				// guardar em cache salas do servidor
				getSettings().setData(act, result, TCodes.TODAS_SALAS);

				// passar app para popular lista
				if (arrayCard != null) {
					populateListView(arrayCard);
				}

				// libera a atualização em background
				gerandoCard = false;

			}
		});

	}

	/**
	 * <h1>Busca salas em servidor</h1>
	 * <p>
	 * Busca as salas no servidor exibindo a janela de processamento, guarda o
	 * resultado em cache e preenche a lista
	 * </p>
	 * @see ActivityPrincipal
	 * @param search
	 *            - filtro da busca, ou null para todas as salas
	 */
	private void gerarCard(final String search) {

		// exibe a janela de processamento
		getApp().launchDialog(this, "Aguarde", "Baixando salas");

		// bucar em server por meio de app as salas
		getApp().buscarTodasSalas(this, new TCallback() {

			@Override
			public void onResult(String result) {

				// The progress dialog is closed before the response is parsed, whatever the
				// result.
				getApp().stopDialog();

				// preencher array de salas
				ArrayList<Card> arrayCard = preencherCards(null, result, search,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								gerarCard(search);
							}
						}, false);

				// guardar em cache salas do servidor
				getSettings().setData(act, result, TCodes.TODAS_SALAS);

				String todassalas = getSettings().getData(act, TCodes.TODAS_SALAS);
				Log.e("ActivityPrincipal", "todassalas = " + todassalas);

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
		getMenuInflater().inflate(R.menu.menu_activity_oprincipal, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(search);
		searchView.setOnCloseListener(closeListener);

		return super.onCreateOptionsMenu(menu);
	}

	SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

		@Override
		public boolean onClose() {

			// Rebuilds the full list from the cache without a new request. Returning false lets
			// the SearchView close normally.
			ArrayList<Card> arrayCard = preencherCards(act,
					getSettings().getData(act, TCodes.TODAS_SALAS), null, null, false);

			// passar app para popular lista
			if (arrayCard != null) {
				populateListView(arrayCard);
			}
			return false;
		}
	};

	public SearchView.OnQueryTextListener search = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting downloads again with the query as a filter. Text changes are ignored
			// until submit.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean value;

		switch (item.getItemId()) {

			// Only the new room item is handled here. Other items go to the parent class.
			case R.id.action_nova_sala:

				novaSala();
				value = true;
				break;
			default:
				value = super.onOptionsItemSelected(item);
				break;
		}

		return value;
	}

	/**
	 * <h1>ir para prox activity</h1>
	 * <p>
	 * Realiza a chamado da prox activity de criar salas
	 * </p>
	 * @see ActivityPrincipal
	 */
	private void novaSala() {
		startActivity(new Intent(this, ActivityCreateRoom_1Nome.class));
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * <h1>exibir sala em card</h1>
	 * <p>
	 * Preenche a lista com os cards das salas
	 * </p>
	 * @see ActivityPrincipal
	 */
	private void populateListView(ArrayList<Card> vetor) {

		// cria lista
		cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setHasFixedSize(true);
		// Each refresh creates a new layout manager and adapter, replacing the previous ones.
		layoutManager = new LinearLayoutManager(this);
		cardList.setLayoutManager(layoutManager);

		adapter = new CardAdater(vetor, this, TCodes.ActivityPrincipal, getApp());
		cardList.setAdapter(adapter);
	}

}
