/*
 * Checks the rules the plug-in's jobs rest on: priority conversion both ways and loading then
 * saving each table unchanged, type sizes and queue heap sizes, and the TCB size per option. It
 * also covers the name and range checks of the edit dialogs, the generation flag for repeated
 * functions, and the limits on deleting and adding objects. Each test builds the plug-in from
 * project lines, often JobsTest's DEFAULT_TASK or EXAMPLE, and works through the same window and
 * dialog helpers. Every window is closed after each test.
 */
package com.st.microxplorer.plugins.ip.freertos;

import static com.st.microxplorer.plugins.ip.freertos.Ui.answer;
import static com.st.microxplorer.plugins.ip.freertos.Ui.argument;
import static com.st.microxplorer.plugins.ip.freertos.Ui.call;
import static com.st.microxplorer.plugins.ip.freertos.Ui.click;
import static com.st.microxplorer.plugins.ip.freertos.Ui.closeAll;
import static com.st.microxplorer.plugins.ip.freertos.Ui.column;
import static com.st.microxplorer.plugins.ip.freertos.Ui.find;
import static com.st.microxplorer.plugins.ip.freertos.Ui.iconOk;
import static com.st.microxplorer.plugins.ip.freertos.Ui.ip;
import static com.st.microxplorer.plugins.ip.freertos.Ui.open;
import static com.st.microxplorer.plugins.ip.freertos.Ui.parameter;
import static com.st.microxplorer.plugins.ip.freertos.Ui.press;
import static com.st.microxplorer.plugins.ip.freertos.Ui.selectRow;
import static com.st.microxplorer.plugins.ip.freertos.Ui.start;
import static com.st.microxplorer.plugins.ip.freertos.Ui.tab;
import static com.st.microxplorer.plugins.ip.freertos.Ui.type;
import static com.st.microxplorer.plugins.ip.freertos.Ui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditQueueDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditSemaphoreDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditThreadDialog;
import com.st.microxplorer.plugins.ip.freertos.tables.ThreadTable;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths the jobs rest on.
 */
class RulesTest {

    @AfterEach
    void closeWindows() {
        closeAll();
    }

    /**
     * commitEdit turns the typed text into the formatted field's value, which is what the dialogs
     * check when OK is pressed.
     */
    static void commit(JTextField field, String text) {
        call(() -> {
            field.setText(text);
            ((JFormattedTextField) field).commitEdit();
            return null;
        });
    }

    @Test
    void prioritiesConvertBothWaysAndEveryTableSavesWhatItLoads() throws Exception {
        FreeRTOS plugin = start(JobsTest.EXAMPLE);
        ThreadTable threads = plugin.getThreadTable();
        List<String> names = List.of("osPriorityIdle", "osPriorityLow", "osPriorityBelowNormal", "osPriorityNormal",
                "osPriorityAboveNormal", "osPriorityHigh", "osPriorityRealtime");
        // Priorities -3 to 3 map in order to the seven names, and each name maps back to its
        // number.
        for (int priority = -3; priority <= 3; priority++) {
            assertEquals(names.get(priority + 3), threads.convertToString(priority));
            assertEquals(priority, threads.convertToInteger(names.get(priority + 3)));
        }
        // An out-of-range number gives osPriorityNormal and an unknown name gives 0.
        assertEquals("osPriorityNormal", threads.convertToString(9));
        assertEquals(0, threads.convertToInteger("unknown"));

        // A copy is taken before writing back, so equality shows each table stores exactly the
        // values it loaded.
        Map<String, String> loaded = Map.copyOf(ip().getParameterValues());
        call(() -> {
            threads.updateParameters(ip(), "Tasks01");
            plugin.getQueueTable().updateParameters(ip(), "Queues01");
            plugin.getTimerTable().updateParameters(ip(), "Timers01");
            plugin.getMutexTable().updateParameters(ip(), "Mutexes01");
            plugin.getRecursiveMutexTable().updateParameters(ip(), "RecursiveMutexes01");
            plugin.getBinarySemaphoreTable().updateParameters(ip(), "BinarySemaphores01");
            plugin.getCountingSemaphoreTable().updateParameters(ip(), "CountingSemaphores01");
            return null;
        });
        assertEquals(loaded, ip().getParameterValues());
    }

