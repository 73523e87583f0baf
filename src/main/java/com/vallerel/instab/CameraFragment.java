/*
 * Runs the photo screen: the user shoots or picks a photo, it is cropped square and shown under a
 * pager of skin overlays, then stickers, a date, a mood and picker values are added before the
 * view is flattened into an image for the post screen. setup looks up the views and wires
 * listeners that start the camera, gallery, crop and sticker activities. onActivityResult
 * dispatches on request code and feeds each result into the shared SkinData and the main photo
 * view. Every change to skinData is followed by updateSkinUI, which pushes it into the pager
 * adapter. coverView's visibility acts as the photo-loaded flag that the dating, sticker and post
 * steps check first.
 */
package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.vallerel.instab.adapter.FeedFilterNavigationAdapter;
import com.vallerel.instab.adapter.MoodPagerAdapter;
import com.vallerel.instab.adapter.MySkinAdaper;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.MultiTouchView;
import com.vallerel.instab.component.PinchWidget;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.model.SpinnerNavItem;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;
import com.soundcloud.android.crop.Crop;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the action bar's list-navigation callback in onCreate, so choosing one of the
 * seven categories reaches onNavigationItemSelected.
 */
public class CameraFragment extends FragmentActivity implements ActionBar.OnNavigationListener {

	/**
	 * The placeholder over the photo area. While it is VISIBLE no photo is loaded. Every
	 * successful crop result sets it INVISIBLE, and the calendar, sticker and post steps test for
	 * INVISIBLE before doing anything.
	 */
	public IBImageView coverView = null;
	public CirclePageIndicator titleIndicator;
	public ViewPager viewPager;
	
	public GestureDetector gestureDetector;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	
	
	public ImageButton calendarButton = null;
	public ImageButton cameraButton = null;
	public ImageButton albumButton = null;
	public ImageButton stickerButton = null;
	public ImageButton deleteStickerButton = null;
	public ImageView moodButton = null;
	
	private TextView calendarLabel;
	private TextView moodLabel;
	
	public RelativeLayout photoBoothView = null;
	public RelativeLayout tabsMoodWrapper = null;
	private FrameLayout frameLayout;
	
	private MultiTouchView photoSorter;
	
	/**
	 * Tracks the skin pager's selected page; it is written by the page listener attached in setup.
	 */
	private int mSelectedPageIndex = 0;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int modeScale = NONE;
	
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	
	/**
	 * Request codes matched by onActivityResult; the values must stay distinct so each result
	 * reaches one branch only. Results from the crop library come back under Crop.REQUEST_CROP
	 * instead of these.
	 */
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 3;
	final int PIC_CROP_WITHOUT_SAVING = 6;
	
	final int GET_CONTENT = 2;

	final int CALL_SETTING = 4;
	final int CALL_STICKER = 5;
	/**
	 * Serves as both the request code for the post screen and the result code it returns.
	 * onActivityResult restarts the main screen and finishes this one only when both codes equal
	 * 99.
	 */
	public static final int RESULT_CLOSE_ALL = 99;
	
	/**
	 * picUri is where the square crop is written and read back, always the fixed InstaBRaw.jpg
	 * path. picSourceUri is the image handed to the cropper: either the camera's output file or
	 * the gallery's content URI.
	 */
	private Uri picUri;
	private Uri picSourceUri;

	/**
	 * Set to 1 in setup on every start, whatever the stored preference held.
	 */
	int freeMode = 1;
	static final String PREF_FREEMODE = "prefFreeMode";
	public int skinChoosen = 0;
	/**
	 * Static so that the static NumberPickerFragment can read it without an instance: 0 selects
	 * milk, 1 weight and 2 height.
	 */
	public static int dynamicFlag = 0; 
	/**
	 * Holds the state shared with the pager adapter and the post screen: photo date, mood, skin
	 * mode, picker choices and sticker lists. Each mutation here is followed by updateSkinUI so
	 * the pages redraw with it.
	 */
	private SkinData skinData = new SkinData();
	public MySkinAdaper skinAdapter;
	public ArrayList<Integer> moodResourceList;
	
	private LayoutInflater mInflater;
	
	private PagerSlidingTabStrip tabsMood;
	/**
	 * The photo currently shown in mainPhoto. It is replaced on each crop result and recycled in
	 * onDestroy.
	 */
	private Bitmap croppedBitmap = null;
	
	private ArrayList<SpinnerNavItem> navSpinner;
	private FeedFilterNavigationAdapter feedFilterAdapter;
	
