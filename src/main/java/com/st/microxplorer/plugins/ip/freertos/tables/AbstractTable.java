package com.st.microxplorer.plugins.ip.freertos.tables;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.util.Traces;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * AbstractTable class is used to create an abstract table.
 *
 */
public abstract class AbstractTable extends JTable {
    private static final long serialVersionUID = -6880482621467386278L;

    /**
     * An object of the class ModeleTable.
     */
    protected ModeleTable tableModel;

    /**
     * A map used to hide the table columns.
     */
    protected Map<String, TableColumn> hiddenColumnMap = new HashMap<String, TableColumn>();

    /*
     * Record the enable properties of the column
     */
    protected Map<TableColumn, Boolean> enableColumnMap = new HashMap<TableColumn, Boolean>();

    /**
     * Contains the released column collection
     */
    protected List<TableColumn> removeList = new ArrayList<TableColumn>();

    /**
     * The JPopupMenu utilized for the tables in order to display the captions of the columns
     * and restore the hidden ones.
     */
    protected JPopupMenu popupMenu = new JPopupMenu();

    /**
     * The maximum number of objects in the table.
     */
    protected int maxObjects = 0;

    /**
     * Returns the maximum number of the objects in the table.
     *
     * @return the number of the maximum objects.
     */
    public int getMaxObjects() {
        return maxObjects;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        try {
            // show the tips on cell in the table
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;
                if (comp.getPreferredSize().width > getCellRect(row, column, false).width) {
                    jcomp.setToolTipText(this.getValueAt(row, column) + "");
                } else {
                    jcomp.setToolTipText(null); // Get rid of the tooltip
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return comp;
    }

    /**
     * Removes a selected item.
     *
     * @param index represents the index of an item
     */
    public void removeItem(int index) {
        if (index >= 0 && index <= tableModel.getRowCount() - 1) {
            // Get the model and remove the item from the selected index
            tableModel.removeRow(index);
        }
    }

    /**
     * Sets a current selected row.
     *
     * @param rowIndex an index representing one of the rows from the table
     */
    public void setSelectedRow(int rowIndex) {
        // Get the table's selection model
        ListSelectionModel selectionModel = getSelectionModel();
        // Set a selected row. Useful for pressing up and down inside the table
        selectionModel.setSelectionInterval(rowIndex, rowIndex);
    }

    /**
     * Duplicates an item by creating a copy of a selected row.
     *
     * @param index an index value representing the index of the row to duplicate
     */
    public void duplicateRow(int index) {
        // Make sure the index is at least 0, the duplication is successful
        if (index >= 0) {
            // Number of items
            int column = this.getModel().getColumnCount();
            int idx = 0;

            // Create a new row in the model
            ArrayList<Object> newRow = tableModel.createRow();
            idx = this.getRowCount() + 1;
            // Set the nr of rows
            newRow.set(0, idx);

            // Iterate trough all columns, except the first one
            for (int i = 1; i < column; i++) {
                String content = (String) this.getModel().getValueAt(index, i);
                newRow.set(i, content);
            }

            tableModel.addRow(newRow);
        }
    }

    /**
     * Sorts the table.
     */
    public void sortRows() {
        // Iterate trough the entire table and set the nr. of rows
        for (int index = 0; index < this.getRowCount(); index++) {
            tableModel.setValueAt(index + 1, index, 0);
        }
    }

    /**
     * Returns index of the object from the table.
     *
     * @param name the name of the object
     *
     * @return the index of the object
     */
    public int getIndexInView(final String name) {
        int result = 1;

        for (int index = 0; index < this.getRowCount(); index++) {
            String rowName = (String) this.getValueAt(index, 0);
            if (name.equalsIgnoreCase(rowName)) {
                result = index;
            }
        }

        return result;
    }

    /**
     * Moves the current selected row up to the previous position.
     *
     * @param index the index of the selected line
     */
    public void upRows(final int index) {
        if (index > 0) {
            // Reorder the objects into the table
            tableModel.upRow(index);
            // Sort the table
            sortRows();
            // Set the selected row
            ListSelectionModel selectionModel = getSelectionModel();
            selectionModel.setSelectionInterval(index - 1, index - 1);
        }
    }

    /**
     * Moves the current selected row down to the next position.
     *
     * @param idx the indexs of the selected line
     */
    public void downRows(final int idx) {
        // Check table limits
        if (idx < (this.getRowCount() - 1) && this.getRowCount() > 1) {
            // Reorder the objects into the table
            tableModel.downRow(idx);
            // Sort the objects inside the table
            sortRows();
            // Set the selected row
            ListSelectionModel selectionModel = getSelectionModel();
            selectionModel.setSelectionInterval(idx + 1, idx + 1);
        }
    }

    /**
     * Resets all items from the table.
     */
    public void removeAllItems() {
        tableModel.removeAll();
    }

    /**
     * Hides a column of a table, without moving it.
     * <br>
     * It keeps a reference to the hidden column in the remove list.
     * <br>
     * The parameter must be the column that needs to be hidden, this column must be
     * a view available column.
     *
     * @param tableColumn the column that needs to be hidden
     */
    @Override
    public void removeColumn(TableColumn tableColumn) {
        super.removeColumn(tableColumn);
        if (!removeList.contains(tableColumn)) {
            removeList.add(tableColumn);
        }
    }

    /**
     * Set the enable properties for a column.
     *
     * @param tableColumn The column of the JTable
     * @param enable Enable properties of the column
     *
     */
    public void setTableHeaderEnable(TableColumn tableColumn, boolean enable) {
        if (tableColumn == null) {
            return;
        }

        MenuElement[] menus = popupMenu.getSubElements();
        enableColumnMap.put(tableColumn, enable);

        for (int i = 0; i < menus.length; i++) {
            Component comp = menus[i].getComponent();
            if (comp instanceof JCheckBoxMenuItem) {
                JCheckBoxMenuItem menu = (JCheckBoxMenuItem) comp;
                if (menu.getText().equals(tableColumn.getHeaderValue())) {
                    menu.setSelected(enable);
                    menu.setEnabled(enable);
                }
            }
        }
    }

    /**
     * Adds a popup menu that displays the captions of the columns of the table
     * and restores the hidden columns.
     */
    public void addTableHeaderPopupMenu() {
        // Set a popup menu for the table headers
        setTableHeaderPopupMenu();
        // The menu is being displayed through a right-click mouse event handler
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent event) {
                // Condition is OK
                if (event.isPopupTrigger() || event.getButton() == MouseEvent.BUTTON3) {
                    popupMenu.show(AbstractTable.this, event.getX(), event.getY() - 25);
                }
            }
        });
    }

    /**
     * Sets the popup menu for the headers of the table represented by the captions
     * of the columns.
     * Selecting the item with the mouse makes the column hidden or visible.
     */
    private void setTableHeaderPopupMenu() {
        int columns = this.getModel().getColumnCount();
        TableColumn tc = null;

        // Iterate trought all columns
        for (int i = 0; i < columns; i++) {
            // Get the column name
            String columnName = this.getModel().getColumnName(i);

            // Check that the current column is not in the remove list
            if (removeList.stream().noneMatch(column -> columnName.equals(column.getHeaderValue()))) {
                // get the TableColumn from the getColumn method
                tc = this.getColumn(columnName);

                if (tc != null) {
                    // Create a checkbox and add it to the popup menu
                    JCheckBoxMenuItem menu = new JCheckBoxMenuItem(columnName);
                    popupMenu.add(menu);

                    // get the actions and properties
                    Boolean enable = enableColumnMap.get(tc);
                    menu.setSelected(enable == null ? true : enable);
                    // Add a listener for an action performed event
                    menu.addActionListener(new ActionListener() {
                        // Will be called if the checkbox is clicked
                        @Override
                        public void actionPerformed(ActionEvent event) {
                            setColumnMenuShow(menu.getText(), menu.isSelected());
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows/hides the columns from the table.
     *
     * @param columnName the name of the column
     * @param enable parameter to check if the column will be visible or invisible
     */
    private void setColumnMenuShow(final String columnName, boolean enable) {
        TableColumn tc = null;
        if (!enable) {
            // get the TableColumn from the getColumn method
            tc = this.getColumn(columnName);

            if (tc != null) {
                // Add the column to the list and hides it
                hiddenColumnMap.put(columnName, tc);
                removeColumn(tc);
            }
        } else {
            tc = hiddenColumnMap.get(columnName);
            // Shows the column
            if (tc != null) {
                addColumn(tc);
                moveColumn(tc);
            }
        }
    }

    /**
     * Moves a column into its original place.
     *
     * @param tc the column that needs to be moved
     */
    private void moveColumn(final TableColumn tc) {
        int columns = this.getModel().getColumnCount();
        boolean found = false;
        int curColumnIndex = 0;

        // Iterate trough the array of columns
        for (int index = 0; index < columns; index++) {
            // Get the column name
            String columnName = this.getModel().getColumnName(index);

            if (tc.getHeaderValue().equals(columnName)) {
                found = true;
                curColumnIndex = index;
                break;
            }
        }

        // Check if the index was found or not
        if (found) {
            // Iterate trough all columns
            for (int j = 0; j < this.getColumnCount(); j++) {
                // Get index of the current column
                int modelColumn = this.convertColumnIndexToModel(j);
                // Compare indices and move if it is necessary
                if (modelColumn > curColumnIndex) {
                    this.moveColumn(this.getColumnCount() - 1, j);
                    break;
                }
            }
        }
    }

    /**
     * Returns the selected row in the model.
     *
     */
    @Override
    public int getSelectedRow() {
        return super.convertRowIndexToModel(super.getSelectedRow());
    }

    public int getSelectedRowInView() {
        return super.getSelectedRow();
    }

    /**
     * Reset the parameter.
     *
     * @param ip the feature controlled by the middleware
     * @param varName base name of the parameter
     */
    protected void resetParameters(Middleware ip, final String varName) {
        Traces.debugTrace("[AbstractTable] resetParameters: " + varName);
        ip.setParameterValue(varName + "01", "");
    }

    /**
     * Save the objects to the database and generate the code.
     *
     * @param mwIp the feature controlled by the middleware
     * @param argName name of argument
     */
    abstract void addVariablesToIp(Middleware mwIp, final String argName);

    /**
     * Update the parameters.
     *
     * @param mwIp midelware
     * @param keyName the key of parameter
     */
    abstract void updateParameters(Middleware mwIp, final String keyName);

    /**
     * Create a String containing all the values of the items from the table.
     *
     * @return the desired String.
     */
    abstract String formatObjectsToSave();
}
