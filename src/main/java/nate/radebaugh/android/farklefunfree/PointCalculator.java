/*
 * Scores a hand of dice values under scoring rules read through a ScoringOptionsObject built from
 * the database handle. The Stack, Dice array and int array overloads each copy values into an int
 * array and hand it to calculateScoreAndCountScoringDice, which tallies each face and scores
 * multiples, single ones and fives, three pairs, two triples and a straight. That routine
 * overwrites scoringDice, lastNumbers and lastScore on each call, so getScore, getScoringDice,
 * numberIsScoring and toStringScoring describe only the most recent calculation.
 */
package nate.radebaugh.android.farklefunfree;

import android.database.sqlite.SQLiteDatabase;

import java.util.Stack;

public class PointCalculator {
	private ScoringOptionsObject scoringOptions = null;
	private Gameplay gameplay = null;
	/**
	 * Face values of the dice that counted toward lastScore, one entry per die.
	 */
	private Stack<Integer> scoringDice = new Stack<Integer>();
	private int[] lastNumbers = null;
	private int lastScore = 0;
	
	public PointCalculator(SQLiteDatabase myDB) {
		scoringOptions = new ScoringOptionsObject(myDB);
	}
	
	ScoringOptionsObject getScoringOptions() {
		return this.scoringOptions;
	}
	
	void setGameplay(Gameplay theGameplay) {
		this.gameplay = theGameplay;
	}
	
	/**
	 * Two scoring dice 1 and 5 give "[ 1, 5 ]"; an empty stack gives "[  ]".
	 */
	String toStringScoring() {
		String theString = "";
		theString += "[ ";
		for (int i=0; i < scoringDice.size(); i++) {
			theString += scoringDice.get(i);
			if (i < scoringDice.size()-1) {
				theString += ", ";
			}
		}
		theString += " ]";
		return theString;
	}

	/**
	 * A null stack scores 0 without touching the stored last-calculation state.
	 */
	int calculateScore(Stack<Integer> theStack) {
		if (theStack != null) {
			int[] newNumbers = new int[theStack.size()];
			int i=0;
			for (Integer number : theStack) {
				newNumbers[i] = number.intValue();
				i++;
			}
			return calculateScore(newNumbers);
		} else {
			return 0;
		}
	}
	
	int calculateNumberOfScoringDice(Stack<Integer> theStack) {
		int[] newNumbers = new int[theStack.size()];
		int i=0;
		for (Integer number : theStack) {
			newNumbers[i] = number.intValue();
			i++;
		}
		return calculateNumberOfScoringDice(newNumbers);
	}
	
	int calculateScore(Dice[] theDice) {
		int[] newNumbers = new int[theDice.length];
		for (int i=0; i < theDice.length; i++) {
			newNumbers[i] = theDice[i].getValue();
		}
		return calculateScore(newNumbers);
	}

	int calculateNumberOfScoringDice(Dice[] theDice) {
		int[] newNumbers = new int[theDice.length];
		for (int i=0; i < theDice.length; i++) {
			newNumbers[i] = theDice[i].getValue();
		}
		return calculateNumberOfScoringDice(newNumbers);
	}

	int calculateScore(int[] numbers) {
		return calculateScoreAndCountScoringDice(numbers)[0];
	}
	
	int calculateNumberOfScoringDice(int[] numbers) {
		return calculateScoreAndCountScoringDice(numbers)[1];
	}
	
	/**
	 * Faces outside 1 to 6 fall through the switch and score 0.
	 */
	int threeOfAKind(int value) {
		int points = 0;
		switch (value) {
			case 1:
				points = scoringOptions.getTripleOnesPoints();
				break;
			case 2:
				points = scoringOptions.getTripleTwosPoints();
				break;
			case 3:
				points = scoringOptions.getTripleThreesPoints();
				break;
			case 4:
				points = scoringOptions.getTripleFoursPoints();
				break;
			case 5:
				points = scoringOptions.getTripleFivesPoints();
				break;
			case 6:
				points = scoringOptions.getTripleSixesPoints();
				break;
		}
		return points;
	}

	/**
	 * Larger sets are the triple value times a configured multiplier, e.g. multiplier 2 and triple
	 * fours worth 400 give 800.
	 */
	int fourOfAKind(int value) {
		return scoringOptions.getFourOfAKindMultiplier() * threeOfAKind(value);
	}

	int fiveOfAKind(int value) {
		return scoringOptions.getFiveOfAKindMultiplier() * threeOfAKind(value);
	}
	
	int sixOfAKind(int value) {
		return scoringOptions.getSixOfAKindMultiplier() * threeOfAKind(value);
	}

