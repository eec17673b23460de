/*
 * Runs a picture puzzle in which a drawable chosen by the name "image_N" is scaled to a square of
 * screen width, cut into a grid of pieces and shuffled. The player swaps pieces by dragging one
 * onto another. ImageReferences and SmuzzleReferences are parallel lists indexed by grid cell in
 * row-major order. A swap exchanges the drawable, bitmap and win id between two cells, while each
 * cell's touch listener stays in place. After each swap, checkwinningstate compares every cell
 * index with the win id it now holds, saves progress to the "savegame" preferences and, on a win,
 * shows a win dialog whose ready callback advances to the next level, sometimes after an
 * interstitial ad.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Smuzzle extends Activity {
    
    /** Variables and objects for the puzzle status **/
    private int ipiece, jpiece, thresholdpieceline;
    /**
     * currentphotogui is the 1-based level shown in the GUI, and the bitmap is loaded through
     * imagename "image_" + currentphotogui; currentphoto is stepped and saved alongside it;
     * previewsleft is the number of peeks left for the current level.
     */
    private int currentphoto, currentphotogui, width, height, piecenumber, randomnumber, currentmoves, screenwidth, previewsleft,temporarywinID, resID;
    /**
     * Level thresholds: startnextPuzzle takes the last index whose value is below the level and
     * adds 2, so levels 1–35 give difficulty 2, levels 36–60 give 3 and levels 61–75 give 4 (level
     * 61 is above 0, 35 and 60 but not 76, giving index 2, plus 2).
     */
    private static final int[] setdifficulty = {0,35,60,76};
    private Random rg = new Random();
    private Point touchpoint = new Point();
    private boolean winningstate, replaylevel, muteSound;
    private String imagename;
    private Drawable temporary;
    private Bitmap image, puzzlepiece, temporaryImage;
    private ImageView firstView,secondView;
    private ImageViewOnTouchListener firstListener, secondListener;
    private Matrix matrix;
    /**
     * Once set, the scale matrix and the width and height from the first decoded image are reused
     * for every later image, so all puzzle images need at least that pixel size for
     * Bitmap.createBitmap not to throw.
     */
    private boolean MATRIXDETERMINED = false;

    /** Variables and objects of the structure window of the puzzle **/
    private FrameLayout fieldLayout, tempparent;
    /**
     * Holds one listener per grid cell, in the same order as ImageReferences, so index n in both
     * lists refers to the same cell and n is the win id that cell must hold when solved.
     */
    private ArrayList<ImageViewOnTouchListener> SmuzzleReferences;
    private ArrayList<ImageView> ImageReferences;
    /**
     * Maps to the grid as 2 → 2×2, 3 → 2 rows by 3 columns, 4 → 3×3, and 5 or any other value →
     * 4×4; createField and switchPieces each repeat this mapping, so a change must be made in all
     * places.
     */
    private int difficulty = 3;
    private SmuzzlePiece smuzzlepiece;
    /**
     * Highest level solved so far; any level at or below it counts as a replay, and its Next
     * button works without solving.
     */
    private int unlockedlevels = 0;
    
    /** Layout objects and font objects **/
    private TableLayout playfield; 
    private Button nextpuzzle, nonextpuzzle, preview, nopreview;
    private Typeface myFont;
    private TextView guilevel,guimoves;
    private SharedPreferences savegame;
    private SharedPreferences.Editor editor;
    private Intent intent;
    private AlertDialog.Builder editDialog;
    private final static CharSequence titlepuzzle = "  ";

    private Bundle bundle;

    /** The maximum number of available puzzles, do not change this **/
    private final static int numberofpictures = 75;
    private final static int WALLPAPER_ACTIVITY_CODE = 1;
    
    // Menu contemplation
	public final static int MENU_LEVEL = 1;
	public final static int MENU_RESHUFFLE = 2;
	public final static int MENU_SOUND = 3;
	public final static int MENU_INSTRUCTIONS = 4;
	public final static int MENU_MORE = 5;
	public final static int MENU_QUIT = 6;
    
    private static final String flurrykey = "YOUR_FLURRY_API_KEY";
	public SharedPreferences prefs;
	/**
	 * count_rate counts activity stops and is persisted under this key in the default preferences;
	 * onStart reads it to decide when to offer the rate dialog.
	 */
	public final String COUNT_RATE = "count";
	public int count_rate = 0;
	
	private LinearLayout adview;
	private static final String admodmedia = "0";
	
	//interstitialAd
	private InterstitialAd interstitialAd;
	private static final String interstitialKey= "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Counts completed win dialogs between interstitial ads; OnReadyListener resets it when an ad
	 * is due.
	 */
	private int countAds = 0; 
	/**
	 * Tells the interstitial's onAdClosed whether to advance to the next level (false) or finish
	 * the activity (true).
	 */
	private Boolean isFinish = false;
	
	//startapp
	private StartAppAd startAppAd = new StartAppAd(this);
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
    	
        // Media Volume contemplation
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    // If the same activity is started again within this time span, no new session will start.
	    FlurryAgent.setContinueSessionMillis(0);

	    //Set the app key
	    FlurryAgent.onStartSession(this, flurrykey);
		// Load the sounds
        SoundManager.getInstance();
        // The sounds must be loaded before loadGame runs, because startnextPuzzle plays sound 3 as
        // soon as a puzzle starts.
        SoundManager.initSounds(this);
        SoundManager.loadSounds();
		
        // The banner, interstitial and StartApp setup run before the splash and before any puzzle
        // starts, so the interstitial already has a load request pending by the first win.
        initAds();
        initInterstitialAds();
        initStartApp();
        
        StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.DEEP_BLUE)
						.setLogo(R.drawable.icon360)
						.setOrientation(SplashConfig.Orientation.PORTRAIT)
						);

		// Choose your free font
        myFont = Typeface.createFromAsset(getAssets(),"tahomabd.ttf");

		fieldLayout = (FrameLayout) findViewById(R.id.frame);
		playfield = (TableLayout) findViewById(R.id.playfield);
		guilevel = (TextView) findViewById(R.id.guilevel);
		guimoves = (TextView) findViewById(R.id.guimoves);
		TextView title = (TextView)findViewById(R.id.title);		
		Button menu = (Button) findViewById(R.id.menu);
		nextpuzzle = (Button) findViewById(R.id.next);
		nonextpuzzle = (Button) findViewById(R.id.nonext);
		preview = (Button) findViewById(R.id.preview);
		nopreview = (Button) findViewById(R.id.nopreview);
		
		menu.setOnClickListener(new pressMenu());
		nextpuzzle.setOnClickListener(new NextPuzzle());
		nonextpuzzle.setOnClickListener(new NextPuzzle());
		preview.setOnClickListener(new PreviewImage());
		nopreview.setOnClickListener(new PreviewImage());
		guilevel.setTypeface(myFont);
		guimoves.setTypeface(myFont);
		title.setTypeface(myFont);
		menu.setTypeface(myFont);
		nextpuzzle.setTypeface(myFont);
		nonextpuzzle.setTypeface(myFont);
		preview.setTypeface(myFont);
		nopreview.setTypeface(myFont);
		title.setText(titlepuzzle);
		
    	//Determine size window
        Display display = getWindowManager().getDefaultDisplay(); 
		// Only the width is kept: startnextPuzzle scales images to screenwidth in both directions,
		// so the playfield is a square of that side.
		screenwidth = display.getWidth();

		// Create empty piece that will be dragged
		smuzzlepiece = new SmuzzlePiece(getApplicationContext());
		
		// Create Dialog Quit Game
		createQuitGame();
		
		// Load the saved game properties
		loadGame();
	}
	
	private void initAds(){
		AdIDManager.getInstance();
		AdIDManager.initAdManager(Smuzzle.this, AdSize.SMART_BANNER, admodmedia);
		adview = (LinearLayout)findViewById(R.id.ad);
		LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		adview.addView(AdIDManager.adviewLayout, adWhirlLayoutParams);
		AdIDManager.setAdview(adview);
		
		// AdvertisingIdClient.getAdvertisingIdInfo blocks and throws IllegalStateException on the
		// main thread, so the lookup runs on its own thread and only logs the two exceptions it
		// declares.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getIdThread();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	public void getIdThread() throws IllegalStateException,
			GooglePlayServicesRepairableException {
		// When Play Services is unavailable or the lookup fails with an IOException, adInfo stays
		// null and the method returns; otherwise the id and tracking flag are read into locals and
		// not kept.
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Smuzzle.this);
		} catch (IOException |GooglePlayServicesNotAvailableException e) {
		}
		// No advertising info available
		if (adInfo == null) return;
		@SuppressWarnings("unused")
		final String id = adInfo.getId();
		@SuppressWarnings("unused")
		final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		AdIDManager.addtoParent(adview);
	}
    @Override
	public void onDestroy() {
    	super.onDestroy();
    	//Log Flurry End
    	FlurryAgent.onEndSession(this);
    	// Clean up sounds
        SoundManager.cleanup();
    }    
    @Override
	protected void onStart() {
		super.onStart();
		// prefs is assigned here and used again by onStop, so onStop relies on onStart having run
		// first.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		count_rate = prefs.getInt(COUNT_RATE, 0);
		// The rate dialog appears only when the stored count is exactly 3 or 8, that is on the
		// starts that follow the third and eighth stop; every later start skips it.
		if (count_rate == 3)
			creatRateDialog();
		if (count_rate == 8)
			creatRateDialog();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The stop count is written with commit, so it is on disk before the process can be
		// stopped.
		editor = prefs.edit();
		count_rate++;
		editor.putInt(COUNT_RATE, count_rate);
		editor.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the click sound and opens the quit dialog; because the method returns false
		// for every key, no key event is marked as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SoundManager.playSound(2);
			quitGame();
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			SoundManager.playSound(2);
		}
		return false;
	}
	
	/**
	 * Builds the quit dialog once and keeps it in editDialog; quitGame only shows it, so this must
	 * run before any back press or Quit menu item.
	 */
	public void createQuitGame(){
		editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("Quit");
		editDialog.setMessage("Please support us and rate us 5 Stars.");
		editDialog.setIcon(R.drawable.icon);
		// The neutral button opens this app's store page through a market URI; startActivity
		// throws ActivityNotFoundException when no app handles that scheme.
		editDialog.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.playSound(2);
				// Open Android market to rate
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.jalritix.toddlerpuzzlegameanimals"));
				startActivity(intent);
			}
		});
		// Quit calls showExitApp2, which finishes the activity and then hands the StartApp ad its
		// back-press call.
		editDialog.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.playSound(2);
				showExitApp2();
			}
		});
		editDialog.setNegativeButton("More apps", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.playSound(2);
				intent = new Intent(Intent.ACTION_VIEW);				
				intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
				startActivity(intent);
			}
		});
	}
 	
    /**
     * Needs createQuitGame to have run first, since editDialog is null until then.
     */
    public void quitGame(){
		// Bring interface on screen
		editDialog.show();
	}

    /**
     * Restores the level, the unlocked count and the mute flag, hands the mute flag to
     * SoundManager, and then always calls startnextPuzzle, so a new shuffle replaces any earlier
     * layout on each launch.
     */
    public void loadGame()
	{
		// Retrieve the saved game properties
		SharedPreferences loadgame = getSharedPreferences("savegame", MODE_PRIVATE);

			// Retrieve data of current puzzle
			currentphoto = loadgame.getInt("currentphoto", 0);
			imagename = loadgame.getString("currentimagename", null);
			currentphotogui = loadgame.getInt("currentphotogui", 0);
			
			// Retrieve data of unlocked images
			unlockedlevels = loadgame.getInt("unlockedlevels", 0);

			// Retrieve state of sound
			muteSound = loadgame.getBoolean("muteSound", false);			
			SoundManager.setMute(muteSound);
			// firstgame stays false until updateSavegame first writes it, so the instructions show
			// on a fresh install; since startnextPuzzle saves right away, they appear only on the
			// first launch.
			boolean firstgame=loadgame.getBoolean("firstgame",false);
			if (!firstgame){
				// Bring interface on screen
				instructionsDialog dialog = new instructionsDialog(Smuzzle.this,myFont);
				dialog.show();				
			}
			// If first time, start with the first image and no unlocked levels
			if (currentphotogui == 0) 
			{
				// A stored level of 0 means nothing was ever saved, so play starts at image_1 with
				// no levels unlocked.
				currentphoto = R.drawable.image_1;
				currentphotogui = 1;
				imagename = "image_"+currentphotogui;
				unlockedlevels = 0;
			}
			
			// Start the puzzle
			startnextPuzzle();
	}

	
	/** This method updates the saved game, is called after user interacts with her/him **/
	
	public void updateSavegame()
	{
		// Save all relevant game features into variables
		savegame = getSharedPreferences("savegame", MODE_PRIVATE);
		editor = savegame.edit();
		// Writes the win id held by each grid cell under "fieldsquare" + index; SmuzzleReferences
		// is read with ImageReferences' size, which relies on the two lists staying the same
		// length.
		for (int i = 0; i<ImageReferences.size(); i++){
			editor.putInt("fieldsquare"+i, SmuzzleReferences.get(i).getWinID());
		}
		editor.putBoolean("winningstate",winningstate);
		editor.putBoolean("muteSound", muteSound);
		// Marks that the instructions have been shown; loadGame tests this key.
		editor.putBoolean("firstgame", true);
		editor.putInt("currentphoto", currentphoto);
		editor.putString("currentimagename", imagename);
		editor.putInt("currentphotogui", currentphotogui);		
		editor.putInt("moves", currentmoves);
		editor.putInt("unlockedlevels", unlockedlevels);
		editor.commit(); 
	}

	/** This method retrieves relevant data for the next puzzle and then starts it **/
	
	public void startnextPuzzle()
	{
		// If not the last puzzle
		if (currentphotogui <= numberofpictures)
		{
			// Levels 1 to numberofpictures build a puzzle; the else branch handles stepping past
			// the last one.
			SoundManager.playSound(3);
			// Erase the current puzzle (if any present)
			if (ImageReferences != null) 
			{
				// Clears the old lists only when a puzzle already exists; on the first call both
				// are still null, and createField replaces both lists anyway.
				ImageReferences.clear();
				SmuzzleReferences.clear();	
			}

			// Determine the difficulty of the puzzle
			for (int i=0; i<setdifficulty.length; i++){
				// With setdifficulty[0] equal to 0 and currentphotogui at least 1, index 0 always
				// matches, so difficulty is always overwritten before the +2 below.
				if (currentphotogui > setdifficulty[i])
					difficulty=i;
				else break;
			}
			difficulty+=2;
						
			// Set buttons and their functionality
			if (currentphotogui <= unlockedlevels)
			{
				// A level at or below unlockedlevels is a replay, so the enabled Next button
				// shows; otherwise the disabled variant shows until the puzzle is solved.
				replaylevel = true;
				nonextpuzzle.setVisibility(View.GONE);
				nextpuzzle.setVisibility(View.VISIBLE);				
			}
			else
			{
				replaylevel = false;
				nonextpuzzle.setVisibility(View.VISIBLE);
				nextpuzzle.setVisibility(View.GONE);				
			}
			
			// This runs before previewsleft is reset to 3 below, so it restores the Peek button
			// only when the last level used up every peek.
			if (previewsleft == 0)
			{
				nopreview.setVisibility(View.GONE);
				preview.setVisibility(View.VISIBLE);
			}
			
			// Remove any views that still can be present
			playfield.removeAllViews();
			
			// Call the image from the drawable
			winningstate = false;
			currentmoves = 0;
			previewsleft = 3;
			// The drawable is found by its name at run time, so an image missing from the
			// resources gives id 0 and a failed decode.
			resID = getResources().getIdentifier(imagename,"drawable", this.getPackageName());
			image = BitmapFactory.decodeResource(this.getResources(), resID);
			
			// Scale the image to the screen width
			if (!MATRIXDETERMINED)
			{
				// Example: with a 720-pixel screen and a 500×400 image, the scales are 1.44 and
				// 1.8, so every image comes out as 720×720.
				MATRIXDETERMINED = true;
				width = image.getWidth();
				height = image.getHeight();
				float scaleWidth = ((float) screenwidth) / width;
				float scaleHeight = ((float) screenwidth) / height;
				matrix = new Matrix();
				matrix.postScale(scaleWidth,scaleHeight);
			}

			// Uses the saved width, height and matrix, so each image is stretched by the same
			// factors as the first one.
			image = Bitmap.createBitmap(image,0,0,width, height, matrix,true);
			
			// Initialize the positions of pieces
			ImageReferences = createField(image);
			// The shuffle must follow createField, because it swaps through both lists that
			// createField has just filled.
			shufflePieces(ImageReferences);
			
			// Update the saved game
			updateSavegame();			
			updateGUI();
		}
		else
		{
			// Past the last level, the counters step back to it so the save points at level
			// numberofpictures, and the end dialog shows instead of a new puzzle.
			SoundManager.playSound(5);
			// If last puzzle of game, return to last correct status
			currentphoto--;
			currentphotogui--;
			imagename = "image_"+currentphotogui;
			
			
				// The save below stores the rolled-back level, so the next launch reopens the last
				// puzzle.
				endDialog dialog = new endDialog(Smuzzle.this,myFont);
				dialog.show();

			updateSavegame();
		}
	}

	//**** CHECK SEQUENCE ****//
	//**** The win id of every piece in the field is compared to its position ****//
	// When winningstate == true, then the method shows the win dialog with the full image

	public void checkwinningstate()
	{
		// Initiate counter
		int i=0;
		

		// Loop through sequence till a piece is not at its winning position
		while ((i<SmuzzleReferences.size())&&(i==SmuzzleReferences.get(i).getWinID())) i++;			

		// When all pieces are at their winning position


		if (i == SmuzzleReferences.size())
		{
			// i reaches the list size only if every cell index equals the win id it holds; the &&
			// in the loop stops before get(i) is called with i equal to the size.
			SoundManager.playSound(4);

			// Set a true winning state
			winningstate = true;
			nextpuzzle.setVisibility(View.VISIBLE);
			nonextpuzzle.setVisibility(View.GONE);
			// Log the solved puzzle
			FlurryAgent.onPageView();
			// Only the first solve of a level raises unlockedlevels; the winDialog gets false in
			// that case and true for a replay, and ClubName is indexed by level minus one.
			if (currentphotogui > unlockedlevels)
			{				
				unlockedlevels = currentphotogui;
				winDialog dialog = new winDialog(Smuzzle.this,false,new OnReadyListener(),myFont,image,ClubName.NAME_CLUB[currentphotogui-1]);
				dialog.show();		

			}
			else
			{				
				
				winDialog dialog = new winDialog(Smuzzle.this,true,new OnReadyListener(),myFont,image,ClubName.NAME_CLUB[currentphotogui-1]);
				dialog.show();		
			}
				
				// Saving after the win stores winningstate true, and with it the unlocked level,
				// before the player moves on.
				updateSavegame();
				updateGUI();
			
		}	

		// Else, the puzzle is not solved yet
		else
		{
			winningstate = false;
			updateSavegame();
			
			updateGUI();
		}	
		
	}
	
	// Function to update the graphical user interface

	public void updateGUI()
	{
		// Refreshed after every start, peek and move, so the labels show the current fields.
		guilevel.setText("   Level: "+currentphotogui+" of "+numberofpictures);
		guimoves.setText("   Moves: "+currentmoves);	
		preview.setText("Peek: "+previewsleft);
	}

	// Here the actual puzzle is created using the image present on the holder of the puzzle

	public ArrayList<ImageView> createField(Bitmap image)
	{
		// ei is the number of rows and k the number of columns; ids are given in row-major order,
		// so a cell's id equals row × k + column, the same index switchPieces returns.
		int ei;
		ImageReferences = new ArrayList<ImageView>();
		SmuzzleReferences = new ArrayList<ImageViewOnTouchListener>();
				
		// Dimension of a puzzle piece
		int piecewidth=0,pieceheight=0;

		// Dimension definition
		switch (difficulty){
			// Piece sizes use integer division, so leftover pixels are dropped; for example, a
			// 721-pixel width split into 3 gives 240-pixel pieces, and the last column of pixels
			// is never used.
			case 2: ei=2;
				 piecewidth = (int) Math.floor(image.getWidth()/2);
				 pieceheight = (int) Math.floor(image.getHeight()/2);
				 break;
			case 3: ei=2;
				 piecewidth = (int) Math.floor(image.getWidth()/3);
				 pieceheight = (int) Math.floor(image.getHeight()/2);
				 break;
			case 4: ei=3;
				 piecewidth = (int) Math.floor(image.getWidth()/3);
				 pieceheight = (int) Math.floor(image.getHeight()/3);
				 break;
			case 5: ei=4;
				 piecewidth = (int) Math.floor(image.getWidth()/4);
				 pieceheight = (int) Math.floor(image.getHeight()/4);
				 break;
			default: ei=4;
				 piecewidth = (int) Math.floor(image.getWidth()/4);
				 pieceheight = (int) Math.floor(image.getHeight()/4);
				 break;
		}
		

		// Id of the puzzle piece
 		int id =0;

		// Each row is a TableRow added to playfield, so the on-screen cell order matches the list
		// order.
		for (int i=0; i<ei; i++)
 		{
 			// Initialize a row
 			TableRow tr = new TableRow(this);
 			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			int k=0;
			switch (difficulty){
				case 2: k=2;
					 break;
				case 3: k=3;
					 break;
				case 4: k=3;
					 break;
				case 5: k=4;
					 break;
				default: k=4;
					 break;
			}
 			for (int j=0; j<k; j++)
 			{
 				ImageView iv = new ImageView(getApplicationContext());

 				// Retrieve the puzzle piece

				puzzlepiece = Bitmap.createBitmap(image, piecewidth * j,pieceheight * i, piecewidth, pieceheight);
				// Each piece is a sub-bitmap cut at (piecewidth × column, pieceheight × row); its
				// listener records that same point as its origin for drop handling.
				iv.setImageBitmap(puzzlepiece);
				iv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
				
				// The listener starts with winid equal to its cell id, so the freshly built field
				// is in the solved state until shufflePieces runs.
				ImageViewOnTouchListener ivotl = new ImageViewOnTouchListener(puzzlepiece,iv,i,j,id);
				id++;
				iv.setOnTouchListener(ivotl);

				// Add image to row
				tr.addView(iv);

				ImageReferences.add(iv);
				SmuzzleReferences.add(ivotl);	

 			}

			// Add row to layout
 			playfield.addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
		}
 		

		// Make 'puzzlepiece' point to no location, safety measure
		puzzlepiece = null;

		// Return the array with imageviews
		return ImageReferences;
	}

	// Gives each puzzle piece in the field a new location at random

	public void shufflePieces(ArrayList<ImageView> ImageReferences){
		// For each cell in turn, the drawable, bitmap and win id are swapped with those of a
		// random other cell; the listeners and views themselves stay in their places.
		for (int i=0;i<ImageReferences.size();i++){
			
			// nextInt(size − 1) draws from 0 to size − 2, and the draw repeats until it differs
			// from i, so no cell is swapped with itself.
			do 		randomnumber = rg.nextInt(ImageReferences.size()-1);
			while 	(i==randomnumber);

			firstView = ImageReferences.get(i);
			secondView = ImageReferences.get(randomnumber);
			firstListener= SmuzzleReferences.get(i);
			secondListener = SmuzzleReferences.get(randomnumber);

			temporary = firstView.getDrawable();
			firstView.setImageDrawable(secondView.getDrawable());
			secondView.setImageDrawable(temporary);

			// The listener's bitmap and win id are swapped together with the drawable, so the win
			// check and later drags see the piece that is actually shown.
			temporaryImage = firstListener.getImage();
			temporarywinID = firstListener.getWinID();
			firstListener.setImage(secondListener.getImage());
			firstListener.setWinID(secondListener.getWinID());
			secondListener.setImage(temporaryImage);
			secondListener.setWinID(temporarywinID);
		}	
		
		// Clean the objects from memory
		firstView = null;
		secondView = null;
		firstListener=null;
		secondListener=null;
		temporary = null;
		temporaryImage = null;
	}
	
    public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added by fixed ids, and onOptionsItemSelected switches on those same ids.
		menu.add(0, MENU_LEVEL, 0, "Level selector").setIcon(R.drawable.selectlevel);
		menu.add(0, MENU_RESHUFFLE, 0, "Restart this Level").setIcon(R.drawable.icon);
		if (muteSound)
		{
			// The title and icon show the current mute state; onOptionsItemSelected updates them
			// in place when the item is toggled.
			menu.add(0, MENU_SOUND, 0, "Sound Off").setIcon(R.drawable.soundoff);
			// Sends the mute state to SoundManager again. loadGame hands it over first, and the
			// sound item when it is toggled.
			SoundManager.setMute(muteSound);
		}
		else
		{
			menu.add(0, MENU_SOUND, 0, "Sound On").setIcon(R.drawable.soundon);
			SoundManager.setMute(muteSound);
		}		
		menu.add(0, MENU_INSTRUCTIONS, 0, "Instructions").setIcon(R.drawable.instructions);
		menu.add(0, MENU_MORE, 0, "More Puzzles").setIcon(R.drawable.morepuzzles);
		menu.add(0, MENU_QUIT, 0, "Quit Game").setIcon(R.drawable.quitgame);
		return true;
	}
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean returnval = true;
    	AlertDialog.Builder editDialog = null;
        switch (item.getItemId()) {
             case MENU_LEVEL:
            	SoundManager.playSound(2);
				// The level selector gets the unlocked count, the current level, the total and the
				// mute flag, and its answer comes back through onActivityResult with
				// WALLPAPER_ACTIVITY_CODE.
				intent = new Intent(getApplicationContext(), WallpaperSelector.class);

				// Save relevant data into the extra
				bundle = new Bundle();
				bundle.putInt("unlockedlevels", unlockedlevels);
				bundle.putInt("currentlevel", currentphotogui);
				bundle.putInt("numberofpictures", numberofpictures);
				bundle.putBoolean("mutesound", muteSound);

				// Add the necessary data to extra
				intent.putExtras(bundle);

				// And run this as a subactivity
				startActivityForResult(intent, WALLPAPER_ACTIVITY_CODE);
				break;

            case MENU_RESHUFFLE:
            	SoundManager.playSound(2);
				editDialog = new AlertDialog.Builder(this);
				editDialog.setTitle("Restart this Level");
				editDialog.setMessage("Your progress in this level will be reset. Are you sure about this?");
				editDialog.setIcon(R.drawable.icon);
				editDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) { 
						// Restarting reuses the current imagename, so startnextPuzzle rebuilds the
						// same level with a new shuffle, zero moves and three peeks.
						startnextPuzzle();
		    		}
				});
				editDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) { 
		    			SoundManager.playSound(2);
		    		}
				});
				// Bring interface on screen
				editDialog.show();
				break;
            
            case MENU_SOUND:
            	// Flips the mute flag, passes it to SoundManager and relabels the item; the click
            	// sound plays only when sound is being turned back on.
            	if (!muteSound){
            		muteSound = true;
            		SoundManager.setMute(muteSound);
            		item.setIcon(R.drawable.soundoff);
            		item.setTitle("Sound Off");
            		Toast.makeText(this, "Sound Off", Toast.LENGTH_SHORT).show();
            	}
            	else{
            		muteSound = false;
            		SoundManager.setMute(muteSound);
            		item.setIcon(R.drawable.soundon);
            		item.setTitle("Sound On");
            		SoundManager.playSound(2);
            		Toast.makeText(this, "Sound On", Toast.LENGTH_SHORT).show();
            	}            		
            	// Saving here keeps the mute choice, which loadGame passes to SoundManager on the
            	// next launch.
            	updateSavegame();
            break;
            
            case MENU_INSTRUCTIONS:
            	SoundManager.playSound(2);
				instructionsDialog dialog = new instructionsDialog(Smuzzle.this,myFont);
				dialog.show();
			    break;
            
            case MENU_MORE:
             	SoundManager.playSound(2);
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
	        	startActivity(intent);
			    break;

            case MENU_QUIT:
            	SoundManager.playSound(2);
				quitGame();
			    break;
            
            default:
            	returnval = false;
        }
        return returnval;
    }
  
     // This method retrieves the extras of a started subactivity

	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{     
    	super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) 
        { 
          case (WALLPAPER_ACTIVITY_CODE) : 
          { 
        	 // A null intent, as when the selector closes without a result, leaves the current
        	 // puzzle running.
        	 if (data != null)
       		 { 	
	        	 bundle = data.getExtras();
	     		 // The selector returns the drawable id as "resID" and the level number as
	     		 // "photo"; imagename is rebuilt from the level number, which is what actually
	     		 // picks the bitmap.
	     		 currentphoto = bundle.getInt("resID");
	     		 currentphotogui = bundle.getInt("photo");
	     		 imagename = "image_"+currentphotogui;
	     		 startnextPuzzle();
       		 }
       		 
          }
        }
    } 
	
	private class NextPuzzle implements View.OnClickListener{
		public void onClick(View v) {
			SoundManager.playSound(2);
			// Next works after a solve or on a replayed level; otherwise it only shows a hint
			// toast.
			if ((winningstate)||(replaylevel))
			{
				currentphoto++;
				currentphotogui++;
				imagename = "image_"+currentphotogui;
				startnextPuzzle();
			}
			else Toast.makeText(Smuzzle.this, "Solve this puzzle to unlock a new level", Toast.LENGTH_SHORT).show();
		}
	}
	
	private class PreviewImage implements View.OnClickListener{
		public void onClick(View v) {
			SoundManager.playSound(2);
			if (previewsleft>0)
			{
				// The count drops before the dialog opens, and at zero the Peek button is swapped
				// for its disabled variant until startnextPuzzle resets it.
				previewsleft--;
				updateGUI();
				previewDialog dialog = new previewDialog(Smuzzle.this,image,myFont,muteSound);
				dialog.show();
				if (previewsleft == 0)
				{
					preview.setVisibility(View.GONE);
					nopreview.setVisibility(View.VISIBLE);
				}
			}
			else Toast.makeText(Smuzzle.this, "No more peeking left", Toast.LENGTH_SHORT).show();
		}
	}

	private class pressMenu implements View.OnClickListener{
		public void onClick(View v) {   
			SoundManager.playSound(2);				
			openOptionsMenu();
		}
	}
	

	/**
	 * Each listener is bound to one fixed grid cell: origin and pieceid never change, while image
	 * and winid follow the piece currently in that cell.
	 */
	private class ImageViewOnTouchListener implements View.OnTouchListener {

		private int piecewidth, pieceheight, pieceid,winid;
		private Bitmap image;
		private ImageView tableimage;
		private Point origin = new Point();

		public ImageViewOnTouchListener(Bitmap puzzlepiece,ImageView iv,int row, int column, int id)
		{
			image = puzzlepiece;
			tableimage =iv;

			piecewidth = puzzlepiece.getWidth();
			pieceheight = puzzlepiece.getHeight();

			// origin is the cell's top-left corner in playfield coordinates, and adding a touch
			// offset within the cell gives a point in the same coordinates.
			origin.x = piecewidth * column;
			origin.y = pieceheight * row;

			pieceid = id;
			winid = id;
		}
		
		/**
		 * Turns a playfield point into a row-major cell index, with column ipiece and row jpiece,
		 * each counted by repeated subtraction of the piece size.
		 */
		public int switchPieces(Point point)
		{
			// ipiece, jpiece and thresholdpieceline are shared fields of the activity, so they are
			// reset on every call.
			ipiece=0;
			jpiece=0;
			
			thresholdpieceline = point.x;
			thresholdpieceline = thresholdpieceline - piecewidth;
			
			// Counts how many whole piece widths fit: x = 400 with 360-pixel pieces gives 40 ≥ 0,
			// so ipiece is 1, and then −320 ends the loop; a negative x stays in column 0.
			while (thresholdpieceline >= 0) 
			{
				thresholdpieceline = thresholdpieceline - piecewidth;
				ipiece = ipiece + 1;
			}
			
			thresholdpieceline = point.y;
			thresholdpieceline = thresholdpieceline - pieceheight;
			
			while (thresholdpieceline >=0) 
			{
				thresholdpieceline = thresholdpieceline - pieceheight;
				jpiece = jpiece +1;
			}
			
			int k=0;
			switch (difficulty){
				case 2: k=2;
					 break;
				case 3: k=3;
					 break;
				case 4: k=3;
					 break;
				case 5: k=4;
					 break;
				default: k=4;
					 break;
			}
			// Example: column 1 and row 1 in a 2-column grid give 1 × 2 + 1 = 3; rows below the
			// grid give an index that onTouch rejects with its size check.
			return (jpiece*k + ipiece);
		}
		
		public boolean onTouch(View v, MotionEvent event) {
			boolean returnval = false;
			// Once the puzzle is solved, touches are ignored and returnval stays false.
			if (!winningstate) 
			{
				// During the drag, the floating piece is placed half a piece up and to the left of
				// the finger's playfield position.
				touchpoint.x = origin.x + (int)event.getX() - (Math.round(piecewidth/2));
				touchpoint.y = origin.y + (int)event.getY() - (Math.round(pieceheight/2));

				// Send current puzzle piece to playing field
				if (event.getAction() == MotionEvent.ACTION_DOWN){					
					// On press, the cell's bitmap moves to the floating piece and the cell is
					// hidden, so the piece looks lifted out of the grid.
					smuzzlepiece.setImage(image, touchpoint);
					smuzzlepiece.setHapticFeedbackEnabled(true);
					tableimage.setVisibility(View.INVISIBLE);
					
					// The shared floating view may still be attached from an earlier drag, and
					// adding a view that already has a parent throws, so it is detached first.
					tempparent = (FrameLayout)smuzzlepiece.getParent();
					if (tempparent != null) {
						tempparent.removeView(smuzzlepiece);
						tempparent = null;
					}

					fieldLayout.addView(smuzzlepiece);
					returnval = true;
				}

				// If dragged then move the smuzzle piece around
				else	if (event.getAction() == MotionEvent.ACTION_MOVE){		
					smuzzlepiece.moveImage(touchpoint);
					returnval = true;
				}

				// If upped, then remove the smuzzle piece from the playing field
				else	if (event.getAction() == MotionEvent.ACTION_UP)	{
					// On release, the floating piece is removed and the cell is shown again,
					// whether or not a swap follows.
					fieldLayout.removeView(smuzzlepiece);					
					tableimage.setVisibility(View.VISIBLE);				
					
					// The drop target uses the finger position itself, without the half-piece
					// shift used for drawing.
					touchpoint.x = origin.x + (int)event.getX();
					touchpoint.y = origin.y + (int)event.getY();
					piecenumber = switchPieces(touchpoint);
					
					// Drops that map past the last index are ignored; a valid index, even the
					// piece's own cell, goes on to the swap.
					if (piecenumber < SmuzzleReferences.size()) {
						SoundManager.playSound(1);
						// The two cells are swapped through the shared lists by index, pieceid for
						// the dragged cell and piecenumber for the target, in the same way
						// shufflePieces swaps them.
						firstView = ImageReferences.get(pieceid);
						secondView = ImageReferences.get(piecenumber);
						firstListener = SmuzzleReferences.get(pieceid);
						secondListener = SmuzzleReferences.get(piecenumber);

						temporary = firstView.getDrawable();
						firstView.setImageDrawable(secondView.getDrawable());
						secondView.setImageDrawable(temporary);

						temporaryImage = firstListener.getImage();
						temporarywinID = firstListener.getWinID();

						firstListener.setImage(secondListener.getImage());
						firstListener.setWinID(secondListener.getWinID());
						secondListener.setImage(temporaryImage);
						secondListener.setWinID(temporarywinID);						
						
						// Dropping a piece back on its own cell swaps it with itself and does not
						// count as a move, but the win check and save still run.
						if (pieceid != piecenumber) currentmoves++;						
						// Runs after every drop that lands in the grid, so the save and labels are
						// refreshed even when the puzzle is not yet solved.
						checkwinningstate();
					}
					returnval = true;
				}				
			}
			return returnval;
		}
		
		public void setImage(Bitmap puzzlepiece) {
			image = puzzlepiece;
		}
		public Bitmap getImage()
		{
			return image;
		}
		public void setWinID(int id) {
			winid = id;
		}
		public int getWinID()
		{
			return winid;
		}
	}
	public void creatRateDialog() {
		RateDialog dialog = new RateDialog(Smuzzle.this,
				R.style.Dialog_NoTitle);
		dialog.show();
	}
	
	private class OnReadyListener implements winDialog.ReadyListener{

		@Override
		public void ready(boolean isReady) {
			if (isReady)
			{
				// countAds starts at 0 and is raised after each ready call: readies one and two
				// advance directly, the third shows an ad and leaves countAds at 1, so after that
				// every second ready shows an ad.
				if(countAds == 2){
					showInterstitialAd();
					countAds = 0;
				}else{
					currentphoto++;
					currentphotogui++;
					imagename = "image_"+currentphotogui;
					startnextPuzzle();
				}
				countAds++;
			}
		}
		
	}
	
	/**
	 * Advances one level; the interstitial paths call this instead of OnReadyListener doing it
	 * directly.
	 */
	private void showNextLevelAds(){
		currentphoto++;
		currentphotogui++;
		imagename = "image_"+currentphotogui;
		startnextPuzzle();
	}
	
	/**
	 * Ends the activity; it is reached from the interstitial when isFinish is true.
	 */
	private void showFinishApp(){
		Smuzzle.this.finish();
	}
	
	private void requestAds(){
		AdRequest adRequestIs = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequestIs);
	}

	private void initInterstitialAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialKey);
		// The listener reloads after a failed load and after each close, so a new ad is requested
		// each time the last one fails or is shown.
		interstitialAd.setAdListener(new AdIDListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("interstitialAd", "onAdLoaded"); 
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// A failed load requests another ad at once; every failure leads to a new request.
				requestAds();
				Log.e("interstitialAd", "onAdFailedToLoad"); 
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("interstitialAd", "onAdOpened"); 
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestAds();
				// After the ad closes, isFinish chooses between moving to the next level and
				// finishing the activity.
				if(!isFinish){
					showNextLevelAds();
				}else{
					showFinishApp();
				}
				Log.e("interstitialAd", "onAdClosed"); 
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("interstitialAd", "onAdLeftApplication"); 
			}
		});
		
		requestAds();
	}
	
	private void showInterstitialAd() {
		// isFinish is set before showing, so the later onAdClosed advances the level; when no ad
		// is loaded, the level advances at once.
		isFinish = false;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.e("interstitialAd","Interstitial ad was not ready to be shown.");
			showNextLevelAds();
		}
	}
	
	private void showFinishAds() {
		// Sets the flag so closing the ad finishes the activity; when no ad is loaded, the
		// activity finishes at once.
		isFinish = true;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.e("interstitialAd","Interstitial ad was not ready to be shown.");
			showFinishApp();
		}
	}
	
	private void initStartApp(){
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID" , "YOUR_STARTAPP_APP_ID" , true);
	}
	
	private void showExitApp1(){
		// Both a StartApp ad that is hidden and one that fails to show finish the activity, so the
		// exit happens either way.
		startAppAd.showAd(new AdDisplayListener() {
			@Override
			public void adNotDisplayed(Ad arg0) {
				Smuzzle.this.finish();
			}
			@Override
			public void adHidden(Ad arg0) {
				Smuzzle.this.finish();
			}
			@Override
			public void adDisplayed(Ad arg0) {
			}
			@Override
			public void adClicked(Ad arg0) {
			}
		});
	}
	
	private void showExitApp2(){
		// The activity finishes first, and then the StartApp ad object gets its back-press call.
		Smuzzle.this.finish();
		startAppAd.onBackPressed();
	}
}
