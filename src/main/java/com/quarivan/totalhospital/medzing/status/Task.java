package com.quarivan.totalhospital.medzing.status;

/** One task of a visit (2 lab, 6 doctor, 30 pharmacy) with its status: 0 pending, 1 done, 2 under way. */
public class Task {
    int taskID;
    String taskName;
    int taskStatus;

    public Task(int taskID, String taskName, int taskStatus) {
        this.taskID = taskID;
        this.taskName = taskName;
        this.taskStatus = taskStatus;
    }

    public int getTaskID() {
        return taskID;
    }

    public int getTaskStatus() {
        return taskStatus;
    }
}
