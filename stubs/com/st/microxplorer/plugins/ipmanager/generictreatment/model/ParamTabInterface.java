/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): a tab that a
 * plug-in adds to the configuration window; OK calls save, Apply apply, Cancel cancel.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import java.awt.Component;

public interface ParamTabInterface {

    int getTabIndex();

    String getTabTitle();

    Component getUI();

    void apply();

    void cancel();

    void save();
}
