/*
 * Keeps the last ChatConverstionInterface passed to incomingdatahandle in a static field that any
 * code can read; each call replaces the previous one.
 */
package com.quarivan.totalhospital.ListnerClasses;

import com.quarivan.totalhospital.myinterface.ChatConverstionInterface;

public class ChatConverstionListner {

    public static ChatConverstionInterface chatConverstionInterface;

    public void incomingdatahandle(ChatConverstionInterface datainterface) {
        ChatConverstionListner.chatConverstionInterface = datainterface;
    }

}
