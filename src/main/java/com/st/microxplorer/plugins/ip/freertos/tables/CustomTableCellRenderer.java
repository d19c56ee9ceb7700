package com.st.microxplorer.plugins.ip.freertos.tables;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CustomTableCellRenderer class is the default renderer of the FreeRTOS tables.
 * Each cell starts from the colours of its table: a colour set on a previous
 * cell (as the grey of a disabled table) does not stay.
 */
public class CustomTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = -4231866328937725196L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Back to the colours of the table
        setForeground(null);
        setBackground(null);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
