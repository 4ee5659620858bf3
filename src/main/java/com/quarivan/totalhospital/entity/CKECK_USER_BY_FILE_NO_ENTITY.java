/*
 * Holds a success flag, a message, first and last name, email and contact number as public strings
 * that start empty. Its static instance and list are one pair shared by every caller, subclasses
 * such as Check_File_Entity included, because static members belong to the declaring class.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class CKECK_USER_BY_FILE_NO_ENTITY {

	public String success="";
	public String msg="";
	public String firstname="";
	public String lastname="";
	public String email="";
	public String contact_no="";

	/**
	 * Starts as an empty list; the setter swaps in the caller's list, not a copy.
	 */
	private static ArrayList<CKECK_USER_BY_FILE_NO_ENTITY> ckeckFilenolist = new ArrayList<CKECK_USER_BY_FILE_NO_ENTITY>();
	private static CKECK_USER_BY_FILE_NO_ENTITY instance=null;

	public static void setInstance(CKECK_USER_BY_FILE_NO_ENTITY instance) {
		CKECK_USER_BY_FILE_NO_ENTITY.instance = instance;
	}

	public static void setCkeckFilenolist(ArrayList<CKECK_USER_BY_FILE_NO_ENTITY> ckeckFilenolist) {
		CKECK_USER_BY_FILE_NO_ENTITY.ckeckFilenolist = ckeckFilenolist;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setContact_no(String contact_no) {
		this.contact_no = contact_no;
	}
}
