package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.content.Context;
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
 * Lists the release notes from the changelogItems string array, with the same theming, menu and
 * back handling as About.
 */
public class Changelog extends Activity {
	private Media media = null;
	private OptionsObject options = null;
	private ThemeEditor themeEditor = null;
	private Launcher launcher;
	
	/**
	 * Retrieves the value of Options
	 * @return the options
	 */
	OptionsObject getOptions() {
		return options;
	}

	/**
	 * Sets the value of Options
	 * @param newOptions the options to set
	 */
	void setOptions(OptionsObject newOptions) {
		options = newOptions;
	}
	
    
    /* onResume
     * Because the current theme isn't actively passed from activity to activity,
     * and instead kept track of via the options database, we must make sure the
     * database is fully updated and ready whenever the changelog resumes.
     */
    @Override
    public void onResume(){
    	// The options are reopened on every resume, so theme changes saved elsewhere take effect
    	// here.
    	setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
    	if(themeEditor != null) themeEditor.updateTheme();
    	super.onResume();
    }
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changelog);
        media = new Media(this);
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
		
		themeEditor = new ThemeEditor(this);
		
		//set the font
		String fontName = "RawengulkRegular.ttf";
		TextView txt = (TextView)findViewById(R.id.headerText);
		Typeface font = Typeface.createFromAsset(this.getAssets(), fontName);
		txt.setTypeface(font);
		
		//set the listeners
		launcher = new Launcher(this);
		Button b = (Button)findViewById(R.id.splash);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launcher.launch(Splash.class);		
			}
		});
		
		//write the changelog
		TextView changelogHolder = (TextView)findViewById(R.id.changelog);
		// Cleared first, so the view holds only the array's content and no layout text.
		changelogHolder.setText("");
		String[] changelog = getResources().getStringArray(R.array.changelogItems);
		for(int i = 0; i < changelog.length; i++){
			//insert the changelog into the TextView
			String[] theseParts = changelog[i].split("qq");
			String thisHeader = theseParts[0];
			changelogHolder.append(thisHeader + "\n");
			for(int j = 1; j < theseParts.length; j++){
				changelogHolder.append(" - " + theseParts[j] + "\n");
			}
			changelogHolder.append("\n");
		}
		
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.back, menu);
        return true;
    }

    /* onOptionsItemSelected
     * Triggered whenever a menu options is selected
     * Used to handle Back Button
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	MenuPressActionHandler handleIt = new MenuPressActionHandler (this);
    	media.playSound("press");
    	media.vibrate("press");
    	// An item the handler does not consume closes the changelog.
    	if(handleIt.handleIt(item)) return true;
    	this.finish();
    	return false;
    }	
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		media.playSound("press");
    		media.vibrate("press");
    	}
    	// Back still goes to super, so its default behavior is unchanged after the sound and
    	// vibration.
    	return super.onKeyDown(keyCode, event);
    }
      
      
}
