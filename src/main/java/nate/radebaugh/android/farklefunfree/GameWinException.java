package nate.radebaugh.android.farklefunfree;

/**
 * Exception thrown when a player's new score reaches the points needed to win,
 * which starts the final round.
 */
public class GameWinException extends Exception {

}
