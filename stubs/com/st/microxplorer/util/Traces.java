/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): its trace
 * functions, each writing one line to the console.
 */
package com.st.microxplorer.util;

public final class Traces {

    private Traces() {
    }

    public static void infoTrace(String message) {
        System.out.println("[INFO] " + message);
    }

    public static void debugTrace(String message) {
        System.out.println("[DEBUG] " + message);
    }

    public static void warningTrace(String message) {
        System.out.println("[WARNING] " + message);
    }

    public static void exceptionTrace(String message) {
        System.out.println("[EXCEPTION] " + message);
    }
}
