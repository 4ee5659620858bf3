/*
 * Holds one appointment's tracking details as public strings: id, date, from and to times and
 * status, plus a success flag and message. A lazily created shared instance and a class-wide
 * children list sit in static fields, so every caller sees the same ones.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

public class TrackAppointmentDetailsEntityBean {
	
	/**
	 * Strings start empty, so unset values read as "" rather than null.
	 */
	public String success="";
	public String msg="";
	public String apt_id="";
	public String apt_date="";
	public String apt_from_time="";
	public String apt_to_time="";
	public String status="";
	
	/**
	 * Has no initializer, so getChildren returns null until setChildren supplies a list.
	 */
	private static ArrayList<TrackAppointmentDetailsEntityBean> children;
	private static TrackAppointmentDetailsEntityBean instance=null;
	
	public static TrackAppointmentDetailsEntityBean getInstance() {
		if (instance == null)
			instance = new TrackAppointmentDetailsEntityBean();

		return instance;
	}

	public static void setInstance(TrackAppointmentDetailsEntityBean instance) {
		TrackAppointmentDetailsEntityBean.instance = instance;
	}
	
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	/**
	 * This getter and its setter both work on the msg field.
	 */
	public String getSucc_msg() {
		return msg;
	}
	public void setSucc_msg(String msg) {
		this.msg = msg;
	}	
	   
    public String getAptId(){
        return this.apt_id;
    }
    public void setAptId(String apt_id){
        this.apt_id = apt_id;
    }    
    public String getAptDate(){
        return this.apt_date;
    }
    public void setAptDate(String apt_date){
        this.apt_date = apt_date;
    }
    public String getAptFromTime(){
        return this.apt_from_time;
    }
    public void setAptFromTime(String apt_from_time){
        this.apt_from_time = apt_from_time;
    }
    public String getAptToTime(){
        return this.apt_to_time;
    }
    public void setAptToTime(String apt_to_time){
        this.apt_to_time = apt_to_time;
    }
    public String getStatus(){
        return this.status;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public static ArrayList<TrackAppointmentDetailsEntityBean> getChildren() {
        return children;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getChildren.
     */
    public static void setChildren(ArrayList<TrackAppointmentDetailsEntityBean> arrayList) {
        TrackAppointmentDetailsEntityBean.children = arrayList;
    }
    
    
    
}
