/*
 * Click callback receiving a row position, file path and Context.
 */
package com.quarivan.totalhospital.myinterface;

import android.content.Context;

public interface OnDocumentClicked {
    void onRowClicked(int pos,String filePath,Context context);
}
