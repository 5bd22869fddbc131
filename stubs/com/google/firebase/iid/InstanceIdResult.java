package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult: holds the token made on the device.
 */
public final class InstanceIdResult {

    private final String token;

    /**
     * Firebase's InstanceIdResult is an interface that also offers getId(); this class holds only
     * the token.
     */
    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
