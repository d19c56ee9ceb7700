/*
 * Keeps a FreeRTOS configuration plugin's in-memory tables of tasks, queues, timers, mutexes,
 * recursive mutexes, binary and counting semaphores. It keeps them in step with the IP's stored
 * parameters and estimates the heap these objects need. onEnable creates the tables once and, only
 * while a configuration is being loaded, parses the stored rows into them, registers them as IP
 * variables and raises the minimum of configMAX_PRIORITIES. getUI then builds the panel and its
 * tabs; once mainPanel exists, every table-model accessor reads the tab's tables instead of the
 * plugin's own. getConfigurationState clears the tables or seeds a default task, and reports
 * "Error" whenever the static FootprintTab.footprintOK flag computed from the heap model is false.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Argument;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.freertos.tables.BinarySemaphoreTable;
import com.st.microxplorer.plugins.ip.freertos.tables.CountingSemaphoreTable;
import com.st.microxplorer.plugins.ip.freertos.tables.QueueTable;
import com.st.microxplorer.plugins.ip.freertos.tables.ThreadTable;
import com.st.microxplorer.plugins.ip.freertos.tables.TimerTable;
import com.st.microxplorer.plugins.ip.freertos.util.CMSIS_RTOS_Constants;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.Traces;
import com.st.microxplorer.util.UtilVersion;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * Plugin for FreeRTOS
 *
 */
public class FreeRTOS extends IPUIPlugin implements ButtonStateConstants {
    
	
    /*
     * Attributes
     */
    private RtosPanel mainPanel = null;
    /**
     * Created lazily by onEnable; almost every other method dereferences it, so onEnable must run
     * before them.
     */
    private ParamManager paramManager = null;
    /**
     * The three tab fields are set only by getUI, and only when the database is compatible and
     * both tab-title parameters exist; otherwise they stay null.
     */
    private TasksAndQueuesTab tasksAndQueuesTab = null;
    private TimersAndSemaphoresTab timersAndSemaphoresTab = null;
    private FootprintTab footprintTab = null;
    /**
     * The seven table fields are filled once by createTables and serve as the data source whenever
     * mainPanel is still null.
     */
    private ThreadTable threadTable = null;
    private QueueTable queueTable = null;
    private TimerTable timerTable = null;
    private BinarySemaphoreTable mutexTable = null;
    private BinarySemaphoreTable recursiveMutexTable = null;
    private BinarySemaphoreTable binarySemaphoreTable = null;
    private CountingSemaphoreTable countingSemaphoreTable = null;
    /**
     * Tab titles read from reference parameters in getUI and passed to the tab constructors.
     */
    private String firstAddedTab = null;
    private String secondAddedTab = null;
    /**
     * Guards createTables against running twice and tells onDisable whether there is anything to
     * clear.
     */
    private boolean tablesCreated = false;
    
    /**
     * Last USB host process priority seen by adjustMaxPriority; -1 means none seen yet, so the
     * first reading never triggers a refresh. Static, so it persists across plugin instances.
     */
    private static int usbhPriority = -1;
    /**
     * Same role as usbhPriority, for the LwIP TCP/IP thread priority.
     */
    private static int lwipPriority = -1;

    /**
     * Reset to false at each adjustMaxPriority run and set true only when a remembered middleware
     * priority has changed since the previous run.
     */
    private static boolean refreshNeeded = false;
    
    public static boolean fullUseOfGenericGui = true;
    
	/**
	 * Captured in getUI as the first tab of the main panel; its second child is the property sheet
	 * that receives the listener.
	 */
	private JPanel panelConfigParameters;
	private PropertySheetPanel configParametersSheetPanel;
    
    /**
     * Constructor
     */
    public FreeRTOS() {
        Traces.infoTrace("[FreeRTOS] FreeRTOS");
    }
    
    /**
     * Returns information on whether the database is compatible with the GUI.
     * Note: this method is not supposed to be public.
     * @return boolean value (true if GUI is compatible with the database)
     */
    private boolean databaseCompatibleWithGUI() {
    	// Compares the number extracted from the current database version with the one extracted
    	// from the "DB.4.0.60" threshold; table creation, clearing and the extra tabs all depend
    	// on this check.
    	String dbVersion = Mcu.getMxDataBaseVersion();
        long dbVersionInUse = UtilVersion.extractNumber(dbVersion);
        long dbVersionMin = UtilVersion.extractNumber("DB.4.0.60");
        
        Traces.debugTrace("databaseCompatibleWithGUI: dbVersionInUse: " + dbVersionInUse);
        Traces.debugTrace("databaseCompatibleWithGUI: dbVersionMin: " + dbVersionMin);
        
		return dbVersionInUse >= dbVersionMin;
    }
    
    /**
     * Uses the higher "DB.4.0.130" threshold; when it passes, serialized task rows carry a
     * trailing option field for both code generation and the stored parameter.
     */
    public static boolean isCodeGenCompatibleWithGUI() {
    	String dbVersion = Mcu.getMxDataBaseVersion();
        long dbVersionInUse = UtilVersion.extractNumber(dbVersion);
        long dbVersionMin = UtilVersion.extractNumber("DB.4.0.130");
        
        Traces.debugTrace("isCodeGenCompatibleWithGUI: dbVersionInUse: " + dbVersionInUse);
        Traces.debugTrace("isCodeGenCompatibleWithGUI: dbVersionMin: " + dbVersionMin);
        
		return dbVersionInUse >= dbVersionMin;
    }
    
    /**
     * Returns the "Tasks and Queues" tab.
     * @return "Tasks and Queues" tab
     */
    public TasksAndQueuesTab getThreadTab() {
        return tasksAndQueuesTab;
    }

    /**
     * Returns the "Timers and Semaphores" tab.
     * @return "Timers and Semaphores" tab
     */
    public TimersAndSemaphoresTab getTimerSemaphoreTab() {
        return timersAndSemaphoresTab;
    }
    
    /**
     * Returns the thread (task) table.
     * @return the thread table
     */
    public ThreadTable getThreadTable() {
        return threadTable;
    }
    
    /**
     * Returns the queue table.
     * @return the queue table
     */
    public QueueTable getQueueTable() {
        return queueTable;
    }
    
    /**
     * Returns the timer table.
     * @return the timer table
     */
    public TimerTable getTimerTable() {
        return timerTable;
    }    
    
    /**
     * Returns the mutex table.
     * @return the mutex table
     */
    public BinarySemaphoreTable getMutexTable() {
        return mutexTable;
    }

    /**
     * Return the recursive mutex table.
     * @return the recursive mutex table
     */
    public BinarySemaphoreTable getRecursiveMutexTable() {
        return recursiveMutexTable;
    }
    
    /**
     * Return the binary semaphore table.
     * @return the binary semaphore table
     */
    public BinarySemaphoreTable getBinarySemaphoreTable() {
        return binarySemaphoreTable;
    }

    /**
     * Return the counting semaphore table.
     * @return the counting semaphore table
     */
    public CountingSemaphoreTable getCountingSemaphoreTable() {
        return countingSemaphoreTable;
    }    
     
    /**
     * Lets other classes ask whether the last adjustMaxPriority run saw a middleware priority
     * change.
     */
    public static boolean isRefreshNeeded() {
    	return refreshNeeded;
    }
    
    /**
     * onDisable method.
     * Called when the IP is disabled.
     */
    @Override
    public void onDisable() {
    	Traces.infoTrace("[FreeRTOS] onDisable");
    	// Clear all tables
    	if (databaseCompatibleWithGUI()) {
    		if (tablesCreated) {
    			Traces.debugTrace("Tables should be cleared");
    			clearAllTables();
    		}
    	}
    }
    
    /**
     * Clear all tables.
     */
    private void clearAllTables() {
		// Empties each of the seven tables; every table field must already be non-null, so
		// createTables has to run first.
		threadTable.removeAllItems();
        queueTable.removeAllItems();
        timerTable.removeAllItems();
        mutexTable.removeAllItems();
        recursiveMutexTable.removeAllItems();
        binarySemaphoreTable.removeAllItems();
        countingSemaphoreTable.removeAllItems();    	
    }
    
