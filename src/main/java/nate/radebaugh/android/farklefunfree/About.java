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
 * Static info screen. It only reads options for theming and offers Back and a link to Splash.
 */
public class About extends Activity {
	private Media media = null;
	private OptionsObject options = null;
	private Launcher launcher;
	private ThemeEditor themeEditor = null;
	
	/**
	 * Retrieves the value of options
	 * @return the options
	 */
	OptionsObject getOptions() {
		return options;
	}

	/**
	 * Sets the value of options
	 * @param newOptions the options to set
	 */
	void setOptions(OptionsObject newOptions) {
		options = newOptions;
	}
	
    
    /* onResume
     * Because the current theme isn't actively passed from activity to activity,
     * and instead kept track of via the options database, we must make sure the
     * database is fully updated and ready whenever about resumes.
     */
    @Override
    public void onResume(){
    	// The options are reopened before the theme update, so changes saved by other activities
    	// are picked up.
    	setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
    	if(themeEditor != null) themeEditor.updateTheme();
    	super.onResume();
    }
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        // Media must exist before any menu or key event, because both handlers below play sounds
        // through it.
        media = new Media(this);
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
		themeEditor = new ThemeEditor(this);
		
		//set the font
		String fontName = "RawengulkRegular.ttf";
		TextView txt = (TextView)findViewById(R.id.headerText);
		// The asset file name must match a font under assets, or createFromAsset fails when the
		// screen opens.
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
    	// A true result means the handler consumed the item. Any item it does not handle closes
    	// this screen.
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
    	// The back key only adds feedback here. Super still does the default back handling.
    	return super.onKeyDown(keyCode, event);
    }
      
}
