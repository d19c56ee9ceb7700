/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): a middleware IP,
 * with its code-generation files and whether a loaded project is enabling it.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.RefConfigFile;

import java.util.List;

public class Middleware extends IP {
    private final List<RefConfigFile> refConfigFiles;
    private boolean loadConfig = false;

    public Middleware(String name, List<RefParameter> refParameters, List<RefConfigFile> refConfigFiles) {
        super(name, refParameters);
        this.refConfigFiles = refConfigFiles;
    }

    /**
     * @return true only while the host enables the IP from a loaded project
     */
    public boolean isLoadConfig() {
        return loadConfig;
    }

    public void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public List<RefConfigFile> getListOfRefConfigFiles() {
        return refConfigFiles;
    }
}
