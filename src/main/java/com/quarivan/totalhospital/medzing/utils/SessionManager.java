/*
 * Persists the signed-in user's profile, login flag, notification fields, diet values, package
 * flag and calorie data as key/value pairs in one private preferences file. The editor created in
 * the constructor is shared by every setter, and each setter commits at once. Getters return "",
 * false or 0 when a key is absent. createSession writes the whole login profile in one commit,
 * while setLogout wipes every key and then writes back only the login flag and the acept value.
 * Calorie data is stored as Gson JSON.
 */
package com.quarivan.totalhospital.medzing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quarivan.totalhospital.entity.CalorieData;

public class SessionManager {
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "SchoolConnectAppPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "isLoggedIn";
    /**
     * These string values are the keys on disk. Changing one leaves data stored under the old key
     * unreachable, so "pateintID" must stay spelled as it is.
     */
    private static final String KEY_PATIENT_ID = "pateintID";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FILE_NO = "fileNo";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_DOB = "dob";
    private static final String KEY_CONTACT = "contact";
    /**
     * KEY_EMAIL and EMAIL both hold "email", so createSession and setInfo write the same entry,
     * and getEmail and getEMAIL read the same value.
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    /**
     * "pinCode" here and "pincode" in PINCODE differ only in case. Keys are case-sensitive, so
     * getPinCode and getPINCODE read two separate entries.
     */
    private static final String KEY_PIN_CODE = "pinCode";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String DietId = "DietId";
    private static final String Diet_Chart = "DietChart";
    private static final String Diet_pattern = "Diet Pattern";
    private static final String NextVisitDate = "nextvisitdate";
    private static final String HIGHT = "pdheight";
    private static final String WEIGHT = "pdweight";
    private static final String DietDate = "date";
    private static final String MARID_STATUS = "madirstatus";
    private static final String MARID_VALUE = "value";
    /**
     * These four key strings are public, so other classes can refer to them.
     */
    public static final String KEY_SESSION_COUNT = "notification_count";
    public static final String KEY_NOTIFICATION_STATUS = "notification_status";
    public static final String KEY_NOTIFICATION_MESSAGE = "notification_message";
    public static final String KEY_NOTIFICATION_DATE = "notification_date";
    private static final String LANGUAGE = "language";
    private static final String KEY_PACKAGE = "package";
    private static final String USER_ID = "userid";
    private static final String PINCODE = "pincode";
    private static final String FATHERNAME = "fathername";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";
    private static final String State = "State";
    private static final String District = "District";
    private static final String Tehsil = "tehsil";
    private static final String FULL_NAME = "full_name";
    private static final String CricleMsg = "criclemsg";
    private static final String PackageDetailsMsg = "packagedetailsmsg";
    private static final String isAcept = "acept";
    private static final String STATUS = "status";



    // Constructor
    public SessionManager(Context context) {
        // The single editor is reused by all setters. Because each setter commits before
        // returning, no pending change is left for the next setter.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public String getState() {
        return pref.getString(State, "");
    }

    public void setState(String State1) {
        editor.putString(State, State1);
        editor.commit();
    }

    public String getisAcept() {
        return pref.getString(isAcept, "");
    }

    public void setisAcept(String isAcept1) {
        editor.putString(isAcept, isAcept1);
        editor.commit();
    }

    public String getPackageDetailsMsg() {
        return pref.getString(PackageDetailsMsg, "");
    }

    public void setPackageDetailsMsg(String PackageDetailsMsg1) {
        editor.putString(PackageDetailsMsg, PackageDetailsMsg1);
        editor.commit();
    }


    public String getNextVisitDate() {
        return pref.getString(NextVisitDate, "");
    }

    public void setNextVisitDate(String NextVisitDate1) {
        editor.putString(NextVisitDate, NextVisitDate1);
        editor.commit();
    }


    public String getCricleMsg() {
        return pref.getString(CricleMsg, "");
    }

    public void setCricleMsg(String CricleMsg1) {
        editor.putString(CricleMsg, CricleMsg1);
        editor.commit();
    }


