/*
 * Drives the game screen of the Gameplay activity: each method looks up views by id on every call
 * and sets their text, visibility, images or animations to match the state of the Game object. The
 * score math panel keeps its numbers only as formatted text. The current, risked and selected
 * setters each write one TextView, then updateTotalAmountDisplay parses all three back to compute
 * the new total, so those texts must be set before the total is read. The cup methods keep the
 * isCupDown field and the game's rollable flag changing together. Other methods lay out the
 * scoreboard rows for 1 to 8 players, place and animate rolled dice at random non-overlapping
 * spots, draw the risked dice in rows of three, show themed toasts, and turn the screen into the
 * winner display.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Stack;

/**
 * Holds one Gameplay and a ThemeEditor built from it. No view references are cached, so each
 * method reads the activity's current views through findViewById.
 */
public class DisplayEditor {
	static Dialog dialog = null;
	
	private Gameplay gameplay = null;
	private ThemeEditor themeEditor = null;
	/**
	 * Replaced on every toast() call, so it refers to the most recently shown toast.
	 */
	Toast farkleToast = null;
	/**
	 * Updated only by setCupUp and setCupDown, in the same branch that sets the game's rollable
	 * flag and the cup image, so the three stay in step.
	 */
	private boolean isCupDown = false;
	/**
	 * Stored and read only through the accessors below; no method in this class acts on it.
	 */
	private boolean clearNext = false;
	
	public DisplayEditor( Gameplay gameplay ) {
		this.gameplay = gameplay;
		// The theme editor shares the same Gameplay; farkle, unfarkle and toast use it.
		themeEditor = new ThemeEditor(gameplay);
	}
	
	public void setClearNext( boolean truth ) {
		clearNext  = truth;
	}
	
	/**
	 * With no argument the flag is set to true.
	 */
	public void setClearNext() { setClearNext(true); }
	
	public boolean getClearNext() { return clearNext; }
	
	void updateMathDisplay() {
		// -1 in every slot makes each amount be recomputed from the game state.
		updateMathDisplay( -1, -1, -1 );
	}

	/**
	 * An argument of -1 means "derive it from the game"; any other value is shown as given, so -1
	 * can never be displayed as a real amount. The panel is made visible first, but each setter
	 * below calls updateTotalAmountDisplay, which may hide it again when nothing is risked or
	 * selected.
	 */
	void updateMathDisplay( int risk, int selected, int current ) {
		((LinearLayout)gameplay.findViewById(R.id.math))
			.setVisibility(View.VISIBLE);
		if( risk == -1 ) {
			// The risked amount is the calculator's score of the game's risked dice stack.
			updateRiskAmountDisplay(gameplay.getCalculator()
					.calculateScore(gameplay.getGame().getRiskedDice()));
		} else {
			updateRiskAmountDisplay( risk );
		}
		if( current == -1 ) {
			// The current amount is the banked points of the player whose id the game reports as
			// current.
			updateCurrentAmountDisplay(gameplay.getGame()
					.getPlayer(gameplay.getGame().getCurrentPlayerId()).getPoints());
		} else {
			updateCurrentAmountDisplay( current );
		}
		if( selected == -1 ) {
			// The selected amount is the calculator's score of the dice selected this roll.
			updateSelectedAmountDisplay(gameplay.getCalculator()
					.calculateScore(gameplay.getGame().getSelectedDice()));
		} else {
			updateSelectedAmountDisplay( selected );
		}
	}
	
	void updateCurrentAmountDisplay( int num ) {
		TextView currentAmountMath = (TextView)gameplay.findViewById(R.id.currentAmountMath);
		// The total is rebuilt from this text, not from num, so the text must be written before
		// updateTotalAmountDisplay runs.
		currentAmountMath.setText(gameplay.insertCommas(num));
		updateTotalAmountDisplay();
	}
	
	void updateRiskAmountDisplay( int num ) {
		TextView riskedAmountMath = (TextView)gameplay.findViewById(R.id.riskedAmountMath);
		riskedAmountMath.setText(gameplay.insertCommas(num));
		// A zero risk hides the whole risked row instead of showing 0.
		if( num == 0 ) {
			((TableRow)gameplay.findViewById(R.id.riskedMathRow)).setVisibility(View.GONE);
		} else {
			((TableRow)gameplay.findViewById(R.id.riskedMathRow)).setVisibility(View.VISIBLE);
		}
		updateTotalAmountDisplay();
	}
	
