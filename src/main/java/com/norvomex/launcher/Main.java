package com.norvomex.launcher;

import com.norvomex.config.JSONConfigManager;
import com.norvomex.config.MatchConfig;
import com.norvomex.config.SimpleCLI;
import com.norvomex.exceptions.InvalidSettingsException;
import com.norvomex.files.PathUtils;
import com.norvomex.launcher.aiproviders.PathAIProvider;
import com.norvomex.launcher.launch.LaunchManager;
import com.norvomex.launcher.ui.NewMatch;
import com.norvomex.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The main class of Orbis launcher.
 */
public class Main
{

    /**
     * The name of the CLI argument to provide the config that the launcher
     * should use to start the server.
     */
    public static final String CLI_ARG_NAME_CONFIG = "config";
    
    /**
     * The name of the CLI argument to select the map to use for the match.
     */
    public static final String CLI_ARG_NAME_CONFIG_MAP = CLI_ARG_NAME_CONFIG + ".map";

    /**
     * The name of the CLI argument to select the AI to use for the amber player.
     */
    public static final String CLI_ARG_NAME_CONFIG_AMBER = CLI_ARG_NAME_CONFIG + ".amber";
    
    /**
     * The name of the CLI argument to select the AI to use for the blue player.
     */
    public static final String CLI_ARG_NAME_CONFIG_BLUE = CLI_ARG_NAME_CONFIG + ".blue";
    
    /**
     * The name of the CLI argument to select the turn limit to use for the match.
     */
    public static final String CLI_ARG_NAME_CONFIG_TURNS = CLI_ARG_NAME_CONFIG + ".turns";
    
    /**
     * The name of the CLI argument to set the port number to use to start the server.
     */
    public static final String CLI_ARG_NAME_CONFIG_PORT = CLI_ARG_NAME_CONFIG + ".port";
    
    /**
     * The name of the CLI argument the launcher can use to set the launcher to
     * only <b>S</b>tart the server without showing the GUI.
     */
    public static final String CLI_ARG_NAME_NOGUI_SERVER = "nogui-s";
    
    /**
     * The name of the CLI argument that denotes to the launcher to run
     * <b>L</b>auncher in a <b>No GUI</b> mode.
     */
    public static final String CLI_ARG_NAME_NOGUI_LAUNCHER = "nogui-l";

    /**
     * The name of the CLI argument that if the launcher is invoked with to
     * signal to the launcher that <b>NO H</b>ardware <b>A</b>cceleration should
     * be used to render the GUI.
     */
    private static final String CLI_ARG_NAME_NO_HWA = "no-hwa";
    
    /**
     * The name of the CLI argument used to signal that the match should be
     * recorded.
     */
    public static final String CLI_ARG_NAME_RECORD = "record";

