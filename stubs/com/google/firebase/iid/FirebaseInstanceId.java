package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (no push service here): the token is a random UUID made
 * on the device and kept for the process, handed out through a completed play-services Task.
 */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The Task here is already complete and never fails, unlike Firebase's, which gets the
        // token over the network and can fail.
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
