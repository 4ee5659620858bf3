/*
 * Parses a response string chosen by request code and returns success.
 */
package com.quarivan.totalhospital.netcom.api;

import android.content.Context;

public interface ResponseParseInterface {
	
	boolean parseResponse(Context context, byte reqCode, String responseStr);
}