	void updateSelectedAmountDisplay( int num ) {
		TextView selectedAmountMath = (TextView)gameplay.findViewById(R.id.selectedAmountMath);
		selectedAmountMath.setText(gameplay.insertCommas(num));
		// With nothing selected the selected row is hidden and the add symbol on the risked row
		// appears. Once something is selected that symbol becomes INVISIBLE, which keeps its space
		// so the row does not shift.
		if( num == 0 ) {
			((TableRow)gameplay.findViewById(R.id.selectedMathRow)).setVisibility(View.GONE);
			((TextView)gameplay.findViewById(R.id.riskedRowAddSymbol)).setVisibility(View.VISIBLE);
		} else {
			((TableRow)gameplay.findViewById(R.id.selectedMathRow)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.riskedRowAddSymbol)).setVisibility(View.INVISIBLE);
		}
		updateTotalAmountDisplay();
	}

	/**
	 * Sums the three displayed amounts by stripping commas and parsing. Example: current "1,500",
	 * risked "300", selected "250" give 2050.
	 */
	void updateTotalAmountDisplay() {
		int total = 0;
		TextView currentAmountMath = (TextView)gameplay.findViewById(R.id.currentAmountMath);
		try {
			total += Integer.parseInt(currentAmountMath.getText().toString().replace(",", ""));
		} catch (NumberFormatException e) {}
		TextView riskedAmountMath = (TextView)gameplay.findViewById(R.id.riskedAmountMath);
		try {
			total += Integer.parseInt(riskedAmountMath.getText().toString().replace(",", ""));
		} catch (NumberFormatException e) {}
		TextView selectedAmountMath = (TextView)gameplay.findViewById(R.id.selectedAmountMath);
		try {
			total += Integer.parseInt(selectedAmountMath.getText().toString().replace(",", ""));
		} catch (NumberFormatException e) {}

		try {
			// The panel shows only when the total is positive and differs from the current amount,
			// meaning something is risked or selected. In the example 2050 differs from 1500, so
			// the new total is shown. With risked and selected both 0 the total equals current and
			// the panel is hidden.
			if( total > 0 && total != Integer.parseInt(currentAmountMath.getText().toString().replace(",", "")) ) {
				TextView theTotalHolder = (TextView)gameplay.findViewById(R.id.newTotalAmountMath);
				theTotalHolder.setText(gameplay.insertCommas(total));
				((LinearLayout)gameplay.findViewById(R.id.math)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout)gameplay.findViewById(R.id.math)).setVisibility(View.GONE);
			}
		} catch ( Exception e ) {}
	}
	
	/**
	 * The first switch relies on fall-through to hide rows above the player count. With 3 players,
	 * case 3 hides rows 4 through 8. A count of 8, or any value outside 1 to 7, hides nothing.
	 */
	void setUpScoreboardDisplay() {
		switch ( gameplay.getGame().getNumberOfPlayers() ) {
		case 1: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer2)).setVisibility(View.GONE);
		case 2: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer3)).setVisibility(View.GONE);
		case 3: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer4)).setVisibility(View.GONE);
		case 4: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer5)).setVisibility(View.GONE);
		case 5: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer6)).setVisibility(View.GONE);
		case 6: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer7)).setVisibility(View.GONE);
		case 7: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer8)).setVisibility(View.GONE);
		default: break;
		}
		
		// The second switch falls through from the player count down to 1, showing each row with
		// its name and avatar. Player ids are 1-based. A count outside 1 to 8 reaches only
		// default, so no row is filled.
		switch ( gameplay.getGame().getNumberOfPlayers() ) {
		case 8: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer8)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names8)).setText(gameplay.getGame().getPlayer(8).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar8)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(8).getType()));
		case 7: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer7)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names7)).setText(gameplay.getGame().getPlayer(7).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar7)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(7).getType()));
		case 6: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer6)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names6)).setText(gameplay.getGame().getPlayer(6).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar6)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(6).getType()));
		case 5: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer5)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names5)).setText(gameplay.getGame().getPlayer(5).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar5)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(5).getType()));
		case 4: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer4)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names4)).setText(gameplay.getGame().getPlayer(4).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar4)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(4).getType()));
		case 3: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer3)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names3)).setText(gameplay.getGame().getPlayer(3).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar3)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(3).getType()));
		case 2: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer2)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names2)).setText(gameplay.getGame().getPlayer(2).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar2)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(2).getType()));
		case 1: ((LinearLayout)gameplay.findViewById(R.id.scoreboardPlayer1)).setVisibility(View.VISIBLE);
			((TextView)gameplay.findViewById(R.id.names1)).setText(gameplay.getGame().getPlayer(1).getName() );
			((ImageView)gameplay.findViewById(R.id.avatar1)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(1).getType()));
			((TextView)gameplay.findViewById(R.id.thisPlayer)).setText(gameplay.getGame().getPlayer(1).getName() );
		default:
		}
		// Zeroing all three amounts gives a total of 0, so the math panel ends hidden.
		updateCurrentAmountDisplay(0);
		updateRiskAmountDisplay(0);
		updateSelectedAmountDisplay(0);
		updateTotalAmountDisplay();
	}
	
	/**
	 * The default shows points formatted through insertCommas.
	 */
	void updateScoreboardDisplay() { updateScoreboardDisplay( true ); }
	/**
	 * truth picks between insertCommas and the raw integer for every score. As in setup, the cases
	 * fall through from the player count down to player 1.
	 */
	void updateScoreboardDisplay( boolean truth ) {
		switch ( gameplay.getGame().getNumberOfPlayers() ) {
		case 8: ((TextView)gameplay.findViewById(R.id.names8)).setText(gameplay.getGame().getPlayer(8).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard8)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(8).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard8)).setText(""+gameplay.getGame().getPlayer(8).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar8)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(8).getType()));
		case 7: ((TextView)gameplay.findViewById(R.id.names7)).setText(gameplay.getGame().getPlayer(7).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard7)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(7).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard7)).setText(""+gameplay.getGame().getPlayer(7).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar7)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(7).getType()));
		case 6: ((TextView)gameplay.findViewById(R.id.names6)).setText(gameplay.getGame().getPlayer(6).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard6)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(6).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard6)).setText(""+gameplay.getGame().getPlayer(6).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar6)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(6).getType()));
		case 5: ((TextView)gameplay.findViewById(R.id.names5)).setText(gameplay.getGame().getPlayer(5).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard5)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(5).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard5)).setText(""+gameplay.getGame().getPlayer(5).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar5)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(5).getType()));
		case 4: ((TextView)gameplay.findViewById(R.id.names4)).setText(gameplay.getGame().getPlayer(4).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard4)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(4).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard4)).setText(""+gameplay.getGame().getPlayer(4).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar4)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(4).getType()));
		case 3: ((TextView)gameplay.findViewById(R.id.names3)).setText(gameplay.getGame().getPlayer(3).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard3)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(3).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard3)).setText(""+gameplay.getGame().getPlayer(3).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar3)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(3).getType()));
		case 2: ((TextView)gameplay.findViewById(R.id.names2)).setText(gameplay.getGame().getPlayer(2).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard2)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(2).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard2)).setText(""+gameplay.getGame().getPlayer(2).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar2)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(2).getType()));
		case 1: ((TextView)gameplay.findViewById(R.id.names1)).setText(gameplay.getGame().getPlayer(1).getName() );
			if (truth) {
				((TextView)gameplay.findViewById(R.id.scoreboard1)).setText(gameplay.insertCommas(gameplay.getGame().getPlayer(1).getPoints()));
			} else {
				((TextView)gameplay.findViewById(R.id.scoreboard1)).setText(""+gameplay.getGame().getPlayer(1).getPoints());
			}
			((ImageView)gameplay.findViewById(R.id.avatar1)).setBackgroundResource(getAvatar(gameplay.getGame().getPlayer(1).getType()));
		default:
		}
		((TextView)gameplay.findViewById(R.id.thisPlayer)).setText(""+gameplay.getGame().getPlayer(gameplay.getGame().getCurrentPlayerId()).getName());
		((ImageView)gameplay.findViewById(R.id.thisPlayerAvatar)).setBackgroundResource(getAvatar(gameplay.getGame().getCurrentPlayer().getType()));
		// The current amount becomes that player's banked points and risked and selected are
		// cleared, so total equals current and the math panel is hidden.
		updateCurrentAmountDisplay(gameplay.getGame().getPlayer(gameplay.getGame().getCurrentPlayerId()).getPoints());
		updateRiskAmountDisplay(0);
		updateSelectedAmountDisplay(0);
		updateTotalAmountDisplay();
	}

	/**
	 * The computer types select their avatars; every other value, including HUMAN and negatives,
	 * shows the human avatar.
	 */
	int getAvatar( int theType ) {
		int imageResource;

		switch (theType) {
		case Player.NOOB:  imageResource = R.drawable.computer_noob_avatar; break;

		case Player.EASY:  imageResource = R.drawable.computer_easy_avatar; break;

		case Player.MEDIUM:  imageResource = R.drawable.computer_medium_avatar; break;

		case Player.HARD:  imageResource = R.drawable.computer_hard_avatar; break;

		default: imageResource = R.drawable.human; break;
		}
		
		return imageResource;
	}

	/**
	* Shows the cup label prompting a roll of 6 more dice.
	*/
	void setKeepRolling() {
		// This is the same bankedPointsLabel view that setRiskOrRoll fills with "and Roll Again"
		// and that several other methods hide.
		TextView riskedLabel = (TextView)gameplay.findViewById(R.id.bankedPointsLabel);
		riskedLabel.setText("Roll 6 More Dice");
		riskedLabel.setVisibility(View.VISIBLE);
	}
	
	void unriskAll() {
		// The risked dice are replaced with a new empty stack rather than cleared in place, and
		// the risking panel is hidden. The math panel is not refreshed here.
		gameplay.getGame().setRiskedDice(new Stack<Integer>());
		((LinearLayout)gameplay.findViewById(R.id.risking)).setVisibility(View.GONE);
	}

	boolean riskNext() {
		TextView riskOrRoll = (TextView)gameplay.findViewById(R.id.riskOrRollLabel);
		// The label text itself is the state: this is true only after setRiskOrRoll(int) with at
		// least 1 point has written "Risk". Changing that label string would change this result.
		return (riskOrRoll.getText().toString().equals("Risk"));
	}
	
	/**
	 * calls setCupDown()
	 */
	void hideRiskOrRoll() {
		TextView riskOrRoll = (TextView)gameplay.findViewById(R.id.riskOrRollLabel);
		riskOrRoll.setVisibility(View.GONE);
		
		TextView riskedPoints = (TextView)gameplay.findViewById(R.id.cupBankedPoints);
		riskedPoints.setVisibility(View.GONE);

		TextView riskedLabel = (TextView)gameplay.findViewById(R.id.bankedPointsLabel);
		riskedLabel.setVisibility(View.GONE);
		
		// Putting the cup down also marks the game as not rollable.
		setCupDown();
	}

	/**
	 * Handles most of the riskedPoints stuff as well as flipping the cup button.
	 */
	void setRiskOrRoll( int pointsToRisk ) {
		// Any amount below 1, including 0 and negatives, falls back to the plain roll state and
		// resets the pass button text without changing its visibility.
		if( pointsToRisk < 1 ) {
			setRiskOrRoll();
			((Button)gameplay.findViewById(R.id.pass)).setText("Pass");
		} else {
			// setCupUp hides the pass button and makes the game rollable, so the pass button shows
			// only if the check below makes it visible again.
			setCupUp();

			TextView riskOrRoll = (TextView)gameplay.findViewById(R.id.riskOrRollLabel);
			riskOrRoll.setText("Risk");
			riskOrRoll.setTextColor(Color.WHITE);
			riskOrRoll.setTypeface(Typeface.DEFAULT);
			riskOrRoll.setVisibility(View.VISIBLE);
			TextView riskedPoints = (TextView)gameplay.findViewById(R.id.cupBankedPoints);
			// The label shows the amount through insertCommas, while the pass button text below
			// uses the raw number, e.g. "Bank 1500 Points and Pass".
			riskedPoints.setText(gameplay.insertCommas(pointsToRisk) + " Points");
			riskedPoints.setVisibility(View.VISIBLE);
			riskedPoints.setTextColor(Color.WHITE);

			TextView riskedLabel = (TextView)gameplay.findViewById(R.id.bankedPointsLabel);
			riskedLabel.setText("and Roll Again");
			riskedLabel.setVisibility(View.VISIBLE);

			// only show this if pass/bank button is already available
			String thePassButton = "Pass";
			// The bank option is offered only when the current selection contains at least one
			// scoring die; otherwise the button stays hidden with the text "Pass".
			if(gameplay.getCalculator().calculateNumberOfScoringDice(gameplay.getGame().getSelectedDice()) > 0 )  {
				thePassButton = "Bank "+pointsToRisk+" Points and Pass";
				((Button)gameplay.findViewById(R.id.pass)).setVisibility(View.VISIBLE) ;
			}			

			((Button)gameplay.findViewById(R.id.pass)).setText(thePassButton);
		}
	}

	void setRiskOrRoll() {
		// The cup is put down first: rollable false, cup-down image and isCupDown true. The pass
		// button's visibility is not touched here.
		setCupDown();

		TextView riskOrRoll = (TextView)gameplay.findViewById(R.id.riskOrRollLabel);
		riskOrRoll.setText("Roll Dice");
		riskOrRoll.setTextColor(Color.WHITE);
		riskOrRoll.setTypeface(Typeface.DEFAULT);
		if( ! isCupDown() ) {
			riskOrRoll.setVisibility(View.VISIBLE);
		}
		TextView riskedPoints = (TextView)gameplay.findViewById(R.id.cupBankedPoints);
		riskedPoints.setVisibility(View.GONE);
		riskedPoints.setTextColor(Color.WHITE);

		TextView riskedLabel = (TextView)gameplay.findViewById(R.id.bankedPointsLabel);
		riskedLabel.setVisibility(View.GONE);
	}

	void setCupFarkled() {
		// A farkle puts the cup down, so the game is not rollable, then shows a bold red label and
		// the zero-points message.
		setCupDown();

		TextView riskOrRoll = (TextView)gameplay.findViewById(R.id.riskOrRollLabel);
		riskOrRoll.setText("FARKLE!");
		riskOrRoll.setTypeface(Typeface.DEFAULT_BOLD);
		riskOrRoll.setTextColor(Color.RED);
		riskOrRoll.setVisibility(View.VISIBLE);
		TextView riskedPoints = (TextView)gameplay.findViewById(R.id.cupBankedPoints);
		riskedPoints.setText("You scored 0 points this roll and can not roll again.");
		riskedPoints.setVisibility(View.VISIBLE);
		riskedPoints.setTextColor(Color.RED);

		TextView riskedLabel = (TextView)gameplay.findViewById(R.id.bankedPointsLabel);
		riskedLabel.setVisibility(View.GONE);
	}

	/**
	 * true raises the cup: it hides the pass button, makes the game rollable and clears isCupDown.
	 * false does the reverse, leaving the pass button as it is.
	 */
	void setCupUp( boolean truth ) {
		LinearLayout thisPlayerCup = (LinearLayout)gameplay.findViewById(R.id.theCup);
		if( truth ) {
			((Button)gameplay.findViewById(R.id.pass)).setVisibility(View.INVISIBLE);
			gameplay.getGame().setRollable(true);
			thisPlayerCup.setBackgroundResource(R.drawable.cupup);
			isCupDown = false;
		} else {
			gameplay.getGame().setRollable(false);
			thisPlayerCup.setBackgroundResource(R.drawable.cupdown);
			isCupDown = true;
		}
	}
	void setCupUp() {
		setCupUp(true);
	}

	boolean isCupDown() {
		return isCupDown;
	}

	/**
	 * Mirror of setCupUp: setCupDown(x) has the same effect as setCupUp(!x).
	 */
	void setCupDown( boolean truth ) {
		LinearLayout thisPlayerCup = (LinearLayout)gameplay.findViewById(R.id.theCup);
		if( ! truth ) {
			((Button)gameplay.findViewById(R.id.pass)).setVisibility(View.INVISIBLE);
			gameplay.getGame().setRollable(true);
			thisPlayerCup.setBackgroundResource(R.drawable.cupup);
			isCupDown = false;
		} else {
			gameplay.getGame().setRollable(false);
			thisPlayerCup.setBackgroundResource(R.drawable.cupdown);
			isCupDown = true;
		}
	}
	void setCupDown() {
		setCupDown(true);
	}

	/**
	 * An empty string hides the super-debug view; the text is written either way.
	 */
	void superDebug( String newDebug ) {
		if( newDebug.equals("") ) {
			((TextView)gameplay.findViewById(R.id.superdebug)).setVisibility(View.GONE);
		} else {
			((TextView)gameplay.findViewById(R.id.superdebug)).setVisibility(View.VISIBLE);
		}

		((TextView)gameplay.findViewById(R.id.superdebug)).setText(newDebug);
	}
	/**
	 * The super-debug view is always made visible. true appends to it, while false sends the text
	 * to the debug view through debug(), replacing what that view holds.
	 */
	void superDebug( String newDebug, boolean truth ) {
		((TextView)gameplay.findViewById(R.id.superdebug)).setVisibility(View.VISIBLE);
		if( truth ) {
			((TextView)gameplay.findViewById(R.id.superdebug)).append(newDebug);
		} else {
			debug(newDebug);
		}
	}

	/**
	 * An empty string hides the debug view, otherwise it is shown; the text is always replaced.
	 */
	void debug( String newDebug ) {
		if( newDebug.equals("") ) {
			((TextView)gameplay.findViewById(R.id.debug)).setVisibility(View.GONE);
		} else {
			((TextView)gameplay.findViewById(R.id.debug)).setVisibility(View.VISIBLE);
		}

		((TextView)gameplay.findViewById(R.id.debug)).setText(newDebug);
	}
	/**
	 * true appends to the debug view after making it visible; false replaces its text through
	 * debug().
	 */
	void debug( String newDebug, boolean truth ) {
		((TextView)gameplay.findViewById(R.id.debug)).setVisibility(View.VISIBLE);
		if( truth ) {
			((TextView)gameplay.findViewById(R.id.debug)).append(newDebug);
		} else {
			debug(newDebug);
		}
	}

	/**
	 * The farkle cup state is set first, then the pass button is shown with a prompt to hand over
	 * the dice, and the theme switches to its "farkle" variant.
	 */
	void farkle() {
		setCupFarkled();

		((Button)gameplay.findViewById(R.id.pass)).setText("Pass the dice to the next player.");
		((Button)gameplay.findViewById(R.id.pass)).setVisibility(View.VISIBLE);

		themeEditor.updateTheme("farkle");
	}
	
	void unfarkle() {
		// The no-argument updateTheme call is how the normal theme comes back after a farkle.
		themeEditor.updateTheme();
	}
	
	void animateDice( Dice[] theDice ) {
		// Speed settings 0 to 4 map to a per-die animation step of 200, 150, 100, 50 and 0 ms; any
		// other value is kept as the step in ms. Example: speed 1 gives 150, so the die at index 3
		// animates for 450 ms.
		int time = gameplay.getOptions().getSpeed();
		
		switch( time ) {
			case 0:	time = 200; break;
			case 1: time = 150; break;
			case 2: time = 100; break;
			case 3: time = 50;  break;
			case 4: time = 0;   break;
		}

		// Convert the dps to pixels, based on density scale
		float SCALE = gameplay.getResources().getDisplayMetrics().density;
		float valueDips = 50.0f;
		// Adding 0.5 rounds to the nearest pixel: 50 dp at density 1.5 is 75.5, which becomes 75
		// px.
		int diceDimensions = (int) (valueDips * SCALE + 0.5f);

		// The overlap allowance starts at 0 and grows by one on each attempt. Once past 30 it
		// alternates between 30 and 31, so retries loosen the spacing rule only up to that point.
		int maxOverlap = 30;
		
		RelativeLayout rl = (RelativeLayout)gameplay.findViewById(R.id.gameboard);
		// Views from the previous roll are removed before the new dice are placed.
		rl.removeAllViews();

    	Random generator = new Random();
		boolean truth = true;
		String debug = "";

		for( int i = 0; i < theDice.length; i++ ) {
			theDice[i].updateDrawable();
			debug = debug + "theDice["+i +"].getValue()="+theDice[i].getValue() +"\n"; // just a stub for debugging, not important
			int overlap = 0;
			// Random positions are drawn again until none collides with an already placed die;
			// truth is set back to true after each die so the next one enters this loop.
			while( truth ) {
				if( overlap > maxOverlap ) overlap = maxOverlap;
				else overlap++;
				truth = false;
				// nextInt(bound) + 1 keeps left in 1 to width - size - 3, so each die stays inside
				// the board. The board must already be laid out and wider and taller than size +
				// 3, because a bound that is not positive makes nextInt throw.
				int randomLeft = generator.nextInt(rl.getWidth()-diceDimensions-3)+1;
				int randomTop = generator.nextInt(rl.getHeight()-diceDimensions-3)+1;
				for( int j = 0; j < theDice.length; j++ ) {
					if( i == j ) continue;
					// Placed coordinates are always at least 1, so a die with left or top equal to
					// 0 is treated as not yet placed and ignored.
					if( theDice[j].getLeft() == 0 || theDice[j].getTop() == 0 ) continue;

					debug = debug + "comparing "+randomLeft+" with "+theDice[j].getLeft()+"\n";
					int differenceLeft = Math.abs(randomLeft-theDice[j].getLeft());
					int differenceTop = Math.abs(randomTop-theDice[j].getTop());
					debug = debug + "comparing "+randomTop+" with "+theDice[j].getTop()+"\n";
			
					// A collision needs both axes within size minus the overlap. Example: size 75
					// and overlap 10 reject a spot only when both differences are below 65.
					if( ( differenceLeft+overlap ) < diceDimensions && ( differenceTop+overlap ) < diceDimensions ) {
						debug = debug + "overlap!\n";
						truth = true;
					}
				}
				if( ! truth ) {
					debug = debug + "\trandomLeft="+randomLeft+"\n";
					debug = debug + "\trandomTop="+randomTop+"\n";
					theDice[i].setLeft(randomLeft);
					theDice[i].setTop(randomTop);
					debug = debug + "\n";
				}
			}
			truth = true;
		}

		// One set is shared by every die and grows on each pass with a fade-in and a half-turn
		// rotation. The controller installed on the last pass, with a 0.25 per-child delay, is the
		// one left on the layout.
		AnimationSet set = null;
		set = new AnimationSet(true);
		
		for( int i = 0; i < theDice.length; i++ ) {
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( diceDimensions, diceDimensions );
	        ImageView iv = new ImageView(gameplay);
			iv.setBackgroundResource(theDice[i].getDrawable());
			// Each view's id is set to its drawable resource id.
			iv.setId(theDice[i].getDrawable());
			params.leftMargin = theDice[i].getLeft();
			params.topMargin = theDice[i].getTop();

			rl.addView(iv, params);

			Animation animation = new AlphaAnimation(0, 1);
			// The duration grows with the die's index, so later dice animate longer; index 0 gets
			// 0 ms.
			animation.setDuration(time*i);
			set.addAnimation(animation);

			// The rotation runs from 180 to 360 degrees about the view's center.
			animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(time*i);
			set.addAnimation(animation);

			iv.setVisibility(View.VISIBLE);
			// Set the OnClickListener for ease of use!
			iv.setOnClickListener(new DiceClickListener(gameplay, theDice[i].getValue()));

			LayoutAnimationController controller = new LayoutAnimationController(set, .25f);
			rl.setLayoutAnimation(controller);
			
		}
	}

	public boolean showRiskingDice() {
		// The game's current risked stack is drawn.
		return showRiskingDice( gameplay.getGame().getRiskedDice() );
	}

	/**
	 * Always returns true. A null stack is treated as empty. The holder is cleared only when there
	 * are dice to draw, so with an empty stack its old rows stay but the surrounding risking panel
	 * is hidden.
	 */
	public boolean showRiskingDice( Stack<Integer> theRiskedDice ) {
		LinearLayout theHolder = (LinearLayout)gameplay.findViewById(R.id.riskingDiceHolder);
		if( theRiskedDice == null ) {
			theRiskedDice = new Stack<Integer>();
		} if( theRiskedDice.size() > 0 ) {
			theHolder.removeAllViews();
		}
		if( theRiskedDice != null ) {
			for(int i = 0; i < theRiskedDice.size(); ) {
				int j; // so, there will only be 3, and j is the count
				LinearLayout thisRow = new LinearLayout(gameplay);
				thisRow.setGravity(Gravity.CENTER);
				// Rows are filled three dice at a time and i advances only here. Example: five
				// dice give one row of three and one row of two.
				for(j = 0; j < 3 && theRiskedDice.size() > i; j++,i++) {
					int bg;
					// Faces 2 to 6 pick their small image; 1 and any other value use the one-face
					// image.
					switch (theRiskedDice.get(i)) {
					case 2: bg = R.drawable.smalldicetwo; break;

					case 3: bg = R.drawable.smalldicethree; break;

					case 4: bg = R.drawable.smalldicefour; break;

					case 5: bg = R.drawable.smalldicefive; break;

					case 6: bg = R.drawable.smalldicesix; break;

					case 1:
					default: bg = R.drawable.smalldiceone; break;
					}
					ImageView newImage = new ImageView(gameplay);
					// Each image is a third of the holder's current width square, so before the
					// holder has been laid out its width is 0 and the images are sized to nothing.
					newImage.setLayoutParams(new LinearLayout.LayoutParams( theHolder.getWidth() / 3, theHolder.getWidth() / 3 ));
					newImage.setBackgroundResource(bg);
					newImage.setVisibility(View.VISIBLE);
					thisRow.addView(newImage);
				}
				thisRow.setVisibility(View.VISIBLE);
				theHolder.addView(thisRow);
			}
		}
		theHolder.setVisibility(View.VISIBLE);

		if( theRiskedDice.size() > 0 ) {
			((LinearLayout)gameplay.findViewById(R.id.risking)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout)gameplay.findViewById(R.id.risking)).setVisibility(View.GONE);
		}
		return true;
	}
	
	/**
	 * Used for the end-of-game screen: it hides the pass button and roll area, puts the cup down
	 * so the game is not rollable, collapses the left and middle columns and lets the right column
	 * fill the parent.
	 */
	public void hideAllButtons() {
		((Button)gameplay.findViewById(R.id.pass)).setVisibility(View.GONE);
		((LinearLayout)gameplay.findViewById(R.id.playerRoll)).setVisibility(View.GONE);
		gameplay.getDisplayEditor().setCupDown();
		((LinearLayout)gameplay.findViewById(R.id.leftColumn)).setVisibility(View.GONE);
		((LinearLayout)gameplay.findViewById(R.id.middleColumn)).setVisibility(View.GONE);
		LinearLayout rightCol = (LinearLayout)gameplay.findViewById(R.id.rightColumn);
		rightCol.setWeightSum(1);
		rightCol.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void toast(final String text) {
		// The single-argument form always uses the short toast duration.
		int duration = Toast.LENGTH_SHORT;
		toast( text, duration );
	}

	public void toast(final String text, final int duration) {
		LayoutInflater inflater = gameplay.getLayoutInflater();
		// The message is shown in a custom layout whose background comes from the theme editor
		// instead of the platform's default toast look.
		View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) gameplay.findViewById(R.id.layout_root));
		((TextView)layout.findViewById(R.id.toastmessage)).setText(text);
		((LinearLayout)layout.findViewById(R.id.layout_root)).setBackgroundResource(themeEditor.getAppropriateModuleBackgroundDrawable());

		farkleToast = new Toast(gameplay);
		farkleToast.setDuration(duration);
		farkleToast.setView(layout);
		farkleToast.show();
	}

	public void showWinner() {
		// Players are reordered in the game itself, and afterwards player 1 is announced as the
		// winner.
		gameplay.getGame().sortPlayersByPoints();
		debug(gameplay.getGame().getPlayer(1).getName() + " wins with " + gameplay.insertCommas(gameplay.getGame().getPlayer(1).getPoints())+" points!");
		// The scoreboard is redrawn after the sort, so the rows show the sorted order.
		updateScoreboardDisplay(true);
		hideAllButtons();
		// Sizes follow from this base: the debug banner gets 20, the scoreboard header 45 and
		// every name and score row 25, in TextView's default scaled-pixel unit.
		float textSize = 25;
		((TextView)gameplay.findViewById(R.id.debug)).setGravity(Gravity.CENTER);
		((TextView)gameplay.findViewById(R.id.debug)).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((TextView)gameplay.findViewById(R.id.debug)).setTextSize(textSize-5);

    	// The header font is loaded from the app's assets on every call; Typeface.createFromAsset
    	// throws if the file is absent.
    	String fontName = "RawengulkRegular.ttf";
    	TextView txt = (TextView) gameplay.findViewById(R.id.scoreboardHeader);
    	Typeface font = Typeface.createFromAsset(gameplay.getAssets(), fontName);
    	txt.setTypeface(font);
    	((TextView)gameplay.findViewById(R.id.scoreboardHeader)).setTextSize(textSize+20);

    	((TextView)gameplay.findViewById(R.id.scoreboard1)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names1)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard2)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names2)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard3)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names3)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard4)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names4)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard5)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names5)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard6)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names6)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard7)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names7)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.scoreboard8)).setTextSize(textSize);
    	((TextView)gameplay.findViewById(R.id.names8)).setTextSize(textSize);

    	((LinearLayout)gameplay.findViewById(R.id.replay)).setVisibility(View.VISIBLE);
	}
}
