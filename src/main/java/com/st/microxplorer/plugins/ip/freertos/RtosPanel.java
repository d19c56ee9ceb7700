/*
 * Swing panel that edits the RTOS parameters as property sheets in tabs and keeps the footprint
 * tab's icon in step with whether the configured heap covers the heap in use. createTabs builds
 * one panel per parameter tab name, each holding a header text area at component 0 and a property
 * sheet at component 1, then adds User Constants and an optional About tab. initTabs, run from the
 * constructor, relies on that layout at tab indices 0 and 1. Extra tabs come in through addTab,
 * and addedTabs is read by position: 0 as the tasks and queues tab, 1 as the timers and semaphores
 * tab, 2 as the footprint tab. Edits to heap-related parameters and every tab switch recompute or
 * reapply the footprint result, which is kept in the static flag FootprintTab.footprintOK.
 */
package com.st.microxplorer.plugins.ip.freertos;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.plugins.ip.freertos.util.CommonConstants;
import com.st.microxplorer.plugins.ip.freertos.util.RTOSConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.UserConstantsTab;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.util.ImageHelper;
import com.st.microxplorer.util.Traces;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own PropertyChangeListener type, but the sheet on tab 0 is wired to the inner
 * listener field instead.
 */
public final class RtosPanel extends MainPanel implements PropertyChangeListener, ButtonStateConstants{
  private static final long serialVersionUID = 6731133973672054427L;

   /**
    * Sets the icon of the given tab to the 16x16 OK or error image, found by the tab's own index
    * rather than by searching the pane.
    */
   public void updateTabIcon(ParamTabInterface tab, boolean isOk) {
      int index = tab.getTabIndex();
      if (isOk) {
         tabs.setIconAt(index, ImageHelper.getOkIcon("16x16"));
         Traces.debugTrace("[RtosPanel] updateTabIcon ==> OK");
      } else {
         tabs.setIconAt(index, ImageHelper.getErrorIcon("16x16"));
         Traces.debugTrace("[RtosPanel] updateTabIcon ==> Error");
      }
   }
   
   /**
    * Recomputes whether the heap fits and stores the result in the shared static flag before
    * updating the icon. With heap_3 the result is always OK. Otherwise, for example, a configured
    * heap of 3072 and a used size of 4000 gives false and an error icon.
    */
   void updateFootprintStatus() {
    // Get the Footprint tab
    FootprintTab footprintTab = (FootprintTab)addedTabs.get(2);
   //Get the total heap size that is used by the FreeRTOS.
    int usedSize = footprintTab.getTotalHeapSizeInUse();
    int configTotalHeapSize = getConfigTotalHeapSize();
    String heapScheme = getHeapScheme();

    if (heapScheme.equalsIgnoreCase("heap_3")) {
      FootprintTab.footprintOK = true;
    }
    else {
      // An equal size counts as fitting.
      FootprintTab.footprintOK = configTotalHeapSize >= usedSize;
    }
    Traces.debugTrace("[RtosPanel] updateFootprintStatus ==> " + FootprintTab.footprintOK);
    updateTabIcon(footprintTab, FootprintTab.footprintOK);
   }
   
   /**
    * Assumes the footprint tab was the third tab passed to addTab.
    */
   FootprintTab getFootPrintTab() {
     return (FootprintTab)addedTabs.get(2);
   }
   
   /**
    * Only logs the footprint tab's current icon and returns nothing, despite its name.
    */
   void getFootPrintTabStatus() {
        FootprintTab footprintTab = (FootprintTab)addedTabs.get(2);
        Icon icon = tabs.getIconAt(footprintTab.getTabIndex());
        Traces.debugTrace("getFootPrintTabStatus: " + icon.toString());
   }
   
   /**
    * Set once any tab is inserted through addTab; restoreTheSelectedTab does nothing until then.
    */
   private boolean extraTabAdded = false;
   private JPanel panelConfigParameters;
   private JPanel panelIncludeParameters;
   private PropertySheetPanel configParametersSheetPanel;
   private PropertySheetPanel includeParametersSheetPanel;
   /**
    * Header text shown above the sheets on tabs 0 and 1, replacing the one written by createTabs.
    */
   private String areaMessage = "Configure the following parameters:";

   
   /**
    * The change listener is registered before initTabs runs, so tab switches are seen as soon as
    * construction ends.
    */
   public RtosPanel(IPUIPlugin pluginClass, ParamManager paramManager){   
      super(pluginClass, paramManager);
      Traces.infoTrace("[RtosPanel] constructor " );  
      tabs.addChangeListener(tabChangeListener);
      initTabs();
   }
   
