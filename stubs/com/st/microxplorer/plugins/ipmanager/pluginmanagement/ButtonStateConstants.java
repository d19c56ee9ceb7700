/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the interface
 * of the button-state constants, of which the plug-in uses none.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

public interface ButtonStateConstants {
}
