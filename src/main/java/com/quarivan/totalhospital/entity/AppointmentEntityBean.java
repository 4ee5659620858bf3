/*
 * Holds a success flag and a message as public strings that start empty, plus a static instance
 * and list that their setters replace.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class AppointmentEntityBean {

	public String success="";
	public String msg="";

	/**
	 * Null until setChildren runs; no list is created here.
	 */
	private static ArrayList<AppointmentEntityBean> children;
	private static AppointmentEntityBean instance=null;

	public static void setInstance(AppointmentEntityBean instance) {
		AppointmentEntityBean.instance = instance;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setSucc_msg(String msg) {
		this.msg = msg;
	}

	public static void setChildren(ArrayList<AppointmentEntityBean> arrayList) {
		AppointmentEntityBean.children = arrayList;
	}
}