   /**
    * Scans the property sheet at component 1 of the given tab for the first property with an exact
    * name match. It returns its value, or null when the tab has no such property, and callers
    * treat null as "read it from the parameter manager".
    */
   Object getPropertyValue(int tabIndex, String propertyName) {
     JPanel panelParameters = (JPanel)tabs.getComponentAt(tabIndex);
     PropertySheetPanel propertySheetPanel = (PropertySheetPanel)panelParameters.getComponent(1);
     Property[] propertyArray  = propertySheetPanel.getProperties();
     int size = propertyArray.length;
     for (int i = 0; i < size; i++) {
       Property property = propertyArray[i];
       String name = property.getName();
       if (name.equals(propertyName))
         return property.getValue();
     }
   return null;
   }
   
   /**
    * Reads the configured total heap size, preferring the live sheet value on tab 0 over the
    * stored parameter. A leading 0x switches to base 16, so "0x1000" becomes 4096 and "3072" stays
    * 3072. Text that does not parse is logged and the method returns 0.
    */
   public int getConfigTotalHeapSize() {
     int size = 0;
     Object propertyValue = getPropertyValue(0, CommonConstants.TOTAL_HEAP_SIZE_PARAMETER);
     String value;
     if (propertyValue != null)
       value = (String) propertyValue;
     else {
       Parameter param = paramManager.getParam(CommonConstants.TOTAL_HEAP_SIZE_PARAMETER);
       value = param.getCurrentValue();
     }
     try {
       int radix = 10;
       if (value.startsWith("0x")) {
         radix = 16;
         // Removes every "0x" in the string, not just the prefix, before parsing in base 16.
         value = value.replace("0x", "");
       }
       size = Integer.parseInt(value, radix);
     }
     catch (NumberFormatException e) {
       Traces.debugTrace("Exception in getConfigTotalHeapSize: " + e.getClass() + " " + e.getMessage() );
     }  
     return size;
   }
   /**
    * Returns the heap scheme text, such as the heap_3 value tested in updateFootprintStatus, from
    * the tab 0 sheet or from the stored parameter.
    */
   public String getHeapScheme() {
     Object propertyValue = getPropertyValue(0, RTOSConstants.HEAP_NUMBER_PARAMETER);
     String value;
     if (propertyValue != null)
       value = (String) propertyValue;
     else {
       Parameter param = paramManager.getParam(RTOSConstants.HEAP_NUMBER_PARAMETER);
       value = param.getCurrentValue();
     }
     return value;
   }

 
   JTabbedPane getTabs() {
     return tabs;
   }
   
   
   /**
    * Caches the panels and sheets of the first two tabs and replaces their header text. Both
    * sheets lose the restore-defaults button, and only the tab 0 sheet gets the change listener.
    */
   private void initTabs()	{

    Property[] properties   = null;
    
    panelConfigParameters = (JPanel)tabs.getComponentAt(0);
    panelIncludeParameters = (JPanel)tabs.getComponentAt(1);

    // Write a header with a short description at the top of tab 0 (configuration parameters)
    JTextArea configParametersArea = (JTextArea)panelConfigParameters.getComponent(0);
    configParametersArea.setText(areaMessage);
    // Write a header with a short description at the top of tab 1 (included parameters)
    JTextArea includeParametersArea = (JTextArea)panelIncludeParameters.getComponent(0);
    includeParametersArea.setText(areaMessage);
    
    // Get the Property Sheet from tab 0 to edit configuration parameters
    configParametersSheetPanel = (PropertySheetPanel)panelConfigParameters.getComponent(1);
    // Get the Property Sheet from tab 1 to edit included parameters
    includeParametersSheetPanel = (PropertySheetPanel)panelIncludeParameters.getComponent(1);
    ((IpParametersView)configParametersSheetPanel).disableRestoreDefaultButton();
    ((IpParametersView)includeParametersSheetPanel).disableRestoreDefaultButton();

    

   // Add a listener to tab 0 (configuration parameters) on value change events.
    configParametersSheetPanel.addPropertySheetChangeListener(listener);
    // Log the current values of some configuration properties
    properties = configParametersSheetPanel.getProperties();
    // Only logs the startup values of the stack-size, timer, mutex and counting-semaphore
    // settings; nothing here changes state.
    for (int j = 0; j < properties.length; j++) {
      Property prop = properties[j];
      switch (prop.getName()) { 
        case CommonConstants.MINIMAL_STACK_SIZE_PARAMETER:
        Traces.debugTrace("Property: " + prop.getName() + " " + prop.getValue());
        break;
        case CommonConstants.USE_TIMERS_PARAMETER:
        case CommonConstants.USE_MUTEXES_PARAMETER:
        case CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER:
        case CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER:
        Traces.debugTrace("Property: " + prop.getName() + " " + prop.getValue());
        break; 
        default:
        break;
      }
    }
   }
	

/**
 * Reacts only to "value" changes coming from ParameterProperty sources, and re-evaluates the
 * footprint for the parameters that affect heap use.
 */
private PropertyChangeListener listener = new PropertyChangeListener()
{
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("value") && evt.getSource() instanceof ParameterProperty) {
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      ParameterProperty property = (ParameterProperty)evt.getSource();
      String name = property.getName();
      switch (name) { 
        case CommonConstants.USE_MUTEXES_PARAMETER:
        case CommonConstants.USE_RECURSIVE_MUTEXES_PARAMETER:
        case CommonConstants.USE_COUNTING_SEMAPHORES_PARAMETER:
        case CommonConstants.USE_TIMERS_PARAMETER:
        case CommonConstants.TIMER_TASK_STACK_DEPTH:
        case CommonConstants.MINIMAL_STACK_SIZE_PARAMETER: 
        case CommonConstants.USE_TASK_NOTIFICATION_PARAMETER: 
        Traces.debugTrace(name + ": " + oldValue + " ==> " + newValue);   
        updateFootprintStatus(); 
        break;
        case RTOSConstants.HEAP_NUMBER_PARAMETER:
        Traces.debugTrace("HEAP_NUMBER: " + oldValue + " ==> " + newValue);
        updateFootprintStatus(); 
        break;
        // Both the old and new heap sizes are parsed the same way getConfigTotalHeapSize does, for
        // logging. If either fails to parse, the exception is logged and updateFootprintStatus is
        // skipped for this edit.
        case CommonConstants.TOTAL_HEAP_SIZE_PARAMETER:
        int oldRadix = 10;
        int newRadix = 10;
        try {
          String oldValueString = (String)oldValue;
          String newValueString = (String)newValue;
          if (oldValueString.startsWith("0x"))
            oldRadix = 16;
          if (newValueString.startsWith("0x"))
            newRadix = 16;
          Traces.debugTrace("configTOTAL_HEAP_SIZE: " + oldValueString + " ==> " + newValueString); 
          
          if (oldValueString.startsWith("0x")) {
            oldValueString = oldValueString.replace("0x", "");
          }
          if (newValueString.startsWith("0x")) {
            newValueString = newValueString.replace("0x", "");
          }
        int oldValueInt = Integer.parseInt(oldValueString, oldRadix);
        int newValueInt = Integer.parseInt(newValueString, newRadix);
        Traces.debugTrace("configTOTAL_HEAP_SIZE: " + oldValueInt + " ==> " + newValueInt); 
        updateFootprintStatus(); 
        }
        catch (NumberFormatException e) {
          Traces.exceptionTrace("[RtosPanel] propertyChange ==> exception: " +  e.getClass() + " " + e.getMessage());
        }  
        // The heap-size case has no break and falls through to here, which only leaves the switch.
        default:
      break;
      }
    }
  }
};


   /**
    * The owning window comes from the plugin's parent, not from this component's hierarchy.
    */
   public Window getWindow() {
      return pluginClass.getParent();
   }
   
   public int getTabCount() {
     return tabs.getTabCount();
   }
   
   /**
    * On each tab switch, compares the selected tab's title with the names held in the two
    * added-tab reference parameters and with the footprint tab name. It refreshes the matching
    * added tab and then reapplies the footprint icon. If either reference parameter is missing,
    * nothing is refreshed, including the icon.
    */
   private ChangeListener tabChangeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
         JTabbedPane tabSource = (JTabbedPane)e.getSource();
         int tabIndex = tabSource.getSelectedIndex();
         // Title matching ignores case, so a parameter value such as "tasks and queues" still
         // matches a tab titled "Tasks and Queues".
         String tabName = tabSource.getTitleAt(tabIndex);         
         Traces.debugTrace("[RtosPanel] The selected tab is: " + tabName);
         
         Parameter p = paramManager.getParam(RTOSConstants.SECOND_ADDED_TAB_REF_PARAMETER);	
         if (p != null) {
            String secondAddedTab = p.getCurrentValue();
            p = paramManager.getParam(RTOSConstants.FIRST_ADDED_TAB_REF_PARAMETER);		
            if (p != null) {
               String firstAddedTab = p.getCurrentValue();
               
               TasksAndQueuesTab tasksAndQueuesTab = (TasksAndQueuesTab)addedTabs.get(0);
               TimersAndSemaphoresTab timersAndSemaphoresTab = (TimersAndSemaphoresTab)addedTabs.get(1);
               FootprintTab footprintTab = (FootprintTab)addedTabs.get(2);

               if(tabName.equalsIgnoreCase(firstAddedTab)) { 
                  tasksAndQueuesTab.checkStackSize();  
                  tasksAndQueuesTab.adjustMaxPriority(); 
               } 
               if(tabName.equalsIgnoreCase(secondAddedTab)) { 
                    timersAndSemaphoresTab.enableTimerButtons();
                    timersAndSemaphoresTab.enableRecursiveMutexButtons();
                    timersAndSemaphoresTab.enableCountingSemaphoresButtons();
                    timersAndSemaphoresTab.enableMutexButtons();
               }
               if(tabName.equalsIgnoreCase(RTOSConstants.FOOTPRINT_TAB_NAME)) { 
                 footprintTab.updateGUI();                
               } 
               // Reapplied on every switch so the icon follows the shared flag even when the
               // change happened elsewhere.
               updateTabIcon(footprintTab, FootprintTab.footprintOK);
            }
         }

      }
   }; 

   /**
    * Reselects the tab index saved in the tool preferences under a key built from the IP name. A
    * stored -1 selects the first tab, and a stored 0 becomes tab 3 when FreeRTOS reports that a
    * refresh is needed. Any failure, such as a bad stored value or an index past the last tab, is
    * logged and leaves the selection as it is.
    */
   protected void restoreTheSelectedTab() {
     Traces.debugTrace("[RtosPanel] restoreTheSelectedTab: " + extraTabAdded);
      if(extraTabAdded)	{
         // Restore the previously selected tab
         ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();
         int tabIndex;
         try	{
            TasksAndQueuesTab tasksAndQueuesTab = (TasksAndQueuesTab)addedTabs.get(0);
            // Runs before the preference read, so the priority limit is adjusted even if restoring
            // the index fails.
            tasksAndQueuesTab.adjustMaxPriority();  
            
            tabIndex = Integer.parseInt(prefs.readString("stm_microxplorer."+
               ip.getName()+" TabSelectedIndex", null));
            
            Traces.debugTrace("[RtosPanel] tabIndex: " + tabIndex);
            Traces.debugTrace("[RtosPanel] tabs: " + tabs.getTabCount());
            if (tabIndex == -1) {
              tabs.setSelectedIndex(0);
            }
            else {
              // When a refresh is needed, select tab 3 instead of the first tab
              if (tabIndex == 0 && FreeRTOS.isRefreshNeeded())
                  tabIndex = 3;
              tabs.setSelectedIndex(tabIndex);
            }
            
         }
         catch(Exception e){
           Traces.exceptionTrace("Can not restore the selected Tab for " + ip.getName() + "(A reason can be that the tab is no more available.)");
         }
      }
   }
   
   /**
    * Insert an additional tab at the index given by the tab
    */
   public void addTab(ParamTabInterface tab)
   {
      Traces.debugTrace("[RtosPanel] addTab");
      // The list is created lazily, so the position of each tab in addedTabs depends only on the
      // order of addTab calls.
      if(addedTabs == null) {
        Traces.debugTrace("[RtosPanel] addTab - init addedTabs");
         addedTabs = new ArrayList<ParamTabInterface>();
         }
      try
      {
         Component tabUI = tab.getUI();
         // Inserts at the tab's own index with an OK icon to start with. An index beyond the
         // current tab count throws, which the catch below logs, and the tab is then neither
         // recorded nor counts as added.
         tabs.insertTab(tab.getTabTitle(), ImageHelper.getOkIcon("16x16"), tabUI, null, tab.getTabIndex()); 
         // In case the tab exceed the current size
         updateMinimumSize(this, tabUI);
         addedTabs.add(tab);
         extraTabAdded = true;
      }
      catch(IndexOutOfBoundsException e)     {
         Traces.exceptionTrace("Tab "+ tab.getTabTitle() +
         "cannot be added. IndexOutOfBoundsException: "+ tab.getTabIndex());
      }
   }   
   
   /**
    * Create the panel containing the pages for each parameter
    */
   public void createTabs(){	

      Traces.debugTrace("[RtosPanel] createTabs");

      // Builds a fresh tabbed pane and parameter list. The parameter manager's tab names are
      // cleared and reloaded first, so each call reflects the current IP parameters.
      tabs = new JTabbedPane();
	  tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	  
       parameters = new ArrayList<Parameter>();
      
      setMinimumSize(new Dimension(450, 400));
      
      setLayout(new BorderLayout());
      
      this.paramTab = new JPanel();
      
      constantTab = new UserConstantsTab(ownerWindow, paramManager, ip) ;	  

      paramManager.clearTabNames();
      paramManager.updateIpParameters();
      parameters = paramManager.getIpParameters();

      List<String> tabNamesList = paramManager.getTabNames();
      for(String tabName : tabNamesList)
      {	    	  
      // Each panel holds the message at component 0 and the property view at component 1, which is
      // the layout that initTabs and getPropertyValue cast to.
      JPanel paramTab = new JPanel();	

         paramTab.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

         JTextArea message = new JTextArea();
         message.setText("Configure the below parameters :");
         LookAndFeelTweaks.makeMultilineLabel(message);

         paramTab.add(message);		 

         ipParametersView = new IpParametersView(paramManager, tabName);
         ipParametersView.getTable().setWantsExtraIndent(false);
         paramTab.add(ipParametersView, "*");

         Traces.debugTrace("tabName == " + tabName);

         tabs.add(tabName, paramTab);
         // ipParametersTabs gets one view per name tab, in the same order as those tabs were added
         // to the pane.
         ipParametersTabs.add(ipParametersView);
         
      }	  
      
 
      // Added after the parameter tabs, so its index equals the number of parameter views and the
      // rebuild listener below skips it.
      tabs.add("User Constants", constantTab);

      updateMinimumSize(this, paramTab);

      
      try {
            // Selecting a parameter tab rebuilds its view and clears its search field. Indices at
            // or past the number of views, and -1 for no selection, are ignored.
            tabs.addChangeListener(new ChangeListener() 
        {
            @Override
            public void stateChanged(ChangeEvent e) 
            {
                  int selectedTabIndex = tabs.getSelectedIndex();

                  // Rebuild the parameters view of the selected tab
                  if ( (selectedTabIndex < ipParametersTabs.size()) && (selectedTabIndex >= 0) )
                  {                
                  ipParametersTabs.get(tabs.getSelectedIndex()).rebuild();
                  ipParametersTabs.get(tabs.getSelectedIndex()).clearSearchTextField();
                  }
            }
        });
             
            
      }
      catch(Exception e) {
            System.err.println("An exception has occured when trying to rebuild the tab with index: " + tabs.getSelectedIndex());
            e.printStackTrace();
      }      

      add(tabs, BorderLayout.CENTER);      

      add(createControlPanel(), BorderLayout.SOUTH);

      
      try {
            updateTabIcons();
      }
      catch (Exception ex) {
        System.out.println("Exception in the updateTabIcons");
      }

      // These run last because the About tab must exist before the saved tab index and dialog size
      // are restored.
      createOptionalAboutTab();      
      restoreDialogSize();
      restoreTheSelectedTab();
   }

   private void createOptionalAboutTab() {
      String htmlDesc = ip.getLongDescription();
      Traces.debugTrace("htmlDesc: " + htmlDesc);
      if(htmlDesc!=null && !htmlDesc.isEmpty()) {
         try {
            JScrollPane scroll = new JScrollPane();

            if (!htmlDesc.contains(":")) {
               htmlDesc = "file:///" + STM32CubeMX.getHelpInstallationPath().replaceAll("\\\\", "/") + htmlDesc;
            }
            
            JEditorPane editor = new JEditorPane(htmlDesc);
            editor.setEditable(false);
            scroll.setViewportView(editor);
            // attach the about static page
            tabs.add("About", scroll);
         }
         catch (Exception e) {
         }
      }      
   }
}
