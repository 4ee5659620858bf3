/*
 * Stores one language string in its own private preferences file, separate from SessionManager's
 * file, so clearing that session leaves it intact. getLang returns "" until setLang stores a
 * value, and commit writes synchronously before setLang returns.
 */
package com.quarivan.totalhospital.medzing.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguageSession {
    // Shared Preferences reference
    SharedPreferences preflang;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "languagePref";

    private static final String LANG = "lang";

    // Constructor
    public LanguageSession(Context context) {
        this._context = context;
        preflang = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = preflang.edit();
    }

    public String getLang() {
        return preflang.getString(LANG, "");
    }

    public void setLang(String lang) {
        editor.putString(LANG, lang);
        editor.commit();
    }

}
