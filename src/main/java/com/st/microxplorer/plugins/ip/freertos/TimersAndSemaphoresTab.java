/*
 * Builds and runs one settings tab of a FreeRTOS middleware configuration. The tab holds five
 * editable tables: timers, mutexes, recursive mutexes, binary semaphores and counting semaphores.
 * The constructor clones the five tables from the FreeRTOS object, so all editing happens on
 * working copies. getUI builds one bordered panel per table, each with Add and Delete buttons, a
 * mouse listener and dialogs that set somethingWasChanged. apply and save write the copies into
 * the middleware IP and then hand their models back to the FreeRTOS tables; save and cancel also
 * detach the listeners. setTables must run before any name check, because those checks read the
 * thread tab's thread and queue tables.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditMutexDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditSemaphoreDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditTimerDialog;
import com.st.microxplorer.plugins.ip.freertos.tables.AbstractTable;
import com.st.microxplorer.plugins.ip.freertos.tables.BinarySemaphoreTable;
import com.st.microxplorer.plugins.ip.freertos.tables.CountingSemaphoreTable;
import com.st.microxplorer.plugins.ip.freertos.tables.CustomTableCellRenderer;
import com.st.microxplorer.plugins.ip.freertos.tables.QueueTable;
import com.st.microxplorer.plugins.ip.freertos.tables.ThreadTable;
import com.st.microxplorer.plugins.ip.freertos.tables.TimerTable;
import com.st.microxplorer.plugins.ip.freertos.util.CMSIS_RTOS_Constants;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.Traces;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

/**
 * Serves the tab host through ParamTabInterface (title, index, UI and the apply, save and cancel
 * entry points). The ChangeListener side only traces the event.
 */
public class TimersAndSemaphoresTab implements ParamTabInterface, ChangeListener {

	private JPanel mainPanel;
	private JPanel timersPanel;
	private JPanel mutexesPanel;
	private JPanel recursiveMutexesPanel;
	private JPanel binarySemaphoresPanel;
	private JPanel countingSemaphoresPanel;
	/**
	 * Returned unchanged by getTabTitle; index is likewise returned by getTabIndex.
	 */
	private String panelName;
	private int index;
	/**
	 * Target of every addVariablesToIp and updateParameters call made by apply and save.
	 */
	private Middleware mwIp;

	/**
	 * Parent of every edit and confirmation dialog. It is also the window whose modal exclusion is
	 * reset before each option dialog is shown.
	 */
	private Window ownerWindow;
	private FreeRTOS freeRTOS;

	/**
	 * Working copies replaced in the constructor by clones of the FreeRTOS tables. All listeners,
	 * name generators and validity checks read these copies, not the FreeRTOS originals.
	 */
	private TimerTable timerTable = null;
	private BinarySemaphoreTable mutexTable = null;
	private BinarySemaphoreTable recursiveMutexTable = null;
	private BinarySemaphoreTable binarySemaphoreTable = null;
	private CountingSemaphoreTable countingSemaphoreTable = null;
	/**
	 * Stay null until setTables runs. Only checkNameIsValid and checkCallbackNameIsValid read
	 * them, so calling either check first fails on a null model lookup.
	 */
	private ThreadTable threadTable = null;
	private QueueTable queueTable = null;

	/**
	 * Created only by the build methods that getUI calls. The enable methods and removeListeners
	 * dereference them, so both need getUI to have run.
	 */
	private JButton addTimerButton;
	private JButton deleteTimerButton;
	private JButton addMutexButton;
	private JButton deleteMutexButton;
	private JButton addRecursiveMutexButton;
	private JButton deleteRecursiveMutexButton;
	private JButton addBinarySemaphoreButton;
	private JButton deleteBinarySemaphoreButton;
	private JButton addCountingSemaphoreButton;
	private JButton deleteCountingSemaphoreButton;

	/**
	 * Set true by every accepted add, edit or delete. Cleared in the constructor and in getUI.
	 * While it is false, updateIPParameters skips the parameter rewrite. apply does not clear it,
	 * so after one change every later apply rewrites the parameters again.
	 */
	private boolean somethingWasChanged = false;

	public TimersAndSemaphoresTab(String name, int index, IP ip, FreeRTOS theFreeRTOS) {
		Traces.infoTrace("[TimersAndSemaphoresTab] TimersAndSemaphoresTab");
		panelName = name;
		this.index = index;
		// The IP must really be a Middleware instance; any other IP subtype throws
		// ClassCastException here.
		mwIp = (Middleware) ip;
		freeRTOS = theFreeRTOS;
		ownerWindow = freeRTOS.getParent();

		// From here on, edits touch only these clones. The FreeRTOS tables see them only when
		// updateTables passes each clone's model back during apply or save.
		timerTable = freeRTOS.getTimerTable().clone(); // work on it temporary
		mutexTable = freeRTOS.getMutexTable().clone();
		recursiveMutexTable = freeRTOS.getRecursiveMutexTable().clone();
		binarySemaphoreTable = freeRTOS.getBinarySemaphoreTable().clone();
		countingSemaphoreTable = freeRTOS.getCountingSemaphoreTable().clone();

		somethingWasChanged = false;
	}

	/**
	 * Package-level access to the working copies, so callers see uncommitted edits rather than the
	 * FreeRTOS tables.
	 */
	TimerTable getTimerTable() {
		return timerTable;
	}

	BinarySemaphoreTable getMutexTable() {
		return mutexTable;
	}

	BinarySemaphoreTable getRecursiveMutexTable() {
		return recursiveMutexTable;
	}

	BinarySemaphoreTable getBinarySemaphoreTable() {
		return binarySemaphoreTable;
	}

	CountingSemaphoreTable getCountingSemaphoreTable() {
		return countingSemaphoreTable;
	}

	/**
	 * Detaches listeners without calling addVariablesToIP, updateIPParameters or updateTables.
	 * Nothing edited in the copies is written to the IP or passed back to FreeRTOS.
	 */
	public void cancel() {
		Traces.infoTrace("[TimersAndSemaphoresTab] cancel");
		removeListeners();
	}

	/**
	 * Commits the edits in three steps: table variables into the IP, then parameters (only if
	 * something changed), then models back to FreeRTOS. Listeners stay attached so the tab keeps
	 * working after the apply.
	 */
	public void apply() {
		Traces.infoTrace("[TimersAndSemaphoresTab] apply");
		addVariablesToIP();
		updateIPParameters();
		updateTables();
	}

	/**
	 * Runs the same steps as apply but also detaches all listeners before the models are passed
	 * back. The tab's controls stop responding after a save.
	 */
	public void save() {
		Traces.infoTrace("[TimersAndSemaphoresTab] save");
		addVariablesToIP();
		updateIPParameters();
		removeListeners();
		updateTables();
	}

	/**
	 * Hands each working copy's model to update() on the matching FreeRTOS table, one call per
	 * table in a fixed order.
	 */
	private void updateTables() {
		Traces.infoTrace("[TimersAndSemaphoresTab] updateTables");
		freeRTOS.getTimerTable().update(timerTable.getModel());
		freeRTOS.getMutexTable().update(mutexTable.getModel());
		freeRTOS.getRecursiveMutexTable().update(recursiveMutexTable.getModel());
		freeRTOS.getBinarySemaphoreTable().update(binarySemaphoreTable.getModel());
		freeRTOS.getCountingSemaphoreTable().update(countingSemaphoreTable.getModel());
	}

	/**
	 * Fetches the thread and queue tables from the thread tab. Name validation compares against
	 * these, so this must run before any timer is added through the dialog.
	 */
	void setTables() {
		Traces.infoTrace("[TimersAndSemaphoresTab] setTables");
		threadTable = freeRTOS.getThreadTab().getThreadTable();
		queueTable = freeRTOS.getThreadTab().getQueueTable();
	}

