/*
 * Shows the rooms the user takes part in as a card list, fetching them through App and turning
 * each response into cards with preencherCards. The first load shows a progress dialog, later
 * resumes refresh silently, and a submitted search fetches again and keeps only rooms whose name
 * equals the query. The gerandoCard flag is shared by onCreate, onResume and both fetch callbacks,
 * and stops the first resume from starting a second request while the first one is pending.
 */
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
 * Lists the rooms returned by buscarSalasQueParticipo as cards. The raw response is cached under
 * TCodes.SALAS_QUE_PARTICIPO, so closing the search can restore the full list without a new request.
 */
public class ActivitySalasQueParticipo extends TemplateActionBar {
    CardAdater adapter;
    RecyclerView cardList;
    RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    Activity act;
    /**
     * True while the first, dialog-backed fetch is pending; onResume skips its silent refresh
     * until a callback clears it.
     */
    boolean gerandoCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oprincipal);
        act = this;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Sou aluno");
        setSupportActionBar(toolbar);
        ArrayList<Card> arraynulo = new ArrayList<>();
        // An empty adapter is set up front so the list has an adapter while the first response is
        // still on its way.
        populateListView(arraynulo);

        // Set before gerarCard because onResume runs right after onCreate and would otherwise
        // start a parallel background fetch.
        gerandoCard = true;
        gerarCard(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!gerandoCard) {
            gerarCardBackground();
        }

    }

    /**
     * Does the same fetch as gerarCard but with no progress dialog and no search filter. It runs
     * on each onResume after the first load, so coming back to this screen refreshes the list.
     */
    private void gerarCardBackground() {
        getApp().buscarSalasQueParticipo(this, new TCallback() {
            @Override
            public void onResult(String result) {


                ArrayList<Card> arrayCard = preencherCards(act, result, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gerarCardBackground();
                    }
                }, true);
                // The raw response is cached whatever preencherCards made of it, so the close
                // listener rebuilds from the latest reply.
                getSettings().setData(act, result, TCodes.SALAS_QUE_PARTICIPO);

                // A null list means an error dialog was shown or parsing failed, so the cards
                // already on screen stay.
                if (arrayCard != null) {
                    populateListView(arrayCard);
                }

                gerandoCard = false;
            }
        });
    }

    private void gerarCard(final String search) {
        getApp().launchDialog(this, "Aguarde", "Baixando salas");
        getApp().buscarSalasQueParticipo(this, new TCallback() {
            @Override
            public void onResult(String result) {
                getApp().stopDialog();
                // The retry listener given to the error dialog repeats the same query, so a failed
                // search is retried as a search.
                ArrayList<Card> arrayCard = preencherCards(act, result, search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gerarCard(search);
                    }
                }, true);
                getSettings().setData(act, result, TCodes.SALAS_QUE_PARTICIPO);

                if (arrayCard != null) {
                    populateListView(arrayCard);
                }

                gerandoCard = false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_activity_salas_que_participo, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(search);
        searchView.setOnCloseListener(closeListener);
        return super.onCreateOptionsMenu(menu);
    }

    public SearchView.OnQueryTextListener search = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            callSearch(query);
            return true;
        }

        // Typing does nothing; filtering happens only when the query is submitted.
        @Override
        public boolean onQueryTextChange(String newText) {

            return true;
        }

        public void callSearch(String query) {
            gerarCard(query);
        }
    };

    /**
     * Creates a new layout manager and adapter on every call, so each call replaces the whole
     * list.
     */
    private void populateListView(ArrayList<Card> vetor) {
        cardList = (RecyclerView) findViewById(R.id.card_list);
        cardList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        cardList.setLayoutManager(layoutManager);

        adapter = new CardAdater(vetor, this, TCodes.ActivitySalasQueParticipo, getApp());
        cardList.setAdapter(adapter);

    }

    SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            // Rebuilt from the cached response with no filter and no retry listener; no network
            // request is made.
            ArrayList<Card> arrayCard = preencherCards(act, getSettings().getData(act, TCodes.SALAS_QUE_PARTICIPO), null, null, true);
            if (arrayCard != null) {
                populateListView(arrayCard);
            }
            // Returning false lets SearchView go on with its default clearing and collapsing after
            // the list is restored.
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