    /**
     * onEnable method.
     * Called when the IP is enabled.
     */
    @Override
    public void onEnable() {
    	Traces.debugTrace("[FreeRTOS] onEnable");
        // Built here rather than in the constructor because the IP reference is only meaningful
        // once the plugin is enabled.
        if (paramManager == null) {
            paramManager = new ParamManager(ip);
        }
        if (databaseCompatibleWithGUI()) {
        	// Safe to repeat: createTables returns at once if the tables already exist.
        	createTables();
        	// The plugin's IP is treated as a Middleware here and in several other methods; the
        	// null check that follows covers a missing IP.
        	final Middleware mwIp = (Middleware) ip;
        	if (mwIp != null) {
		    	boolean loadConfigOnGoing = mwIp.isLoadConfig();
		    	Traces.debugTrace("isLoadConfig == " + loadConfigOnGoing);
				// Tables are filled only while a saved configuration is loading; on a fresh enable
				// they stay empty and getConfigurationState later seeds the default task.
				if (loadConfigOnGoing) {
					Traces.debugTrace("Tables should be filled in");
					// The order matters: the tables must hold the loaded rows before they are
					// registered as IP variables and before adjustMaxPriority scans the task
					// priorities.
					fetchObjectsFromConfigFile();
	        		/*
	        		 * Associate variables to the IP
	        		 */
		            addVariablesToIP(mwIp);
		            adjustMaxPriority(threadTable);
				} else {
					Traces.debugTrace("Keep tables empty");
				}
		    	Traces.debugTrace("FOOTPRINT needs to be COMPUTED !!!!");
		        // Stored in a static field shared with FootprintTab and later read by
		        // getConfigurationState and getUI.
		        FootprintTab.footprintOK = isComputedSizeOK();
		        Traces.debugTrace("Leaving onEnable with FootprintTab.footprintOK == " + FootprintTab.footprintOK);
			}
        }
    }
    
    /**
     * Simulates the generator to compute the total heap size needed.
     * Returns true or false, depending on whether the result is less than
     * the configTOTAL_HEAP_SIZE value set by the user.
     * @return true or false, according to the above described criteria
     */
    public boolean isComputedSizeOK() {
    	/*
    	 * Get the amount of total heap as set in configTOTAL_HEAP_SIZE
    	 */
    	int totalHeapSizeFetched = 0;
    	// Any failure here, such as a missing parameter or a non-numeric value, leaves the
    	// configured heap size at 0, which makes the check below fail unless heap_3 is selected.
    	try {
    		Parameter param = paramManager.getParam(CommonConstants.TOTAL_HEAP_SIZE_PARAMETER);
    		String value = param.getCurrentValue();
    		/*
        	 * The value may be given in hexadecimal
        	 */
	        int radix = 10;
	        // Hex values are parsed in base 16 after stripping the prefix: "0x4000" becomes
	        // "4000", giving 16384; "15360" stays base 10, giving 15360.
	        if (value.startsWith("0x")) {
	        	radix = 16;
	            value = value.replace("0x", "");
	        }
    		totalHeapSizeFetched = Integer.parseInt(value, radix);
    	} catch (NumberFormatException e) {
        	Traces.debugTrace("NumberFormatException in getConfigTotalHeapSize: " + e.getClass() + " " + e.getMessage());
        } catch (Exception e) {
        	Traces.debugTrace("Exception in getConfigTotalHeapSize: " + e.getClass() + " " + e.getMessage());
        }
    	Traces.debugTrace("totalHeapSizeFetched: " + totalHeapSizeFetched);
    	
    	/*
    	 * Compute the amount of total heap size needed for all resources
    	 */
    	int total = 0;
    	try {
	    	// If the heap model throws, for example because a table has no rows yet or a stack
	    	// size is not numeric, the computed total stays 0.
	    	total = getTotalHeapSizeInUse();
	    	Traces.debugTrace("********************* COMPUTED TOTAL: " + total);
    	} catch (Exception e) {
    		// ignored: the computed total stays at 0
    	}
    	
		// The configured size must be strictly greater than the computed need: 4000 against 4000
		// fails. heap_3 always passes, because the configured heap size is not checked for that
		// scheme.
		return totalHeapSizeFetched > total || paramManager.getParam(RTOSConstants.HEAP_NUMBER_PARAMETER).getCurrentValue().equalsIgnoreCase("heap_3");
    }
    
    private void createTables() {
    	Traces.infoTrace("[FreeRTOS] createTables");
    	if (!tablesCreated) {
    		// Set before the tables are built so any re-entry through onEnable sees them as
    		// already created.
    		tablesCreated = true;
    		/*
    		 * Create the tables for every kind of object
    		 */
    		threadTable = new ThreadTable(this);
    		queueTable = new QueueTable(this);
    		timerTable = new TimerTable(this);
    		mutexTable = new BinarySemaphoreTable(this);
    		recursiveMutexTable = new BinarySemaphoreTable(this);
    		binarySemaphoreTable = new BinarySemaphoreTable(this);
    		countingSemaphoreTable = new CountingSemaphoreTable(this);
    		
    		Traces.infoTrace("[FreeRTOS] createTables: tables created!");
    	}
    }
    
    /**
     * Returns the parameter value, as integer, of one of:
     * 		configUSE_TIMERS, 
     * 		configUSE_MUTEXES, 
     *  	configUSE_RECURSIVE_MUTEXES,
     * 		configUSE_COUNTING_SEMAPHORES,
     * 		or configTIMER_TASK_PRIORITY.
     * @param parameter the parameter name
     * @return the parameter value as integer, -1 if it cannot be read
     */
    public int getParameterValue(String parameter) {
    	// Returns -1 for an unparsable value and for any parameter name other than the five listed
    	// cases, so callers that test for 1 treat both as disabled.
    	int value = -1;
    	switch (parameter) {
		case CommonConstants.USE_TIMERS_PARAMETER:
		case CommonConstants.USE_MUTEXES_PARAMETER:
		case CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER:
		case CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER:
		case CommonConstants.TIMER_TASK_PRIORITY_PARAMETER:
			Parameter param = paramManager.getParam(parameter);
        	try {
				value = Integer.parseInt(param.getCurrentValue());
			} catch (NumberFormatException e) {
				Traces.exceptionTrace("Exception caught in getParameterValue (" + parameter + ")");
			}
			break;
		default:
			Traces.warningTrace("[FreeRTOS] getParameterValue: unexpected case detected: " + parameter);
			break;
    	}
    	
    	return value;
    }
    
    /**
     * getUI
     * @return RtosPanel
     */
    @Override
    public Component getUI() {
        Traces.infoTrace("[FreeRTOS] getUI <-- IN");
        
        // Assumes the plugin already has a parent window.
        Window window = getParent();
        Traces.debugTrace("Parent window: " + window.getName());
        
        // NO_EXCLUDE means this window is blocked by modal dialogs like any other.
        window.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
        
        // A new panel is built on every call, replacing the previous one; from now on the
        // table-model accessors read the tab tables instead of the plugin's own.
        mainPanel = new RtosPanel(this, paramManager);
        
        if (databaseCompatibleWithGUI()) {
	        Parameter param = paramManager.getParam(RTOSConstants.FIRST_ADDED_TAB_REF_PARAMETER);
	        // If either tab-title parameter is missing, the panel is returned with only its own
	        // tabs and the tab fields stay null.
	        if (param == null) {
	        	return mainPanel;
	        }
	        firstAddedTab = param.getCurrentValue();
	        param = paramManager.getParam(RTOSConstants.SECOND_ADDED_TAB_REF_PARAMETER);
	        if (param == null) {
	        	return mainPanel;
	        }
	        secondAddedTab = param.getCurrentValue();
	        // Each new tab is given the current tab count as its index, so the tabs are appended
	        // in the order tasks and queues, timers and semaphores, then footprint.
	        tasksAndQueuesTab = new TasksAndQueuesTab(firstAddedTab,
	        		mainPanel.getTabCount(),
	        		paramManager,
	        		ip,
	        		this);
	        mainPanel.addTab(tasksAndQueuesTab);
	        /*
	         * Manage the timer/mutex/semaphore tab
	         */
	        timersAndSemaphoresTab = new TimersAndSemaphoresTab(secondAddedTab,
	        												mainPanel.getTabCount(),
	        												ip,
	        												this);
	        mainPanel.addTab(timersAndSemaphoresTab);
	        /*
	         * Manage the resource usage tab
	         */
	        footprintTab = new FootprintTab(RTOSConstants.FOOTPRINT_TAB_NAME,
	        								mainPanel.getTabCount(),
	        								this);
	        mainPanel.addTab(footprintTab);
	        // setTables is called only after all three tabs have been added to the panel.
	        tasksAndQueuesTab.setTables();
	        timersAndSemaphoresTab.setTables();
	        
	        // Restores the selection only after every tab exists, so a remembered index can point
	        // at one of the added tabs.
	        mainPanel.restoreTheSelectedTab();
	        
	        // threadTable is null when onEnable never created the tables.
	        if (threadTable != null) {
	        	adjustMaxPriority(threadTable);
	        }
        
	        // Relies on the panel layout: tab 0 is a JPanel whose child at index 1 is the property
	        // sheet. The listener lets changes to the timer parameters recompute the priority
	        // minimum.
	        panelConfigParameters = (JPanel) mainPanel.getTabs().getComponentAt(0);
	        configParametersSheetPanel = (PropertySheetPanel) panelConfigParameters.getComponent(1);
	        configParametersSheetPanel.addPropertySheetChangeListener(listener);
        }
        
        // Shows the footprint result computed earlier in onEnable as the footprint tab's icon.
        updateTabIcon(footprintTab, FootprintTab.footprintOK);
        
        Traces.infoTrace("[FreeRTOS] getUI --> OUT");
        return mainPanel;
    }
    
