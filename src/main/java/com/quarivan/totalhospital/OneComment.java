/*
 * Holds one comment string with a left flag, both public and set by the constructor.
 */
package com.quarivan.totalhospital;

public class OneComment {
    public boolean left;
    public String comment;

    public OneComment(boolean left, String comment) {
        super();
        this.left = left;
        this.comment = comment;
    }
}