	/**
	 * Creates the five section panels, fills each through its build method and stacks them
	 * vertically. Each panel must exist before its build method runs, because the build reads its
	 * maximum size and adds components to it.
	 */
	@Override
	public Component getUI() {
		Traces.infoTrace("[TimersAndSemaphoresTab] getUI");

		// Full panel that will be displayed on the tab
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// Panel for timers:
		timersPanel = new JPanel();
		timersPanel.setLayout(new BorderLayout());
		buildTimersPanel();

		// Panel for mutexes:
		mutexesPanel = new JPanel();
		mutexesPanel.setLayout(new BorderLayout());
		buildMutexesPanel();

		// Panel for recursive mutexes:
		recursiveMutexesPanel = new JPanel();
		recursiveMutexesPanel.setLayout(new BorderLayout());
		buildRecursiveMutexesPanel();

		// Panel for binary semaphores:
		binarySemaphoresPanel = new JPanel();
		binarySemaphoresPanel.setLayout(new BorderLayout());
		buildBinarySemaphoresPanel();

		// Panel for counting semaphores:
		countingSemaphoresPanel = new JPanel();
		countingSemaphoresPanel.setLayout(new BorderLayout());
		buildCountingSemaphoresPanel();

		// Adding order sets the top-to-bottom order on screen: timers, mutexes, recursive mutexes,
		// binary semaphores, counting semaphores.
		mainPanel.add(timersPanel);
		mainPanel.add(mutexesPanel);
		mainPanel.add(recursiveMutexesPanel);
		mainPanel.add(binarySemaphoresPanel);
		mainPanel.add(countingSemaphoresPanel);

		// Building the UI counts as a fresh start, so an apply with no edits since then skips the
		// parameter rewrite.
		somethingWasChanged = false;

		return mainPanel;
	}

	/**
	 * For each table, sets its feature flag from the matching config parameter and then writes its
	 * variables into the IP under a group label ("Mutexes", "RecursiveMutexes",
	 * "BinarySemaphores", "Semaphores", "Timers"). The binary semaphore table keeps whatever flag
	 * it already has.
	 */
	private void addVariablesToIP() {
		Traces.infoTrace("[TimersAndSemaphoresTab] addVariablesToIP");

		// Mutexes:
		int mutexValue = freeRTOS.getParameterValue(CommonConstants.USE_MUTEXES_PARAMETER);
		// Only a parameter value of exactly 1 enables the feature. A value of 0 or any other
		// number disables it.
		mutexTable.setFeatureEnabled(mutexValue == 1);
		mutexTable.addVariablesToIp(mwIp, "Mutexes");

		// Recursive mutexes:
		int recursiveMutexValue = freeRTOS.getParameterValue(CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER);
		recursiveMutexTable.setFeatureEnabled(recursiveMutexValue == 1);
		recursiveMutexTable.addVariablesToIp(mwIp, "RecursiveMutexes");

		// Binary semaphores:
		// No parameter enables or disables this table
		binarySemaphoreTable.addVariablesToIp(mwIp, "BinarySemaphores");

		// Counting semaphores:
		int semaphoreValue = freeRTOS.getParameterValue(CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER);
		countingSemaphoreTable.setFeatureEnabled(semaphoreValue == 1);
		countingSemaphoreTable.addVariablesToIp(mwIp, "Semaphores");

		// Timers:
		int timerValue = freeRTOS.getParameterValue(CommonConstants.USE_TIMERS_PARAMETER);
		timerTable.setFeatureEnabled(timerValue == 1);
		timerTable.addVariablesToIp(mwIp, "Timers");
	}

	/**
	 * Runs only after an accepted add, edit or delete. Each table then rewrites its IP parameters
	 * starting from the first key that FreeRTOS reports for that object kind.
	 */
	private void updateIPParameters() {
		Traces.infoTrace("[TimersAndSemaphoresTab] updateIPParameters - " + somethingWasChanged);
		if (somethingWasChanged == true) {
			String timerKey = freeRTOS.getFirstKeyForTimers();
			String mutexKey = freeRTOS.getFirstKeyForMutexes();
			String recursiveMutexKey = freeRTOS.getFirstKeyForRecursiveMutexes();
			String binarySemaphoreKey = freeRTOS.getFirstKeyForBinarySemaphores();
			String countingSemaphoreKey = freeRTOS.getFirstKeyForCountingSemaphores();

			timerTable.updateParameters(mwIp, timerKey);
			mutexTable.updateParameters(mwIp, mutexKey);
			recursiveMutexTable.updateParameters(mwIp, recursiveMutexKey);
			binarySemaphoreTable.updateParameters(mwIp, binarySemaphoreKey);
			countingSemaphoreTable.updateParameters(mwIp, countingSemaphoreKey);
		}
	}

	@Override
	public String getTabTitle() {
		Traces.infoTrace("[TimersAndSemaphoresTab] getTabTitle");
		return panelName;
	}

	@Override
	public int getTabIndex() {
		Traces.infoTrace("[TimersAndSemaphoresTab] getTabIndex: " + index);
		return index;
	}

	/**
	 * Registered interest only; a change event is traced and has no other effect.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		Traces.infoTrace("[TimersAndSemaphoresTab] stateChanged");
	}

	/**
	 * Keeps at most one row selected across the five tables. Every table except the one just
	 * clicked has its selection cleared. The mutex, recursive mutex and binary semaphore tables
	 * share the BinarySemaphoreTable type, so the inner branches tell them apart by reference.
	 */
	void unselectOtherTables(AbstractTable currentTable) {
		if (currentTable instanceof TimerTable) {
			mutexTable.clearSelection();
			recursiveMutexTable.clearSelection();
			binarySemaphoreTable.clearSelection();
			countingSemaphoreTable.clearSelection();
		} else if (currentTable instanceof BinarySemaphoreTable) {
			timerTable.clearSelection();
			countingSemaphoreTable.clearSelection();

			// Reference comparison with the fields picks which of the three BinarySemaphoreTable
			// instances was clicked.
			if (currentTable == binarySemaphoreTable) {
				mutexTable.clearSelection();
				recursiveMutexTable.clearSelection();
			} else if (currentTable == mutexTable) {
				binarySemaphoreTable.clearSelection();
				recursiveMutexTable.clearSelection();
			} else { // recursive mutex table
				mutexTable.clearSelection();
				binarySemaphoreTable.clearSelection();
			}

		} else if (currentTable instanceof CountingSemaphoreTable) {
			timerTable.clearSelection();
			mutexTable.clearSelection();
			recursiveMutexTable.clearSelection();
			binarySemaphoreTable.clearSelection();
		}
	}

	// Timers:
	private void buildTimersPanel() {

		// Does nothing for a null table. The timer buttons then stay null, which
		// enableTimerButtons and removeListeners do not tolerate.
		if (timerTable != null) {
			timerTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
			// The viewport asks for the panel's maximum size, so the scroll pane takes as much
			// room as the BorderLayout center gives it.
			timerTable.setPreferredScrollableViewportSize(timersPanel.getMaximumSize());
			timerTable.setOpaque(true);
			timerTable.addTableHeaderPopupMenu();

			// The first column should not be modifiable:
			String firstColumnName = timerTable.getColumnName(0);
			// Looks the first column up by its header name and disables its header entry, which
			// keeps that column from being changed through the header popup added above.
			timerTable.setTableHeaderEnable(timerTable.getColumn(firstColumnName), false);

			timerTable.addMouseListener(timerMouseListener);
			// Single selection means getSelectedRow in the edit and delete listeners names exactly
			// the row being acted on.
			timerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only 1 line selectable at a time

			JScrollPane sequenceScroll = new JScrollPane(timerTable);
			TitledBorder border = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, "Timers", TitledBorder.LEFT,
					TitledBorder.TOP, RTOSConstants.TITLE_FONT);
			sequenceScroll.setBorder(border);

			addTimerButton = new JButton("Add");
			addTimerButton.addActionListener(listenerForAddTimer);

			deleteTimerButton = new JButton("Delete");
			deleteTimerButton.addActionListener(listenerForDeleteTimer);

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addTimerButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteTimerButton);

			// Sets button state and tooltips for the current row count and configUSE_TIMERS value
			// before the panel is shown.
			enableTimerButtons();