    /**
     * Add first task ("defaultTask") and its properties in the table.
     */
    private void addDefaultTaskInTable() {
        // The seeded task takes its stack size from the minimal-stack-size parameter and uses the
        // CMSIS normal priority.
        Parameter p = paramManager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
        String stackSize = p.getCurrentValue();
        threadTable.addItem("defaultTask",
        		CMSIS_RTOS_Constants.OS_PRIORITY_NORMAL,
        		stackSize,
        		"StartDefaultTask",
        		"Default");
    }
    
    /**
     * Associates the internal variables to the IP.
     * @param mwIp
     * @throws IllegalArgumentException
     */
    private void addVariablesToIP(final Middleware mwIp) throws IllegalArgumentException {
		// The null check is the method's only validation; the message text is shared with
		// addDefaultTaskToIp.
		if (mwIp == null) {
			throw new IllegalArgumentException("Null argument in addVariablesToIP!!!");
		}
    	// Timers, mutexes, recursive mutexes and counting semaphores are registered only when
    	// their enable parameter reads exactly 1; a value of 0 or the -1 failure value skips them.
    	// Binary semaphores, queues and threads are always registered.
    	int timerValue = getParameterValue(CommonConstants.USE_TIMERS_PARAMETER);
    	Traces.debugTrace("[FreeRTOS] addVariablesToIP timerValue: " + timerValue);
    	if (timerValue == 1) {
        	timerTable.addVariablesToIp(mwIp, "Timers");
    	}
    	
    	int mutexValue = getParameterValue(CommonConstants.USE_MUTEXES_PARAMETER);
    	Traces.debugTrace("[FreeRTOS] addVariablesToIP mutexValue: " + mutexValue);
    	if (mutexValue == 1) {
        	mutexTable.addVariablesToIp(mwIp, "Mutexes");
    	}
    	
    	int recursiveMutexValue = getParameterValue(CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER);
    	Traces.debugTrace("[FreeRTOS] addVariablesToIP recursiveMutexValue: " + recursiveMutexValue);
    	if (recursiveMutexValue == 1) {
        	recursiveMutexTable.addVariablesToIp(mwIp, "RecursiveMutexes");
    	}
    	
    	binarySemaphoreTable.addVariablesToIp(mwIp, "BinarySemaphores");
    	
    	int semaphoreValue = getParameterValue(CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER);
    	Traces.debugTrace("[FreeRTOS] addVariablesToIP semaphoreValue: " + semaphoreValue);
    	if (semaphoreValue == 1) {
        	countingSemaphoreTable.addVariablesToIp(mwIp, "Semaphores");
    	}
    	
        queueTable.addVariablesToIp(mwIp, "Queues");

        threadTable.addVariablesToIp(mwIp, "Threads");
    }
    
    /**
     * Associates the default task to the IP. This is needed because this task is always present
     * by default.
     * @param mwIp
     * @throws IllegalArgumentException
     */
    private void addDefaultTaskToIp(final Middleware mwIp) throws IllegalArgumentException {
		if (mwIp == null) {
			throw new IllegalArgumentException("Null argument in addVariablesToIP!!!");
		}
        // Reads row 0, so the thread table must already hold the default task;
        // getConfigurationState calls addDefaultTaskInTable just before this method.
        TableModel tableModel = threadTable.getModel();
        String name = (String) tableModel.getValueAt(0, RTOSConstants.TASK_NAME_COLUMN);
        String priority = (String) tableModel.getValueAt(0, RTOSConstants.TASK_PRIORITY_COLUMN);
        String stacksize = (String) tableModel.getValueAt(0, RTOSConstants.TASK_STACK_SIZE_COLUMN);
        String function = (String) tableModel.getValueAt(0, RTOSConstants.TASK_START_FUNCTION_COLUMN);
        String option = (String) tableModel.getValueAt(0, RTOSConstants.TASK_OPTION_COLUMN);
        String generateStartFunction = "1";
        String taskForCodeGen;
        
    	/*
    	 * Update the argument defined in configuration.xml
    	 */
        taskForCodeGen = name + CommonConstants.COLUMNS_SEPARATOR + priority + CommonConstants.COLUMNS_SEPARATOR + stacksize + CommonConstants.COLUMNS_SEPARATOR + function + CommonConstants.COLUMNS_SEPARATOR + generateStartFunction;
	    if (isCodeGenCompatibleWithGUI()) {
	    	taskForCodeGen = taskForCodeGen + CommonConstants.COLUMNS_SEPARATOR + option;
	    }
	    Traces.debugTrace("=====>  addDefaultTaskToIp :" + taskForCodeGen);
	    // Writes the row into every "Threads" argument of every reference configuration file.
	    updateArguments(mwIp, "Threads", taskForCodeGen);

	    // The stored-parameter form goes under the first task key, without the generate flag and
	    // with the priority as an integer. defineTasks converts it back to text when the
	    // configuration is reloaded.
	    String taskKey = getFirstKeyForTasks();
	    /*
	     * For generic GUI ==> convert to integer
	     */
	    int convertedPriority = threadTable.convertToInteger(priority);
        String taskForIocFile = name + CommonConstants.COLUMNS_SEPARATOR + convertedPriority + CommonConstants.COLUMNS_SEPARATOR + stacksize + CommonConstants.COLUMNS_SEPARATOR + function;
	    if (isCodeGenCompatibleWithGUI()) {
	    	taskForIocFile = taskForIocFile + CommonConstants.COLUMNS_SEPARATOR + option;
	    }
	    ip.setParameterValue(taskKey, taskForIocFile);
    }
    
    /**
     * The reference parameter holds a list of keys joined by the rows separator; only the first
     * key is returned. The default is used only when the parameter itself is missing.
     */
    private String getFirstKey(String refParameterName, String defaultValue) {
    	String keyName = defaultValue;
        Parameter param = paramManager.getParam(refParameterName);
        if (param != null) {
            String keys = param.getCurrentValue();
            // String.split treats the separator as a regular expression, unlike the
            // StringTokenizer used by the fetch methods.
            String[] fields = keys.split(CommonConstants.ROWS_SEPARATOR);
            if (fields.length > 0) {
                keyName = fields[0];
                Traces.debugTrace("[FreeRTOS] getFirstKey for refParameter: " +
                		refParameterName + " == " + keyName);
            }        	
        }
        
        return keyName;
    }
    
    /**
     * Returns the task key in use at first in the database.
     * @return the task key
     */
    String getFirstKeyForTasks() {
    	return getFirstKey(RTOSConstants.TASKS_KEYS_REF_PARAMETER, "Tasks01");
    }
    
    /**
     * Returns the queue key in use at first in the database.
     * @return the queue key
     */
    String getFirstKeyForQueues() {
    	return getFirstKey(RTOSConstants.QUEUES_KEYS_REF_PARAMETER, "Queues01");
    }
    
    /**
     * Returns the timer key in use at first in the database.
     * @return the timer key
     */
    String getFirstKeyForTimers() {
    	return getFirstKey(RTOSConstants.TIMERS_KEYS_REF_PARAMETER, "Timers01");
    }
    
