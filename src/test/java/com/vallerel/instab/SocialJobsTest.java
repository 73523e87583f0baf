/*
 * Drives the app's social screens end to end under Robolectric, against an in-process
 * InstaBServer. Each test first sets up server state, either by writing to server collections
 * directly or through InstaBAPI calls made as a logged-in user. It then opens an activity from an
 * Intent, works its views, and waits on the main looper for results. The helpers at the top create
 * users, open screens, turn a DataHandler callback into a return value and read list rows; later
 * helpers do the same for the edit, search, message and push flows. The order of logIn calls
 * decides who owns each photo, message or request that a test later asserts on.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.MessageWrapperDTO;
import com.vallerel.instab.model.RoomDTO;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.function.Consumer;

import backend.InstaBServer;
import backend.MessageArea;

/** The social jobs (profiles, friends, search, messages, notifications, push) as a user drives them. */
public class SocialJobsTest extends InstaBTestCase {

	/**
	 * Every user is onboarded with the same baby birth date and gender, so the header checks on
	 * day count, horoscope icon and gender icon all follow from this one call. The e-mail is built
	 * from the lower-cased name, so names must stay distinct within a test.
	 */
	private static InstaBServer.User user(String name) {
		return onboard(addUser(name, name.toLowerCase() + "@mail.example", "pw"), "2014-01-05,00:00:00", "M");
	}

	/**
	 * Points the given Intent at the screen class, then runs create, start and resume through
	 * setup(). The returned activity therefore already has inflated views, and it reads whatever
	 * extras the caller put on the Intent.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * Runs every task queued on the main looper, so posted UI work such as adapter updates or
	 * dialog building has finished before a test inspects views.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What an API call answers its handler; fails the test on a refusal. */
	@SuppressWarnings("unchecked")
	private static <T> T answer(Class<T> type, Consumer<DataHandler<T>> call) {
		// A one-slot array lets the anonymous handler publish its result out of the lambda. Null
		// means no answer yet, which is what the wait below polls for, so a null passed to
		// onSuccess would never end the wait.
		Object[] answer = new Object[1];
		// The handler is built with the expected class so the call can parse the reply into T.
		call.accept(new DataHandler<T>(type) {
			@Override
			public void onSuccess(T data) {
				answer[0] = data;
			}

			@Override
			public void onSuccessArray(ArrayList<T> array) {
				// An array reply is stored as the list itself, and the unchecked cast at the end
				// returns it. Every caller in this class expects a single object.
				answer[0] = array;
			}

			@Override
			public void onFailure(T data) {
				// A refusal is stored rather than thrown inside the callback, so the failure is
				// raised by answer itself on the calling thread.
				answer[0] = new AssertionError("refused");
			}
		});
		// Blocks until one of the three callbacks has filled the slot.
		waitFor("the answer", () -> answer[0] != null);
		if (answer[0] instanceof AssertionError) {
			throw (AssertionError) answer[0];
		}
		return (T) answer[0];
	}

	/** Whether the server refuses the call. */
	private static boolean refused(Consumer<DataHandler<StatusDTO>> call) {
		// Any AssertionError that answer throws counts as a refusal here, not only the one
		// onFailure stores.
		try {
			answer(StatusDTO.class, call);
			return false;
		} catch (AssertionError e) {
			return true;
		}
	}

	/** An image the logged-in user uploads; its media id. */
	private static long upload() throws IOException {
		// The file has a fixed name in the cache directory, so each upload overwrites the previous
		// local copy. The returned id is what later calls such as updateUser and createPhoto refer
		// to.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 60 by 60 JPEG is enough for the upload route. The edit-profile tests crop at 600
			// by 600 so that the new avatar can be told from this one by its width.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Uploads as whoever logIn last set, and returns the StatusDTO id as the media id.
		return answer(StatusDTO.class, h -> InstaBAPI.uploadImage(Uri.fromFile(file), h)).id;
	}

	/** A photo the logged-in user makes as the camera screens do: upload, then create. */
	private static long photo(String story) throws IOException {
		// Mirrors the camera flow's order: the photo id put on the skin comes from a finished
		// upload, so createPhoto only ever refers to media the server already holds.
		SkinData skin = new SkinData();
		skin.lockSkinID(0);
		skin.setPhotoID(upload());
		skin.setStory(story);
		// The returned id is the feed item's id, which the notification test later expects in the
		// feedID extra.
		return answer(StatusDTO.class, h -> InstaBAPI.createPhoto(skin, h)).id;
	}

	private static void send(String text, long receiver) {
		// Sends as the currently logged-in user, so callers switch users with logIn before
		// sending.
		answer(MessageWrapperDTO.class, h -> InstaBAPI.createMessage(text, receiver, 0, h));
	}

