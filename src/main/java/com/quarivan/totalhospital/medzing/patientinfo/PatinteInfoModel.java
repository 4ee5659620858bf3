/*
 * Holds a single file number field for patient info, reachable only within this package.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

public class PatinteInfoModel {

    String file_no;

}
