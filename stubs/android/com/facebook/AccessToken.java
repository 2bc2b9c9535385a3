// Stand-in for the Facebook SDK (a sign-in service that is not rebuilt here): the members the app calls.
package com.facebook;

/** The signed-in person's token; the stand-in keeps the name too, for the "me" request. */
public class AccessToken {
    private final String userId;
    final String name;

    AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }
}
