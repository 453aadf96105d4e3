/*
 * Entry point that forwards all command-line arguments unchanged to MovieMakerMain.
 */
import org.monte.moviemaker.MovieMakerMain;

public class MovieMaker
{
    public static void main(final String[] args)
    {
        MovieMakerMain.main(args);
    }
}
