/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarivan.totalhospital.parser;

public class GetAppoinment{
}
