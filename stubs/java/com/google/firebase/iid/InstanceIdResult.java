/*
 * Stand-in for Firebase Instance ID's InstanceIdResult (firebase-iid); see FirebaseInstanceId in
 * this folder. Only the token is read.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