	private static void befriend(InstaBServer.User a, InstaBServer.User b) {
		// A friendship is stored as two directed "from:to" keys, one per direction. They are
		// written straight into the server, so no request or notification is produced, which the
		// refusal test relies on when it asserts notifications stay empty.
		server.friendships.add(a.id + ":" + b.id);
		server.friendships.add(b.id + ":" + a.id);
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh view at that position instead of reading a laid-out child,
		// so rows can be checked even when the list has not drawn them.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View profileHeader(Activity profile) {
		ListView list = list(profile, R.id.profile_list);
		// The profile loads asynchronously, so this waits until the list has at least its header
		// row and is visible. Position 0 is always the header, and photos start at position 1.
		waitFor("the profile", () -> list.getAdapter().getCount() > 0 && list.getVisibility() == View.VISIBLE);
		return row(list, 0);
	}

	/** A drag down the screen from the top of the view, as a pull to refresh. */
	private static void pullDown(View view) {
		// The touch starts 10 pixels below the top edge, at the horizontal middle of the view.
		float x = view.getWidth() / 2f, y = 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 40 pixels and 10 ms apart, drag the finger 400 pixels down; the last move
		// lands at y 410. The profile test relies on this drag being read as a pull.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + 400, 0));
	}

	//--1. A user's profile

