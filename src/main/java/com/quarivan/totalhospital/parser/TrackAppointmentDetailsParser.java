package com.quarivan.totalhospital.parser;

import com.quarivan.totalhospital.entity.TrackAppointmentDetailsEntityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton; detailsList is cleared at the start of each call, so it holds only the latest
 * response.
 */
public class TrackAppointmentDetailsParser {
    private static TrackAppointmentDetailsParser instance;
    ArrayList<TrackAppointmentDetailsEntityBean> detailsList = new ArrayList<TrackAppointmentDetailsEntityBean>();

    private boolean parseStatus = true;

    public static TrackAppointmentDetailsParser getInstance ()
    {
        if (instance == null)
        {
            instance = new TrackAppointmentDetailsParser();
        }
        return instance;
    }

    public boolean parseResponse (String response)
    {

        parseStatus = true;
        detailsList.clear();
        JSONObject WholeJsn = null;
        try
        {
            WholeJsn = new JSONObject(response);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            parseStatus = false;
        }
        // A response that is not JSON leaves WholeJsn null, so the first getString makes the
        // method return false.
        JSONArray jsonArray = null;
        try
        {
            TrackAppointmentDetailsEntityBean statusBean = new TrackAppointmentDetailsEntityBean();
            statusBean.setSuccess(WholeJsn.getString("success"));
            statusBean.setSucc_msg(WholeJsn.getString("msg"));
            // The status bean goes into detailsList before "result" is read, so it stays there even
            // when "result" is missing and false is returned.
            detailsList.add(statusBean);
            TrackAppointmentDetailsEntityBean.setChildren(detailsList);
            TrackAppointmentDetailsEntityBean.setInstance(statusBean);

            jsonArray = WholeJsn.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    TrackAppointmentDetailsEntityBean trackAppfntBean = new TrackAppointmentDetailsEntityBean();

                    // skips the entry when it is not a JSON object or lacks one of these keys
                    JSONObject rowJsn = jsonArray.getJSONObject(i);
                    trackAppfntBean.setSuccess(WholeJsn.getString("success"));
                    trackAppfntBean.setSucc_msg(WholeJsn.getString("msg"));
                    trackAppfntBean.setAptId(rowJsn.getString("auid"));
                    trackAppfntBean.setStatus(rowJsn.getString("status"));
                    trackAppfntBean.setAptDate(rowJsn.getString("app_date"));
                    trackAppfntBean.setAptFromTime(rowJsn.getString("app_from_time"));

                    // Every bean here holds the same success and msg. For example, 2 objects in
                    // "result" add 3 entries per call, counting the status bean.
                    detailsList.add(trackAppfntBean);
                    TrackAppointmentDetailsEntityBean.setChildren(detailsList);
                    TrackAppointmentDetailsEntityBean.setInstance(trackAppfntBean);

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
