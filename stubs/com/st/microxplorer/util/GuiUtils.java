/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): its option
 * dialog, a JOptionPane with the given image as its icon.
 */
package com.st.microxplorer.util;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public final class GuiUtils {

    private GuiUtils() {
    }

    /**
     * Shows a modal option dialog.
     * @return the option chosen (JOptionPane.OK_OPTION, ...), JOptionPane.CLOSED_OPTION when closed
     */
    public static int showOptionDialog(Component parent, String message, String title, int optionType,
            int messageType, Image icon) {
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, new ImageIcon(icon),
                null, null);
    }
}
