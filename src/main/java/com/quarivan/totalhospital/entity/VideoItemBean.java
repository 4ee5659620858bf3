/*
 * Holds one video item as public strings that start empty: success, msg, id, title, create_date,
 * category_id, status, resource, discription and embed, each with a setter only. Two static
 * LinkedLists, subcategoryList and embedList, and a static instance are shared by every caller.
 */
package com.quarivan.totalhospital.entity;

import java.util.LinkedList;

//Entity Bean Class
public class VideoItemBean {

	public String success="";
	public String msg="";
	public String id="";
	public String title="";
	public String create_date="";
	public String category_id="";
	public String status="";
	public String resource="";
	public String discription="";
	public String embed="";

	/**
	 * The two lists start empty and are separate; setting one leaves the other as it was, and each
	 * setter keeps the list passed in, not a copy.
	 */
	private static LinkedList<VideoItemBean> subcategoryList = new LinkedList<VideoItemBean>();
	private static LinkedList<VideoItemBean> embedList = new LinkedList<VideoItemBean>();
	private static VideoItemBean instance=null;

	public static void setInstance(VideoItemBean instance) {
		VideoItemBean.instance = instance;
	}

	public static void setSubcategoryList(LinkedList<VideoItemBean> subcategoryList) {
		VideoItemBean.subcategoryList = subcategoryList;
	}

	public static void setEmbedList(LinkedList<VideoItemBean> embedList) {
		VideoItemBean.embedList = embedList;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setEmbed(String embed) {
		this.embed = embed;
	}
}
