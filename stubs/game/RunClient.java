/*
 * Stand-in for the game's Java client library, Libraries/CTZ-Client.jar, which is not part of
 * this project. It creates the player's PlayerAI, connects to the server on 127.0.0.1, sends the
 * player's uuid and prints what the server sends until it closes the connection.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Started as {@code java -cp CTZ-Client.jar:AI_FOLDER RunClient -c CONFIG -u UUID}.
 */
public class RunClient
{
    public static void main(String[] args) throws Exception
    {
        Object ai = Class.forName("PlayerAI").getDeclaredConstructor().newInstance();
        System.out.println("Created " + ai.getClass().getName());

        Preset preset = new Preset(Preset.option(args, "-c"));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), preset.port()))
        {
            new PrintWriter(socket.getOutputStream(), true).println(Preset.option(args, "-u"));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            while ((line = in.readLine()) != null)
            {
                System.out.println(line);
            }
        }
    }
}
