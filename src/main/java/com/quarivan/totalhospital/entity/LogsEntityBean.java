/*
 * Holds one log row as public strings that start empty: success, succ_msg, dosage, time_taken,
 * notes, date, time, log_type and color_code, with a getter and setter for each of the last seven.
 * A static list of rows is shared by every caller; getParentList returns that list itself, and
 * setParentList replaces it.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class LogsEntityBean {

	public String success="";
	public String succ_msg="";
	public String dosage="";
	public String time_taken="";
	public String notes="";
	public String date="";
	public String time="";
	public String log_type="";
	public String color_code="";

	private static ArrayList<LogsEntityBean> parentList = new ArrayList<LogsEntityBean>();
	private static LogsEntityBean instance=null;

	public static void setInstance(LogsEntityBean instance) {
		LogsEntityBean.instance = instance;
	}

	public static ArrayList<LogsEntityBean> getParentList() {
		return parentList;
	}

	public static void setParentList(ArrayList<LogsEntityBean> parentList) {
		LogsEntityBean.parentList = parentList;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setSucc_msg(String succ_msg) {
		this.succ_msg = succ_msg;
	}

	public String getDosage() {
		return dosage;
	}
	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	/**
	 * Reads the field time_taken; this accessor pair is named getTimeTaken and setTimeTaken, not
	 * after the field.
	 */
	public String getTimeTaken() {
		return time_taken;
	}
	public void setTimeTaken(String time_taken) {
		this.time_taken = time_taken;
	}

	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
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

	public String getLog_type() {
		return log_type;
	}
	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	/**
	 * Returns the stored text as it is; no parsing into a colour happens here.
	 */
	public String getColor_code() {
		return color_code;
	}
	public void setColor_code(String color_code) {
		this.color_code = color_code;
	}
}
