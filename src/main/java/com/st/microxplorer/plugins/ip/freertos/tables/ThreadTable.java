/*
 * Holds the FreeRTOS tasks as a Swing table of name, priority, stack size, start function and
 * option strings, and turns them into two delimited forms for the middleware. addVariablesToIp
 * builds the code-generation argument. It keeps the priority text and adds a per-row flag that is
 * 0 when an earlier row already uses the same start function. formatObjectsToSave builds the saved
 * parameter instead, replacing the priority with its CMSIS integer through convertToInteger.
 * FreeRTOS.isCodeGenCompatibleWithGUI() decides both whether the option column is visible and
 * whether option values are written.
 */
package com.st.microxplorer.plugins.ip.freertos.tables;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.util.CMSIS_RTOS_Constants;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.util.Traces;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("rawtypes")
public final class ThreadTable extends AbstractTable implements Cloneable {

	private static final long	serialVersionUID	= -2490234497333620421L;
	/**
	 * Used for the task limit, to construct clones and to pass the argument string to
	 * updateArguments.
	 */
	private FreeRTOS						freeRTOS	= null;

	/**
	 * Constructor
	 */
	public ThreadTable(FreeRTOS freeRTOS) {
		this.freeRTOS = freeRTOS;
		
		// create modele and set columns name
		tableModel = new ModeleTable(RTOSConstants.TASK_COLUMN_NAMES);
		
		// The task limit comes from the FreeRTOS object and is kept in the inherited field.
		// Nothing in this class checks it.
		maxObjects = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_TASKS_PARAMETER);

		// Apply model to table
		setModel(tableModel);

		setAutoCreateRowSorter(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		// Hide 'Option' column when code generation is not GUI compatible
		if (!FreeRTOS.isCodeGenCompatibleWithGUI()) {
			// Setting both the minimum and maximum width to 0 hides the column on screen, but the
			// column stays in the model. Its values are still added, edited, cloned and copied by
			// update.
			getColumnModel().getColumn(RTOSConstants.TASK_OPTION_COLUMN).setMinWidth(0);
			getColumnModel().getColumn(RTOSConstants.TASK_OPTION_COLUMN).setMaxWidth(0);
		}
	}

	/*
	 * @see java.lang.Object#clone()
	 */
	@Override
	public ThreadTable clone() {
	    // The copy is built by the constructor, so it applies the same column hiding. All five
	    // fields, including the option, are then copied through addItem.
	    ThreadTable 		table 	  = new ThreadTable(freeRTOS);
	    TableModel	tableModel  = getModel();
	    int 				rowCount 	  = tableModel.getRowCount();

	    for (int i = 0; i < rowCount; i++) {
	        String name = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
	        String priority = (String) tableModel.getValueAt(i, RTOSConstants.TASK_PRIORITY_COLUMN);
	        String stackSize = (String) tableModel.getValueAt(i, RTOSConstants.TASK_STACK_SIZE_COLUMN);
	        String startFunction = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
	        String option = (String) tableModel.getValueAt(i, RTOSConstants.TASK_OPTION_COLUMN);

	        table.addItem(name, priority, stackSize, startFunction, option);
	    }

	    return table;
	}

	
	/**
	 * Add a task
	 *
	 * @param name
	 * @param priority
	 * @param stackSize
	 * @param startFunction
	 * @param option
	 */
	@SuppressWarnings("unchecked")
	public void addItem(String name, String priority, String stackSize, String startFunction, String option) {
		// createRow must return a list that already has all five indexes, because ArrayList.set
		// throws IndexOutOfBoundsException otherwise.
		ArrayList element = tableModel.createRow();
		element.set(RTOSConstants.TASK_NAME_COLUMN, name);
		element.set(RTOSConstants.TASK_PRIORITY_COLUMN, priority);
		element.set(RTOSConstants.TASK_STACK_SIZE_COLUMN, stackSize);
		element.set(RTOSConstants.TASK_START_FUNCTION_COLUMN, startFunction);
		element.set(RTOSConstants.TASK_OPTION_COLUMN, option);

		tableModel.addRow(element);
	}

