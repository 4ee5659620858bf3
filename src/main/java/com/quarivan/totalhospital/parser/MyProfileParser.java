/*
 * Parses a profile response into MyProfileEntity objects across three static lists. These hold one
 * header bean with success, msg, pak_date and exp_date, one bean per "result" row, and one bean
 * per string in the "final_vist_date" array. Header, rows and dates are read in that order inside
 * one try block. A missing key at the header or array level therefore stops the later steps and
 * returns false, while a bad single row is only skipped.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.MyProfileEntity;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists are static, so they are shared by all instances; each call clears the profile rows
 * and visit dates first.
 */
public class MyProfileParser {
    private static MyProfileParser instance;
    static LinkedList<MyProfileEntity> profileList = new LinkedList<MyProfileEntity>();
    static LinkedList<MyProfileEntity> final_vist_date = new LinkedList<MyProfileEntity>();
    /**
     * Not cleared in parseResponse, so each successful header read appends one more bean; after
     * three such calls it holds three.
     */
    static LinkedList<MyProfileEntity> pakDate = new LinkedList<MyProfileEntity>();

    private boolean parseStatus = true;

    public static MyProfileParser getInstance()
    {
        if (instance == null)
            instance = new MyProfileParser();
        return instance;
    }

    public boolean parseResponse(String response)
    {
        parseStatus = true;
        profileList.clear();
        final_vist_date.clear();
        JSONObject WholeJsn = null;

        try
        {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            parseStatus = false;
        }
        // A response that fails to parse returns false here, leaving profileList and
        // final_vist_date empty from the clears above.
        if (WholeJsn == null)
        {
            return parseStatus;
        }

        JSONArray jsonArray = null;

        try
        {
            MyProfileEntity myprofileBean = new MyProfileEntity();
            myprofileBean.setSuccess(WholeJsn.getString("success"));
            myprofileBean.setSucc_msg(WholeJsn.getString("msg"));
            myprofileBean.setPak_date(WholeJsn.getString("pak_date"));
            myprofileBean.setExp_date(WholeJsn.getString("exp_date"));

            pakDate.add(myprofileBean);

            MyProfileEntity.setPakDate(pakDate);
            // The instance is overwritten by each row and date bean that follows, so it ends as
            // the last bean created in this call.
            MyProfileEntity.setInstance(myprofileBean);

            jsonArray = WholeJsn.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    MyProfileEntity myprofileBeanParent = new MyProfileEntity();
                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);

                    myprofileBeanParent.setName(jsonObject3.getString("name"));
                    myprofileBeanParent.setFirstname(jsonObject3.getString("firstname"));
                    myprofileBeanParent.setLastname(jsonObject3.getString("lastname"));
                    myprofileBeanParent.setUser_id(jsonObject3.getString("user_id"));

                    myprofileBeanParent.setPay(jsonObject3.getString("pay"));
                    myprofileBeanParent.setPkg_id(jsonObject3.getString("pkg_id"));
                    profileList.add(myprofileBeanParent);
                    MyProfileEntity.setParentList(profileList);
                    MyProfileEntity.setInstance(myprofileBeanParent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Read after the rows, so a response without this array returns false even though
            // profileList is already filled.
            JSONArray final_vist_dt = WholeJsn.getJSONArray("final_vist_date");
            for (int i = 0; i < final_vist_dt.length(); i++) {

                try {
                    MyProfileEntity myprofileBeanParent = new MyProfileEntity();

                    myprofileBeanParent.setFinal_date(final_vist_dt.getString(i));
                    final_vist_date.add(myprofileBeanParent);
                    MyProfileEntity.setFinal_vist_date(final_vist_date);
                    MyProfileEntity.setInstance(myprofileBeanParent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
            parseStatus = false;
        }
        return parseStatus;
    }

}
