/*
 * Holds the changing state of one game that the game screen reads and updates: a fixed array of
 * players reached by 1-based ids, whose turn it is, the dice on the board, the stacks of selected
 * and risked dice, the points risked this turn, and flags for farkle, clicks, rolling, hot dice,
 * final round and winner. Players are created in slot order when the game is built, and an id maps
 * to its slot by subtracting one. Sorting by points reorders that array, so after a sort an id
 * names a place in the standings rather than the player first created there.
 */
package nate.radebaugh.android.farklefunfree;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Stack;

/**
 * The state of one game: its players (ids 1 to n), whose turn it is, and the dice of that turn.
 */
public class FarkleGame {
	/**
	 * Its length is fixed at construction; slot id - 1 holds player id.
	 */
	private Player[] players = null;
	/**
	 * 1-based, with no bounds check, so an id outside 1..n makes getPlayer throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int currentPlayerId = 1;
	/**
	 * Empty until dice are set, so getDice().length is 0 before the first roll.
	 */
	private Dice[] dice = new Dice[0];
	private boolean farkled = false;
	private boolean clickable = false;
	private boolean rollable = true;
	private boolean keepRolling = false;
	private int rounds = 1;
	private Stack<Integer> selectedDice = new Stack<Integer>();
	private Stack<Integer> riskedDice = new Stack<Integer>();
	private int riskingTotal = 0;
	private boolean allRiskingScoring = true;
	private boolean winnerDeclared = false;
	private boolean finalRound = false;
	/**
	 * -1 while no winner is recorded; otherwise a 0-based index like the one getWinner returns, so
	 * the player's id is this plus one.
	 */
	private int lastWinner = -1;
	
	/**
	 * With zero players the array is empty and getCurrentPlayer throws, because it reads slot 0.
	 */
	public FarkleGame(int numberOfPlayers) {
		players = new Player[numberOfPlayers];
		for (int i = 0; i < numberOfPlayers; i++) {
			players[i] = new Player(i);
		}
	}
	
	Player getPlayer(int id) { return players[id - 1]; }
	
	int getNumberOfPlayers() { return players.length; }
	
	int getCurrentPlayerId() { return currentPlayerId; }
	
	void setCurrentPlayerId(int id) { currentPlayerId = id; }
	
	int getCurrentPlayerIndex() { return currentPlayerId - 1; }
	
	Player getCurrentPlayer() { return getPlayer(currentPlayerId); }
	
	boolean currentPlayerHuman() { return getCurrentPlayer().getType() == Player.HUMAN; }
	
	Dice[] getDice() { return dice; }
	
	void setDice(Dice[] newDice) { dice = newDice; }
	
	boolean getFarkled() { return farkled; }
	
	void setFarkled() { setFarkled(true); }
	
	void setFarkled(boolean truth) { farkled = truth; }
	
	boolean getClickable() { return clickable; }
	
	void setClickable(boolean truth) { clickable = truth; }
	
	boolean getRollable() { return rollable; }
	
	void setRollable(boolean truth) { rollable = truth; }
	
	boolean getKeepRolling() { return keepRolling; }
	
	void setKeepRolling(boolean truth) { keepRolling = truth; }
	
	int getRounds() { return rounds; }
	
	void setRounds(int num) { rounds = num; }
	
	Stack<Integer> getSelectedDice() { return selectedDice; }
	
	void setSelectedDice(Stack<Integer> newDice) { selectedDice = newDice; }
	
	Stack<Integer> getRiskedDice() { return riskedDice; }
	
	void setRiskedDice(Stack<Integer> newDice) { riskedDice = newDice; }
	
	int getRiskingTotal() { return riskingTotal; }
	
	void setRiskingTotal(int num) { riskingTotal = num; }
	
	boolean getAllRiskingScoring() { return allRiskingScoring; }
	
	void setAllRiskingScoring(boolean truth) { allRiskingScoring = truth; }
	
	boolean getWinnerDeclared() { return winnerDeclared; }
	
	void setWinnerDeclared(boolean truth) { winnerDeclared = truth; }
	
	boolean getFinalRound() { return finalRound; }
	
	void setFinalRound() { finalRound = true; }
	
	int getLastWinner() { return lastWinner; }
	
	void setLastWinner(int index) { lastWinner = index; }
	
	/**
	 * Back asks before leaving a game.
	 */
	boolean getPromptOnExit() { return true; }
	
	/**
	 * The 0-based index of the player with the most points among those who reached pointsToWin
	 * (exactly it, when exact is set), or -1 when nobody has.
	 */
	int getWinner(int pointsToWin, boolean exact) {
		int winner = -1;
		for (int i = 0; i < players.length; i++) {
			int points = players[i].getPoints();
			boolean reached = exact ? points == pointsToWin : points >= pointsToWin;
			// Example: pointsToWin 10000 and scores 9000, 10500, 11000 give index 1 and then index
			// 2. Ties keep the earlier index because the test is strict. With exact set, only a
			// score of exactly 10000 counts.
			if (reached && (winner == -1 || points > players[winner].getPoints())) {
				winner = i;
			}
		}
		return winner;
	}
	
	/**
	 * Most points first, so that player 1 is the winner.
	 */
	void sortPlayersByPoints() {
		Arrays.sort(players, new Comparator<Player>() {
			public int compare(Player a, Player b) {
				// Subtracting b from a sorts from high to low: 200 and 500 put 500 first.
				// Arrays.sort on objects is stable, so tied players keep their order.
				return b.getPoints() - a.getPoints();
			}
		});
	}
}
