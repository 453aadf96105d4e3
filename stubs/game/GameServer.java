/*
 * Stand-in for the game's server, Libraries/CTZ-Server.jar, which is not part of this project.
 * It plays no match: it waits on 127.0.0.1 for one client per AI or IDE player of the config,
 * tells each that the match is over and exits 0.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Started as {@code java -jar CTZ-Server.jar -config NAME -playeruuid0 U -playeruuid1 U [flags]}.
 */
public class GameServer
{
    public static void main(String[] args) throws IOException
    {
        System.out.println("Server started with: " + String.join(" ", args));
        Preset preset = new Preset(Preset.option(args, "-config"));

        int clientCount = 0;
        for (String type : preset.launchTypes())
        {
            if (!type.equals("Human"))
            {
                clientCount++;
            }
        }

        try (ServerSocket server = new ServerSocket(preset.port(), 50, InetAddress.getLoopbackAddress()))
        {
            System.out.println("Server waiting for client");
            List<Socket> clients = new ArrayList<>();
            while (clients.size() < clientCount)
            {
                Socket client = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                System.out.println(in.readLine() + " connected");
                clients.add(client);
            }
            for (Socket client : clients)
            {
                new PrintWriter(client.getOutputStream(), true).println("Match over");
                client.close();
            }
        }
        System.out.println("Match over after " + clientCount + " client(s) connected");
    }
}
