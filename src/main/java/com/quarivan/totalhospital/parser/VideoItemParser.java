/*
 * Parses a video-item response into VideoItemBean objects in two static lists: one bean per object
 * in "result" and one bean per string in "embed_url". Both lists are filled in order inside one
 * try block after success and msg are read. A missing top-level key therefore returns false and
 * keeps whatever was added before it.
 */
package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.VideoItemBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists are static, so they are shared; each call clears them first.
 */
public class VideoItemParser
{
    private static VideoItemParser instance;
    static LinkedList<VideoItemBean> itemList = new LinkedList<VideoItemBean>();
    static LinkedList<VideoItemBean> embedList = new LinkedList<VideoItemBean>();

    private boolean parseStatus = true;

    public static VideoItemParser getInstance()
    {
        if (instance == null)
            instance = new VideoItemParser();
        return instance;
    }

    public boolean parseResponse(String response)
    {
        parseStatus = true;
        itemList.clear();
        embedList.clear();
        JSONObject WholeJsn = null;

        try
        {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            parseStatus = false;
        }
        // Both lists were cleared above, so a failed parse leaves them empty.
        if (WholeJsn == null)
        {
            return parseStatus;
        }
        JSONArray jsonArray = null;

        try
        {
            VideoItemBean categoryitembean = new VideoItemBean();
            categoryitembean.setSuccess(WholeJsn.getString("success"));
            categoryitembean.setMsg(WholeJsn.getString("msg"));

            jsonArray = WholeJsn.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                // A row lacking any of the seven keys is skipped with a stack trace and the flag
                // stays true.
                try {

                    VideoItemBean itemBean = new VideoItemBean();
                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);

                    itemBean.setId(jsonObject3.getString("id"));
                    itemBean.setTitle(jsonObject3.getString("title"));
                    itemBean.setCreate_date(jsonObject3.getString("create_date"));
                    itemBean.setCategory_id(jsonObject3.getString("category_id"));
                    itemBean.setStatus(jsonObject3.getString("status"));
                    itemBean.setResource(jsonObject3.getString("resource"));
                    itemBean.setDiscription(jsonObject3.getString("description"));

                    itemList.add(itemBean);
                    VideoItemBean.setSubcategoryList(itemList);
                    VideoItemBean.setInstance(itemBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The embed loop has no per-element try, so one element that getString rejects ends
            // the loop and returns false. The entries added before it and all result rows are
            // kept.
            jsonArray = WholeJsn.getJSONArray("embed_url");
            for (int i = 0; i < jsonArray.length(); i++) {

                VideoItemBean embedBean = new VideoItemBean();
                embedBean.setEmbed(jsonArray.getString(i));
                embedList.add(embedBean);
                // When embed_url is non-empty, the instance ends as the last embed bean, replacing
                // the last item bean.
                VideoItemBean.setEmbedList(embedList);
                VideoItemBean.setInstance(embedBean);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            parseStatus = false;
        }
        return parseStatus;
    }
}
