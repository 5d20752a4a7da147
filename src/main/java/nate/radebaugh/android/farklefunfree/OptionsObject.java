/*
 * Holds one set of game settings in memory and moves it to and from a single-row SQLite table. The
 * constructor creates the table, inserts a default row when the table is empty, loads that row
 * into the fields and closes the handle. loadOptions maps each column it finds to a setter, so
 * columns missing from an older table leave the field defaults in place. Saving reads widget state
 * straight off an Options activity, parses the two point fields with fallbacks and runs one UPDATE
 * over the table. If that UPDATE fails, the table is dropped, rebuilt, reset and the save retried.
 */
package nate.radebaugh.android.farklefunfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

public class OptionsObject  
{
	/**
	 * File name that callers pass to openOrCreateDatabase.
	 */
	public static String DATABASE_NAME = "FarkleOptions";
	public static String DATABASE_TABLE = "optionsTable";

	// Index of the selected theme
    private int themePos = 0;
    
    // Animations happen this fast
    private int speed = Options.DEFAULT_DIFFICULTY;
    
    // Sounds can be turned on or off
    private boolean sound = true;
    
    // Vibrations can be turned on or off
    private boolean vibrate = true;
    
    // Shake can be enabled or disabled
    private boolean shake = false;
    
    /**
     * Whether the tutorial is on; stored in the Tutorial column.
     */
    private boolean tut = true;
    
    // Number of points to get on the first turn
    private int pointsToStart = 100;
    
    // Number of points to win
    private int pointsToWin = 10000;
    
    /**
     * Loaded from the ExactToWin column; the save path here does not write that column.
     */
    private boolean exactPointsToWin = false;
    
    // Auto passes the AI opponent
    private boolean autoPassAI = false;
    
    // Show the toast when the AI doesn't roll
    private boolean showAIToast = true;
    
    // Enable OpenFeint
    private boolean openFeint = false;
    
    Gameplay theGameplay = null;
    /**
     * Holds the handle given to the constructor, which closes it after loading.
     */
    SQLiteDatabase myDB = null;
    
