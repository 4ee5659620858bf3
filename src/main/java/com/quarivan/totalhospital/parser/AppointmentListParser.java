/*
 * Parses an appointment list response into one bean per element of the "result" array, each also
 * carrying the top-level success and msg strings. A lazily created singleton holds the list, which
 * is cleared at the start of every call. After each element is added, the list and the newest bean
 * go to AppointmentListEntityBean's static setters. The call returns false when the text is not a
 * JSON object or has no "result" array.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.AppointmentListEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentListParser {

	private static AppointmentListParser instance=null;
	/**
	 * Reused across calls and cleared at the start of each parse, so it holds only the latest
	 * response's elements.
	 */
	ArrayList<AppointmentListEntityBean> appointmentList = new ArrayList<AppointmentListEntityBean>();

	private boolean parseStatus = true;
	
	public static AppointmentListParser getInstance(){
		
		if(instance==null){
			instance = new AppointmentListParser();
		}
		return instance;
	}


	public boolean parseResponse(String result) {
		parseStatus = true;		
		appointmentList.clear();
			try {
				JSONObject jsonObject=new JSONObject(result);

				
			try {
				// An empty bean is set before the array is read, so a present but empty "result"
				// leaves a blank bean as the instance.
				AppointmentListEntityBean emptyBean = new AppointmentListEntityBean();
				AppointmentListEntityBean.setInstance(emptyBean);
			    JSONArray resultArray = jsonObject.getJSONArray("result");
			    for(int j=0; j < resultArray.length(); j++)
				{
					   try{
			    	   
						AppointmentListEntityBean serbean = new AppointmentListEntityBean();
						
						JSONObject resultObject = resultArray.getJSONObject(j);
						
						// SUCCESS + MEG
						serbean.setSuccess(jsonObject.getString("success"));
						serbean.setSucc_msg(jsonObject.getString("msg"));
						
						// USERNAME+CONTACT
						serbean.setUsername(resultObject.getString("username"));
						
						serbean.setContact_no(resultObject.getString("contact_no"));
						
						//APPOINTMENT
						serbean.setAppointment_purpose(resultObject.getString("appointment_purpose"));
						serbean.setAptDate(resultObject.getString("app_date"));
						serbean.setAptFromTime(resultObject.getString("app_from_time"));
						serbean.setAptToTime(resultObject.getString("app_to_time"));
						serbean.setAptConfirmTime(resultObject.getString("confirm_app_time"));
						serbean.setAptId(resultObject.getString("auid"));
						serbean.setStatus(resultObject.getString("status"));
						
						// The whole list is passed again after every element, and the last
						// element's bean ends up as the instance; with three elements, setInstance
						// receives the third bean last.
						appointmentList.add(serbean);
						
						AppointmentListEntityBean.setChildren(appointmentList);
						AppointmentListEntityBean.setInstance(serbean);
						
						}
				   catch(Exception e){
					   
					   // An element missing any required key is printed and dropped, and later
					   // elements are still parsed.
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