	/**
	 * True when the tall-screen layout was chosen in onCreate. It turns on the post-layout rescale
	 * in onResume and a 500-pixel output size in the two crop helpers.
	 */
	private boolean autoScale = false;
	private boolean autoScaleDone = false;
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
		// The rescale applies only to the tall-screen layout picked in onCreate; the fixed layout
		// is used at its own size.
		if(autoScale){
			// Scaled once the pager is laid out: on the first resume it has no width yet.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					scaleContents(viewPager, null);
				}
			});
			
		}
	}
	/**
	 * Pixel width of the display, set in onCreate. The crop helpers overwrite it with 500.01f,
	 * whose int cast gives 500, and it keeps that value afterwards.
	 */
	private float screenWidth;
	/**
	 * Chooses the layout by screen height in dp, records the screen width, sets the action bar up
	 * with a drop-down of skin categories, and then calls setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Initialised first with the application context, so IBCache's static state is ready
		// before setup and any result handler or preparePostPhoto reads from it.
		IBCache.init(this.getApplicationContext());
		
		float dpHeight;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = getResources().getDisplayMetrics().density;
		
		
		// Converts pixels to density-independent units. For example, 1920 px at density 3.0 gives
		// 640 dp, above 580, so the auto layout is used. 800 px at density 1.5 gives about 533 dp,
		// so the fixed layout is used.
		dpHeight = outMetrics.heightPixels / density;
		float dpWidth  = outMetrics.widthPixels / density;
		
		System.out.println("Screen W and H : " + dpWidth + " , " + dpHeight );
		// Both layouts must supply every view id that setup looks up, because setup runs on
		// whichever one was inflated and casts each result directly.
		if(dpHeight > 580){
			setContentView(R.layout.fragment_camera_auto);
			autoScale = true;
		}else{
			setContentView(R.layout.fragment_camera);	
			autoScale = false;
		}
		
		//set the screen width
		screenWidth = outMetrics.widthPixels;
	
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle("Home");
		
		Util.setAnalyticsView(Constants.GA_CameraPage);
		
		// List mode replaces the title area with a drop-down. Its seven entries are positions 0 to
		// 6, which onNavigationItemSelected passes unchanged to skinData.setSkinMode.
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		 
        navSpinner = new ArrayList<SpinnerNavItem>();
        navSpinner.add(new SpinnerNavItem("Minimalist", 0));
        navSpinner.add(new SpinnerNavItem("Graphical", 0));
        navSpinner.add(new SpinnerNavItem("Zodiac", 0));
        navSpinner.add(new SpinnerNavItem("Special", 0));
        navSpinner.add(new SpinnerNavItem("Quote", 0));
        navSpinner.add(new SpinnerNavItem("Interactive", 0));
        navSpinner.add(new SpinnerNavItem("Mag Cover", 0));
        

		
		feedFilterAdapter = new FeedFilterNavigationAdapter(getApplicationContext(),
				navSpinner);
		
		getActionBar().setListNavigationCallbacks(feedFilterAdapter, this);
		
		// setup has to run after setContentView, because every view it wires is looked up in the
		// inflated layout.
		setup();
	}

	/**
	 * Looks up the views and attaches all the click, page and tab listeners. It then builds the
	 * skin pager with its dot indicator and the mood pager with its tab strip. It assumes the
	 * content view is already set.
	 */
	public void setup(){
		final Context context = this;
		
		// Reads the stored flag only to log it, then always writes 1 back, so after the first run
		// the stored value is 1.
		SharedPreferences settings = getSharedPreferences("INSTAB_FREE",0);
		
		System.out.println("Get Free Preference : " + settings.getInt("INSTAB_FREE", -1));
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("INSTAB_FREE", 1);
		editor.commit();

		freeMode = 1;
		
		// The detector is handed to the skin adapter below. Its GestureListener opens the number
		// picker on a double tap.
		gestureDetector = new GestureDetector(this, new GestureListener());
		photoSorter = (MultiTouchView) findViewById(R.id.photoSortr);
		stickerButton = (ImageButton)findViewById(R.id.stickerButton);
		deleteStickerButton = (ImageButton)findViewById(R.id.deleteStickerButton);
		albumButton = (ImageButton)findViewById(R.id.galleryButton);
		cameraButton = (ImageButton)findViewById(R.id.cameraButton);
		calendarButton = (ImageButton)findViewById(R.id.calendarButton);
		coverView = (IBImageView) findViewById(R.id.coverPhoto);
		moodButton = (ImageView)findViewById(R.id.moodButton);
		calendarLabel = (TextView)findViewById(R.id.calendarButtonLabel);
		moodLabel = (TextView)findViewById(R.id.moodButtonLabel);
		
		tabsMoodWrapper = (RelativeLayout)findViewById(R.id.tabsMoodWrapper);
		photoBoothView = (RelativeLayout)findViewById(R.id.photoBoothView);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		// Starts hidden. It is hidden again after a sticker is removed and before the post
		// capture.
		deleteStickerButton.setVisibility(View.INVISIBLE);
		coverView.setVisibility(View.VISIBLE);
		// Tapping the placeholder does the same as the album button: picUri is pointed at the raw
		// file the cropper will write, and the gallery picker is started under GET_CONTENT.
		coverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String externalStorageDirectory = Environment
							.getExternalStorageDirectory().toString();

					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(new Date());


					String path = externalStorageDirectory + "/InstaBRaw.jpg";
					
					picUri = Uri.fromFile(new File(path));
					

					// Only data.getData() from this result is used in onActivityResult; the
					// content URI becomes the cropper's source.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setType("image/*");
					intent.putExtra("return-data", true);
					startActivityForResult(intent, GET_CONTENT);
				
				} catch (Exception anfe) {
					anfe.printStackTrace();
				}
				
			}
		});

		// The mood button and its label both set isMoodShow before calling showMood, so they
		// always slide the mood strip in. Choosing a tab slides it out again.
		moodButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMoodShow = true;
				//change the images
				showMood();
			}
		});
		
		moodLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMoodShow = true;
				//change the images
				showMood();
			}
		});
		
		// The camera writes the full photo to InstaBSource.jpg through EXTRA_OUTPUT, and the
		// cropper later writes its square result to InstaBRaw.jpg. Both URIs are kept in fields
		// because onActivityResult reads them after the camera returns.
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 try {
					 Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
					  
					  String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
						
						String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						
						
						String path = externalStorageDirectory + "/InstaBSource.jpg";
						
						picSourceUri = Uri.fromFile(new File(path));
					  
						String pathRaw = externalStorageDirectory + "/InstaBRaw.jpg";
						
						picUri = Uri.fromFile(new File(pathRaw));
						
						
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picSourceUri);

					 startActivityForResult(cameraIntent, CAMERA_CAPTURE);
					 
				} catch (Exception anfe) {
					anfe.printStackTrace();
				}
			}
		});

		albumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					String externalStorageDirectory = Environment
							.getExternalStorageDirectory().toString();

					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(new Date());


					String path = externalStorageDirectory + "/InstaBRaw.jpg";
					
					picUri = Uri.fromFile(new File(path));

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setType("image/*");
					intent.putExtra("return-data", true);
					startActivityForResult(intent, GET_CONTENT);
					
				} catch (Exception anfe) {
					anfe.printStackTrace();
				}
			}
		});

		// Opens the sticker chooser. Its result is handled under CALL_STICKER, which adds the
		// sticker only when a photo is loaded.
		stickerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				try{
					startActivityForResult(new Intent(context, StickerFragment.class),CALL_STICKER);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
		});
		
		// If photoSorter throws, the exception is printed and the delete button keeps its current
		// visibility, because the hide runs only after removeObject returns.
		deleteStickerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				try{
					photoSorter.removeObject();
					deleteStickerButton.setVisibility(View.INVISIBLE);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
		});
		
		// Dating needs a loaded photo, which coverView being INVISIBLE signals. The current photo
		// date travels in the fragment's arguments, so the dialog can be recreated without reading
		// this activity's fields.
		calendarButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ValidFragment")
			@Override
			public void onClick(View arg0) {
				try{
					
					
					if(coverView.getVisibility() == View.INVISIBLE){
						DialogFragment newFragment = new DatePickerFragment();
						Bundle args = new Bundle();
						// The date was set by the camera or gallery branch of onActivityResult
						// before any photo could appear.
						args.putSerializable("photoDate", skinData.getPhotoDate());
						newFragment.setArguments(args);
					    newFragment.show(getSupportFragmentManager(), "datePicker");	
					}else{
						Util.showAlertDialog(context, "Opss", "Opss.. you haven't choose any photo yet.");
					}
		    
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		// Does the same as the calendar button, so the label is a second tap target for the date
		// dialog.
		calendarLabel.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ValidFragment")
			@Override
			public void onClick(View arg0) {
				try{
					
					
					if(coverView.getVisibility() == View.INVISIBLE){
						DialogFragment newFragment = new DatePickerFragment();
						Bundle args = new Bundle();
						args.putSerializable("photoDate", skinData.getPhotoDate());
						newFragment.setArguments(args);
					    newFragment.show(getSupportFragmentManager(), "datePicker");	
					}else{
						Util.showAlertDialog(context, "Opss", "Opss.. you haven't choose any photo yet.");
					}
		    
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		mInflater = getLayoutInflater();
		// The adapter receives the inflater and the gesture detector. skinData reaches it later
		// through updateSkinInfo each time updateSkinUI runs.
		skinAdapter = new MySkinAdaper(getSupportFragmentManager(), this, mInflater, gestureDetector);
		
		
		viewPager.setAdapter(skinAdapter);
		// Keeps one page on each side of the current one alive, so neighbouring skins are already
		// built when they are swiped in.
		viewPager.setOffscreenPageLimit(1);
		// false jumps to the first skin without a scroll animation.
		viewPager.setCurrentItem(0, false);
		
		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
				mSelectedPageIndex = position;
				
			}
			
		});
		
		// The circle indicator follows the same pager, so updateSkinUI invalidates it together
		// with the pager.
		titleIndicator = (CirclePageIndicator)findViewById(R.id.titles);
		titleIndicator.setViewPager(viewPager);
		
		// A second pager holds the mood choices. Its tab strip sits inside tabsMoodWrapper, which
		// starts hidden and is shown or hidden by showMood.
		ViewPager moodPager = (ViewPager)findViewById(R.id.pager2);
		MoodPagerAdapter adapterMood = new MoodPagerAdapter(this);
		moodPager.setAdapter(adapterMood);
		
		tabsMoodWrapper.setVisibility(View.INVISIBLE);
		tabsMood = (PagerSlidingTabStrip)findViewById(R.id.tabsMood);
		
		tabsMood.setViewPager(moodPager);

		
		// The listener is set on the tab strip, which forwards the mood pager's page changes to
		// it.
		tabsMood.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int which) {
				
				// Picking a mood hides the strip first, then records the choice.
				isMoodShow = false;
				showMood();
				
				// The page index is stored as the mood type. Indices 0 to 7 also swap the button
				// icon to choosemood1 through choosemood8, so index 3 shows choosemood4. Any
				// higher index keeps the current icon but still updates the mood.
				skinData.setMoodType(which);
				//change the images
				if(which == 0){
					moodButton.setImageResource(R.drawable.choosemood1);
				}else if(which == 1){
					moodButton.setImageResource(R.drawable.choosemood2);
				}else if(which == 2){
					moodButton.setImageResource(R.drawable.choosemood3);
				}else if(which == 3){
					moodButton.setImageResource(R.drawable.choosemood4);
				}else if(which == 4){
					moodButton.setImageResource(R.drawable.choosemood5);
				}else if(which == 5){
					moodButton.setImageResource(R.drawable.choosemood6);
				}else if(which == 6){
					moodButton.setImageResource(R.drawable.choosemood7);
				}else if(which == 7){
					moodButton.setImageResource(R.drawable.choosemood8);
				}
				
				
				
				// Redraws the skins so they show the newly chosen mood.
				updateSkinUI();
				
			}
			
		});
	}

	/**
	 * Routes each finished activity by its request code. Camera and gallery results start the
	 * square crop. Crop results load the image, make it square and cap its size before showing it.
	 * Sticker results add a bitmap to the touch view. The post screen's close-all reply restarts
	 * the main activity. Other result codes take no action.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				
				
				  
			}
		} else if (requestCode ==  CAMERA_CAPTURE) {
			if (resultCode == RESULT_OK) {
				// A camera photo's date is taken as now. The crop library then reads the camera
				// file, writes a square image to picUri, and returns under Crop.REQUEST_CROP.
				skinData.setPhotoDate(new Date());
				
				// carry out the crop operation
				new Crop(picSourceUri)
				.output(picUri)
				.asSquare()
				.start(this);
			}
		} else if (requestCode == GET_CONTENT) {
			if (resultCode == RESULT_OK) {
				try {
					
					Uri selectedImage = data.getData();
					
					// The photo date is the file's modification time, found by resolving the
					// content URI to a path. Any exception here, including one while starting the
					// crop, falls to the catch below, which retries with the media database date.
					long dateChanged = new File(Util.getRealPathFromURI(selectedImage, this)).lastModified();
					
					skinData.setPhotoDate(new Date(dateChanged));
					
					picSourceUri = selectedImage;
					
					
					new Crop(picSourceUri)
					.output(picUri)
					.asSquare()
					.start(this);
					
				} catch (Exception ex) {
					ex.printStackTrace();
					
					// fall back to the date stored in the media database
					try{
						Uri selectedImage = data.getData();
						// Second attempt: the date comes from the media store entry for the URI,
						// and the crop is started again. If this also fails, the user is asked to
						// pick a photo stored in the gallery.
						long dateTaken = Util.getMediaDateFromURI(selectedImage, this);
						System.out.println("new Date(dateTaken) : " + new Date(dateTaken));
						skinData.setPhotoDate(new Date(dateTaken));
						
						picSourceUri = selectedImage;
						new Crop(picSourceUri)
						.output(picUri)
						.asSquare()
						.start(this);
					}catch(Exception ex2 ){
						Util.showAlertDialog(this, "Opss", "Sorry, please kindly choose photo that is store on your phone gallery. Thanks");
					}
				}
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				
				// display the returned cropped image
				IBImageView picView = (IBImageView) findViewById(R.id.mainPhoto);

				// Cleared first, so during the reload the field never refers to the previous
				// photo.
				croppedBitmap = null;

				try {
					// picUri is always rebuilt from the fixed InstaBRaw.jpg path, the same file
					// the camera and gallery paths gave the cropper as output, so the result is
					// read from there whatever the field held.
					picUri = null;
					if(picUri == null){
						String externalStorageDirectory = Environment
								.getExternalStorageDirectory().toString();		
						String path = externalStorageDirectory + "/InstaBRaw.jpg";
						
						picUri = Uri.fromFile(new File(path));
					}
					// EXIF orientation is optional. If the file has no tag or cannot be read,
					// rotate stays 0 and the bitmap is used as decoded.
					int rotate = 0;
					
					try{
						
						  File imageFile = new File(picUri.getPath());
						  
						  ExifInterface exif;
						
						exif = new ExifInterface(imageFile.getAbsolutePath());
						
						int orientation = exif.getAttributeInt(
					            ExifInterface.TAG_ORIENTATION,
					            ExifInterface.ORIENTATION_NORMAL);

					    
					    // Only the three plain rotations are handled; mirrored and other
					    // orientations leave rotate at 0. For example, ORIENTATION_ROTATE_90 sets
					    // 90, and postRotate turns the bitmap by 90 degrees below.
					    switch (orientation) {
					        case ExifInterface.ORIENTATION_ROTATE_270:
					        	rotate = 270;
					            break;
					        case ExifInterface.ORIENTATION_ROTATE_180:
					        	rotate = 180;
					            break;
					        case ExifInterface.ORIENTATION_ROTATE_90:
					            rotate = 90;
					            break;
					    }
						
					  
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					FileInputStream fis = new FileInputStream(picUri.getPath());
					croppedBitmap = BitmapFactory.decodeStream(fis, null, null);
					fis.close();
					
					Matrix matrix = new Matrix();
			        matrix.postRotate(rotate);
					
					// Applies the rotation. With rotate at 0 the matrix is the identity and the
					// bitmap keeps its size.
					croppedBitmap = Bitmap.createBitmap(croppedBitmap,0,0,croppedBitmap.getWidth(),croppedBitmap.getHeight(),matrix,true);
					
					// Forces a square by keeping the top-left part. A 1200x1600 bitmap becomes
					// 1200x1200 taken from its top edge, and a 1600x1200 one becomes 1200x1200
					// taken from its left edge.
					if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getWidth(), croppedBitmap.getWidth());
					} else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getHeight(), croppedBitmap.getHeight());
					}
					
					// Caps the side at 2000 pixels. The bitmap is square at this point, so
					// 3000x3000 becomes 2000x2000, while 1500x1500 is left alone.
					if (croppedBitmap.getWidth() > 2000) {
						croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 2000, 2000, true);
					}
					
					picView.setImageBitmap(croppedBitmap);

					// Hiding the placeholder marks a photo as loaded for the calendar, sticker and
					// post checks, and then the skins are redrawn over it.
					coverView.setVisibility(View.INVISIBLE);
					updateSkinUI();

				} catch (Exception ex) {
					ex.printStackTrace();
					// Kept final so the Send handler can print the trace again when the user taps
					// it. initialTrace is the same exception's trace captured now.
					final Exception exception = ex;
					StringWriter errors = new StringWriter();
					exception.printStackTrace(new PrintWriter(errors));
					final String initialTrace = errors.toString();
					
					ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog );
					AlertDialog.Builder dialogResult = new AlertDialog.Builder(ctw);
					dialogResult.setTitle("Opss");
					dialogResult.setIcon(R.drawable.ic_launcher) ;
					dialogResult.setMessage("Sorry, unknown error happened. Do help to send us the log to our support so we can help you. Thanks");
					// Send builds a mail intent whose body holds whether picUri was set, the
					// device manufacturer, brand, product and model, and the trace text. It then
					// lets the user choose a mail app.
					dialogResult.setPositiveButton("Send", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							try{
								
								StringWriter errors = new StringWriter();
								exception.printStackTrace(new PrintWriter(errors));
								String theTrace = errors.toString();
								String fileExist = "not null";
								if(picUri == null){
					  		    	fileExist = "null";
					  		    }
								
								String phoneModel = "N/A";
									try{
										
										phoneModel = Build.MANUFACTURER +"|" + Build.BRAND + "|" + Build.PRODUCT + "|" + Build.MODEL;
										
									}catch(Exception ex){
										ex.printStackTrace();
									}
								
								final String errorText = "Souce file is "+ fileExist +" \n==========\nPhone Model : " + phoneModel + " \n==========\n"
									+initialTrace + "\n==========\n" + theTrace;
								
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								// NEW_TASK is set on the mail intent; createChooser wraps that
								// intent before it is started.
								emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								emailIntent.setType("vnd.android.cursor.item/email");
								emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaB Support (Android " + Constants.clientVersion + ") Error Log") ;
								emailIntent.putExtra(Intent.EXTRA_TEXT, errorText);
								 
								startActivity(Intent.createChooser(emailIntent, "Send mail using.."));
								
								
							}catch(Exception ex2){
								ex2.printStackTrace();
							}
							
						}
						
					});
					dialogResult.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}

					});
					
					dialogResult.show();
					
				}
			}
		} else if (requestCode == PIC_CROP) {
			// This is the result of the system crop action started by performCrop. The
			// InstaBRaw.jpg file is decoded without an EXIF rotation step, then squared and capped
			// like the crop-library result.
			if (resultCode == RESULT_OK) {

				// display the returned cropped image
				IBImageView picView = (IBImageView) findViewById(R.id.mainPhoto);

				croppedBitmap = null;

				try {
					picUri = null;
					if(picUri == null){
						String externalStorageDirectory = Environment
								.getExternalStorageDirectory().toString();		
						String path = externalStorageDirectory + "/InstaBRaw.jpg";
						
						picUri = Uri.fromFile(new File(path));
					}

					FileInputStream fis = new FileInputStream(picUri.getPath());
					croppedBitmap = BitmapFactory.decodeStream(fis, null, null);
					fis.close();
			
					if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getWidth(), croppedBitmap.getWidth());
					} else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getHeight(), croppedBitmap.getHeight());
					}
					
					if (croppedBitmap.getWidth() > 2000) {
						croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 2000, 2000, true);
					}
					
					picView.setImageBitmap(croppedBitmap);

					coverView.setVisibility(View.INVISIBLE);
					updateSkinUI();

				} catch (Exception ex) {
					
					ex.printStackTrace();
					StringWriter errors = new StringWriter();
					ex.printStackTrace(new PrintWriter(errors));
					final String initialTrace = errors.toString();
					
					// fall back to loading the bitmap through the content resolver
					try{
						croppedBitmap = MediaStore.Images.Media
								.getBitmap(this.getContentResolver(),
										picUri);
						if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
							croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
									croppedBitmap.getWidth(), croppedBitmap.getWidth());
						} else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
							croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
									croppedBitmap.getHeight(), croppedBitmap.getHeight());
						}
						
						if (croppedBitmap.getWidth() > 2000) {
							croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 2000, 2000, true);
						}
						
						picView.setImageBitmap(croppedBitmap);

						coverView.setVisibility(View.INVISIBLE);
						updateSkinUI();
					}catch(Exception ex2){
						ex2.printStackTrace();
						final Exception exception = ex2;
						ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog );
						AlertDialog.Builder dialogResult = new AlertDialog.Builder(ctw);
						dialogResult.setTitle("Opss");
						dialogResult.setIcon(R.drawable.ic_launcher) ;
						dialogResult.setMessage("Sorry, unknown error happened. Do help to send us the log to our support so we can help you. Thanks");
						dialogResult.setPositiveButton("Send", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								try{
									
									StringWriter errors = new StringWriter();
									exception.printStackTrace(new PrintWriter(errors));
									String theTrace = errors.toString();
									String fileExist = "not null";
									if(picUri == null){
						  		    	fileExist = "null";
						  		    }
									
									String phoneModel = "N/A";
										try{
											
											phoneModel = Build.MANUFACTURER +"|" + Build.BRAND + "|" + Build.PRODUCT + "|" + Build.MODEL;
											
										}catch(Exception ex){
											ex.printStackTrace();
										}
									
									final String errorText = "Souce file is "+ fileExist +" \n==========\nPhone Model : " + phoneModel + " \n==========\n"
										+initialTrace + "\n==========\n" + theTrace;

									
									Intent emailIntent = new Intent(Intent.ACTION_SEND);
									emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									emailIntent.setType("vnd.android.cursor.item/email");
									emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
									emailIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaB Support (Android " + Constants.clientVersion + ") Error Log") ;
									emailIntent.putExtra(Intent.EXTRA_TEXT, errorText);
									 
									startActivity(Intent.createChooser(emailIntent, "Send mail using.."));
									
									
								}catch(Exception ex3){
									ex3.printStackTrace();
								}
								
							}
							
						});
						dialogResult.setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}

						});
						
						dialogResult.show();
						
					}
				}
			}
		} else if (requestCode == PIC_CROP_WITHOUT_SAVING) {
			// This is the result of performCropWithoutSaving. The cropper returns the bitmap
			// itself in the data extra rather than a file, so no path is read. The bitmap is then
			// squared and capped as in the other branches.
			if (resultCode == RESULT_OK) {

				// display the returned cropped image
				IBImageView picView = (IBImageView) findViewById(R.id.mainPhoto);

				croppedBitmap = null;
				
				try {

					// get the returned data
					Bundle extras = data.getExtras();
					// get the cropped bitmap
					croppedBitmap = (Bitmap) extras.get("data");
					
					if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getWidth(), croppedBitmap.getWidth());
					} else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
						croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
								croppedBitmap.getHeight(), croppedBitmap.getHeight());
					}
					
					if (croppedBitmap.getWidth() > 2000) {
						croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 2000, 2000, true);
					}
					
					picView.setImageBitmap(croppedBitmap);

					coverView.setVisibility(View.INVISIBLE);
					updateSkinUI();

				} catch (Exception ex) {
					ex.printStackTrace();
					final Exception exception = ex;
					ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog );
					AlertDialog.Builder dialogResult = new AlertDialog.Builder(ctw);
					dialogResult.setTitle("Opss");
					dialogResult.setIcon(R.drawable.ic_launcher) ;
					dialogResult.setMessage("Sorry, unknown error happened. Do help to send us the log to our support so we can help you. Thanks");
					dialogResult.setPositiveButton("Send", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							try{
								
								StringWriter errors = new StringWriter();
								exception.printStackTrace(new PrintWriter(errors));
								String theTrace = errors.toString();
								String fileExist = "not null";
								if(picUri == null){
					  		    	fileExist = "null";
					  		    }
								
								String phoneModel = "N/A";
									try{
										
										phoneModel = Build.MANUFACTURER +"|" + Build.BRAND + "|" + Build.PRODUCT + "|" + Build.MODEL;
										
									}catch(Exception ex){
										ex.printStackTrace();
									}
								
								// This report carries a single trace, because this branch has no
								// fallback attempt.
								final String errorText = "Souce file is "+ fileExist +" \n==========\nPhone Model : " + phoneModel + " \n==========\n"
									+ theTrace;
								
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								emailIntent.setType("vnd.android.cursor.item/email");
								emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaB Support (Android " + Constants.clientVersion + ") Error Log") ;
								emailIntent.putExtra(Intent.EXTRA_TEXT, errorText);
								 
								startActivity(Intent.createChooser(emailIntent, "Send mail using.."));
								
								
							}catch(Exception ex2){
								ex2.printStackTrace();
							}
							
						}
						
					});
					dialogResult.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}

					});
					
					dialogResult.show();
					
				}
				
			}
		} else if (requestCode == CALL_SETTING) {
			// A settings result only needs the skins redrawn.
			if (resultCode == RESULT_OK) {
				if (resultCode == RESULT_OK) {
					updateSkinUI();
				}
			}
		} else if (requestCode == CALL_STICKER) {
			
			if (resultCode == RESULT_OK) {
				// The logout extra is read, but a value of 1 leads to no action here.
				String flag = data.getStringExtra("logout");
				if(flag!=null){
					if("1".equalsIgnoreCase(flag)){
						
					}
				}
				
			}
			// Stickers are added only when a photo is loaded; otherwise the chosen sticker is
			// dropped without notice.
			if (resultCode == RESULT_OK) {
				if(coverView.getVisibility() == View.INVISIBLE) {
				 
				// get the chosen sticker from StickerFragment
					try{
					String imageID = data.getStringExtra("imageID");
					String cachePath = data.getStringExtra("cachePath");
					boolean isDefaultSticker = data.getBooleanExtra("isDefaultSticker", false);
					
					
					//then add the sticker to MultiTouchView
					if(isDefaultSticker){
						String path = cachePath + imageID + ".png";
						Bitmap bitmap = BitmapFactory.decodeStream(this.getAssets().open(path));
						photoSorter.addPinchWidget(bitmap, imageID);
					}
					else{//read from the external cache dir
						File stickerFile = new File(this.getApplicationContext().getExternalCacheDir() + "/instabstickers/", imageID + ".png"); 
						
						Bitmap bitmap = BitmapFactory.decodeFile(stickerFile.getAbsolutePath());
						photoSorter.addPinchWidget(bitmap, imageID );
					}
					
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		} else if (requestCode == RESULT_CLOSE_ALL &&
	               resultCode == RESULT_CLOSE_ALL){
			
			// The post screen asked to close everything. The main activity is started in a fresh
			// task, where CLEAR_TASK removes the existing stack, and this activity finishes.
			System.out.println("Back to CameraView : " + IBCache.IBImageCache.size());
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
    }
   
	/**
	 * this method help do the crop by using com.android.camera.action.CROP
	 */
	private void performCrop() {

		// Requests a 1:1 crop of picSourceUri, written to picUri. The output is 500x500 on the
		// auto layout and 600x600 otherwise, and the result returns under PIC_CROP. A device with
		// no matching activity shows a toast instead.
		try {

			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picSourceUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			if(autoScale){
				// Overwrites the screen-width field; the int cast truncates 500.01 to 500.
				screenWidth = 500.01f;
				cropIntent.putExtra("outputX", (int)screenWidth);
				cropIntent.putExtra("outputY", (int)screenWidth);
			}else{
				cropIntent.putExtra("outputX", 600);
				cropIntent.putExtra("outputY", 600);
			}
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			// retrieve data on return
			cropIntent.putExtra("return-data", false);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);

		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	private void performCropWithoutSaving() {

		// Makes the same crop request as performCrop, but with return-data true and no
		// EXTRA_OUTPUT, so the cropped bitmap comes back inside the result intent under
		// PIC_CROP_WITHOUT_SAVING.
		try {
			// call the standard crop action intent (the user device may not
			// support it)
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picSourceUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y

			if(autoScale){
				screenWidth = 500.01f;
				cropIntent.putExtra("outputX", (int)screenWidth);
				cropIntent.putExtra("outputY", (int)screenWidth);
			}else{
				cropIntent.putExtra("outputX", 600);
				cropIntent.putExtra("outputY", 600);
			}
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP_WITHOUT_SAVING);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	/**
	 * The central redraw step, called after any change to skinData. The adapter receives the
	 * current data, notifyDataSetChanged makes the pager rebuild its pages, and the pager and
	 * indicator are invalidated so they repaint.
	 */
	public void updateSkinUI() {
		skinAdapter.updateSkinInfo(skinData);
		skinAdapter.notifyDataSetChanged();

		viewPager.invalidate();
		titleIndicator.invalidate();
	}

	/**
	 * Direction flag for showMood, set by each caller just before the call: true shows the mood
	 * strip and false hides it.
	 */
	private boolean isMoodShow = false;
	public void showMood(){
		
		// The animation starts before the visibility change, so the wrapper animates while it is
		// being shown or hidden.
		if(isMoodShow){
			Animation translateLeftAnim = AnimationUtils.loadAnimation(this,R.anim.mood_slide_out_to_left );
	        tabsMoodWrapper.startAnimation(translateLeftAnim);
	        tabsMoodWrapper.setVisibility(View.VISIBLE);
		
		}else{
			Animation translateLeftAnim = AnimationUtils.loadAnimation(this,R.anim.mood_slide_out_to_right );
	        tabsMoodWrapper.startAnimation(translateLeftAnim);
	        tabsMoodWrapper.setVisibility(View.INVISIBLE);
		}
        
		
	}
	
	//=======MENU=========
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The menu comes from a resource in the layout folder. It has to define action_next,
			// which starts the post step.
			getMenuInflater().inflate(R.layout.cameramenu, menu);
			return super.onCreateOptionsMenu(menu);
		}

		//=======MENU SELECTED ACTION========
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			boolean flag = true;
			// Next runs the capture-and-post flow. Home returns to the main activity with
			// CLEAR_TOP, which reuses an existing instance below this one, and finishes this
			// screen. Both report the item as handled.
			switch (item.getItemId()) {
			
	       
	        case R.id.action_next:
	        	preparePostPhoto();
	        	break;
	        case android.R.id.home:
	        	Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
	            flag = true;
	            break;
	            
	        default:
	        	flag =  super.onOptionsItemSelected(item);
	            break;
	    	}
			return flag;
		}
		
		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			skinData.setSkinMode(itemPosition);
			viewPager.setCurrentItem(0);
			updateSkinUI();
			return false;
		}
		
	/**
	 * Merge all view elements into one bitmap, save it and open the post screen
	 */
		private void preparePostPhoto(){
			
			// launch the next activity
				try{
					if(coverView.getVisibility() == View.INVISIBLE){

						// Stickers are deselected and the delete button hidden before the view is
						// drawn, so the capture shows the deselected state.
						photoSorter.deSelectAllStickers();
						deleteStickerButton.setVisibility(View.INVISIBLE);
						
						String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
						// Creates the InstaB Photos folder if needed, before the file stream is
						// opened inside it.
						Util.createDirIfNotExists("InstaB Photos");
						
						String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						
						// The name changes with each second of saving, from the yyyyMMdd_HHmmss
						// stamp.
						File file = new File(externalStorageDirectory, "/InstaB Photos/instab_" + timeStamp + ".png" );
						OutputStream fOut = null;					
						fOut = new FileOutputStream(file);
						
						
						// Whatever size photoBoothView has on screen, the output is scaled to
						// 600x600, so a 1080x1080 view is shrunk and a 500x500 one enlarged. It is
						// then compressed as JPEG at quality 95.
						Bitmap bmp = Bitmap.createScaledBitmap(Util.getBitmapFromView(photoBoothView), 600, 600, true);
						
						bmp.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
						fOut.flush();
						fOut.close();
						// The scaled copy is recycled once it has been written.
						bmp.recycle();
						
						// Asks the media scanner to index the new file so that gallery apps list
						// it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(file)));
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						// A fixed hashtag line plus the text from Util.getHoroscope followed by
						// Baby is placed on the clipboard for the user to paste.
						String copyText = "#instaBforBaby #babiesofinstagram #instababy #instamood #cutekidsclub #instadaily #" + Util.getHoroscope(this) +"Baby";
						
				        ClipData clip = ClipData.newPlainText("label", copyText);
				        clipboard.setPrimaryClip(clip);
				        
						// Records which skin page was on screen when the photo was saved.
						skinData.lockSkinID(viewPager.getCurrentItem());
				        
				        // skinData is published through a static field; the intent itself carries
				        // only the file URI.
				        StaticData.skinData = skinData;
				        
				        //============ Save the stickers info for later share
						String onlineStickers = "", localStickers = "";
				    	// Splits sticker IDs by form: all-digit IDs go to the online list and all
				    	// others to the local list, each joined with commas in widget order. For
				    	// example, IDs 12, heart and 7 give online 12,7 and local heart.
				    	List<PinchWidget> list = photoSorter.getPinchWidgetList();
						for(PinchWidget widget: list){
							
							if(TextUtils.isDigitsOnly(widget.getStickerID())){
				    			
				    			if(onlineStickers.length() > 0){
				    				onlineStickers += "," + widget.getStickerID();
				    			}else{
				    				onlineStickers += widget.getStickerID();
				    			}
				    		}else{
				    			if(localStickers.length() > 0){
				    				localStickers += "," + widget.getStickerID();
				    			}else{
				    				localStickers += widget.getStickerID();
				    			}
				    		}
							
							
			    		}
						
						skinData.setStickers(onlineStickers);
						skinData.setLocalStickers(localStickers);
				        
				        // The day number is the count from the stored birth date in IBCache to the
				        // photo date, as computed by Util.daysBetween.
				        skinData.setDay(Util.daysBetween(IBCache.getBabyDOB(), skinData.getPhotoDate()));
				        Intent intent = new Intent(this, PostFragment.class);
				        intent.putExtra("bitmap", Uri.fromFile(file));
				        // Started with RESULT_CLOSE_ALL as its request code, so the close-all
				        // reply is recognised in onActivityResult.
				        startActivityForResult(intent, RESULT_CLOSE_ALL);
					
					}else{
						Util.showAlertDialog(this, "Opss", "Opss.. you haven't choose any photo yet.");
						
					}
				}catch(Exception ex){
					// Failures such as a write error are only printed; the user stays on this
					// screen and nothing is launched.
					ex.printStackTrace();
				}
		}
		
		/**
		 * Static, so that it can be re-created after a rotation. It takes the photo date from its
		 * arguments and writes the new one into the activity's skinData.
		 */
		@SuppressLint("ValidFragment")
		public static class DatePickerFragment extends DialogFragment
		                        implements DatePickerDialog.OnDateSetListener {
		    @Override
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
		        // Use the photo date as the default date in the picker
		        final Calendar c = Calendar.getInstance();
		        // The argument was put there by the calendar button or its label from
		        // skinData.getPhotoDate.
		        Date photoDate = (Date) getArguments().getSerializable("photoDate");
		        // Year, month and day come from formatting the stored date with yyyy, MM and dd
		        // and parsing each part. MM is 1-based but the dialog expects 0 to 11, hence
		        // month-1 below: a stored month of 03 opens the picker at index 2.
		        int year = Integer.parseInt(Util.formatDate(photoDate, "yyyy"));
		        int month = Integer.parseInt(Util.formatDate(photoDate, "MM"));
		        int day = Integer.parseInt(Util.formatDate(photoDate, "dd"));

		        // Create a new instance of DatePickerDialog and return it
		        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Panel, this, year, month-1, day);
		        
		        // The picker cannot go past the current moment, so a photo date cannot be set in
		        // the future.
		        datePicker.getDatePicker().setMaxDate(new Date().getTime());
		        
		        datePicker.setTitle("Update photo's date");
		        return datePicker;
		    }

		    /**
		     * Rebuilds the date as MM/dd/yyyy with the original hh:mm:ss aa time of day and parses
		     * it. The month arrives 0-based and gets 1 added, so index 11 becomes 12. On a parse
		     * failure skinData is left unchanged and no redraw happens.
		     */
		    public void onDateSet(DatePicker view, int year, int month, int day) {
		        // keep the time of day, change only the date
		    	
		    	String hourDetails = Util.formatDate((Date) getArguments().getSerializable("photoDate"), "hh:mm:ss aa");
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		    	Date convertedDate = new Date();
		    	try{
		    		
		    		String dateString = ((month+1) + "/" + day + "/" + year + " " + hourDetails);
		    		convertedDate = dateFormat.parse(dateString);
		    		
		    		((CameraFragment) getActivity()).skinData.setPhotoDate(convertedDate);
		    		((CameraFragment) getActivity()).updateSkinUI();
		    		
		    	}catch(Exception ex){
		    		ex.printStackTrace();
		    	}
		    }
		    
		    public void onDateChanged(DatePicker view, int year,
		            int monthOfYear, int dayOfMonth) {
		        

		    }
		}
		
		/**
		 * Double taps open the number picker. Which quantity it edits depends on dynamicFlag, not
		 * on where the tap landed.
		 */
		private class GestureListener extends GestureDetector.SimpleOnGestureListener {
			
			@Override
	        public boolean onDoubleTap(MotionEvent event) {
	            float x = event.getX();
	            float y = event.getY();

	            DialogFragment newFragment = new NumberPickerFragment();
			    newFragment.show(getSupportFragmentManager(), "numberPicker");
	            return true;
	         }

		}
		
		@Override
		public void onBackPressed()
		{
			// Back presses are consumed here without calling super, so the back key does not close
			// this screen. Leaving goes through Home or the post flow.
			try{
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

		/**
		 * Static, so that it can be re-created after a rotation; it writes into the activity's
		 * skinData. dynamicFlag picks milk (0), weight (1) or height (2). Any other value gives an
		 * empty title and a null values array.
		 */
		@SuppressLint("ValidFragment")
		public static class NumberPickerFragment extends DialogFragment implements NumberPicker.OnValueChangeListener{
			/**
			 * Display strings for the current quantity. The Ok handler maps a picker value v to
			 * values[v-1].
			 */
			public String[] values = null;
			@Override
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
				ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Panel );
				
		        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

		        // Inflate and set the layout for the dialog
		        // Pass null as the parent view because its going in the dialog layout
		        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.numberpickerview, null);
		        
		        String title = "";
		        final NumberPicker np = (NumberPicker) dialogView.findViewById(R.id.numberpicker);
		        
		        // Milk: picker values 1 to 11 map to 1 oz through 11 oz, so choosing 3 stores
		        // values[2], which is 3 oz.
		        if(dynamicFlag == 0){
		        	title = "Choose milk intake";
		        	values = new String[12];
		        	np.setMinValue(1);
		            np.setMaxValue(11);
		        	for(int i = 0; i < values.length; i++){//setup the array
		        		values[i] = Integer.toString(i+1) + " " + "oz";
		        	}	
		        	
		        }else if(dynamicFlag == 1){
		        	// Weight: 280 entries start at 2.0 kg and rise in 0.1 kg steps, each formatted
		        	// to one decimal. Value 1 is 2.0 kg, value 5 is 2.4 kg and value 280 is 29.9
		        	// kg. Rounding by %.1f on every entry keeps the float drift of the running sum
		        	// out of the text.
		        	title = "Choose your baby weight";
		        	values = new String[280];
		        	
		        	np.setMinValue(1);
		            np.setMaxValue(280);
		            
		        	float weight = 2;
		        	for(int i = 0; i < values.length; i++){//setup the array
		        		values[i] = String.format("%.1f",weight) + " " + "kg";
		        		weight += 0.1f;
		        		
		        	}	
		        	
		        }else if(dynamicFlag == 2){
		        	// Height: values 1 to 120 map to 1 cm through 120 cm.
		        	title = "Choose your baby height";
		        	values = new String[120];
		        	np.setMinValue(1);
		            np.setMaxValue(120);
		        	for(int i = 0; i < values.length; i++){//setup the array
		        		values[i] = Integer.toString(i+1) + " " + "cm";
		        	}	
		        }
		        
		        // The strings replace the numbers shown on the wheel, while getValue still returns
		        // a number from the min-max range.
		        np.setDisplayedValues(values);
		        
		        // Wrapping is off, so the wheel stops at both ends.
		        np.setWrapSelectorWheel(false);
		        builder.setTitle(title).setView(dialogView)
		               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {

		   	               // The chosen string is written to the skinData field for the current
		   	               // quantity and the skins are redrawn. With a dynamicFlag outside 0 to 2
		   	               // nothing is stored, but the redraw still runs.
		   	               int position = np.getValue();
		   	               CameraFragment camera = (CameraFragment) getActivity();
		   		           if(dynamicFlag == 0){
		   		        	camera.skinData.setSelectedNumberForMilk(values[position-1]);
		   		           }else if(dynamicFlag == 1){
		   		        	camera.skinData.setSelectedNumberForWeight(values[position-1]);
		   		           }else if(dynamicFlag == 2){
		   		        	camera.skinData.setSelectedNumberForHeight(values[position-1]);
		   		           }
		   		           
		   		           
		   		        	camera.updateSkinUI();
		                   }
		               })
		               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                   }
		               });          
		        return builder.create();
		        
		    }


			/**
			 * Redraws the skins with the activity's current skinData whenever it is called as a
			 * picker's value listener.
			 */
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				
				((CameraFragment) getActivity()).updateSkinUI();
			}

		}
		
		/**
		 * Frees sticker and photo bitmaps. Each recycle is wrapped on its own, so one failure, for
		 * example croppedBitmap still null when no photo was chosen, does not stop the others.
		 */
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        
	        // recycle the sticker and photo bitmaps when leaving this screen
	        
	        System.out.println("Recycle Bitmap in CameraView");
	        for(PinchWidget pw : photoSorter.getPinchWidgetList()){
				try {
	        		
					pw.getImage().recycle();
				} catch (Exception ex) {
					
				}
	        
			}
	        try {
	        		
				croppedBitmap.recycle();
			} catch (Exception ex) {
				
			}
	    }
		
		 /**
		  * Scales the pager and the sticker view by the same factor so that the pager spans the
		  * display width. It is reached only through the post in onResume.
		  */
		 private void scaleContents(View rootView, View container) {
		        // Compute the scaling ratio
		        Display display = getWindowManager().getDefaultDisplay();
		        
		        int width = display.getWidth();
		        System.out.println("tung width 1: " + width);
		        System.out.println("tung width 2: " + rootView.getWidth());
		        // Float division: a display width of 1080 and a pager width of 720 give 1.5. The
		        // factor is applied to both axes, so the content keeps its aspect ratio.
		        float xScale = (float) width / rootView.getWidth();
		        System.out.println("tung scale 2: " + xScale);
		        // Scale our content
		        rootView.setScaleX(xScale);
		        rootView.setScaleY(xScale);
		        
		        rootView.invalidate();
		        rootView.requestLayout();
		        
		        // photoSorter gets the same factor, so it grows or shrinks in step with the pager.
		        photoSorter.setScaleX(xScale);
		        photoSorter.setScaleY(xScale);
		        photoSorter.invalidate();
		        photoSorter.requestLayout();
		        
		        System.out.println("tung after width 1: " + rootView.getWidth());
		        System.out.println("tung after height 2: " + rootView.getHeight());
		    }
		 
		 /**
		  * Recursively scales the sizes, margins, padding and text size of a view tree by one
		  * factor. Widths and heights set to FILL_PARENT or WRAP_CONTENT are left as they are.
		  * Fixed sizes and margins are multiplied and then truncated by the int compound
		  * assignment, so 45 px at 1.5 gives 67.
		  */
		 public static void scaleViewAndChildren(View root, float scale) {
		        // Retrieve the view's layout information
		        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		        // Scale the view itself
		        if (layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT 
		                && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
		            layoutParams.width *= scale;
		        }
		        if (layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT 
		                && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
		            layoutParams.height *= scale;
		        }
		        // If possible, scale margins
		        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
		            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
		            marginParams.leftMargin *= scale;
		            marginParams.rightMargin *= scale;
		            marginParams.topMargin *= scale;
		            marginParams.bottomMargin *= scale;
		            
		        }
		        // Set the layout information back into the view
		        root.setLayoutParams(layoutParams);
		        // Scale the view's padding
		        root.setPadding((int)(root.getPaddingLeft() * scale),
		                (int)(root.getPaddingTop() * scale),
		                (int)(root.getPaddingRight() * scale),
		                (int)(root.getPaddingBottom() * scale));
		        // If the root view is a TextView, scale the size of its text
		        if (root instanceof TextView) {
		            TextView textView = (TextView) root;
		            textView.setTextSize(textView.getTextSize() * scale);
		        }
		        // If the root view is a ViewGroup, scale all of its children recursively
		        if (root instanceof ViewGroup) {
		            // Children are visited depth-first, each after its parent has been resized.
		            ViewGroup groupView = (ViewGroup) root;
		            for (int cnt = 0; cnt < groupView.getChildCount(); ++cnt)
		                scaleViewAndChildren(groupView.getChildAt(cnt), scale);
		        }
		    }
}
