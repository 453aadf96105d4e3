package com.norvomex.launcher.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.norvomex.config.IConfigManager;
import com.norvomex.config.JSONConfigManager;
import com.norvomex.config.LaunchType;
import com.norvomex.config.MatchConfig;
import com.norvomex.config.SemanticConfigValidator;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.exceptions.InvalidSettingsException;
import com.norvomex.exceptions.UnsupportedSourceFileException;
import com.norvomex.files.ExtensionFileFilter;
import com.norvomex.files.OSFileSystem;
import com.norvomex.files.PathUtils;
import com.norvomex.launcher.launch.IMonitorThreadUpdateListener;
import com.norvomex.launcher.launch.LaunchManager;
import com.norvomex.launcher.launch.ProcessLifecycleMonitoringThread;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class NewMatch extends JFrame{
    public static final String LAST_CONFIG_NAME="_lastconfig";
    public static final int TURN_TIMEOUT_MULTIPLIER =10;

    private static final OSFileSystem FILE_UTILS = OSFileSystem.getInstance();
    WindowAdapter onModalWindowClosedAdapter = new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
            setEnabled(true);
        }
    };
    private JRadioButton radPlayer1Human;
    private JRadioButton radPlayer1AI;

    private JRadioButton radPlayer2Human;
    private JRadioButton radPlayer2AI;

    private JPanel rootPanel;
    private JTextField txtPlayer1AI;
    private JTextField txtPlayer2AI;
    private JButton btnPlayer2Browse;
    private JButton btnPlayer1Browse;
    private JButton btnStart;
    private JComboBox cmbMap;

    private JSlider sldTurnLimit;
    private JLabel lblTurnLimitValue;
    private JSlider sldTurnTimeout;
    private JLabel lblTurnTimeoutValue;
    private JButton btnSaveMatchSetup;
    private JButton btnLoadMatchSetup;
    private JPanel pnlAmberClient;
    private JPanel pnlBlueClient;
    private JButton btnSwapTeams;
    private JRadioButton radPlayer1IDE;
    private JRadioButton radPlayer2IDE;
    private JFileChooser dlgAiFileChooser;
    private Pattern presetNamePattern;
    private String loadedPreset="";

    private IConfigManager configManager;

    private Process[] clientProcs;

    private Process serverProc;
    private FileLoggerThreadUpdateListener serverOutLog;
    private FileLoggerThreadUpdateListener serverErrLog;

    WindowAdapter onClientMonitorClosedAdapter = new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
            super.windowClosing(e);
            killClientsAndServerProcs();
            setVisible(true);
        }
    };
    private ProcessLifecycleMonitoringThread serverMonitor;
    private boolean noServerGUI;
    private boolean noLauncherGUI;

    private MatchConfig currentConfig;
    private String[] playerUUIDs;

    private boolean record;

    private int lastMaxResponseTime;

    public NewMatch(String preloadConfig, boolean preloadConfigIsJSON, boolean noServerGUI, boolean noLauncherGUI, String[] playerUUIDs, boolean record) {
        super("Launchy McLaunchface");
        $$$setupUI$$$();
        this.noServerGUI = noServerGUI;
        this.noLauncherGUI = noLauncherGUI;
        this.playerUUIDs = playerUUIDs == null ? new String[]{"Amber", "Blue"} : playerUUIDs;
        this.record = record;
        configManager = new JSONConfigManager();
        presetNamePattern = Pattern.compile("[a-zA-Z0-9_]+");

        setContentPane(rootPanel);
        pack();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        currentConfig = new MatchConfig();

        lastMaxResponseTime = currentConfig.getMaxResponseTime();

        // IDE-launched players get an infinite timeout; the previous value is restored when no IDE player remains
        ItemListener setInfTimeoutListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (sldTurnTimeout.getValue() != sldTurnTimeout.getMaximum()) {
                        lastMaxResponseTime = sldTurnTimeout.getValue();
                    }
                    sldTurnTimeout.setValue(810);
                } else if (!(radPlayer1IDE.isSelected() || radPlayer2IDE.isSelected()) && sldTurnTimeout.getValue() == sldTurnTimeout.getMaximum()) {
                    sldTurnTimeout.setValue(lastMaxResponseTime);
                }
            }
        };

        radPlayer1AI.addItemListener(new SubordinateEnablingItemListener(false, radPlayer1AI, btnPlayer1Browse));
        radPlayer1AI.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 0, LaunchType.AI));
        radPlayer1AI.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 0, false));

        radPlayer1IDE.addItemListener(new SubordinateEnablingItemListener(true, radPlayer1IDE, btnPlayer1Browse));
        radPlayer1IDE.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 0, LaunchType.IDE));
        radPlayer1IDE.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 0, true));
        radPlayer1IDE.addItemListener(setInfTimeoutListener);

        radPlayer1Human.addItemListener(new SubordinateEnablingItemListener(true, radPlayer1Human, btnPlayer1Browse));
        radPlayer1Human.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 0, LaunchType.Human));
        radPlayer1Human.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 0, false));

        radPlayer2AI.addItemListener(new SubordinateEnablingItemListener(false, radPlayer2AI, btnPlayer2Browse));
        radPlayer2AI.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 1, LaunchType.AI));
        radPlayer2AI.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 1, false));

        radPlayer2IDE.addItemListener(new SubordinateEnablingItemListener(true, radPlayer2IDE, btnPlayer2Browse));
        radPlayer2IDE.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 1, LaunchType.IDE));
        radPlayer2IDE.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 1, true));
        radPlayer2IDE.addItemListener(setInfTimeoutListener);

        radPlayer2Human.addItemListener(new SubordinateEnablingItemListener(true, radPlayer2Human, btnPlayer2Browse));
        radPlayer2Human.addItemListener(new ValueBindingItemListener<>(currentConfig.getPlayerLaunchTypes(), 1, LaunchType.Human));
        radPlayer2Human.addItemListener(new ValueBindingItemListener<>(LaunchManager.DEBUG_MODE, 1, false));



        sldTurnLimit.setMinimum(1);
        sldTurnLimit.setMaximum(500);

        sldTurnTimeout.setMinimum(10);
        sldTurnTimeout.setMaximum(810);

        dlgAiFileChooser = new JFileChooser();
        dlgAiFileChooser.setCurrentDirectory(new File(PathUtils.BOTS_DIR_PATH));
        dlgAiFileChooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                }
                return PathUtils.removeExt(file.getName()).equals("PlayerAI") && LaunchManager.supportsExt(PathUtils.getFileExt(file.getName()));
            }

            @Override
            public String getDescription() {
                return "Player AI files";
            }
        });

        btnSwapTeams.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                swapTeams();
            }
        });

        btnPlayer1Browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                int result = dlgAiFileChooser.showDialog(NewMatch.this, "Choose Player 1 AI");
                if (result == JFileChooser.APPROVE_OPTION) {
                    txtPlayer1AI.setText(dlgAiFileChooser.getSelectedFile().getAbsolutePath());
                } else {
                    if (txtPlayer1AI.getText() == null || txtPlayer1AI.getText().length() == 0) {
                        radPlayer1Human.setSelected(true);
                        radPlayer1AI.setSelected(false);
                    }
                }
            }
        });

        btnPlayer2Browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                int result = dlgAiFileChooser.showDialog(NewMatch.this, "Choose Player 2 AI");
                if (result == JFileChooser.APPROVE_OPTION) {
                    txtPlayer2AI.setText(dlgAiFileChooser.getSelectedFile().getAbsolutePath());
                } else {
                    if (txtPlayer2AI.getText() == null || txtPlayer2AI.getText().length() == 0) {
                        radPlayer2Human.setSelected(true);
                        radPlayer2AI.setSelected(false);
                    }
                }
            }
        });

        sldTurnLimit.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                lblTurnLimitValue.setText(String.valueOf(sldTurnLimit.getValue()));
            }
        });

        sldTurnTimeout.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                if (sldTurnTimeout.getValue() == sldTurnTimeout.getMaximum()) {
                    lblTurnTimeoutValue.setText("infinite ");
                } else {
                    lblTurnTimeoutValue.setText(String.valueOf(getRoundedValue(sldTurnTimeout, TURN_TIMEOUT_MULTIPLIER)) + " ms");
                }
            }
        });
        sldTurnTimeout.setValue(new MatchConfig().getMaxResponseTime());

        btnSaveMatchSetup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSaveMatchClick();
            }
        });

        btnLoadMatchSetup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onLoadMatchClick();
            }
        });

        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MatchConfig cfg = buildConfigFromUI();
                startMatch(cfg);
            }
        });

        try {
            populateMaps();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error looking for maps: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

        try {
            if (preloadConfig != null) {
                if (preloadConfigIsJSON) {
                    parseConfig(preloadConfig);
                } else {
                    loadConfig(preloadConfig);
                }
            } else {
                loadConfig(LAST_CONFIG_NAME);
            }
        } catch (FileNotFoundException e) {
            // Don't pester the user
        } catch (InvalidSettingsException ex) {
            JOptionPane.showMessageDialog(this, "The last known configuration appears to be invalid. It will not be loaded.", "Warning", JOptionPane.WARNING_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "An IO Error occurred: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

        setVisible(!noLauncherGUI);
    }

    private int getRoundedValue(JSlider slider, int multiplier) {
        return (slider.getValue() / multiplier) * multiplier;
    }

    private void populateMaps() throws IOException {
        File mapsDir = PathUtils.ensureDirExists(PathUtils.MAPS_DIR_PATH);
        String[] maps = mapsDir.list(new ExtensionFileFilter(PathUtils.MAPS_DIR_PATH, ".png"));
        cmbMap.setModel(new DefaultComboBoxModel<>(PathUtils.removeExts(maps)));
    }

    private void saveConfig(String name) throws IOException {
        MatchConfig settings = buildConfigFromUI();
        configManager.save(name, settings);
    }

    private void loadConfig(String name) throws IOException, InvalidSettingsException {
        if(!configManager.exists(name)){
            throw new FileNotFoundException();
        }
        MatchConfig settings = configManager.load(name);
        if(!SemanticConfigValidator.validate(settings, true, true)){
            throw new InvalidSettingsException(name);
        }

        putConfigIntoUI(settings);
    }

    private void parseConfig(String configSerialized) throws InvalidSettingsException {
        ByteArrayInputStream stringStream = new ByteArrayInputStream(configSerialized.getBytes());
        MatchConfig settings = configManager.load(stringStream);
        if (!SemanticConfigValidator.validate(settings, true, true)) {
            throw new InvalidSettingsException(configSerialized);
        }
        putConfigIntoUI(settings);
    }


    private MatchConfig buildConfigFromUI() {
        MatchConfig settings = new MatchConfig();
        settings.setTurnLimit(sldTurnLimit.getValue());
        settings.setMaxResponseTime(getRoundedValue(sldTurnTimeout, TURN_TIMEOUT_MULTIPLIER) == sldTurnTimeout.getMaximum() ? 1073741823 : getRoundedValue(sldTurnTimeout, TURN_TIMEOUT_MULTIPLIER));
        settings.setMapName(cmbMap.getSelectedItem().toString());
        settings.setPlayerLaunchTypes(currentConfig.getPlayerLaunchTypes());
        settings.setPlayerPaths(new String[]{currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI ? txtPlayer1AI.getText() : "", currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI ? txtPlayer2AI.getText() : ""});
        if (currentConfig != null) {
            settings.setPortNumber(currentConfig.getPortNumber());
        }
        return settings;
    }

    private void putConfigIntoUI(MatchConfig config) {
        config.copyInto(currentConfig);
        sldTurnLimit.setValue(currentConfig.getTurnLimit());
        sldTurnTimeout.setValue(currentConfig.getMaxResponseTime());
        cmbMap.setSelectedItem(currentConfig.getMapName());
        txtPlayer1AI.setText(currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI ? currentConfig.getPlayerPaths()[0] : "");
        txtPlayer2AI.setText(currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI ? currentConfig.getPlayerPaths()[1] : "");
        radPlayer1Human.setSelected(currentConfig.getPlayerLaunchTypes()[0] == LaunchType.Human);
        radPlayer2Human.setSelected(currentConfig.getPlayerLaunchTypes()[1] == LaunchType.Human);
        radPlayer1AI.setSelected(currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI);
        radPlayer2AI.setSelected(currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI);
        radPlayer1IDE.setSelected(currentConfig.getPlayerLaunchTypes()[0] == LaunchType.IDE);
        radPlayer2IDE.setSelected(currentConfig.getPlayerLaunchTypes()[1] == LaunchType.IDE);
    }

    public void killClientsAndServerProcs() {
        if (clientProcs != null) {
            for (Process proc : clientProcs) {
                proc.destroy();
            }
        }
        if (serverProc != null) {
            serverProc.destroy();
        }
        if (serverOutLog != null) {
            serverOutLog.close();
        }
        if (serverErrLog != null) {
            serverErrLog.close();
        }
    }
    private void onServerDead(int exitCode) {
        if(!noLauncherGUI) {
            setVisible(true);
        } else {
            System.exit(exitCode);
        }
    }

    private void onSaveMatchClick() {
        String name = null;
        while (true) {
            name = JOptionPane.showInputDialog(this, "Enter the name for your preset: ", loadedPreset);
            if (name == null || name.length() == 0) {
                return;
            }
            if (presetNamePattern.matcher(name).matches()) {
                if (FILE_UTILS.fileExists(PathUtils.PRESETS_DIR_PATH + name + ".json")) {
                    int overwrite = JOptionPane.showConfirmDialog(this, "A preset with this name already exists. Overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
                    if (overwrite == JOptionPane.NO_OPTION || overwrite == JOptionPane.CLOSED_OPTION) {
                        JOptionPane.showMessageDialog(this, "The preset was not saved. Try saving again under a different name.");
                        return;
                    }
                }

                try {
                    saveConfig(name);
                } catch (IOException e1) {
                    JOptionPane.showMessageDialog(this, "An IO Error occurred: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
                return;
            }
            JOptionPane.showMessageDialog(this, "Please use only alphanumeric names.");
        }
    }

    private void onLoadMatchClick() {
        try {
            String[] presets = configManager.getSavedIDs();
            List<String> presetsList = new ArrayList<>();
            presetsList.addAll(Arrays.asList(presets));
            presetsList.remove(LAST_CONFIG_NAME);
            presets = new String[presetsList.size()];
            presets = presetsList.toArray(presets);

            JComboBox cmbOptions = new JComboBox(presets);
            int result = JOptionPane.showConfirmDialog(this, cmbOptions, "Select a preset", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.OK_OPTION && cmbOptions.getSelectedItem() != null) {
                loadConfig(cmbOptions.getSelectedItem().toString());
                loadedPreset = cmbOptions.getSelectedItem().toString();
            }
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(this, "An IO Error occurred: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    public void startMatch(String config, boolean configNeedsParsing) throws IOException, InvalidSettingsException {
        if (configNeedsParsing) {
            parseConfig(config);
        } else {
            loadConfig(config);
        }
        startMatch(currentConfig);
    }

    public void swapTeams() {
        boolean p1AI = radPlayer1AI.isSelected();
        boolean p1Human = radPlayer1Human.isSelected();
        boolean p1IDE = radPlayer1IDE.isSelected();
        radPlayer1AI.setSelected(radPlayer2AI.isSelected());
        radPlayer1Human.setSelected(radPlayer2Human.isSelected());
        radPlayer1IDE.setSelected(radPlayer2IDE.isSelected());
        radPlayer2AI.setSelected(p1AI);
        radPlayer2Human.setSelected(p1Human);
        radPlayer2IDE.setSelected(p1IDE);
        String p1AIPath = txtPlayer1AI.getText();
        txtPlayer1AI.setText(txtPlayer2AI.getText());
        txtPlayer2AI.setText(p1AIPath);
    }

    public void startMatch(MatchConfig cfg) {
        try {
            String configName = noLauncherGUI ? UUID.randomUUID().toString() : LAST_CONFIG_NAME;
            saveConfig(configName);

            List<Process> clients = new ArrayList<>();
            killClientsAndServerProcs();


            String p0UUID = playerUUIDs[0];
            String p1UUID = playerUUIDs[1];

            if (cfg.getPlayerPaths()[0].length() == 0 && currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI) {
                JOptionPane.showMessageDialog(NewMatch.this, "Please select an AI file for the Amber Team", "No AI File Selected", JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (cfg.getPlayerPaths()[1].length() == 0 && currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI) {
                JOptionPane.showMessageDialog(NewMatch.this, "Please select an AI file for the Blue Team", "No AI File Selected", JOptionPane.WARNING_MESSAGE);
                return;
            }
            serverOutLog = new FileLoggerThreadUpdateListener(PathUtils.LOGS_DIR_PATH+"server.out.log", true);
            serverErrLog = new FileLoggerThreadUpdateListener(PathUtils.LOGS_DIR_PATH+"server.err.log", true);

            if (p0UUID.toLowerCase().equals("amber") && cfg.getPlayerPaths()[0].length() > 0) {
                p0UUID = new File(cfg.getPlayerPaths()[0]).getParentFile().getName();
            }
            if (p1UUID.toLowerCase().equals("blue") && cfg.getPlayerPaths()[1].length() > 0) {
                p1UUID = new File(cfg.getPlayerPaths()[1]).getParentFile().getName();
            }
            if(Objects.equals(p0UUID, p1UUID)) {
                p0UUID = "Amber" + p0UUID;
                p1UUID = "Blue" + p1UUID;
            }

            serverProc = LaunchManager.launchServer(noServerGUI, configName, p0UUID, p1UUID, new IMonitorThreadUpdateListener[]{serverOutLog}, new IMonitorThreadUpdateListener[]{serverOutLog, serverErrLog}, radPlayer1AI.isSelected() || radPlayer2AI.isSelected(), record);
            ClientMonitor monitorUI = new ClientMonitor(onClientMonitorClosedAdapter);

            IMonitorThreadUpdateListener p1OutListener, p2OutListener, p1ErrListener, p2ErrListener;

            if(noLauncherGUI) {
                p1OutListener = new FileLoggerThreadUpdateListener(PathUtils.LOGS_DIR_PATH+p0UUID+".log", false);
                p2OutListener = new FileLoggerThreadUpdateListener(PathUtils.LOGS_DIR_PATH+p1UUID+".log", false);
                p1ErrListener = p1OutListener;
                p2ErrListener = p2OutListener;
            } else {
                p1OutListener = monitorUI.getClient1OutListener();
                p2OutListener = monitorUI.getClient2OutListener();
                p1ErrListener = monitorUI.getClient1ErrListener();
                p2ErrListener = monitorUI.getClient2ErrListener();
            }

            if (currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI) {
                clients.add(LaunchManager.launchClient(0, cfg.getPlayerPaths()[0], configName, cfg, p0UUID, p1OutListener, p1ErrListener));
            }
            if (currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI) {
                clients.add(LaunchManager.launchClient(1, cfg.getPlayerPaths()[1], configName, cfg, p1UUID, p2OutListener, p2ErrListener));
            }

            clientProcs = clients.toArray(new Process[]{});

            if (!noLauncherGUI && (currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI || currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI)) {
                monitorUI.setClientsPresent(currentConfig.getPlayerLaunchTypes()[0] == LaunchType.AI, currentConfig.getPlayerLaunchTypes()[1] == LaunchType.AI);
                monitorUI.setVisible(true);
            } else {
                serverMonitor = new ProcessLifecycleMonitoringThread(serverProc, 1000) {

                    @Override
                    protected void onProcessExit(int exitCode) {
                        onServerDead(exitCode);
                    }
                };
                serverMonitor.start();
            }
            setVisible(false);
        } catch (IOException e1) {
            killClientsAndServerProcs();
            JOptionPane.showMessageDialog(this, "An IO Error occurred: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (InstantiationException ex) {
            killClientsAndServerProcs();
            JOptionPane.showMessageDialog(this, "An internal error occurred: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (UnsupportedSourceFileException ex) {
            killClientsAndServerProcs();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (CompilationException ex) {
            killClientsAndServerProcs();
            setEnabled(false);
            ClientMonitor errorBox = new ClientMonitor(onModalWindowClosedAdapter);
            errorBox.setTitle("Compilation Failed");
            errorBox.setClientsPresent(true, false);
            errorBox.addClient1Text(ex.getMessage() + "\n\n" + ex.getErrorsNewLineDelimited(), Color.PINK);
            errorBox.setVisible(true);
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(10, 3, new Insets(50, 50, 50, 50), -1, -1, false, false));
        rootPanel.setToolTipText("");
        Font rootPanelFont = rootPanel.getFont();
        if (rootPanelFont != null) rootPanel.setFont(new Font(rootPanelFont.getName(), rootPanelFont.getStyle(), 24));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        Font panel1Font = panel1.getFont();
        if (panel1Font != null) panel1.setFont(new Font(panel1Font.getName(), panel1Font.getStyle(), 24));
        panel1.setEnabled(true);
        rootPanel.add(panel1, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("Competitors");
        label1.setHorizontalTextPosition(SwingConstants.CENTER);
        label1.setHorizontalAlignment(SwingConstants.LEADING);
        label1.setToolTipText("This section is for competitor settings. Browse to your AI file and the Launcher will automatically compile and run it for you when you hit \"Start\".");
        Font label1Font = label1.getFont();
        if (label1Font != null) label1.setFont(new Font(label1Font.getName(), label1Font.getStyle(), 24));
        panel1.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JSeparator separator1 = new JSeparator();
        panel1.add(separator1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JSeparator separator2 = new JSeparator();
        panel1.add(separator2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        pnlAmberClient = new JPanel();
        pnlAmberClient.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(pnlAmberClient, new GridConstraints(1, 0, 5, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(125, 156), null));
        txtPlayer1AI = new JTextField();
        txtPlayer1AI.setEditable(false);
        pnlAmberClient.add(txtPlayer1AI, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        btnPlayer1Browse = new JButton();
        btnPlayer1Browse.setText("Browse for AI File...");
        btnPlayer1Browse.setVerticalAlignment(SwingConstants.CENTER);
        pnlAmberClient.add(btnPlayer1Browse, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer1AI = new JRadioButton();
        radPlayer1AI.setSelected(true);
        radPlayer1AI.setText("AI");
        pnlAmberClient.add(radPlayer1AI, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer1Human = new JRadioButton();
        radPlayer1Human.setText("Human");
        pnlAmberClient.add(radPlayer1Human, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Amber Squad");
        Font label2Font = label2.getFont();
        if (label2Font != null) label2.setFont(new Font(label2Font.getName(), Font.BOLD, 14));
        pnlAmberClient.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer1IDE = new JRadioButton();
        radPlayer1IDE.setSelected(false);
        radPlayer1IDE.setText("Start from IDE");
        radPlayer1IDE.setToolTipText("This option will prevent the launcher from starting the Amber team AI, and force the server to wait for you to start it yourself from your IDE");
        pnlAmberClient.add(radPlayer1IDE, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pnlBlueClient = new JPanel();
        pnlBlueClient.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(pnlBlueClient, new GridConstraints(1, 2, 5, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        txtPlayer2AI = new JTextField();
        txtPlayer2AI.setEditable(false);
        pnlBlueClient.add(txtPlayer2AI, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        btnPlayer2Browse = new JButton();
        btnPlayer2Browse.setText("Browse for AI File...");
        btnPlayer2Browse.setToolTipText("");
        btnPlayer2Browse.setVerticalAlignment(SwingConstants.CENTER);
        pnlBlueClient.add(btnPlayer2Browse, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer2AI = new JRadioButton();
        radPlayer2AI.setSelected(true);
        radPlayer2AI.setHorizontalTextPosition(SwingConstants.LEADING);
        radPlayer2AI.setHorizontalAlignment(SwingConstants.TRAILING);
        radPlayer2AI.setText("AI");
        pnlBlueClient.add(radPlayer2AI, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer2Human = new JRadioButton();
        radPlayer2Human.setHorizontalTextPosition(SwingConstants.LEADING);
        radPlayer2Human.setHorizontalAlignment(SwingConstants.TRAILING);
        radPlayer2Human.setText("Human");
        pnlBlueClient.add(radPlayer2Human, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("Blue Squad");
        Font label3Font = label3.getFont();
        if (label3Font != null) label3.setFont(new Font(label3Font.getName(), Font.BOLD, 14));
        pnlBlueClient.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        radPlayer2IDE = new JRadioButton();
        radPlayer2IDE.setSelected(false);
        radPlayer2IDE.setHorizontalTextPosition(SwingConstants.LEADING);
        radPlayer2IDE.setHorizontalAlignment(SwingConstants.TRAILING);
        radPlayer2IDE.setText("Start from IDE");
        radPlayer2IDE.setToolTipText("This option will prevent the launcher from starting the Blue team AI, and force the server to wait for you to start it yourself from your IDE");
        pnlBlueClient.add(radPlayer2IDE, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JSeparator separator3 = new JSeparator();
        separator3.setOrientation(SwingConstants.VERTICAL);
        rootPanel.add(separator3, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JSeparator separator4 = new JSeparator();
        separator4.setOrientation(SwingConstants.VERTICAL);
        rootPanel.add(separator4, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label4 = new JLabel();
        label4.setText("VS");
        Font label4Font = label4.getFont();
        if (label4Font != null) label4.setFont(new Font(label4Font.getName(), label4Font.getStyle(), 20));
        rootPanel.add(label4, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(panel2, new GridConstraints(7, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(3, -1), null));
        cmbMap = new JComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("SmallMap1");
        defaultComboBoxModel1.addElement("BigMap1");
        cmbMap.setModel(defaultComboBoxModel1);
        cmbMap.setToolTipText("The map to play on.");
        panel2.add(cmbMap, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sldTurnLimit = new JSlider();
        sldTurnLimit.setMaximum(200);
        sldTurnLimit.setPaintLabels(false);
        sldTurnLimit.setValueIsAdjusting(true);
        sldTurnLimit.setToolTipText("After this number of turns, the game will end.");
        sldTurnLimit.setValue(100);
        sldTurnLimit.setPaintTicks(true);
        sldTurnLimit.setMinimum(10);
        sldTurnLimit.setSnapToTicks(false);
        sldTurnLimit.setPaintTrack(true);
        panel2.add(sldTurnLimit, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, 32), null));
        final JLabel label5 = new JLabel();
        label5.setText("Turn Limit:");
        label5.setToolTipText("After this number of turns, the game will end.");
        panel2.add(label5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(58, 32), null));
        lblTurnLimitValue = new JLabel();
        lblTurnLimitValue.setText("100");
        panel2.add(lblTurnLimitValue, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(18, 32), null));
        final JLabel label6 = new JLabel();
        label6.setText("Map:");
        panel2.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label7 = new JLabel();
        label7.setText("Turn Timeout:");
        label7.setToolTipText("After this number of milliseconds, any selected actions will be applied, and the turn will end. This does not apply to Human players.");
        panel2.add(label7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(58, 32), null));
        sldTurnTimeout = new JSlider();
        sldTurnTimeout.setMaximum(800);
        sldTurnTimeout.setMinorTickSpacing(50);
        sldTurnTimeout.setPaintLabels(false);
        sldTurnTimeout.setValueIsAdjusting(true);
        sldTurnTimeout.setMajorTickSpacing(100);
        sldTurnTimeout.setToolTipText("After this number of milliseconds, any selected actions will be applied, and the turn will end.");
        sldTurnTimeout.setValue(410);
        sldTurnTimeout.setPaintTicks(false);
        sldTurnTimeout.setMinimum(10);
        sldTurnTimeout.setSnapToTicks(false);
        sldTurnTimeout.setPaintTrack(true);
        panel2.add(sldTurnTimeout, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, 32), null));
        lblTurnTimeoutValue = new JLabel();
        lblTurnTimeoutValue.setText("410 ms");
        panel2.add(lblTurnTimeoutValue, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(18, 32), null));
        final JSeparator separator5 = new JSeparator();
        rootPanel.add(separator5, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JSeparator separator6 = new JSeparator();
        rootPanel.add(separator6, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label8 = new JLabel();
        label8.setText("Game");
        label8.setToolTipText("This section is for Game specific settings.");
        Font label8Font = label8.getFont();
        if (label8Font != null) label8.setFont(new Font(label8Font.getName(), label8Font.getStyle(), 24));
        rootPanel.add(label8, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnSaveMatchSetup = new JButton();
        btnSaveMatchSetup.setText("Save Match Setup...");
        btnSaveMatchSetup.setToolTipText("Save this setup (competitor and game settings) to a file so you can quickly reload it later");
        rootPanel.add(btnSaveMatchSetup, new GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnStart = new JButton();
        btnStart.setText("Start");
        btnStart.setToolTipText("Lock and load!");
        Font btnStartFont = btnStart.getFont();
        if (btnStartFont != null) btnStart.setFont(new Font(btnStartFont.getName(), btnStartFont.getStyle(), 20));
        rootPanel.add(btnStart, new GridConstraints(9, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnLoadMatchSetup = new JButton();
        btnLoadMatchSetup.setText("Load Match Setup...");
        btnLoadMatchSetup.setToolTipText("Load a previously saved setup");
        rootPanel.add(btnLoadMatchSetup, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnSwapTeams = new JButton();
        btnSwapTeams.setText("");
        btnSwapTeams.setToolTipText("Swap teams");
        btnSwapTeams.setVerifyInputWhenFocusTarget(true);
        btnSwapTeams.setIcon(new ImageIcon(getClass().getResource("/Swap.png")));
        rootPanel.add(btnSwapTeams, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(32, 32), new Dimension(32, 32)));
        ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radPlayer1Human);
        buttonGroup.add(radPlayer1AI);
        buttonGroup.add(radPlayer1IDE);
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radPlayer2Human);
        buttonGroup.add(radPlayer2AI);
        buttonGroup.add(radPlayer2IDE);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
