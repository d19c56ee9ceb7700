package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.TimersAndSemaphoresTab;
import com.st.microxplorer.plugins.ip.freertos.util.CMSIS_RTOS_Constants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.Traces;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * EditTimerDialog class is used to create a dialog for creating a new timer or
 * editing an existing one.
 *
 */
public final class EditTimerDialog extends AbstractEditDialog {

    private static final long serialVersionUID = 5324460769156556677L;

    /**
     * A JTextField to store the name of a timer.
     */
    private JTextField timerName;

    /**
     * A JTextField to store the callback name of a timer.
     */
    private JTextField timerCallback;

    /**
     * A JComboBox to store the type of a timer.
     */
    private JComboBox<String> typeBox;


    /**
     * A JComboBox to store the option for the callback
     */
    private JComboBox<String> optionBox;

    /**
     * A list of Strings holding the timer type items of the JComboBox.
     */
    private List<String> types = new ArrayList<String>();

    private List<String> options = new ArrayList<String>();

    /**
     * Saves the previous value of the name of the Timer for different checks.
     */
    private String previousName = "";

    /**
     * Saves the previous value of the callback name of the Timer for different
     * checks.
     */
    private String callbackName = "";

    /**
     * Initializes a newly created EditTimerDialog object for creating a new timer.
     *
     * @param timersAndSemaphoresTab TimersAndSemaphoresTab containing the table with the timers.
     * @param parent             object that this is to be relative to
     * @param dialogName         name of the window dialog
     * @param values             default values of the rows in the table
     */
    public EditTimerDialog(final TimersAndSemaphoresTab timersAndSemaphoresTab, final Window parent, final String dialogName,
                           final Vector<Object> values) {
        super(parent, dialogName, values);
        this.parentTab = timersAndSemaphoresTab;
        this.windowName = dialogName;
        commonInit(parent, values);
    }

    /**
     * Initializes a newly created EditTimerDialog object to edit and modify an
     * existing timer.
     *
     * @param timersAndSemaphoresTab TimersAndSemaphoresTab containing the table with the timers.
     * @param parent             object that this is to be relative to
     * @param dialogName         name of the window dialog
     * @param values             default values of the rows in the table
     * @param tableModel         to select the name of the timer
     * @param selectedRow        index of the selected row
     */
    public EditTimerDialog(TimersAndSemaphoresTab timersAndSemaphoresTab, Window parent, final String dialogName,
                           final Vector<Object> values, final TableModel tableModel, final int selectedRow) {
        super(parent, dialogName, values);
        this.parentTab = timersAndSemaphoresTab;
        this.windowName = dialogName;
        this.tableModel = tableModel;
        this.selectedRow = selectedRow;
        commonInit(parent, values);
    }

