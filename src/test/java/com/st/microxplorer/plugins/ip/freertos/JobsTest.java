/*
 * Drives each job of the FreeRTOS plug-in end to end through its Swing windows, one test per job.
 * Each test builds the plug-in from project lines in the saved-file form. It then opens the
 * configuration panel on a numbered tab and works its buttons, tables and dialogs. Finally it
 * checks table columns, stored parameter values and the arguments handed to code generation.
 * EXAMPLE declares one object of each of the seven kinds, so loading, heap and disabling tests see
 * every table filled, while DEFAULT_TASK gives the single task most tests start from.
 */
package com.st.microxplorer.plugins.ip.freertos;

import static com.st.microxplorer.plugins.ip.freertos.Ui.answer;
import static com.st.microxplorer.plugins.ip.freertos.Ui.argument;
import static com.st.microxplorer.plugins.ip.freertos.Ui.call;
import static com.st.microxplorer.plugins.ip.freertos.Ui.click;
import static com.st.microxplorer.plugins.ip.freertos.Ui.closeAll;
import static com.st.microxplorer.plugins.ip.freertos.Ui.column;
import static com.st.microxplorer.plugins.ip.freertos.Ui.delete;
import static com.st.microxplorer.plugins.ip.freertos.Ui.doubleClick;
import static com.st.microxplorer.plugins.ip.freertos.Ui.find;
import static com.st.microxplorer.plugins.ip.freertos.Ui.iconOk;
import static com.st.microxplorer.plugins.ip.freertos.Ui.ip;
import static com.st.microxplorer.plugins.ip.freertos.Ui.open;
import static com.st.microxplorer.plugins.ip.freertos.Ui.parameter;
import static com.st.microxplorer.plugins.ip.freertos.Ui.press;
import static com.st.microxplorer.plugins.ip.freertos.Ui.run;
import static com.st.microxplorer.plugins.ip.freertos.Ui.select;
import static com.st.microxplorer.plugins.ip.freertos.Ui.start;
import static com.st.microxplorer.plugins.ip.freertos.Ui.tab;
import static com.st.microxplorer.plugins.ip.freertos.Ui.type;
import static com.st.microxplorer.plugins.ip.freertos.Ui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditQueueDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditSemaphoreDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditThreadDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditTimerDialog;
import com.st.microxplorer.plugins.ip.freertos.propertysheet.NewPropertySheetPanel;
import com.st.microxplorer.plugins.ip.freertos.tables.AbstractTable;
import com.st.microxplorer.plugins.ip.freertos.tables.QueueTable;
import com.st.microxplorer.plugins.ip.freertos.tables.ThreadTable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the plug-in, driven as the STM32CubeMX stand-in runs it.
 */
class JobsTest {
    /**
     * Fields are name, priority, stack size in words, entry function and code generation option;
     * the stored priority 0 is shown in the tables as osPriorityNormal.
     */
    static final String DEFAULT_TASK = "FREERTOS.Tasks01=defaultTask,0,128,StartDefaultTask,Default";
    /**
     * The three config flags make the timer, recursive mutex and counting semaphore lines usable;
     * ledTask's stored priority 2 loads as osPriorityHigh, the highest task priority in this
     * project.
     */
    static final String[] EXAMPLE = {
        "FREERTOS.configUSE_TIMERS=1",
        "FREERTOS.configUSE_RECURSIVE_MUTEXES=1",
        "FREERTOS.configUSE_COUNTING_SEMAPHORES=1",
        "FREERTOS.Tasks01=defaultTask,0,128,StartDefaultTask,Default;ledTask,2,256,StartLedTask,As weak",
        "FREERTOS.Queues01=cmdQueue,16,uint16_t,NULL",
        "FREERTOS.Timers01=blinkTimer,BlinkCallback,osTimerPeriodic,Default",
        "FREERTOS.Mutexes01=uartMutex",
        "FREERTOS.RecursiveMutexes01=i2cMutex",
        "FREERTOS.BinarySemaphores01=rxSemaphore",
        "FREERTOS.CountingSemaphores01=poolSemaphore,4" };

    @AfterEach
    void closeWindows() {
        // Closing every window after each test keeps the title lookups of later tests from finding
        // a dialog left open by an earlier failure.
        closeAll();
    }

