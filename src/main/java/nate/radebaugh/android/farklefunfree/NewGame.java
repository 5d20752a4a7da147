/*
 * Collects the player count, names and types for a new game, then starts the gameplay screen with
 * them. onCreate builds the helpers, applies the font and wires the spinners. The player-count
 * spinner sets numberOfPlayers and shows or hides the player rows. Each type spinner writes into
 * PlayerTypes, but only for players within that count. The submit button reads all eight name
 * fields, saves them through names.save and hands the count, names and types to Gameplay in a
 * Bundle. An 80 ms delayed task reloads the saved setup and may put the OpenFeint user's name into
 * player one.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;

public class NewGame extends Activity {
	private Media media = null;
	private OptionsObject options = null;
	private ThemeEditor themeEditor = null;
	private NamesDatabase names = null;
	private Launcher launcher;
	
	/**
	 * Capacity of both arrays and the upper clamp in NumberOfPlayersListener. The name fields,
	 * spinners and row holders are wired by hand for exactly eight players, so raising this alone
	 * adds no rows.
	 */
	int NUMBER_OF_PLAYERS = 8;
	String [] PlayerNames = new String[NUMBER_OF_PLAYERS];
	/**
	 * Holds one spinner position per player, indexed from 0. No listener in this class writes slot
	 * 0 because player one has no type spinner, so that slot keeps its default 0.
	 */
	int [] PlayerTypes = new int[NUMBER_OF_PLAYERS];
	/**
	 * State shared by NumberOfPlayersListener, PlayerTypeListener, the submit handler and the
	 * delayed loader; whichever writes last decides what is saved and sent.
	 */
	int numberOfPlayers = 0;
	
	OptionsObject getOptions() {
		return options;
	}
	
	void setOptions(OptionsObject newOptions) {
		options = newOptions;
	}
	
	@Override
	public void onResume() {
		// Rebuilds the options from the database on every resume, so settings changed on another
		// screen reach getOptions, which the delayed OpenFeint check reads.
		setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
		
		if (themeEditor != null) {
			themeEditor.updateTheme();
		}
		
		super.onResume();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.newgame);
        
        media = new Media(this);
        
        // The same database name is opened three times, at resume, here for options and just below
        // for saved names.
        setOptions(new OptionsObject(openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null)));
    	themeEditor = new ThemeEditor(this);
    	
    	names = new NamesDatabase(this, openOrCreateDatabase(OptionsObject.DATABASE_NAME, MODE_PRIVATE, null));
    	
    	launcher = new Launcher(this);
    	
    	Button b1 = (Button)findViewById(R.id.splash);
    	b1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			launcher.launch(Splash.class);
    		}
    	});
    
    	final String fontName = "RawengulkRegular.ttf";
    	
    	// initialize the number of players
    	numberOfPlayers = 1;
     	 	
     	// setup generic font on various things
     	final TextView txt = (TextView) this.findViewById(R.id.headerText);
     	// The same asset font is applied to the header, the count prompt and all eight player
     	// labels.
     	Typeface font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt.setTypeface(font);
     	
     	final TextView txt1 = (TextView) this.findViewById(R.id.numberOfPlayersPrompt);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt1.setTypeface(font);
     	
     	final TextView txt2 = (TextView) this.findViewById(R.id.playerOneWords);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt2.setTypeface(font);
     	
     	final TextView txt3 = (TextView) this.findViewById(R.id.playerTwoWords);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt3.setTypeface(font);
     	
     	final TextView txt4 = (TextView) this.findViewById(R.id.playerThreeWords);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt4.setTypeface(font);
     	
     	final TextView txt5 = (TextView) this.findViewById(R.id.playerFourWords);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt5.setTypeface(font);

     	final TextView txt6 = (TextView) this.findViewById(R.id.playerFiveWords);
     	font = Typeface.createFromAsset(getAssets(), fontName  );
     	txt6.setTypeface(font);

    	final TextView txt7 = (TextView) this.findViewById(R.id.playerSixWords);
    	font = Typeface.createFromAsset(getAssets(), fontName  );
    	txt7.setTypeface(font);
    	
    	final TextView txt8 = (TextView) this.findViewById(R.id.playerSevenWords);
    	font = Typeface.createFromAsset(getAssets(), fontName  );
    	txt8.setTypeface(font);

    	final TextView txt9 = (TextView) this.findViewById(R.id.playerEightWords);
    	font = Typeface.createFromAsset(getAssets(), fontName  );
    	txt9.setTypeface(font);
    	 
     	// populate spinner with options for how many players
     	Spinner spinner = (Spinner) findViewById(R.id.numberOfPlayersSpinner);
     	// NumberOfPlayersListener parses the count from the first character of the chosen item's
     	// text, so every entry in number_of_players_array must begin with its digit.
     	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.number_of_players_array, android.R.layout.simple_spinner_item);
     	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     	spinner.setAdapter(adapter);
     	spinner.setOnItemSelectedListener(new NumberOfPlayersListener());
     	
     	// populate the player type options
     	adapter = ArrayAdapter.createFromResource(this, R.array.player_types_array, android.R.layout.simple_spinner_item);
     	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     	
     	Spinner spinner2 = (Spinner) findViewById(R.id.playerTwoType);
     	spinner2.setAdapter(adapter);
     	// Player numbers passed to PlayerTypeListener are 1-based.
     	spinner2.setOnItemSelectedListener(new PlayerTypeListener(2));
     	
     	Spinner spinner3 = (Spinner) findViewById(R.id.playerThreeType);
     	spinner3.setAdapter(adapter);
     	spinner3.setOnItemSelectedListener(new PlayerTypeListener(3));
     	
     	Spinner spinner4 = (Spinner) findViewById(R.id.playerFourType);
     	spinner4.setAdapter(adapter);
     	spinner4.setOnItemSelectedListener(new PlayerTypeListener(4));
     	
     	Spinner spinner5 = (Spinner) findViewById(R.id.playerFiveType);
     	spinner5.setAdapter(adapter);
     	spinner5.setOnItemSelectedListener(new PlayerTypeListener(5));
     	
     	Spinner spinner6 = (Spinner) findViewById(R.id.playerSixType);
     	spinner6.setAdapter(adapter);
     	spinner6.setOnItemSelectedListener(new PlayerTypeListener(6));
     	
     	Spinner spinner7 = (Spinner) findViewById(R.id.playerSevenType);
     	spinner7.setAdapter(adapter);
     	spinner7.setOnItemSelectedListener(new PlayerTypeListener(7));
     	
     	Spinner spinner8 = (Spinner) findViewById(R.id.playerEightType);
     	spinner8.setAdapter(adapter);
     	spinner8.setOnItemSelectedListener(new PlayerTypeListener(8));
     	
    	// click listener for the submit button
		Button b = (Button)findViewById(R.id.submitNewGame);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// Press feedback comes before the screen switch.
				media.playSound("press");
		    	media.vibrate("press");
				
				// go to the game play screen
		    	Intent i = new Intent(NewGame.this, Gameplay.class);

		    	// add the player names as a bundle
		    	PlayerNames[0] = ((TextView)findViewById(R.id.playerOneName)).getText().toString();
		    	// All eight fields are read whatever the count, so text left in hidden rows still
		    	// goes into the saved and sent names.
		    	PlayerNames[1] = ((TextView)findViewById(R.id.playerTwoName)).getText().toString();
		    	PlayerNames[2] = ((TextView)findViewById(R.id.playerThreeName)).getText().toString();
		    	PlayerNames[3] = ((TextView)findViewById(R.id.playerFourName)).getText().toString();
		    	PlayerNames[4] = ((TextView)findViewById(R.id.playerFiveName)).getText().toString();
		    	PlayerNames[5] = ((TextView)findViewById(R.id.playerSixName)).getText().toString();
		    	PlayerNames[6] = ((TextView)findViewById(R.id.playerSevenName)).getText().toString();
		    	PlayerNames[7] = ((TextView)findViewById(R.id.playerEightName)).getText().toString();
		    	
		    	// Saves count, names and types before launching, so the delayed load in a later
		    	// NewGame can refill the form.
		    	names.save(numberOfPlayers, PlayerNames, PlayerTypes);
		    	
		    	Bundle extras = new Bundle();
		    	extras.putInt("numberOfPlayers", numberOfPlayers);
		    	extras.putStringArray("playerNames", PlayerNames);
		    	extras.putIntArray("playerTypes", PlayerTypes);
		    	i.putExtras(extras);
		    	// CLEAR_TOP together with finish() takes this screen off the back stack, so Back
		    	// from Gameplay does not return to the setup form.
		    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(i);
		    	finish();
			}
		});
		
		// auto fill the names from memory after 80 millisecond delay
		final NewGame game = this;
		Handler handler = new Handler();
		// The Handler is created on the UI thread, so this task runs there, where findViewById and
		// setText are allowed, after onCreate has returned.
		handler.postDelayed(new Runnable() {
			public void run() {
				// With players saved, the count returned by load replaces the value set earlier in
				// onCreate and any spinner callback that ran before this delayed task.
				numberOfPlayers = names.load(game);
				
		    	if (getOptions().getOpenFeint()) {
		    		// Runs only when the OpenFeint option is on and a user with a non-empty string
		    		// form exists. It overwrites whatever load put in player one's name.
		    		if (OpenFeint.getCurrentUser() != null && !OpenFeint.getCurrentUser().toString().equals("")) {
		    			((EditText)findViewById(R.id.playerOneName)).setText(OpenFeint.getCurrentUser().name);
		    		}
		    	}
			}
		}, 80);
    }
    
    public class NumberOfPlayersListener implements AdapterView.OnItemSelectedListener {
    	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    		// Subtracting 48, the code of '0', turns the leading digit into its value: "3 Players"
    		// starts with '3' (51), giving 3. A leading space (32) gives -16, which is clamped to
    		// 0.
    		numberOfPlayers = parent.getItemAtPosition(pos).toString().charAt(0) - 48;
    		if (numberOfPlayers > NUMBER_OF_PLAYERS) numberOfPlayers = NUMBER_OF_PLAYERS;
    		if (numberOfPlayers < 0) numberOfPlayers = 0;
    		// A count of 0 or 8 after clamping matches no hide case, so no rows are hidden.
    		showNumberOfPlayers(numberOfPlayers);
    	}
    	
    	public void onNothingSelected(AdapterView parent) { }
    }
    
    public class PlayerTypeListener implements AdapterView.OnItemSelectedListener {
    	/**
    	 * Always replaced by the constructor argument.
    	 */
    	private int thePlayer = 1;
    	
    	public PlayerTypeListener(int playerId) {
    		thePlayer = playerId;
    	}
    	
    	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    		// Selections for players above the current count are ignored. If the count is raised
    		// later, that slot keeps its old value until its spinner fires again.
    		if (thePlayer <= numberOfPlayers) {
    			// The stored type is the spinner position, so reordering player_types_array
    			// changes what each saved int means. thePlayer is 1-based, with player two passed
    			// as 2, so it is shifted to the 0-based array slot.
    			PlayerTypes[thePlayer - 1] = pos;
    		}
    	}
    	
    	public void onNothingSelected(AdapterView parent) { }
    }
    
    /**
     * Shows the number of players specified.  Dynamically hides and shows rows to do this.
     * @param howMany the number of player rows to display
     */
    public void showNumberOfPlayers(int howMany) {
    	
		// builds a "toast" with how many players were selected; it is never shown
    	Context context = getApplicationContext();
		CharSequence text = ""+howMany;
		int duration = Toast.LENGTH_SHORT;
    	Toast toast = Toast.makeText(context, text, duration);
    	
    	// hide rows as necessary
    	switch (howMany) {
    		// Cases fall through with no break: a count of 3 enters here at case 3 and hides rows
    		// four through eight. Together with the second switch, every count from 1 to 8 leaves
    		// each row explicitly set.
    		case 1:
    			LinearLayout thisOne = (LinearLayout) findViewById(R.id.playerTwoHolder);
    			thisOne.setVisibility(View.GONE);
    		case 2:
    			thisOne = (LinearLayout) findViewById(R.id.playerThreeHolder);
    			thisOne.setVisibility(View.GONE);
    		case 3:
    			thisOne = (LinearLayout) findViewById(R.id.playerFourHolder);
    			thisOne.setVisibility(View.GONE);
    		case 4:
				thisOne = (LinearLayout) findViewById(R.id.playerFiveHolder);
				thisOne.setVisibility(View.GONE);
    		case 5:
				thisOne = (LinearLayout) findViewById(R.id.playerSixHolder);
				thisOne.setVisibility(View.GONE);
    		case 6:
				thisOne = (LinearLayout) findViewById(R.id.playerSevenHolder);
				thisOne.setVisibility(View.GONE);
    		case 7:
				thisOne = (LinearLayout) findViewById(R.id.playerEightHolder);
				thisOne.setVisibility(View.GONE);
    	}
    	// show rows as necessary
    	switch (howMany) {
    		// Also falls through, downward: a count of 3 enters at case 3 and shows rows three,
    		// two and one. Row one is never hidden by the first switch, and 0 shows nothing.
    		case 8:
    			LinearLayout thisOne = (LinearLayout) findViewById(R.id.playerEightHolder);
    			thisOne.setVisibility(View.VISIBLE);
    		case 7:
    			thisOne = (LinearLayout) findViewById(R.id.playerSevenHolder);
    			thisOne.setVisibility(View.VISIBLE);
    		case 6:
				thisOne = (LinearLayout) findViewById(R.id.playerSixHolder);
				thisOne.setVisibility(View.VISIBLE);
    		case 5:
				thisOne = (LinearLayout) findViewById(R.id.playerFiveHolder);
				thisOne.setVisibility(View.VISIBLE);
    		case 4:
				thisOne = (LinearLayout) findViewById(R.id.playerFourHolder);
				thisOne.setVisibility(View.VISIBLE);
    		case 3:
				thisOne = (LinearLayout) findViewById(R.id.playerThreeHolder);
				thisOne.setVisibility(View.VISIBLE);
    		case 2:
				thisOne = (LinearLayout) findViewById(R.id.playerTwoHolder);
				thisOne.setVisibility(View.VISIBLE);
    		case 1:
				thisOne = (LinearLayout) findViewById(R.id.playerOneHolder);
				thisOne.setVisibility(View.VISIBLE);
    	}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	// Inflates the back menu; returning true lets the menu be displayed.
    	inflater.inflate(R.menu.back, menu);
        return true;
    
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// MenuPressActionHandler gets the first chance at the item. If it reports the item
    	// unhandled, this screen finishes and returns false.
    	MenuPressActionHandler handleIt = new MenuPressActionHandler(this);
    	media.playSound("press");
    	media.vibrate("press");
    	if (handleIt.handleIt(item)) {
    		return true;
    	}
    	finish();
    	return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Only the Back key gets press feedback. Every key then goes to the default handling,
    	// which for Back closes the activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
        	media.playSound("press");
        	media.vibrate("press");
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
