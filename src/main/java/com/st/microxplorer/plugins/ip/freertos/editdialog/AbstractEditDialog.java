package com.st.microxplorer.plugins.ip.freertos.editdialog;

import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.util.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * This class is the root for all the edit dialogs classes
 *
 */
public abstract class AbstractEditDialog extends JDialog {
	private static final long serialVersionUID = 5324460769156556677L;
	protected JButton btnOK;
	protected JButton btnCancel;
	protected JPanel choicesPanel;
	private boolean addFlag = false;
	protected String allowedCharacters = "[^_a-zA-Z0-9]";
	
	protected ParamTabInterface parentTab;
	protected String windowName;
	protected TableModel tableModel = null;
	protected int selectedRow = -1;
	

	/**
	 * Constructor
	 * @param parent parent window
	 * @param windowName the title of the panel
	 * @param values the information in the panel
	 */
	public AbstractEditDialog(Window parent, String windowName, Vector<Object> values) {
		super(parent, windowName, ModalityType.APPLICATION_MODAL);
		parent.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
	}
	

	public boolean isAddFlag() {
		return addFlag;
	}
	
	public void setAddFlag(boolean addFlag) {
		this.addFlag = addFlag;
	}
	
	protected ActionListener listenerForOK = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			setAddFlag(true);
			dispose();
		}
	};
	
	protected ActionListener listenerForCancel = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			setAddFlag(false);
			dispose();
		}
	};
	
	protected void buildPanel(Vector<Object> values) {
		setLayout(new BorderLayout());
		buildChoicesPanel(values);
		add(choicesPanel, BorderLayout.CENTER);
		
		JPanel panelButtons = new JPanel();
		
		btnOK = new JButton("OK");
		btnOK.addActionListener(listenerForOK);
		
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(listenerForCancel);
		
		panelButtons.add(btnOK);
		panelButtons.add(btnCancel);
		add(panelButtons, BorderLayout.SOUTH);
	}
	
	protected abstract void buildChoicesPanel(Vector<Object> values);


	
	/**
	 * Modify the itemList of the value of the comboBox
	 * @param comboBox the JComboBox to update
	 * @param itemList the new itemList to use
	 */
	protected void fillBox(JComboBox comboBox, List itemList) {
		final DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
		
		comboBox.removeAllItems(); 
		model.removeAllElements();
		for (final Iterator iterItem = itemList.iterator(); iterItem.hasNext(); ) {
			model.addElement(iterItem.next());
		}
		
		
	}
	
	/**
	 * Pop-up displayed when a user tries to use an name which is not unique
	 * @param name the name which was not accepted
	 */
	protected void displayMultipleDefinitionPopUp(String name) {
		final String textToDisplay = name + " is the name of an existing object or function.\nPlease choose another one!";
		final String title = "Multiple definition error";
	
		GuiUtils.showOptionDialog(getParent(), textToDisplay, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, RTOSConstants.ICON_IMAGE);
	}
	
	
}
