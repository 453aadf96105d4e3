/*
 * Checks that each of two program entry points opens its window. Each test calls main with no
 * arguments, then awaitAndClose polls the open AWT frames until one of the named class is showing.
 * It disposes that frame and returns, or fails once polling runs out.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

class ProgramsTest
{
    @Test
    void screenRecorderOpensTheRecorder() throws Exception
    {
        ScreenRecorder.main(new String[0]);
        awaitAndClose("org.monte.screenrecorder.ScreenRecorderCompactMain");
    }

    @Test
    void movieMakerOpensTheMovieMaker() throws Exception
    {
        MovieMaker.main(new String[0]);
        awaitAndClose("ru.sbtqa.monte.moviemaker.MovieMakerMain");
    }

    private static void awaitAndClose(String frameClass) throws InterruptedException
    {
        // 300 rounds with a 100 ms sleep give the window about 30 s to appear.
        for (int i = 0; i < 300; i++)
        {
            for (Frame frame : Frame.getFrames())
            {
                if (frame.isShowing() && frame.getClass().getName().equals(frameClass))
                {
                    frame.dispose();
                    return;
                }
            }
            Thread.sleep(100);
        }
        fail("No window of " + frameClass + " opened");
    }
}