    public String getDistrict() {
        return pref.getString(District, "");
    }

    public void setDistrict(String District1) {
        editor.putString(District, District1);
        editor.commit();
    }

    public String getDietDate() {
        return pref.getString(DietDate, "");
    }

    public void setDietDate(String DietDate1) {
        editor.putString(DietDate, DietDate1);
        editor.commit();
    }

    public String getFULL_NAME() {
        return pref.getString(FULL_NAME, "");
    }

    public void setFULL_NAME(String FULL_NAME1) {
        editor.putString(FULL_NAME, FULL_NAME1);
        editor.commit();
    }

    public String getTehsil() {
        return pref.getString(Tehsil, "");
    }

    public void setTehsil(String Tehsil1) {
        editor.putString(Tehsil, Tehsil1);
        editor.commit();
    }

    /**
     * Overwrites the contact and address entries that createSession wrote, so getContact and
     * getAddress return the new values.
     */
    public void setContactInfo(String contact, String address) {
        editor.putString(KEY_CONTACT, contact);
        editor.putString(KEY_ADDRESS, address);
        editor.commit();
    }


    /**
     * email, height and weight are skipped when null, which keeps their earlier values. The other
     * three are always put, and putting null removes that key, so its getter then returns "".
     */
    public void setInfo(String father_name, String email, String pincode, String height, String weight, String phone) {
        editor.putString(FATHERNAME, father_name);
        if (email != null)
            editor.putString(EMAIL, email);
        editor.putString(PINCODE, pincode);
        if (height != null)
            editor.putString(HIGHT, height);
        if (weight != null)
            editor.putString(WEIGHT, weight);
        editor.putString(PHONE, phone);
        editor.commit();
    }

    public String getMaridStatus() {
        return pref.getString(MARID_STATUS, "");
    }

    public String getPHONE() {
        return pref.getString(PHONE, "");
    }

    public void setStatus(String STATUS1) {
        editor.putString(STATUS, STATUS1);
        editor.commit();
    }

    public String getStatus() {
        return pref.getString(STATUS, "");
    }

    public void setMaridStatus(String maridStatus) {
        editor.putString(MARID_STATUS, maridStatus);
        editor.commit();
    }

    /**
     * Returns false when no package flag has ever been stored, such as after a logout.
     */
    public boolean getPackage() {
        return pref.getBoolean(KEY_PACKAGE, false);
    }

    public void setPackage(boolean is) {
        editor.putBoolean(KEY_PACKAGE, is);
        editor.commit();
    }

    public String getUSERID() {
        return pref.getString(USER_ID, "");
    }

    public void setUSERID(String USER_ID1) {
        editor.putString(USER_ID, USER_ID1);
        editor.commit();
    }

    public String getMARID_VALUE() {
        return pref.getString(MARID_VALUE, "");
    }

    public void setMARID_VALUE(String maridValue) {
        editor.putString(MARID_VALUE, maridValue);
        editor.commit();
    }

    public String getFATHERNAME() {
        return pref.getString(FATHERNAME, "");
    }

    public String getEMAIL() {
        return pref.getString(EMAIL, "");
    }

    public String getPINCODE() {
        return pref.getString(PINCODE, "");
    }

    public String getHIGHT() {
        return pref.getString(HIGHT, "");
    }

    public String getWEIGHT() {
        return pref.getString(WEIGHT, "");
    }