	@Test
	public void profileShowsTheBabyAndThePhotosPagedAndRefreshed() throws IOException {
		// The owner gets one friend, an avatar and 11 photos, all made while logged in as him. The
		// viewer logs in only afterwards.
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		befriend(bob, user("Cat"));
		logIn(bob);
		long avatar = upload();
		answer(StatusDTO.class, h -> InstaBAPI.updateUser("", avatar, "", h));
		for (int i = 1; i <= 11; i++) {
			photo("photo " + i);
		}
		logIn(amy);

		// The window is in touch mode, as a phone's is once a finger touched it.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The profile screen takes the owner's id in profileUserID; the viewer is whoever logIn
		// last set.
		ExtraProfileActivity profile = open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", bob.id));
		View header = profileHeader(profile);
		assertEquals("Bob", text(header, R.id.profile_usernameLabel));
		// The day count runs from the birth date used in user() to today; for example, ten days
		// after that date the label reads "10 days".
		assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2014, 1, 5), LocalDate.now()) + " days", text(header, R.id.profile_babyAge));
		// Drawables are matched by the resource they were created from; the horoscope icon follows
		// from the birth month and day set in user().
		assertEquals(R.drawable.zodiac_capricorn, shadowOf(((ImageView) header.findViewById(R.id.profile_horoscopeImageView)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_male_grey, shadowOf(((ImageView) header.findViewById(R.id.profile_genderImageView)).getDrawable()).getCreatedFromResId());
		// Only the friendship with the third user counts; the viewer is not a friend of the owner.
		assertEquals("1 friends", text(header, R.id.profile_noOfFriends));
		ImageView photo = (ImageView) header.findViewById(R.id.profile_profileImageView);
		waitFor("the profile photo", () -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		ListView list = list(profile, R.id.profile_list);
		// The adapter counts the header plus one page of 10 photos, newest first: 1 + 10 = 11. Row
		// 1 therefore holds "photo 11", and the oldest photo is not loaded yet.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("photo 11", ((FeedDTO) list.getAdapter().getItem(1)).story);

		// Selecting the last row loads the next page, which holds the one remaining photo. The 11
		// rows become 12, and "photo 1" lands at position 11.
		list.setSelection(10);
		waitFor("the next page", () -> list.getAdapter().getCount() == 12);
		assertEquals("photo 1", ((FeedDTO) list.getAdapter().getItem(11)).story);

		// A new photo is posted as the owner, then the test switches back to the viewer before
		// refreshing.
		logIn(bob);
		photo("photo 12");
		logIn(amy);
		// The list is scrolled back to its first row and the looper drained before the drag starts
		// at the top of the layout.
		list.setSelection(0);
		idle();
		pullDown(profile.findViewById(R.id.ptr_layoutProfile));
		// A refresh reloads only the first page, so the newest photo is at row 1 and the count
		// drops back to header plus 10, not 13.
		waitFor("the refresh", () -> list.getAdapter().getCount() > 1 && ((FeedDTO) list.getAdapter().getItem(1)).story.equals("photo 12"));
		assertEquals(11, list.getAdapter().getCount());

		// A refresh that loses the profile ends, so the next pull asks for it again.
		dropConnection("/api/user/read");
		pullDown(profile.findViewById(R.id.ptr_layoutProfile));
		waitFor("the lost profile", () -> dropped > 0);
		dropConnection("/api/user/read");
		pullDown(profile.findViewById(R.id.ptr_layoutProfile));
		waitFor("the next pull", () -> dropped > 0);
	}

	//--2. Friends

	@Test
	public void friendRequestIsAcceptedOrRejectedAndTheButtonFollows() {
		// The friend button cycles through these labels as the test drives it: "Add friend",
		// "Awaiting approval", "Approve request", "Unfriend", and back to "Add friend".
		InstaBServer.User amy = user("Amy"), bob = user("Bob"), cat = user("Cat");
		logIn(amy);
		View header = profileHeader(open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", bob.id)));
		Button friend = (Button) header.findViewById(R.id.profile_friendButton);
		assertEquals("Add friend", friend.getText().toString());
		friend.performClick();
		waitFor("the request", () -> friend.getText().toString().equals("Awaiting approval"));
		// A request is stored as a directed "from:to" key, sender first. The click also produces
		// the first notification, with type 201.
		assertTrue(server.friendRequests.contains(amy.id + ":" + bob.id));
		assertEquals(201, server.notifications.get(0).type);

		logIn(bob);
		// On the sender's profile, the receiver sees the approve label, the request text and an
		// accept button. Accepting turns the request into a mutual friendship, hides the accept
		// button and notifies the sender with type 202.
		View request = profileHeader(open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", amy.id)));
		Button approve = (Button) request.findViewById(R.id.profile_friendButton);
		assertEquals("Approve request", approve.getText().toString());
		assertEquals("Amy would like to add you.", text(request, R.id.profile_profileRequestText));
		request.findViewById(R.id.profile_acceptfriendButton).performClick();
		waitFor("the approval", () -> approve.getText().toString().equals("Unfriend"));
		assertEquals(View.INVISIBLE, request.findViewById(R.id.profile_acceptfriendButton).getVisibility());
		assertTrue(server.areFriends(amy.id, bob.id));
		assertEquals(amy.id, server.notifications.get(1).toUser);
		assertEquals(202, server.notifications.get(1).type);
		// The button that read "Approve request" now unfriends, so a click acts on the current
		// friendship state rather than the label first shown.
		approve.performClick();
		waitFor("the unfriend after approving", () -> approve.getText().toString().equals("Add friend"));
		assertFalse(server.areFriends(amy.id, bob.id));

		// A pending request from the third user to bob is seeded directly, with no notification,
		// so that only the reject path is exercised here.
		server.friendRequests.add(cat.id + ":" + bob.id);
		View rejected = profileHeader(open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", cat.id)));
		rejected.findViewById(R.id.profile_rejectfriendButton).performClick();
		waitFor("the rejection", () -> text(rejected, R.id.profile_friendButton).equals("Add friend"));
		// Rejecting removes the request and makes no friendship. The button then sends a new
		// request in the opposite direction, from bob to the third user, still without a
		// friendship.
		assertTrue(server.friendRequests.isEmpty());
		assertFalse(server.areFriends(cat.id, bob.id));
		rejected.findViewById(R.id.profile_friendButton).performClick();
		waitFor("the request after rejecting", () -> server.friendRequests.contains(bob.id + ":" + cat.id));
		assertFalse(server.areFriends(cat.id, bob.id));

		// A friendship seeded without any request shows "Unfriend". Unfriending and then clicking
		// again must start a fresh request from bob.
		befriend(amy, bob);
		View unfriend = profileHeader(open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", amy.id)));
		assertEquals("Unfriend", text(unfriend, R.id.profile_friendButton));
		unfriend.findViewById(R.id.profile_friendButton).performClick();
		waitFor("the unfriend", () -> text(unfriend, R.id.profile_friendButton).equals("Add friend"));
		assertFalse(server.areFriends(amy.id, bob.id));
		unfriend.findViewById(R.id.profile_friendButton).performClick();
		waitFor("the new request", () -> text(unfriend, R.id.profile_friendButton).equals("Awaiting approval"));
		assertTrue(server.friendRequests.contains(bob.id + ":" + amy.id));
	}

	@Test
	public void friendRoutesRefuseWhatNoRequestOrFriendshipAllows() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		logIn(amy);
		// Each route is refused in turn: befriending yourself, accepting or rejecting a request
		// that was never made, and adding someone who is already a friend. None of the refusals
		// leaves a request or notification behind.
		assertTrue(refused(h -> InstaBAPI.addFriend(amy.id, h)));
		assertTrue(refused(h -> InstaBAPI.acceptFriend(bob.id, h)));
		assertTrue(refused(h -> InstaBAPI.rejectFriend(bob.id, h)));
		befriend(amy, bob);
		assertTrue(refused(h -> InstaBAPI.addFriend(bob.id, h)));
		assertTrue(server.friendRequests.isEmpty());
		assertTrue(server.notifications.isEmpty());
	}

	//--3. A user's friend list

	@Test
	public void friendCountOpensTheFriendListWhoseRowsOpenProfiles() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob"), cat = user("Cat");
		befriend(bob, cat);
		befriend(bob, amy);
		logIn(amy);
		ExtraProfileActivity profile = open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", bob.id));
		View header = profileHeader(profile);
		assertEquals("2 friends", text(header, R.id.profile_noOfFriends));
		header.findViewById(R.id.profile_noOfFriends).performClick();

		// The click only records the next activity; the test builds the friend list from that
		// recorded Intent, so the list reads exactly the extras the profile put on it.
		LikeListActivity friends = open(LikeListActivity.class, shadowOf(profile).getNextStartedActivity());
		ListView list = list(friends, R.id.user_list);
		waitFor("the friends", () -> list.getAdapter().getCount() == 2);
		// Unlike the profile list, the friend list has no header row: two friends give a count of
		// 2, and row 0 is a friend.
		assertEquals("Cat", text(row(list, 0), R.id.userlist_usernameLabel));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(ExtraProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(cat.id, next.getLongExtra("profileUserID", 0));
	}

	/** The user scrolls to the end of a list of 10, loses the next page, and scrolls down again. */
	private static void losePageAndScrollAgain(ListView list, String route) {
		// The first page holds exactly 10 rows. Selecting row 9 asks for the next page, and the
		// armed drop swallows that request.
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		dropConnection(route);
		list.setSelection(9);
		waitFor("the lost page", () -> dropped > 0);
		// Passing null lets the next request through, as the later wait for 12 rows requires.
		// Scrolling back to row 0 and draining the looper makes the second selection of row 9 a
		// fresh scroll to the end.
		dropConnection(null);
		list.setSelection(0);
		idle();
		list.setSelection(9);
		// Twelve rows means 10 from the first page and 2 from the retried second page, so a page
		// lost once is asked for again rather than skipped.
		waitFor("the next page", () -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void aFriendListPageLostOnTheWayIsAskedForAgain() {
		InstaBServer.User amy = user("Amy");
		// Twelve friends fill a first page of 10 and a second page of 2.
		for (int i = 1; i <= 12; i++) {
			befriend(amy, user("Friend" + i));
		}
		logIn(amy);
		LikeListActivity friends = open(LikeListActivity.class, new Intent().putExtra("userID", amy.id));
		losePageAndScrollAgain(list(friends, R.id.user_list), "/api/friend/list");
	}

	//--4. and 5. Edit your profile, change password

	private static Intent startedForResult(Activity activity) {
		// A start for a result is also recorded as a plain start, so it is popped from the plain
		// list here too. Otherwise a later getNextStartedActivity call in the same test would
		// return this stale Intent.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Picks a photo and crops it as the edit screen asks; the bytes of the crop. */
	private static byte[] pickPhoto(EditProfileActivity editor) throws IOException {
		// Clicking the placeholder image starts a picker for a result, which is answered with a
		// media content Uri. The editor then starts a crop for a result, whose output extra names
		// the file to write.
		editor.findViewById(R.id.editProfile_PlaceHolderImage).performClick();
		Intent pick = startedForResult(editor);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = startedForResult(editor);
		// The test plays the crop tool itself: it writes a 600 by 600 JPEG to the path of the
		// output Uri before returning RESULT_OK. The bytes read back are what the server must end
		// up storing.
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The crop's result Intent is empty; the editor reads back the file it named itself.
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
		return Files.readAllBytes(cropped.toPath());
	}

	private static EditProfileActivity editOwnProfile(InstaBServer.User me) {
		// Waits for the header, so the profile has loaded before the edit menu item is clicked.
		ExtraProfileActivity profile = open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", me.id));
		profileHeader(profile);
		shadowOf(profile).clickMenuItem(R.id.action_edit_profile);
		// The editor is started for a result, which is how the profile learns to reload when
		// editing ends.
		return open(EditProfileActivity.class, startedForResult(profile));
	}

	@Test
	public void editProfileSavesTheNameAndPhotoAndOpensCountryAndBaby() throws IOException {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		// An old 60-pixel avatar is set first, so the reloaded 600-pixel crop can be told apart
		// from it by width.
		long oldPhoto = upload();
		answer(StatusDTO.class, h -> InstaBAPI.updateUser("", oldPhoto, "", h));
		MainActivity main = open(MainActivity.class, new Intent());
		// The profile menu item opens the logged-in user's own profile, where the friend button
		// reads "View friends" instead of a friendship label.
		shadowOf(main).clickMenuItem(R.id.action_profile);
		Intent own = shadowOf(main).getNextStartedActivity();
		assertEquals(amy.id, own.getLongExtra("profileUserID", 0));

		ExtraProfileActivity profile = open(ExtraProfileActivity.class, own);
		View header = profileHeader(profile);
		assertEquals("View friends", text(header, R.id.profile_friendButton));
		ImageView shown = (ImageView) header.findViewById(R.id.profile_profileImageView);
		waitFor("the old photo", () -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		shadowOf(profile).clickMenuItem(R.id.action_edit_profile);
		Intent edit = startedForResult(profile);
		EditProfileActivity editor = open(EditProfileActivity.class, edit);
		assertEquals("Amy", ((EditText) editor.findViewById(R.id.editProfile_userNameText)).getText().toString());
		byte[] photo = pickPhoto(editor);
		((EditText) editor.findViewById(R.id.editProfile_userNameText)).setText("Amy Lee");
		editor.findViewById(R.id.btnSaveProfile).performClick();
		// A single save sends both the name and the picked photo. Afterwards the server holds the
		// new name and stores the crop's bytes under the user's new avatar id.
		waitForAlert("Update Done");
		assertEquals("Amy Lee", amy.name);
		assertArrayEquals(photo, server.media.get(amy.avatar));

		// The country and baby screens must be opened with firstTimer false. The default of true
		// in getBooleanExtra makes a missing extra fail the check.
		editor.findViewById(R.id.btnEditCountryInfo).performClick();
		Intent country = shadowOf(editor).getNextStartedActivity();
		assertEquals(CountrySettingFragment.class.getName(), country.getComponent().getClassName());
		assertFalse(country.getBooleanExtra("firstTimer", true));
		editor.findViewById(R.id.btnEditBabyProfile).performClick();
		Intent baby = shadowOf(editor).getNextStartedActivity();
		assertEquals(BabyProfileFragment.class.getName(), baby.getComponent().getClassName());
		assertFalse(baby.getBooleanExtra("firstTimer", true));

		editor.findViewById(R.id.btnBackEditProfile).performClick();
		// The test delivers the editor's result code and Intent to the profile itself; the profile
		// then reloads the header with the new name and photo.
		shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor("the reloaded profile", () -> text(profileHeader(profile), R.id.profile_usernameLabel).equals("Amy Lee"));
		ImageView reloaded = (ImageView) profileHeader(profile).findViewById(R.id.profile_profileImageView);
		// The width check tells the new 600-pixel crop from the old 60-pixel avatar.
		waitFor("the new photo", () -> reloaded.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) reloaded.getDrawable()).getBitmap().getWidth() == 600);
	}

	@Test
	public void anEmptyNameIsNotSentWhileAPhotoStillIs() throws IOException {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		EditProfileActivity editor = editOwnProfile(amy);
		((EditText) editor.findViewById(R.id.editProfile_userNameText)).setText("");
		// With an empty name and no photo picked, save sends nothing: no dialog exists even after
		// the looper drains.
		editor.findViewById(R.id.btnSaveProfile).performClick();
		idle();
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

		// Once a photo is picked, save goes through but leaves the name unchanged, so the empty
		// name is dropped while the photo is still sent.
		byte[] photo = pickPhoto(editor);
		editor.findViewById(R.id.btnSaveProfile).performClick();
		waitForAlert("Update Done");
		assertEquals("Amy", amy.name);
		assertArrayEquals(photo, server.media.get(amy.avatar));
	}

	@Test
	public void changedPasswordIsTheOneTheAppLogsInWithAfterwards() {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		EditProfileActivity editor = editOwnProfile(amy);
		((EditText) editor.findViewById(R.id.editProfile_PasswordText)).setText("new secret");
		// Only the password field changes, and after "Update Done" the server holds the new
		// password.
		editor.findViewById(R.id.btnSaveProfile).performClick();
		waitForAlert("Update Done");
		assertEquals("new secret", amy.password);

		// Clearing sessions makes the login screen log in again with what the app stored. Reaching
		// MainActivity with exactly one new session shows that it used the changed password.
		server.sessions.clear();
		LoginActivity login = open(LoginActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals(1, server.sessions.size());
	}

	@Test
	public void aPasswordChangeWithAStaleOldPasswordFails() {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		// The server's password is changed without the app knowing, so the password the app holds
		// no longer matches the server's.
		amy.password = "changed elsewhere";
		EditProfileActivity editor = editOwnProfile(amy);
		((EditText) editor.findViewById(R.id.editProfile_PasswordText)).setText("new secret");
		editor.findViewById(R.id.btnSaveProfile).performClick();
		waitForAlert("Ops");
		assertEquals("changed elsewhere", amy.password);
		// The failed change leaves both the server's password and the cached one untouched.
		assertEquals("pw", IBCache.getString(IBCache.PASSWORD_PREF));
	}

	//--6. Search

	private static void search(MainActivity main, String words) {
		// The search menu item shows an alert dialog whose view is the input field, and the
		// positive button runs the search.
		shadowOf(main).clickMenuItem(R.id.action_search);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(words);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void searchFindsUsersByNameAndTagsByWord() throws IOException {
		InstaBServer.User amy = user("Amy"), bob = user("Bobby");
		user("Cat");
		logIn(bob);
		photo("first bath #cute");
		logIn(amy);
		MainActivity main = open(MainActivity.class, new Intent());

		// The lower-case "bob" finds "Bobby" and no other user; a row opens that user's profile by
		// id.
		search(main, "bob");
		ListView users = list(main, R.id.user_list);
		waitFor("the users found", () -> users.getAdapter().getCount() == 1);
		assertEquals("Bobby", text(row(users, 0), R.id.userlist_usernameLabel));
		shadowOf(users).performItemClick(0);
		assertEquals(bob.id, shadowOf(main).getNextStartedActivity().getLongExtra("profileUserID", 0));

		// A leading # searches tags, and a partial word finds the full tag. The feed that opens
		// gets the keyword without the #.
		search(main, "#cut");
		ListView tags = list(main, R.id.tag_list);
		waitFor("the tags found", () -> tags.getAdapter().getCount() == 1);
		assertEquals("#cute", text(row(tags, 0), R.id.taglist_tagLabel));
		shadowOf(tags).performItemClick(0);
		Intent feed = shadowOf(main).getNextStartedActivity();
		assertEquals(ExtraFeedActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals("cute", feed.getStringExtra("tagKeyword"));
	}

	@Test
	public void aTagPageLostOnTheWayIsAskedForAgain() throws IOException {
		logIn(user("Amy"));
		// Twelve distinct tags, from "#cute10" to "#cute21", all match "#cute", so the tag list
		// holds a full page and two more.
		for (int i = 10; i < 22; i++) {
			photo("#cute" + i);
		}
		MainActivity main = open(MainActivity.class, new Intent());
		search(main, "#cute");
		losePageAndScrollAgain(list(main, R.id.tag_list), "/api/tag/search");
	}

	//--7. to 9. Messages

	private static String messageText(ListView list, int position) {
		return text(row(list, position), R.id.message_messageLabel);
	}

	@Test
	public void conversationFromAProfilePagesEarlierMessagesAndSendsOne() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		logIn(bob);
		for (int i = 1; i <= 12; i++) {
			send("message " + i, amy.id);
		}
		logIn(amy);
		ExtraProfileActivity profile = open(ExtraProfileActivity.class, new Intent().putExtra("profileUserID", bob.id));
		profileHeader(profile);
		shadowOf(profile).clickMenuItem(R.id.action_message_profile);
		MessageFragment chat = open(MessageFragment.class, shadowOf(profile).getNextStartedActivity());
		assertEquals(bob.id, chat.receiverID);
		ListView list = list(chat, R.id.message_list);
		// Twelve messages load as the 10 latest plus row 0, which holds the earlier-messages
		// button, making 11 rows. Row 1 is "message 3" and row 10 is "message 12".
		waitFor("the latest messages", () -> list.getAdapter().getCount() == 11);
		assertEquals("message 3", messageText(list, 1));
		assertEquals("message 12", messageText(list, 10));

		// The button loads the remaining two, for 13 rows. With nothing earlier left, row 0 no
		// longer has the button.
		row(list, 0).findViewById(R.id.previousMessageButton).performClick();
		waitFor("the earlier messages", () -> list.getAdapter().getCount() == 13);
		assertEquals("message 1", messageText(list, 1));
		assertNull(row(list, 0).findViewById(R.id.previousMessageButton));

		// A sent message is appended at row 13 and clears the input. On the server it is the 13th
		// message of the only room, at index 12.
		chat.messageInput.setText("Hello Bob");
		chat.sendButton.performClick();
		waitFor("the sent message", () -> list.getAdapter().getCount() == 14);
		assertEquals("Hello Bob", messageText(list, 13));
		assertEquals("", chat.messageInput.getText().toString());
		MessageArea.Room room = server.area(MessageArea.class).rooms.values().iterator().next();
		assertEquals("Hello Bob", room.messages.get(12).text);
	}

	@Test
	public void anEmptyMessageIsNotSentAndABlankOneIsRefused() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		logIn(amy);
		MessageFragment chat = open(MessageFragment.class, new Intent().putExtra("receiverID", bob.id));
		// An empty input sends nothing and keeps the button enabled. Whitespace-only text is
		// refused with an "Ops" alert, the button stays enabled, and no room or notification
		// exists.
		chat.sendButton.performClick();
		assertTrue(chat.sendButton.isEnabled());
		chat.messageInput.setText("   ");
		chat.sendButton.performClick();
		waitForAlert("Ops");
		assertTrue(chat.sendButton.isEnabled());
		assertTrue(server.area(MessageArea.class).rooms.isEmpty());
		assertTrue(server.notifications.isEmpty());
	}

	@Test
	public void newMessageListsYourFriendsAndARowOpensTheConversation() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		user("Cat");
		// Only the friend appears in the new-message list; the unrelated third user is left out,
		// and a row opens the conversation by receiver id.
		befriend(amy, bob);
		logIn(amy);
		MainActivity main = open(MainActivity.class, new Intent());
		shadowOf(main).clickMenuItem(R.id.action_new_message);
		LikeListActivity friends = open(LikeListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = list(friends, R.id.user_list);
		waitFor("the friends", () -> list.getAdapter().getCount() == 1);
		assertEquals("Bob", text(row(list, 0), R.id.userlist_usernameLabel));
		shadowOf(list).performItemClick(0);
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(MessageFragment.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob.id, chat.getLongExtra("receiverID", 0));
	}

	@Test
	public void newMessageWithoutFriendsShowsTheEmptyView() {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		// The userIDforMessage extra asks for the list used to pick a receiver; with no friends,
		// the empty view becomes visible.
		LikeListActivity friends = open(LikeListActivity.class, new Intent().putExtra("userIDforMessage", amy.id));
		waitFor("the empty view", () -> friends.findViewById(R.id.user_noItemsView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void inboxListsConversationsAndARowOpensItsRoom() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob"), cat = user("Cat");
		logIn(bob);
		send("hi Amy", amy.id);
		logIn(cat);
		send("hello", amy.id);
		logIn(amy);
		MainActivity main = open(MainActivity.class, new Intent());
		shadowOf(main).clickMenuItem(R.id.action_messages);
		idle();
		// The messages item puts a fragment in the main container whose root view is the room list
		// itself, so it is cast straight to ListView.
		ListView rooms = (ListView) main.getFragmentManager().findFragmentById(R.id.main_frame_container).getView();
		waitFor("the rooms", () -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
		// The room whose message came later, from the third user, is row 0 and shows that message.
		assertEquals("Cat", text(row(rooms, 0), R.id.room_usernameLabel));
		assertEquals("hello", text(row(rooms, 0), R.id.room_messageLabel));
		assertEquals("Bob", text(row(rooms, 1), R.id.room_usernameLabel));

		shadowOf(rooms).performItemClick(1);
		Intent open = shadowOf(main).getNextStartedActivity();
		MessageFragment chat = open(MessageFragment.class, open);
		// A room row opens the conversation by room id rather than by receiver id. A count of 2 is
		// the top row plus the single message, which sits at row 1.
		assertEquals(((RoomDTO) rooms.getAdapter().getItem(1)).id, chat.roomID);
		ListView list = list(chat, R.id.message_list);
		waitFor("the conversation", () -> list.getAdapter().getCount() == 2);
		assertEquals("hi Amy", messageText(list, 1));
	}

	//--10. Notifications

	@Test
	public void notificationsOfEachEventOpenWhatTheyName() throws IOException {
		InstaBServer.User amy = user("Amy"), bob = user("Bob"), cat = user("Cat");
		logIn(cat);
		// Each action later taken as bob creates one notification for amy, and the expected list
		// runs newest first: the last offer is row 0 and the photo like is row 5.
		long catItem = answer(StatusDTO.class, h -> InstaBAPI.createProduct(0, "Barely used", "Cot", "50", 0, 24, "", h)).id;
		logIn(amy);
		long feed = photo("first bath");
		long question = answer(StatusDTO.class, h -> InstaBAPI.createQuestion(0, "When to wean?", 0, "", h)).id;
		long item = answer(StatusDTO.class, h -> InstaBAPI.createProduct(0, "Like new", "Stroller", "120", 0, 12, "", h)).id;
		// Liking the third user's product is what makes it an item amy follows, so bob's offer on
		// it produces an "item you followed" notification for her.
		answer(StatusDTO.class, h -> InstaBAPI.likeProduct(catItem, h));
		logIn(bob);
		answer(StatusDTO.class, h -> InstaBAPI.likeFeed(feed, h));
		answer(StatusDTO.class, h -> InstaBAPI.addFriend(amy.id, h));
		answer(StatusDTO.class, h -> InstaBAPI.createAnswer(question, "At six months", h));
		send("hi Amy", amy.id);
		answer(StatusDTO.class, h -> InstaBAPI.createOffer(item, "RM 100?", h));
		answer(StatusDTO.class, h -> InstaBAPI.createOffer(catItem, "RM 40?", h));
		logIn(amy);

		MainActivity main = open(MainActivity.class, new Intent());
		shadowOf(main).clickMenuItem(R.id.action_notifications);
		idle();
		ListView list = list(main, R.id.notification_list);
		waitFor("the notifications", () -> list.getAdapter().getCount() > 0);
		String[] texts = { "Bob posted an offer for an item you followed.", "Bob posted an offer for your preloved item.",
				"Bob sent you a personal message.", "Bob answered to your question.", "Bob requested to be your friend.",
				"Bob liked your baby photo." };
		// Each row must open its screen with a matching id: the offers by product, the message by
		// sender, the answer screen by question id, the friend request by the sender's profile,
		// and the like by feed id.
		Object[][] opens = { { OfferFragment.class, "productID", catItem }, { OfferFragment.class, "productID", item },
				{ MessageFragment.class, "receiverID", bob.id }, { AnswerFragment.class, "answerID", question },
				{ ExtraProfileActivity.class, "profileUserID", bob.id }, { ExtraFeedActivity.class, "feedID", feed } };
		assertEquals(texts.length, list.getAdapter().getCount());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], text(row(list, i), R.id.notification_textView));
			shadowOf(list).performItemClick(i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) opens[i][0]).getName(), next.getComponent().getClassName());
			assertEquals(opens[i][2], next.getLongExtra((String) opens[i][1], 0));
		}
	}

	//--11. Push notifications

	/** A push as GCM delivers it; the notification the phone then shows. */
	private static android.app.Notification push(Intent extras) {
		Context app = RuntimeEnvironment.getApplication();
		// The push arrives as the push service's receive broadcast carrying the test's extras.
		// After the looper drains, the notification is read under the receiver's fixed id, so each
		// push's result is read from the same slot.
		app.sendOrderedBroadcast(extras.setAction("com.google.android.c2dm.intent.RECEIVE"), null);
		idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
	}

	private static Intent tap(android.app.Notification notification) {
		// Reads the Intent saved in the notification's PendingIntent, which is what a tap would
		// start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void aTappedPushLogsInAndOpensWhatItsActionNames() {
		InstaBServer.User amy = user("Amy"), bob = user("Bob");
		logIn(amy);
		// A push without an action opens MainActivity. A push with a link extra instead opens a
		// view Intent on that link.
		android.app.Notification plain = push(new Intent().putExtra("title", "InstaB").putExtra("message", "New stickers are out"));
		assertEquals("New stickers are out", shadowOf(plain).getContentText().toString());
		assertEquals(MainActivity.class.getName(), tap(plain).getComponent().getClassName());
		Intent link = tap(push(new Intent().putExtra("message", "Read this").putExtra("link", "http://www.sampleapp.example/news")));
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("http://www.sampleapp.example/news"), link.getData());

		// The action and oid extras travel as strings. A tap opens LoginActivity first, which
		// starts MainActivity, which in turn opens the conversation with the sender.
		android.app.Notification message = push(new Intent().putExtra("title", "InstaB").putExtra("message", "Bob sent you a personal message.")
				.putExtra("action", "501").putExtra("oid", "" + bob.id));
		assertEquals("InstaB", shadowOf(message).getContentTitle().toString());
		LoginActivity login = open(LoginActivity.class, tap(message));
		MainActivity main = open(MainActivity.class, waitForStarted(login));
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageFragment.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob.id, chat.getLongExtra("receiverID", 0));
	}

	@Test
	public void mainScreenOpensWhatPushExtrasNameAsNotificationsMapTheirTypes() {
		logIn(user("Amy"));
		// Each action code opens its screen with the oid string parsed into a long extra; for
		// example, "42" becomes 42 in the named extra.
		Object[][] cases = { { "302", ExtraFeedActivity.class, "feedID" }, { "202", ExtraProfileActivity.class, "profileUserID" },
				{ "405", AnswerFragment.class, "answerID" }, { "604", OfferFragment.class, "productID" } };
		for (Object[] c : cases) {
			MainActivity main = open(MainActivity.class, new Intent().putExtra("actionType", (String) c[0]).putExtra("oid", "42"));
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			assertEquals(42, next.getLongExtra((String) c[2], 0));
		}
		// An empty action with a url opens the in-app browser with that url. Action 101 starts
		// nothing and instead shows an alert titled by the title extra, with msg as its body.
		MainActivity web = open(MainActivity.class, new Intent().putExtra("actionType", "").putExtra("url", "http://www.sampleapp.example/promo"));
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.sampleapp.example/promo", browser.getStringExtra("url"));

		MainActivity notice = open(MainActivity.class, new Intent().putExtra("actionType", "101").putExtra("title", "InstaB").putExtra("msg", "We are back"));
		assertNull(shadowOf(notice).getNextStartedActivity());
		assertEquals("We are back", message(waitForAlert("InstaB")));
	}

	@Test
	public void putTokenKeepsThePushTokenOnTheServer() {
		InstaBServer.User amy = user("Amy");
		logIn(amy);
		// putToken stores the registration string on the logged-in user's server record.
		answer(StatusDTO.class, h -> InstaBAPI.putToken("gcm-registration-1", h));
		assertEquals("gcm-registration-1", amy.pushToken);
	}
}
