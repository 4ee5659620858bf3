/*
 * Parses a tips response into TipsEntityBean rows from the "result" array and publishes the list
 * and the latest row through that bean's static setters. The success and msg pair is read first,
 * so a response missing either returns false before any row is read.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.TipsEntityBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists are static, so they are shared; tipsList is cleared at the start of each call.
 */
public class TipsParser {
    private static TipsParser instance;
    static LinkedList<TipsEntityBean> tipsList = new LinkedList<TipsEntityBean>();
    static LinkedList<TipsEntityBean> embedList = new LinkedList<TipsEntityBean>();

    private boolean parseStatus = true;

    public static TipsParser getInstance() {
        if (instance == null)
            instance = new TipsParser();
        return instance;
    }

    public boolean parseResponse(String response) {
        parseStatus = true;
        tipsList.clear();
        JSONObject WholeJsn = null;

        try {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            parseStatus = false;
        }
        // Returning here leaves tipsList empty after a parse failure, since it was cleared above.
        if (WholeJsn == null) {
            return parseStatus;
        }
        JSONArray jsonArray = null;

        try {
            TipsEntityBean statusBean = new TipsEntityBean();
            statusBean.setSuccess(WholeJsn.getString("success"));
            statusBean.setSucc_msg(WholeJsn.getString("msg"));

            jsonArray = WholeJsn.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                // A row missing any of the six keys is skipped with a stack trace and the flag
                // stays true. For a result of three objects where one lacks video_link, two rows
                // are kept.
                try {

                    TipsEntityBean tipBean = new TipsEntityBean();
                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);

                    tipBean.setTips_id(jsonObject3.getString("tips_id"));
                    tipBean.setTips(jsonObject3.getString("tips"));
                    tipBean.setCreate_date(jsonObject3.getString("create_date"));
                    tipBean.setPublish_date(jsonObject3.getString("publish_date"));
                    tipBean.setStatus(jsonObject3.getString("status"));
                    tipBean.setVideo_link(jsonObject3.getString("video_link"));

                    tipsList.add(tipBean);
                    TipsEntityBean.setParentList(tipsList);
                    TipsEntityBean.setInstance(tipBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            parseStatus = false;
        }
        return parseStatus;
    }
}