    /**
     * The index tells apart buttons with the same text on one tab. For example, the Timers and
     * Semaphores tab has five Add buttons, 0 to 4 in table order: timers, mutexes, recursive
     * mutexes, binary semaphores and counting semaphores.
     */
    static boolean enabled(Container root, String text, int index) {
        return call(() -> find(root, AbstractButton.class, text, index).isEnabled());
    }

    static Color foreground(AbstractTable table) {
        // Rendering cell 0,0 through the table's own prepareRenderer returns the colour the
        // renderer and table give together, such as grey while the table is disabled.
        return call(() -> table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getForeground());
    }

    @Test
    void startShowsTheMainWindowAndTheConfigurationTabs() {
        // Resetting the stored tab index before main runs keeps earlier runs from changing which
        // tab the configuration window opens on.
        STM32CubeMX.getPreferencesAccessor().writeString("stm_microxplorer.FREERTOS TabSelectedIndex", "0");
        FreeRTOS.main(new String[0]);
        Window mainWindow = window("STM32CubeMX");
        click(mainWindow, "FREERTOS", 0);
        // The first label of the main window carries the plug-in status, which must read
        // CONFIGURED after main has set the plug-in up.
        assertTrue(call(() -> find(mainWindow, JLabel.class, 0).getText()).startsWith("FREERTOS: CONFIGURED"));
        click(mainWindow, "Configuration", 0);
        RtosPanel panel = find(window("FREERTOS Configuration"), RtosPanel.class, 0);
        List<String> titles = call(() -> {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < panel.getTabs().getTabCount(); i++) {
                result.add(panel.getTabs().getTitleAt(i));
            }
            return result;
        });
        assertEquals(List.of("Config parameters", "Include parameters", "User Constants", "Tasks and Queues",
                "Timers and Semaphores", "FreeRTOS Heap Usage"), titles);
        // Tab 3 is Tasks and Queues; its thread table holds only the default task after main.
        assertEquals(List.of("defaultTask"), column(find(tab(panel, 3), ThreadTable.class, 0), 0));
    }

    @Test
    void enablingAddsAndSavesTheDefaultTask() throws Exception {
        FreeRTOS plugin = start();
        // Enabling must create the default task by itself: the table, the stored Tasks01 value and
        // the Threads generation argument all show it afterwards.
        run(() -> STM32CubeMX.enable(plugin, false));
        assertTrue(call(() -> STM32CubeMX.status(plugin)).startsWith("FREERTOS: CONFIGURED"));
        assertEquals(List.of("defaultTask"), column(plugin.getThreadTable(), 0));
        assertEquals("defaultTask,0,128,StartDefaultTask,Default", ip().getParameterValue("Tasks01", null));
        // The generation form differs from the stored one: priority 0 becomes osPriorityNormal and
        // a 1 is inserted before the option, the flag RulesTest shows is 0 for a repeated entry
        // function.
        assertEquals("defaultTask,osPriorityNormal,128,StartDefaultTask,1,Default", argument("Threads"));
    }

    @Test
    void loadingAProjectFillsTheSevenTables() throws Exception {
        FreeRTOS plugin = start(EXAMPLE);
        // Stored priorities 0 and 2 come back as osPriorityNormal and osPriorityHigh.
        assertEquals(List.of("osPriorityNormal", "osPriorityHigh"), column(plugin.getThreadTable(), 1));
        assertEquals(List.of("cmdQueue"), column(plugin.getQueueTable(), 0));
        assertEquals(List.of("blinkTimer"), column(plugin.getTimerTable(), 0));
        assertEquals(List.of("uartMutex"), column(plugin.getMutexTable(), 0));
        assertEquals(List.of("i2cMutex"), column(plugin.getRecursiveMutexTable(), 0));
        assertEquals(List.of("rxSemaphore"), column(plugin.getBinarySemaphoreTable(), 0));
        // Column 1 of the counting semaphore table is the count, 4 here, which is also the only
        // value after the name in the Semaphores argument.
        assertEquals(List.of("4"), column(plugin.getCountingSemaphoreTable(), 1));
        assertEquals("defaultTask,osPriorityNormal,128,StartDefaultTask,1,Default;"
                + "ledTask,osPriorityHigh,256,StartLedTask,1,As weak", argument("Threads"));
        assertEquals("cmdQueue,16,uint16_t,NULL", argument("Queues"));
        assertEquals("poolSemaphore,4", argument("Semaphores"));
        // osPriorityHigh is FreeRTOS priority 5
        assertEquals(6, ip().getRefParameter("configMAX_PRIORITIES").getMin());
    }

    @Test
    void tasksAreAddedEditedAndDeleted() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 3);
        Container tab = tab(panel, 3);
        ThreadTable table = plugin.getThreadTab().getThreadTable();
        // The first Add of tab 3 opens New Task with the next free name myTask02, the lowest
        // priority, a stack of 128 words and the Default option.
        click(tab, "Add", 0);
        EditThreadDialog dialog = (EditThreadDialog) window("New Task");
        assertEquals(List.of("myTask02", "osPriorityIdle", "128", "StartTask02", "Default"),
                call(() -> List.of(dialog.getThreadName().getText(), dialog.getThreadPriority(),
                        dialog.getThreadStackSize().getText(), dialog.getThreadFunction().getText(), dialog.getOption())));
        press(dialog, "OK");
        assertEquals(List.of("defaultTask", "myTask02"), column(table, 0));

        // Double-clicking row 1 opens the same dialog class in edit mode, titled Edit Task.
        doubleClick(table, 1);
        EditThreadDialog edit = (EditThreadDialog) window("Edit Task");
        type(edit.getThreadName(), "ledBlinkerTask1");
        run(() -> find(edit, JComboBox.class, 0).setSelectedItem("osPriorityRealtime"));
        press(edit, "OK");
        assertEquals(List.of("ledBlinkerTask1", "osPriorityRealtime"),
                List.of(column(table, 0).get(1), column(table, 1).get(1)));
        // configMAX_TASK_NAME_LEN rises to 16, one more than the 15 characters of ledBlinkerTask1.
        // configMAX_PRIORITIES rises to 7, one above osPriorityRealtime taken as FreeRTOS priority
        // 6, as osPriorityHigh is 5.
        assertEquals(16, ip().getRefParameter("configMAX_TASK_NAME_LEN").getMin());
        assertEquals(7, ip().getRefParameter("configMAX_PRIORITIES").getMin());

        // After the delete step on row 1, with its warning title, only the default task remains.
        delete(tab, table, 1, 0, "Delete thread warning: ");
        assertEquals(List.of("defaultTask"), column(table, 0));
    }

    @Test
    void queuesAreAddedEditedAndDeleted() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 3);
        Container tab = tab(panel, 3);
        QueueTable table = plugin.getThreadTab().getQueueTable();
        // The second Add of tab 3 belongs to the queue table; only the type is typed, so the name
        // myQueue01 and length 16 are the dialog's defaults.
        click(tab, "Add", 1);
        EditQueueDialog dialog = (EditQueueDialog) window("New Queue");
        type(dialog.getQueueType(), "uint32_t");
        press(dialog, "OK");
        assertEquals(List.of("myQueue01", "16", "uint32_t"),
                List.of(column(table, 0).get(0), column(table, 1).get(0), column(table, 2).get(0)));

        doubleClick(table, 0);
        EditQueueDialog edit = (EditQueueDialog) window("Edit Queue");
        // The element type may be a plain number; RulesTest shows such a type counts as that many
        // bytes in the heap sizes.
        type(edit.getQueueType(), "8");
        press(edit, "OK");
        assertEquals(List.of("8"), column(table, 2));

        delete(tab, table, 0, 1, "Delete queue warning: ");
        assertEquals(List.of(), column(table, 0));
    }

    @Test
    void timersNeedConfigUseTimers() throws Exception {
        // The timer line loads while configUSE_TIMERS is not set, so the timer Add button is
        // disabled and the row is drawn grey.
        FreeRTOS plugin = start(DEFAULT_TASK, "FREERTOS.Timers01=blinkTimer,BlinkCallback,osTimerPeriodic,Default");
        RtosPanel panel = open(plugin, 4);
        Container tab = tab(panel, 4);
        AbstractTable table = plugin.getTimerSemaphoreTab().getTimerTable();
        assertFalse(enabled(tab, "Add", 0));
        assertEquals(Color.GRAY, foreground(table));

        // The flag is changed on tab 0 and then tab 4 is shown again, where the Add button and row
        // colour follow the new value.
        select(panel, 0);
        parameter(panel, "configUSE_TIMERS", "Enabled");
        select(panel, 4);
        assertTrue(enabled(tab, "Add", 0));
        // Once enabled, the cell colour equals the table's own foreground, because the renderer
        // clears the colour left from the previous cell before drawing each cell.
        assertEquals(call(table::getForeground), foreground(table));

        click(tab, "Add", 0);
        EditTimerDialog dialog = (EditTimerDialog) window("New Timer");
        // The new timer is named myTimer02, so that callback is refused with the multiple
        // definition message and the dialog stays open for another callback.
        type(dialog.getTimerCallback(), "myTimer02");
        press(dialog, "OK");
        assertEquals("Timer and callback cannot have the same name!", answer("Multiple definition error"));
        type(dialog.getTimerCallback(), "Callback02");
        press(dialog, "OK");
        assertEquals(List.of("blinkTimer", "myTimer02"), column(table, 0));

        doubleClick(table, 1);
        EditTimerDialog edit = (EditTimerDialog) window("Edit Timer");
        type(edit.getTimerName(), "fastTimer");
        press(edit, "OK");
        assertEquals(List.of("blinkTimer", "fastTimer"), column(table, 0));

        // Deleting row 0 removes the loaded blinkTimer and leaves the renamed one.
        delete(tab, table, 0, 0, "Delete timer warning: ");
        assertEquals(List.of("fastTimer"), column(table, 0));
    }

    /**
     * Adds, renames and deletes an object of one of the name-only tables of the Timers and Semaphores tab.
     */
    static void addEditDelete(RtosPanel panel, AbstractTable table, int index, String kind, String name,
            String deleteTitle) {
        // The index picks the Add button of the table on tab 4: 1 for mutexes, 2 for recursive
        // mutexes and 3 for binary semaphores in the calls below. The first object gets the given
        // default name, which the rename then replaces through the dialog's first text field.
        Container tab = tab(panel, 4);
        click(tab, "Add", index);
        press(window("New " + kind), "OK");
        assertEquals(List.of(name), column(table, 0));
        doubleClick(table, 0);
        Window edit = window("Edit " + kind);
        type(call(() -> find(edit, JTextField.class, 0)), "renamed");
        press(edit, "OK");
        assertEquals(List.of("renamed"), column(table, 0));
        delete(tab, table, 0, index, deleteTitle);
        assertEquals(List.of(), column(table, 0));
    }

    @Test
    void mutexesNeedConfigUseMutexes() throws Exception {
        // Mutexes are switched off explicitly here, whereas recursive mutexes and counting
        // semaphores start disabled when their flag is absent from the lines.
        FreeRTOS plugin = start(DEFAULT_TASK, "FREERTOS.configUSE_MUTEXES=0");
        RtosPanel panel = open(plugin, 4);
        assertFalse(enabled(tab(panel, 4), "Add", 1));
        select(panel, 0);
        parameter(panel, "configUSE_MUTEXES", "Enabled");
        select(panel, 4);
        addEditDelete(panel, plugin.getTimerSemaphoreTab().getMutexTable(), 1, "Mutex", "myMutex01",
                "Delete mutex warning: ");
    }

    @Test
    void recursiveMutexesNeedConfigUseRecursiveMutexes() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 4);
        assertFalse(enabled(tab(panel, 4), "Add", 2));
        select(panel, 0);
        parameter(panel, "configUSE_RECURSIVE_MUTEXES", "Enabled");
        select(panel, 4);
        addEditDelete(panel, plugin.getTimerSemaphoreTab().getRecursiveMutexTable(), 2, "Recursive Mutex",
                "myRecursiveMutex01", "Delete mutex warning: ");
    }

    @Test
    void binarySemaphoresAreAddedEditedAndDeleted() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 4);
        // Binary semaphores need no config flag, so add, edit and delete work straight away.
        addEditDelete(panel, plugin.getTimerSemaphoreTab().getBinarySemaphoreTable(), 3, "Binary Semaphore",
                "myBinarySem01", "Delete semaphore warning: ");
    }

    @Test
    void countingSemaphoresNeedConfigUseCountingSemaphores() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 4);
        Container tab = tab(panel, 4);
        AbstractTable table = plugin.getTimerSemaphoreTab().getCountingSemaphoreTable();
        // The fifth Add button is for counting semaphores and stays disabled until
        // configUSE_COUNTING_SEMAPHORES is enabled.
        assertFalse(enabled(tab, "Add", 4));
        select(panel, 0);
        parameter(panel, "configUSE_COUNTING_SEMAPHORES", "Enabled");
        select(panel, 4);
        click(tab, "Add", 4);
        press(window("New Counting Semaphore"), "OK");
        assertEquals(List.of("myCountingSem01"), column(table, 0));
        doubleClick(table, 0);
        EditSemaphoreDialog edit = (EditSemaphoreDialog) window("Edit Counting Semaphore");
        // The count is set directly on the field; column 1 then shows 5.
        run(() -> edit.getSemaphoreCount().setText("5"));
        press(edit, "OK");
        assertEquals(List.of("5"), column(table, 1));
        delete(tab, table, 0, 4, "Delete semaphore warning: ");
        assertEquals(List.of(), column(table, 0));
    }

    @Test
    void heapUsageListsEveryObjectAndTheTotals() throws Exception {
        FreeRTOS plugin = start(EXAMPLE);
        RtosPanel panel = open(plugin, 5);
        NewPropertySheetPanel sheet = (NewPropertySheetPanel) tab(panel, 5);
        // Each property is one object or total, read as trimmed display name and value. For
        // example, cmdQueue's 124 bytes are 76 + 16 + 16 * 2 for sixteen two-byte uint16_t items,
        // the formula RulesTest checks.
        List<String> lines = call(() -> {
            List<String> result = new ArrayList<>();
            for (Property property : sheet.getProperties()) {
                result.add(property.getDisplayName().trim() + "=" + property.getValue());
            }
            return result;
        });
        // TCB 120 bytes (notifications, trace facility, mutexes): idle task 120 + 4 * 128
        assertTrue(lines.containsAll(List.of("Idle task (FreeRTOS internal)=632  Bytes", "defaultTask=632  Bytes",
                "ledTask=1144  Bytes", "Timer service task (FreeRTOS internal)=1144  Bytes", "cmdQueue=124  Bytes",
                "blinkTimer=48  Bytes", "uartMutex=88  Bytes", "i2cMutex=88  Bytes", "rxSemaphore=88  Bytes",
                "poolSemaphore=88  Bytes", "TOTAL HEAP USED=4288  Bytes", "HEAP STILL AVAILABLE=11072  Bytes")), lines::toString);
        // Used 4288 plus available 11072 gives 15360 bytes of heap; the icon of tab 5 shows OK
        // while the objects fit.
        assertTrue(iconOk(panel, 5));

        select(panel, 0);
        // 4000 bytes is below the 4288 in use, so both the heap tab icon and the plug-in status
        // turn to error.
        parameter(panel, "configTOTAL_HEAP_SIZE", "4000");
        assertFalse(iconOk(panel, 5));
        assertTrue(call(() -> STM32CubeMX.status(plugin)).startsWith("FREERTOS: Error"));
        // With heap_3 the same 4000 bytes no longer fails the check and the status returns to
        // CONFIGURED.
        parameter(panel, "HEAP_NUMBER", "heap_3");
        assertTrue(iconOk(panel, 5));
        assertTrue(call(() -> STM32CubeMX.status(plugin)).startsWith("FREERTOS: CONFIGURED"));
    }

    @Test
    void parameterChangesUpdateTheHeapStatusAndTheMinimumPriority() throws Exception {
        FreeRTOS plugin = start("FREERTOS.Tasks01=defaultTask,2,128,StartDefaultTask,Default");
        RtosPanel panel = open(plugin, 0);
        // The idle task is sized from the minimal stack, 120 + 4 * 128 in the heap test, so 4000
        // words needs over 16000 bytes and the heap icon shows error until the value goes back to
        // 128.
        parameter(panel, "configMINIMAL_STACK_SIZE", "4000");
        assertFalse(iconOk(panel, 5));
        parameter(panel, "configMINIMAL_STACK_SIZE", "128");
        assertTrue(iconOk(panel, 5));

        // After the minimum is lowered by hand, a change to any parameter recomputes it from the
        // tasks: priority 2 is osPriorityHigh, so the minimum is 6 again.
        ip().getRefParameter("configMAX_PRIORITIES").setMin(1);
        parameter(panel, "configUSE_TIMERS", "Enabled");
        // the highest task priority is osPriorityHigh, FreeRTOS priority 5
        assertEquals(6, ip().getRefParameter("configMAX_PRIORITIES").getMin());
    }

    @Test
    void raisedMinimalStackSizeRaisesTheSmallerTaskStacks() throws Exception {
        FreeRTOS plugin = start("FREERTOS.Tasks01=defaultTask,0,128,StartDefaultTask,Default;big,0,512,StartBig,Default");
        RtosPanel panel = open(plugin, 0);
        // Raising configMINIMAL_STACK_SIZE to 256 raises only the stacks below it: defaultTask
        // goes from 128 to 256 and big keeps 512.
        parameter(panel, "configMINIMAL_STACK_SIZE", "256");
        // Showing tab 3 is what reports the change, in a message dialog answered on the next line.
        Ui.later(() -> panel.getTabs().setSelectedIndex(3));
        assertTrue(answer("Tasks table updated").endsWith("Updated task(s): defaultTask"));
        assertEquals(List.of("256", "512"), column(plugin.getThreadTab().getThreadTable(), 2));
    }

    @Test
    void okApplyAndCancel() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 4);
        click(tab(panel, 4), "Add", 3);
        press(window("New Binary Semaphore"), "OK");
        // Apply writes the new binary semaphore both to the stored parameters and to the
        // generation argument while the panel stays open.
        press(panel, "Apply");
        assertEquals("myBinarySem01", ip().getParameterValue("BinarySemaphores01", null));
        assertEquals("myBinarySem01", argument("BinarySemaphores"));

        select(panel, 3);
        click(tab(panel, 3), "Add", 1);
        press(window("New Queue"), "OK");
        select(panel, 0);
        parameter(panel, "configUSE_TIMERS", "Enabled");
        // OK stores a value for every table key, even for tables left empty such as Timers01. It
        // also stores FootprintOK and the changed configUSE_TIMERS.
        press(panel, "OK");
        for (String key : List.of("Tasks01", "Queues01", "Timers01", "Mutexes01", "RecursiveMutexes01",
                "BinarySemaphores01", "CountingSemaphores01", "FootprintOK", "configUSE_TIMERS")) {
            assertTrue(ip().getParameterValues().containsKey(key), key);
        }
        assertEquals("myQueue01,16,uint16_t,NULL", argument("Queues"));
        assertEquals("0,x,x,0", argument("Timers"));
        assertEquals(List.of("myQueue01"), column(plugin.getQueueTable(), 0));

        // The panel is opened again; the queue added and the configUSE_MUTEXES change made before
        // Cancel are both dropped.
        panel = open(plugin, 3);
        click(tab(panel, 3), "Add", 1);
        press(window("New Queue"), "OK");
        parameter(panel, "configUSE_MUTEXES", "Disabled");
        press(panel, "Cancel");
        assertEquals(List.of("myQueue01"), column(plugin.getQueueTable(), 0));
        assertNull(ip().getParameterValue("configUSE_MUTEXES", null));

        // Saving writes the stored values as FREERTOS-prefixed lines, including those set through
        // Apply and OK.
        Path project = Files.createTempFile("saved", ".ioc");
        STM32CubeMX.save(project);
        assertTrue(Files.readAllLines(project).containsAll(List.of("FREERTOS.Queues01=myQueue01,16,uint16_t,NULL",
                "FREERTOS.BinarySemaphores01=myBinarySem01", "FREERTOS.configUSE_TIMERS=1")));
    }

    @Test
    void disablingClearsEveryTable() throws Exception {
        FreeRTOS plugin = start(EXAMPLE);
        // Disabling sets the status to NOT_USED with no dependencies and leaves all seven tables
        // without rows.
        run(() -> STM32CubeMX.disable(plugin));
        assertEquals("FREERTOS: NOT_USED, dependencies: []", call(() -> STM32CubeMX.status(plugin)));
        for (AbstractTable table : Arrays.asList(plugin.getThreadTable(), plugin.getQueueTable(), plugin.getTimerTable(),
                plugin.getMutexTable(), plugin.getRecursiveMutexTable(), plugin.getBinarySemaphoreTable(),
                plugin.getCountingSemaphoreTable())) {
            assertEquals(0, call(table::getRowCount));
        }
    }

    @Test
    void dependenciesListTheMiddlewaresInUse() throws Exception {
        // LWIP and USB_HOST values in the project make those middlewares appear as dependencies
        // after FREERTOS.
        FreeRTOS plugin = start("FREERTOS.Tasks01=defaultTask,-3,128,StartDefaultTask,Default", "LWIP.LWIP_DHCP=1",
                "USB_HOST.USBH_PROCESS_PRIO=osPriorityLow");
        assertEquals(List.of("FREERTOS", "LWIP", "USB_HOST"), plugin.getDependencyList());
        assertEquals(4, ip().getRefParameter("configMAX_PRIORITIES").getMin());
    }

    @Test
    void middlewarePrioritiesRaiseTheMinimumAndReopenOnTasks() throws Exception {
        // USB_HOST at osPriorityHigh, FreeRTOS priority 5, sets the minimum to 6; LWIP's numeric
        // priority 6 then lifts it to 7.
        FreeRTOS plugin = start(DEFAULT_TASK, "LWIP.TCPIP_THREAD_PRIO=4", "USB_HOST.USBH_PROCESS_PRIO=osPriorityHigh");
        assertEquals(6, ip().getRefParameter("configMAX_PRIORITIES").getMin());
        Mcu.getMcu().getIp("LWIP").setParameterValue("TCPIP_THREAD_PRIO", "6");
        // Although tab 0 is asked for, the panel opens on tab 3, Tasks and Queues, once a
        // middleware priority has changed.
        RtosPanel panel = open(plugin, 0);
        assertEquals(3, (int) call(() -> panel.getTabs().getSelectedIndex()));
        assertEquals(7, ip().getRefParameter("configMAX_PRIORITIES").getMin());
    }

    @Test
    void theWindowReopensOnTheLastTab() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        RtosPanel panel = open(plugin, 0);
        // The tab selected when OK is pressed is the one shown at the next opening.
        select(panel, 4);
        press(panel, "OK");
        RtosPanel reopened = open(plugin, -1);
        assertEquals(4, (int) call(reopened.getTabs()::getSelectedIndex));
    }

    @Test
    void rightClickOnAHeaderHidesAndShowsColumns() throws Exception {
        FreeRTOS plugin = start(DEFAULT_TASK);
        open(plugin, 3);
        ThreadTable table = plugin.getThreadTab().getThreadTable();
        // A right-button release on the header opens the column menu, which is then read from the
        // menu selection path.
        run(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(),
                MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON3)));
        JPopupMenu menu = call(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
        List<JCheckBoxMenuItem> items = call(() -> {
            List<JCheckBoxMenuItem> result = new ArrayList<>();
            for (MenuElement element : menu.getSubElements()) {
                result.add((JCheckBoxMenuItem) element);
            }
            return result;
        });
        assertEquals(List.of("Name", "Priority", "Stack Size (Words)", "Entry Function", "Code Generation Option"),
                call(() -> items.stream().map(JCheckBoxMenuItem::getText).toList()));
        // Name cannot be hidden, so its item is disabled; clicking Priority hides that column and
        // leaves 4.
        assertFalse(call(items.get(0)::isEnabled));
        run(items.get(1)::doClick);
        assertEquals(4, (int) call(table::getColumnCount));
        // The header menu is rebuilt before the second click, which puts Priority back at column
        // 1.
        run(table::addTableHeaderPopupMenu);
        run(items.get(1)::doClick);
        assertEquals("Priority", call(() -> table.getColumnName(1)));
    }

    @Test
    void rowCallsWorkOnTheTableModel() throws Exception {
        // Three queues with lengths 1, 2 and 3.
        FreeRTOS plugin = start(DEFAULT_TASK, "FREERTOS.Queues01=q1,1,uint8_t,NULL;q2,2,uint16_t,NULL;q3,3,uint32_t,NULL");
        QueueTable table = plugin.getQueueTable();
        // The lookup by name ignores case: "Q3" finds q3 at view index 2.
        assertEquals(2, (int) call(() -> table.getIndexInView("Q3")));
        // Moving row 2 up swaps it with row 1, so lengths 1, 2, 3 become 1, 3, 2. Column 0 still
        // reads 1, 2, 3, and the moved row stays selected at index 1.
        run(() -> table.upRows(2));
        assertEquals(List.of(1, 2, 3), column(table, 0));
        assertEquals(List.of("1", "3", "2"), column(table, 1));
        assertEquals(1, (int) call(table::getSelectedRowInView));
        // Moving row 0 down swaps it with row 1, giving lengths 3, 1, 2.
        run(() -> table.downRows(0));
        assertEquals(List.of("3", "1", "2"), column(table, 1));
        // Duplicating row 0 appends a copy at the end, so lengths read 3, 1, 2, 3 and column 0
        // grows to 4.
        run(() -> table.duplicateRow(0));
        assertEquals(List.of(1, 2, 3, 4), column(table, 0));
        assertEquals(List.of("3", "1", "2", "3"), column(table, 1));
    }
}