    /**
     * Launches Orbis Launcher.
     * 
     * @param args
     *            - The CLI args used to customize the startup of the launcher.
     * @throws IOException
     *             If there's a problem with IO (e.g. writing logs to files).
     */
    public static void main(String[] args) throws IOException
    {

        // The flag is true for the config options, which are read with getOptionValue, and false
        // for the bare switches, which are only tested with getOptionGiven.
        Map<String, Boolean> hasArgs = new HashMap<>();

        hasArgs.put(CLI_ARG_NAME_CONFIG, true);
        hasArgs.put(CLI_ARG_NAME_CONFIG_MAP, true);
        hasArgs.put(CLI_ARG_NAME_CONFIG_AMBER, true);
        hasArgs.put(CLI_ARG_NAME_CONFIG_BLUE, true);
        hasArgs.put(CLI_ARG_NAME_CONFIG_TURNS, true);
        hasArgs.put(CLI_ARG_NAME_CONFIG_PORT, true);
        
        hasArgs.put(CLI_ARG_NAME_NOGUI_SERVER, false);
        hasArgs.put(CLI_ARG_NAME_NOGUI_LAUNCHER, false);
        hasArgs.put(CLI_ARG_NAME_NO_HWA, false);
        hasArgs.put(CLI_ARG_NAME_RECORD, false);

        SimpleCLI cli = new SimpleCLI(args, hasArgs);

        // Null and empty are both treated as "no config given".
        String presetConfig = cli.getOptionValue(CLI_ARG_NAME_CONFIG);

        String[] playerUUIDs = null;
        
        // A config is generated only when no config was given and all five config options are
        // present. A partial set leaves presetConfig as it was, which may be null.
        if ((presetConfig == null || presetConfig.length() == 0)
                && cli.getOptionGiven(CLI_ARG_NAME_CONFIG_MAP)
                && cli.getOptionGiven(CLI_ARG_NAME_CONFIG_AMBER)
                && cli.getOptionGiven(CLI_ARG_NAME_CONFIG_BLUE)
                && cli.getOptionGiven(CLI_ARG_NAME_CONFIG_TURNS)
                && cli.getOptionGiven(CLI_ARG_NAME_CONFIG_PORT))
        {
            // We need to generate the config.
            PathAIProvider aiProvider = new PathAIProvider(PathUtils.BOTS_DIR_PATH);

            MatchConfig newConfig = new MatchConfig();
            
            // Integer.parseInt throws NumberFormatException on a non-numeric port or turn value,
            // and main does not catch it.
            newConfig.setPortNumber(
                    Integer.parseInt(
                            cli.getOptionValue(CLI_ARG_NAME_CONFIG_PORT)));
            newConfig.setMapName(cli.getOptionValue(CLI_ARG_NAME_CONFIG_MAP));
            newConfig.setTurnLimit(
                    Integer.parseInt(
                            cli.getOptionValue(CLI_ARG_NAME_CONFIG_TURNS)));
            
            // Index 0 is amber and index 1 is blue. The player paths use the same order, and these
            // ids are passed on to NewMatch.
            playerUUIDs = new String[]
            {
                    cli.getOptionValue(CLI_ARG_NAME_CONFIG_AMBER),
                    cli.getOptionValue(CLI_ARG_NAME_CONFIG_BLUE)
            };
            
            newConfig.setPlayerPaths(
                    new String[]
                    {
                            aiProvider.getPathToAI(playerUUIDs[0]),
                            aiProvider.getPathToAI(playerUUIDs[1])
                    });
            
            JSONConfigManager manager = new JSONConfigManager();
            
            ByteArrayOutputStream byteArrayOutputStream
                = new ByteArrayOutputStream();
            
            // The config is serialized to JSON in memory, so the generated config takes the same
            // route as one passed inline with the config option.
            manager.save(byteArrayOutputStream, newConfig);
            
            byteArrayOutputStream.flush();
            
            // toString decodes with the platform default charset.
            presetConfig = byteArrayOutputStream.toString();
            
            Log.logOut("Generated config: " + presetConfig);
        }
        
        if (cli.getOptionGiven(CLI_ARG_NAME_NO_HWA))
        {
            // This must be set before any server starts, because launchServer reads the static
            // flag when it builds the command.
            LaunchManager.ENABLE_HARDWARE_ACCELERATION = false;
        }

        boolean noServerGUI = cli.getOptionGiven(CLI_ARG_NAME_NOGUI_SERVER);
        boolean noLauncherGUI = cli.getOptionGiven(CLI_ARG_NAME_NOGUI_LAUNCHER);

        // A string containing ':', '{' and '}' is handled as inline JSON; anything else is passed
        // on with the flag false.
        boolean presetConfigIsJSON = isJSON(presetConfig);
        if (presetConfigIsJSON)
        {
            // Turn quotes passed in as " '' " back into double quotes.
            presetConfig = presetConfig.replace(" '' ", "\"");
        }

        NewMatch newMatch = new NewMatch(
                    presetConfig,
                    presetConfigIsJSON,
                    noServerGUI,
                    noLauncherGUI,
                    playerUUIDs,
                    cli.getOptionGiven(CLI_ARG_NAME_RECORD));

        // Without the launcher GUI the match starts immediately. If no config was given or
        // generated, nothing starts here. Failures are only printed.
        if (noLauncherGUI && presetConfig != null)
        {
            try
            {
                newMatch.startMatch(
                            presetConfig,
                            presetConfigIsJSON);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (InvalidSettingsException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Roughly checks whether a given string looks like JSON.
     * 
     * @param presetConfig
     *            The string to check.
     * @return {@code true} if the string contains ':', '{' and '}'.
     *         {@code false} otherwise.
     */
    private static boolean isJSON(String presetConfig)
    {
        // Null means no config and is reported as not JSON, so the quote replacement is never
        // applied to it.
        if (presetConfig == null)
        {
            return false;
        }
        
        // This is definitely not the ideal way of validating JSON
        return presetConfig.contains(":")
            && presetConfig.contains("{")
            && presetConfig.contains("}");
    }

}
