/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): an IP of the
 * project, with the parameters of its definition and the values the project gives.
 */
package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IP {
    private final String name;
    private final List<RefParameter> refParameters;
    private final Map<String, String> values = new LinkedHashMap<>();

    public IP(String name, List<RefParameter> refParameters) {
        this.name = name;
        this.refParameters = refParameters;
    }

    public String getName() {
        return name;
    }

    public String getInstanceName() {
        return name;
    }

    public String getParameterValue(String parameterName, String defaultValue) {
        return values.getOrDefault(parameterName, defaultValue);
    }

    public void setParameterValue(String parameterName, String value) {
        values.put(parameterName, value);
    }

    /**
     * @return the default value given by the definition, null when the parameter is not defined
     */
    public String getParameterDefaultValue(String parameterName) {
        RefParameter refParameter = getRefParameter(parameterName);
        return refParameter == null ? null : refParameter.getDefaultValue();
    }

    /**
     * @return the definition of the parameter, null when it is not defined
     */
    public RefParameter getRefParameter(String parameterName) {
        for (RefParameter refParameter : refParameters) {
            if (refParameter.getName().equals(parameterName)) {
                return refParameter;
            }
        }
        return null;
    }

    /**
     * @return null: the stand-in has no help page, so no About tab
     */
    public String getLongDescription() {
        return null;
    }

    public List<RefParameter> getRefParameters() {
        return refParameters;
    }

    /**
     * @return the values set, by parameter name (those the project file holds)
     */
    public Map<String, String> getParameterValues() {
        return values;
    }
}
