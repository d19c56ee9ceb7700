/*
 * Holds the FreeRTOS timer definitions as a Swing table whose rows have four string columns (name,
 * callback, type, code generation option), and turns those rows into parameter strings. Rows enter
 * through addItem, editItem, update or clone, each of which fills a list from the model's
 * createRow at the TIMER_* indexes of RTOSConstants. Two serializations read the same rows:
 * formatObjectsToSave builds the saved value, and addVariablesToIp builds the code generation
 * value with an extra per-row generate flag decided by alreadyGenerated. The featureEnabled flag
 * decides whether addVariablesToIp emits rows and how cells are rendered.
 */
package com.st.microxplorer.plugins.ip.freertos.tables;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.Properties;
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

public final class TimerTable extends AbstractTable implements Cloneable {
	
	private static final long serialVersionUID = -2490234497333620421L;
	
	private FreeRTOS freeRTOS;
	/**
	 * Set to true by the constructor; when false, addVariablesToIp emits only the placeholder and
	 * prepareRenderer greys the cells instead of adding the edit tooltip.
	 */
	private boolean featureEnabled;

	public TimerTable(FreeRTOS freeRTOS) {
		super();
		this.freeRTOS = freeRTOS;
		tableModel = new ModeleTable(RTOSConstants.TIMER_COLUMN_NAMES);
		// Upper bound on timers, looked up through FreeRTOS under the MaxTimers key.
		this.maxObjects = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_TIMERS_PARAMETER);
		// setModel has to come before the column width changes below, because JTable builds its
		// column model from the model it is given.
		setModel(tableModel);
				
		// Without a row sorter, view row indexes equal model row indexes, so a row number the user
		// sees is the same index that editItem and the loops over getModel use.
		setAutoCreateRowSorter(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		setFeatureEnabled(true); //Timers table editable 
		
		if (!FreeRTOS.isCodeGenCompatibleWithGUI())
		{
			//hide the option column by reducing its minimum and maximum width to 0
			getColumnModel().getColumn(RTOSConstants.TIMER_OPTION_COLUMN).setMinWidth(0);
			// The column stays in the model, so its values are still stored, copied and
			// serialized; only its display width is zero.
			getColumnModel().getColumn(RTOSConstants.TIMER_OPTION_COLUMN).setMaxWidth(0);
		}					
	}

	public boolean isFeatureEnabled() {
		return featureEnabled;
	}

	public void setFeatureEnabled(boolean myEnable) {
		Traces.infoTrace("[TimerTable] setFeatureEnabled: " + myEnable);
		this.featureEnabled = myEnable;
	}	


