package nate.radebaugh.android.farklefunfree;

import java.util.Stack;

/**
 * One step of a computer turn, recorded while the turn is simulated and replayed later. The action
 * code decides which fields matter: ROLL uses dice, risked dice and points, SELECT uses dice and
 * points, TOAST uses the message.
 */
public class AIAction {
	/* an action holds: the action type, the dice, the risked dice, a message and the risked points */
	public static final int ROLL = 0;
	public static final int SELECT = 1;
	public static final int PASS = 2;
	public static final int TOAST = 3;
	public static final int REENABLE_CLICKING = 4;
	private Dice[] theseDice = null;
	private Stack<Integer> theseRiskedDice = null;
	private int theAction = -1;
	private String theMessage = null;
	private int theseRiskedPoints = 0;
	private boolean isToast = false;
	
	/**
	 * Rejects ROLL, so a ROLL must come through a constructor that carries dice. PASS and
	 * REENABLE_CLICKING use this one.
	 */
	public AIAction(int action) throws Exception{
		if(action == ROLL) throw new Exception("Malformed Action");
		theAction = action;
	}
	
	public AIAction(int action, String message){
		theAction = action;
		theMessage = message;
	}
	/**
	 * When truth is set, playback shows the toast even if AI toasts are turned off in the options.
	 */
	public AIAction(int action, String message, boolean truth){
		theAction = action;
		theMessage = message;
		isToast = truth;
	}
	
	public AIAction(int action, Dice[] theDice, int riskedPoints) {
		theAction = action;
		theseDice = theDice;
		theseRiskedPoints = riskedPoints;
	}
	
	/**
	 * The array and stack are stored as passed, not copied, so later changes by the caller show up
	 * here.
	 */
	public AIAction(int action, Dice[] theDice, Stack<Integer> theRiskedDice, int riskedPoints) {
		theAction = action;
		theseDice = theDice;
		theseRiskedDice = theRiskedDice;
		theseRiskedPoints = riskedPoints;
	}
	
	/**
	 * Retrieves the value of theseRiskedPoints
	 * @return the theseRiskedPoints
	 */
	int getRiskedPoints() {
		return theseRiskedPoints;
	}


	/**
	 * Retrieves the value of theAction
	 * @return the theAction
	 */
	int getAction() {
		return theAction;
	}

	
	/**
	 * Retrieves the value of theseDice
	 * @return the theseDice
	 */
	Dice[] getDice() {
		return theseDice;
	}


	
	/**
	 * Retrieves the value of theseRiskedDice
	 * @return the theseRiskedDice
	 */
	Stack<Integer> getRiskedDice() {
		return theseRiskedDice;
	}


	/**
	 * Retrieves the value of theMessage
	 * @return the theMessage
	 */
	String getMessage() {
		return theMessage;
	}


	
	/**
	 * Retrieves the value of isToast
	 * @return the isToast
	 */
	boolean getToast() {
		return isToast;
	}

	
	/**
	 * Sets the value of isToast
	 * @param truth the isToast to set
	 */
	void setToast(boolean truth) {
		isToast = truth;
	}

	
	/**
	 * Sets the value of theseRiskedPoints
	 * @param theRisk the theseRiskedPoints to set
	 */
	void setRiskedPoints(int theRisk) {
		theseRiskedPoints = theRisk;
	}

	/**
	 * Sets the value of theAction
	 * @param newAction the theAction to set
	 */
	void setAction(int newAction) {
		theAction = newAction;
	}


	/**
	 * Sets the value of theseDice
	 * @param newDice the theseDice to set
	 */
	void setDice(Dice[] newDice) {
		theseDice = newDice;
	}


	/**
	 * Sets the value of theseRiskedDice
	 * @param newRiskedDice the theseRiskedDice to set
	 */
	void setRiskedDice(Stack<Integer> newRiskedDice) {
		theseRiskedDice = newRiskedDice;
	}


	/**
	 * Sets the value of theMessage
	 * @param newMessage the theMessage to set
	 */
	void setMessage(String newMessage) {
		theMessage = newMessage;
	}

	
	
}
