/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the User
 * Constants tab, a plain panel (the stand-in defines no user constants).
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserConstantsTab extends JPanel {
    private static final long serialVersionUID = 1L;

    public UserConstantsTab(Window owner, ParamManager paramManager, IP ip) {
        super(new BorderLayout());
        add(new JLabel("No user constant defined for " + ip.getName()), BorderLayout.NORTH);
    }
}
