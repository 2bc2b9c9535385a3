/*
 * Lists the network operations that App delegates to. Each takes the calling activity and a
 * TCallback that receives the string result, and returns an int status that App passes back
 * unchanged. Request data such as the selected student or room is not an argument, so callers
 * store it in user settings before calling, as the adapters do.
 */
package com.miritix.aplus.model;

import android.app.Activity;

public interface ListenerHttpRequisition {

     int inserirEstudante(Activity caller, TCallback mListener);

     int buscarTodasSalas(Activity caller, TCallback mListener);

     int criarSala(Activity caller, TCallback mListener);

     int inserirEstudanteNaSala(Activity caller, TCallback mListener);

    int buscarEstudantesNaSala(Activity caller, TCallback mListener);

     int adicionarPontoParaAluno(Activity caller, TCallback mListener);

     int removerPontoParaAluno(Activity caller, TCallback mListener);

     int getRank(Activity caller, TCallback mListener);

     int getSalasQueEstouInserido(Activity caller, TCallback mListener);

     int getSalasQueCriei(Activity act, TCallback mListener);

     int buscarSalasQueParticipo(Activity caller, TCallback mListener);

     int fecharSala(Activity caller, TCallback mListener);
}
