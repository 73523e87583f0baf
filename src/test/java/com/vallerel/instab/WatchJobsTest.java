/*
 * Tests the watch screens (menu, loading, gallery, promotion) together with the phone's listener
 * services over the Wearable data and message APIs, against the test server. Photos are posted
 * through InstaBAPI as single-colour PNGs, so a page or a transferred asset is recognised by the
 * colour of its centre pixel. A test logs in, posts, opens the menu, swipes its pager and taps a
 * page's button, then follows the intents the menu and loading screen start and checks pages,
 * toasts, activities started on the phone and data items. WearService's feed and image lists and
 * WearFeedService.isDone are static and outlive a test, so the tests that depend on them reset
 * them first. Native graphics make PNG encoding and decoding real, so colours survive the round
 * trip.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.FeedArea;
import backend.InstaBServer;

/** The watch part: its launcher, the phone's listener services and the device link between them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchJobsTest extends InstaBTestCase {

	/**
	 * Set by logInAmy; the like test looks for its id among the photo's likes.
	 */
	private InstaBServer.User amy;

	private void logInAmy() {
		amy = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F");
		logIn(amy);
	}

	private static byte[] png(int color) {
		// 40×40 of one colour, so pixel (20, 20), the one read back everywhere, lies well inside
		// it.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static StatusDTO answer(String what, java.util.function.Consumer<DataHandler<StatusDTO>> call) {
		// A one-element array lets the anonymous handler hand its result out; a refusal fails the
		// test with the server's code, and otherwise the call returns once onSuccess has stored an
		// answer.
		StatusDTO[] answer = new StatusDTO[1];
		call.accept(new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onSuccess(StatusDTO data) {
				answer[0] = data;
			}

			@Override
			public void onFailure(StatusDTO data) {
				fail(what + " refused: " + data.code);
			}
		});
		waitFor(what, () -> answer[0] != null);
		return answer[0];
	}

	/** A photo the logged-in user makes of one colour: uploaded, then posted; returns its media id. */
	private static long post(int color) throws Exception {
		// uploadImage takes a Uri, so the PNG goes to a temporary file first; the id it returns is
		// the one the server puts in image addresses such as /media/image/L/<id>.
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(color));
		}
		long media = answer("upload", h -> InstaBAPI.uploadImage(Uri.fromFile(file), h)).id;
		SkinData skin = new SkinData();
		skin.setPhotoID(media);
		skin.setSkinID("skin01");
		// The photo is posted with the uploaded media and skin01; only the fact that the server
		// accepted it matters here.
		answer("photo", h -> InstaBAPI.createPhoto(skin, h));
		return media;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return start(screen, intent).get();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		// The controller is returned so tests can pause, stop, restart or destroy the screen;
		// idling after setup runs what the screen posted while starting.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void swipe(View pager, int dx, int dy) {
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		// The finger moves a third of the page from the centre, with dx and dy giving the
		// direction: -1 drags left or up, which the tests use to reach the next column or the next
		// row.
		float toX = x + dx * pager.getWidth() / 3f, toY = y + dy * pager.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time and are 50 ms apart, a quick fling rather than a
		// slow drag.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** The page the pager shows. */
	private static ViewGroup shown(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager scrolls over pages laid out in a grid, so the page whose left and top
			// equal the scroll offset is the one on screen.
			if (page.getLeft() == pager.getScrollX() && page.getTop() == pager.getScrollY()) {
				return (ViewGroup) page;
			}
		}
		throw new AssertionError("no page shown");
	}

	private static int colourShown(ViewGroup page) {
		ImageView image = (ImageView) page.getChildAt(0);
		// The first child of a photo or picture page is its image; the colour at (20, 20) tells
		// which photo it shows.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20);
	}

	private static String texts(View view) {
		// Depth first, each TextView's text followed by a newline; views that are neither add
		// nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** The watch's launcher swiped to its gallery (1) or promotions (2) page and its button tapped. */
	private static LoadingActivity openFromMenu(int page) {
		return open(LoadingActivity.class, tapMenu(page));
	}

	private static Intent tapMenu(int page) {
		MenuActivity menu = open(MenuActivity.class, new Intent());
		// The menu's pager is the first child of the content view; each left swipe moves one page
		// on, so page 0 would be the first one.
		ViewGroup pager = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < page; i++) {
			swipe(pager, -1, 0);
		}
		shown(pager).findViewById(R.id.menubutton).performClick();
		// The intent the menu's button started; openFromMenu builds LoadingActivity from it so its
		// extras arrive.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** A client of the watch, connected, that keeps every data item put from now on. */
	private static GoogleApiClient watch(List<DataMap> items) {
		// The watch side's client: its listener receives the data items the phone puts. Callers
		// pass a CopyOnWriteArrayList because the listener fills the list while the test reads it.
		GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
		client.connect();
		Wearable.DataApi.addListener(client, events -> {
			for (DataEvent event : events) {
				items.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
			}
		});
		waitFor("the watch to connect", client::isConnected);
		return client;
	}

	private static int colour(GoogleApiClient client, Asset asset) {
		// The asset is fetched through the data API, blocking on await, then decoded so its centre
		// colour can be compared.
		return BitmapFactory.decodeStream(Wearable.DataApi.getFdForAsset(client, asset).await().getInputStream()).getPixel(20, 20);
	}

	private static Intent startedOnThePhone() {
		Intent[] started = new Intent[1];
		// Polls until a start is recorded; each read removes the intent it returns, so a second
		// call in one test waits for a second start.
		waitFor("an activity started on the phone",
				() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void waitForToast(String text) {
		// Tests call ShadowToast.reset before waiting for the same text a second time, or the
		// first toast would already match.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void galleryShowsTheRecentPhotosEachWithItsLikePageThenOpenTheApp() throws Exception {
		logInAmy();
		post(Color.RED);
		post(Color.BLUE);
		LoadingActivity loading = openFromMenu(1);
		// LoadingActivity hands over to GalleryActivity and finishes itself.
		GridViewPager pager = open(GalleryActivity.class, waitForStarted(loading)).pager;
		assertTrue(loading.isFinishing());

		Set<Integer> colours = new HashSet<Integer>();
		for (int row = 0; row < 2; row++) {
			// Each row is one photo: column 0 shows it and column 1 holds its like button, and
			// swiping up from the like page lands on the next row's photo.
			colours.add(colourShown(shown(pager)));
			swipe(pager, -1, 0);
			assertNotNull(shown(pager).findViewById(R.id.likebutton));
			swipe(pager, 0, -1);
		}
		// A set, as this test checks only which photos appear; the order is checked in the next
		// test.
		assertEquals(Set.of(Color.RED, Color.BLUE), colours);
		// After the photo rows comes one more row whose pages both carry the open-on-phone button.
		assertNotNull(shown(pager).findViewById(R.id.morebutton));
		swipe(pager, -1, 0);
		assertNotNull(shown(pager).findViewById(R.id.morebutton));
	}

	@Test
	public void galleryShowsTheFiveNewestPhotosNewestFirst() throws Exception {
		logInAmy();
		int[] posted = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };
		for (int colour : posted) {
			post(colour);
		}
		GridViewPager pager = open(GalleryActivity.class, waitForStarted(openFromMenu(1))).pager;
		// Six photos were posted but the pager holds five rows of two pages plus the one final
		// page, so only the five newest are shown.
		assertEquals(5 * 2 + 1, pager.getChildCount());
		List<Integer> colours = new ArrayList<Integer>();
		for (int row = 0; row < 5; row++) {
			colours.add(colourShown(shown(pager)));
			swipe(pager, 0, -1);
		}
		// Newest first: MAGENTA, posted last, leads, and RED, the oldest, is left out.
		assertEquals(List.of(Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.BLUE, Color.GREEN), colours);
	}

	@Test
	public void galleryLoadsWhenTheWatchComesBackToTheLoadingScreen() throws Exception {
		logInAmy();
		post(Color.RED);
		// Reset because the flag is static and may still be true from an earlier test.
		WearFeedService.isDone = false;
		ActivityController<LoadingActivity> loading = start(LoadingActivity.class, tapMenu(1));
		// The loading screen is stopped before the phone answers.
		loading.pause().stop();
		waitFor("the phone's answer", () -> WearFeedService.isDone);

		loading.restart().resume();
		// Resumed after the answer came, it still starts the gallery, so an answer that arrives
		// while the screen is stopped is not lost.
		assertEquals(GalleryActivity.class.getName(), waitForStarted(loading.get()).getComponent().getClassName());
	}

	@Test
	public void galleryLoggedOutOnThePhoneAsksToLogInThereAndCloses() {
		LoadingActivity loading = openFromMenu(1);
		waitForToast("You need to login on your phone first.");
		assertTrue(loading.isFinishing());
		// Nothing is started on the watch either.
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void likeOnTheWatchLikesThePhotoOnTheServer() throws Exception {
		logInAmy();
		post(Color.RED);
		ActivityController<GalleryActivity> gallery = start(GalleryActivity.class, waitForStarted(openFromMenu(1)));
		GridViewPager pager = gallery.get().pager;
		// One swipe left shows row 0's like page.
		swipe(pager, -1, 0);
		shown(pager).findViewById(R.id.likebutton).performClick();

		FeedArea.Photo photo = server.area(FeedArea.class).photos.values().iterator().next();
		// The like reaches the server's only photo as the user's id.
		waitFor("the like", () -> photo.likes.contains(amy.id));
		waitForToast("Feed liked");

		// Tapped again, and the gallery left before the answer comes.
		ShadowToast.reset();
		shown(pager).findViewById(R.id.likebutton).performClick();
		// The toast still shows after the gallery is destroyed, so reporting the answer does not
		// need the screen.
		gallery.pause().stop().destroy();
		waitForToast("Feed liked");
	}

	@Test
	public void openOnPhoneStartsTheAppThere() throws Exception {
		logInAmy();
		post(Color.RED);
		ActivityController<GalleryActivity> gallery = start(GalleryActivity.class, waitForStarted(openFromMenu(1)));
		GridViewPager pager = gallery.get().pager;
		// With one photo, row 1 is the final row with the more button.
		swipe(pager, 0, -1);
		shown(pager).findViewById(R.id.morebutton).performClick();

		Intent started = startedOnThePhone();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// The phone's screen is started without a watch screen to start from, so it must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		waitForToast("App opened on phone");

		// Tapped again, and the gallery left before the answer comes.
		ShadowToast.reset();
		shown(pager).findViewById(R.id.morebutton).performClick();
		gallery.pause().stop().destroy();
		assertEquals(LoginActivity.class.getName(), startedOnThePhone().getComponent().getClassName());
		waitForToast("App opened on phone");
	}

	@Test
	public void promotionShowsTheLinkedProductAndItsGoPageOpensTheLinkOnThePhone() throws Exception {
		logInAmy();
		post(Color.RED);
		post(Color.BLUE);
		// As noPromotionUnlessAProductPlacementLinksToAPage shows, only a placement like this one,
		// 1003 with 2 and a web link, makes a promotion; its green picture is how its page is
		// recognised.
		server.area(FeedArea.class).addPlacement(1, 1003, 2, "", "http://shop.example/pram", "Pram sale", "",
				server.addMedia(png(Color.GREEN)));
		ActivityController<PromoActivity> promo = start(PromoActivity.class, waitForStarted(openFromMenu(2)));
		GridViewPager pager = promo.get().pager;
		// Three pages in one row: the name card, the picture, and the go page reached last.
		assertEquals(3, pager.getChildCount());
		assertTrue(texts(shown(pager)).contains("Pram sale"));
		swipe(pager, -1, 0);
		assertEquals(Color.GREEN, colourShown(shown(pager)));
		swipe(pager, -1, 0);
		shown(pager).findViewById(R.id.getpromobutton).performClick();

		Intent started = startedOnThePhone();
		// The go button has the phone view the placement's link.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://shop.example/pram"), started.getData());
		waitForToast("Promo opened on your phone.");

		// Tapped again, and the promotion left before the answer comes.
		ShadowToast.reset();
		shown(pager).findViewById(R.id.getpromobutton).performClick();
		promo.pause().stop().destroy();
		assertEquals(Uri.parse("http://shop.example/pram"), startedOnThePhone().getData());
		waitForToast("Promo opened on your phone.");
	}

	@Test
	public void everyPromotionReachesTheWatchWithItsOwnNameAndPicture() throws Exception {
		logInAmy();
		post(Color.RED);
		post(Color.BLUE);
		FeedArea feed = server.area(FeedArea.class);
		feed.addPlacement(1, 1003, 2, "", "http://shop.example/pram", "Pram sale", "", server.addMedia(png(Color.GREEN)));
		feed.addPlacement(2, 1003, 1, "", "http://shop.example/cot", "Cot sale", "", server.addMedia(png(Color.YELLOW)));
		List<DataMap> items = new CopyOnWriteArrayList<DataMap>();
		GoogleApiClient client = watch(items);
		// The watch asks the phone directly; the answer comes back as one data item holding every
		// promotion as promoname<i> and promoimage<i>.
		Wearable.MessageApi.sendMessage(client, "phone", "/getpromo", null);
		waitFor("the /promo item", () -> !items.isEmpty());

		Map<String, Integer> promos = new HashMap<String, Integer>();
		for (int i = 0; i < 2; i++) {
			// Collected into a map, so the test does not depend on which index each promotion got.
			promos.put(items.get(0).getString("promoname" + i, null), colour(client, items.get(0).getAsset("promoimage" + i)));
		}
		assertEquals(Map.of("Pram sale", Color.GREEN, "Cot sale", Color.YELLOW), promos);
	}

	@Test
	public void noPromotionUnlessAProductPlacementLinksToAPage() throws Exception {
		logInAmy();
		for (int i = 0; i < 3; i++) {
			post(Color.RED);
		}
		FeedArea feed = server.area(FeedArea.class);
		long banner = server.addMedia(png(Color.GREEN));
		// None of the three is like the qualifying placement of the tests above: one uses 1002,
		// one 1003 with 0 and a bare number, one 1003 with -1 and no link.
		feed.addPlacement(1, 1002, 2, "", "http://shop.example/banner", "Banner", "", banner);
		feed.addPlacement(2, 1003, 0, "", "12", "Sticker pack", "", banner);
		feed.addPlacement(3, 1003, -1, "", "", "Nothing to open", "", banner);
		LoadingActivity loading = openFromMenu(2);
		// With no promotion, the loading screen shows a toast and finishes without starting a
		// page.
		waitForToast("Sorry, no promotion available now.");
		assertTrue(loading.isFinishing());
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void oldServiceAnswersStartWithTheRequestedPhoto() throws Exception {
		// A new phone process: the service holds nothing from an earlier test's feed.
		WearService.feedList.clear();
		WearService.imageList.clear();
		logInAmy();
		long red = post(Color.RED);
		post(Color.BLUE);
		List<DataMap> feeds = new CopyOnWriteArrayList<DataMap>();
		GoogleApiClient client = watch(feeds);

		// WearService fetches the feed when it starts and sends only images it already holds: the watch asks again.
		Wearable.MessageApi.sendMessage(client, "phone", "/start", "1,0".getBytes());
		// The payload is a position and a cursor; with photos newest first, position 1 is red, the
		// older photo. The first ask only fills the image cache, keyed by the large image address.
		waitFor("the photos", () -> WearService.imageList.containsKey(Constants.instaBserver + "/media/image/L/" + red));
		// Asked again, the service now holds red's image and sends the /feed item.
		Wearable.MessageApi.sendMessage(client, "phone", "/start", "1,0".getBytes());
		waitFor("the /feed item", () -> !feeds.isEmpty());
		assertEquals(Color.RED, colour(client, feeds.get(0).getAsset("feedimage")));
	}

	@Test
	public void oldServiceLoadsTheNextPageOnceWhenTheWatchAsksTwiceAtTheEnd() throws Exception {
		WearService.feedList.clear();
		WearService.imageList.clear();
		logInAmy();
		for (int i = 0; i < 11; i++) {
			post(Color.RED);
		}
		List<DataMap> feeds = new CopyOnWriteArrayList<DataMap>();
		GoogleApiClient client = watch(feeds);
		Wearable.MessageApi.sendMessage(client, "phone", "/start", "0,0".getBytes());
		// The first page holds ten of the eleven photos.
		waitFor("the first page", () -> WearService.imageList.size() == 10);

		// The watch echoes the cursor of the last photo; both asks are handled before the page comes.
		byte[] atTheEnd = ("9," + ((FeedDTO) WearService.feedList.get(9)).log.createdAt).getBytes();
		feeds.clear();
		Wearable.MessageApi.sendMessage(client, "phone", "/start", atTheEnd);
		Wearable.MessageApi.sendMessage(client, "phone", "/start", atTheEnd);
		// Waits up to 15 s for two /feed items and does not fail on timeout, so both asks are
		// answered before anything is counted.
		for (long end = System.currentTimeMillis() + 15000; feeds.size() < 2 && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// Eleven in both lists and not more, so the two asks loaded the remaining photo once.
		waitFor("the next page", () -> WearService.imageList.size() == 11);
		assertEquals(11, WearService.feedList.size());
	}
}
