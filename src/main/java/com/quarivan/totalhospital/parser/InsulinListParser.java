/*
 * Turns a JSON insulin-log response into InsulinListEntityBean objects and publishes them through
 * that bean's static setters. The single shared instance from getInstance keeps its lists between
 * calls. parseResponse first stores the success and msg pair, then one bean per element of the
 * "result" array, then one bean holding the top-level treatment, date, comment and note strings.
 * The returned flag is true only when the text parses and every top-level key read outside the
 * per-row try block is present.
 */
package com.quarivan.totalhospital.parser;

import android.util.Log;

import com.quarivan.totalhospital.entity.InsulinListEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsulinListParser {
    private static InsulinListParser instance;
    /**
     * Never cleared here, so each call appends its rows after those of earlier calls on the shared
     * instance; two responses of 3 rows each leave 6 beans in the list.
     */
    ArrayList<InsulinListEntityBean> insulinList = new ArrayList<InsulinListEntityBean>();
    ArrayList<InsulinListEntityBean> treatment = new ArrayList<InsulinListEntityBean>();
    ArrayList<InsulinListEntityBean> date = new ArrayList<InsulinListEntityBean>();
    ArrayList<InsulinListEntityBean> comment = new ArrayList<InsulinListEntityBean>();
    ArrayList<InsulinListEntityBean> note = new ArrayList<InsulinListEntityBean>();
    private boolean parseStatus = true;

    public static InsulinListParser getInstance() {
        if (instance == null)
            instance = new InsulinListParser();
        return instance;
    }

    public boolean parseResponse(String response) {

        // Reset on every call so that a failure from an earlier response does not carry over.
        parseStatus = true;
        JSONObject WholeJsn = null;

        try {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // WholeJsn stays null here, so the first getString below throws a
            // NullPointerException, which the outer catch turns into a false return.
            parseStatus = false;
        }
        JSONArray jsonArray = null;
        try {
            InsulinListEntityBean statusBean = new InsulinListEntityBean();
            statusBean.setSuccess(WholeJsn.getString("success"));
            statusBean.setMsg(WholeJsn.getString("msg"));
            // Each setInstance call overwrites the previous one, so after a full run the instance
            // is the treatment bean set last.
            InsulinListEntityBean.setInstance(statusBean);

            jsonArray = WholeJsn.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A row that is not an object or lacks any of the eight keys is skipped with a
                // stack trace; the other rows are still kept and the flag is not changed.
                try {
                    InsulinListEntityBean insulinBean = new InsulinListEntityBean();
                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);

                    insulinBean.setId(jsonObject3.getString("id"));
                    insulinBean.setUser_id(jsonObject3.getString("user_id"));
                    insulinBean.setInsulin(jsonObject3.getString("insulin"));
                    insulinBean.setTaken_time(jsonObject3.getString("time_of_taken"));
                    insulinBean.setCreate_date(jsonObject3.getString("create_date"));
                    insulinBean.setDose(jsonObject3.getString("dose"));
                    insulinBean.setTime(jsonObject3.getString("time"));
                    insulinBean.setAm_pm(jsonObject3.getString("am_pm"));
                    insulinList.add(insulinBean);
                    // The list is handed over again after every added row, so the last call passes
                    // the list as it stands after the final good row.
                    InsulinListEntityBean.setInsulinList(insulinList);
                    InsulinListEntityBean.setInstance(insulinBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These keys are read after the loop. A missing "treatment", "date", "comment" or
            // "note" returns false even though the rows are already in insulinList.
            InsulinListEntityBean treatmentBean = new InsulinListEntityBean();
            treatmentBean.setTreatment(WholeJsn.getString("treatment"));
            treatmentBean.setDate(WholeJsn.getString("date"));
            treatmentBean.setComment(WholeJsn.getString("comment"));
            treatmentBean.setNote(WholeJsn.getString("note"));
            InsulinListEntityBean.setInstance(treatmentBean);

            // The one treatment bean goes into all four lists, which, like insulinList, grow by
            // one on each successful call.
            treatment.add(treatmentBean);
            date.add(treatmentBean);
            comment.add(treatmentBean);
            note.add(treatmentBean);
            InsulinListEntityBean.setTreatement(treatment);

            // These keys are certainly present here, since the setters above would otherwise have
            // thrown before reaching this line.
            Log.e("Parser Comment Check", WholeJsn.getString("comment"));
            Log.e("Parser Note Check", WholeJsn.getString("note"));
            InsulinListEntityBean.setCommentnew(comment);

        } catch (Exception e) {
            // No stack trace is printed here, so a missing "result" or trailing key shows up only
            // as the false return.
            parseStatus = false;
        }

        return parseStatus;
    }
}
