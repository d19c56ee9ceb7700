/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the MCU of the
 * project, its IPs and those in use, and the version of the database.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Mcu {
    private static Mcu mcu = new Mcu("");

    private final String dataBaseVersion;
    private final List<Middleware> ips = new ArrayList<>();
    private final Set<IP> inUse = new HashSet<>();

    private Mcu(String dataBaseVersion) {
        this.dataBaseVersion = dataBaseVersion;
    }

    public static String getMxDataBaseVersion() {
        return mcu.dataBaseVersion;
    }

    public static Mcu getMcu() {
        return mcu;
    }

    /**
     * Starts a new MCU, with no IP, on the given database.
     */
    public static Mcu newMcu(String dataBaseVersion) {
        mcu = new Mcu(dataBaseVersion);
        return mcu;
    }

    public List<IP> getInUseIPs() {
        List<IP> result = new ArrayList<>();
        for (IP ip : ips) {
            if (inUse.contains(ip)) {
                result.add(ip);
            }
        }
        return result;
    }

    public List<Middleware> getIps() {
        return ips;
    }

    /**
     * @return the IP of that name, null when the MCU has none
     */
    public Middleware getIp(String name) {
        for (Middleware ip : ips) {
            if (ip.getName().equals(name)) {
                return ip;
            }
        }
        return null;
    }

    public void setInUse(IP ip, boolean used) {
        if (used) {
            inUse.add(ip);
        } else {
            inUse.remove(ip);
        }
    }
}
