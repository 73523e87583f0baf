/*
 * Robolectric tests of the marketplace: listing and filtering products, following, posting an
 * item, a product's offers, making offers, commenting, and deleting, closing, sharing and
 * reporting. Before each test a user with a baby about six months old is logged in and a second
 * account exists. Tests seed ProductArea directly with item, offer and comment, drive the screens,
 * and then check both what the lists show and what the server area holds. Rows are read by
 * scrolling them into view, and each screen that loads asynchronously is waited on until its
 * loading view hides. Robolectric records started activities but never launches them, so each one
 * is built here from the captured intent.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.InstaBServer;
import backend.ProductArea;

/** The marketplace: products, posting an item, offers and their comments (jobs J39–J46). */
public class MarketJobsTest extends InstaBTestCase {

	/**
	 * me is the logged-in user and the owner of "own" listings; bob is the second account, which
	 * sells, offers and comments.
	 */
	private InstaBServer.User me, bob;
	private ProductArea market;

	@Before
	public void logInAmy() {
		// Her baby is six months old, so items for 0 to 12 months are recommended to her.
		me = onboard(addUser("Amy", "amy@mail.example", "pw"),
				InstaBServer.serverDate(System.currentTimeMillis() - 183L * 24 * 3600 * 1000), "F");
		bob = addUser("Bob", "bob@mail.example", "pw");
		// The server's ProductArea; tests write products, offers and reports straight into its
		// maps and read them back to check the app's requests.
		market = server.area(ProductArea.class);
		// Logging in comes last, after both accounts exist.
		logIn(me);
	}

	//--What the server holds before the user comes

	private ProductArea.Product item(InstaBServer.User owner, String caption, int country, int from, int to) {
		// Builds a product directly on the server, bypassing the app. country is an index into
		// server.countries and from and to are the age range in months; the default price of 25
		// shows as "RM 25.00".
		ProductArea.Product p = new ProductArea.Product();
		// newId and stamp give each record a unique id and a creation time. Lists show the newest
		// first, so seeding order decides row order: Stroller, Bike and Cot seeded in that order
		// show as Cot, Bike, Stroller.
		p.id = server.newId();
		p.createdAt = server.stamp();
		p.user = owner;
		p.caption = caption;
		p.story = "Hardly used " + caption;
		p.price = 25;
		p.country = server.countries.get(country);
		p.fromMonth = from;
		p.toMonth = to;
		market.products.put(p.id, p);
		return p;
	}

	private ProductArea.Offer offer(ProductArea.Product p, InstaBServer.User user, String story) {
		// An offer is linked both ways: it goes onto its product's offers list, which the header
		// count reads, and into the area's offer map, which the delete test checks.
		ProductArea.Offer o = new ProductArea.Offer();
		o.id = server.newId();
		o.createdAt = server.stamp();
		o.product = p;
		o.user = user;
		o.story = story;
		p.offers.add(o);
		market.offers.put(o.id, o);
		return o;
	}

