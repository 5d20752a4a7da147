/*
 * Tests the game screen's options menu, the Back key, the tutorial dialog and shake to roll.
 * Dialogs are found through ShadowAlertDialog's latest dialog; a button is clicked and the main
 * looper idled so its handler finishes before the next check. Options are saved before each game
 * starts, and sensor events are sent through ShadowSensorManager to whatever listeners are
 * registered.
 */
package nate.radebaugh.android.farklefunfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The game's menu, Back, the tutorial and shake to roll. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	static Gameplay startGame() {
		return NewGameTest.startGame(new String[] {"Ann", "Bob"}, new int[] {0, Player.HUMAN});
	}

	static AlertDialog dialog() {
		// Throws NullPointerException when no dialog has been shown, and the assertion fails when
		// the latest dialog is closed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Presses a button of the dialog on top. */
	static void answer(int which) {
		// which is one of AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void theGameMenuShowsOptionsTutorialAndScoringRules() {
		SplashTest.saveOption("Tutorial", 0);
		Gameplay game = startGame();
		game.onOptionsItemSelected(new RoboMenuItem(R.id.thisGameItem));
		// With only Tutorial saved, the dialog lists the defaults: 100 to start, 10000 to win and
		// Medium animation speed.
		assertTrue(dialogText().startsWith("Points to Start Scoring: 100\nPoints to Win: 10000\nAnimation Speed: Medium\n"));
		answer(AlertDialog.BUTTON_NEGATIVE);

		game.onOptionsItemSelected(new RoboMenuItem(R.id.showTutorialItem));
		// The tutorial opened from the menu starts at step 1 of 8.
		assertTrue(dialogText().endsWith("(1/8)"));

		game.onOptionsItemSelected(new RoboMenuItem(R.id.scoringItem));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("gameplay", intent.getStringExtra("ComingFrom"));
		Scoring scoring = Robolectric.buildActivity(Scoring.class, intent).setup().get();
		assertEquals(View.GONE, scoring.findViewById(R.id.advancedOptions).getVisibility());
	}

	@Test
	public void closeAndBackAskBeforeQuitting() {
		SplashTest.saveOption("Tutorial", 0);
		Gameplay game = startGame();
		game.onOptionsItemSelected(new RoboMenuItem(R.id.closeGameItem));
		assertEquals("Quit and go back to main screen?", dialogText());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		// onKeyDown returns true, so Back is consumed, and it shows the same quit question as
		// Close.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Quit and go back to main screen?", dialogText());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// Confirming the quit both finishes the screen and marks the winner declared.
		assertTrue(game.getGame().getWinnerDeclared());
	}

	@Test
	public void theTutorialWalksItsEightSteps() {
		// The second step shows this value with a thousands comma, as 25,000.
		SplashTest.saveOption("PointsToWin", 25000);
		startGame();
		assertTrue(dialogText().startsWith("Welcome to Farkle Fun!"));
		// Neutral moves forward one step and Positive moves back one.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(dialogText().contains("25,000 points"));
		assertTrue(dialogText().endsWith("(2/8)"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(dialogText().endsWith("(1/8)"));
		// Neutral walks steps 2 to 8. On step 8 the Neutral button is hidden, and Negative closes
		// the dialog.
		for (int step = 2; step <= 8; step++) {
			answer(AlertDialog.BUTTON_NEUTRAL);
			assertTrue(dialogText().endsWith("(" + step + "/8)"));
		}
		assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void withTheTutorialOffNoneShows() {
		SplashTest.saveOption("Tutorial", 0);
		startGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	static ShadowSensorManager sensors() {
		// Tests add sensors to this manager and read its registered listeners.
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	@Test
	public void shakingRollsTheDiceWhileTheOptionIsOn() {
		SplashTest.saveOption("Tutorial", 0);
		SplashTest.saveOption("Shake", 1);
		// The sensor is added before the game starts, so the shake listener's resume finds a
		// default accelerometer to register with.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors().addSensor(accelerometer);
		Gameplay game = startGame();
		// Four readings 100 ms apart, at 1000, 1100, 1200 and 1300 ms, with x swinging between 15
		// and -15. The first reading is only stored, and each later one changes by 30, over the
		// threshold of 10. The third change falls within one second and fires the shake that rolls
		// the dice.
		for (int i = 0; i < 4; i++) {
			float x = i % 2 == 0 ? 15 : -15;
			sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {x, 0, 9.8f}).setTimestamp(1000000000L + i * 100000000L).build());
		}
		// Six dice on the board show that the shake made a fresh roll.
		assertEquals(6, game.getGame().getDice().length);
		assertEquals(View.GONE, game.findViewById(R.id.riskOrRollLabel).getVisibility());
	}

	@Test
	public void withShakeOffNothingListens() {
		SplashTest.saveOption("Tutorial", 0);
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		startGame();
		// Shake is off when not saved, so nothing registers even though an accelerometer exists.
		assertTrue(sensors().getListeners().isEmpty());
	}
}
