/* Stand-in for Google Sign-In: a signed-in account; no Google server is reached. */
package com.google.android.gms.auth.api.signin;

/**
 * The account of a finished sign-in.
 */
public final class GoogleSignInAccount {
    /**
     * Only the id token is held, while the library's account also has email, name and id.
     */
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
