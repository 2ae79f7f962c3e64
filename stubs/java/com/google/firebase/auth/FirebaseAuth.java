// Stand-in for firebase-auth (not served here): only the members this app calls, doing the plain work.
package com.google.firebase.auth;

/**
 * The app only declares a field of this type and calls nothing on it; a sign-in service is not
 * rebuilt here.
 */
public final class FirebaseAuth {

    private FirebaseAuth() {
    }
}
