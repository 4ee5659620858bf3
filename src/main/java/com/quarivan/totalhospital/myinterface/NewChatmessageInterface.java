/*
 * No-argument callback that notifies its implementer of an event.
 */
package com.quarivan.totalhospital.myinterface;

public interface NewChatmessageInterface {

    void handaledata();
}
