/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the sheet of the
 * parameters of one tab, a choice being edited in a combo box.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IpParametersView extends PropertySheetPanel {
    private static final long serialVersionUID = 1L;

    private final ParamManager paramManager;
    private final String tabName;

    public IpParametersView(ParamManager paramManager, String tabName) {
        this.paramManager = paramManager;
        this.tabName = tabName;
        setEditorFactory(this::createEditor);
        rebuild();
    }

    /**
     * Reads the values of the parameters again.
     */
    public void rebuild() {
        List<Property> properties = new ArrayList<>();
        for (Parameter parameter : paramManager.getIpParameters()) {
            if (parameter.getRefParameter().getTabName().equals(tabName)) {
                properties.add(new ParameterProperty(parameter));
            }
        }
        setProperties(properties.toArray(new Property[0]));
    }

    /**
     * The stand-in's view has no search field: nothing to clear.
     */
    public void clearSearchTextField() {
    }

    /**
     * The stand-in's view has no Restore Default button: nothing to disable.
     */
    public void disableRestoreDefaultButton() {
    }

    private PropertyEditor createEditor(Property property) {
        Map<String, String> choices = ((ParameterProperty) property).getParameter().getRefParameter().getChoices();
        if (choices.isEmpty()) {
            return PropertyEditorRegistry.INSTANCE.createPropertyEditor(property);
        }
        ComboBoxPropertyEditor editor = new ComboBoxPropertyEditor();
        editor.setAvailableValues(choices.values().toArray());
        return editor;
    }
}
