/*
 * Parses a response that carries only top-level success and msg strings into a new
 * Check_time_Of_Taking bean, then passes it to the entity's static setInstance along with the
 * singleton's list. A missing key is printed and ignored, so the call returns true; false comes
 * only when the text cannot be built into a JSONObject.
 */
package com.quarivan.totalhospital.parser;

import android.util.Log;

import com.quarivan.totalhospital.entity.Check_time_Of_Taking;

import java.util.ArrayList;

import org.json.JSONObject;

public class Check_time_Of_Taking_Parser {
	private static Check_time_Of_Taking_Parser instance = null;
	private boolean parseStatus = true;
	
	ArrayList<Check_time_Of_Taking> checkTimeList = new ArrayList<Check_time_Of_Taking>();
	
	public static Check_time_Of_Taking_Parser getInstance() {
		
		if (instance == null) {
			instance = new Check_time_Of_Taking_Parser();
		}
		return instance;
	}
	
	public boolean parseResponse(String result) {
		parseStatus = true;
		try {
			JSONObject jsonObject = new JSONObject(result);
			try {
				Log.e("Response---->", "" +jsonObject);

				Check_time_Of_Taking checkBean = new Check_time_Of_Taking();
				
				checkBean.setSuccess(jsonObject.getString("success"));
				checkBean.setMsg(jsonObject.getString("msg"));
				

				// Reached only if both keys were read, since a missing key throws before this
				// line.
				Check_time_Of_Taking.setInstance(checkBean);			
				Check_time_Of_Taking.setCheckTimeList(checkTimeList);
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}catch(Exception e){
			
			e.printStackTrace();
			parseStatus = false;
			
		}
	
	return parseStatus;

}
}
