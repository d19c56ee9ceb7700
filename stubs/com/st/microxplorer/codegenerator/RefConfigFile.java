/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): a file the code
 * generator writes, with the arguments it receives.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Argument;

import java.util.List;

public class RefConfigFile {
    private final String name;
    private final List<Argument> arguments;

    public RefConfigFile(String name, List<Argument> arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public List<Argument> getArguments() {
        return arguments;
    }
}
