/*
 * Keeps only class-wide state: a list of insulin type names as strings and a list of bean objects,
 * both starting empty. The class declares no instance fields, so the object from getInstance
 * carries no data of its own.
 */
package com.quarivan.totalhospital.entity;

import java.util.ArrayList;

public class InsulinTypeEntityBean {
	
	
	private static ArrayList<String> list=new ArrayList<String>();
	private static  ArrayList<InsulinTypeEntityBean> parentList = new ArrayList<InsulinTypeEntityBean>();
	private static InsulinTypeEntityBean instance=null;
	
	public static InsulinTypeEntityBean getInstance() {
		if (instance == null)
			instance = new InsulinTypeEntityBean();

		return instance;
	}

	public static void setInstance(InsulinTypeEntityBean instance) {
		InsulinTypeEntityBean.instance = instance;
	}
	
	public static ArrayList<String> getInsulinTypeList(){
		return list;
	}
	
	
	/**
	 * Stores the passed list reference as it is; passing null makes getInsulinTypeList return
	 * null.
	 */
	public static void setInsulinTypeList(final ArrayList<String> mlist){
		InsulinTypeEntityBean.list = mlist;
	}
	
	public static ArrayList<InsulinTypeEntityBean> getParentList() {
        return parentList;
    }
	
	 public static void setParentList(ArrayList<InsulinTypeEntityBean> arrayList) {
	        InsulinTypeEntityBean.parentList = arrayList;
	    }

}
