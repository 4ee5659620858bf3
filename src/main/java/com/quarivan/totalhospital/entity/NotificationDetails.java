package com.quarivan.totalhospital.entity;

/** One received notification as the notification list stores it (Gson: msg, date, time). */
public class NotificationDetails {
    private String msg;
    private String date;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
