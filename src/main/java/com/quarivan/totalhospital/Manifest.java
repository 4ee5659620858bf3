/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.quarivan.totalhospital;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.quarivan.totalhospital.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.quarivan.totalhospital.permission.MAPS_RECEIVE";
    }
}
