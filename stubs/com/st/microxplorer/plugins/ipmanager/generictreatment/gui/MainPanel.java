/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): the panel of the
 * configuration window of an IP, whose tabs the plug-in creates (createTabs), with
 * the OK, Apply and Cancel buttons.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamTabInterface;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.util.ImageHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public abstract class MainPanel extends JPanel implements PropertyChangeListener {
    private static final long serialVersionUID = 1L;

    protected IPUIPlugin pluginClass;
    protected ParamManager paramManager;
    protected IP ip;
    protected Window ownerWindow;
    protected JTabbedPane tabs;
    protected List<ParamTabInterface> addedTabs = new ArrayList<>();
    protected List<Parameter> parameters;
    protected JPanel paramTab;
    protected UserConstantsTab constantTab;
    protected IpParametersView ipParametersView;
    protected List<IpParametersView> ipParametersTabs = new ArrayList<>();

    public MainPanel(IPUIPlugin pluginClass, ParamManager paramManager) {
        this.pluginClass = pluginClass;
        this.paramManager = paramManager;
        this.ip = pluginClass.getIp();
        this.ownerWindow = pluginClass.getParent();
        createTabs();
    }

    /**
     * Creates the tabs, the parameters views and the control panel.
     */
    public abstract void createTabs();

    /**
     * The stand-in's panel follows no property: the plug-in registers its own listeners.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * @return the OK, Apply and Cancel buttons
     */
    protected JPanel createControlPanel() {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            writeParameters();
            addedTabs.forEach(ParamTabInterface::save);
            close();
        });
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(e -> {
            writeParameters();
            addedTabs.forEach(ParamTabInterface::apply);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> {
            addedTabs.forEach(ParamTabInterface::cancel);
            paramManager.updateIpParameters();
            close();
        });
        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        controlPanel.add(okButton);
        controlPanel.add(applyButton);
        controlPanel.add(cancelButton);
        return controlPanel;
    }

    /**
     * Writes the edited parameter values to the IP.
     */
    private void writeParameters() {
        for (Parameter parameter : parameters) {
            String name = parameter.getRefParameter().getName();
            if (!parameter.getCurrentValue().equals(ip.getParameterValue(name, parameter.getRefParameter().getDefaultValue()))) {
                ip.setParameterValue(name, parameter.getCurrentValue());
            }
        }
    }

    /**
     * Keeps the selected tab for the next opening and closes the window.
     */
    private void close() {
        STM32CubeMX.getPreferencesAccessor().writeString("stm_microxplorer." + ip.getName() + " TabSelectedIndex",
                String.valueOf(tabs.getSelectedIndex()));
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
    }

    /**
     * Marks the parameters tabs OK: the stand-in refuses a value out of range when it is entered.
     */
    protected void updateTabIcons() {
        for (int i = 0; i < ipParametersTabs.size(); i++) {
            tabs.setIconAt(i, ImageHelper.getOkIcon("16x16"));
        }
    }

    /**
     * Gives the window its default size: the stand-in keeps no size.
     */
    protected void restoreDialogSize() {
        setPreferredSize(new Dimension(900, 650));
    }

    /**
     * Raises the minimum size of the container to the preferred size of its content.
     */
    protected void updateMinimumSize(Component container, Component content) {
        Dimension minimum = container.getMinimumSize();
        Dimension preferred = content.getPreferredSize();
        container.setMinimumSize(new Dimension(Math.max(minimum.width, preferred.width),
                Math.max(minimum.height, preferred.height)));
    }
}
