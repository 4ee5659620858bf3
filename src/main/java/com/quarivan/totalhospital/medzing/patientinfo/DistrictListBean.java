/*
 * A Serializable pair of a district's id and name, filled through setters and read through
 * getters. Being Serializable, it can be put whole into an Intent extra or Bundle.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import java.io.Serializable;

public class DistrictListBean implements Serializable {
    String mdst_id, mdst_name;

    public String getMdst_id() {
        return mdst_id;
    }

    public void setMdst_id(String mdst_id) {
        this.mdst_id = mdst_id;
    }

    public String getMdst_name() {
        return mdst_name;
    }

    public void setMdst_name(String mdst_name) {
        this.mdst_name = mdst_name;
    }
}
