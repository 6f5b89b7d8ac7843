// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid); no served version of that
// artifact still has this class.
package com.google.firebase.iid;

import java.util.UUID;

/** The process's instance id; its push token is made here once per process and sent nowhere. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