    public void createSession(String pateintID, String token, String fileNo, String firstName, String lastName,
                              String gender, String dob, String contact, String email, String address, String city,
                              String pinCode, String imageUrl) {
        // All thirteen values and the login flag go out in one commit. A null argument removes its
        // key, so the matching getter falls back to "".
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_PATIENT_ID, pateintID);
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_FILE_NO, fileNo);
        editor.putString(KEY_FIRST_NAME, firstName);
        editor.putString(KEY_LAST_NAME, lastName);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_DOB, dob);
        editor.putString(KEY_CONTACT, contact);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_CITY, city);
        editor.putString(KEY_PIN_CODE, pinCode);
        editor.putString(KEY_IMAGE_URL, imageUrl);
        editor.commit();
    }

    public boolean isLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Flips only the flag and leaves every profile value untouched.
     */
    public void setLogin(boolean is) {
        editor.putBoolean(IS_LOGIN, is);
        editor.commit();
    }


    public void setLogout() {
        // The editor applies clear() before the puts in the same commit no matter the call order,
        // so the false login flag survives. After logout every other key is gone, including
        // notification count, language, diet and calorie data.
        editor.clear();
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
        // A second commit stores "true", so getisAcept returns "true" right after logout instead
        // of "".
        setisAcept("true");
    }

    public String getLanguage() {
        return pref.getString(LANGUAGE, "");
    }

    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public void setNotificationCount(int count) {
        editor.putInt(KEY_SESSION_COUNT, count);
        editor.commit();
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public int getNotificationCount() {
        return pref.getInt(KEY_SESSION_COUNT, 0);
    }

    public void setNotificationStatus(int status) {
        editor.putInt(KEY_NOTIFICATION_STATUS, status);
        editor.commit();
    }

    public int getNotificationStatus() {
        return pref.getInt(KEY_NOTIFICATION_STATUS, 0);
    }

    public void setNotificationMessage(String message) {
        editor.putString(KEY_NOTIFICATION_MESSAGE, message);
        editor.commit();
    }

    public String getNotificationDate() {
        return pref.getString(KEY_NOTIFICATION_DATE, "");
    }

    public void setNotificationDate(String date) {
        editor.putString(KEY_NOTIFICATION_DATE, date);
        editor.commit();
    }

    public String getNotificationMessage() {
        return pref.getString(KEY_NOTIFICATION_MESSAGE, "");
    }

    public String getPatientId() {
        return pref.getString(KEY_PATIENT_ID, "");
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, "");
    }

    public String getFileNo() {
        return pref.getString(KEY_FILE_NO, "");
    }

    public String getFirstName() {
        return pref.getString(KEY_FIRST_NAME, "");
    }

    public String getLastName() {
        return pref.getString(KEY_LAST_NAME, "");
    }

    public String getGender() {
        return pref.getString(KEY_GENDER, "");
    }

    public String getDob() {
        return pref.getString(KEY_DOB, "");
    }

    public String getContact() {
        return pref.getString(KEY_CONTACT, "");
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getAddress() {
        return pref.getString(KEY_ADDRESS, "");
    }

    public String getCity() {
        return pref.getString(KEY_CITY, "");
    }

    public String getPinCode() {
        return pref.getString(KEY_PIN_CODE, "");
    }

    public String getImageUrl() {
        return pref.getString(KEY_IMAGE_URL, "");
    }


    public void setDietId(String dietId) {
        editor.putString(DietId, dietId);
        editor.commit();
    }

    public String getDietId() {
        return pref.getString(DietId, "");
    }


    public String getdietChart() {
        return pref.getString(Diet_Chart, "");
    }

    public void setdietChart(String dietChart) {
        editor.putString(Diet_Chart, dietChart);
        editor.commit();
    }


    public String getdietpattern() {
        return pref.getString(Diet_pattern, "");
    }

    public void setdietpattern(String dietpattern) {
        editor.putString(Diet_pattern, dietpattern);
        editor.commit();
    }

    /**
     * mContext is not used. A null caloriedata is serialized by Gson as the text "null".
     */
    public void savecaloriedata(CalorieData caloriedata, Context mContext) {
        Gson gson = new Gson();
        String json = gson.toJson(caloriedata);
        // The literal key "calorie" is not among the constants above, but clear() at logout still
        // removes it.
        editor.putString("calorie", json);
        editor.commit();
    }

    public CalorieData getcaloriedata(Context mContext) {
        Gson gson = new Gson();
        String json = pref.getString("calorie", "");
        // Gson returns null for both the empty default and the text "null", so callers get null
        // when nothing has been saved or after logout.
        CalorieData calorieData = gson.fromJson(json, CalorieData.class);
        return calorieData;
    }

}
