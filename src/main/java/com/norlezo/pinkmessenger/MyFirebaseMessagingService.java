/*
 * A FirebaseMessagingService subclass whose onMessageReceived override is called for incoming
 * Firebase Cloud Messaging messages.
 */
package com.norlezo.pinkmessenger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receiving the messages sent from our send app(s).
*/
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage message) {

    }

}
