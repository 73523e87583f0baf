/*
 * Drives the feed screens end to end against the in-process backend. Each test seeds users, photos
 * and feed items on the server, logs in through the real login route, and builds MainActivity or a
 * secondary screen under Robolectric. It then checks rendered rows, the intents that taps start,
 * and the server's stored state. Test-side API calls go through call, which pumps the main looper
 * until the handler answers. home must run before row, filter or any shadowOf(main) check, because
 * it sets main.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vallerel.instab.model.CommentDTO;
import com.vallerel.instab.model.ErrorDTO;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.FeedArea;
import backend.InstaBServer;

/** The photo feed: home feed, injected items, likes, comments, own-photo options, reports, hashtags, Featured. */
public class FeedJobsTest extends InstaBTestCase {

	/**
	 * Set by users(). Amy's and Cat's babies are both girls born days apart in the same month;
	 * Bob's is a boy born two months later. That is what the zodiac filter tells apart.
	 */
	private InstaBServer.User amy, bob, cat;
	/**
	 * Built by home or by the Featured test; filter and every started-intent check read it.
	 */
	private MainActivity main;

	/**
	 * Every test calls this first, because resetApp empties the server's users before each test.
	 */
	private void users() {
		amy = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F");
		bob = onboard(addUser("Bob", "bob@mail.example", "pw"), "2014-03-05,00:00:00", "M");
		cat = onboard(addUser("Cat", "cat@mail.example", "pw"), "2014-01-10,00:00:00", "F");
	}

	private static FeedArea feeds() {
		return server.area(FeedArea.class);
	}

	/** An API call as the logged-in user; it gives the server's answer, or its refusal when refused is set. */
	private static <T extends ErrorDTO> T call(Class<T> type, boolean refused, Consumer<DataHandler<T>> request) {
		// The list is a mutable holder the anonymous handler can fill; waitFor keeps idling the
		// main looper until the handler has run.
		List<T> answer = new ArrayList<T>();
		request.accept(new DataHandler<T>(type) {
			@Override
			public void onSuccess(T data) {
				// A success on a call expected to be refused fails the test with "accepted";
				// onFailure does the same in reverse, with the server's code in the message.
				assertFalse("accepted", refused);
				answer.add(data);
			}

			@Override
			public void onFailure(T data) {
				assertTrue("refused: " + data.code, refused);
				answer.add(data);
			}
		});
		waitFor("the server", () -> !answer.isEmpty());
		// Only the first answer is returned; any later answer is not looked at.
		return answer.get(0);
	}

	/**
	 * Shorthand for a call that must succeed, returning StatusDTO.id, which is the uploaded image
	 * id or the created photo id.
	 */
	private static long call(Consumer<DataHandler<StatusDTO>> request) {
		return call(StatusDTO.class, false, request).id;
	}