	/**
	 * With a null database every field keeps its default. Otherwise the table is created if
	 * missing, one default row is inserted when it is empty, and then the row is loaded and the
	 * database, opened by the caller for this object alone, is closed.
	 */
	public OptionsObject(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			myDB = newDB;
			
			createTable(myDB);
			
			Cursor c = myDB.rawQuery("SELECT * FROM " + DATABASE_TABLE, null);
			// Inserts one row only when the table is empty, so the unfiltered UPDATE used when
			// saving changes just that row.
			if (c.getCount() == 0)
			{
				populateDefault(myDB);
				
			}
			c.close();
			
			loadOptions(myDB);
			myDB.close();
		}
	}
	
	/**
	 * Deletes every row, ignoring a failure such as a missing table, then inserts the default row
	 * and reloads the fields; the caller keeps ownership of the handle.
	 */
	public void resetOptions(SQLiteDatabase myDB) 
	{
		if (myDB != null)
		{
			try
			{
				myDB.execSQL("DELETE from " + DATABASE_TABLE + ";");
			}
			catch(Exception e)
			{
				
			}
			populateDefault(myDB);
			loadOptions(myDB);
		}
	}
	
	public void populateDefault(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			// Names only five columns, so the rest take their schema defaults. For example,
			// AutoPassAI becomes 1, so after a fresh install autoPassAI loads as true even though
			// the field starts as false.
			newDB.execSQL("INSERT INTO " + DATABASE_TABLE
		            + " (ThemePos, Speed, Sound, Vibrate, Shake) VALUES"
		            + " (0, 2, 1, 1, 0);");
			
		}
	}

	public void createTable(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			// IF NOT EXISTS leaves an existing table untouched even if its columns differ. Loading
			// tolerates missing columns, but an UPDATE naming a missing column throws, which sends
			// the save into its drop-and-rebuild path.
			newDB.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE
		            + " (Tutorial INT(1) not null default 1, "
		            + "ThemePos INT(1) not null default 0, "
		            + "Speed INT(1) not null default 2, "
		            + "Sound INT(1) not null default 1, "
		            + "Vibrate INT(1) not null default 1, "
		            + "Shake INT(1) not null default 0, "
		            + "PointsToStart INT(3) not null default 100, "
		            + "PointsToWin INT(3) not null default 10000, "
		            + "ExactToWin INT(1) not null default 0, "
		            + "AutoPassAI INT(1) not null default 1, "
		            + "ShowAIToast INT(1) not null default 1, "
		            + "EnableOpenFeint INT(1) not null default 0"
		            + ");");
		}
	}

	
	
	/**
	 * theContext must be the live Options screen, because every value is read from its views by
	 * id. The myDB parameter is not read; the method opens its own handle.
	 */
	public void saveCurrentOptionsToDatabase(Options theContext, SQLiteDatabase myDB)
	{
		int animationSpeed = -1;
    	int pointsToStart  = -1;
    	int pointsToWin    = -1;
         
		// Get the new values from the views on the Options screen
        boolean soundsOn      = ((CheckBox) theContext.findViewById(R.id.soundBox)).isChecked();
        boolean vibrationOn   = ((CheckBox) theContext.findViewById(R.id.vibrationBox)).isChecked();
        boolean shakeOn       = ((CheckBox) theContext.findViewById(R.id.shakeBox)).isChecked();
        boolean tutorialOn    = ((CheckBox) theContext.findViewById(R.id.tutBox)).isChecked();
        boolean autoPassOn    = ((CheckBox) theContext.findViewById(R.id.autoPassAIBox)).isChecked();
        boolean showAIToastOn = ((CheckBox) theContext.findViewById(R.id.showAIToastBox)).isChecked();
        boolean OpenFeintOn   = ((CheckBox) theContext.findViewById(R.id.openFeintBox)).isChecked();
        int chosenTheme         = ((Spinner) theContext.findViewById(R.id.themeSpinner)).getSelectedItemPosition();
        
        animationSpeed   = ((SeekBar) theContext.findViewById(R.id.speed)).getProgress(); 
        
    	// Bad text falls back to the default. For example, empty or "abc" leaves 10000, while
    	// "500" gives 500.
    	pointsToWin = 10000;
    	try
    	{
    		pointsToWin = Integer.parseInt(((EditText) theContext.findViewById(R.id.pointsToWin)).getText().toString());
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    	// Same fallback as for pointsToWin, using 100.
    	pointsToStart = 100;
    	try
    	{
    		pointsToStart = Integer.parseInt(((EditText) theContext.findViewById(R.id.pointsToStart)).getText().toString());
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
        SQLiteDatabase myDB1 = theContext.openOrCreateDatabase(OptionsObject.DATABASE_NAME, Context.MODE_PRIVATE, null);
    	try
    	{
	    	// Save Options ////////////////////////////////////////////////////////////////
	        myDB1.execSQL(
	        		new StringBuilder().append("UPDATE ").append(OptionsObject.DATABASE_TABLE)
	        		.append(" SET ").append("ThemePos = ").append(chosenTheme)
	        		.append(", Speed = ").append(animationSpeed)
	        		.append(", Sound = ").append(soundsOn ? 1 : 0)
	        		.append(", Vibrate = ").append(vibrationOn ? 1 : 0)
	        		.append(", Shake = ").append(shakeOn ? 1 : 0)
	        		.append(", PointsToWin = ").append(pointsToWin)
	        		.append(", PointsToStart = ").append(pointsToStart)
	        	    .append(", Tutorial = ").append(tutorialOn ? 1 : 0)
	        	    .append(", AutoPassAI = ").append(autoPassOn ? 1 : 0)
	        	    .append(", ShowAIToast = ").append(showAIToastOn ? 1 : 0)
	        	    .append(", EnableOpenFeint = ").append(OpenFeintOn ? 1 : 0)
	        	    .append(";").toString()
	        	    );
	        
    	}
    	catch(Exception e)
    	{
	    	// Rebuilds the table with the full column set. resetOptions then inserts defaults and
	    	// reloads the fields, and the recursive call writes the widget values into the new
	    	// row.
	    	myDB1.execSQL("Drop table " + OptionsObject.DATABASE_TABLE + ";");
	    	createTable(myDB1);
	    	resetOptions(myDB1);
	    	saveCurrentOptionsToDatabase(theContext, myDB1);
    	}
    	
    	// Closes the handle opened by this method.
    	if (myDB1 != null)
        {
        	myDB1.close();
        }	
	}

	
	public void loadOptions(SQLiteDatabase newDB)
	{
		if (newDB != null)
		{
			// getColumnIndex gives -1 for an absent column, and each such column is skipped below,
			// so its field keeps its current value.
			Cursor c = newDB.rawQuery("SELECT * FROM " + DATABASE_TABLE, null);
			
			int theThemeIndex = c.getColumnIndex("ThemePos");
			int theSpeedIndex = c.getColumnIndex("Speed");
			int theSoundIndex = c.getColumnIndex("Sound");
			int theVibrateIndex = c.getColumnIndex("Vibrate");
			int theShakeIndex = c.getColumnIndex("Shake");
			int theTutIndex = c.getColumnIndex("Tutorial");
			
			int pointsToStartIndex = c.getColumnIndex("PointsToStart");
	        int pointsToWinIndex = c.getColumnIndex("PointsToWin");
			int exactPointsToWinIndex = c.getColumnIndex("ExactToWin");
	        int autoPassAIIndex = c.getColumnIndex("AutoPassAI");
	        int showAIToastIndex = c.getColumnIndex("ShowAIToast");
	        int openFeintIndex = c.getColumnIndex("EnableOpenFeint");
			
	        
			// Every row is read in turn, so with more than one row the last row's values win.
			c.moveToFirst();
			if (c != null) 
			{
				do 
				{
					if (theThemeIndex > -1)
					{
						this.setThemePos(c.getInt(theThemeIndex));
					}
					if (theSpeedIndex > -1)
					{
						this.setSpeed(c.getInt(theSpeedIndex));
					}
					if (theSoundIndex > -1)
					{
						// Flags are stored as 0 or 1, and only exactly 1 reads as true; for
						// example, 2 loads as false.
						this.setSound((c.getInt(theSoundIndex) == 1));
					}
					if (theVibrateIndex > -1)
					{
						this.setVibrate((c.getInt(theVibrateIndex) == 1));
					}
					if (theShakeIndex > -1)
					{
						this.setShake((c.getInt(theShakeIndex) == 1));
					}
					if (theTutIndex > -1)
					{
						this.setTut((c.getInt(theTutIndex) == 1));
					}
					if (pointsToStartIndex > -1)
					{
						this.setPointsToStart(c.getInt(pointsToStartIndex));
					}
					if (pointsToWinIndex > -1)
					{
						this.setPointsToWin(c.getInt(pointsToWinIndex));
					}
					if (exactPointsToWinIndex > -1)
					{
						this.setExactPointsToWin((c.getInt(exactPointsToWinIndex) == 1));
					}
					if (autoPassAIIndex > -1)
					{
						this.setAutoPassAI((c.getInt(autoPassAIIndex) == 1));
					}
					if (showAIToastIndex > -1)
					{
						this.setShowAIToast((c.getInt(showAIToastIndex) == 1));
					}
					if (openFeintIndex > -1)
					{
						this.setOpenFeint((c.getInt(openFeintIndex) == 1));
					}
				} 
				while (c.moveToNext());
			}
			c.close();
		}
	}
	
    boolean getAutoPassAI()
    {
    	return autoPassAI;
    }
    
    boolean getShowAIToast()
    {
    	return showAIToast;
    }

    boolean getTut()
    {
    	return tut;
    }
    
    int getThemePos()
    {
    	return themePos;
    }
    
	int getSpeed()
    {
    	return speed;
    }
    
    boolean getSound()
    {
    	return sound;
    }

    boolean getVibrate()
    {
    	return vibrate;
    }
    
    boolean getShake()
    {
    	return shake;
    }
    
    int getPointsToStart()
    {
    	return pointsToStart;
    }

    int getPointsToWin()
    {
    	return pointsToWin;
    }
    
    boolean getExactPointsToWin()
    {
    	return exactPointsToWin;
    }

    
    boolean getOpenFeint()
    {
    	return openFeint;
    }

    void setOpenFeint(boolean truth)
    {
    	openFeint = truth;
    }

    void setAutoPassAI(boolean truth)
    {
    	autoPassAI = truth;
    }
    
    void setShowAIToast(boolean truth)
    {
    	showAIToast = truth;
    }
    
    void setTut(boolean truth)
    {
    	tut = truth;
    }
    
    void setThemePos(int num)
    {
    	themePos = num;
    }
    
	void setSpeed(int num)
    {
    	speed = num;
    }

    void setSound(boolean truth)
    {
    	sound = truth;
    }

    void setVibrate(boolean truth)
    {
    	vibrate = truth;
    }
    
    void setShake(boolean truth)
    {
    	shake = truth;
    }
    
    void setPointsToStart(int num)
    {
    	pointsToStart = num;
    }

    void setPointsToWin(int num)
    {
    	pointsToWin = num;
    }
    
    void setExactPointsToWin(boolean val)
    {
    	exactPointsToWin = val;
    }

	/**
	 * Builds one "name=value" line per setting and ends with a blank line; used by toString.
	 */
	public String toStringOptions()
	{
		String theOptionsString = "";
		theOptionsString = theOptionsString + "ThemePos=" + getThemePos() + "\n";
		theOptionsString = theOptionsString + "speed=" + getSpeed() + "\n";
		theOptionsString = theOptionsString + "sound=" + getSound() + "\n";
		theOptionsString = theOptionsString + "vibrate=" + getVibrate() + "\n";
		theOptionsString = theOptionsString + "shake=" + getShake() + "\n";
		theOptionsString = theOptionsString + "pointsToStart=" + getPointsToStart() + "\n";
		theOptionsString = theOptionsString + "pointsToWin=" + getPointsToWin() + "\n";
		theOptionsString = theOptionsString + "exactPointsToWin=" + getExactPointsToWin() + "\n";
		theOptionsString = theOptionsString + "autoPassAI=" + getAutoPassAI() + "\n";
		theOptionsString = theOptionsString + "showAIToast=" + getShowAIToast() + "\n";
		theOptionsString = theOptionsString + "openFeint=" + getOpenFeint() + "\n";
		
		theOptionsString = theOptionsString + "\n";
		return theOptionsString;
		
	}
	
	public String toString()
	{
		return toStringOptions();
    }
    
	
	
}