    /**
     * Returns the mutex key in use at first in the database.
     * @return the mutex key
     */
    String getFirstKeyForMutexes() {
    	return getFirstKey(RTOSConstants.MUTEXES_KEYS_REF_PARAMETER, "Mutexes01");
    }
    
    /**
     * Returns the recursive mutex key in use at first in the database.
     * @return the mutex key
     */
    String getFirstKeyForRecursiveMutexes() {
    	return getFirstKey(RTOSConstants.RECURSIVE_MUTEXES_KEYS_REF_PARAMETER, "RecursiveMutexes01");
    }
    
    /**
     * Returns the binary semaphore key in use at first in the database.
     * @return the binary semaphore key
     */
    String getFirstKeyForBinarySemaphores() {
    	return getFirstKey(RTOSConstants.BINARY_SEMAPHORES_KEYS_REF_PARAMETER, "BinarySemaphores01");
    }
    
    /**
     * Returns the counting semaphore key in use at first in the database.
     * @return the counting semaphore key
     */
    String getFirstKeyForCountingSemaphores() {
    	return getFirstKey(RTOSConstants.COUNTING_SEMAPHORES_KEYS_REF_PARAMETER, "CountingSemaphores01");
    }

    /**
     * getConfigurationState
     * @return String Configuration state
     */
	@Override
    public String getConfigurationState() {
		// Besides reporting the state, this call changes the tables: NOT_USED empties them, and
		// CONFIGURED seeds the default task when the thread table is empty.
		String configState;
        configState = paramManager.getConfigurationState();
        Traces.infoTrace("[FreeRTOS] getConfigurationState: " + configState);
        if (databaseCompatibleWithGUI()) {
	        if (configState.equalsIgnoreCase("NOT_USED")) {
	        	Traces.debugTrace("getConfigurationState: Tables should be cleared");
	        	// Requires the tables to exist, as clearAllTables dereferences all seven.
	        	clearAllTables();
	        }
	        if (configState.equalsIgnoreCase("CONFIGURED")) {
	        	// The row-count check keeps repeated state queries from adding a second
	        	// defaultTask.
	        	if (threadTable.getRowCount() == 0) {
	                Traces.debugTrace("getConfigurationState: Add task0 to the table");
	        		addDefaultTaskInTable();
	        		// Must follow addDefaultTaskInTable, because addDefaultTaskToIp reads row 0 of
	        		// the thread table.
	        		addDefaultTaskToIp((Middleware) ip);
	        	} else {
	        		Traces.debugTrace("getConfigurationState: task0 already added to the table");
	        	}
	        }
        }
        Traces.debugTrace("getConfigurationState: compatible with Footprint tab: " + FootprintTab.footprintOK);
        // A failed footprint check overrides whatever state the parameter manager reported.
        if (!FootprintTab.footprintOK) {
        	configState = "Error";
        }
        return configState;
    }
     
     /**
      * getDependencyList
      * @return List
      */
     @Override
     public List<String> getDependencyList() {
    	 // Starts from the shared-component dependencies and appends the name of every middleware
    	 // currently in use.
    	 List<String> dependencies = paramManager.fetchSharedComponentsDependency();
    	 
    	 // Add a dependency concerning middleware = usb, lwip, etc.
    	 List<IP> listMW = getMiddlewaresInUse();
 		 for (IP middleware : listMW) {
            String middlewareName = middleware.getName();
            dependencies.add(middlewareName);
		}
    	 
    	 Traces.debugTrace("Dependencies for " + ip.getInstanceName() 
    	 				+ " : " + dependencies);

    	 return dependencies;
     }
     
     /**
      * Returns every in-use IP that is a Middleware. The parameter lookups inside the loop only
      * write traces and do not change the result.
      */
     List<IP> getMiddlewaresInUse() {
  		Mcu mcu = Mcu.getMcu();
  		List<IP> middlewares = new ArrayList<>();
  		
  		List<IP> ipInUse = mcu.getInUseIPs();
  		for (IP currentIp : ipInUse) {
  			if (currentIp instanceof Middleware) {
  				String middlewareName = currentIp.getName();
  				Traces.infoTrace("Middleware in use: " + middlewareName);
  				String value;
				switch (middlewareName) {
				case "USB_HOST":
					value = currentIp.getParameterDefaultValue("USBH_PROCESS_PRIO");
					Traces.infoTrace("USBH_PROCESS_PRIO:" + value);
					break;
				default:
					break;
				}

				middlewares.add(currentIp);
				value = currentIp.getParameterDefaultValue("Task1");
				Traces.infoTrace("Task1: " + value);
			}
		}
  		return middlewares;
  	}
     
     /**
      * Each fetch method fills its own table, so the order only affects the order of trace output.
      */
     private void fetchObjectsFromConfigFile() {
    	 /*
    	  * Call fetchxxx for any kind of object foreseen in the configuration file.
    	  */
    	 fetchTasks();
    	 fetchQueues();
    	 fetchTimers();
    	 fetchMutexes();
    	 fetchRecursiveMutexes();
    	 fetchBinarySemaphores();
    	 fetchCountingSemaphores();
     }
     
     /**
      * Fetch tasks definition from the currently loaded configuration file.
      * Calls the defineTasks method for that.
      */
     private void fetchTasks() {
        // The reference parameter lists the parameter keys that hold task rows; "Tasks01" is used
        // when it is missing. StringTokenizer skips empty tokens, so repeated separators produce
        // no empty keys.
        Parameter param = paramManager.getParam(RTOSConstants.TASKS_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "Tasks01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            // A key with no stored value yields null, which defineTasks ignores.
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchTasks: " + currentKey + " - " + value);
            defineTasks(value);
        }
     }
     
     /**
      * Each row holds name, integer priority, stack size, start function and an optional option.
      * For example, name t1, priority 3, stack 128 and function StartT1 with no fifth field is
      * added with option "Default". Every row needs at least four fields.
      */
     private void defineTasks(final String value) {
        String taskPriority = CommonConstants.EMPTY;
        String stackSize = CommonConstants.EMPTY;        
        String taskName = CommonConstants.EMPTY; 
        String function = CommonConstants.EMPTY; 
        String option = CommonConstants.EMPTY;
    	
         if (value != null && !value.isEmpty()) {
            StringTokenizer tasks = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
            Traces.debugTrace("Nb of tasks: " + tasks.countTokens());
            while (tasks.hasMoreTokens()) {
                String oneTask = tasks.nextToken();
                Traces.debugTrace("Task: " + oneTask);
                int priority = 0;
                String[] taskFields = oneTask.split(CommonConstants.COLUMNS_SEPARATOR);
                Traces.debugTrace("taskFields: " + taskFields.toString());
                int nbFields = taskFields.length;
                taskName = taskFields[0]; 
                try {
					// An unparsable priority is logged and left at 0, and the thread table turns
					// that 0 into its text form.
					priority = Integer.parseInt(taskFields[1]);
				} catch (NumberFormatException e) {
					Traces.exceptionTrace("Exception caught in defineTasks ("
                			+ taskFields[1] + ")");
				}
                taskPriority = threadTable.convertToString(priority);
                stackSize = taskFields[2];
                function = taskFields[3];
                if (nbFields == 5) {
	                option = taskFields[4];
                } else {
                	option = "Default";
                }
                threadTable.addItem(taskName, taskPriority, stackSize, function, option);
            }            
        }
     }   
    
