/*
 * Stand-in for Firebase Instance ID (firebase-iid): the push-token service can't run here. It hands
 * out a token made on the device, a random UUID-based string made once per process, through a real
 * play-services Task that completes later on the main thread, as the real service answers
 * asynchronously.
 */
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String TOKEN = "device-" + UUID.randomUUID().toString();
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.setResult(new InstanceIdResult() {
                    @Override
                    public String getToken() {
                        return TOKEN;
                    }
                });
            }
        });
        return source.getTask();
    }
}
