package com.st.microxplorer.plugins.ip.freertos.tables;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.util.Traces;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * BinarySemaphoreTable class is used to create a custom type of JTable for binary semaphores.
 */
public final class BinarySemaphoreTable extends AbstractTable implements Cloneable {
    private static final long serialVersionUID = -2490234497333620421L;

    private FreeRTOS freeRTOS;

    private boolean featureEnabled;

    /**
     * Constructor of the BinarySemaphoreTable class.
     *
     * @param freeRTOS the FreeRTOS instance owning the table.
     */
    public BinarySemaphoreTable(FreeRTOS freeRTOS) {
        this.freeRTOS = freeRTOS;
        // Creates the model for the table using the values from BINARY_SEMAPHORE_COLUMN_NAMES column names
        tableModel = new ModeleTable(RTOSConstants.BINARY_SEMAPHORE_COLUMN_NAMES);
        // Set the model and the renderer
        this.setModel(tableModel);
        // Disable ordering
        this.setAutoCreateRowSorter(false);
        // Set the flag for the auto resize of the column
        this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

        setFeatureEnabled(true);
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean isEnabled) {
        featureEnabled = isEnabled;
    }

    /**
     * Create a new table.
     *
     * @return A table with the same properties.
     */
    @Override
    public BinarySemaphoreTable clone() {
        BinarySemaphoreTable table = new BinarySemaphoreTable(freeRTOS);
        TableModel tableModel = this.getModel();
        int rowCount = tableModel.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
            // Add a row
            table.addItem(name);
        }

        return table;
    }

    /**
     * Adds a new binary semaphore object to the binary semaphores table.
     *
     * @param name the name of the object
     */
    public void addItem(final String name) {
        // Create a new row in the model
        ArrayList<Object> newRow = tableModel.createRow();
        // Set the name
        newRow.set(RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN, name);
        // Add row
        tableModel.addRow(newRow);
    }

    /**
     * Edits an existing binary semaphore object from the binary semaphores table.
     *
     * @param index the index of the item to be edited
     * @param name the name of the object
     * @return true if the table was changed
     */
    public boolean editItem(int index, final String name) {
        boolean result = true;
        // get the value of the searched cell
        String oldName = (String) getModel().getValueAt(index, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
        Traces.debugTrace(oldName);
        Traces.debugTrace(name);
        // No changes at all
        if (oldName.equals(name)) {
            result = false;
        } else {
            ArrayList<Object> newRow = tableModel.createRow();
            newRow.set(RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN, name);
            tableModel.editRow(index, newRow);
        }

        return result;
    }

    /**
     * Populates the binary semaphores array with the elements from the
     * binary semaphore table.
     *
     * @param mwIp ip
     *
     * @param argName name
     */
    @Override
    public void addVariablesToIp(Middleware mwIp, final String argName) {
        String semaphores = "0"; // No semaphore

        if (isFeatureEnabled()) {
            int nbSemaphores = getModel().getRowCount();

            if (nbSemaphores > 0) {
                // Set to the binary semaphore variable and add to the database
                semaphores = formatObjectsToSave();
            }
        }

        if (!semaphores.contentEquals("0") || SharedServices.databaseCompatibleWithCodeGen()) {
            freeRTOS.updateArguments(mwIp, argName, semaphores);
        }
    }

    /**
     * Update the parameters for the saved objects.
     *
     * @param mwIp the middleware of the IP
     * @param keyName key of the binary semaphores nr.
     */
    @Override
    public void updateParameters(Middleware mwIp, final String keyName) {
        int nbSemaphores = getModel().getRowCount();

        if (nbSemaphores > 0) {
            mwIp.setParameterValue(keyName, formatObjectsToSave());
        } else {
            mwIp.setParameterValue(keyName, "");
        }
    }

    /**
     * Create a semicolon-separated String containing all the values of the items from the table.
     *
     * @return the desired semicolon-separated String.
     */
    @Override
    String formatObjectsToSave() {
        String semaphores = "";
        TableModel tableModel = this.getModel();
        int nbSemaphores = tableModel.getRowCount();

        for (int i = 0; i < nbSemaphores; i++) {
            String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);

            if (!semaphores.isEmpty()) {
                semaphores += CommonConstants.ROWS_SEPARATOR;
            }

            semaphores += name;
        }

        return semaphores;
    }

    /**
     * Updates the binary semaphore table with all the new elements and make specific changes to the table model.
     *
     * @param tableModel the model of the table in which the values will be set
     */
    public void update(final TableModel tableModel) {
        // Reset before the update operation
        removeAllItems();

        int rowCount = tableModel.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
            // Add a row
            addItem(name);
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        JLabel comp = (JLabel) super.prepareRenderer(renderer, row, column);
        if (isFeatureEnabled()) {
            comp.setToolTipText("Double-click to edit and modify.");
        } else {
            comp.setForeground(Color.GRAY);
        }
        return (comp);
    }
}
