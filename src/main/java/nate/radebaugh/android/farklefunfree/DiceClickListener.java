package nate.radebaugh.android.farklefunfree;

import android.view.View;

/**
 * Selects and unselects one rolled die. The view keeps the plain face as its id, since
 * AutomatedAI finds dice by getId(); only its background shows the selection.
 */
public class DiceClickListener implements View.OnClickListener {
	private Gameplay gameplay = null;
	private int value = 0;
	private boolean selected = false;
	
	public DiceClickListener(Gameplay gameplay, int value) {
		this.gameplay = gameplay;
		this.value = value;
	}
	
	public void onClick(View v) {
		FarkleGame game = gameplay.getGame();
		if ((game.getClickable() || game.currentPlayerHuman()) && !game.getFarkled()) {
			selected = !selected;
			if (selected) {
				game.getSelectedDice().push(value);
				v.setBackgroundResource(getSelectedDrawable());
			} else {
				game.getSelectedDice().removeElement(Integer.valueOf(value));
				v.setBackgroundResource(v.getId());
			}
			gameplay.getMedia().vibrate("dice");
			
			int selectedPoints = gameplay.getCalculator().calculateScore(game.getSelectedDice());
			DisplayEditor display = gameplay.getDisplayEditor();
			display.updateMathDisplay(game.getRiskingTotal(), selectedPoints, game.getCurrentPlayer().getPoints());
			display.setRiskOrRoll(game.getRiskingTotal() + selectedPoints);
			
			// Hot dice: every die of the turn scores, so six more may be rolled.
			game.setKeepRolling(gameplay.calculateKeepRolling());
			if (game.getKeepRolling()) {
				display.setKeepRolling();
			}
		}
	}
	
	int getSelectedDrawable() {
		switch (value) {
		case 2: return R.drawable.smalldiceselectedtwo;
		case 3: return R.drawable.smalldiceselectedthree;
		case 4: return R.drawable.smalldiceselectedfour;
		case 5: return R.drawable.smalldiceselectedfive;
		case 6: return R.drawable.smalldiceselectedsix;
		default: return R.drawable.smalldiceselectedone;
		}
	}
}
