package com.quarivan.totalhospital.entity;

/**
 * The file-number check's bean under the name the factory and NewAppointmentFragment use; its
 * statics are CKECK_USER_BY_FILE_NO_ENTITY's, which the parser fills.
 */
public class Check_File_Entity extends CKECK_USER_BY_FILE_NO_ENTITY {
}
