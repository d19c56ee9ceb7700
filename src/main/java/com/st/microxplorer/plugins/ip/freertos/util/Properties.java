/*
 * Collects the user-facing strings of the FreeRTOS configuration screens: code generation option
 * labels, button labels, dialog titles, messages, border titles and tooltips. The only constructor
 * is private and throws AssertionError, so the class can be neither instantiated nor subclassed
 * from outside, even though it is not final. Several tooltips are built from CommonConstants
 * names, and because every part is a constant string the compiler folds each one into a single
 * constant.
 */
package com.st.microxplorer.plugins.ip.freertos.util;

/**
 * As for all others constants classes, we make the constructor private to avoid instantiation. 
 *
 */
public class Properties {
	
	/**
	 * The three code generation choices; TOOLTIP_FOR_CODE_GENERATION below explains each one.
	 */
	public static final String OPTION_DEFAULT = "Default";
	public static final String OPTION_AS_EXTERNAL = "As external";
	public static final String OPTION_AS_WEAK = "As weak";
	
	 //User interactions buttons
	
	public static final String BUTTON_OK = "OK";
	public static final String BUTTON_CANCEL = "Cancel";
	public static final String BUTTON_ADD = "Add";
	public static final String BUTTON_DELETE = "Delete";
	
	//User interactions titles
	
	public static final String TITLE_MULTIPLE_DEFINITION = "Multiple definition error";
	
	/**
	 * Titles come in New and Edit pairs for each object kind, plus a "reverted" title for each
	 * numeric input that has one: stack size, queue size and semaphore count.
	 */
	public static final String TITLE_STACK_SIZE_REVERTED = "Stack size value reverted";
	public static final String TITLE_TASKS_TABLE_UPDATED = "Tasks table updated";
	
	public static final String TITLE_NEW_TASK = "New Task";
	public static final String TITLE_EDIT_TASK = "Edit Task";
	/**
	 * The DELETE_*_WARNING titles end in ": ", which leaves room for text to be appended after
	 * them.
	 */
	public static final String TITLE_DELETE_THREAD_WARNING = "Delete thread warning: ";

	public static final String TITLE_QUEUE_SIZE_REVERTED = "Queue size value reverted";
	public static final String TITLE_NEW_QUEUE = "New Queue";
	public static final String TITLE_EDIT_QUEUE = "Edit Queue";
	public static final String TITLE_DELETE_QUEUE_WARNING = "Delete queue warning: ";

	public static final String TITLE_DELETE_TIMER_WARNING = "Delete timer warning: ";
	public static final String TITLE_NEW_TIMER = "New Timer";
	public static final String TITLE_EDIT_TIMER = "Edit Timer";

	public static final String TITLE_DELETE_MUTEX_WARNING = "Delete mutex warning: ";
	public static final String TITLE_NEW_MUTEX = "New Mutex";
	public static final String TITLE_EDIT_MUTEX = "Edit Mutex";
	
	public static final String TITLE_NEW_RECURSIVE_MUTEX = "New Recursive Mutex";
	public static final String TITLE_EDIT_RECURSIVE_MUTEX = "Edit Recursive Mutex";
	
	public static final String TITLE_DELETE_SEMAPHORE_WARNING = "Delete semaphore warning: ";
	public static final String TITLE_NEW_BINARY_SEMAPHORE = "New Binary Semaphore";
	public static final String TITLE_EDIT_BINARY_SEMAPHORE = "Edit Binary Semaphore";
	
	public static final String TITLE_SEMAPHORE_COUNT_REVERTED = "Semaphore count value reverted";
	public static final String TITLE_NEW_COUNTING_SEMAPHORE = "New Counting Semaphore";
	public static final String TITLE_EDIT_COUNTING_SEMAPHORE = "Edit Counting Semaphore";
		

	//User interactions display
	
	public static final String DISPLAY_MULTIPLE_DEFINITION_ERROR = " is the name of an existing object or function.\nPlease choose another one!";
	
