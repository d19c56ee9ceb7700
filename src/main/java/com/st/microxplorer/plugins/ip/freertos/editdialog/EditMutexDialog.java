package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.TimersAndSemaphoresTab;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ip.freertos.util.SharedServices;
import com.st.microxplorer.util.Traces;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * This dialog is used to define or edit semaphores. 
 */
public final class EditMutexDialog extends AbstractEditDialog {
	private static final long serialVersionUID = 5324460769156556677L;
	private JTextField mutexName;

    private String previousName = ""; //$NON-NLS-1$

	
	/**
	 * Edit a new Mutex
	 * @param timersAndSemaphoresTab parent tab
	 * @param parent parent window
	 * @param windowName the title of the panel
	 * @param values the information in the panel
	 */
	public EditMutexDialog(TimersAndSemaphoresTab timersAndSemaphoresTab, Window parent, String windowName, Vector<Object> values) {
		super(parent, windowName, values);
		parentTab = timersAndSemaphoresTab;
		this.windowName = windowName;
		commonInit(parent, values);
	}

	/**
	 * Edit an existing Mutex
	 * @param timersAndSemaphoresTab parent tab
	 * @param parent parent window
	 * @param windowName the title of the panel
	 * @param values the information in the panel
	 * @param tableModel the tableModel to update
	 * @param selectedRow the row in the tableModel to update
	 */
	public EditMutexDialog(TimersAndSemaphoresTab timersAndSemaphoresTab, Window parent, String windowName, Vector<Object> values, TableModel tableModel, int selectedRow) {
		super(parent, windowName, values);
		parentTab = timersAndSemaphoresTab;
		this.windowName = windowName;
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
		initListeners();
		buildPanel(values);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	
	
	/**
	 * @return the Mutex Name JTextField
	 */
	public JTextField getMutexName() {
		return mutexName;
	}

	
	/**
	 * Initialize listeners.  
	 */
	private void initListeners() {
		listenerForOK = new ActionListener() {
			@SuppressWarnings("nls")
			@Override
			public void actionPerformed(ActionEvent e) {
				final String mName = mutexName.getText();
				Traces.debugTrace("mutex name: " + mName);
				boolean validName = false;
				
				switch (windowName) {
				case "New Mutex":
				case "New Binary Semaphore":
				case "New Recursive Mutex":
					validName = ((TimersAndSemaphoresTab) parentTab).checkNameIsValid(mName);
					Traces.debugTrace("validName: " + validName);
					break;
				case "Edit Mutex":
				case "Edit Binary Semaphore":
                case "Edit Recursive Mutex":
					final String oldName = (String) tableModel.getValueAt(selectedRow, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
					validName = true;
					if (!oldName.equals(mName)) {
						validName = ((TimersAndSemaphoresTab) parentTab).checkNameIsValid(mName);
					}				
					break;
				}

				if (validName) {
					setAddFlag(true);
					dispose();
				}
				else {
					displayMultipleDefinitionPopUp(mName);	
				}
			}
		};		
	}

	
	@Override
	protected void buildChoicesPanel(Vector<Object> values) {
		choicesPanel = new JPanel();
		choicesPanel.setLayout(new GridLayout(1, 2));
		
		//NAME
		final JLabel nameLabel = new JLabel("        " + RTOSConstants.BINARY_SEMAPHORE_COLUMN_NAMES[RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN]); //$NON-NLS-1$
		nameLabel.setToolTipText("Expected: a valid C identifier"); //$NON-NLS-1$
		previousName = (String) values.elementAt(RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
		mutexName = new JTextField(previousName);
		mutexName.setInputVerifier(nameVerifier);
		mutexName.setToolTipText("Expected: a valid C identifier"); //$NON-NLS-1$

		
		choicesPanel.add(nameLabel);
		choicesPanel.add(mutexName);
	}
	
	InputVerifier nameVerifier = new InputVerifier() {
		@Override
		public boolean verify(JComponent input) {
			final JTextComponent source = (JTextComponent) input;
			final String text = source.getText();			
			final String validValue = text.replaceAll(allowedCharacters, ""); //$NON-NLS-1$
			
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
			return true;
		}		
	};
}
