/*
 * Parses the response to a lookup by file number into one CKECK_USER_BY_FILE_NO_ENTITY per element
 * of "result", logging the raw object and several fields at error level. Each bean gets the
 * element's firstname, lastname, email and contact_no plus the top-level success and msg. The
 * singleton's list is cleared per call, and after each element the list and the newest bean go to
 * the entity's static setters.
 */
package com.quarivan.totalhospital.parser;

import android.util.Log;

import com.quarivan.totalhospital.entity.CKECK_USER_BY_FILE_NO_ENTITY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CKECK_USER_BY_FILE_NO_Parser {
	private static CKECK_USER_BY_FILE_NO_Parser instance = null;
	
	ArrayList<CKECK_USER_BY_FILE_NO_ENTITY> checkUserList = new ArrayList<CKECK_USER_BY_FILE_NO_ENTITY>();
	private boolean parseStatus = true;
	
	public static CKECK_USER_BY_FILE_NO_Parser getInstance() {
		if (instance == null) {
			instance = new CKECK_USER_BY_FILE_NO_Parser();
		}
		return instance;
	}
	
	public boolean parseResponse(String result) {
		parseStatus = true;
		checkUserList.clear();
		try {
			JSONObject jsonObject = new JSONObject(result);
			try {
				Log.e("Response---->", "" +jsonObject);
				
				// Read once, outside the loop, and copied into every element's bean.
				String resultSuccess = jsonObject.getString("success");
				String resultMsg = jsonObject.getString("msg"); 
				
				Log.e("Success Check",jsonObject.getString("success"));
				Log.e("Message Check",jsonObject.getString("msg"));
				
				// A missing key anywhere after this point stops the loop and is only printed, so
				// elements already added stay in the list.
				JSONArray jsonArray = jsonObject.getJSONArray("result");
					for (int j = 0; j < jsonArray.length(); j++) {
					
					CKECK_USER_BY_FILE_NO_ENTITY serbean = new CKECK_USER_BY_FILE_NO_ENTITY();
					JSONObject resultObject = jsonArray.getJSONObject(j);
					

					serbean.setFirstname(resultObject.getString("firstname"));
					serbean.setLastname(resultObject.getString("lastname"));
					serbean.setSuccess(resultSuccess);
					serbean.setMsg(resultMsg);
					serbean.setEmail(resultObject.getString("email"));
					serbean.setContact_no(resultObject.getString("contact_no"));
					
					checkUserList.add(serbean);

					Log.e("First Name of Old Patient", ""+resultObject.getString("firstname"));
					Log.e("Last Name of Old Patient", ""+resultObject.getString("lastname"));
					
					CKECK_USER_BY_FILE_NO_ENTITY.setInstance(serbean);
					CKECK_USER_BY_FILE_NO_ENTITY.setCkeckFilenolist(checkUserList);

				}
			} catch (Exception e) {
				// This catch does not touch parseStatus, so the method returns false only when the
				// text cannot be built into a JSONObject.
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseStatus = false;
		}
		return parseStatus;
	}
}
