/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the definition
 * of an IP parameter, as the database gives it (tab, default value, minimum, choices).
 */
package com.st.microxplorer.mcu;

import java.util.Map;

public class RefParameter {
    private final String name;
    private final String tabName;
    private final String defaultValue;
    private final Map<String, String> choices;
    private double min;

    /**
     * @param tabName the tab showing the parameter, empty when it is not shown
     * @param choices the values allowed, each with its display text; empty for a free value
     */
    public RefParameter(String name, String tabName, String defaultValue, double min, Map<String, String> choices) {
        this.name = name;
        this.tabName = tabName;
        this.defaultValue = defaultValue;
        this.min = min;
        this.choices = choices;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public String getName() {
        return name;
    }

    public String getTabName() {
        return tabName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Map<String, String> getChoices() {
        return choices;
    }
}
