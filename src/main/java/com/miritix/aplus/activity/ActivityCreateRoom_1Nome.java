/*
 * First step of room creation: the user types a room name, and the toolbar's next action checks
 * that it is not blank. It then saves the name through getSettings().setData under
 * TCodes.NOME_NOVA_SALA and replaces this screen with ActivityCreateRoom_2Descricao. Back
 * navigation only adds the reverse slide animation.
 */
package com.miritix.aplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.miritix.aplus.R;
import com.miritix.aplus.model.TCodes;

public class ActivityCreateRoom_1Nome extends TemplateActionBar {
	
	Toolbar toolbar;
	EditText textNomeSala;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room_1nome);
		
		toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        
        textNomeSala = (EditText) findViewById(R.id.editNomeSala);
	}
	
	/**
	 * A name made only of spaces counts as empty and shows a toast. A valid name is saved as
	 * typed, without trimming, so " Math " keeps its spaces.
	 */
	private void infosRoom(){
		if(textNomeSala.getText().toString().trim().equals("")){
			Toast.makeText(this, "Entre com o nome da sala", Toast.LENGTH_SHORT).show();
		}
		else{
			getSettings().setData(this, textNomeSala.getText().toString(), TCodes.NOME_NOVA_SALA);
			// Finishing before starting the next screen drops this one from the back stack, so
			// pressing back from step two does not return here.
			finish();
			startActivity(new Intent(this, ActivityCreateRoom_2Descricao.class));
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_create_room_1_nome, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno = false;
		
		if(item.getItemId() == R.id.action_next_info_room){
			infosRoom();
			retorno = true;
		}
		else{
			retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}
}
