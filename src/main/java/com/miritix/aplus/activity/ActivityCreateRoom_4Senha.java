/*
 * Final room-creation step: collects a password and its confirmation, validates them and stores
 * the password under TCodes.PASSWORD_NOVA_SALA. It then calls getApp().criarSala while a wait
 * dialog is shown. When the callback's result is "0", the screen closes. Any other result is shown
 * in an error dialog whose button also closes the screen.
 */
package com.miritix.aplus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.miritix.aplus.R;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;

public class ActivityCreateRoom_4Senha extends TemplateActionBar {

	Toolbar toolbar;
	EditText pass;
	EditText confirm;
	/**
	 * Holds this activity so the anonymous callbacks can finish and animate it after the server
	 * replies.
	 */
	Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room_4_senha);
		
		toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        
        act = this;
        
        pass = (EditText) findViewById(R.id.editPassword);
        confirm = (EditText) findViewById(R.id.editConfirmPassword);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every item is consumed and returns true; only the next action does any work.
		if(item.getItemId() == R.id.action_next_info_room){
			infosRoom();
		}
		
		return true;
	}
	
	/**
	 * Cria uma sala no Server e na lista de salas
	 */
	private void infosRoom(){
		String password = pass.getText().toString();
		String confirma = confirm.getText().toString();
		
		// The checks run in order and stop at the first failure. They reject a blank password,
		// then an empty confirmation (only a truly empty field, since spaces pass), then a
		// mismatch after trimming both, then fewer than 4 characters after trimming. For example,
		// "abc " and "abc" match but fail on length 3.
		if(password.trim().equals("")){
			Toast.makeText(this, "Entre com a senha", Toast.LENGTH_SHORT).show();
		}
		else if(confirma.equals("")){
			Toast.makeText(this, "Entre com a confirmação da senha", Toast.LENGTH_SHORT).show();
		}
		else if(!password.trim().equals(confirma.trim())){
			Toast.makeText(this, "Senha e confirmação diferentes", Toast.LENGTH_SHORT).show();
		}
		else if(password.trim().length()<4){
			Toast.makeText(this, "Senha muito pequena", Toast.LENGTH_SHORT).show();
		}
		else{
			// The untrimmed password is stored before criarSala is called.
			getSettings().setData(this, password, TCodes.PASSWORD_NOVA_SALA);
			
			getApp().launchDialog(this, "Aguarde", "Criando sala");
			
			getApp().criarSala(ActivityCreateRoom_4Senha.this, new TCallback() {
				
				@Override
				public void onResult(String result) {
					getApp().stopDialog();
					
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
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_create_room_4_senha, menu);
		return true;
	}

}
