/*
 * Holds one appointment as eight final strings that the constructor sets once, so a row cannot
 * change after it is built. The getters return the name, date, time, status and contact to
 * whichever list displays the history.
 */
package com.quarivan.totalhospital.medzing.appoinment;

/** One row of the appointment history, as the back end's appointment list gives it. */
public class TrackAppointment {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String date;
    private final String time;
    private final String status;
    private final String email;
    private final String contact;

    /**
     * The constructor stores each argument exactly as given, with no null or format check. Date
     * and time are both plain strings, so passing them in swapped order would not be caught.
     */
    public TrackAppointment(String id, String firstName, String lastName, String date, String time,
                            String status, String email, String contact) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.date = date;
        this.time = time;
        this.status = status;
        this.email = email;
        this.contact = contact;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getContact() {
        return contact;
    }
}
