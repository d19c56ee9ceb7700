/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): its icons,
 * blank placeholders drawn in code.
 */
package com.st.microxplorer.maingui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class IconsList {

    /** The product icon: a blank 32x32 image. */
    public static final ImageIcon ProductIcon = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));

    private IconsList() {
    }
}
