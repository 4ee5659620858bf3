/*
 * Declares a single no-argument callback, updateMsgCount, for implementers to fill in.
 */
package com.quarivan.totalhospital.ListnerClasses;

public interface UpdateCount {
    void updateMsgCount();
}
