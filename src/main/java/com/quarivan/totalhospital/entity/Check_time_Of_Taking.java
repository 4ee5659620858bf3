/*
 * Keeps a lazily created shared instance that carries a success flag and message, alongside a
 * class-wide list of instances.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

public class Check_time_Of_Taking {

	private static Check_time_Of_Taking instance = null;
	
	/**
	 * Starts as an empty list, so getCheckTimeList returns null only after setCheckTimeList is
	 * given null; the getter hands back the shared list itself.
	 */
	private static ArrayList<Check_time_Of_Taking> checkTimeList = new ArrayList<Check_time_Of_Taking>();
	
	private String success = "";
	private String msg = "";
	
	

	public static Check_time_Of_Taking getInstance() {
		if (instance == null)
			instance = new Check_time_Of_Taking();

		return instance;
	}

	public static void setInstance(Check_time_Of_Taking instance) {
		Check_time_Of_Taking.instance = instance;
	}
	
	public static ArrayList<Check_time_Of_Taking> getCheckTimeList() {
		return checkTimeList;
	}

	public static void setCheckTimeList(
			ArrayList<Check_time_Of_Taking> checkTimeList) {
		Check_time_Of_Taking.checkTimeList = checkTimeList;
	}
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}


	
}
