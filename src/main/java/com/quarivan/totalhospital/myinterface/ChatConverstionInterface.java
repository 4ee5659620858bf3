/*
 * Single-method callback that hands a JSONObject to its implementer.
 */
package com.quarivan.totalhospital.myinterface;

import org.json.JSONObject;

public interface ChatConverstionInterface {

    void handaledata(JSONObject jsonObject);
}