	/**
	 * Builds a separate table on the same FreeRTOS instance and re-adds each row's four values
	 * through addItem, so the copy gets its own model; its other settings come from its own
	 * constructor run.
	 */
	@Override
	public TimerTable clone() {
		
		TimerTable table = new TimerTable(freeRTOS);
		
		TableModel tableModel = this.getModel();
		int rowCount = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {			
			
			String name =(String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
			String callback = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
			String type = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_TYPE_COLUMN);
			String option = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_OPTION_COLUMN);

			table.addItem(name, callback, type, option);		
		}
		return table;		
	}
		
	/**
	 * Appends one row at the end of the model; createRow must return a list with at least four
	 * slots, because List.set replaces an existing position and cannot grow the list.
	 */
	public void addItem(String name, String callback, String type, String option) {
		
		ArrayList<Object> newRow = tableModel.createRow();
		newRow.set(RTOSConstants.TIMER_NAME_COLUMN, name);
		newRow.set(RTOSConstants.TIMER_CALLBACK_COLUMN, callback);
		newRow.set(RTOSConstants.TIMER_TYPE_COLUMN, type);
		newRow.set(RTOSConstants.TIMER_OPTION_COLUMN, option);
		tableModel.addRow(newRow);
	}


	/**
	 * Returns false and leaves the model untouched when all four new values equal those at index;
	 * otherwise it replaces the whole row through editRow and returns true, so callers can skip a
	 * redraw. The comparison is case-sensitive, so renaming "cb" to "Cb" counts as a change.
	 */
	public boolean editItem(int index, String name, String callback, String type, String option) {
		
	    boolean result = true;
		String oldName =(String) this.getModel().getValueAt(index, RTOSConstants.TIMER_NAME_COLUMN);
		String oldCallback = (String) this.getModel().getValueAt(index, RTOSConstants.TIMER_CALLBACK_COLUMN);
		String oldType = (String) this.getModel().getValueAt(index, RTOSConstants.TIMER_TYPE_COLUMN);
		String oldOption = (String) this.getModel().getValueAt(index, RTOSConstants.TIMER_OPTION_COLUMN);

		Traces.debugTrace(oldName + " " + oldCallback + " " + oldType);
		Traces.debugTrace(name + " " + callback + " " + type);

		//The table has not been updated and shall not be redrawn!
		if (oldName.equals(name) && oldCallback.equals(callback) && oldType.equals(type) && oldOption.equals(option)) {
			result = false;
		}else {
			ArrayList<Object> newRow = tableModel.createRow();
			newRow.set(RTOSConstants.TIMER_NAME_COLUMN, name);
			newRow.set(RTOSConstants.TIMER_CALLBACK_COLUMN, callback);
			newRow.set(RTOSConstants.TIMER_TYPE_COLUMN, type);
			newRow.set(RTOSConstants.TIMER_OPTION_COLUMN, option);
			tableModel.editRow(index, newRow);	
		}

		return result;
	}


	/**
	 * Post process to be performed before code generation on the "Timers" parameter
	 * 
	 * @param mwIp
	 * @param varName
	 */

	@Override
	public void addVariablesToIp(Middleware mwIp, String varName) {
		
		CharSequence rowsSeparator = CommonConstants.ROWS_SEPARATOR;
		CharSequence columnsSeparator = CommonConstants.COLUMNS_SEPARATOR;
		// Placeholder kept when nothing is emitted; with COLUMNS_SEPARATOR "," it reads "0,x,x,0",
		// the same literal that is tested at the end of the method.
		String timers = "0" + columnsSeparator + "x" + columnsSeparator + "x" + columnsSeparator + "0";

		if (isFeatureEnabled() == true) {
			TableModel tableModel = this.getModel();
			int nbTimers = tableModel.getRowCount();
			String generateCallback = "1"; //generate by default

			// With zero rows the placeholder is kept even when the feature is enabled.
			if (nbTimers > 0) {
				// Cleared so that the separator test below adds nothing in front of the first row.
				timers = "";

				for (int i = 0; i < nbTimers; i++) {

					String name = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
					String callback = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
					String type = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_TYPE_COLUMN);					
					String option = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_OPTION_COLUMN);

					//check if the callback was already used or not
					if(alreadyGenerated(i, callback)==true) {
						
						//The function for this callback was already generated!
						Traces.warningTrace("CALLBACK ALREADY USED: DO NOT GENERATE CODE: " + callback);
						// Only the first row that uses a callback, compared ignoring case, gets
						// flag 1; for the callbacks "TimerCb", "timercb", "Other" the flags are 1,
						// 0, 1.
						generateCallback = "0";						
					}else {
						generateCallback = "1";
					}


					if (timers.isEmpty() == false) {
						timers = timers  + rowsSeparator;
					}
					
					// The generate flag comes after the type and before the option; name T1,
					// callback Cb1, type osTimerPeriodic, option Default gives
					// "T1,Cb1,osTimerPeriodic,1,Default" when code generation is GUI-compatible
					// and "T1,Cb1,osTimerPeriodic,1" otherwise, and rows are joined with ";".
					String newTimer = name + columnsSeparator + callback + columnsSeparator + type + columnsSeparator + generateCallback;
					if (FreeRTOS.isCodeGenCompatibleWithGUI()){
						newTimer = newTimer + columnsSeparator + option;
					}
					timers = timers + newTimer;

					Traces.debugTrace("TIMERS: " + timers);
				}
			}
		}

		// A disabled feature and an empty table both arrive here with the placeholder, so both
		// follow the same rule.
		if(timers.contentEquals("0,x,x,0") == false || SharedServices.databaseCompatibleWithCodeGen()) {
			//update the parameter if timers are used or if the DB is compatible with code generation
			freeRTOS.updateArguments(mwIp, varName, timers);
		}
	}


	/**
	 * @param index
	 * @param newcallback
	 * @return true if code is already generated for this callback
	 */
	private boolean alreadyGenerated(int index, String newcallback) {

		// Returns false for index 0, since the loop then does not run.
		boolean result = false;
		TableModel tableModel = this.getModel();
		
		//Only the rows before index are checked
		for (int i = 0; i < index; i++) {
			
			String callback = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
			// equalsIgnoreCase treats "Cb" and "CB" as the same callback.
			if(callback.equalsIgnoreCase(newcallback)) {				
				result = true; 
				break;				
			}		
		}
		return result;
	}


	/**
	 * Save the Timers table information as a comma-separated field in the given parameter
	 * 
	 * @param ip
	 * @param keyName
	 */

	@Override
	public void updateParameters(Middleware ip, String keyName) {
		// An empty table stores an empty string without calling formatObjectsToSave.
		int nbTimers = this.getModel().getRowCount();
		
		if (nbTimers > 0) {
			ip.setParameterValue(keyName, this.formatObjectsToSave());
		} else {
			ip.setParameterValue(keyName, "");
		}	
	}


	/**
	 * Retrieve the value to be saved (one timer per row, rows separated by ';')
	 */

	@Override
	String formatObjectsToSave() {

		// Saved rows carry no generate flag, unlike addVariablesToIp; name T1, callback Cb1, type
		// osTimerOnce, option As weak gives "T1,Cb1,osTimerOnce,As weak" when GUI-compatible and
		// "T1,Cb1,osTimerOnce" otherwise, with rows joined by ";".
		String timers = "";
		TableModel tableModel = this.getModel();
		int nbTimers = tableModel.getRowCount();
		CharSequence rowsSeparator = CommonConstants.ROWS_SEPARATOR;
		CharSequence columnsSeparator = CommonConstants.COLUMNS_SEPARATOR;

		for (int i = 0; i < nbTimers; i++) {

			String name = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
			String callback = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
			String type = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_TYPE_COLUMN);
			String option= (String) tableModel.getValueAt(i, RTOSConstants.TIMER_OPTION_COLUMN);

			if (timers.isEmpty() == false) {
				timers = timers  + rowsSeparator;
			}
			String newTimer = name + columnsSeparator + callback + columnsSeparator + type;
			if (FreeRTOS.isCodeGenCompatibleWithGUI()){
				newTimer = newTimer + columnsSeparator + option;
			}
			timers = timers + newTimer;		
		}
		return timers;
	}


	/**
	 * Replace the Timers table content with the rows of the given model
	 * 
	 * @param tableModel
	 */
	public void update(TableModel tableModel) {

		//Reset the table
		this.removeAllItems();
		
		// Because the table is cleared first, rows that are not in the source are dropped rather
		// than merged; the source is read at the TIMER_* column indexes, so it needs the same
		// four-column layout.
		int rowCount = tableModel.getRowCount();
		
		//copy each row
		for (int i = 0; i < rowCount; i++) {
			
			String name = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
			String callback = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
			String type = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_TYPE_COLUMN);
			String option = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_OPTION_COLUMN);

			this.addItem(name, callback, type, option);		
		}		
	}
	
	
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		
		// The cast needs the renderer's component to be a JLabel, as Swing's default cell renderer
		// is; a renderer that returns another component type makes it throw ClassCastException.
		JLabel label = (JLabel) super.prepareRenderer(renderer, row, column);
		
		if (isFeatureEnabled() == true) {
			label.setToolTipText(Properties.DOUBLE_CLICK_TOOLTIP);
		}else {
			
			//grey out the table content to disable it
			label.setForeground(Color.GRAY);
		}
		
		return label;		
	}
	

}
