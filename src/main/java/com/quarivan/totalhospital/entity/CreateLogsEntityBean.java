/*
 * Holds one package record as public strings: ids, a date, an expiry date and a payment value,
 * plus a success flag and message. getInstance lazily creates one shared object and setInstance
 * replaces it, while parentList is a class-wide list of records that starts empty.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

//Entity Bean Class
public class CreateLogsEntityBean {
	
	public String success="";
	public String succ_msg="";
	public String id="";
	public String package_id="";
	public String user_id="";
	public String date="";
	/**
	 * Unlike the other fields, this one has no initializer, so getPkgExpDate returns null until
	 * setPkgExpDate is called.
	 */
	public String exp_date;
	public String pay="";
	
	
	private static ArrayList<CreateLogsEntityBean> parentList = new ArrayList<CreateLogsEntityBean>();
	private static CreateLogsEntityBean instance=null;
	
	public static CreateLogsEntityBean getInstance() {
		if (instance == null)
			instance = new CreateLogsEntityBean();

		return instance;
	}

	public static void setInstance(CreateLogsEntityBean instance) {
		CreateLogsEntityBean.instance = instance;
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
	
	public String getId(){
        return this.id;
    }
    public void setId(String id){
        this.id = id;
    }
    
    public String getUserId(){
        return this.user_id;
    }
    public void setUserId(String user_id){
        this.user_id = user_id;
    }
    
    /**
     * The getter and setter below are named differently, getPkgId and setPkg_id, but both use the
     * package_id field.
     */
    public String getPkgId(){
        return this.package_id;
    }
    public void setPkg_id(String pkg_id){
        this.package_id = pkg_id;
    }
    
    public String getPkgDate(){
        return this.date;
    }
    public void setPkgDate(String date){
        this.date = date;
    }
    
    public void setPkgExpDate(String exp_date){
        this.exp_date = exp_date;
    }
    
    public String getPkgExpDate(){
        return this.exp_date;
    }
    
    public String getPay(){
        return this.pay;
    }
    public void setPay(String pay){
        this.pay = pay;
    }
    
    /**
     * Returns the list object held in the static field, so adding to it changes what every caller
     * sees.
     */
    public static ArrayList<CreateLogsEntityBean> getParentList() {
        return parentList;
    }

    public static void setParentList(ArrayList<CreateLogsEntityBean> parentList) {
        CreateLogsEntityBean.parentList = parentList;
    }
}
