package com.quarivan.totalhospital.utils;

/**
 * In-memory holder of the logged-in package user, filled at login and from the FCM token. Every
 * value is "" until it is set, since callers log and compare them directly.
 */
public class Calculations {

    public static String r_id = "";
    private static String userId = "";
    private static String deviceId = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String pkgName = "";
    private static String pkgDate = "";
    private static String pkgId = "";

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        Calculations.userId = userId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        Calculations.deviceId = deviceId;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String firstName) {
        Calculations.firstName = firstName;
    }

    public static void setLastName(String lastName) {
        Calculations.lastName = lastName;
    }

    public static void setRid(String rid) {
        r_id = rid;
    }

    public static String getPkgName() {
        return pkgName;
    }

    public static String getPkgDate() {
        return pkgDate;
    }

    public static String getPkgId() {
        return pkgId;
    }
}
