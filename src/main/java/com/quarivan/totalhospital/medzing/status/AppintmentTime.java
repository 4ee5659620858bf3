package com.quarivan.totalhospital.medzing.status;

/** One slot or purpose of the appointment form: the server's key and the label shown. */
public class AppintmentTime {
    private final String key;
    private final String value;

    public AppintmentTime(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The spinner's drop-down prints this. */
    @Override
    public String toString() {
        return value;
    }
}
