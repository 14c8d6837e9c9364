/*
 * Holds a user's sign-in kind and profile details in public fields, plus an identifier that is
 * fixed at construction and can only be read afterwards.
 */
package com.ralteno.mapstr.core.user;

import com.facebook.AccessToken;

public class Account {

    enum Type {
        Anonymous,
        Email,
        Facebook
    }
    public Type accountType;
    public String firstName,
            lastName,
            pictureURL,
            password,
            email;
    public boolean newUser;
    public AccessToken facebookToken;
    public Integer placeCount;

    private String mIdentifier;

    public Account(String id) {
        mIdentifier = id;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
