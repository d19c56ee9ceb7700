/*
 * Swing dialog that collects a queue's name, size and element type, prefilled from a values vector
 * indexed by the queue column constants. Both constructors store their context and then call
 * commonInit, which sets up the OK listener, builds the panel, sizes the window and shows it. The
 * name and type fields have input verifiers that put back the last accepted text when input is
 * rejected. The size field reverts bad input in commitEdit and records that it did, so the OK
 * listener warns instead of closing. On OK, the name is checked with the parent tab; a valid name
 * sets the add flag and disposes the dialog.
 */
package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.TasksAndQueuesTab;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.Traces;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * This dialog is used to define or edit queues. 
 */
public final class EditQueueDialog extends AbstractEditDialog {
	private static final long serialVersionUID = 5324460769156556677L;
	private JTextField queueName;
	private JTextField queueSize;
	private JTextField queueType;
	/**
	 * Last accepted queue name; nameVerifier writes it back whenever new text is rejected.
	 */
	private String previousName = ""; //$NON-NLS-1$
	/**
	 * Last accepted element type; restorePreviousType writes it back on rejection.
	 */
	private String typeSaved = ""; //$NON-NLS-1$
	/**
	 * Last accepted queue size, seeded from the incoming values and updated by commitEdit.
	 */
	private int newVal = 0;
	/**
	 * The rejected size text, kept only for the warning message shown on OK.
	 */
	private String valueBeforeRevert;
    /**
     * Set by commitEdit when the size was reverted, then read and cleared by the OK listener.
     */
    private boolean wasReverted = false;
	
	/**
	 * Negated character class, so replaceAll deletes every character except underscore, space,
	 * letters, digits and asterisk; comparing the result with the input detects forbidden
	 * characters.
	 */
	private String allowedTypeCharacters = "[^_ a-zA-Z0-9*]"; //$NON-NLS-1$
	
	/**
	 * Edit a new Queue
	 * @param tasksAndQueuesTab parent tab
	 * @param parent parent window
	 * @param windowName the title of the panel
	 * @param values the information in the panel
	 */
	public EditQueueDialog(TasksAndQueuesTab tasksAndQueuesTab, Window parent, String windowName, Vector<Object> values) {
		super(parent, windowName, values);
		parentTab = tasksAndQueuesTab;
		this.windowName = windowName;
		commonInit(parent, values);
	}
	
	/**
	 * Edit an existing Queue
	 * @param tasksAndQueuesTab parent tab
	 * @param parent parent window
	 * @param windowName the title of the panel
	 * @param values the information in the panel
	 * @param tableModel the tableModel to update
	 * @param selectedRow the row in the tableModel to update
	 */
	public EditQueueDialog(TasksAndQueuesTab tasksAndQueuesTab, Window parent, String windowName, Vector<Object> values, TableModel tableModel, int selectedRow) {
		super(parent, windowName, values);
		parentTab = tasksAndQueuesTab;
		this.windowName = windowName;
		// Only the edit constructor stores the table model and row; the OK listener reads them
		// when the title is "Edit Queue".
		this.tableModel = tableModel;
		this.selectedRow = selectedRow;
		commonInit(parent, values);
	}
	
