/*
 * Holds the counting semaphores configured for FreeRTOS as a Swing table of name and count
 * strings, and turns those rows into delimited strings for the middleware. Rows are added by
 * addItem, editItem, update and clone, and each one is built with the model's createRow.
 * addVariablesToIp passes either the joined rows or a fixed default to FreeRTOS.updateArguments,
 * and updateParameters stores the formatObjectsToSave string as a parameter value. The
 * featureEnabled flag is set to true at construction and decides both the argument that is sent
 * and how cells are drawn.
 */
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
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("rawtypes")
public final class CountingSemaphoreTable extends AbstractTable implements Cloneable {
	private static final long	serialVersionUID	= -2490234497333620421L;

	private FreeRTOS						freeRTOS = null;
	/**
	 * Read by addVariablesToIp and prepareRenderer. When it is false, the rows are kept, but only
	 * the default argument is produced and cells are drawn grey.
	 */
	private boolean											featureEnabled;

	/**
	 * Constructor
	 */
	public CountingSemaphoreTable(FreeRTOS freeRTOS) {
		this.freeRTOS = freeRTOS;

		// create modele and set columns name
		tableModel = new ModeleTable(RTOSConstants.COUNTING_SEMAPHORE_COLUMN_NAMES);
		// The row limit comes from the FreeRTOS object and is kept in the inherited field. Nothing
		// in this class checks it.
		maxObjects = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_COUNTING_SEMAPHORES_PARAMETER);

		// Apply model to table
		setModel(tableModel);

		setAutoCreateRowSorter(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		setFeatureEnabled(true);
	}

	public boolean isFeatureEnabled() {
		return featureEnabled;
	}

	public void setFeatureEnabled(boolean myEnable) {
		this.featureEnabled = myEnable;
	}

	/*
	 * @see java.lang.Object#clone()
	 */
	@Override
	public CountingSemaphoreTable clone() {
	    // The copy is built through the constructor, so it gets its own model and limit and starts
	    // with the feature enabled, whatever this table's flag is. Rows are then copied in order
	    // through addItem.
	    CountingSemaphoreTable table = new CountingSemaphoreTable(freeRTOS);
	    TableModel tableModel = getModel();
	    int rowCount = tableModel.getRowCount();

	    for (int i = 0; i < rowCount; i++) {
	        String name = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
	        String count = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);
	        table.addItem(name, count);
	    }

	    return table;
	}

	/**
	 * Add a counting semaphore to the table
	 *
	 * @param name
	 * @param count
	 */
	@SuppressWarnings("unchecked")
	public void addItem(String name, String count) {
		// createRow must return a list that already has the column indexes, because ArrayList.set
		// throws IndexOutOfBoundsException for an index that is not there.
		ArrayList element = tableModel.createRow();
		element.set(RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN, name);
		element.set(RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN, count);
		tableModel.addRow(element);
	}

	/**
	 * Edit a counting semaphore
	 *
	 * @param editionRow
	 * @param name
	 * @param count
	 */
	@SuppressWarnings("unchecked")
	public boolean editItem(int editionRow, String name, String count) {
		String	oldName;
		String	oldCount;
		boolean result = true;

		oldName = (String) getModel().getValueAt(editionRow, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
		oldCount = (String) getModel().getValueAt(editionRow, RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);
		Traces.debugTrace(oldName + " " + oldCount);
		Traces.debugTrace(name + " " + count);

		// When both values match the stored ones, the method returns false and leaves the model
		// untouched, so callers can tell a real change from a no-op edit. Otherwise the whole row
		// is replaced.
		if (oldName.equals(name) && oldCount.equals(count)) {
			result = false;
		} else {
			ArrayList element = tableModel.createRow();
			element.set(RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN, name);
			element.set(RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN, count);
			tableModel.editRow(editionRow, element);
		}

		return result;
	}

	@Override
	public void addVariablesToIp(Middleware mwIp, String argumentName) {
		// This default is kept when the feature is off or the table has no rows. It reaches
		// updateArguments only when SharedServices.databaseCompatibleWithCodeGen() returns true.
		String countingSemaphoreTable = "0,0";
		
		if (isFeatureEnabled()) {
			TableModel tableModel = this.getModel();
			int nb = tableModel.getRowCount();

			// Rows are joined with a row separator only between entries. For example, rows (s1, 2)
			// and (s2, 5) give s1, column separator, 2, row separator, s2, column separator, 5.
			if (nb > 0) {
				countingSemaphoreTable = "";
				for (int i = 0; i < nb; i++) {

					String name = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
					String count = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);

					if (!countingSemaphoreTable.isEmpty()) {
						countingSemaphoreTable += CommonConstants.ROWS_SEPARATOR;
					}
					countingSemaphoreTable += name + CommonConstants.COLUMNS_SEPARATOR + count;
				}
			}
		}

		// Default IP definition in the JSON: call the method!
		if (!countingSemaphoreTable.contentEquals("0,0") || SharedServices.databaseCompatibleWithCodeGen())
			freeRTOS.updateArguments(mwIp, argumentName, countingSemaphoreTable);
	}

	@Override
	public void updateParameters(Middleware mwIp, String parameter) {
		// An empty table writes an empty string rather than the default used by addVariablesToIp.
		int nb = getModel().getRowCount();

		if (nb > 0) {
			mwIp.setParameterValue(parameter, formatObjectsToSave());
		} else {
			// Reset CountingSemaphores parameter if nb=0
			mwIp.setParameterValue(parameter, "");
		}
	}

	@Override
	String formatObjectsToSave() {
		// Unlike addVariablesToIp, this method ignores featureEnabled and has no default, so an
		// empty table yields an empty string.
		String countingSemaphores = "";
		TableModel tableModel = this.getModel();
		int nb = tableModel.getRowCount();

		for (int i = 0; i < nb; i++) {
			String name = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
			String count = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);

			if (!countingSemaphores.isEmpty()) {
				countingSemaphores += CommonConstants.ROWS_SEPARATOR;
			}
			countingSemaphores += name + CommonConstants.COLUMNS_SEPARATOR + count;
		}

		return countingSemaphores;
	}

	public void update(TableModel tableModel) {
		// Existing rows are dropped first, so the given model must use the same column indexes as
		// this table.
		this.removeAllItems();

		int nb = tableModel.getRowCount();
		for (int i = 0; i < nb; i++) {
			String name = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
			String count = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);

			addItem(name, count);
		}
	}
	
	
	/*
	 * @see
	 * javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		JLabel jc = (JLabel) super.prepareRenderer(renderer, row, column);

		if (isFeatureEnabled())
			jc.setToolTipText("Double-click to edit and modify.");
		else
			jc.setForeground(Color.GRAY);
		
		return jc;
	}
}
