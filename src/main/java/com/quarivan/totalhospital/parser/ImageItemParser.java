/*
 * Parses an image listing response in two parts. The top-level success, path and msg form one
 * bean, which is added to a path list and set as the instance. Then each element of "result"
 * becomes a bean with id, title, create_date, category_id, status, resource and description. These
 * go into a second list, which is passed with the newest bean to ImageItemBean's static setters.
 * Both lists live in the singleton and are cleared at the start of each call.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.ImageItemBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageItemParser {
	

	private static ImageItemParser instance=null;
	LinkedList<ImageItemBean> imgcList = new LinkedList<ImageItemBean>();
	/**
	 * Holds at most the one top-level bean, since it is cleared and then gets a single add on each
	 * call.
	 */
	LinkedList<ImageItemBean> pathList = new LinkedList<ImageItemBean>();
	
	private boolean parseStatus = true;
	
	public static ImageItemParser getInstance(){
		
		if(instance==null){
			instance = new ImageItemParser();
		}
		return instance;
	}


	public boolean parseResponse(String result) {
		parseStatus = true;		
		imgcList.clear();
		pathList.clear();
			try {
				JSONObject jsonObject=new JSONObject(result);
				
			try {
				
				// PATH
				
				ImageItemBean imember1= new ImageItemBean();
				// A missing success, path or msg returns false before anything is stored.
				imember1.setSuccess(jsonObject.getString("success"));
				imember1.setPath(jsonObject.getString("path"));
				imember1.setMsg(jsonObject.getString("msg"));
				
			    pathList.add(imember1);
				ImageItemBean.setPathList(pathList);
				ImageItemBean.setInstance(imember1);
				
				// MEMBER
				
			    JSONArray resultArray = jsonObject.getJSONArray("result");
			    for(int j=0; j < resultArray.length(); j++)
				{
					   try{
			    	   
						ImageItemBean serbean = new ImageItemBean();
						
						JSONObject resultObject = resultArray.getJSONObject(j);
						serbean.setId(resultObject.getString("id"));
						serbean.setTitle(resultObject.getString("title"));
						
						serbean.setCreate_date(resultObject.getString("create_date"));
						serbean.setCategory_id(resultObject.getString("category_id"));
						serbean.setStatus(resultObject.getString("status"));
						serbean.setResource(resultObject.getString("resource"));
						serbean.setDiscription(resultObject.getString("description"));
						
						imgcList.add(serbean);
						ImageItemBean.setSubcategoryList(imgcList);
						ImageItemBean.setInstance(serbean);
				    
						}
					   catch(Exception e){
						   
						   // An element missing any of its seven keys is printed and left out, and
						   // the others still go into the list.
						   e.printStackTrace();
					   }
					
				}
			    
			}
			catch(Exception e){
				
				e.printStackTrace();
				parseStatus = false;
				}
			
		}catch (Exception e) {
				e.printStackTrace();
					parseStatus = false;
			}
		
		return parseStatus;
	}

}