	/**
	 * Common routine for both constructors
	 * @param parent
	 * @param values
	 */
	private void commonInit(Window parent, Vector<Object> values) {
		// initListeners runs before buildPanel, so listenerForOK is already assigned while the
		// panel is built.
		initListeners();
		buildPanel(values);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	



	/**
	 * @return the Queue Name JTextField
	 */
	public JTextField getQueueName() {
		return queueName;
	}	

	/**
	 * @return the Queue Size JTextField
	 */
	public JTextField getQueueSize() {
		return queueSize;
	}	
	
	
	/**
	 * @return the Queue Type JTextField
	 */
	public JTextField getQueueType() {
		return queueType;
	}	

	
	@Override
	protected void buildChoicesPanel(Vector<Object> values) {
		choicesPanel = new JPanel();
		choicesPanel.setLayout(new GridLayout(3, 2));

		//NAME
		final JLabel nameLabel = new JLabel("        " + RTOSConstants.QUEUE_COLUMN_NAMES[RTOSConstants.QUEUE_NAME_COLUMN]); //$NON-NLS-1$
		nameLabel.setToolTipText("Expected: a valid C identifier"); //$NON-NLS-1$
		previousName = (String) values.elementAt(RTOSConstants.QUEUE_NAME_COLUMN);
		queueName = new JTextField(previousName);
		queueName.setInputVerifier(nameVerifier);
		queueName.setToolTipText("Expected: a valid C identifier"); //$NON-NLS-1$
		
		//SIZE
		final JLabel sizeLabel = new JLabel("        " + RTOSConstants.QUEUE_COLUMN_NAMES[RTOSConstants.QUEUE_SIZE_COLUMN]); //$NON-NLS-1$
		sizeLabel.setToolTipText("Expected: an integer value (strictly positive)"); //$NON-NLS-1$
		// Locale.US fixes the decimal separator as a period, whatever the default locale is.
		DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		f.setGroupingSize(0);	//Disable "1,000" behavior
		queueSize = new FormattedIntegerField(f);
		String defaultValue = (String) values.elementAt(RTOSConstants.QUEUE_SIZE_COLUMN);
		queueSize.setText(defaultValue);
		queueSize.setToolTipText("Expected: an integer value (strictly positive)"); //$NON-NLS-1$
		// Throws NumberFormatException if the incoming size is not a plain integer; the parsed
		// value is the fallback commitEdit reverts to.
		newVal = Integer.parseInt(defaultValue);
		
		
		//TYPE
		final JLabel typeLabel = new JLabel("        " + RTOSConstants.QUEUE_COLUMN_NAMES[RTOSConstants.QUEUE_TYPE_COLUMN]); //$NON-NLS-1$
		typeLabel.setToolTipText("Expected: a valid data type or an integer value (strictly positive)"); //$NON-NLS-1$
		typeSaved = (String) values.elementAt(RTOSConstants.QUEUE_TYPE_COLUMN);
		queueType = new JTextField(typeSaved);
		queueType.setInputVerifier(typeVerifier);
		queueType.setToolTipText("Expected: a valid data type or an integer value (strictly positive)"); //$NON-NLS-1$
	
		choicesPanel.add(nameLabel);
		choicesPanel.add(queueName);
		choicesPanel.add(sizeLabel);
		choicesPanel.add(queueSize);
		choicesPanel.add(typeLabel);
		choicesPanel.add(queueType);		
	}
	
	/**
	 * Initialize listeners.  
	 */
	private void initListeners() {
		listenerForOK = new ActionListener() {
			@SuppressWarnings("nls")
			@Override
			public void actionPerformed(ActionEvent e) {
			    // After a revert the dialog stays open, so the user sees the restored value and
			    // must press OK again. For example, typing "-3" over 8 reports -3 and 8.
			    if (wasReverted) {
			        final String textToDisplay = "Invalid value detected for queue size : " + valueBeforeRevert + "\nBack to previous value : " + newVal;
			        final String title = "Queue size value reverted";
					GuiUtils.showOptionDialog(getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);
			        wasReverted = false;
			    }
			    else {
					final String qName = queueName.getText();
					Traces.debugTrace("queue name: " + qName);
					boolean validName = false;

					// Any other title leaves validName false, so the duplicate-definition pop-up
					// is shown.
					switch (windowName) {
					case "New Queue":
						validName = ((TasksAndQueuesTab) parentTab).checkNameIsValid(qName);
						Traces.debugTrace("validName: " + validName);
						break;
					case "Edit Queue":
						final String oldName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.QUEUE_NAME_COLUMN);
						validName = true;
						// An unchanged name skips the uniqueness check, so an edited queue is not
						// rejected for clashing with itself.
						if (!oldName.equals(qName)) {
							validName = ((TasksAndQueuesTab) parentTab).checkNameIsValid(qName);
						}				
						break;
					}

					if (validName) {
						setAddFlag(true);
						dispose();
					}
					else {
						displayMultipleDefinitionPopUp(qName);
					}
			    }
			}
		};		
	}
	
	
	
	
	InputVerifier nameVerifier = new InputVerifier() {
		@Override
		public boolean verify(JComponent input) {
			final JTextComponent source = (JTextComponent) input;
			final String text = source.getText();			
			final String validValue = text.replaceAll(allowedCharacters, ""); //$NON-NLS-1$
			
			// Empty text, a leading digit, a character stripped by allowedCharacters, a C keyword
			// or a FreeRTOS reserved type each restore previousName. Only text that passes all of
			// these becomes the new previousName.
			if (text.isEmpty()) {
				source.setText(previousName);
			}
			else {
				if (Character.isDigit(text.charAt(0))) {
					source.setText(previousName);
				}
				else {
					if (text.equals(validValue)) {
						if (SharedServices.isCKeyword(text) || SharedServices.isFreeRTOSReservedType(text)) {
							source.setText(previousName); 								
						}
						else {
							previousName = text;
						}
					}
					else {
						source.setText(previousName);
					}			
				}
			}
			// Always returns true, so focus is never held in the field; rejection works only by
			// restoring the old text.
			return true;
		}		
	};
	
	
	
