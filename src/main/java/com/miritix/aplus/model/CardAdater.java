/*
 * Lists rooms as cards, and the code string from the constructor chooses what a tap opens.
 * ActivityPrincipal opens ActivityInfosSala_1 with the position. The created-rooms and
 * joined-rooms codes first store the room name from App.getSalas() at that position under
 * NOME_SALA, then open their detail screen. Because taps index app.getSalas(), that list must be
 * in the same order as vetor. Rows whose closed flag contains "true" get the dead_room background.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.aplus.R;
import com.miritix.aplus.activity.ActivityInfosSala_1;
import com.miritix.aplus.activity.ActivityInfosSala_2SalasQueCriei;
import com.miritix.aplus.activity.ActivityInfosSala_3SalasQueParticipo;
import com.miritix.aplus.control.App;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;

public class CardAdater extends RecyclerView.Adapter<CardAdater.ViewHolder> {
    /**
     * Inner, not static, so onClick can call the instance method openListen and use code, act and
     * app.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public TextView card_name;
        public ProfilePictureView  imageView;
        public LinearLayout back;
        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTextView = (TextView)v.findViewById(R.id.card_text);
            imageView = (ProfilePictureView)v.findViewById(R.id.card_image);
            card_name=(TextView)v.findViewById(R.id.card_name);
            back = (LinearLayout)v.findViewById(R.id.background);
        }

        @Override
        public void onClick(View v) {
            openListen(getPosition());

        }
    }

    private ArrayList<Card> vetor;

    Activity act;

    App app;

    String code;

    public CardAdater(ArrayList<Card> vetor, Activity act, String code, App ap)
    {
        this.vetor = vetor;
        this.act=act;
        this.code= code;
        this.app = ap;
    }

    public void removeItem(int position) {
        vetor.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_cardview, parent, false);
        return new ViewHolder(v1);
    }

    private void openListen(int position){

        // A null code makes taps do nothing at all, not even the transition.
        if (code != null)
        {
            if (code.equals(TCodes.ActivityPrincipal))
            {
                act.startActivity(new Intent(act,
                        ActivityInfosSala_1.class).putExtra(TCodes.POSITION,position));
            }
            else if(code.equals(TCodes.ActivitySalasQueCriei))
            {
                //Aqui guardamos o nome da sala para a requisicao que traz as informacoes sobre essa sala,
                //conforme a posicao
                String nomesala;
                nomesala = app.getSalas().get(position).getNome();
                // Stored before startActivity so the name is already in settings when the detail
                // screen starts.
                app.getUserSettings().setData(act, nomesala,TCodes.NOME_SALA);
                act.startActivity(new Intent(act, ActivityInfosSala_2SalasQueCriei.class).putExtra(TCodes.POSITION, position));
            }
            else if (code.equals(TCodes.ActivitySalasQueParticipo)){

                app.getUserSettings().setData(act,app.getSalas().get(position).getNome(),TCodes.NOME_SALA);
                act.startActivity(new Intent(act, ActivityInfosSala_3SalasQueParticipo.class).putExtra(TCodes.POSITION, position));

            }
            // Runs for any non-null code, so an unmatched code plays the transition without
            // opening a screen.
            act.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }


    }

    @Override
    public void onBindViewHolder(CardAdater.ViewHolder holder, final int position) {



        try {

            String fbid = vetor.get(position).getFbid();

            holder.imageView.setProfileId(fbid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String name = vetor.get(position).getCardName();
        String text = vetor.get(position).getCardTexts();
        holder.mTextView.setText(text);
        holder.card_name.setText(name);

        // The flag may be null; that case leaves the transparent background set just below.
        String isclosed = vetor.get(position).isClosed();

        // A recycled row may still have the colour of the closed room it showed before.
        if (holder.back != null) {
            holder.back.setBackgroundColor(Color.TRANSPARENT);
        }

        if (isclosed != null) {

            if (isclosed.contains("true")) {

                if (holder.back != null)
                {
                    // Only a flag containing "true" gets the dead_room colour.
                    holder.back.setBackgroundColor(act.getResources().getColor(R.color.dead_room));

                }
            }

        }


    }



    @Override
    public int getItemCount() {
        return vetor.size();
    }
}
