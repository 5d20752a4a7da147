package nate.radebaugh.android.farklefunfree;

/**
 * Exception thrown when an action is performed because a player declared
 * they wanted to start scoring, but they have too few points on this hand
 * to start scoring.
 */
public class NotEnoughPointsToStartScoringException extends Exception {

}
