/*
 * Deprecated checked exception that carries only a message string.
 */
package com.quarivan.totalhospital;

@Deprecated
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

}
