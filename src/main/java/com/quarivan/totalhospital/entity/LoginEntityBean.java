/*
 * Holds one login result as public strings that start empty: success, succ_msg, userId, username,
 * contact_no, firstname, lastname and pkg_id. getInstance hands out one shared object, made on
 * first use, and successList and parentList are kept beside it for all callers.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class LoginEntityBean {

	public String success="";
	public String succ_msg="";
	public String userId="";
	public String username="";
	public String contact_no="";
	public String firstname="";
	public String lastname="";
	public String pkg_id="";

	/**
	 * Static and shared by all callers, and start empty. The setters keep the list they are given.
	 */
	private static ArrayList<LoginEntityBean> successList = new ArrayList<LoginEntityBean>();
	private static ArrayList<LoginEntityBean> parentList = new ArrayList<LoginEntityBean>();
	private static LoginEntityBean instance=null;

	/**
	 * The first call, with instance null, builds a bean whose fields are all ""; each later call
	 * returns that same object until setInstance replaces it.
	 */
	public static LoginEntityBean getInstance() {
		if (instance == null)
			instance = new LoginEntityBean();

		return instance;
	}

	/**
	 * Passing null makes the next getInstance build a fresh empty bean, dropping the values set on
	 * the old one.
	 */
	public static void setInstance(LoginEntityBean instance) {
		LoginEntityBean.instance = instance;
	}

	public static ArrayList<LoginEntityBean> getSuccessList() {
		return successList;
	}

	public static void setSuccessList(ArrayList<LoginEntityBean> successList) {
		LoginEntityBean.successList = successList;
	}

	public static ArrayList<LoginEntityBean> getParentList() {
		return parentList;
	}

	public static void setParentList(ArrayList<LoginEntityBean> parentList) {
		LoginEntityBean.parentList = parentList;
	}

	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}

	public String getSucc_msg() {
		return succ_msg;
	}
	public void setSucc_msg(String succ_msg) {
		this.succ_msg = succ_msg;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * username, contact_no and pkg_id have setters but no getters, so callers read those public
	 * fields directly.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public void setContact_no(String contact_no) {
		this.contact_no = contact_no;
	}

	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setPkg_id(String pkg_id) {
		this.pkg_id = pkg_id;
	}
}