	/**
	 * Messages break lines with "\n"; DISPLAY_REVERT_VALUE begins with one, so when it is appended
	 * to another message it starts on a new line, and DISPLAY_MULTIPLE_DEFINITION_ERROR begins
	 * with a space so that it reads on from a preceding name.
	 */
	public static final String DISPLAY_THREAD_DELETE = "The selected thread will be deleted! ";
	public static final String DISPLAY_WRONG_STACK_SIZE = "Out of range value detected for stack size : ";
	public static final String DISPLAY_REVERT_VALUE = "\nBack to previous value : ";
	public static final String DISPLAY_TASK_FUNCTION_CONFLICT = "Task and function cannot have the same name!";
	/**
	 * Spells out configMINIMAL_STACK_SIZE as literal text; it holds the same name as
	 * CommonConstants.MINIMAL_STACK_SIZE_PARAMETER.
	 */
	public static final String DISPLAY_TASKS_TABLE_UPDATED = "As configMINIMAL_STACK_SIZE was changed, stack size(s) in the Tasks table updated accordingly!\nUpdated task(s): " ;

	public static final String DISPLAY_QUEUE_DELETE = "The selected queue will be deleted! ";
	public static final String DISPLAY_WRONG_QUEUE_SIZE = "Invalid value detected for queue size : ";
	
	public static final String DISPLAY_TIMER_CALLBACK_CONFLICT = "Timer and callback cannot have the same name!";
	public static final String DISPLAY_TIMER_DELETE = "The selected timer will be deleted! ";
	
	public static final String DISPLAY_MUTEX_DELETE = "The selected mutex will be deleted! ";
	
	public static final String DISPLAY_SEMAPHORE_DELETE = "The selected semaphore will be deleted! ";
	public static final String DISPLAY_WRONG_SEMAPHORE_COUNT = "Invalid value detected for semaphore count: ";
	
	//User interactions borders
	
	public static final String BORDER_TASKS = "Tasks";
	public static final String BORDER_QUEUES = "Queues";
	public static final String BORDER_TIMERS = "Timers";
	public static final String BORDER_MUTEXES = "Mutexes";
	public static final String BORDER_RECURSIVE_MUTEXES = "Recursive Mutexes";
	public static final String BORDER_BINARY_SEMAPHORES = "Binary Semaphores";
	public static final String BORDER_COUNTING_SEMAPHORES = "Counting Semaphores";
	
	//User interactions tool tips
	
	public static final String TOOLTIP_FOR_OBJECT_NAME = "Expected: a valid C identifier";
	/**
	 * Input rules shown as tooltips: object names must be C identifiers, sizes and counts must be
	 * strictly positive integers, and a queue item size may also be a data type.
	 */
	public static final String TOOLTIP_FOR_POSITIVE_VALUE = "Expected: an integer value (strictly positive)";
	public static final String TOOLTIP_FOR_QUEUE_ITEMS_SIZE = "Expected: a valid data type or an integer value (strictly positive)";
	
	/**
	 * Swing renders tooltip text that begins with "<html>" as HTML, so the <b> and <br> tags take
	 * effect; the priority names listed are the strings held in CMSIS_RTOS_Constants.
	 */
	public static final String TOOLTIP_FOR_THREADS_PRIORITIES = "<html>" + "<b>CMSIS-RTOS</b> priorities: "
			+ "osPriorityIdle, osPriorityLow, osPriorityBelowNormal, "
			+ "<br>"
			+ "osPriorityNormal, osPriorityAboveNormal, osPriorityHigh, osPriorityRealtime"
			+ "</html>" ;
	
	public static final String TOOLTIP_FOR_TIMER_TYPES = "<html>" + "<b>CMSIS-RTOS</b> types: "
			+ "osTimerOnce, osTimerPeriodic"
			+ "</html>" ;
	
