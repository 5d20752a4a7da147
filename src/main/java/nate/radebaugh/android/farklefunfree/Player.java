/*
 * Holds one participant's seat index, type code (human or one of four computer levels), display
 * name, running point total and count of consecutive farkles. Scores are stored either directly or
 * through the options-aware setter, which reports a too-low total or a winning total by throwing
 * exceptions.
 */
package nate.radebaugh.android.farklefunfree;

public class Player {
	private int index;
	private int type = HUMAN;
	private String name = "";
	private int points = 0;
	private int consecutiveFarkles = 0;
	final static int HUMAN = 0;
	final static int NOOB = 1;
	final static int EASY = 2;
	final static int MEDIUM = 3;
	final static int HARD = 4;
	
	public Player(int num) {
		this.index = num;
	}
	
	int getConsecutiveFarkles() {
		return this.consecutiveFarkles;
	}
	
	void incrementConsecutiveFarkles() {
		this.consecutiveFarkles++;
	}
	
	void resetConsecutiveFarkles() {
		this.consecutiveFarkles = 0;
	}
	
	/**
	 * Matching ignores case, and any word not listed, including "human", falls back to HUMAN.
	 */
	void setType(String type) {
		if (type.equalsIgnoreCase("noob")) {
			this.type = NOOB;
		} else if (type.equalsIgnoreCase("easy")) {
			this.type = EASY;
		} else if (type.equalsIgnoreCase("medium")) {
			this.type = MEDIUM;
		} else if (type.equalsIgnoreCase("hard")) {
			this.type = HARD;
		} else {
			this.type = HUMAN;
		}
	}
	
	void setType(int type) {
		this.type = type;
	}
	
	int getType() {
		return this.type;
	}
	
	/**
	 * Any code outside NOOB through HARD reads as "Human", matching how the string setter treats
	 * unknown input.
	 */
	String getTypeS() {
		switch (type) {
		case NOOB:
			return "Computer (Noob)";
		case EASY:
			return "Computer (Easy)";
		case MEDIUM:
			return "Computer (Medium)";
		case HARD:
			return "Computer (Hard)";
		default:
			return "Human";
		}
	}
	
	void setName(String name) {
		this.name = name;
	}
	
	void setIndex(int num) {
		this.index = num;
	}
	
	int getIndex() {
		return this.index;
	}
	
	String getName() {
		return this.name;
	}
	
	void setPoints(int points) {
		this.points = points;
	}
	
	/**
	 * The start threshold is checked before storing, so a rejected total leaves points unchanged;
	 * a winning total is stored first, then GameWinException is thrown. With exact-win on and a
	 * target of 10000, 10050 is stored with no exception while 10000 wins; with it off, any total
	 * at or above the target wins.
	 */
	void setPoints(int points, OptionsObject options) throws GameWinException, NotEnoughPointsToStartScoringException {
		if (points < options.getPointsToStart()) {
			throw new NotEnoughPointsToStartScoringException();
		}
		this.points = points;
		if (points >= options.getPointsToWin()) {
			if (options.getExactPointsToWin() == true) {
				if (points == options.getPointsToWin()) {
					throw new GameWinException();
				}
			} else if (options.getExactPointsToWin() == false) {
				throw new GameWinException();
			}
		}
	}
	
	int getPoints() {
		return this.points;
	}
	
	@Override
	public String toString() {
		return ("index=" + this.index + ", name=" + this.name + ", points=" + this.points + ", type=" + this.type);
	}
}
