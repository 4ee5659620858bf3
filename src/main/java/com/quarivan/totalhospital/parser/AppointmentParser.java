/*
 * Parses an appointment response. The top-level success and msg go into a new
 * AppointmentEntityBean, which is appended to the singleton's list and passed, together with that
 * list, to the bean's static setters. The "appointment_details" array is read afterwards and must
 * be present, or the call returns false.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.AppointmentEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentParser {

		
	private static AppointmentParser instance=null;
	ArrayList<AppointmentEntityBean> appointmentList = new ArrayList<AppointmentEntityBean>();
	

	private boolean parseStatus = true;
	
	public static AppointmentParser getInstance(){
		
		if(instance==null){
			instance = new AppointmentParser();
		}
		return instance;
	}


	public boolean parseResponse(String result) {
		
		parseStatus = true;		
			try {
				JSONObject jsonObject=new JSONObject(result);
				
			try {
			    AppointmentEntityBean statusBean=new AppointmentEntityBean();
				// A missing success or msg throws here, before anything is stored, and makes the
				// call return false.
				statusBean.setSuccess(jsonObject.getString("success"));
				statusBean.setSucc_msg(jsonObject.getString("msg"));
				
				appointmentList.add(statusBean);
				AppointmentEntityBean.setChildren(appointmentList);
				// The status bean is stored before the array is read, so a response without
				// "appointment_details" still sets the instance even though the method returns
				// false.
				AppointmentEntityBean.setInstance(statusBean);

			    // A missing or non-array "appointment_details" throws here and is caught below,
			    // making the result false.
			    JSONArray resultArray = jsonObject.getJSONArray("appointment_details");
			    
			    for(int j=0; j < resultArray.length(); j++)
				{
					   try{
			    	   
						AppointmentEntityBean serbean = new AppointmentEntityBean();
						JSONObject resultObject = resultArray.getJSONObject(j);
							
					}
				   catch(Exception e){
					   
					   // A failure on one element is printed and the loop continues with the next.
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
