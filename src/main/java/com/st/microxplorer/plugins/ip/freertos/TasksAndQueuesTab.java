/*
 * Edits the FreeRTOS task and queue lists on working copies of the FreeRTOS object's thread and
 * queue tables, cloned in the constructor, so nothing reaches the shared tables until apply or
 * save. getUI builds two titled panels, each a table with Add and Delete buttons; a double click
 * opens an edit dialog, a single click clears selection in the other object tables, and the add
 * and delete listeners keep button states, name-length and priority minima and the footprint
 * status in step. setTables must run before single clicks or the name checks, because those read
 * the timer and semaphore tables it fetches. apply and save raise too-small stack sizes, write
 * variables and (when somethingWasChanged) parameters into the middleware IP, then copy the
 * working tables back; save and cancel also detach the listeners, which expects getUI to have
 * built the buttons.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditQueueDialog;
import com.st.microxplorer.plugins.ip.freertos.editdialog.EditThreadDialog;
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
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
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

public class TasksAndQueuesTab implements ParamTabInterface, ChangeListener {
	
	private JPanel mainPanel;
    
    private JPanel tasksPanel;
    private JPanel queuesPanel;

	private String 				panelName;
	private int 				index;		
	private ParamManager 		manager;
	private Middleware 			mwIp;
	private FreeRTOS			freeRTOS;

    /**
     * Working copy of the FreeRTOS thread table; edits made here reach the FreeRTOS object only
     * through updateTables.
     */
    private ThreadTable threadTable = null;
	private QueueTable queueTable = null;
    /**
     * Filled by setTables with the live tables owned by the timer and semaphore tab, not copies;
     * they are used only to clear selection and to check names.
     */
    private TimerTable timerTable = null;
    
	// for mutex semaphores
    private BinarySemaphoreTable mutexTable = null;
    // for recursive mutex semaphores
    private BinarySemaphoreTable recursiveMutexTable = null;
    // for binary semaphores
    private BinarySemaphoreTable binarySemaphoreTable = null;
    // for counting semaphores
    private CountingSemaphoreTable countingSemaphoreTable = null;
 
    private JButton addThreadButton;
    private JButton deleteThreadButton;

    private JButton addQueueButton;
    private JButton deleteQueueButton;
     
	/**
	 * Set by every add, edit or delete and by a forced stack-size change; updateIPParameters
	 * writes IP parameters only while it is true, and getUI resets it once the panels are built.
	 */
	private boolean somethingWasChanged = false;

        
	/**
	 * The ip argument is cast to Middleware, so passing any other IP type fails here with a
	 * ClassCastException.
	 */
	public TasksAndQueuesTab(String name, int index, ParamManager theManager, IP ip, FreeRTOS theFreeRTOS){

		Traces.infoTrace("[TasksAndQueuesTab] TasksAndQueuesTab");

		panelName=name;		
		this.index=index;
		manager=theManager;
		mwIp=(Middleware)ip;
		this.freeRTOS = theFreeRTOS;	
		
	    threadTable = freeRTOS.getThreadTable().clone();
	    queueTable = freeRTOS.getQueueTable().clone();	        
                
		somethingWasChanged = false;
	}

    ThreadTable getThreadTable(){
	        return threadTable;
    }
    QueueTable getQueueTable(){
    	return queueTable;
    }
        
    Window getOwnerWindow() {
		return freeRTOS.getParent();
	}
    
    public void setSomethingWasChanged(boolean somethingWasChanged) {
		this.somethingWasChanged = somethingWasChanged;
    }
    /**
     * Only detaches listeners: the cloned tables are dropped, and the FreeRTOS tables keep their
     * earlier content because updateTables is never called.
     */
    public void cancel(){
		Traces.infoTrace("[TasksAndQueuesTab] cancel");	
		removeListeners();
	}	
	/**
	 * checkStackSize runs first so that any raised stack sizes, and the change flag it sets, are
	 * already in the tables when variables and parameters are written and the tables are copied
	 * back.
	 */
	public void apply(){		
		Traces.infoTrace("[TasksAndQueuesTab] apply");
		
        checkStackSize();		
		addVariablesToIP();
		updateIPParameters();
		updateTables();

        	// The static footprint result is stored as the text "true" or "false".
        	mwIp.setParameterValue(RTOSConstants.FOOTPRINT_OK, Boolean.toString(FootprintTab.footprintOK));
	}
	
	/**
	 * Same steps as apply, followed by removing the listeners, so the tab's buttons and tables
	 * stop reacting after a save.
	 */
	public void save(){	
    	Traces.infoTrace("[TasksAndQueuesTab] save");
                
        checkStackSize();
		addVariablesToIP();		
		updateIPParameters();	
		updateTables();	
		removeListeners();

        	mwIp.setParameterValue(RTOSConstants.FOOTPRINT_OK, Boolean.toString(FootprintTab.footprintOK));		
	}
	
    /**
     * Example: with the minimal stack size at "128" and task rows of 64 and 256, only the first
     * row is rewritten to "128" and its name is listed in the popup. Integer.parseInt throws
     * NumberFormatException if the parameter or any stack-size cell is not a plain integer.
     */
    void checkStackSize() {
    	
    	//  if stack size is lower than configMINIMAL_STACK_SIZE, force stack size to configMINIMAL_STACK_SIZE
        
		Parameter param = manager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
		String minsize = param.getCurrentValue();
		int minimalStackSize = Integer.parseInt(minsize);
		
		boolean popupNeeded = false;
		String updatedTasks = "";

		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String size = (String)tableModel.getValueAt(i,RTOSConstants.TASK_STACK_SIZE_COLUMN);
				String name = (String)tableModel.getValueAt(i,RTOSConstants.TASK_NAME_COLUMN);
				int stackSize = Integer.parseInt(size);
				Traces.warningTrace("[checkStackSize] " + stackSize + " " + minimalStackSize);
				
				if(stackSize < minimalStackSize){
					Traces.warningTrace("[checkStackSize] Stack size of task nb: " + i + " must be updated");
					// The parameter's own string is written back, so the cell holds exactly the
					// text of the minimal size.
					tableModel.setValueAt(minsize, i, RTOSConstants.TASK_STACK_SIZE_COLUMN);
	                // The first name is added without a separator and later ones after ", ",
	                // giving for example "myTask01, myTask03".
	                if(updatedTasks.isEmpty())
	                	updatedTasks = updatedTasks + name;
	                else
	                	updatedTasks = updatedTasks + ", " + name;
					popupNeeded = true;
				}
			}  // for
		
        
  		if(popupNeeded) {	// update is needed => display PopUp to inform user:
			
			somethingWasChanged = true;
			
	        String textToDisplay = "As configMINIMAL_STACK_SIZE was changed, stack size(s) in the Tasks table updated accordingly!\nUpdated task(s): "
	        		+ updatedTasks; 
	        String title = "Tasks table updated";
	        
	        // Lets the owner window be blocked by the modal warning that follows.
	        setParentModalExclusion(getOwnerWindow());
	        GuiUtils.showOptionDialog(getOwnerWindow(), textToDisplay, title,JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);
      		
  		} // if popupNeeded
  		

    }

    /**
     * Pushes the working models into the FreeRTOS tables; before this step no edit in this tab is
     * visible there.
     */
    private void updateTables(){
    	Traces.infoTrace("[TasksAndQueuesTab] updateTables");
    	freeRTOS.getThreadTable().update(threadTable.getModel());
    	freeRTOS.getQueueTable().update(queueTable.getModel());
    }

	/**
	 * Must be called before unselectOtherTables, checkNameIsValid or checkFunctionNameIsValid, all
	 * of which read these five fields.
	 */
	void setTables(){
    	Traces.infoTrace("[TasksAndQueuesTab] setTables");

    	// Get timers and semaphores
        timerTable = freeRTOS.getTimerSemaphoreTab().getTimerTable();

        mutexTable = freeRTOS.getTimerSemaphoreTab().getMutexTable();
        recursiveMutexTable = freeRTOS.getTimerSemaphoreTab().getRecursiveMutexTable();
        binarySemaphoreTable = freeRTOS.getTimerSemaphoreTab().getBinarySemaphoreTable();
        countingSemaphoreTable = freeRTOS.getTimerSemaphoreTab().getCountingSemaphoreTable();
	}
	
	
    /**
     * Creates fresh panels on each call; tasksPanel and queuesPanel must exist before the build
     * methods run because those size the tables from the panels' maximum size.
     */
    @Override
    public Component getUI() {
                                                    
    	Traces.infoTrace("[TasksAndQueuesTab] getUI");        
    	
        mainPanel= new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        tasksPanel = new JPanel();
        tasksPanel.setLayout(new BorderLayout());	         
        String tasksTableTitle = "Tasks";
		// The tasks title comes from the reference parameter when the manager has one; the queues
		// title below is always "Queues".
		Parameter param = manager.getParam(RTOSConstants.TASKS_TABLE_TITLE_REF_PARAMETER);
        if(param != null) {
         tasksTableTitle = param.getCurrentValue();
        }
        buildTasksPanel(threadTable,tasksTableTitle);
        
        queuesPanel = new JPanel();
        queuesPanel.setLayout(new BorderLayout());	         
        String queuesTableTitle = "Queues";
        buildQueuesPanel(queueTable,queuesTableTitle);
         
        
        mainPanel.add(tasksPanel);
        mainPanel.add(queuesPanel);
       
        // Building the panels counts as no change, so the flag is cleared after all setup.
        setSomethingWasChanged(false);
        
        return mainPanel;
    }
    
	
	/**
	 * Both working tables write their entries into the middleware IP, the queues under the label
	 * "Queues" and the threads under "Threads".
	 */
	private void addVariablesToIP() {
		
		Traces.infoTrace("[TasksAndQueuesTab] addVariablesToIP");	
				
		queueTable.addVariablesToIp(mwIp, "Queues");
		threadTable.addVariablesToIp(mwIp, "Threads");
	}
	

	/**
	 * Parameters are rewritten only after a change, starting from the first keys the FreeRTOS
	 * object gives for tasks and for queues.
	 */
	private void updateIPParameters(){
		

		Traces.infoTrace("[TasksAndQueuesTab] updateIPParameters - " +  somethingWasChanged);
		
		if(somethingWasChanged == true) {     // a change was made in one of the tables
	        String tasksKey = freeRTOS.getFirstKeyForTasks();
	        String queuesKey = freeRTOS.getFirstKeyForQueues();

			threadTable.updateParameters(mwIp, tasksKey);
			queueTable.updateParameters(mwIp, queuesKey);
		}
	}
	
	
    public String getTabTitle() {        	

		Traces.infoTrace("[TasksAndQueuesTab] getTabTitle");
		return panelName;
	}

    public int getTabIndex() {        	

		Traces.infoTrace("[TasksAndQueuesTab] getTabIndex: " + index);
		return index;
	}

	
	/**
	 * Only logs; no state is read or changed here.
	 */
	public void stateChanged(ChangeEvent e) {
        
		Traces.infoTrace("[TasksAndQueuesTab] stateChanged");
		
	}

       
    /**
     * When table is null nothing is built and the task buttons stay null, which
     * enableThreadButtons and removeListeners would then hit.
     */
    private void buildTasksPanel(AbstractTable table, String panelName) {
		
        if (table != null) {
        	
        	table.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
            table.setPreferredScrollableViewportSize(tasksPanel.getMaximumSize());
            table.setOpaque(true);
            
            table.addTableHeaderPopupMenu();
             
                  	
        	String firstColumnName =  table.getColumnName(0);
        	// The header of the first column is passed false, while the other headers keep their
        	// setting.
        	table.setTableHeaderEnable(table.getColumn(firstColumnName), false);

			table.addMouseListener(threadMouseListener);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	      	        	     
        	JScrollPane sequenceScroll = new JScrollPane(table);
        
	        TitledBorder borderTemp = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, panelName, TitledBorder.LEFT, TitledBorder.TOP, RTOSConstants.TITLE_FONT);  
			sequenceScroll.setBorder(borderTemp);
			
            //Create and populate the panel.
			
			addThreadButton = new JButton("Add");
			addThreadButton.addActionListener(listenerForAddThread);
			deleteThreadButton = new JButton("Delete");
			deleteThreadButton.addActionListener(listenerForDeleteThread);

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(addThreadButton);
			buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPane.add(deleteThreadButton);
			
			// Sets the initial enabled state now that both buttons exist.
			enableThreadButtons();      
			
			tasksPanel.add(sequenceScroll, BorderLayout.CENTER);
			tasksPanel.add(buttonPane, BorderLayout.PAGE_END); 
		}  // if (table != null)
        				
	}
    
    /**
     * A single left click clears selection in the other object tables; a double left click opens
     * the task editor on the selected row.
     */
    MouseAdapter threadMouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent mouseEvent) {
		
			Traces.infoTrace("threadMouseListener: mouseEvent = " + mouseEvent.paramString());
			if (mouseEvent.getButton() == MouseEvent.BUTTON1){ // left click
		        if (mouseEvent.getClickCount()==1){ // 1 click
		        	Traces.debugTrace("threadMouseListener: ONE CLICK");
		            unselectOtherTables(threadTable);
		            
		        } else if (mouseEvent.getClickCount()==2){ // double click
		        	Traces.debugTrace("threadMouseListener: DOUBLE CLICK");

		            // The selected row is used as is to read every column of the model.
		            int selectedRow = threadTable.getSelectedRow();
		            Vector <Object> rowValues = new Vector <Object>();
					TableModel tableModel = threadTable.getModel();
			        Object currentObject;
			        
			        int columnCount = tableModel.getColumnCount();
			        
					for(int index = 0;index < columnCount;index++){
						currentObject = tableModel.getValueAt(selectedRow, index);
						// Every cell is turned into text, so the dialog receives one string per
						// column in model order.
						rowValues.add(currentObject.toString());        	
					}
					
							  
					// The dialog also gets the model and row index, and its result is read as soon
					// as the constructor returns.
					EditThreadDialog dialogWindows = new EditThreadDialog(TasksAndQueuesTab.this, getOwnerWindow(), "Edit Task", rowValues, manager, tableModel, selectedRow);
					
					try {
						
						
				        if( dialogWindows.isAddFlag() ){
							String name=dialogWindows.getThreadName().getText();
							String priority=dialogWindows.getThreadPriority();
							String stackSize=dialogWindows.getThreadStackSize().getText();
							String startFunction=dialogWindows.getThreadFunction().getText();
							String option = dialogWindows.getOption();
                                   
							// The table is refreshed, the change flag set and the footprint
							// recomputed only when editItem reports a real change; the minima
							// below are recomputed in every case.
							boolean changed = threadTable.editItem(selectedRow, name, priority, stackSize, startFunction, option);
							if (changed) {
								Traces.debugTrace("CHANGED: " + name + " " + priority + " " + stackSize + " " + startFunction + " " + option);
								threadTable.revalidate();
								somethingWasChanged = true;  
								freeRTOS.updateFootprintStatus();
							}
							adjustMinimumTaskLength();
							adjustMaxPriority();							
					        
						}
					} catch (Throwable exception) {
						Traces.exceptionTrace("Exception due to the closing of the window");
						}	
		        } // else if - double click
			} // if - left click
        } 	
	};		
	
	/**
	 * Example: with task names "myTask01" (8 characters) and "defaultTask" (11), the minimum of
	 * configMAX_TASK_NAME_LEN becomes 12. tableMax starts at 1, so the minimum is never set below
	 * 2 here.
	 */
	private void adjustMinimumTaskLength() {
		//adjust configMAX_TASK_NAME_LEN
		RefParameter refParam = mwIp.getRefParameter(CommonConstants.MAX_TASK_NAME_LEN_PARAMETER);							
		double min = refParam.getMin();
		Traces.infoTrace("adjustMinimumTaskLength: Min value for configMAX_TASK_NAME_LEN: " + min);
		int tableMax = 1;
			
		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
			String taskName = (String)tableModel.getValueAt(i,RTOSConstants.TASK_NAME_COLUMN);
			int len = taskName.length();
			Traces.infoTrace("taskName: " + taskName + " length: " + len);
			if (len > tableMax) tableMax = len;
		}
		// The minimum is one more than the longest name.
		refParam.setMin(1+tableMax);
		double newMin = refParam.getMin();
		Traces.infoTrace("New min value for configMAX_TASK_NAME_LEN: " + newMin);

	}

	/**
	 * Delegates to the FreeRTOS object, which takes the whole working thread table.
	 */
	void adjustMaxPriority(){
		freeRTOS.adjustMaxPriority(threadTable);
	}		
	
	/**
	 * Example: with two rows named myTask01 and myTask02, the new task is proposed as myTask03
	 * with entry function StartTask03, idle priority, the current minimal stack size and option
	 * "Default".
	 */
	ActionListener listenerForAddThread = new ActionListener(){		
		public void actionPerformed(ActionEvent event){
			Traces.infoTrace("[TasksAndQueuesTab] listenerForAddThread: ");
			Vector<Object> values = new Vector<Object>();
			String threadSuffix = getValidThreadSuffix();
			String threadName = "myTask" + threadSuffix;
			Parameter p = manager.getParam(CommonConstants.MINIMAL_STACK_SIZE_PARAMETER);
			String size = p.getCurrentValue();
			// The five defaults are added in the order the dialog reads them: name, priority,
			// stack size, entry function, option.
			values.add(threadName);
			values.add(CMSIS_RTOS_Constants.OS_PRIORITY_IDLE);
			values.add(size);
			values.add("StartTask" + threadSuffix);
			values.add("Default");
						
			EditThreadDialog dialogWindows = new EditThreadDialog(TasksAndQueuesTab.this, getOwnerWindow(), "New Task", values, manager);
				
			try {
				if( dialogWindows.isAddFlag() ){
					String name = dialogWindows.getThreadName().getText();
					String priority = dialogWindows.getThreadPriority();
					String stackSize = dialogWindows.getThreadStackSize().getText();					
					String startFunction = dialogWindows.getThreadFunction().getText();
					String option = dialogWindows.getOption();
					// Unlike editing, adding always marks a change and recomputes the name-length
					// minimum, the priority limit and the footprint.
					threadTable.addItem(name, priority, stackSize, startFunction, option);
					threadTable.revalidate();
					somethingWasChanged = true;  
					adjustMinimumTaskLength();
					adjustMaxPriority();
					freeRTOS.updateFootprintStatus();

				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
				}	
			// Runs even after a cancelled dialog or a caught exception, so the Add button reflects
			// the row count against the maximum.
			enableThreadButtons();	
			}
	};

	/**
	 * Deletes the selected task after an OK/Cancel confirmation, then recomputes button states and
	 * the name-length and priority limits.
	 */
	private ActionListener listenerForDeleteThread = new ActionListener(){		
		public void actionPerformed(ActionEvent e){
			Traces.infoTrace("listenerForDeleteThread: ");
		      
	        String textToDisplay = "The selected thread will be deleted! ";
	        String title = "Delete thread warning: ";
	        
	        int selectedRow = threadTable.getSelectedRow();
	        // The first row (index 0) cannot be deleted, and with no selection (-1) nothing
	        // happens.
	        if( selectedRow > 0) {	        
	        	setParentModalExclusion(getOwnerWindow());
	            int answer = GuiUtils.showOptionDialog(getOwnerWindow(), textToDisplay, title,
	                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);	            
	            if( answer==JOptionPane.OK_OPTION ){
	        	threadTable.removeItem(selectedRow);
				threadTable.revalidate();
				somethingWasChanged = true;  
				freeRTOS.updateFootprintStatus();
	            }
	            enableThreadButtons();
	            
	        	// An empty table sets the minima back to their defaults; otherwise they are
	        	// recomputed from the remaining tasks.
	        	if(threadTable.getModel().getRowCount() == 0){
	            	resetMinimumTaskLength();
	            	resetMinimumPriority();	            	
	            }
	        	else {
	        		adjustMinimumTaskLength();
	        		adjustMaxPriority();
	        	}
	        } //selectedRow > 0
		}
	};
	

	
	/**
	 * Example: with a maximum of 5 tasks and 5 rows, Add is disabled and both Add and the table
	 * show the limit as tooltip; Delete needs at least two rows, so one task always stays.
	 */
	private void enableThreadButtons(){
		
		int maxTasks = threadTable.getMaxObjects();

        int rowCount = threadTable.getModel().getRowCount();

        boolean enableDeleteButton = (rowCount > 1);
        boolean enableAddButton = (rowCount < maxTasks);
		Traces.infoTrace("[TasksAndQueuesTab] enableThreadButtons : " + maxTasks);
		
        deleteThreadButton.setEnabled(enableDeleteButton);
        addThreadButton.setEnabled(enableAddButton);
        if (!enableAddButton) {
        	addThreadButton.setToolTipText("Maximum number of tasks reached: " + maxTasks);
        	threadTable.setToolTipText("Maximum number of tasks reached: " + maxTasks);
        }
        else {
        	addThreadButton.setToolTipText(""); 
        	threadTable.setToolTipText("");
        }
    }

    /**
     * Used when no task remains, so no name length constrains configMAX_TASK_NAME_LEN beyond 1.
     */
    private void resetMinimumTaskLength(){

		//reset minimum of configMAX_TASK_NAME_LEN to 1
		RefParameter refParam = mwIp.getRefParameter(CommonConstants.MAX_TASK_NAME_LEN_PARAMETER);							
		refParam.setMin(1);
		double min = refParam.getMin();
		Traces.infoTrace("min value for configMAX_TASK_NAME_LEN reset to: " + min);
		
    }
    
    /**
     * Used when no task remains, putting the minimum of configMAX_PRIORITIES back to 4.
     */
    private void resetMinimumPriority(){

		//reset minimum of configMAX_PRIORITIES to 4
		RefParameter refParam = mwIp.getRefParameter(CommonConstants.MAX_PRIORITIES_PARAMETER);							
		refParam.setMin(4);
		double min = refParam.getMin();
		Traces.infoTrace("min value for configMAX_PRIORITIES reset to: " + min);
		
    }

    /**
     * Clears the selection of every table whose class differs from the clicked one, so at most one
     * object table keeps a selection.
     */
    void unselectOtherTables(AbstractTable currentTable){
            
    	if(!(currentTable instanceof ThreadTable)){
    		threadTable.clearSelection();
    	}
    	if(!(currentTable instanceof QueueTable)){
    		queueTable.clearSelection();
    	}
    	 if(!(currentTable instanceof TimerTable)){
    		timerTable.clearSelection();
    	}
    	// Mutex, recursive mutex and binary semaphore tables all share the BinarySemaphoreTable
    	// class, so a click in any of them skips this branch.
    	if(!(currentTable instanceof BinarySemaphoreTable)){
            if (currentTable == binarySemaphoreTable)
    				mutexTable.clearSelection();
    			else binarySemaphoreTable.clearSelection();
    	}
    	if(!(currentTable instanceof CountingSemaphoreTable)){
    		countingSemaphoreTable.clearSelection();
    	}      
    }
    
	/**
	 * Example: with rows myTask01, myTask02 and MYTASK03, the search starts at 03 (row count plus
	 * one), finds it taken because the compare ignores case, and returns "04".
	 */
	protected String getValidThreadSuffix() {
		 boolean foundInTable = false;
		 boolean goOn = true;
		 String threadSuffix;
		 TableModel tableModel = threadTable.getModel();
		 int rowCount = tableModel.getRowCount();
		 int rowNumber = rowCount + 1;
		 // Numbers below 10 get a leading zero; from 10 on the plain number is used, as in "12".
		 if (rowNumber < 10) {
			 threadSuffix = "0" + rowNumber;
		 }
		 else threadSuffix = "" + rowNumber;
		 
		 // Each pass scans all rows for the candidate and moves to the next number on a hit; the
		 // loop ends since only rowCount names can be taken.
		 while (goOn) {
			 for(int i=0 ; i<rowCount ; i++){
				 String name = (String)tableModel.getValueAt(i,RTOSConstants.TASK_NAME_COLUMN);
				 foundInTable = (name.equalsIgnoreCase("myTask" + threadSuffix));
				 if (foundInTable) break;
			 }			
			 if (foundInTable) {
				 rowNumber++;
				 if (rowNumber < 10) {
					 threadSuffix = "0" + rowNumber;
				 }
				 else threadSuffix = "" + rowNumber;
			 }
			 else goOn = false;
		 }
		
		 return threadSuffix;
	}	 
		 
    /**
     * Mirrors buildTasksPanel for the queue table, wiring the queue listeners and queue buttons
     * instead.
     */
    private void buildQueuesPanel(AbstractTable table, String panelName) {
			
        if (table != null) {
            	
           	table.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
           	table.setPreferredScrollableViewportSize(queuesPanel.getMaximumSize());
            table.setOpaque(true);
               
            table.addTableHeaderPopupMenu();      
                        	
            String firstColumnName =  table.getColumnName(0);
            table.setTableHeaderEnable(table.getColumn(firstColumnName), false);
        	
   			table.addMouseListener(queueMouseListener);
   			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            JScrollPane sequenceScroll = new JScrollPane(table);
            
    	    TitledBorder borderTemp = BorderFactory.createTitledBorder(RTOSConstants.BORDER_LINE, panelName, TitledBorder.LEFT, TitledBorder.TOP, RTOSConstants.TITLE_FONT);  
    		sequenceScroll.setBorder(borderTemp);
    			
                //Create and populate the panel.
    		addQueueButton = new JButton("Add");
    		addQueueButton.addActionListener(listenerForAddQueue);
    		deleteQueueButton = new JButton("Delete");
    		deleteQueueButton.addActionListener(listenerForDeleteQueue);

    		JPanel buttonPane = new JPanel();
    		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
    			
    		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    		buttonPane.add(Box.createHorizontalGlue());
    		buttonPane.add(addQueueButton);
    		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
    		buttonPane.add(deleteQueueButton);       
    			
    		enableQueueButtons();
    			
    		queuesPanel.add(sequenceScroll, BorderLayout.CENTER);
    		queuesPanel.add(buttonPane, BorderLayout.PAGE_END); 
        }  // if (table != null)
            		
	}
        
    /**
     * Queues may all be removed, so Delete is enabled from one row and shows a tooltip when the
     * table is empty; Add follows the same maximum rule as tasks.
     */
    private void enableQueueButtons(){
            
    	int maxQueues = queueTable.getMaxObjects();
 
        int rowCount = queueTable.getModel().getRowCount();

        boolean enableDeleteButton = (rowCount > 0);
        boolean enableAddButton = (rowCount < maxQueues);
                    
        deleteQueueButton.setEnabled(enableDeleteButton);
        addQueueButton.setEnabled(enableAddButton);
        if (!enableAddButton) {
        	addQueueButton.setToolTipText("Maximum number of queues reached: " + maxQueues);
        	queueTable.setToolTipText("Maximum number of queues reached: " + maxQueues);
        }
        else {
        	addQueueButton.setToolTipText(""); 
        	queueTable.setToolTipText("");
        }
		if (enableDeleteButton) {
			deleteQueueButton.setToolTipText("");
		}
        else deleteQueueButton.setToolTipText("The queues table is empty!");
    }

    /**
     * Same click handling as for tasks, but a double click with no selected row (-1) is ignored.
     */
    MouseAdapter queueMouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent mouseEvent) {
			if (mouseEvent.getButton() == MouseEvent.BUTTON1){ // left click
		        if (mouseEvent.getClickCount()==1){ // 1 click
		        	Traces.debugTrace("queueMouseListener: ONE CLICK");
		            unselectOtherTables(queueTable);
		        } else if (mouseEvent.getClickCount()==2){ // double click
		        	Traces.debugTrace("queueMouseListener: DOUBLE CLICK");
		            int selectedRow = queueTable.getSelectedRow();
		            if (selectedRow >= 0) {
		            
			            Vector <Object> rowValues = new Vector <Object>();
						TableModel tableModel = queueTable.getModel();
				        Object currentObject;
				        
				        int columnCount = tableModel.getColumnCount();
				        
						for(int index = 0;index < columnCount;index++){
							currentObject = tableModel.getValueAt(selectedRow, index);
							rowValues.add(currentObject.toString());        	
						}
							  
						// The edited row's values are passed as text, together with the model and
						// row index.
						EditQueueDialog dialogWindows = new EditQueueDialog(TasksAndQueuesTab.this, getOwnerWindow(), "Edit Queue", rowValues, tableModel, selectedRow);
						try {
					        if( dialogWindows.isAddFlag() ){
					        	String name = dialogWindows.getQueueName().getText();
					        	String size = dialogWindows.getQueueSize().getText();
					        	String type = dialogWindows.getQueueType().getText();
                                     	
					        	// Refresh, change flag and footprint update happen only when
					        	// editItem reports that a value changed.
					        	boolean changed = queueTable.editItem(selectedRow, name, size, type);
					        	if (changed) {
									Traces.debugTrace("CHANGED: " + name + " " + size + " " + type);
					        		queueTable.revalidate();
					        		somethingWasChanged = true;
									freeRTOS.updateFootprintStatus();
                                }	
					        }
						} catch (Throwable exception) {
							Traces.exceptionTrace("Exception due to the closing of the window");
						}	
		            } //         if (selectedRow >= 0)
		        } // else if - double click
			} // if - left click
        }
	};					
	 
	/**
	 * Proposes a new queue named by getValidQueueName, with 16 entries of type uint16_t, in the
	 * order the dialog reads them.
	 */
	ActionListener listenerForAddQueue = new ActionListener(){		
		public void actionPerformed(ActionEvent event){
			Traces.infoTrace("listenerForAddQueue: ");
			Vector<Object> values = new Vector<Object>();
			values.add(getValidQueueName());
			values.add("16");			
			values.add("uint16_t");
                        	
			// Unlike the task dialog, the queue dialog is built without the parameter manager.
			EditQueueDialog dialogWindows = new EditQueueDialog(TasksAndQueuesTab.this, getOwnerWindow(), "New Queue", values);
                
			try {
				if( dialogWindows.isAddFlag() ){
					String name = dialogWindows.getQueueName().getText();
					String size = dialogWindows.getQueueSize().getText();
					String type = dialogWindows.getQueueType().getText();
					queueTable.addItem(name, size, type);
					queueTable.revalidate();
					somethingWasChanged = true; 
					freeRTOS.updateFootprintStatus();
				}
			} catch (Throwable exception) {
				Traces.exceptionTrace("Exception due to the closing of the window");
				}	
			// Runs whatever the dialog outcome, so the Add and Delete states follow the new row
			// count.
			enableQueueButtons();	
		}
	};

	/**
	 * Any selected queue row, including the first, can be deleted after confirmation; queues do
	 * not affect the task name-length or priority limits, so none are recomputed.
	 */
	private ActionListener listenerForDeleteQueue = new ActionListener(){		
		public void actionPerformed(ActionEvent e){
			Traces.infoTrace("listenerForDeleteQueue: ");
            
	        String textToDisplay = "The selected queue will be deleted! ";
	        String title = "Delete queue warning: ";
	        
	        int selectedRow = queueTable.getSelectedRow();
	        if( selectedRow != -1) {
	        	setParentModalExclusion(getOwnerWindow());
	            int answer = GuiUtils.showOptionDialog(getOwnerWindow(), textToDisplay, title,
	                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, RTOSConstants.ICON_IMAGE);	            
	            if( answer==JOptionPane.OK_OPTION ){
	        	queueTable.removeItem(selectedRow);
				queueTable.revalidate();
				somethingWasChanged = true;   
				freeRTOS.updateFootprintStatus();
			}
	            enableQueueButtons();
	        }
		}
	};
        
	/**
	 * Same numbering scheme as getValidThreadSuffix, but compares the whole name: with rows
	 * myQueue01 and myqueue03, the candidate myQueue03 is taken (case is ignored) and "myQueue04"
	 * is returned.
	 */
	protected String getValidQueueName() {
		//myQueue01, 02, 03, etc
		boolean foundInTable = false;
		boolean goOn = true;
		String queueName;
		TableModel tableModel = queueTable.getModel();
		int rowCount = tableModel.getRowCount();
		int rowNumber = rowCount + 1;
		if (rowNumber < 10) {
			queueName = "myQueue" + "0" + rowNumber;		
		}
		else queueName = "myQueue" + rowNumber;
		
		while (goOn) {
			for(int i=0 ; i<rowCount ; i++){
				String name = (String)tableModel.getValueAt(i,RTOSConstants.QUEUE_NAME_COLUMN);
				foundInTable = (queueName.equalsIgnoreCase(name));
				if (foundInTable) break;
			}			
			if (foundInTable) {
				rowNumber++;
				if (rowNumber < 10) {
					queueName = "myQueue" + "0" + rowNumber;		
				}
				else queueName = "myQueue" + rowNumber;
			}
			else goOn = false;
		}
		
		return queueName;
	}
	
	/**
	 * Expects getUI to have created all four buttons; the working tables lose their mouse
	 * listeners too.
	 */
	protected void removeListeners() {
		Traces.infoTrace("[TasksAndQueuesTab] removeListeners");
		addThreadButton.removeActionListener(listenerForAddThread);
		deleteThreadButton.removeActionListener(listenerForDeleteThread);
		threadTable.removeMouseListener(threadMouseListener);
		addQueueButton.removeActionListener(listenerForAddQueue);
		deleteQueueButton.removeActionListener(listenerForDeleteQueue);
		queueTable.removeMouseListener(queueMouseListener);
	}
	
	/**
	 * NO_EXCLUDE lets the given window be blocked by a modal dialog opened afterwards.
	 */
	private void setParentModalExclusion(Window parentWindow) {
		  parentWindow.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
	}
	
	/**
	 * Returns false when name exactly equals (case-sensitive) any task name or entry function,
	 * queue name, timer name or callback, or any counting semaphore, mutex, recursive mutex or
	 * binary semaphore name; every row is compared, including one currently being edited.
	 */
	public boolean checkNameIsValid(String name) {
		//check if thread exists with same thread name or function name
		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.TASK_NAME_COLUMN);
				String fctName = (String)tableModel.getValueAt(i,RTOSConstants.TASK_START_FUNCTION_COLUMN);
				if (rowName.equals(name)||(fctName.equals(name))) return false;
		}
		
		//check if queue exists with same name
		tableModel = queueTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.QUEUE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}

		//check if timer or callback exists with same name
		tableModel = timerTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.TIMER_NAME_COLUMN);
				String callbackName = (String)tableModel.getValueAt(i,RTOSConstants.TIMER_CALLBACK_COLUMN);
				if (rowName.equals(name)||(callbackName.equals(name))) return false;
		}

		//check if counting semaphore exists with same name
		tableModel = countingSemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if mutex exists with same name
		tableModel = mutexTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if recursive mutex exists with same name
		tableModel = recursiveMutexTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if binary semaphore exists with same name
		tableModel = binarySemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		return true;
	}
	
	/**
	 * Same checks as checkNameIsValid except that tasks are compared by name only, so a name equal
	 * to another task's entry function is not rejected here.
	 */
	public boolean checkFunctionNameIsValid(String name) {
		//check if thread exists with same name
		TableModel tableModel = threadTable.getModel();
		int rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.TASK_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if queue exists with same name
		tableModel = queueTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.QUEUE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}

		//check if timer or callback exists with same name
		tableModel = timerTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.TIMER_NAME_COLUMN);
				String callbackName = (String)tableModel.getValueAt(i,RTOSConstants.TIMER_CALLBACK_COLUMN);
				if (rowName.equals(name)||(callbackName.equals(name))) return false;
		}

		//check if counting semaphore exists with same name
		tableModel = countingSemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.COUNTING_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if mutex exists with same name
		tableModel = mutexTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if recursive mutex exists with same name
		tableModel = recursiveMutexTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}
		
		//check if binary semaphore exists with same name
		tableModel = binarySemaphoreTable.getModel();
		rowCount = tableModel.getRowCount();
		for(int i=0 ; i<rowCount ; i++){
				String rowName = (String)tableModel.getValueAt(i,RTOSConstants.BINARY_SEMAPHORE_NAME_COLUMN);
				if (rowName.equals(name)) return false;
		}

		return true;
	}


}
