/*
 * Base activity for the action-bar screens. It supplies navigation to the room lists with slide-in
 * animations and the matching back animation, plus access to App and the user settings. It also
 * turns a server response into cards: preencherCards maps error codes to dialogs, or else reads
 * parallel field lists with jsonToArray, builds Sala objects, hands them to App and returns one
 * Card per room.
 */
package com.miritix.aplus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;

import com.miritix.aplus.R;
import com.miritix.aplus.control.App;
import com.miritix.aplus.model.Card;
import com.miritix.aplus.model.Sala;
import com.miritix.aplus.model.TUserSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateActionBar extends ActionBarActivity {
    protected void verSalasQueParticipo() {
        try {
            // Any failure to start the activity is printed and the current screen stays.
            Intent i = new Intent(this, ActivitySalasQueParticipo.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse animation for the forward transition used when opening these screens.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    protected void verSalasQueCriei() {
        try {
            Intent i = new Intent(this, ActivitySalasQueCriei.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public App getApp() {
        return (App) getApplication();
    }

    /**
     * Expects a JSON array of objects and collects the text of key from each, in order; add(i, …)
     * appends because i always equals the list size. On any failure it shows a "Não há usuários"
     * dialog and returns what was read so far. For example, it returns an empty list when result
     * is not an array, or the first two values when the third object lacks key.
     */
    public ArrayList<String> jsonToArray(String result, String key) {
        ArrayList<String> items = new ArrayList<>();

        try {
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject j = (JSONObject) jArray.get(i);
                items.add(i, j.get(key).toString());
            }
        } catch (Exception e) {

            getApp().showErrorDialog(this, "Erro", "Não há usuários", null);
            e.printStackTrace();
        }
        return items;
    }

    public TUserSettings getSettings() {
        return App.getUserSettings();
    }


    /**
     * Returns null after showing an error dialog or when parsing throws, and callers then keep
     * their current list. Checks run in order: null, "503" or "502" in a text that is not a JSON
     * array, "1", "2", then JSON.
     */
    public ArrayList<Card> preencherCards(final Activity act, String result, String search, DialogInterface.OnClickListener click, boolean alunos) {
        ArrayList<Card> arrayCard = null;

        if (result == null) {
            getApp().showErrorDialog(this, "Erro", "Problema ao conectar", click);
        } else if (result.contains("503") && !result.trim().startsWith("[")) {
            getApp().showErrorDialog(this, "Error", "Server offline", click);
        } else if (result.contains("502") && !result.trim().startsWith("[")) {
            getApp().showErrorDialog(this, "Error", "Server offline", click);
        } else if (result.trim().equals("1")) {
            getApp().showErrorDialog(this, "Erro", "Erro no servidor", click);
        } else if (result.trim().equals("2")) {
            // With an activity, confirming the dialog closes it since there is nothing to list;
            // without one the dialog gets the caller's retry listener.
            if (act == null) {
                getApp().showErrorDialog(this, "Erro", "Não existem salas", click);
            } else {
                DialogInterface.OnClickListener finalizar = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act.finish();
                    }
                };
                getApp().showErrorDialog(this, "Erro", "Não existem salas", finalizar);
            }
        } else {


            try {
                arrayCard = new ArrayList<>();

                // Each field is read into its own list by a separate pass over the response, and
                // the lists are joined by index below; each failing pass shows its own dialog.
                ArrayList<String> nome = jsonToArray(result, "nome");
                ArrayList<String> semestre = jsonToArray(result, "semestre");
                ArrayList<String> descricao = jsonToArray(result, "descricao");
                ArrayList<String> idUnico = jsonToArray(result, "_id");
                ArrayList<String> facebookid = jsonToArray(result, "owner_id");
                ArrayList<String> isClosed = jsonToArray(result, "isClose");
                if (alunos) {
                    ArrayList<String> array_aluno = jsonToArray(result, "array_aluno");
                    for (int i = 0; i < array_aluno.size(); i++) {

                    }
                }


                ArrayList<Sala> salas = new ArrayList<>();

                // A field list shorter than nome makes get(i) throw, which the catch turns into a
                // null result.
                for (int i = 0; i < nome.size(); i++) {
                    String nomezinho = nome.get(i);
                    if (search == null) {
                        Sala salinha = new Sala();
                        salinha.setNome(nome.get(i));
                        salinha.setIdUnico(idUnico.get(i));
                        salinha.setSemestre(semestre.get(i));
                        salinha.setDescricao(descricao.get(i));
                        salinha.setFacebookid(facebookid.get(i));
                        salinha.setIsClosed(isClosed.get(i));
                        salas.add(salinha);
                    } else {
                        // A search keeps only names equal to the query exactly, case included;
                        // "Física" matches neither "física" nor "Físic".
                        if (nomezinho.equals(search)) {
                            Sala salinha = new Sala();
                            salinha.setNome(nome.get(i));
                            salinha.setIdUnico(idUnico.get(i));
                            salinha.setSemestre(semestre.get(i));
                            salinha.setDescricao(descricao.get(i));
                            salinha.setFacebookid(facebookid.get(i));
                            salinha.setIsClosed(isClosed.get(i));
                            salas.add(salinha);
                        }
                    }
                }

                // App receives exactly the rooms turned into cards, in the same order, so during a
                // search it gets only the matches.
                getApp().setSalas(salas);

                for (int i = 0; i < salas.size(); i++) {
                    Card card = new Card();
                    card.setClosed(salas.get(i).getIsClosed());
                    card.setCardName(salas.get(i).getNome());

                    // The card body puts semester and description on two lines, e.g. "3\nTurma A".
                    card.setCardTexts(salas.get(i).getSemestre() + "\n" + salas.get(i).getDescricao());
                    card.setFbid(salas.get(i).getFacebookid());
                    arrayCard.add(card);

                }


            } catch (Exception e) {
                e.printStackTrace();
                arrayCard = null;
            }
        }
        return arrayCard;
    }
}
