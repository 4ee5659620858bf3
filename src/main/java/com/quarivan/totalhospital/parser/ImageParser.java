/*
 * Parses an image category response. Each element of "result" becomes an ImageEntityBean holding
 * the element's category_id, category_image and category_name plus the top-level success, msg and
 * path. The singleton's list is cleared on each call, and after each element the list and the
 * newest bean go to ImageEntityBean's static setters. A missing "result" returns false.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.ImageEntityBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageParser {

	private static ImageParser instance=null;
	LinkedList<ImageEntityBean> imgcList = new LinkedList<ImageEntityBean>();
	private boolean parseStatus = true;
	
	public static ImageParser getInstance(){
		
		if(instance==null){
			instance = new ImageParser();
		}
		return instance;
	}


	public boolean parseResponse(String result) {
		parseStatus = true;		
		imgcList.clear();
			try {
				JSONObject jsonObject=new JSONObject(result);
				
			try {
			    JSONArray resultArray = jsonObject.getJSONArray("result");
			    for(int j=0; j < resultArray.length(); j++)
				{
					   try{
			    	   
						ImageEntityBean serbean = new ImageEntityBean();
						
						JSONObject resultObject = resultArray.getJSONObject(j);
						
						
						// The top-level values are re-read for each element, so a response without
						// "path" makes every element throw. For example, two elements give an
						// empty list but a true return.
						serbean.setSuccess(jsonObject.getString("success"));
						serbean.setSucc_msg(jsonObject.getString("msg"));
						serbean.setPath(jsonObject.getString("path"));
						
						serbean.setCategory_id(resultObject.getString("category_id"));
						serbean.setCategory_image(resultObject.getString("category_image"));
						serbean.setCategory_name(resultObject.getString("category_name"));
				    

						imgcList.add(serbean);
						ImageEntityBean.setParentList(imgcList);
						ImageEntityBean.setInstance(serbean);
						
						}
					   catch(Exception e){
						   
						   // A failed element is printed and skipped, and the return value stays
						   // true.
						   e.printStackTrace();
					   }
					
				}
			}
			catch (Exception e) {
				
				parseStatus = false;
			}
			
			}catch(Exception e){
				
				e.printStackTrace();
				parseStatus = false;
				
			}
		
		return parseStatus;
	}

}
