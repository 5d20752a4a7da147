package nate.radebaugh.android.farklefunfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the scoring values for one game setup and mirrors them in a single-row table. The field
 * initializers, the column defaults in createTable and the values in populateDefault must stay in
 * sync, because each of them can be the source of a value.
 */
public class ScoringOptionsObject {

	public static String DATABASE_TABLE = "scoringOptionsTable";
	
	private int singleOnePoints = 100;
	private int singleFivePoints = 50;
	private	int tripleOnesPoints = 1000;
	private	int tripleTwosPoints = 200;
	private	int	tripleThreesPoints = 300;
	private	int tripleFoursPoints = 400;
	private	int tripleFivesPoints = 500;
	private	int tripleSixesPoints = 600;
	private int straightPoints = 1500;
	private int fourMultiplier = 2;
	private int fiveMultiplier = 4;
	private int sixMultiplier = 8;
	private	int tripDub = 300;
	private	int nFarkles = 3;
	private	int nFarklePoints = 500;
	
	SQLiteDatabase myDB = null;
	
	/**
	 * A null database leaves every field at its initializer value. Otherwise the table is created
	 * if needed and seeded when empty, then the fields are loaded from it.
	 */
	public ScoringOptionsObject(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			myDB = newDB;
			createTable(newDB);
			Cursor cursor = myDB.rawQuery("SELECT * FROM " + DATABASE_TABLE, null);
    		if (cursor.getCount() == 0)
    		{
    			populateDefault(myDB);
    		}
    		cursor.close();
    		
    		loadOptions(myDB); 
    		
			if (myDB != null)
			{
				// This closes the caller's database, so it must be reopened before it is passed to
				// saveCurrentScoringOptionsToDatabase, resetOptions or loadOptions.
				myDB.close();
			}
		}
	}
	
	/**
	 * Method for setting the fourOfAKindMultiplier value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setFourOfAKindMultiplier(int newVal)
	{
		this.fourMultiplier = newVal;
	}

	/**
	 * Method for setting the fiveOfAKindMultiplier value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setFiveOfAKindMultiplier(int newVal)
	{
		this.fiveMultiplier = newVal;
	}

	/** 
	 * Method for setting the sixOfAKindMultiplier value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setSixOfAKindMultiplier(int newVal)
	{
		this.sixMultiplier = newVal;
	}

	/**
	 * Method for setting the tripleDoublesBonus value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleDoublesBonus(int newVal)
	{
		this.tripDub = newVal;
	}

	/**
	 * Method for setting the nFarkles value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setNFarkles(int newVal)
	{
		this.nFarkles = newVal;
	}
	/**
	 * Method for setting the nFarklePoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setSubtractPointsForNFarkles(int newVal)
	{
		this.nFarklePoints = newVal;
	}
	
	/**
	 * Method for setting the singleOnePoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setSingleOnePoints(int newVal)
	{
		this.singleOnePoints = newVal;
	}

	/**
	 * Method for setting the singleFivePoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setSingleFivePoints(int newVal)
	{
		this.singleFivePoints = newVal;
	}
	
	/**
	 * Method for setting the tripleOnesPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleOnesPoints(int newVal)
	{
		this.tripleOnesPoints = newVal;
	}

	/**
	 * Method for setting the tripleTwosPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleTwosPoints(int newVal)
	{
		this.tripleTwosPoints = newVal;
	}
	
	/**
	 * Method for setting the tripleThreesPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleThreesPoints(int newVal)
	{
		this.tripleThreesPoints = newVal;
	}

	/**
	 * Method for setting the tripleFoursPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleFoursPoints(int newVal)
	{
		this.tripleFoursPoints = newVal;
	}

	/**
	 * Method for setting the tripleFivesPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleFivesPoints(int newVal)
	{
		this.tripleFivesPoints = newVal;
	}

	/**
	 * Method for setting the tripleSixesPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setTripleSixesPoints(int newVal)
	{
		this.tripleSixesPoints = newVal;
	}
	
	/**
	 * Method for setting the straightPoints value
	 * @param int newVal, this indicates the value to set it to
	 */
	public void setStraightPoints(int newVal)
	{
		this.straightPoints = newVal;
	}
	
	
	/**
	 * Method for getting the fourMultiplier value
	 * @return int value
	 */
	public int getFourOfAKindMultiplier()
	{
		return this.fourMultiplier;
	}

	/**
	 * Method for getting the fiveOfAKindMultiplier value
	 * @return int value
	 */
	public int getFiveOfAKindMultiplier()
	{
		return this.fiveMultiplier;
	}

	/**
	 * Method for getting the sixOfAKindMultiplier value
	 * @return int value
	 */
	public int getSixOfAKindMultiplier()
	{
		return this.sixMultiplier;
	}

	/**
	 * Method for getting the tripleDoublesBonus value
	 * @return int value
	 */
	public int getTripleDoublesBonus()
	{
		return this.tripDub;
	}

	/**
	 * Method for getting the nFarkles value
	 * @return int value
	 */
	public int getNFarkles()
	{
		return this.nFarkles;
	}
	
	/**
	 * Method for getting the nFarklePoints value
	 * @return int value
	 */
	public int getSubtractPointsForNFarkles()
	{
		return this.nFarklePoints;
	}
	
	
	/**
	 * Method for getting the singleOne points
	 * @return int value
	 */
	public int getSingleOnePoints()
	{
		return this.singleOnePoints;
	}
	
	
	/**
	 * Method for getting the singleFive points 
	 * @return int value
	 */
	public int getSingleFivePoints()
	{
		return this.singleFivePoints;
	}

	/**
	 * Method for getting the tripleOnes points
	 * @return int value
	 */
	public int getTripleOnesPoints()
	{
		return this.tripleOnesPoints;
	}
	
	
	/**
	 * Method for getting the tripleTwos points
	 * @return int value
	 */
	public int getTripleTwosPoints()
	{
		return this.tripleTwosPoints;
	}


	/**
	 * Method for getting the tripleThrees points
	 * @return int value
	 */
	public int getTripleThreesPoints()
	{
		return this.tripleThreesPoints;
	}

	/**
	 * Method for getting the tripleFours points
	 * @return int value
	 */
	public int getTripleFoursPoints()
	{
		return this.tripleFoursPoints;
	}

	/**
	 * Method for getting the tripleFives points
	 * @return int value
	 */
	public int getTripleFivesPoints()
	{
		return this.tripleFivesPoints;
	}

	/**
	 * Method for getting the tripleSixes points
	 * @return int value
	 */
	public int getTripleSixesPoints()
	{
		return this.tripleSixesPoints;
	}
	
	/**
	 * Method for getting the straight points
	 * @return int value
	 */
	public int getStraightPoints()
	{
		return this.straightPoints;
	}
	
	/**
	 * Writes the current values into every row of the table, since the UPDATE has no WHERE clause.
	 * With an empty table nothing is written and no error is raised. If the statement fails, for
	 * example because a column is missing from an older table, the table is rebuilt with defaults
	 * and the save is tried again.
	 */
	public void saveCurrentScoringOptionsToDatabase(Context oldContext, SQLiteDatabase myDB)
	{
		if (myDB != null)
		{
			try
			{
				myDB.execSQL("UPDATE " + DATABASE_TABLE + " SET " + 
						"singleOne = " + getSingleOnePoints() + ", " +
						"singleFive = " + getSingleFivePoints() + ", " +
						"tripleOnes = " + getTripleOnesPoints() + ", " +
						"tripleTwos = " + getTripleTwosPoints() + ", " +
						"tripleThrees = " + getTripleThreesPoints() + ", " +
						"tripleFours = " + getTripleFoursPoints() + ", " +
						"tripleFives = " + getTripleFivesPoints() + ", " +
						"tripleSixes = " + getTripleSixesPoints() + ", " +
						"straight = " + getStraightPoints() + ", " +
						"foursMultiplier = " + getFourOfAKindMultiplier() + ", " +
						"fivesMultiplier = " + getFiveOfAKindMultiplier() + ", " +
						"sixesMultiplier = " + getSixOfAKindMultiplier() + ", " +
						"tripDubs = " + getTripleDoublesBonus() + ", " +
						"nFarkles = " + getNFarkles() + ", " +
						"nFarklePoints = " + getSubtractPointsForNFarkles() +
						";");
			}
			catch(Exception e)
			{
				// Order matters: drop, recreate, seed one default row, then retry. The retried
				// UPDATE needs both the new columns and a row to change.
				destroyTable(myDB);
				createTable(myDB);
				populateDefault(myDB);
				saveCurrentScoringOptionsToDatabase(oldContext, myDB);
			}
		}
	}
	
	/**
	 * IF NOT EXISTS makes this a no-op when the table is already there. An existing table keeps
	 * its old column set even if it lacks columns listed here. SQLite treats INT(2) as integer
	 * affinity, and the (2) does not limit the stored range, so values such as 1500 fit.
	 */
	public void createTable(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			newDB.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (" +
				"singleOne INT(2) not null default 100," +
				" singleFive INT(2) not null default 50," +
				" tripleOnes INT(2) not null default 1000," +
				" tripleTwos INT(2) not null default 200," +
				" tripleThrees INT(2) not null default 300," +
				" tripleFours INT(2) not null default 400," +
				" tripleFives INT(2) not null default 500," +
				" tripleSixes INT(2) not null default 600," +
				" straight INT(2) not null default 1500," +
				" foursMultiplier INT(2) not null default 2," +
				" fivesMultiplier INT(2) not null default 4," +
				" sixesMultiplier INT(2) not null default 8," +
				" tripDubs INT(2) not null default 300," +
				" nFarkles INT(2) not null default 3," +
				" nFarklePoints INT(2) not null default 500"
				+ ") ;");
		}
	}

	/**
	 * Without IF EXISTS this throws when the table is absent, so call it only after the table has
	 * been created.
	 */
	public void destroyTable(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			newDB.execSQL("drop table " + DATABASE_TABLE +
					";");
		}
	}
	
	/**
	 * Replaces all stored rows with one default row and copies those defaults into the fields.
	 * Values changed in memory and not yet saved are lost.
	 */
	public void resetOptions(SQLiteDatabase myDB)
	{
		if (myDB != null)
		{
			myDB.execSQL("DELETE from " + DATABASE_TABLE + ";");
			populateDefault(myDB);
			loadOptions(myDB);
		}
	}
	
	/**
	 * Only the first nine columns are given here. The multiplier, triple-doubles and farkle
	 * columns take their defaults from createTable: 2, 4, 8, 300, 3 and 500.
	 */
	private void populateDefault(SQLiteDatabase myDB)
	{
		if (myDB != null)
		{
			myDB.execSQL("INSERT INTO " + DATABASE_TABLE + " (singleOne, singleFive,tripleOnes,tripleTwos,tripleThrees,tripleFours,tripleFives,tripleSixes,straight)"+
			            " VALUES (100, 50, 1000, 200, 300, 400, 500, 600, 1500);");
		}
	}
	
	/**
	 * Copies stored values into the fields. Expects at least one row, which the constructor and
	 * resetOptions make sure of before calling.
	 */
	public void loadOptions(SQLiteDatabase myDB)
	{ 
		Cursor cursor = myDB.rawQuery("SELECT * FROM " + DATABASE_TABLE, null);
 		// getColumnIndex returns -1 for a column the table does not have. The checks below then
 		// keep that field's current value, so a table from an older schema still loads its
 		// remaining columns.
 		int singleOneIndex = cursor.getColumnIndex("singleOne");
 		int singleFiveIndex = cursor.getColumnIndex("singleFive");
 		int tripleOnesIndex = cursor.getColumnIndex("tripleOnes");
 		int tripleTwosIndex = cursor.getColumnIndex("tripleTwos");
 		int tripleThreesIndex = cursor.getColumnIndex("tripleThrees");
 		int tripleFoursIndex = cursor.getColumnIndex("tripleFours");
 		int tripleFivesIndex = cursor.getColumnIndex("tripleFives");
 		int tripleSixesIndex = cursor.getColumnIndex("tripleSixes");
 		int straightIndex = cursor.getColumnIndex("straight");
 		int foursIndex = cursor.getColumnIndex("foursMultiplier");
 		int fivesIndex = cursor.getColumnIndex("fivesMultiplier");
 		int sixesIndex = cursor.getColumnIndex("sixesMultiplier");
 		int tripDubsIndex = cursor.getColumnIndex("tripDubs");
 		int nFarklesIndex = cursor.getColumnIndex("nFarkles");
 		int nFarklePointsIndex = cursor.getColumnIndex("nFarklePoints");
 	       
		// move the cursor to first row 
 		cursor.moveToFirst();
 		if (cursor != null)
 		{
 			// iterate over each row and apply its stored values
 			do 
 			{
 			    if (singleOneIndex > -1)
 			    {
 			    	setSingleOnePoints(cursor.getInt(singleOneIndex));
 			    }
 			    if (singleFiveIndex > -1)
 			    {
 			    	setSingleFivePoints(cursor.getInt(singleFiveIndex));
 			    }
 			    if (tripleOnesIndex > -1)
 			    {
 			    	setTripleOnesPoints(cursor.getInt(tripleOnesIndex));
 			    }
 			    if (tripleTwosIndex > -1)
 			    {
 			    	setTripleTwosPoints(cursor.getInt(tripleTwosIndex));
 			    }
 			    if (tripleThreesIndex > -1)
 			    {
 			    	setTripleThreesPoints(cursor.getInt(tripleThreesIndex));
 			    }
 			    if (tripleFoursIndex > -1)
 			    {
 			    	setTripleFoursPoints(cursor.getInt(tripleFoursIndex));
 			    }
 			    if (tripleFivesIndex > -1)
 			    {
 			    	setTripleFivesPoints(cursor.getInt(tripleFivesIndex));
 			    }
 			    if (tripleSixesIndex > -1)
 			    {
 			    	setTripleSixesPoints(cursor.getInt(tripleSixesIndex));
 			    }
 			    if (straightIndex > -1)
 			    {
 			    	setStraightPoints(cursor.getInt(straightIndex));
 			    }
 			    if (foursIndex > -1)
 			    {
 			    	setFourOfAKindMultiplier(cursor.getInt(foursIndex));
 			    }
 			    if (fivesIndex > -1)
 			    {
 			    	setFiveOfAKindMultiplier(cursor.getInt(fivesIndex));
 			    }
 			    if (sixesIndex > -1)
 			    {
 			    	setSixOfAKindMultiplier(cursor.getInt(sixesIndex));
 			    }
 			    if (tripDubsIndex > -1)
 			    {
 			    	setTripleDoublesBonus(cursor.getInt(tripDubsIndex));
 			    }
 			    if (nFarklesIndex > -1)
 			    {
 			    	setNFarkles(cursor.getInt(nFarklesIndex));
 			    }
 			    if (nFarklePointsIndex > -1)
 			    {
 			    	setSubtractPointsForNFarkles(cursor.getInt(nFarklePointsIndex));
 			    }
 			    
 			} while (cursor.moveToNext());
 		}
 		cursor.close();
	}
	
	/**
	 * Builds "name=value" pairs joined by ", ". With defaults the string begins "singleOne=100,
	 * singleFive=50, tripleOne=1000". Some labels differ from the column names.
	 */
	public String toStringOptions()
	{
		String theOptionsString = "";
		theOptionsString += "singleOne=" + getSingleOnePoints();
		theOptionsString += ", singleFive=" + getSingleFivePoints();
		theOptionsString += ", tripleOne=" + getTripleOnesPoints();
		theOptionsString += ", tripleTwos=" + getTripleTwosPoints();
		theOptionsString += ", tripleThrees=" + getTripleThreesPoints();
		theOptionsString += ", tripleFours=" + getTripleFoursPoints();
		theOptionsString += ", tripleFives=" + getTripleFivesPoints();
		theOptionsString += ", tripleSixes=" + getTripleSixesPoints();
		theOptionsString += ", straight=" + getStraightPoints();
		theOptionsString += ", FourOfAKindMultiplier=" + getFourOfAKindMultiplier();
		theOptionsString += ", FiveOfAKindMultiplier=" + getFiveOfAKindMultiplier();
		theOptionsString += ", SixOfAKindMultiplier=" + getSixOfAKindMultiplier();
		theOptionsString += ", tripleDoublesBonus=" + getTripleDoublesBonus();
		theOptionsString += ", nFarkles=" + getNFarkles();
		theOptionsString += ", nFarklePoints=" + getSubtractPointsForNFarkles();
		
		return theOptionsString;
	}
	
	@Override
	public String toString() {
		return toStringOptions();
	}
}