	private void comment(ProductArea.Offer o, InstaBServer.User user, String story) {
		// A comment lives only on its offer's list; there is no separate map to update.
		InstaBServer.Comment comment = new InstaBServer.Comment();
		comment.id = server.newId();
		comment.createdAt = server.stamp();
		comment.user = user;
		comment.story = story;
		o.comments.add(comment);
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 600x600 is the size the crop intent asks for, so seeded and cropped images match what a
		// real post would upload.
		Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	//--Driving the screens

	private static void idle() {
		// Runs the main looper's tasks that fall due within the next 100 ms; answers from the
		// server can take longer and still need waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts as shown; both INVISIBLE and GONE read as hidden.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** MainActivity's Products section, once its first page has answered. */
	private MainActivity openProducts() {
		// The activity is built after the @Before login, so it stays on the main screen instead of
		// redirecting.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_products);
		idle();
		// The loading view hides once the first page has answered; reading the list before that
		// would see it empty.
		waitFor("the products", () -> !shown(main, R.id.productLoadingView));
		return main;
	}

	/** The row at a position, scrolled into view as the user scrolls to it. */
	private static View row(ListView list, int position) {
		// A ListView has children only for laid-out rows, so the position is first scrolled into
		// view. getChildAt then needs an index relative to the first visible row: with row 5
		// first, position 9 is child 4.
		list.setSelection(position);
		idle();
		// Scrolling to the last loaded row can also trigger the next page, which the paging tests
		// rely on.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int from, int id) {
		List<String> texts = new ArrayList<String>();
		// The count is read again on every pass, so rows that a page load adds during scrolling
		// are included.
		for (int i = from; i < list.getAdapter().getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	private static List<String> titles(MainActivity main) {
		return texts((ListView) main.findViewById(R.id.product_list), 0, R.id.productTitle);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// A depth-first search that returns the first view of the type, or null if none is found;
		// it finds the action bar's spinner from the window's decor view.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a filter from the action bar's spinner and waits for its page. */
	private void filter(MainActivity main, int position) {
		// The pick reaches the listener once, as on a device: Robolectric's spinner otherwise tells it twice.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		find(main.getWindow().getDecorView(), Spinner.class).setSelection(position);
		idle();
		// The property is cleared right after the pick, so later spinner use gets Robolectric's
		// default behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		waitFor("the filtered products", () -> !shown(main, R.id.productLoadingView));
	}

	/** A drag down the list from its top, as far as a pull to refresh needs. */
	private static void pullDown(View list) {
		// The touches go to the list's parent, the layout that detects the pull.
		View layout = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		// Down at y 10, moves at y 40, 100, and so on up to 400 in steps of 60, then up at 400: a
		// drag of 390 pixels, with each event's time offset in ms equal to its y.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
	}

	/** A tap on the screen as the window takes it, which puts the window in touch mode. */
	private static void tap(Activity activity) {
		long t = SystemClock.uptimeMillis();
		// The events are injected through the window rather than dispatched to a view, which is
		// what switches the window into touch mode.
		activity.getWindow().injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		activity.getWindow().injectInputEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		idle();
	}

	/** Taps a row's more icon and picks an item of the dialog it shows. */
	private static void more(View row, int icon, String title, int item) {
		row.findViewById(icon).performClick();
		// The latest dialog is the one the icon just opened; its title tells the owner's "Option"
		// menu apart from the "Report Inappropriate" one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	/** The intent the activity started for a result, taken off both lists of started activities. */
	private static Intent startedForResult(Activity activity) {
		// The plain started list is drained first so that later getNextStartedActivity calls do
		// not see this intent again.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** The Facebook stand-in answers the screen's next request. */
	private static void answerFacebook(Activity activity) {
		Intent request = startedForResult(activity);
		// The Facebook SDK's LoginActivity is built from the request, and its result code and data
		// are delivered back to the screen that asked.
		Activity facebook = Robolectric.buildActivity(com.facebook.LoginActivity.class, request).setup().get();
		shadowOf(activity).receiveResult(request, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
	}

	/**
	 * The sell request is kept so that the finished PostItemFragment's result can later be
	 * delivered back to MainActivity.
	 */
	private Intent sellRequest;

	private PostItemFragment openPostItem(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_sell);
		sellRequest = startedForResult(main);
		// PostItemFragment is an Activity, started for a result by the sell menu item and built
		// here from that intent.
		return Robolectric.buildActivity(PostItemFragment.class, sellRequest).setup().get();
	}

	/** Picks a photo and lets the crop app write its square result where it was told to. */
	private static void pickPhoto(PostItemFragment post) throws Exception {
		// A touch-down on the photo view, not a click, starts the picture pick.
		post.findViewById(R.id.salePostPhoto).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent pick = startedForResult(post);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = startedForResult(post);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must ask for a 600x600 output; the sell test later checks that the stored image
		// has this size.
		assertEquals(600, crop.getIntExtra("outputX", 0));
		assertEquals(600, crop.getIntExtra("outputY", 0));
		// The test writes the JPEG itself to the file named in "output", as no crop app runs.
		try (FileOutputStream out = new FileOutputStream(new File(((Uri) crop.getParcelableExtra("output")).getPath()))) {
			out.write(jpeg());
		}
		shadowOf(post).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** Opens an age picker, turns it to the month and presses Ok. */
	private static void age(PostItemFragment post, int button, int month) {
		// The button opens a dialog holding a NumberPicker; the value chosen becomes the button's
		// text, so 6 shows as "6 month".
		post.findViewById(button).performClick();
		idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.numberpicker)).setValue(month);
		// Only the positive button applies the chosen value to the form.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void sell(PostItemFragment post) {
		// Selling is a menu action; the idle lets the validation alert or the upload begin.
		shadowOf(post).clickMenuItem(R.id.action_sale);
		idle();
	}

	/** OfferFragment as the tapped view of a product row starts it, once its offers are in. */
	private OfferFragment openOffers(Activity from) {
		// Takes the intent that a tap in a product row started and builds OfferFragment from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(OfferFragment.class.getName(), intent.getComponent().getClassName());
		OfferFragment offers = Robolectric.buildActivity(OfferFragment.class, intent).setup().get();
		waitFor("the offers", () -> !shown(offers, R.id.offerLoadingView));
		return offers;
	}

	private OfferFragment openOffers(ProductArea.Product p) {
		// The product id alone is enough to open a product's offers, as happens when opening from
		// a notification.
		OfferFragment offers = Robolectric.buildActivity(OfferFragment.class,
				new Intent().putExtra("productID", p.id)).setup().get();
		waitFor("the offers", () -> !shown(offers, R.id.offerLoadingView));
		return offers;
	}

	private static ListView offerList(OfferFragment offers) {
		return (ListView) offers.findViewById(R.id.offer_list);
	}

	//--J39 Products

	@Test
	public void productsShowAsTheFilterChooses() {
		// Stroller is in country 0 for 0 to 12 months, Bike in country 1 for 24 to 48 months and
		// followed by the user, and Cot in country 1 for 0 to 12 months.
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		ProductArea.Product bike = item(bob, "Bike", 1, 24, 48);
		item(bob, "Cot", 1, 0, 12);
		bike.likes.add(me.id);
		stroller.price = 120.5;

		MainActivity main = openProducts();
		assertEquals(Arrays.asList("Cot", "Bike", "Stroller"), titles(main));
		View row = row((ListView) main.findViewById(R.id.product_list), 2);
		// A price of 120.5 is shown with two decimals after an "RM " prefix.
		assertEquals("RM 120.50", text(row, R.id.productPrice));
		assertEquals("Bob", text(row, R.id.productUsernameLabel));
		// Filter 1 keeps only the Stroller, the one item in country index 0; filter 2 keeps the
		// two 0 to 12 month items, which cover the six-month baby; filter 3 keeps only the Bike,
		// the one the user follows.
		filter(main, 1);
		assertEquals(Arrays.asList("Stroller"), titles(main));
		filter(main, 2);
		assertEquals(Arrays.asList("Cot", "Stroller"), titles(main));
		filter(main, 3);
		assertEquals(Arrays.asList("Bike"), titles(main));
	}

	@Test
	public void productListShowsTheEmptyViewRefreshesAndPages() {
		item(bob, "Item 0", 0, 0, 12);
		MainActivity main = openProducts();
		// Nothing is followed, so filter 3 shows the empty view; a tap puts the window in touch
		// mode before filter 0 brings the item back.
		filter(main, 3);
		assertTrue(shown(main, R.id.product_noItemsView));
		tap(main);
		filter(main, 0);
		assertFalse(shown(main, R.id.product_noItemsView));
		assertEquals(Arrays.asList("Item 0"), titles(main));

		// Eleven more items make twelve. A refresh loads a first page of ten, newest first with
		// Item 11 at row 0; scrolling to row 9, the last of that page, fetches the remaining two,
		// ending with Item 0 at row 11.
		for (int i = 1; i < 12; i++) {
			item(bob, "Item " + i, 0, 0, 12);
		}
		ListView list = (ListView) main.findViewById(R.id.product_list);
		pullDown(list);
		waitFor("the refreshed list", () -> list.getAdapter().getCount() == 10);
		assertEquals("Item 11", text(row(list, 0), R.id.productTitle));
		row(list, 9);
		waitFor("the next page", () -> list.getAdapter().getCount() == 12);
		assertEquals("Item 0", text(row(list, 11), R.id.productTitle));
	}

	//--J40 Follow a product

	@Test
	public void followFromTheListAndUnfollowFromTheProduct() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		MainActivity main = openProducts();
		View row = row((ListView) main.findViewById(R.id.product_list), 0);
		// The count on the row changes as soon as the button is clicked, while the like reaches
		// the server later, hence the wait.
		row.findViewById(R.id.followButton).performClick();
		assertEquals("1", text(row, R.id.followCountLabel));
		waitFor("the follow", () -> stroller.likes.contains(me.id));

		List<UserDTO> followers = new ArrayList<UserDTO>();
		// The followers are fetched through the app's own API call; only onSuccessArray collects
		// them, and the test waits for the one entry.
		InstaBAPI.fetchProductLikes(stroller.id, 1, 10, new DataHandler<UserDTO>(UserDTO.class) {
			@Override
			public void onSuccessArray(ArrayList<UserDTO> array) {
				followers.addAll(array);
			}

			@Override
			public void onSuccess(UserDTO data) {
			}

			@Override
			public void onFailure(UserDTO data) {
			}
		});
		waitFor("the followers", () -> followers.size() == 1);
		assertEquals("Amy", followers.get(0).name);

		row.findViewById(R.id.productTitle).performClick();
		// Tapping the title opens OfferFragment, whose row 0 is the product header with its own
		// follow button.
		View header = row(offerList(openOffers(main)), 0);
		assertEquals("1", text(header, R.id.productHeaderFollowCountLabel));
		header.findViewById(R.id.productHeaderFollowButton).performClick();
		// Unfollowing from the header drops the count to 0 at once; the server's likes empty
		// later.
		assertEquals("0", text(header, R.id.productHeaderFollowCountLabel));
		waitFor("the unfollow", () -> stroller.likes.isEmpty());
	}

	//--J41 Sell an item

	@Test
	public void sellAnItemSharedOnFacebookThenItShowsInTheList() throws Exception {
		MainActivity main = openProducts();
		PostItemFragment post = openPostItem(main);
		pickPhoto(post);
		type(post, R.id.saleTitleInput, "High chair");
		type(post, R.id.salePriceInput, "35.50");
		type(post, R.id.salePostInput, "Wooden, two years old");
		age(post, R.id.saleFromAgeButton, 6);
		age(post, R.id.saleToAgeButton, 36);
		assertEquals("6 month", ((TextView) post.findViewById(R.id.saleFromAgeButton)).getText().toString());
		// Sharing on Facebook leads to two requests in a row; each is answered before the next one
		// is started.
		post.findViewById(R.id.saleShareFacebookButton).performClick();
		answerFacebook(post);
		answerFacebook(post);
		sell(post);
		// The post screen finishes only once the server has accepted the item.
		waitFor("the post", post::isFinishing);

		ProductArea.Product p = market.products.values().iterator().next();
		assertEquals("High chair", p.caption);
		assertEquals(35.5, p.price, 0);
		assertEquals("Wooden, two years old", p.story);
		assertEquals(6, p.fromMonth);
		assertEquals(36, p.toMonth);
		assertEquals("MY", p.country.code);
		assertEquals(com.facebook.Session.getActiveSession().getAccessToken(), p.fbToken);
		BitmapFactory.Options size = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size, so the stored image is checked to be 600x600
		// without decoding its pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(server.media.get(p.imageId), 0, server.media.get(p.imageId).length, size);
		assertEquals(600, size.outWidth);
		assertEquals(600, size.outHeight);

		// Delivering the finished post's result through the saved request makes MainActivity
		// reload its list, which then shows the new item.
		shadowOf(main).receiveResult(sellRequest, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		idle();
		waitFor("the new list", () -> !shown(main, R.id.productLoadingView));
		assertEquals(Arrays.asList("High chair"), titles(main));
	}

	@Test
	public void theAgePickerOutlivesARotation() {
		ActivityController<PostItemFragment> screen = Robolectric.buildActivity(PostItemFragment.class).setup();
		screen.get().findViewById(R.id.saleToAgeButton).performClick();
		idle();
		// recreate destroys and rebuilds the activity as a rotation does; the new instance must
		// show the picker again with its title and still apply the chosen value.
		screen.recreate();
		idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("To month", String.valueOf(shadowOf(picker).getTitle()));
		((NumberPicker) picker.findViewById(R.id.numberpicker)).setValue(24);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("24 month", ((TextView) screen.get().findViewById(R.id.saleToAgeButton)).getText().toString());
	}

	@Test
	public void postItemRefusesEachBadInputWithItsAlert() throws Exception {
		// The user already has ten items on sale, so even a fully valid eleventh post is refused
		// at the end.
		for (int i = 0; i < 10; i++) {
			item(me, "Old thing " + i, 0, 0, 12);
		}
		PostItemFragment post = openPostItem(openProducts());
		// Each alert is paired with the mend at the same index, which fixes just that input before
		// the next sell. For the ages: with From set to 12 and To unset the age alert repeats, To
		// set to 12 is refused as not a valid range, and To set to 13 passes.
		String[] alerts = { "Kindly put some description for your item. Thanks", "Kindly put a title for your item. Thanks",
				"Kindly put your best price. Thanks", "Kindly select the suitable age range for your item. Thanks",
				"Kindly select the suitable age range for your item. Thanks",
				"Kindly select a valid suitable age range for your item. Thanks",
				"Kindly select a photo for you item. Thanks" };
		Runnable[] mends = { () -> type(post, R.id.salePostInput, "Wooden"), () -> type(post, R.id.saleTitleInput, "Chair"),
				() -> type(post, R.id.salePriceInput, "35"), () -> age(post, R.id.saleFromAgeButton, 12),
				() -> age(post, R.id.saleToAgeButton, 12), () -> age(post, R.id.saleToAgeButton, 13), () -> {} };
		for (int i = 0; i < alerts.length; i++) {
			sell(post);
			assertEquals(alerts[i], message(waitForAlert("Ops")));
			mends[i].run();
		}

		pickPhoto(post);
		sell(post);
		assertEquals("You can have 10 items for sale at most. Please close one first.", message(waitForAlert("Ops")));
		// No eleventh product is stored, and the post screen stays open.
		assertEquals(10, market.products.size());
		assertFalse(post.isFinishing());
	}

	//--J42 A product and its offers

	@Test
	public void aProductShowsWithItsOffers() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 3, 12);
		offer(stroller, me, "RM 20?");
		// The commented offer is seeded second, so it is newest and comes first with "1 comment".
		comment(offer(stroller, me, "RM 18, I fetch it"), bob, "Make it 22");

		MainActivity main = openProducts();
		// The offer button opens the same OfferFragment as the title does.
		row((ListView) main.findViewById(R.id.product_list), 0).findViewById(R.id.offerButton).performClick();
		ListView list = offerList(openOffers(main));
		View header = row(list, 0);
		assertEquals("Stroller", text(header, R.id.productHeaderLabel));
		assertEquals("Hardly used Stroller", text(header, R.id.productHeaderCaption));
		assertEquals("RM 25.00", text(header, R.id.productHeaderPrice));
		assertEquals("Suitable for age 3 to 12 months", text(header, R.id.productHeaderAge));
		assertEquals("2 offers", text(header, R.id.productHeaderCountLabel));
		// Starting from row 1 skips the product header.
		assertEquals(Arrays.asList("RM 18, I fetch it", "RM 20?"), texts(list, 1, R.id.offerCaption));
		assertEquals(Arrays.asList("1 comment", "0 comment"), texts(list, 1, R.id.offerCommentCountLabel));
	}

	@Test
	public void aProductOpenedFromItsRowOutlivesARotation() {
		item(bob, "Stroller", 0, 3, 12);
		MainActivity main = openProducts();
		row((ListView) main.findViewById(R.id.product_list), 0).findViewById(R.id.productTitle).performClick();
		ActivityController<OfferFragment> offers = Robolectric.buildActivity(OfferFragment.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The rotation happens before the product has loaded; the rebuilt screen must still load
		// it, giving a count of 1, the header with no offers.
		offers.recreate();
		waitFor("the product", () -> offerList(offers.get()).getAdapter().getCount() == 1);
		assertEquals("Stroller", text(row(offerList(offers.get()), 0), R.id.productHeaderLabel));
	}

	@Test
	public void offersPageAndRefresh() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		// Twelve offers. The first page shows ten plus the header, a count of 11; scrolling to row
		// 10, the last offer, fetches two more for 13, with the oldest, Offer 0, at row 12.
		for (int i = 0; i < 12; i++) {
			offer(stroller, bob, "Offer " + i);
		}
		OfferFragment offers = openOffers(stroller);
		ListView list = offerList(offers);
		assertEquals(11, list.getAdapter().getCount());
		row(list, 10);
		waitFor("the next page", () -> list.getAdapter().getCount() == 13);
		assertEquals("Offer 0", text(row(list, 12), R.id.offerCaption));

		// A thirteenth offer is added. A refresh resets to one page, a count of 11 with Offer 12
		// at row 1, and paging again brings the other three for 14.
		offer(stroller, bob, "Offer 12");
		row(list, 0);
		pullDown(list);
		waitFor("the refreshed offers", () -> list.getAdapter().getCount() == 11);
		assertEquals("Offer 12", text(row(list, 1), R.id.offerCaption));
		row(list, 10);
		waitFor("the next page again", () -> list.getAdapter().getCount() == 14);
	}

	//--J43 Make an offer

	@Test
	public void makeAnOfferAnEmptyOneIsNotSent() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		OfferFragment offers = openOffers(stroller);
		shadowOf(offers).clickMenuItem(R.id.action_offer);
		assertTrue(shown(offers, R.id.offerPostWrapper));
		// Posting with an empty input keeps the entry box open and sends nothing.
		offers.findViewById(R.id.offerPostButton).performClick();
		idle();
		assertTrue(shown(offers, R.id.offerPostWrapper));

		type(offers, R.id.offerPostInput, "RM 20?");
		offers.findViewById(R.id.offerPostButton).performClick();
		ListView list = offerList(offers);
		waitFor("the new offer", () -> list.getAdapter().getCount() == 2);
		// After a successful post the entry box hides and the header count updates.
		assertFalse(shown(offers, R.id.offerPostWrapper));
		assertEquals("1 offers", text(row(list, 0), R.id.productHeaderCountLabel));
		assertEquals("RM 20?", text(row(list, 1), R.id.offerCaption));
		assertEquals(1, stroller.offers.size());
		// The server records a notification for the new offer, addressed to the product's owner.
		assertEquals(601, server.notifications.get(0).type);
		assertEquals(bob.id, server.notifications.get(0).toUser);
	}

	//--J44 Comments on an offer

	@Test
	public void commentOnAnOfferShowsIt() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		ProductArea.Offer mine = offer(stroller, me, "RM 20?");
		comment(mine, bob, "Make it 22");

		OfferFragment offers = openOffers(stroller);
		// Tapping the comment count on the offer row opens CommentFragment for that offer.
		row(offerList(offers), 1).findViewById(R.id.offerCommentCountLabel).performClick();
		Intent intent = shadowOf(offers).getNextStartedActivity();
		assertEquals(CommentFragment.class.getName(), intent.getComponent().getClassName());
		CommentFragment comments = Robolectric.buildActivity(CommentFragment.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		waitFor("the comments", () -> list.getAdapter().getCount() == 1);
		assertEquals("Make it 22", text(row(list, 0), R.id.comment_commentLabel));

		type(comments, R.id.commentInput, "Deal at 21");
		comments.findViewById(R.id.comment_SendComment).performClick();
		waitFor("the new comment", () -> list.getAdapter().getCount() == 2);
		assertEquals("Deal at 21", text(row(list, 1), R.id.comment_commentLabel));
		assertEquals("Amy", text(row(list, 1), R.id.comment_usernameLabel));
		assertEquals(2, mine.comments.size());
		// The selected offer in StaticData has its comment count raised with the new comment.
		assertEquals(2, StaticData.selectedOfferForComment.commentCount);
	}

	//--J45 Delete or report an offer

	@Test
	public void deleteYourOwnOfferAndReportSomeoneElses() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		ProductArea.Offer mine = offer(stroller, me, "RM 20?");
		ProductArea.Offer bobs = offer(stroller, bob, "Still here");
		OfferFragment offers = openOffers(stroller);
		ListView list = offerList(offers);

		// Offers list newest first, so the user's own offer, seeded first, is at row 2; its dialog
		// is titled "Option", and item 0 deletes it.
		more(row(list, 2), R.id.offerMoreIconImageView, "Option", 0);
		waitFor("the deleted offer", () -> list.getAdapter().getCount() == 2);
		assertEquals("Still here", text(row(list, 1), R.id.offerCaption));
		assertFalse(market.offers.containsKey(mine.id));

		// Another user's offer gets the report dialog instead; item 1 is stored as the reason
		// "Offensive Content".
		more(row(list, 1), R.id.offerMoreIconImageView, "Report Inappropriate", 1);
		assertEquals("Offer reported. Thanks.", message(waitForAlert("Done")));
		assertEquals("offer", market.reports.get(0).kind);
		assertEquals(bobs.id, market.reports.get(0).id);
		assertEquals("Offensive Content", market.reports.get(0).reason);
	}

	//--J46 Close, share or report a listing

	@Test
	public void closeYourOwnListingAndNoMoreOffersCome() {
		ProductArea.Product stroller = item(me, "Stroller", 0, 0, 12);
		MainActivity main = openProducts();
		ListView list = (ListView) main.findViewById(R.id.product_list);
		// For the user's own listing, item 0 of the "Option" dialog closes it, and it leaves the
		// list.
		more(row(list, 0), R.id.productMoreIconImageView, "Option", 0);
		waitFor("the closed listing", () -> list.getAdapter().getCount() == 0);
		assertTrue(stroller.closed);

		// Bob opens the listing, as from a notification, and offers anyway.
		logIn(bob);
		OfferFragment offers = openOffers(stroller);
		assertEquals("RM 25.00 [CLOSED]", text(row(offerList(offers), 0), R.id.productHeaderPrice));
		shadowOf(offers).clickMenuItem(R.id.action_offer);
		type(offers, R.id.offerPostInput, "RM 20?");
		offers.findViewById(R.id.offerPostButton).performClick();
		waitForAlert("Ops");
		// The refused offer keeps its text in the input, and the server stores nothing.
		assertEquals("RM 20?", ((EditText) offers.findViewById(R.id.offerPostInput)).getText().toString());
		assertTrue(stroller.offers.isEmpty());
	}

	@Test
	public void shareYourOwnListing() {
		ProductArea.Product stroller = item(me, "Stroller", 0, 0, 12);
		stroller.imageId = server.addMedia(jpeg());
		MainActivity main = openProducts();
		View row = row((ListView) main.findViewById(R.id.product_list), 0);
		// The test waits for the row's photo to load as a BitmapDrawable before choosing Share,
		// then expects a non-empty PNG file in the share intent.
		waitFor("the photo", () -> ((ImageView) row.findViewById(R.id.productImageView)).getDrawable() instanceof BitmapDrawable);
		// Item 1 of the owner's dialog shares and leaves the listing open.
		more(row, R.id.productMoreIconImageView, "Option", 1);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share your post to..", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		assertFalse(stroller.closed);
	}

	@Test
	public void reportSomeoneElsesListingWithTheReasonChosen() {
		ProductArea.Product stroller = item(bob, "Stroller", 0, 0, 12);
		MainActivity main = openProducts();
		// Item 3 of the report dialog is picked, and the stored reason must equal entry 3 of
		// product_report_option, so the dialog's items follow that array.
		more(row((ListView) main.findViewById(R.id.product_list), 0), R.id.productMoreIconImageView, "Report Inappropriate", 3);
		assertEquals("Post reported. Thanks.", message(waitForAlert("Done")));
		assertEquals("product", market.reports.get(0).kind);
		assertEquals(stroller.id, market.reports.get(0).id);
		assertEquals(main.getResources().getStringArray(R.array.product_report_option)[3], market.reports.get(0).reason);
	}
}
