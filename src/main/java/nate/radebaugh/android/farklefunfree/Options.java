/*
 * Runs the settings screen. On creation it loads the stored settings through an OptionsObject and
 * copies each value into checkboxes, a theme spinner, a speed slider and two number fields. It
 * also wires buttons for submitting, for opening ScoringOptions and for launching Splash.
 * Submitting passes this activity to OptionsObject.saveCurrentOptionsToDatabase, which reads the
 * widgets back and writes them; the screen then closes. A theme pick changes only the in-memory
 * settings and calls ThemeEditor.updateTheme, and the back key consults promptForSave to choose
 * between saving, asking and simply closing.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class Options extends Activity implements SeekBar.OnSeekBarChangeListener
{

    /**
     * Also the starting animation speed; index 2 of Speeds is "Medium".
     */
    public static final int DEFAULT_DIFFICULTY = 2;
    /**
     * Slider progress is used directly as an index here, so the slider's maximum must not exceed
     * 4, or the label update throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] Speeds = { "Slowest", "Slower", "Medium", "Faster", "Fastest" };
    public static final String[] Themes = { "Default", "Abstract", "Nature", "Brick", "Purple", "Wooden", "Flowers", "Pink"};

    private Launcher launcher;

    private Media media = null;
    /**
     * Replaced by a freshly loaded instance in onCreate and again in every onResume.
     */
    private OptionsObject options = null;
    private ThemeEditor themeEditor = null;

    SQLiteDatabase myDB = null;

    /**
     * Chooses what the back key does; the dialog listener also skips the press sound and vibration
     * when this is AUTOSAVE.
     */
    SaveOptions promptForSave = SaveOptions.NO;
    String theChosenTheme= "";
    /**
     * Tracks the slider's progress as the user drags it; it starts at 2 to match the default
     * speed.
     */
    int theAnimationSpeed = DEFAULT_DIFFICULTY;
    
    /**
     * Built in onCreate and shared by both buttons of the saveOrExit dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = null;
    
    /**
     * AUTOSAVE saves on back, PROMPT asks with a dialog, and NO closes without saving.
     */
    public static enum SaveOptions
    {
    	AUTOSAVE,
    	PROMPT,
    	NO;
    }

    OptionsObject getOptions()
    {
    	return options;
    }

    void setOptions(OptionsObject newOptions)
    {
    	options = newOptions;
    }
    
    @Override
    public void onResume()
    {
    	// The OptionsObject constructor closes the handle it is given, so a new handle is opened
    	// for each reload whenever the screen comes back to the front.
    	setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
    	if (themeEditor != null)
    	{
    		themeEditor.updateTheme();
    	}
    	super.onResume();
    }

    public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.options);
	
	    media = new Media(this);
	    
	    // Must run before the widget setup below, because every checkbox, the spinner, the slider
	    // and the point fields read from options.
	    setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
	
	    // Created after options is set; ThemeListener relies on both being in place.
	    themeEditor = new ThemeEditor(this);
	
		launcher = new Launcher(this);
	       
	    Button b = (Button) this.findViewById(R.id.splash);
	    b.setOnClickListener
	    (
	    		new View.OnClickListener() 
				{
					public void onClick(View arg0) 
					{
						launcher.launch(Splash.class);
					}
				}
	    );
	    
	    
	    // The positive button fires the submit button's own handler, so the save path lives in one
	    // place. The negative button closes the screen without writing anything.
	    dialogClickListener = new DialogInterface.OnClickListener() 
	    {
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	if(promptForSave != SaveOptions.AUTOSAVE)
		    	{
		    		media.playSound("press");
		    		media.vibrate("press");
		    	}
		    switch (which)
		    {
		        case DialogInterface.BUTTON_POSITIVE:
		            Button b = (Button) findViewById(R.id.submitOptions);
		            b.performClick();
		            // The submit handler has already called finish; calling it again here is
		            // harmless.
		            finish();
		            break;
		
		        case DialogInterface.BUTTON_NEGATIVE:
		            finish();
		            break;
		    	}
		    }
	    };
	
	    
        String fontName = "RawengulkRegular.ttf";
	
        // Loaded once and applied to every label below, so adding a label to the layout means
        // adding a setTypeface call here.
        Typeface font = Typeface.createFromAsset(getAssets(), fontName);
        
        TextView txt = (TextView) this.findViewById(R.id.headerText);
        txt.setTypeface(font);
	
        txt = (TextView) this.findViewById(R.id.tutWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.soundsWords);
        txt.setTypeface(font);

        txt = (TextView) this.findViewById(R.id.vibrationWords);
        txt.setTypeface(font);
	
        txt = (TextView) this.findViewById(R.id.shakeWords);
        txt.setTypeface(font);

        txt = (TextView) this.findViewById(R.id.themeWords);
        txt.setTypeface(font);

        txt = (TextView) this.findViewById(R.id.speedWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.displaySpeedWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.pointsToStartWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.pointsToWinWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.autoPassAIWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.showAIToastWords);
        txt.setTypeface(font);
        
        txt = (TextView) this.findViewById(R.id.showSocialWords);
        txt.setTypeface(font);
       
        
        Spinner spinner = (Spinner) findViewById(R.id.themeSpinner);
        // Spinner entries come from the theme_choices_array resource, so the stored ThemePos is an
        // index into that array and not into Themes.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
        (this, R.array.theme_choices_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new ThemeListener());

        SeekBar speedSlider = (SeekBar) findViewById(R.id.speed);
        speedSlider.setOnSeekBarChangeListener(this);

        // Each checkbox below simply mirrors the matching stored boolean.
        CheckBox theTutCheckbox = (CheckBox) findViewById(R.id.tutBox);
        if (options.getTut())
        {
            theTutCheckbox.setChecked(true);
        }
        else
        {
            theTutCheckbox.setChecked(false);
        }

        CheckBox theSoundCheckbox = (CheckBox) findViewById(R.id.soundBox);
        if (options.getSound())
        {
            theSoundCheckbox.setChecked(true);
        }
        else
        {
            theSoundCheckbox.setChecked(false);
        }

        CheckBox theVibrateCheckbox = (CheckBox) findViewById(R.id.vibrationBox);
        if (options.getVibrate())
        {
            theVibrateCheckbox.setChecked(true);
        }
        else
        {
            theVibrateCheckbox.setChecked(false);
        }

        CheckBox theShakeCheckbox = (CheckBox) findViewById(R.id.shakeBox);
        if (options.getShake())
        {
            theShakeCheckbox.setChecked(true);
        }
        else
        {
            theShakeCheckbox.setChecked(false);
        }
        
        CheckBox autoPassAIBox = (CheckBox) findViewById(R.id.autoPassAIBox);
        if (options.getAutoPassAI())
        {
        	autoPassAIBox.setChecked(true);
        }
        else
        {
        	autoPassAIBox.setChecked(false);
        }
        
        CheckBox showAIToastBox = (CheckBox) findViewById(R.id.showAIToastBox);
        if (options.getShowAIToast())
        {
        	showAIToastBox.setChecked(true);
        }
        else
        {
        	showAIToastBox.setChecked(false);
        }

        CheckBox openFeintBox = (CheckBox) findViewById(R.id.openFeintBox);
        if (options.getOpenFeint())
        {
        	openFeintBox.setChecked(true);
        }
        else
        {
        	openFeintBox.setChecked(false);
        }
        
        // Same spinner as themeSpinner above, now positioned at the stored theme index.
        Spinner themeSpinner = (Spinner) findViewById(R.id.themeSpinner);
        themeSpinner.setSelection(options.getThemePos());

        SeekBar speedSeekBar = (SeekBar) findViewById(R.id.speed);
        speedSeekBar.setProgress(options.getSpeed());

        TextView speedLabel = (TextView) findViewById(R.id.displaySpeedWords);
        // A stored speed outside 0 to 4 would throw here, before the screen is shown.
        speedLabel.setText(Speeds[options.getSpeed()]);
        
        EditText pointsToStart = (EditText) findViewById(R.id.pointsToStart);
        // The int is turned into text by concatenation; the save path parses it back, falling back
        // to a default on bad text.
        pointsToStart.setText("" + options.getPointsToStart());
  	
        EditText pointsToWin = (EditText) findViewById(R.id.pointsToWin);
        pointsToWin.setText("" + options.getPointsToWin());
  	
        // Shadows the options field inside this method so the click handler can pass the activity
        // itself; getOptions() still reaches the field.
        final Options options = this;
        	
        b = (Button) this.findViewById(R.id.submitOptions);
        b.setOnClickListener
        (
        		new View.OnClickListener() 
        		{
        			public void onClick(View arg0) 
        		    {
	        			media.playSound("press");
	        			media.vibrate("press");
        				
        				// The save method opens and closes its own database handle rather than
        				// using the one passed here.
        				getOptions().saveCurrentOptionsToDatabase(options, myDB);
            			finish();
        		    }
        		}
        );
        
        b = (Button) this.findViewById(R.id.advancedOptions);
        b.setOnClickListener
        (
        		new View.OnClickListener() 
        		{
        			public void onClick(View arg0) 
        		    {
	        			media.playSound("press");
	        			media.vibrate("press");
        				
        				// Opens the scoring screen on top of this one without finishing, so
        				// onResume reloads the settings on return.
        				Intent i = new Intent(Options.this, ScoringOptions.class);
				        startActivity(i);
        				
        		    }
        		}
        );
    }

    /**
     * Keeps the label and theAnimationSpeed in step with the slider; the stored value changes only
     * when submit reads the slider's progress.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
    {
        TextView theLabel = (TextView) findViewById(R.id.displaySpeedWords);
        theLabel.setText(Speeds[progress]);
        theAnimationSpeed = progress;
    }
    /**
     * Required by the listener interface; nothing is needed when a drag starts or stops.
     */
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Records the spinner choice in memory only; nothing reaches the database until submit reads
     * the spinner again.
     */
    public class ThemeListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            String themeChoice = parent.getItemAtPosition(pos).toString();

            // The position is stored before updateTheme runs, so the editor is called after
            // options already holds the new index.
            getOptions().setThemePos(pos);
            
            themeEditor.updateTheme();
            theChosenTheme = themeChoice;
        }

        /**
         * Required by the interface; the previous theme stays in effect.
         */
        public void onNothingSelected(AdapterView parent)
        {
            // Do nothing.
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// If the handler reports the item as handled, true is returned; otherwise the screen
    	// closes and false is returned.
    	MenuPressActionHandler handleIt = new MenuPressActionHandler(this);
		media.playSound("press");
		media.vibrate("press");
		
    	if(handleIt.handleIt(item))
    		return true;
    	else
    		finish();
    	return false;
    }


    /**
     * Inflates the custom prompt layout, sets its message and shows the dialog; both buttons are
     * routed to dialogClickListener.
     */
    public void saveOrExit()
    {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.prompt_alertdialog, (ViewGroup) findViewById(R.id.layout_root));
	
	    TextView text = (TextView) layout.findViewById(R.id.message);
	    text.setText("Do you want to save game options?");
	    builder.setView(layout).setPositiveButton("Yes, Save Options", dialogClickListener)
	            .setNegativeButton("No, Don't Save", dialogClickListener).show();
    }

    /**
     * The back key is consumed in every mode, so the system's default back handling never runs
     * here; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (promptForSave == Options.SaveOptions.AUTOSAVE)
            {
                Button b = (Button) findViewById(R.id.submitOptions);
                b.performClick();
                finish();
            }
            else if (promptForSave == Options.SaveOptions.PROMPT)
            {
                saveOrExit();
            }
            else if (promptForSave == Options.SaveOptions.NO)
            {
                finish();
            }
            return true;
        }
	    return super.onKeyDown(keyCode, event);
    }
}
