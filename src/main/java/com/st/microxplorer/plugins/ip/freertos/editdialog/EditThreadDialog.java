package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.FreeRTOS;
import com.st.microxplorer.plugins.ip.freertos.TasksAndQueuesTab;
import com.st.microxplorer.plugins.ip.freertos.util.CMSIS_RTOS_Constants;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.Traces;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * In depth class for default modal dialogs allowing to edit a thread. 
 * </p>
 */
public final class EditThreadDialog extends AbstractEditDialog {

	/** Unique Id */
	private static final long serialVersionUID = -6349975615562478068L;

	/** Name of the current thread */
	private JTextField taskName;

	/** Stack size of the current thread*/
	private JFormattedTextField threadStackSize;

	/** Name of the function to call after thread creation */
	private JTextField threadFunction;
	
	/**Combo box to choose thread priority */
	private JComboBox<String> priorityBox;
	private List<String> priorities = new ArrayList<String>();
	
	/**Option : default, external or weak */
	private JComboBox<String> optionBox;
	private List<String> options = new ArrayList<String>();
	
	/** Save name of the current thread before editing */
	private String nameSaved = "";
	
	/** Save name of the function to call after thread creation before editing */
	private String functionSaved = "";

	/** Save stack size of the current thread before editing */
	private int stackSizeSaved = 0;
	private int valueBeforeRevert;
	private boolean wasReverted = false;

	/** The maximum length of a thread's name */
	private int taskNameLength;

	/** Maximum number of priorities */
	private int maxPriorities;

	/** Total heap size */
	private int totalHeapSize;

	/** Minimal stack size */
	private int minimalStackSize;
	
	/** Available heap size for one thread */
	private int availableHeapSize;
	
	/**
	 * <p>
	 * Build a dialog for a new thread
	 * </p>
	 * @param tasksAndQueuesTab The panel in which this dialog appears.
	 * @param ancestor The frame in which this dialog appears.
	 * @param windowName The title to display (in the bar frame) for the dialog. 
	 * @param values values of row in the table.
	 * @param paramManager The ParamManager class allowing access to the global ip manager.
	 */
	public EditThreadDialog(final TasksAndQueuesTab tasksAndQueuesTab, final Window ancestor, final String windowName,
			final Vector<Object> values, final ParamManager paramManager) {

		super(ancestor, windowName, values);

		this.parentTab = tasksAndQueuesTab;
		this.windowName = windowName;
		this.tableModel = null;
		this.selectedRow = -1;
		options.add("Default");
		options.add("As external");
		options.add("As weak");
		commonInit(ancestor, values, paramManager);
	}
	
	/**
	 * <p>
	 * Build a dialog for editing existing thread
	 * </p>
	 * @param tasksAndQueuesTab The panel in which this dialog appears.
	 * @param ancestor The dialog that created this dialog.
	 * @param windowName The title to display (in the bar frame). 
	 * @param values values of row in the table.
	 * @param paramManager The ParamManager class allowing access to the global ip manager.
	 * @param tableModel The table model in which this.elt value will be set if user clicks OK button.
	 * @param selectedRow The index of the selected row in the table.
	 */
	public EditThreadDialog(final TasksAndQueuesTab tasksAndQueuesTab, final Window ancestor, final String windowName,
			final Vector<Object> values, final ParamManager paramManager,
			final TableModel tableModel, final int selectedRow) {
		
		super(ancestor, windowName, values);
				
		this.parentTab = tasksAndQueuesTab;
		this.windowName = windowName;
		this.tableModel = tableModel;
		this.selectedRow = selectedRow;
		options.add("Default");
        if (selectedRow > 0) {
            options.add("As external");
        }
        options.add("As weak");
        commonInit(ancestor, values, paramManager);
	}
	
	private void commonInit(final Window ancestor, final Vector<Object> values, final ParamManager paramManager) {
		
		Parameter param;
		param = paramManager.getParam(CommonConstants.MAX_TASK_NAME_LEN_PARAMETER);
		taskNameLength = Integer.parseInt(param.getCurrentValue());
		param = paramManager.getParam(CommonConstants.MAX_PRIORITIES_PARAMETER);
		maxPriorities = Integer.parseInt(param.getCurrentValue());
		param = paramManager.getParam(CommonConstants.TOTAL_HEAP_SIZE_PARAMETER);
		totalHeapSize = Integer.decode(param.getCurrentValue());
		param = paramManager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
		minimalStackSize = Integer.parseInt(param.getCurrentValue());
		
		setAvailableHeapSize();
		
		initPriorities();

		initListeners();

		buildPanel(values);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(ancestor);
		setVisible(true);
	}

