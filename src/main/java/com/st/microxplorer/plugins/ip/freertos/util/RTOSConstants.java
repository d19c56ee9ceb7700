/*
 * Gathers constants shared by the FreeRTOS screens: IP parameter keys, a common border, icon, font
 * and indent, the column headers of each object table with the index of each column, and two
 * footprint numbers. The index constants must stay in step with the positions in their header
 * arrays, because tables such as TimerTable create and read rows only through these indexes. The
 * border, icon and font are created during class initialization, which also fetches the product
 * icon through IconsList.
 */
package com.st.microxplorer.plugins.ip.freertos.util;

import com.st.microxplorer.maingui.IconsList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * As for all others constants classes, we make the constructor private to avoid instantiation. 
 *
 */
public final class RTOSConstants {
	
	/**
	 * The footprint tab name.
	 */
	public static final String FOOTPRINT_TAB_NAME = "FreeRTOS Heap Usage";
	
	//IP parameters keys
	public static final String HEAP_NUMBER_PARAMETER = "HEAP_NUMBER";
	public static final String FIRST_ADDED_TAB_REF_PARAMETER ="FirstAddedTab";
	public static final String SECOND_ADDED_TAB_REF_PARAMETER ="SecondAddedTab";
	
	public static final String MAX_TASKS_PARAMETER = "MaxTasks";
	public static final String MAX_QUEUES_PARAMETER = "MaxQueues";
	/**
	 * The TimerTable constructor passes this key to FreeRTOS.getMaxNumberOfObjects to get its
	 * maxObjects limit.
	 */
	public static final String MAX_TIMERS_PARAMETER = "MaxTimers"; 
	public static final String MAX_MUTEXES_PARAMETER = "MaxMutexes"; 
	public static final String MAX_RECURSIVE_MUTEXES_PARAMETER = "MaxRecursiveMutexes"; 
	public static final String MAX_BINARY_SEMAPHORES_PARAMETER = "MaxBinarySemaphores";
	public static final String MAX_COUNTING_SEMAPHORES_PARAMETER = "MaxCountingSemaphores"; 
	
	public static final String TASKS_KEYS_REF_PARAMETER = "TasksKeys";
	public static final String QUEUES_KEYS_REF_PARAMETER ="QueuesKeys";
	public static final String TIMERS_KEYS_REF_PARAMETER ="TimersKeys";
		
	public static final String MUTEXES_KEYS_REF_PARAMETER = "MutexesKeys";
	public static final String RECURSIVE_MUTEXES_KEYS_REF_PARAMETER = "RecursiveMutexesKeys";
	public static final String BINARY_SEMAPHORES_KEYS_REF_PARAMETER = "BinarySemaphoresKeys";
	public static final String COUNTING_SEMAPHORES_KEYS_REF_PARAMETER ="CountingSemaphoresKeys";
	
	/**
	 *  Not meant to be instantiated.
	 */
	private RTOSConstants() { throw new AssertionError(); }
	
	//Border
	public static final Border BORDER_LINE = BorderFactory.createLineBorder(Color.gray);
	
	public static final Image ICON_IMAGE = IconsList.ProductIcon.getImage();
	
	public static final Font TITLE_FONT = new Font("Arial", Font.BOLD, 11);	
	
	public static final String TABULATION = "        ";
	

	
	//Tasks Table TAB
	public static final String TASKS_TABLE_TITLE_REF_PARAMETER = "TasksTableTitle";
	
	/**
	 * TASK_*_COLUMN values 0 to 4 are positions in this array; for example TASK_STACK_SIZE_COLUMN,
	 * 2, is "Stack Size (Words)".
	 */
	public static final String[] TASK_COLUMN_NAMES = {"Name", "Priority", "Stack Size (Words)",  "Entry Function", "Code Generation Option"};
	public static final int TASK_NAME_COLUMN = 0;
	public static final int TASK_PRIORITY_COLUMN = 1;
	public static final int TASK_STACK_SIZE_COLUMN = 2;	
	public static final int TASK_START_FUNCTION_COLUMN = 3;	
	public static final int TASK_OPTION_COLUMN = 4;	
	
	//Queues Table TAB
	public static final String[] QUEUE_COLUMN_NAMES = {"Name", "Queue Size",  "Item Size"};
	/**
	 * QUEUE_TYPE_COLUMN, index 2, is the "Item Size" column.
	 */
	public static final int QUEUE_NAME_COLUMN = 0;
	public static final int QUEUE_SIZE_COLUMN = 1;
	public static final int QUEUE_TYPE_COLUMN = 2;
	
	//Timers Table TAB
	public static final String[] TIMER_COLUMN_NAMES = {"Name", "Callback",  "Type", "Code Generation Option"};
	/**
	 * Indexes into TIMER_COLUMN_NAMES; TimerTable reads and writes all four through them and hides
	 * TIMER_OPTION_COLUMN, 3, when code generation is not GUI-compatible.
	 */
	public static final int TIMER_NAME_COLUMN = 0;
	public static final int TIMER_CALLBACK_COLUMN = 1;
	public static final int TIMER_TYPE_COLUMN = 2;	
	public static final int TIMER_OPTION_COLUMN = 3;
	
	//Counting semaphores Table TAB
	public static final String[] COUNTING_SEMAPHORE_COLUMN_NAMES = {"Name",  "Count"};
	public static final int COUNTING_SEMAPHORE_NAME_COLUMN = 0;
	public static final int COUNTING_SEMAPHORE_COUNT_COLUMN = 1;
		
	//Binary semaphores Table TAB
	public static final String[] BINARY_SEMAPHORE_COLUMN_NAMES = {"Name"};
	public static final int BINARY_SEMAPHORE_NAME_COLUMN = 0;
			
	//Footprint
	public static final String FOOTPRINT_OK = "FootprintOK";		
	public static final int FOOTPRINT_TIMER = 48;
	public static final int FOOTPRINT_MUTEX = 88;
}