    /**
     * Fetch queues definition from the currently loaded configuration file.
     * Calls the defineQueues method for that.
     */
     private void fetchQueues() {
        Parameter param = paramManager.getParam(RTOSConstants.QUEUES_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "Queues01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchQueues: " + currentKey + " - " + value);
            defineQueues(value);
        }
    }

     /**
      * Each row holds name, length and item size, all kept as text; every row needs at least three
      * fields.
      */
     private void defineQueues(final String value) {
    	 String queueName = CommonConstants.EMPTY;
    	 String queueLength = CommonConstants.EMPTY;
    	 String queueItemSize = CommonConstants.EMPTY;
    	 
         if (value != null && !value.isEmpty()) {
        	 StringTokenizer queues = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             Traces.debugTrace("Nb of queues: " + queues.countTokens());
             while (queues.hasMoreTokens()) {
                 String oneQueue = queues.nextToken();
                 String[] queueFields = oneQueue.split(CommonConstants.COLUMNS_SEPARATOR);
                 queueName = queueFields[0]; 
                 queueLength = queueFields[1];
                 queueItemSize = queueFields[2];
                 queueTable.addItem(queueName, queueLength, queueItemSize);
            }
         }
     }
     
     /**
      * Fetch timers definition from the currently loaded configuration file.
      * Calls the defineTimers method for that.
      */
     private void fetchTimers() {
        Parameter param = paramManager.getParam(RTOSConstants.TIMERS_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "Timers01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchTimers: " + currentKey + " - " + value);
            defineTimers(value);
        }
     }
     
     /**
      * Each row holds name, callback, type and an optional option; only a row of exactly four
      * fields keeps its option, and any other count falls back to "Default".
      */
     private void defineTimers(final String value) {
    	 String timerName = CommonConstants.EMPTY;
    	 String timerFunction = CommonConstants.EMPTY;
    	 String timerType = CommonConstants.EMPTY;
    	 String timerOption = CommonConstants.EMPTY;
    	 
         if (value != null && !value.isEmpty()) {
        	 StringTokenizer timers = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             Traces.debugTrace("Nb of timers: " + timers.countTokens());
             while (timers.hasMoreTokens()) {
                 String oneObject = timers.nextToken();
                 String[] fields = oneObject.split(CommonConstants.COLUMNS_SEPARATOR);
                 int nbFields = fields.length;
                 timerName = fields[0]; 
                 timerFunction = fields[1];
                 timerType = fields[2];
                 if (nbFields == 4) {
                	 timerOption = fields[3];
                 } else {
                	 timerOption = "Default";
                 }
                 timerTable.addItem(timerName, timerFunction, timerType, timerOption);
            }            
         }
     }
     
     /**
      * Fetch mutexes definition from the currently loaded configuration file.
      * Calls the defineMutexes method for that.
      */
     private void fetchMutexes() {
        Parameter param = paramManager.getParam(RTOSConstants.MUTEXES_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "Mutexes01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchMutexes: " + currentKey + " - " + value);
            defineMutexes(value);
        }
     }

     /**
      * Mutex rows carry only a name, so each token is added directly as one table row.
      */
     private void defineMutexes(final String value) {
         String mutexName = CommonConstants.EMPTY;
         
         if (value != null && !value.isEmpty()) {
             StringTokenizer fields = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             while (fields.hasMoreTokens()) {
            	 mutexName = fields.nextToken();
                 mutexTable.addItem(mutexName);
            }            
        }        
     }
     
     /**
      * Fetch recursive mutexes definition from the currently loaded configuration file.
      * Calls the defineRecursiveMutexes method for that.
      */
     private void fetchRecursiveMutexes() {
        Parameter param = paramManager.getParam(RTOSConstants.RECURSIVE_MUTEXES_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "RecursiveMutexes01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchRecursiveMutexes: " + currentKey + " - " + value);
            defineRecursiveMutexes(value);
        }
     }
     
     /**
      * Same single-name row format as mutexes, added to the recursive mutex table.
      */
     private void defineRecursiveMutexes(final String value) {
         String mutexName = CommonConstants.EMPTY;
         
         if (value != null && !value.isEmpty()) {
             StringTokenizer fields = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             while (fields.hasMoreTokens()) {
            	 mutexName = fields.nextToken();
                 recursiveMutexTable.addItem(mutexName);
            }            
        }        
     }
     
     /**
      * Fetch binary semaphore definition from the currently loaded configuration file.
      * Calls the defineBinarySemaphore method for that.
      */
     private void fetchBinarySemaphores() {
        Parameter param = paramManager.getParam(RTOSConstants.BINARY_SEMAPHORES_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "BinarySemaphores01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchBinarySemaphores: " + currentKey + " - " + value);
            defineBinarySemaphore(value);
        }
     }
     
     /**
      * Same single-name row format, added to the binary semaphore table.
      */
     private void defineBinarySemaphore(final String value) {
         String semaphoreName = CommonConstants.EMPTY;
         
         if (value != null && !value.isEmpty()) {
             StringTokenizer fields = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             while (fields.hasMoreTokens()) {
            	 semaphoreName = fields.nextToken();
                 binarySemaphoreTable.addItem(semaphoreName);
            }            
        }        
     }
     
     /**
      * Fetch counting semaphore definition from the currently loaded configuration file.
      * Calls the defineCountingSemaphores method for that.
      */
     private void fetchCountingSemaphores() {
        Parameter param = paramManager.getParam(RTOSConstants.COUNTING_SEMAPHORES_KEYS_REF_PARAMETER);
        String keys;
        if (param != null) {
            keys = param.getCurrentValue();
        } else {
        	keys = "CountingSemaphores01";
        }

        StringTokenizer fields = new StringTokenizer(keys, CommonConstants.ROWS_SEPARATOR);
        while (fields.hasMoreTokens()) {
            String currentKey = fields.nextToken();
            String value = ip.getParameterValue(currentKey, null);
            Traces.debugTrace("fetchCountingSemaphores: " + currentKey + " - " + value);
            defineCountingSemaphores(value);
        }
     }
     
     /**
      * Each row holds name and initial count, kept as text; every row needs at least two fields.
      */
     private void defineCountingSemaphores(final String value) {
         String semaphoreName = CommonConstants.EMPTY;
         String count = CommonConstants.EMPTY;
         
         if (value != null && !value.isEmpty()) {
        	 StringTokenizer semaphores = new StringTokenizer(value, CommonConstants.ROWS_SEPARATOR);
             Traces.debugTrace("Nb of counting semaphores: " + semaphores.countTokens());
             while (semaphores.hasMoreTokens()) {
                 String oneObject = semaphores.nextToken();
                 String[] fields = oneObject.split(CommonConstants.COLUMNS_SEPARATOR);
                 semaphoreName = fields[0]; 
                 count = fields[1];
                 countingSemaphoreTable.addItem(semaphoreName, count);
            }            
         }
     }

     /**
      * Returns the maximum number of objects that can be handled by a table.
      * @param parameter the name of the parameter (eg configMAX_TASKS) 
      * @return the maximum number of objects that can be handled by a table
      */
     public int getMaxNumberOfObjects(String parameter) {
    	 /* First, set the value to the default one, used when the parameter
    	  * cannot be found in the paramManager.
    	  */
    	 int value = 10;
         // The default of 10 is kept when the parameter is missing, unparsable or not positive:
         // "0" gives 10, while "25" gives 25.
         Parameter param = paramManager.getParam(parameter);
         if (param != null) {
        	 try {
        		 int nbObjects = Integer.parseInt(param.getCurrentValue());
        		 if (nbObjects > 0) {
        			 value = nbObjects;
        		 }
			} catch (NumberFormatException e) {
				Traces.exceptionTrace("Exception caught in getMaxNumberOfObjects ("
                		+ parameter + ")");
			}
         }
         return value;
     }
     
     /**
      * Update the argument defined in configuration.xml
      * and placed in <RefConfigFiles> section.
      * @param ip
      * @param varName the IP variable
      * @param values the variable argument values to be set
      */
     public void updateArguments(final Middleware ip,
    		 final String varName, final String values) {
    	    
    	Traces.infoTrace("FreeRTOS::updateArguments - "
    			+ ip.getName() + " " + varName + " " + values);

 		// The name match ignores case, and every matching argument in every reference file is
 		// overwritten, not just the first.
 		List<RefConfigFile> listConfigFiles = ip.getListOfRefConfigFiles();
		for (RefConfigFile file : listConfigFiles) {
			List<Argument> args = file.getArguments();
			for (Argument arg : args) {
				if (arg.getName().equalsIgnoreCase(varName)) {
					Traces.debugTrace("RefConfigFile: "
							+ file.getName() + " has " + varName);
					arg.setArgumentValue(values);
				}
			}
		}
     }
     
     /**
      * Raises the minimum allowed configMAX_PRIORITIES to one above the highest priority used by
      * any task or by the USB host and LwIP threads. For example, tasks at normal (3) and high (5)
      * with LwIP at 4 give a highest value of 5, so the new minimum is 6.
      */
     void adjustMaxPriority(final ThreadTable table){

        /*
         * Get the highest priority among all FreeRTOS tasks.
         */
        final Middleware mwIp = (Middleware) ip;
    	RefParameter refParam = mwIp.getRefParameter(CommonConstants.MAX_PRIORITIES_PARAMETER);
        // The previous minimum is only traced; the new minimum is computed from scratch and does
        // not depend on it.
        final double min = refParam.getMin();
        Traces.infoTrace("[FreeRTOS] adjustMaxPriority: Min value for configMAX_PRIORITIES: " + min);
    	
    	/*
    	 * Highest priority among all FreeRTOS tasks
    	 */
        int prioMin = 0;
        String priority = null;
        TableModel tableModel = table.getModel();
        int rowCount = tableModel.getRowCount();
        try {
        	for(int i = 0; i < rowCount; i++) {
        		String taskName = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
        		priority = (String) tableModel.getValueAt(i, RTOSConstants.TASK_PRIORITY_COLUMN);
        		// Task priorities are stored as CMSIS names in the table and mapped to 0–6 here.
        		int taskPriority = convertToFreeRTOSPriority(priority);
        		
        		Traces.infoTrace("[FreeRTOS] adjustMaxPriority ==> taskName: " + taskName
        				+ " prio: " + taskPriority);
        		if (taskPriority > prioMin) {
        			prioMin = taskPriority;
        		}
        	}
        } catch (NumberFormatException e) {
			Traces.infoTrace("issue found with: " + priority);
		}
        
    	// Cleared before the middleware scan so the flag reflects only changes detected by this
    	// run.
    	refreshNeeded = false;
        /*
         * Check also middleware (usb, tcpip) task priorities
         */
        List<IP> ipInUse = Mcu.getMcu().getInUseIPs();
		for (IP currentIp : ipInUse) {
			if (currentIp instanceof Middleware) {
				String middlewareName = currentIp.getName();
				switch (middlewareName) {
				case "USB_HOST":
			    	// A separate parameter manager reads the middleware's own parameter values.
			    	ParamManager usbParamManager = new ParamManager(currentIp);
					Parameter usbProcessPrioParam = usbParamManager.getParam("USBH_PROCESS_PRIO");
					// The USB host priority is converted from its CMSIS name, whereas the LwIP
					// priority below is parsed as a plain integer.
					int usbhPrio = convertToFreeRTOSPriority(usbProcessPrioParam.getCurrentValue());
					Traces.infoTrace("USBH_PROCESS_PRIO:" + usbhPrio);
					if (usbhPrio > prioMin) {
						prioMin = usbhPrio;
					}
		    		// A change is flagged only when a previous value exists: the first reading
		    		// just records the priority.
		    		if ((usbhPriority != usbhPrio) && (usbhPriority != -1)) {
		    			refreshNeeded = true;
		    		}
					usbhPriority = usbhPrio;
					break;
		    	case "LWIP":
			    	ParamManager lwipParamManager = new ParamManager(currentIp);
			    	Parameter lwipPrioParam = lwipParamManager.getParam("TCPIP_THREAD_PRIO");
			    	int lwipPrio = Integer.parseInt(lwipPrioParam.getCurrentValue());
					Traces.infoTrace("TCPIP_THREAD_PRIO:" + lwipPrio);
					if (lwipPrio > prioMin) {
						prioMin = lwipPrio;
					}
		    		if ((lwipPriority != lwipPrio) && (lwipPriority != -1)) {
		    			refreshNeeded = true;
		    		}
	    		lwipPriority = lwipPrio;
					break;
				default:
					break;
				}

			}
		}
        
    	if (refreshNeeded) {
    		Traces.infoTrace("REFRESH NEEDED !!!!!!!!!!!!!!!!!!!!! " + prioMin);
    	}

    	
    	Traces.infoTrace("Lowest priority in use : " + prioMin);
    	// The new minimum replaces the old one outright, so it can go down as well as up when
    	// high-priority tasks are removed.
    	refParam.setMin(1 + prioMin);
        final double newMin = refParam.getMin();
        Traces.infoTrace("New min value for configMAX_PRIORITIES: " + newMin);

    	String dbVersion = Mcu.getMxDataBaseVersion();
        long dbVersionInUse = UtilVersion.extractNumber(dbVersion);
        long dbVersionMin = UtilVersion.extractNumber("DB.4.0.90");
        
        Traces.debugTrace("dbVersionInUse: " + dbVersionInUse);
        Traces.debugTrace("dbVersionMin for MIN_PRIO_IN_USE: " + dbVersionMin);
     }

    /**
     * Converts the priority from its CMSIS format to its FreeRTOS counterpart.
     * @param priority the task priority in its CMSIS format
     * @return the task priority in its FreeRTOS format (as an integer)
     */
    private int convertToFreeRTOSPriority(final String priority) {
        int result = 0;
        // Maps the seven CMSIS levels from idle to real-time onto 0 to 6. Any other text is
        // treated as normal (3), so an unrecognized priority never pushes the minimum above 4.
        switch (priority) {
            case CMSIS_RTOS_Constants.OS_PRIORITY_IDLE:
                result = 0; 
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_LOW:
                result = 1;
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_BELOW_NORMAL:
                result = 2;
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_NORMAL:
            	// default priority
                result = 3; 
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_ABOVE_NORMAL:
                result = 4;
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_HIGH:
                result = 5;
                break;
            case CMSIS_RTOS_Constants.OS_PRIORITY_REAL_TIME:
                result = 6;
                break;
            // unknown value: fall back to the normal priority
            default:
                result = 3; 
            	break;
        }
        return result;
    }

	private PropertyChangeListener listener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Reacts only to value changes coming from parameter properties in the configuration
			// sheet.
			if (evt.getPropertyName().equals("value" ) && (evt.getSource() instanceof ParameterProperty)) {
				Object oldValue = evt.getOldValue();
				Object newValue = evt.getNewValue();
				ParameterProperty property = (ParameterProperty) evt.getSource();
				String name = property.getName();
				switch (name) {
				case CommonConstants.USE_TIMERS_PARAMETER:
				case CommonConstants.TIMER_TASK_PRIORITY_PARAMETER:
    		    	Traces.debugTrace("[FreeRTOS] propertyChange: ==> " + name + " : " + oldValue + " ==> " + newValue);
    		    	// Uses the tab's thread table, since this listener is attached only after
    		    	// getUI has built the tabs.
    		    	adjustMaxPriority(tasksAndQueuesTab.getThreadTable());
					break;
				default:
					break;
				}
			}
		}
	};

    /*
     * Fetch information needed for the memory model
     */

	/**
	 * Returns the memory size related to the TCB (Task Control Block).
	 * If configUSE_TASK_NOTIFICATIONS, configUSE_TRACE_FACILITY
	 * or configUSE_MUTEXES are enabled, then its size is increased
	 * by 8 bytes per option.
	 * @return the size of the TCB
	 */
	public int getTCBSize() {
		// Base size of 96 bytes. With notifications, trace facility and mutexes all enabled the
		// result is 96 + 8 + 8 + 8 = 120.
		int size = 96;
        /*
         * configUSE_TASK_NOTIFICATIONS
         */
        Parameter param = paramManager.getParam(CommonConstants.USE_TASK_NOTIFICATION_PARAMETER);
        if (param != null) {
        	String value = param.getCurrentValue();
            // The notification parameter must be numeric, or parseInt throws to the caller.
            int parameterEnabled = Integer.parseInt(value);
            if (parameterEnabled == 1) {
            	size = size + 8;
            }
        }         
        /*
         * configUSE_TRACE_FACILITY
         */
        String valueTrace = getUseTraceFacilityParameter();
        // The helpers return the words "enabled" or "disabled", so the comparison is on text and
        // ignores case.
        if (valueTrace.equalsIgnoreCase("enabled")) {
    		size = size + 8;
        }
        /*
         * configUSE_MUTEXES
         */
        String valueMutexes = getUseMutexesParameter();
        if (valueMutexes.equalsIgnoreCase("enabled")) {
    		size = size + 8;
        }
                
		return size;
	}

    /**
     * Returns the value of the configUSE_TRACE_FACILITY parameter.
     * @return the value of the configUSE_TRACE_FACILITY parameter
     */
    private String getUseTraceFacilityParameter() {
    	// With the panel open, the value shown on the first tab is used; otherwise the stored
    	// parameter counts as enabled only when it is exactly "1", and it defaults to "disabled"
    	// if missing.
    	String result = "disabled";
    	if (mainPanel != null) {
    		result = getPropertyValue(0, CommonConstants.USE_TRACE_FACILITY_PARAMETER);
    	} else {
            Parameter param = paramManager.getParam(CommonConstants.USE_TRACE_FACILITY_PARAMETER);
            if (param != null) {
                if (param.getCurrentValue().equals("1")) {
                	result = "enabled";
                }
            }    		
    	}
    	return result;
    }
    
    /**
     * Returns the value of the configUSE_MUTEXES parameter.
     * @return the value of the configUSE_MUTEXES parameter
     */
    private String getUseMutexesParameter() {
    	// Same two-source logic as getUseTraceFacilityParameter, applied to the mutex option.
    	String result = "disabled";
    	if (mainPanel != null) {
    		result = getPropertyValue(0, CommonConstants.USE_MUTEXES_PARAMETER);
    	} else {
            Parameter param = paramManager.getParam(CommonConstants.USE_MUTEXES_PARAMETER);
            if (param != null) {
                if (param.getCurrentValue().equals("1")) {
                	result = "enabled";
                }
            }    		
    	}
    	return result;
    }
    
	/**
	 * Returns the value of a property shown in the main panel.
	 * @param tabIndex index of the tab containing the property to be read
	 * @param parameterName the name of the property
	 * @return the property value, or an empty string if not found
	 */
	public String getPropertyValue(int tabIndex, String parameterName) {
        String result = "";
        // Requires mainPanel to be non-null; a non-null value is assumed to be a String.
        Object obj = mainPanel.getPropertyValue(tabIndex, parameterName);
        if (obj != null) {
        	result = (String) obj;
        }
        return result;
	}
	
     /*
      * Memory model
      */
 	public int totalHeapSizeForUserTasks () {
 		// Sums the per-task estimate over every row of whichever thread table is current.
 		int rowCount = getTasksCount();
 		int size = 0;
 		
 		for(int i = 0; i < rowCount; i++) {
 			size += heapSizeForOneUserTask(i);
 		}
 		
		return size;
 	}
 	
 	public int heapSizeForOneUserTask (int index) {
 		TableModel tableModel = getThreadsTableModel();
 		// Estimate is the TCB size plus 4 bytes per stack word. A 128-word stack with all options
 		// off gives 96 + 4 × 128 = 608 bytes.
 		int size = getTCBSize(); 
 		String stackSize = (String) tableModel.getValueAt(index, RTOSConstants.TASK_STACK_SIZE_COLUMN);
 		size = size + 4 * Integer.parseInt(stackSize);
 		return size;
 	}
 	
 	public int getTasksCount() {
 		return getThreadsTableModel().getRowCount();
 	}
 	
 	public String getTaskName(int index) {
 		return (String) getThreadsTableModel().getValueAt(index, RTOSConstants.TASK_NAME_COLUMN);
 	}

 	public String getTaskStartFunction(int index) {
 		return (String) getThreadsTableModel().getValueAt(index, RTOSConstants.TASK_START_FUNCTION_COLUMN);
 	}
 	
 	public int getTaskStackSizeInWords(int index) {
 		TableModel tableModel = getThreadsTableModel();
 		String stackSize = (String) tableModel.getValueAt(index, RTOSConstants.TASK_STACK_SIZE_COLUMN);
 		return Integer.parseInt(stackSize);
 	}
 	
 	private TableModel getThreadsTableModel() {
 		TableModel tableModel;
 		// When the panel exists, tasksAndQueuesTab must also exist; otherwise the plugin's own
 		// table from createTables is read.
 		if (mainPanel != null) {
 			tableModel = tasksAndQueuesTab.getThreadTable().getModel();
 		} else {
 			tableModel = threadTable.getModel();	
 		}
 		return tableModel;
 	}
 	
 	// ======================
 	
 	public int getQueuesCount() {
 		return getQueuesTableModel().getRowCount();
 	}
 	
 	public String getQueueName(int index) {
 		return (String) getQueuesTableModel().getValueAt(index, RTOSConstants.QUEUE_NAME_COLUMN);
 	}
 	
 	public int getQueueElementsNumber(int index) {
 		TableModel tableModel = getQueuesTableModel();
 		String elementsNumber = (String) tableModel.getValueAt(index, RTOSConstants.QUEUE_SIZE_COLUMN);
 		return Integer.parseInt(elementsNumber);
 	}
 	
 	public String getQueueElementType(int index) {
 		TableModel tableModel = getQueuesTableModel();
 		String result = "";
 		// Type size in bytes as computed by SharedServices.computesTypeSize, where -1 means the
 		// size is unknown.
 		int size = getQueueElementsSize(index); // in bytes
 		Traces.debugTrace("getQueueElementType: " + index + " " + size);
 		/* Only a type of unknown size is returned as such */
 		if (size == -1) {
 			result = (String) tableModel.getValueAt(index, RTOSConstants.QUEUE_TYPE_COLUMN);
 			Traces.debugTrace("getQueueElementType: " + result);
 		} 
 		return result;
 	}
 	
 	public int getQueueElementsSize(int index) {
 		TableModel tableModel = getQueuesTableModel();
 		String elementSize = (String) tableModel.getValueAt(index, RTOSConstants.QUEUE_TYPE_COLUMN);
 		Traces.debugTrace("getQueueElementsSize: " + elementSize);
 		return SharedServices.computesTypeSize(elementSize);
 	}
 	
 	public int heapSizeForOneUserQueue (int index) {
 		TableModel tableModel = getQueuesTableModel();
 		// Estimate is 76 + 16 bytes plus length × element size. A queue of 16 elements of 4 bytes
 		// needs 76 + 16 + 64 = 156 bytes.
 		int size = 76;
 		String elementsNumber = (String) tableModel.getValueAt(index, RTOSConstants.QUEUE_SIZE_COLUMN);
 		int elementSizeNb = getQueueElementsSize(index); // in bytes
 		/* Unknown type size: assume 4 bytes */
 		if (elementSizeNb == -1) {
 			// An element type of unknown size is counted as 4 bytes so the estimate can still be
 			// made.
 			elementSizeNb = 4;
 		}
 		size = size + 16 + (Integer.parseInt(elementsNumber) * elementSizeNb);
 		return size;
 	}
 	
 	public int totalHeapSizeForUserQueues() {
 		int rowCount = getQueuesCount();
 		int size = 0;
 		
 		for (int i = 0; i < rowCount; i++) {
 			size += heapSizeForOneUserQueue(i);
 		}
 		
 		return size;
 	}
 	
 	private TableModel getQueuesTableModel() {
 		TableModel tableModel;
 		// Same source choice as for tasks: tasksAndQueuesTab must exist once mainPanel is set.
 		if (mainPanel != null) {
 			tableModel = tasksAndQueuesTab.getQueueTable().getModel();
 		} else {
 			tableModel = queueTable.getModel();
 		}
 		return tableModel;
 	}
 	
 	// ======================
	public int getTimersCount() {
		return getTimersTableModel().getRowCount();
	}
 	
 	public String getTimerName(int index) {
 		return (String) getTimersTableModel().getValueAt(index, RTOSConstants.TIMER_NAME_COLUMN);
 	}
 	
 	public int heapSizeForUserTimers(int index) {
 		// The index is ignored: every timer costs the same fixed amount.
 		return RTOSConstants.FOOTPRINT_TIMER;
 	}

 	public String getTimerCallback(int index) {
 		return (String) getTimersTableModel().getValueAt(index, RTOSConstants.TIMER_CALLBACK_COLUMN);
 	}
 	
 	private TableModel getTimersTableModel() {
 		TableModel tableModel;
 		// When the panel exists, timersAndSemaphoresTab must also exist; the same holds for the
 		// mutex and semaphore table accessors below.
 		if (mainPanel != null) {
 			tableModel = timersAndSemaphoresTab.getTimerTable().getModel();
 		} else {
 			tableModel = timerTable.getModel();
 		}
 		return tableModel;
 	}
 	
 	// ======================
 	
 	public int heapSizeForIdleTask() {
 		int size = 0;
 		
         Parameter param = paramManager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
		String value = param.getCurrentValue();
		// Idle task estimate is the TCB size plus 4 bytes per minimal-stack word: 128 words with
		// all options off gives 96 + 512 = 608 bytes.
		size = size + getTCBSize() + 4 * Integer.parseInt(value);
 		
 		return size;
 	}
 	
 	public int getMinimalStackSize() {
        Parameter param = paramManager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
        String value = param.getCurrentValue();    
        return Integer.parseInt(value);
 	}
 	
 	public int heapSizeForTimerTask() {
 		int size = 0;
 		
         Parameter param = paramManager.getParam(CommonConstants.USE_TIMERS_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        // The timer service task is counted only when timers are enabled; its stack depth comes
        // from getTimerTaskStackDepth.
        if (parameterEnabled == 1) {
     		int stackDepth = getTimerTaskStackDepth();
     		size = size + getTCBSize() + 4 * stackDepth;
        }         
 		
 		return size;
 	}
 	
 	public int getTimerTaskStackDepth() {
 		int result = 0;
        Parameter param = paramManager.getParam(CommonConstants.TIMER_TASK_STACK_DEPTH);
		String value = param.getCurrentValue();
		Traces.debugTrace("getTimerTaskStackDepth: " + value);
		try {
			// Only this exact expression text is recognized, and it is evaluated as twice the
			// minimal stack size, so 128 gives 256. Any other non-numeric text logs a stack trace
			// and yields 0.
			if (value.equals("( configMINIMAL_STACK_SIZE * 2 )")) {
				Parameter p = paramManager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
		        String stackSize = p.getCurrentValue();
				result = 2 * Integer.parseInt(stackSize);
			} else {
				result = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
 	}
 	
 	public int heapSizeForTimerQueue() {
 		int size = 0;
 		
         Parameter param = paramManager.getParam(CommonConstants.USE_TIMERS_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        // Timer command queue estimate is 76 + 16 bytes plus 12 bytes per slot: a length of 10
        // gives 76 + 120 + 16 = 212 bytes.
        if (parameterEnabled == 1) {
        	param = paramManager.getParam(CommonConstants.TIMER_QUEUE_LENGTH);
        	value = param.getCurrentValue();
        	int queueLength = Integer.parseInt(value);
        	size = size + 76 + (queueLength * 12 + 16);
        }
 		
 		return size;
 	}

 	public int getTimerQueueLength() {
     	Parameter param = paramManager.getParam(CommonConstants.TIMER_QUEUE_LENGTH);
     	String value = param.getCurrentValue();
     	return Integer.parseInt(value);
 	}
 	
 	public int heapSizeForUserTimers() {
 		int size = 0;
 		
         Parameter param = paramManager.getParam(CommonConstants.USE_TIMERS_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        // User timers count only when timers are enabled: row count × the per-timer footprint.
        if (parameterEnabled == 1) {
        	int rowCount = getTimersTableModel().getRowCount();
        	size = size + rowCount * RTOSConstants.FOOTPRINT_TIMER;
        }
 		
 		return size;
 	}
 	
 	public boolean useTimers() {
        Parameter param = paramManager.getParam(CommonConstants.USE_TIMERS_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);

        return parameterEnabled == 1;
 	}
 	
 	// ======================
 	
 	public int totalHeapSizeForMutexesAndSemaphores() {
 		// All four kinds share one per-object footprint. Mutex, recursive mutex and counting
 		// semaphore counts drop to 0 when their option is disabled; binary semaphores are always
 		// counted.
 		int semaphoresCount = getBinarySemaphoresCount() + getCountingSemaphoresCount();
 		int mutexesCount = getMutexesCount() + getRecursiveMutexesCount();
 		return (semaphoresCount + mutexesCount) * RTOSConstants.FOOTPRINT_MUTEX;
 	}
 	
 	// ======================
 	
 	public int getMutexesCount() {
        Parameter param = paramManager.getParam(CommonConstants.USE_MUTEXES_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        // A disabled option hides any rows still present in the mutex table.
        if (parameterEnabled == 1) {
         	return getMutexTableModel().getRowCount();
        }
		return 0;
 	}
 	
 	public String getMutexName(int index) {
 		return (String) getMutexTableModel().getValueAt(index, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
 	}
 	
 	private TableModel getMutexTableModel() {
 		TableModel tableModel;
 		if (mainPanel != null) {
 			tableModel = timersAndSemaphoresTab.getMutexTable().getModel();
 		} else {
 			tableModel = mutexTable.getModel();
 		}
 		return tableModel;
 	}

	public int getRecursiveMutexesCount() {
        Parameter param = paramManager.getParam(CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        if (parameterEnabled == 1) {
         	return getRecursiveMutexTableModel().getRowCount();
        }
		return 0;
	}

	public String getRecursiveMutexName(int index) {
 		return (String) getRecursiveMutexTableModel().getValueAt(index, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
	}
 	
 	private TableModel getRecursiveMutexTableModel() {
 		TableModel tableModel;
 		if (mainPanel != null) {
 			tableModel = timersAndSemaphoresTab.getRecursiveMutexTable().getModel();
 		} else {
 			tableModel = recursiveMutexTable.getModel();
 		}
 		return tableModel;
 	}

 	// ======================
	
	public int getBinarySemaphoresCount() {
		// No enable option is checked, unlike the other three kinds.
		return getBinarySemaphoreTableModel().getRowCount();
	}
	
	public String getBinarySemaphoreName(int index) {
		return (String) getBinarySemaphoreTableModel().getValueAt(index, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
	}
 	
 	private TableModel getBinarySemaphoreTableModel() {
 		TableModel tableModel;
 		if (mainPanel != null) {
 			tableModel = timersAndSemaphoresTab.getBinarySemaphoreTable().getModel();
 		} else {
 			tableModel = binarySemaphoreTable.getModel();
 		}
 		return tableModel;
 	}

 	// ======================
	
	public int getCountingSemaphoresCount() {
        Parameter param = paramManager.getParam(CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER);
		String value = param.getCurrentValue();
        int parameterEnabled = Integer.parseInt(value);
        // Disabled counting semaphores contribute 0 regardless of the rows in their table.
        if (parameterEnabled == 1) {
        	return getCountingSemaphoreTableModel().getRowCount();
        }
		return 0;
	}
	
	public String getCountingSemaphoreName(int index) {
		return (String) getCountingSemaphoreTableModel().getValueAt(index, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
	}
	
	private TableModel getCountingSemaphoreTableModel() {
 		TableModel tableModel;
 		if (mainPanel != null) {
 			tableModel = timersAndSemaphoresTab.getCountingSemaphoreTable().getModel();
 		} else {
 			tableModel = countingSemaphoreTable.getModel();
 		}
 		return tableModel;
	}
	
    public void updateFootprintStatus() {
    	// updateFootprintStatus, getHeapScheme and getConfigTotalHeapSize all delegate to the
    	// panel, so they need getUI to have run first.
    	mainPanel.updateFootprintStatus();
    }

	public String getHeapScheme() {
		return mainPanel.getHeapScheme();
	}
	
	public int getConfigTotalHeapSize() {
		return mainPanel.getConfigTotalHeapSize();
	}
	
	/**
	 * Adds user tasks, queues and timers, the timer task and its queue, mutexes and semaphores,
	 * and the idle task. One 128-word task, one 156-byte queue, timers off and a 128-word idle
	 * stack give 608 + 156 + 608 = 1372 bytes.
	 */
	public int getTotalHeapSizeInUse() {		
		int totalUserSize = totalHeapSizeForUserTasks() 
				+ totalHeapSizeForUserQueues()
				+ heapSizeForUserTimers();
		
		int totalTimersSize = heapSizeForTimerTask()
				+ heapSizeForTimerQueue();

		int totalMutexesSize = totalHeapSizeForMutexesAndSemaphores();
		
		int total = totalUserSize
				+ totalTimersSize
				+ totalMutexesSize
				+ heapSizeForIdleTask();
		
		return total;
	}
	
	/**
	 * Updates the icon corresponding to the given tab.
	 * @param tab the tab of interest
	 * @param isOk true or false (icon to be used as a result)
	 */
     public void updateTabIcon(ParamTabInterface tab, boolean isOk) {
    	 // Requires mainPanel to exist; the tab argument selects which tab's icon shows the
    	 // result.
    	 mainPanel.updateTabIcon(tab, isOk);
     }
     
    /**
     * Main (used only for debug)
     * @param args
     */
    public static void main(String[] args) {
        final Class ipPluginClass = FreeRTOS.class;
        // Registers this plugin as the debug view for any IP whose name matches the pattern, then
        // starts the main application with the same arguments.
        final String ipMatch = "FREERTOS.*";
        System.out.println("[FreeRTOS] main");
        IpPluginManagement.registerViewForDebug(ipPluginClass, ipMatch);
        STM32CubeMX.main(args);
    }

}
