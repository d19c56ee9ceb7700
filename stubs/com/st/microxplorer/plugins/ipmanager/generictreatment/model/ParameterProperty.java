/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): a parameter as a
 * property of the parameters sheet. Its value is the display text of the parameter's
 * value ("Enabled", "15360", "heap_4"); a number below the parameter's minimum is refused.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.Traces;

import java.util.Map;

public class ParameterProperty extends DefaultProperty {
    private static final long serialVersionUID = 1L;

    private final Parameter parameter;

    public ParameterProperty(Parameter parameter) {
        this.parameter = parameter;
        RefParameter refParameter = parameter.getRefParameter();
        setName(refParameter.getName());
        setDisplayName(refParameter.getName());
        setType(String.class);
        setEditable(true);
        String value = parameter.getCurrentValue();
        super.setValue(refParameter.getChoices().getOrDefault(value, value));
    }

    public Parameter getParameter() {
        return parameter;
    }

    /**
     * Changes the parameter first, then fires the "value" change.
     */
    @Override
    public void setValue(Object value) {
        String text = (String) value;
        String storedValue = text;
        for (Map.Entry<String, String> choice : parameter.getRefParameter().getChoices().entrySet()) {
            if (choice.getValue().equals(text)) {
                storedValue = choice.getKey();
            }
        }
        if (isBelowMinimum(storedValue)) {
            Traces.warningTrace(getName() + ": " + text + " is below the minimum "
                    + parameter.getRefParameter().getMin());
            return;
        }
        parameter.setCurrentValue(storedValue);
        super.setValue(text);
    }

    private boolean isBelowMinimum(String storedValue) {
        try {
            long number = storedValue.startsWith("0x") ? Long.parseLong(storedValue.substring(2), 16)
                    : Long.parseLong(storedValue);
            return number < parameter.getRefParameter().getMin();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