    @Test
    void typeSizesAndTheFourByteFallbackOfUnknownTypes() throws Exception {
        // A number is its own size, names are trimmed, a pointer counts 4 bytes, and an unknown
        // type such as Message gives -1.
        Map<String, Integer> sizes = Map.of("12", 12, "uint8_t", 1, " portSHORT ", 2, "float", 4, "double", 8,
                "char *", 4, "unsigned char", 1, "unsigned short", 2, "unsigned int", 4, "Message", -1);
        sizes.forEach((type, size) -> assertEquals(size, SharedServices.computesTypeSize(type), type));

        FreeRTOS plugin = start(JobsTest.DEFAULT_TASK, "FREERTOS.Queues01=q1,10,Message,NULL;q2,10,uint16_t,NULL");
        // Queue bytes are 76 + 16 + length * item size. The unknown Message counts 4 bytes per
        // item, giving 132, and only its name is reported as the element type; the known uint16_t
        // gives 112 and an empty type.
        assertEquals(76 + 16 + 10 * 4, plugin.heapSizeForOneUserQueue(0));
        assertEquals("Message", plugin.getQueueElementType(0));
        assertEquals(76 + 16 + 10 * 2, plugin.heapSizeForOneUserQueue(1));
        assertEquals("", plugin.getQueueElementType(1));
    }

    @Test
    void tcbSizeOptionsHeap3AndHexadecimalHeapSize() throws Exception {
        FreeRTOS plugin = start(JobsTest.DEFAULT_TASK, "FREERTOS.configUSE_TASK_NOTIFICATIONS=0",
                "FREERTOS.configUSE_TRACE_FACILITY=0", "FREERTOS.configUSE_MUTEXES=0",
                "FREERTOS.configTOTAL_HEAP_SIZE=100", "FREERTOS.HEAP_NUMBER=heap_3");
        // With notifications, trace facility and mutexes off the TCB takes 96 bytes, and heap_3
        // with only 100 bytes of heap still reports CONFIGURED.
        assertEquals(96, plugin.getTCBSize());
        assertTrue(call(() -> STM32CubeMX.status(plugin)).startsWith("FREERTOS: CONFIGURED"));

        RtosPanel panel = open(plugin, 0);
        assertTrue(iconOk(panel, 5));
        parameter(panel, "configUSE_TRACE_FACILITY", "Enabled");
        // The trace facility adds 8 bytes; notifications and mutexes add 16 more, reaching the 120
        // used in JobsTest.
        assertEquals(104, plugin.getTCBSize());
        parameter(panel, "configUSE_TASK_NOTIFICATIONS", "Enabled");
        parameter(panel, "configUSE_MUTEXES", "Enabled");
        assertEquals(120, plugin.getTCBSize());

        // heap_4 brings back the size check, which fails with 100 bytes; 0x3C00 is read as
        // hexadecimal, 15360 bytes.
        parameter(panel, "HEAP_NUMBER", "heap_4");
        assertFalse(iconOk(panel, 5));
        parameter(panel, "configTOTAL_HEAP_SIZE", "0x3C00");
        assertTrue(iconOk(panel, 5));
        assertEquals(15360, plugin.getConfigTotalHeapSize());
        assertTrue(plugin.isComputedSizeOK());
        // the New Task dialog reads the hexadecimal size too: configTOTAL_HEAP_SIZE / 4 is the largest stack
        Ui.select(panel, 3);
        click(tab(panel, 3), "Add", 0);
        EditThreadDialog dialog = (EditThreadDialog) window("New Task");
        assertEquals("Range of valid values: 128 .. 3840", call(dialog.getThreadStackSize()::getToolTipText));
    }

