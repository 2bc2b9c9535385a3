package com.miritix.aplus.model;

/**
 * Single-method callback that receives a request's result as a string.
 */
public interface ListenerCallback {

    public void onResult(final String result); // Em qualquer comunicacao o resultado de uma requisicao é a string

}
