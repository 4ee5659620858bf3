/*
 * Holds one history row as private strings that start empty: success, msg, id, user_id, insulin,
 * time_of_taken, create_date, time, am_pm, dose, other, publish, comment and note. Two static
 * lists, insulin rows and comment rows, are shared app-wide. History hands both lists, as they
 * stand when it opens, to its expandable list adapter.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

public class InsulinHistoryEntity {

	private static InsulinHistoryEntity instance = null;

	/**
	 * Both lists start empty rather than null, so History gets empty lists if no setter has run;
	 * passing null to a setter would hand History null instead.
	 */
	private static ArrayList<InsulinHistoryEntity> insulinhistoryList = new ArrayList<InsulinHistoryEntity>();
	private static ArrayList<InsulinHistoryEntity> commenthistoryList = new ArrayList<InsulinHistoryEntity>();

	/**
	 * success, msg, id, user_id, other and publish have setters but no getters, so once set they
	 * cannot be read from outside.
	 */
	private String success = "";
	private String msg = "";
	private String id = "";
	private String user_id = "";
	private String insulin = "";
	private String time_of_taken = "";
	private String create_date = "";
	private String time = "";
	private String am_pm = "";
	private String dose = "";
	private String other = "";
	private String publish = "";
	private String comment = "";
	private String note = "";

	public static void setInstance(InsulinHistoryEntity instance) {
		InsulinHistoryEntity.instance = instance;
	}

	/**
	 * Returns the shared list itself, so adding to it changes what every later reader, History
	 * included, sees.
	 */
	public static ArrayList<InsulinHistoryEntity> getInsulinhistoryList() {
		return insulinhistoryList;
	}

	public static void setInsulinhistoryList(
			ArrayList<InsulinHistoryEntity> insulinhistoryList) {
		InsulinHistoryEntity.insulinhistoryList = insulinhistoryList;
	}

	public static ArrayList<InsulinHistoryEntity> getCommenthistoryList() {
		return commenthistoryList;
	}

	public static void setCommenthistoryList(
			ArrayList<InsulinHistoryEntity> commenthistoryList) {
		InsulinHistoryEntity.commenthistoryList = commenthistoryList;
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

	public String getInsulin() {
		return insulin;
	}
	public void setInsulin(String insulin) {
		this.insulin = insulin;
	}

	public String getTime_of_taken() {
		return time_of_taken;
	}
	public void setTime_of_taken(String time_of_taken) {
		this.time_of_taken = time_of_taken;
	}

	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getAm_pm() {
		return am_pm;
	}
	public void setAm_pm(String am_pm) {
		this.am_pm = am_pm;
	}

	public String getDose() {
		return dose;
	}
	public void setDose(String dose) {
		this.dose = dose;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
}
