/*
 * Row model shared by both adapters: name, secondary text, a Facebook id for the profile picture,
 * and a closed flag kept as text that the adapters test with contains("true").
 */
package com.miritix.aplus.model;

public class Card {
    private String cardName;
    private String cardText;
    private String fbid;
    private String isClosed; //informa se a sala esta fechada

    public String isClosed() {
        return isClosed;
    }

    public void setClosed(String closed) {
        isClosed = closed;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardTexts() {
        return cardText;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public void setCardTexts(String cardText) {
        this.cardText = cardText;
    }
}
