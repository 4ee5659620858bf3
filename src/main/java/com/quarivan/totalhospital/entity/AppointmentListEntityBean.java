/*
 * Holds one appointment record as public string fields, each also reachable through a getter and
 * setter pair, plus a success flag and message. getInstance hands out a lazily created shared
 * instance and setInstance can swap it, while a separate static list holds the appointment records
 * themselves. Both static slots are class-wide, so every caller reads and writes the same instance
 * and the same list.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

public class AppointmentListEntityBean {
	
	/**
	 * Every string field starts as the empty string, so an unset value reads as "" rather than
	 * null.
	 */
	public String success="";
	public String msg="";
	public String username="";
	public String contact_no="";
	public String appointment_purpose="";
	public String apt_id="";
	public String apt_date="";
	public String apt_confirm_time="";
	public String apt_from_time="";
	public String apt_to_time="";
	public String status="";
	
	/**
	 * Has no initializer, so getChildren returns null until setChildren has been called.
	 */
	private static ArrayList<AppointmentListEntityBean> children;
	private static AppointmentListEntityBean instance=null;
	
	/**
	 * Creates the shared object on the first call and returns that same object afterwards; after
	 * setInstance(null) the next call builds a fresh one.
	 */
	public static AppointmentListEntityBean getInstance() {
		if (instance == null)
			instance = new AppointmentListEntityBean();

		return instance;
	}

	public static void setInstance(AppointmentListEntityBean instance) {
		AppointmentListEntityBean.instance = instance;
	}
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	/**
	 * This getter and its setter read and write the msg field, even though they are named after
	 * succ_msg.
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
    public String getAptConfirmTime(){
        return this.apt_confirm_time;
    }
    public void setAptConfirmTime(String confirmTime){
        this.apt_confirm_time = confirmTime;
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
    public String getUsername(){
        return this.username;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public String getContact_no(){
        return this.contact_no;
    }
    public void setContact_no(String contact_no){
        this.contact_no = contact_no;
    }
    public String getAppointment_purpose(){
        return this.appointment_purpose;
    }
    public void setAppointment_purpose(String appointment_purpose){
        this.appointment_purpose = appointment_purpose;
    }
    
    /**
     * Returns the list object held in the static field, so changes made through it are seen by
     * every later caller.
     */
    public static ArrayList<AppointmentListEntityBean> getChildren() {
        return children;
    }

    public static void setChildren(ArrayList<AppointmentListEntityBean> arrayList) {
        AppointmentListEntityBean.children = arrayList;
    }
}
