/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): an IP parameter
 * in the working copy of the configuration window.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

public class Parameter {
    private final RefParameter refParameter;
    private String currentValue;

    public Parameter(RefParameter refParameter, String currentValue) {
        this.refParameter = refParameter;
        this.currentValue = currentValue;
    }

    /**
     * @return the stored value ("1", "15360", "heap_4")
     */
    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public RefParameter getRefParameter() {
        return refParameter;
    }
}
