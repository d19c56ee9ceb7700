package com.st.microxplorer.plugins.ip.freertos.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ModeleTable class is the table model shared by all the FreeRTOS tables.
 * Each row is a list holding one value per column.
 * The cells are not edited in place: the edition goes through the dialogs.
 */
public class ModeleTable extends AbstractTableModel {
    private static final long serialVersionUID = 3218843711627012531L;

    /**
     * The names of the columns.
     */
    private final String[] columnNames;

    /**
     * The rows of the table.
     */
    private final List<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();

    /**
     * Constructor of the ModeleTable class.
     *
     * @param columnNames the names of the columns
     */
    public ModeleTable(String[] columnNames) {
        this.columnNames = columnNames;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex).get(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rows.get(rowIndex).set(columnIndex, value);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Creates a new row, with one empty slot per column.
     *
     * @return the new row, to be filled and then added or edited
     */
    public ArrayList<Object> createRow() {
        return new ArrayList<Object>(Collections.nCopies(columnNames.length, null));
    }

    /**
     * Adds a row at the end of the table.
     *
     * @param row the row to add
     */
    public void addRow(ArrayList<Object> row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Replaces a row.
     *
     * @param index the index of the row to replace
     * @param row the new row
     */
    public void editRow(int index, ArrayList<Object> row) {
        rows.set(index, row);
        fireTableRowsUpdated(index, index);
    }

    /**
     * Removes a row.
     *
     * @param index the index of the row to remove
     */
    public void removeRow(int index) {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * Removes all the rows.
     */
    public void removeAll() {
        rows.clear();
        fireTableDataChanged();
    }

    /**
     * Swaps a row with the one above.
     *
     * @param index the index of the row to move up
     */
    public void upRow(int index) {
        Collections.swap(rows, index, index - 1);
        fireTableRowsUpdated(index - 1, index);
    }

    /**
     * Swaps a row with the one below.
     *
     * @param index the index of the row to move down
     */
    public void downRow(int index) {
        Collections.swap(rows, index, index + 1);
        fireTableRowsUpdated(index, index + 1);
    }
}
