/*
 * Holds the CMSIS-RTOS priority names with their numeric levels, and the two timer type names; the
 * private constructor throws AssertionError, so even a reflective call cannot create an instance.
 */
package com.st.microxplorer.plugins.ip.freertos.util;

/**
 * As for all others constants classes, we make the constructor private to avoid instantiation. 
 *
 */
public final class CMSIS_RTOS_Constants {
	
	public static final String OS_PRIORITY_IDLE ="osPriorityIdle";
	public static final String OS_PRIORITY_LOW = "osPriorityLow";
	public static final String OS_PRIORITY_BELOW_NORMAL = "osPriorityBelowNormal";
	public static final String OS_PRIORITY_NORMAL = "osPriorityNormal";
	public static final String OS_PRIORITY_ABOVE_NORMAL = "osPriorityAboveNormal";
	public static final String OS_PRIORITY_HIGH = "osPriorityHigh";
	public static final String OS_PRIORITY_REAL_TIME = "osPriorityRealtime";
	
	
	/**
	 * The numeric levels follow the names above in the same order, from -3 for idle up to 3 for
	 * realtime, with normal at 0.
	 */
	public static final int CMSIS_PRIORITY_IDLE = -3;
	public static final int CMSIS_PRIORITY_LOW = -2;
	public static final int CMSIS_PRIORITY_BELOW_NORMAL = -1;
	public static final int CMSIS_PRIORITY_NORMAL = 0;
	public static final int CMSIS_PRIORITY_ABOVE_NORMAL = 1;
	public static final int CMSIS_PRIORITY_HIGH = 2;
	public static final int CMSIS_PRIORITY_REAL_TIME = 3;


	
	/**
	 * The same two type names are listed in Properties.TOOLTIP_FOR_TIMER_TYPES.
	 */
	public static final String OS_TIMER_ONCE = "osTimerOnce";
	public static final String OS_TIMER_PERIODIC= "osTimerPeriodic";	
	

	/**
	 *  Not meant to be instantiated.
	 */
	private CMSIS_RTOS_Constants() { throw new AssertionError(); }

}
