package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Starts other screens for the given launcher activity from menu presses or names.
 */
public class MenuPressActionHandler {
	
	private Activity launcher	= null;
	private String theName		= null;
	
		
	// General Constructor
	public MenuPressActionHandler(Activity launcher){
		
		// Save this so we can launch
		this.launcher = launcher;
		// With the one-argument form, ComingFrom is sent as an empty string.
		this.theName = "";
	}

	// General Constructor
	public MenuPressActionHandler(Activity launcher, String name){
		this(launcher);
		theName = name;
	}
		
	// Handlers to launch Activities if they rely on strings
	boolean handleIt(String itemName){
		
		// Unknown names start nothing but still return true. The target screen gets theName as
		// "ComingFrom", so it can tell which screen opened it.
		Class newLaunch = null;
		
		if (itemName.equals("splash")){
		}
		if (itemName.equals("new")){
			newLaunch = NewGame.class;
		}
		if (itemName.equals("options")){
			newLaunch = Options.class;
		}
		if (itemName.equals("scoring")){
			newLaunch = Scoring.class;
		}
		if (itemName.equals("about")){
			newLaunch = About.class;
		}
		if (itemName.equals("changelog")){
			newLaunch = Changelog.class;
		}
		if (itemName.equals("splash")){
			newLaunch = Splash.class;
		}
		if (newLaunch != null){
			Intent i = new Intent(launcher, newLaunch);
			i.putExtra("ComingFrom", theName);
			launcher.startActivity(i);
		}
		
		return true;
	}
	
	// Handlers to launch Activities if they know where they are going
	boolean handleIt(Class startThis){

		// This form sends no ComingFrom extra.
		Intent i = new Intent(launcher, startThis);
		launcher.startActivity(i);
		
		return true;
	}
	
	
	// Handlers to launchActivites that know only what items were pressed
	boolean handleIt(MenuItem itemPressed){
		
		// Only the scoring item is routed. Other ids return false, so the caller's own handling
		// can take over.
		int theItem = itemPressed.getItemId();

		switch (theItem){
		case R.id.scoringItem:
			return this.handleIt("scoring");
		default:
			break;
		}
		
		// Return, item not handled, don't know about it yet
		return false;
	}
}
