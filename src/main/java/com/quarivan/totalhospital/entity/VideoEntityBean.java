/*
 * Holds one video category as public strings that start empty: success, succ_msg, category_id,
 * category_image and category_name, the last with a getter. A static LinkedList and a static
 * instance are shared by every caller and replaced by their setters.
 */
package com.quarivan.totalhospital.entity;

import java.util.LinkedList;

//Entity Bean Class
public class VideoEntityBean {

	public String success="";
	public String succ_msg="";
	public String category_id="";
	public String category_image="";
	public String category_name="";

	/**
	 * Starts empty; the setter stores the caller's list, not a copy.
	 */
	private static LinkedList<VideoEntityBean> parentList = new LinkedList<VideoEntityBean>();
	private static VideoEntityBean instance=null;

	public static void setInstance(VideoEntityBean instance) {
		VideoEntityBean.instance = instance;
	}

	public static void setParentList(LinkedList<VideoEntityBean> parentList) {
		VideoEntityBean.parentList = parentList;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setSucc_msg(String succ_msg) {
		this.succ_msg = succ_msg;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setCategory_image(String category_image) {
		this.category_image = category_image;
	}

	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
