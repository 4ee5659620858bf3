/*
 * Holds one item as public strings that start empty: success, msg, path, id, title, create_date,
 * category_id, status, resource and discription. Each has a setter only, so readers use the fields
 * directly. Two static LinkedLists, pathList and subcategoryList, and a static instance are shared
 * by every caller.
 */
package com.quarivan.totalhospital.entity;

import java.util.LinkedList;

//Entity Bean Class
public class ImageItemBean {

	public String success="";
	public String msg="";
	public String path="";
	public String id="";
	public String title="";
	public String create_date="";
	public String category_id="";
	public String status="";
	public String resource="";
	public String discription="";

	/**
	 * The two lists are separate objects that both start empty; setting one leaves the other as it
	 * was. Each setter stores the list passed in, not a copy.
	 */
	private static LinkedList<ImageItemBean> pathList = new LinkedList<ImageItemBean>();
	private static LinkedList<ImageItemBean> subcategoryList = new LinkedList<ImageItemBean>();
	private static ImageItemBean instance=null;

	public static void setInstance(ImageItemBean instance) {
		ImageItemBean.instance = instance;
	}

	public static void setPathList(LinkedList<ImageItemBean> pathList) {
		ImageItemBean.pathList = pathList;
	}

	public static void setSubcategoryList(LinkedList<ImageItemBean> subcategoryList) {
		ImageItemBean.subcategoryList = subcategoryList;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPath(String path) {
		this.path = path;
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
}
