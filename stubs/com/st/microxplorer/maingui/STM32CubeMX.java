/*
 * Stand-in for STM32CubeMX (the host program, not rebuilt here): loads the FREERTOS
 * definition (FREERTOS.txt) and a project file, creates the registered plug-in and
 * opens a main window with a FREERTOS check box, a Configuration button, a Save
 * button and a status line. Each host step is a small static method that main calls.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.mcu.Argument;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.Traces;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class STM32CubeMX {
    private static final ToolPreferences preferences = new ToolPreferences();
    /** The plug-ins enabled at least once: only those are asked for their state. */
    private static final Set<IPUIPlugin> enabledPlugins = new HashSet<>();
    /** The database version, given by FREERTOS.txt. */
    private static String dataBaseVersion = "";

    private STM32CubeMX() {
    }

    /**
     * @param args args[0], when given, is the project file; otherwise Save writes project.ioc
     */
    public static void main(String[] args) {
        Path project = Paths.get(args.length > 0 ? args[0] : "project.ioc");
        Middleware freertos;
        try {
            freertos = loadDefinition();
            if (args.length > 0) {
                loadProject(project);
            }
        } catch (IOException e) {
            Traces.exceptionTrace("[STM32CubeMX] cannot read " + project + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        SwingUtilities.invokeLater(() -> {
            JFrame mainWindow = new JFrame("STM32CubeMX");
            showMainWindow(mainWindow, createPlugin(freertos, mainWindow), project);
        });
    }

    public static ToolPreferences getPreferencesAccessor() {
        return preferences;
    }

    public static String getHelpInstallationPath() {
        return System.getProperty("user.dir") + "/";
    }

    /**
     * Starts a new MCU holding the FREERTOS middleware, defined by FREERTOS.txt.
     * @return the FREERTOS middleware
     */
    public static Middleware loadDefinition() throws IOException {
        Middleware freertos = readDefinition("FREERTOS");
        Mcu.newMcu(dataBaseVersion).getIps().add(freertos);
        return freertos;
    }

    /**
     * @return the IP defined by the database file NAME.txt, with no parameter when there is none
     */
    private static Middleware readDefinition(String name) throws IOException {
        List<RefParameter> refParameters = new ArrayList<>();
        List<RefConfigFile> refConfigFiles = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNullElse(
                STM32CubeMX.class.getResourceAsStream("/" + name + ".txt"), InputStream.nullInputStream()),
                StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\\|", -1);
                switch (fields[0]) {
                case "Version":
                    dataBaseVersion = fields[1];
                    break;
                case "RefConfigFile":
                    List<Argument> arguments = new ArrayList<>();
                    for (String argumentName : fields[2].split(",")) {
                        arguments.add(new Argument(argumentName));
                    }
                    refConfigFiles.add(new RefConfigFile(fields[1], arguments));
                    break;
                case "Parameter":
                    Map<String, String> choices = new LinkedHashMap<>();
                    for (String choice : fields[5].split(",")) {
                        if (!choice.isEmpty()) {
                            String[] valueAndText = choice.split("=");
                            choices.put(valueAndText[0], valueAndText[valueAndText.length - 1]);
                        }
                    }
                    double min = fields[4].isEmpty() ? 0 : Double.parseDouble(fields[4]);
                    refParameters.add(new RefParameter(fields[1], fields[2], fields[3], min, choices));
                    break;
                default:
                    break;
                }
            }
        }
        return new Middleware(name, refParameters, refConfigFiles);
    }

    /**
     * Reads a project file: lines IP.PARAMETER=value. An IP other than FREERTOS is a
     * middleware in use, whose parameters are those its database file defines (NAME.txt,
     * read at their default values) and those the project file gives.
     */
    public static void loadProject(Path file) throws IOException {
        Mcu mcu = Mcu.getMcu();
        Set<Middleware> undefinedIps = new HashSet<>();
        for (String line : Files.readAllLines(file)) {
            String[] keyAndValue = line.split("=", 2);
            String[] ipAndParameter = keyAndValue[0].split("\\.", 2);
            if (line.startsWith("#") || keyAndValue.length < 2 || ipAndParameter.length < 2) {
                continue;
            }
            Middleware ip = mcu.getIp(ipAndParameter[0]);
            if (ip == null) {
                ip = readDefinition(ipAndParameter[0]);
                mcu.getIps().add(ip);
                mcu.setInUse(ip, true);
                undefinedIps.add(ip);
            }
            if (undefinedIps.contains(ip) && ip.getRefParameter(ipAndParameter[1]) == null) {
                ip.getRefParameters().add(new RefParameter(ipAndParameter[1], "", keyAndValue[1], 0, Map.of()));
            }
            ip.setParameterValue(ipAndParameter[1], keyAndValue[1]);
        }
    }

    /**
     * Creates the plug-in registered for the IP, handed its IP and the main window,
     * and enables the IP when the loaded project holds its lines.
     */
    public static IPUIPlugin createPlugin(Middleware ip, JFrame mainWindow) {
        IPUIPlugin plugin = IpPluginManagement.createPlugin(ip, mainWindow);
        if (!ip.getParameterValues().isEmpty()) {
            enable(plugin, true);
        }
        return plugin;
    }

    /**
     * Enables the plug-in's IP; loadConfig is true when it comes from a loaded project.
     */
    public static void enable(IPUIPlugin plugin, boolean loadConfig) {
        Middleware ip = (Middleware) plugin.getIp();
        Mcu.getMcu().setInUse(ip, true);
        enabledPlugins.add(plugin);
        ip.setLoadConfig(loadConfig);
        plugin.onEnable();
        ip.setLoadConfig(false);
    }

    /**
     * Disables the plug-in's IP, which drops its values and code-generation arguments.
     */
    public static void disable(IPUIPlugin plugin) {
        Middleware ip = (Middleware) plugin.getIp();
        Mcu.getMcu().setInUse(ip, false);
        ip.getParameterValues().clear();
        for (RefConfigFile file : ip.getListOfRefConfigFiles()) {
            file.getArguments().forEach(argument -> argument.setArgumentValue(""));
        }
        plugin.onDisable();
    }

    /**
     * Opens the configuration window of the plug-in, a modal dialog owned by the main window.
     */
    public static void configure(IPUIPlugin plugin) {
        JDialog dialog = new JDialog(plugin.getParent(), plugin.getIp().getName() + " Configuration",
                Dialog.ModalityType.DOCUMENT_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.add(plugin.getUI());
        dialog.pack();
        dialog.setLocationRelativeTo(plugin.getParent());
        dialog.setVisible(true);
    }

    /**
     * Writes the project file (the parameters of the IPs in use) and prints the
     * code-generation arguments, as the code generator would receive them.
     */
    public static void save(Path file) {
        List<String> lines = new ArrayList<>();
        List<IP> inUse = Mcu.getMcu().getInUseIPs();
        for (Middleware ip : Mcu.getMcu().getIps()) {
            if (inUse.contains(ip)) {
                ip.getParameterValues().forEach((name, value) -> lines.add(ip.getName() + "." + name + "=" + value));
                for (RefConfigFile refConfigFile : ip.getListOfRefConfigFiles()) {
                    for (Argument argument : refConfigFile.getArguments()) {
                        System.out.println(argument.getName() + "=" + argument.getArgumentValue());
                    }
                }
            }
        }
        try {
            Files.write(file, lines);
            Traces.infoTrace("[STM32CubeMX] project saved: " + file);
        } catch (IOException e) {
            Traces.exceptionTrace("[STM32CubeMX] cannot save " + file + ": " + e.getMessage());
        }
    }

    /**
     * @return the configuration state and the dependencies of the plug-in, also printed
     */
    public static String status(IPUIPlugin plugin) {
        String status = plugin.getIp().getName() + ": NOT_USED";
        if (enabledPlugins.contains(plugin)) {
            status = plugin.getIp().getName() + ": " + plugin.getConfigurationState() + ", dependencies: "
                    + plugin.getDependencyList();
        }
        System.out.println(status);
        return status;
    }

    private static void showMainWindow(JFrame mainWindow, IPUIPlugin plugin, Path project) {
        boolean enabled = Mcu.getMcu().getInUseIPs().contains(plugin.getIp());
        JCheckBox ipBox = new JCheckBox(plugin.getIp().getName(), enabled);
        JButton configurationButton = new JButton("Configuration");
        configurationButton.setEnabled(enabled);
        JButton saveButton = new JButton("Save");
        JLabel statusLine = new JLabel(status(plugin));
        ipBox.addActionListener(e -> {
            if (ipBox.isSelected()) {
                enable(plugin, false);
            } else {
                disable(plugin);
            }
            configurationButton.setEnabled(ipBox.isSelected());
            statusLine.setText(status(plugin));
        });
        configurationButton.addActionListener(e -> {
            configure(plugin);
            statusLine.setText(status(plugin));
        });
        saveButton.addActionListener(e -> {
            save(project);
            statusLine.setText(status(plugin));
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(ipBox);
        buttons.add(configurationButton);
        buttons.add(saveButton);
        mainWindow.add(buttons, BorderLayout.CENTER);
        mainWindow.add(statusLine, BorderLayout.SOUTH);
        mainWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        mainWindow.pack();
        mainWindow.setLocationRelativeTo(null);
        mainWindow.setVisible(true);
    }
}
