// Stand-in for com.google.firebase.messaging.RemoteMessage (not served for a support-library app):
// a plain value holding a message's sender and optional notification payload.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String mFrom;
    private final Notification mNotification;

    /** @param notification the notification payload, or null for a data-only message */
    public RemoteMessage(String from, Notification notification) {
        mFrom = from;
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        public Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
