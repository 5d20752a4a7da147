/*
 * Plays short sound effects and vibrations for whichever screen built this object, following that
 * screen's sound and vibrate options. Each constructor stores its one screen in the matching field
 * and leaves the others null. playSound and vibrate then check each field in turn, and the screen
 * that is set supplies both the Context and the option flags. A name string picks the clip or the
 * duration, and getMedia maps the same names to raw resource ids without playing anything.
 */
package nate.radebaugh.android.farklefunfree;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class Media {

	/**
	 * The screen that owns this object. Each constructor fills just one of these fields and the
	 * rest stay null, which is how the methods below tell which screen they serve.
	 */
	Gameplay theGameplay 		= null;
	About theAbout				= null;
	Changelog theChangelog		= null;
	NewGame theNewGame			= null;
	Options theOptions			= null;
	Scoring theScoring			= null;
	Splash theSplash			= null;
	ScoringOptions theScoringOptions = null;
	
	public Media(About about){
		theAbout = about;
	}

	public Media(Changelog changelog){
		theChangelog = changelog;
	}

	public Media(Gameplay gameplay){
		theGameplay = gameplay;
	}
	
	public Media(NewGame newGame){
		theNewGame = newGame;
	}
	
	public Media(Options options){
		theOptions = options;
	}
	
	public Media(Scoring scoring){
		theScoring = scoring;
	}
	
	public Media(ScoringOptions scoringOptions){
		theScoringOptions = scoringOptions;
	}
	
	public Media(Splash splash){
		theSplash = splash;
	}
	
	/**
	 * Only "roll", "farkle" and "press" play; any other name returns before a player is made. A
	 * new MediaPlayer is created on every call that passes the option check, and is released
	 * when its sound finishes.
	 */
	void playSound(String whatSound){
		int theSound = 0;
		MediaPlayer mp = null;
		
		if(whatSound.equals("roll")){
			theSound = R.raw.diceroll1;
		} else if (whatSound.equals("farkle")){
			theSound = R.raw.farkle;
		} else if (whatSound.equals("press")){
			theSound = R.raw.click;
		} else {
			return;
		}
		
		// Each check needs the screen to be set and its sound option on; with sound off, mp stays
		// null and nothing plays. If more than one field were set, the last passing check in this
		// chain would supply the player.
		if (theGameplay != null && theGameplay.getOptions().getSound()){
			mp = MediaPlayer.create(theGameplay, theSound);
		}
		if (theScoringOptions != null && theScoringOptions.getOptions().getSound()){
			mp = MediaPlayer.create(theScoringOptions, theSound);
		}
		if (theAbout != null && theAbout.getOptions().getSound()){
			mp = MediaPlayer.create(theAbout, theSound);
		}
		if (theChangelog != null && theChangelog.getOptions().getSound()){
			mp = MediaPlayer.create(theChangelog, theSound);
		}
		if (theNewGame != null && theNewGame.getOptions().getSound()){
			mp = MediaPlayer.create(theNewGame, theSound);
		}
		if (theOptions != null && theOptions.getOptions().getSound()){
			mp = MediaPlayer.create(theOptions, theSound);
		}
		if (theScoring != null && theScoring.getOptions().getSound()){
			mp = MediaPlayer.create(theScoring, theSound);
		}
		if (theSplash != null && theSplash.getOptions().getSound()){
			mp = MediaPlayer.create(theSplash, theSound);
		}
		
		// mp is null when the option is off or when MediaPlayer.create could not build a player,
		// so both cases skip playback without error.
		if (mp != null){
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer finished) {
					finished.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Maps the same three names as playSound to raw resource ids without playing them; any other
	 * name yields 0, so 0 means no matching sound.
	 */
	static int getMedia(String whatSound){
		int theSound = 0;
		
		if(whatSound.equals("roll")){
			theSound = R.raw.diceroll1;
		} else if (whatSound.equals("farkle")){
			theSound = R.raw.farkle;
		} else if (whatSound.equals("press")){
			theSound = R.raw.click;
		} 
		
		return theSound;
	}

	
	/**
	 * Picks a duration in milliseconds from the name: press and dice give 30, roll 100 and farkle
	 * 500. Any other name falls back to 300, so unlike playSound an unknown name still vibrates.
	 * The vibrator service is fetched from the one set screen only if its vibrate option is on.
	 */
	void vibrate(String whatVibration){
		int miliseconds = 0;
		
		if(whatVibration.equals("press")){
			miliseconds = 30;
		} else if (whatVibration.equals("roll")){
			miliseconds = 100;
		} else if (whatVibration.equals("farkle")){
			miliseconds = 500;
		} else if (whatVibration.equals("dice")){
			miliseconds = 30;
		} else {
			miliseconds = 300;
		}
		
		Vibrator v = null;
		if (theGameplay != null && theGameplay.getOptions().getVibrate()){
			v = (Vibrator) theGameplay.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theScoringOptions != null && theScoringOptions.getOptions().getVibrate()){
			v = (Vibrator) theScoringOptions.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theAbout != null && theAbout.getOptions().getVibrate()){
			v = (Vibrator) theAbout.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theChangelog != null && theChangelog.getOptions().getVibrate()){
			v = (Vibrator) theChangelog.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theNewGame != null && theNewGame.getOptions().getVibrate()){
			v = (Vibrator) theNewGame.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theOptions != null && theOptions.getOptions().getVibrate()){
			v = (Vibrator) theOptions.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theScoring != null && theScoring.getOptions().getVibrate()){
			v = (Vibrator) theScoring.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (theSplash != null && theSplash.getOptions().getVibrate()){
			v = (Vibrator) theSplash.getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		if (v != null){
			v.vibrate(miliseconds);
		}
	}
}
