/*
 * Parses a video-category response into VideoEntityBean rows, one per object in "result", each
 * also carrying the top-level success and msg. It publishes the list and the latest row through
 * static setters on that bean.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.VideoEntityBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton; categoryList is cleared at the start of each call.
 */
public class VideoParser {
	private static VideoParser instance;
	LinkedList<VideoEntityBean> imgList = new LinkedList<VideoEntityBean>();
	LinkedList<VideoEntityBean> categoryList = new LinkedList<VideoEntityBean>();

	private boolean parseStatus = true;

	public static VideoParser getInstance() {
		if (instance == null)
			instance = new VideoParser();
		return instance;
	}

	public boolean parseResponse(String response) {

		parseStatus = true;
		categoryList.clear();
		JSONObject WholeJsn = null;

		try {
			WholeJsn = new JSONObject(response);
		} catch (Exception ex) {
			ex.printStackTrace();
			// WholeJsn stays null, so getJSONArray below throws and the outer catch returns false
			// with categoryList empty.
			parseStatus = false;
		}
		JSONArray jsonArray = null;

		try {
			jsonArray = WholeJsn.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {

				// Missing success or msg skips every row but leaves the flag true. An empty list
				// with true can therefore come from an empty array or from those absent keys.
				try {

					VideoEntityBean categoryBean = new VideoEntityBean();
					JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					categoryBean.setSuccess(WholeJsn.getString("success"));
					categoryBean.setSucc_msg(WholeJsn.getString("msg"));

					categoryBean.setCategory_id(jsonObject3
							.getString("category_id"));
					categoryBean.setCategory_image(jsonObject3
							.getString("category_image"));
					categoryBean.setCategory_name(jsonObject3
							.getString("category_name"));

					categoryList.add(categoryBean);
					VideoEntityBean.setInstance(categoryBean);
					VideoEntityBean.setParentList(categoryList);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			parseStatus = false;
		}
		
		return parseStatus;
	}
}