	/**
	 * Edit a task
	 *
	 * @param editionRow
	 * @param name
	 * @param priority
	 * @param stackSize
	 * @param startFunction
	 * @param option
	 */
	@SuppressWarnings("unchecked")
	public boolean editItem(int editionRow, String name, String priority, String stackSize, String startFunction,
			String option) {
		String	oldName;
		String	oldPriority;
		String	oldStackSize;
		String	oldStartFunction;
		String	oldOption;
		boolean result = true;

		oldName = (String) getModel().getValueAt(editionRow, RTOSConstants.TASK_NAME_COLUMN);
		oldPriority = (String) getModel().getValueAt(editionRow, RTOSConstants.TASK_PRIORITY_COLUMN);
		oldStackSize = (String) getModel().getValueAt(editionRow, RTOSConstants.TASK_STACK_SIZE_COLUMN);
		oldStartFunction = (String) getModel().getValueAt(editionRow, RTOSConstants.TASK_START_FUNCTION_COLUMN);
		oldOption = (String) getModel().getValueAt(editionRow, RTOSConstants.TASK_OPTION_COLUMN);
		Traces.debugTrace(oldName + " " + oldPriority + " " + oldStackSize + " " + oldStartFunction + " " + oldOption);
		Traces.debugTrace(name + " " + priority + " " + stackSize + " " + startFunction + " " + option);

		// Returns false without touching the model only when all five fields match. Any single
		// difference replaces the whole row.
		if (oldName.equals(name)
				&& oldPriority.equals(priority)
				&& oldStackSize.equals(stackSize)
				&& oldStartFunction.equals(startFunction)
				&& oldOption.equals(option)) {
			result = false;
		} else {
			ArrayList element = tableModel.createRow();
			element.set(RTOSConstants.TASK_NAME_COLUMN, name);
			element.set(RTOSConstants.TASK_PRIORITY_COLUMN, priority);
			element.set(RTOSConstants.TASK_STACK_SIZE_COLUMN, stackSize);
			element.set(RTOSConstants.TASK_START_FUNCTION_COLUMN, startFunction);
			element.set(RTOSConstants.TASK_OPTION_COLUMN, option);
			tableModel.editRow(editionRow, element);
		}

		return result;
	}

	/**
	 * Pass the task list to the middleware as a method argument
	 * 
	 */
	@Override
	public void addVariablesToIp(Middleware ip, String parameter) {
	  Traces.infoTrace("[ThreadTable] addVariablesToIp " + parameter);
	    TableModel tableModel = getModel();
	    int nb = tableModel.getRowCount();

	    // With no rows, nothing is sent to updateArguments at all. There is no default argument
	    // here, unlike the queue and semaphore tables.
	    if (nb > 0) {
	        String generateStartFunction = "1";
	        StringBuilder threadTable = new StringBuilder("");
	        String element = null;

	        for (int i = 0; i < nb; i++) {
	            String name = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
	            String priority = (String) tableModel.getValueAt(i, RTOSConstants.TASK_PRIORITY_COLUMN);
	            String stacksize = (String) tableModel.getValueAt(i, RTOSConstants.TASK_STACK_SIZE_COLUMN);
	            String function = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
	            String option = (String) tableModel.getValueAt(i, RTOSConstants.TASK_OPTION_COLUMN);

	            // Check if StartFunctionName already used or not
	            if (alreadyGenerated(i, function)) {
	                Traces.warningTrace("START FUNCTION ALREADY USED: DO NOT GENERATE CODE: " + function);
	                generateStartFunction = "0";
	            } else {
	                generateStartFunction = "1";
	            }

	            // The row separator goes only between rows, because the builder is empty until the
	            // first row is appended.
	            if (threadTable.length() != 0) {
	                threadTable.append(CommonConstants.ROWS_SEPARATOR);
	            }

	            // The argument row is name, priority text, stack size, start function and
	            // generation flag. The option is added as a sixth field only when the
	            // GUI-compatibility check passes.
	            element = name + CommonConstants.COLUMNS_SEPARATOR + priority + CommonConstants.COLUMNS_SEPARATOR + stacksize + CommonConstants.COLUMNS_SEPARATOR + function + CommonConstants.COLUMNS_SEPARATOR + generateStartFunction;
	            if (FreeRTOS.isCodeGenCompatibleWithGUI())
	                element += CommonConstants.COLUMNS_SEPARATOR + option;

	            threadTable.append(element);
	        }

	        // Call the method!
	        freeRTOS.updateArguments(ip, parameter, threadTable.toString());
	    }
	}

	@Override
	public void updateParameters(Middleware mwIp, String parameter) {
		int nb = getModel().getRowCount();

		if (nb > 0) {
			// Unlike the queue and semaphore tables, an empty table leaves whatever value the
			// parameter already holds.
			String tasks = formatObjectsToSave();
			mwIp.setParameterValue(parameter, tasks);
		}
		// The parameter is never reset to "" when the table is empty.
	}