    @Test
    void dialogsKeepNamesValidAndUnique() throws Exception {
        // configMAX_PRIORITIES=4 limits the priority list of the dialog to 4 entries.
        FreeRTOS plugin = start(JobsTest.DEFAULT_TASK, "FREERTOS.configMAX_PRIORITIES=4");
        RtosPanel panel = open(plugin, 3);
        click(tab(panel, 3), "Add", 0);
        EditThreadDialog dialog = (EditThreadDialog) window("New Task");
        assertEquals(4, (int) call(() -> find(dialog, JComboBox.class, 0).getItemCount()));
        // Each of these names is refused, such as a C keyword, a leading digit or a hyphen, and
        // the field keeps myTask02.
        for (String invalid : List.of("int", "2task", "my-task", "xTask", "")) {
            type(dialog.getThreadName(), invalid);
            assertEquals("myTask02", call(dialog.getThreadName()::getText), invalid);
        }
        // Names are cut to 15 characters.
        type(dialog.getThreadName(), "aVeryLongTaskNameIndeed");
        assertEquals("aVeryLongTaskNa", call(dialog.getThreadName()::getText));
        type(dialog.getThreadFunction(), "aVeryLongTaskNa");
        // A function named like the task is refused; then a name already used by the default task
        // is refused, and the accepted task's function StartTask02 later blocks that name for a
        // queue.
        press(dialog, "OK");
        assertEquals("Task and function cannot have the same name!", answer("Multiple definition error"));
        type(dialog.getThreadName(), "defaultTask");
        type(dialog.getThreadFunction(), "StartTask02");
        press(dialog, "OK");
        assertTrue(answer("Multiple definition error").startsWith("defaultTask is the name of an existing object"));
        type(dialog.getThreadName(), "worker");
        press(dialog, "OK");
        assertEquals(List.of("defaultTask", "worker"), column(plugin.getThreadTab().getThreadTable(), 0));

        click(tab(panel, 3), "Add", 1);
        EditQueueDialog queue = (EditQueueDialog) window("New Queue");
        String queueName = call(queue.getQueueName()::getText);
        for (String invalid : List.of("my queue", "q*")) {
            type(queue.getQueueName(), invalid);
            assertEquals(queueName, call(queue.getQueueName()::getText), invalid);
        }
        type(queue.getQueueName(), "StartTask02");
        press(queue, "OK");
        assertTrue(answer("Multiple definition error").startsWith("StartTask02 is the name"));
        // The type "*p" is refused and the field keeps uint16_t.
        type(queue.getQueueType(), "*p");
        assertEquals("uint16_t", call(queue.getQueueType()::getText));
    }

    @Test
    void outOfRangeStackSizeQueueSizeAndCountAreReverted() throws Exception {
        FreeRTOS plugin = start(JobsTest.DEFAULT_TASK, "FREERTOS.configUSE_COUNTING_SEMAPHORES=1");
        RtosPanel panel = open(plugin, 3);
        click(tab(panel, 3), "Add", 0);
        EditThreadDialog task = (EditThreadDialog) window("New Task");
        // Stack sizes 10 and 4000 both fall outside the valid range, so each is reverted to 128 on
        // OK, while 200 is accepted.
        for (String size : List.of("10", "4000")) {
            commit(task.getThreadStackSize(), size);
            press(task, "OK");
            assertEquals("Out of range value detected for stack size : " + size + "\nBack to previous value : 128",
                    answer("Stack size value reverted"));
        }
        commit(task.getThreadStackSize(), "200");
        press(task, "OK");
        assertEquals(List.of("128", "200"), column(plugin.getThreadTab().getThreadTable(), 2));

        click(tab(panel, 3), "Add", 1);
        EditQueueDialog queue = (EditQueueDialog) window("New Queue");
        // A queue length of 0 is reverted; the second OK accepts the restored length of 16.
        commit(queue.getQueueSize(), "0");
        press(queue, "OK");
        assertTrue(answer("Queue size value reverted").startsWith("Invalid value detected for queue size : 0"));
        press(queue, "OK");
        assertEquals(List.of("16"), column(plugin.getThreadTab().getQueueTable(), 1));

        Ui.select(panel, 4);
        click(tab(panel, 4), "Add", 4);
        EditSemaphoreDialog semaphore = (EditSemaphoreDialog) window("New Counting Semaphore");
        commit(semaphore.getSemaphoreCount(), "-1");
        press(semaphore, "OK");
        assertTrue(answer("Semaphore count value reverted").startsWith("Invalid value detected for semaphore count: -1"));
    }

