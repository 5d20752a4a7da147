package nate.radebaugh.android.farklefunfree;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Stack;

/**
 * Plays a computer turn in two phases. First the whole turn is simulated at once through clickRoll
 * and recorded as AIActions. Then each action is posted with growing Handler delays, so the player
 * sees it step by step.
 */
class AutomatedAI {

	private Gameplay gameplay= null;
	
	public AutomatedAI(Gameplay theGameplay) {
		gameplay = theGameplay;
	}
	
	public void automateRolls() {
		gameplay.getDisplayEditor().superDebug ("");
		//end the method if a winner is already declared (player quit everything, etc)!
		if(gameplay.getGame().getWinnerDeclared()) return;
		/********************/
		//definitions
		int start = 1;
		int i = 0;
		int theCurrentPoints = gameplay.getGame().getCurrentPlayer().getPoints();	
		boolean normalPlay = theCurrentPoints >= gameplay.getOptions().getPointsToStart() ? true : true;
		
		//score management
		int riskedPoints;
		
		//we will be storing all the actions to perform
		Stack<AIAction> replay = new Stack<AIAction>();
		// Any exception ends the simulation early. Actions recorded so far still replay, but PASS
		// and REENABLE_CLICKING are then not queued.
		try {
			//currently risked dice
			Stack<Integer> theseAreRisked, riskedFromPrevious = new Stack<Integer>();
			int j = 0;
			riskedPoints = 0;
			boolean keepRolling = true;
			while(keepRolling){
				keepRolling = false;
				//roll the dice (as computers)
				clickRoll(riskedFromPrevious);
			
				//setup the variable to hold the newly risked variables
				theseAreRisked = new Stack<Integer>();
				// A snapshot of the risked dice for this roll's action. riskedFromPrevious keeps
				// growing in later passes.
				for(int l = 0; l < riskedFromPrevious.size(); l++) theseAreRisked.add(riskedFromPrevious.get(l));  
				//set each action
				//add the roll action
				replay.add(	new AIAction (AIAction.ROLL, gameplay.getGame().getDice(), 
									getKeepableDice(gameplay.getGame().getCurrentPlayer().getType(), theseAreRisked), riskedPoints));
				// A farkle records a toast instead of a selection. In every case below it also
				// ends the loop.
				if(!(gameplay.getGame().getFarkled())) 
					//add the selection action
					replay.add(new AIAction (AIAction.SELECT, gameplay.getGame().getDice(), riskedPoints));
				else{ //upon Farkling, announce it
					replay.add(new AIAction(AIAction.TOAST, "Computer " + gameplay.getGame().getCurrentPlayer().getName() + " Farkled!"));
				}
				// The player type sets the stop point. Medium and hard players stop once at least 4
				// dice are risked or scoring, easy players at 5. With normalPlay set, other types
				// stop after one roll.
				switch(gameplay.getGame().getCurrentPlayer().getType()){
					case Player.MEDIUM:  
						if( ((riskedFromPrevious.size() + gameplay.getCalculator().getScoringDice().size()) >= 4 && normalPlay) ||
							gameplay.getGame().getFarkled()){
							//don't roll under certain conditions
						}  
						else keepRolling = true;
						break;
					case Player.HARD:
						if( ((riskedFromPrevious.size() + gameplay.getCalculator().getScoringDice().size()) >= 4 && normalPlay) ||
							gameplay.getGame().getFarkled()){
							//don't roll under certain conditions
						}  
						else keepRolling = true;
						break;
					case Player.EASY: 
						if( ((riskedFromPrevious.size() + gameplay.getCalculator().getScoringDice().size()) >= 5 && normalPlay) ||
							gameplay.getGame().getFarkled()){
							//don't roll under certain conditions
						}  
						else keepRolling = true;
						break;
					default:
						//keep rolling only outside normal play
						if(normalPlay || gameplay.getGame().getFarkled()){
							//don't roll under certain conditions
						}
						else keepRolling = true;
						break;
				}  
				//add up the number of risked dice
				int thisRiskedDice = riskedFromPrevious.size();
				thisRiskedDice += gameplay.getCalculator().getScoringDice().size() % 6;
				Stack<Integer> tempScoring = new Stack<Integer>();
				// Scoring dice are carried over only when rolling again, so the next clickRoll
				// rerolls just the rest.
				if(keepRolling){          
					tempScoring = gameplay.getCalculator().getScoringDice();
					for(int i1= 0; i1< tempScoring.size(); i1++){
						riskedFromPrevious.add(tempScoring.get(i1));
					}	
				}
				// This runs after the actions are recorded, so each ROLL or SELECT carries the
				// points risked before that roll. The last roll's score is not added here.
				if(tempScoring.size() > 0)
					riskedPoints += gameplay.getCalculator().getScore();
				j++;
			}
			
			//we should pass if we made it to the end of the above statement!
			replay.add(new AIAction(AIAction.PASS));
			replay.add(new AIAction(AIAction.REENABLE_CLICKING));
		
		}catch(Exception e){ /* we can ignore this*/}
		/*************************************/
		//play back the saved replay!
		AIAction thisAction;
		// Delays add up: with speed 3 and AI toasts off, actions fire at 1, 1001 and 2001 ms.
		for (i = 0; i < replay.size(); i++) {
			thisAction = replay.get(i);
			switch (thisAction.getAction()) {
			case (AIAction.ROLL):
				scheduleRoll (start, thisAction.getDice(), thisAction.getRiskedDice(), thisAction.getRiskedPoints());
				break;
			case (AIAction.SELECT):
				scheduleSelect (start, thisAction.getDice(), thisAction.getRiskedPoints());
				break;
			case (AIAction.PASS):
				schedulePass (start);
				break;
			case (AIAction.TOAST):   
				if(thisAction.getToast()) scheduleToast (thisAction.getMessage(), start, true);
				else scheduleToast (thisAction.getMessage(), start, false);  
				break;
			case (AIAction.REENABLE_CLICKING): 
				scheduleReEnableClicking(start);
				break;
			default:
				break;
			}
			start += pause();
		}
	}
	
	
	/**
	 * The dice are picked at playback time from the calculator's current scoring dice, not from a
	 * recorded list. The total shown is riskedPoints plus the score of the picked dice.
	 */
	private void scheduleSelect(int start, final Dice[] rolledDice, final int riskedPoints) {
		//start the AI toast only if the option is enabled
		if (gameplay.getOptions().getShowAIToast()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(!gameplay.getGame().getWinnerDeclared()){
						gameplay.getDisplayEditor().toast (gameplay.getGame().getCurrentPlayer().getTypeS() + " "
								+ gameplay.getGame().getCurrentPlayer().getName() + " selects dice to risk.", pause());
					}
				}
			}, start);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Stack<Integer> selectedDice = automateSelection(rolledDice, gameplay.getCalculator().getScoringDice());
				if(!gameplay.getGame().getWinnerDeclared()){
					gameplay.getDisplayEditor().updateMathDisplay(riskedPoints,
							gameplay.getCalculator().calculateScore(selectedDice),
							gameplay.getGame().getCurrentPlayer().getPoints());
					gameplay.getDisplayEditor().setRiskOrRoll(riskedPoints +
							gameplay.getCalculator().calculateScore(selectedDice));
				}
			}
		}, start);
	}

	private void schedulePass(int start) {
		if (gameplay.getOptions().getShowAIToast()){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(!gameplay.getGame().getWinnerDeclared()){
						gameplay.getDisplayEditor().toast (gameplay.getGame().getCurrentPlayer().getTypeS()
								+ " " + gameplay.getGame().getCurrentPlayer().getName() + " passes the dice.", pause());
					}
				}
			}, start);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Clicking is allowed only around the programmatic click, so the pass button
				// reacts while player input stays blocked.
				gameplay.getGame().setClickable(true);
				((Button)(gameplay.findViewById(R.id.pass))).performClick();
				gameplay.getGame().setClickable(false);
			}
		}, start);
	}
	
	/**
	 * The last replayed step shows the pass button again and gives control back to the player.
	 */
	private void scheduleReEnableClicking(int start) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				((Button)(gameplay.findViewById(R.id.pass))).setVisibility(View.VISIBLE);
				gameplay.getGame().setClickable(true);
			}
		}, start);
	}
	
	
	private void scheduleToast(final String message, int start, final boolean truth) {
		// truth forces the toast even when AI toasts are disabled.
		if (gameplay.getOptions().getShowAIToast() || truth) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(!gameplay.getGame().getWinnerDeclared()){
						gameplay.getDisplayEditor().toast(message, pause());
					}
				}
			}, start);
		}
	}
	
	
	/* don't schedule, just do */
	void clickRoll(Stack<Integer> risked) {
		gameplay.getGame().setClickable(true);
		gameplay.handleClick(risked);	
		gameplay.getGame().setClickable(false);
	}
	
	
	/**
	 * Schedules the display of the rolled dice after the given number of milliseconds
	 * @param start milliseconds to wait
	 */
	private void scheduleRoll(int start, final Dice[] theDice, final Stack<Integer> theRisked, final int theRiskedPoints) {
		if (gameplay.getOptions().getShowAIToast()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(!gameplay.getGame().getWinnerDeclared()){
						gameplay.getDisplayEditor().toast (gameplay.getGame().getCurrentPlayer().getTypeS()
								+ " " + gameplay.getGame().getCurrentPlayer().getName() + " rolls the dice.",  pause());
					}
				}
			}, start);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(!gameplay.getGame().getWinnerDeclared()){
					gameplay.rollDisplays(theDice, theRisked, theRiskedPoints);
				}
			}
		}, start);
	}
	
	
	
	/*
	 * Selects the scoring dice automatically (after rolling) by clicking their images.
	 */
	private Stack<Integer> automateSelection(Dice[] rolledDice, Stack<Integer> scoringDice) {
		// Returns null when nothing scores.
		if(scoringDice.size() != 0){
			int numDice, thisValue;
			ImageView thisImage;
			Stack<Integer> keepableDice;
			//instantiate rl
			RelativeLayout rl = (RelativeLayout)gameplay.findViewById(R.id.gameboard);
			numDice = rl.getChildCount();
			keepableDice = getKeepableDice(gameplay.getGame().getCurrentPlayer().getType(), scoringDice);
			ImageView[] clickThese = new ImageView[keepableDice.size()];
			int clickTheseIncrement = 0;
	        // Board images are matched to keepable values by face. The break stops a single image
	        // from being queued twice.
	        for(int i = 0; i < numDice; i++){
	        	thisImage = (ImageView)rl.getChildAt(i);

	        	if(thisImage == null) continue;
	        	thisValue = gameplay.getValueFromDrawable(thisImage.getId());
	        	for(int e = 0; e < scoringDice.size(); e++){
	        		if(thisValue == keepableDice.get(e)){
	       				clickThese[clickTheseIncrement] = thisImage;  
	       				clickTheseIncrement++;  
	     				break;
	        		}
	        	}
	        }
	    	// All clicks happen after the scan, inside one clickable window.
	    	gameplay.getGame().setClickable(true);
	        for(int l = 0; l < clickThese.length; l++) {
	        	if(clickThese[l] != null) clickThese[l].performClick();
	        }
			gameplay.getGame().setClickable(false);
			return keepableDice;
		}
		return null;
	}

	/**
	 * Returns the same stack for every difficulty, so all scoring dice are kept.
	 */
	Stack<Integer> getKeepableDice(int difficulty, Stack<Integer> allScoring) {
		return allScoring;
	}
	
	

	/**
	 * Returns the number of milliseconds to wait between the computation of actions
	 * @return the pause in milliseconds
	 */
	public int pause(){
		// Speed index to milliseconds: 0 → 2500, 1 and 2 → 1500, 3 → 1000, 4 → 750. Other values
		// are used as raw milliseconds. With AI toasts on, the pause is always 2500, leaving time
		// to read them.
		int sleepTime = gameplay.getOptions().getSpeed();
		if(gameplay.getOptions().getShowAIToast())
			sleepTime = 0;
		switch (sleepTime){
			case 0:
				sleepTime = 2500 ;
				break;
			case 1:
				sleepTime = 1500 ;
				break;
			case 2:
				sleepTime = 1500 ;
				break;
			case 3:
				sleepTime = 1000 ;
				break;
			case 4:
				sleepTime = 750 ;
				break;
		}
		return sleepTime;
	}
}