	/**
	 * A blank 64x48 PNG; other tests recognise this photo by its width of 64, both once loaded and
	 * once saved to a file.
	 */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The user logs in and posts photos with these captions as the post screens do: upload, then create. */
	private static long[] post(InstaBServer.User user, String... stories) throws Exception {
		// Leaves the app logged in as this user, so callers that act as someone else afterwards
		// must log in again.
		logIn(user);
		// One cache file is written and then reused for every upload in the loop.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "instab_photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png());
		}
		long[] ids = new long[stories.length];
		for (int i = 0; i < stories.length; i++) {
			SkinData skin = new SkinData();
			skin.lockSkinID(0);
			skin.setStory(stories[i]);
			// The upload must come first: its answer id becomes the skin's photo id, which
			// createPhoto then sends.
			skin.setPhotoID(call(handler -> InstaBAPI.uploadImage(Uri.fromFile(file), handler)));
			ids[i] = call(handler -> InstaBAPI.createPhoto(skin, handler));
		}
		return ids;
	}

	/**
	 * Captions "photo 0" to "photo 11", posted in that order, so "photo 11" is newest in a
	 * newest-first feed.
	 */
	private static String[] twelve() {
		String[] stories = new String[12];
		for (int i = 0; i < stories.length; i++) {
			stories[i] = "photo " + i;
		}
		return stories;
	}

	/** The user opens the app: the main screen shows the home feed; this waits for its first answer. */
	private ListView home(InstaBServer.User user) {
		logIn(user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.my_list);
		// The list turning visible marks the first answer, but its row count may still be
		// changing, so tests wait on the count they need.
		waitFor("the home feed", () -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Scrolls the list to a row and gives the row's view on screen. */
	private static View row(ListView list, int position) {
		// Selecting the row and idling lays it out. The child index is the position minus the
		// first visible one; for example, position 9 with first visible 7 gives child 2. Reaching
		// a late row also triggers the list's paging, which the paging tests rely on.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> captions(ListView list) {
		List<String> captions = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view, so this reads every caption whether
			// or not it is on screen.
			captions.add(text(list.getAdapter().getView(i, null, list), R.id.feedCaption));
		}
		return captions;
	}

	private static int resource(ImageView image) {
		// Tells the liked icon from the unliked one by the drawable resource it was made from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The user drags the list down from its top, far enough to refresh. */
	private static void pull(ViewGroup layout) {
		// All events share t as their down time and are 20 ms apart. They press at y 10, move to
		// 40 then 400, and lift at 400, all at the horizontal centre.
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 40, 400, 400 };
		for (int i = 0; i < moves.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, moves[i], x, ys[i], 0));
		}
	}

	/** The user picks an entry of the action bar's filter spinner. */
	private void filter(int position) {
		// Breadth-first walk over the window's view tree, using the list itself as the queue.
		// Every Spinner found gets the position, and idling afterwards lets its selection listener
		// run.
		List<View> views = new ArrayList<View>();
		views.add(main.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof Spinner) {
				((Spinner) views.get(i)).setSelection(position);
			} else if (views.get(i) instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
					views.add(((ViewGroup) views.get(i)).getChildAt(c));
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	//--Jobs

	@Test
	public void homeFeedListsPhotosAndFiltersThem() throws Exception {
		users();
		// Friendship is stored in both directions, so Bob counts as Amy's friend and Cat does not.
		server.friendships.add(amy.id + ":" + bob.id);
		server.friendships.add(bob.id + ":" + amy.id);
		post(bob, "first bath #cute");
		post(cat, "sleepy");
		ListView list = home(amy);
		waitFor("two photos", () -> list.getAdapter().getCount() == 2);
		// Cat posted last, so her photo is row 0 of the newest-first feed.
		View newest = row(list, 0);
		assertEquals("Cat", text(newest, R.id.usernameLabel));
		assertEquals("sleepy", text(newest, R.id.feedCaption));
		assertEquals("0 likes", text(newest, R.id.likeCountLabel));
		assertEquals("0 comment", text(newest, R.id.commentCountLabel));
		assertTrue(text(newest, R.id.datetimeLabel), text(newest, R.id.datetimeLabel).contains("0 minutes"));

		// Entry 1 keeps friends' photos only (Bob's); entry 2 keeps babies of the viewer's zodiac,
		// which matches Cat's baby and not Bob's.
		filter(1);
		waitFor("friends' photos", () -> list.getAdapter().getCount() == 1);
		assertEquals("[first bath #cute]", captions(list).toString());
		filter(2);
		waitFor("photos of babies of the same zodiac", () -> captions(list).toString().equals("[sleepy]"));
	}

	@Test
	public void itemsPlacedInTheFeedOpenTheirScreens() throws Exception {
		users();
		long pic = server.addMedia(png());
		feeds().addPlacement(1, 1001, 1, "Read", server.url() + "/tips", "Tips", "Bath time tips", 0);
		feeds().addPlacement(1, 1002, 2, "Visit", "http://shop.example/sale", "Sale", "Big sale", pic);
		long product = feeds().addShopProduct("Stroller", "Light and strong", "Buy", pic);
		logIn(bob);
		// Bob asks and answers, and Cat answers too, which gives the card's "2 answers".
		long question = call(handler -> InstaBAPI.createQuestion(0, "When do teeth come?", 0, "", handler));
		call(handler -> InstaBAPI.createAnswer(question, "Around six months", handler));
		logIn(cat);
		call(handler -> InstaBAPI.createAnswer(question, "Ours at five", handler));
		feeds().addQuestionCard(question);
		post(bob, "a", "b", "c");
		ListView list = home(amy);
		// Four injected items plus three photos; the expected order puts the question card, both
		// placements and the product before all photos.
		waitFor("the feed with its placements", () -> list.getAdapter().getCount() == 7);

		List<String> kinds = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			kinds.add(list.getAdapter().getItem(i).getClass().getSimpleName());
		}
		assertEquals("[QuestionDTO, PlacementDTO, PlacementDTO, ShopProductDTO, FeedDTO, FeedDTO, FeedDTO]", kinds.toString());
		View card = row(list, 0);
		assertEquals("2 answers", text(card, R.id.questionInFeedAnswerCountLabel));
		card.findViewById(R.id.questionInFeedWrapper).performClick();
		Intent answers = shadowOf(main).getNextStartedActivity();
		assertEquals(AnswerFragment.class.getName(), answers.getComponent().getClassName());
		assertEquals(question, answers.getLongExtra("answerID", 0));

		// An outside link opens through a view intent carrying the URI, while a link on the
		// server's own address opens inside BrowserActivity with a url extra.
		row(list, 1).findViewById(R.id.placementActionButton).performClick();
		assertEquals(Uri.parse("http://shop.example/sale"), shadowOf(main).getNextStartedActivity().getData());
		row(list, 2).findViewById(R.id.placementActionButton).performClick();
		Intent tips = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), tips.getComponent().getClassName());
		assertEquals(server.url() + "/tips", tips.getStringExtra("url"));
		View shop = row(list, 3);
		assertEquals("Stroller", text(shop, R.id.placementTitleLabel));
		shop.findViewById(R.id.placementActionButton).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		// The product page link carries the product id and the viewing user's id as _user.
		assertEquals(server.url() + "/shop/product?id=" + product + "&_user=" + amy.id, page.getStringExtra("url"));
	}

	@Test
	public void likingAndUnlikingAPhoto() throws Exception {
		users();
		long photo = post(bob, "first bath")[0];
		ListView list = home(amy);
		View row = row(list, 0);
		ImageView icon = row.findViewById(R.id.likeIconImageView);

		icon.performClick();
		// The count and icon change at once on the tap; the server only receives the like later,
		// so the wait comes after the checks.
		assertEquals("1 like", text(row, R.id.likeCountLabel));
		assertEquals(R.drawable.pacifier_liked, resource(icon));
		waitFor("the like", () -> feeds().photos.get(photo).likes.contains(amy.id));
		icon.performClick();
		// After an unlike the label reads "0 like", while a freshly loaded photo with no likes
		// reads "0 likes", so the two paths format zero differently.
		assertEquals("0 like", text(row, R.id.likeCountLabel));
		assertEquals(R.drawable.pacifier_like, resource(icon));
		waitFor("the unlike", () -> feeds().photos.get(photo).likes.isEmpty());
	}

	@Test
	public void theLikeCountListsWhoLiked() throws Exception {
		users();
		long photo = post(amy, "first bath")[0];
		call(handler -> InstaBAPI.likeFeed(photo, handler));
		logIn(bob);
		call(handler -> InstaBAPI.likeFeed(photo, handler));
		ListView list = home(amy);
		row(list, 0).findViewById(R.id.likeCountLabel).performClick();
		Intent likes = shadowOf(main).getNextStartedActivity();
		assertEquals(photo, likes.getLongExtra("feedID", 0));

		Activity likeList = open(likes);
		ListView users = likeList.findViewById(R.id.user_list);
		waitFor("the likers", () -> users.getAdapter().getCount() == 2);
		// Amy liked before Bob, yet Bob is listed first, so the likers come in reverse order of
		// liking.
		assertEquals("Bob", text(users.getAdapter().getView(0, null, users), R.id.userlist_usernameLabel));
		assertEquals("Amy", text(users.getAdapter().getView(1, null, users), R.id.userlist_usernameLabel));
		shadowOf(users).performItemClick(0);
		Intent profile = shadowOf(likeList).getNextStartedActivity();
		assertEquals(ExtraProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob.id, profile.getLongExtra("profileUserID", 0));
	}

	@Test
	public void readingAndPostingComments() throws Exception {
		users();
		long photo = post(amy, "first bath")[0];
		logIn(bob);
		call(CommentDTO.class, false, handler -> InstaBAPI.createComment("So cute", photo, handler));
		ListView list = home(amy);
		row(list, 0).findViewById(R.id.commentIconImageView).performClick();
		CommentFragment screen = open(shadowOf(main).getNextStartedActivity());
		ListView comments = screen.findViewById(R.id.comment_list);
		waitFor("the comments", () -> comments.getAdapter().getCount() == 1);

		// Tapping send with an empty input leaves the button enabled and adds nothing; the count
		// only reaches 2 after real text is sent.
		screen.findViewById(R.id.comment_SendComment).performClick();
		assertTrue(screen.findViewById(R.id.comment_SendComment).isEnabled());
		EditText input = screen.findViewById(R.id.commentInput);
		input.setText("Thanks!");
		screen.findViewById(R.id.comment_SendComment).performClick();
		waitFor("the new comment", () -> comments.getAdapter().getCount() == 2);
		assertEquals("Thanks!", text(comments.getAdapter().getView(1, null, comments), R.id.comment_commentLabel));
		// The input is emptied after a successful send, and the selected feed's comment count in
		// StaticData is raised to match.
		assertEquals("", input.getText().toString());
		assertEquals(2, feeds().photos.get(photo).comments.size());
		assertEquals(2, StaticData.getSelectedFeedForComment().commentCount);
	}

	@Test
	public void ownPhotoIsSavedSharedAndDeleted() throws Exception {
		users();
		long photo = post(amy, "first bath")[0];
		ListView list = home(amy);
		View row = row(list, 0);
		ImageView image = row.findViewById(R.id.feedImageView);
		// The row's image starts unloaded; a width of 64 shows the posted photo has arrived.
		waitFor("the photo", () -> image.getDrawable().getIntrinsicWidth() == 64);

		row.findViewById(R.id.moreIconImageView).performClick();
		assertEquals("Option", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// On one's own photo, item 0 deletes it, item 1 saves it to the gallery and item 2 shares
		// it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Your photo is saved to phone photo gallery.", message(waitForAlert("Saved to Gallery")));
		// The save goes to an "InstaB Photos" folder on external storage, and exactly one file is
		// expected there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "InstaB Photos").listFiles();
		assertEquals(1, saved.length);
		assertEquals(64, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

		row.findViewById(R.id.moreIconImageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared file is written to the same folder as the saved one and holds the same
		// 64-pixel-wide image.
		assertEquals(saved[0].getParent(), shared.getParent());
		assertEquals(64, BitmapFactory.decodeFile(shared.getPath()).getWidth());

		row.findViewById(R.id.moreIconImageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor("the photo to go", () -> list.getAdapter().getCount() == 0);
		assertFalse(feeds().photos.containsKey(photo));
	}

	@Test
	public void reportingSomeoneElsesPhoto() throws Exception {
		users();
		long photo = post(bob, "first bath")[0];
		ListView list = home(amy);
		// On someone else's photo, the more icon opens the report reasons instead of the owner's
		// options.
		row(list, 0).findViewById(R.id.moreIconImageView).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Report Inappropriate", String.valueOf(shadowOf(reasons).getTitle()));
		String shown = String.valueOf(shadowOf(reasons).getItems()[1]);
		shadowOf(reasons).clickOnItem(1);

		assertEquals("Photo reported. Thanks.", message(waitForAlert("Done")));
		assertEquals(1, feeds().reports.size());
		// The stored reason is exactly the text shown in the dialog, and the report records the
		// photo and the reporting user.
		assertEquals(shown, feeds().reports.get(0).reason);
		assertEquals(photo, feeds().reports.get(0).id);
		assertEquals(amy.id, feeds().reports.get(0).userId);
	}

	@Test
	public void aHashtagOpensThePhotosWithThatTag() throws Exception {
		users();
		post(bob, "bath #Cute", "#cuteness overload");
		post(cat, "morning #cute");
		ListView list = home(amy);
		waitFor("the photos", () -> list.getAdapter().getCount() == 3);
		// Rows are newest first, so row 2 holds Bob's "bath #Cute".
		TextView caption = row(list, 2).findViewById(R.id.feedCaption);
		((Spanned) caption.getText()).getSpans(0, caption.length(), URLSpan.class)[0].onClick(caption);
		Intent view = shadowOf(main).getNextStartedActivity();
		// The link keeps the tag's case as written in the caption.
		assertEquals(Uri.parse("content://com.vallerel.instab.extrafeedactivity/#Cute"), view.getData());
		// Robolectric does not resolve implicit intents itself; asking the package manager proves
		// the manifest routes this content URI to ExtraFeedActivity and sets the component that
		// open needs.
		view.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName());
		assertEquals(ExtraFeedActivity.class.getName(), view.getComponent().getClassName());

		ExtraFeedActivity tagFeed = open(view);
		ListView tagged = tagFeed.findViewById(R.id.extra_list);
		waitFor("the tag's photos", () -> tagged.getAdapter().getCount() == 2);
		// "#cute" and "#Cute" both match while "#cuteness" does not, so tag matching ignores case
		// and needs the whole word.
		assertEquals("[morning #cute, bath #Cute]", captions(tagged).toString());

		// Posting leaves Bob logged in, so Amy logs in again before the refresh.
		post(bob, "pool #cute");
		logIn(amy);
		pull(tagFeed.findViewById(R.id.extrafeed_ptr_layout));
		waitFor("the new tagged photo", () -> tagged.getAdapter().getCount() == 3);
		assertEquals("pool #cute", captions(tagged).get(0));
	}

	@Test
	public void featuredCollectionsPhotosAndLinksOpen() throws Exception {
		users();
		long[] photos = post(bob, "first bath", "nap");
		// The collection holds both of Bob's photos in posting order; the link entry points at the
		// server's tips page.
		long collection = feeds().addFeatured(0, "", "Bath time", server.addMedia(png()), 0, photos);
		long link = feeds().addFeatured(1, server.url() + "/tips", "Tips", 0, server.addMedia(png()));
		// Three rows point at the collection, the collection again and the link. The banner, strip
		// and small-banner layouts used below are the ones the list renders for these row types.
		feeds().addFeaturedRow(101, "Top", collection);
		feeds().addFeaturedRow(103, "Cute babies", collection);
		feeds().addFeaturedRow(102, "More", link);
		logIn(amy);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_featured);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.featured_list);
		waitFor("the featured rows", () -> list.getAdapter().getCount() == 3);

		((ViewFlipper) row(list, 0).findViewById(R.id.bigbannerlist_viewFlipper)).getChildAt(0).performClick();
		ExtraFeedActivity collected = open(shadowOf(main).getNextStartedActivity());
		ListView collectedList = collected.findViewById(R.id.extra_list);
		waitFor("the collection's photos", () -> collectedList.getAdapter().getCount() == 2);

		View strip = row(list, 1);
		assertEquals("Cute babies", text(strip, R.id.babylist_textView));
		((LinearLayout) strip.findViewById(R.id.babylist_linearLayout)).getChildAt(1).performClick();
		ExtraFeedActivity single = open(shadowOf(main).getNextStartedActivity());
		ListView singleList = single.findViewById(R.id.extra_list);
		waitFor("the photo", () -> singleList.getAdapter().getCount() == 1);
		assertEquals("[nap]", captions(singleList).toString());

		((LinearLayout) row(list, 2).findViewById(R.id.smallbannerlist_linearLayout)).getChildAt(0).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(server.url() + "/tips", browser.getStringExtra("url"));
	}

	//--Rules and error paths

	@Test
	public void theHomeFeedPagesByDateUntilAShortPage() throws Exception {
		users();
		post(bob, twelve());
		ListView list = home(amy);
		// A page holds ten photos, newest first, so the tenth row is "photo 2".
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		assertEquals("photo 2", captions(list).get(9));
		// Reaching row 9 loads the next page, which has only the two oldest photos.
		row(list, 9);
		waitFor("the next page", () -> list.getAdapter().getCount() == 12);
		assertEquals("photo 0", captions(list).get(11));
		// The last page was shorter than ten, so reaching its end must not ask for more, and the
		// count stays at 12.
		row(list, 11);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void pullingTheHomeFeedShowsNewPhotos() throws Exception {
		users();
		post(bob, "first bath");
		ListView list = home(amy);
		waitFor("the photo", () -> list.getAdapter().getCount() == 1);
		post(bob, "nap");
		// post left Bob logged in; the refresh has to run as Amy.
		logIn(amy);
		pull(main.findViewById(R.id.ptr_layout));
		waitFor("the new photo", () -> list.getAdapter().getCount() == 2);
		assertEquals("[nap, first bath]", captions(list).toString());
	}

	@Test
	public void pullingTheCommentsShowsNewOnes() throws Exception {
		users();
		long photo = post(amy, "first bath")[0];
		ListView list = home(amy);
		row(list, 0).findViewById(R.id.commentIconImageView).performClick();
		CommentFragment screen = open(shadowOf(main).getNextStartedActivity());
		// The comment screen is already open when Bob comments, so only the pull can bring the
		// comment in.
		logIn(bob);
		call(CommentDTO.class, false, handler -> InstaBAPI.createComment("So cute", photo, handler));
		logIn(amy);
		pull(screen.findViewById(R.id.ptr_layout));
		ListView comments = screen.findViewById(R.id.comment_list);
		waitFor("the new comment", () -> comments.getAdapter().getCount() == 1);
		assertEquals("So cute", text(comments.getAdapter().getView(0, null, comments), R.id.comment_commentLabel));
	}

	@Test
	public void aFeaturedCollectionPagesByPageNumber() throws Exception {
		users();
		// A collection made directly from the twelve posted ids, opened by the featuredFeedID
		// extra without going through the Featured list.
		long collection = feeds().addFeatured(0, "", "Bath time", 0, 0, post(bob, twelve()));
		logIn(amy);
		ExtraFeedActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ExtraFeedActivity.class).putExtra("featuredFeedID", collection));
		ListView list = screen.findViewById(R.id.extra_list);
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		// The first page arrived normally; only the next page's request fails.
		dropConnection("/api/feed/featured");
		row(list, 9);
		waitFor("the lost page", () -> dropped > 0);
		dropConnection(null);
		// Scrolling away and back asks for the lost page again; the failure must not stop paging.
		row(list, 0);
		row(list, 9);
		waitFor("the next page", () -> list.getAdapter().getCount() == 12);
		// Unlike the home feed, the collection is in posting order, so its second page is photos
		// 10 and 11.
		assertEquals("[photo 10, photo 11]", captions(list).subList(10, 12).toString());

		row(list, 0);
		// A pull reloads page one, and paging works again afterwards, so the refresh restarts the
		// page count.
		pull(screen.findViewById(R.id.extrafeed_ptr_layout));
		waitFor("the first page again", () -> list.getAdapter().getCount() == 10);
		row(list, 9);
		waitFor("the next page again", () -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void aCommentOnAPhotoDeletedMeanwhileFails() throws Exception {
		users();
		long photo = post(bob, "first bath")[0];
		ListView list = home(amy);
		row(list, 0).findViewById(R.id.commentIconImageView).performClick();
		CommentFragment screen = open(shadowOf(main).getNextStartedActivity());
		// The photo is removed on the server behind the open comment screen.
		feeds().photos.remove(photo);
		((EditText) screen.findViewById(R.id.commentInput)).setText("So cute");
		screen.findViewById(R.id.comment_SendComment).performClick();

		assertEquals("Something is wrong. Please kindly try again. Thanks", message(waitForAlert("Ops")));
		// On the failed send the typed text stays and the button is enabled again, so the user can
		// retry.
		assertEquals("So cute", ((EditText) screen.findViewById(R.id.commentInput)).getText().toString());
		assertTrue(screen.findViewById(R.id.comment_SendComment).isEnabled());
	}

	@Test
	public void reportingAPhotoDeletedMeanwhileFails() throws Exception {
		users();
		long photo = post(bob, "first bath")[0];
		ListView list = home(amy);
		row(list, 0).findViewById(R.id.moreIconImageView).performClick();
		feeds().photos.remove(photo);
		// Item 0 is the first report reason; the photo was removed after the dialog opened, so the
		// report is refused and nothing is stored.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Something is not right. Please try again later.", message(waitForAlert("Ops")));
		assertTrue(feeds().reports.isEmpty());
	}

	@Test
	public void onlyTheOwnerMayDeleteAPhoto() throws Exception {
		users();
		long photo = post(bob, "first bath")[0];
		logIn(amy);
		// The server refuses with API_FEED_DELETE_NOT_OWNER, and the photo stays.
		assertEquals("API_FEED_DELETE_NOT_OWNER", call(StatusDTO.class, true, handler -> InstaBAPI.deleteFeed(photo, handler)).code);
		assertTrue(feeds().photos.containsKey(photo));
	}
}
