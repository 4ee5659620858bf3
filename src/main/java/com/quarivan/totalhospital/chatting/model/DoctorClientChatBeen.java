/*
 * Holds one chat message as fifteen strings set once through the constructor, with no setters.
 * Getters exist for the id, type, text, time and sender name; DoctorClientChatadapter reads the
 * last four of these to draw a row.
 */
package com.quarivan.totalhospital.chatting.model;

/**
 * One chat message. The field names are the keys of the socket payload and of the history array,
 * which Gson maps onto them.
 */
public class DoctorClientChatBeen {
    private String chatId;
    private String doctorId;
    private String type;
    private String msg;
    private String date;
    private String time;
    private String senderName;
    private String pId;
    private String doctorName;
    private String clinicName;
    private String clinicLogo;
    private String attachment;
    private String clinicId;
    private String status;
    private String process;

    /**
     * All fifteen parameters are Strings, so two arguments passed in swapped order still compile;
     * keep each call's argument order matching this list.
     */
    public DoctorClientChatBeen(String chatId, String doctorId, String type, String msg, String date,
                                String time, String senderName, String pId, String doctorName,
                                String clinicName, String clinicLogo, String attachment,
                                String clinicId, String status, String process) {
        this.chatId = chatId;
        this.doctorId = doctorId;
        this.type = type;
        this.msg = msg;
        this.date = date;
        this.time = time;
        this.senderName = senderName;
        this.pId = pId;
        this.doctorName = doctorName;
        this.clinicName = clinicName;
        this.clinicLogo = clinicLogo;
        this.attachment = attachment;
        this.clinicId = clinicId;
        this.status = status;
        this.process = process;
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * DoctorClientChatadapter compares this with "patient", ignoring case, to put the message on
     * the end side.
     */
    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getSenderName() {
        return senderName;
    }
}
