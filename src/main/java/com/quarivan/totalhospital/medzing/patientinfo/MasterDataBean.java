/*
 * Holds one record as string fields plus a bitmap, a link flag and a list of ImageBean, with a
 * getter and setter for each, and can be passed between components as a Parcelable. Only
 * master_name, Url, graphArray, date, total_calorie, id, diet_plan, type and pdflink are written
 * to a Parcel and read back. After unparcelling, every other field, including the bitmap and the
 * image list, holds its default value.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MasterDataBean implements Parcelable {
    String master_name,Url;
    String file;
    String graphArray;
    Bitmap bitmap;
    String date,total_calorie;
    /**
     * getId/setId and getMaster_id/setMaster_id read and write this same field.
     */
    String id;
    String diet_plan;
    boolean isLink;
    String type;
    String videopath;
    String pdflink;
    String diet_id;
    String isCalories;
    String description;
    String selectType;
    /**
     * setReportBeanArrayList stores the caller's list reference itself, so later changes to that
     * list show through getReportBeanArrayList.
     */
    ArrayList<ImageBean>reportBeanArrayList;

    public ArrayList<ImageBean> getReportBeanArrayList() {
        return reportBeanArrayList;
    }

    public void setReportBeanArrayList(ArrayList<ImageBean> reportBeanArrayList) {
        this.reportBeanArrayList = reportBeanArrayList;
    }

    /**
     * Fills only id and master_name, and every other field stays null or false.
     */
    public MasterDataBean(String id, String master_name) {
        super();
        this.id = id;
        this.master_name = master_name;
    }

    public MasterDataBean() {
        super();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both methods together, or values land in the wrong fields.
     */
    protected MasterDataBean(Parcel in) {
        master_name = in.readString();
        Url = in.readString();
        graphArray = in.readString();
        date = in.readString();
        total_calorie = in.readString();
        id = in.readString();
        diet_plan = in.readString();
        type = in.readString();
        pdflink = in.readString();
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getDiet_id() {
        return diet_id;
    }

    public void setDiet_id(String diet_id) {
        this.diet_id = diet_id;
    }

    public String getMaster_id() {
        return id;
    }

    public void setMaster_id(String master_id) {
        this.id = master_id;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    /**
     * Writes nine strings, any of which may be null because writeString accepts null, and the
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(master_name);
        dest.writeString(Url);
        dest.writeString(graphArray);
        dest.writeString(date);
        dest.writeString(total_calorie);
        dest.writeString(id);
        dest.writeString(diet_plan);
        dest.writeString(type);
        dest.writeString(pdflink);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field is a file descriptor.
        return 0;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPdflink() {
        return pdflink;
    }

    public void setPdflink(String pdflink) {
        this.pdflink = pdflink;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public String getGraphArray() {
        return graphArray;
    }

    public void setGraphArray(String graphArray) {
        this.graphArray = graphArray;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_calorie() {
        return total_calorie;
    }

    public void setTotal_calorie(String total_calorie) {
        this.total_calorie = total_calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Required by the Parcelable contract, since Android looks up this public static field named
     * CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<MasterDataBean> CREATOR = new Creator<MasterDataBean>() {
        @Override
        public MasterDataBean createFromParcel(Parcel in) {
            return new MasterDataBean(in);
        }

        @Override
        public MasterDataBean[] newArray(int size) {
            return new MasterDataBean[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<MasterDataBean> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiet_plan() {
        return diet_plan;
    }

    public void setDiet_plan(String diet_plan) {
        this.diet_plan = diet_plan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCalories() {
        return isCalories;
    }

    public void setIsCalories(String isCalories) {
        this.isCalories = isCalories;
    }

    @Override
    public String toString() {
        // Concatenates seven fields with no separators, so null fields print as "null". For
        // example, a bean with only master_name "A" gives "Anullnullnullnullnullnull".
        return master_name+Url+file+graphArray+date+id+diet_plan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
