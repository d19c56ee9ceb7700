/*
 * Builds a read-only heap footprint report for a FreeRTOS configuration, as a property sheet
 * grouped into summary, task, queue, timer and mutex/semaphore categories. Every figure and object
 * name is read from the FreeRTOS model passed to the constructor; the tab holds no sizes of its
 * own. getUI and updateGUI run the same six builders in the same order. Each builder first removes
 * the properties it added last time, then rebuilds them from the model, so repeated refreshes
 * replace rows instead of adding copies. The summary builder also sets the static footprintOK
 * flag, which other code can read to learn whether the computed heap use fits
 * configTOTAL_HEAP_SIZE.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.st.microxplorer.plugins.ip.freertos.propertysheet.NewPropertySheetPanel;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.util.Traces;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FootprintTab
        implements ParamTabInterface, ChangeListener {

    /**
     * Tab title returned by getTabTitle and included in the getUI trace.
     */
    private String windowName;
    /**
     * Position of this tab, returned unchanged by getTabIndex.
     */
    private int index;
    /**
     * Model that every builder queries for names, counts and heap sizes.
     */
    private FreeRTOS freeRTOS;

    /**
     * Single panel that holds every property this tab adds; getUI returns this same instance each
     * time.
     */
    private NewPropertySheetPanel propertySheetPanel;
    /**
     * The two summary rows are kept in fields rather than lists so addSummaryProperty can remove
     * the previous pair before creating new ones; both stay null until the first refresh.
     */
    private DefaultProperty totalHeapProperty;
    private DefaultProperty availableHeapProperty;
    /**
     * Each list records exactly the rows its builder last put on the panel, which is what lets the
     * next refresh remove them.
     */
    private List<DefaultProperty> globalProperties;
    private List<DefaultProperty> taskProperties;
    private List<DefaultProperty> queueProperties;
    private List<DefaultProperty> timerProperties;
    private List<DefaultProperty> mutexProperties;

    /**
     * Static, so its value is shared by all instances and by any code that reads it; it is
     * rewritten on every addSummaryProperty call and starts as true before the first refresh.
     */
    public static boolean footprintOK = true;

    /**
     * Category labels under which the sheet groups rows; rows must use the exact same string to
     * land in the same group.
     */
    private final String tasksCategory = "FreeRTOS tasks ";
    private final String queuesCategory = "FreeRTOS queues ";
    private final String timersCategory = "FreeRTOS timers ";
    private final String mutexesCategory = "FreeRTOS mutexes ans semaphores ";
    /**
     * Holds the two headline rows and the four per-kind totals.
     */
    private final String summaryCategory = "Summary ";

    /**
     * Appended to every number, so each property value is a String such as "608  Bytes" rather
     * than an int.
     */
    private final String bytesUnit="  Bytes";
    /**
     * Only builds and configures the panel; no rows exist until getUI or updateGUI runs.
     */
    public FootprintTab(String windowName, int index, FreeRTOS freeRTOS) {
        Traces.infoTrace("[FootprintTab] FootprintTab (constructor)");

        this.windowName = windowName;
        this.index = index;
        this.freeRTOS = freeRTOS;

        propertySheetPanel = new NewPropertySheetPanel();
        // The capacities are only initial sizes; the lists grow as needed.
        globalProperties = new ArrayList<DefaultProperty>(10);
        taskProperties = new ArrayList<DefaultProperty>(25);
        queueProperties = new ArrayList<DefaultProperty>(20);
        timerProperties = new ArrayList<DefaultProperty>(20);
        mutexProperties = new ArrayList<DefaultProperty>(50);
        // Configures display modes before any property is added.
        initSheetPanel();

    }

    /**
     * With all sorting turned off, the order in which the builders add rows is what decides the
     * order shown.
     */
    private void initSheetPanel(){

        // Sorting is disabled at three levels: overall, within a category, and between categories.
        propertySheetPanel.setSorting(false);
        propertySheetPanel.setSortingProperties(false);
        propertySheetPanel.setDescriptionVisible(true);
        propertySheetPanel.setSortingCategories(false);
        // Display the properties grouped by category
        propertySheetPanel.setMode(PropertySheet.VIEW_AS_CATEGORIES);


    }

    /**
     * Only logs the event; nothing in this tab depends on it.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Traces.infoTrace("[FootprintTab] stateChanged: " + e.toString());
    }

    /**
     * Only logs; there is nothing to commit, because values are recomputed from the model on each
     * refresh.
     */
    public void apply() {
        Traces.infoTrace("[FootprintTab] apply");

    }

    public void cancel() {
        Traces.infoTrace("[FootprintTab] cancel");
    }

    public void save() {
        Traces.infoTrace("[FootprintTab] save");
    }

    /**
     * Returns the index given to the constructor.
     */
    @Override
    public int getTabIndex() {
        Traces.infoTrace("[FootprintTab] getTabIndex: " + index);
        return index;
    }

    /**
     * Returns the window name given to the constructor.
     */
    @Override
    public String getTabTitle() {
        Traces.infoTrace("[FootprintTab] getTabTitle");
        return windowName;
    }

    /**
     * Rebuilds every row from the current model before returning the panel, so each call reflects
     * the latest configuration.
     */
    @Override
    public Component getUI() {
        Traces.infoTrace("[FootprintTab] getUI: " + windowName);

        // Summary runs first so its headline rows are added before the per-kind totals in the same
        // category.
        addSummaryProperty();
        addGlobalProperties();
        addTasksProperties();
        addQueuesProperties();
        addTimersProperties();
        addMutexesProperties();

        // Returns the same panel each time; only its rows change.
        return propertySheetPanel;
    }

    /**
     * Produces four rows in the Summary category, one total each for tasks, queues, timers, and
     * mutexes plus semaphores.
     */
    private void addGlobalProperties(){
        // Remove the properties previously added
        for (int i=0; i< globalProperties.size(); i++) {
            propertySheetPanel.removeProperty(globalProperties.get(i));
        }
        // Clearing after removal keeps the list in step with what is on the panel.
        globalProperties.clear();

        // Each helper only appends to globalProperties; nothing appears on the panel until the
        // loop below.
        addAmountForTasks();
        addAmountForQueues();
        addAmountForTimers();
        addAmountForMutexesAndSemaphores();

        // Add the properties again
        for (int i=0; i< globalProperties.size(); i++) {
            propertySheetPanel.addProperty(globalProperties.get(i));
        }

    }

    /**
     * Lists the idle task first, then the timer service task when enabled, then one row per user
     * task in model index order.
     */
    private void addTasksProperties(){

        // Remove the properties previously added
        for (int i=0; i< taskProperties.size(); i++) {
            propertySheetPanel.removeProperty(taskProperties.get(i));
        }
        taskProperties.clear();

        // Read once and passed to the internal-task helpers so every description quotes the same
        // TCB size.
        int tcbSize = freeRTOS.getTCBSize();

        // The idle task is always created and requires heap space
        addIdleTaskProperty(tcbSize);

        // If the FreeRTOS configuration includes the timer service task
        // then it requires heap space
        if (freeRTOS.useTimers()) {
            // Skipped when the model reports timers disabled, so no timer task row appears then.
            addTimerTaskProperty(tcbSize);
        }

        // User defined tasks
        int rowCount=freeRTOS.getTasksCount();
        // Rebuilt for each task; the HTML text becomes the tooltip and description shown for that
        // row.
        String propertyShortDescription;

        // Runs zero times when the model has no user tasks, leaving only the internal task rows.
        for (int i=0; i< rowCount; i++) {
            DefaultProperty property = new DefaultProperty();
            property.setCategory(tasksCategory);
            // The leading spaces indent the object name under its category heading.
            property.setDisplayName("    "+freeRTOS.getTaskName(i));
            property.setEditable(true);

            // The shown byte count comes from the model; the description only repeats the formula
            // and its inputs.
            int sizeForUserTask = freeRTOS.heapSizeForOneUserTask(i);
            propertyShortDescription = "<html>User task (start function: "+ freeRTOS.getTaskStartFunction(i) +")";
            propertyShortDescription += "<br><br><b>More about that user task:</b><br> ";
            propertyShortDescription += "FreeRTOS requires to allocate in the heap for that user task:";
            propertyShortDescription += "<br>number of bytes = <b>TCB size</b> + (4 * <b>task stack size</b>)";
            // Worked example of the quoted formula: with TCB size 96 and a stack of 128 words, the
            // text describes 96 + 4 * 128 = 608 bytes.
            propertyShortDescription += "<br><br>Here: <br>TCB size = "+ tcbSize + "<br>task stack size = " + freeRTOS.getTaskStackSizeInWords(i);
            propertyShortDescription += "</html>";
            property.setShortDescription(propertyShortDescription);
            // Value and description are set independently, so the displayed number follows the
            // model even if the formula text differs.
            property.setValue(sizeForUserTask + bytesUnit);
            taskProperties.add(property);
        }

        // Add the properties again
        for (int i=0; i< taskProperties.size(); i++) {
            propertySheetPanel.addProperty(taskProperties.get(i));
        }
    }

    /**
     * Appends the idle task row to taskProperties; it is never added to the panel directly here.
     */
    private void addIdleTaskProperty(int tcbSize){
        // The byte count comes from the model; the description quotes configMINIMAL_STACK_SIZE in
        // its place of the task stack size.
        int sizeForIdle = freeRTOS.heapSizeForIdleTask();
        DefaultProperty property = new DefaultProperty();

        String propertyShortDescription = "<html>The idle task (created by the FreeRTOS scheduler)";
        propertyShortDescription += "<br><br><b>More about the idle task:</b><br> ";
        propertyShortDescription += "The idle task is created automatically when the RTOS scheduler is started to ensure there is always at least one task that is able to run. It is created at the lowest possible priority to ensure it does not use any CPU time if there are higher priority application tasks in the ready state.<br>(see vTaskStartScheduler function in tasks.c file)";
        propertyShortDescription += "<br><br>FreeRTOS requires to allocate in the heap for the idle task:";
        propertyShortDescription += "<br>number of bytes = <b>TCB size</b> + (4 * <b>configMINIMAL_STACK_SIZE</b>)";
        propertyShortDescription += "<br><br>Here: <br>TCB size = "+ tcbSize + "<br>configMINIMAL_STACK_SIZE = " + freeRTOS.getMinimalStackSize();
        propertyShortDescription += "</html>";
        property.setCategory(tasksCategory);
        property.setDisplayName("    Idle task (FreeRTOS internal)");
        property.setEditable(true);
        property.setShortDescription(propertyShortDescription);
        property.setValue(sizeForIdle + bytesUnit);

        taskProperties.add(property);
    }


    /**
     * Same shape as the idle task row, but the stack term quoted is configTIMER_TASK_STACK_DEPTH.
     */
    private void addTimerTaskProperty(int tcbSize){
        // Appended to taskProperties only; addTasksProperties decides whether this runs.
        int sizeForTimerTask = freeRTOS.heapSizeForTimerTask();
        DefaultProperty property = new DefaultProperty();

        String propertyShortDescription = "<html>The timer service task (created by the FreeRTOS scheduler)";
        propertyShortDescription += "<br><br><b>More about the timer service task:</b><br> ";
        propertyShortDescription += "The timer service task will be automatically created as the RTOS scheduler starts <b>when configUSE_TIMERS is set to 1.</b> ";
        propertyShortDescription += "<br><br>FreeRTOS requires to allocate in the heap for the timer service task:";
        propertyShortDescription += "<br>number of bytes = <b>TCB size</b> + (4 * <b>configTIMER_TASK_STACK_DEPTH</b>)";
        propertyShortDescription += "<br><br>Here: <br>TCB size = "+ tcbSize + "<br>configTIMER_TASK_STACK_DEPTH = " + freeRTOS.getTimerTaskStackDepth();
        propertyShortDescription += "</html>";
        property.setCategory(tasksCategory);
        property.setDisplayName("    Timer service task (FreeRTOS internal)");
        property.setEditable(true);
        property.setShortDescription(propertyShortDescription);
        property.setValue(sizeForTimerTask + bytesUnit);

        taskProperties.add(property);
    }

    /**
     * Builds an optional row for the internal timer command queue, then one row per user queue in
     * index order.
     */
    private void addQueuesProperties(){
        // Remove the properties previously added
        for (int i=0; i< queueProperties.size(); i++) {
            propertySheetPanel.removeProperty(queueProperties.get(i));
        }
        queueProperties.clear();

        // A zero result from the model means no timer command queue, so that row is left out
        // entirely.
        if (freeRTOS.heapSizeForTimerQueue()>0) {
            DefaultProperty property = new DefaultProperty();

            String propertyShortDescription = "<html>Created by the FreeRTOs scheduler when configUSE_TIMERS is Enabled";
            propertyShortDescription += "<br><br><b>More about the timer command queue:</b><br> ";
            propertyShortDescription += "When configUSE_TIMERS is Enabled, the scheduler automatically creates a message queue used to send commands to the timer service task (timer start, timer stop, ...).</b> ";
            propertyShortDescription += "<br>The number of elements of this queue (number of messages that can be hold) is configurable through the define: " +
                    "configTIMER_QUEUE_LENGTH";
            propertyShortDescription += "<br><br>FreeRTOS requires to allocate in the heap for the timer command queue:";
            propertyShortDescription += "<br>number of bytes = 76 + queue_storage_area. ";
            // Worked example of the quoted formula: with configTIMER_QUEUE_LENGTH 10, the text
            // describes 76 + (12 * 10 + 16) = 212 bytes.
            propertyShortDescription += "<br>queue_storage_area (in bytes) = (12 * configTIMER_QUEUE_LENGTH) + 16.";
            propertyShortDescription += "<br><br>Here: <br>configTIMER_QUEUE_LENGTH = "+ freeRTOS.getTimerQueueLength();
            propertyShortDescription += "</html>";
            property.setCategory(queuesCategory);
            property.setDisplayName("    Timer command queue (FreeRTOS internal)");
            property.setEditable(true);
            property.setShortDescription(propertyShortDescription);
            // The model is queried again here, so the value shown is this second result.
            property.setValue(freeRTOS.heapSizeForTimerQueue() + bytesUnit);

            queueProperties.add(property);
        }

        // User defined queues
        int rowCount=freeRTOS.getQueuesCount();
        String propertyShortDescription;

        // Runs zero times when there are no user queues, leaving at most the timer queue row.
        for (int i=0; i< rowCount; i++) {
            // A result of -1 is the model's signal that it does not know the element type's size.
            int queueElementSize = freeRTOS.getQueueElementsSize(i);
            // Unknown sizes are replaced with 4 for the description text and flagged with a
            // warning; the displayed value still comes from heapSizeForOneUserQueue below.
            boolean isWarningNeeded = (queueElementSize == -1);
            if (isWarningNeeded)
                queueElementSize = 4;

            // Used only in the warning text; trim drops surrounding spaces from the type name
            // shown there.
            String dataType = freeRTOS.getQueueElementType(i);

            DefaultProperty property = new DefaultProperty();
            propertyShortDescription = "<html>User message queue.";
            propertyShortDescription += "<br><br><b>More about the user message queue:</b><br> ";
            propertyShortDescription += "FreeRTOS requires to allocate in the heap for that message queue:";
            propertyShortDescription += "<br>number of bytes = 76 + queue_storage_area. ";
            propertyShortDescription += "<br>queue_storage_area (in bytes) = (element_size * nb_elements) + 16.";
            propertyShortDescription += "<br><br>Here: <br>element_size = "+ queueElementSize;
            propertyShortDescription += "<br>nb_elements = "+ freeRTOS.getQueueElementsNumber(i);

            // Added only when the size was unknown, so rows with known sizes carry no warning.
            if (isWarningNeeded) {
                propertyShortDescription += "<br><br><b>WARNING</b><br>The size of the given element type (<b>" +
                        dataType.trim() + "</b>) is unknown! Default size used: 4";
            }

            propertyShortDescription += "</html>";
            property.setCategory(queuesCategory);
            property.setDisplayName("    "+freeRTOS.getQueueName(i));
            property.setEditable(true);
            property.setShortDescription(propertyShortDescription);
            // The shown total comes from the model, not from the element size and count quoted
            // above.
            property.setValue(freeRTOS.heapSizeForOneUserQueue(i) + bytesUnit);

            queueProperties.add(property);

        }

        // Add the properties again
        for (int i=0; i< queueProperties.size(); i++) {
            propertySheetPanel.addProperty(queueProperties.get(i));
        }
    }

    /**
     * Stale timer rows are removed before the timers check, so disabling timers clears the
     * category on the next refresh.
     */
    private void addTimersProperties(){
        // Remove the properties previously added
        for (int i=0; i< timerProperties.size(); i++) {
            propertySheetPanel.removeProperty(timerProperties.get(i));
        }
        timerProperties.clear();

        // When timers are off, user timers get no rows even if the model still counts some.
        if (freeRTOS.useTimers()) {

            // User defined timers
            int rowCount = freeRTOS.getTimersCount();

            // Uses the indexed heapSizeForUserTimers overload for each row, unlike the per-kind
            // total, which uses the no-argument overload.
            for (int i = 0; i < rowCount; i++) {

                DefaultProperty property = new DefaultProperty();
                property.setCategory(timersCategory);
                property.setDisplayName("    " + freeRTOS.getTimerName(i));
                property.setEditable(true);
                property.setShortDescription("User timer (callback function: " + freeRTOS.getTimerCallback(i) + ")");
                // Timer descriptions are plain text, not HTML.
                property.setValue(freeRTOS.heapSizeForUserTimers(i) + bytesUnit);
                timerProperties.add(property);
            }

            // Add the properties again
            for (int i = 0; i < timerProperties.size(); i++) {
                // Inside the timers check, so nothing is added when timers are disabled.
                propertySheetPanel.addProperty(timerProperties.get(i));
            }
        }
    }

    /**
     * Collects four kinds of objects into one category, in this order: mutexes, recursive mutexes,
     * binary semaphores, counting semaphores.
     */
    private void addMutexesProperties(){
        // Remove the properties previously added
        for (int i=0; i< mutexProperties.size(); i++) {
            propertySheetPanel.removeProperty(mutexProperties.get(i));
        }
        // Clears the list so the four loops below start from empty.
        mutexProperties.clear();

        // Simple mutexes
        int rowCount=freeRTOS.getMutexesCount();

        // Each loop runs zero times when the model reports no objects of that kind.
        for (int i=0; i< rowCount; i++) {
            DefaultProperty property = new DefaultProperty();
            property.setCategory(mutexesCategory);
            property.setDisplayName("    "+freeRTOS.getMutexName(i));
            property.setEditable(true);
            property.setShortDescription("User mutex");
            // Every mutex and semaphore row shows the same fixed constant, whatever its kind.
            property.setValue(RTOSConstants.FOOTPRINT_MUTEX + bytesUnit);
            mutexProperties.add(property);
        }

        // Recursive mutexes
        rowCount=freeRTOS.getRecursiveMutexesCount();

        // Reuses rowCount for the next kind; its count is re-read from the model before each loop.
        for (int i=0; i< rowCount; i++) {
            DefaultProperty property = new DefaultProperty();
            property.setCategory(mutexesCategory);
            property.setDisplayName("    "+freeRTOS.getRecursiveMutexName(i));
            property.setEditable(true);
            property.setShortDescription("User recursive mutex");
            property.setValue(RTOSConstants.FOOTPRINT_MUTEX + bytesUnit);
            mutexProperties.add(property);
        }

        // Binary semaphores
        rowCount=freeRTOS.getBinarySemaphoresCount();

        for (int i=0; i< rowCount; i++) {
            DefaultProperty property = new DefaultProperty();
            property.setCategory(mutexesCategory);
            property.setDisplayName("    "+freeRTOS.getBinarySemaphoreName(i));
            property.setEditable(true);
            property.setShortDescription("User binary semaphore");
            property.setValue(RTOSConstants.FOOTPRINT_MUTEX + bytesUnit);
            mutexProperties.add(property);
        }

        // counting semaphores
        rowCount=freeRTOS.getCountingSemaphoresCount();

        for (int i=0; i< rowCount; i++) {
            DefaultProperty property = new DefaultProperty();
            property.setCategory(mutexesCategory);
            property.setDisplayName("    "+freeRTOS.getCountingSemaphoreName(i));
            property.setEditable(true);
            property.setShortDescription("User counting semaphore");
            property.setValue(RTOSConstants.FOOTPRINT_MUTEX + bytesUnit);
            mutexProperties.add(property);
        }

        // Add the properties
        for (int i=0; i< mutexProperties.size(); i++) {
            // Rows are added only after all four kinds are collected, which keeps the kinds
            // grouped in that order.
            propertySheetPanel.addProperty(mutexProperties.get(i));
        }
    }

    /**
     * Recomputes the two headline rows and the footprintOK flag from the model's current total and
     * configTOTAL_HEAP_SIZE.
     */
    private void addSummaryProperty(){
        // The null checks cover the first call, when no summary rows exist yet.
        if (totalHeapProperty!=null)
            propertySheetPanel.removeProperty(totalHeapProperty);
        if (availableHeapProperty!=null)
            propertySheetPanel.removeProperty(availableHeapProperty);

        // Fresh property objects are created each time instead of reusing the removed ones.
        totalHeapProperty = new DefaultProperty();
        availableHeapProperty = new DefaultProperty();

        // Bytes the model counts as allocated from the heap by all known objects.
        int size = freeRTOS.getTotalHeapSizeInUse() ;
        int configTotalHeapSize = freeRTOS.getConfigTotalHeapSize();

        // Compared case-insensitively with "heap_3"; any other scheme triggers the size check.
        String heapScheme = freeRTOS.getHeapScheme();

        // Under heap_3 the configured heap size does not limit allocation, so the check is skipped
        // and the flag forced true; otherwise it fails only when use exceeds the limit, e.g. 12000
        // used against 10240 configured.
        if (heapScheme.equalsIgnoreCase("heap_3"))
            footprintOK = true;
        else
            footprintOK = (configTotalHeapSize >= size);

        // Logs the outcome of the check on each refresh.
        Traces.debugTrace("[FootprintTab] addSummaryProperty ==> " +footprintOK);

        String shortDescription = "<html>Total amount of the heap used by known objects (user objects, internal freertos objects)";
        // The red warning appears only when the check failed, which can happen only for schemes
        // other than heap_3.
        if (!footprintOK) {
            shortDescription += "<br><br><b><font color=#ff0000>WARNING</font></b><br>Current computed value is greater than the configTOTAL_HEAP_SIZE value set in <b>Config parameters</b> tab";
            shortDescription += "<br>To avoid runtime issues, you should increase config_TOTAL_HEAP_SIZE, remove/adjust some defined objects (tasks, queues, timers, mutexes, semaphores) or change the Memory Management scheme to heap_3";
        }

        // heap_3 gets an informational note; every other scheme gets the general heap explanation,
        // which also closes the html tag.
        if (heapScheme.equalsIgnoreCase("heap_3"))
            shortDescription += "<br><br><b>WARNING</b><br>As heap_3 is the <b>Memory Management scheme</b> selected, the computed value is just for information (config_TOTAL_HEAP_SIZE being useless in that case)";
        else {

            shortDescription += "<br><br><b>More about FreeRTOS Heap:</b><br> ";
            shortDescription += "FreeRTOS uses a region of memory called Heap (into the RAM) to allocate memory for tasks, queues, timers, semaphores, mutexes and when dynamically creating variables.";
            shortDescription += "<br>(<i>FreeRTOS heap is different than the system heap defined at the compiler level</i>)";
            shortDescription += "<br><br>The total amount of that available heap space is set by <b>configTOTAL_HEAP_SIZE</b> which is defined in FreeRTOSConfig.h.";
            shortDescription += "<br><br>FreeRTOS offers several heap management schemes that range in complexity and features.";
            shortDescription += "It includes five sample memory allocation implementations, each of which are decribed in the following link: ";
            shortDescription += "http://www.freertos.org/a00111.html";
            shortDescription += "<br><br>As the selected heap management scheme is not heap_3:";
            shortDescription += "<br>* when FreeRTOS requires RAM, instead of calling the standard malloc it calls <b>PvPortMalloc()</b>.";
            shortDescription += "<br>* when it needs to free memory it calls <b>PvPortFree()</b> instead of the standard free().";
            shortDescription += "</html>";
        }

        // The "still available" row is added before "total used", so it appears first given that
        // sorting is off.
        availableHeapProperty.setCategory(summaryCategory);
        availableHeapProperty.setDisplayName("HEAP STILL AVAILABLE");

        // Reported as 0 when the check failed, so a shortfall is never shown as a negative amount.
        int availableHeap = 0;
        // Example: 10240 configured and 3000 used gives 7240. Under heap_3 the flag is always
        // true, so the subtraction runs and can go negative when use exceeds the configured size.
        if (footprintOK)
            availableHeap = configTotalHeapSize - size;
        availableHeapProperty.setEditable(true);
        availableHeapProperty.setValue(availableHeap + bytesUnit);
        availableHeapProperty.setShortDescription("<html>Amount of the heap still available (equals to " +
                "<b>config_TOTAL_HEAP_SIZE</b> - <b>TOTAL HEAP USED)</b></html>" );
        // Added immediately, unlike the list builders that gather rows first.
        propertySheetPanel.addProperty(availableHeapProperty);


        // Built after the available row and carries the long description assembled above.
        totalHeapProperty.setCategory(summaryCategory);
        totalHeapProperty.setDisplayName("TOTAL HEAP USED");
        totalHeapProperty.setEditable(true);
        // Queries the model again instead of reusing size; the value shown is this second result.
        totalHeapProperty.setValue(freeRTOS.getTotalHeapSizeInUse() + bytesUnit);
        totalHeapProperty.setShortDescription(shortDescription);

        // Completes the pair that the next call removes through these two fields.
        propertySheetPanel.addProperty(totalHeapProperty);



    }

    /**
     * Appends the task total to globalProperties; addGlobalProperties puts it on the panel.
     */
    private void addAmountForTasks() {
        DefaultProperty property = new DefaultProperty();

        // Sums three model figures: all user tasks, the timer service task and the idle task.
        int size = freeRTOS.totalHeapSizeForUserTasks() +
                freeRTOS.heapSizeForTimerTask() + freeRTOS.heapSizeForIdleTask();

        String shortDescription = "<html>Total amount of RAM used by defined tasks.";
        shortDescription += "<br><br><b>More about tasks:</b><br> ";
        shortDescription += "Each created task (including the idle task) requires a Task Control Block (TCB) and a stack that are allocated in the heap.";
        shortDescription += "<br><br>The <b>TCB size</b> in bytes depends on the options enabled in the FreeRTOSConfig.h";
        shortDescription += "<br>*  with minimum configuration the TCB size is 96 bytes.";
        shortDescription += "<br>*  if configUSE_TASK_NOTIFICATIONS enabled, add 8 bytes";
        shortDescription += "<br>*  if configUSE_TRACE_FACILITY enabled, add 8 bytes";
        shortDescription += "<br>*  if configUSE_MUTEXES enabled, add 8 bytes";
        shortDescription += "<br><br>The <b>task stack size</b> is passed as argument when creating a task. The task stack size is defined in words (here, of 32 bits) not in bytes";
        shortDescription += "<br><br>Finally, FreeRTOS requires to allocate in the heap for each task:";
        shortDescription += "<br>number of bytes = <b>TCB_size</b> + (4 * <b>task stack size</b>)";
        shortDescription += "</html>";

        property.setCategory(summaryCategory);
        property.setDisplayName("    Total amount for tasks");
        property.setEditable(true);
        property.setValue(size + bytesUnit);
        property.setShortDescription(shortDescription);
        globalProperties.add(property);

    }

    /**
     * Appends the queue total to globalProperties for addGlobalProperties to display.
     */
    private void addAmountForQueues(){
        DefaultProperty property = new DefaultProperty();

        // Adds the timer command queue to the user queues; per the queue builder, a zero for the
        // timer queue means it contributes nothing.
        int size = freeRTOS.totalHeapSizeForUserQueues() + freeRTOS.heapSizeForTimerQueue();

        String shortDescription = "<html>Total amount of RAM used by defined queues (including the timer queue, when applicable)";
        shortDescription += "<br><br><b>More about queues:</b><br> ";
        shortDescription += "FreeRTOS requires to allocate in the heap for each message queue:";
        shortDescription += "<br>number of bytes = 76 + queue_storage_area. ";
        shortDescription += "<br>queue_storage_area (in bytes) = (element_size * nb_elements) + 16.";
        shortDescription += "</html>";

        property.setCategory(summaryCategory);
        property.setDisplayName("    Total amount for queues");
        property.setEditable(true);
        property.setValue(size + bytesUnit);
        property.setShortDescription(shortDescription);
        globalProperties.add(property);
    }

    /**
     * Appends the timer total to globalProperties for addGlobalProperties to display.
     */
    private void addAmountForTimers(){
        DefaultProperty property = new DefaultProperty();

        // The no-argument overload gives the figure for all timers, unlike the per-row indexed
        // call.
        int size = freeRTOS.heapSizeForUserTimers();

        String shortDescription = "<html>Total amount of RAM used by defined timers.";
        shortDescription += "<br><br><b>More about timers:</b><br> ";
        shortDescription += "FreeRTOS requires 48 bytes to allocate in the heap for each timer.";
        shortDescription += "</html>";

        property.setCategory(summaryCategory);
        property.setDisplayName("    Total amount for timers");
        property.setEditable(true);
        property.setValue(size + bytesUnit);
        property.setShortDescription(shortDescription);
        globalProperties.add(property);
    }

    /**
     * Appends the combined mutex and semaphore total to globalProperties.
     */
    private void addAmountForMutexesAndSemaphores(){
        DefaultProperty property = new DefaultProperty();

        // One model figure covers all four mutex and semaphore kinds listed by
        // addMutexesProperties.
        int size = freeRTOS.totalHeapSizeForMutexesAndSemaphores();

        String shortDescription = "<html>Total amount of RAM used by defined mutexes and semaphores .";
        shortDescription += "<br><br><b>More about mutexes and semaphores:</b><br> ";
        shortDescription += "FreeRTOS requires 88 bytes to allocate in the heap for each mutex/semaphore.";
        shortDescription += "</html>";

        property.setCategory(summaryCategory);
        property.setDisplayName("    Total amount for mutexes and semaphores");
        property.setEditable(true);
        property.setValue(size + bytesUnit);
        property.setShortDescription(shortDescription);
        globalProperties.add(property);
    }

    /**
     * Returns the total heap size currently in use.
     */
    public int getTotalHeapSizeInUse(){
        // Delegates to the model, so the value can differ from the summary row if the model
        // changed after the last refresh.
        return freeRTOS.getTotalHeapSizeInUse();
    }


    /**
     * Update the GUI properties to take into account the new
     * task, queue, timer, lock added within the task GUI.
     */
    public void updateGUI(){
        // Unlike the other traces in this class, this message has no class prefix.
        Traces.debugTrace("updateGUI");
        // Same builder sequence as getUI, so rows and the footprintOK flag are refreshed without
        // returning the panel.
        addSummaryProperty();
        addGlobalProperties();
        addTasksProperties();
        addQueuesProperties();
        addTimersProperties();
        addMutexesProperties();
    }

}
