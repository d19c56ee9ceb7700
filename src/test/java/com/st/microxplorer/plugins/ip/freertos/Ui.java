/*
 * Drives the FREERTOS plug-in and its Swing windows from a thread other than the event dispatch
 * thread. start writes the project lines to a temporary file, loads it and creates the plug-in;
 * open, click, answer and the other helpers then act on the configuration dialog. Most Swing
 * access goes through call, which runs the action on the event dispatch thread and waits for it,
 * so the caller sees the resulting state. Actions that may open a modal dialog are posted with
 * invokeLater instead, and window polls until that dialog shows.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Argument;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the plug-in as the STM32CubeMX stand-in starts it, and its Swing windows.
 */
final class Ui {

    private Ui() {
    }

    /**
     * The program's steps: the plug-in registered, the definition and the project loaded,
     * the plug-in created and handed its IP (FREERTOS enabled when the project holds it).
     */
    static FreeRTOS start(String... projectLines) throws Exception {
        IpPluginManagement.registerViewForDebug(FreeRTOS.class, "FREERTOS.*");
        Path project = Files.createTempFile("project", ".ioc");
        Files.write(project, Arrays.asList(projectLines));
        // loadDefinition must come first: it creates the Mcu holding FREERTOS, so the project's
        // FREERTOS lines set values on that middleware instead of reading a new definition.
        Middleware freertos = STM32CubeMX.loadDefinition();
        STM32CubeMX.loadProject(project);
        // createPlugin enables the plug-in only when the project gave FREERTOS values, so calling
        // start with no lines leaves it disabled.
        return call(() -> (FreeRTOS) STM32CubeMX.createPlugin(freertos, new JFrame("STM32CubeMX")));
    }

    static Middleware ip() {
        return Mcu.getMcu().getIp("FREERTOS");
    }

    /**
     * Searches every reference config file in order and returns the first argument with that name;
     * null when none matches, and "" for an argument never set.
     */
    static String argument(String name) {
        for (RefConfigFile file : ip().getListOfRefConfigFiles()) {
            for (Argument argument : file.getArguments()) {
                if (argument.getName().equals(name)) {
                    return argument.getArgumentValue();
                }
            }
        }
        return null;
    }

    /**
     * Opens the configuration window, last closed on the given tab (when not negative).
     */
    static RtosPanel open(FreeRTOS plugin, int tab) {
        // A negative tab leaves the stored preference as it is, so the window opens on whatever
        // tab was saved before.
        if (tab >= 0) {
            STM32CubeMX.getPreferencesAccessor().writeString("stm_microxplorer.FREERTOS TabSelectedIndex", "" + tab);
        }
        // configure shows a modal dialog whose setVisible blocks, so it is posted rather than
        // waited on; window then polls for the dialog by its title.
        SwingUtilities.invokeLater(() -> STM32CubeMX.configure(plugin));
        return find(window("FREERTOS Configuration"), RtosPanel.class, 0);
    }

    static Container tab(RtosPanel panel, int index) {
        return call(() -> (Container) panel.getTabs().getComponentAt(index));
    }

    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    static void select(RtosPanel panel, int tab) {
        run(() -> panel.getTabs().setSelectedIndex(tab));
    }

    /**
     * Sets a parameter in the Config parameters sheet, as the user does.
     */
    static void parameter(RtosPanel panel, String name, String value) {
        // Every property with that name on the first property sheet of tab 0 gets the value; an
        // unknown name changes nothing and raises no error.
        run(() -> {
            PropertySheetPanel sheet = find((Container) panel.getTabs().getComponentAt(0), PropertySheetPanel.class, 0);
            for (Property property : sheet.getProperties()) {
                if (property.getName().equals(name)) {
                    property.setValue(value);
                }
            }
        });
    }

    static void run(Runnable action) {
        call(() -> {
            action.run();
            return null;
        });
    }

