/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the status
 * icons, placeholders drawn in code (a green square for OK, a red one for Error).
 */
package com.st.microxplorer.plugins.ipmanager.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * @param size width x height, as "16x16"
     */
    public static Icon getOkIcon(String size) {
        return square(size, Color.GREEN);
    }

    /**
     * @param size width x height, as "16x16"
     */
    public static Icon getErrorIcon(String size) {
        return square(size, Color.RED);
    }

    private static Icon square(String size, Color color) {
        String[] dimensions = size.split("x");
        int width = Integer.parseInt(dimensions[0]);
        int height = Integer.parseInt(dimensions[1]);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        return new ImageIcon(image);
    }
}
