/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the registry
 * of the IP plug-ins, which creates the plug-in of an IP.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IpPluginManagement {
    private static final Map<String, Class<?>> views = new LinkedHashMap<>();

    private IpPluginManagement() {
    }

    /**
     * Registers a plug-in class for the IPs whose name matches ipMatch (a regular expression).
     */
    public static void registerViewForDebug(Class<?> ipPluginClass, String ipMatch) {
        views.put(ipMatch, ipPluginClass);
    }

    /**
     * Creates the plug-in registered for the IP's name and hands it its IP and parent window.
     * @return the plug-in, null when none is registered for that IP
     */
    public static IPUIPlugin createPlugin(IP ip, Window parent) {
        for (Map.Entry<String, Class<?>> view : views.entrySet()) {
            if (ip.getName().matches(view.getKey())) {
                try {
                    IPUIPlugin plugin = (IPUIPlugin) view.getValue().getDeclaredConstructor().newInstance();
                    plugin.ip = ip;
                    plugin.parent = parent;
                    return plugin;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create the plug-in of " + ip.getName(), e);
                }
            }
        }
        return null;
    }
}
