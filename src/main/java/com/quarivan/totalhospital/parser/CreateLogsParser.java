/*
 * Parses a create-logs response. A bean holding the top-level success and msg is set as the
 * instance first. Then each element of "result" adds another bean with the same two values to the
 * singleton's list, which is passed with the newest bean to CreateLogsEntityBean's static setters.
 * A missing success, msg or "result" makes the call return false; errors on single elements are
 * printed and skipped.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.CreateLogsEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateLogsParser {

	private static CreateLogsParser instance=null;
	ArrayList<CreateLogsEntityBean> create_logs_list = new ArrayList<CreateLogsEntityBean>();

	private boolean parseStatus = true;
	
	public static CreateLogsParser getInstance(){
		
		if(instance==null){
			instance = new CreateLogsParser();
		}
		return instance;
	}


	public boolean parseResponse(String result) {
		parseStatus = true;
			
			try {
				JSONObject jsonObject=new JSONObject(result);
				
			try {
				
				CreateLogsEntityBean lbean = new CreateLogsEntityBean();
				lbean.setSuccess(jsonObject.getString("success"));
				lbean.setSucc_msg(jsonObject.getString("msg"));
				
				// Set before the array is read, so a response with an empty "result" leaves this
				// top-level bean as the instance.
				CreateLogsEntityBean.setInstance(lbean);
			    JSONArray resultArray = jsonObject.getJSONArray("result");
			    
			    for(int j=0; j < resultArray.length(); j++)
				{
					   try{
			    	   
						CreateLogsEntityBean serbean = new CreateLogsEntityBean();
						JSONObject resultObject = resultArray.getJSONObject(j);
						
						// Each list bean copies the top-level success and msg; no field of the
						// element itself is read.
						serbean.setSuccess(jsonObject.getString("success"));
						serbean.setSucc_msg(jsonObject.getString("msg"));
						
						
						
						create_logs_list.add(serbean);
						CreateLogsEntityBean.setParentList(create_logs_list);
						CreateLogsEntityBean.setInstance(serbean);
					}
				   catch(Exception e){
					   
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
