/*
 * Drives the NewMatch launcher window the way a user would. The tests read its private fields by
 * reflection, run actions on the Swing event thread and poll for the dialogs and windows it opens.
 * Each test first removes the last-used config. Afterwards it stops any launched processes and
 * disposes every window, so no test sees another's state. onEdt blocks until an action has run on
 * the event thread. clickLater only queues a click, so a modal dialog it opens cannot block the
 * test. answer closes the dialog currently shown with a chosen value.
 */
package com.norvomex.launcher.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvomex.Fixtures;
import com.norvomex.config.JSONConfigManager;
import com.norvomex.config.LaunchType;
import com.norvomex.config.MatchConfig;
import com.norvomex.files.PathUtils;
import com.norvomex.launcher.launch.LaunchManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NewMatchTest {
    /**
     * Paths of the Java and Python bots, written once for the whole class.
     */
    private static String javaAI;
    private static String pythonAI;
    /**
     * The window under test; closeWindows uses it to stop the server and clients it started.
     */
    private NewMatch window;

    @BeforeAll
    static void createBots() throws Exception {
        Fixtures.copyGameFiles();
        javaAI = Fixtures.bot("windowJava", "PlayerAI.java", Fixtures.JAVA_AI);
        pythonAI = Fixtures.bot("windowPython", "PlayerAI.py", Fixtures.PYTHON_AI);
    }

    @BeforeEach
    void forgetLastConfig() throws Exception {
        // Without this, a last config saved by an earlier test would be preloaded into the window.
        Files.deleteIfExists(Paths.get(PathUtils.PRESETS_DIR_PATH, NewMatch.LAST_CONFIG_NAME + ".json"));
    }

    @AfterEach
    void closeWindows() throws Exception {
        if (window != null) {
            // Ends the processes the window launched, so their ports and output do not carry into
            // the next test.
            window.killClientsAndServerProcs();
        }
        for (Window open : Window.getWindows()) {
            open.dispose();
        }
    }

    @Test
    void windowListsMapsAndPreloadsTheGivenOrLastConfig() throws Exception {
        JSONConfigManager manager = new JSONConfigManager();
        MatchConfig preset = Fixtures.config(8340, LaunchType.IDE, "", LaunchType.AI, pythonAI);
        preset.setMapName("BigMap1");
        preset.setTurnLimit(42);
        manager.save("windowPreset", preset);

        window = new NewMatch("windowPreset", false, false, false, null, false);
        assertEquals("Launchy McLaunchface", window.getTitle());
        JComboBox<?> maps = field("cmbMap");
        // The map list must hold exactly two entries, with the preset's map selected.
        assertEquals(2, maps.getItemCount());
        assertEquals("BigMap1", maps.getSelectedItem());
        assertEquals("42", this.<JLabel>field("lblTurnLimitValue").getText());
        assertTrue(this.<AbstractButton>field("radPlayer1IDE").isSelected());
        assertEquals(pythonAI, this.<JTextField>field("txtPlayer2AI").getText());
        window.dispose();

        // Only turnLimit and the launch types are given, and the slider must show the given 77.
        window = new NewMatch("{\"turnLimit\": 77, \"playerLaunchTypes\": [\"Human\", \"Human\"]}", true, false, false, null, false);
        assertEquals(77, this.<JSlider>field("sldTurnLimit").getValue());
        window.dispose();

        preset.setTurnLimit(33);
        manager.save(NewMatch.LAST_CONFIG_NAME, preset);
        // With no config given, the window must preload the saved last config, here with a turn
        // limit of 33.
        window = new NewMatch(null, false, false, false, null, false);
        assertEquals(33, this.<JSlider>field("sldTurnLimit").getValue());
    }

    @Test
    void competitorChoicesDriveBrowseTimeoutAndDebugFlag() throws Exception {
        window = new NewMatch(null, false, false, false, null, false);
        AbstractButton browse = field("btnPlayer1Browse");
        JLabel timeout = field("lblTurnTimeoutValue");

        click("radPlayer1IDE");
        assertFalse(browse.isEnabled());
        assertEquals("infinite ", timeout.getText());
        // DEBUG_MODE is a static array in LaunchManager indexed by player, so choosing IDE for
        // player 1 sets slot 0 for the launch.
        assertTrue(LaunchManager.DEBUG_MODE[0]);
        click("radPlayer1Human");
        assertFalse(browse.isEnabled());
        assertEquals("410 ms", timeout.getText());
        assertFalse(LaunchManager.DEBUG_MODE[0]);
        click("radPlayer1AI");
        assertTrue(browse.isEnabled());
        onEdt(() -> this.<JSlider>field("sldTurnLimit").setValue(150));
        assertEquals("150", this.<JLabel>field("lblTurnLimitValue").getText());

        // Queued with invokeLater, because the chooser is modal and a blocking click would not
        // return until it closed.
        SwingUtilities.invokeLater(browse::doClick);
        JFileChooser chooser = (JFileChooser) await(() -> find(dialog(), JFileChooser.class));
        // The filter must accept only files named PlayerAI with a .py or .java extension.
        assertTrue(chooser.getFileFilter().accept(new File("PlayerAI.py")));
        assertTrue(chooser.getFileFilter().accept(new File("PlayerAI.java")));
        assertFalse(chooser.getFileFilter().accept(new File("PlayerAI.class")));
        assertFalse(chooser.getFileFilter().accept(new File("Helper.java")));
        onEdt(chooser::cancelSelection);
        // After cancelling, Human must be selected again, the choice made before AI; this is
        // polled because it happens after the dialog closes.
        await(() -> this.<AbstractButton>field("radPlayer1Human").isSelected() ? true : null);
    }

    @Test
    void swapTeamsSwapsChoicesAndPaths() throws Exception {
        window = new NewMatch(null, false, false, false, null, false);
        click("radPlayer2Human");
        onEdt(() -> this.<JTextField>field("txtPlayer1AI").setText(javaAI));

        // swapTeams must exchange both the competitor choices and the AI path fields.
        onEdt(() -> window.swapTeams());

        assertTrue(this.<AbstractButton>field("radPlayer1Human").isSelected());
        assertTrue(this.<AbstractButton>field("radPlayer2AI").isSelected());
        assertEquals("", this.<JTextField>field("txtPlayer1AI").getText());
        assertEquals(javaAI, this.<JTextField>field("txtPlayer2AI").getText());
    }

    @Test
    void presetIsSavedAskedBeforeOverwritingAndLoadedBack() throws Exception {
        Files.deleteIfExists(Paths.get(PathUtils.PRESETS_DIR_PATH, "savedPreset.json"));
        window = new NewMatch(null, false, false, false, null, false);
        JSlider turns = field("sldTurnLimit");
        click("radPlayer1Human");
        click("radPlayer2Human");
        onEdt(() -> turns.setValue(123));

        clickLater("btnSaveMatchSetup");
        // The first name is refused, which opens an error dialog; it is answered before the valid
        // name is typed into the next prompt.
        answer("bad name!", JOptionPane.OK_OPTION);
        assertEquals("Please use only alphanumeric names.", answer(null, JOptionPane.OK_OPTION).getMessage());
        answer("savedPreset", JOptionPane.OK_OPTION);
        // The file is written after the dialog closes, so its existence is polled.
        await(() -> new JSONConfigManager().exists("savedPreset") ? true : null);

        onEdt(() -> turns.setValue(124));
        clickLater("btnSaveMatchSetup");
        answer("savedPreset", JOptionPane.OK_OPTION);
        // Saving over an existing preset asks a yes/no question first, and YES lets the new turn
        // limit of 124 overwrite it.
        answer(null, JOptionPane.YES_OPTION);
        await(() -> {
            MatchConfig saved = new JSONConfigManager().load("savedPreset");
            return saved != null && saved.getTurnLimit() == 124 ? true : null;
        });

        onEdt(() -> turns.setValue(50));
        // The last config and a file that is not valid JSON are written so the load list can be
        // checked for what it shows and hides.
        new JSONConfigManager().save(NewMatch.LAST_CONFIG_NAME, new MatchConfig());
        Files.writeString(Paths.get(PathUtils.PRESETS_DIR_PATH, "brokenPreset.json"), "no config");
        clickLater("btnLoadMatchSetup");
        JOptionPane pane = awaitPane();
        // The load dialog's message is a combo box of preset names, which must leave out the
        // last-config entry.
        JComboBox<?> presets = (JComboBox<?>) pane.getMessage();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < presets.getItemCount(); i++) {
            names.add(presets.getItemAt(i));
        }
        assertTrue(names.contains("savedPreset"));
        assertFalse(names.contains(NewMatch.LAST_CONFIG_NAME));
        onEdt(() -> presets.setSelectedItem("savedPreset"));
        answer(null, JOptionPane.OK_OPTION);
        // Loading savedPreset must move the slider from 50 back to 124.
        await(() -> turns.getValue() == 124 ? true : null);

        clickLater("btnLoadMatchSetup");
        onEdt(() -> ((JComboBox<?>) awaitPane().getMessage()).setSelectedItem("brokenPreset"));
        answer(null, JOptionPane.OK_OPTION);
        // A preset that fails to parse must produce an error naming it and must leave the slider
        // at 124.
        assertTrue(String.valueOf(answer(null, JOptionPane.OK_OPTION).getMessage()).contains("brokenPreset"));
        assertEquals(124, turns.getValue());
    }

    @Test
    void startShowsBothClientsAndClosingTheMonitorBringsTheLauncherBack() throws Exception {
        MatchConfig config = Fixtures.config(8341, LaunchType.AI, javaAI, LaunchType.AI, pythonAI);
        window = new NewMatch(json(config), true, false, false, null, false);

        onEdt(() -> this.<AbstractButton>field("btnStart").doClick());

        // Start must hide the launcher and save the current setup as the last config.
        assertFalse(window.isVisible());
        assertTrue(new JSONConfigManager().exists(NewMatch.LAST_CONFIG_NAME));
        Window monitor = await(() -> showing(ClientMonitor.class));
        Fixtures.awaitText(() -> text(monitor), "java ai ready", "python ai ready", "Match over");
        // Closing the monitor window must bring the launcher back.
        onEdt(() -> monitor.dispatchEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING)));
        assertTrue(window.isVisible());
        // Each client process must have ended within 10 s.
        for (Process client : this.<Process[]>field("clientProcs")) {
            assertTrue(client.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
        }
    }

    @Test
    void startErrorsAreShown() throws Exception {
        MatchConfig config = Fixtures.config(8343, LaunchType.Human, "", LaunchType.Human, "");
        window = new NewMatch(json(config), true, false, false, null, false);
        click("radPlayer1AI");
        clickLater("btnStart");
        // An AI player with no file is reported in a dialog with this title before anything
        // starts.
        assertEquals("No AI File Selected", ((JDialog) await(this::dialog)).getTitle());
        answer(null, JOptionPane.OK_OPTION);

        String brokenJava = Fixtures.bot("windowBroken", "PlayerAI.java", "public class PlayerAI { int x = ; }");
        onEdt(() -> this.<JTextField>field("txtPlayer1AI").setText(brokenJava));
        onEdt(() -> this.<AbstractButton>field("btnStart").doClick());
        Window errorBox = await(() -> showing(ClientMonitor.class));
        assertEquals("Compilation Failed", ((ClientMonitor) errorBox).getTitle());
        Fixtures.awaitText(() -> text(errorBox), "PlayerAI.java:1:");
        // While the compile-error box is open the launcher is disabled, and closing the box
        // enables it again.
        assertFalse(window.isEnabled());
        onEdt(() -> errorBox.dispatchEvent(new WindowEvent(errorBox, WindowEvent.WINDOW_CLOSING)));
        assertTrue(window.isEnabled());
        // Waits until the server started for this attempt has ended before the next start is
        // tried.
        this.<Process>field("serverProc").waitFor();

        onEdt(() -> this.<JTextField>field("txtPlayer1AI").setText(brokenJava.replace(".java", ".rb")));
        clickLater("btnStart");
        // An unsupported extension is reported in a message that names .rb.
        assertTrue(String.valueOf(answer(null, JOptionPane.OK_OPTION).getMessage()).contains(".rb"));
    }

    @Test
    void startWithOnlyAnIDEPlayerWaitsForTheServer() throws Exception {
        // Only player 1 needs a client, and it is an IDE player, so the test itself connects as
        // that player over a socket.
        MatchConfig config = Fixtures.config(8342, LaunchType.IDE, "", LaunchType.Human, "");
        window = new NewMatch(json(config), true, false, false, null, false);
        Files.deleteIfExists(Paths.get(PathUtils.LOGS_DIR_PATH, "server.out.log"));

        onEdt(() -> this.<AbstractButton>field("btnStart").doClick());
        assertFalse(window.isVisible());
        // The server starts after the click returns, so connecting is retried until it listens.
        Socket ide = await(() -> {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), 8342);
            } catch (java.io.IOException notYetListening) {
                return null;
            }
        });
        // The server reads one name line, then answers "Match over" once every expected client is
        // in.
        new PrintWriter(ide.getOutputStream(), true).println("ideBot");
        assertEquals("Match over", new BufferedReader(new InputStreamReader(ide.getInputStream())).readLine());

        // The launcher must show again once the match has ended.
        await(() -> window.isVisible() ? true : null);
        String serverLog = Files.readString(Paths.get(PathUtils.LOGS_DIR_PATH, "server.out.log"));
        // The server's arguments must include -playerdebug0, the debug flag for player 0 set by
        // the IDE choice.
        assertTrue(serverLog.contains("-playerdebug0") && serverLog.contains("ideBot connected"), serverLog);
    }

    /**
     * Serializes the config to JSON text, to be passed to the window with the second constructor
     * argument true.
     */
    private String json(MatchConfig config) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new JSONConfigManager().save(out, config);
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // The field is read from the current window, so it must be called after window has been
        // assigned.
        Field field = NewMatch.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(window);
    }

    /**
     * Runs the click on the event thread and returns only after its handlers have finished.
     */
    private void click(String button) throws Exception {
        onEdt(() -> this.<AbstractButton>field(button).doClick());
    }

    /**
     * Only queues the click, for buttons that open a modal dialog the test must then find and
     * answer.
     */
    private void clickLater(String button) throws Exception {
        AbstractButton target = field(button);
        SwingUtilities.invokeLater(target::doClick);
    }

    private interface EdtAction {
        void run() throws Exception;
    }

    /**
     * invokeAndWait reports a failure of the action back to this thread, so it fails the test
     * instead of dying on the event thread.
     */
    private static void onEdt(EdtAction action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Calls found up to 300 times, 100 ms apart; a null result means not yet, and after about 30 s
     * an AssertionError is thrown.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 300; i++) {
            T result = found.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out");
    }

    /**
     * Returns the first showing window of the given type, or null when none is showing.
     */
    private Window showing(Class<?> type) {
        for (Window open : Window.getWindows()) {
            if (open.isShowing() && type.isInstance(open)) {
                return open;
            }
        }
        return null;
    }

    private JDialog dialog() {
        return (JDialog) showing(JDialog.class);
    }

    private JOptionPane awaitPane() throws Exception {
        return (JOptionPane) await(() -> find(dialog(), JOptionPane.class));
    }

    /**
     * Answers the option dialog shown now, typing the input first if one is given.
     */
    private JOptionPane answer(Object input, int option) throws Exception {
        // The pane is taken from inside the showing dialog, so a dialog must be open or about to
        // open.
        JOptionPane pane = awaitPane();
        Window shown = SwingUtilities.getWindowAncestor(pane);
        onEdt(() -> {
            if (input != null) {
                pane.setInputValue(input);
            }
            // Setting the value is what closes a dialog built around this pane.
            pane.setValue(option);
        });
        // Waits until this dialog is gone, so the next call finds the next dialog and not this one
        // again.
        await(() -> shown.isShowing() ? null : true);
        return pane;
    }

    /**
     * Depth-first search that returns root itself when it matches, and null for a null root or no
     * match.
     */
    private static Component find(Component root, Class<?> type) {
        if (root == null || type.isInstance(root)) {
            return root;
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates the text of every text component under root, depth-first, so a whole window can
     * be searched for output.
     */
    private static String text(Component root) {
        StringBuilder text = new StringBuilder(root instanceof JTextComponent ? ((JTextComponent) root).getText() : "");
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }
}
