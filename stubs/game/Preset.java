/*
 * Part of the stand-ins for the game's server (Libraries/CTZ-Server.jar) and Java client library
 * (Libraries/CTZ-Client.jar), which are not part of this project: reads their command lines and
 * the launcher's saved match configs.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A match config saved by the launcher in Presets/NAME.json.
 */
public class Preset
{
    private final String json;

    /**
     * Reads Presets/NAME.json in the working folder.
     */
    public Preset(String name) throws IOException
    {
        json = new String(Files.readAllBytes(Paths.get("Presets", name + ".json")), StandardCharsets.UTF_8);
    }

    /**
     * @return The port the server listens on.
     */
    public int port()
    {
        return Integer.parseInt(find("\"portNumber\"\\s*:\\s*(\\d+)"));
    }

    /**
     * @return How each player is started: "AI", "IDE" or "Human".
     */
    public String[] launchTypes()
    {
        return find("\"playerLaunchTypes\"\\s*:\\s*\\[([^\\]]*)\\]").replace("\"", "").split("\\s*,\\s*");
    }

    private String find(String regex)
    {
        Matcher matcher = Pattern.compile(regex).matcher(json);
        if (!matcher.find())
        {
            throw new IllegalArgumentException("The config does not match " + regex);
        }
        return matcher.group(1).trim();
    }

    /**
     * @return The argument after the option {@code name}, or {@code null}.
     */
    public static String option(String[] args, String name)
    {
        for (int i = 0; i + 1 < args.length; i++)
        {
            if (args[i].equals(name))
            {
                return args[i + 1];
            }
        }
        return null;
    }
}
