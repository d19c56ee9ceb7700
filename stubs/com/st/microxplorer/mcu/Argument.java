/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): an argument
 * handed to the code generator.
 */
package com.st.microxplorer.mcu;

public class Argument {
    private final String name;
    private String argumentValue = "";

    public Argument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setArgumentValue(String argumentValue) {
        this.argumentValue = argumentValue;
    }

    public String getArgumentValue() {
        return argumentValue;
    }
}
