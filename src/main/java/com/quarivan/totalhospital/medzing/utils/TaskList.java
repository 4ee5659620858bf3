package com.quarivan.totalhospital.medzing.utils;

/** A department's label with its background and font colours ("#RRGGBB"), as TaskListAdapter2/3 show it. */
public class TaskList {
    String department;
    String backgroundColor;
    String fontColor;

    public TaskList(String department, String backgroundColor, String fontColor) {
        this.department = department;
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
    }

    public String getDepartment() {
        return department;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }
}