	/**
	 * Check if start function already generated
	 *
	 * @param nb
	 * @param startFunction
	 * @return result
	 */
	private boolean alreadyGenerated(int nb, String startFunction) {
		// Here nb is the index of the row being checked, not the row count. A value of 0 returns
		// false, and the loop stops at the first match.
		boolean result = false;
		String function;
		TableModel tableModel = getModel();

		// look in main task list if start function name exist
		for (int i = 0; i < nb; i++) {
			function = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);

			if (function.equalsIgnoreCase(startFunction)) {
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	String formatObjectsToSave() {
		// The saved form has no generation flag, and it holds the priority as an integer rather
		// than the name shown in the table.
		String newTask = null;
		StringBuilder newTasks = new StringBuilder("");

		TableModel tableModel = getModel();
		int nb = tableModel.getRowCount();

		// Record list of tasks
		if (nb > 0) {
			// Browse all item to generate code
			for (int i = 0; i < nb; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
				String priority = (String) tableModel.getValueAt(i, RTOSConstants.TASK_PRIORITY_COLUMN);
				String stacksize = (String) tableModel.getValueAt(i, RTOSConstants.TASK_STACK_SIZE_COLUMN);
				String function = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
				String option = (String) tableModel.getValueAt(i, RTOSConstants.TASK_OPTION_COLUMN);

				if (newTasks.length() != 0) {
					newTasks.append(CommonConstants.ROWS_SEPARATOR);
				}

				// Convert Priority to integers
				int cmsisPriority = convertToInteger(priority);

				newTask = name + CommonConstants.COLUMNS_SEPARATOR + cmsisPriority + CommonConstants.COLUMNS_SEPARATOR + stacksize + CommonConstants.COLUMNS_SEPARATOR + function;
				if (FreeRTOS.isCodeGenCompatibleWithGUI())
					newTask += CommonConstants.COLUMNS_SEPARATOR + option;
				newTasks.append(newTask);
			}
		}

		return newTasks.toString();
	}


	/**
	 * Convert the cmsis priority string into an integer
	 *
	 * @param priority
	 * @return converted priority
	 */
	public int convertToInteger(String priority) {
		int 	newPriority = 0;

		// Switching on a null String throws NullPointerException, so every row needs a priority.
		// The default label shares the normal case, so any unlisted name returns
		// CMSIS_PRIORITY_NORMAL.
		switch (priority) {
		// task works at an idle priority.
		case CMSIS_RTOS_Constants.OS_PRIORITY_IDLE:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_IDLE;
			break;

		// task is at priority low.
		case CMSIS_RTOS_Constants.OS_PRIORITY_LOW:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_LOW;
			break;

		// task is at priority below normal.
		case CMSIS_RTOS_Constants.OS_PRIORITY_BELOW_NORMAL:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_BELOW_NORMAL;
			break;

		// task is at priority normal.
		default:
		case CMSIS_RTOS_Constants.OS_PRIORITY_NORMAL:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_NORMAL;
			break;

		// task is at priority above normal.
		case CMSIS_RTOS_Constants.OS_PRIORITY_ABOVE_NORMAL:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_ABOVE_NORMAL;
			break;

		// task is at priority high.
		case CMSIS_RTOS_Constants.OS_PRIORITY_HIGH:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_HIGH;
			break;

		// task is at priority realtime.
		case CMSIS_RTOS_Constants.OS_PRIORITY_REAL_TIME:
			newPriority = CMSIS_RTOS_Constants.CMSIS_PRIORITY_REAL_TIME;
			break;

		}
		return newPriority;
	}

	/**
	 * Convert the integer priority into CMSIS priority string
	 *
	 * @param priority
	 * @return converted priority
	 */
	public String convertToString(int priority) {
		// Every path through the switch assigns a value, so the empty initial string is never
		// returned. An integer that matches no case returns OS_PRIORITY_NORMAL through the default
		// label.
		String newPriority = "";

		switch (priority) {
		// Task works at an idle priority.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_IDLE:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_IDLE;
			break;

		// Task is at priority low.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_LOW:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_LOW;
			break;

		// Task is at priority below normal.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_BELOW_NORMAL:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_BELOW_NORMAL;
			break;

		// Task is at priority normal.
		default:
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_NORMAL:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_NORMAL;
			break;

		// Task is at priority above normal.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_ABOVE_NORMAL:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_ABOVE_NORMAL;
			break;

		// Task is at priority high.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_HIGH:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_HIGH;
			break;

		// Task is at priority realtime.
		case CMSIS_RTOS_Constants.CMSIS_PRIORITY_REAL_TIME:
			newPriority = CMSIS_RTOS_Constants.OS_PRIORITY_REAL_TIME;
			break;

		}
		return newPriority;

	}


	public void update(TableModel tableModel) {
		// The current rows are cleared before copying, so the given model must use the same five
		// column indexes as this table.
		this.removeAllItems();

		int nb = tableModel.getRowCount();
		for (int i = 0; i < nb; i++) {
			String name = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
			String priority = (String) tableModel.getValueAt(i, RTOSConstants.TASK_PRIORITY_COLUMN);
			String stackSize = (String) tableModel.getValueAt(i, RTOSConstants.TASK_STACK_SIZE_COLUMN);
			String startFunction = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
			String option = (String) tableModel.getValueAt(i, RTOSConstants.TASK_OPTION_COLUMN);

			addItem(name, priority, stackSize, startFunction, option);
		}
	}

	/*
	 * @see
	 * javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// The cast assumes the renderer returns a JLabel, as Swing's default cell renderer does.
		JLabel jc = (JLabel) super.prepareRenderer(renderer, row, column);

		// Row 0 is treated as the default task and gets the longer HTML tooltip. This method
		// changes only what is displayed.
		if (row == 0)
			jc.setToolTipText("<html>Default task, mainly in charge of middlewares init (when some are selected).<BR>Can be modified but not removed!<BR>Double-click to edit and modify.</html>");
		else
			jc.setToolTipText("Double-click to edit and modify.");

		return jc;
	}
}
