/*
 * Holds one tip as public strings that start empty: success, succ_msg, tips_id, tips, create_date,
 * publish_date, status and video_link. Each has a setter only, so readers use the fields directly.
 * A static LinkedList and a static instance are shared by every caller.
 */
package com.quarivan.totalhospital.entity;

import java.util.LinkedList;

//Entity Bean Class
public class TipsEntityBean {

	public String success="";
	public String succ_msg="";
	public String tips_id="";
	public String tips="";
	public String create_date="";
	public String publish_date="";
	public String status="";
	public String video_link="";

	/**
	 * Starts empty; setParentList stores the list passed in, replacing this one for every caller.
	 */
	private static LinkedList<TipsEntityBean> parentList = new LinkedList<TipsEntityBean>();
	private static TipsEntityBean instance=null;

	public static void setInstance(TipsEntityBean instance) {
		TipsEntityBean.instance = instance;
	}

	public static void setParentList(LinkedList<TipsEntityBean> parentList) {
		TipsEntityBean.parentList = parentList;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setSucc_msg(String succ_msg) {
		this.succ_msg = succ_msg;
	}

	public void setTips_id(String tips_id) {
		this.tips_id = tips_id;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}
}
