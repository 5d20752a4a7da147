/*
 * Plays games that include computer players on Robolectric's main looper. Human turns are made by
 * tapping the game screen, and the clock is advanced in half-second steps so the computer's
 * scheduled steps run. The tests check the toasts, the board and the scoreboard once the computer
 * hands the dice back, that turns pass from one computer to the next with toasts off, and that
 * saved scoring options reach the computer's score.
 */
package nate.radebaugh.android.farklefunfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Computer players replay their turns step by step, then hand the dice on. */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {

	/** A human turn: roll, then bank whatever scores, or pass a farkle. */
	static void humanTurn(Gameplay game) {
		// After a farkle the pass only hands on the dice. Otherwise every scoring die is selected
		// first, so the pass banks them.
		GameplayTest.tap(game, R.id.playerRoll);
		if (!game.getGame().getFarkled()) {
			GameplayTest.select(game, GameplayTest.scoringDice(game));
		}
		GameplayTest.tap(game, R.id.pass);
	}

	/** Advances the clock until the computer players are done and a human may play. */
	static void replayComputerTurns(Gameplay game) {
		// At most 200 steps of 500 ms, which is 100 seconds of clock time. It stops as soon as a
		// human holds clickable dice, and the assertion after it fails if the computers never
		// finish.
		for (int i = 0; i < 200 && !(game.getGame().currentPlayerHuman() && game.getGame().getClickable()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertTrue(game.getGame().currentPlayerHuman());
	}

	@Test
	public void aComputerPlayerPlaysItsTurnStepByStep() {
		SplashTest.saveOption("Tutorial", 0);
		Gameplay game = NewGameTest.startGame(new String[] {"Ann", "Bot"}, new int[] {0, Player.EASY});
		humanTurn(game);
		assertEquals("Bot", game.getGame().getCurrentPlayer().getName());
		// Right after the hand-over the board is still empty. The computer's roll only appears
		// once the looper advances.
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.gameboard)).getChildCount());

		// A 10 ms advance already shows the roll toast and dice on the board, while Bot is still
		// the current player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(ShadowToast.showedCustomToast("Computer (Easy) Bot rolls the dice.", R.id.toastmessage));
		assertTrue(((ViewGroup) game.findViewById(R.id.gameboard)).getChildCount() > 0);
		assertEquals("Bot", game.getGame().getCurrentPlayer().getName());

		replayComputerTurns(game);
		assertTrue(ShadowToast.showedCustomToast("Computer (Easy) Bot passes the dice.", R.id.toastmessage)
				|| ShadowToast.showedCustomToast("Computer Bot Farkled!", R.id.toastmessage));
		// scoreboard2 shows player 2's points with commas, whether Bot banked or farkled.
		assertEquals(game.insertCommas(game.getGame().getPlayer(2).getPoints()), GameplayTest.text(game, R.id.scoreboard2));
		assertEquals("Ann", GameplayTest.text(game, R.id.thisPlayer));
		humanTurn(game);
		assertEquals("Bot", game.getGame().getCurrentPlayer().getName());
	}

	@Test
	public void computerAfterComputerPlaysInTurnWithoutToastsWhenTheyAreOff() {
		SplashTest.saveOption("Tutorial", 0);
		SplashTest.saveOption("ShowAIToast", 0);
		Gameplay game = NewGameTest.startGame(new String[] {"Ann", "Noob", "Hard"}, new int[] {0, Player.NOOB, Player.HARD});
		humanTurn(game);
		// Waits while player 2 (Noob) plays, for at most 40 half-second steps.
		for (int i = 0; i < 40 && game.getGame().getCurrentPlayerId() == 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(3, game.getGame().getCurrentPlayerId());
		replayComputerTurns(game);
		for (String name : new String[] {"Computer (Noob) Noob", "Computer (Hard) Hard"}) {
			assertFalse(ShadowToast.showedCustomToast(name + " rolls the dice.", R.id.toastmessage));
			assertFalse(ShadowToast.showedCustomToast(name + " passes the dice.", R.id.toastmessage));
		}
	}

	@Test
	public void aComputerPlayerScoresWithTheSavedScoringOptions() {
		// Every saved value of points is a multiple of 7, and none is the default.
		String[] columns = {"singleOne", "singleFive", "tripleOnes", "tripleTwos", "tripleThrees", "tripleFours",
				"tripleFives", "tripleSixes", "straight", "tripDubs", "nFarklePoints"};
		int[] values = {70, 35, 700, 140, 210, 280, 350, 420, 1400, 210, 700};
		for (int i = 0; i < columns.length; i++) GameplayTest.saveScoringOption(columns[i], values[i]);
		SplashTest.saveOption("Tutorial", 0);
		SplashTest.saveOption("PointsToStart", 0);
		Gameplay game = NewGameTest.startGame(new String[] {"Ann", "Bot"}, new int[] {0, Player.HARD});
		Player bot = game.getGame().getPlayer(2);
		// PointsToStart 0 lets any bank count. The loop plays up to 50 rounds until the bot has
		// banked something.
		for (int turn = 0; turn < 50 && bot.getPoints() == 0; turn++) {
			humanTurn(game);
			replayComputerTurns(game);
		}
		assertFalse(bot.getPoints() == 0);
		// Sums of multiples of 7 stay multiples of 7, for example 70 + 35 = 105 = 15 × 7.
		assertEquals(0, bot.getPoints() % 7);
	}
}
