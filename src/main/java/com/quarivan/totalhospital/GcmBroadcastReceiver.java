/*
 * Receives broadcasts as a wakeful receiver but takes no action on them.
 */
package com.quarivan.totalhospital;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {	

	// Incoming broadcasts are ignored.
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}
}
