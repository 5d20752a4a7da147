/*
 * Runs one Farkle game screen. onCreate builds the display, media, AI and options helpers, turns
 * the launch extras (player count, names and types) into a FarkleGame, and wires the roll area,
 * pass, replay, exit and shake listeners. A roll goes from handleClick to rollDice, which moves
 * risked dice aside, sizes and randomizes the next roll and flags a farkle; for human players it
 * then goes to rollDisplays for animation and sound. pass banks or penalizes the turn, resets the
 * turn state, advances the player and may declare the winner. The game state lives in theGame, and
 * the helpers reach it and the other objects through the package getters.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Stack;

public class Gameplay extends Activity {

	/**
	 * Change these to change options at the beginning of the game.
	 */
	private int NUMBER_OF_PLAYERS = 8;		// This is the total number of players. Cannot be more than 8.
	/**
	 * Sized from the default of 8; onCreate replaces both arrays with the ones carried in the
	 * launch extras.
	 */
	private String[] PlayerNames = new String[NUMBER_OF_PLAYERS];
	private int[] PlayerTypes = new int[NUMBER_OF_PLAYERS];
	
	/**
	 * Created in onCreate only when the launch intent carries extras.
	 */
	private FarkleGame theGame = null;
	private PointCalculator calculator = null;
	private DisplayEditor display = null;
	private Media media = null;
	private OptionsObject options = null;
	/**
	 * Used by the quit prompt: the positive button marks the winner declared and closes the
	 * activity, and the negative button only plays feedback.
	 */
	private android.content.DialogInterface.OnClickListener dialogClickListener = null;
	private android.content.DialogInterface.OnClickListener tutorialClickListener = null;
	private AutomatedAI ai = null;
	private ShakeListener mShaker = null;
	/**
	 * Tutorial texts shown one per dialog; currentTutStep indexes into this list and is moved by
	 * the Previous and Next buttons.
	 */
	private LinkedList<String> tutorialSteps = null;
	private int tutorialStepsSize = 0;
	/**
	 * One builder slot per tutorial step, rebuilt each time that step is shown.
	 */
	private AlertDialog.Builder[] builder = null;
	private int currentTutStep = 0;
	
	SQLiteDatabase myDB = null;

	
	FarkleGame getGame() {
		return theGame;
	}
	
	DisplayEditor getDisplayEditor() { return display; }
	
	PointCalculator getCalculator() { return calculator; }
	
	Media getMedia() { return media; }
	
	OptionsObject getOptions() { return options; }
	
	void setOptions(OptionsObject newOptions) { options = newOptions; }
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keep it vertical.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameplay);
		
		display = new DisplayEditor(this);
		media = new Media(this);
		ai = new AutomatedAI(this);
		// Options are loaded from the app's private database, which PointCalculator also opens
		// below for the scoring rules.
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null)));
		
		tutorialSteps = new LinkedList<String>();
		tutorialSteps.add("Welcome to Farkle Fun!\n\nHide this tutorial on the options page.");
		// The win target is formatted once here, so 10000 appears as "10,000"; later option
		// changes do not alter these texts.
		tutorialSteps.add("The object of the game is to be the first player to score "+insertCommas(getOptions().getPointsToWin())+" points.");
		tutorialSteps.add("To do so, you must roll a set of 6 dice, earning different amounts of points depending on the dice you roll.\n\nIf you earn zero points in a roll, you have a FARKLE and will earn zero points for the turn and lose all points risked in that particular turn.\n\nFor more specific information on scoring, see the Scoring options by pressing \"Menu\" > \"Scoring Rules\".");
		
		tutorialSteps.add("You will see the name of the current player on the right, above the Farkle Cup.\n\nBegin by pressing the \"Roll Dice\" button on the Farkle Cup to roll 6 dice.");
		tutorialSteps.add("Select the dice you wish to use to score by pressing on the individual die.\n\nThen either choose \"Risk Points and Roll Again\" on the Farkle Cup to continue your turn, or \"Bank Points and Pass\" to add the current points to your score and pass the dice to the next player.");
		tutorialSteps.add("If you choose to \"Risk\" your points, your risked points will be shown on the bottom right and a total of 6 dice will be used. So if you choose to risk 2 dice, the next roll will be of 4 dice.\n\nIf you are able to score on all 6 scoring dice without farkle-ing, you will be permitted to risk your points again and continue by rolling 6 more dice.");
		tutorialSteps.add("Once the first player has reached "+insertCommas(getOptions().getPointsToWin())+" points, each player will have one more turn to try to earn more than the first place player.\n\nIf a new first place player emerges, the rounds will continue until no other player is able to score more than the first place player.");
		tutorialSteps.add("Don't forget to see the \"Options\" page from the main menu for a more personal experience!\n\nI hope you have a Farkle Fun time!");
		
		tutorialStepsSize = tutorialSteps.size();
		// Must be sized after all steps are added, since showCurrentTutStep indexes it by step.
		builder = new AlertDialog.Builder[tutorialStepsSize];

		dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	media.playSound("press");
            	media.vibrate("press");
            	switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                    	//Yes button clicked, declare a winner and exit
                        theGame.setWinnerDeclared(true);
                        finish(); 
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked, do nothing
                        break;
                }
            }
        };
        
        tutorialClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Button presses are ignored unless the game is clickable or the current player is
            	// human, so they cannot step in during a computer turn.
            	if (getGame().getClickable() || getGame().currentPlayerHuman()) {
                	media.playSound("press");
	            	media.vibrate("press");
	            	switch (which){
	                    case DialogInterface.BUTTON_POSITIVE:
	                    	//Previous button clicked, show the previous step
	                        currentTutStep -= 1;

		                    showCurrentTutStep();
	                        
	                        break;
	
	                    case DialogInterface.BUTTON_NEUTRAL:
	                        //Next button clicked, show the next step
	                    	currentTutStep += 1;

		                    showCurrentTutStep();
	                    	
	                    	break;
	                    	
	                    case DialogInterface.BUTTON_NEGATIVE:
	                    	//Close button clicked, reset the step and dialog away.
	                    	currentTutStep = 0;

	                    	break;
	                }
            	}
            }
        };
        
        if (options.getTut()) {
            showTutorial();
        }

        // Set Fonts.
        try {
        	// If the font asset or either view cannot be loaded, the exception is swallowed and
        	// the default typeface stays.
        	String fontName = "FashionVictim.ttf";
        	TextView txt = (TextView) findViewById(R.id.gameplayHeader);  
            Typeface font = Typeface.createFromAsset( getAssets(), fontName );  
            txt.setTypeface(font);  
            TextView view = (TextView) findViewById(R.id.thisPlayer);
            view.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        } catch (Exception e) {
        }
        
        //From the launch button, now is where you get the stuff.
        if (getIntent().getExtras() != null)
        {
        	// The player count is clamped to 1..8 to fit the 8-slot layout; for example, 12
        	// becomes 8 and 0 becomes 1.
        	NUMBER_OF_PLAYERS = getIntent().getExtras().getInt("numberOfPlayers");
        	if (NUMBER_OF_PLAYERS > 8)
        	{ 
        		NUMBER_OF_PLAYERS = 8;
        	}
        	if (NUMBER_OF_PLAYERS < 1)
        	{ 
        		NUMBER_OF_PLAYERS = 1;
        	}
        	PlayerNames = getIntent().getExtras().getStringArray("playerNames");
        	PlayerTypes = getIntent().getExtras().getIntArray("playerTypes");
            theGame = new FarkleGame(NUMBER_OF_PLAYERS);
            calculator = new PointCalculator(openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null));
        	// Player ids in FarkleGame start at 1, so array slot i fills player i+1.
        	for(int i = 0;i < NUMBER_OF_PLAYERS;i++)
        	{
        		theGame.getPlayer(i+1).setName(PlayerNames[i]);
        		theGame.getPlayer(i+1).setType(PlayerTypes[i]);
        	}
        }
        // The scoreboard is built after the players are named, and any farkle indicator is cleared
        // before the first roll.
        display.setUpScoreboardDisplay();
        display.unfarkle();
        
        LinearLayout playerRollingClicker = (LinearLayout)findViewById(R.id.playerRoll);
        playerRollingClicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleClick();
			}
		});
        
        Button passButton = (Button)findViewById(R.id.pass);
        passButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After a pass, the next player decides who drives: a computer player disables
				// clicks and starts automated rolls unless the game has ended, and a human player
				// re-enables clicks. A FinalScoreWinnerException from pass is ignored.
				if (getGame().getClickable() || getGame().currentPlayerHuman()) {	
					try {
						pass();
					} catch (FinalScoreWinnerException e) {
					}
					if (!theGame.currentPlayerHuman()) {
						getGame().setClickable(false);
						
						if (!theGame.getWinnerDeclared()) {
							ai.automateRolls();
						}
					} else {
						getGame().setClickable(true);
					}
				}
			}
		});
        
        Button replayGameButton = (Button)findViewById(R.id.replayGameButton);
        replayGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new game is started through the menu handler and this screen then closes.
				MenuPressActionHandler startNewGame = new MenuPressActionHandler(Gameplay.this);
				startNewGame.handleIt("new");
				
				finish();
			}
		});
        
        Button exitToMenuButton = (Button)findViewById(R.id.exitToMenuButton);
        exitToMenuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        // The shake listener exists only when the option is on; onResume and onPause null-check it
        // for that reason.
        if (getOptions().getShake()) {
            mShaker = new ShakeListener(this);
            mShaker.setOnShakeListener(new ShakeListener.OnShakeListener () {
            	public void onShake()
           	{
            		if (getGame().getClickable() || getGame().currentPlayerHuman()) {	
			        	LinearLayout playerRollClicker = (LinearLayout) findViewById(R.id.playerRoll);
			        	// A shake reuses the roll area's click path, so it goes through the same
			        	// guard and roll logic as a tap.
			        	playerRollClicker.performClick();
            		}
           	}
            });
        }
	}

	void handleClick() {
		// Human rolls start with no risked dice to subtract.
		handleClick(new Stack<Integer>());
	}
	
	/**
	 * Null counts as an empty stack. The stack size is only used for computer players: it is
	 * passed to rollDice as the number of dice to leave out.
	 */
	void handleClick(Stack<Integer> risked) {
		if (risked == null) {
			risked = new Stack<Integer>();
		}
		if (getGame().getClickable() || getGame().currentPlayerHuman()) {	
			if ((theGame.getRollable()))
			{
				// keepRolling marks that all six dice have scored, so a new batch of six begins:
				// rounds is raised, which rollDice uses to size the next roll.
				if (theGame.getKeepRolling()) {
					theGame.setRounds(theGame.getRounds()+1);
					theGame.setKeepRolling(false);
				}
				if (theGame.currentPlayerHuman()) {
					rollDice();
				} else {
					rollDice(risked.size());
				}
				// Only human rolls are animated here; computer rolls skip the display.
				if (theGame.currentPlayerHuman()) {
					rollDisplays(theGame.getDice(), theGame.getRiskedDice(), theGame.getRiskingTotal());
				}
			}
		}
	}
	
	/**
	 * Returns true only when every selected die scores, all earlier risked dice scored, selected
	 * plus risked is a multiple of 6, and at least one selected die scores. For example, 2 risked
	 * plus 4 all-scoring selected gives 6 % 6 = 0, so true; 2 risked plus 3 selected gives 5, so
	 * false.
	 */
	boolean calculateKeepRolling() {
		int numScoringSelectedDice = getCalculator().calculateNumberOfScoringDice(getGame().getSelectedDice());
		int numSelectedDice = getGame().getSelectedDice().size();
		
		boolean allSelectedUsed = false;
		if (numScoringSelectedDice == numSelectedDice) {
			allSelectedUsed = true;
		}
		
		boolean allRiskedUsed = getGame().getAllRiskingScoring();
		
		if (allSelectedUsed && allRiskedUsed) {
			int riskingModulus = (numSelectedDice + getGame().getRiskedDice().size()) % 6; 
			if (riskingModulus == 0) {
				return numScoringSelectedDice > 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Recursively peels off the last three digits and puts a comma before them, after moving any
	 * leading minus out of the way. For example, "1234567" becomes insertCommas("1234") + ",567",
	 * which gives "1,234,567", and "-2500" gives "-2,500".
	 */
	public String insertCommas(String s)
	{
		if (s.startsWith("-"))	{ return "-" + insertCommas(s.substring(1));	}
		if (s.length() < 4)	{ return s;	}

		return insertCommas(s.substring(0,s.length()-3)) + "," + s.substring(s.length()-3,s.length());
	}
	
	public String insertCommas(int i) {
		return insertCommas(i+"");
	}
	
    public void onResume() {
        if (mShaker != null) {
        	mShaker.resume();
        }
        super.onResume();
    }

    public void onPause() {
        if (mShaker != null) {
        	mShaker.pause();
        }
        super.onPause();
    }
	
	void rollDice() 
	{
		rollDice(0); 
	}
	
	/**
	 * Does nothing while the turn has farkled or the cup is down. numToSubtract shortens the roll
	 * by that many dice.
	 */
	void rollDice(int numToSubtract) 
	{
		if (display.getClearNext()) {
			display.debug("");
			display.setClearNext(false);
		}
		if (!theGame.getFarkled() && !display.isCupDown())
		{
			((Button)findViewById(R.id.pass)).setVisibility(View.GONE);
			Dice[] theDice;
			// When risking, the selected dice join the risked stack and their score is added to
			// the risking total. allRiskingScoring stays true only while every batch risked so far
			// scored on all its dice.
			if (display.riskNext()) {
				for(int i = 0;i < theGame.getSelectedDice().size();i++) {
					theGame.getRiskedDice().push(theGame.getSelectedDice().get(i));
				}
				theGame.setRiskingTotal(theGame.getRiskingTotal() + calculator.calculateScore(theGame.getSelectedDice()));
				theGame.setAllRiskingScoring((calculator.calculateNumberOfScoringDice(theGame.getSelectedDice()) == theGame.getSelectedDice().size()) && theGame.getAllRiskingScoring());
				theGame.setSelectedDice(new Stack<Integer>());
				
				// Selected was just emptied, so only the risked dice count here. The remainder is
				// brought into 1..6: with rounds 1 and 2 dice risked, 6 - 2 = 4 dice; with rounds
				// 2 and 6 risked, 12 - 6 = 6.
				int numberOfDice = (theGame.getRounds() * 6) - theGame.getSelectedDice().size() - theGame.getRiskedDice().size();
				while ( numberOfDice > 6 )	{ numberOfDice -= 6; }
				if (numberOfDice < 1) {
					numberOfDice = numberOfDice + 6;
				}
				// When leaving out numToSubtract dice would leave none, the count is raised so
				// that a full 6 dice are rolled; for example, 2 dice with 3 to subtract become 9 -
				// 3 = 6.
				if (numberOfDice - numToSubtract  < 1) {
					numberOfDice = numToSubtract + 6;
				}
				theDice = new Dice[numberOfDice - numToSubtract];
			} else {
				theGame.setSelectedDice(new Stack<Integer>());
				
				int numberOfDice = 6;
				theDice = new Dice[numberOfDice - numToSubtract];
			}
			theDice = randomizeDice(theDice);
			theGame.setDice(theDice);
			
			int rolledPoints = calculator.calculateScore(theDice);
			// An empty roll never counts as a farkle; only rolled dice that score nothing do.
			if (rolledPoints == 0 && theDice.length > 0)
			{
				theGame.setFarkled();
			}
		}
	}
	
	/**
	 * Formats face values as "[ 1, 5, 6 ]"; an empty array gives "[  ]".
	 */
	public String DiceToString(Dice[] theseDice)
	{
		String theString = "";
		theString += "[ ";
		for(int i = 0;i < theseDice.length;i++)
		{
			theString += theseDice[i].getValue();
			if (i < theseDice.length - 1)	{ theString += ", "; }
		}
		theString += " ]";
		return theString;
	}
	
	public String DiceToString(int[] theseDice)
	{
		String theString = "";
		theString += "[ ";
		for(int i = 0;i < theseDice.length;i++)
		{
			theString += theseDice[i];
			if (i < theseDice.length - 1)	{ theString += ", "; }
		}
		theString += " ]";
		return theString;
	}
	
	/**
	 * riskedAmount and riskingDice are shown only when this roll follows a risk; the selected
	 * amount is zeroed in both cases.
	 */
	void rollDisplays(Dice[] displayWhat, Stack<Integer> riskingDice, int riskedAmount)
	{		
		if (!display.riskNext()) {
			display.updateSelectedAmountDisplay(0);
		} else {
			display.showRiskingDice(riskingDice);
			display.updateRiskAmountDisplay(riskedAmount);
			display.updateSelectedAmountDisplay(0);
		}
		display.hideRiskOrRoll();
		display.setCupDown();
		
		display.animateDice(displayWhat);
		int rolledPoints = calculator.calculateScore(displayWhat);

		// Uses the same farkle test as rollDice, so the farkle sound and display match the game's
		// farkled flag.
		if (rolledPoints == 0 && displayWhat.length > 0) {
			media.playSound("farkle");
			media.vibrate("farkle");
			display.farkle();
		} else {
			media.playSound("roll");
			media.vibrate("roll");
		}
	}
	
	void pass() throws FinalScoreWinnerException 
	{
		// The cup is raised and the risk/roll controls restored before scoring, whichever way the
		// turn ended.
		media.playSound("press");
		media.vibrate("press");
		display.setRiskOrRoll();
		display.debug("");
		display.setCupUp();
		if (!theGame.getFarkled())
		{
			theGame.getCurrentPlayer().resetConsecutiveFarkles();
			int points = calculator.calculateScore(theGame.getSelectedDice());
			if (points > 0) {
				// The banked total is read back from the on-screen total, with commas stripped
				// ("1,250" becomes 1250), so that view must be current before pass runs.
				int newTotalPoints = Integer.parseInt(((TextView) findViewById(R.id.newTotalAmountMath)).getText().toString().replace(",", "")); //Get the newTotalAmountMath from the display.
				try
				{
					theGame.getPlayer(theGame.getCurrentPlayerId()).setPoints(newTotalPoints, getOptions());
				}
				catch (GameWinException e)
				{
					// Reaching the target starts the final round, and the leader index is recorded
					// only when it differs from the stored one.
					int winnerIndex = theGame.getWinner(getOptions().getPointsToWin(), getOptions().getExactPointsToWin());
					theGame.setFinalRound();
					if ((winnerIndex > -1) && (winnerIndex != theGame.getLastWinner()))
					{
						theGame.setLastWinner(winnerIndex);
					}
				}
				catch (NotEnoughPointsToStartScoringException e)
				{
					// The points are not banked, and the player is told the entry threshold.
					display.toast("You must score at least "+getOptions().getPointsToStart()+" points to get on the board.");
				}
			}
		}
		else
		{
			// N farkles in a row cost P points, and the count starts again.
			Player farkler = theGame.getCurrentPlayer();
			ScoringOptionsObject scoringOptions = calculator.getScoringOptions();
			farkler.incrementConsecutiveFarkles();
			// For example, with N = 3, the third farkle in a row subtracts the penalty and the
			// count starts again from zero.
			if (farkler.getConsecutiveFarkles() >= scoringOptions.getNFarkles())
			{
				farkler.setPoints(farkler.getPoints() - scoringOptions.getSubtractPointsForNFarkles());
				farkler.resetConsecutiveFarkles();
				display.debug(farkler.getName()+" farkled "+scoringOptions.getNFarkles()+" times in a row and loses "+insertCommas(scoringOptions.getSubtractPointsForNFarkles())+" points!");
				display.setClearNext();
			}
		}
		// The risk and farkle state is cleared for the next player, and rounds returns to 1 so
		// their first roll uses 6 dice.
		display.unriskAll();
		theGame.setRiskingTotal(0);
		theGame.setAllRiskingScoring(true);
		display.updateRiskAmountDisplay(0);
		theGame.setFarkled(false);
		display.unfarkle();
		theGame.setRounds(1);
        theGame.setCurrentPlayerId(theGame.getCurrentPlayerId()+1);
        // Ids run from 1 to the player count and wrap around; with 4 players, 4 goes to 5 and then
        // back to 1.
        if (theGame.getCurrentPlayerId() > theGame.getNumberOfPlayers())
        {
             theGame.setCurrentPlayerId(1);
        }
        // The game ends when play comes back round to the recorded leader, after each other player
        // has had a final turn.
        if (theGame.getCurrentPlayerIndex() == theGame.getLastWinner()) { 
				theGame.setWinnerDeclared(true); 
				display.showWinner();
		}
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.gameboard);
		// Removes the dice views of the finished turn from the board.
		rl.removeAllViews();
		
		Button button = (Button)findViewById(R.id.pass);
		button.setText("Pass");
		
		theGame.setSelectedDice(new Stack<Integer>());
		
        display.updateSelectedAmountDisplay(0);

		if (!theGame.getWinnerDeclared()) {
			display.updateScoreboardDisplay();
		}
		
		if (theGame.getFinalRound() && !theGame.getWinnerDeclared()) {
			// lastWinner is a 0-based index, so +1 turns it into a player id. The message shows
			// the gap between the leader and the player now up.
			Player winningPlayer = theGame.getPlayer(theGame.getLastWinner()+1);
			display.debug("Final Round!"+"\n"+"You need "+insertCommas((winningPlayer.getPoints() - theGame.getCurrentPlayer().getPoints()))+" points to beat "+winningPlayer.getName()+"!");
		}
	}

	
	/**
	 * Maps a small die drawable resource to its face value 1 to 6, or 0 for any other resource.
	 */
	public int getValueFromDrawable(int drawable) {
		int theValue;
		
		switch (drawable) {
		case R.drawable.smalldiceone:
			theValue = 1;
			break;
		case R.drawable.smalldicetwo:
			theValue = 2;
			break;
		case R.drawable.smalldicethree:
			theValue = 3;
			break;
		case R.drawable.smalldicefour:
			theValue = 4;
			break;
		case R.drawable.smalldicefive:
			theValue = 5;
			break;
		case R.drawable.smalldicesix:
			theValue = 6;
			break;
		default:
			theValue = 0;
			break;
		}
		
		return theValue;
	}
	
	/**
	 * Fills every slot with a new Dice showing 1 to 6. After each die the calling thread sleeps 0
	 * to 29 ms, so a 6-die roll blocks for up to about 174 ms.
	 */
	Dice[] randomizeDice(Dice[] theseDice) 
	{
		Random generator = new Random();
		for(int i = 0;i < theseDice.length;i++)
		{
			theseDice[i] = new Dice();
			theseDice[i].setValue(generator.nextInt(6)+1);
			SystemClock.sleep(generator.nextInt(30));
		}
		return theseDice;
	}
	
	/**
	 * Shows the quit prompt; dialogClickListener handles both answers.
	 */
	public void areYouSureYouWantToLeave() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(Gameplay.this);
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	
    	View layout = inflater.inflate(R.layout.prompt_alertdialog, (ViewGroup) findViewById(R.id.layout_root));
		
		TextView text = (TextView) layout.findViewById(R.id.message);
		text.setText("Quit and go back to main screen?");

    	builder.setView(layout).setPositiveButton("Yes, Quit Game", dialogClickListener)
    	    .setNegativeButton("No, Continue Game", dialogClickListener).show();
	}

    /**
     * Lists the current options in a dialog. Speed and theme names come from Options' arrays,
     * indexed by the stored positions. Its Close button goes to tutorialClickListener, which also
     * resets currentTutStep to 0.
     */
    public void showThisGame() {
    	String thisGameInfoString = "";
    	
    	thisGameInfoString += "Points to Start Scoring: "+getOptions().getPointsToStart()+"\n";
    	thisGameInfoString += "Points to Win: "+getOptions().getPointsToWin()+"\n";
    	thisGameInfoString += "Animation Speed: "+Options.Speeds[getOptions().getSpeed()]+"\n";
    	thisGameInfoString += "\n";
    	thisGameInfoString += "Theme: "+Options.Themes[getOptions().getThemePos()]+"\n";
    	thisGameInfoString += "Sounds: "+(getOptions().getSound()?"On":"Off")+"\n";
    	thisGameInfoString += "Vibration: "+(getOptions().getVibrate()?"On":"Off")+"\n";
    	thisGameInfoString += "Roll on Shake: "+(getOptions().getShake()?"On":"Off")+"\n";
    	thisGameInfoString += "\n(Edit these options from the options page from the main menu page.)";
    	
    	TextView title = new TextView(this);
        title.setText("Current Game Options");
        title.setPadding(0,0,0,0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        
        AlertDialog.Builder thisAlert = new AlertDialog.Builder(Gameplay.this);
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	
    	View layout = inflater.inflate(R.layout.tutorial, (ViewGroup) findViewById(R.id.layout_root));
		
		TextView text = (TextView) layout.findViewById(R.id.message);
		text.setText(thisGameInfoString);

		thisAlert.setCustomTitle(title).setCancelable(false).setView(layout);

		thisAlert.setNegativeButton("Close", tutorialClickListener);
    	thisAlert.show();
    }
    
    public void showTutorial() {
    	currentTutStep = 0;
    	showCurrentTutStep();
    }
    
    /**
     * Builds a new dialog for the current step with a counter such as "(3/8)". Previous appears
     * only after the first step and Next only before the last, which keeps button navigation
     * within the list.
     */
    private void showCurrentTutStep() {
    	if (currentTutStep >= 0 && currentTutStep <= builder.length) {
       		int currentTutBuilder = currentTutStep;
	    	TextView title = new TextView(this);
	        title.setText("Farkle Tutorial");
	        title.setPadding(0,0,0,0);
	        title.setGravity(Gravity.CENTER);
	        title.setTextSize(20);
	        title.setTextColor(Color.WHITE);
	        
	        builder[currentTutBuilder] = new AlertDialog.Builder(Gameplay.this);
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    	
	    	View layout = inflater.inflate(R.layout.tutorial, (ViewGroup) findViewById(R.id.layout_root));
			
			TextView text = (TextView) layout.findViewById(R.id.message);
			text.setText(tutorialSteps.get(currentTutBuilder)+"\n\n"+"("+(currentTutBuilder+1)+"/"+tutorialStepsSize+")");
	
			builder[currentTutBuilder].setCustomTitle(title).setCancelable(false).setView(layout);
	
			if (currentTutBuilder > 0) {
				builder[currentTutBuilder].setPositiveButton("Previous", tutorialClickListener);
			}
			if (currentTutBuilder < tutorialStepsSize-1) {
				builder[currentTutBuilder].setNeutralButton("Next", tutorialClickListener);
			}
			builder[currentTutBuilder].setNegativeButton("Close", tutorialClickListener);
			builder[currentTutBuilder].show();
	   	}
    }
    
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean thisKeyDown = false;
	
		 // Back opens the quit prompt and consumes the key only when prompting is enabled and
		 // nobody has won; otherwise the default back handling applies.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && theGame.getPromptOnExit() && !theGame.getWinnerDeclared()) {
			 areYouSureYouWantToLeave();
			 
			 thisKeyDown = true;
		 } else {
			 thisKeyDown = super.onKeyDown(keyCode, event);
		 }
		 
        return thisKeyDown;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gameplay, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Tries this screen's two items first and then the shared menu handler; anything left over
		// opens the quit prompt and returns false.
		MenuPressActionHandler handleIt = new MenuPressActionHandler(this, "gameplay");
		
    	media.playSound("press");
    	media.vibrate("press");
		boolean handled = false;
		
		if (item.getItemId() == R.id.thisGameItem) {
			showThisGame();
			handled = true;
        } else if (item.getItemId() == R.id.showTutorialItem) {
			showTutorial();
			handled = true;
        } else if (handleIt.handleIt(item)) {
			handled = true;
        } else {
            areYouSureYouWantToLeave();
	    } 

		return handled;
	}
}
