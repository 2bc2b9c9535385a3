/*
 * Shows one row per Card with a Facebook profile picture, name, text and two buttons that add or
 * remove a point for that student. When the card's closed flag contains "true", both buttons show
 * locked icons and are made non-clickable. Otherwise a press locks its button, stores the
 * student's fbid in settings under FACEBOOK_ID_ALUNO and shows a progress dialog. It then calls
 * App's request. When the callback fires, it unlocks the button, stops the dialog and starts the
 * supplied Runnable on a new thread.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.aplus.R;
import com.miritix.aplus.control.App;
import com.facebook.login.widget.ProfilePictureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AlunoAdater extends RecyclerView.Adapter<AlunoAdater.ViewHolder> {
    /**
     * Static nested holder, so its row-click handler can reach only static adapter members such as
     * openListen.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public TextView aluno_name;
        public ProfilePictureView  imageView;
        public CircleImageView buttonAddPoint,buttonRemovePoint;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            aluno_name=(TextView)v.findViewById(R.id.aluno_name);
            mTextView = (TextView)v.findViewById(R.id.aluno_text);
            imageView = (ProfilePictureView)v.findViewById(R.id.aluno_image);
            buttonAddPoint = (CircleImageView) v.findViewById(R.id.buttonAddPoint);
            buttonRemovePoint = (CircleImageView) v.findViewById(R.id.buttonRemovePoint);
        }

        @Override
        public void onClick(View v) {
            AlunoAdater.openListen(getPosition());

        }
    }

    private ArrayList<Card> vetor;

    /**
     * Static, so every AlunoAdater shares it; each constructor overwrites it with its own
     * activity.
     */
    static Activity act;

    App app;

    static  String code;

    /**
     * Started on a fresh thread after each add or remove response, so any view update inside it
     * must be posted to the UI thread.
     */
    Runnable run;

    public AlunoAdater(ArrayList<Card> vetor, Activity act, App ap, Runnable r) {
        this.vetor = vetor;
        this.act=act;
        this.app = ap;
        this.run = r;

    }

    public void removeItem(int position) {
        // Removing from vetor and notifying the same index keeps the adapter's count in step with
        // the list; position must be a valid index.
        vetor.remove(position);
        notifyItemRemoved(position);
    }
    @Override
    public AlunoAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_alunoview, parent, false);
        return new ViewHolder(v1);
    }

    private static void openListen(int position){

    }

    @Override
    public void onBindViewHolder(final AlunoAdater.ViewHolder holder,
                                 final int position) {



        try {



            // Only the picture is guarded, so a failure there is logged and the rest of the row is
            // still bound.
            String fbid = vetor.get(position).getFbid();
            holder.imageView.setProfileId(fbid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = vetor.get(position).getCardName();
        String text = vetor.get(position).getCardTexts();

        holder.aluno_name.setText(name);
        holder.mTextView.setText(text);

        // Any flag text containing "true" counts as closed, for example "true" or "\"true\"".
        if (vetor.get(position).isClosed().contains("true")){

            holder.buttonAddPoint.setImageResource(R.drawable.bloc_plus);
            holder.buttonRemovePoint.setImageResource(R.drawable.bloc_lus);
            holder.buttonRemovePoint.setClickable(false);
            holder.buttonAddPoint.setClickable(false);
        }
        else{

            // A recycled row may still show the locked icons it had before.
            holder.buttonAddPoint.setImageResource(R.drawable.plus);
            holder.buttonRemovePoint.setImageResource(R.drawable.lus);
            // Listeners are replaced on every bind, and setOnClickListener makes the button
            // clickable again, which undoes a lock left on a recycled row.
            holder.buttonAddPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.buttonAddPoint.setClickable(false);
                    holder.buttonAddPoint.setImageResource(R.drawable.bloc_plus);
                    //passando o id do Aluno na requisicao de rede

                    app.getUserSettings().setData(act, vetor.get(holder.getAdapterPosition()).getFbid(), TCodes.FACEBOOK_ID_ALUNO);

                    app.launchDialog(act, "Aguarde", "Adicionando pontos");

                    app.adicionarPontoParaAluno(act, new TCallback() {
                        @Override
                        public void onResult(String result) {

                            // The button is unlocked before the Runnable starts, so a new press is
                            // possible while it is still running.
                            holder.buttonAddPoint.setClickable(true);
                            holder.buttonAddPoint.setImageResource(R.drawable.plus);
                            app.stopDialog();
                            // Na thread tratamos o resultado da requisicao
                            new Thread(run).start();
                        }
                    });

                }
            });

            holder.buttonRemovePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //passando o id do Aluno na requisicao de rede
                    app.getUserSettings().setData(act, vetor.get(holder.getAdapterPosition()).getFbid(), TCodes.FACEBOOK_ID_ALUNO);

                    holder.buttonRemovePoint.setClickable(false);
                    holder.buttonRemovePoint.setImageResource(R.drawable.bloc_lus);

                    app.launchDialog(act, "Aguarde", "Removendo pontos");

                    app.removerPontoParaAluno(act, new TCallback() {
                        @Override
                        public void onResult(String result) {

                            holder.buttonRemovePoint.setClickable(true);
                            holder.buttonRemovePoint.setImageResource(R.drawable.lus);
                            app.stopDialog();
                            // Na thread tratamos o resultado da requisicao
                            new Thread(run).start();
                        }
                    });

                }

            });

        }

    }


    @Override
    public int getItemCount() {
        return vetor.size();
    }

}
