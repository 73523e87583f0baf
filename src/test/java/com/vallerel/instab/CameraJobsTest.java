/*
 * Drives the photo screen end to end through Robolectric. A test user with a known birth date is
 * logged in, the screen is opened from the main screen's menu, and a picture is fed through the
 * gallery, capture and crop results. The tests then check the skins, stickers, pickers, saving and
 * posting. The helpers pass intents and results by hand between the activities each test builds,
 * and they share the current screen in the camera fields, which rotate() replaces.
 * MediaStoreStandIn, registered under the "media" authority, hands the screen the picture file a
 * test wrote. Static StaticData state is cleared after each test.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallerel.instab.component.MultiTouchView;
import com.vallerel.instab.component.PinchWidget;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.FeedArea;
import backend.InstaBServer;
import backend.StickerArea;

public class CameraJobsTest extends InstaBTestCase {

	/** The phone's media store: every gallery item is the picture file a test chose. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Must be set before the screen queries the provider. Every query returns this one file,
		 * whatever URI or selection is asked for.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row holding the file's path and its last-modified time as the date taken.
			// choosePicture sets that time, and the screen dates the photo from it.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN });
			cursor.addRow(new Object[] { picture.getAbsolutePath(), picture.lastModified() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private InstaBServer.User amy;
	private ActivityController<CameraFragment> cameraScreen;
	private CameraFragment camera;

	/** The shop keeps its last tab and pack for its next opening. */
	@After
	public void forgetTheShop() {
		// These are static fields, so they outlive the activities of one test. Clearing them stops
		// a later test from opening the shop on a tab or pack left by an earlier one.
		StaticData.myStickerList = null;
		StaticData.designerStickerList = null;
		StaticData.instabStickerList = null;
		StaticData.selectedStickerBean = null;
		StaticData.stickerMode = 0;
	}

	/** Amy, whose baby was born on 5 January 2014, opens the photo screen with the main screen's New photo. */
	private void openCamera(String gender) {
		// With the birth date 2014-01-05, a photo from 5 March 2014 is 31 + 28 = 59 days later.
		// That is the age the skins are expected to show.
		amy = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", gender);
		logIn(amy);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_new_photo);
		// The photo screen is built from the intent the main screen actually started, so it gets
		// the same extras a real menu tap would give it.
		cameraScreen = Robolectric.buildActivity(CameraFragment.class, startedForResult(main)).setup();
		camera = cameraScreen.get();
	}

	/** The phone is turned: the screen is built anew from its saved state. */
	private void rotate() {
		// recreate() destroys the instance and builds a new one from its saved state. The field
		// must be replaced because the old instance is finished, and dialog fragments must come
		// back through the new one.
		camera = cameraScreen.recreate().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent the activity started for a result, taken off both lists of started activities. */
	private static Intent startedForResult(Activity activity) {
		// Robolectric records a start for result in both the plain list and the for-result list.
		// Removing it from the plain list too means later getNextStartedActivity calls, such as
		// the mail chooser's, see only newer starts.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static void jpeg(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Gallery: the user picks a picture last changed at the date; returns the crop the screen starts. */
	private Intent choosePicture(String changed) throws Exception {
		// The file lives in the screen's cache directory and is written fresh for each choice, so
		// repeated picks within one test reuse the same path.
		MediaStoreStandIn.picture = new File(camera.getCacheDir(), "IMG_0001.jpg");
		jpeg(MediaStoreStandIn.picture, 800, 600);
		MediaStoreStandIn.picture.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(changed).getTime());
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		camera.albumButton.performClick();
		// The album button starts the gallery, and this answers it with a media-store URI. The
		// screen reacts by starting the crop, which is the intent returned.
		shadowOf(camera).receiveResult(startedForResult(camera), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		return startedForResult(camera);
	}

	/** The crop screen writes its picture where the intent says and answers OK. */
	private void crop(Intent crop, int width, int height) throws Exception {
		// EXTRA_OUTPUT holds a file URI, so its path is where the screen will read the cropped
		// picture back.
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
		shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private void pickPhoto(String changed) throws Exception {
		crop(choosePicture(changed), 800, 600);
	}

	private static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private Bitmap shownPhoto() {
		// The photo on screen is read back as a bitmap, so tests can check the size the screen
		// chose after cropping.
		return ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.mainPhoto)).getDrawable()).getBitmap();
	}

	/**
	 * Pre-order, depth-first search. Returns the first view of the type, which may be the starting
	 * view itself, or null if none exists.
	 */
	private static <T extends View> T find(Class<T> type, View view) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(type, ((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The skin page in view. */
	private View shownSkin() {
		// Idling first lets the pager finish pending layout. The page in view is the child whose
		// left edge equals the pager's scroll offset, so this only works after a non-smooth
		// setCurrentItem.
		idle();
		for (int i = 0; i < camera.viewPager.getChildCount(); i++) {
			if (camera.viewPager.getChildAt(i).getLeft() == camera.viewPager.getScrollX()) {
				return camera.viewPager.getChildAt(i);
			}
		}
		throw new AssertionError("no skin in view");
	}

	private String skinText(int id) {
		TextView label = (TextView) shownSkin().findViewById(id);
		// Null when the shown skin has no such label. Some skins have no age label at all.
		return label == null ? null : label.getText().toString();
	}

	private void chooseSkin(int mode, int page) {
		// The mode is an index in the action bar's navigation list. Idling lets the skin adapter
		// refill for that mode before the page is set.
		camera.getActionBar().setSelectedNavigationItem(mode);
		idle();
		// smoothScroll is false so the scroll offset jumps straight to the page and shownSkin can
		// find it at once.
		camera.viewPager.setCurrentItem(page, false);
	}

	private Intent toShop;

	private StickerFragment openShop() {
		camera.stickerButton.performClick();
		// Kept so useSticker can route the shop's answer back to the photo screen as the result of
		// this very request.
		toShop = startedForResult(camera);
		return Robolectric.buildActivity(StickerFragment.class, toShop).setup().get();
	}

	/** In the shop, a tap on a pack and on one of its stickers answers the photo screen. */
	private void useSticker(StickerFragment shop, int pack, int item) {
		((ListView) shop.findViewById(R.id.stickerbanner_list)).performItemClick(null, pack, pack);
		((GridView) shop.findViewById(R.id.sticker_gridview)).performItemClick(null, item, item);
		// A tap on a sticker must close the shop; its result code and intent are then handed to
		// the photo screen by hand.
		assertTrue(shop.isFinishing());
		shadowOf(camera).receiveResult(toShop, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
	}

	/** A sticker of a pack of my stickers. */
	private void chooseSticker(int pack, int item) {
		useSticker(openShop(), pack, item);
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x, y pairs, one pair per finger, and finger i gets pointer id i.
		// Three floats would give one pointer and ignore the last value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are zero, and the remaining arguments are neutral: no meta or button state,
		// unit precision, device 0, no edge flags, source or flags.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two quick taps at the middle of the view, through the window as a finger gives them. */
	private static void doubleTap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The middle of the view in window coordinates, because the events enter at the root view
		// and are routed down as a finger's would be.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long start = android.os.SystemClock.uptimeMillis();
		// Two down and up pairs 150 ms apart, each up 50 ms after its down, so the pair comes
		// quickly enough to count as a double tap.
		for (long down : new long[] { start, start + 150 }) {
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		idle();
	}

	private void numberPicker(String title, int value) {
		// The picker is a dialog fragment found by its tag, so this also works after a rotation,
		// once the fragment has rebuilt its dialog.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("numberPicker")).getDialog();
		assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
		((NumberPicker) dialog.findViewById(R.id.numberpicker)).setValue(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aGalleryPhotoIsCroppedSquareAndDatedFromThePicture() throws Exception {
		openCamera("F");
		Intent crop = choosePicture("2014-03-05 10:30");
		// The crop is asked for a 1:1 aspect, on the URI the gallery returned.
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
		assertEquals(Uri.parse("content://media/external/images/media/1"), crop.getData());
		assertEquals(1, crop.getIntExtra("aspect_x", 0));
		assertEquals(1, crop.getIntExtra("aspect_y", 0));
		crop(crop, 800, 600);

		// The crop wrote 800 by 600, yet the screen shows 600 by 600: the photo is kept square at
		// its shorter side.
		assertEquals(600, shownPhoto().getWidth());
		assertEquals(600, shownPhoto().getHeight());
		// The cover over the photo area hides once a photo is loaded. In the unreadable-picture
		// test it stays visible.
		assertEquals(View.INVISIBLE, camera.coverView.getVisibility());
		assertEquals("10:30AM 05 MARCH 2014", skinText(R.id.dateLabel));
		assertEquals("I'M 59 DAYS OLD", skinText(R.id.ageLabel));
	}

	@Test
	public void aTakenPhotoIsDatedNowAndCappedAt2000Pixels() throws Exception {
		openCamera("F");
		camera.cameraButton.performClick();
		Intent capture = startedForResult(camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri taken = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen reads the captured file from the path it asked the camera to write, and crops
		// that same URI.
		jpeg(new File(taken.getPath()), 3000, 4000);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = startedForResult(camera);
		assertEquals(taken, crop.getData());
		crop(crop, 3000, 3000);

		// A 3000 by 3000 crop is shown at 2000 by 2000, the cap in this test's name.
		assertEquals(2000, shownPhoto().getWidth());
		assertEquals(2000, shownPhoto().getHeight());
		// The capture has no file date to use, so the photo is dated now. Only the day part is
		// compared, because the time of day can change while the test runs.
		assertTrue(skinText(R.id.dateLabel).endsWith(Util.formatDate(new Date(), "dd MMMM yyyy").toUpperCase()));
	}

	@Test
	public void aPictureThatCannotBeReadGivesTheCodesAlerts() throws Exception {
		openCamera("F");
		camera.albumButton.performClick();
		shadowOf(camera).receiveResult(startedForResult(camera), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.cloud/files/9")));
		AlertDialog notInGallery = waitForAlert("Opss");
		assertEquals("Sorry, please kindly choose photo that is store on your phone gallery. Thanks", message(notInGallery));
		assertNull(shadowOf(camera).getNextStartedActivityForResult());

		// The crop screen answers OK without having written its picture.
		shadowOf(camera).receiveResult(choosePicture("2014-03-05 10:30"), Activity.RESULT_OK, new Intent());
		AlertDialog unreadable = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog, not the earlier one still recorded as latest.
		assertTrue(unreadable != notInGallery);
		assertEquals("Sorry, unknown error happened. Do help to send us the log to our support so we can help you. Thanks", message(unreadable));
		assertEquals(View.VISIBLE, camera.coverView.getVisibility());
		unreadable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The alert's button starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
		// Its body names the raw photo file the screen failed to read.
		Intent mail = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("InstaBRaw.jpg"));
	}

	@Test
	public void skinModesPageThroughSkinsShowingTheBabysAgeDateZodiacAndSign() throws Exception {
		openCamera("M");
		pickPhoto("2014-03-05 10:30");
		Spinner modes = find(Spinner.class, camera.getWindow().getDecorView());
		String[] names = new String[modes.getCount()];
		for (int i = 0; i < names.length; i++) {
			// The names come from the drop-down views the spinner's adapter builds, which is the
			// same text the user sees in the mode list.
			names[i] = ((TextView) modes.getAdapter().getDropDownView(i, null, modes).findViewById(R.id.navItemTitle)).getText().toString();
		}
		assertArrayEquals(new String[] { "Minimalist", "Graphical", "Zodiac", "Special", "Quote", "Interactive", "Mag Cover" }, names);
		// Mode 2 is the third entry, Zodiac, which holds 20 skins.
		chooseSkin(2, 0);
		assertEquals(20, camera.skinAdapter.getCount());
		View skin = shownSkin();
		assertEquals("@ 59 DAYS", skinText(R.id.ageLabel));
		assertEquals("CAPRICORN BABY", skinText(R.id.zodiacLabel));
		// The user was onboarded with gender "M", so only the boy sign is visible.
		assertEquals(1f, skin.findViewById(R.id.boySignView).getAlpha(), 0f);
		assertEquals(0f, skin.findViewById(R.id.girlSignView).getAlpha(), 0f);

		camera.viewPager.setCurrentItem(8, false);
		assertEquals("i'm 59 days old", skinText(R.id.ageLabel));
		assertEquals(R.drawable.zodiac_capricorn, shadowOf(((ImageView) shownSkin().findViewById(R.id.zodiacView)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theSkinPostedIsTheSkinShown() throws Exception {
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		chooseSkin(4, 5);
		assertEquals("for 59 days..", skinText(R.id.ageLabel));
		shadowOf(camera).clickMenuItem(R.id.action_next);
		// Next stores the ID of the skin in view, so paging changes the posted skin.
		assertEquals("46", StaticData.skinData.getSkinID());

		camera.viewPager.setCurrentItem(21, false);
		// Page 21 of the Quote mode has no age label, so skinText returns null there.
		assertNull(skinText(R.id.ageLabel));
		shadowOf(camera).clickMenuItem(R.id.action_next);
		assertEquals("105", StaticData.skinData.getSkinID());
	}

	@Test
	public void aMoodTabChangesTheSkinsMoodImage() {
		openCamera("F");
		camera.moodButton.performClick();
		assertEquals(View.VISIBLE, camera.tabsMoodWrapper.getVisibility());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) camera.findViewById(R.id.tabsMood)).getChildAt(0);
		assertEquals(8, tabs.getChildCount());
		// The fourth tab selects the fourth mood image for both the mood button and the skin in
		// view. Choosing a tab hides the tab strip again.
		tabs.getChildAt(3).performClick();
		idle();
		assertEquals(View.INVISIBLE, camera.tabsMoodWrapper.getVisibility());
		assertEquals(R.drawable.choosemood4, shadowOf(camera.moodButton.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mood4, shadowOf(((ImageView) shownSkin().findViewById(R.id.moodView)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void thePhotoDateChangesAndKeepsItsTimeOfDay() throws Exception {
		openCamera("F");
		camera.calendarButton.performClick();
		// Without a photo the calendar only alerts and opens no picker.
		assertEquals("Opss.. you haven't choose any photo yet.", message(waitForAlert("Opss")));

		pickPhoto("2014-03-05 10:30");
		camera.calendarButton.performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		assertEquals("Update photo's date", String.valueOf(shadowOf(picker).getTitle()));
		// The picker cannot go past the current time, so a photo cannot be dated in the future.
		assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
		// Months are zero-based here, so 1 means February. 20 February 2014 is 31 + 15 = 46 days
		// after the birth date, and the time of day 10:30 is kept.
		picker.updateDate(2014, 1, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("10:30AM 20 FEBRUARY 2014", skinText(R.id.dateLabel));
		assertEquals("I'M 46 DAYS OLD", skinText(R.id.ageLabel));
	}

	@Test
	public void doubleTappingAnInteractiveLabelPicksTheNumberItShows() throws Exception {
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		chooseSkin(5, 0);
		assertEquals("Double Tap Here", skinText(R.id.dynamicLabel));
		doubleTap(shownSkin().findViewById(R.id.dynamicLabel));
		numberPicker("Choose milk intake", 3);
		// Picking 3 writes the amount together with the age in days into the label.
		assertEquals("3 oz at DAY 59", skinText(R.id.dynamicLabel));

		camera.viewPager.setCurrentItem(7, false);
		doubleTap(shownSkin().findViewById(R.id.dynamicLabel));
		numberPicker("Choose your baby weight", 16);
		assertEquals("3.5 kg", skinText(R.id.dynamicLabel));
	}

	@Test
	public void theNumberAndDatePickersStayOpenWhenThePhoneIsTurned() throws Exception {
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		chooseSkin(5, 0);
		doubleTap(shownSkin().findViewById(R.id.dynamicLabel));
		rotate();
		numberPicker("Choose milk intake", 3);
		// The picker fragment survives the rebuild, so the value picked in it still reaches the
		// new screen's label.
		assertTrue(skinText(R.id.dynamicLabel).startsWith("3 oz at DAY "));

		pickPhoto("2014-03-05 10:30");
		camera.calendarButton.performClick();
		rotate();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		// The month is zero-based, so 2 is March, and the picker reopens on the photo's date of 5
		// March.
		assertEquals(2, picker.getDatePicker().getMonth());
		assertEquals(5, picker.getDatePicker().getDayOfMonth());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void onATallScreenTheSkinsAndStickersAreScaledToItsWidth() {
		openCamera("F");
		idle();
		// The skins and the sticker layer are scaled by the screen's width over a 320 dp base: 360
		// / 320 = 1.125.
		assertEquals(360f / 320, camera.viewPager.getScaleX(), 0.001f);
		assertEquals(360f / 320, camera.findViewById(R.id.photoSortr).getScaleX(), 0.001f);
	}

	@Test
	public void aStickerIsPlacedOnThePhotoMovedPinchedTurnedAndDeleted() throws Exception {
		openCamera("F");
		MultiTouchView stickers = (MultiTouchView) camera.findViewById(R.id.photoSortr);
		chooseSticker(0, 0);
		// A sticker chosen before any photo is picked is not placed.
		assertEquals(0, stickers.getPinchWidgetList().size());

		pickPhoto("2014-03-05 10:30");
		chooseSticker(0, 0);
		PinchWidget sticker = stickers.getPinchWidgetList().get(0);
		assertEquals("baby_acc-01", sticker.getStickerID());
		float x = sticker.getCenterX(), y = sticker.getCenterY();
		// A touch on a sticker selects it, and selection shows the delete button.
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		assertEquals(View.VISIBLE, camera.deleteStickerButton.getVisibility());
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 20, y + 30));
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 20, y + 30));
		assertEquals(x + 20, sticker.getCenterX(), 0.01f);
		assertEquals(y + 30, sticker.getCenterY(), 0.01f);

		x += 20;
		y += 30;
		float scale = sticker.getScaleFactor();
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 20, y));
		// The pointer index 1 shifted into the action marks the second finger going down, 40
		// pixels from the first.
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y));
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y));
		stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40));
		// The fingers move from 40 to 80 apart, which doubles the scale. Turning the same 80-pixel
		// span from horizontal to vertical rotates the sticker by a quarter turn, pi / 2, without
		// changing the scale again.
		assertEquals(2 * scale, sticker.getScaleFactor(), 0.01f);
		assertEquals(Math.PI / 2, sticker.getAngle(), 0.01);

		camera.deleteStickerButton.performClick();
		assertEquals(0, stickers.getPinchWidgetList().size());
		assertEquals(View.INVISIBLE, camera.deleteStickerButton.getVisibility());
	}

	@Test
	public void aTouchWhereStickersOverlapTakesTheOneOnTop() throws Exception {
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		chooseSticker(0, 0);
		chooseSticker(0, 1);
		// Stickers are listed in the order they were placed, so the later one, at index 1, lies on
		// top where the two overlap.
		PinchWidget top = ((MultiTouchView) camera.findViewById(R.id.photoSortr)).getPinchWidgetList().get(1);
		camera.findViewById(R.id.photoSortr).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, top.getCenterX(), top.getCenterY()));
		assertTrue(top.isSelected());
	}

	@Test
	public void aDownloadedStickerIsPlacedFromTheCacheAndSentByItsId() throws Exception {
		// Two media items on the server serve as the pack's stickers; one of them also provides
		// the pack's cover images.
		long[] items = { server.addMedia(png()), server.addMedia(png()) };
		server.area(StickerArea.class).addPack(1, "com.instab.sticker.doodles", "Doodles", "0.00", "Drawn for babies", "Ann Lee",
				items[0], items[0], items, items);
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		chooseSticker(0, 0);
		StickerFragment shop = openShop();
		ListView packs = (ListView) shop.findViewById(R.id.stickerbanner_list);
		((ViewGroup) ((ViewGroup) shop.findViewById(R.id.stickertabs)).getChildAt(0)).getChildAt(1).performClick();
		waitFor("the designer packs", () -> packs.getAdapter().getCount() == 1);
		packs.performItemClick(null, 0, 0);
		shop.purchaseButton.performClick();
		waitForAlert("Download Completed");
		// The second sticker of the downloaded pack. Its sticker ID is its media ID.
		useSticker(shop, 0, 1);

		MultiTouchView stickers = (MultiTouchView) camera.findViewById(R.id.photoSortr);
		assertEquals(2, stickers.getPinchWidgetList().size());
		assertEquals(String.valueOf(items[1]), stickers.getPinchWidgetList().get(1).getStickerID());
		shadowOf(camera).clickMenuItem(R.id.action_next);
		// Downloaded stickers are posted by their IDs and built-in ones by their names, each in
		// its own field.
		assertEquals(String.valueOf(items[1]), StaticData.skinData.getStickers());
		assertEquals("baby_acc-01", StaticData.skinData.getLocalStickers());
	}

	@Test
	public void nextSavesTheMergedPhotoCopiesTheHashtagsAndOpensThePostScreen() throws Exception {
		openCamera("F");
		shadowOf(camera).clickMenuItem(R.id.action_next);
		assertEquals("Opss.. you haven't choose any photo yet.", message(waitForAlert("Opss")));

		pickPhoto("2014-03-05 10:30");
		shadowOf(camera).clickMenuItem(R.id.action_next);
		Intent post = startedForResult(camera);
		assertEquals(PostFragment.class.getName(), post.getComponent().getClassName());
		File saved = new File(((Uri) post.getParcelableExtra("bitmap")).getPath());
		// The merged photo is saved in the "InstaB Photos" folder of external storage, at the
		// photo's width of 600.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "InstaB Photos"), saved.getParentFile());
		assertEquals(600, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		// The first broadcast the app sends carries the saved file's URI.
		assertEquals(Uri.fromFile(saved), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
		ClipboardManager clipboard = (ClipboardManager) camera.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied hashtags end with one for the baby's zodiac sign.
		assertEquals("#instaBforBaby #babiesofinstagram #instababy #instamood #cutekidsclub #instadaily #CapricornBaby",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void postUploadsThePhotoWithItsSkinThenSharesOrGoesHome() throws Exception {
		openCamera("F");
		pickPhoto("2014-03-05 10:30");
		// A built-in sticker, so the posted photo lists it under local stickers and leaves the
		// downloaded list empty.
		chooseSticker(1, 2);
		shadowOf(camera).clickMenuItem(R.id.action_next);
		Intent toPost = startedForResult(camera);
		File saved = new File(((Uri) toPost.getParcelableExtra("bitmap")).getPath());
		PostFragment post = Robolectric.buildActivity(PostFragment.class, toPost).setup().get();
		post.storyInput.setText("First walk #park");
		post.friendsOnlyButton.performClick();
		post.postButton.performClick();

		Intent toAck = startedForResult(post);
		AckFragment ack = Robolectric.buildActivity(AckFragment.class, toAck).setup().get();
		waitFor("the upload", () -> ack.uploadSuccess);
		assertEquals("Upload Completed", ack.getActionBar().getTitle());
		FeedArea.Photo photo = server.area(FeedArea.class).photos.values().iterator().next();
		assertEquals(amy, photo.user);
		// The server must hold exactly the bytes of the file the photo screen saved.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), server.media.get(photo.imageId));
		assertEquals("First walk #park", photo.story);
		assertEquals(1, photo.visibility);
		assertEquals("1", photo.skin);
		assertEquals(59, photo.day);
		assertEquals(10, photo.zodiac);
		assertEquals("", photo.stickers);
		assertEquals("siong-03", photo.localStickers);

		ack.shareOtherButton.performClick();
		Intent share = shadowOf(ack).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(ack).clickMenuItem(R.id.action_home);
		assertTrue(ack.isFinishing());
		// Home closes the confirmation, and each result is passed back by hand: the confirmation's
		// result closes the post screen, whose result makes the photo screen finish.
		shadowOf(post).receiveResult(toAck, shadowOf(ack).getResultCode(), null);
		assertTrue(post.isFinishing());
		shadowOf(camera).receiveResult(toPost, shadowOf(post).getResultCode(), null);
		Intent home = shadowOf(camera).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The home screen starts in a cleared new task, so none of the closed screens stay behind
		// it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		assertTrue(camera.isFinishing());
	}
}