    /**
     * On the event thread the action runs directly, since invokeAndWait would throw there.
     * Otherwise the result crosses threads through the AtomicReference. An exception from the
     * action is wrapped twice: first in the posted runnable, then, arriving as an
     * InvocationTargetException, in the outer catch.
     */
    static <T> T call(Callable<T> action) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                return action.call();
            }
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(action.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }

    /**
     * Clicks a button, then lets the code waiting on a closed dialog go on;
     * a modal dialog it opens stays open for the test to answer.
     */
    static void click(Container root, String text, int index) {
        AbstractButton button = call(() -> find(root, AbstractButton.class, text, index));
        // The click is posted, not run through call, because a modal dialog opened by it would
        // keep invokeAndWait from returning.
        SwingUtilities.invokeLater(button::doClick);
        // The empty action runs once the queue is past the click: after the click's handler ends,
        // or inside a modal dialog's nested event loop while that dialog stays open.
        run(() -> { });
    }

    static void press(Container root, String text) {
        click(root, text, 0);
    }

    /**
     * Answers the option dialog of that title with OK; returns its message.
     */
    static String answer(String title) {
        Window dialog = window(title);
        // The message must be a String, otherwise the cast fails inside call and surfaces as an
        // IllegalStateException.
        String message = call(() -> (String) find(dialog, JOptionPane.class, 0).getMessage());
        press(dialog, "OK");
        return message;
    }

    static void type(JTextField field, String text) {
        run(() -> {
            field.setText(text);
            // setText alone does not run the verifier, so verify is called directly and its result
            // is ignored.
            if (field.getInputVerifier() != null) {
                field.getInputVerifier().verify(field);
            }
        });
    }

    static void doubleClick(JTable table, int row) {
        run(() -> table.setRowSelectionInterval(row, row));
        // The event carries a click count of 2 at x 5 and two pixels below the top of the row's
        // cell in column 0, so it lands on that row. It is posted with no wait afterwards, so a
        // dialog it opens has to be found with window.
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, table.getCellRect(row, 0, true).y + 2, 2, false, MouseEvent.BUTTON1)));
    }

    /**
     * Deletes a row with the index-th Delete button of the tab, confirming the warning of that title.
     */
    static void delete(Container tab, JTable table, int row, int index, String warning) {
        selectRow(table, row);
        click(tab, "Delete", index);
        answer(warning);
    }

    static void selectRow(JTable table, int row) {
        run(() -> table.setRowSelectionInterval(row, row));
    }

    static List<Object> column(JTable table, int column) {
        return call(() -> {
            List<Object> values = new ArrayList<>();
            for (int row = 0; row < table.getModel().getRowCount(); row++) {
                values.add(table.getModel().getValueAt(row, column));
            }
            return values;
        });
    }

    /**
     * @return true when the icon of the tab is the OK (green) one
     */
    static boolean iconOk(RtosPanel panel, int tab) {
        // Reads the top-left pixel of the tab icon; 0xFF00FF00 is opaque pure green in ARGB. An
        // icon that is not an ImageIcon backed by a BufferedImage makes the cast fail.
        return call(() -> ((BufferedImage) ((ImageIcon) panel.getTabs().getIconAt(tab)).getImage()).getRGB(0, 0)
                == 0xFF00FF00);
    }

    /**
     * Waits for the showing window of that title.
     */
    static Window window(String title) {
        // Up to 200 searches, with 50 ms sleeps between them, wait about ten seconds. Only a
        // showing Dialog or Frame can match, since other windows have no title here.
        for (int i = 0; i < 200; i++) {
            Window found = call(() -> {
                for (Window window : Window.getWindows()) {
                    String windowTitle = window instanceof Dialog ? ((Dialog) window).getTitle()
                            : window instanceof Frame ? ((Frame) window).getTitle() : null;
                    if (window.isShowing() && title.equals(windowTitle)) {
                        return window;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("No window " + title);
    }

    static void closeAll() {
        run(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    static <T extends Component> T find(Container root, Class<T> type, int index) {
        return find(root, type, null, index);
    }

    /**
     * @return the index-th component of that type (and text, for a button) below root, depth first
     */
    static <T extends Component> T find(Container root, Class<T> type, String text, int index) {
        List<T> found = new ArrayList<>();
        collect(root, type, text, found);
        // An index past the number of matches throws IndexOutOfBoundsException.
        return found.get(index);
    }

    private static <T extends Component> void collect(Container root, Class<T> type, String text, List<T> found) {
        for (Component component : root.getComponents()) {
            // A non-null text casts every component of the type to AbstractButton, so text is only
            // meaningful for button types. A component is counted before its children, so nested
            // matches get later indexes.
            if (type.isInstance(component)
                    && (text == null || text.equals(((AbstractButton) component).getText()))) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                collect((Container) component, type, text, found);
            }
        }
    }
}