	/**
	 * Describes the three OPTION_* labels, one per HTML line.
	 */
	public static final String TOOLTIP_FOR_CODE_GENERATION = "<html>" + "Default: generates an empty function in main.c/freertos.c) as global"
			+ "<br>"
			+ "As external: function code to be provided by the user."
			+ "<br>" 
			+ "As weak: generates an empty function in main.c/freertos.c as weak"
			+ "</html>" ;
	
	
	/**
	 * TimerTable.prepareRenderer puts this on every cell while editing is enabled, and
	 * DEFAULT_TASK_TOOLTIP reuses it as its last line.
	 */
	public static final String DOUBLE_CLICK_TOOLTIP = "Double-click to edit and modify.";
	
	public static final String DEFAULT_TASK_TOOLTIP = "<html>"+ "Default task, mainly in charge of middlewares init (when some are selected).<BR>Can be modified but not removed!<BR>"	
			+ DOUBLE_CLICK_TOOLTIP + "</html>";
	
	/**
	 * Built from CommonConstants.MAX_TASK_NAME_LEN_PARAMETER, so the last line reads "Max length
	 * defined by configMAX_TASK_NAME_LEN".
	 */
	public static final String TASK_NAME_TOOLTIP = "<html>"+ "A descriptive name for the task.<BR>"
			+ "This is mainly used to facilitate debugging.<BR>"
			+ "Max length defined by " + CommonConstants.MAX_TASK_NAME_LEN_PARAMETER + 
			"</html>";
	
	/**
	 * The ADD_*_TOOLTIP texts end in ": ", which leaves room for a limit value to be appended.
	 */
	public static final String ADD_TASK_TOOLTIP = "Maximum number of tasks reached: ";
	
	public static final String ADD_QUEUE_TOOLTIP = "Maximum number of queues reached: ";
	public static final String DELETE_QUEUE_TOOLTIP = "The queues table is empty!";
	
	/**
	 * The SET_CONFIG_*_TOOLTIP texts are built from parameter names; this one reads "Set
	 * configUSE_TIMERS to Enabled first".
	 */
	public static final String SET_CONFIG_TIMERS_TOOLTIP = "Set " + CommonConstants.USE_TIMERS_PARAMETER + " to Enabled first";
	
	public static final String ADD_TIMER_TOOLTIP = "Maximum number of timers reached: ";
	public static final String DELETE_TIMER_TOOLTIP = "The timers table is empty!";
	
	/**
	 * The semaphore prerequisite names configUSE_COUNTING_SEMAPHORES.
	 */
	public static final String SET_CONFIG_SEMAPHORES_TOOLTIP = "Set " + CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER + " to Enabled first";
	public static final String ADD_COUNTING_SEMAPHORE_TOOLTIP = "Maximum number of counting semaphores reached: ";
	public static final String DELETE_COUNTING_SEMAPHORE_TOOLTIP = "The counting semaphores table is empty!";

	public static final String ADD_BINARY_SEMAPHORE_TOOLTIP = "Maximum number of binary semaphores reached: ";
	public static final String DELETE_BINARY_SEMAPHORE_TOOLTIP = "The binary semaphores table is empty!";
	
	public static final String SET_CONFIG_MUTEXES_TOOLTIP = "Set " + CommonConstants.USE_MUTEXES_PARAMETER + " to Enabled first";
	public static final String SET_CONFIG_RECURSIVE_MUTEXES_TOOLTIP = "Set " + CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER + " to Enabled first";
	public static final String ADD_MUTEX_TOOLTIP = "Maximum number of mutexes reached: ";
	
	public static final String ADD_RECURSIVE_MUTEX_TOOLTIP = "Maximum number of recursive mutexes reached: ";
	public static final String DELETE_MUTEX_TOOLTIP = "The mutexes table is empty!";
	public static final String DELETE_RECURSIVE_MUTEX_TOOLTIP = "The recursive mutexes table is empty!";
	

    
    /**
     *  Not meant to be instantiated.
     */
    private Properties() { throw new AssertionError(); }
}
