/*
 * A Serializable state record of id, code and name, filled through setters. toString returns only
 * the name, so a widget that prints its items lists states by name while the whole bean stays
 * available as the selection.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import java.io.Serializable;

public class Statelistbean implements Serializable {
    /**
     * All three fields start as null until their setters run.
     */
    String ms_id, ms_code, ms_name;

    public String getMs_id() {
        return ms_id;
    }

    public void setMs_id(String ms_id) {
        this.ms_id = ms_id;
    }

    public String getMs_code() {
        return ms_code;
    }

    public void setMs_code(String ms_code) {
        this.ms_code = ms_code;
    }

    public String getMs_name() {
        return ms_name;
    }

    public void setMs_name(String ms_name) {
        this.ms_name = ms_name;
    }

    /** The text the state picker puts into its field. */
    @Override
    public String toString() {
        // Returns null until setMs_name has been called.
        return ms_name;
    }
}
