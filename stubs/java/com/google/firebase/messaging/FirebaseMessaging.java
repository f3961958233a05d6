/*
 * Stand-in for Firebase Cloud Messaging's topic calls. There is no messaging server here: the
 * topics this install subscribes to are kept in the app's "firebase_messaging" preferences under
 * "topics", and each call completes at once.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = topics();
        topics.add(topic);
        return store(topics);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Set<String> topics = topics();
        topics.remove(topic);
        return store(topics);
    }

    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    private static Set<String> topics() {
        return new HashSet<>(preferences().getStringSet("topics", new HashSet<String>()));
    }

    private static Task<Void> store(Set<String> topics) {
        preferences().edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }
}