	/**
	 * Returns a two-element array: index 0 is the score, index 1 the number of dice that scored.
	 */
	int[] calculateScoreAndCountScoringDice(int[] numbers) {
		if (gameplay != null) {
			gameplay.getDisplayEditor().superDebug("");
		}
		scoringDice = new Stack<Integer>();
		lastNumbers = numbers;
		lastScore = 0;
		int[] diceRolledPerNumber = new int[6];
		int numberOfTriples = 0;
		int numberOfDoubles = 0;
		int numberOfSingles = 0;
		int[] doubles = new int[3]; // values (1-6) that were rolled exactly twice
		// Values outside 1 to 6 are skipped, so they neither score nor count as dice.
		for (int i=0; i < numbers.length; i++) {
			if ((numbers[i]-1 >= 0) && (numbers[i]-1 <= 5)) {
				diceRolledPerNumber[numbers[i]-1]++;
			}
		}
		// A face seen three or more times scores as a set; a face seen once or twice scores only
		// if it is 1 or 5, each die at the single value, while the singles and pairs tallies feed
		// the straight and three-pair checks below.
		for (int i=1; i <= diceRolledPerNumber.length; i++) {
			if (diceRolledPerNumber[i-1] == 6) {
				lastScore += sixOfAKind(i);
				for (int j=0; j < 6; j++) {
					scoringDice.add(i);
				}
			} else if (diceRolledPerNumber[i-1] == 5) {
				lastScore += fiveOfAKind(i);
				for (int j=0; j < 5; j++) {
					scoringDice.add(i);
				}
			} else if (diceRolledPerNumber[i-1] == 4) {
				lastScore += fourOfAKind(i);
				for (int j=0; j < 4; j++) {
					scoringDice.add(i);
				}
			} else if (diceRolledPerNumber[i-1] == 3) {
				numberOfTriples++;
				for (int j=0; j < 3; j++) {
					scoringDice.add(i);
				}
				lastScore += threeOfAKind(i);
			} else {
				if (diceRolledPerNumber[i-1] == 2) {
					doubles[numberOfDoubles] = i;
					numberOfDoubles++;
				} else if (diceRolledPerNumber[i-1] == 1) {
					numberOfSingles++;
				}
				
				if (i == 1) {
					lastScore += scoringOptions.getSingleOnePoints() * diceRolledPerNumber[i-1];
					for (int j=0; j < diceRolledPerNumber[i-1]; j++) {
						scoringDice.add(i);
					}
				} else if (i == 5) {
					lastScore += scoringOptions.getSingleFivePoints() * diceRolledPerNumber[i-1];
					for (int j=0; j < diceRolledPerNumber[i-1]; j++) {
						scoringDice.add(i);
					}
				}
			}
		}
		// Two triples earn this bonus on top of both triple scores already added.
		if (numberOfTriples == 2) {
			lastScore += scoringOptions.getTripleDoublesBonus(); // bonus for two three-of-a-kinds
		}
		// For 2,2,5,5,6,6 the pairs are 2, 5 and 6: each pair scores its face's triple value, the
		// twos and sixes join the scoring dice (the fives were pushed above), and the two
		// single-five scores added above are taken back out.
		if (numberOfDoubles > 2) { // check for three pair
			lastScore += threeOfAKind(doubles[0]) + threeOfAKind(doubles[1]) + threeOfAKind(doubles[2]);
			for (int i=0; i < 3; i++) {
				if ((doubles[i] != 1) && (doubles[i] != 5)) {
					scoringDice.add(doubles[i]);
					scoringDice.add(doubles[i]);
				}
			}
			lastScore -= scoringOptions.getSingleOnePoints() * diceRolledPerNumber[0];
			lastScore -= scoringOptions.getSingleFivePoints() * diceRolledPerNumber[4];
		}
		// Six singles means every face appears once; straight points replace the single one and
		// single five scores added above, and 2, 3, 4 and 6 count as scoring only if the straight
		// is worth points.
		if (numberOfSingles > 5) { // check for straight
			lastScore += scoringOptions.getStraightPoints();
			if (scoringOptions.getStraightPoints() > 0) {
				scoringDice.add(2);
				scoringDice.add(3);
				scoringDice.add(4);
				scoringDice.add(6);
			}
			lastScore -= scoringOptions.getSingleOnePoints();
			lastScore -= scoringOptions.getSingleFivePoints();
		}
		int[] returnValues = {lastScore, scoringDice.size()};
		return returnValues;
	}
	
	/**
	 * Tests whether a face value is among the scoring dice of the latest calculation.
	 */
	boolean numberIsScoring(int theNumber) {
		if (scoringDice == null) {
			calculateScoreAndCountScoringDice(lastNumbers);
		}
		if (scoringDice != null) {
			for (int i=0; i < scoringDice.size(); i++) {
				if (scoringDice.get(i).intValue() == theNumber) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Hands out the live stack, so changes by the caller alter what numberIsScoring and
	 * toStringScoring see.
	 */
	Stack<Integer> getScoringDice() {
		if (scoringDice == null) {
			scoringDice = new Stack<Integer>();
		}
		return scoringDice;
	}
	
	int getScore() {
		return lastScore;
	}

}
