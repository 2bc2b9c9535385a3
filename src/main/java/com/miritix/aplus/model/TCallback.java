package com.miritix.aplus.model;

/**
 * Same shape as ListenerCallback. App and the adapters use this one for request results.
 */
public interface TCallback {

    public void onResult(final String result); // Em qualquer comunicacao o resultado de uma requisicao é a string

}
