/*
 * Hands out a random UUID session token that stays the same until consume marks it used. The next
 * read then returns that used token one last time and swaps in a fresh one.
 */
package com.ralteno.mapstr.core.place;

import java.util.UUID;

public class PlaceApiSession {

    private String sessionToken;
    private boolean isConsumed = false;

    public PlaceApiSession() {
        setSessionToken();
    }

    private void setSessionToken() {

        this.sessionToken = UUID.randomUUID().toString();
    }

    /**
     * Example: a read returns A; after consume, a read returns A and switches to B; the following
     * read returns B.
     */
    public String getSessionToken() {

        if (isConsumed) {
            String token = this.sessionToken;
            setSessionToken();
            isConsumed = false;

            return token;
        }
        else {
            return this.sessionToken;
        }
    }

    public void consume() {

        isConsumed = true;
    }
}
