/*
 * Holds the FreeRTOS queues as a Swing table of name, size and type strings, and turns those rows
 * into delimited strings for the middleware. Rows are added by addItem, editItem, update and
 * clone, and each one is built with the model's createRow. addVariablesToIp sends either a fixed
 * default or the joined rows to FreeRTOS.updateArguments. updateParameters stores the
 * formatObjectsToSave string as the parameter value. Both outputs use the same four-field row
 * layout, which ends with a literal NULL.
 */
package com.st.microxplorer.plugins.ip.freertos.tables;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.util.Traces;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("rawtypes")
public final class QueueTable extends AbstractTable implements Cloneable {
	private static final long	serialVersionUID	= -2490234497333620421L;

	private FreeRTOS						freeRTOS	= null;

	/**
	 * Constructor
	 */
	public QueueTable(FreeRTOS freeRTOS) {
		this.freeRTOS = freeRTOS;

		// create modele and set columns name
		tableModel = new ModeleTable(RTOSConstants.QUEUE_COLUMN_NAMES);
		// The queue limit comes from the FreeRTOS object and is kept in the inherited field.
		// Nothing in this class checks it.
		maxObjects = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_QUEUES_PARAMETER);

		// Apply model to table
		setModel(tableModel);

		setAutoCreateRowSorter(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}

	/*
	 * @see java.lang.Object#clone()
	 */
	@Override
	public QueueTable clone() {
	    // The copy gets a fresh model and limit from the constructor, and then receives this
	    // table's rows in order through addItem.
	    QueueTable table = new QueueTable(freeRTOS);
	    TableModel tableModel = getModel();
	    int rowCount = tableModel.getRowCount();

	    for (int i = 0; i < rowCount; i++) {
	        String name = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
	        String size = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_SIZE_COLUMN);
	        String type = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_TYPE_COLUMN);

	        table.addItem(name, size, type);
	    }

	    return table;
	}


	/**
	 * Add a queue to the table
	 *
	 * @param name
	 * @param size
	 * @param type
	 */
	@SuppressWarnings("unchecked")
	public void addItem(String name, String size, String type) {
		ArrayList element = tableModel.createRow();
		element.set(RTOSConstants.QUEUE_NAME_COLUMN, name);
		element.set(RTOSConstants.QUEUE_SIZE_COLUMN, size);
		element.set(RTOSConstants.QUEUE_TYPE_COLUMN, type);
		tableModel.addRow(element);
	}

	/**
	 * Edit a queue
	 *
	 * @param editionRow
	 * @param name
	 * @param size
	 * @param type
	 */
	@SuppressWarnings("unchecked")
	public boolean editItem(int editionRow, String name, String size, String type) {
		String	oldName;
		String	oldSize;
		String	oldType;
		boolean result = true;

		oldName = (String) getModel().getValueAt(editionRow, RTOSConstants.QUEUE_NAME_COLUMN);
		oldSize = (String) getModel().getValueAt(editionRow, RTOSConstants.QUEUE_SIZE_COLUMN);
		oldType = (String) getModel().getValueAt(editionRow, RTOSConstants.QUEUE_TYPE_COLUMN);
		Traces.debugTrace(oldName + " " + oldSize + " " + oldType);
		Traces.debugTrace(name + " " + size + " " + type);

		// When all three values equal the stored ones, the method returns false and skips editRow.
		// Any difference replaces the whole row.
		if (oldName.equals(name) && oldSize.equals(size) && oldType.equals(type)) {
			result = false;
		} else {
			ArrayList element = tableModel.createRow();
			element.set(RTOSConstants.QUEUE_NAME_COLUMN, name);
			element.set(RTOSConstants.QUEUE_SIZE_COLUMN, size);
			element.set(RTOSConstants.QUEUE_TYPE_COLUMN, type);
			tableModel.editRow(editionRow, element);
		}

		return result;
	}

	@Override
	public void addVariablesToIp(Middleware ip, String parameter) {
		// Define table content -> default = disabled
		String  queueTable = "0,0,x,NULL";
		TableModel tableModel = this.getModel();
		int nb = tableModel.getRowCount();

		if (nb > 0) {
			queueTable = "";
			// The row separator goes before every row except the first, because the string is
			// empty until the first row is appended.
			for (int i = 0; i < nb; i++) {

				String name = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
				String size = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_SIZE_COLUMN);
				String type = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_TYPE_COLUMN);

				if (!queueTable.isEmpty()) {
					queueTable += CommonConstants.ROWS_SEPARATOR;
				}
				// Each row gains a fourth field holding the literal NULL. For example, the row
				// (q1, 16, T) becomes q1, 16, T and NULL, joined by the column separator.
				queueTable += name + CommonConstants.COLUMNS_SEPARATOR + size + CommonConstants.COLUMNS_SEPARATOR + type + CommonConstants.COLUMNS_SEPARATOR + "NULL";
			}
		}

		// Default IP definition in the JSON: call the method!
		if (!queueTable.contentEquals("0,0,x,NULL") || SharedServices.databaseCompatibleWithCodeGen())
			freeRTOS.updateArguments(ip, parameter, queueTable);
	}

	@Override
	public void updateParameters(Middleware mwIp, String parameter) {
		int nb = getModel().getRowCount();

		// An empty table stores an empty string, not the default that addVariablesToIp would send.
		if (nb > 0) {
			mwIp.setParameterValue(parameter, formatObjectsToSave());
		} else {
			// Reset Queues parameter if nb=0
			mwIp.setParameterValue(parameter, "");
		}
	}

	@Override
	String formatObjectsToSave() {
		// Uses the same row layout as addVariablesToIp, so the saved string and the argument match
		// row for row. With no rows, this returns an empty string.
		String  queues = "";
		TableModel tableModel = this.getModel();
		int nb = tableModel.getRowCount();

		for (int i = 0; i < nb; i++) {
			String name = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
			String size = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_SIZE_COLUMN);
			String type = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_TYPE_COLUMN);

			if (!queues.isEmpty()) {
				queues += CommonConstants.ROWS_SEPARATOR;
			}
			queues += name + CommonConstants.COLUMNS_SEPARATOR + size + CommonConstants.COLUMNS_SEPARATOR + type + CommonConstants.COLUMNS_SEPARATOR + "NULL";
		}

		return queues;
	}

	public void update(TableModel tableModel) {
		// The current rows are cleared first, so the given model must use the same column indexes
		// as this table.
		this.removeAllItems();

		int nb = tableModel.getRowCount();
		for (int i = 0; i < nb; i++) {
			String name = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
			String size = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_SIZE_COLUMN);
			String type = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_TYPE_COLUMN);

			addItem(name, size, type);
		}
	}
	
	/*
	 * @see
	 * javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// The cast assumes the renderer returns a JLabel, as Swing's default cell renderer does.
		// Every cell gets the same tooltip.
		JLabel jc = (JLabel) super.prepareRenderer(renderer, row, column);

		jc.setToolTipText("Double-click to edit and modify.");
		return jc;
	}	
}
