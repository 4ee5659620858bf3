/*
 * Parses a create-log response into CreateLogsEntityBean objects: one status bean with the
 * top-level success and msg, and one more bean per object in the "result" array. Per-row beans
 * copy only those same two top-level values, so the number of row beans added equals the number of
 * objects the array held.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.CreateLogsEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCreateLogsParser {
    private static NewCreateLogsParser instance;
    /**
     * Never cleared, so the list keeps rows from every earlier call on the single instance.
     */
    ArrayList<CreateLogsEntityBean> newcreatelogs = new ArrayList<CreateLogsEntityBean>();

    private boolean parseStatus = true;

    public static NewCreateLogsParser getInstance ()
    {
        if (instance == null)
        {
            instance = new NewCreateLogsParser();
        }
        return instance;
    }

    public boolean parseResponse (String response)
    {

        parseStatus = true;
        JSONObject WholeJsn = null;
        try
        {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            // A null WholeJsn makes the first getString below throw, and the outer catch returns
            // false.
            parseStatus = false;
        }
        JSONArray jsonArray = null;
        try
        {
            CreateLogsEntityBean createlogsBean = new CreateLogsEntityBean();
            createlogsBean.setSuccess(WholeJsn.getString("success"));
            createlogsBean.setSucc_msg(WholeJsn.getString("msg"));
            CreateLogsEntityBean.setInstance(createlogsBean);

            jsonArray = WholeJsn.getJSONArray("result");

            // An empty array yields true with no rows added. A missing "result" key yields false
            // after the status bean is already set as instance.
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    CreateLogsEntityBean createlogsEntityBean = new CreateLogsEntityBean();

                    // skips the entry when it is not a JSON object
                    jsonArray.getJSONObject(i);
                    createlogsEntityBean.setSuccess(WholeJsn.getString("success"));
                    createlogsEntityBean.setSucc_msg(WholeJsn.getString("msg"));

                    newcreatelogs.add(createlogsEntityBean);
                    CreateLogsEntityBean.setParentList(newcreatelogs);
                    CreateLogsEntityBean.setInstance(createlogsEntityBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e)
        {
            parseStatus = false;
        }

        return parseStatus;
    }
}
