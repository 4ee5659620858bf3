/*
 * Serializable holder for one id-name pair, the mtl_id and mtl_name strings, set and read through
 * plain accessors.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import java.io.Serializable;

public class TehsilListBean implements Serializable {
    String mtl_id, mtl_name;

    public String getMtl_id() {
        return mtl_id;
    }

    public void setMtl_id(String mtl_id) {
        this.mtl_id = mtl_id;
    }

    public String getMtl_name() {
        return mtl_name;
    }

    public void setMtl_name(String mtl_name) {
        this.mtl_name = mtl_name;
    }
}
