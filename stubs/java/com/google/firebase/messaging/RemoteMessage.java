/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a message from the server, of which no
 * member is read here.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
}
