/*
 * Checks that the saved theme position picks the background on every screen, and that presses,
 * rolls and dice selections play sounds and vibrate only as the options allow. Before each test
 * the three sound resources are registered with Robolectric's media player shadow, and every
 * player the app creates is captured in players, whose last entry is the sound heard last.
 */
package nate.radebaugh.android.farklefunfree;

import static nate.radebaugh.android.farklefunfree.GameplayTest.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each theme's background on every screen; sounds and vibration as the options say. */
@RunWith(RobolectricTestRunner.class)
public class ThemesAndMediaTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	static DataSource raw(int id) {
		// Builds the android.resource URI for a raw resource id, the form under which sounds are
		// registered and compared.
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
	}

	static long vibrated() {
		// Length in milliseconds of the last vibration the shadow vibrator recorded, or 0 if none.
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** The sound that the last player made was playing. */
	private DataSource lastSound() {
		// Throws IndexOutOfBoundsException when no player was created.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		return last.getDataSource();
	}

	@Before
	public void registerSounds() {
		for (int sound : new int[] {R.raw.click, R.raw.diceroll1, R.raw.farkle}) {
			// Each sound gets a 500 ms duration and no preparation delay; the shadow player needs
			// this info for a data source before it can play it.
			ShadowMediaPlayer.addMediaInfo(raw(sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		// Collects every shadow player as it is created, in order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void eachThemeHasItsBackgroundOnEveryScreen() {
		int[] backgrounds = {R.drawable.blackbg_normal, R.drawable.abstract_background, R.drawable.leaves_background,
				R.drawable.brick_background, R.drawable.purple_background, R.drawable.wooden_background,
				R.drawable.flowers_background, R.drawable.pink_background};
		for (int theme = 0; theme < backgrounds.length; theme++) {
			// Theme position i must give the i-th background on the main menu; the loop ends with
			// position 7, pink, still saved.
			SplashTest.saveOption("ThemePos", theme);
			assertEquals(backgrounds[theme], background(SplashTest.launch(), R.id.layoutHolder));
		}
		Splash splash = SplashTest.launch();
		Options options = SplashTest.press(splash, R.id.optionsButton, Options.class);
		Activity[] screens = {options, SplashTest.press(options, R.id.advancedOptions, ScoringOptions.class),
				SplashTest.press(splash, R.id.scoringButton, Scoring.class), SplashTest.press(splash, R.id.aboutButton, About.class),
				SplashTest.press(splash, R.id.changelogButton, Changelog.class), NewGameTest.openNewGame()};
		for (Activity screen : screens) {
			// So every other screen must show pink as well.
			assertEquals(R.drawable.pink_background, background(screen, R.id.layoutHolder));
		}
		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		assertEquals(R.drawable.pink_background, background(game, R.id.layoutHolder));
		// The gameplay scoreboard keeps its own module background whatever the theme.
		assertEquals(R.drawable.default_module_background, background(game, R.id.scoreboard));
	}

	@Test
	public void pressesRollsAndDiceSoundAndVibrate() {
		SplashTest.saveOption("Tutorial", 0);
		Splash splash = SplashTest.launch();
		splash.findViewById(R.id.aboutButton).performClick();
		assertEquals(raw(R.raw.click), lastSound());
		// A button press plays click and vibrates for 30 ms.
		assertEquals(30, vibrated());
		ShadowMediaPlayer click = players.get(players.size() - 1);
		// Idling 600 ms lets the 500 ms click play out; END means the player was released
		// afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(ShadowMediaPlayer.State.END, click.getState());

		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		GameplayTest.tap(game, R.id.playerRoll);
		// The roll is random, so the expected sound and vibration follow whether it farkled:
		// farkle and 500 ms, otherwise diceroll1 and 100 ms.
		boolean farkled = game.getGame().getFarkled();
		assertEquals(raw(farkled ? R.raw.farkle : R.raw.diceroll1), lastSound());
		assertEquals(farkled ? 500 : 100, vibrated());
		if (!farkled) {
			// Selecting one scoring die vibrates for 30 ms again.
			GameplayTest.select(game, GameplayTest.scoringDice(game).subList(0, 1));
			assertEquals(30, vibrated());
		}
	}

	@Test
	public void withSoundsAndVibrationOffThereIsNeither() {
		SplashTest.saveOption("Sound", 0);
		SplashTest.saveOption("Vibrate", 0);
		SplashTest.saveOption("Tutorial", 0);
		SplashTest.launch().findViewById(R.id.aboutButton).performClick();
		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		GameplayTest.tap(game, R.id.playerRoll);
		// With both options off no media player is created at all and nothing vibrates.
		assertTrue(players.isEmpty());
		assertEquals(0, vibrated());
	}
}
