/*
 * Collects FreeRTOS configuration parameter names and the two separators that flatten table rows
 * into a single string.
 */
package com.st.microxplorer.plugins.ip.freertos.util;

/**
 * As for all others constants classes, we make the constructor private to avoid instantiation. 
 * <p>
 * This file contains FreeRTOS parameter names and separators.
 *
 */
public final class CommonConstants {
	
	public static final String EMPTY = "empty";
	
	/**
	 * TimerTable joins rows with ";" and the fields of a row with ","; two timers give, for
	 * example, "A,cbA,osTimerOnce;B,cbB,osTimerPeriodic", so these characters act as delimiters in
	 * the stored value.
	 */
	public static final String ROWS_SEPARATOR = ";";
	public static final String COLUMNS_SEPARATOR = ",";
	
	public static final String MINIMAL_STACK_SIZE_PARAMETER ="configMINIMAL_STACK_SIZE";	
	public static final String TOTAL_HEAP_SIZE_PARAMETER ="configTOTAL_HEAP_SIZE";	
	public static final String MAX_PRIORITIES_PARAMETER ="configMAX_PRIORITIES";
	
	public static final String MAX_TASK_NAME_LEN_PARAMETER ="configMAX_TASK_NAME_LEN";

	/**
	 * These four configUSE_ names are embedded in the SET_CONFIG_ tooltips of Properties, so
	 * changing one here changes that tooltip text as well.
	 */
	public static final String USE_TIMERS_PARAMETER = "configUSE_TIMERS";
	public static final String USE_MUTEXES_PARAMETER = "configUSE_MUTEXES";
	public static final String USE_RECURSIVE_MUTEXES_PARAMETER = "configUSE_RECURSIVE_MUTEXES";
	public static final String USE_COUNTING_SEMAPHORES_PARAMETER = "configUSE_COUNTING_SEMAPHORES";
	
	public static final String TIMER_TASK_PRIORITY_PARAMETER = "configTIMER_TASK_PRIORITY";	
	public static final String MIN_PRIO_IN_USE_PARAMETER = "MIN_PRIO_IN_USE";

	public static final String USE_TASK_NOTIFICATION_PARAMETER = "configUSE_TASK_NOTIFICATIONS";
	public static final String USE_TRACE_FACILITY_PARAMETER = "configUSE_TRACE_FACILITY";

	public static final String TIMER_TASK_STACK_DEPTH = "configTIMER_TASK_STACK_DEPTH";
	public static final String TIMER_QUEUE_LENGTH = "configTIMER_QUEUE_LENGTH";
    
    /**
     *  Not meant to be instantiated.
     */
    private CommonConstants() { throw new AssertionError(); }
}
