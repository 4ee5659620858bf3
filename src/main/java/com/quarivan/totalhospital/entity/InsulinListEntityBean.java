/*
 * Holds one row as public strings that start empty: success, msg, id, user_id, insulin,
 * taken_time, create_date, dose, time, am_pm, treatment, date, comment and note. Three static
 * lists (insulin rows, treatment rows and comment rows) and a static instance are shared by every
 * caller. The insulin and treatment lists have getters that return the live list; the comment list
 * has only a setter.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class InsulinListEntityBean {

	public String success="";
	public String msg="";
	public String id="";
	public String user_id="";
	public String insulin="";
	public String taken_time="";
	public String create_date="";
	public String dose="";
	public String time="";
	public String am_pm="";
	public String treatment="";
	public String date="";
	public String comment="";
	public String note="";

	/**
	 * All three lists start empty and are separate; each setter replaces one of them with the list
	 * passed in.
	 */
	private static ArrayList<InsulinListEntityBean> insulinList = new ArrayList<InsulinListEntityBean>();
	private static ArrayList<InsulinListEntityBean> treatementList = new ArrayList<InsulinListEntityBean>();
	private static ArrayList<InsulinListEntityBean> commentList = new ArrayList<InsulinListEntityBean>();
	private static InsulinListEntityBean instance=null;

	public static void setInstance(InsulinListEntityBean instance) {
		InsulinListEntityBean.instance = instance;
	}

	public static ArrayList<InsulinListEntityBean> getInsulinList() {
		return insulinList;
	}

	public static void setInsulinList(ArrayList<InsulinListEntityBean> insulinList) {
		InsulinListEntityBean.insulinList = insulinList;
	}

	/**
	 * Returns the list stored by setTreatement, not a copy; until then it is the empty list made
	 * above.
	 */
	public static ArrayList<InsulinListEntityBean> getTreatement() {
		return treatementList;
	}

	/**
	 * Static, and acts on the shared list; setTreatment below, spelled with a t, sets one object's
	 * treatment field instead.
	 */
	public static void setTreatement(ArrayList<InsulinListEntityBean> treatementList) {
		InsulinListEntityBean.treatementList = treatementList;
	}

	public static void setCommentnew(ArrayList<InsulinListEntityBean> commentList) {
		InsulinListEntityBean.commentList = commentList;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setInsulin(String insulin) {
		this.insulin = insulin;
	}

	public void setTaken_time(String taken_time) {
		this.taken_time = taken_time;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setDose(String dose) {
		this.dose = dose;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAm_pm(String am_pm) {
		this.am_pm = am_pm;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
