/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the user's
 * preferences, kept by java.util.prefs.
 */
package com.st.microxplorer.maingui;

import java.util.prefs.Preferences;

public class ToolPreferences {
    private final Preferences preferences = Preferences.userRoot().node("STM32CubeMX");

    public String readString(String key, String defaultValue) {
        return preferences.get(key, defaultValue);
    }

    public void writeString(String key, String value) {
        preferences.put(key, value);
    }
}
