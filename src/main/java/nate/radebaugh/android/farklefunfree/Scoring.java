/*
 * Shows the current scoring values from the shared options database as read-only text. If the
 * caller is not gameplay, it also offers a button that opens the editable ScoringOptions screen.
 * onCreate builds the media helper, the two option objects and the ThemeEditor, then fills the
 * fields. onResume rebuilds both option objects from the database and fills the fields again, so
 * values saved in ScoringOptions appear when this screen returns to the foreground. Each menu
 * press, button press and back key plays the "press" sound and vibration through Media before it
 * acts.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Its fields hold the objects read from the database; onResume replaces both option objects, so a
 * reference held elsewhere may be older than the values shown.
 */
public class Scoring extends Activity {
	// member variables
	private Media media = null;
	private OptionsObject options = null;
	private ScoringOptionsObject scoringOptions = null;
	private ThemeEditor themeEditor = null;
	
	// getters
	OptionsObject getOptions(){
		return options;
	}
	ScoringOptionsObject getScoringOptions(){
		return scoringOptions;
	}
	
	// setters
	void setOptions(final OptionsObject newOptions){
		options = newOptions;
	}
	void setScoringOptions(final ScoringOptionsObject newOptions){
		scoringOptions = newOptions;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume(){
		// Both objects are rebuilt from new handles on the same database each time the activity
		// resumes, not only at creation, so edits saved by ScoringOptions replace what onCreate
		// loaded.
		this.setOptions(new OptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		this.setScoringOptions(new ScoringOptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		// update scoring options on screen
		this.showSavedScoringOptions();
		// called when this activity is about to start interacting with the user
		// set theme/borders according to user preference
		if(this.themeEditor != null)
		{
			// theme is already retrieved, simply update with any new preferences
			this.themeEditor.updateTheme();
		}
		// The views are refilled before the call to the superclass, so the user already sees the
		// new values when the activity becomes interactive.
		super.onResume();
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, because showSavedScoringOptions and
		// the header lookups below read views from it.
		this.setContentView(R.layout.scoring);
		
		// The Media object is created here and used later by the click listener,
		// onOptionsItemSelected and onKeyDown, so those must not run before onCreate.
		this.media = new Media(this);
		this.setOptions(new OptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		this.setScoringOptions(new ScoringOptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		
		// set theme background and borders according to user preference
		this.themeEditor = new ThemeEditor(this);
		
		// set scoring options saved by user in database
		this.showSavedScoringOptions();

		// Set header
		String fontName = "RawengulkRegular.ttf";
		TextView txt = (TextView) this.findViewById(R.id.headerText);
		Typeface font = Typeface.createFromAsset(this.getAssets(), fontName);
		txt.setTypeface(font);
		
		TextView txt1 = (TextView) this.findViewById(R.id.pointsHeaderText);
		// The same asset typeface is loaded a second time for the points header.
		font = Typeface.createFromAsset(this.getAssets(), fontName);
		txt1.setTypeface(font);
		
		// check calling activity
		final Intent sender = this.getIntent();
		final Bundle b = sender.getExtras();
		// Callers must pass a "ComingFrom" extra; if there are no extras or no such key, b or
		// fromGame is null and this line throws a NullPointerException.
		final String fromGame = b.getString("ComingFrom");
		// Only a caller other than "gameplay" gets a working button to the edit screen; from
		// gameplay the button is set to GONE and takes no space in the layout.
		if(!fromGame.equals("gameplay"))
		{
			final Button b1 = (Button) this.findViewById(R.id.advancedOptions);
			b1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View arg0) {
					Scoring.this.media.playSound("press");
					Scoring.this.media.vibrate("press");
					// Back in this activity after the edit screen closes, onResume reloads and
					// shows any saved values.
					final Intent i = new Intent(Scoring.this, ScoringOptions.class);
					startActivity(i);
				}
			});
		}
		else
		{
			((Button) this.findViewById(R.id.advancedOptions)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes the fifteen scoring values into their TextViews, appending each getter result to a
	 * new StringBuilder to get its text; scoringOptions must already be set.
	 */
	private void showSavedScoringOptions(){
		((TextView) this.findViewById(R.id.singleOnePoints)).setText((new StringBuilder()).append(this.scoringOptions.getSingleOnePoints()).toString());
    	((TextView) this.findViewById(R.id.singleFivePoints)).setText((new StringBuilder()).append(this.scoringOptions.getSingleFivePoints()).toString());
    	((TextView) this.findViewById(R.id.tripleOnesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleOnesPoints()).toString());
    	((TextView) this.findViewById(R.id.tripleTwosPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleTwosPoints()).toString());
    	((TextView) this.findViewById(R.id.tripleThreesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleThreesPoints()).toString());
    	((TextView) this.findViewById(R.id.tripleFoursPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleFoursPoints()).toString());
    	((TextView) this.findViewById(R.id.tripleFivesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleFivesPoints()).toString());
    	((TextView) this.findViewById(R.id.tripleSixesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleSixesPoints()).toString());
    	((TextView) this.findViewById(R.id.straightPoints)).setText((new StringBuilder()).append(this.scoringOptions.getStraightPoints()).toString());
    	((TextView) this.findViewById(R.id.FourOfAKindMultiplier)).setText((new StringBuilder()).append(this.scoringOptions.getFourOfAKindMultiplier()).toString());
    	((TextView) this.findViewById(R.id.FiveOfAKindMultiplier)).setText((new StringBuilder()).append(this.scoringOptions.getFiveOfAKindMultiplier()).toString());
    	((TextView) this.findViewById(R.id.SixOfAKindMultiplier)).setText((new StringBuilder()).append(this.scoringOptions.getSixOfAKindMultiplier()).toString());
    	((TextView) this.findViewById(R.id.tripleDoublesBonus)).setText((new StringBuilder()).append(this.scoringOptions.getTripleDoublesBonus()).toString());
		((TextView) this.findViewById(R.id.nFarkles)).setText((new StringBuilder()).append(this.scoringOptions.getNFarkles()).toString());
		((TextView) this.findViewById(R.id.nFarklePoints)).setText((new StringBuilder()).append(this.scoringOptions.getSubtractPointsForNFarkles()).toString());
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
	    final MenuInflater inflater = this.getMenuInflater();
	    inflater.inflate(R.menu.back, menu);
	    return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle menu presses
		final MenuPressActionHandler handleIt = new MenuPressActionHandler(this);
		
		this.media.playSound("press");
		this.media.vibrate("press");
		
		// A menu item that MenuPressActionHandler does not consume finishes the activity and
		// returns false, so any unhandled item acts as a way back.
		if(handleIt.handleIt(item))
		{
			return true;
		}
		else
		{
			this.finish();
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key only adds sound and vibration here; super.onKeyDown still handles it as
		// usual.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			this.media.playSound("press");
			this.media.vibrate("press");
		}
		return super.onKeyDown(keyCode, event);
	}

}
