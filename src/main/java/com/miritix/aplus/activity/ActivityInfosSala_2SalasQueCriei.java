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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.miritix.aplus.R;
import com.miritix.aplus.model.Aluno;
import com.miritix.aplus.model.AlunoAdater;
import com.miritix.aplus.model.Card;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the students of a room the user created. It supports name search and closing the room.
 */
public class ActivityInfosSala_2SalasQueCriei extends TemplateActionBar{
	private Toolbar toolbar;
	Activity act;
	
	AlunoAdater adapter;
	Button button_close_room;
	RecyclerView cardList;
	RecyclerView.LayoutManager layoutManager;
	
	/**
	 * True while a fetch is pending; both fetch callbacks clear it.
	 */
	boolean gerandoCard = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oprincipal);
		
		toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
		
		act = this;
		
		toolbar.setTitle(getSettings().getData(act, TCodes.NOME_SALA));
		
        setSupportActionBar(toolbar);
        
        // cria um RecyclerView<Card>
        // Lista vazia é enviada para o Adapter
        ArrayList<Card> arraynulo = new ArrayList<Card>();
        // This runs before button_close_room is assigned. An empty list never touches the button,
        // so this order holds only for empty input.
        populateListView(arraynulo);
        // Carrega os dados na RecyclerView
        
        // gera os cards dos alunos
        gerandoCard = true;
        // A null search loads every student.
        gerarCard(null);
        
        // Mostra o botão de encerrar a sala
        button_close_room = (Button) findViewById(R.id.button_close_room);
        button_close_room.setVisibility(View.VISIBLE);
        button_close_room.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Encerra a sala 
				getApp().launchDialog(act, "Aviso", "Fechando sala");
				
				getApp().fecharSala(act, new TCallback() {
					
					@Override
					public void onResult(String result) {
						getApp().stopDialog();
						// "0" means the room was closed. Any other result shows an error and
						// leaves the screen open.
						if(result != null && result.trim().equals("0")){
							// Fecha a tela da sala
							fecharTelaDaSala();
						}
						else{
							// Da uma mensagem de erro qualquer
							getApp().showErrorDialog(act, "Erro", result, null);
						}
					}
				});
				
			}
		});
	}

	/**
	 * Fecha a tela da sala encerrada
	 */
	private void fecharTelaDaSala() {
		// finish somente fecha a tela
		finish();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	
	
	/**
	 * Busca os alunos da sala no servidor e gera os cards,
	 * mostrando um diálogo de espera
	 */
	private void gerarCard(final String search){

		// Same as gerarCardBackground, but with a wait dialog.
		getApp().launchDialog(this, "Aguarde", "Buscando alunos");
		
		getApp().buscarEstudantesNaSala(this, new TCallback() {
			@Override
			public void onResult(final String result) {
				getApp().stopDialog();
				
				ArrayList<Card> arrayCard = preencherAluno(act, result, search, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry repeats the fetch with the same search term.
						gerarCard(search);
					}
				});
				
				/** Salva os dados que vieram do server */
				getSettings().setData(act, result, TCodes.ALUNOS_DA_SALA);
				
				// Null means an error or a parse failure, so the current cards stay on screen.
				if(arrayCard!=null){
					populateListView(arrayCard);
				}

				gerandoCard = false;
			}
		});

	}
	
	/**
	 * Busca os alunos da sala no servidor e gera os cards,
	 * sem diálogo de espera
	 */
	private void gerarCardBackground(final String search){

		getApp().buscarEstudantesNaSala(this, new TCallback() {
			@Override
			public void onResult(final String result) {
				ArrayList<Card> arrayCard = preencherAluno(act, result, search, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A retry from the background path goes through the dialog version.
						gerarCard(search);
					}
				});
				
				/** Salva os dados que vieram do server */
				getSettings().setData(act, result, TCodes.ALUNOS_DA_SALA);
				
				if(arrayCard!=null){
					populateListView(arrayCard);
				}

				gerandoCard = false;
			}
		});

	}

	@Override
	public ArrayList<String> jsonToArray(String result, String coluna) {
		ArrayList<String> valores = new ArrayList<String>();
		try{
			JSONArray json = new JSONArray(result);
			for(int i=0; i < json.length(); i++){
				String elemento = json.getString(i);
				JSONObject j = new JSONObject(elemento);
				
				valores.add(i,j.getString(coluna));
			}
		}
		catch(Exception e){
			getApp().showErrorDialog(this, "Erro", "Não há usuários", null);
			e.printStackTrace();
		}
		return valores;
	}
	
	/**
	 * Result codes: null when the request failed, text containing "503 Service Unavailable", "1"
	 * for a server error, "2" for no rooms. Anything else must be a JSON array whose last element
	 * carries isClose. For "2" with a non-null act, dismissing the dialog closes that activity.
	 */
	public ArrayList<Card> preencherAluno(final Activity act, String result, final String search, DialogInterface.OnClickListener click){
		
		ArrayList<Card> cards = null;
		if(result == null){
			getApp().showErrorDialog(this, "Erro", "Problema ao conectar", click);
		}
		else if(result.contains("503 Service Unavailable")){
			getApp().showErrorDialog(this, "Server offline", result, click);
		}
		/**
		 * Erro ocorreu no servidor
		 */
		else if(result.trim().equals("1")){
			getApp().showErrorDialog(this, "Erro", "Erro no servidor", click);
		}
		/** 
		 * Não existem salas
		 */
		else if(result.trim().equals("2")){
			if(act == null){
				getApp().showErrorDialog(this, "Erro", "Não existem salas", click);
			}
			else{
				getApp().showErrorDialog(this, "Erro", "Não existem salas", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.finish();	
					}
				});
			}
		}
		else{
			try{
				Log.e("ActivityInfosSala_2", "buscarEstudantesNaSala onResult = "+result);
				JSONArray json = new JSONArray(result);
				
				// O último elemento informa se a sala está encerrada
				String elemento = json.getString(json.length()-1);
				JSONObject j = new JSONObject(elemento);
				boolean salaFechada = j.getBoolean("isClose");
				
				// Remonta o array sem o último elemento
				result = "[";
				for(int i =0; i < json.length(); i++){
					if(i==0 && i<json.length()-1){
						result = result+json.getString(i);
					}
					else if(i<json.length()-1){
						result = result+","+json.getString(i);
					}
					else{
						result = result+"]";
					}
				}
				
				/** Acessa o nome do aluno recebido */
				ArrayList<String> nome = jsonToArray(result, "nome");
				
				/** Acessa o facebook id do aluno recebido */
				ArrayList<String> facebook_id = jsonToArray(result, "facebook_id");
				
				/** Acessa a nota do aluno recebido */
				ArrayList<String> nota = jsonToArray(result, "nota");
				
				/** Lista dos alunos recebidos do servidor */
				ArrayList<Aluno> alunos = new ArrayList<Aluno>();
				
				for(int i =0; i < nome.size(); i++){
					/** Refere-se ao aluno com nome de indice i */
					String nomezinho = nome.get(i);
					
					/** Todos os alunos entram no vetor */
					if(search==null){
						Aluno u = new Aluno();
						
						u.setNome(nome.get(i));
						u.setFacebook_id(facebook_id.get(i));
						u.setNota(nota.get(i));
						
						alunos.add(u);
					}
					/** Somente entra o aluno que possui o nome search */
					else if(nomezinho.equals(search)){
						Aluno u = new Aluno();
						
						u.setNome(nome.get(i));
						u.setFacebook_id(facebook_id.get(i));
						u.setNota(nota.get(i));
						
						alunos.add(u);
					}
				}
				
				// The app keeps the filtered list, not the full one.
				getApp().setAlunos(alunos);
				
				cards = new ArrayList<Card>();
				for(int i=0; i<alunos.size();i++){
					Card card = new Card();
					
					// Every card gets the closed flag as the text "true" or "false".
					// populateListView checks only the first card.
					card.setClosed(""+ salaFechada);
					
					card.setCardName(alunos.get(i).getNome());
					card.setCardTexts("Pontos: "+alunos.get(i).getNota());
					card.setFbid(alunos.get(i).getFacebook_id());
					
					cards.add(card);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				// Any parse error yields null, so callers keep the current list.
				cards = null;
			}
		}
		return cards;

	}
	
	/**
	 * Cria o objeto RecyclerView, a lista responsavel
	 * por mostrar os cards
	 * @param vetor
	 */
	private void populateListView(ArrayList<Card> vetor){
		
		// The button is hidden only when at least one card exists. A closed room with no students
		// leaves it visible.
		if(vetor.size()>0){
			// Esconde o botão se a sala já foi encerrada
			if(vetor.get(0).isClosed().contains("true")){
				button_close_room.setVisibility(View.GONE);
			}
		}
		
		cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setHasFixedSize(true);
		
		layoutManager = new LinearLayoutManager(this);
		cardList.setLayoutManager(layoutManager);
		
		// Cria o Adapter dos alunos
		adapter = new AlunoAdater(vetor, this, getApp(), new Runnable() {
			
			@Override
			public void run() {

				gerarCardBackground(null);
				
			}
		});
		cardList.setAdapter(adapter);
	}
	

    //--------------------------- ACTION BAR --------------------------------

    SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
		
		@Override
		public boolean onClose() {
			// Closing the search passes the last saved server response instead of fetching again.
			ArrayList<Card> arrayCard = preencherAluno(act, getSettings().getData(act, TCodes.ALUNOS_DA_SALA), null, null);
			if (arrayCard != null) {
				populateListView(arrayCard);
			}
			return false;
		}
	};
    
    // Classe que implementa listener para a mudança de texto no SearchView
	public SearchView.OnQueryTextListener search = new SearchView.OnQueryTextListener() {
		
		@Override
		public boolean onQueryTextSubmit(String query) {
			callSearch(query);
			return true;
		}
		
		@Override
		public boolean onQueryTextChange(String newText) {
			// Text changes are ignored; a search runs only on submit.
			return true;
		}
		
		public void callSearch(String query) {
			gerarCard(query);
		}
	};
	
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
