package nate.radebaugh.android.farklefunfree;

/**
 * Exception declared when a pass ends the game with a winner.
 */
public class FinalScoreWinnerException extends Exception {

}
