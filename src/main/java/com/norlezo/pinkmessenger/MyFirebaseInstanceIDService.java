/*
 * Handles Firebase instance ID token refreshes: on each refresh it reads the current token from
 * FirebaseInstanceId and hands it to sendRegistrationToServer.
 */
package com.norlezo.pinkmessenger;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Fetch id to allow our send app(s) to send notifications to this app instance.
 * */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {

        // The token is read inside the callback, so the value passed on is the one current at the
        // moment of refresh.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();     // Get updated InstanceID token.

        sendRegistrationToServer(refreshedToken);   // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
    }


    private void sendRegistrationToServer(String token) {

    }

}
