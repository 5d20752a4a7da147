/*
 * Edits the same scoring values that Scoring shows, stored in the shared options database.
 * onCreate fills the input fields from the database and wires the buttons. The save button parses
 * each field into scoringOptions, writes that object to the database and closes the screen. The
 * restore button resets the stored values and fills the fields again. The back key depends on
 * promptForSave: AUTOSAVE clicks save in code, PROMPT opens a dialog whose Yes also clicks save,
 * and NO leaves without writing. Because autosave and Yes both go through performClick, the save
 * listener is the one place where fields are parsed and stored.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ScoringOptions extends Activity {
	// enums
	public enum SaveOptions{AUTOSAVE, PROMPT, NO};
	
	// member variables
	private Media media = null;
	private OptionsObject options = null;
	private ThemeEditor themeEditor = null;
	private Launcher launcher;
	private ScoringOptionsObject scoringOptions = null;
	/**
	 * Built in onCreate and used by saveOrExit; it stays null until onCreate runs, and both dialog
	 * buttons share it.
	 */
	DialogInterface.OnClickListener dialogClickListener = null;
	/**
	 * Selects what the back key does in onKeyDown. Starting at NO, back leaves without saving
	 * unless another value is assigned.
	 */
	SaveOptions promptForSave = SaveOptions.NO;
	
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
		// Only the general options are reloaded on resume. The scoring values in the fields stay
		// as loaded in onCreate or as the user typed them.
		this.setOptions(new OptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		// set theme/borders according to user preference
		if(this.themeEditor != null)
		{
			// theme background has already been set, update with any new preferences
			this.themeEditor.updateTheme();
		}
		super.onResume();
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scoringoptions);	
		
		this.media = new Media(this);
		this.setOptions(new OptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		// scoringOptions must be set here before showSavedScoringOptions runs further down,
		// because that method reads every value from it.
		this.setScoringOptions(new ScoringOptionsObject(this.openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		
		// set theme background and borders according to user preference
		this.themeEditor = new ThemeEditor(this);
		
		this.launcher = new Launcher(this);
		//Add click listener for top logo
		Button b = (Button) this.findViewById(R.id.splash);
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The top logo button opens Splash through the Launcher created just above.
				launcher.launch(Splash.class);				
			}
		});
		
		// Set header
		String fontName = "RawengulkRegular.ttf";
		TextView txt = (TextView) this.findViewById(R.id.headerText);
		Typeface font = Typeface.createFromAsset(this.getAssets(), fontName);
		txt.setTypeface(font);
		
		// Both dialog buttons share one listener and it tells them apart by the which argument.
		// Any other which value matches no case and does nothing.
		this.dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
		    public void onClick(final DialogInterface dialog, final int which) {
		    	// Press feedback is skipped only when promptForSave is AUTOSAVE.
		    	if(ScoringOptions.this.promptForSave != SaveOptions.AUTOSAVE)
				{
					ScoringOptions.this.media.playSound("press");
					ScoringOptions.this.media.vibrate("press");
				}
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// Yes, save the game options
		        	final Button b = (Button) ScoringOptions.this.findViewById(R.id.saveScoringOptions);
		        	// Yes reuses the save button's listener through performClick, so fields are
		        	// parsed and stored the same way as on a direct press. That listener already
		        	// calls finish, and finish is called again on the next line.
		        	b.performClick();
		        	ScoringOptions.this.finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	// No, Don't Save
		        	ScoringOptions.this.finish();
		        	break;
		        }
		    }
		};
		
		// set scoring options saved by user in database
		this.showSavedScoringOptions();
		
		final Button b1 = (Button) this.findViewById(R.id.restoreDefaults);
		b1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View arg0) {
				ScoringOptions.this.media.playSound("press");
				ScoringOptions.this.media.vibrate("press");
				try{
					// The defaults are written through a new database handle, and then the fields
					// are refilled from the reset object. An exception in either step ends the
					// activity instead of leaving the fields half updated.
					ScoringOptions.this.scoringOptions.resetOptions(getApplicationContext().openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null));
					// set scoring options displayed to user to default options
					ScoringOptions.this.showSavedScoringOptions();
				}catch(Exception e){
					ScoringOptions.this.finish();
				}
			}
		});
		final Button b2 = (Button) this.findViewById(R.id.saveScoringOptions);
		// Save listener. Also triggered in code through performClick from the back key in AUTOSAVE
		// mode and from the dialog's Yes button.
		b2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View arg0) {
				ScoringOptions.this.media.playSound("press");
				ScoringOptions.this.media.vibrate("press");
				
				// set the new scoring options by reading user input in corresponding fields
				int tempNum;
				// Each field is parsed in its own try block, so a bad entry skips only its own
				// setter and keeps the value the object already held. For example, "abc" in
				// singleOnePoints and "50" in singleFivePoints update only the five value. Empty
				// text, or a number past the int range such as "3000000000", also throws and is
				// skipped. A negative such as "-100" parses and is stored.
				try{
					// singles
					tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.singleOnePoints)).getText().toString());
					ScoringOptions.this.scoringOptions.setSingleOnePoints(tempNum);
				}catch(Exception e){}
				try{
					tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.singleFivePoints)).getText().toString());
					ScoringOptions.this.scoringOptions.setSingleFivePoints(tempNum);
				}catch(Exception e){}
				// matches
				try{
					tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleOnesPoints)).getText().toString());
					ScoringOptions.this.scoringOptions.setTripleOnesPoints(tempNum);
				}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleTwosPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleTwosPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleThreesPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleThreesPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleFoursPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleFoursPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleFivesPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleFivesPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleSixesPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleSixesPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.straightPoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setStraightPoints(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.FourOfAKindMultiplier)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setFourOfAKindMultiplier(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.FiveOfAKindMultiplier)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setFiveOfAKindMultiplier(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.SixOfAKindMultiplier)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setSixOfAKindMultiplier(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.tripleDoublesBonus)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setTripleDoublesBonus(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.nFarkles)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setNFarkles(tempNum);
		    	}catch(Exception e){}
		    	try{
		    		tempNum = Integer.parseInt(((EditText) ScoringOptions.this.findViewById(R.id.nFarklePoints)).getText().toString());
		    		ScoringOptions.this.scoringOptions.setSubtractPointsForNFarkles(tempNum);
		    	}catch(Exception e){}
				
				// save and exit
		    	ScoringOptions.this.scoringOptions.saveCurrentScoringOptionsToDatabase(getApplicationContext(), getApplicationContext().openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null));
				// The whole object is written, including fields that were skipped, and then the
				// screen closes. Any path that clicks this button ends with the values stored and
				// the activity finishing.
				ScoringOptions.this.finish();
			}
		});
	}
	
	/**
	 * Fills the same fifteen fields from scoringOptions. The first nine are cast to EditText and
	 * the rest to TextView; since EditText is a TextView, setText works either way. Calling it
	 * replaces any unsaved text in the fields, and the restore button depends on that.
	 */
	private void showSavedScoringOptions(){
		((EditText) this.findViewById(R.id.singleOnePoints)).setText((new StringBuilder()).append(this.scoringOptions.getSingleOnePoints()).toString());
    	((EditText) this.findViewById(R.id.singleFivePoints)).setText((new StringBuilder()).append(this.scoringOptions.getSingleFivePoints()).toString());
    	((EditText) this.findViewById(R.id.tripleOnesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleOnesPoints()).toString());
    	((EditText) this.findViewById(R.id.tripleTwosPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleTwosPoints()).toString());
    	((EditText) this.findViewById(R.id.tripleThreesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleThreesPoints()).toString());
    	((EditText) this.findViewById(R.id.tripleFoursPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleFoursPoints()).toString());
    	((EditText) this.findViewById(R.id.tripleFivesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleFivesPoints()).toString());
    	((EditText) this.findViewById(R.id.tripleSixesPoints)).setText((new StringBuilder()).append(this.scoringOptions.getTripleSixesPoints()).toString());
    	((EditText) this.findViewById(R.id.straightPoints)).setText((new StringBuilder()).append(this.scoringOptions.getStraightPoints()).toString());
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
		
		// An item the handler does not consume finishes the activity without saving, whatever
		// promptForSave is set to.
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
	/**
	 * Shows a yes/no dialog built from the prompt_alertdialog layout with its own message text.
	 * Both buttons go to dialogClickListener, so onCreate must have run first.
	 */
	public void saveOrExit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.prompt_alertdialog,
        		(ViewGroup) this.findViewById(R.id.layout_root));
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText("Do you want to save game options?");
        builder.setView(layout).setPositiveButton("Yes, Save Options", this.dialogClickListener).setNegativeButton("No, Don't Save", this.dialogClickListener).show();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// In all three modes the back key is consumed by returning true, so default back handling
		// never runs. The activity ends only through the finish calls here or in the dialog
		// listener.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Autosave clicks the save button in code, which parses, stores and finishes, and then
			// finish is called again here.
			if(this.promptForSave == SaveOptions.AUTOSAVE)
			{
				// autosave and exit
				((Button) this.findViewById(R.id.saveScoringOptions)).performClick();
				this.finish();
			}
			else if(this.promptForSave == SaveOptions.PROMPT)
			{
				// In PROMPT mode the activity stays open until the user picks a dialog button.
				saveOrExit();
			}
			else if (this.promptForSave == SaveOptions.NO){
				// exit without saving game options
				this.finish();
			}
			
			return true;
		}
		else
		{
			// Keys other than back get the normal handling, with no press feedback.
			return super.onKeyDown(keyCode, event);
		}
	}

}
