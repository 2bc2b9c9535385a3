/*
 * Shows one room picked from a list and lets the user join it with a password. onCreate takes the
 * list index from the TCodes.POSITION extra and reads that room from getApp().getSalas(). It shows
 * the room's name, semester, description and owner picture, and stores the name and owner id
 * through getSettings(). The join action validates the password, stores it and calls
 * getApp().inserirEstudanteNaSala behind a wait dialog.
 */
package com.miritix.aplus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.aplus.R;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;
import com.facebook.login.widget.ProfilePictureView;

public class ActivityInfosSala_1 extends TemplateActionBar{

	Toolbar toolbar;
	/**
	 * Kept so the anonymous callbacks can finish this activity after the server replies.
	 */
	Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infos_sala_1);
		act = this;
		
		toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        
        /** Pega a posição do objeto clicado */
        int position = getIntent().getIntExtra(TCodes.POSITION, -1);
        
        /** Carrega dados da sala clicada */
        String facebookid = getApp().getSalas().get(position).getFacebookid();
        // The caller must pass a valid index into getApp().getSalas() under TCodes.POSITION; each
        // field re-reads the list at that index.
        String nome = getApp().getSalas().get(position).getNome();
        String descricao = getApp().getSalas().get(position).getDescricao();
        String semestre = getApp().getSalas().get(position).getSemestre();
        
        // Stores the room name here and the owner's Facebook id below, so both can be read back
        // from settings by key.
        getSettings().setData(this, getApp().getSalas().get(position).getNome(), TCodes.NOME_SALA);
        
        /** Qual o professor da sala, sera usado para a foto */
        getSettings().setData(this, facebookid, TCodes.FACEBOOK_ID_PROFESSOR);
        
        /** Carrega a foto do professor */
        ProfilePictureView room_image = (ProfilePictureView) findViewById(R.id.room_image);
        room_image.setProfileId(facebookid);
        
        /** Inicia os textos referentes as informações da sala */
        TextView textSalaName = (TextView) findViewById(R.id.textSalaName);
        TextView textSalaSemestre = (TextView) findViewById(R.id.textSalaSemestre);
        TextView textSalaDescricao = (TextView) findViewById(R.id.textSalaDescricao);
        
        /** Seta os textos */
        textSalaName.setText(nome);
        textSalaSemestre.setText(semestre);
        textSalaDescricao.setText(descricao);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_infos_sala, menu);
		return true;
	}
	
	/**
	 * Entra na respectiva sala
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno = false;
		
		/**
		 * Pega a senha, verifica se é valida
		 */
		if(item.getItemId() == R.id.action_signsala){
			
			String password;
			EditText passwordt = (EditText) findViewById(R.id.roompassword);
			password = passwordt.getText().toString();
			
			// Three cases reject the password: null, blank after trimming, or fewer than 4
			// characters after trimming. Each shows the same toast and passes the item to the
			// superclass. For example, "ab  " fails, while " abcd" passes and is stored with its
			// leading space.
			if(password == null)
			{
				Toast.makeText(act, "Senha inválida", Toast.LENGTH_SHORT).show();
				retorno = super.onOptionsItemSelected(item);
			}
			else if(password.trim().equals("")){
				Toast.makeText(act, "Senha inválida", Toast.LENGTH_SHORT).show();
				retorno = super.onOptionsItemSelected(item);
			}
			else if(password.trim().length()<4){
				Toast.makeText(act, "Senha inválida", Toast.LENGTH_SHORT).show();
				retorno = super.onOptionsItemSelected(item);
			}
			
			else{
				/**
				 * Salva a senha
				 */
				getSettings().setData(act, password, TCodes.PASSWORD);
				
				getApp().launchDialog(this, "Aguarde", "Entrando na sala");
				
				// The password is stored under TCodes.PASSWORD before this request is made.
				getApp().inserirEstudanteNaSala(this, new TCallback() {
					
					@Override
					public void onResult(String result) {
						getApp().stopDialog();
						
						// Only a trimmed "0" counts as success. A null result or any other text
						// goes to the error dialog, and dismissing that dialog still closes the
						// screen.
						if(result != null && result.trim().equals("0")){
							act.finish();
							act.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
						}
						else{
							getApp().showErrorDialog(act, "Erro", result, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									act.finish();
									act.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
								}
							});
						}
					}
				});
				// Returns true at once; the join finishes later, in the callback.
				retorno = true;
			}
		}
		else{
			retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
}
