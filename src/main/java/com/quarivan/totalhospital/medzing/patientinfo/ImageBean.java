/*
 * A mutable holder filled through setters: an int id, a title and a Bitmap held in memory.
 * ImgListAdapter reads the title and bitmap of each bean to draw one row.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.graphics.Bitmap;

/** One stored image: its row id, title and picture. */
public class ImageBean {
    int id;
    String title;
    /**
     * The picture itself is kept in memory, so a long list of beans holds every bitmap at once.
     */
    Bitmap bitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
