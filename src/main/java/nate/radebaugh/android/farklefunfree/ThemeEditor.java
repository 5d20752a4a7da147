/*
 * Applies the user's chosen background theme to one screen's views. Each constructor stores a
 * single screen reference and immediately calls updateTheme, so that one non-null field decides
 * both where the theme index is read and which views get repainted. getThemePos asks that screen's
 * options for the index. The three lookup methods turn the index into drawable resource ids, and
 * updateTheme sets them as view backgrounds.
 */
package nate.radebaugh.android.farklefunfree;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ThemeEditor {
	
	/**
	 * At most one of these references is non-null per instance, because each constructor assigns
	 * exactly one and leaves the rest null.
	 */
	private Gameplay theGameplay = null;
	private About theAbout = null;
	private Changelog theChangelog = null;
	private NewGame theNewGame = null;
	private Options theOptions = null;
	private Scoring theScoring = null;
	private Splash theSplash = null;
	private ScoringOptions theScoringOptions = null;
	
	
	/**
	 * Theme indices compared against getThemePos; any value outside 0 to 7 gets the same drawables
	 * as DEFAULT.
	 */
	final int DEFAULT = 0;
	final int ABSTRACT = 1;
	final int NATURE = 2;
	final int BRICK = 3;
	final int PURPLE = 4;
	final int WOODEN = 5;
	final int FLOWERS = 6;
	final int PINK = 7;
	
	
	/**
	 * The theme is applied during construction, so the screen's layout must already be inflated;
	 * if findViewById returns null for layoutHolder, setBackgroundResource throws
	 * NullPointerException.
	 */
	public ThemeEditor(About theAbout){
		this.theAbout = theAbout;
		updateTheme();
	}
	
	public ThemeEditor(Changelog theChangelog){
		this.theChangelog = theChangelog;
		updateTheme();
	}
	
	public ThemeEditor(Gameplay theGameplay){
		this.theGameplay = theGameplay;
		updateTheme();
	}
	
	public ThemeEditor(NewGame theNewGame){
		this.theNewGame = theNewGame;
		updateTheme();
	}
	
	public ThemeEditor(Options theOptions){
		this.theOptions  =theOptions;
		updateTheme();
	}

	public ThemeEditor(Scoring theScoring){
		this.theScoring = theScoring;
		updateTheme();
	}
	
	public ThemeEditor(ScoringOptions theScoringOptions){
		this.theScoringOptions = theScoringOptions;
		updateTheme();
	}
	
	public ThemeEditor(Splash theSplash){
		this.theSplash = theSplash;
		updateTheme();
	}
	
	
	
	
	/**
	 * Maps the theme index to a full-screen background, for example NATURE (2) gives
	 * leaves_background, while DEFAULT (0) or an unknown index such as 9 falls through to
	 * blackbg_normal.
	 */
	int getAppropriateBackgroundDrawable(){

		switch(getThemePos()){
		case ABSTRACT: return R.drawable.abstract_background;
		case NATURE: return R.drawable.leaves_background;
		case BRICK: return R.drawable.brick_background;
		case PURPLE: return R.drawable.purple_background;
		case WOODEN: return R.drawable.wooden_background;
		case FLOWERS: return R.drawable.flowers_background;
		case PINK: return R.drawable.pink_background;
		}

		return R.drawable.blackbg_normal;
	}
	
	/**
	 * Every branch returns the same drawable, so the panel background is currently the same for
	 * all themes.
	 */
	int getAppropriateModuleBackgroundDrawable(){

		switch(getThemePos()){
		case ABSTRACT: return R.drawable.default_module_background;
		case NATURE: return R.drawable.default_module_background;
		case BRICK: return R.drawable.default_module_background;
		case PURPLE: return R.drawable.default_module_background;
		case WOODEN: return R.drawable.default_module_background;
		case FLOWERS: return R.drawable.default_module_background;
		case PINK: return R.drawable.default_module_background;
		}

		return R.drawable.default_module_background;
	}
	
	/**
	 * Gives the panel background used when updateTheme is called with "farkle"; like the method
	 * above, every branch yields one drawable.
	 */
	int getAppropriateFarkleModuleBackgroundDrawable(){

		switch(getThemePos()){
		case ABSTRACT: return R.drawable.default_farkle_module_background;
		case NATURE: return R.drawable.default_farkle_module_background;
		case BRICK: return R.drawable.default_farkle_module_background;
		case PURPLE: return R.drawable.default_farkle_module_background;
		case WOODEN: return R.drawable.default_farkle_module_background;
		case FLOWERS: return R.drawable.default_farkle_module_background;
		case PINK: return R.drawable.default_farkle_module_background;
		}

		return R.drawable.default_farkle_module_background;
	}
	
	
	/**
	 * Passing "default" selects the ordinary panel background, since only the exact string
	 * "farkle" selects the other one.
	 */
	public void updateTheme(){
		updateTheme("default");
	}
	
	/**
	 * The match on condition is exact and case-sensitive, and a null condition throws
	 * NullPointerException from equals.
	 */
	public void updateTheme(String condition){
		
		int newBg = getAppropriateBackgroundDrawable();
		
		int newModuleBg;
		
		if(condition.equals("farkle"))
			newModuleBg = getAppropriateFarkleModuleBackgroundDrawable();
		else
			newModuleBg = getAppropriateModuleBackgroundDrawable();
		
		
		
		// Only the Gameplay screen has panels, so it alone uses newModuleBg; the casts require
		// each id to resolve to the stated layout type, or a ClassCastException results.
		if(theGameplay != null){
			((LinearLayout)theGameplay.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
			((RelativeLayout)theGameplay.findViewById(R.id.gameboard)).setBackgroundResource(newModuleBg);
			((LinearLayout)theGameplay.findViewById(R.id.math)).setBackgroundResource(newModuleBg);
			((LinearLayout)theGameplay.findViewById(R.id.scoreboard)).setBackgroundResource(newModuleBg);
			((LinearLayout)theGameplay.findViewById(R.id.playerRoll)).setBackgroundResource(newModuleBg);
			((LinearLayout)theGameplay.findViewById(R.id.risking)).setBackgroundResource(newModuleBg);
		} else if(theScoringOptions != null){
			((LinearLayout)theScoringOptions.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);							
		} else if(theAbout != null){
			((LinearLayout)theAbout.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		} else if(theChangelog != null){
			((LinearLayout)theChangelog.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		} else if(theNewGame != null ){
			((LinearLayout)theNewGame.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		} else if(theOptions != null){
			((LinearLayout)theOptions.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		} else if(theScoring != null){
			((LinearLayout)theScoring.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		} else if(theSplash != null){
			((LinearLayout)theSplash.findViewById(R.id.layoutHolder)).setBackgroundResource(newBg);
		}
	}
	

	// Reads the selected theme from whichever screen owns this editor
	int getThemePos(){

		// If the owning screen's getOptions() is null, the chain does not try other screens and
		// the method returns DEFAULT.
		if(theGameplay != null) {
			if(theGameplay.getOptions() != null){
				return theGameplay.getOptions().getThemePos();
			}
		} else if(theAbout != null) {
			if(theAbout.getOptions() != null){
				return theAbout.getOptions().getThemePos();
			}
		} else if(theChangelog != null) {
			if(theChangelog.getOptions() != null){
				return theChangelog.getOptions().getThemePos();
			}
		} else if(theNewGame != null) {
			if(theNewGame.getOptions() != null){
				return theNewGame.getOptions().getThemePos();
			}
		} else if(theOptions != null) {
			if(theOptions.getOptions() != null){
				return theOptions.getOptions().getThemePos();
			}
		} else if(theScoring != null) {
			if(theScoring.getOptions() != null){
				return theScoring.getOptions().getThemePos();
			}
		} else if(theSplash != null) {
			if(theSplash.getOptions() != null){
				return theSplash.getOptions().getThemePos();
			}
		} else if(theScoringOptions != null){
			if(theScoringOptions.getOptions() != null){
				return theScoringOptions.getOptions().getThemePos();
			}
		}
		
		// Reached when no screen is set or its options are missing, which gives the blackbg_normal
		// background.
		return DEFAULT;
	}
	
	
	
}