    /**
     * Initializes the main attributes of the dialog.
     *
     * @param parent object that this is to be relative to
     * @param values default values are displayed when the dialog opens
     */
    private void commonInit(final Window parent, final Vector<Object> values) {
        types.add(CMSIS_RTOS_Constants.OS_TIMER_ONCE);
        types.add(CMSIS_RTOS_Constants.OS_TIMER_PERIODIC);

        options.add("Default");
        options.add("As external");
        options.add("As weak");

        initListeners();
        buildPanel(values);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * Returns the JTextField holding the name of the timer.
     *
     * @return the name selected.
     */
    public JTextField getTimerName() {
        return timerName;
    }

    /**
     * Returns the JTextField holding the callback name of the timer.
     *
     * @return the callback name selected.
     */
    public JTextField getTimerCallback() {
        return timerCallback;
    }

    /**
     * Returns the type of timer selected from the JComboBox.
     *
     * @return the timer type selected.
     */
    public String getTimerType() {
        return (String) typeBox.getSelectedItem();
    }

    public String getOption() {
        String result ="Default";

        if ( FreeRTOS.isCodeGenCompatibleWithGUI()) {
            result = (String)optionBox.getSelectedItem();
        }
        return result;
    }

    /**
     * Initializes the listeners for the JButtons from the dialog.
     */
    private void initListeners() {
        listenerForOK = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                String name = timerName.getText();
                String callbackName = timerCallback.getText();

                // check if timer and callback have the same name
                if ((name.equals(callbackName))) {
                    String textToDisplay = "Timer and callback cannot have the same name!";
                    String title = "Multiple definition error";
                    GuiUtils.showOptionDialog(getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE, RTOSConstants.ICON_IMAGE);
                } else {
                    // Assume the whole timer name is OK
                    boolean validName = true, validCallbackName = true;

                    switch (windowName) {
                        case "New Timer":
                            // check if timer name is valid in the database
                            validName = ((TimersAndSemaphoresTab) parentTab)
                                    .checkNameIsValid(name);
                            // check if callback name is valid in the database
                            validCallbackName = ((TimersAndSemaphoresTab) parentTab)
                                    .checkCallbackNameIsValid(callbackName);

                            // Something in the whole timer name isn't OK!
                            if (!validName) {
                                // displays the pop-up
                                displayMultipleDefinitionPopUp(name);
                                break;
                            }

                            if (!validCallbackName) {
                                displayMultipleDefinitionPopUp(callbackName);
                                break;
                            }

                            // everything is OK
                            setAddFlag(true);
                            dispose();
                            break;

                        case "Edit Timer": // Edit timer
                            String nameToDisplay = null;

                            String oldName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.TIMER_NAME_COLUMN);
                            String oldFctName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.TIMER_CALLBACK_COLUMN);

                            // check if new timer name is valid in the database
                            if (!oldName.equals(name)) {
                                validName = ((TimersAndSemaphoresTab) parentTab)
                                        .checkNameIsValid(name);
                                nameToDisplay = name;
                            }

                            // check if new callback name is valid in the database
                            if (validName && !oldFctName.equals(callbackName)) {
                                validName = ((TimersAndSemaphoresTab) parentTab)
                                        .checkCallbackNameIsValid(callbackName);
                                nameToDisplay = callbackName;
                            }

                            // It's valid and everything is OK
                            if (validName) {
                                setAddFlag(true);
                                dispose();
                            } else { // Display pop-up
                                displayMultipleDefinitionPopUp(nameToDisplay);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Builds the panel for the dialog using a JLabel, a JTextField, a JLabel and a JComboBox.
     *
     * @param values values to initialize the name, the type of the timer and the callback name
     */
    @Override
    protected void buildChoicesPanel(final Vector<Object> values) {
        final int nbColumns = RTOSConstants.TIMER_COLUMN_NAMES.length;

        // New empty panel for choices
        choicesPanel = new JPanel();
        // Grid layout format
        choicesPanel.setLayout(new GridLayout(nbColumns, 2));

        // Create the JLabel
        JLabel nameLabel = new JLabel("        " + RTOSConstants.TIMER_COLUMN_NAMES[RTOSConstants.TIMER_NAME_COLUMN]);
        nameLabel.setToolTipText("Expected: a valid C identifier");

        // Get the value for the name of the timer
        previousName = (String) values.elementAt(RTOSConstants.TIMER_NAME_COLUMN);

        // Create the JTextField
        timerName = new JTextField(previousName);
        // Use the nameVerifier
        timerName.setInputVerifier(nameVerifier);
        // Set the tool tip
        timerName.setToolTipText("Expected: a valid C identifier");

        // Create the callback JLabel
        JLabel callbackLabel = new JLabel("        " + RTOSConstants.TIMER_COLUMN_NAMES[RTOSConstants.TIMER_CALLBACK_COLUMN]);
        callbackLabel.setToolTipText("Expected: a valid C identifier");

        // Get the value for the callback name of the timer
        callbackName = (String) values.elementAt(RTOSConstants.TIMER_CALLBACK_COLUMN);

        // Create the callbackName JTextField
        timerCallback = new JTextField(callbackName);
        // Use the callbackVerifier
        timerCallback.setInputVerifier(callbackVerifier);
        // Set the tool tip
        timerCallback.setToolTipText("Expected: a valid C identifier");

        // Create the type label
        JLabel typeLabel = new JLabel("        " + RTOSConstants.TIMER_COLUMN_NAMES[RTOSConstants.TIMER_TYPE_COLUMN]);
        typeLabel.setToolTipText("<html><b>CMSIS-RTOS</b> types: osTimerOnce, osTimerPeriodic</html>");

        // New ComboBox for the type
        typeBox = new JComboBox<>();
        typeBox.addItemListener(listenerForTypeBox);
        // Fill the types JComboBox with the values from the list
        fillBox(typeBox, types);

        // Get the value for the type name of the timer and compare with the items in the JComboBox
        String typeToSet = (String) values.elementAt(RTOSConstants.TIMER_TYPE_COLUMN);
        // Use the function to compare and find the index
        int index = findTypeIndex(typeToSet);
        // Set the JComboBox to the specific position
        typeBox.setSelectedIndex(index);

        // Add the components to the panel
        choicesPanel.add(nameLabel);
        choicesPanel.add(timerName);
        choicesPanel.add(callbackLabel);
        choicesPanel.add(timerCallback);
        choicesPanel.add(typeLabel);
        choicesPanel.add(typeBox);

        if ( FreeRTOS.isCodeGenCompatibleWithGUI()) {
            JLabel optionLabel = new JLabel("        " + RTOSConstants.TIMER_COLUMN_NAMES[RTOSConstants.TIMER_OPTION_COLUMN]);
            optionLabel.setToolTipText("<html>" +
                    "Default: generates an empty function in main.c/freertos.c) as global<br>" +
                    "As external: function code to be provided by the user.<br>" +
                    "As weak: generates an empty function in main.c/freertos.c as weak</html>");

            optionBox = new JComboBox<>();
            // Fill the callback JComboBox with the options
            fillBox(optionBox, options);

            // Get the value fo the name of the callback in the ComboBox
            String optionToSet = (String) values.elementAt(RTOSConstants.TIMER_OPTION_COLUMN);
            int idx = findOptionIndex(optionToSet);
            optionBox.setSelectedIndex(idx);

            choicesPanel.add(optionLabel);
            choicesPanel.add(optionBox);
        }
    }

    /**
     * Finds the index of the item type in a JComboBox based on the value given from the values Vector.
     *
     * @param typeToSet the name of the item type
     *
     * @return the index of the item type
     */
    private int findTypeIndex(final String typeToSet) {
        int index = 0;

        // Iterate trough the list
        for (int i = 0; i < types.size(); i++) {
            // Compare the value
            if (typeToSet.equalsIgnoreCase(types.get(i))) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * Finds the index of option in a JComboBox based on the value given from the values Vector.
     *
     * @param optionToSet the name of the item type
     *
     * @return the index of the option
     */
    private int findOptionIndex(String optionToSet) {
        int index = 0;

        // Iterate trough the list
        for (int i = 0; i < options.size(); i++) {
            // Compare the value
            if (optionToSet.equalsIgnoreCase(options.get(i))) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * ItemListener is being used for the JComboBox for type.
     *
     */
    private ItemListener listenerForTypeBox = new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                String type = (String) typeBox.getSelectedItem();
                Traces.debugTrace("listenerForTypeBox: " + type);
            }
        }
    };


    /**
     * InputVerifier for the JTextField in the choicesPanel.
     *
     * This is useful to validate the input only when it is necessary.
     */
    InputVerifier nameVerifier = new InputVerifier() {
        @Override
        public boolean verify(JComponent input) {
            // Get the reference
            final JTextComponent source = (JTextComponent) input;
            // Check the input
            String text = source.getText();
            String validValue = text.replaceAll(allowedCharacters, "");

            // Check if the user has entered something
            if (text.isEmpty()) {
                source.setText(previousName);
            } else if (Character.isDigit(text.charAt(0))) {
                // Invalid value: starts with a digit
                source.setText(previousName);
            } else if (text.equals(validValue)) {
                // Check if it's keyword or reserved type
                if ((!SharedServices.isCKeyword(text))
                        && (!SharedServices.isFreeRTOSReservedType(text))) {
                    previousName = text;
                } else {
                    source.setText(previousName);
                }
            } else {
                source.setText(previousName);
            }

            return true;
        }
    };

    /**
     * InputVerifier for the callback name JTextField in the choicesPanel.
     *
     * This is useful to validate the input only when it is necessary.
     */
    InputVerifier callbackVerifier = new InputVerifier() {
        @Override
        public boolean verify(JComponent input) {
            // Get the text from the component
            final JTextComponent source = (JTextComponent) input;
            String text = source.getText();

            // Get just only the characters that are allowed
            String validValue = text.replaceAll(allowedCharacters, "");

            // Check if the user has entered something
            if (text.isEmpty()) {
                source.setText(callbackName);
            } else if (Character.isDigit(text.charAt(0))) {
                // Invalid entry
                source.setText(callbackName);
            } else if (text.equals(validValue)) {
                // Check if it's C keyword or reserved type
                if ((!SharedServices.isCKeyword(text))
                        && (!SharedServices.isFreeRTOSReservedType(text))) {
                    callbackName = text;
                } else {
                    source.setText(callbackName);
                }
            } else {
                source.setText(callbackName);
            }

            return true;
        }
    };
}
