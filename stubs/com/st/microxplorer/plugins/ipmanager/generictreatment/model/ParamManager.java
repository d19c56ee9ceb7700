/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the working
 * copy of an IP's parameters, read from the IP.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.List;

public class ParamManager {
    private final IP ip;
    private final List<Parameter> parameters = new ArrayList<>();
    private final List<String> tabNames = new ArrayList<>();

    public ParamManager(IP ip) {
        this.ip = ip;
        updateIpParameters();
    }

    /**
     * @return the parameter, null when the IP has no such parameter
     */
    public Parameter getParam(String name) {
        for (Parameter parameter : parameters) {
            if (parameter.getRefParameter().getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    public List<Parameter> getIpParameters() {
        return parameters;
    }

    /**
     * @return the tabs showing parameters, in definition order
     */
    public List<String> getTabNames() {
        return tabNames;
    }

    public void clearTabNames() {
        tabNames.clear();
    }

    /**
     * Reads the parameters again from the IP: the edits not written to the IP are dropped.
     */
    public void updateIpParameters() {
        parameters.clear();
        for (RefParameter refParameter : ip.getRefParameters()) {
            parameters.add(new Parameter(refParameter,
                    ip.getParameterValue(refParameter.getName(), refParameter.getDefaultValue())));
            String tabName = refParameter.getTabName();
            if (!tabName.isEmpty() && !tabNames.contains(tabName)) {
                tabNames.add(tabName);
            }
        }
    }

    /**
     * @return "CONFIGURED" while the IP is in use, "NOT_USED" otherwise
     */
    public String getConfigurationState() {
        return Mcu.getMcu().getInUseIPs().contains(ip) ? "CONFIGURED" : "NOT_USED";
    }

    /**
     * @return a new list of the shared components the IP needs: the stand-in's IPs need none
     */
    public List<String> fetchSharedComponentsDependency() {
        return new ArrayList<>();
    }
}
