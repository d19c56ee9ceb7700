package com.st.microxplorer.plugins.ip.freertos.propertysheet;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

/**
 * NewPropertySheetPanel class is the property sheet of the FreeRTOS Heap Usage tab.
 * Its properties have no name: every property given is added to the sheet,
 * where PropertySheetPanel skips a property whose name is already in the sheet.
 */
public class NewPropertySheetPanel extends PropertySheetPanel {
    private static final long serialVersionUID = 8120962716445307834L;

    /**
     * Adds a property to the sheet.
     *
     * @param property the property to add
     */
    @Override
    public void addProperty(Property property) {
        getTable().getSheetModel().addProperty(property);
    }
}
