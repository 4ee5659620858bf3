/*
 * Parses a login response into LoginEntityBean objects held in that class's static state.
 * parseResponse records the success and msg pair in msgList. When a "result" object is present, it
 * then builds one user bean from the nested "0" object plus the result's own pkg_id. Both lists
 * live on the single getInstance object and are never cleared, so they grow with each call.
 */
package com.quarivan.totalhospital.parser;

import android.util.Log;

import com.quarivan.totalhospital.entity.LoginEntityBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginParser {
    private static LoginParser instance;
    ArrayList<LoginEntityBean> msgList = new ArrayList<LoginEntityBean>();
    ArrayList<LoginEntityBean> login_list = new ArrayList<LoginEntityBean>();

    private boolean parseStatus = true;

    public static LoginParser getInstance ()
    {
        if (instance == null)
        {
            instance = new LoginParser();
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
            parseStatus = false;
        }
        // A response that cannot be parsed returns false at once, before anything is added to the
        // lists.
        if (WholeJsn == null)
        {
            return parseStatus;
        }
        JSONObject resultObject = null;
        try
        {
            LoginEntityBean statusBean = new LoginEntityBean();
            statusBean.setSuccess(WholeJsn.getString("success"));
            statusBean.setSucc_msg(WholeJsn.getString("msg"));
            msgList.add(statusBean);
            LoginEntityBean.setSuccessList(msgList);
            LoginEntityBean.setInstance(statusBean);

            // A response without "result" still returns true once success and msg are stored, so
            // the flag alone does not tell whether a user was returned.
            if(WholeJsn.has("result")) {

                resultObject = WholeJsn.getJSONObject("result");

                // Errors in the user record are caught here and only printed, so a missing name
                // field or pkg_id leaves the flag true and adds no user bean.
                try {
                    LoginEntityBean userBean = new LoginEntityBean();

                    // the user record sits under the key "0" of the result object
                    JSONObject jsonObject4 = resultObject.getJSONObject("0");

                    userBean.setUserId(jsonObject4.getString("user_id"));
                    userBean.setUsername(jsonObject4.getString("username"));
                    userBean.setContact_no(jsonObject4.getString("contact_no"));
                    userBean.setFirstname(jsonObject4.getString("firstname"));
                    userBean.setLastname(jsonObject4.getString("lastname"));

                    // pkg_id is read from the result object itself, beside "0", not from the user
                    // record.
                    userBean.setPkg_id(resultObject.getString("pkg_id"));
                    Log.e("Package Id Check in Login Parser", resultObject.getString("pkg_id"));

                    login_list.add(userBean);
                    LoginEntityBean.setParentList(login_list);
                    LoginEntityBean.setInstance(userBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            parseStatus = false;
        }

        return parseStatus;
    }
}
