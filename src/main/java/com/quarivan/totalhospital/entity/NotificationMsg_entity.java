/*
 * Declares an empty class; it has no fields or methods.
 */
package com.quarivan.totalhospital.entity;

public class NotificationMsg_entity {
}