    @Test
    void aRepeatedStartFunctionOrCallbackIsGeneratedOnce() throws Exception {
        // "work" differs from "Work" only by case, and t2 shares Tick with t1, so only the first
        // of each pair carries the flag 1 in the arguments.
        start("FREERTOS.configUSE_TIMERS=1", "FREERTOS.Tasks01=a,0,128,Work,Default;b,1,128,work,Default",
                "FREERTOS.Timers01=t1,Tick,osTimerOnce,Default;t2,Tick,osTimerPeriodic,As weak");
        assertEquals("a,osPriorityNormal,128,Work,1,Default;b,osPriorityAboveNormal,128,work,0,Default",
                argument("Threads"));
        assertEquals("t1,Tick,osTimerOnce,1,Default;t2,Tick,osTimerPeriodic,0,As weak", argument("Timers"));
    }

    @Test
    void theDefaultTaskCannotBeDeleted() throws Exception {
        FreeRTOS plugin = start(JobsTest.DEFAULT_TASK);
        RtosPanel panel = open(plugin, 3);
        // With the default task alone in the table, Delete is disabled.
        assertFalse(call(() -> find(tab(panel, 3), AbstractButton.class, "Delete", 0).isEnabled()));
        click(tab(panel, 3), "Add", 0);
        press(window("New Task"), "OK");
        ThreadTable table = plugin.getThreadTab().getThreadTable();
        // With row 0, the default task, selected, Delete shows no warning and both rows stay.
        selectRow(table, 0);
        click(tab(panel, 3), "Delete", 0);
        assertTrue(call(() -> Arrays.stream(Window.getWindows()).noneMatch(window -> window.isShowing()
                && "Delete thread warning: ".equals(((Dialog) window).getTitle()))));
        assertEquals(List.of("defaultTask", "myTask02"), column(table, 0));
    }

    @Test
    void addButtonsAreDisabledAtTheirMaximum() throws Exception {
        List<String> tasks = new ArrayList<>();
        List<String> mutexes = new ArrayList<>();
        // Ten tasks and ten mutexes reach each kind's limit, so both Add buttons are disabled and
        // their tooltips give the maximum.
        for (int i = 0; i < 10; i++) {
            tasks.add("task" + i + ",0,128,Start" + i + ",Default");
            mutexes.add("mutex" + i);
        }
        FreeRTOS plugin = start("FREERTOS.Tasks01=" + String.join(";", tasks),
                "FREERTOS.Mutexes01=" + String.join(";", mutexes));
        RtosPanel panel = open(plugin, 3);
        AbstractButton addTask = call(() -> find(tab(panel, 3), AbstractButton.class, "Add", 0));
        assertFalse(call(addTask::isEnabled));
        assertEquals("Maximum number of tasks reached: 10", call(addTask::getToolTipText));
        AbstractButton addMutex = call(() -> find(tab(panel, 4), AbstractButton.class, "Add", 1));
        assertFalse(call(addMutex::isEnabled));
        assertEquals("Maximum number of mutexes reached: 10", call(addMutex::getToolTipText));
    }
}
