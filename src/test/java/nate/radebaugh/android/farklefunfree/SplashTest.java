/*
 * Checks the main menu and the screens it opens, and holds the helpers the other test classes
 * share: launching the app, pressing a button and building the screen it started, opening the
 * options database and writing one option. Tests that need a non-default option write it with
 * saveOption before calling launch.
 */
package nate.radebaugh.android.farklefunfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** Starts the app as a phone does: the package's launch intent. */
	static Splash launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds Splash with the intent the package manager gives for launching this package.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (Splash) Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	/** Presses a button and starts the screen it asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T press(Activity from, int button, Class<T> expected) {
		from.findViewById(button).performClick();
		// Takes the intent the click started from Robolectric's record of started activities; it
		// is null, and the next line fails, if the click started nothing.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Builds and sets up the activity with that intent, so extras such as ComingFrom reach it.
		return (T) Robolectric.buildActivity(expected, next).setup().get();
	}

	static SQLiteDatabase openOptionsDatabase() {
		// Opens or creates the options database in private mode; each call gives a new connection.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	/** Saves one column of the options row, as the Options screen would. */
	static void saveOption(String column, int value) {
		// Constructs an OptionsObject over the database first, so the app sets up its options
		// table before the UPDATE below runs against it.
		new OptionsObject(openOptionsDatabase());
		SQLiteDatabase db = openOptionsDatabase();
		// With no WHERE clause every row gets the value; the column name is spliced into the SQL
		// while the value is bound.
		db.execSQL("UPDATE " + OptionsObject.DATABASE_TABLE + " SET " + column + " = ?", new Object[] {value});
		db.close();
	}

	/** The start: the launcher intent opens the main menu with its seven buttons in the menu font. */
	@Test
	public void startsFromLauncherWithTheMainMenu() {
		Splash splash = launch();
		int[] buttons = {R.id.newGameButton, R.id.scoreboardButton, R.id.achievementsButton, R.id.optionsButton,
				R.id.scoringButton, R.id.aboutButton, R.id.changelogButton};
		for (int id : buttons) {
			Button button = (Button) splash.findViewById(id);
			assertTrue(button.isShown());
			// A typeface other than the default shows the menu font was applied to each button.
			assertNotSame(Typeface.DEFAULT, button.getTypeface());
			System.out.println("Main menu: " + button.getText());
		}
		assertNotNull(splash.findViewById(R.id.layoutHolder).getBackground());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndTheLogoReturns() {
		Splash splash = launch();
		// All four are pressed from the same Splash; press takes each started intent off the
		// record, so they don't mix.
		Activity[] screens = {
				press(splash, R.id.newGameButton, NewGame.class),
				press(splash, R.id.optionsButton, Options.class),
				press(splash, R.id.aboutButton, About.class),
				press(splash, R.id.changelogButton, Changelog.class)};
		for (Activity screen : screens) {
			// Each screen's splash logo button starts Splash again and finishes the screen itself.
			press(screen, R.id.splash, Splash.class);
			assertTrue(screen.isFinishing());
		}
		Scoring scoring = press(splash, R.id.scoringButton, Scoring.class);
		// From the main menu the Scoring screen gets an empty ComingFrom extra and shows its
		// advanced options button.
		assertEquals("", scoring.getIntent().getStringExtra("ComingFrom"));
		assertEquals(View.VISIBLE, scoring.findViewById(R.id.advancedOptions).getVisibility());

		assertFalse(splash.isFinishing());
		// The close-game menu item finishes the main menu.
		splash.onOptionsItemSelected(new RoboMenuItem(R.id.closeGameItem));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leaderboardsAndAchievementsAskForOpenFeintWhileItIsOff() {
		Splash splash = launch();
		splash.findViewById(R.id.scoreboardButton).performClick();
		// The online service is off by default, so each button shows a dialog asking to enable it.
		assertEquals("Please enable Open Feint in the Options page to enable Leaderboards.", GameMenuTest.dialogText());
		splash.findViewById(R.id.achievementsButton).performClick();
		assertEquals("Please enable Open Feint in the Options page to enable Achievements.", GameMenuTest.dialogText());
	}

	@Test
	public void withOpenFeintOnTheStandInStartsAndTheButtonsNeedAConnection() throws Exception {
		saveOption("EnableOpenFeint", 1);
		Splash splash = launch();
		// Reads the library's private static settings field by reflection; non-null means launch
		// called initialize because the option was on.
		Field settings = OpenFeint.class.getDeclaredField("settings");
		settings.setAccessible(true);
		assertNotNull(settings.get(null));

		splash.findViewById(R.id.scoreboardButton).performClick();
		// OpenFeint.isNetworkConnected returns false, so both buttons show the connection message.
		assertEquals("Leaderboards require an active internet connection.", GameMenuTest.dialogText());
		splash.findViewById(R.id.achievementsButton).performClick();
		assertEquals("Achievements require an active internet connection.", GameMenuTest.dialogText());
	}

	@Test
	public void aboutShowsItsHeaderInTheMenuFont() {
		About about = press(launch(), R.id.aboutButton, About.class);
		TextView header = (TextView) about.findViewById(R.id.headerText);
		assertTrue(header.isShown());
		assertNotSame(Typeface.DEFAULT, header.getTypeface());
	}

	@Test
	public void changelogListsEachEntryWithItsItems() {
		Changelog changelog = press(launch(), R.id.changelogButton, Changelog.class);
		String text = GameplayTest.text(changelog, R.id.changelog);
		// The changelog joins entries as a title line, one " - " line per item and a blank line
		// between entries.
		assertTrue(text.startsWith("This build\n - Built with Maven, aapt and Robolectric\n - Placeholder art, sounds and fonts\n\nGameplay\n - One to eight players"));
	}
}
