/*
 * Holds a message key string and a fixed notification id of 1.
 */
package com.quarivan.totalhospital.fcmnotification;

public interface Config {

    String MESSAGE = "notification";

    int NOTIFICATION_ID = 1;

}
