/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the base class
 * of an IP plug-in, handed its IP and the host's main window by IpPluginManagement.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

public abstract class IPUIPlugin {
    protected IP ip;
    Window parent;

    /**
     * @return the host's main window
     */
    public Window getParent() {
        return parent;
    }

    public IP getIp() {
        return ip;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract Component getUI();

    public abstract String getConfigurationState();

    public abstract List<String> getDependencyList();
}