	InputVerifier typeVerifier = new InputVerifier() {
		@Override
		public boolean verify(JComponent input) {
			final JTextComponent source = (JTextComponent) input;
			final String originalText = source.getText();
			String text = originalText.trim();
			String validValue = text.replaceAll(allowedTypeCharacters, ""); //$NON-NLS-1$

			// The trimmed text is written back before any check, so surrounding spaces never stay
			// in the field.
			source.setText(text);

			//Drop everything after the last "*"
			final int index = validValue.lastIndexOf("*"); //$NON-NLS-1$
			if (index > 0) {
				Traces.debugTrace("VALID VALUE BEFORE: " + validValue); //$NON-NLS-1$
				validValue = validValue.substring(0, index+1);
				Traces.debugTrace("VALID VALUE AFTER: " + validValue); //$NON-NLS-1$
			}
			// A type that starts with an asterisk, such as "*p", is treated as empty and restored.
			if (validValue.indexOf("*") == 0) { //$NON-NLS-1$
				text = ""; //$NON-NLS-1$
			}
			
			if (text.isEmpty()) {
				restorePreviousType(source);
			}
			else {
				// A leading digit means the whole text must parse as an int: "16" is accepted,
				// "16a" is restored.
				if (Character.isDigit(text.charAt(0))) {
					//If the parseInt fails, restore the previous type
					try {
						Integer.parseInt(text);
						typeSaved = text;
					}
					catch (NumberFormatException ex) {
						restorePreviousType(source);
					}
				}
				else {
					// validType always returns true, so acceptance rests on the allowed-character
					// comparison.
					if (text.equals(validValue) && validType(text)) {
						typeSaved = text;
					}
					else {
						restorePreviousType(source);
					}			
				}
			}
			return true;
		}		
	};
	
	
	/**
	 * Shared by every rejection path in typeVerifier.
	 */
	private void restorePreviousType(JTextComponent source) {
		source.setText(typeSaved);
	}
	
	/**
	 * Traces the space-separated parts of the queue element type.
	 * @param queueElementType the type to check
	 * @return always true
	 */
	private boolean validType(String queueElementType) {
		boolean result = true;
		// Splitting on a single space yields empty parts for runs of spaces; the parts are only
		// traced.
		final String[] strings = queueElementType.trim().split(" "); //$NON-NLS-1$
		Traces.debugTrace("AFTER SPLIT: "); //$NON-NLS-1$
		for (String s : strings) {
			Traces.debugTrace("SPLIT: ===" + s + "==="); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}
	
	/**
	 * Integer field whose commitEdit never throws: any rejected entry falls back to the previous
	 * size.
	 */
	private class FormattedIntegerField extends JFormattedTextField {
		private static final long serialVersionUID = 1L;

		public FormattedIntegerField(DecimalFormat f) {
			super(f);
		}

	    @Override
	    public void commitEdit() throws ParseException {
	        // Parses the raw text instead of using the formatter's result, so entries such as
	        // "1.5" or "12abc" make Integer.parseInt throw and the size is reverted.
	        final String newValue = getText();
	        int oldVal = newVal;
	        // Cleared first, so a successful commit cancels a warning still pending from an
	        // earlier bad entry.
	        wasReverted = false;
	        try {
	        	newVal = Integer.parseInt(newValue);
	        	// Zero and negative sizes revert. For example, typing "0" over 8 gives newVal 8,
	        	// valueBeforeRevert "0" and wasReverted true.
	        	if (newVal <= 0) {
					newVal = oldVal;
					valueBeforeRevert = newValue;
					wasReverted = true;
	        	}
	        }
			catch (NumberFormatException e) {
				newVal = oldVal;
				valueBeforeRevert = newValue;
				wasReverted = true;
			}
			
	        // Always sets the field to the accepted size, so it shows the previous value after a
	        // revert.
	        setValue(newVal);
	    }
	}

}
