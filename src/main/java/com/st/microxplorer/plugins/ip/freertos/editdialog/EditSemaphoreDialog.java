package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.TimersAndSemaphoresTab;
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
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * GUI dialog allowing to add or edit a counting semaphore in the
 * freeRTOS IP panel
 *
 */
public final class EditSemaphoreDialog extends AbstractEditDialog 
{
	
	private static final long serialVersionUID = 5324460769156556677L;

	/**
	 * Text field for the name of the semaphore.
	 */
	private JTextField semaphoreName;
	
	/**
	 * Text field for the count value of the semaphore.
	 */
    private JTextField semaphoreCount;
    
    /**
     * Store the previous "correct" value of the semaphore name
     */
    private String previousName = "";

    /**
     * Store the new value of the semaphore count
     */
	private int newVal = 0;
	
	/**
     * Store the invalid value entered before the semaphore count was reverted
     */
	private String valueBeforeRevert;
	
	/**
	 * Records the fact that the last value entered by the user was reverted
	 */
	private boolean wasReverted = false;
	
	/**
	 * Creates a new dialog to add a new counting semaphore
	 * @param timersAndSemaphoresTab The parent Tab
	 * @param parent The parent window
	 * @param windowName The name of the dialog box window
     * @param values The values of the new object to add
	 */
	public EditSemaphoreDialog(TimersAndSemaphoresTab timersAndSemaphoresTab, Window parent, String windowName, Vector<Object> values) 
	{
		super(parent, windowName, values);
		
		this.parentTab = timersAndSemaphoresTab;
		this.windowName = windowName;
		commonInit(parent, values);
	}
	
	/**
	 * Creates a new dialog to edit a counting semaphore
	 * @param timersAndSemaphoresTab The parent Tab
	 * @param parent The parent window
	 * @param windowName The name of the dialog box window
     * @param values The values to be modified (edited)
	 * @param tableModel The semaphores table
	 * @param selectedRow The index of the semaphore to update
	 */
	public EditSemaphoreDialog(TimersAndSemaphoresTab timersAndSemaphoresTab, Window parent, String windowName, Vector<Object> values, TableModel tableModel, int selectedRow) 
	{
		super(parent, windowName, values);
		
		this.parentTab = timersAndSemaphoresTab;
		this.windowName = windowName;
		this.tableModel = tableModel;
		this.selectedRow = selectedRow;
		commonInit(parent, values);
	}

	/**
	 * Packs all elements in a common part
	 * @param parent The parent window
     * @param values The values to be modified (edited) or to be added
     */
    private void commonInit(Window parent, Vector<Object> values) 
    {
    	initListeners();
		buildPanel(values);
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
		this.setResizable(false);
		this.setLocationRelativeTo(parent); // Center the dialog window
		this.setVisible(true);
	}

    /**
     * @return The text field holding the name of the semaphore
     */
    public JTextField getSemaphoreName() 
    {
		return semaphoreName;
	}
	
    /**
     * @return The text field holding the count value of the semaphore
     */
	public JTextField getSemaphoreCount()
	{
		return semaphoreCount;
	}
	