	/**
	 * @return The name of a thread.
	 */
	public JTextField getThreadName() {
		return taskName;
	}

	/**
	 * @return The priority of a thread.
	 */
	public String getThreadPriority() {
		return (String) priorityBox.getSelectedItem();
	}

	/**
	 * @return The stack size of a thread.
	 */
	public JTextField getThreadStackSize() {
		return threadStackSize;
	}

	/**
	 * @return The name of the function to call after the creation of a thread.
	 */
	public JTextField getThreadFunction() {
		return threadFunction;
	}

	
	public String getOption() {
		String result = "Default";
		if (FreeRTOS.isCodeGenCompatibleWithGUI()) {		
			result = (String) optionBox.getSelectedItem();
		}
		return result;
	}
	

	/* **********************************
	 * Private methods.
	 ************************************/

	/**
	 * <p>
	 * Try to perform the method to do when OK button is pressed.
	 * If the name of the thread is OK, we can close the dialog and update 
	 * the related row in the tasks table.
	 * Otherwise, we post a dialog to report to user what is wrong.
	 * </p>
	 */
	private void initListeners() {

		listenerForOK = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				
				if (wasReverted) {
                    String textToDisplay = "Out of range value detected for stack size : " +
                            valueBeforeRevert +
                            "\nBack to previous value : " + stackSizeSaved;
                    String title = "Stack size value reverted";
					GuiUtils.showOptionDialog(getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);
                    wasReverted = false;
                } else {
    				String threadName = taskName.getText();
    				String functionName = threadFunction.getText();
    
    				if (threadName.equals(functionName)) {  //Name cannot be the same as function
                        String textToDisplay = "Task and function cannot have the same name!";
                        String title = "Multiple definition error";
    					GuiUtils.showOptionDialog(getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION,
    							JOptionPane.ERROR_MESSAGE, RTOSConstants.ICON_IMAGE);
    				} else {
    					switch (windowName) {
    					case "New Task":
    						// Both name and function should be unique
    						boolean validTaskName = ((TasksAndQueuesTab)parentTab).checkNameIsValid(threadName);
    						boolean validFunctionName = ((TasksAndQueuesTab)parentTab).checkFunctionNameIsValid(functionName);
    						if (!validTaskName) {
    							displayMultipleDefinitionPopUp(threadName);
    						} else if (!validFunctionName) {
    							displayMultipleDefinitionPopUp(functionName);
    						} else {
    							setAddFlag(true);
    							dispose();
    						}
    						break;
    
    					case "Edit Task":
                            String nameToDisplay = null;
    						String oldName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.TASK_NAME_COLUMN);
    						String oldFctName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.TASK_START_FUNCTION_COLUMN);
    						boolean validName = true;
    						if (!oldName.equals(threadName)) {
    							validName = ((TasksAndQueuesTab)parentTab).checkNameIsValid(threadName);
    							nameToDisplay = threadName;
    						}
    						if (validName && !oldFctName.equals(functionName)) {
    							validName = ((TasksAndQueuesTab)parentTab).checkFunctionNameIsValid(functionName);
    							nameToDisplay = functionName;
    						}
    						if (validName) {
    							setAddFlag(true);
    							dispose();
    						} else {
    							displayMultipleDefinitionPopUp(nameToDisplay);
    						}
    						break;
    					}
    				}
    			}
            }
		};
	}

	
    private void setAvailableHeapSize() {
        availableHeapSize = totalHeapSize / 4;
    }
    
    /**
     * <p>Build the default dialog ie the panel with the different choices 
     * (task's name, priority, function etc.)<p>
     * We add two panels : choicesPanel for the task's configuration, 
     * and a panel for the buttons OK and Cancel.
     * </p>
     *  @param values values of row in the table.
     */
    protected void buildPanel(final Vector<Object> values) {

        setLayout(new BorderLayout());

        buildChoicesPanel(values);
        add(choicesPanel, BorderLayout.CENTER);

        final JPanel panelButtons = new JPanel();
        btnOK = new JButton("OK");  
        btnOK.addActionListener(listenerForOK);
        
        btnCancel = new JButton("Cancel");  
        btnCancel.addActionListener(listenerForCancel);

        panelButtons.add(btnOK);
        panelButtons.add(btnCancel);

        add(panelButtons, BorderLayout.SOUTH);
    }
    
    private void initPriorities() {
		priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_IDLE);
        if (maxPriorities > 1) {
            priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_LOW);
        }
        if (maxPriorities > 2) {
            priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_BELOW_NORMAL);
        }
        if (maxPriorities > 3) {
            priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_NORMAL);
        }
        if (maxPriorities > 4) {
            priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_ABOVE_NORMAL);
        }
        if (maxPriorities > 5) {
            priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_HIGH);
        }
        if (maxPriorities > 6) {
			priorities.add(CMSIS_RTOS_Constants.OS_PRIORITY_REAL_TIME);
        }
	}

	/**
     * <p>Define the graphical components to put in choices panel ie priority, task name,
     * stack size etc.</p>
     * @param values values of row in the table.
     */
    protected void buildChoicesPanel(final Vector<Object> values) {
    	
    	final int nbColumns =  RTOSConstants.TASK_COLUMN_NAMES.length;
    	
    	choicesPanel = new JPanel();
        choicesPanel.setLayout(new GridLayout(nbColumns, 2));
            
        JLabel taskLabel = new JLabel("        " + RTOSConstants.TASK_COLUMN_NAMES[RTOSConstants.TASK_NAME_COLUMN]);
        taskLabel.setToolTipText(
            "<html>A descriptive name for the task." +
            "<BR>This is mainly used to facilitate debugging.<BR>" +
            "Max length defined by configMAX_TASK_NAME_LEN</html>");
        nameSaved = (String) values.elementAt(RTOSConstants.TASK_NAME_COLUMN);	
        taskName = new JTextField(nameSaved);
        taskName.setInputVerifier(nameVerifier);
        taskName.setToolTipText("Task name length limited to: " + (taskNameLength - 1));
        
        final JLabel priorityLabel = new JLabel("        " + RTOSConstants.TASK_COLUMN_NAMES[RTOSConstants.TASK_PRIORITY_COLUMN]);
        priorityLabel.setToolTipText("<html><b>CMSIS-RTOS</b> priorities: osPriorityIdle, osPriorityLow, osPriorityBelowNormal, <br>"
                + "osPriorityNormal, osPriorityAboveNormal, osPriorityHigh, osPriorityRealtime</html>");
        
        priorityBox = new JComboBox<String>();
        priorityBox.addItemListener(listenerForPriorityBox);
        fillBox(priorityBox, priorities);
        final String priorityToSet = (String) values.elementAt(RTOSConstants.TASK_PRIORITY_COLUMN);
        int index = findPriorityIndex(priorityToSet);
        priorityBox.setSelectedIndex(index);	
        
        final JLabel stackSizeLabel = new JLabel("        " + RTOSConstants.TASK_COLUMN_NAMES[RTOSConstants.TASK_STACK_SIZE_COLUMN]);
        String tooltipForStackSize = 
        		"<html>Value must be >= configMINIMAL_STACK_SIZE and <= configTOTAL_HEAP_SIZE/4" +
        	    "<br><br><b>Reminder:</b> the unit is Words <b>(of 32 bits)</b> !";

        tooltipForStackSize += "</html>";
        stackSizeLabel.setToolTipText(tooltipForStackSize);
        
        // Set the format of number without any separators !
        DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        f.setGroupingSize(0); // remove grouping separators
        threadStackSize = new FormattedIntegerField(f);

        final String defaultValue = (String) values.elementAt(RTOSConstants.TASK_STACK_SIZE_COLUMN);
        threadStackSize.setText(defaultValue);
        threadStackSize.setToolTipText("Range of valid values: " + minimalStackSize
                + " .. " + (availableHeapSize) );
        stackSizeSaved = Integer.parseInt(defaultValue);
        
        final JLabel functionLabel = new JLabel("        " + RTOSConstants.TASK_COLUMN_NAMES[RTOSConstants.TASK_START_FUNCTION_COLUMN]);
        functionLabel.setToolTipText("Expected: a valid C identifier");
        
        functionSaved = (String) values.elementAt(RTOSConstants.TASK_START_FUNCTION_COLUMN);
        threadFunction = new JTextField(functionSaved);
        threadFunction.setInputVerifier(functionVerifier);
        threadFunction.setToolTipText("Expected: a valid C identifier");
        
        choicesPanel.add(taskLabel);
        choicesPanel.add(taskName);

        choicesPanel.add(priorityLabel);
        choicesPanel.add(priorityBox);

        choicesPanel.add(stackSizeLabel);
        choicesPanel.add(threadStackSize);

        choicesPanel.add(functionLabel);
        choicesPanel.add(threadFunction);
        
        if (FreeRTOS.isCodeGenCompatibleWithGUI()) {
        	final JLabel optionLabel = new JLabel("        " + RTOSConstants.TASK_COLUMN_NAMES[RTOSConstants.TASK_OPTION_COLUMN]);
        	optionLabel.setToolTipText("<html>Default: generates an empty function in main.c/freertos.c) as global<br>" +
        			                  "As external: function code to be provided by the user.<br>" +
        			                  "As weak: generates an empty function in main.c/freertos.c as weak</html>");

            optionBox = new JComboBox<String>();
            fillBox(optionBox, options);
            final String optionToSet = (String) values.elementAt(RTOSConstants.TASK_OPTION_COLUMN);
            final int idx = findOptionIndex(optionToSet);
            optionBox.setSelectedIndex(idx);
            
        	choicesPanel.add(optionLabel);
        	choicesPanel.add(optionBox);
        }
    }

	private int findPriorityIndex(final String priorityToSet) {
		int index = 3; // default value normal priority
        for (int i = 0; i < priorities.size(); i++) {
            if (priorityToSet.equalsIgnoreCase(priorities.get(i))) {
                index = i;
            }
        }
		return index;
	}
	
	private ItemListener listenerForPriorityBox = new ItemListener() {

		public void itemStateChanged(final ItemEvent event) {  
			if (event.getStateChange() == ItemEvent.SELECTED) { 
				String priority = (String)priorityBox.getSelectedItem();
				Traces.debugTrace("listenerForPriorityBox: " + priority);
			}
		}
	};
	
	private int findOptionIndex(final String optionToSet) {
		for (int i = 0; i < options.size(); i++) {
	        if (optionToSet.equalsIgnoreCase(options.get(i))) {
	            return i;
	        }
	    }
		return 0;
	}

	/** Manage the JTextField for thread name */
	InputVerifier nameVerifier = new InputVerifier() {
		public boolean verify(final JComponent input) {
			
			final JTextComponent source = (JTextComponent)input;
			String text = source.getText();
			String validValue = text.replaceAll(allowedCharacters, "");
			
			if (text.isEmpty()) {
				source.setText(nameSaved);
			} else {
				if (Character.isDigit(text.charAt(0))) {
					source.setText(nameSaved);
				} else {
					if (!text.equals(validValue)) {
						source.setText(nameSaved);
					} else {
						boolean isCKeyword = SharedServices.isCKeyword(text);
						boolean isRTOSIdentifier = SharedServices.isFreeRTOSReservedType(text);
						if (isCKeyword || isRTOSIdentifier) {
							source.setText(nameSaved);
						} else {
							if (text.length() > (taskNameLength - 1)) {
								nameSaved = text.substring(0, taskNameLength - 1);
								source.setText(nameSaved);
							} else {
								nameSaved = text;
							}
						}
					}
				}
			}
			return true;
		}

	};
	
	
	/** Manage the JTextField for thread function */
	InputVerifier functionVerifier = new InputVerifier() {
		public boolean verify(final JComponent input) {
			
			final JTextComponent source = (JTextComponent)input;
			String text = source.getText();
			String validValue = text.replaceAll(allowedCharacters, "");
			
			if (text.isEmpty()) {
				source.setText(functionSaved);
			} else {
				if (Character.isDigit(text.charAt(0))) {
					source.setText(functionSaved);
				} else {
					if (!text.equals(validValue)) {
						source.setText(functionSaved);
					} else {
						boolean isCKeyword = SharedServices.isCKeyword(text);
						boolean isRTOSIdentifier = SharedServices.isFreeRTOSReservedType(text);
						if (isCKeyword || isRTOSIdentifier) {
							source.setText(functionSaved);
						} else {
							functionSaved = text;
						}
					}
				}
			}
			return true;
		}

	};

	private class FormattedIntegerField extends JFormattedTextField {

		private static final long serialVersionUID = 1L;

	    public FormattedIntegerField(final DecimalFormat f) {
	    	super(f);
	    }

	    @Override
	    public void commitEdit() throws ParseException {

	        // Check that the new value is valid: 
	        // Keep new value only if >= min & <= available
	        String newValue = getText();
	        Traces.debugTrace("CommitEdit Value == " + newValue);
	        int oldVal = stackSizeSaved;
	        wasReverted = false;
	        try {
	        	stackSizeSaved = Integer.parseInt(newValue);
	        	if (stackSizeSaved < minimalStackSize) {
	                valueBeforeRevert = stackSizeSaved;
	                stackSizeSaved = oldVal;
	        		wasReverted = true;
	        	} else if (stackSizeSaved > availableHeapSize) {
	                valueBeforeRevert = stackSizeSaved;
	                stackSizeSaved = oldVal;
	        		wasReverted = true;
	        	}
	        } catch (NumberFormatException e) {
	        	stackSizeSaved = oldVal;
	        }
	        setValue(stackSizeSaved);
	    }
	}
}