			timersPanel.add(sequenceScroll, BorderLayout.CENTER);
			timersPanel.add(buttonPane, BorderLayout.PAGE_END);
		}
	}

	// Double click to edit a timer
	MouseAdapter timerMouseListener = new MouseAdapter() {
		// A left click with count 1 clears the other tables' selections. With count 2 it opens an
		// edit dialog for the selected row. A double click first arrives as a count-1 click, so
		// the other tables are already cleared when the dialog opens.
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) { // on left click
				if (mouseEvent.getClickCount() == 1) {
					Traces.debugTrace("timerMouseListener: ONE CLICK");
					unselectOtherTables(timerTable);
				} else if (mouseEvent.getClickCount() == 2) {
					Traces.debugTrace("timerMouseListener: DOUBLE CLICK");
					int selectedRow = timerTable.getSelectedRow();
					if (selectedRow >= 0) {
						// When timers are disabled (value 0), a double click only removes the
						// selection and no dialog opens.
						int useTimerValue = freeRTOS.getParameterValue(CommonConstants.USE_TIMERS_PARAMETER);
						if (useTimerValue == 0)
							timerTable.clearSelection();
						else {
							Vector<Object> rowValues = new Vector<Object>();
							TableModel tableModel = timerTable.getModel();

							int columnCount = tableModel.getColumnCount();
							for (int index = 0; index < columnCount; index++) {
								Object currentObject = tableModel.getValueAt(selectedRow, index);
								// Every cell is passed to the dialog as its string form, one entry
								// per model column in column order.
								rowValues.add(currentObject.toString());
							}

							// Gets the model and row index along with the current values. The
							// dialog's result is read right after construction through isAddFlag
							// and the field getters.
							EditTimerDialog dialogWindows = new EditTimerDialog(TimersAndSemaphoresTab.this, ownerWindow, "Edit Timer",
									rowValues, tableModel, selectedRow);
							// Any Throwable raised while reading the dialog's fields is logged and
							// swallowed, so the listener returns normally and no edit is recorded.
							try {
								if (dialogWindows.isAddFlag()) {
									String name = dialogWindows.getTimerName().getText();
									String callback = dialogWindows.getTimerCallback().getText();
									String type = dialogWindows.getTimerType();
									String option = dialogWindows.getOption();
									// editItem reports whether the row actually differs. Only then
									// is the table revalidated, the change flag set and the
									// footprint status recalculated.
									boolean changed = timerTable.editItem(selectedRow, name, callback, type, option);
									if (changed == true) {
										Traces.debugTrace("CHANGED: " + name + " " + callback + " " + type);
										timerTable.revalidate();
										somethingWasChanged = true;
										freeRTOS.updateFootprintStatus();
									}
								}
							} catch (Throwable exception) {
								Traces.exceptionTrace("Exception due to the closing of the window");
							}
						}
					}
				}
			}
		}
	};

	// Add a new timer in the table
	ActionListener listenerForAddTimer = new ActionListener() {
		// Proposes default values, opens a "New Timer" dialog and adds the row only if both names
		// pass validation. Button states are refreshed at the end whether or not a row was added.
		public void actionPerformed(ActionEvent event) {
			Traces.infoTrace("listenerForAddTimer: ");
			int rowCount = timerTable.getModel().getRowCount();
			int rowNumber = rowCount + 1;
			Vector<Object> values = new Vector<Object>();
			String timerName = getValidTimerName();

			values.add(timerName);
			// The callback default always has a "0" in front of the row number, with no two-digit
			// padding rule. For example, 11 existing rows give rowNumber 12 and "Callback012".
			values.add("Callback0" + rowNumber);
			values.add(CMSIS_RTOS_Constants.OS_TIMER_PERIODIC);
			values.add("Default");

			EditTimerDialog dialogWindows = new EditTimerDialog(TimersAndSemaphoresTab.this, ownerWindow, "New Timer", values);
			try {
				if (dialogWindows.isAddFlag()) {
					String name = dialogWindows.getTimerName().getText();
					String fctName = dialogWindows.getTimerCallback().getText();
					// Both checks run against all object tables as they are, including the row
					// being created, before any branch is chosen.
					boolean validTimerName = checkNameIsValid(name);
					boolean validCallbackName = checkCallbackNameIsValid(fctName);

					// A name equal to its own callback is rejected first, even if both names would
					// pass the uniqueness checks on their own.
					if (name.equals(fctName)) { // Same timer and callback names => error message
						String textToDisplay = "Timer and callback cannot have the same name!";
						String title = "Multiple definition error";
						setParentModalExclusion(ownerWindow);
						GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.DEFAULT_OPTION,
								JOptionPane.YES_NO_OPTION, RTOSConstants.ICON_IMAGE);
					} else if (validTimerName == true && validCallbackName == true) { // OK
						String callback = dialogWindows.getTimerCallback().getText();
						String type = dialogWindows.getTimerType();
						String option = dialogWindows.getOption();
						timerTable.addItem(name, callback, type, option);
						timerTable.revalidate();
						somethingWasChanged = true;
						freeRTOS.updateFootprintStatus();
					} else if (validTimerName == false) { // Invalid timer name
						displayMultipleDefinitionPopUp(name);
					} else { // Invalid callback name
						displayMultipleDefinitionPopUp(fctName);
					}
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
			}
			enableTimerButtons();
		}
	};

	// Delete a timer in the table
	private ActionListener listenerForDeleteTimer = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String textToDisplay = "The selected timer will be deleted! ";
			String title = "Delete timer warning: ";
			// Nothing happens without a selected row: no dialog, and no button refresh.
			int selectedRow = timerTable.getSelectedRow();
			if (selectedRow != -1) {
				setParentModalExclusion(ownerWindow);
				int answer = GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						RTOSConstants.ICON_IMAGE);
				// JOptionPane.YES_OPTION has the same value as OK_OPTION, so pressing OK removes
				// the row; Cancel or closing the dialog keeps it.
				if (answer == JOptionPane.YES_OPTION) {
					timerTable.removeItem(selectedRow);
					timerTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
				// Runs after both answers, so removing the last row disables Delete right away.
				enableTimerButtons();
			}
		}
	};

	/**
	 * Recomputes the timer buttons, tooltips and table selectability. Called after building the
	 * panel and after each add or delete, so the controls follow both configUSE_TIMERS and the row
	 * count.
	 */
	void enableTimerButtons() {
		int useTimersValue = freeRTOS.getParameterValue(CommonConstants.USE_TIMERS_PARAMETER);
		Traces.infoTrace("enableTimerButtons : VALUE of configUSE_TIMERS == " + useTimersValue);

		// With timers disabled, both buttons and row selection are turned off and the table's
		// feature flag is cleared, whatever rows it holds.
		if (useTimersValue == 0) {
			deleteTimerButton.setEnabled(false);
			deleteTimerButton.setToolTipText("Set configUSE_TIMERS to Enabled first");
			addTimerButton.setEnabled(false);
			addTimerButton.setToolTipText("Set configUSE_TIMERS to Enabled first");
			timerTable.setToolTipText("Set configUSE_TIMERS to Enabled first");
			timerTable.setRowSelectionAllowed(false);
			timerTable.setFeatureEnabled(false);

		} else {
			// The timer limit comes from the table itself, while the mutex tables ask FreeRTOS for
			// theirs.
			int maxTimers = timerTable.getMaxObjects();

			int rowCount = timerTable.getModel().getRowCount();
			boolean enableDeleteButton = rowCount > 0;
			// Add stays enabled strictly below the limit. For example, with a limit of 5 and 5
			// rows, Add is disabled and both the button and the table show "Maximum number of
			// timers reached: 5".
			boolean enableAddButton = rowCount < maxTimers;

			deleteTimerButton.setEnabled(enableDeleteButton);
			addTimerButton.setEnabled(enableAddButton);

			if (enableAddButton) {
				addTimerButton.setToolTipText("");
				timerTable.setToolTipText("");
			} else {
				addTimerButton.setToolTipText("Maximum number of timers reached: " + maxTimers);
				timerTable.setToolTipText("Maximum number of timers reached: " + maxTimers);
			}

			if (enableDeleteButton)
				deleteTimerButton.setToolTipText("");
			else
				deleteTimerButton.setToolTipText("The timers table is empty!");

			timerTable.setRowSelectionAllowed(true);
			timerTable.setFeatureEnabled(true);
		}
	}

	/**
	 * Proposes "myTimer" plus the row count + 1, zero-padded to two digits below 10, and moves up
	 * one until no existing timer name matches, ignoring case. For example, rows "myTimer01" and
	 * "MYTIMER03" give 3 → "myTimer03" matches → 4 → "myTimer04", which is returned.
	 */
	protected String getValidTimerName() {
		boolean notFound = true;
		boolean goOn = true;
		TableModel tableModel = timerTable.getModel();
		int rowCount = tableModel.getRowCount();
		int rowNumber = rowCount + 1;
		String timerName;

		if (rowNumber < 10)
			timerName = "myTimer" + "0" + rowNumber;
		else
			timerName = "myTimer" + rowNumber;

		while (goOn) {
			for (int i = 0; i < rowCount; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
				// Once a match is found, notFound stays false for the rest of the pass, so a
				// single full scan decides each candidate.
				notFound = notFound && !name.equalsIgnoreCase(timerName);
			}

			if (notFound == true)
				goOn = false;
			else {
				rowNumber += 1;
				if (rowNumber < 10)
					timerName = "myTimer" + "0" + rowNumber;
				else
					timerName = "myTimer" + rowNumber;
				// Resetting the flag before the next candidate keeps the previous candidate's
				// match from rejecting the new one.
				notFound = true; // back to initial val..
			}
		}
		return timerName;
	}

	// Mutexes:
	private void buildMutexesPanel() {

		// Same layout as the timer panel. Here the button listeners are registered after the panel
		// is assembled and before the first button-state refresh.
		if (mutexTable != null) {
			mutexTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
			mutexTable.setPreferredScrollableViewportSize(mutexesPanel.getMaximumSize());
			mutexTable.setOpaque(true);
			mutexTable.addTableHeaderPopupMenu();

			// The first column should not be modifiable:
			String firstColumnName = mutexTable.getColumnName(0);
			mutexTable.setTableHeaderEnable(mutexTable.getColumn(firstColumnName), false);

			mutexTable.addMouseListener(mutexMouseListener);
			mutexTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only 1 line selectable at a time

			JScrollPane sequenceScroll = new JScrollPane(mutexTable);
			TitledBorder border = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, "Mutexes", TitledBorder.LEFT,
					TitledBorder.TOP, RTOSConstants.TITLE_FONT);
			sequenceScroll.setBorder(border);

			addMutexButton = new JButton("Add");
			deleteMutexButton = new JButton("Delete");

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addMutexButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteMutexButton);

			mutexesPanel.add(sequenceScroll, BorderLayout.CENTER);
			mutexesPanel.add(buttonPane, BorderLayout.PAGE_END);

			addMutexButton.addActionListener(listenerForAddMutex);
			deleteMutexButton.addActionListener(listenerForDeleteMutex);

			enableMutexButtons();
		}
	}

	// Double click to edit a mutex
	MouseAdapter mutexMouseListener = new MouseAdapter() {
		// Single click clears the other tables' selections. Double click edits the selected row's
		// name through EditMutexDialog, unless configUSE_MUTEXES is 0, in which case the selection
		// is only cleared.
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) { // on left click
				if (mouseEvent.getClickCount() == 1) {
					Traces.debugTrace("mutexMouseListener: ONE CLICK");
					unselectOtherTables(mutexTable);
				} else if (mouseEvent.getClickCount() == 2) {
					Traces.debugTrace("mutexMouseListener: DOUBLE CLICK");
					int selectedRow = mutexTable.getSelectedRow();
					if (selectedRow >= 0) {
						int mutexValue = freeRTOS.getParameterValue(CommonConstants.USE_MUTEXES_PARAMETER);
						if (mutexValue == 0)
							mutexTable.clearSelection();
						else {
							Vector<Object> rowValues = new Vector<Object>();
							TableModel tableModel = mutexTable.getModel();

							int columnCount = tableModel.getColumnCount();
							for (int index = 0; index < columnCount; index++) {
								Object currentObject = tableModel.getValueAt(selectedRow, index);
								rowValues.add(currentObject.toString());
							}

							EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow, "Edit Mutex",
									rowValues, tableModel, selectedRow);
							try {
								if (dialogWindows.isAddFlag()) {
									String name = dialogWindows.getMutexName().getText();
									boolean changed = mutexTable.editItem(selectedRow, name);
									if (changed == true) {
										Traces.debugTrace("CHANGED: " + name);
										mutexTable.revalidate();
										somethingWasChanged = true;
										freeRTOS.updateFootprintStatus();
									}
								}
							} catch (Throwable exception) {
								Traces.exceptionTrace("Exception due to the closing of the window");
							}
						}
					}
				}
			}
		}
	};

	// Add a new mutex in the table
	ActionListener listenerForAddMutex = new ActionListener() {
		// Proposes a name and adds whatever name the dialog returns. Unlike the timer path, no
		// checkNameIsValid call is made here.
		public void actionPerformed(ActionEvent event) {
			Traces.infoTrace("listenerForAddMutex: ");
			int rowCount = mutexTable.getModel().getRowCount();
			int rowNumber = rowCount + 1;
			Vector<Object> values = new Vector<Object>();
			// Passes row count + 1 as the starting number, so an empty table proposes "myMutex01".
			String mutexName = getValidMutexName(rowNumber);

			values.add(mutexName);

			EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow, "New Mutex", values);
			try {
				if (dialogWindows.isAddFlag()) {
					String name = dialogWindows.getMutexName().getText();
					mutexTable.addItem(name);
					mutexTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
			}
			enableMutexButtons();
		}
	};

	// Delete a mutex in the table
	private ActionListener listenerForDeleteMutex = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String textToDisplay = "The selected mutex will be deleted! ";
			String title = "Delete mutex warning: ";
			int selectedRow = mutexTable.getSelectedRow();
			if (selectedRow != -1) {
				setParentModalExclusion(ownerWindow);
				int answer = GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						RTOSConstants.ICON_IMAGE);
				if (answer == JOptionPane.YES_OPTION) {
					mutexTable.removeItem(selectedRow);
					mutexTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
				enableMutexButtons();
			}
		}
	};

	/**
	 * Gated by configUSE_MUTEXES. The limit comes from FreeRTOS under the mutex maximum parameter.
	 * Delete needs at least one row, and Add needs fewer rows than the limit.
	 */
	void enableMutexButtons() {
		int mutexValue = freeRTOS.getParameterValue(CommonConstants.USE_MUTEXES_PARAMETER);
		Traces.infoTrace("VALUE of configUSE_MUTEXES == " + mutexValue);

		if (mutexValue == 0) {
			deleteMutexButton.setEnabled(false);
			deleteMutexButton.setToolTipText("Set configUSE_MUTEXES to Enabled first");
			addMutexButton.setEnabled(false);
			addMutexButton.setToolTipText("Set configUSE_MUTEXES to Enabled first");
			mutexTable.setToolTipText("Set configUSE_MUTEXES to Enabled first");
			mutexTable.setRowSelectionAllowed(false);
			mutexTable.setFeatureEnabled(false);

		} else {
			// With a limit of 0, Add is disabled even for an empty table, and the tooltip reports
			// "Maximum number of mutexes reached: 0".
			int maxMutexes = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_MUTEXES_PARAMETER);

			int rowCount = mutexTable.getModel().getRowCount();
			boolean enableDeleteButton = rowCount > 0;
			boolean enableAddButton = rowCount < maxMutexes;

			deleteMutexButton.setEnabled(enableDeleteButton);
			addMutexButton.setEnabled(enableAddButton);

			if (enableAddButton == false) {
				addMutexButton.setToolTipText("Maximum number of mutexes reached: " + maxMutexes);
				mutexTable.setToolTipText("Maximum number of mutexes reached: " + maxMutexes);
			} else {
				addMutexButton.setToolTipText("");
				mutexTable.setToolTipText("");
			}

			if (enableDeleteButton)
				deleteMutexButton.setToolTipText("");
			else
				deleteMutexButton.setToolTipText("The mutexes table is empty!");

			mutexTable.setRowSelectionAllowed(true);
			mutexTable.setFeatureEnabled(true);
		}
	}

	/**
	 * Same search as getValidTimerName, but the caller supplies the starting number. Names are
	 * compared without case against the BINARY_SEMAPHORE_NAME_COLUMN of the mutex model. For
	 * example, starting at 2 with "myMutex02" present gives "myMutex03".
	 */
	protected String getValidMutexName(int rowNumber) {
		boolean notFound = true;
		boolean goOn = true;
		TableModel tableModel = mutexTable.getModel();
		int rowCount = tableModel.getRowCount();
		String mutexName;

		if (rowNumber < 10)
			mutexName = "myMutex" + "0" + rowNumber;
		else
			mutexName = "myMutex" + rowNumber;

		while (goOn) {
			for (int i = 0; i < rowCount; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				notFound = notFound && !name.equalsIgnoreCase(mutexName);
			}

			if (notFound == true)
				goOn = false;
			else {
				rowNumber += 1;
				if (rowNumber < 10)
					mutexName = "myMutex" + "0" + rowNumber;
				else
					mutexName = "myMutex" + rowNumber;
				notFound = true; // back to initial val..
			}
		}
		return mutexName;
	}

	// Recursive mutexes:
	private void buildRecursiveMutexesPanel() {

		// Builds the recursive mutex section the same way as the mutex one, but wired to the
		// recursive mutex listeners and titled "Recursive Mutexes".
		if (recursiveMutexTable != null) {
			recursiveMutexTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
			recursiveMutexTable.setPreferredScrollableViewportSize(recursiveMutexesPanel.getMaximumSize());
			recursiveMutexTable.setOpaque(true);
			recursiveMutexTable.addTableHeaderPopupMenu();

			// The first column should not be modifiable:
			String firstColumnName = recursiveMutexTable.getColumnName(0);
			recursiveMutexTable.setTableHeaderEnable(recursiveMutexTable.getColumn(firstColumnName), false);

			recursiveMutexTable.addMouseListener(recursiveMutexMouseListener);
			recursiveMutexTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only 1 line selectable at a
																						// time

			JScrollPane sequenceScroll = new JScrollPane(recursiveMutexTable);
			TitledBorder border = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, "Recursive Mutexes",
					TitledBorder.LEFT, TitledBorder.TOP, RTOSConstants.TITLE_FONT);
			sequenceScroll.setBorder(border);

			addRecursiveMutexButton = new JButton("Add");
			deleteRecursiveMutexButton = new JButton("Delete");

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addRecursiveMutexButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteRecursiveMutexButton);

			recursiveMutexesPanel.add(sequenceScroll, BorderLayout.CENTER);
			recursiveMutexesPanel.add(buttonPane, BorderLayout.PAGE_END);

			addRecursiveMutexButton.addActionListener(listenerForAddRecursiveMutex);
			deleteRecursiveMutexButton.addActionListener(listenerForDeleteRecursiveMutex);

			enableRecursiveMutexButtons();
		}
	}

	// Double click to edit a recursive mutex
	MouseAdapter recursiveMutexMouseListener = new MouseAdapter() {
		// Mirrors the mutex mouse listener, gated by configUSE_RECURSIVE_MUTEXES. The edit goes
		// through EditMutexDialog titled "Edit Recursive Mutex".
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) { // on left click
				if (mouseEvent.getClickCount() == 1) {
					Traces.debugTrace("recursiveMutexMouseListener: ONE CLICK");
					unselectOtherTables(recursiveMutexTable);
				} else if (mouseEvent.getClickCount() == 2) {
					Traces.debugTrace("recursiveMutexMouseListener: DOUBLE CLICK");
					int selectedRow = recursiveMutexTable.getSelectedRow();
					if (selectedRow >= 0) {
						int mutexValue = freeRTOS.getParameterValue(CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER);
						if (mutexValue == 0)
							recursiveMutexTable.clearSelection();
						else {
							Vector<Object> rowValues = new Vector<Object>();
							TableModel tableModel = recursiveMutexTable.getModel();

							int columnCount = tableModel.getColumnCount();
							for (int index = 0; index < columnCount; index++) {
								Object currentObject = tableModel.getValueAt(selectedRow, index);
								rowValues.add(currentObject.toString());
							}

							EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow,
									"Edit Recursive Mutex", rowValues, tableModel, selectedRow);
							try {
								if (dialogWindows.isAddFlag()) {
									String name = dialogWindows.getMutexName().getText();
									boolean changed = recursiveMutexTable.editItem(selectedRow, name);
									if (changed == true) {
										Traces.debugTrace("CHANGED: " + name);
										recursiveMutexTable.revalidate();
										somethingWasChanged = true;
										freeRTOS.updateFootprintStatus();
									}
								}
							} catch (Throwable exception) {
								Traces.exceptionTrace("Exception due to the closing of the window");
							}
						}
					}
				}
			}
		}
	};

	// Add a new recursive mutex in the table
	ActionListener listenerForAddRecursiveMutex = new ActionListener() {
		// Proposes a "myRecursiveMutex" name and adds whatever name the dialog returns, without a
		// cross-table name check, then refreshes the buttons.
		public void actionPerformed(ActionEvent event) {
			Traces.infoTrace("listenerForAddRecursiveMutex: ");
			int rowCount = recursiveMutexTable.getModel().getRowCount();
			int rowNumber = rowCount + 1;
			Vector<Object> values = new Vector<Object>();
			String mutexName = getValidRecursiveMutexName(rowNumber);

			values.add(mutexName);

			EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow, "New Recursive Mutex", values);
			try {
				if (dialogWindows.isAddFlag()) {
					String name = dialogWindows.getMutexName().getText();
					recursiveMutexTable.addItem(name);
					recursiveMutexTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
			}
			enableRecursiveMutexButtons();
		}
	};

	// Delete a recursive mutex in the table
	private ActionListener listenerForDeleteRecursiveMutex = new ActionListener() {
		// The confirmation text and title are the same as for plain mutexes. Only the table acted
		// on differs.
		public void actionPerformed(ActionEvent e) {
			String textToDisplay = "The selected mutex will be deleted! ";
			String title = "Delete mutex warning: ";
			int selectedRow = recursiveMutexTable.getSelectedRow();
			if (selectedRow != -1) {
				setParentModalExclusion(ownerWindow);
				int answer = GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						RTOSConstants.ICON_IMAGE);
				if (answer == JOptionPane.YES_OPTION) {
					recursiveMutexTable.removeItem(selectedRow);
					recursiveMutexTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
				enableRecursiveMutexButtons();
			}
		}
	};

	/**
	 * Gated by configUSE_RECURSIVE_MUTEXES, with the limit taken from FreeRTOS under the recursive
	 * mutex maximum parameter. The button rules match enableMutexButtons.
	 */
	void enableRecursiveMutexButtons() {
		int mutexValue = freeRTOS.getParameterValue(CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER);
		Traces.infoTrace("VALUE of configUSE_RECURSIVE_MUTEXES == " + mutexValue);

		if (mutexValue == 0) {
			deleteRecursiveMutexButton.setEnabled(false);
			deleteRecursiveMutexButton.setToolTipText("Set configUSE_RECURSIVE_MUTEXES to Enabled first");
			addRecursiveMutexButton.setEnabled(false);
			addRecursiveMutexButton.setToolTipText("Set configUSE_RECURSIVE_MUTEXES to Enabled first");
			recursiveMutexTable.setToolTipText("Set configUSE_RECURSIVE_MUTEXES to Enabled first");
			recursiveMutexTable.setRowSelectionAllowed(false);
			recursiveMutexTable.setFeatureEnabled(false);

		} else {
			int maxMutexes = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_RECURSIVE_MUTEXES_PARAMETER);

			int rowCount = recursiveMutexTable.getModel().getRowCount();
			boolean enableDeleteButton = rowCount > 0;
			boolean enableAddButton = rowCount < maxMutexes;

			deleteRecursiveMutexButton.setEnabled(enableDeleteButton);
			addRecursiveMutexButton.setEnabled(enableAddButton);

			if (enableAddButton == false) {
				addRecursiveMutexButton.setToolTipText("Maximum number of recursive mutexes reached: " + maxMutexes);
				recursiveMutexTable.setToolTipText("Maximum number of recursive mutexes reached: " + maxMutexes);
			} else {
				addRecursiveMutexButton.setToolTipText("");
				recursiveMutexTable.setToolTipText("");
			}

			if (enableDeleteButton)
				deleteRecursiveMutexButton.setToolTipText("");
			else
				deleteRecursiveMutexButton.setToolTipText("The recursive mutexes table is empty!");

			recursiveMutexTable.setRowSelectionAllowed(true);
			recursiveMutexTable.setFeatureEnabled(true);
		}
	}

	/**
	 * Candidate names are "myRecursiveMutex" plus a two-digit number below 10, raised until no row
	 * matches, ignoring case. For example, an empty table with starting number 1 gives
	 * "myRecursiveMutex01".
	 */
	protected String getValidRecursiveMutexName(int rowNumber) {
		boolean notFound = true;
		boolean goOn = true;
		TableModel tableModel = recursiveMutexTable.getModel();
		int rowCount = tableModel.getRowCount();
		String mutexName;

		if (rowNumber < 10)
			mutexName = "myRecursiveMutex" + "0" + rowNumber;
		else
			mutexName = "myRecursiveMutex" + rowNumber;

		while (goOn) {
			for (int i = 0; i < rowCount; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				notFound = notFound && !name.equalsIgnoreCase(mutexName);
			}

			if (notFound == true)
				goOn = false;
			else {
				rowNumber += 1;
				if (rowNumber < 10)
					mutexName = "myRecursiveMutex" + "0" + rowNumber;
				else
					mutexName = "myRecursiveMutex" + rowNumber;
				notFound = true; // back to initial val..
			}
		}
		return mutexName;
	}

	// Binary semaphores:
	private void buildBinarySemaphoresPanel() {

		// Builds the binary semaphore section the same way as the mutex sections, titled "Binary
		// Semaphores" and wired to the binary semaphore listeners.
		if (binarySemaphoreTable != null) {
			binarySemaphoreTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
			binarySemaphoreTable.setPreferredScrollableViewportSize(binarySemaphoresPanel.getMaximumSize());
			binarySemaphoreTable.setOpaque(true);
			binarySemaphoreTable.addTableHeaderPopupMenu();

			// The first column should not be modifiable:
			String firstColumnName = binarySemaphoreTable.getColumnName(0);
			binarySemaphoreTable.setTableHeaderEnable(binarySemaphoreTable.getColumn(firstColumnName), false);

			binarySemaphoreTable.addMouseListener(binarySemaphoreMouseListener);
			binarySemaphoreTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only 1 line selectable at a
																						// time

			JScrollPane sequenceScroll = new JScrollPane(binarySemaphoreTable);
			TitledBorder border = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, "Binary Semaphores",
					TitledBorder.LEFT, TitledBorder.TOP, RTOSConstants.TITLE_FONT);
			sequenceScroll.setBorder(border);

			addBinarySemaphoreButton = new JButton("Add");
			deleteBinarySemaphoreButton = new JButton("Delete");

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addBinarySemaphoreButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteBinarySemaphoreButton);

			binarySemaphoresPanel.add(sequenceScroll, BorderLayout.CENTER);
			binarySemaphoresPanel.add(buttonPane, BorderLayout.PAGE_END);

			addBinarySemaphoreButton.addActionListener(listenerForAddBinarySemaphore);
			deleteBinarySemaphoreButton.addActionListener(listenerForDeleteBinarySemaphore);

			enableBinarySemaphoresButtons();
		}
	}

	// Double click to edit a binary semaphore
	MouseAdapter binarySemaphoreMouseListener = new MouseAdapter() {
		// Unlike the other tables, a double click here checks no enabling parameter and always
		// opens the edit dialog for a selected row.
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) { // on left click
				if (mouseEvent.getClickCount() == 1) {
					Traces.debugTrace("binarySemaphoreMouseListener: ONE CLICK");
					unselectOtherTables(binarySemaphoreTable);
				} else if (mouseEvent.getClickCount() == 2) {
					Traces.debugTrace("binarySemaphoreMouseListener: DOUBLE CLICK");
					int selectedRow = binarySemaphoreTable.getSelectedRow();
					if (selectedRow >= 0) {
						Vector<Object> rowValues = new Vector<Object>();
						TableModel tableModel = binarySemaphoreTable.getModel();

						int columnCount = tableModel.getColumnCount();
						for (int index = 0; index < columnCount; index++) {
							Object currentObject = tableModel.getValueAt(selectedRow, index);
							rowValues.add(currentObject.toString());
						}

						// Binary semaphores are edited with EditMutexDialog, so only the name is
						// read back and passed to editItem.
						EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow, "Edit Binary Semaphore",
								rowValues, tableModel, selectedRow);
						try {
							if (dialogWindows.isAddFlag()) {
								String name = dialogWindows.getMutexName().getText();
								boolean changed = binarySemaphoreTable.editItem(selectedRow, name);
								if (changed == true) {
									Traces.debugTrace("CHANGED: " + name);
									binarySemaphoreTable.revalidate();
									somethingWasChanged = true;
									freeRTOS.updateFootprintStatus();
								}
							}
						} catch (Throwable exception) {
							Traces.exceptionTrace("Exception due to the closing of the window");
						}
					}
				}
			}
		}
	};

	// Add a new binary semaphore in the table
	ActionListener listenerForAddBinarySemaphore = new ActionListener() {
		// Proposes a "myBinarySem" name and adds whatever name the dialog returns. There is no
		// parameter gate and no cross-table name check.
		public void actionPerformed(ActionEvent event) {
			Traces.infoTrace("listenerForAddBinarySemaphore: ");
			int rowCount = binarySemaphoreTable.getModel().getRowCount();
			int rowNumber = rowCount + 1;
			Vector<Object> values = new Vector<Object>();
			String semaphoreName = getValidBinarySemaphoreName(rowNumber);

			values.add(semaphoreName);

			EditMutexDialog dialogWindows = new EditMutexDialog(TimersAndSemaphoresTab.this, ownerWindow, "New Binary Semaphore", values);
			try {
				if (dialogWindows.isAddFlag()) {
					String name = dialogWindows.getMutexName().getText();
					binarySemaphoreTable.addItem(name);
					binarySemaphoreTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
			}
			enableBinarySemaphoresButtons();
		}
	};

	// Delete a binary semaphore in the table
	private ActionListener listenerForDeleteBinarySemaphore = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String textToDisplay = "The selected semaphore will be deleted! ";
			String title = "Delete semaphore warning: ";
			int selectedRow = binarySemaphoreTable.getSelectedRow();
			if (selectedRow != -1) {
				setParentModalExclusion(ownerWindow);
				int answer = GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						RTOSConstants.ICON_IMAGE);
				if (answer == JOptionPane.YES_OPTION) {
					binarySemaphoreTable.removeItem(selectedRow);
					binarySemaphoreTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
				enableBinarySemaphoresButtons();
			}
		}
	};

	/**
	 * Has no feature parameter. Only the row count and the FreeRTOS maximum for binary semaphores
	 * decide the buttons, and selection and the feature flag are never changed here.
	 */
	private void enableBinarySemaphoresButtons() {
		int maxBinarySemaphores = freeRTOS.getMaxNumberOfObjects(RTOSConstants.MAX_BINARY_SEMAPHORES_PARAMETER);

		int rowCount = binarySemaphoreTable.getModel().getRowCount();
		boolean enableDeleteButton = rowCount > 0;
		boolean enableAddButton = rowCount < maxBinarySemaphores;

		deleteBinarySemaphoreButton.setEnabled(enableDeleteButton);
		addBinarySemaphoreButton.setEnabled(enableAddButton);

		if (enableAddButton == false) {
			addBinarySemaphoreButton.setToolTipText("Maximum number of binary semaphores reached: " + maxBinarySemaphores);
			binarySemaphoreTable.setToolTipText("Maximum number of binary semaphores reached: " + maxBinarySemaphores);
		} else {
			addBinarySemaphoreButton.setToolTipText("");
			binarySemaphoreTable.setToolTipText("");
		}

		if (enableDeleteButton)
			deleteBinarySemaphoreButton.setToolTipText("");
		else
			deleteBinarySemaphoreButton.setToolTipText("The binary semaphores table is empty!");
	}

	/**
	 * For example, with "myBinarySem01" and "mybinarysem02" present and starting number 1, the
	 * case-insensitive search rejects 01 and 02 and returns "myBinarySem03".
	 */
	protected String getValidBinarySemaphoreName(int rowNumber) {
		boolean notFound = true;
		boolean goOn = true;
		TableModel tableModel = binarySemaphoreTable.getModel();
		int rowCount = tableModel.getRowCount();
		String semaphoreName;

		if (rowNumber < 10)
			semaphoreName = "myBinarySem" + "0" + rowNumber;
		else
			semaphoreName = "myBinarySem" + rowNumber;

		while (goOn) {
			for (int i = 0; i < rowCount; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				notFound = notFound && !name.equalsIgnoreCase(semaphoreName);
			}

			if (notFound == true)
				goOn = false;
			else {
				rowNumber += 1;
				if (rowNumber < 10)
					semaphoreName = "myBinarySem" + "0" + rowNumber;
				else
					semaphoreName = "myBinarySem" + rowNumber;
				notFound = true; // back to initial val..
			}
		}
		return semaphoreName;
	}

	// Counting semaphores:
	private void buildCountingSemaphoresPanel() {

		// Builds the counting semaphore section with the same layout, titled "Counting
		// Semaphores". Its mouse listener is semaphoreMouseListener.
		if (countingSemaphoreTable != null) {
			countingSemaphoreTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
			countingSemaphoreTable.setPreferredScrollableViewportSize(countingSemaphoresPanel.getMaximumSize());
			countingSemaphoreTable.setOpaque(true);
			countingSemaphoreTable.addTableHeaderPopupMenu();

			// The first column should not be modifiable:
			String firstColumnName = countingSemaphoreTable.getColumnName(0);
			countingSemaphoreTable.setTableHeaderEnable(countingSemaphoreTable.getColumn(firstColumnName), false);

			countingSemaphoreTable.addMouseListener(semaphoreMouseListener);
			countingSemaphoreTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only 1 line selectable at a
																							// time

			JScrollPane sequenceScroll = new JScrollPane(countingSemaphoreTable);
			TitledBorder border = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, "Counting Semaphores",
					TitledBorder.LEFT, TitledBorder.TOP, RTOSConstants.TITLE_FONT);
			sequenceScroll.setBorder(border);

			addCountingSemaphoreButton = new JButton("Add");
			deleteCountingSemaphoreButton = new JButton("Delete");

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addCountingSemaphoreButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteCountingSemaphoreButton);

			countingSemaphoresPanel.add(sequenceScroll, BorderLayout.CENTER);
			countingSemaphoresPanel.add(buttonPane, BorderLayout.PAGE_END);

			addCountingSemaphoreButton.addActionListener(listenerForAddCountingSemaphore);
			deleteCountingSemaphoreButton.addActionListener(listenerForDeleteCountingSemaphore);

			enableCountingSemaphoresButtons();
		}
	}

	// Double click to edit a counting semaphore
	MouseAdapter semaphoreMouseListener = new MouseAdapter() {
		// Gated by configUSE_COUNTING_SEMAPHORES. The edit uses EditSemaphoreDialog and reads back
		// both a name and a count.
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1) { // on left click
				if (mouseEvent.getClickCount() == 1) {
					Traces.debugTrace("semaphoreMouseListener: ONE CLICK");
					unselectOtherTables(countingSemaphoreTable);
				} else if (mouseEvent.getClickCount() == 2) {
					Traces.debugTrace("semaphoreMouseListener: DOUBLE CLICK");
					int selectedRow = countingSemaphoreTable.getSelectedRow();
					if (selectedRow >= 0) {
						int semaphoreValue = freeRTOS.getParameterValue(CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER);
						if (semaphoreValue == 0)
							countingSemaphoreTable.clearSelection();
						else {
							Vector<Object> rowValues = new Vector<Object>();
							TableModel tableModel = countingSemaphoreTable.getModel();

							int columnCount = tableModel.getColumnCount();
							for (int index = 0; index < columnCount; index++) {
								Object currentObject = tableModel.getValueAt(selectedRow, index);
								rowValues.add(currentObject.toString());
							}

							EditSemaphoreDialog dialogWindows = new EditSemaphoreDialog(TimersAndSemaphoresTab.this, ownerWindow,
									"Edit Counting Semaphore", rowValues, tableModel, selectedRow);
							try {
								if (dialogWindows.isAddFlag()) {
									String name = dialogWindows.getSemaphoreName().getText();
									String count = dialogWindows.getSemaphoreCount().getText();
									// The count stays the text typed in the dialog; editItem
									// receives it as a string together with the name.
									boolean changed = countingSemaphoreTable.editItem(selectedRow, name, count);
									if (changed == true) {
										Traces.debugTrace("CHANGED: " + name + " " + count);
										countingSemaphoreTable.revalidate();
										somethingWasChanged = true;
										freeRTOS.updateFootprintStatus();
									}
								}
							} catch (Throwable exception) {
								Traces.exceptionTrace("Exception due to the closing of the window");
							}
						}
					}
				}
			}
		}
	};

	// Add a new counting semaphore in the table
	ActionListener listenerForAddCountingSemaphore = new ActionListener() {
		// Proposes a "myCountingSem" name and adds the name and count typed in the dialog, without
		// a cross-table name check.
		public void actionPerformed(ActionEvent event) {
			Traces.infoTrace("listenerForAddCountingSemaphore: ");
			int rowCount = countingSemaphoreTable.getModel().getRowCount();
			int rowNumber = rowCount + 1;
			Vector<Object> values = new Vector<Object>();
			String semaphoreName = getValidCountingSemaphoreName(rowNumber);

			values.add(semaphoreName);
			// The default count shown in a new counting semaphore dialog is "2".
			values.add("2");

			EditSemaphoreDialog dialogWindows = new EditSemaphoreDialog(TimersAndSemaphoresTab.this, ownerWindow, "New Counting Semaphore", values);
			try {
				if (dialogWindows.isAddFlag()) {
					String name = dialogWindows.getSemaphoreName().getText();
					String count = dialogWindows.getSemaphoreCount().getText();
					countingSemaphoreTable.addItem(name, count);
					countingSemaphoreTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
			}
			enableCountingSemaphoresButtons();
		}
	};

	// Delete a counting semaphore in the table
	private ActionListener listenerForDeleteCountingSemaphore = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String textToDisplay = "The selected semaphore will be deleted! ";
			String title = "Delete semaphore warning: ";
			int selectedRow = countingSemaphoreTable.getSelectedRow();
			if (selectedRow != -1) {
				setParentModalExclusion(ownerWindow);
				int answer = GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						RTOSConstants.ICON_IMAGE);
				if (answer == JOptionPane.YES_OPTION) {
					countingSemaphoreTable.removeItem(selectedRow);
					countingSemaphoreTable.revalidate();
					somethingWasChanged = true;
					freeRTOS.updateFootprintStatus();
				}
				enableCountingSemaphoresButtons();
			}
		}
	};

	/**
	 * Gated by configUSE_COUNTING_SEMAPHORES, with the limit taken from the table itself. The
	 * button and tooltip rules match the other enable methods.
	 */
	void enableCountingSemaphoresButtons() {
		int semaphoreValue = freeRTOS.getParameterValue(CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER);
		Traces.infoTrace("VALUE of configUSE_COUNTING_SEMAPHORES == " + semaphoreValue);

		if (semaphoreValue == 0) {
			deleteCountingSemaphoreButton.setEnabled(false);
			deleteCountingSemaphoreButton.setToolTipText("Set configUSE_COUNTING_SEMAPHORES to Enabled first");
			addCountingSemaphoreButton.setEnabled(false);
			addCountingSemaphoreButton.setToolTipText("Set configUSE_COUNTING_SEMAPHORES to Enabled first");
			countingSemaphoreTable.setToolTipText("Set configUSE_COUNTING_SEMAPHORES to Enabled first");
			// This method alone also turns the JTable's own enabled state off when the feature is
			// disabled, and back on in the other branch.
			countingSemaphoreTable.setEnabled(false);
			countingSemaphoreTable.setRowSelectionAllowed(false);
			countingSemaphoreTable.setFeatureEnabled(false);

		} else {
			int maxCountingSemaphores = countingSemaphoreTable.getMaxObjects();

			int rowCount = countingSemaphoreTable.getModel().getRowCount();
			boolean enableDeleteButton = rowCount > 0;
			boolean enableAddButton = rowCount < maxCountingSemaphores;

			deleteCountingSemaphoreButton.setEnabled(enableDeleteButton);
			addCountingSemaphoreButton.setEnabled(enableAddButton);

			if (enableAddButton == false) {
				addCountingSemaphoreButton.setToolTipText("Maximum number of counting semaphores reached: " + maxCountingSemaphores);
				countingSemaphoreTable.setToolTipText("Maximum number of counting semaphores reached: " + maxCountingSemaphores);
			} else {
				addCountingSemaphoreButton.setToolTipText("");
				countingSemaphoreTable.setToolTipText("");
			}

			if (enableDeleteButton)
				deleteCountingSemaphoreButton.setToolTipText("");
			else
				deleteCountingSemaphoreButton.setToolTipText("The counting semaphores table is empty!");

			countingSemaphoreTable.setEnabled(true);
			countingSemaphoreTable.setRowSelectionAllowed(true);
			countingSemaphoreTable.setFeatureEnabled(true);
		}
	}

	/**
	 * Same search as the binary semaphore one, but reads COUNTING_SEMAPHORE_NAME_COLUMN and uses
	 * the "myCountingSem" prefix. For example, starting at 10 gives "myCountingSem10" with no
	 * padding.
	 */
	protected String getValidCountingSemaphoreName(int rowNumber) {
		boolean notFound = true;
		boolean goOn = true;
		TableModel tableModel = countingSemaphoreTable.getModel();
		int rowCount = tableModel.getRowCount();
		String semaphoreName;

		if (rowNumber < 10)
			semaphoreName = "myCountingSem" + "0" + rowNumber;
		else
			semaphoreName = "myCountingSem" + rowNumber;

		while (goOn) {
			for (int i = 0; i < rowCount; i++) {
				String name = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
				notFound = notFound && !name.equalsIgnoreCase(semaphoreName);
			}

			if (notFound == true)
				goOn = false;
			else {
				rowNumber += 1;
				if (rowNumber < 10)
					semaphoreName = "myCountingSem" + "0" + rowNumber;
				else
					semaphoreName = "myCountingSem" + rowNumber;
				notFound = true; // back to initial val..
			}
		}
		return semaphoreName;
	}

	/**
	 * Detaches all fifteen listeners attached by the build methods. Every button and table must
	 * exist, so this needs getUI to have built all five panels. Calling it again is harmless,
	 * because removing a listener that is not registered does nothing in AWT.
	 */
	protected void removeListeners() {
		Traces.infoTrace("[TimersAndSemaphoresTab] removeListeners");
		// Timers:
		addTimerButton.removeActionListener(listenerForAddTimer);
		deleteTimerButton.removeActionListener(listenerForDeleteTimer);
		timerTable.removeMouseListener(timerMouseListener);

		// Mutexes:
		addMutexButton.removeActionListener(listenerForAddMutex);
		deleteMutexButton.removeActionListener(listenerForDeleteMutex);
		mutexTable.removeMouseListener(mutexMouseListener);

		// Recursive mutexes:
		addRecursiveMutexButton.removeActionListener(listenerForAddRecursiveMutex);
		deleteRecursiveMutexButton.removeActionListener(listenerForDeleteRecursiveMutex);
		recursiveMutexTable.removeMouseListener(recursiveMutexMouseListener);

		// Binary semaphores:
		addBinarySemaphoreButton.removeActionListener(listenerForAddBinarySemaphore);
		deleteBinarySemaphoreButton.removeActionListener(listenerForDeleteBinarySemaphore);
		binarySemaphoreTable.removeMouseListener(binarySemaphoreMouseListener);

		// Counting semaphores:
		addCountingSemaphoreButton.removeActionListener(listenerForAddCountingSemaphore);
		deleteCountingSemaphoreButton.removeActionListener(listenerForDeleteCountingSemaphore);
		countingSemaphoreTable.removeMouseListener(semaphoreMouseListener);
	}

	/**
	 * Shows the same "Multiple definition error" message for a rejected timer name or callback
	 * name, quoting the name that failed.
	 */
	void displayMultipleDefinitionPopUp(String name) {
		String textToDisplay = name + " is the name of an existing object or function.\n" + "Please choose another one!";
		String title = "Multiple definition error";
		setParentModalExclusion(ownerWindow);
		GuiUtils.showOptionDialog(ownerWindow, textToDisplay, title, JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION,
				RTOSConstants.ICON_IMAGE);
	}

	/**
	 * NO_EXCLUDE makes the owner window subject to modal blocking again, so the option dialog
	 * shown next blocks it.
	 */
	private void setParentModalExclusion(Window parentWindow) {
		parentWindow.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
	}

	// Check if the name is not already used elsewhere:
	public boolean checkNameIsValid(String name) {
		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different tasks and task entry functions
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
			String fctName = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
			// A name clashes with a task's name and also with its entry function name, so
			// generated function names stay unique too.
			if (rowName.equals(name) || (fctName.equals(name)))
				return false;
		}

		tableModel = queueTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different queues
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = timerTable.getModel();
		rowCount = tableModel.getRowCount();

		// Timer names and callbacks are both checked, so a new timer cannot reuse another timer's
		// callback as its name.
		for (int i = 0; i < rowCount; i++) { // different timers and timer callbacks
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
			String callbackName = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_CALLBACK_COLUMN);
			if (rowName.equals(name) || callbackName.equals(name))
				return false;
		}

		tableModel = countingSemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different counting semaphores
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = mutexTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different mutexes
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = recursiveMutexTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different recursive mutexes
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = binarySemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different binary semaphores
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		// Reached only when no row in any of the seven tables matched. An empty name passes if no
		// row holds an empty name.
		return true;
	}

	// Check if the callback name is not already used elsewhere:
	public boolean checkCallbackNameIsValid(String name) {
		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different tasks and task entry functions
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.TASK_NAME_COLUMN);
			String fctName = (String) tableModel.getValueAt(i, RTOSConstants.TASK_START_FUNCTION_COLUMN);
			if (rowName.equals(name) || (fctName.equals(name)))
				return false;
		}

		tableModel = queueTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different queues
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.QUEUE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = timerTable.getModel();
		rowCount = tableModel.getRowCount();

		// Only the timer name column is read here. The callback column is not compared.
		for (int i = 0; i < rowCount; i++) { // different timers
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.TIMER_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = countingSemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different counting semaphores
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = mutexTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different mutexes
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = recursiveMutexTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different recursive mutexes
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		tableModel = binarySemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; i++) { // different binary semaphores
			String rowName = (String) tableModel.getValueAt(i, RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
			if (rowName.equals(name))
				return false;
		}

		// True means the name matched no task, entry function, queue, timer name, counting
		// semaphore, mutex, recursive mutex or binary semaphore.
		return true;
	}
}
