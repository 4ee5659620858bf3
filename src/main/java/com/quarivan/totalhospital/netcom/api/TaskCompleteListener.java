package com.quarivan.totalhospital.netcom.api;

/**
 * Interface to response to any task call
 */
public interface TaskCompleteListener {

    /**
     * task is the code the caller reports; status is the parse result.
     */
    void taskCompleted(int task, boolean status);
}
