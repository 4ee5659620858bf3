/*
 * Parses a logs response into LogsEntityBean rows, one per object in the "result" array, and
 * publishes the growing list and the latest row through the bean's static setters. Each row also
 * carries the top-level success and msg values.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.LogsEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton; logs_list is cleared at the start of each call, so it holds only the latest rows.
 */
public class LogsParser {
    private static LogsParser instance;
    ArrayList<LogsEntityBean> logs_list = new ArrayList<LogsEntityBean>();
    private boolean parseStatus = true;

    public static LogsParser getInstance() {
        if (instance == null)
            instance = new LogsParser();
        return instance;
    }

    public boolean parseResponse(String response) {

        parseStatus = true;
        logs_list.clear();
        JSONObject WholeJsn = null;

        try {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // With WholeJsn left null, the getJSONArray call below throws and the outer catch
            // returns false.
            parseStatus = false;
        }
        JSONArray jsonArray = null;
        try {

            jsonArray = WholeJsn.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                // A row that is not an object or lacks any of its keys is skipped with a stack
                // trace while the flag stays true. If success or msg is absent, every row is
                // skipped this way. An empty result array gives an empty list and true.
                try {
                    LogsEntityBean logsEntityBean = new LogsEntityBean();
                    JSONObject logsobj = jsonArray.getJSONObject(i);

                    logsEntityBean.setSuccess(WholeJsn.getString("success"));
                    logsEntityBean.setSucc_msg(WholeJsn.getString("msg"));
                    logsEntityBean.setDosage(logsobj.getString("value"));
                    logsEntityBean.setTimeTaken(logsobj.getString("time_of_taking"));
                    logsEntityBean.setNotes(logsobj.getString("note"));
                    logsEntityBean.setDate(logsobj.getString("date"));
                    logsEntityBean.setTime(logsobj.getString("time"));
                    logsEntityBean.setLog_type(logsobj.getString("log_type"));
                    logsEntityBean.setColor_code(logsobj.getString("color_code"));
                    logs_list.add(logsEntityBean);
                    // Called after each added row; once the loop ends, the last call has passed
                    // the full list and set the instance to the final row.
                    LogsEntityBean.setParentList(logs_list);
                    LogsEntityBean.setInstance(logsEntityBean);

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
