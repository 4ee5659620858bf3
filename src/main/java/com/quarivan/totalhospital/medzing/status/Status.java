/*
 * Holds one status entry parsed by StatusActivity from a patient_status element: its id, three
 * time strings and the task list that StatusAdapter turns into coloured markers. Values are set
 * only in the constructor.
 */
package com.quarivan.totalhospital.medzing.status;

import java.util.ArrayList;

public class Status {
    int statusID;
    String reviewDateTime;
    String actualTime;
    String labTime;
    /**
     * Kept by reference, so the getter returns the caller's own list.
     */
    ArrayList<Task> taskList;

    public Status(int statusID, String reviewDateTime, String actualTime, String labTime, ArrayList<Task> taskList) {
        this.statusID = statusID;
        this.reviewDateTime = reviewDateTime;
        this.actualTime = actualTime;
        this.labTime = labTime;
        this.taskList = taskList;
    }

    public int getStatusID() {
        return statusID;
    }

    public String getReviewDateTime() {
        return reviewDateTime;
    }

    public String getActualTime() {
        return actualTime;
    }

    public String getLabTime() {
        return labTime;
    }

    public ArrayList<Task> getTaskList() {
        return taskList;
    }
}
