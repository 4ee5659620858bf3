/*
 * Stores the last NewChatmessageInterface handed to incomingdatahandle in a static field; every
 * call overwrites it, null included.
 */
package com.quarivan.totalhospital.ListnerClasses;

import com.quarivan.totalhospital.myinterface.NewChatmessageInterface;

public class NewChatmessageListner {
    public static NewChatmessageInterface chatInterface;

    public void incomingdatahandle(NewChatmessageInterface datainterface) {
        NewChatmessageListner.chatInterface = datainterface;
    }
}
