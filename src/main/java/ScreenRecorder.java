/*
 * Entry point that forwards all command-line arguments unchanged to ScreenRecorderCompactMain.
 */
import org.monte.screenrecorder.ScreenRecorderCompactMain;

public class ScreenRecorder
{
    public static void main(final String[] args)
    {
        ScreenRecorderCompactMain.main(args);
    }
}
