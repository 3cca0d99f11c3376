/* Stand-in for Google Sign-In: the sign-in options; no Google server is reached. */
package com.google.android.gms.auth.api.signin;

/**
 * The options of a sign-in client. The stand-in needs none of them: the account comes from the
 * host's activity result.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /**
     * Builds options from a base. The requested id token and email are what the host's result
     * carries.
     */
    public static final class Builder {
        public Builder(GoogleSignInOptions base) {
        }

        /**
         * The client id is ignored here, while the library asks for a token issued to that client.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
