/*
 * Stand-in for Monte Media's org.monte.moviemaker.MovieMakerMain, which no registry serves under
 * this package. It hands its arguments on to the same program that one.empty3:montemedia serves
 * as ru.sbtqa.monte.moviemaker.MovieMakerMain.
 */
package org.monte.moviemaker;

/**
 * Starts the served movie maker.
 */
public class MovieMakerMain
{
    /**
     * Hands the arguments on to the served movie maker.
     */
    public static void main(String[] args)
    {
        ru.sbtqa.monte.moviemaker.MovieMakerMain.main(args);
    }
}
