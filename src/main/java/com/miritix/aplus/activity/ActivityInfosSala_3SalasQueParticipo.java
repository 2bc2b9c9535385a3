package com.miritix.aplus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.miritix.aplus.R;
import com.miritix.aplus.model.Aluno;
import com.miritix.aplus.model.Card;
import com.miritix.aplus.model.CardAdater;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity responsável por obter informações sobre uma dada sala.
 * 
 */
public class ActivityInfosSala_3SalasQueParticipo extends TemplateActionBar {

	RecyclerView cardList;
	CardAdater adapter;
	RecyclerView.LayoutManager layoutManager;
	Toolbar toolbar; // Declaring the Toolbar Object
	Activity act;

	/**
	 * Set before the first download in onCreate and cleared when its callback runs.
	 */
	boolean gerandoCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oprincipal);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		act = this;

		// The title is the room name stored in the settings under TCodes.NOME_SALA.
		toolbar.setTitle(getSettings().getData(act, TCodes.NOME_SALA));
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		return super.onOptionsItemSelected(item);
	}

	/** Coleta o ranking de alunos da sala e atualiza a lista */
	private void gerarCard(final String search) {

		// exibe a janela de processamento
		getApp().launchDialog(this, "Aguarde", "Baixando salas");

		// buscar em server o ranking da sala
		getApp().getRank(this, new TCallback() {

			@Override
			public void onResult(String result) {

				// The progress dialog is closed before the response is parsed, whatever the
				// result.
				getApp().stopDialog();

				// preencher array de alunos
				ArrayList<Card> arrayCard = preencherAluno(act, result, search,
						new DialogInterface.OnClickListener() {

							// Retry repeats the same request with the same search filter.
							public void onClick(DialogInterface arg0, int arg1) {
								gerarCard(search);
							}
						});

				// seta o resultado em cache
				getSettings().setData(act, result, TCodes.RANK_DA_SALA);

				// passar app para popular lista
				if (arrayCard != null) {
					// A null result means an error or a parse failure, and the list on screen is
					// kept unchanged.
					populateListView(arrayCard);
				}

				// libera a atualização em background
				gerandoCard = false;

			}
		});

	}

	/** Aqui convertemos o array JSON recebido em uma lista com os valores da chave */
	@Override
	public ArrayList<String> jsonToArray(final String result, final String key) {

		ArrayList<String> valores = new ArrayList<String>();
		try {

			// result must be a JSON array of objects. Each element is read as a string and parsed
			// again as an object. On any failure the values read so far are returned after the error
			// dialog.
			JSONArray jArray = new JSONArray(result);

			for (int y = 0; y < jArray.length(); y++) {

				String temp = jArray.getString(y);

				JSONObject jObject = new JSONObject(temp);
				valores.add(y, jObject.getString(key));

			}

		} catch (Exception e) {
			getApp().showErrorDialog(this, "Erro", "Não há usuários", null);
			e.printStackTrace();
		}

		return valores;
	}

	public ArrayList<Card> preencherAluno(Activity act, final String result,
			final String search, final DialogInterface.OnClickListener click) {
		ArrayList<Card> arraycard;

		// No answer shows the connection error. Any response containing "503 Service Unavailable"
		// is treated as the server being offline, and the raw body is shown as the message.
		if (result == null) {
			getApp().showErrorDialog(this, "Erro", "Problema ao conectar", click);
			arraycard = null;
		} else if (result.contains("503 Service Unavailable")) {
			getApp().showErrorDialog(this, "Server offline", result, click);
			arraycard = null;
		} else {

			// tratamento dos códigos de erro do servidor
			if (result.trim().equals("1")) {

				getApp().showErrorDialog(this, "Erro", "Erro no servidor", click);

				arraycard = null;
			} else if (result.trim().equals("2")) {

				// With no activity the button retries the request. Otherwise it closes the
				// activity.
				if (act == null)
					getApp().showErrorDialog(this, "Erro", "Não existem salas", click);
				else {
					getApp().showErrorDialog(this, "Erro", "Não existem salas",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									act.finish();
								}
							});
				}

				arraycard = null;
			} else {

				try {

					// preenche listas
					ArrayList<String> nome = jsonToArray(result, "nome_aluno");
					// The three lists are matched by index, and nome sets the count. If
					// facebook_id or nota is shorter, get throws, the catch runs and null is
					// returned.
					ArrayList<String> facebook_id = jsonToArray(result, "facebook_id");
					ArrayList<String> nota = jsonToArray(result, "nota");

					ArrayList<Aluno> arrayaluno = new ArrayList<Aluno>();

					int cont = nome.size();

					for (int i = 0; i < cont; i++) {

						String nomezinho = nome.get(i);

						if (search == null) {

							// cria um aluno e preenche
							Aluno aluno = new Aluno();
							aluno.setNome(nome.get(i));
							aluno.setFacebook_id(facebook_id.get(i));
							aluno.setNota(nota.get(i));

							arrayaluno.add(aluno);

						} else {
							// cria um aluno e preenche
							if (nomezinho.equals(search)) {

								Aluno aluno = new Aluno();
								aluno.setNome(nome.get(i));
								aluno.setFacebook_id(facebook_id.get(i));
								aluno.setNota(nota.get(i));

								arrayaluno.add(aluno);
							}
						}

					}

					// salva os alunos no app
					getApp().setAlunos(arrayaluno);

					// preencher card do sucess
					arraycard = new ArrayList<Card>();
					for (int i = 0; i < arrayaluno.size(); i++) {
						Card card = new Card();
						// The title starts with the 1-based position in server order, for example
						// "1 - " followed by the name for the first student.
						card.setCardName((i + 1) + " - " + arrayaluno.get(i).getNome());
						card.setCardTexts("Pontos: " + arrayaluno.get(i).getNota());
						card.setFbid(arrayaluno.get(i).getFacebook_id());

						arraycard.add(card);

					}

				} catch (Exception e) {
					e.printStackTrace();
					arraycard = null;
				}
			}
		}
		return arraycard;

	}

	private void populateListView(ArrayList<Card> vetor) {

		// cria lista
		cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(this);
		cardList.setLayoutManager(layoutManager);

		// cria o adapter com o array de cards
		adapter = new CardAdater(vetor, this, null, getApp());
		cardList.setAdapter(adapter);
	}

}
