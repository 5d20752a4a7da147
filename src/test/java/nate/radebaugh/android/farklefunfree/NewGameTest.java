/*
 * Drives the New Game screen. A helper opens it from the main menu, sets the player count, names
 * and type spinners, presses Start and takes the intent it fires. It then builds Gameplay from
 * that intent, the path the other test classes use to start their games. The tests check that the
 * chosen players reach the game, that each slot gets a random default name, that the last game's
 * players come back, and that the number of rows follows the count spinner.
 */
package nate.radebaugh.android.farklefunfree;

import static nate.radebaugh.android.farklefunfree.GameplayTest.background;
import static nate.radebaugh.android.farklefunfree.GameplayTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
	/**
	 * These arrays share the same slots, 0 to 7. Slot one has no type spinner, so start never
	 * reads TYPES[0].
	 */
	static final int[] NAMES = {R.id.playerOneName, R.id.playerTwoName, R.id.playerThreeName, R.id.playerFourName,
			R.id.playerFiveName, R.id.playerSixName, R.id.playerSevenName, R.id.playerEightName};
	static final int[] TYPES = {0, R.id.playerTwoType, R.id.playerThreeType, R.id.playerFourType,
			R.id.playerFiveType, R.id.playerSixType, R.id.playerSevenType, R.id.playerEightType};
	static final int[] HOLDERS = {R.id.playerOneHolder, R.id.playerTwoHolder, R.id.playerThreeHolder, R.id.playerFourHolder,
			R.id.playerFiveHolder, R.id.playerSixHolder, R.id.playerSevenHolder, R.id.playerEightHolder};

	/** Opens New Game from the main menu and lets it fill in the last game's players. */
	static NewGame openNewGame() {
		NewGame newGame = SplashTest.press(SplashTest.launch(), R.id.newGameButton, NewGame.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return newGame;
	}

	/** Sets up the players on New Game and presses Start; returns the intent that opens the game. */
	static Intent start(NewGame newGame, String[] names, int[] types) {
		((Spinner) newGame.findViewById(R.id.numberOfPlayersSpinner)).setSelection(names.length - 1);
		// The count spinner's position is the count minus one: three names select position 2.
		for (int i = 0; i < names.length; i++) {
			((TextView) newGame.findViewById(NAMES[i])).setText(names[i]);
			// types[i] is used directly as the spinner position, which the tests rely on matching
			// the Player type constants.
			if (i > 0) {
				((Spinner) newGame.findViewById(TYPES[i])).setSelection(types[i]);
			}
		}
		newGame.findViewById(R.id.submitNewGame).performClick();
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
		// the next one started.
		Intent intent = shadowOf(newGame).getNextStartedActivity();
		assertEquals(Gameplay.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts a game of the given players through the main menu and New Game. */
	static Gameplay startGame(String[] names, int[] types) {
		// setup takes the activity through create, start and resume; the idle then runs the work
		// it posted.
		Gameplay game = Robolectric.buildActivity(Gameplay.class, start(openNewGame(), names, types)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	static int shownRows(NewGame newGame) {
		// A row counts as shown only when it is VISIBLE.
		int shown = 0;
		for (int holder : HOLDERS) {
			if (newGame.findViewById(holder).getVisibility() == View.VISIBLE) shown++;
		}
		return shown;
	}

	@Test
	public void startOpensTheGameWithThePlayersChosen() {
		Gameplay game = startGame(new String[] {"Ann", "Bob", "Cy"}, new int[] {0, Player.EASY, Player.HARD});
		assertEquals(3, game.getGame().getNumberOfPlayers());
		assertEquals("Bob", text(game, R.id.names2));
		assertEquals(Player.HARD, game.getGame().getPlayer(3).getType());
		assertEquals(R.drawable.computer_hard_avatar, background(game, R.id.avatar3));
		assertEquals(View.GONE, game.findViewById(R.id.scoreboardPlayer4).getVisibility());
	}

	@Test
	public void withNothingSavedEverySlotGetsARandomName() {
		NewGame newGame = openNewGame();
		for (int name : NAMES) {
			String text = text(newGame, name);
			// Each default name must come from NamesDatabase's randomNames, and a failure reports
			// the name that did not match.
			assertTrue(text, Arrays.asList(new NamesDatabase(null, null).randomNames).contains(text));
		}
		assertEquals(1, shownRows(newGame));
		newGame.findViewById(R.id.submitNewGame).performClick();
		// With nothing saved, one row is shown and Start sends one player.
		assertEquals(1, shadowOf(newGame).getNextStartedActivity().getIntExtra("numberOfPlayers", 0));
		((Spinner) newGame.findViewById(R.id.numberOfPlayersSpinner)).setSelection(3);
		// Position 3 means four players, so four rows are shown.
		assertEquals(4, shownRows(newGame));
		newGame.findViewById(R.id.submitNewGame).performClick();
		assertEquals(4, shadowOf(newGame).getNextStartedActivity().getIntExtra("numberOfPlayers", 0));
	}

	@Test
	public void theLastGamesPlayersComeBackAndTheRestAreEasyComputers() {
		// This Start saves the players that the next New Game fills in.
		start(openNewGame(), new String[] {"O'Neil", "Bot"}, new int[] {0, Player.MEDIUM});
		NewGame newGame = openNewGame();
		assertEquals(2, newGame.numberOfPlayers);
		assertEquals(2, shownRows(newGame));
		// The apostrophe in O'Neil is gone when the name comes back.
		assertEquals("ONeil", text(newGame, R.id.playerOneName));
		assertEquals("Bot", text(newGame, R.id.playerTwoName));
		assertEquals(Player.MEDIUM, ((Spinner) newGame.findViewById(R.id.playerTwoType)).getSelectedItemPosition());
		// A slot beyond the saved count gets an Easy computer.
		assertEquals(Player.EASY, ((Spinner) newGame.findViewById(R.id.playerThreeType)).getSelectedItemPosition());

		newGame.findViewById(R.id.submitNewGame).performClick();
		Intent intent = shadowOf(newGame).getNextStartedActivity();
		// Only the first two entries are compared, one for each player.
		assertArrayEquals(new int[] {0, Player.MEDIUM}, Arrays.copyOf(intent.getIntArrayExtra("playerTypes"), 2));
	}

	@Test
	public void changingTheCountShowsThatManyRows() {
		NewGame newGame = openNewGame();
		Spinner count = (Spinner) newGame.findViewById(R.id.numberOfPlayersSpinner);
		// Position 7 shows eight rows and position 1 shows two.
		count.setSelection(7);
		assertEquals(8, shownRows(newGame));
		count.setSelection(1);
		assertEquals(2, shownRows(newGame));
	}
}
