/*
 * Second room-creation step: reads a description, rejects it when it is blank after trimming,
 * stores the untrimmed text under TCodes.DESCRICAO_NOVA_SALA and moves on to
 * ActivityCreateRoom_4Senha. It uses the same next-action menu id as the name step,
 * action_next_info_room. onOptionsItemSelected routes that item to infosRoom and hands every other
 * item to the superclass.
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

public class ActivityCreateRoom_2Descricao extends TemplateActionBar {
	
	Toolbar toolbar;
	EditText textDescricaoSala;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room_2);
		
		toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        
        textDescricaoSala = (EditText) findViewById(R.id.editDescricaoSala);
		
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_create_room_2_descricao, menu);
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
	
	private void infosRoom(){
		if(textDescricaoSala.getText().toString().trim().equals("")){
			Toast.makeText(this, "Entre com a descrição da sala", Toast.LENGTH_SHORT).show();
		}
		else{			
			getSettings().setData(this, textDescricaoSala.getText().toString(), TCodes.DESCRICAO_NOVA_SALA);
			
			// The forward animation is set right after startActivity, and finish() follows, so
			// this screen leaves the back stack and pressing back from the password step skips it.
			startActivity(new Intent(this, ActivityCreateRoom_4Senha.class));
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
		}
	}

}
