package com.bluevizia.util.pref;

import java.util.prefs.Preferences;

/**
 * The user's persistent preferences, kept in the user node of this package.
 * "regInfo" holds the registration state; "cipher" holds the serial number that the host program stores.
 */
public class IPreferences {
    private static IPreferences instance;
    private Preferences prefs = Preferences.userNodeForPackage(IPreferences.class);

    public static synchronized IPreferences getInstance() {
        if (instance == null)
            instance = new IPreferences();
        return instance;
    }

    public void setRegInfo(String s) {
        prefs.put("regInfo", s);
    }

    public String getRegInfo(String def) {
        return prefs.get("regInfo", def);
    }

    public String getCipher(String def) {
        return prefs.get("cipher", def);
    }
}
