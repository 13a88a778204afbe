// Stand-in for Firebase's network failure: the service could not be reached, so the failure carries no auth error code.
package com.google.firebase;

public class FirebaseNetworkException extends Exception {

    public FirebaseNetworkException(String message) {
        super(message);
    }
}
