/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): turns a
 * version such as "DB.4.0.130" into one number that orders versions field by field.
 */
package com.st.microxplorer.util;

public final class UtilVersion {

    private UtilVersion() {
    }

    /**
     * @param version a version made of numeric fields separated by dots, after a prefix ("DB.4.0.130")
     * @return the fields as one number, each field taking three digits (4000130)
     */
    public static long extractNumber(String version) {
        long number = 0;
        for (String field : version.replaceAll("[^0-9.]", "").split("\\.")) {
            if (!field.isEmpty()) {
                number = number * 1000 + Long.parseLong(field);
            }
        }
        return number;
    }
}
