/*
 * Holds a user's profile and package details as public string fields with getter and setter pairs,
 * plus a success flag and message. Three class-wide linked lists, pakDate, final_vist_date and
 * parentList, each start empty and are replaced only through their setters, and getInstance lazily
 * creates one shared object. Every caller shares all of this static state.
 */
package com.quarivan.totalhospital.entity;

import java.util.LinkedList;

public class MyProfileEntity {
	
	public String success="";
	public String succ_msg="";
	public String firstname="";
	public String lastname="";
	public String id="";
	/**
	 * This is the only field without an initializer, so getPkg_id returns null until setPkg_id is
	 * called.
	 */
	public String pkg_id;
	public String user_id="";
	public String date="";
	public String pay="";
	/**
	 * date, expiry_date, pak_date, final_date and exp_date are separate fields, each with its own
	 * accessors; setting one leaves the others unchanged.
	 */
	public String expiry_date="";
	public String visit_schedule="";
	public String pak_date="";
	public String final_date="";
	public String exp_date="";
	public String name="";
	private static LinkedList<MyProfileEntity> pakDate = new LinkedList<MyProfileEntity>();
	
	
	
	public String getExp_date() {
		return exp_date;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	public String getFinal_date() {
		return final_date;
	}

	public void setFinal_date(String final_date) {
		this.final_date = final_date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	
	
	/**
	 * Refers to a static field declared further down; Java allows this because the field is
	 * initialized when the class is initialized, before any of its static methods can run.
	 */
	public static LinkedList<MyProfileEntity> getFinal_vist_date() {
		return final_vist_date;
	}

	public static void setFinal_vist_date(
			LinkedList<MyProfileEntity> final_vist_date) {
		MyProfileEntity.final_vist_date = final_vist_date;
	}

	private static LinkedList<MyProfileEntity> final_vist_date = new LinkedList<MyProfileEntity>();
	
	public static LinkedList<MyProfileEntity> getPakDate() {
		return pakDate;
	}

	public static void setPakDate(LinkedList<MyProfileEntity> pakDate) {
		MyProfileEntity.pakDate = pakDate;
	}

	
	public String getPak_date() {
		return pak_date;
	}

	public void setPak_date(String pak_date) {
		this.pak_date = pak_date;
	}
	    
	/**
	 * Stays null until the first getInstance call creates the shared object.
	 */
	private static MyProfileEntity instance=null;
	
	
	
	
	public static MyProfileEntity getInstance() {
		if (instance == null)
			instance = new MyProfileEntity();

		return instance;
	}

	public static void setInstance(MyProfileEntity instance) {
		MyProfileEntity.instance = instance;
	}
	
	private static LinkedList<MyProfileEntity> parentList = new LinkedList<MyProfileEntity>();
    
	/**
	 * Replaces the list reference, after which the previous list can no longer be reached through
	 * this class.
	 */
	public static void setParentList(LinkedList<MyProfileEntity> parentList) {
		MyProfileEntity.parentList = parentList;
	}

	public static LinkedList<MyProfileEntity> getParentList() {
	        return parentList;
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
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPkg_id() {
		return pkg_id;
	}
	public void setPkg_id(String pkg_id) {
		this.pkg_id = pkg_id;
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	
	public String getExpiry_date() {
		return expiry_date;
	}
	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}
	
	public String getVisit_schedule() {
		return visit_schedule;
	}
	public void setVisit_schedule(String visit_schedule) {
		this.visit_schedule = visit_schedule;
	}
	
	
}
