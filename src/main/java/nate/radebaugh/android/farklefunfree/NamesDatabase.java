/*
 * Stores the player line-up of the new-game screen in a SQLite table and fills that screen's name
 * fields and type spinners from it. The constructor creates the table if needed and reads every
 * row into the names stack. save replaces both the table and the stack with the current form. load
 * writes the stack into the screen's eight player slots and makes up random names for slots with
 * no saved entry. With a null database the constructor and save do nothing, so the stack stays
 * empty.
 */
package nate.radebaugh.android.farklefunfree;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Random;
import java.util.Stack;

public class NamesDatabase {

	public static final String  DATABASE_TABLE = "NamesDatabase";
	
	private SQLiteDatabase myDB = null;
	/**
	 * In-memory copy of the saved rows in table read order; load indexes into it by position.
	 */
	private Stack<Name> names = new Stack<Name>();
	private NewGame display = null;
	
	int countName = 0;
	String[] randomNames = {"Jacob","Isabella","Ethan","Emma","Michael","Olivia","Alex","Sophia","William","Ava","Joshua","Emily","Daniel","Madison","Jayden","Abigail","Noah","Chloe","Anthony","Mia","Chris","Elizabeth","Aiden","Addison","Matthew","Alexis","David","Ella","Andrew","Samantha","Joseph","Natalie","Logan","Grace","James","Lily","Ryan","Alyssa","Benjamin","Ashley","Elijah","Sarah","Gabriel","Taylor","Christian","Hannah","Nathan","Brianna","Jackson","Hailey","John","Kaylee","Samuel","Lillian","Tyler","Leah","Dylan","Anna","Jon","Allison","Caleb","Victoria","Nicholas","Avery","Gavin","Gabriella","Mason","Nevaeh","Evan","Kayla","Landon","Sofia","Angel","Brooklyn","Brandon","Riley","Lucas","Evelyn","Isaac","Savannah","Isaiah","Aubrey","Jack","Alexa","Jose","Peyton","Kevin","Makayla","Jordan","Layla","Justin","Lauren","Brayden","Zoe","Luke","Sydney","Liam","Audrey","Carter","Julia"};

	/**
	 * With a null database nothing is stored, so myDB stays null and later save calls do nothing.
	 */
	NamesDatabase(NewGame theDisplay, SQLiteDatabase newDB){

		if (newDB != null){
			display = theDisplay;
			
			myDB = newDB;

			// The loc column holds the slot index. IF NOT EXISTS keeps earlier rows across runs.
			String createIfNotExist = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (name TEXT not null default undefined, type INT(1) not null default 0, loc INT(1) not null default 0);";

			// Create the table
			myDB.execSQL(createIfNotExist);

			String selectQuery = "SELECT * FROM NamesDatabase;";
			Cursor c = myDB.rawQuery(selectQuery, null);

			// A missing column gives -1, and the checks below then leave that field at its Name
			// default.
			int nameIndex = c.getColumnIndex("name"); 
			int typeIndex = c.getColumnIndex("type");
			int indexIndex = c.getColumnIndex("loc");

			c.moveToFirst();

			// load data to the list
			if (c != null) {
				int count = 0;
				if(c.getCount() > 0) {
					do {
						count += 1;

						Name newGuy = new Name();

						if (nameIndex > -1){
							newGuy.setName(c.getString(nameIndex));
						}
						if (typeIndex > -1){
							newGuy.setType(c.getInt(typeIndex));
						}
						if (indexIndex > -1){
							newGuy.setIndex(c.getInt(indexIndex));
						}

						names.add(newGuy);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
	}
	
	/**
	 * Both arrays must hold at least numberOfPlayers entries. Every old row is deleted first, so
	 * the table ends up with just the players passed here, slot i taking index i.
	 */
	void save(int numberOfPlayers, String[] namesToSave, int[] typesToSave){
		
		if (myDB != null){
			// clears out the database
			myDB.execSQL("DELETE from "+ DATABASE_TABLE + ";");
			names = new Stack<Name>();
			for (int i = 0; i < numberOfPlayers; i++){
				names.add(new Name(namesToSave[i], typesToSave[i], i));
			}
			
			for (int i = 0; i < names.size(); i++){
				// Apostrophes are removed from the name before it goes into the quoted SQL
				// literal, so O'Neil is stored as ONeil.
				String insertStatement = "INSERT INTO " + DATABASE_TABLE + " (name, type, loc) VALUES ('" + names.get(i).getName().replace("'", "") + "', " + names.get(i).getType() + ", " + names.get(i).getIndex() + ");";
				myDB.execSQL(insertStatement);
			}
		}
	}
	
	/**
	 * Returns the number of saved players, or with none saved the count the screen already shows.
	 * All eight slots are still filled.
	 */
	int load (NewGame display){
		
		if (names == null){
			names = new Stack<Name>();
		}
		
		// set the number of players
		display.showNumberOfPlayers(names.size());
		// With nothing saved there is no count to select; the spinner keeps its first entry.
		if (names.size() > 0) ((Spinner) display.findViewById(R.id.numberOfPlayersSpinner)).setSelection(names.size() - 1);
		
		// All eight slots get a name, so raising the player count later shows no blanks. Slots
		// past the saved players get a random name and the easy type.
		for (int i = 0; i < 8; i++){
			Name thisGuy = null;
			
			// If this guy is within the bounds of those who played before
			if (i < names.size()){
				thisGuy = names.get(i);
			} else {
			// else they are a new guy
				thisGuy = new Name();
				// Unsaved slots get the easy type and their own position as index, so the switch
				// below places them at slot i.
				thisGuy.setType(Player.EASY);
				thisGuy.setIndex(i);
				thisGuy.setName(generateRandomName());
			}

			// fill out this guy
			switch (thisGuy.getIndex()){
			case 0:
				((TextView) display.findViewById(R.id.playerOneName)).setText(thisGuy.getName());
				break;
			case 1:
				((TextView) display.findViewById(R.id.playerTwoName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerTwoType)).setSelection(thisGuy.getType());
				break;
			case 2:
				((TextView) display.findViewById(R.id.playerThreeName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerThreeType)).setSelection(thisGuy.getType());
				break;
			case 3:
				((TextView) display.findViewById(R.id.playerFourName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerFourType)).setSelection(thisGuy.getType());
				break;
			case 4:
				((TextView) display.findViewById(R.id.playerFiveName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerFiveType)).setSelection(thisGuy.getType());
				break;
			case 5:
				((TextView) display.findViewById(R.id.playerSixName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerSixType)).setSelection(thisGuy.getType());
				break;
			case 6:
				((TextView) display.findViewById(R.id.playerSevenName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerSevenType)).setSelection(thisGuy.getType());
				break;
			case 7:
				((TextView) display.findViewById(R.id.playerEightName)).setText(thisGuy.getName());
				((Spinner) display.findViewById(R.id.playerEightType)).setSelection(thisGuy.getType());
				break;
			}
		
		}

		// For example, three saved players give 3. With none saved, the screen's own
		// numberOfPlayers is returned.
		return names.size() > 0 ? names.size() : display.numberOfPlayers;
	}
	
	/**
	 * Pauses the calling thread for 0 to 29 ms, then picks uniformly from randomNames. Separate
	 * calls can return the same name, so two slots may share one.
	 */
	String generateRandomName(){
		
		Random generator = new Random();
		SystemClock.sleep(generator.nextInt(30));
		
		return randomNames[generator.nextInt(randomNames.length)];
	}
}
