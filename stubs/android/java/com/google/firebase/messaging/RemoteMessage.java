/* Stand-in for Firebase Messaging: a push message; no Google server is reached. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message: its data entries and, optionally, a notification block.
 */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification block, or null when the message has none.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification block of a message.
     */
    public static final class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Builds a message for the host to deliver.
     */
    public static final class Builder {
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        /**
         * The address is not used: the message is delivered on this machine.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /**
         * The library's builder has no such method; there, a notification block only comes with a
         * received message.
         */
        public Builder setNotification(String title, String body) {
            notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(Collections.unmodifiableMap(new HashMap<>(data)), notification);
        }
    }
}
