/*
 * Parses an insulin history response whose "result" array holds objects, each with a
 * "user_insulin" array and a "comment" array. Dose records and comment records are flattened into
 * two separate lists across all result elements. Each bean is appended to its list and then
 * passed, along with that list, to InsulinHistoryEntity's static setters, so the instance ends as
 * whichever bean was processed last. Both lists are cleared at the start of each call.
 */
package com.quarivan.totalhospital.parser;

import android.util.Log;

import com.quarivan.totalhospital.entity.InsulinHistoryEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsulinHistoryListParser {
	private static InsulinHistoryListParser instance = null;

	/**
	 * Collects every user_insulin record from all result elements, in order.
	 */
	ArrayList<InsulinHistoryEntity> insulinHistoryList = new ArrayList<InsulinHistoryEntity>();
	
	/**
	 * Collects every comment record; each of its beans has only comment and note set.
	 */
	ArrayList<InsulinHistoryEntity> commentHistoryList = new ArrayList<InsulinHistoryEntity>();

	HashMap<String,ArrayList<InsulinHistoryEntity>> insulinHistoryMap = new HashMap<String, ArrayList<InsulinHistoryEntity>>();
	
	private boolean parseStatus = true;

	public static InsulinHistoryListParser getInstance() {
		if (instance == null) {
			instance = new InsulinHistoryListParser();
		}
		return instance;
	}

	

	public boolean parseResponse(String result) {
		parseStatus = true;
		insulinHistoryList.clear();
		commentHistoryList.clear();

		try {
			
			JSONObject jsonObject = new JSONObject(result);
			try {

				Log.e("Response---->", "" +jsonObject);
			    // The top-level bean is set first, so an empty "result" leaves it as the instance.
			    // A missing success or msg makes the call return false before it is set.
			    InsulinHistoryEntity insebean = new InsulinHistoryEntity();

			    /* Success + msg */
			     insebean.setSuccess(jsonObject.getString("success"));
				insebean.setMsg(jsonObject.getString("msg"));
				InsulinHistoryEntity.setInstance(insebean);

			   /* RESULT */

			    JSONArray resultArray = jsonObject.getJSONArray("result");

			    // Records from all elements are appended to one list; for example, two result
			    // elements with 3 and 2 dose records give a five-bean insulin list in that order.
			    for(int j=0; j < resultArray.length(); j++)
				{
				    try{
				    	
				    	JSONObject resultObject = resultArray.getJSONObject(j);
				    	
				    	/* set Insulin */
				    	
				    	JSONArray userinsulinArray = resultObject.getJSONArray("user_insulin");
				    	// Both arrays are fetched before either loop runs, so an element missing
				    	// "comment" contributes no insulin records either.
				    	JSONArray commentArray = resultObject.getJSONArray("comment");
				    	
				    	for(int i=0; i < userinsulinArray.length(); i++)
				    	{
				    		// A missing key among the ten throws out of the element's try. The
				    		// records after it and that element's comments are skipped, while
				    		// records already added stay.
				    		InsulinHistoryEntity ibean1 = new InsulinHistoryEntity();
				    		JSONObject jobj = userinsulinArray.getJSONObject(i);
				    		ibean1.setId(jobj.getString("id"));
				    		ibean1.setUser_id(jobj.getString("user_id"));
				    		ibean1.setInsulin(jobj.getString("insulin"));
				    		ibean1.setTime_of_taken(jobj.getString("time_of_taken"));
				    		ibean1.setCreate_date(jobj.getString("create_date"));
				    		ibean1.setTime(jobj.getString("time"));
				    		ibean1.setAm_pm(jobj.getString("am_pm"));
				    		ibean1.setDose(jobj.getString("dose"));
				    		ibean1.setOther(jobj.getString("other"));
				    		ibean1.setPublish(jobj.getString("publish"));
				    		
							insulinHistoryList.add(ibean1);
							InsulinHistoryEntity.setInstance(ibean1);			
							InsulinHistoryEntity.setInsulinhistoryList(insulinHistoryList);
							
							Log.e("id", jobj.getString("id"));
							Log.e("user_id", jobj.getString("user_id"));
				    	}
				    	
				    	/* set Comment */
				    	
				    	for(int k=0; k < commentArray.length(); k++)
				    	{
				    		JSONObject cobj = commentArray.getJSONObject(k);
				    		InsulinHistoryEntity ibean2 = new InsulinHistoryEntity();
				    		
				    		// Only comment and note are stored. The log line below reads
				    		// comment_date, so if that key is absent the bean is already in the
				    		// list when the exception skips the element's remaining comments.
				    		ibean2.setComment(cobj.getString("comment"));
				    		ibean2.setNote(cobj.getString("note"));
				    		commentHistoryList.add(ibean2);
                            InsulinHistoryEntity.setInstance(ibean2);	
				    		InsulinHistoryEntity.setCommenthistoryList(commentHistoryList);
				    		
				    		Log.e("comment_date", cobj.getString("comment_date"));
				    		Log.e("note", cobj.getString("note"));
				    		
				    	}
				    	
				    } // ELEMENT
					   
				   catch(Exception e){
					   
					   // A failing element is printed and skipped; later result elements are still
					   // parsed and the return value is unaffected.
					   e.printStackTrace();
				   }

				} // RESULT

			}

			catch (Exception e) {
				
				e.printStackTrace();
				// Reached when success, msg or "result" is missing, and makes the call return
				// false.
				parseStatus = false;
			}

		}catch(Exception e){
			
			e.printStackTrace();
			parseStatus = false;
			
		}
	
	return parseStatus;

}
}
