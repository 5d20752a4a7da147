/*
 * Checks PointCalculator's scoring table, Player's banking and winning rules and FarkleGame's
 * choice of winner, with no screen involved. A calculator or options object built with null uses
 * the built-in defaults, while one built over the options database picks up saved values instead.
 */
package nate.radebaugh.android.farklefunfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scoring table, banking and winning rules that every turn rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final PointCalculator calculator = new PointCalculator(null);

	/**
	 * Checks both the points and how many of the dice count toward them.
	 */
	private void assertScore(int points, int scoringDice, int... dice) {
		assertEquals(points, calculator.calculateScore(dice));
		assertEquals(scoringDice, calculator.calculateNumberOfScoringDice(dice));
	}

	@Test
	public void singlesAndSetsOfAKind() {
		assertScore(0, 0, 2, 3, 4, 6, 6, 3);
		assertScore(150, 2, 1, 5, 2, 3, 4, 4);
		assertScore(1000, 3, 1, 1, 1);
		assertScore(400, 3, 4, 4, 4, 2);
		// Each die beyond three of a kind doubles the set: four 5s are 500 x 2 = 1000, five 3s 300
		// x 4 = 1200, six 6s 600 x 8 = 4800.
		assertScore(1000, 4, 5, 5, 5, 5, 2, 3);
		assertScore(1200 + 100, 6, 3, 3, 3, 3, 3, 1);
		assertScore(4800, 6, 6, 6, 6, 6, 6, 6);
	}

	@Test
	public void threePairsStraightAndTwoTriples() {
		assertScore(1000 + 500 + 300, 6, 1, 1, 5, 5, 3, 3);
		assertScore(1500, 6, 1, 2, 3, 4, 5, 6);
		assertScore(200 + 600 + 300, 6, 2, 2, 2, 6, 6, 6);
	}

	@Test
	public void savedScoringOptionsReplaceTheDefaults() {
		GameplayTest.saveScoringOption("singleFive", 75);
		GameplayTest.saveScoringOption("straight", 2500);
		GameplayTest.saveScoringOption("foursMultiplier", 3);
		PointCalculator saved = new PointCalculator(SplashTest.openOptionsDatabase());
		assertEquals(75, saved.calculateScore(new int[] {5, 2}));
		assertEquals(2500, saved.calculateScore(new int[] {6, 5, 4, 3, 2, 1}));
		// Four 4s with a multiplier of 3 give 400 x 3 = 1200, where the default doubling would
		// give 800.
		assertEquals(1200, saved.calculateScore(new int[] {4, 4, 4, 4}));
	}

	@Test
	public void aBankMustReachPointsToStartAndMayWin() throws Exception {
		OptionsObject options = new OptionsObject(null);
		Player player = new Player(0);
		try {
			// 50 is below the 100 needed to start, so the bank is refused and the points stay 0.
			player.setPoints(50, options);
			fail();
		} catch (NotEnoughPointsToStartScoringException e) {
			assertEquals(0, player.getPoints());
		}
		player.setPoints(100, options);
		try {
			// setPoints sets the total rather than adding: 100 then 10050 leaves 10050, which
			// passes 10000 and throws GameWinException after the points are stored.
			player.setPoints(10050, options);
			fail();
		} catch (GameWinException e) {
			assertEquals(10050, player.getPoints());
		}
		options.setExactPointsToWin(true);
		// With exact winning, overshooting to 10050 no longer wins; only landing on 10000 does.
		player.setPoints(10050, options);
		try {
			player.setPoints(10000, options);
			fail();
		} catch (GameWinException e) {
			assertEquals(10000, player.getPoints());
		}
	}

	@Test
	public void theWinnerHasTheMostPointsAmongThoseWhoReachedTheTarget() {
		FarkleGame game = new FarkleGame(3);
		// getPlayer numbers players from 1 but getWinner returns a zero-based index, or -1 when no
		// one reached 1000; in exact mode only player 3, with exactly 1000, qualifies, giving 2.
		assertEquals(-1, game.getWinner(1000, false));
		game.getPlayer(1).setPoints(1200);
		game.getPlayer(2).setPoints(900);
		game.getPlayer(3).setPoints(1000);
		assertEquals(0, game.getWinner(1000, false));
		assertEquals(2, game.getWinner(1000, true));
		// Sorting orders the players by points, highest first.
		game.sortPlayersByPoints();
		assertEquals(1200, game.getPlayer(1).getPoints());
		assertEquals(900, game.getPlayer(3).getPoints());
	}
}
