/*
 * Plays human turns through the real game screen with random dice, so most tests loop until the
 * rolls they need appear. Helpers tap views and idle the main looper, read texts and background
 * resource ids, select dice by face, and roll or pass until a turn scores, farkles or goes hot. A
 * die's view id is its unselected face drawable, while a selected die shows another background,
 * and the helpers use this to tell selected dice apart. Scoring options are written straight to
 * the options database. The tests cover banking, farkles, points to start, hot dice, the penalty
 * for farkles in a row and the final round.
 */
package nate.radebaugh.android.farklefunfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** Human turns through the game screen, with the dice actually rolled. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	static void tap(Gameplay game, int id) {
		game.findViewById(id).performClick();
		// Idling runs the work the click posted before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int background(Activity screen, int id) {
		// The drawable resource the background was built from; this only works for backgrounds set
		// from a resource.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Taps unselected dice on the board whose faces are in values; returns the score of the selection. */
	static int select(Gameplay game, List<Integer> values) {
		ViewGroup board = (ViewGroup) game.findViewById(R.id.gameboard);
		List<View> dice = new ArrayList<View>();
		for (int i = 0; i < board.getChildCount(); i++) {
			View die = board.getChildAt(i);
			// A selected die shows another face than its id.
			if (shadowOf(die.getBackground()).getCreatedFromResId() == die.getId()) dice.add(die);
		}
		// Each wanted face taps the first unselected die that shows it, then drops that die from
		// the candidates. A list such as [1, 1] therefore taps two different dice, and a face with
		// no free die is skipped.
		for (Integer value : values) {
			for (View die : dice) {
				if (game.getValueFromDrawable(die.getId()) == value) {
					die.performClick();
					// Removing while iterating is only safe because the loop breaks right after.
					dice.remove(die);
					break;
				}
			}
		}
		// The score covers every selected die, including any chosen before this call.
		return game.getCalculator().calculateScore(game.getGame().getSelectedDice());
	}

	static List<Integer> scoringDice(Gameplay game) {
		// calculateScore runs over the board's dice so that getScoringDice reflects them; its
		// returned score is not used.
		game.getCalculator().calculateScore(game.getGame().getDice());
		return new ArrayList<Integer>(game.getCalculator().getScoringDice());
	}

	/** Passes the turn and the next ones until a roll scores. */
	static void rollUntilItScores(Gameplay game) {
		// Passes first, then rolls, and repeats while the new roll farkles.
		do {
			tap(game, R.id.pass);
			tap(game, R.id.playerRoll);
		} while (game.getGame().getFarkled());
	}

	/** Risks all scoring dice roll after roll until the turn farkles or turns hot. */
	static void riskUntilFarkleOrHotDice(Gameplay game) {
		// Returns as soon as keepRolling is set, with the hot dice not yet rolled; otherwise it
		// risks the selection by rolling again.
		tap(game, R.id.playerRoll);
		while (!game.getGame().getFarkled()) {
			select(game, scoringDice(game));
			if (game.getGame().getKeepRolling()) return;
			tap(game, R.id.playerRoll);
		}
	}

	/** Saves one column of the scoring options, as the scoring options screen would. */
	static void saveScoringOption(String column, int value) {
		new ScoringOptionsObject(SplashTest.openOptionsDatabase());
		SQLiteDatabase db = SplashTest.openOptionsDatabase();
		// The UPDATE has no WHERE clause, so it sets the column in every row of the table.
		db.execSQL("UPDATE " + ScoringOptionsObject.DATABASE_TABLE + " SET " + column + " = ?", new Object[] {value});
		db.close();
	}

	static Gameplay twoHumans() {
		// Any first bank counts, and no tutorial dialog opens.
		SplashTest.saveOption("PointsToStart", 0);
		SplashTest.saveOption("Tutorial", 0);
		return NewGameTest.startGame(new String[] {"Ann", "Bob"}, new int[] {0, Player.HUMAN});
	}

	@Test
	public void aHumanRollsSelectsRisksAndBanks() {
		Gameplay game = twoHumans();
		FarkleGame state = game.getGame();
		List<Integer> scoring;
		// Rolls until a roll is not a farkle and fewer than six dice score, so at least one die is
		// left for a second roll.
		while (true) {
			tap(game, R.id.playerRoll);
			assertEquals(6, state.getDice().length);
			scoring = scoringDice(game);
			if (!state.getFarkled() && scoring.size() < 6) break;
			tap(game, R.id.pass);
		}
		Player player = state.getCurrentPlayer();
		assertEquals(6, ((ViewGroup) game.findViewById(R.id.gameboard)).getChildCount());
		assertEquals(R.drawable.cupdown, background(game, R.id.theCup));

		int risked = select(game, scoring);
		assertEquals("Risk", text(game, R.id.riskOrRollLabel));
		assertEquals(game.insertCommas(risked) + " Points", text(game, R.id.cupBankedPoints));
		assertEquals("Bank " + risked + " Points and Pass", text(game, R.id.pass));
		assertEquals(game.insertCommas(risked), text(game, R.id.selectedAmountMath));
		assertEquals(game.insertCommas(player.getPoints() + risked), text(game, R.id.newTotalAmountMath));
		ViewGroup board = (ViewGroup) game.findViewById(R.id.gameboard);
		View selected = board.getChildAt(0);
		// Walks the board until a die's background differs from its id, which marks a selected
		// die.
		for (int i = 0; shadowOf(selected.getBackground()).getCreatedFromResId() == selected.getId(); i++) {
			selected = board.getChildAt(i);
		}
		// One tap unselects the die: the stack shrinks by one and the background returns to the
		// id. A second tap selects it again.
		selected.performClick();
		assertEquals(scoring.size() - 1, state.getSelectedDice().size());
		assertEquals(selected.getId(), shadowOf(selected.getBackground()).getCreatedFromResId());
		selected.performClick();
		assertEquals(scoring.size(), state.getSelectedDice().size());

		tap(game, R.id.playerRoll);
		// Rolling sets the selection aside: with two scoring dice, the next roll has four dice.
		assertEquals(6 - scoring.size(), state.getDice().length);
		assertEquals(scoring.size(), state.getRiskedDice().size());
		assertEquals(View.VISIBLE, game.findViewById(R.id.risking).getVisibility());
		assertEquals(game.insertCommas(risked), text(game, R.id.riskedAmountMath));

		int expected = player.getPoints();
		if (!state.getFarkled()) {
			// If the second roll scores, its selection is banked together with the risked points.
			// After a farkle the pass leaves the points unchanged.
			expected += risked + select(game, scoringDice(game));
		}
		tap(game, R.id.pass);
		assertEquals(expected, player.getPoints());
		assertFalse(state.getCurrentPlayer() == player);
		assertEquals(state.getCurrentPlayer().getName(), text(game, R.id.thisPlayer));
		assertEquals("Roll Dice", text(game, R.id.riskOrRollLabel));
	}

	@Test
	public void aFarkleLosesTheTurnsPoints() {
		Gameplay game = twoHumans();
		FarkleGame state = game.getGame();
		Player player = state.getCurrentPlayer();
		// Keeps playing turns, passing after hot dice, until one turn farkles.
		while (true) {
			riskUntilFarkleOrHotDice(game);
			if (state.getFarkled()) break;
			tap(game, R.id.pass);
		}
		player = state.getCurrentPlayer();
		int before = player.getPoints();
		assertEquals("FARKLE!", text(game, R.id.riskOrRollLabel));
		assertEquals("Pass the dice to the next player.", text(game, R.id.pass));
		assertEquals(View.VISIBLE, game.findViewById(R.id.pass).getVisibility());
		assertEquals(R.drawable.default_farkle_module_background, background(game, R.id.gameboard));

		tap(game, R.id.pass);
		assertEquals(before, player.getPoints());
		assertFalse(state.getCurrentPlayer() == player);
		assertEquals(R.drawable.default_module_background, background(game, R.id.gameboard));
	}

	@Test
	public void theFirstBankMustReachPointsToStart() {
		SplashTest.saveOption("PointsToStart", 5000);
		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		FarkleGame state = game.getGame();
		rollUntilItScores(game);
		select(game, scoringDice(game));
		tap(game, R.id.pass);
		assertEquals(0, state.getPlayer(1).getPoints());
		// The farkle toast explains the threshold that was missed.
		assertEquals("You must score at least 5000 points to get on the board.",
				((TextView) game.getDisplayEditor().farkleToast.getView().findViewById(R.id.toastmessage)).getText().toString());
	}

	@Test
	public void hotDiceOfferSixMoreDiceInAnyLaterTurn() {
		Gameplay game = twoHumans();
		FarkleGame state = game.getGame();
		// A turn that risks a die that does not score.
		do {
			// Repeats until not every die scores, so at least one die that does not score is
			// risked.
			rollUntilItScores(game);
		} while (scoringDice(game).size() == 6);
		List<Integer> all = new ArrayList<Integer>();
		for (Dice die : state.getDice()) all.add(die.getValue());
		// Every die on the board is selected, scoring or not, then risked by the next roll, and
		// the turn is passed.
		select(game, all);
		tap(game, R.id.playerRoll);
		tap(game, R.id.pass);

		// Later turns, up to 500, must still be able to reach hot dice after that risk.
		for (int turn = 0; turn < 500 && !state.getKeepRolling(); turn++) {
			riskUntilFarkleOrHotDice(game);
			if (!state.getKeepRolling()) tap(game, R.id.pass);
		}
		assertTrue(state.getKeepRolling());
		assertEquals("Roll 6 More Dice", text(game, R.id.bankedPointsLabel));
		tap(game, R.id.playerRoll);
		assertEquals(6, state.getDice().length);
		// Every set of hot dice adds six risked dice, so the count is a multiple of 6, such as 6
		// after one.
		assertEquals(0, state.getRiskedDice().size() % 6);
	}

	@Test
	public void nFarklesInARowCostPoints() {
		saveScoringOption("nFarkles", 2);
		saveScoringOption("nFarklePoints", 300);
		SplashTest.saveOption("PointsToStart", 0);
		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		FarkleGame state = game.getGame();
		Player ann = state.getPlayer(1);
		int farkles = 0;
		// When riskUntilFarkleOrHotDice returns with hot dice, continue rolls again in the same
		// turn. Only farkles are passed and counted.
		while (farkles < 2) {
			riskUntilFarkleOrHotDice(game);
			if (!state.getFarkled()) continue;
			tap(game, R.id.pass);
			farkles++;
			// A single farkle costs nothing yet.
			if (farkles == 1) assertEquals(0, ann.getPoints());
		}
		// The second farkle in a row costs 300: 0 - 300 = -300. The counter then resets to 0.
		assertEquals(-300, ann.getPoints());
		assertEquals("-300", text(game, R.id.scoreboard1));
		assertEquals(0, ann.getConsecutiveFarkles());
		assertEquals("Ann farkled 2 times in a row and loses 300 points!", text(game, R.id.debug));
		tap(game, R.id.playerRoll);
		// The penalty message hides on the next roll.
		assertEquals(View.GONE, game.findViewById(R.id.debug).getVisibility());
	}

	@Test
	public void reachingPointsToWinStartsTheFinalRoundAndTheLeaderWins() {
		SplashTest.saveOption("PointsToWin", 300);
		Gameplay game = twoHumans();
		FarkleGame state = game.getGame();
		// A target of 300 ends the game within a few turns. The 1000-turn cap stops the loop if no
		// winner is declared.
		for (int turn = 0; turn < 1000 && !state.getWinnerDeclared(); turn++) {
			tap(game, R.id.playerRoll);
			if (!state.getFarkled()) select(game, scoringDice(game));
			boolean finalRoundBefore = state.getFinalRound();
			tap(game, R.id.pass);
			// Checked only on the pass that starts the final round. getLastWinner is 0-based, so
			// one is added to get the id, and the message shows the leader's lead over the next
			// player.
			if (state.getFinalRound() && !finalRoundBefore) {
				Player leader = state.getPlayer(state.getLastWinner() + 1);
				assertTrue(leader.getPoints() >= 300);
				assertEquals("Final Round!\nYou need " + game.insertCommas(leader.getPoints() - state.getCurrentPlayer().getPoints())
						+ " points to beat " + leader.getName() + "!", text(game, R.id.debug));
			}
		}
		assertTrue(state.getWinnerDeclared());
		// Slot 1 is checked as the winner, which matches sortPlayersByPoints putting the most
		// points first.
		Player winner = state.getPlayer(1);
		assertTrue(winner.getPoints() >= state.getPlayer(2).getPoints());
		assertEquals(winner.getName() + " wins with " + game.insertCommas(winner.getPoints()) + " points!", text(game, R.id.debug));
		assertEquals(winner.getName(), text(game, R.id.names1));
		assertEquals(View.VISIBLE, game.findViewById(R.id.replay).getVisibility());

		// Exit finishes the screen, and Replay then opens New Game.
		tap(game, R.id.exitToMenuButton);
		assertTrue(game.isFinishing());
		tap(game, R.id.replayGameButton);
		assertEquals(NewGame.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
