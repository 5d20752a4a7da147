/*
 * Drives the Options screen, the read-only Scoring screen and the ScoringOptions editor through
 * Robolectric, and reopens a screen after a save to check what the options database now holds. The
 * static helpers open Options from a fresh launch, read a check box, send a back key and read the
 * stored scoring values through a new connection. Tests that need a starting value write it first
 * through the GameplayTest or SplashTest helpers.
 */
package nate.radebaugh.android.farklefunfree;

import static nate.radebaugh.android.farklefunfree.GameplayTest.background;
import static nate.radebaugh.android.farklefunfree.GameplayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options, the scoring rules and the scoring options editor. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * Launches at the main menu and presses its options button; press also fails unless that
	 * button started Options.
	 */
	static Options openOptions() {
		return SplashTest.press(SplashTest.launch(), R.id.optionsButton, Options.class);
	}

	/**
	 * Reads the box as it stands on screen, which may differ from the stored value until the
	 * screen is submitted.
	 */
	static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	/**
	 * Calls the screen's own onKeyDown with a back key-down event, so whatever that method does
	 * for back is what the tests observe.
	 */
	static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Reads through a newly opened database connection, so the result is what was written, not
	 * what an editor still shows.
	 */
	static ScoringOptionsObject savedScoring() {
		return new ScoringOptionsObject(SplashTest.openOptionsDatabase());
	}

	@Test
	public void optionsShowChangeAndSaveEveryValue() {
		Options options = openOptions();
		// Defaults: tutorial, sound and vibration on; shake and the online-service box off; speed
		// Medium; 100 to start and 10000 to win.
		assertTrue(checked(options, R.id.tutBox) && checked(options, R.id.soundBox) && checked(options, R.id.vibrationBox));
		assertFalse(checked(options, R.id.shakeBox) || checked(options, R.id.openFeintBox));
		assertEquals("Medium", text(options, R.id.displaySpeedWords));
		assertEquals("100", text(options, R.id.pointsToStart));
		assertEquals("10000", text(options, R.id.pointsToWin));

		((CheckBox) options.findViewById(R.id.soundBox)).setChecked(false);
		((CheckBox) options.findViewById(R.id.shakeBox)).setChecked(true);
		((CheckBox) options.findViewById(R.id.showAIToastBox)).setChecked(false);
		((CheckBox) options.findViewById(R.id.openFeintBox)).setChecked(true);
		((Spinner) options.findViewById(R.id.themeSpinner)).setSelection(3);
		// Picking theme position 3 repaints the background at once, before anything is saved.
		assertEquals(R.drawable.brick_background, background(options, R.id.layoutHolder));
		((SeekBar) options.findViewById(R.id.speed)).setProgress(4);
		// Seek bar progress 4 maps to the word Fastest, where the default shows Medium.
		assertEquals("Fastest", text(options, R.id.displaySpeedWords));
		((TextView) options.findViewById(R.id.pointsToStart)).setText("250");
		((TextView) options.findViewById(R.id.pointsToWin)).setText("lots");
		// Submitting saves and finishes the screen; the next openOptions reads the stored values
		// back.
		options.findViewById(R.id.submitOptions).performClick();
		assertTrue(options.isFinishing());

		options = openOptions();
		assertFalse(checked(options, R.id.soundBox) || checked(options, R.id.showAIToastBox));
		assertTrue(checked(options, R.id.shakeBox) && checked(options, R.id.openFeintBox));
		assertEquals(3, ((Spinner) options.findViewById(R.id.themeSpinner)).getSelectedItemPosition());
		assertEquals("Fastest", text(options, R.id.displaySpeedWords));
		assertEquals("250", text(options, R.id.pointsToStart));
		// The numeric 250 was saved, but the non-numeric "lots" was not, so points to win keeps
		// its earlier 10000.
		assertEquals("10000", text(options, R.id.pointsToWin));
	}

	@Test
	public void backLeavesWithoutSavingAndAdvancedOpensTheScoringOptions() {
		Options options = openOptions();
		((CheckBox) options.findViewById(R.id.tutBox)).setChecked(false);
		// Back finishes without saving, so reopening still shows the tutorial box checked.
		back(options);
		assertTrue(options.isFinishing());
		options = openOptions();
		assertTrue(checked(options, R.id.tutBox));
		// press fails unless the advanced button starts the ScoringOptions editor.
		SplashTest.press(options, R.id.advancedOptions, ScoringOptions.class);
	}

	@Test
	public void savingOverAnOlderOptionsTableKeepsTheScoringOptions() {
		SQLiteDatabase db = SplashTest.openOptionsDatabase();
		// Makes the options table with only five columns before the app has created it; CREATE
		// TABLE would throw if it already existed, so saving must cope with this narrower table.
		db.execSQL("CREATE TABLE " + OptionsObject.DATABASE_TABLE + " (ThemePos INT(1) not null default 0, Speed INT(1) not null default 2,"
				+ " Sound INT(1) not null default 1, Vibrate INT(1) not null default 1, Shake INT(1) not null default 0);");
		db.close();
		// Scoring options share this database, so saving the plain options must not wipe this 150.
		GameplayTest.saveScoringOption("singleOne", 150);
		Options options = openOptions();
		((TextView) options.findViewById(R.id.pointsToWin)).setText("5000");
		options.findViewById(R.id.submitOptions).performClick();
		assertEquals(5000, new OptionsObject(SplashTest.openOptionsDatabase()).getPointsToWin());
		assertEquals(150, savedScoring().getSingleOnePoints());
	}

	@Test
	public void scoringShowsTheValuesInForce() {
		// Saved values must show on the Scoring screen, while unsaved ones such as singleOne keep
		// the default 100.
		GameplayTest.saveScoringOption("tripleTwos", 250);
		GameplayTest.saveScoringOption("nFarkles", 4);
		Scoring scoring = SplashTest.press(SplashTest.launch(), R.id.scoringButton, Scoring.class);
		assertEquals("250", text(scoring, R.id.tripleTwosPoints));
		assertEquals("4", text(scoring, R.id.nFarkles));
		assertEquals("100", text(scoring, R.id.singleOnePoints));
		SplashTest.press(scoring, R.id.advancedOptions, ScoringOptions.class);
	}

	@Test
	public void scoringOptionsSaveWhatIsANumberAndEveryGameScoresWithIt() {
		ScoringOptions editor = SplashTest.press(openOptions(), R.id.advancedOptions, ScoringOptions.class);
		assertEquals("1500", text(editor, R.id.straightPoints));
		((TextView) editor.findViewById(R.id.singleOnePoints)).setText("150");
		((TextView) editor.findViewById(R.id.straightPoints)).setText("many");
		// Saving keeps the numeric 150, ignores "many" so straight stays 1500, and closes the
		// editor.
		editor.findViewById(R.id.saveScoringOptions).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(150, savedScoring().getSingleOnePoints());
		assertEquals(1500, savedScoring().getStraightPoints());

		Scoring scoring = SplashTest.press(SplashTest.launch(), R.id.scoringButton, Scoring.class);
		assertEquals("150", text(scoring, R.id.singleOnePoints));
		Gameplay game = NewGameTest.startGame(new String[] {"Ann"}, new int[] {0});
		// A game started after the save scores a lone 1 with the saved 150 rather than the default
		// 100.
		assertEquals(150, game.getCalculator().calculateScore(new int[] {1}));
	}

	@Test
	public void restoreDefaultsAndBackWithoutSaving() {
		GameplayTest.saveScoringOption("singleFive", 75);
		ScoringOptions editor = SplashTest.press(SplashTest.press(SplashTest.launch(), R.id.scoringButton, Scoring.class),
				R.id.advancedOptions, ScoringOptions.class);
		assertEquals("75", text(editor, R.id.singleFivePoints));
		// Restore defaults puts singleFive back to 50 on screen and writes it at once, without
		// pressing save.
		editor.findViewById(R.id.restoreDefaults).performClick();
		assertEquals("50", text(editor, R.id.singleFivePoints));
		assertEquals(50, savedScoring().getSingleFivePoints());

		((TextView) editor.findViewById(R.id.singleFivePoints)).setText("80");
		// Back then discards the typed 80, so the stored value stays 50.
		back(editor);
		assertTrue(editor.isFinishing());
		assertEquals(50, savedScoring().getSingleFivePoints());
	}
}
