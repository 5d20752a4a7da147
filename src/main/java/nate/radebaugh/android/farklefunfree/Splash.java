/*
 * Shows the main menu. On creation it gives each menu button a bundled font and wires it to play a
 * press sound and vibration, then either hands a keyword to MenuPressActionHandler or, for
 * leaderboards and achievements, opens the OpenFeint dashboard. On every resume the options are
 * rebuilt from the private database, so settings saved while another screen was open are picked up
 * when the user returns. That same refresh then either starts OpenFeint or logs the user out, so
 * the session matches the stored setting. Alerts use a custom layout with a single Ok button.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

import java.util.HashMap;
import java.util.Map;

public class Splash extends Activity
{
	/**
	 * Created in onCreate and used by every click handler, the options menu and the back key, all
	 * of which can only run after onCreate has set it.
	 */
	private Media media = null;
	/**
	 * Replaced with a fresh object on each create and resume rather than updated in place, so
	 * readers always see the most recent database load.
	 */
	private OptionsObject options = null;
	/**
	 * Stays null until onCreate builds it, which is why onResume checks it before updating the
	 * theme.
	 */
	private ThemeEditor themeEditor = null;
	
	OptionsObject getOptions()
	{
		return options;
	}
	void setOptions(OptionsObject newOptions)
	{
		options = newOptions;
	}
	
	@Override
	public void onResume()
	{
		// Reloading here, before the OpenFeint checks below, makes those checks use the setting as
		// stored now rather than as it was at creation.
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
		
		if (themeEditor != null)
		{
			themeEditor.updateTheme();
		}
		
		// Initializes only when the option is enabled and nobody is logged in, so coming back to
		// the menu does not reinitialize a live session.
		if (getOptions().getOpenFeint() && !OpenFeint.isUserLoggedIn())
		{
			// OF SDK
			Map<String, Object> options = new HashMap<String, Object>();
			options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
			options.put("RequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			OpenFeintSettings settings = new OpenFeintSettings(FarkleFunApplication.name, FarkleFunApplication.firstCode, FarkleFunApplication.secondCode, FarkleFunApplication.thirdCode, options);
			OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
		}
		// The reverse case: the option is off but a session is still active, so the user is logged
		// out to match the setting.
		if (!getOptions().getOpenFeint() && OpenFeint.isUserLoggedIn())
		{
			OpenFeint.logoutUser();
		}
		
		// Called last, after the options, theme and OpenFeint state have been brought up to date.
		super.onResume();
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		media = new Media(this);
		
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
		
		this.themeEditor = new ThemeEditor(this);
		String fontName = "RawengulkRegular.ttf";
		Typeface font = Typeface.createFromAsset(getAssets(),fontName);
		
		Button newGameLabel = (Button) findViewById(R.id.newGameButton);
		newGameLabel.setTypeface(font);
		Button scoreboardLabel = (Button) findViewById(R.id.scoreboardButton);
		scoreboardLabel.setTypeface(font);
		Button achievementsLabel = (Button) findViewById(R.id.achievementsButton);
		achievementsLabel.setTypeface(font);
		Button optionsLabel = (Button) findViewById(R.id.optionsButton);
		optionsLabel.setTypeface(font);
		Button optionsLabelAgain = (Button) findViewById(R.id.optionsButton);
		optionsLabelAgain.setTypeface(font);
		Button aboutLabel = (Button) findViewById(R.id.aboutButton);
		aboutLabel.setTypeface(font);
		Button scoringLabel = (Button) findViewById(R.id.scoringButton);
		scoringLabel.setTypeface(font);
		Button changelogLabel = (Button) findViewById(R.id.changelogButton);
		changelogLabel.setTypeface(font);
        
        // findViewById returns the same button that got the font above; fonts and listeners are
        // attached in separate passes.
        Button newGameButton = (Button) findViewById(R.id.newGameButton);
        newGameButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
         		new MenuPressActionHandler(Splash.this).handleIt("new");
         	}
        });
        
        Button scoreboardButton = (Button) findViewById(R.id.scoreboardButton);
        scoreboardButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
        		
        		// The checks run in a fixed order, setting first and then network, so the alert
        		// names the first thing the user must fix.
        		if (!getOptions().getOpenFeint())
        		{
        			alert("Please enable Open Feint in the Options page to enable Leaderboards.");
        		}
        		else if (OpenFeint.isNetworkConnected())
        		{
    				Dashboard.openLeaderboards();
        		}
        		else
        		{
        			alert("Leaderboards require an active internet connection.");
        		}
         	}
        });
        
        Button achievementsButton = (Button) findViewById(R.id.achievementsButton);
        achievementsButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
        		// Uses the same order of checks as the leaderboard button, with messages worded
        		// for achievements.
        		if (!getOptions().getOpenFeint())
        		{
        			alert("Please enable Open Feint in the Options page to enable Achievements.");
        		}
        		else if (OpenFeint.isNetworkConnected())
        		{
    				Dashboard.openAchievements();
        		}
        		else
        		{
        			alert("Achievements require an active internet connection.");
        		}
        	}
        });
        
        Button optionsButton = (Button) findViewById(R.id.optionsButton);
        optionsButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
         		new MenuPressActionHandler(Splash.this).handleIt("options");
         	}
        });
        Button scoringButton = (Button) findViewById(R.id.scoringButton);
        scoringButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
         		new MenuPressActionHandler(Splash.this).handleIt("scoring");
         	}
        });
        Button aboutButton = (Button) findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
         		new MenuPressActionHandler(Splash.this).handleIt("about");
         	}
        });
        Button changelogButton = (Button) findViewById(R.id.changelogButton);
        changelogButton.setOnClickListener(new OnClickListener(){
 
         	public void onClick(View arg0) {
        		media.playSound("press");
        		media.vibrate("press");
         		new MenuPressActionHandler(Splash.this).handleIt("changelog");
         	}
        });
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.close, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuPressActionHandler handler = new MenuPressActionHandler(this);
		media.playSound("press");
		media.vibrate("press");
		
		// An item the handler reports as handled is consumed; any other item closes this activity
		// and returns false.
		if (handler.handleIt(item))
		{
			return true;
		}
		else
		{
			this.finish();
			return false;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The back key only gets sound and vibration here; the call to super still performs the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		media.playSound("press");
    		media.vibrate("press");
        }
        return super.onKeyDown(keyCode, msg);
    }
	
	public void alert(String message){

		// Built against Splash.this because the dialog needs an activity context.
		AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    
	    View layout = inflater.inflate(R.layout.prompt_alertdialog, (ViewGroup) findViewById(R.id.layout_root));
	    TextView text = (TextView) layout.findViewById(R.id.message);
	    text.setText(message);

	    // A null listener on the positive button means Ok simply dismisses the dialog.
	    builder.setView(layout)
	    	   .setPositiveButton("Ok", null)
	           .show();
    }
}