	/**
	 * Initializes the listeners  
	 */
	private void initListeners() 
	{
		listenerForOK = new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				if (EditSemaphoreDialog.this.wasReverted)
				{
					String textToDisplay = "Invalid value detected for semaphore count: " + EditSemaphoreDialog.this.valueBeforeRevert + "\nBack to previous value : " + EditSemaphoreDialog.this.newVal;
					String title = "Semaphore count value reverted";
					GuiUtils.showOptionDialog(EditSemaphoreDialog.this.getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);
					EditSemaphoreDialog.this.wasReverted = false;
				}
				else 
				{
					String semName = semaphoreName.getText();
					Traces.debugTrace("sem name: " + semName);
					boolean validName = false; 
					
					switch(EditSemaphoreDialog.this.windowName){
						case "New Counting Semaphore":
							validName = ((TimersAndSemaphoresTab)EditSemaphoreDialog.this.parentTab).checkNameIsValid(semName);
							Traces.debugTrace("validName: " + validName);
							break;
						case "Edit Counting Semaphore":
							String oldName = (String)EditSemaphoreDialog.this.tableModel.getValueAt(EditSemaphoreDialog.this.selectedRow,RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
							validName = true;
							if (!oldName.equals(semName)) {
								validName = ((TimersAndSemaphoresTab)EditSemaphoreDialog.this.parentTab).checkNameIsValid(semName);
							}
							break;
						default:
							break;
					}
					
					if (validName) {				
						setAddFlag(true);
						EditSemaphoreDialog.this.dispose();
					} else {
						displayMultipleDefinitionPopUp(semName);
					}
				}
			}
		};
	}
	
	@Override
	protected void buildChoicesPanel(Vector<Object> values)
	{
		choicesPanel = new JPanel();
		
		choicesPanel.setLayout(new GridLayout(2,2));
		
		JLabel nameLabel = new JLabel("        " + RTOSConstants.COUNTING_SEMAPHORE_COLUMN_NAMES[RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN]);
		nameLabel.setToolTipText("Expected: a valid C identifier");
		previousName = (String)values.elementAt(RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
		semaphoreName = new JTextField(previousName);
		semaphoreName.setInputVerifier(nameVerifier);
		semaphoreName.setToolTipText("Expected: a valid C identifier");
		
		JLabel countLabel = new JLabel("        " + RTOSConstants.COUNTING_SEMAPHORE_COLUMN_NAMES[RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN]);
		countLabel.setToolTipText("Expected: an integer value (strictly positive)");
		DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
		// The GroupingSize determines the groups of digits separated by comma.
		// We do not want to use any grouping in our integer field. So we set it to 0. 
		// Default value is 3 (corresponding to "1,000" format).
		format.setGroupingSize(0);
		semaphoreCount = new FormattedIntegerField(format);
		String defaultValue = (String)values.elementAt(RTOSConstants.COUNTING_SEMAPHORE_COUNT_COLUMN);
		semaphoreCount.setText(defaultValue);
		semaphoreCount.setToolTipText("Expected: an integer value (strictly positive)");
		newVal = Integer.parseInt(defaultValue);
		
		choicesPanel.add(nameLabel);
		choicesPanel.add(semaphoreName);
		choicesPanel.add(countLabel);
		choicesPanel.add(semaphoreCount);
	}
	
	InputVerifier nameVerifier = new InputVerifier() 
	{
		@Override
		public boolean verify(JComponent input) 
		{
			JTextComponent source = (JTextComponent) input;
			String text = source.getText();
			String validValue = text.replaceAll(allowedCharacters,"");
			
			//If the input is empty, revert to the previous value
			if (text.isEmpty())
			{
				source.setText(previousName);
			}
			//If the input is not empty, check it against regular expression
			else if (Character.isDigit(text.charAt(0))){ //Case where input starts with a digit
				source.setText(previousName);
			}
			else if (text.equals(validValue)){ //Case where got a valid value
				if (! SharedServices.isCKeyword(text) && ! SharedServices.isFreeRTOSReservedType(text)){
					previousName = text;
				} else {
					source.setText(previousName);
				}
			}
			else {
				source.setText(previousName);
			}
			
			return true;
		}
	};
	
	/**
	 * Class created only to override commitEdit method (to validate the semaphore count)
	 *
	 */
	private class FormattedIntegerField extends JFormattedTextField
	{
		
		private static final long serialVersionUID = 1L;

		public FormattedIntegerField(DecimalFormat format) 
		{
			super(format);
		}

		@Override
		public void commitEdit() throws ParseException 
		{
			String newValue = this.getText();
			int oldVal = newVal;
			wasReverted = false;
			try
			{
				newVal = Integer.valueOf(newValue);
				// Check for valid input
				if (newVal <= 0)
				{
					newVal = oldVal;
					valueBeforeRevert = newValue;
					wasReverted = true;
				}
			}
			catch (NumberFormatException e)
			{
				newVal = oldVal;
				valueBeforeRevert = newValue;
				wasReverted = true;
			}
			
			this.setValue(newVal);
		}
	}
}
